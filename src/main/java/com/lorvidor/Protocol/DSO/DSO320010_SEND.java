/*
 * Builds a request packet whose header carries fixed process, service, window and control values.
 * Its body parameters are passed to addParameterWithName as each setter runs. The constructor
 * registers one-byte serial and functionID parameters, and setStkCode, setiDate, setIReadCount,
 * setStatus and setErrorCode each add more parameters when called. setStatus also overwrites
 * functionID with 1.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

public class DSO320010_SEND extends JPacket {

	public static final int PROCESS_ID = 320;

	public static final int SERVICE_ID = 10;

	/**
	 * Width in bytes used for both the ireadcount and idate parameters.
	 */
	private static final int IREAD_COUNT_SIZE = 4;

	private static final int WINDOW_ID = 5181;

	private static final int CONTROL_INDEX = 0;

	private int idate;

	private JNSNumber _idate;

	private static final String PARAM_IDATE_TYPE = "idate";

	private JNSNumber _stkcode;

	private JNSNumber _status;

	private static final String PARAM_STKCODE_TYPE = "stkcode";

	public JNSNumber errorCode;

	private JNSNumber _ireadcount;

	private String ireadcount;

	private String stkcode;

	private String status;

	private static final String PARAM_IREAD_COUNT = "ireadcount";

	public DSO320010_SEND() {
		initPacketHeader();
		header.processID.setJNSNumberWith(PROCESS_ID,
				JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(SERVICE_ID,
				JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.windowID.setJNSNumberWith(WINDOW_ID,
				JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.controlIndex.setJNSNumberWith(CONTROL_INDEX,
				JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		// serial and functionID are one-byte parameters registered below. errorCode is created
		// here but is only registered by setErrorCode.
		serial = new JNSNumber(new byte[1],
				JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		functionID = new JNSNumber(new byte[1],
				JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		errorCode = new JNSNumber(new byte[1],
				JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		addParameterWithName("serial_DSO", serial,
				JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
		addParameterWithName("functionID_DSO", functionID,
				JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);

	}

	/**
	 * Registers three parameters: a 2-byte word holding the code length plus 2, the code itself,
	 * and a second 2-byte word set to 32. A 6-character code gives a first word of 8.
	 */
	public void setStkCode(String stkcode) {
		JNSNumber nTemp;
		nTemp = new JNSNumber(new byte[2],
				JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		addParameterWithName("temp1", nTemp,
				JNSNumber.FORMAT.FM_UNSIGNED_WORD, 2);
		nTemp.setJNSNumberWith(stkcode.length() + 2,
				JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		_stkcode = new JNSNumber(new byte[stkcode.length()],
				JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName(PARAM_STKCODE_TYPE, _stkcode,
				JNSNumber.FORMAT.FM_FIXED_STRING, stkcode.length());
		this.stkcode = stkcode;
		_stkcode.setJNSNumberWith(this.stkcode,
				JNSNumber.FORMAT.FM_FIXED_STRING);

		nTemp = new JNSNumber(new byte[2],
				JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		addParameterWithName("temp2", nTemp,
				JNSNumber.FORMAT.FM_UNSIGNED_WORD, 2);
		int nTemp2 = 32;
		// Splits 32 big-endian into a high byte of 0 and a low byte of 32 and passes them as raw
		// bytes to the word parameter.
		byte[] tempData = { (byte) (nTemp2 >>> 8), (byte) nTemp2 };
		nTemp.setJNSNumberWith(tempData, JNSNumber.FORMAT.FM_UNSIGNED_WORD);

	}

	public void setiDate(int idate) {

		_idate = new JNSNumber(new byte[IREAD_COUNT_SIZE],
				JNSNumber.FORMAT.FM_UNSIGNED_LONG);
		this.addParameterWithName(PARAM_IDATE_TYPE, _idate,
				JNSNumber.FORMAT.FM_UNSIGNED_LONG, IREAD_COUNT_SIZE);
		this.idate = idate;
		_idate.setJNSNumberWith(this.idate,
				JNSNumber.FORMAT.FM_UNSIGNED_LONG);

	}

	public void setIReadCount(String readCount) {
		_ireadcount = new JNSNumber(new byte[IREAD_COUNT_SIZE],
				JNSNumber.FORMAT.FM_UNSIGNED_LONG);
		this.addParameterWithName(PARAM_IREAD_COUNT, _ireadcount,
				JNSNumber.FORMAT.FM_UNSIGNED_LONG, IREAD_COUNT_SIZE);
		this.ireadcount = readCount;
		// Integer.parseInt throws NumberFormatException for text that is not a decimal int. By
		// then the parameter is already registered but not yet set. A valid result is widened to
		// long for the 4-byte field.
		_ireadcount.setJNSNumberWith((long) Integer.parseInt(ireadcount),
				JNSNumber.FORMAT.FM_UNSIGNED_LONG);
	}

	@Override
	public void setFunctionId(int functionIdPara) {
		int functionID = functionIdPara;
		this.functionID.setJNSNumberWith(functionID,
				JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
	}

	/**
	 * Uses the same length-plus-2 prefix as setStkCode. It then sets functionID to 1, which
	 * replaces any value from an earlier setFunctionId call.
	 */
	public void setStatus(String statusPara) {
		JNSNumber nTemp;
		int nSizeString = statusPara.length();
		nTemp = new JNSNumber(2, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		addParameterWithName("statusSize", nTemp,
				JNSNumber.FORMAT.FM_UNSIGNED_WORD, 2);
		nTemp.setJNSNumberWith(nSizeString + 2,
				JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		_status = new JNSNumber(nSizeString,
				JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("status", _status,
				JNSNumber.FORMAT.FM_FIXED_STRING, nSizeString);
		this.status = statusPara;
		_status.setJNSNumberWith(this.status,
				JNSNumber.FORMAT.FM_FIXED_STRING);
		this.functionID.setJNSNumberWith(0x01,
				JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
	}

	@Override
	public void setErrorCode() {

		this.addParameterWithName("errorCode_DSO", errorCode,
				JNSNumber.FORMAT.FM_UNSIGNED_WORD, 2);
		int errorCodeInt = 0x20;
		this.errorCode.setJNSNumberWith(errorCodeInt,
				JNSNumber.FORMAT.FM_UNSIGNED_WORD);
	}
}
