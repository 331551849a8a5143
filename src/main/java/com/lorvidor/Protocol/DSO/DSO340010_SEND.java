package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;

/**
 * Advertisements/announcements request (process 340, service 10): the same setters and byte layout as the
 * newly listed stocks request, under other ids.
 */
public class DSO340010_SEND extends DSO330010_SEND {

	private static final int PROCESS_ID = 340;
	private static final int SERVICE_ID = 10;

	public DSO340010_SEND() {
		header.processID.setJNSNumberWith(PROCESS_ID, FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(SERVICE_ID, FORMAT.FM_UNSIGNED_WORD);
	}
}
