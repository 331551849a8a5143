/*
 * Builds an outgoing request with process 501 and service 1: the constructor writes fixed header
 * values, and each setter keeps the plain Java value in a public field and registers encoded
 * parameters through addParameterWithName. Integer setters register one numeric parameter, and
 * string setters register a size word, the text and a suffix word. setRequestKey and setWindowID
 * change header values after construction.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.DSO;

public class DSO501001_SEND extends DSO {
	
	/**
	 * Header values written by the constructor: process ID, service ID and window ID as unsigned
	 * 16-bit words, and the control index as an unsigned byte.
	 */
	private static final int PROCESS_ID = 501;
    private static final int SERVICE_ID = 1;
    /**
     * Default window ID; setWindowID can replace it later.
     */
    private static final int WINDOW_ID_SIZE = 5181;
    private static final int CONTROL_INDEX_SIZE = 0;
    
    private static final int REQUEST_KEY = 7 * 8;
    
    /**
     * Plain copies of the last value given to each setter, returned by the getters; the packet
     * itself is built from the encoded parameters registered by the setters.
     */
    public int tabflag;
    public String account;
    public String subno;
    public String passwd;
    public String sCode;
    public String orderTP;
    public int orderVol;
    public int orderPrice;
    public String stktp;
    public String oNum;
    public int corcan;
    public String branch;
    public String bankcd;
    public String bankacntno;
    public String phnordtp;
    public int topVol;
    public int stopPrice;
    
// BEGIN JNSNumbers
    
    public JNSNumber _account;
    public JNSNumber _subno;
    public JNSNumber _passwd;
    public JNSNumber _sCode;
    public JNSNumber _orderTP;
    public JNSNumber _stktp;
    public JNSNumber _phnordtp;
    
    public JNSNumber _orderVol;
    public JNSNumber _orderPrice;
    public JNSNumber _oNum;
	public JNSNumber _corcan;
    public JNSNumber _branch;
    public JNSNumber _bankcd;
    public JNSNumber _bankacntno;
    
    public JNSNumber _tabflag;
    public JNSNumber _topVol;
    public JNSNumber _stopPrice;

