/*
 * Prepares the app's startup data: once the socket is ready it fills missing login and language
 * settings from preferences, sends a FFF270 file-list request, and collects the listed files from
 * 7FF270 replies. A 7FF270 reply with cont 11 starts a chain of FFF271 downloads, one per listed
 * file in list order. Each reply's chunks build up in _streamBuffer until a 7FF279 trailer
 * arrives; the file is then rebuilt from its 7FF273 blocks and written to the external files
 * folder. After the last download, master.tbl and security.tbl are parsed into JStatus shared
 * lists and maps, and the screen switches to LoginActivity.
 */
package com.lorvidor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.CNV.JCNV7FF270;
import com.lorvidor.Protocol.CNV.JCNV7FF270_DATA_LIST;
import com.lorvidor.Protocol.CNV.JCNV7FF272;
import com.lorvidor.Protocol.CNV.JCNV7FF273;
import com.lorvidor.Protocol.CNV.JCNV7FF279;
import com.lorvidor.Protocol.CNV.JCNVFFF270;
import com.lorvidor.Protocol.CNV.JCNVFFF271;
import com.lorvidor.Protocol.Core.JStatus;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.Utils;
import com.shs.mts.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.zip.GZIPInputStream;

public class GateViewActivity extends LorviDorActivity {
	private Context mContext;
	private Dialog mProgress;

	/**
	 * Listed files keyed by file name, so a later entry with the same name replaces the earlier
	 * one here; parsing() walks this map.
	 */
	public HashMap<String, HashMap<String, Object>> fileList;
	/**
	 * Listed files in arrival order, including any repeated names; request() downloads them by
	 * index.
	 */
	public ArrayList<HashMap<String, Object>> updateList;

	/**
	 * Bytes received so far for the file being downloaded; request() resets it to empty before
	 * each new file and isEndProcessResponse271 grows it.
	 */
	private byte[] _streamBuffer;
	/**
	 * Index in updateList of the next file for request() to fetch; set to 0 when a cont 11 reply
	 * starts the downloads.
	 */
	private int requestFile;

