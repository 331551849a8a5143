package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;

import java.io.UnsupportedEncodingException;

/**
 * Internal fund/stock transfer, process 920, service 21: the fields of DSO920025_SEND. The setters
 * only keep their value (the stock transfer screen never sets the amount); build() adds them in a
 * fixed order: sndaccno, sndsubno, rcvaccno, rcvsubno, amount (8-byte double, 0 when not set),
 * remarks.
 */
public class DSO920021_SEND extends DSO920025_SEND {

	private static final int SERVICE_ID = 21;

	public String sndaccno = "";
	public String sndsubno = "";
	public String rcvaccno = "";
	public String rcvsubno = "";
	public long amount;
	public String remarks = "";

	// Parameter count and size before any field is added; build() starts from here.
	private final int baseCount;
	private final long baseSize;

	public DSO920021_SEND() {
		super();
		header.serviceID.setJNSNumberWith(SERVICE_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		baseCount = parameterList.size();
		baseSize = accumulateSize;
	}

	public void setSndaccno(String sndaccno) {
		this.sndaccno = sndaccno;
	}

	public void setSndsubno(String sndsubno) {
		this.sndsubno = sndsubno;
	}

	public void setRcvaccno(String rcvaccno) {
		this.rcvaccno = rcvaccno;
	}

	public void setRcvsubno(String rcvsubno) {
		this.rcvsubno = rcvsubno;
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}

	@Override
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	@Override
	public byte[] build() throws UnsupportedEncodingException {
		// Drop what an earlier build() added, so each build sends the current values once.
		while (parameterList.size() > baseCount) {
			parameter.remove(parameterList.remove(parameterList.size() - 1));
		}
		accumulateSize = baseSize;

		setSndAccNo(sndaccno);
		setSndSubNo(sndsubno);
		setRcvAccNo(rcvaccno);
		setRcvSubNo(rcvsubno);
		super.setAmount((double) amount);
		super.setRemarks(remarks);
		return super.build();
	}
}
