/*
 * Builds the gate file-list request. The constructor fixes the header ids and typeID and registers
 * three fixed-string body fields, which the setters then fill.
 */
package com.lorvidor.Protocol.CNV;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JCNV;

/**
 * Request for the gate's file list (processID 0xFFF2, typeID 0x70), answered by JCNV7FF270. Body
 * after typeID and errorCode: media type (2), company code (3) and language (1), each a fixed-width
 * ASCII field padded with spaces.
 */
public class JCNVFFF270 extends JCNV {
	/**
	 * The packet body comes from the JNSNumber fields registered in the constructor; these strings
	 * only keep the last value set.
	 */
	private String maeche;
	private String company;
	private String language;

	private JNSNumber _maeche;
	private JNSNumber _company;
	private JNSNumber _language;

	public JCNVFFF270() {
		// Header ids and typeID are fixed here, so a caller sets only the three body fields.
		header.processID.setJNSNumberWith(Integer.valueOf(0xFFF2), JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(Integer.valueOf(0), JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		typeID.setJNSNumberWith(new byte[]{0x70}, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

		_maeche = new JNSNumber("", JNSNumber.FORMAT.FM_FIXED_STRING);
		_company = new JNSNumber("", JNSNumber.FORMAT.FM_FIXED_STRING);
		_language = new JNSNumber("", JNSNumber.FORMAT.FM_FIXED_STRING);

		// Registration order sets the order of the fields in the body, so these three calls must
		// stay in this order.
		addParameterWithName("maeche_JCNVFFF270", _maeche, JNSNumber.FORMAT.FM_FIXED_STRING, 2);
		addParameterWithName("company_JCNVFFF270", _company, JNSNumber.FORMAT.FM_FIXED_STRING, 3);
		addParameterWithName("language_JCNVFFF270", _language, JNSNumber.FORMAT.FM_FIXED_STRING, 1);
	}

	/**
	 * Each setter updates both the plain copy and its registered JNSNumber, formatted as a fixed
	 * string at the width given at registration.
	 */
	public void setMaeche(String maeche) {
		this.maeche = maeche;
		_maeche.setJNSNumberWith(this.maeche, JNSNumber.FORMAT.FM_FIXED_STRING);
	}

	public void setCompany(String company) {
		this.company = company;
		_company.setJNSNumberWith(this.company, JNSNumber.FORMAT.FM_FIXED_STRING);
	}

	public void setLanguage(String language) {
		this.language = language;
		_language.setJNSNumberWith(this.language, JNSNumber.FORMAT.FM_FIXED_STRING);
	}
}
