package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;

/**
 * Cash balance detail request, process 601, service 61: account, subno and bankcd as in
 * DSO611130_SEND, then bankacntno.
 */
public class DSO601061_SEND extends DSO611130_SEND {

	private static final int PROCESS_ID = 601;
	private static final int SERVICE_ID = 61;

	public String bankacntno;

	public DSO601061_SEND() {
		super();
		header.processID.setJNSNumberWith(PROCESS_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(SERVICE_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
	}

	public void setBankacntno(String bankacntno) {
		this.bankacntno = bankacntno;
		setString(bankacntno, "bankacntno");
	}
}
