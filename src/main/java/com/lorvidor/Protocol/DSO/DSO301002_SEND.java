/*
 * Builds the time-share detail request for process 301, service 2. The constructor sets the header
 * and registers one-byte serial and functionID parameters before any setter can add its own. Each
 * setter then creates a parameter, registers it and fills its value. Because setSCode,
 * setIReadCount and setStatus each register fresh parameters, the order in which callers invoke
 * them decides the order in which those parameters are added.
 */
package com.lorvidor.Protocol.DSO;

import android.text.TextUtils;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.JPacket;

/**
 * 分時明細
 */
public class DSO301002_SEND extends JPacket {

	public static final int PROCESS_ID = 301;
	public static final int SERVICE_ID = 0x02;
	private static final int WINDOW_ID = 5181;
	private static final int CONTROL_INDEX = 0;
	private static final int IREAD_COUNT_SIZE = 4;

	private static final String PARAM_SCODE_TYPE = "scode";
	private static final String PARAM_IREAD_COUNT = "ireadcount";

	private JNSNumber _IreadCount;
	private JNSNumber _sCode;
	private JNSNumber _status;

	private String sCode;
	private String mIReadCount;
	private String status;

	public DSO301002_SEND() {
		initPacketHeader();
		header.processID.setJNSNumberWith(PROCESS_ID,
				FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(SERVICE_ID,
				FORMAT.FM_UNSIGNED_WORD);
		header.windowID.setJNSNumberWith(WINDOW_ID,
				FORMAT.FM_UNSIGNED_WORD);
		header.controlIndex.setJNSNumberWith(CONTROL_INDEX,
				FORMAT.FM_UNSIGNED_BYTE);
		serial = new JNSNumber(new byte[1], FORMAT.FM_UNSIGNED_BYTE);
		functionID = new JNSNumber(new byte[1], FORMAT.FM_UNSIGNED_BYTE);
		addParameterWithName("serial_DSO", serial,
				FORMAT.FM_UNSIGNED_BYTE, 1);
		addParameterWithName("functionID_DSO", functionID,
				FORMAT.FM_UNSIGNED_BYTE, 1);
	}
	
	/**
	 * 設定股票檔案編號
	 */
	public void setSCode(String code) {
		JNSNumber temp = new JNSNumber(new byte[2], FORMAT.FM_UNSIGNED_WORD);
		addParameterWithName("temp1", temp, FORMAT.FM_UNSIGNED_WORD, 2);
		// The word before the code carries the code length plus 2, so "2330" gives 6.
		temp.setJNSNumberWith(code.length() + 2, FORMAT.FM_UNSIGNED_WORD);
		_sCode = new JNSNumber(new byte[code.length()], FORMAT.FM_FIXED_STRING);
		addParameterWithName(PARAM_SCODE_TYPE, _sCode, FORMAT.FM_FIXED_STRING,
				code.length());
		sCode = code;
		_sCode.setJNSNumberWith(sCode, FORMAT.FM_FIXED_STRING);
		JNSNumber temp2 = new JNSNumber(new byte[2], FORMAT.FM_UNSIGNED_WORD);
		addParameterWithName("temp2", temp2, FORMAT.FM_UNSIGNED_WORD, 2);
		// The trailing word is always set from the bytes 0x00, 0x20, whatever the code is.
		temp2.setJNSNumberWith(new byte[] { 0x00, 0x20 }, FORMAT.FM_UNSIGNED_WORD);
	}

	/**
	 * 設定下次點選股票的檢視值
	 */
	public void setIReadCount(String iReadCount) {
		_IreadCount = new JNSNumber(new byte[IREAD_COUNT_SIZE],
				FORMAT.FM_UNSIGNED_LONG);
		addParameterWithName(PARAM_IREAD_COUNT, _IreadCount,
				FORMAT.FM_UNSIGNED_LONG, IREAD_COUNT_SIZE);
		mIReadCount = iReadCount;
		// Integer.parseInt throws NumberFormatException on non-numeric text, and this happens
		// after the parameter has already been registered.
		_IreadCount.setJNSNumberWith((long) Integer.parseInt(mIReadCount),
				FORMAT.FM_UNSIGNED_LONG);
	}

	/**
	 * 設定最後一個active window
	 */
	public void setStatus(String status) {
		// A null or empty status adds nothing and leaves functionID untouched. Otherwise a 4-byte
		// status is added and functionID becomes 0x01, so "3" yields status 3 with functionID 1.
		if (TextUtils.isEmpty(status)) {
			return;
		}
		_status = new JNSNumber(4, FORMAT.FM_UNSIGNED_LONG);
		addParameterWithName("status", _status,
				FORMAT.FM_UNSIGNED_LONG, 4);
		this.status = status;
		_status.setJNSNumberWith(Integer.parseInt(this.status),
				FORMAT.FM_UNSIGNED_LONG);
		functionID.setJNSNumberWith(new byte[] { 0x01 }, FORMAT.FM_BYTE);
	}
}
