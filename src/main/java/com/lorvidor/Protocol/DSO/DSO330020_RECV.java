package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.DSO;
import com.lorvidor.Util.LogUtils;

/**
 * Rights information reply: after the header and 4 skipped bytes, the three blocks back to back,
 * with consideration, without consideration, dividend. A block that cannot be read stays the
 * empty block, so the three fields are never null.
 */
public class DSO330020_RECV extends DSO {

	private String TAG = "DSO330020";
	// All strings empty and the prices 0: the longest block (DIVIDEND) needs 18 zero bytes.
	private static final byte[] EMPTY = new byte[18];

	public DSO330020_WITH_CON withCon = new DSO330020_WITH_CON(EMPTY, 0);
	public DSO330020_WITHOUT_CON withoutCon = new DSO330020_WITHOUT_CON(EMPTY, 0);
	public DSO330020_DIVIDEND dividEnd = new DSO330020_DIVIDEND(EMPTY, 0);

	@Override
	public void decoding(byte[] result) {
		long cursor = 16 + 4;
		try {
			DSO330020_WITH_CON with = new DSO330020_WITH_CON(result, cursor);
			withCon = with;
			cursor = with.getPassByte();
			DSO330020_WITHOUT_CON without = new DSO330020_WITHOUT_CON(result, cursor);
			withoutCon = without;
			cursor = without.getPassByte();
			dividEnd = new DSO330020_DIVIDEND(result, cursor);
		} catch (Exception e) {
			LogUtils.logError(TAG, "exception decode: " + e.getMessage());
		}
	}
}
