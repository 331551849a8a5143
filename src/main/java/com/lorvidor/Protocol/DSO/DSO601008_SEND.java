/*
 * Builds the outgoing request for process 601, service 8. The constructor stamps fixed header
 * values, and the setters then append framed string parameters to the body. setAccount and
 * setSubno each register their parameters in a fixed order, so the order in which they are called
 * sets the body layout. setRequestKey and setWindowID overwrite header fields after construction.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

public class DSO601008_SEND extends DSO {

	private static final int PROCESS_ID = 601;
	private static final int SERVICE_ID = 8;
	/**
	 * Default window id; setWindowID replaces it on a given instance.
	 */
	private static final int WINDOW_ID_SIZE = 5181;
	private static final int CONTROL_INDEX_SIZE = 0;
	public String account;
	public String subno;
	public JNSNumber _account;
	public JNSNumber _subno;

	public DSO601008_SEND() {
		header.processID.setJNSNumberWith(PROCESS_ID,JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(SERVICE_ID,JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.windowID.setJNSNumberWith(WINDOW_ID_SIZE,JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE,JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String name) {
		// The warning-flags byte holds the account length plus 2, which equals the bytes this
		// method adds (the text and the two-byte suffix); for "AB12" it is 4 + 2 = 6. A null name
		// throws NullPointerException here, before anything is registered.
		warningFlags.setJNSNumberWith(name.length()+2, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

		// The buffer is sized from the string's char count, and the same count is the registered
		// parameter length.
		_account = new JNSNumber(new byte[name.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
 		
            addParameterWithName("account", _account, JNSNumber.FORMAT.FM_FIXED_STRING, name.length());
            account = name;
            _account.setJNSNumberWith(account, JNSNumber.FORMAT.FM_FIXED_STRING);;
      
    	// A two-byte word with the value 32 follows the account text.
    	JNSNumber accountSuffix = new JNSNumber(new byte[2],JNSNumber.FORMAT.FM_WORD);
    	accountSuffix.setJNSNumberWith(32,JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("accountSuffix", accountSuffix, JNSNumber.FORMAT.FM_WORD, 2);
	}

	public String getSubno() {
		return subno;
	}

	public void setSubno(String _subno) {
		// Unlike the account, subno carries its own two-byte length word ahead of the text, set to
		// length plus 2; "01" gives subnoSize 4, then two text bytes, then the two-byte suffix 32.
		JNSNumber size = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		
		size.setJNSNumberWith(_subno.length()+2, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("subnoSize", size, JNSNumber.FORMAT.FM_WORD,
				2);
		this._subno = new JNSNumber(new byte[_subno.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		
		addParameterWithName("subno", this._subno,
				JNSNumber.FORMAT.FM_FIXED_STRING, _subno.length());
		this.subno = _subno;
		this._subno.setJNSNumberWith(_subno, JNSNumber.FORMAT.FM_FIXED_STRING);
		
    	JNSNumber subnoSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
    	subnoSuffix.setJNSNumberWith(32,JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("subnoSuffix", subnoSuffix, JNSNumber.FORMAT.FM_WORD, 2);
	}
	
	public void setRequestKey(int requestKey){
		header.requestKey.setJNSNumberWith(requestKey, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
	}
	
	public void setWindowID(int windowID){
		header.windowID.setJNSNumberWith(windowID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
	}
	
	public void setStatus(String value){
        setString(value, "status");
	}
	 

}
