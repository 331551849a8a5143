/*
 * Holds app-wide status: lists of key/value maps for issues, accounts and business, an encryption
 * map, the selected issue code, a WWAN flag and a language. shared() lazily creates one instance
 * with double-checked locking on a volatile field, while the public constructor still allows
 * separate instances.
 */
package com.lorvidor.Protocol.Core;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("unused")
public class JStatus {

	public java.util.ArrayList<HashMap<String, Object>> issues;
	public java.util.ArrayList<HashMap<String, Object>> accounts;
	public java.util.ArrayList<HashMap<String, Object>> business;

	public HashMap<String, Object> encryptDSS;

	public String selectedIssues;
	public Boolean usingWWAN;
	public String language;

	// ---------------------------------------------------------------------------------
	static volatile JStatus __statusInstance = null;

	public static JStatus shared() {
		if (__statusInstance == null) {
			synchronized (JStatus.class) {
				if (__statusInstance == null) {
					__statusInstance = new JStatus();
				}
			}
		}
		return __statusInstance;
	}

	public JStatus() {
		super();
		issues = new ArrayList<HashMap<String, Object>>();
		accounts = new ArrayList<HashMap<String, Object>>();
		business = new ArrayList<HashMap<String, Object>>();
		encryptDSS = new HashMap<String, Object>();
		selectedIssues = "";
		usingWWAN = true;
	}

	// ---------------------------------------------------------------------------------
	public void loggingAcountStatus() {
	}

	// ---------------------------------------------------------------------------------
	public HashMap<String, Object> issuesFromCode(String issuesCode) {
		if (issuesCode == null) {
			return null;
		}
		HashMap<String, Object> map;
		// Searches the shared instance's issues rather than this instance's and returns the first
		// map whose CODE entry equals the given code. Every map must hold a CODE entry, or a
		// NullPointerException is thrown.
		for (int i = 0; i < shared().issues.size(); i++) {
			map = shared().issues.get(i);
			Object code = map.get("CODE");
			if (code.equals(issuesCode)) {
				return map;
			}
		}
		return null;
	}

}
