/*
 * Decodes the DSO-30200x reply body, starting from the inherited cursor. decodeContent first reads
 * high_250 and low_250, each with a 10-byte date, then a row count, and builds a DSO30200x_LIST
 * for each row. Every numeric field is stored as its decimal string, so an int 1500 becomes
 * "1500". mIsDailyList, fixed at construction, decides whether each row carries a 4-byte cntday.
 * Rows accumulate in mDso302001_LISTs across calls until setDso302001_LISTs replaces the list.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Util.LogUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * DSO-30200x 收信 Class
 * 
 *  - 類似 DSO-38002x
 */
public class DSO30200x_RECV extends DSO38002x_RECV {
	
	private final static String TAG = DSO30200x_RECV.class.getSimpleName();

	private ArrayList<DSO30200x_LIST> mDso302001_LISTs = null;

	// ----------------

	public DSO30200x_RECV(boolean isDaily) {
		super(isDaily);

		mDso302001_LISTs = new ArrayList<DSO30200x_LIST>();
	}
	
	@Override
	protected void decodeContent(byte[] result) {
		try {
			// The block before the rows is 36 bytes: 4 skipped, a 4-byte high, 2 skipped and a
			// 10-byte date, then the same again for the low.
			cursor += 4;

			// 250 區隔資訊
			high_250 = "" + ByteBuffer.wrap(ByteUtils.subbytes(result, (int) cursor, (int) (cursor+4))).getInt();
			cursor += 4+2;

			_high_250_day.setJNSNumberWith(ByteUtils.subbytes(result, (int) cursor, (int) (cursor+10)), JNSNumber.FORMAT.FM_FIXED_STRING);
			high_250_day = (String) _high_250_day.getValue();
			cursor += 10;

			low_250 = "" + ByteBuffer.wrap(ByteUtils.subbytes(result, (int) cursor, (int) (cursor+4))).getInt();
			cursor += 4+2;

			_low_250_day.setJNSNumberWith(ByteUtils.subbytes(result, (int) cursor, (int) (cursor+10)), JNSNumber.FORMAT.FM_FIXED_STRING);
			low_250_day = (String) _low_250_day.getValue();
			cursor += 10;

			LogUtils.logInfo(TAG, "getHigh250: " + getHigh_250());
			LogUtils.logInfo(TAG, "getHigh250 day: " + getHigh_250_day());
			LogUtils.logInfo(TAG, "getLow250: " + getLow_250());
			LogUtils.logInfo(TAG, "getLow250 day: " + getLow_250_day());
			
			// The count is a signed short, so a value with its top bit set is negative and the
			// loop runs zero times.
			short stockLenght  = ByteBuffer.wrap(ByteUtils.subbytes(result, (int) cursor, (int) cursor + 2)).getShort();
			LogUtils.logDebug(TAG, "stockLenght: " + stockLenght);
			cursor += 2;

			// 逐筆取出 LOOP
			for (int i=0; i<stockLenght; ++i) {

				DSO30200x_LIST item = new DSO30200x_LIST(mIsDailyList);
				
				short dateLength  = ByteBuffer.wrap(ByteUtils.subbytes(result, (int) cursor, (int) cursor + 2)).getShort();
				cursor += 2;
				// A negative or oversized date length aborts decoding through the catch below, and
				// the rows already added are kept.
				if (dateLength < 0 || cursor + dateLength > result.length) {
					throw new IllegalArgumentException("date length out of range: " + dateLength);
				}
				
				item._date.setJNSNumberWith(ByteUtils.subbytes(result, (int) cursor, (int) cursor+dateLength),JNSNumber.FORMAT.FM_FIXED_STRING);
				item.date = (String) item._date.getValue();
				cursor +=dateLength;
				LogUtils.logInfo(TAG, "getDate: " + item.getDate());

				// Daily rows take 48 + date length bytes and non-daily rows 52 + date length, so
				// an 8-byte date gives 56 or 60.
				if (!mIsDailyList) { 
					item.cntday = "" + ByteBuffer.wrap(ByteUtils.subbytes(result, (int) cursor, (int) cursor+4)).getInt();
					cursor += 4;
					LogUtils.logInfo(TAG, "getCntday: " + item.getCntday());
				}

				// 略過 1 byte
				cursor++;

				// Single unread bytes sit before price, open, high, low and last. The cursor must
				// step over each of them, or every later field shifts.
				item.price = "" + ByteBuffer.wrap(ByteUtils.subbytes(result, (int) cursor, (int) cursor + 4)).getInt();
				cursor += 4;
				LogUtils.logInfo(TAG, "getPrice: " + item.getPrice());

				// 略過 1 byte
				cursor++;

				item.change = "" + ByteBuffer.wrap(ByteUtils.subbytes(result, (int) cursor, (int) cursor + 4)).getInt();
				cursor += 4;
				LogUtils.logInfo(TAG, "getChange: " + item.getChange());

				// changerate is a 4-byte float and volume an 8-byte double, so their strings carry
				// a decimal point; a volume of 1234 becomes "1234.0".
				item.changerate = "" + ByteBuffer.wrap(ByteUtils.subbytes(result, (int) cursor, (int) cursor + 4)).getFloat();
				cursor += 4;
				LogUtils.logInfo(TAG, "getChangerate: " + item.getChangerate());

				item.volume = "" + ByteBuffer.wrap(ByteUtils.subbytes(result, (int) cursor, (int) cursor + 8)).getDouble();
				cursor += 8;
				LogUtils.logInfo(TAG, "getVolume: " + item.getVolume());
				
				item.money = "" + ByteBuffer.wrap(ByteUtils.subbytes(result, (int) cursor, (int) cursor + 4)).getInt();
				cursor += 4;
				LogUtils.logInfo(TAG, "getMoney: " + item.getMoney());

				// 略過 1 byte
				cursor++;

				item.open = "" + ByteBuffer.wrap(ByteUtils.subbytes(result, (int) cursor, (int) cursor + 4)).getInt();
				cursor += 4;
				LogUtils.logInfo(TAG, "getOpen: " + item.getOpen());

				// 略過 1 byte
				cursor++;

				item.high = "" + ByteBuffer.wrap(ByteUtils.subbytes(result, (int) cursor, (int) cursor + 4)).getInt();
				cursor += 4;
				LogUtils.logInfo(TAG, "getHigh: " + item.getHigh());

				// 略過 1 byte
				cursor++;

				item.low = "" + ByteBuffer.wrap(ByteUtils.subbytes(result, (int) cursor, (int) cursor + 4)).getInt();
				cursor += 4;
				LogUtils.logInfo(TAG, "getLow: " + item.getLow());

				// 略過 1 byte
				cursor++;

				item.last = "" + ByteBuffer.wrap(ByteUtils.subbytes(result, (int) cursor, (int) cursor + 4)).getInt();
				cursor += 4;
				LogUtils.logInfo(TAG, "getLast: " + item.getLast());

				mDso302001_LISTs.add(item);
			}

			next = result[(int) cursor];
			cursor++;
			LogUtils.logInfo(TAG, "next: " + getNext());
			
			// ---------------

			status = "" + ByteBuffer.wrap(ByteUtils.subbytes(result, (int) cursor, (int) cursor + 4)).getInt();
			LogUtils.logDebug(TAG, "status: " + status);

		} catch (Exception e) {
			// Errors are logged under DSO38002x_RECV's name. On failure, next and status keep
			// their earlier values and the rows added so far remain.
			LogUtils.logError(DSO38002x_RECV.class.getSimpleName(), "exception decode: " + e.getMessage());
		}
	}
	
	/**
	 * get DSO-30200x-rslt
	 * 
	 * @return ArrayList<DSO30200x_LIST> list
	 */
	public ArrayList<DSO30200x_LIST> getListDso302001_LISTs() {
		return mDso302001_LISTs;
	}
	public void setDso302001_LISTs(ArrayList<DSO30200x_LIST> dso302001_LISTs) {
		this.mDso302001_LISTs = dso302001_LISTs;
	}
}
