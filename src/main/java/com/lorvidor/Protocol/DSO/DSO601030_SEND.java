/*
 * Builds the request packet for process 601, service 30. The constructor stamps the header's
 * process, service, window and control-index values. Each setter then appends named parameters to
 * the inherited parameter list, so the order of setter calls is the order of the fields in the
 * body. `setSubno` and `setBankcd` each write a 2-byte length word (string length + 2), the string
 * bytes and a trailing word of 32. `setAccount` writes no length word; it puts its length value
 * into `warningFlags` instead.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.DSO;

/**
 * 
 * Direct Stock Order
 * 
 */

public class DSO601030_SEND extends DSO {
	private static final int WINDOW_ID_SIZE = 5181;
	private static final int PROCESS_ID = 601;
	private static final int SERVICE_ID = 30;

	private static final int CONTROL_INDEX_SIZE = 0;
	private static final int REQUEST_KEY = 56;
	
	public String account;
	public JNSNumber _account;

	public String subno;
	public JNSNumber _subno;

	public String bankcd;
	public JNSNumber _bankcd;

	public int ireadcount;
	public JNSNumber _ireadcount;

	/**
	 * The window ID set here is 5181 unless `setWindowID` later overwrites it.
	 */
	public DSO601030_SEND() {
		super();
		header.processID.setJNSNumberWith(PROCESS_ID, FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(SERVICE_ID, FORMAT.FM_UNSIGNED_WORD);
		header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, FORMAT.FM_UNSIGNED_WORD);
		header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, FORMAT.FM_UNSIGNED_BYTE);
	}
	
	public String getAccount() {
		return account;
	}
	
	public void setAccount(String account) {
		
		// The account's length goes into the inherited `warningFlags` as one unsigned byte, not
		// into the body. For a 10-character account the value is 12.
		warningFlags.setJNSNumberWith(account.length() + 2, FORMAT.FM_UNSIGNED_BYTE);
		
		_account = new JNSNumber(
				new byte[account.length()], FORMAT.FM_FIXED_STRING);
		addParameterWithName("account", _account, FORMAT.FM_FIXED_STRING, account.length());
		this.account = account;
		_account.setJNSNumberWith(this.account, FORMAT.FM_FIXED_STRING);

		// Like the other string fields, the account is followed by a 2-byte word holding 32.
		JNSNumber subno_suffix = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		subno_suffix.setJNSNumberWith(32, FORMAT.FM_WORD);
		addParameterWithName("accountSuffix", subno_suffix, FORMAT.FM_WORD, 2);
		
	}
	
	public String getSubno() {
		return subno;
	}
	
	public void setSubno(String subno) {
		
		JNSNumber subno_size = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		// The prefix counts the string plus its 2-byte suffix. For `subno` "01" this writes 4,
		// then the two characters, then the word 32.
		subno_size.setJNSNumberWith(subno.length() + 2, FORMAT.FM_WORD);
		addParameterWithName("subnoSize", subno_size, FORMAT.FM_WORD, 2);
		
		_subno = new JNSNumber(
				new byte[subno.length()], FORMAT.FM_FIXED_STRING);
		addParameterWithName("subno", _subno, FORMAT.FM_FIXED_STRING, subno.length());
		this.subno = subno;
		_subno.setJNSNumberWith(this.subno, FORMAT.FM_FIXED_STRING);

		JNSNumber subno_suffix = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		subno_suffix.setJNSNumberWith(32, FORMAT.FM_WORD);
		addParameterWithName("subnoSuffix", subno_suffix, FORMAT.FM_WORD, 2);
		
	}
	
	public String getBankcd() {
		return bankcd;
	}
	
	public void setBankcd(String bankcd) {

		JNSNumber bankcd_size = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		// Same layout as `subno`: length + 2, the code bytes, then a word of 32.
		bankcd_size.setJNSNumberWith(bankcd.length() + 2, FORMAT.FM_WORD);
		addParameterWithName("bankcdSize", bankcd_size, FORMAT.FM_WORD, 2);

		_bankcd = new JNSNumber(new byte[bankcd.length()], FORMAT.FM_FIXED_STRING);
		addParameterWithName("bankCode", _bankcd, FORMAT.FM_FIXED_STRING, bankcd.length());
		this.bankcd = bankcd;
		_bankcd.setJNSNumberWith(this.bankcd, FORMAT.FM_FIXED_STRING);

		JNSNumber bankcd_suffix = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		bankcd_suffix.setJNSNumberWith(32, FORMAT.FM_WORD);
		addParameterWithName("bankcdSuffix", bankcd_suffix, FORMAT.FM_WORD, 2);
		
	}
	
	public int getIreadcount() {
		return ireadcount;
	}
	
	public void setIreadcount(int ireadcount) {
		// Unlike the string fields, the count is written as a bare 4-byte `FM_LONG` with no length
		// prefix or suffix.
		this.ireadcount = ireadcount;
		
		JNSNumber ireadcount_ = new JNSNumber(new byte[4], FORMAT.FM_LONG);
		ireadcount_.setJNSNumberWith(ireadcount, FORMAT.FM_LONG);
		addParameterWithName("ireadcount", ireadcount_, FORMAT.FM_LONG, 4);
	}
	
	public void setStatus(String status) {
		// This goes through the inherited `setString` under the name "status", not the explicit
		// prefix/suffix layout the other setters build.
		setString(status, "status");
	}
	
	public void setRequestKey(int requestKeyID) {
		header.requestKey.setJNSNumberWith(requestKeyID, FORMAT.FM_UNSIGNED_WORD);
	}

	public void setWindowID(int windowID) {
		// This overwrites the 5181 default written in the constructor.
		header.windowID.setJNSNumberWith(windowID, FORMAT.FM_UNSIGNED_WORD);
	}
	
}
