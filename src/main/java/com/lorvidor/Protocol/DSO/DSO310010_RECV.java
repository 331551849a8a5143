package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.DSO;
import com.lorvidor.Util.LogUtils;

import java.util.ArrayList;

/**
 * Top movers (process 310, service 10) reply: after the header and 4 skipped bytes, a 2-byte record count, that many DSO310010_LIST
 * records, a 1-byte next flag (1 = more pages) and the status string to send back for the next
 * page. A truncated reply keeps the records read so far, so the list is shorter than the count.
 */
public class DSO310010_RECV extends DSO {

	private String TAG = "DSO310010";
	private ArrayList<DSO310010_LIST> list = new ArrayList<DSO310010_LIST>();
	private int sizeList;
	private String status = "";

	@Override
	public void decoding(byte[] result) {
		try {
			setArrayByte(result, 16 + 4);
			sizeList = getLenght();
			for (int i = 0; i < sizeList; i++) {
				DSO310010_LIST item = new DSO310010_LIST(result, cursor);
				list.add(item);
				cursor = item.getPassByte();
			}
			next = getByteNext();
			status = getString();
		} catch (Exception e) {
			LogUtils.logError(TAG, "exception decode: " + e.getMessage());
		}
	}

	public ArrayList<DSO310010_LIST> getListDSO310010() {
		return list;
	}

	/** The record count the reply declares. */
	public int getSizeListDSO() {
		return sizeList;
	}

	public String getStatus() {
		return status;
	}

	public byte getNext() {
		return next;
	}
}
