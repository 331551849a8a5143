/*
 * Builds a transfer history request packet. The constructor fills the header ids. Each setter
 * stores its argument in the public field and appends the matching encoded parameter, so the
 * packet reflects the calls made, not the public fields. setSvctype must run first because it
 * alone writes warningFlags and uses its own fixed-string encoding. The wire order is the order of
 * the setter calls.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

/**
 * Transfer history request, process 920, service 22. Fields in setter call order: svctype (its
 * size in warningFlags, as the first string), account, subno, fromtrddate, totrddate (each a
 * 2-byte size of length + 2, the text and the word 0x0020), then ireadcount as a 4-byte FM_LONG.
 */
public class DSO920022_SEND extends DSO {

	private static final int PROCESS_ID = 920;
	private static final int SERVICE_ID = 22;
	private static final int WINDOW_ID = 5181;
	private static final int CONTROL_INDEX = 0;

	public String svctype;
	public String account;
	public String subno;
	public String fromtrddate;
	public String totrddate;
	public int ireadcount;

	public DSO920022_SEND() {
		super();
		header.processID.setJNSNumberWith(PROCESS_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(SERVICE_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.windowID.setJNSNumberWith(WINDOW_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.controlIndex.setJNSNumberWith(CONTROL_INDEX, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
	}

	/**
	 * The size goes into warningFlags as length + 2, the 2 counting the suffix word; for "1" that
	 * is 3. The fixed-string parameter is registered holding a byte array of the text's length,
	 * and the text is written afterwards into that same registered object. A null svctype throws
	 * NullPointerException at length().
	 */
	public void setSvctype(String svctype) {
		this.svctype = svctype;
		warningFlags.setJNSNumberWith(svctype.length() + 2, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		JNSNumber _svctype = new JNSNumber(new byte[svctype.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("svctype", _svctype, JNSNumber.FORMAT.FM_FIXED_STRING, svctype.length());
		_svctype.setJNSNumberWith(svctype, JNSNumber.FORMAT.FM_FIXED_STRING);

		JNSNumber suffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		suffix.setJNSNumberWith(0x20, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("svctypeSuffix", suffix, JNSNumber.FORMAT.FM_WORD, 2);
	}

	public void setAccount(String account) {
		this.account = account;
		setString(account, "account");
	}

	public void setSubno(String subno) {
		this.subno = subno;
		setString(subno, "subno");
	}

	public void setFromtrddate(String fromtrddate) {
		this.fromtrddate = fromtrddate;
		setString(fromtrddate, "fromtrddate");
	}

	public void setTotrddate(String totrddate) {
		this.totrddate = totrddate;
		setString(totrddate, "totrddate");
	}

	public void setIreadcount(int ireadcount) {
		this.ireadcount = ireadcount;
		setInt(ireadcount, "ireadcount");
	}
}
