/*
 * Builds a request for process 920, service 35, asking for history for an account and sub number
 * between fromtrddate and totrddate. It also carries a read count, a list count and a continuation
 * key. The header is fixed by the constructor, and serial and function ID are the first
 * parameters. The request key and window ID can be overwritten afterwards.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

public class DSO920035_SEND extends JPacket
{
	public static final int PROCESS_ID = 920;
	public static final int SERVICE_ID = 35;
	
	private static final int WINDOW_ID 		   = 5181;
	private static final int CONTROL_INDEX		= 0;
	
	public DSO920035_SEND() {
		super.initPacketHeader();
		super.header.processID.setJNSNumberWith(PROCESS_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		super.header.serviceID.setJNSNumberWith(SERVICE_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		super.header.windowID.setJNSNumberWith(WINDOW_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		super.header.controlIndex.setJNSNumberWith(CONTROL_INDEX, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		
		super.serial     = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		super.functionID = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		// Only serial and functionID are registered below; errorCode is allocated but not added as
		// a parameter.
		super.errorCode  = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		
		super.addParameterWithName("serial_DSO",     serial,     JNSNumber.FORMAT.FM_UNSIGNED_BYTE,1);
		super.addParameterWithName("functionID_DSO", functionID, JNSNumber.FORMAT.FM_UNSIGNED_BYTE,1);
	}
	
	public void setAccount(String account){
		setString(account, "account");
	}
	
	public void setSubno(String subno){
		setString(subno, "subno");
	}
	
	/**
	 * The date strings are passed through as given, with no format check in this class.
	 */
	public void setFromtrddate(String fromtrddate){
		setString(fromtrddate, "fromtrddate");
	}
	
	public void setTotrddate(String totrddate){
		setString(totrddate, "totrddate");
	}
	
	public void setIreadcount(int ireadcount){
		setInt(ireadcount, "ireadcount");
	}
	
	public void setListcnt(int listcnt){
		// Setting a list count also sets the function ID to 1, the same side effect as in
		// DSO920030_SEND.
		setFunctionId(1);
		setInt(listcnt, "listcnt");
	}
	
	@Override
	public void setNextKey(String nextkey) {
		setString(nextkey, "nextkey");
	}

	public void setRequestKey(int requestKey) {
		// The request key is written as an unsigned two-byte header word.
		super.header.requestKey.setJNSNumberWith(requestKey,JNSNumber.FORMAT.FM_UNSIGNED_WORD);
	}

	public void setWindowID(int windowID) {
		// This replaces the 5181 set in the constructor.
		super.header.windowID.setJNSNumberWith(windowID,JNSNumber.FORMAT.FM_UNSIGNED_WORD);
	}
}
