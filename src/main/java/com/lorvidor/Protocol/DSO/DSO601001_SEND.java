/*
 * Builds the request packet for process 601, service 1. The constructor initialises the header
 * with fixed process, service, window and control values, then registers two one-byte parameters,
 * serial and functionID. The setters pass named string, int and double values to JPacket's
 * setString, setInt and setDouble. setStatus copies the three paging values from a decoded
 * DSO601001_STATUS into the request.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

public class DSO601001_SEND extends JPacket
{	
	public static final int PROCESS_ID = 601;
	public static final int SERVICE_ID = 1;
	private static final int WINDOW_ID = 5181;
	private static final int CONTROL_INDEX = 0;
	
	public DSO601001_SEND()	
	{	
		super();
		
		// The header is initialised before any of its fields are written below.
		super.initPacketHeader();
		
		// The process, service and window IDs are written as unsigned words, while the control
		// index is a single unsigned byte.
		header.processID.setJNSNumberWith(PROCESS_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(SERVICE_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.windowID.setJNSNumberWith(WINDOW_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.controlIndex.setJNSNumberWith(CONTROL_INDEX, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		
		// Each one-byte buffer matches the length of 1 passed when the value is registered as a
		// parameter.
		serial = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		functionID = new JNSNumber(new byte[1],  JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		
		addParameterWithName("serial_DSO", serial, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
		addParameterWithName("functionID_DSO", functionID, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
	}
	
	public void setAccount(String account) {
		setString(account, "Account");
	}
	
	public void setSubno(String subno) {
		setString(subno, "Subno");
	}
	
	public void setPasswd(String pwd) {
		setString(pwd, "Pass");
		
	}
	public void setFromdate(String fromdate){
		setString(fromdate, "Fromdate");
	}
	
	public void setTodate(String todate){
		setString(todate, "Todate");
	}
	
	public void setType1(int type) {
		setInt(type, "Type1");
	}
	public void setType2(int type) {
		setInt(type, "Type2");
	}
	public void setType3(int type) {
		setInt(type, "Type3");
	}
	public void setIreadcount(int iread){
		setInt(iread, "IreadCount");
	}
	
	public void setStkCode(String stkcode){
		setString(stkcode, "stkcode");
	}
	
	public void setType(int type) {
		setInt(type, "Type");
	}
	/**
	 * The value is boxed, so the caller can pass a Double object straight through to setDouble.
	 */
	public void setTypePri(Double typepri) {
		setDouble(typepri, "typepri");
	}
	public void setMarkettype(int markettype) {
		setInt(markettype, "MarketType");
	}
	/**
	 * status must be non-null. Its nextdate, nextkey and listcnt are written under the keys
	 * NextDate, NextKey and ListCnt.
	 */
	public void setStatus(DSO601001_STATUS status) {
		
		setString(status.getNextdate(),"NextDate");
		setString(status.getNextkey(),"NextKey");
		setInt(status.getListcnt(),"ListCnt");
		
	}
	public void setNextDate(String date) {
		
		// This uses the lowercase key "nextdate", which is a different name from the "NextDate"
		// key written by setStatus.
		setString(date, "nextdate");
		
	}
	
}
