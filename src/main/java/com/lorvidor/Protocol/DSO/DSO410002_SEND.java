package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;

/**
 * Chart request for process 410, service 2 (week bars). Same body as DSO410003_SEND (month
 * bars).
 */
public class DSO410002_SEND extends DSO410003_SEND {

	private static final int SERVICE_ID = 2;

	public DSO410002_SEND() {
		super();
		header.serviceID.setJNSNumberWith(SERVICE_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
	}
}
