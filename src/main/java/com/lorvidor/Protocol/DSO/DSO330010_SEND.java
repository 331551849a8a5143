package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.DSO;

/**
 * Newly listed stocks request (process 330, service 10). After serial, functionID and the two zero
 * flag bytes, in setter call order: market type and read count as 4-byte ints, then on a next-page
 * request the status string of the previous reply.
 */
public class DSO330010_SEND extends DSO {

	private static final int PROCESS_ID = 330;
	private static final int SERVICE_ID = 10;
	private static final int WINDOW_ID = 5181;
	private static final int CONTROL_INDEX = 0;

	public DSO330010_SEND() {
		header.processID.setJNSNumberWith(PROCESS_ID, FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(SERVICE_ID, FORMAT.FM_UNSIGNED_WORD);
		header.windowID.setJNSNumberWith(WINDOW_ID, FORMAT.FM_UNSIGNED_WORD);
		header.controlIndex.setJNSNumberWith(CONTROL_INDEX, FORMAT.FM_UNSIGNED_BYTE);
	}

	public void setMarketType(int marketType) {
		setInt(marketType, "marketType");
	}

	public void setIreadCount(int ireadCount) {
		setInt(ireadCount, "ireadcount");
	}

	public void setStatus(String status) {
		setString(status, "status");
	}
}
