/*
 * Reassembles a byte stream into header-framed packets, decodes the ones whose byte 21 marks an
 * AUTO11 or AUTO12 update, and writes them as text and hex dumps into log files under external
 * storage. recivePacket cuts each chunk by the size field of its 16-byte header and hands complete
 * packets to decoding. It keeps any partial tail in static state for the next call, so chunks must
 * arrive in stream order. decoding and the two public writeToLog methods format records through
 * the Log builders and increment the shared countLog counter. writeToFileLog and
 * writeToFileLogBinary use that counter to name one file per packet, while writeToFileLogAppend
 * appends to two fixed files instead.
 */
package com.lorvidor.Util;

import android.os.Environment;
import android.util.Log;

import com.lorvidor.Protocol.AUTO.AUTO11;
import com.lorvidor.Protocol.AUTO.AUTO12;
import com.lorvidor.Protocol.AUTO.AUTO12_BO_LOOP;
import com.lorvidor.Protocol.Core.JPacketHeader;
import com.lorvidor.Protocol.DSO.DSO301001_B_LOOP;
import com.lorvidor.Protocol.DSO.DSO301001_HL_YEAR;
import com.lorvidor.Protocol.DSO.DSO301001_RECV;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

/**
 * Every member is static, so the reassembly buffers, counters and log streams are shared by all
 * callers in the process.
 */
public class Files {

	/**
	 * Holds the chunk being split in the current call; after a merge it holds the held tail
	 * followed by the new chunk.
	 */
	private static byte[] byteRecive = null;
	/**
	 * Holds the unfinished tail of the previous chunk, either a partial header or a partial
	 * packet; when it is non-null, the next call merges before splitting.
	 */
	private static byte[] byteReciveTwo = null;
	/**
	 * Supplies the first number in per-packet file names and picks its padding (test00, test0 or
	 * test); nothing in this class changes it.
	 */
	private static int count = 0;
	/**
	 * Sequence number shared by decoding and the writeToLog methods; each logged packet raises it
	 * before writing, so the text and hex output for one packet carry the same number.
	 */
	private static int countLog = 0;
	/**
	 * Maps a 4-bit value from 0 to 15 to its uppercase hex digit, for use by bytesToHex.
	 */
	private final static char[] hexArray = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	/**
	 * Resolved once, when the class loads; the mts folder must already exist, because
	 * File.createNewFile does not create missing parent folders.
	 */
	private static File mFileLogAppend = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/mts" + "/logAll.txt");
	private static File mFileLogBinaryAppend = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/mts" + "/logBinaryAll.txt");
	/**
	 * These are reassigned on every writeToFileLogAppend call rather than kept open from one call
	 * to the next.
	 */
	private static FileOutputStream mFileOutLog = null;
	private static FileOutputStream mFileOutLogBinary = null;

