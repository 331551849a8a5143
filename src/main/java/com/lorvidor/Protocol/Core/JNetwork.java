package com.lorvidor.Protocol.Core;

/**
 * Login session values that the OTP check needs after the JCNV7FF220 reply: the login password,
 * the OTP card index and its crypt()ed PIN, and the user type. One shared instance, like JStatus.
 */
public class JNetwork {

	private static JNetwork instance;

	public String encryptPassword;
	public String securityIndex;
	public String securityPassword;
	public String userType;

	public static synchronized JNetwork shared() {
		if (instance == null) {
			instance = new JNetwork();
		}
		return instance;
	}
}
