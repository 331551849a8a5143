package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

/**
 * Customer mobile number request, process 690, service 91: only the account number. As the first
 * string of the body its size (length + 2) goes into warningFlags, then the text and the word
 * 0x0020.
 */
public class DSO690091_SEND extends DSO {

	private static final int PROCESS_ID = 690;
	private static final int SERVICE_ID = 91;
	private static final int WINDOW_ID = 5181;
	private static final int CONTROL_INDEX = 0;

	public String acntno;

	public DSO690091_SEND() {
		super();
		header.processID.setJNSNumberWith(PROCESS_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(SERVICE_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.windowID.setJNSNumberWith(WINDOW_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.controlIndex.setJNSNumberWith(CONTROL_INDEX, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
	}

	public void setAcntno(String acntno) {
		this.acntno = acntno;
		warningFlags.setJNSNumberWith(acntno.length() + 2, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		JNSNumber _acntno = new JNSNumber(new byte[acntno.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("acntno", _acntno, JNSNumber.FORMAT.FM_FIXED_STRING, acntno.length());
		_acntno.setJNSNumberWith(acntno, JNSNumber.FORMAT.FM_FIXED_STRING);

		JNSNumber suffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		suffix.setJNSNumberWith(0x20, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("acntnoSuffix", suffix, JNSNumber.FORMAT.FM_WORD, 2);
	}
}
