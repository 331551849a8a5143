package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.DSO;

/**
 * Index snapshot request (process 380, service 10): the index code as the first string (its length
 * + 2 in errorFlags/warningFlags, then the code bytes and the word 0x0020). The caller keeps
 * header.requestKey to match the reply.
 */
public class DSO380010_SEND extends DSO {

	private static final int PROCESS_ID = 380;
	private static final int SERVICE_ID = 10;
	private static final int WINDOW_ID = 5181;
	private static final int CONTROL_INDEX = 0;

	public DSO380010_SEND() {
		header.processID.setJNSNumberWith(PROCESS_ID, FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(SERVICE_ID, FORMAT.FM_UNSIGNED_WORD);
		header.windowID.setJNSNumberWith(WINDOW_ID, FORMAT.FM_UNSIGNED_WORD);
		header.controlIndex.setJNSNumberWith(CONTROL_INDEX, FORMAT.FM_UNSIGNED_BYTE);
	}

	/** length is the number of code bytes sent (the callers pass code.length()). */
	public void setICode(String code, int length) {
		warningFlags.setJNSNumberWith(length + 2, FORMAT.FM_UNSIGNED_BYTE);
		addParameterWithName("icode", new JNSNumber(code, FORMAT.FM_FIXED_STRING),
				FORMAT.FM_FIXED_STRING, length);
		setErrorCode();
	}
}
