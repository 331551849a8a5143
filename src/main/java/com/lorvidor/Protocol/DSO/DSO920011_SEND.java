/*
 * Builds the 920011 request. The constructor sets the header's process, service, window and
 * control-index values, and setAccount and setSubno add the body with addParameterWithName, so the
 * order the setters are called in decides the order their parameters are added. The account length
 * plus two goes into the warning-flags byte, while the subno length plus two is written as its own
 * word ahead of the subno. Each string is followed by a two-byte word holding 32.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.DSO;

public class DSO920011_SEND extends DSO {
    
    /** the account */
    public JNSNumber _account;
    public String account;
    /** the subno */
    public JNSNumber _subno;
    public String subno;

    private final static int PROCESS_ID = 920;
    private final static int SERVICE_ID = 11;
    private final static int WINDOW_ID_SIZE = 5181;
    private final static int CONTROL_INDEX_SIZE = 0;
    private final static int REQUEST_KEY = 56;
    /**
     * 建構子
     */
    public DSO920011_SEND() {
        
		this.header.processID.setJNSNumberWith(PROCESS_ID,FORMAT.FM_UNSIGNED_WORD);
		this.header.serviceID.setJNSNumberWith(SERVICE_ID,FORMAT.FM_UNSIGNED_WORD);
		this.header.windowID.setJNSNumberWith(WINDOW_ID_SIZE,FORMAT.FM_UNSIGNED_WORD);
		this.header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE,FORMAT.FM_UNSIGNED_BYTE);
    }
    
    /**
     * @return the account
     */
    public String getAccount() {
        return account;
    }

    /**
     * Set to the account.
     * @param account -
     */
    public void setAccount(String account) {
	// The warning-flags byte holds the account length plus two, so a 7-character account gives 9.
	// A null account throws NullPointerException here, before any parameter is added.
	this.warningFlags.setJNSNumberWith(account.length()+2, FORMAT.FM_UNSIGNED_BYTE);
        // The account parameter is registered first, and its value is written into the same
        // JNSNumber afterwards by the setJNSNumberWith call below.
        this._account = new JNSNumber(new byte[account.length()], FORMAT.FM_FIXED_STRING);
        this.addParameterWithName("account", this._account, FORMAT.FM_FIXED_STRING, account.length());
        this.account = account;
        this._account.setJNSNumberWith(this.account, FORMAT.FM_FIXED_STRING);
        JNSNumber _accountSuffix = new JNSNumber(new byte[2], FORMAT.FM_WORD);
        _accountSuffix.setJNSNumberWith(32, FORMAT.FM_WORD);
        this.addParameterWithName("accountSuffix", _accountSuffix, FORMAT.FM_WORD, 2);
        

    }

    /**
     * @return the subno
     */
    public String getSubno() {
        return subno;
    }

    /**
     * Set the subno.
     * @param subno 
     */
    public void setSubno(String subno) {
        JNSNumber _subnoSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
        // The size word is the subno length plus two, so "01" gives 4.
        _subnoSize.setJNSNumberWith(subno.length()+2, FORMAT.FM_WORD);
        this.addParameterWithName("subnoSize", _subnoSize, FORMAT.FM_WORD, 2);
        this._subno = new JNSNumber(new byte[subno.length()], FORMAT.FM_FIXED_STRING);
        this.addParameterWithName("subno", this._subno, FORMAT.FM_FIXED_STRING, subno.length());
        
        this.subno = subno;
        this._subno.setJNSNumberWith(this.subno, FORMAT.FM_FIXED_STRING);
        JNSNumber _subnoSuffix = new JNSNumber(new byte[2], FORMAT.FM_WORD);
        _subnoSuffix.setJNSNumberWith(32, FORMAT.FM_WORD);
        this.addParameterWithName("subnoSuffix", _subnoSuffix, FORMAT.FM_WORD, 2);
    }


    

    /**
     * Set the request key.
     * @param key
     */
    public void setRequestKey(int key) {
        this.header.requestKey.setJNSNumberWith(key,FORMAT.FM_UNSIGNED_WORD);
    }

    /**
     * Set to the windows ID.
     * @param windowID - the window ID
     */
    public void setWindowID(int windowID) {
        this.header.windowID.setJNSNumberWith(windowID,FORMAT.FM_UNSIGNED_WORD);
    }
}
