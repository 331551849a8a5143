/*
 * Builds a request whose process, service, window and control-index header values are fixed in the
 * constructor, and whose body is made of parameters that the setters append. Most string setters
 * append three parameters: a 2-byte size equal to the string length plus 2, the fixed-length
 * string, and a 2-byte 0x0020 suffix. setAccount differs by putting the length plus 2 into
 * warningFlags instead of a size parameter, and setIreadcount appends one bare 4-byte value. Every
 * setter calls addParameterWithName, so the order in which the setters are called decides the
 * order of the parameters.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

public class DSO503002_SEND extends DSO
{
	private static final int PROCESS_ID = 503;
	private static final int SERVICE_ID = 0x02;
	/**
	 * The constructor writes this into header.windowID, and setWindowID can overwrite it later.
	 */
	private static final int WINDOW_ID_SIZE = 0x143d;
	private static final int CONTROL_INDEX_SIZE = 0x00;
	
	//계좌번호
	public String account;
	/**
	 * Encoded form of account, null until setAccount runs; _subno, _stkcode, _mkttp and _tradetp
	 * are filled the same way by their own setters.
	 */
	public JNSNumber _account;
	
	//합계좌번호
	public String subno;
	public JNSNumber _subno;
	
	public String stkcode;
	public JNSNumber _stkcode;
	public String mkttp;
	public JNSNumber _mkttp;
	
	//매수매도구분(01:매도, 02:매수, 00:전체)
	public String tradetp;
	public JNSNumber _tradetp;
	
	//조회건수
	public int ireadcount;
	public JNSNumber _ireadcount;
	
	/**
	 * The constructor does not touch requestKey; setRequestKey sets that header field separately.
	 */
	public DSO503002_SEND()
	{
		header.processID.setJNSNumberWith(PROCESS_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(SERVICE_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
	}

	public String getAccount()
	{
		return account;
	}

	/**
	 * A null argument throws NullPointerException at the first length() call, before any parameter
	 * is added; the other string setters behave the same way.
	 */
	public void setAccount(String account)
	{
		// No size parameter is added here. Instead the length plus 2 goes into warningFlags as an
		// unsigned byte, so a 10-character account gives 12.
		warningFlags.setJNSNumberWith(account.length() + 2, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		// The buffer is sized by account.length(), and that same length is passed as the parameter
		// size.
		_account = new JNSNumber(new byte[account.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("account", _account, JNSNumber.FORMAT.FM_FIXED_STRING, account.length());
		this.account = account;
		
		_account.setJNSNumberWith(this.account, JNSNumber.FORMAT.FM_FIXED_STRING);

		// The extra 2 in the recorded length equals the size of this 2-byte 0x0020 word that
		// follows the value.
		JNSNumber paddingParam = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		paddingParam.setJNSNumberWith(0x0020, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("accountSuffix", paddingParam, JNSNumber.FORMAT.FM_WORD, 2);
	}
	
	public String getSubno()
	{
		return subno;
	}
	
	public void setSubno(String subno)
	{
		JNSNumber valueCount = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		// For a two-character subno this writes 4: the two characters plus the 2-byte suffix
		// appended at the end of this method.
		valueCount.setJNSNumberWith(subno.length() + 2, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("subnoSize", valueCount, JNSNumber.FORMAT.FM_WORD, 2);

		_subno = new JNSNumber(new byte[subno.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("subno", _subno, JNSNumber.FORMAT.FM_FIXED_STRING, subno.length());
		this.subno = subno;
		_subno.setJNSNumberWith(this.subno, JNSNumber.FORMAT.FM_FIXED_STRING);
		
		JNSNumber paddingParam = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		paddingParam.setJNSNumberWith(0x0020, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("subnoSuffix", paddingParam, JNSNumber.FORMAT.FM_WORD, 2);
	}
	
	public String getStkcode()
	{
		return stkcode;
	}
	
	public void setStkcode(String stkcode)
	{
		JNSNumber valueCount = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		// This uses the same size, string and suffix layout as setSubno, so a 6-character code
		// gives a size word of 8.
		valueCount.setJNSNumberWith(stkcode.length() + 2, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("stkcodeSize", valueCount, JNSNumber.FORMAT.FM_WORD, 2);
		
		_stkcode = new JNSNumber(new byte[stkcode.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("stkcode", _stkcode, JNSNumber.FORMAT.FM_FIXED_STRING, stkcode.length());
		this.stkcode = stkcode;
		_stkcode.setJNSNumberWith(this.stkcode, JNSNumber.FORMAT.FM_FIXED_STRING);
		
		JNSNumber paddingParam = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		paddingParam.setJNSNumberWith(0x0020, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("stkcodeSuffix", paddingParam, JNSNumber.FORMAT.FM_WORD, 2);
	}
	
	public String getMkttp()
	{
		return mkttp;
	}
	
	public void setMkttp(String mkttp)
	{
		JNSNumber valueCount = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		// Same three-parameter layout: the size word counts the characters plus the 2-byte suffix
		// appended below.
		valueCount.setJNSNumberWith(mkttp.length() + 2, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("mkttpSize", valueCount, JNSNumber.FORMAT.FM_WORD, 2);

		_mkttp = new JNSNumber(new byte[mkttp.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("mkttp", _mkttp, JNSNumber.FORMAT.FM_FIXED_STRING, mkttp.length());
		this.mkttp = mkttp;
		_mkttp.setJNSNumberWith(this.mkttp, JNSNumber.FORMAT.FM_FIXED_STRING);
		
		JNSNumber paddingParam = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		paddingParam.setJNSNumberWith(0x0020, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("mkttpSuffix", paddingParam, JNSNumber.FORMAT.FM_WORD, 2);
	}
	
	public String getTradetp()
	{
		return tradetp;
	}
	
	public void setTradetp(String tradetp)
	{
		JNSNumber valueCount = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		// A two-character code such as "01" gives a size of 4.
		valueCount.setJNSNumberWith(tradetp.length() + 2, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("tradetpSize", valueCount, JNSNumber.FORMAT.FM_WORD, 2);

		_tradetp = new JNSNumber(new byte[tradetp.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("tradetp", _tradetp, JNSNumber.FORMAT.FM_FIXED_STRING, tradetp.length());
		this.tradetp = tradetp;
		_tradetp.setJNSNumberWith(this.tradetp, JNSNumber.FORMAT.FM_FIXED_STRING);
		
		JNSNumber paddingParam = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		paddingParam.setJNSNumberWith(0x0020, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("tradetpSuffix", paddingParam, JNSNumber.FORMAT.FM_WORD, 2);
	}
	
	public int getIreadcount()
	{
		return ireadcount;
	}
	
	public void setIreadcount(int ireadcount)
	{
		// Unlike the string fields, the count is appended as a plain 4-byte FM_LONG with no size
		// word and no suffix.
		this.ireadcount = ireadcount;
		
		JNSNumber valueCount = new JNSNumber(new byte[4], JNSNumber.FORMAT.FM_LONG);
		valueCount.setJNSNumberWith(ireadcount, JNSNumber.FORMAT.FM_LONG);
		addParameterWithName("ireadcount", valueCount, JNSNumber.FORMAT.FM_LONG, 4);
	}
	
	public void setRequestKey(int requestKey)
	{
		// The value is written with the unsigned-word format, the same format used for the other
		// header IDs.
		header.requestKey.setJNSNumberWith(requestKey, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
	}
	
	public void setWindowID(int windowID)
	{
		// Replaces the WINDOW_ID_SIZE value that the constructor set.
		header.windowID.setJNSNumberWith(windowID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
	}
}
