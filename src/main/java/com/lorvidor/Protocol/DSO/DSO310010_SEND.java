package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.DSO;

/**
 * Top movers request (process 310, service 10). Parameters go out in setter call order:
 * marketType (first string, its length + 2 in errorFlags/warningFlags), cfType, fromDate, toDate
 * as request strings, the read count as a 4-byte int, then the status string of the previous page.
 */
public class DSO310010_SEND extends DSO {

	private static final int PROCESS_ID = 310;
	private static final int SERVICE_ID = 10;
	private static final int WINDOW_ID = 5181;
	private static final int CONTROL_INDEX = 0;

	public DSO310010_SEND() {
		header.processID.setJNSNumberWith(PROCESS_ID, FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(SERVICE_ID, FORMAT.FM_UNSIGNED_WORD);
		header.windowID.setJNSNumberWith(WINDOW_ID, FORMAT.FM_UNSIGNED_WORD);
		header.controlIndex.setJNSNumberWith(CONTROL_INDEX, FORMAT.FM_UNSIGNED_BYTE);
	}

	public void setMarketType(String marketType) {
		// The first string has no size word of its own: warningFlags holds its length + 2.
		warningFlags.setJNSNumberWith(marketType.length() + 2, FORMAT.FM_UNSIGNED_BYTE);
		addParameterWithName("marketType", new JNSNumber(marketType, FORMAT.FM_FIXED_STRING),
				FORMAT.FM_FIXED_STRING, marketType.length());
		addParameterWithName("marketTypeSuffix", new JNSNumber(32, FORMAT.FM_WORD), FORMAT.FM_WORD, 2);
	}

	public void setCfType(String cfType) {
		setString(cfType, "cfType");
	}

	public void setFromDate(String fromDate) {
		setString(fromDate, "fromDate");
	}

	public void setToDate(String toDate) {
		setString(toDate, "toDate");
	}

	public void setIReadCount(String iReadCount) {
		setInt(Integer.parseInt(iReadCount), "ireadcount");
	}

	public void setStatus(String status) {
		setString(status, "status");
	}
}
