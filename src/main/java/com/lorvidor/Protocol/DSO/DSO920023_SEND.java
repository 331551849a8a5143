/*
 * Builds a transfer cancel request. The constructor sets the header ids. Each setter keeps its
 * argument in a public field and appends the encoded parameter, so assigning the public fields
 * directly sends nothing. setAccount alone writes warningFlags and the fixed-string form, which is
 * why it opens the sequence; the wire order is the order of the setter calls.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

/**
 * Cancels a transfer, process 920, service 23. Fields in setter call order; the screens call
 * setAccount (its size in warningFlags, as the first string), setSubno, setTradetp, setSndseqno,
 * setAmount, setRcvaccount, setRcvsubno, setRcvseqno, setTrfseqno, setRemarks. Strings are a
 * 2-byte size of length + 2, the text and the word 0x0020; ints 4-byte FM_LONG; the amount an
 * 8-byte double.
 */
public class DSO920023_SEND extends DSO {

	private static final int PROCESS_ID = 920;
	private static final int SERVICE_ID = 23;
	private static final int WINDOW_ID = 5181;
	private static final int CONTROL_INDEX = 0;

	public String account;
	public String subno;
	public String tradetp;
	public int sndseqno;
	public double amount;
	public String rcvaccount;
	public String rcvsubno;
	public int rcvseqno;
	public int trfseqno;
	public String remarks;

	public DSO920023_SEND() {
		super();
		header.processID.setJNSNumberWith(PROCESS_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(SERVICE_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.windowID.setJNSNumberWith(WINDOW_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.controlIndex.setJNSNumberWith(CONTROL_INDEX, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
	}

	/**
	 * warningFlags takes the account length plus 2 for the trailing word, so a 10-character
	 * account gives 12. The parameter object is registered with a byte array of the account's
	 * length before its text is written in. A null account throws NullPointerException at
	 * length().
	 */
	public void setAccount(String account) {
		this.account = account;
		warningFlags.setJNSNumberWith(account.length() + 2, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		JNSNumber _account = new JNSNumber(new byte[account.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("account", _account, JNSNumber.FORMAT.FM_FIXED_STRING, account.length());
		_account.setJNSNumberWith(account, JNSNumber.FORMAT.FM_FIXED_STRING);

		JNSNumber suffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		suffix.setJNSNumberWith(0x20, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("accountSuffix", suffix, JNSNumber.FORMAT.FM_WORD, 2);
	}

	public void setSubno(String subno) {
		this.subno = subno;
		setString(subno, "subno");
	}

	public void setTradetp(String tradetp) {
		this.tradetp = tradetp;
		setString(tradetp, "tradetp");
	}

	public void setSndseqno(int sndseqno) {
		this.sndseqno = sndseqno;
		setInt(sndseqno, "sndseqno");
	}

	/**
	 * The amount is the only field sent through setDouble; the sequence numbers go through setInt.
	 */
	public void setAmount(double amount) {
		this.amount = amount;
		setDouble(amount, "amount");
	}

	public void setRcvaccount(String rcvaccount) {
		this.rcvaccount = rcvaccount;
		setString(rcvaccount, "rcvaccount");
	}

	public void setRcvsubno(String rcvsubno) {
		this.rcvsubno = rcvsubno;
		setString(rcvsubno, "rcvsubno");
	}

	public void setRcvseqno(int rcvseqno) {
		this.rcvseqno = rcvseqno;
		setInt(rcvseqno, "rcvseqno");
	}

	public void setTrfseqno(int trfseqno) {
		this.trfseqno = trfseqno;
		setInt(trfseqno, "trfseqno");
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
		setString(remarks, "remarks");
	}
}