// END JNSNumbers
    
    public DSO501001_SEND() {
        
        // The inherited header has to exist before its fields are written, so the superclass
        // constructor runs first.
        super();
        header.processID.setJNSNumberWith(PROCESS_ID, FORMAT.FM_UNSIGNED_WORD);
        header.serviceID.setJNSNumberWith(SERVICE_ID, FORMAT.FM_UNSIGNED_WORD);
        header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, FORMAT.FM_UNSIGNED_WORD);
        header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, FORMAT.FM_UNSIGNED_BYTE);        
    }
    
    public int getTabflag() {
    	return 	tabflag;
    }
    
    /**
     * Encodes the flag as a two-byte FM_WORD, narrower than the four-byte FM_LONG used by the
     * other int setters.
     */
    public void setTabflag(int tabflag) {
    	this.tabflag = tabflag;
    	
    	JNSNumber _tabflag = new JNSNumber(new byte[2],FORMAT.FM_WORD);		
    	_tabflag.setJNSNumberWith(tabflag, FORMAT.FM_WORD);
    	addParameterWithName("tabflag", _tabflag, FORMAT.FM_WORD, 2);
    }
    
    public String getAccount() {
    	return account;
    }
    
    /**
     * Registers three parameters in order: a size word, the text and a suffix word. A null account
     * throws NullPointerException at the first length() call, before anything is registered. An
     * empty account registers a size of 2 and zero-length text.
     */
    public void setAccount(String account) {
    	// account value
    	JNSNumber accountSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
    	// The size is the text length plus 2, which equals the width of the suffix word registered
    	// after the text; for "12345" the size word holds 7.
    	accountSize.setJNSNumberWith(account.length() + 2, FORMAT.FM_WORD);
    	addParameterWithName("accountSize", accountSize, FORMAT.FM_WORD, 2);
    	
    	// The buffer and the declared width both come from length(), the char count, so the text
    	// takes one byte per char.
    	_account = new JNSNumber(new byte[account.length()],FORMAT.FM_FIXED_STRING);		
    	addParameterWithName("account", _account, FORMAT.FM_FIXED_STRING, account.length());
    	this.account = account;
    	// The value is written after registration, into the same object that _account refers to.
    	_account.setJNSNumberWith(this.account, FORMAT.FM_FIXED_STRING);
    	
    	// account suffix
    	JNSNumber accountSuffix = new JNSNumber(new byte[2], FORMAT.FM_WORD);
    	// Every string setter in this class ends its group with the word 32.
    	accountSuffix.setJNSNumberWith(32, FORMAT.FM_WORD);
    	addParameterWithName("accountSuffix", accountSuffix, FORMAT.FM_WORD, 2);    	
    }
    
    public String getSubno() {
    	return subno;
    }
    
    /**
     * Uses the same size, text and suffix layout as setAccount; for "01" the size word holds 4.
     */
    public void setSubno(String subno) {
    	// subno value
    	JNSNumber subnoSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
    	subnoSize.setJNSNumberWith(subno.length() + 2, FORMAT.FM_WORD);
    	addParameterWithName("subnoSize", subnoSize, FORMAT.FM_WORD, 2);
    	
    	_subno = new JNSNumber(new byte[subno.length()],FORMAT.FM_FIXED_STRING);		
    	addParameterWithName("subno", _subno, FORMAT.FM_FIXED_STRING, subno.length());
    	this.subno = subno;
    	_subno.setJNSNumberWith(this.subno, FORMAT.FM_FIXED_STRING);
    	
    	// subno suffix
    	JNSNumber subnoSuffix = new JNSNumber(new byte[2], FORMAT.FM_WORD);
    	subnoSuffix.setJNSNumberWith(32, FORMAT.FM_WORD);
    	addParameterWithName("subnoSuffix", subnoSuffix, FORMAT.FM_WORD, 2);    	
    }
    
    public String getPasswd() {
    	return passwd;
    }
    
    /**
     * Uses the same three-part layout as setAccount; the size is passwd.length() + 2.
     */
    public void setPasswd(String passwd) {
    	// passwd value
    	JNSNumber passwdSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
    	passwdSize.setJNSNumberWith(passwd.length() + 2, FORMAT.FM_WORD);
    	addParameterWithName("passwdSize", passwdSize, FORMAT.FM_WORD, 2);
    	
    	_passwd = new JNSNumber(new byte[passwd.length()],FORMAT.FM_FIXED_STRING);		
    	addParameterWithName("passwd", _passwd, FORMAT.FM_FIXED_STRING, passwd.length());
    	this.passwd = passwd;
    	_passwd.setJNSNumberWith(this.passwd, FORMAT.FM_FIXED_STRING);
    	
    	// passwd suffix
    	JNSNumber passwdSuffix = new JNSNumber(new byte[2], FORMAT.FM_WORD);
    	passwdSuffix.setJNSNumberWith(32, FORMAT.FM_WORD);
    	addParameterWithName("passwdSuffix", passwdSuffix, FORMAT.FM_WORD, 2);    	
    }
    
    public String getSCode() {
    	return sCode;
    }
    
    /**
     * Uses the same three-part layout as setAccount, so a null code fails before any parameter is
     * registered.
     */
    public void setSCode(String sCode) {
    	// sCode value
    	JNSNumber sCodeSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
    	sCodeSize.setJNSNumberWith(sCode.length() + 2, FORMAT.FM_WORD);
    	addParameterWithName("sCodeSize", sCodeSize, FORMAT.FM_WORD, 2);
    	
    	_sCode = new JNSNumber(new byte[sCode.length()],FORMAT.FM_FIXED_STRING);		
    	addParameterWithName("sCode", _sCode, FORMAT.FM_FIXED_STRING, sCode.length());
    	this.sCode = sCode;
    	_sCode.setJNSNumberWith(this.sCode, FORMAT.FM_FIXED_STRING);
    	
    	// sCode suffix
    	JNSNumber sCodeSuffix = new JNSNumber(new byte[2], FORMAT.FM_WORD);
    	sCodeSuffix.setJNSNumberWith(32, FORMAT.FM_WORD);
    	addParameterWithName("sCodeSuffix", sCodeSuffix, FORMAT.FM_WORD, 2);    	
    }
    
    public String getOrderTP() {
    	return orderTP;
    }
    
    /**
     * Uses the same size, text and suffix layout as setAccount.
     */
    public void setOrderTP(String orderTP) {
    	// orderTP value
    	JNSNumber orderTPSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
    	orderTPSize.setJNSNumberWith(orderTP.length() + 2, FORMAT.FM_WORD);
    	addParameterWithName("orderTPSize", orderTPSize, FORMAT.FM_WORD, 2);
    	
    	_orderTP = new JNSNumber(new byte[orderTP.length()],FORMAT.FM_FIXED_STRING);		
    	addParameterWithName("orderTP", _orderTP, FORMAT.FM_FIXED_STRING, orderTP.length());
    	this.orderTP = orderTP;
    	_orderTP.setJNSNumberWith(this.orderTP, FORMAT.FM_FIXED_STRING);
    	
    	// orderTP suffix
    	JNSNumber orderTPSuffix = new JNSNumber(new byte[2], FORMAT.FM_WORD);
    	orderTPSuffix.setJNSNumberWith(32, FORMAT.FM_WORD);
    	addParameterWithName("orderTPSuffix", orderTPSuffix, FORMAT.FM_WORD, 2);    	
    }

    public int getOrderVol() {
    	return 	orderVol;
    }
    
    /**
     * Encodes the volume as a four-byte FM_LONG. setOrderPrice, setCorcan, setTopVol and
     * setStopPrice use the same width.
     */
    public void setOrderVol(int orderVol) {
    	this.orderVol = orderVol;
    	
    	JNSNumber _orderVol = new JNSNumber(new byte[4],FORMAT.FM_LONG);		
    	_orderVol.setJNSNumberWith(orderVol, FORMAT.FM_LONG);
    	addParameterWithName("orderVol", _orderVol, FORMAT.FM_LONG, 4);
    }

    public int getOrderPrice() {
    	return 	orderPrice;
    }
    
    /**
     * Encodes the price as a four-byte FM_LONG under the name orderPrice.
     */
    public void setOrderPrice(int orderPrice) {
    	this.orderPrice = orderPrice;
    	
    	JNSNumber _orderPrice = new JNSNumber(new byte[4],FORMAT.FM_LONG);		
    	_orderPrice.setJNSNumberWith(orderPrice, FORMAT.FM_LONG);
    	addParameterWithName("orderPrice", _orderPrice, FORMAT.FM_LONG, 4);
    }

    public String getStktp() {
    	return stktp;
    }
    
    /**
     * Uses the same three-part layout as setAccount.
     */
    public void setStktp(String stktp) {
    	// stktp value
    	JNSNumber stktpSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
    	stktpSize.setJNSNumberWith(stktp.length() + 2, FORMAT.FM_WORD);
    	addParameterWithName("stktpSize", stktpSize, FORMAT.FM_WORD, 2);
    	
    	_stktp = new JNSNumber(new byte[stktp.length()],FORMAT.FM_FIXED_STRING);		
    	addParameterWithName("stktp", _stktp, FORMAT.FM_FIXED_STRING, stktp.length());
    	this.stktp = stktp;
    	_stktp.setJNSNumberWith(this.stktp, FORMAT.FM_FIXED_STRING);
    	
    	// stktp suffix
    	JNSNumber stktpSuffix = new JNSNumber(new byte[2], FORMAT.FM_WORD);
    	stktpSuffix.setJNSNumberWith(32, FORMAT.FM_WORD);
    	addParameterWithName("stktpSuffix", stktpSuffix, FORMAT.FM_WORD, 2);    	
    }
    
    public String getONum() {
    	return oNum;
    }
    
    /**
     * Uses the same three-part layout as setAccount, with the size, text and suffix parameters
     * named from oNum.
     */
    public void setONum(String oNum) {
    	// oNum value
    	JNSNumber oNumSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
    	oNumSize.setJNSNumberWith(oNum.length() + 2, FORMAT.FM_WORD);
    	addParameterWithName("oNumSize", oNumSize, FORMAT.FM_WORD, 2);
    	
    	_oNum = new JNSNumber(new byte[oNum.length()],FORMAT.FM_FIXED_STRING);		
    	addParameterWithName("oNum", _oNum, FORMAT.FM_FIXED_STRING, oNum.length());
    	this.oNum = oNum;
    	_oNum.setJNSNumberWith(this.oNum, FORMAT.FM_FIXED_STRING);
    	
    	// oNum suffix
    	JNSNumber oNumSuffix = new JNSNumber(new byte[2], FORMAT.FM_WORD);
    	oNumSuffix.setJNSNumberWith(32, FORMAT.FM_WORD);
    	addParameterWithName("oNumSuffix", oNumSuffix, FORMAT.FM_WORD, 2);    	
    }
    
    public int getCorcan() {
    	return 	corcan;
    }
    
    /**
     * Encodes as a four-byte FM_LONG, like the other int values except tabflag.
     */
    public void setCorcan(int corcan) {
    	this.corcan = corcan;
    	
    	JNSNumber _corcan = new JNSNumber(new byte[4],FORMAT.FM_LONG);		
    	_corcan.setJNSNumberWith(corcan, FORMAT.FM_LONG);
    	addParameterWithName("corcan", _corcan, FORMAT.FM_LONG, 4);
    }

    public String getBranch() {
    	return branch;
    }
    
    /**
     * Uses the same three-part layout as setAccount.
     */
    public void setBranch(String branch) {
    	// branch value
    	JNSNumber branchSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
    	branchSize.setJNSNumberWith(branch.length() + 2, FORMAT.FM_WORD);
    	addParameterWithName("branchSize", branchSize, FORMAT.FM_WORD, 2);
    	
    	_branch = new JNSNumber(new byte[branch.length()],FORMAT.FM_FIXED_STRING);		
    	addParameterWithName("branch", _branch, FORMAT.FM_FIXED_STRING, branch.length());
    	this.branch = branch;
    	_branch.setJNSNumberWith(this.branch, FORMAT.FM_FIXED_STRING);
    	
    	// branch suffix
    	JNSNumber branchSuffix = new JNSNumber(new byte[2], FORMAT.FM_WORD);
    	branchSuffix.setJNSNumberWith(32, FORMAT.FM_WORD);
    	addParameterWithName("branchSuffix", branchSuffix, FORMAT.FM_WORD, 2);    	
    }

    public String getBankcd() {
    	return bankcd;
    }
    
    public void setBankcd(String bankcd) {
    	// bankcd value
    	JNSNumber bankcdSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
    	bankcdSize.setJNSNumberWith(bankcd.length() + 2, FORMAT.FM_WORD);
    	addParameterWithName("bankcdSize", bankcdSize, FORMAT.FM_WORD, 2);
    	
    	_bankcd = new JNSNumber(new byte[bankcd.length()],FORMAT.FM_FIXED_STRING);		
    	// The text is registered as bankCode, while its size and suffix parameters use bankcd, so
    	// a lookup by name must use these exact spellings.
    	addParameterWithName("bankCode", _bankcd, FORMAT.FM_FIXED_STRING, bankcd.length());
    	this.bankcd = bankcd;
    	_bankcd.setJNSNumberWith(this.bankcd, FORMAT.FM_FIXED_STRING);
    	
    	// bankcd suffix
    	JNSNumber bankcdSuffix = new JNSNumber(new byte[2], FORMAT.FM_WORD);
    	bankcdSuffix.setJNSNumberWith(32, FORMAT.FM_WORD);
    	addParameterWithName("bankcdSuffix", bankcdSuffix, FORMAT.FM_WORD, 2);    	
    }

    public String getBankacntno() {
    	return bankacntno;
    }
    
    public void setBankacntno(String bankacntno) {
    	// bankacntno value
    	JNSNumber bankacntnoSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
    	bankacntnoSize.setJNSNumberWith(bankacntno.length() + 2, FORMAT.FM_WORD);
    	addParameterWithName("bankacntnoSize", bankacntnoSize, FORMAT.FM_WORD, 2);
    	
    	_bankacntno = new JNSNumber(new byte[bankacntno.length()],FORMAT.FM_FIXED_STRING);		
    	// The text is registered as bankAcntNo, while its size and suffix parameters are named
    	// bankacntno.
    	addParameterWithName("bankAcntNo", _bankacntno, FORMAT.FM_FIXED_STRING, bankacntno.length());
    	this.bankacntno = bankacntno;
    	_bankacntno.setJNSNumberWith(this.bankacntno, FORMAT.FM_FIXED_STRING);
    	
    	// bankacntno suffix
    	JNSNumber bankacntnoSuffix = new JNSNumber(new byte[2], FORMAT.FM_WORD);
    	bankacntnoSuffix.setJNSNumberWith(32, FORMAT.FM_WORD);
    	addParameterWithName("bankacntnoSuffix", bankacntnoSuffix, FORMAT.FM_WORD, 2);    	
    }
    
    public String getPhnordtp() {
    	return phnordtp;
    }
    
    /**
     * Uses the same three-part layout as setAccount.
     */
    public void setPhnordtp(String phnordtp) {
    	// phnordtp value
    	JNSNumber phnordtpSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
    	phnordtpSize.setJNSNumberWith(phnordtp.length() + 2, FORMAT.FM_WORD);
    	addParameterWithName("phnordtpSize", phnordtpSize, FORMAT.FM_WORD, 2);
    	
    	_phnordtp = new JNSNumber(new byte[phnordtp.length()],FORMAT.FM_FIXED_STRING);		
    	addParameterWithName("phnordtp", _phnordtp, FORMAT.FM_FIXED_STRING, phnordtp.length());
    	this.phnordtp = phnordtp;
    	_phnordtp.setJNSNumberWith(this.phnordtp, FORMAT.FM_FIXED_STRING);
    	
    	// phnordtp suffix
    	JNSNumber phnordtpSuffix = new JNSNumber(new byte[2], FORMAT.FM_WORD);
    	phnordtpSuffix.setJNSNumberWith(32, FORMAT.FM_WORD);
    	addParameterWithName("phnordtpSuffix", phnordtpSuffix, FORMAT.FM_WORD, 2);    	
    }
    
    public int getTopVol() {
    	return 	topVol;
    }
    
    /**
     * Encodes as a four-byte FM_LONG and also keeps the encoded object in _topVol.
     */
    public void setTopVol(int topVol) {
    	this.topVol = topVol;
    	
    	_topVol = new JNSNumber(new byte[4],FORMAT.FM_LONG);		
    	_topVol.setJNSNumberWith(topVol, FORMAT.FM_LONG);
    	addParameterWithName("topVol", _topVol, FORMAT.FM_LONG, 4);
    }
    
    public int getStopPrice() {
    	return 	stopPrice;
    }
    
    /**
     * Encodes as a four-byte FM_LONG and also keeps the encoded object in _stopPrice.
     */
    public void setStopPrice(int stopPrice) {
    	this.stopPrice = stopPrice;
    	
    	_stopPrice = new JNSNumber(new byte[4],FORMAT.FM_LONG);
    	_stopPrice.setJNSNumberWith(stopPrice, FORMAT.FM_LONG);
    	addParameterWithName("stopPrice", _stopPrice, FORMAT.FM_LONG, 4);
    }
    
    /**
     * Writes the request key as an unsigned word; the constructor does not set this header field.
     */
    public void setRequestKey(int key) {
        this.header.requestKey.setJNSNumberWith(key, FORMAT.FM_UNSIGNED_WORD);
    }
    
    /**
     * Replaces the WINDOW_ID_SIZE value written by the constructor.
     */
    public void setWindowID(int windowID) {
        this.header.windowID.setJNSNumberWith(windowID, FORMAT.FM_UNSIGNED_WORD);
    }	    
}
