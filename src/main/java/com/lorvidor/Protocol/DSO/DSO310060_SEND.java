package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;

/**
 * Turnover ratio rank request (process 310, service 60): the most active request with another
 * service id, same setters and byte layout.
 */
public class DSO310060_SEND extends DSO310020_SEND {

	private static final int SERVICE_ID = 60;

	public DSO310060_SEND() {
		header.serviceID.setJNSNumberWith(SERVICE_ID, FORMAT.FM_UNSIGNED_WORD);
	}
}
