package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.DSO;

/**
 * Stock-increase schedule request (process 330, service 30). In setter call order: the stock code
 * (first string, its length + 2 in errorFlags/warningFlags, may be empty for all stocks), then
 * market, increase kind and sort selections and the read count as 4-byte ints.
 */
public class DSO330030_SEND extends DSO {

	private static final int PROCESS_ID = 330;
	private static final int SERVICE_ID = 30;
	private static final int WINDOW_ID = 5181;
	private static final int CONTROL_INDEX = 0;

	public DSO330030_SEND() {
		header.processID.setJNSNumberWith(PROCESS_ID, FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(SERVICE_ID, FORMAT.FM_UNSIGNED_WORD);
		header.windowID.setJNSNumberWith(WINDOW_ID, FORMAT.FM_UNSIGNED_WORD);
		header.controlIndex.setJNSNumberWith(CONTROL_INDEX, FORMAT.FM_UNSIGNED_BYTE);
	}

	public void setSCode(String sCode) {
		// The first string has no size word of its own: warningFlags holds its length + 2.
		warningFlags.setJNSNumberWith(sCode.length() + 2, FORMAT.FM_UNSIGNED_BYTE);
		addParameterWithName("sCode", new JNSNumber(sCode, FORMAT.FM_FIXED_STRING),
				FORMAT.FM_FIXED_STRING, sCode.length());
		addParameterWithName("sCodeSuffix", new JNSNumber(32, FORMAT.FM_WORD), FORMAT.FM_WORD, 2);
	}

	public void setMSect(int mSect) {
		setInt(mSect, "mSect");
	}

	public void setISect(int iSect) {
		setInt(iSect, "iSect");
	}

	public void setSSect(int sSect) {
		setInt(sSect, "sSect");
	}

	public void setIreadcnt(int ireadcnt) {
		setInt(ireadcnt, "ireadcnt");
	}
}
