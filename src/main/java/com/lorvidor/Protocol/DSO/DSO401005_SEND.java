package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

/**
 * Market board request, process 401, service 5. After the header, serial and function id (1 for
 * the next page), the fields follow in setter call order: market type as a 4-byte FM_LONG, then
 * language, index code and, for the next page, the status of the previous reply, each as a 2-byte
 * size (length + 2), the text and the word 0x0020.
 */
public class DSO401005_SEND extends JPacket {

	private static final int PROCESS_ID = 401;
	private static final int SERVICE_ID = 5;
	private static final int WINDOW_ID = 5181;
	private static final int CONTROL_INDEX = 0;

	public int marketType;
	public String langue;
	public String htsid;
	public String status;

	public DSO401005_SEND() {
		initPacketHeader();
		header.processID.setJNSNumberWith(PROCESS_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(SERVICE_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.windowID.setJNSNumberWith(WINDOW_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.controlIndex.setJNSNumberWith(CONTROL_INDEX, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

		serial = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		functionID = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		addParameterWithName("serial_DSO", serial, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
		addParameterWithName("functionID_DSO", functionID, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
	}

	public void setMarketType(int marketType) {
		this.marketType = marketType;
		setInt(marketType, "marketType");
	}

	public void setLangue(String langue) {
		this.langue = langue;
		setString(langue, "langue");
	}

	public void setHTSID(String htsid) {
		this.htsid = htsid;
		setString(htsid, "htsid");
	}

	public void setStatus(String status) {
		this.status = status;
		setString(status, "status");
	}
}
