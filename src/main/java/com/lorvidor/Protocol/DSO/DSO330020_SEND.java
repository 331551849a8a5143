package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;

/**
 * Rights information request (process 330, service 20): the stock quote request under other ids,
 * so setStkcode writes the code the same way.
 */
public class DSO330020_SEND extends DSO301001_SEND {

	private static final int PROCESS_ID = 330;
	private static final int SERVICE_ID = 20;

	public DSO330020_SEND() {
		header.processID.setJNSNumberWith(PROCESS_ID, FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(SERVICE_ID, FORMAT.FM_UNSIGNED_WORD);
	}
}
