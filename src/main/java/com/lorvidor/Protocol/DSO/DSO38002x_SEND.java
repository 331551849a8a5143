package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;

/**
 * Daily (service 20), weekly (21) or monthly (22) history request of an index, process 380: the
 * stock history request with the index code in place of the stock code.
 */
public class DSO38002x_SEND extends DSO30200x_SEND {

	private static final int PROCESS_ID = 380;

	public DSO38002x_SEND(int serviceId) {
		super(serviceId);
		header.processID.setJNSNumberWith(PROCESS_ID, FORMAT.FM_UNSIGNED_WORD);
	}

	public void setIndexCode(String indexCode) {
		setShortCode(indexCode);
	}
}