	/**
	 * Splits a raw chunk into packets. Each packet starts with a 16-byte header whose size field
	 * counts the whole packet. Null chunks and chunks of exactly 21 bytes are ignored, and so are
	 * chunks of 16 bytes or fewer unless a tail is held, which they continue.
	 */
	public static void recivePacket(byte[] recive, DSO301001_RECV dso301001) {
		byte[] packet;

		if (recive != null) {
			// Length 21 is rejected before any tail is merged, so a 21-byte chunk is skipped even
			// while a tail is pending.
			if (recive.length != 21) {
				if (recive.length > 16 || byteReciveTwo != null) {
					byteRecive = recive;

					// With no pending tail, the chunk is walked one packet at a time, and n is the
					// offset of the next header.
					if (byteReciveTwo == null) {
						int size = 0;
						int n = 0;

						do {
							// More than 16 bytes must remain, so a remainder of exactly 16 bytes,
							// a bare header, is held back as a tail rather than decoded.
							if ((byteRecive.length - n) > 16) {
								JPacketHeader header = new JPacketHeader();
								byte[] headerByte = Utils.getSubByteArray(byteRecive, n, 16);

								header.decoding(headerByte);
								// The size field counts the whole packet, header included; for
								// example, a 40-byte chunk whose first header says 24 yields one
								// 24-byte packet, then n becomes 24 and the 16 bytes left become
								// the tail.
								size = (Integer) header.size.getValue();

								// Without this check, a size of 0 would leave n unchanged and the
								// loop would never end.
								if (size < 16) {
									// malformed header, drop the remaining bytes
									break;
								}

								if ((n + size) > byteRecive.length) {
									// keep the incomplete packet until the next call
									byteReciveTwo = Utils.getSubByteArray(byteRecive, n, byteRecive.length - n);
									break;
								} else {
									packet = Utils.getSubByteArray(byteRecive, n, size);
									// Only complete packets reach decoding, each as its own array
									// of exactly size bytes.
									decoding(packet, dso301001);
								}

								n = n + size;
							} else {
								// incomplete header, keep it until the next call
								byteReciveTwo = Utils.getSubByteArray(byteRecive, n, byteRecive.length - n);
								break;
							}

						} while (n < byteRecive.length);

					} else {
						// The tail is copied first and the new chunk after it, so the held header
						// stays at offset 0 of the merged buffer.
						byte[] mergeByteRecive = new byte[byteReciveTwo.length + byteRecive.length];

						System.arraycopy(byteReciveTwo, 0, mergeByteRecive, 0, byteReciveTwo.length);
						System.arraycopy(byteRecive, 0, mergeByteRecive, byteReciveTwo.length, byteRecive.length);

						byteRecive = mergeByteRecive;
						// The tail is cleared before recursing, so the recursive call takes the
						// splitting branch instead of merging again.
						byteReciveTwo = null;

						// The merged buffer passes the same length checks as a fresh chunk; for
						// example, a 10-byte tail plus a 30-byte chunk becomes 40 bytes and is
						// split from offset 0.
						recivePacket(byteRecive, dso301001);
					}
				}
			}
		}
	}

	// Write to logAll.txt
	public static void writeToLogAuto11(AUTO11 AUTO11, DSO301001_RECV d3DSO301001_RECV, DSO301001_RECV d3DSO301001_RECV_merge, byte[] log) {

		// Joins the AUTO11 fields with the caller's record as it was before and after its merge;
		// here the caller supplies both records, unlike in decoding, which computes the merge
		// itself.
		StringBuilder strBuilder = new StringBuilder(LogAuto11(AUTO11) + "\n===========DSO301001 Before Merge=============" + LogDSO301001(d3DSO301001_RECV)
				+ "\n\n==========DSO301001 After Merge============" + LogDSO301001(d3DSO301001_RECV_merge));

		// The counter is raised before writing, so the heading in both append files shows the new
		// number, in the same sequence that decoding uses.
		countLog++;
		writeToFileLogAppend("Auto11--" + countLog, strBuilder.toString(), log);
	}
	
	// Write to logAll.txt
	public static void writeToLogAuto12(AUTO12 AUTO12, DSO301001_RECV d3DSO301001_RECV, DSO301001_RECV d3DSO301001_RECV_merge, byte[] log) {

		// Same layout as writeToLogAuto11, but it uses the AUTO12 field list, which includes the
		// order-book levels.
		StringBuilder strBuilder = new StringBuilder(LogAuto12(AUTO12) + "\n===========DSO301001 Before Merge=============" + LogDSO301001(d3DSO301001_RECV)
				+ "\n\n==========DSO301001 After Merge============" + LogDSO301001(d3DSO301001_RECV_merge));

		countLog++;
		writeToFileLogAppend("Auto12--" + countLog, strBuilder.toString(), log);
	}

