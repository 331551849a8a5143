/*
 * Builds the outgoing request for process 601, service id 1. The constructor fixes the header, and
 * each setter stores one named field through the inherited setString, setInt or setDouble.
 * setStatus copies paging values from a previously decoded status object, so a follow-up request
 * can continue a listing.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

public class DSO601011_SEND extends DSO{
	private static final int PROCESS_ID = 601;
	private static final int SERVICE_ID = 1;
	private static final int WINDOW_ID_SIZE = 5181;
	private static final int CONTROL_INDEX_SIZE = 0;

	public DSO601011_SEND() { 
		header.processID.setJNSNumberWith(PROCESS_ID,JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(SERVICE_ID,JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		// Default window id of 5181, the same as the other requests here.
		header.windowID.setJNSNumberWith(WINDOW_ID_SIZE,JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE,JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
	}
	
	public void setAccount(String value) {
         setString(value, "Account");
	}
	public void setSubno(String value) {
        setString(value, "Subno");
}
	public void setPasswd(String value) {
        setString(value, "Pass");
	}

	public void setFromdate(String value) {
        setString(value, "Fromdate");
	}
	public void setTodate(String value) {
        setString(value, "Todate");
	}
	
	public void setType1(int value) {
        setInt(value, "Type1");
	}
	
	public void setType2(int value) {
        setInt(value, "Type2");
	}

	public void setType3(int value) {
        setInt(value, "Type3");
	}
	
	public void setIreadcount(int value) {
        setInt(value, "IreadCount");
	}

	public void setStkCode(String value) {
        setString(value, "stkcode");
	}

	public void setType(int value) {
        setInt(value, "Type");
	}

	public void setTypePri(Double value) {
        setDouble(value, "typepri");
	}
	public void setMarkettype(int value) {
        setInt(value, "MarketType");
	}
	/**
	 * Copies next date, next key and list count into the NextDate, NextKey and ListCnt fields; a
	 * null status throws NullPointerException on the first getter.
	 */
	public void setStatus(DSO601001_STATUS status) {
		setString(status .getNextdate(),"NextDate");
		setString(status .getNextkey(), "NextKey");
		setInt(status .getListcnt(), "ListCnt");
	}
}
