package com.lorvidor.Util;

import org.apache.commons.codec.digest.UnixCrypt;

/**
 * Traditional Unix DES crypt(3), used to check the OTP card PIN against the value of the login
 * reply. Only the first two characters of salt count (the caller passes a third, NUL one).
 */
public class Crypt {

	public static String crypt(String salt, String original) {
		return UnixCrypt.crypt(original, salt.substring(0, 2));
	}
}
