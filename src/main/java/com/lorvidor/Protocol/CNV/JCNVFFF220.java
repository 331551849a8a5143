/*
 * Builds an outgoing request packet. The constructor stamps the header with process ID 0xFFF2,
 * service ID 0 and type ID 0x20. It then registers five fixed-width fields of 15, 8, 15, 2 and 1
 * bytes (41 in all) under the name constants. Each setter stores the string and also writes it
 * into the matching JNSNumber. Until a setter runs, that number holds a zero-filled array of the
 * field's width.
 */
package com.lorvidor.Protocol.CNV;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JCNV;

public class JCNVFFF220 extends JCNV {
	private String userid;
	private String password;
	private String pCIP;
	private String mAECHE;
	private String bnSec;

	private JNSNumber _userid;
	private JNSNumber _password;
	private JNSNumber _pCIP;
	private JNSNumber _mAECHE;
	private JNSNumber _bnSec;

	
	/**
	 * These are the names under which the constructor registers each field, listed in registration
	 * order.
	 */
	public static final String userid_JCNVFFF220_SEND_Name = "userid_JCNVFFF220_SEND"; 
	public static final String password_JCNVFFF220_SEND_Name = "password_JCNVFFF220_SEND"; 
	public static final String pCIP_JCNVFFF220_SEND_Name = "pCIP_JCNVFFF220_SEND"; 
	public static final String mAECHE_JCNVFFF220_SEND_Name = "mAECHE_JCNVFFF220_SEND"; 
	public static final String bnSec_JCNVFFF220_SEND_Name = "bnSec_JCNVFFF220_SEND"; 
	
	public JCNVFFF220() {
		header.processID.setJNSNumberWith(Integer.valueOf(0xFFF2), JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(Integer.valueOf(0), JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		// typeID is set from a one-byte array, whereas the two header IDs are set from Integer
		// values as unsigned words.
		typeID.setJNSNumberWith(new byte[]{0x20}, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		
		_userid = new JNSNumber(new byte[15], JNSNumber.FORMAT.FM_FIXED_STRING);
		// The placeholder width of 8 matches the width passed on registration below. The same
		// holds for every field, so the placeholder size and the declared size agree.
		_password = new JNSNumber(new byte[8], JNSNumber.FORMAT.FM_ENCRYPTXOR_FIXED_STRING);
		_pCIP = new JNSNumber(new byte[15], JNSNumber.FORMAT.FM_FIXED_STRING);
		_mAECHE = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_FIXED_STRING);
		_bnSec = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_FIXED_STRING);
		
		addParameterWithName(userid_JCNVFFF220_SEND_Name, _userid, JNSNumber.FORMAT.FM_FIXED_STRING, 15);
		addParameterWithName(password_JCNVFFF220_SEND_Name, _password, JNSNumber.FORMAT.FM_ENCRYPTXOR_FIXED_STRING, 8);
		addParameterWithName(pCIP_JCNVFFF220_SEND_Name, _pCIP, JNSNumber.FORMAT.FM_FIXED_STRING, 15);
		addParameterWithName(mAECHE_JCNVFFF220_SEND_Name, _mAECHE, JNSNumber.FORMAT.FM_FIXED_STRING, 2);
		addParameterWithName(bnSec_JCNVFFF220_SEND_Name, _bnSec, JNSNumber.FORMAT.FM_FIXED_STRING, 1);
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
		_userid.setJNSNumberWith(this.userid, JNSNumber.FORMAT.FM_FIXED_STRING);
	}

	public String getPassword() {
		return password;
	}

	/**
	 * The plain string is kept for getPassword, and only the JNSNumber copy uses the XOR-encrypted
	 * fixed-string format.
	 */
	public void setPassword(String password) {
		this.password = password;
		_password.setJNSNumberWith(this.password, JNSNumber.FORMAT.FM_ENCRYPTXOR_FIXED_STRING);
	}

	public String getpCIP() {
		return pCIP;
	}

	public void setpCIP(String pCIP) {
		this.pCIP = pCIP;
		_pCIP.setJNSNumberWith(this.pCIP, JNSNumber.FORMAT.FM_FIXED_STRING);
	}

	public String getmAECHE() {
		return mAECHE;
	}

	public void setmAECHE(String mAECHE) {
		this.mAECHE = mAECHE;
		_mAECHE.setJNSNumberWith(this.mAECHE, JNSNumber.FORMAT.FM_FIXED_STRING);
	}

	public String getBnSec() {
		return bnSec;
	}

	public void setBnSec(String bnSec) {
		this.bnSec = bnSec;
		_bnSec.setJNSNumberWith(this.bnSec, JNSNumber.FORMAT.FM_FIXED_STRING);
	}
	
	/**
	 * Delegates entirely to the base encoding.
	 */
	@Override
	public void encoding()
	{
		super.encoding();
	}

}