	/**
	 * Entry of the file being downloaded; saveFileWithBodyData takes the output name from its Name
	 * value.
	 */
	public HashMap<String, Object> currentFile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gate_view);
		mContext = this;
		fileList = new HashMap<String, HashMap<String, Object>>();
		updateList = new ArrayList<HashMap<String, Object>>();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Returns the hosting parent activity rather than this one as the window context.
	 */
	@Override
	protected Context getRealWindowContext() {
		return getParent();
	}

	@Override
	public void onInitSocketSuccessful(boolean flag) {

		if (Constant.sharedPreferences == null) {
			Constant.sharedPreferences = Utils.getSharePreference(this,
					Context.MODE_PRIVATE);
		}

		if (Constant.username == null)
		// load username temp
		{
			Constant.username = Utils.loadPreferences(
					Constant.sharedPreferences, "username");
			Constant.checkSaveUser = true;
		}

		if (Constant.password == null)
		// load pass temp
		{
			Constant.password = Utils.loadPreferences(
					Constant.sharedPreferences, "password");
			Constant.checkSavePass = true;
		}

		// A stored lang value that matches none of the three constants falls back to "V".
		if (Constant.Language == null) {
			int language = Utils.loadIntegerPreferences(
					Constant.sharedPreferences, "lang");

			if (language == Constant.kLang_EN)
				Constant.Language = "E";
			else if (language == Constant.kLang_KR)
				Constant.Language = "K";
			else if (language == Constant.kLang_VN)
				Constant.Language = "V";
			else if (Constant.Language == null) {
				Constant.Language = "V";

			}
		}

		this.showProgressDialog();

		if (flag) {
			JCNVFFF270 cnvfff270 = new JCNVFFF270();
			cnvfff270.setMaeche(Constant.MediaType);
			cnvfff270.setCompany(Constant.CompanyCode);
			cnvfff270.setLanguage(Constant.Language);

			byte[] slpBuffer = null;

			try {
				slpBuffer = cnvfff270.build();
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (slpBuffer != null) {
				this.sendMessageWithDelay(slpBuffer, new MessageListener() {

					@Override
					public void onMessage(boolean status, String errorMessage,
							byte[] slpBuffer) {
						if (status) {
							try {
								JCNV7FF270 cnv7ff270 = new JCNV7FF270();
								cnv7ff270.decoding(slpBuffer);

								processResponse270(cnv7ff270);

								// a second response may follow in the same buffer
								if (((Integer) cnv7ff270.header.size.getValue()).intValue() < slpBuffer.length) {
									JCNV7FF270 cnv7ff270_1 = new JCNV7FF270();
									byte[] data_more = ByteUtils.subbytes(
											slpBuffer, ((Integer) cnv7ff270.header.size
													.getValue()).intValue());
									cnv7ff270_1.decoding(data_more);
									processResponse270(cnv7ff270_1);
								}
							} catch (Exception e) {
								showProgressDialog();
							}
						}
					}
				});
			}
		}
	}

	/**
	 * Handles one 7FF270 on the UI thread, so fileList and updateList are changed from one thread.
	 * Replies with cont 10 add their entries; cont 11 resets the download index and starts
	 * request(), going straight to parsing() when updateList is empty; other cont values are
	 * ignored.
	 */
	private void processResponse270(JCNV7FF270 cnv7ff270) {
		final JCNV7FF270 response = cnv7ff270;

		runOnUiThread(new Runnable() {
			public void run() {

				switch (response.cont) {
				case 10:
					for (JCNV7FF270_DATA_LIST data : response.dataList) {
						// Backslashes become slashes, so the name is whatever follows the last
						// slash: data\master.tbl gives master.tbl. A path with no slash gives
						// lastIndexOf -1, so the whole path becomes the name.
						String path = data.FilePath.replace("\\", "/");
						String fileName = path.substring(path.lastIndexOf("/") + 1);
						HashMap<String, Object> item = new HashMap<String, Object>();
						item.put("Name", fileName);
						item.put("SeqNo", data.SeqNo);
						item.put("Flag", data.Flag);
						item.put("FilePath", data.FilePath);
						item.put("FileSize", data.FileSize);
						item.put("Time", data.Time);
						fileList.put(fileName, item);
						updateList.add(item);
					}
					break;

				case 11:
					requestFile = 0;
					if (request()) {
						parsing();
					}
					break;

				default:
					break;
				}

			}
		});

	}

	private void beginning(HashMap<String, Object> item) {

	}

	/**
	 * Starts fetching updateList[requestFile] and returns false, or returns true without sending
	 * anything once the index has reached the list size. The reply listener calls request() again
	 * after a file is saved, so files are fetched one after another, and the call that runs past
	 * the end triggers parsing(). If the request fails to build, no message is sent and no
	 * callback continues the chain.
	 */
	private boolean request() {
		if (updateList.size() <= requestFile) {
			return true;
		}

		currentFile = updateList.get(requestFile);
		_streamBuffer = new byte[0];

		JCNVFFF271 cnvFFF271 = new JCNVFFF271();

		// SeqNo was stored from the 7FF270 list entry and is cast to Long here.
		cnvFFF271.setSeqNo((Long) currentFile.get("SeqNo"));

		byte[] cnvFFF271Buffer = null;

		try {
			cnvFFF271Buffer = cnvFFF271.build();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (cnvFFF271Buffer != null) {
			this.sendMessageWithDelay(cnvFFF271Buffer, new MessageListener() {
				public void onMessage(boolean status, String errorMessage,
						byte[] xml_byteENC) {
					// Each callback delivers one chunk; nothing is decoded until the buffered
					// bytes end with a complete trailer.
					if (status && xml_byteENC != null) {
						if (isEndProcessResponse271(xml_byteENC)) {
							byte[] bodyData = new byte[0];

							// The buffer holds a 7FF272 message, then BlockNum 7FF273 messages,
							// then a 7FF279 message, each starting with a 4-byte unsigned length
							// that counts the whole message. For example, with a 30-byte 7FF272
							// and blocks of 1000 and 600 bytes, the blocks span 30 to 1030 and
							// 1030 to 1630, and the trailer starts at 1630.
							JNSNumber dataLength = new JNSNumber();
							byte[] dataLengthByte = ByteUtils.subbytes(
									_streamBuffer, 0, 4);
							dataLength.setJNSNumberWith(dataLengthByte,
									JNSNumber.FORMAT.FM_UNSIGNED_LONG);

							JCNV7FF272 cnv7ff272 = new JCNV7FF272();
							int length = ((Long) dataLength.getValue()).intValue();
							byte[] cnv7FF272Data = ByteUtils.subbytes(
									_streamBuffer, 0, length);
							cnv7ff272.decoding(cnv7FF272Data);

							int indexbegin = 0 + length;

							for (int i = 0; i < Long.valueOf(cnv7ff272.BlockNum).intValue(); i++) {
								JNSNumber dataLength1 = new JNSNumber();
								byte[] dataLengthByte1 = ByteUtils.subbytes(
										_streamBuffer, indexbegin, indexbegin + 4);
								dataLength1.setJNSNumberWith(dataLengthByte1,
										JNSNumber.FORMAT.FM_UNSIGNED_LONG);

								JCNV7FF273 cnv7ff273 = new JCNV7FF273();
								int length1 = ((Long) dataLength1.getValue()).intValue();
								byte[] cnv7FF273Data = ByteUtils.subbytes(
										_streamBuffer, indexbegin, indexbegin + length1);
								cnv7ff273.decoding(cnv7FF273Data);

								indexbegin += length1;

								// Block payloads are appended in order to form the file body.
								bodyData = ByteUtils.combinedTwoByteArray(bodyData,
										cnv7ff273.Data);
							}

							JNSNumber dataLength2 = new JNSNumber();
							byte[] dataLengthByte2 = ByteUtils.subbytes(
									_streamBuffer, indexbegin, indexbegin + 4);
							dataLength2.setJNSNumberWith(dataLengthByte2,
									JNSNumber.FORMAT.FM_UNSIGNED_LONG);

							JCNV7FF279 cnv7ff279 = new JCNV7FF279();
							int length2 = ((Long) dataLength2.getValue()).intValue();
							byte[] cnv7FF279Data = ByteUtils.subbytes(_streamBuffer,
									indexbegin, indexbegin + length2);
							cnv7ff279.decoding(cnv7FF279Data);

							// A write failure is only printed; the chain still moves on to the
							// next file.
							try {
								saveFileWithBodyData(bodyData);
							} catch (IOException e) {
								e.printStackTrace();
							}

							// tiếp tục request file còn lại
							if (request()) {
								parsing();
							}

						}
					}
				}
			});
		}

		// The index moves past the file just requested, ready for the next call to request().
		requestFile++;
		beginning(currentFile);
		return false;
	}

	/**
	 * Appends a received chunk to _streamBuffer and reports whether the buffer now ends with the
	 * trailer. The trailer is read from the last 22 bytes and accepted only when its header size
	 * is 22 and its typeID is 121. With fewer than 22 bytes buffered it returns false and waits
	 * for more.
	 */
	private boolean isEndProcessResponse271(byte[] bodyData) {
		_streamBuffer = ByteUtils.combinedTwoByteArray(_streamBuffer, bodyData);

		// the transfer ends with a 22-byte 7FF279 trailer
		if (_streamBuffer.length >= 22) {
			JCNV7FF279 ff279 = new JCNV7FF279();
			ff279.decoding(ByteUtils.subbytes(_streamBuffer,
					_streamBuffer.length - 22));
			if (((Integer) ff279.header.size.getValue()).intValue() == 22
					&& ((Byte) ff279.typeID.getValue()).byteValue() == 121) {
				return true;

			}
		}

		return false;

	}

	/**
	 * Writes the rebuilt body to the external files folder under the current entry's Name,
	 * deleting any older copy first. The stream is closed even when the write throws, and the
	 * IOException reaches the caller.
	 */
	private void saveFileWithBodyData(byte[] bodyData) throws IOException {
		String file_path = this.getExternalFilesDir(null).getAbsolutePath()
				+ File.separator
				+ currentFile.get("Name");

		File file = new File(file_path);

		if (file.exists())
			file.delete();

		FileOutputStream stream = new FileOutputStream(file);

		try {
			stream.write(bodyData);
			stream.flush();
		} finally {
			stream.close();
		}
	}

	/**
	 * Closes a stream if there is one, printing a close failure rather than throwing it, so it can
	 * run in finally blocks.
	 */
	private void closeStream(FileInputStream stream) {
		if (stream == null)
			return;
		try {
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the downloaded tables named master.tbl and security.tbl from the external files
	 * folder; other names in fileList are skipped. A missing or unreadable table is only printed.
	 * finished() runs at the end in every case, so the app moves to login even if neither table
	 * was read.
	 */
	public void parsing() {
		Iterator<String> iterator = fileList.keySet().iterator();
		while (iterator.hasNext()) {
			String custom = iterator.next();

			HashMap<String, Object> data = fileList.get(custom);

			String folder_path = this.getExternalFilesDir(null)
					.getAbsolutePath();
			String file_path = folder_path + File.separator + data.get("Name");

			if (data.get("Name").equals("master.tbl")) {
				FileInputStream fileInputStream = null;

				// Fixed widths for each master line, in order: 2 separator characters, 12 for
				// CODE, 6 for CREDIT and up to 100 for NAME.
				ArrayList<HashMap<String, Object>> columns = new ArrayList<HashMap<String, Object>>();
				HashMap<String, Object> column1 = new HashMap<String, Object>();
				HashMap<String, Object> column2 = new HashMap<String, Object>();
				HashMap<String, Object> column3 = new HashMap<String, Object>();
				HashMap<String, Object> column4 = new HashMap<String, Object>();

				column1.put("SIZE", 2);
				column1.put("KEY", "SEPERATOR");

				columns.add(column1);

				column2.put("SIZE", 12);
				column2.put("KEY", "CODE");

				columns.add(column2);

				column3.put("SIZE", 6);
				column3.put("KEY", "CREDIT");

				columns.add(column3);

				column4.put("SIZE", 100);
				column4.put("KEY", "NAME");

				columns.add(column4);

				try {
					fileInputStream = new FileInputStream(file_path);

					ArrayList<Object> lines = this.parsinWithStream(
							fileInputStream, columns);

					this.classifyMasterWithArray(lines);

				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				} catch (IOException e2) {
					e2.printStackTrace();
				} finally {
					closeStream(fileInputStream);
				}

			}

			if (data.get("Name").equals("security.tbl")) {
				FileInputStream fileInputStream = null;

				try {
					fileInputStream = new FileInputStream(file_path);

					ArrayList<Object> lines = this.parsinWithStream(
							fileInputStream, null);
					// Without columns, each line comes back as a trimmed String and is stored as a
					// key in encryptDSS with value true; a repeated line just sets the same key
					// again.
					for (Object object : lines) {
						String line = (String) object;
						JStatus.shared().encryptDSS.put(line, true);
					}

				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				} catch (IOException e2) {
					e2.printStackTrace();
				} finally {
					closeStream(fileInputStream);
				}
			}
		}
		
		this.finished();

	}

	/**
	 * Sorts parsed master rows into JStatus. Rows with separator 01, 03, 11, 13 or 31 are appended
	 * to issues with no duplicate check. Rows with 81 go to business only if no entry there has
	 * the same CODE. Other separators and non-map items are dropped.
	 */
	public void classifyMasterWithArray(ArrayList<Object> lines) {
		for (Object object : lines) {
			if (object.getClass() == HashMap.class) {
				HashMap<String, Object> item = (HashMap<String, Object>) object;
				if (item.get("SEPERATOR").equals("01")) {
					JStatus.shared().issues.add(item);
				} else if (item.get("SEPERATOR").equals("03")) {
					JStatus.shared().issues.add(item);
				} else if (item.get("SEPERATOR").equals("11")) {
					JStatus.shared().issues.add(item);
				} else if (item.get("SEPERATOR").equals("13")) {
					JStatus.shared().issues.add(item);
				} else if (item.get("SEPERATOR").equals("31")) {
					JStatus.shared().issues.add(item);
				} else if (item.get("SEPERATOR").equals("81")) {
					boolean isExist = false;
					for (HashMap<String, Object> business : JStatus.shared().business) {
						if (business.get("CODE").equals(item.get("CODE"))) {
							isExist = true;
							break;
						}
					}

					if (!isExist) {
						JStatus.shared().business.add(item);
					}
				}
			}
		}
	}

	/**
	 * Reads gzip-compressed UTF-8 text and skips lines starting with "#". With columns, each line
	 * is cut into trimmed fixed-width fields, and a short line gives shorter or empty trailing
	 * fields. For example, a 16-character master line gives a 2-character CREDIT and an empty
	 * NAME. The streams are closed when reading ends, including after a read failure.
	 */
	public ArrayList<Object> parsinWithStream(FileInputStream stream,
			ArrayList<HashMap<String, Object>> columns) throws IOException {

		ArrayList<Object> lines = new ArrayList<Object>();
		GZIPInputStream gzipStream = new GZIPInputStream(stream);
		Reader decoder = new InputStreamReader(gzipStream, "UTF-8");
		BufferedReader buffered = new BufferedReader(decoder);

		try {
			String eachLine = buffered.readLine();

			while (eachLine != null) {
				if (!eachLine.startsWith("#", 0)) {
					if (columns != null && columns.size() > 0) {
						// split the line into fixed-width columns
						HashMap<String, Object> result = new HashMap<String, Object>();
						for (HashMap<String, Object> column : columns) {
							int lenght = 0;
							if ((Integer) column.get("SIZE") > eachLine.length()) {
								lenght = eachLine.length();
							} else {
								lenght = (Integer) column.get("SIZE");
							}
							String data = eachLine.substring(0, lenght).trim();
							result.put((String) column.get("KEY"), data);
							// The consumed width is cut off, so the next column starts where this
							// one ended.
							eachLine = eachLine.substring(lenght);

						}
						lines.add(result);
					} else {
						lines.add(eachLine.trim());
					}
				}

				eachLine = buffered.readLine();
			}
		} finally {
			decoder.close();
			buffered.close();
			gzipStream.close();
			stream.close();
		}

		return lines;

	}

	/**
	 * Ends startup: if no issue is selected yet, the first issue's CODE becomes the default. The
	 * progress dialog is then closed and LoginActivity replaces this screen.
	 */
	public void finished() {
		if ((JStatus.shared().selectedIssues == null || JStatus.shared().selectedIssues.isEmpty())
				&& JStatus.shared().issues.size() > 0) {
			JStatus.shared().selectedIssues = (String) JStatus.shared().issues.get(0)
					.get("CODE");
		}

		dismissProgressDialog();
		startActivity(new Intent(mContext, LoginActivity.class));
		finish();
	}

	/**
	 * Posts to the UI thread because it is also called from socket callbacks; the dialog is built
	 * once, is not cancelable, and is reused on later calls.
	 */
	void showProgressDialog() {
		this.runOnUiThread(new Runnable() {
			public void run() {
				if (mProgress == null) {
					mProgress = new Dialog(GateViewActivity.this,
							android.R.style.Theme_Translucent_NoTitleBar);
					mProgress.setContentView(R.layout.progressdialog);
					mProgress.setCancelable(false);
					mProgress.show();
				} else {
					mProgress.show();
				}
			}
		});
	}

	/**
	 * The showing check runs on the calling thread, while the dismiss itself is posted to the UI
	 * thread.
	 */
	void dismissProgressDialog() {
		if (mProgress != null && mProgress.isShowing()) {
			this.runOnUiThread(new Runnable() {
				public void run() {
					mProgress.dismiss();
				}
			});
		}
	}

}
