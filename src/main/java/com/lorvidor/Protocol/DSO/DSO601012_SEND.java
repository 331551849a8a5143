/*
 * Builds the outgoing request for process 601, service 12. The constructor sets header values and
 * then registers one-byte serial and function id parameters ahead of any field the setters add.
 * setNextKey also sets the function id to 1 before it writes the key. setRequestKey and
 * setWindowID adjust the header after construction.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

public class DSO601012_SEND extends JPacket {
	private static final int PROCESS_ID = 601;
	private static final int SERVICE_ID = 12;
	private static final int WINDOW_ID_SIZE = 5181;
	private static final int CONTROL_INDEX_SIZE = 0;

	public DSO601012_SEND() {
		// Runs before any header field is written below.
		initPacketHeader();
			header.processID.setJNSNumberWith(PROCESS_ID,JNSNumber.FORMAT.FM_UNSIGNED_WORD);
			header.serviceID.setJNSNumberWith(SERVICE_ID,JNSNumber.FORMAT.FM_UNSIGNED_WORD);
			header.windowID.setJNSNumberWith(WINDOW_ID_SIZE,JNSNumber.FORMAT.FM_UNSIGNED_WORD);
			header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE,JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
			
			serial = new JNSNumber(new byte[1],JNSNumber.FORMAT.FM_UNSIGNED_BYTE);//serial (Byte)
			functionID = new JNSNumber(new byte[1],JNSNumber.FORMAT.FM_UNSIGNED_BYTE);//functionID (Byte)
			
			// Registered in the constructor, so these two bytes are added before every parameter a
			// setter adds later.
			addParameterWithName("serial_DSO", serial, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
			addParameterWithName("functionID_DSO", functionID, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
	}

	public void setAccount(String value) {
         setString(value, "account");
	}

	public void setSubno(String value) {
        setString(value, "subno");
	}
	public void setPassword(String value) {
        setString(value, "pass");
	}
	public void setDate(String value) {
        setString(value, "date");
	}

	public void setStkcode(String value) {
        setString(value, "stkcode");
	}
	public void setType(int value) {
        setInt(value, "type");
	}
	public void setTypePri(Double value) {
        setDouble(value, "typepri");
	}

	public void setIreadcount(int value) {
        setInt(value, "ireadcount");
	}

	@Override
	public void setNextKey(String value){
		// A next-key request sets function id 1 before the key is written; plain requests keep the
		// unset function id byte.
		setFunctionId(1);
        setString(value, "nextkey");
	}
	
	public void setListcnt(int value) {
        setInt(value, "listcnt");
	}
	
	
	
	public void setRequestKey(int requestKey){
		header.requestKey.setJNSNumberWith(requestKey, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
	}
	
	public void setWindowID(int windowID){
		header.windowID.setJNSNumberWith(windowID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
	}

	
}
