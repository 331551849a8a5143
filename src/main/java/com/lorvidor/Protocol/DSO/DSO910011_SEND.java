/*
 * Builds the request packet for process 910, service 11. The constructor fills the DSO header, and
 * each setter then hands one encoded group of parameters to addParameterWithName while keeping the
 * plain value for its getter. Most string setters pass three things in order: a 2-byte size word,
 * the string bytes, and a 2-byte suffix word. setAccount passes only the string bytes and the
 * suffix word, and setIreadcount passes a single 4-byte value. The order in which a caller invokes
 * the setters is the order in which the groups reach addParameterWithName. Calling one setter
 * twice passes its group twice.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

public class DSO910011_SEND extends DSO
{
	/**
	 * These header values are written by the constructor in unsigned-word format, and setWindowID
	 * can later overwrite the window id taken from WINDOW_ID_SIZE.
	 */
	private static final int PROCESS_ID		= 910;
	private static final int SERVICE_ID		= 11;
	private static final int WINDOW_ID_SIZE			= 5181;

	private static final int REQUEST_KEY		= 56;
	/**
	 * Written into the header in unsigned-byte format, so every new instance starts with control
	 * index 0.
	 */
	private static final int CONTROL_INDEX_SIZE		= 0;

	/**
	 * Each underscore-prefixed JNSNumber holds the fixed-string encoding of the plain String
	 * declared after it. Both stay null until the matching setter runs, and the getters return
	 * only the plain value.
	 */
	public JNSNumber _account;
	public String account;
	public JNSNumber _subno;
	public String subno;
	public JNSNumber _passwd;
	public String passwd;
	public JNSNumber _loanbnkcd;
	public String loanbnkcd;
	public JNSNumber _bnkcd;
	public String bnkcd;
	public JNSNumber _selldate;
	public String selldate;
	public JNSNumber _stldate;
	public String stldate;
	public JNSNumber _ordertype;
	public String ordertype;
	public JNSNumber _ireadcount;
	public int ireadcount;

    public String getAccount() {
		return account;
	}

	/**
	 * A null account throws NullPointerException at account.length() before any parameter is
	 * passed.
	 */
	public void setAccount(String account) {
		warningFlags.setJNSNumberWith(2 + account.length(), JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		        // The byte array is sized from account.length(), and the same length is given to
		        // addParameterWithName, so the encoded field is as long as the string's char
		        // count.
		        this._account = new JNSNumber(new byte[account.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        		this.addParameterWithName("account", this._account, JNSNumber.FORMAT.FM_FIXED_STRING, account.length());
				this.account = account;
                this._account.setJNSNumberWith(this.account, JNSNumber.FORMAT.FM_FIXED_STRING);
		
		JNSNumber _accountSizeSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		// The suffix word is always 32, whatever the account value, and it is passed after the
		// account bytes.
		_accountSizeSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("accountSizeSuffix", _accountSizeSuffix, JNSNumber.FORMAT.FM_WORD, 2);
	}
    public String getSubno() {
		return subno;
	}

	/**
	 * The size word counts the string plus 2. For subno "01" it holds 4, followed by the 2 string
	 * bytes and the suffix word 32. An empty subno gives size 2 and a zero-length string
	 * parameter, and a null subno throws NullPointerException before anything is passed.
	 */
	public void setSubno(String subno) {
		 JNSNumber _subnoSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
                        _subnoSize.setJNSNumberWith(2 + subno.length(), JNSNumber.FORMAT.FM_WORD);
                        this.addParameterWithName("subnoSize", _subnoSize, JNSNumber.FORMAT.FM_WORD, 2);

		        // The JNSNumber is created empty at the string's length and filled from this.subno
		        // only after it has been handed to addParameterWithName.
		        this._subno = new JNSNumber(new byte[subno.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        		this.addParameterWithName("subno", this._subno, JNSNumber.FORMAT.FM_FIXED_STRING, subno.length());
				this.subno = subno;
                this._subno.setJNSNumberWith(this.subno, JNSNumber.FORMAT.FM_FIXED_STRING);
		
		JNSNumber _subnoSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_subnoSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("subnoSuffix", _subnoSuffix, JNSNumber.FORMAT.FM_WORD, 2);
	}
    public String getPasswd() {
		return passwd;
	}

	/**
	 * This is the same size, string, suffix sequence as setSubno under the passwd names; a
	 * 6-character passwd yields a size word of 8.
	 */
	public void setPasswd(String passwd) {
		 JNSNumber _passwdSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
                        _passwdSize.setJNSNumberWith(2 + passwd.length(), JNSNumber.FORMAT.FM_WORD);
                        this.addParameterWithName("passwdSize", _passwdSize, JNSNumber.FORMAT.FM_WORD, 2);

		        this._passwd = new JNSNumber(new byte[passwd.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        		this.addParameterWithName("passwd", this._passwd, JNSNumber.FORMAT.FM_FIXED_STRING, passwd.length());
				this.passwd = passwd;
                this._passwd.setJNSNumberWith(this.passwd, JNSNumber.FORMAT.FM_FIXED_STRING);
		
		JNSNumber _passwdSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_passwdSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("passwdSuffix", _passwdSuffix, JNSNumber.FORMAT.FM_WORD, 2);
	}
    public String getLoanbnkcd() {
		return loanbnkcd;
	}

	/**
	 * This repeats the three-part sequence for loanbnkcd; a 3-character code gives size 5, then 3
	 * bytes, then the word 32.
	 */
	public void setLoanbnkcd(String loanbnkcd) {
		 JNSNumber _loanbnkcdSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
                        _loanbnkcdSize.setJNSNumberWith(2 + loanbnkcd.length(), JNSNumber.FORMAT.FM_WORD);
                        this.addParameterWithName("loanbnkcdSize", _loanbnkcdSize, JNSNumber.FORMAT.FM_WORD, 2);

		        this._loanbnkcd = new JNSNumber(new byte[loanbnkcd.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        		this.addParameterWithName("loanbnkcd", this._loanbnkcd, JNSNumber.FORMAT.FM_FIXED_STRING, loanbnkcd.length());
				this.loanbnkcd = loanbnkcd;
                this._loanbnkcd.setJNSNumberWith(this.loanbnkcd, JNSNumber.FORMAT.FM_FIXED_STRING);
		
		JNSNumber _loanbnkcdSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_loanbnkcdSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("loanbnkcdSuffix", _loanbnkcdSuffix, JNSNumber.FORMAT.FM_WORD, 2);
	}
    public String getBnkcd() {
		return bnkcd;
	}

	/**
	 * This repeats the three-part sequence for bnkcd; the size word is always two more than
	 * bnkcd.length().
	 */
	public void setBnkcd(String bnkcd) {
		 JNSNumber _bnkcdSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
                        _bnkcdSize.setJNSNumberWith(2 + bnkcd.length(), JNSNumber.FORMAT.FM_WORD);
                        this.addParameterWithName("bnkcdSize", _bnkcdSize, JNSNumber.FORMAT.FM_WORD, 2);

		        this._bnkcd = new JNSNumber(new byte[bnkcd.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        		this.addParameterWithName("bnkcd", this._bnkcd, JNSNumber.FORMAT.FM_FIXED_STRING, bnkcd.length());
				this.bnkcd = bnkcd;
                this._bnkcd.setJNSNumberWith(this.bnkcd, JNSNumber.FORMAT.FM_FIXED_STRING);
		
		JNSNumber _bnkcdSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_bnkcdSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("bnkcdSuffix", _bnkcdSuffix, JNSNumber.FORMAT.FM_WORD, 2);
	}
    public String getSelldate() {
		return selldate;
	}

	/**
	 * This repeats the three-part sequence for selldate; an 8-character date string gives a size
	 * word of 10.
	 */
	public void setSelldate(String selldate) {
		 JNSNumber _selldateSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
                        _selldateSize.setJNSNumberWith(2 + selldate.length(), JNSNumber.FORMAT.FM_WORD);
                        this.addParameterWithName("selldateSize", _selldateSize, JNSNumber.FORMAT.FM_WORD, 2);

		        this._selldate = new JNSNumber(new byte[selldate.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        		this.addParameterWithName("selldate", this._selldate, JNSNumber.FORMAT.FM_FIXED_STRING, selldate.length());
				this.selldate = selldate;
                this._selldate.setJNSNumberWith(this.selldate, JNSNumber.FORMAT.FM_FIXED_STRING);
		
		JNSNumber _selldateSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_selldateSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("selldateSuffix", _selldateSuffix, JNSNumber.FORMAT.FM_WORD, 2);
	}
    public String getStldate() {
		return stldate;
	}

	/**
	 * This repeats the three-part sequence for stldate, with the same length rule as setSelldate.
	 */
	public void setStldate(String stldate) {
		 JNSNumber _stldateSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
                        _stldateSize.setJNSNumberWith(2 + stldate.length(), JNSNumber.FORMAT.FM_WORD);
                        this.addParameterWithName("stldateSize", _stldateSize, JNSNumber.FORMAT.FM_WORD, 2);

		        this._stldate = new JNSNumber(new byte[stldate.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        		this.addParameterWithName("stldate", this._stldate, JNSNumber.FORMAT.FM_FIXED_STRING, stldate.length());
				this.stldate = stldate;
                this._stldate.setJNSNumberWith(this.stldate, JNSNumber.FORMAT.FM_FIXED_STRING);
		
		JNSNumber _stldateSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_stldateSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("stldateSuffix", _stldateSuffix, JNSNumber.FORMAT.FM_WORD, 2);
	}
    public String getOrdertype() {
		return ordertype;
	}

	/**
	 * This repeats the three-part sequence for ordertype; a 1-character type gives size 3, one
	 * string byte, then the suffix word.
	 */
	public void setOrdertype(String ordertype) {
		 JNSNumber _ordertypeSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
                        _ordertypeSize.setJNSNumberWith(2 + ordertype.length(), JNSNumber.FORMAT.FM_WORD);
                        this.addParameterWithName("ordertypeSize", _ordertypeSize, JNSNumber.FORMAT.FM_WORD, 2);

		        this._ordertype = new JNSNumber(new byte[ordertype.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        		this.addParameterWithName("ordertype", this._ordertype, JNSNumber.FORMAT.FM_FIXED_STRING, ordertype.length());
				this.ordertype = ordertype;
                this._ordertype.setJNSNumberWith(this.ordertype, JNSNumber.FORMAT.FM_FIXED_STRING);
		
		JNSNumber _ordertypeSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_ordertypeSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("ordertypeSuffix", _ordertypeSuffix, JNSNumber.FORMAT.FM_WORD, 2);
	}
    public int getIreadcount() {
		return ireadcount;
	}

	/**
	 * This keeps the int for getIreadcount and passes it as one 4-byte FM_LONG parameter with no
	 * size or suffix word; for example, 20 is passed as 4 bytes holding 20.
	 */
	public void setIreadcount(int ireadcount) {
		this.ireadcount = ireadcount;
		
				JNSNumber _ireadcount = new JNSNumber(new byte[4], JNSNumber.FORMAT.FM_LONG);
                _ireadcount.setJNSNumberWith(ireadcount, JNSNumber.FORMAT.FM_LONG);
                this.addParameterWithName("ireadcount", _ireadcount, JNSNumber.FORMAT.FM_LONG, 4);
	}
	/**
	 * Sets the header identity for each instance: process 910, service 11 and window 5181 as
	 * unsigned words, and control index 0 as an unsigned byte. The request key is left to
	 * setRequestKey.
	 */
	public DSO910011_SEND()
	{
		this.header.processID.setJNSNumberWith(PROCESS_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		this.header.serviceID.setJNSNumberWith(SERVICE_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		this.header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		this.header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
	}

	/**
	 * Writes the key in FM_UNSIGNED_WORD format, the same format the constructor uses for the
	 * process, service and window ids.
	 */
	public void setRequestKey(int iKey)
	{
		this.header.requestKey.setJNSNumberWith(iKey, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
	}
	
	/**
	 * Replaces the window id that the constructor set from WINDOW_ID_SIZE.
	 */
	public void setWindowID(int iWinID)
	{
		this.header.windowID.setJNSNumberWith(iWinID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);		
	}	
}
