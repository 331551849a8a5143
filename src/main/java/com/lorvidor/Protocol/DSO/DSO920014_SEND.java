/*
 * Builds the request for process 920, service 14. The constructor fills the header, and each
 * setter stores the plain value and also turns it into JNSNumber parameters that it passes to
 * addParameterWithName. Each text field goes out as a 2-byte size word, then the raw characters,
 * then a 2-byte suffix word holding 32; the account puts its size into warningFlags instead of a
 * size word. The amount goes out as 8 big-endian IEEE 754 bytes and seqno as a 4-byte FM_LONG.
 * Parameters are registered when each setter runs, so the order of setter calls decides the order
 * they reach addParameterWithName.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.DSO;

import java.nio.ByteBuffer;

public class DSO920014_SEND extends DSO {

	// 패킷 헤더 초기 설정값
	private static final int PROCESS_ID = 920;
	private static final int SERVICE_ID = 14;
	private static final int WINDOW_ID_SIZE = 5181;
	private static final int CONTROL_INDEX_SIZE = 0;
	private static final int REQUEST_KEY = 56;
	/**
	 * Value written into the suffix word that follows each text field.
	 */
	private static final int FIXED_STRING_SIZE = 32;
	/**
	 * Byte count of a Java double, used both for the buffer setAmount fills and for the length
	 * passed with the amount parameter.
	 */
	public static final int DOUBLE_SIZE = 8;
	
	// 패킷을 추출하기 위한 기본 변수. 기본적인 변수 타입을 JNSNumber로 형변환 하여 패킷 추출시 사용함.	
	public JNSNumber _account;
	public JNSNumber _subno;
	public JNSNumber _tradetp;
	public JNSNumber _transactioncd;
	public JNSNumber _amount;
	public JNSNumber _seqno;
	public JNSNumber _bankcd;
	public JNSNumber _remarks;
	public JNSNumber _svctype;	
	
	// 기본적인 형으로 변환한 변수. 이를 가져다 쓰면 됨. 
	public String account;
	public String subno;
	public String tradetp;
	public String transactioncd;
	public double amount;
	public int seqno;
	public String bankcd;
	public String remarks;
	public String svctype;
		
	// 기본 생성자. 패킷 헤더 초기 설정
	public DSO920014_SEND ()
	{
		// These header values hold until setWindowID or setRequestKey are called; requestKey is
		// not set here, so it keeps whatever DSO gives it.
		header.processID.setJNSNumberWith(PROCESS_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(SERVICE_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
	}
	
	// 계좌번호
	public String getAccount() {
		return account;
	}	
	public void setAccount(String account) {
		// Account length plus 2 goes into warningFlags as an unsigned byte, counting the account
		// characters and the 2-byte suffix word added below; a 10-character account gives 12. A
		// null account throws NullPointerException here, before any parameter is added.
		this.warningFlags.setJNSNumberWith(account.length()+2, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		// The buffer is sized by String.length(), which counts chars, and the same count is passed
		// as the parameter length.
		this._account = new JNSNumber(new byte[account.length()], FORMAT.FM_FIXED_STRING);
		this.addParameterWithName("account", _account, FORMAT.FM_FIXED_STRING, account.length());
		
		this.account = account;
		this._account.setJNSNumberWith(this.account, FORMAT.FM_FIXED_STRING);
		
		JNSNumber account_tmp = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		account_tmp.setJNSNumberWith(FIXED_STRING_SIZE, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("accountSuffix", account_tmp, FORMAT.FM_WORD, 2);
	}	
	
	public String getSubno() {
		return subno;
	}	
	public void setSubno(String subno) {
		
		JNSNumber subnoSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		// The size word counts the subno characters plus the 2-byte suffix, so "01" gives 4; it is
		// registered before the text so that it comes first.
		subnoSize.setJNSNumberWith(subno.length() + 2, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("subnoSize", subnoSize, FORMAT.FM_WORD, 2);
		
		this._subno = new JNSNumber(new byte[subno.length()], FORMAT.FM_FIXED_STRING);
		this.addParameterWithName("subno", _subno, FORMAT.FM_FIXED_STRING, subno.length());
		
		this.subno = subno;
		this._subno.setJNSNumberWith(this.subno, FORMAT.FM_FIXED_STRING);
		
		JNSNumber subno_tmp = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		subno_tmp.setJNSNumberWith(FIXED_STRING_SIZE, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("subnoSuffix", subno_tmp, FORMAT.FM_WORD, 2);
	}	
	
	public String getTradetp() {
		return tradetp;
	}	
	public void setTradetp(String tradetp) {
		JNSNumber tradetpSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		// Same size, text and suffix layout as setSubno; a 3-character value gives a size word of
		// 5.
		tradetpSize.setJNSNumberWith(tradetp.length() + 2, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("tradetpSize", tradetpSize, FORMAT.FM_WORD, 2);
		
		this._tradetp = new JNSNumber(new byte[tradetp.length()], FORMAT.FM_FIXED_STRING);
		this.addParameterWithName("tradetp", _tradetp, FORMAT.FM_FIXED_STRING, tradetp.length());
		
		this.tradetp = tradetp;
		this._tradetp.setJNSNumberWith(this.tradetp, FORMAT.FM_FIXED_STRING);
		
		JNSNumber tradetp_tmp = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		tradetp_tmp.setJNSNumberWith(FIXED_STRING_SIZE, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("tradetpSuffix", tradetp_tmp, FORMAT.FM_WORD, 2);
	}
	
	public String getTransactioncd() {
		return transactioncd;
	}	
	public void setTransactioncd(String transactioncd) {
		JNSNumber transactioncdSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		// Same size, text and suffix layout as the other text setters.
		transactioncdSize.setJNSNumberWith(transactioncd.length() + 2, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("transactioncdSize", transactioncdSize, FORMAT.FM_WORD, 2);
		
		this._transactioncd = new JNSNumber(new byte[transactioncd.length()], FORMAT.FM_FIXED_STRING);
		this.addParameterWithName("transactioncd", _transactioncd, FORMAT.FM_FIXED_STRING, transactioncd.length());
		
		this.transactioncd = transactioncd;
		this._transactioncd.setJNSNumberWith(this.transactioncd, FORMAT.FM_FIXED_STRING);
		
		JNSNumber transactioncd_tmp = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		transactioncd_tmp.setJNSNumberWith(FIXED_STRING_SIZE, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("transactioncdSuffix", transactioncd_tmp, FORMAT.FM_WORD, 2);
	}	
	
	public double getAmount() {
		return amount;
	}	
	public void setAmount(double amount) {
		
		// No size or suffix word surrounds the amount; only the 8 raw bytes are registered.
		this._amount = new JNSNumber(new byte[DOUBLE_SIZE], FORMAT.FM_BYTE_ARRAY);
		
		byte[] doubleByte = new byte[DOUBLE_SIZE];
		ByteBuffer buf = ByteBuffer.wrap(doubleByte);
		// ByteBuffer writes big-endian by default, so 1.0 becomes 3F F0 followed by six zero
		// bytes.
		buf.putDouble(amount);
		
		_amount.setJNSNumberWith(doubleByte, FORMAT.FM_BYTE_ARRAY);
		this.addParameterWithName("amount", _amount, FORMAT.FM_BYTE_ARRAY, DOUBLE_SIZE);
		this.amount = amount;
	}
	
	public int getSeqno() {
		return seqno;
	}	
	public void setSeqno(int seqno) {
		// Four bytes in FM_LONG with no size or suffix word around them.
		this._seqno = new JNSNumber(new byte[4], FORMAT.FM_LONG);
		this._seqno.setJNSNumberWith(seqno, FORMAT.FM_LONG);
		this.addParameterWithName("seqno", _seqno, FORMAT.FM_LONG, 4);	
		this.seqno = seqno;
	}	
	
	public String getBankcd() {
		return bankcd;
	}	
	public void setBankcd(String bankcd) {
		JNSNumber bankCodeSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		bankCodeSize.setJNSNumberWith(bankcd.length() + 2, JNSNumber.FORMAT.FM_WORD);
		// The size parameter is named bankcdSize but the text parameter bankCode, so anything
		// looking them up by name must use these exact spellings.
		this.addParameterWithName("bankcdSize", bankCodeSize, FORMAT.FM_WORD, 2);
		
		this._bankcd = new JNSNumber(new byte[bankcd.length()], FORMAT.FM_FIXED_STRING);
		this.addParameterWithName("bankCode", _bankcd, FORMAT.FM_FIXED_STRING, bankcd.length());
		
		this.bankcd = bankcd;
		this._bankcd.setJNSNumberWith(this.bankcd, FORMAT.FM_FIXED_STRING);
		
		JNSNumber bankcd_tmp = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		bankcd_tmp.setJNSNumberWith(FIXED_STRING_SIZE, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("bankcdSuffix", bankcd_tmp, FORMAT.FM_WORD, 2);
	}	
	
	public String getRemarks() {
		return remarks;
	}	
	public void setRemarks(String remarks) {
		JNSNumber remarksSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		// Same size, text and suffix layout; an empty remark still sends a size word of 2 and the
		// suffix.
		remarksSize.setJNSNumberWith(remarks.length() + 2, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("remarksSize", remarksSize, FORMAT.FM_WORD, 2);
		
		this._remarks = new JNSNumber(new byte[remarks.length()], FORMAT.FM_FIXED_STRING);
		this.addParameterWithName("remarks", _remarks, FORMAT.FM_FIXED_STRING, remarks.length());
		
		this.remarks = remarks;
		this._remarks.setJNSNumberWith(this.remarks, FORMAT.FM_FIXED_STRING);
		
		JNSNumber remarks_tmp = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		remarks_tmp.setJNSNumberWith(FIXED_STRING_SIZE, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("remarksSuffix", remarks_tmp, FORMAT.FM_WORD, 2);
	}	
	
	public String getSvctype() {
		return svctype;
	}	
	public void setSvctype(String svctype) {
		JNSNumber svctypeSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		// Same size, text and suffix layout as the other text setters.
		svctypeSize.setJNSNumberWith(svctype.length() + 2, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("svctypeSize", svctypeSize, FORMAT.FM_WORD, 2);
		
		this._svctype = new JNSNumber(new byte[svctype.length()], FORMAT.FM_FIXED_STRING);
		this.addParameterWithName("svctype", _svctype, FORMAT.FM_FIXED_STRING, svctype.length());
		
		this.svctype = svctype;
		this._svctype.setJNSNumberWith(this.svctype, FORMAT.FM_FIXED_STRING);
		
		JNSNumber svctype_tmp = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		svctype_tmp.setJNSNumberWith(FIXED_STRING_SIZE, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("svctypeSuffix", svctype_tmp, FORMAT.FM_WORD, 2);
	}	
	
	// 패킷 헤더 부분 중 windowID를 특정 값으로 초기화 설정하는 함수
	public void setWindowID(int windowID) {
		// Replaces the 5181 that the constructor puts in windowID.
		this.header.windowID.setJNSNumberWith(windowID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
	}
	
	// 패킷 헤더 부분 중 requestKey를 특정 값으로 설정하는 함수
	public void setRequestKey(int requestKey) {
		// The constructor leaves requestKey alone, so in this class only this method sets it.
		this.header.requestKey.setJNSNumberWith(requestKey, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
	}
	
}
