package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.DSO;
import com.lorvidor.Util.LogUtils;

import java.util.ArrayList;

/**
 * Foreigners buy/sell (process 320, service 20) reply: after the header and 4 skipped bytes, a 2-byte record count, that many DSO320020_LIST
 * records, a 1-byte next flag (non-zero = more pages) and a 4-byte status to send back for the
 * next page.
 */
public class DSO320020_RECV extends DSO {

	private String TAG = "DSO320020";
	public ArrayList<DSO320020_LIST> list = new ArrayList<DSO320020_LIST>();
	public int status;

	@Override
	public void decoding(byte[] result) {
		try {
			setArrayByte(result, 16 + 4);
			int count = getLenght();
			for (int i = 0; i < count; i++) {
				DSO320020_LIST item = new DSO320020_LIST(result, cursor);
				list.add(item);
				cursor = item.getPassByte();
			}
			next = getByteNext();
			status = getInt();
		} catch (Exception e) {
			LogUtils.logError(TAG, "exception decode: " + e.getMessage());
		}
	}

	public ArrayList<DSO320020_LIST> getDSO320020_LIST() {
		return list;
	}
}
