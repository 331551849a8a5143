package com.lorvidor.Util;

import java.nio.charset.Charset;

public class Lib {

	/** The text of length bytes of data from offset, decoded as UTF-8. */
	public static String UTF8Decode(byte[] data, int offset, int length) {
		return new String(data, offset, length, Charset.forName("UTF-8"));
	}
}
