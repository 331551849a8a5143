/*
 * Builds the 910019 request. The constructor sets the header's process, service, window and
 * control-index values, and setLog adds the only body parameter shown here, a two-byte word
 * holding zero.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.DSO;

public class DSO910019_SEND extends DSO {
    
    /** the account */
    public JNSNumber _account;
    public String account;
    /** the subno */
    public JNSNumber _subno;
    public String subno;

    private final static int PROCESS_ID = 910;
    private final static int SERVICE_ID = 19;
    private final static int WINDOW_ID_SIZE = 5181;
    private final static int CONTROL_INDEX_SIZE = 0;
    private final static int REQUEST_KEY = 56;
    /**
     * 建構子
     */
    public DSO910019_SEND() {
        
		this.header.processID.setJNSNumberWith(PROCESS_ID,FORMAT.FM_UNSIGNED_WORD);
		this.header.serviceID.setJNSNumberWith(SERVICE_ID,FORMAT.FM_UNSIGNED_WORD);
		this.header.windowID.setJNSNumberWith(WINDOW_ID_SIZE,FORMAT.FM_UNSIGNED_WORD);
		this.header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE,FORMAT.FM_UNSIGNED_BYTE);
    }
    
    public void setLog() {
            
	    // Warning flags are set to 0 as part of building the body, and the logend word added after
	    // them also holds 0.
	    this.warningFlags.setJNSNumberWith(0, FORMAT.FM_UNSIGNED_BYTE);
	    JNSNumber _logend = new JNSNumber(new byte[2], FORMAT.FM_WORD);
	    _logend.setJNSNumberWith(0, FORMAT.FM_WORD);
	    this.addParameterWithName("logend", _logend, FORMAT.FM_WORD, 2);
        
    }
}