	/**
	 * Dispatches on the byte at offset 21, read as the message kind: 0x11 selects AUTO11 and 0x12
	 * selects AUTO12, and any other value is skipped without logging.
	 */
	private static void decoding(byte[] packet, DSO301001_RECV d3DSO301001_RECV) {

		StringBuilder strBuilder = null;
		byte[] log;

		// Offset 21 must exist, so packets of 21 bytes or fewer are dropped.
		if (packet == null || packet.length <= 21) {
			return;
		}

		if (packet[21] == (byte) 0x11) {
			// AUTO11 update

			AUTO11 AUTO11 = new AUTO11();
			AUTO11.decoding(packet);

			strBuilder = new StringBuilder(LogAuto11(AUTO11));
			log = packet;

			// countLog is raised before both writes, so the binary and text files share one name;
			// for example, test000-005--Auto11.txt is created under both logbinary and log.
			countLog++;
			writeToFileLogBinary("Auto11", bytesToHex(log));
			writeToFileLog("Auto11", strBuilder.toString());

			DSO301001_RECV d3DSO301001_RECV_merge = new DSO301001_RECV();

			// The record passed in is the one logged as Before, and the record mergeFromAuto
			// returns is the one logged as After.
			d3DSO301001_RECV_merge = d3DSO301001_RECV.mergeFromAuto(AUTO11);

			strBuilder = new StringBuilder("------DSO301001 Before merge----\n" + LogDSO301001(d3DSO301001_RECV) + "------DSO301001 After merge----\n"
					+ LogDSO301001(d3DSO301001_RECV_merge));

		} else if (packet[21] == (byte) 0x12) {
			// AUTO12 update

			AUTO12 AUTO12 = new AUTO12();
			AUTO12.decoding(packet);

			strBuilder = new StringBuilder(LogAuto12(AUTO12));
			log = packet;

			// As in the AUTO11 branch, the counter is raised once, so both files for this packet
			// share a number.
			countLog++;
			writeToFileLogBinary("Auto12", bytesToHex(log));
			writeToFileLog("Auto12", strBuilder.toString());

			DSO301001_RECV d3DSO301001_RECV_merge = new DSO301001_RECV();

			// The AUTO12 update is merged the same way; the passed record is Before and the
			// returned one is After.
			d3DSO301001_RECV_merge = d3DSO301001_RECV.mergeFromAuto(AUTO12);

			strBuilder = new StringBuilder("\n\n------DSO301001 Before merge----\n" + LogDSO301001(d3DSO301001_RECV) + "\n\n------DSO301001 After merge----\n"
					+ LogDSO301001(d3DSO301001_RECV_merge));

		}
	}

	/**
	 * Renders each AUTO11 field as one "Name: value" line; price fields are read through
	 * getValue(), and the other fields are appended directly.
	 */
	private static String LogAuto11(AUTO11 AUTO11) {
		StringBuilder strBuilder = new StringBuilder("============ AUTO11");

		strBuilder.append("\n\nShortCode: ").append(AUTO11.ShortCode);
		strBuilder.append("\nTime: ").append(AUTO11.Time);
		strBuilder.append("\nHighTime: ").append(AUTO11.HighTime);
		strBuilder.append("\nLowTime: ").append(AUTO11.LowTime);
		strBuilder.append("\nOpen: ").append(Integer.toString(AUTO11.Open.getValue()));
		strBuilder.append("\nHigh: ").append(Integer.toString(AUTO11.High.getValue()));
		strBuilder.append("\nLow: ").append(Integer.toString(AUTO11.Low.getValue()));
		strBuilder.append("\nLast: ").append(Integer.toString(AUTO11.Last.getValue()));
		strBuilder.append("\nChange: ").append(Integer.toString(AUTO11.Change.getValue()));
		strBuilder.append("\nNowVol: ").append(Integer.toString(AUTO11.NowVol.getValue()));
		strBuilder.append("\nRate: ").append(Float.toString(AUTO11.Rate));
		strBuilder.append("\nVolume: ").append(Integer.toString(AUTO11.Volume));
		strBuilder.append("\nMoney: ").append(Integer.toString(AUTO11.Money));
		strBuilder.append("\nBid: ").append(Integer.toString(AUTO11.Bid.getValue()));
		strBuilder.append("\nOffer: ").append(Integer.toString(AUTO11.Offer.getValue()));
		strBuilder.append("\nBidVol: ").append(Integer.toString(AUTO11.BidVol));
		strBuilder.append("\nOfferVol: ").append(Integer.toString(AUTO11.OfferVol));
		strBuilder.append("\nAvgPrice: ").append(AUTO11.AvgPrice);
		strBuilder.append("\nForBuy: ").append(Integer.toString(AUTO11.ForBuy));
		strBuilder.append("\nForSell: ").append(Integer.toString(AUTO11.ForSell));
		strBuilder.append("\nTotOfferVolume: ").append(Integer.toString(AUTO11.TotOfferVolume));
		strBuilder.append("\nTotBidVolume: ").append(Integer.toString(AUTO11.TotBidVolume));
		strBuilder.append("\nOfferOrders: ").append(Integer.toString(AUTO11.OfferOrders));
		strBuilder.append("\nBidOrders: ").append(Integer.toString(AUTO11.BidOrders));

		return strBuilder.toString();
	}

