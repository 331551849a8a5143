/*
 * Builds the request for process 920, service 19, with two fields, account and subno. It uses the
 * same scheme as the service 14 request: the constructor sets the header values, and the setters
 * store the plain value and pass JNSNumber parameters to addParameterWithName. The account's
 * length plus 2 goes into warningFlags, while subno gets its own size word, and each text is
 * followed by a suffix word of 32. The order of setter calls decides the order in which the
 * parameters reach addParameterWithName.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.DSO;

public class DSO920019_SEND extends DSO {
	
	// 패킷 헤더 초기 설정값
	private static final int PROCESS_ID = 920;
	private static final int SERVICE_ID = 19;
	private static final int WINDOW_ID_SIZE = 5181;
	private static final int CONTROL_INDEX_SIZE = 0;
	private static final int REQUEST_KEY = 56;
	
	public JNSNumber _account;
	
	// 실제 사용할 변수
	public String account;
	
	
	// 기본 생성자. 패킷 헤더 초기 설정
	public DSO920019_SEND ()
	{
		header.processID.setJNSNumberWith(PROCESS_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(SERVICE_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
	}

	public String getAccount() {
		return account;
	}
	
	public void setAccount(String account) {
		// For an 8-character account warningFlags becomes 10, counting the characters plus the
		// 2-byte suffix word. A null account throws here before anything is registered.
		this.warningFlags.setJNSNumberWith(account.length() + 2, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		this._account = new JNSNumber(new byte[account.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		this.addParameterWithName("account", _account, JNSNumber.FORMAT.FM_FIXED_STRING, account.length());
		
		this.account = account;
		this._account.setJNSNumberWith(this.account, JNSNumber.FORMAT.FM_FIXED_STRING);
		
		
		JNSNumber account_tmp = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		// The literal 32 equals FIXED_STRING_SIZE in the service 14 request.
		account_tmp.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("accountSuffix", account_tmp, FORMAT.FM_WORD, 2);
	}
	
	// 패킷 헤더 부분 중 windowID를 특정 값으로 초기화 설정하는 함수
	public void setWindowID(int windowID) {
		// Overrides the 5181 that the constructor puts in windowID.
		this.header.windowID.setJNSNumberWith(windowID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
	}
	
	// 패킷 헤더 부분 중 requestKey를 특정 값으로 설정하는 함수
	public void setRequestKey(int requestKey) {
		this.header.requestKey.setJNSNumberWith(requestKey, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
	}
	
	public JNSNumber _subno;
	
	public String subno;
	
	public String getSubno() {
		return subno;
	}
	
	public void setSubno(String subno) {
		JNSNumber subnoSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		// The size word is subno length plus 2, so a 3-character subno gives 5, covering the text
		// and the suffix word.
		subnoSize.setJNSNumberWith(subno.length() + 2, JNSNumber.FORMAT.FM_WORD);
		
		this.addParameterWithName("subnoSize", subnoSize, JNSNumber.FORMAT.FM_WORD, 2);
		
		this._subno = new JNSNumber(new byte[subno.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		this.addParameterWithName("subno", _subno, JNSNumber.FORMAT.FM_FIXED_STRING, subno.length());
		
		this.subno = subno;
		this._subno.setJNSNumberWith(this.subno, JNSNumber.FORMAT.FM_FIXED_STRING);
		
		JNSNumber subno_tmp = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		subno_tmp.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("subnoSuffix", subno_tmp, FORMAT.FM_WORD, 2);
	}
		
}
