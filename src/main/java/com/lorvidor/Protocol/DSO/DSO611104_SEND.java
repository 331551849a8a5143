package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;

/**
 * Request for process 611, service 104 (buyable quantity). Same body as DSO601004_SEND, sent with
 * its own header ids so that the reply comes back named DSO611104.
 */
public class DSO611104_SEND extends DSO601004_SEND {

	private static final int PROCESS_ID = 611;
	private static final int SERVICE_ID = 104;

	public DSO611104_SEND() {
		super();
		header.processID.setJNSNumberWith(PROCESS_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(SERVICE_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
	}
}
