package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;

/**
 * Estimated ceiling/floor request (process 301, service 3): the stock quote request with another
 * service id, so setStkcode writes the code the same way.
 */
public class DSO301003_SEND extends DSO301001_SEND {

	private static final int SERVICE_ID = 3;

	public DSO301003_SEND() {
		header.serviceID.setJNSNumberWith(SERVICE_ID, FORMAT.FM_UNSIGNED_WORD);
	}
}
