package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.DSO;
import com.lorvidor.Util.LogUtils;

import java.util.ArrayList;

/**
 * Price against rise/fall (process 310, service 70) reply: after the header and 4 skipped bytes, a 2-byte record count, that many DSO310070_LIST
 * records, a 1-byte next flag (non-zero = more pages) and a 4-byte status to send back for the
 * next page.
 */
public class DSO310070_RECV extends DSO {

	private String TAG = "DSO310070";
	public ArrayList<DSO310070_LIST> list = new ArrayList<DSO310070_LIST>();
	public int status;

	@Override
	public void decoding(byte[] result) {
		try {
			setArrayByte(result, 16 + 4);
			int count = getLenght();
			for (int i = 0; i < count; i++) {
				DSO310070_LIST item = new DSO310070_LIST(result, cursor);
				list.add(item);
				cursor = item.getPassByte();
			}
			next = getByteNext();
			status = getInt();
		} catch (Exception e) {
			LogUtils.logError(TAG, "exception decode: " + e.getMessage());
		}
	}

	public ArrayList<DSO310070_LIST> getDSO310070_LIST() {
		return list;
	}
}
