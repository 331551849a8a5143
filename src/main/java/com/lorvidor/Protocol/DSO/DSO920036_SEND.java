/*
 * Builds a request for process 920, service 36. It carries sender and receiver account and sub
 * numbers, a stock code, two int quantities and remarks. The header fields match the other 920
 * senders, and serial and function ID are registered first. Each setter passes its value with a
 * field name to the inherited setString or setInt.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

public class DSO920036_SEND extends JPacket
{
	public static final int PROCESS_ID = 920;
	public static final int SERVICE_ID = 36;
	
	private static final int WINDOW_ID    		= 5181;
	private static final int CONTROL_INDEX		= 0;
	
	public DSO920036_SEND() {
		super.initPacketHeader();
		super.header.processID.setJNSNumberWith(PROCESS_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		super.header.serviceID.setJNSNumberWith(SERVICE_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		super.header.windowID.setJNSNumberWith(WINDOW_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		super.header.controlIndex.setJNSNumberWith(CONTROL_INDEX, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		
		super.serial = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		super.functionID = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		// errorCode is created but not registered as a parameter, as in the other senders.
		super.errorCode = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		
		super.addParameterWithName("serial_DSO", serial,JNSNumber.FORMAT.FM_UNSIGNED_BYTE,1);
		super.addParameterWithName("functionID_DSO", functionID,JNSNumber.FORMAT.FM_UNSIGNED_BYTE,1);
	}
	
	/**
	 * The four account setters pass the same field names as their counterparts in DSO920025_SEND.
	 */
	public void setSndAccNo(String account){
		setString(account, "accountno");
	}
	
	public void setSndSubNo(String subno){
		setString(subno, "subno");
	}
	
	public void setRcvAccNo(String account){
		setString(account, "rcvaccountno");
	}
	
	public void setRcvSubNo(String subno){
		setString(subno, "rcvsubno");
	}
	
	public void setStkCode(String stkcode){
		setString(stkcode, "stkcode");
	}
	
	public void setQtty(int qtty){
		// Both quantities go through setInt as Java ints.
		setInt(qtty, "qtty");
	}
	
	public void setLmtQtty(int lmtqtty){
		setInt(lmtqtty, "lmtqtty");
	}
	
	public void setRemarks(String remarks){
		setString(remarks, "remarks");
	}
}
