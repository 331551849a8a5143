/*
 * Builds an outgoing request for process 920, service 25, carrying a sender and a receiver account
 * and sub number, an amount and remarks. The constructor fills the fixed header and registers the
 * one-byte serial and function ID as the first two parameters. Callers then supply each field
 * through a setter, which hands the value and a field name to the inherited setString or
 * setDouble.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

public class DSO920025_SEND extends JPacket
{
	public static final int PROCESS_ID = 920;
	public static final int SERVICE_ID = 25;
	
	private static final int WINDOW_ID    		= 5181;
	private static final int CONTROL_INDEX		= 0;
	
	public DSO920025_SEND() {
		// initPacketHeader must run first, because the next lines write into the header fields it
		// prepares.
		super.initPacketHeader();
		super.header.processID.setJNSNumberWith(PROCESS_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		super.header.serviceID.setJNSNumberWith(SERVICE_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		super.header.windowID.setJNSNumberWith(WINDOW_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		super.header.controlIndex.setJNSNumberWith(CONTROL_INDEX, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		
		super.serial = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		super.functionID = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		// errorCode is allocated here, but only serial and functionID are registered as parameters
		// below.
		super.errorCode = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		
		super.addParameterWithName("serial_DSO", serial,JNSNumber.FORMAT.FM_UNSIGNED_BYTE,1);
		super.addParameterWithName("functionID_DSO", functionID,JNSNumber.FORMAT.FM_UNSIGNED_BYTE,1);
	}
	
	public void setSndAccNo(String account){
		setString(account, "accountno");
	}
	
	public void setSndSubNo(String subno){
		setString(subno, "subno");
	}
	
	/**
	 * The sender and receiver setters differ only in the field name they pass.
	 */
	public void setRcvAccNo(String account){
		setString(account, "rcvaccountno");
	}
	
	public void setRcvSubNo(String subno){
		setString(subno, "rcvsubno");
	}
	
	public void setAmount(Double amount){
		setDouble(amount, "amount");
	}
	
	public void setRemarks(String remarks){
		setString(remarks, "remarks");
	}
}