	/**
	 * Renders an AUTO12 update as its header fields, then one block per order-book level, then the
	 * totals.
	 */
	private static String LogAuto12(AUTO12 AUTO12) {
		StringBuilder strBuilder = new StringBuilder("============ AUTO12");

		strBuilder.append("\n\nShortCode: ").append(AUTO12.ShortCode);
		strBuilder.append("\nTime: ").append(AUTO12.Time);
		strBuilder.append("\nBid: ").append(Integer.toString(AUTO12.Bid.getValue()));
		strBuilder.append("\nOffer: ").append(Integer.toString(AUTO12.Offer.getValue()));
		strBuilder.append("\nFILLER2: ").append(AUTO12.FILLER2);
		strBuilder.append("\nBidVol: ").append(Integer.toString(AUTO12.BidVol));
		strBuilder.append("\nOfferVol: ").append(Integer.toString(AUTO12.OfferVol));

		// Each order-book level becomes a tab-indented block between separator lines, showing each
		// price's index in parentheses before its value.
		for (int i = 0; i < AUTO12.list.size(); i++) {
			AUTO12_BO_LOOP AUTO12_BO_LOOP = AUTO12.list.get(i);
			strBuilder.append("\n\n\t================================= AUTO12_BO_LOOP");
			strBuilder.append("\n\tBid: (").append((int) AUTO12_BO_LOOP.Bid.getIndex()).append(") ").append(Integer.toString(AUTO12_BO_LOOP.Bid.getValue()));
			strBuilder.append("\n\tOffer: (").append((int) AUTO12_BO_LOOP.Offer.getIndex()).append(") ").append(Integer.toString(AUTO12_BO_LOOP.Offer.getValue()));
			strBuilder.append("\n\tFILLER: ").append(AUTO12_BO_LOOP.FILLER);
			strBuilder.append("\n\tBidVol: ").append(Integer.toString(AUTO12_BO_LOOP.BidVol));
			strBuilder.append("\n\tOfferVol: ").append(Integer.toString(AUTO12_BO_LOOP.OfferVol));
			strBuilder.append("\n\tBidVolChange: ").append(Integer.toString(AUTO12_BO_LOOP.BidVolChange));
			strBuilder.append("\n\tOfferVolChange: ").append(Integer.toString(AUTO12_BO_LOOP.OfferVolChange));
			strBuilder.append("\n\t================================= AUTO12_BO_LOOP");
		}

		strBuilder.append("\nTotBidVol: ").append(Integer.toString(AUTO12.TotBidVol));
		strBuilder.append("\nTotOfferVol: ").append(Integer.toString(AUTO12.TotOfferVol));
		strBuilder.append("\nTotBidVolChange: ").append(Integer.toString(AUTO12.TotBidVolChange));
		strBuilder.append("\nTotOfferVolChange: ").append(Integer.toString(AUTO12.TotOfferVolChange));
		strBuilder.append("\nDiffBidOffer: ").append(Integer.toString(AUTO12.DiffBidOffer));
		strBuilder.append("\nProjectOpen: ").append(AUTO12.ProjectOpen);
		strBuilder.append("\nControlCode: ").append(AUTO12.ControlCode);
		strBuilder.append("\nFILLER3: ").append(AUTO12.FILLER3);
		strBuilder.append("\nTotOfferVolume: ").append(Integer.toString(AUTO12.TotOfferVolume));
		strBuilder.append("\nTotBidVolume: ").append(Integer.toString(AUTO12.TotBidVolume));
		strBuilder.append("\nOfferOrders: ").append(Integer.toString(AUTO12.OfferOrders));
		strBuilder.append("\nBidOrders: ").append(Integer.toString(AUTO12.BidOrders));

		return strBuilder.toString();
	}

