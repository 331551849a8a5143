/*
 * Builds the request for process 601, service 60. The constructor initialises the header, stamps
 * its IDs and registers two one-byte parameters, `serial_DSO` and `functionID_DSO`. Because this
 * happens before any setter runs, those two bytes lead the body. Each setter then appends one
 * named string through the inherited `setString`, so account, sub-number and bank code appear in
 * whatever order the caller invokes them.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.JPacket;

/**
 * 
 * Direct Stock Order
 * 
 */
public class DSO601060_SEND extends JPacket {

    public static final int SERVICE_ID = 60;
	public static final int PROCESS_ID = 601;
	private static final int WINDOW_ID = 5181;
	private static final int CONTROL_INDEX = 0;
	
	public DSO601060_SEND() {
		
		super();
		
		// The header is initialised before its fields are set so that the ID values written next
		// are kept.
		initPacketHeader();     
		header.processID.setJNSNumberWith  	(PROCESS_ID, FORMAT.FM_UNSIGNED_WORD); 			// packet: process id
		header.serviceID.setJNSNumberWith  	(SERVICE_ID, FORMAT.FM_UNSIGNED_WORD); 			// packet: service id
		header.windowID.setJNSNumberWith  	(WINDOW_ID,  FORMAT.FM_UNSIGNED_WORD); 			// packet: window id
		header.controlIndex.setJNSNumberWith(CONTROL_INDEX, FORMAT.FM_UNSIGNED_BYTE); 		// packet: control index
		
		// DSO header: serial and function id, one byte each
        serial = new JNSNumber(new byte[1], FORMAT.FM_UNSIGNED_BYTE);
        functionID = new JNSNumber(new byte[1], FORMAT.FM_UNSIGNED_BYTE);
        // These are registered in the constructor, so every instance starts its body with these
        // two one-byte fields.
        addParameterWithName("serial_DSO", 	   serial					, FORMAT.FM_UNSIGNED_BYTE, 1);
        addParameterWithName("functionID_DSO", functionID				, FORMAT.FM_UNSIGNED_BYTE, 1);
	}
	
    public void setAccount (String account) {
    	setString (account,   "account"  );	
	}	

    public void setSubNo (String subno) {
    	setString (subno,  "subno"  );	
	}	

    public void setBankCd (String bankcd) {
    	// The value is registered under the name "bankCode", the same name `DSO601030_SEND` uses
    	// for its bank-code field.
    	setString (bankcd,  "bankCode"  );	
	}	
    
}
