/*
 * Builds the request for process 301, service 1. The constructor fills the fixed header fields
 * (window 5181, control index 0). setStkcode puts the stock code into the packet as a fixed-length
 * string parameter sized exactly to the code, and must be called for a code to be sent.
 * setRequestKey separately writes the header's request key as an unsigned word.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.DSO;

/**
 * 股票Tab資料選單
 */
public class DSO301001_SEND extends DSO {

	private static final int PROCESS_ID = 301;
	private static final int SERVICE_ID = 0x01;
	private static final int WINDOW_ID_SIZE = 5181;
	private static final int CONTROL_INDEX_SIZE = 0;
	private static final int REQUEST_KEY = 7 * 33;

	private static final String PARAM_ICORE = "stkcode";

	public JNSNumber _stkcode;  
	public String stkcode;

	public DSO301001_SEND() {

		header.processID.setJNSNumberWith(PROCESS_ID,
				FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(SERVICE_ID,
				FORMAT.FM_UNSIGNED_WORD);
		header.windowID.setJNSNumberWith(WINDOW_ID_SIZE,
				FORMAT.FM_UNSIGNED_WORD);
		header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE,
				FORMAT.FM_UNSIGNED_BYTE);
	}

	public String getStkcode() {
		return stkcode;
	}
	public void setStkcode(String code) {
		// Codes shorter than four characters set warning flag 0x05, and codes of four or more set
		// 0x06. A null code throws NullPointerException here, before anything is registered.
		if (code.length() < 4)
			warningFlags.setJNSNumberWith(0x05,
					FORMAT.FM_UNSIGNED_BYTE);
		else
			warningFlags.setJNSNumberWith(0x06,
					FORMAT.FM_UNSIGNED_BYTE);
		_stkcode = new JNSNumber(new byte[code.length()], FORMAT.FM_FIXED_STRING);
		
		addParameterWithName(PARAM_ICORE, _stkcode,
				FORMAT.FM_FIXED_STRING, code.length());
		stkcode = code;
		_stkcode.setJNSNumberWith(stkcode,
				FORMAT.FM_FIXED_STRING);
		
		setErrorCode();
	}

	public void setRequestKey(int requestKeyValue) {
		header.requestKey.setJNSNumberWith(requestKeyValue,
				FORMAT.FM_UNSIGNED_WORD);
	}
	
}
