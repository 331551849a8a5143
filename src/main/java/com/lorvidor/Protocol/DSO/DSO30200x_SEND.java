package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.DSO;

/**
 * Daily (service 1) or weekly (service 2) price history request of a stock, process 302. In setter
 * call order: the stock code (first string, its length + 2 in errorFlags/warningFlags), the base
 * date (yyyyMMdd) as a request string, the read count as a 4-byte int, then on a next-page request
 * the status of the previous reply as a request string.
 */
public class DSO30200x_SEND extends DSO {

	private static final int PROCESS_ID = 302;
	private static final int WINDOW_ID = 5181;
	private static final int CONTROL_INDEX = 0;

	public DSO30200x_SEND(int serviceId) {
		header.processID.setJNSNumberWith(PROCESS_ID, FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(serviceId, FORMAT.FM_UNSIGNED_WORD);
		header.windowID.setJNSNumberWith(WINDOW_ID, FORMAT.FM_UNSIGNED_WORD);
		header.controlIndex.setJNSNumberWith(CONTROL_INDEX, FORMAT.FM_UNSIGNED_BYTE);
	}

	public void setShortCode(String shortCode) {
		// The first string has no size word of its own: warningFlags holds its length + 2.
		warningFlags.setJNSNumberWith(shortCode.length() + 2, FORMAT.FM_UNSIGNED_BYTE);
		addParameterWithName("shortCode", new JNSNumber(shortCode, FORMAT.FM_FIXED_STRING),
				FORMAT.FM_FIXED_STRING, shortCode.length());
		addParameterWithName("shortCodeSuffix", new JNSNumber(32, FORMAT.FM_WORD), FORMAT.FM_WORD, 2);
	}

	public void setBaseDate(String baseDate) {
		setString(baseDate, "baseDate");
	}

	public void setIReadCount(String iReadCount) {
		setInt(Integer.parseInt(iReadCount), "ireadcount");
	}

	public void setStatus(String status) {
		setString(status, "status");
	}
}
