package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;

import java.io.UnsupportedEncodingException;

/**
 * Pending mortgage/advance orders, process 503, service 4. The setters only keep their value (the
 * screen sets loanordtp twice, and the second value must replace the first); build() adds the
 * fields in this order, encoded as in DSO503002_SEND: account (its size in warningFlags), subno,
 * stkcode, mkttp, sellbuytp, loanordtp, then ireadcount as a 4-byte FM_LONG.
 */
public class DSO503004_SEND extends DSO503002_SEND
{
	private static final int SERVICE_ID = 4;

	public String sellbuytp = "";
	public String loanordtp = "";

	// Parameter count and size before any field is added; build() starts from here.
	private final int baseCount;
	private final long baseSize;

	public DSO503004_SEND()
	{
		super();
		header.serviceID.setJNSNumberWith(SERVICE_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		account = "";
		subno = "";
		stkcode = "";
		mkttp = "";
		baseCount = parameterList.size();
		baseSize = accumulateSize;
	}

	@Override
	public void setAccount(String account)
	{
		this.account = account;
	}

	@Override
	public void setSubno(String subno)
	{
		this.subno = subno;
	}

	@Override
	public void setStkcode(String stkcode)
	{
		this.stkcode = stkcode;
	}

	@Override
	public void setMkttp(String mkttp)
	{
		this.mkttp = mkttp;
	}

	public void setSellbuytp(String sellbuytp)
	{
		this.sellbuytp = sellbuytp;
	}

	public void setLoanordtp(String loanordtp)
	{
		this.loanordtp = loanordtp;
	}

	@Override
	public void setIreadcount(int ireadcount)
	{
		this.ireadcount = ireadcount;
	}

	@Override
	public byte[] build() throws UnsupportedEncodingException
	{
		// Drop what an earlier build() added, so each build sends the current values once.
		while (parameterList.size() > baseCount) {
			parameter.remove(parameterList.remove(parameterList.size() - 1));
		}
		accumulateSize = baseSize;

		super.setAccount(account);
		super.setSubno(subno);
		super.setStkcode(stkcode);
		super.setMkttp(mkttp);
		setString(sellbuytp, "sellbuytp");
		setString(loanordtp, "loanordtp");
		super.setIreadcount(ireadcount);
		return super.build();
	}
}