	/**
	 * Builds the text form of a record in this order: scalar fields, one block per cPrice entry,
	 * the totals, one block per yearly high/low entry, then the market fields.
	 */
	private static String LogDSO301001(DSO301001_RECV d3DSO301001_RECV) {
		StringBuilder strBuilder;

		strBuilder = new StringBuilder("\nsCode:").append(d3DSO301001_RECV.getsCode());
		strBuilder.append("\nsName:").append(d3DSO301001_RECV.getsName());
		strBuilder.append("\nTime:").append(d3DSO301001_RECV.getTime());
		strBuilder.append("\ncRate").append(Float.toString(d3DSO301001_RECV.getcRate()));
		strBuilder.append("\nOpen:").append(Integer.toString(d3DSO301001_RECV.getOpen().getValue()));
		strBuilder.append("\nHigh:").append(Integer.toString(d3DSO301001_RECV.getHigh().getValue()));
		strBuilder.append("\nHighTime:").append(d3DSO301001_RECV.getHightime());
		strBuilder.append("\nLow:").append(Integer.toString(d3DSO301001_RECV.getLow().getValue()));
		strBuilder.append("\nLowTime:").append(d3DSO301001_RECV.getLowtime());
		strBuilder.append("\nLast:").append(Integer.toString(d3DSO301001_RECV.getLast().getValue()));
		strBuilder.append("\nCeiling:").append(Integer.toString(d3DSO301001_RECV.getCeiling().getValue()));
		strBuilder.append("\nFloor:").append(Integer.toString(d3DSO301001_RECV.getFloor().getValue()));
		strBuilder.append("\nChange:").append(Integer.toString(d3DSO301001_RECV.getChange().getValue()));
		strBuilder.append("\npRate:").append(Float.toString(d3DSO301001_RECV.getpRate()));
		strBuilder.append("\nVol:").append(Integer.toString(d3DSO301001_RECV.getVol()));
		strBuilder.append("\nbVol:").append(Integer.toString(d3DSO301001_RECV.getBvol()));
		strBuilder.append("\nMoney:").append(Integer.toString(d3DSO301001_RECV.getMoney()));
		strBuilder.append("\nBid:").append(Integer.toString(d3DSO301001_RECV.getBid().getValue()));
		strBuilder.append("\nOffer:").append(Integer.toString(d3DSO301001_RECV.getOffer().getValue()));

		strBuilder.append("\ncPrice:");

		List<DSO301001_B_LOOP> cPrice = d3DSO301001_RECV.getcPrice();

		// Each entry's six fields are first joined into one tab-indented string, and that string
		// is then appended under a DSO301001_B_LOOP label.
		for (DSO301001_B_LOOP b_Loop : cPrice) {

			String strLoop = "\tbid: " + Integer.toString(b_Loop.getBid().getValue()) + "\n";
			strLoop += "\tbVol: " + Integer.toString(b_Loop.getbVol()) + "\n";
			strLoop += "\tbVolChg: " + Integer.toString(b_Loop.getbVolChg()) + "\n";
			strLoop += "\toffer: " + Integer.toString(b_Loop.getOffer().getValue()) + "\n";
			strLoop += "\toVol: " + Integer.toString(b_Loop.getoVol()) + "\n";
			strLoop += "\toVolChg: " + Integer.toString(b_Loop.getoVolChg()) + "\n";
			strBuilder.append("\n\t\tDSO301001_B_LOOP").append("\n" + strLoop);

		}

		strBuilder.append("\nTotbid:").append(Integer.toString(d3DSO301001_RECV.getTotbid()));
		strBuilder.append("\nTotoffer:").append(Integer.toString(d3DSO301001_RECV.getTotoffer()));
		strBuilder.append("\nDiffbidoff:").append(Integer.toString(d3DSO301001_RECV.getDiffbidoff()));

		List<DSO301001_HL_YEAR> hlVal = d3DSO301001_RECV.getHlVal();

		// Each yearly entry becomes a four-line tab-indented block with its high and low values
		// and their days.
		for (DSO301001_HL_YEAR dSO301001_HL_YEAR : hlVal) {
			String strHlYear = "\thigh: " + Integer.toString(dSO301001_HL_YEAR.high) + "\n";
			strHlYear += "\thighday: " + dSO301001_HL_YEAR.highday + "\n";
			strHlYear += "\tlow: " + Integer.toString(dSO301001_HL_YEAR.low) + "\n";
			strHlYear += "\tlowday: " + dSO301001_HL_YEAR.lowday + "\n";
			strBuilder.append("\n\t\tDSO301001_HL_YEAR").append("\n" + strHlYear);
		}

		strBuilder.append("\nMktName:").append(d3DSO301001_RECV.getMktName());
		strBuilder.append("\nIndex :").append(Integer.toString(d3DSO301001_RECV.getIndex().getValue()));
		strBuilder.append("\niChange :").append(Integer.toString(d3DSO301001_RECV.getiChange().getValue()));
		strBuilder.append("\niRate:").append(Float.toString(d3DSO301001_RECV.getiRate().getValue()));
		strBuilder.append("\nRefprice:").append(Integer.toString(d3DSO301001_RECV.getRefprice()));
		strBuilder.append("\nAvgprice :").append(Integer.toString(d3DSO301001_RECV.getAvgprice().getValue()));
		strBuilder.append("\nProjectopen :").append(Integer.toString(d3DSO301001_RECV.getProjectopen().getValue()));
		strBuilder.append("\nControlcode:").append(d3DSO301001_RECV.getControlcode());
		strBuilder.append("\nIndustry :").append(d3DSO301001_RECV.getIndustry());
		strBuilder.append("\nRights :").append(d3DSO301001_RECV.getRights());
		strBuilder.append("\nForbuy :").append(Integer.toString(d3DSO301001_RECV.getForbuy()));
		strBuilder.append("\nForsell :").append(Integer.toString(d3DSO301001_RECV.getForsell()));
		strBuilder.append("\nTotoffervolume :").append(Integer.toString(d3DSO301001_RECV.getTotoffervolume()));
		strBuilder.append("\nTotbidvolume :").append(Integer.toString(d3DSO301001_RECV.getTotbidvolume()));
		strBuilder.append("\nOfferorders :").append(Integer.toString(d3DSO301001_RECV.getOfferorders()));
		strBuilder.append("\nBidorders :").append(Integer.toString(d3DSO301001_RECV.getBidorders()));

		return strBuilder.toString();
	}

