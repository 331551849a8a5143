/*
 * Builds the 611/130 request. The constructor fixes the process, service, window and control-index
 * header values. Each setter stores the plain value and also adds its encoded form as named
 * parameters through addParameterWithName. The string setters emit a size word, a fixed string and
 * a word holding 32. setAccount differs: it puts its size into warningFlags instead of a size
 * parameter.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

/**
 * 
 * List
 * @SERVICE_PROCESS_TYPE : 611 
 * @REQUEST_SERVICE_TYPE : 130
 * @RESPONSE_SERVICE_TYPE : 130
 *
 */
public class DSO611130_SEND extends DSO {
	/**
	 * Request
	 */
	// 			계좌번호
	public String account;	
	/**
	 * Encoded form of account, replaced with a new JNSNumber on each setAccount call.
	 */
	public JNSNumber _account;

	// 			계좌부서
	public String subno;	
	public JNSNumber _subno;
	
	// 			은행코드
	public String bankcd;	
	public JNSNumber _bankcd;
	
	// 			UI조회건수
	public int ireadcount;
	public JNSNumber _ireadcount;
	
	private static final int PROCESS_ID			= 611;
	private static final int SERVICE_ID			= 130;
	private static final int CONTROL_INDEX_SIZE			= 0;
	private static final int REQUEST_KEY			= 56;
	private static final int WINDOW_ID_SIZE				= 0x143D;	// 화면ID와 동일
	/**
	 * Header values use unsigned word formats except controlIndex, which is a single unsigned byte
	 * set to 0.
	 */
	public DSO611130_SEND () {
		header.processID.setJNSNumberWith(PROCESS_ID,JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(SERVICE_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		// For an 8-character account warningFlags becomes 10, the string length plus 2; a null
		// account throws NullPointerException here before any parameter is added.
		warningFlags.setJNSNumberWith(account.length()+2,JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		// 계좌번호		
		this._account = new JNSNumber(new byte[account.length()],JNSNumber.FORMAT.FM_FIXED_STRING);
		// The parameter object is registered before its bytes are set; setJNSNumberWith then fills
		// that same object held in _account.
		this.addParameterWithName("account",this._account,JNSNumber.FORMAT.FM_FIXED_STRING,account.length());
		this.account = account;
		this._account.setJNSNumberWith(this.account,JNSNumber.FORMAT.FM_FIXED_STRING);

		// The string parameter is followed by a 2-byte word holding 32, registered under its own
		// name.
		JNSNumber fmword = new JNSNumber(new byte[2],JNSNumber.FORMAT.FM_WORD);
		fmword.setJNSNumberWith(32,JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("accountSuffix",fmword,JNSNumber.FORMAT.FM_WORD,2);
	}

	public String getSubno() {
		return subno;
	}

	public void setSubno(String subno) {
		// 계좌부서		
		JNSNumber fmword = new JNSNumber(new byte[2],JNSNumber.FORMAT.FM_WORD);
		// The size word counts the string plus 2, so subno "01" is sent as size 4, the 2 text
		// bytes, then the 32 word.
		fmword.setJNSNumberWith(subno.length()+2,JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("subnoSize",fmword,JNSNumber.FORMAT.FM_WORD,2);
		this._subno = new JNSNumber(new byte[subno.length()],JNSNumber.FORMAT.FM_FIXED_STRING);
		this.addParameterWithName("subno",this._subno,JNSNumber.FORMAT.FM_FIXED_STRING,subno.length());
		this.subno = subno;
		this._subno.setJNSNumberWith(this.subno,JNSNumber.FORMAT.FM_FIXED_STRING);

		JNSNumber fmword1 = new JNSNumber(new byte[2],JNSNumber.FORMAT.FM_WORD);
		fmword1.setJNSNumberWith(32,JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("subnoSuffix",fmword1,JNSNumber.FORMAT.FM_WORD,2);
	}
	
	public String getBankcd() {
		return bankcd;
	}

	public void setBankcd(String bankcd) {
		// 은행코드		
		JNSNumber fmword = new JNSNumber(new byte[2],JNSNumber.FORMAT.FM_WORD);
		// Same layout as setSubno: a 5-character bank code gives size 7, five text bytes and a
		// trailing 32 word, under the names bankcdSize, bankCode and bankcdSuffix.
		fmword.setJNSNumberWith(bankcd.length()+2,JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("bankcdSize",fmword,JNSNumber.FORMAT.FM_WORD,2);
		this._bankcd = new JNSNumber(new byte[bankcd.length()],JNSNumber.FORMAT.FM_FIXED_STRING);
		this.addParameterWithName("bankCode",this._bankcd,JNSNumber.FORMAT.FM_FIXED_STRING,bankcd.length());
		this.bankcd = bankcd;
		this._bankcd.setJNSNumberWith(this.bankcd,JNSNumber.FORMAT.FM_FIXED_STRING);

		JNSNumber fmword1 = new JNSNumber(new byte[2],JNSNumber.FORMAT.FM_WORD);
		fmword1.setJNSNumberWith(32,JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("bankcdSuffix",fmword1,JNSNumber.FORMAT.FM_WORD,2);
	}
	
	
	public int getIreadcount() {
		return ireadcount;
	}

	/**
	 * The count is sent as a 4-byte FM_LONG, which holds the full int range.
	 */
	public void setIreadcount(int ireadcount) {
		this.ireadcount = ireadcount;
		JNSNumber fmlong = new JNSNumber(new byte[4],JNSNumber.FORMAT.FM_LONG);
		fmlong.setJNSNumberWith(ireadcount,JNSNumber.FORMAT.FM_LONG);
		this.addParameterWithName("ireadcount",fmlong,JNSNumber.FORMAT.FM_LONG,4);
	}	

	/**
	 * Delegates to the inherited setString under the name status.
	 */
	public void setStatus(String status) {
		this.setString(status, "status");
	}
	
	/**
	 * Overwrites the header request key with nFlag as an unsigned word; the constructor does not
	 * set it.
	 */
	public void setRequestKey(int nFlag) {
		header.requestKey.setJNSNumberWith(nFlag,JNSNumber.FORMAT.FM_UNSIGNED_WORD);
	}
	
	/**
	 * Replaces the window ID that the constructor set from WINDOW_ID_SIZE.
	 */
	public void setWindowID(int ID) {
		header.windowID.setJNSNumberWith(ID,JNSNumber.FORMAT.FM_UNSIGNED_WORD);
	}
}
