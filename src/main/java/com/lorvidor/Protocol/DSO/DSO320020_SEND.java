package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.DSO;

/**
 * Foreigners buy/sell request (process 320, service 20). After serial, functionID and the two
 * zero flag bytes, every parameter is a 4-byte int in setter call order: market type, buy/sell type,
 * read count, then the status of the previous reply on a next-page request.
 */
public class DSO320020_SEND extends DSO {

	private static final int PROCESS_ID = 320;
	private static final int SERVICE_ID = 20;
	private static final int WINDOW_ID = 5181;
	private static final int CONTROL_INDEX = 0;

	public DSO320020_SEND() {
		header.processID.setJNSNumberWith(PROCESS_ID, FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(SERVICE_ID, FORMAT.FM_UNSIGNED_WORD);
		header.windowID.setJNSNumberWith(WINDOW_ID, FORMAT.FM_UNSIGNED_WORD);
		header.controlIndex.setJNSNumberWith(CONTROL_INDEX, FORMAT.FM_UNSIGNED_BYTE);
	}

	public void setMarketType(int marketType) {
		setInt(marketType, "marketType");
	}

	public void setBstype(int bstype) {
		setInt(bstype, "bstype");
	}

	public void setIreadCount(int ireadCount) {
		setInt(ireadCount, "ireadcount");
	}

	public void setStatus(int status) {
		setInt(status, "status");
	}
}