	/**
	 * Write to txt file
	 */
	public static void writeToFileBinary(String data, byte[] bs, String Name) {
		// Appends a marker line, the given text and a hex dump of bs to Name.txt at the storage
		// root, creating the file on first use; if the file cannot be opened, the error is printed
		// and nothing is written.
		try {
			File myFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Name + ".txt");

			FileOutputStream mFileOut = null;
			// A newly created file is empty, so opening it without append mode gives the same
			// result as appending.
			if (!myFile.exists()) {
				try {
					myFile.createNewFile();
					mFileOut = new FileOutputStream(myFile);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				try {
					mFileOut = new FileOutputStream(myFile, true);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}

			// mFileOut stays null only when the open step above failed, and that error was already
			// printed.
			if (mFileOut == null)
				return;

			OutputStreamWriter myOutWriter = new OutputStreamWriter(mFileOut);

			myOutWriter.write("\n\n\n\n New Line \n");
			myOutWriter.write(data + "\n\n");

			myOutWriter.write(bytesToHex(bs));

			// Closing the writer also flushes it and closes mFileOut.
			myOutWriter.close();

		} catch (IOException e) {
			Log.e("Exception", "File write failed: " + e.toString());
		}
	}

	/**
	 * Writes one packet's hex dump to its own file under mts/logbinary, named from count and
	 * countLog, each padded to three digits; for example, count 0 and countLog 42 give
	 * test000-042--Auto12.txt.
	 */
	public static void writeToFileLogBinary(String FileName, String data) {
		try {

			File myFile = null;
			FileOutputStream mFileOut = null;

			// count picks the padding of the prefix (test00, test0 or test), and countLog picks
			// the padding after the dash.
			if (count < 9) {
				if (countLog < 10)
					myFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/mts" + "/logbinary/test00" + count + "-00" + countLog + "--" + FileName
							+ ".txt");
				else if (countLog < 100)
					myFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/mts" + "/logbinary/test00" + count + "-0" + countLog + "--" + FileName
							+ ".txt");
				else
					myFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/mts" + "/logbinary/test00" + count + "-" + countLog + "--" + FileName
							+ ".txt");
			} else if (count < 99) {
				if (countLog < 9)
					myFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/mts" + "/logbinary/test0" + count + "-00" + countLog + "--" + FileName + ".txt");
				else if (countLog < 99)
					myFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/mts" + "/logbinary/test0" + count + "-0" + countLog + "--" + FileName + ".txt");
				else if (countLog < 999)
					myFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/mts" + "/logbinary/test0" + count + "-" + countLog + "--" + FileName + ".txt");
			} else if (count < 999) {
				if (countLog < 9)
					myFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/mts" + "/logbinary/test" + count + "-00" + countLog + "--" + FileName + ".txt");
				else if (countLog < 99)
					myFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/mts" + "/logbinary/test" + count + "-0" + countLog + "--" + FileName + ".txt");
				else if (countLog < 999)
					myFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/mts" + "/logbinary/test" + count + "-" + countLog + "--" + FileName + ".txt");
			}

