package com.lorvidor.Protocol.CNV;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JCNV;

/**
 * OTP check result sent after the card dialog (processID 0x7FF2, typeID 0x13). Body after typeID
 * and errorCode: processSeparator (1, 'I' passed / 'E' failed), dataSeparator (1) and the user id
 * (15), fixed-width ASCII padded with spaces. Answered by JCNV7FF213_RECV.
 */
public class JCNV7FF213_SEND extends JCNV {
	private JNSNumber _processSeparator;
	private JNSNumber _dataSeparator;
	private JNSNumber _data;

	public JCNV7FF213_SEND() {
		header.processID.setJNSNumberWith(Integer.valueOf(0x7FF2), JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(Integer.valueOf(0), JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		typeID.setJNSNumberWith(new byte[]{0x13}, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

		_processSeparator = new JNSNumber("", JNSNumber.FORMAT.FM_FIXED_STRING);
		_dataSeparator = new JNSNumber("", JNSNumber.FORMAT.FM_FIXED_STRING);
		_data = new JNSNumber("", JNSNumber.FORMAT.FM_FIXED_STRING);

		addParameterWithName("processSeparator_JCNV7FF213", _processSeparator, JNSNumber.FORMAT.FM_FIXED_STRING, 1);
		addParameterWithName("dataSeparator_JCNV7FF213", _dataSeparator, JNSNumber.FORMAT.FM_FIXED_STRING, 1);
		addParameterWithName("data_JCNV7FF213", _data, JNSNumber.FORMAT.FM_FIXED_STRING, 15);
	}

	public void setProcessSeparator(char processSeparator) {
		_processSeparator.setJNSNumberWith(String.valueOf(processSeparator), JNSNumber.FORMAT.FM_FIXED_STRING);
	}

	public void setDataSeparator(char dataSeparator) {
		_dataSeparator.setJNSNumberWith(String.valueOf(dataSeparator), JNSNumber.FORMAT.FM_FIXED_STRING);
	}

	public void setData(String data) {
		_data.setJNSNumberWith(data, JNSNumber.FORMAT.FM_FIXED_STRING);
	}
}
