package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;

/**
 * Receivable accounts request, process 920, service 9. Same body as DSO920019_SEND.
 */
public class DSO920009_SEND extends DSO920019_SEND {

	private static final int SERVICE_ID = 9;

	public DSO920009_SEND() {
		super();
		header.serviceID.setJNSNumberWith(SERVICE_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
	}
}