			// If a name comes up again, the new data is appended after what the file already
			// holds.
			if (!myFile.exists()) {
				try {
					myFile.createNewFile();
					mFileOut = new FileOutputStream(myFile);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				try {
					mFileOut = new FileOutputStream(myFile, true);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}

			if (mFileOut == null)
				return;

			// Closing the writer also flushes the data and closes mFileOut.
			OutputStreamWriter myOutWriter = new OutputStreamWriter(mFileOut);
			myOutWriter.write(data);
			myOutWriter.close();

		} catch (IOException e) {
			Log.e("Exception", "File write failed: " + e.toString());
		}
	}

	/**
	 * Uses the same naming scheme as writeToFileLogBinary, but under mts/log, and it writes the
	 * formatted text rather than a hex dump.
	 */
	public static void writeToFileLog(String FileName, String data) {
		try {
			File myFile = null;
			FileOutputStream mFileOut = null;

			if (count < 9) {
				if (countLog < 10)
					myFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/mts" + "/log/test00" + count + "-00" + countLog + "--" + FileName + ".txt");
				else if (countLog < 100)
					myFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/mts" + "/log/test00" + count + "-0" + countLog + "--" + FileName + ".txt");
				else
					myFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/mts" + "/log/test00" + count + "-" + countLog + "--" + FileName + ".txt");
			} else if (count < 99) {
				if (countLog < 9)
					myFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/mts" + "/log/test0" + count + "-00" + countLog + "--" + FileName + ".txt");
				else if (countLog < 99)
					myFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/mts" + "/log/test0" + count + "-0" + countLog + "--" + FileName + ".txt");
				else if (countLog < 999)
					myFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/mts" + "/log/test0" + count + "-" + countLog + "--" + FileName + ".txt");
			} else if (count < 999) {
				if (countLog < 9)
					myFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/mts" + "/log/test" + count + "-00" + countLog + "--" + FileName + ".txt");
				else if (countLog < 99)
					myFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/mts" + "/log/test" + count + "-0" + countLog + "--" + FileName + ".txt");
				else if (countLog < 999)
					myFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/mts" + "/log/test" + count + "-" + countLog + "--" + FileName + ".txt");
			}

			// As in writeToFileLogBinary, a new file is created and an existing one is appended
			// to.
			if (!myFile.exists()) {
				try {
					myFile.createNewFile();
					mFileOut = new FileOutputStream(myFile);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				try {
					mFileOut = new FileOutputStream(myFile, true);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}

			if (mFileOut == null)
				return;

			OutputStreamWriter myOutWriter = new OutputStreamWriter(mFileOut);
			myOutWriter.write(data);
			myOutWriter.close();

		} catch (IOException e) {
			Log.e("Exception", "File write failed: " + e.toString());
		}
	}

	/**
	 * Produces a dump of ten bytes per row under a column-index header; each row starts with its
	 * row number, and each byte is written as 0x followed by two uppercase hex digits.
	 */
	private static String bytesToHex(byte[] bytes) {
		// Holds two hex digits per byte, at positions i * 2 and i * 2 + 1.
		char[] hexChars = new char[bytes.length * 2];
		int j;
		int lineNo = -1;
		StringBuffer tmp = new StringBuffer();

		tmp.append("    [ 0] [ 1] [ 2] [ 3] [ 4] [ 5] [ 6] [ 7] [ 8] [ 9]\n");
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF turns a negative byte into a value from 0 to 255; for example,
			// (byte) -1 becomes 255 and prints as 0xFF.
			j = bytes[i] & 0xFF;
			hexChars[i * 2] = hexArray[j >>> 4];
			hexChars[i * 2 + 1] = hexArray[j & 0x0F];

			// A new row label starts at every multiple of 10, so byte i falls in row i / 10.
			if (i % 10 == 0) {
				++lineNo;
				tmp.append("[  " + lineNo + "] : ");
			}

			tmp.append("0x" + hexChars[i * 2]);
			tmp.append(hexChars[i * 2 + 1]);

			// Within row k the divisor is 9 + 10k and i runs from 10k to 10k + 9, so only the
			// row's last byte divides evenly and ends the line (for example, i = 19 in row 1); the
			// i != 0 test keeps byte 0 from ending row 0.
			if (i % (9 + 10 * lineNo) == 0 && i != 0)
				tmp.append("\n");
			else
				tmp.append(" ");
		}

		return tmp.toString();
	}

	/**
	 * Appends a headed text entry to logAll.txt and, when binary is given, a headed hex dump to
	 * logBinaryAll.txt; on the normal path, both streams are opened fresh here and closed before
	 * the method returns.
	 */
	private static void writeToFileLogAppend(String FileName, String data, byte[] binary) {
		try {

			if (!mFileLogBinaryAppend.exists()) {
				try {
					mFileLogBinaryAppend.createNewFile();
					mFileOutLogBinary = new FileOutputStream(mFileLogBinaryAppend);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				try {
					mFileOutLogBinary = new FileOutputStream(mFileLogBinaryAppend, true);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}

			if (!mFileLogAppend.exists()) {
				try {
					mFileLogAppend.createNewFile();
					mFileOutLog = new FileOutputStream(mFileLogAppend);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				try {
					mFileOutLog = new FileOutputStream(mFileLogAppend, true);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}

			// If the text stream could not be opened, nothing is written, and the binary stream is
			// closed so it is not left open.
			if (mFileOutLog == null) {
				if (mFileOutLogBinary != null)
					mFileOutLogBinary.close();
				return;
			}

			OutputStreamWriter myOutWriter = new OutputStreamWriter(mFileOutLog);

			// The same heading goes into both files, so matching entries in the text and hex logs
			// can be paired up.
			myOutWriter.write("\n\n" + FileName + "\n\n");
			myOutWriter.write(data);

			myOutWriter.close();

			// If no bytes were passed, the binary stream opened above is closed without anything
			// being written to it.
			if (binary != null && mFileOutLogBinary != null) {
				myOutWriter = new OutputStreamWriter(mFileOutLogBinary);

				myOutWriter.write("\n\n" + FileName + "\n\n");
				myOutWriter.write(bytesToHex(binary));

				myOutWriter.close();
			} else if (mFileOutLogBinary != null) {
				mFileOutLogBinary.close();
			}

		} catch (IOException e) {
			Log.e("Exception", "File write failed: " + e.toString());
		}
	}
}
