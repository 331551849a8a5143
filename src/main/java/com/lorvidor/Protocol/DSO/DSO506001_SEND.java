package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;

/**
 * Mortgage sell order, process 506, service 1. The fields are encoded as in DSO503001_SEND and
 * follow in setter call order; the screen calls setTabflag, setAccount, setSubno, setPasswd,
 * setLoanbankcd, setStkcode, setOrdertp, setOrderqtty, setOrderprice, setLoantp, setLoandate,
 * setMrtgdate, setOrderno, setBranch, setPhnordtp.
 */
public class DSO506001_SEND extends DSO503001_SEND {

	private static final int PROCESS_ID = 506;
	private static final int SERVICE_ID = 1;

	public String loanbankcd;
	public String orderno;
	public String branch;

	public DSO506001_SEND() {
		super();
		header.processID.setJNSNumberWith(PROCESS_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(SERVICE_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
	}

	public void setLoanbankcd(String loanbankcd) {
		this.loanbankcd = loanbankcd;
		setString(loanbankcd, "loanbankcd");
	}

	public void setLoandate(String loandate) {
		setLoandt(loandate);
	}

	public void setMrtgdate(String mrtgdate) {
		setMrtgdt(mrtgdate);
	}

	public void setOrderno(String orderno) {
		this.orderno = orderno;
		setString(orderno, "orderno");
	}

	public void setBranch(String branch) {
		this.branch = branch;
		setString(branch, "branch");
	}
}
