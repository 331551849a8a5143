/*
 * Builds the request packet for process 601, service 4, on top of DSO. The constructor writes
 * fixed header values. Each string setter creates fresh JNSNumber objects and registers three
 * named parameters: a 2-byte word holding the string length plus 2, the fixed-length string bytes,
 * and a 2-byte word suffix of 0x20. The int setters register one 4-byte FM_LONG value. The getters
 * return the last plain value given to the matching setter.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

public class DSO601004_SEND extends DSO {

	private static final int PROCESS_ID = 601;
	/**
	 * This is written into the header; REQUEST_KEY is not written here, and setRequestKey supplies
	 * the request key instead.
	 */
	private static final int SERVICE_ID = 4;
	private static final int REQUEST_KEY = 56;
	/**
	 * This value goes into the header windowID in the constructor, and setWindowID can replace it
	 * later.
	 */
	private static final int WINDOW_ID_SIZE = 5181;
	private static final int CONTROL_INDEX_SIZE = 0;

	/**
	 * Each JNSNumber and String pair is null until its setter runs. The String keeps the caller's
	 * value for the getter, while the JNSNumber is the registered encoded parameter.
	 */
	public JNSNumber _acntno;
	public String acntno;
	public JNSNumber _subno;
	public String subno;
	public JNSNumber _bankcd;
	public String bankcd;
	public JNSNumber _stkcode;
	public String stkcode;
	public JNSNumber _stktype;
	public String stktype;
	public JNSNumber _mkttype;
	public String mkttype;
	/**
	 * These have no JNSNumber field, because their setters build a local 4-byte value and register
	 * it directly.
	 */
	public int orderqtty;
	public int orderprice;
	public JNSNumber _margintp;
	public String margintp;

	public DSO601004_SEND() {
		super();
		
		header.processID.setJNSNumberWith(PROCESS_ID,JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(SERVICE_ID,JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.windowID.setJNSNumberWith(WINDOW_ID_SIZE,JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE,JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		
	}

	public String getAcntno() {
		return acntno;
	}

	/**
	 * acntno must be non-null. Unlike the other string setters, this one writes length + 2 as one
	 * unsigned byte into the inherited warningFlags field instead of registering a separate size
	 * word. For example, "ABC123" gives 8.
	 */
	public void setAcntno(String acntno) {

		warningFlags.setJNSNumberWith(acntno.length() + 2,JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

		// The fixed-string buffer is sized by acntno.length(), and the same length is passed at
		// registration.
		_acntno = new JNSNumber(new byte[acntno.length()],JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("acntno", _acntno,JNSNumber.FORMAT.FM_FIXED_STRING, acntno.length());

		this.acntno = acntno;
		_acntno.setJNSNumberWith(this.acntno, JNSNumber.FORMAT.FM_FIXED_STRING);
		
		// suffix
		JNSNumber warningFlags = new JNSNumber(new byte[2],JNSNumber.FORMAT.FM_WORD);
		// Every string field registered by this class ends with this same 0x20 word.
		warningFlags.setJNSNumberWith(0x20,JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("acntnoSuffix", warningFlags, JNSNumber.FORMAT.FM_WORD,2);

	}

	public String getSubno() {
		return subno;
	}

	/**
	 * subno must be non-null. For example, "01" registers a size word of 4, then 2 string bytes,
	 * then the 0x20 suffix, which is 6 bytes in all.
	 */
	public void setSubno(String subno) {

		JNSNumber subno_flags = new JNSNumber(new byte[2],JNSNumber.FORMAT.FM_WORD);
		subno_flags.setJNSNumberWith(subno.length() + 2,JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("subnoSize", subno_flags,JNSNumber.FORMAT.FM_WORD, 2);

		_subno = new JNSNumber(new byte[subno.length()],JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("subno", _subno,JNSNumber.FORMAT.FM_FIXED_STRING, subno.length());

		this.subno = subno;
		_subno.setJNSNumberWith(this.subno, JNSNumber.FORMAT.FM_FIXED_STRING);

		// suffix
		JNSNumber subnoWarningFlags = new JNSNumber(new byte[2],JNSNumber.FORMAT.FM_WORD);
		subnoWarningFlags.setJNSNumberWith(0x20,JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("subnoSuffix", subnoWarningFlags, JNSNumber.FORMAT.FM_WORD, 2);

	}

	public String getBankcd() {
		return bankcd;
	}

	/**
	 * This follows the same size, string and suffix pattern as setSubno, but the string parameter
	 * is registered under the name "bankCode".
	 */
	public void setBankcd(String bankcd) {

		JNSNumber bankcd_flags = new JNSNumber(new byte[2],JNSNumber.FORMAT.FM_WORD);
		bankcd_flags.setJNSNumberWith(bankcd.length() + 2,JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("bankcdSize", bankcd_flags,JNSNumber.FORMAT.FM_WORD, 2);

		_bankcd = new JNSNumber(new byte[bankcd.length()],JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("bankCode", _bankcd,JNSNumber.FORMAT.FM_FIXED_STRING, bankcd.length());

		this.bankcd = bankcd;
		_bankcd.setJNSNumberWith(this.bankcd, JNSNumber.FORMAT.FM_FIXED_STRING);

		// suffix
		JNSNumber bankcdWarningFlags = new JNSNumber(new byte[2],JNSNumber.FORMAT.FM_WORD);
		bankcdWarningFlags.setJNSNumberWith(0x20,JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("bankcdSuffix", bankcdWarningFlags, JNSNumber.FORMAT.FM_WORD, 2);

	}

	public String getStkcode() {
		return stkcode;
	}

	public void setStkcode(String stkcode) {

		JNSNumber stkcode_flags = new JNSNumber(new byte[2],JNSNumber.FORMAT.FM_WORD);
		stkcode_flags.setJNSNumberWith(stkcode.length() + 2,JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("stkcodeSize", stkcode_flags,JNSNumber.FORMAT.FM_WORD, 2);

		_stkcode = new JNSNumber(new byte[stkcode.length()],JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("stkcode", _stkcode,JNSNumber.FORMAT.FM_FIXED_STRING, stkcode.length());
		this.stkcode = stkcode;
		_stkcode.setJNSNumberWith(this.stkcode, JNSNumber.FORMAT.FM_FIXED_STRING);

		// suffix
		JNSNumber stkcodeWarningFlags = new JNSNumber(new byte[2],JNSNumber.FORMAT.FM_WORD);
		stkcodeWarningFlags.setJNSNumberWith(0x20,JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("stkcodeSuffix", stkcodeWarningFlags,JNSNumber.FORMAT.FM_WORD, 2);

	}

	public String getStktype() {
		return stktype;
	}

	public void setStktype(String stktype) {

		JNSNumber stktype_flags = new JNSNumber(new byte[2],JNSNumber.FORMAT.FM_WORD);
		stktype_flags.setJNSNumberWith(stktype.length() + 2,JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("stktypeSize", stktype_flags,JNSNumber.FORMAT.FM_WORD, 2);

		_stktype = new JNSNumber(new byte[stktype.length()],JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("stktype", _stktype,JNSNumber.FORMAT.FM_FIXED_STRING, stktype.length());
		this.stktype = stktype;
		_stktype.setJNSNumberWith(this.stktype, JNSNumber.FORMAT.FM_FIXED_STRING);

		// suffix
		JNSNumber stktypeWarningFlags = new JNSNumber(new byte[2],JNSNumber.FORMAT.FM_WORD);
		stktypeWarningFlags.setJNSNumberWith(0x20,JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("stktypeSuffix", stktypeWarningFlags,JNSNumber.FORMAT.FM_WORD, 2);

	}

	public String getMkttype() {
		return mkttype;
	}

	/**
	 * The local names here differ from the other setters, but the pattern is the same: a size word
	 * of length + 2, then the string, then the 0x20 suffix.
	 */
	public void setMkttype(String mkttype) {

		JNSNumber markettypeFullSize = new JNSNumber(new byte[2],JNSNumber.FORMAT.FM_WORD);
		markettypeFullSize.setJNSNumberWith(mkttype.length() + 2,JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("mkttypeSize", markettypeFullSize,JNSNumber.FORMAT.FM_WORD, 2);

		_mkttype = new JNSNumber(new byte[mkttype.length()],JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("mkttype", _mkttype,JNSNumber.FORMAT.FM_FIXED_STRING, mkttype.length());
		this.mkttype = mkttype;
		_mkttype.setJNSNumberWith(this.mkttype, JNSNumber.FORMAT.FM_FIXED_STRING);

		// suffix
		JNSNumber markettypeFlags = new JNSNumber(new byte[2],JNSNumber.FORMAT.FM_WORD);
		markettypeFlags.setJNSNumberWith(0x20,JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("mkttypeSuffix", markettypeFlags,JNSNumber.FORMAT.FM_WORD, 2);

	}

	public int getOrderqtty() {
		return orderqtty;
	}

	public void setOrderqtty(int orderqtty) {

		this.orderqtty = orderqtty;
		// Integer.SIZE / Byte.SIZE is 32 / 8 = 4, so the FM_LONG buffer and its registered length
		// are both 4 bytes.
		JNSNumber orderQtty = new JNSNumber(new byte[(Integer.SIZE / Byte.SIZE)],JNSNumber.FORMAT.FM_LONG);
		orderQtty.setJNSNumberWith(orderqtty, JNSNumber.FORMAT.FM_LONG);

		addParameterWithName("orderqtty", orderQtty,JNSNumber.FORMAT.FM_LONG, (Integer.SIZE / Byte.SIZE));

	}

	public int getOrderprice() {
		return orderprice;
	}

	/**
	 * The price is sent as a whole-number int in a 4-byte FM_LONG, the same way as the quantity.
	 */
	public void setOrderprice(int orderprice) {

		this.orderprice = orderprice;

		JNSNumber orderPrice = new JNSNumber(new byte[(Integer.SIZE / Byte.SIZE)],JNSNumber.FORMAT.FM_LONG);
		orderPrice.setJNSNumberWith(orderprice, JNSNumber.FORMAT.FM_LONG);

		addParameterWithName("orderprice", orderPrice,JNSNumber.FORMAT.FM_LONG, (Integer.SIZE / Byte.SIZE));

	}

	public String getMargintp() {
		return margintp;
	}

	public void setMargintp(String margintp) {

		JNSNumber margintp_flags = new JNSNumber(new byte[2],JNSNumber.FORMAT.FM_WORD);
		margintp_flags.setJNSNumberWith(margintp.length() + 2,JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("margintpSize", margintp_flags,
				JNSNumber.FORMAT.FM_WORD, 2);

		_margintp = new JNSNumber(new byte[margintp.length()],JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("margintp", _margintp,JNSNumber.FORMAT.FM_FIXED_STRING, margintp.length());
		this.margintp = margintp;
		_margintp.setJNSNumberWith(this.margintp, JNSNumber.FORMAT.FM_FIXED_STRING);

		// suffix
		JNSNumber margintpWarningFlags = new JNSNumber(new byte[2],JNSNumber.FORMAT.FM_WORD);
		margintpWarningFlags.setJNSNumberWith(0x20,JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("margintpSuffix", margintpWarningFlags,
				JNSNumber.FORMAT.FM_WORD, 2);

	}

	/**
	 * This overwrites the header request key as an unsigned word. The constructor never sets it.
	 */
	public void setRequestKey(int requestkey) {

		header.requestKey.setJNSNumberWith(requestkey,JNSNumber.FORMAT.FM_UNSIGNED_WORD);

	}

	/**
	 * This replaces the window ID of 5181 that the constructor wrote.
	 */
	public void setWindowID(int windowid) {

		header.windowID.setJNSNumberWith(windowid,JNSNumber.FORMAT.FM_UNSIGNED_WORD);

	}

}
