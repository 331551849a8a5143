package com.lorvidor.Util;

import com.lorvidor.Protocol.DSO.JSYS7FF8_SEND;

import java.util.Locale;

public class AppConfig {
	private static volatile AppConfig instance;

	public int langId = 0;
	
	private JSYS7FF8_SEND jsys7FF8_sendDSO;

	/**
	 * Created lazily on the first call. The lock is taken only while instance is still null.
	 */
	public static AppConfig sharedInstance() {
		if (instance == null) {
			synchronized (AppConfig.class) {
				if (instance == null) {
					instance = new AppConfig();
				}
			}
		}
		return instance;
	}

	public int resolveLangId() {
		int langId = this.langId;
		// kLang_System and langId both start at 0, so by default the device locale decides. Any
		// locale other than en, vi or ko falls back to Vietnamese.
		if (langId == Constant.kLang_System) {
			Locale locale = Locale.getDefault();
			if (locale.getLanguage().startsWith("en")) {
				langId = Constant.kLang_EN;
			} else if (locale.getLanguage().startsWith("vi")) {
				langId = Constant.kLang_VN;
			} else if (locale.getLanguage().startsWith("ko")) {
				langId = Constant.kLang_KR;
			} else {
				langId = Constant.kLang_VN;
			}
		}
		return langId;
	}

	public void setJsys7FF8_sendDSO(JSYS7FF8_SEND jsys7ff8_sendDSO) {
		this.jsys7FF8_sendDSO = jsys7ff8_sendDSO;
	}

	public JSYS7FF8_SEND getJsys7FF8_sendDSO() {
		return jsys7FF8_sendDSO;
	}

}
