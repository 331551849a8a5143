package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.DSO;
import com.lorvidor.Util.LogUtils;

/**
 * Estimated ceiling/floor reply: after the header and 4 skipped bytes, TINT estmceiling and TINT
 * estmfloor. Both stay 0 on a short reply.
 */
public class DSO301003_RECV extends DSO {

	private String TAG = "DSO301003";
	public TINT estmceiling = new TINT(new byte[5]);
	public TINT estmfloor = new TINT(new byte[5]);

	@Override
	public void decoding(byte[] result) {
		try {
			setArrayByte(result, 16 + 4);
			estmceiling = getTINT();
			estmfloor = getTINT();
		} catch (Exception e) {
			LogUtils.logError(TAG, "exception decode: " + e.getMessage());
		}
	}
}
