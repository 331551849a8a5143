/*
 * Builds an outgoing request as a DSO. The constructor fills the header, and each setter stores
 * its plain value for the matching getter and also adds named binary parameters to the message
 * body, so the body carries only the fields whose setters a caller runs. A string field goes out
 * as three parameters: a 2-byte size word equal to the text length plus 2, the text itself in a
 * fixed-length buffer, and a 2-byte suffix word holding 32. Integer fields go out as one 4-byte
 * FM_LONG each, and tabflag as one 2-byte word. setLogEnd adds two closing word pairs, and
 * setRequestKey and setWindowID overwrite header values.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.DSO;

/**
 * <pre>
 * column		type	describition
 * -----------------------------
 * account 		문자열	계좌번호
 * subno 		문자열	부계좌번호 
 * passwd 		문자열	비밀번호
 * stkcode 		문자열	종목코드
 * ordertp 		문자열	매매구분(매도/매수)
 * orderqtty 	정수	주문수량
 * orderprice	정수	주문가격(0 시장가)
 * stktp		문자열	매도시 보유종목인지 매수종목인지
 * advnordno	정수	예약주문번호(0)
 * advnorddate	문자열	예약주문시 예약매매일자(YYYYMMDD)
 * phone		문자열	휴대폰번호(휴대폰 주문시 입력)
 * bankcd		문자열	본인 confirm 거래은행(계좌주문시 입력)
 * bankacntno	문자열	본인 confirm 은행계좌(계좌주문시 입력)
 * phnordtp		문자열	휴대폰주문구분(phone: 휴대폰주문, bank: 계좌주문, account: 일반주문)
 * loantp		문자열	자동대출구분(K:공제선택, N:선택 안함) 
 * loandt		문자열	대출일자 
 * mrtgdt		문자열	융자만기일자
 * tabflag		정수	call 관련 param
 * </pre>
 */
public class DSO503001_SEND extends DSO {

	/**
	 * Values the constructor writes into the header; WINDOW_ID_SIZE is only the starting window
	 * ID, which setWindowID can replace, and CONTROL_INDEX_SIZE is written as a single unsigned
	 * byte.
	 */
	private static final int PROCESS_ID 		= 503;
	private static final int SERVICE_ID 		= 1;
	private static final int WINDOW_ID_SIZE 		= 5181;
	private static final int CONTROL_INDEX_SIZE 	= 0;
	private static final int REQUEST_KEY 		= 56;
	
	/**
	 * Text bodies created by the string setters; each call builds a new one sized to its argument
	 * and keeps it here, replacing any earlier one.
	 */
	public JNSNumber _account;
	public JNSNumber _subno;
	public JNSNumber _passwd;
	public JNSNumber _stkcode;
	public JNSNumber _ordertp;
	public JNSNumber _orderqtty;
	public JNSNumber _orderprice;
	public JNSNumber _stktp;
	public JNSNumber _advnordno;
	public JNSNumber _advnorddate;
	public JNSNumber _phone;
	public JNSNumber _bankcd;
	public JNSNumber _bankacntno;
	public JNSNumber _phnordtp;
	public JNSNumber _loantp;
	public JNSNumber _loandt;
	public JNSNumber _mrtgdt;
	public JNSNumber _tabflag;
	
	/**
	 * Plain copies of the last values given to the setters, returned by the getters; until a
	 * setter runs they hold null or 0.
	 */
	public String account;
	public String subno;
	public String passwd;
	public String stkcode;
	public String ordertp;
	public int 	  orderqtty;
	public int    orderprice;
	public String stktp;
	public int    advnordno;
	public String advnorddate;
	public String phone;
	public String bankcd;
	public String bankacntno;
	public String phnordtp;
	public String loantp;
	public String loandt;
	public String mrtgdt;
	public int	  tabflag;

	/**
	 * Fills four header fields: processID, serviceID and windowID as unsigned 2-byte words and
	 * controlIndex as an unsigned byte. The header's requestKey is left to setRequestKey.
	 */
	public DSO503001_SEND(){

		header.processID.setJNSNumberWith(PROCESS_ID, FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(SERVICE_ID, FORMAT.FM_UNSIGNED_WORD);
		header.windowID.setJNSNumberWith(WINDOW_ID_SIZE,    FORMAT.FM_UNSIGNED_WORD);
		header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE,    FORMAT.FM_UNSIGNED_BYTE);
	}
	
	/**
	 * tabflag is sent as a bare 2-byte word with no size or suffix word around it, unlike the
	 * string fields.
	 */
	public void setTabflag(int tabflag){
		this.tabflag = tabflag;
		// The 2-byte buffer matches the FM_WORD format and the length of 2 passed to
		// addParameterWithName.
		JNSNumber t = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		t.setJNSNumberWith(tabflag,FORMAT.FM_WORD);
		addParameterWithName("tabflag", t, FORMAT.FM_WORD, 2);
	}
	
	public int getTabflag(){
		return this.tabflag;
	}
	
	public String getAccount(){
		return account;
	}
	
	/**
	 * Writes the account as size word, text and suffix word, the pattern every string setter in
	 * this class follows. A null argument throws NullPointerException at the first length() call,
	 * before anything is added; an empty string gives a size word of 2 and a zero-byte body.
	 */
	public void setAccount(String account){
		JNSNumber actualSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		// The +2 counts the 2-byte suffix word added last, so an 8-character account gives a size
		// word of 10, covering 8 text bytes plus the suffix.
		actualSize.setJNSNumberWith(account.length()+2/*Suffix*/,FORMAT.FM_WORD);
		addParameterWithName("accountSize", actualSize,FORMAT.FM_WORD, 2);
		
		// The body buffer is sized by String.length(), one byte per character, and is added to the
		// message before its text is written in below.
		_account = new JNSNumber(new byte[account.length()], FORMAT.FM_FIXED_STRING);
		addParameterWithName("account", _account, FORMAT.FM_FIXED_STRING, account.length());
		
		// The plain field is set only after the size and body parameters are added; getAccount
		// returns it.
		this.account = account;
		_account.setJNSNumberWith(this.account, FORMAT.FM_FIXED_STRING);
		
		// Each string field ends with this suffix word of 32, which the +2 in the size word
		// accounts for.
		JNSNumber t = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		t.setJNSNumberWith(32,FORMAT.FM_WORD);
		addParameterWithName("accountSuffix", t, FORMAT.FM_WORD, 2);
	}
	
	public String getSubno(){
		return subno;
	}
	
	/**
	 * Same size, text and suffix layout as setAccount, under the names subnoSize, subno and
	 * subnoSuffix.
	 */
	public void setSubno(String subno)
	{
		JNSNumber actualSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		actualSize.setJNSNumberWith(subno.length()+2/*Suffix*/,FORMAT.FM_WORD);
		addParameterWithName("subnoSize", actualSize,FORMAT.FM_WORD, 2);
		
		_subno = new JNSNumber(new byte[subno.length()], FORMAT.FM_FIXED_STRING);
		addParameterWithName("subno", _subno, FORMAT.FM_FIXED_STRING, subno.length());
		
		this.subno = subno;
		_subno.setJNSNumberWith(this.subno, FORMAT.FM_FIXED_STRING);
		
		JNSNumber t = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		t.setJNSNumberWith(32,FORMAT.FM_WORD);
		addParameterWithName("subnoSuffix", t, FORMAT.FM_WORD, 2);
	}
	
	public String getPasswd(){
		return passwd;
	}
	
	/**
	 * Besides going into the message, the password stays in plain form in the passwd field and is
	 * returned by getPasswd.
	 */
	public void setPasswd(String passwd)
	{
		JNSNumber actualSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		actualSize.setJNSNumberWith(passwd.length()+2/*Suffix*/,FORMAT.FM_WORD);
		addParameterWithName("passwdSize", actualSize,FORMAT.FM_WORD, 2);
		
		_passwd = new JNSNumber(new byte[passwd.length()], FORMAT.FM_FIXED_STRING);
		addParameterWithName("passwd", _passwd, FORMAT.FM_FIXED_STRING, passwd.length());
		
		this.passwd = passwd;
		_passwd.setJNSNumberWith(this.passwd, FORMAT.FM_FIXED_STRING);
		
		JNSNumber t = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		t.setJNSNumberWith(32,FORMAT.FM_WORD);
		addParameterWithName("passwdSuffix", t, FORMAT.FM_WORD, 2);
	}
	
	public String getStkcode(){
		return stkcode;
	}
	
	/**
	 * Same three-part layout; a string field takes its length plus 4 bytes in all, so a
	 * 6-character code would take 10.
	 */
	public void setStkcode(String stkcode)
	{
		JNSNumber actualSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		actualSize.setJNSNumberWith(stkcode.length()+2/*Suffix*/,FORMAT.FM_WORD);
		addParameterWithName("stkcodeSize", actualSize,FORMAT.FM_WORD, 2);
		
		_stkcode = new JNSNumber(new byte[stkcode.length()], FORMAT.FM_FIXED_STRING);
		addParameterWithName("stkcode", _stkcode, FORMAT.FM_FIXED_STRING, stkcode.length());
		
		this.stkcode = stkcode;
		_stkcode.setJNSNumberWith(this.stkcode, FORMAT.FM_FIXED_STRING);
		
		JNSNumber t = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		t.setJNSNumberWith(32,FORMAT.FM_WORD);
		addParameterWithName("stkcodeSuffix", t, FORMAT.FM_WORD, 2);
	}
	
	public String getOrdertp(){
		return ordertp;
	}
	
	public void setOrdertp(String ordertp)
	{
		JNSNumber actualSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		actualSize.setJNSNumberWith(ordertp.length()+2/*Suffix*/,FORMAT.FM_WORD);
		addParameterWithName("ordertpSize", actualSize,FORMAT.FM_WORD, 2);
		
		_ordertp = new JNSNumber(new byte[ordertp.length()], FORMAT.FM_FIXED_STRING);
		addParameterWithName("ordertp", _ordertp, FORMAT.FM_FIXED_STRING, ordertp.length());
		
		this.ordertp = ordertp;
		_ordertp.setJNSNumberWith(this.ordertp, FORMAT.FM_FIXED_STRING);
		
		JNSNumber t = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		t.setJNSNumberWith(32,FORMAT.FM_WORD);
		addParameterWithName("ordertpSuffix", t, FORMAT.FM_WORD, 2);
	}
	
	public int getOrderqtty(){
		return orderqtty;
	}
	
	/**
	 * Integer fields are one 4-byte FM_LONG with no size or suffix word, so each adds exactly 4
	 * bytes whatever its value.
	 */
	public void setOrderqtty(int orderqtty)
	{
		this.orderqtty = orderqtty;
		JNSNumber t = new JNSNumber(new byte[4], FORMAT.FM_LONG);
		t.setJNSNumberWith(orderqtty, FORMAT.FM_LONG);
		addParameterWithName("orderqtty", t, FORMAT.FM_LONG, 4);
	}
	
	public int getOrderprice(){
		return orderprice;
	}
	
	/**
	 * Same 4-byte layout as the quantity; the value passed in is sent unchanged, including 0.
	 */
	public void setOrderprice(int orderprice)
	{
		this.orderprice = orderprice;
		JNSNumber t = new JNSNumber(new byte[4], FORMAT.FM_LONG);
		t.setJNSNumberWith(orderprice, FORMAT.FM_LONG);
		addParameterWithName("orderprice", t, FORMAT.FM_LONG, 4);
	}
	
	public String getStktp(){
		return stktp;
	}
	
	/**
	 * Same three-part string layout as setAccount, under the stktp names.
	 */
	public void setStktp(String stktp)
	{
		JNSNumber actualSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		actualSize.setJNSNumberWith(stktp.length()+2/*Suffix*/,FORMAT.FM_WORD);
		addParameterWithName("stktpSize", actualSize,FORMAT.FM_WORD, 2);
		
		_stktp = new JNSNumber(new byte[stktp.length()], FORMAT.FM_FIXED_STRING);
		addParameterWithName("stktp", _stktp, FORMAT.FM_FIXED_STRING, stktp.length());
		
		this.stktp = stktp;
		_stktp.setJNSNumberWith(this.stktp, FORMAT.FM_FIXED_STRING);
		
		JNSNumber t = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		t.setJNSNumberWith(32,FORMAT.FM_WORD);
		addParameterWithName("stktpSuffix", t, FORMAT.FM_WORD, 2);
	}
	
	public int getAdvnordno(){
		return advnordno;
	}
	
	/**
	 * Same 4-byte FM_LONG layout as the other integer fields.
	 */
	public void setAdvnordno(int advnordno)
	{
		this.advnordno = advnordno;
		JNSNumber t = new JNSNumber(new byte[4], FORMAT.FM_LONG);
		t.setJNSNumberWith(advnordno, FORMAT.FM_LONG);
		addParameterWithName("advnordno", t, FORMAT.FM_LONG, 4);
	}
	
	public String getAdvnorddate(){
		return advnorddate;
	}
	
	/**
	 * With the YYYYMMDD form listed in the class notes, the date has 8 characters, so the size
	 * word is 10 and the field takes 12 bytes in all.
	 */
	public void setAdvnorddate(String advnorddate)
	{
		JNSNumber actualSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		actualSize.setJNSNumberWith(advnorddate.length()+2/*Suffix*/,FORMAT.FM_WORD);
		addParameterWithName("advnorddateSize", actualSize,FORMAT.FM_WORD, 2);
		
		_advnorddate = new JNSNumber(new byte[advnorddate.length()], FORMAT.FM_FIXED_STRING);
		addParameterWithName("advnorddate", _advnorddate, FORMAT.FM_FIXED_STRING, advnorddate.length());
		
		this.advnorddate = advnorddate;
		_advnorddate.setJNSNumberWith(this.advnorddate, FORMAT.FM_FIXED_STRING);
		
		JNSNumber t = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		t.setJNSNumberWith(32,FORMAT.FM_WORD);
		addParameterWithName("advnorddateSuffix", t, FORMAT.FM_WORD, 2);
	}
	
	public String getPhone(){
		return phone;
	}
	
	/**
	 * Same string layout; the size word follows whatever length the number has as given, so
	 * separators count toward it.
	 */
	public void setPhone(String phone)
	{
		JNSNumber actualSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		actualSize.setJNSNumberWith(phone.length()+2/*Suffix*/,FORMAT.FM_WORD);
		addParameterWithName("phoneSize", actualSize,FORMAT.FM_WORD, 2);
		
		_phone = new JNSNumber(new byte[phone.length()], FORMAT.FM_FIXED_STRING);
		addParameterWithName("phone", _phone, FORMAT.FM_FIXED_STRING, phone.length());
		
		this.phone = phone;
		_phone.setJNSNumberWith(this.phone, FORMAT.FM_FIXED_STRING);
		
		JNSNumber t = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		t.setJNSNumberWith(32,FORMAT.FM_WORD);
		addParameterWithName("phoneSuffix", t, FORMAT.FM_WORD, 2);
	}
	
	public String getBankcd(){
		return bankcd;
	}
	
	/**
	 * The text parameter is registered as bankCode, while its size and suffix words keep the
	 * bankcd prefix.
	 */
	public void setBankcd(String bankcd)
	{
		JNSNumber actualSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		actualSize.setJNSNumberWith(bankcd.length()+2/*Suffix*/,FORMAT.FM_WORD);
		addParameterWithName("bankcdSize", actualSize,FORMAT.FM_WORD, 2);
		
		_bankcd = new JNSNumber(new byte[bankcd.length()], FORMAT.FM_FIXED_STRING);
		addParameterWithName("bankCode", _bankcd, FORMAT.FM_FIXED_STRING, bankcd.length());
		
		this.bankcd = bankcd;
		_bankcd.setJNSNumberWith(this.bankcd, FORMAT.FM_FIXED_STRING);
		
		JNSNumber t = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		t.setJNSNumberWith(32,FORMAT.FM_WORD);
		addParameterWithName("bankcdSuffix", t, FORMAT.FM_WORD, 2);
	}
	
	public String getBankacntno(){
		return bankacntno;
	}
	
	/**
	 * The text parameter is registered as bankAcntNo, while its size and suffix words keep the
	 * bankacntno prefix.
	 */
	public void setBankacntno(String bankacntno)
	{
		JNSNumber actualSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		actualSize.setJNSNumberWith(bankacntno.length()+2/*Suffix*/,FORMAT.FM_WORD);
		addParameterWithName("bankacntnoSize", actualSize,FORMAT.FM_WORD, 2);
		
		_bankacntno = new JNSNumber(new byte[bankacntno.length()], FORMAT.FM_FIXED_STRING);
		addParameterWithName("bankAcntNo", _bankacntno, FORMAT.FM_FIXED_STRING, bankacntno.length());
		
		this.bankacntno = bankacntno;
		_bankacntno.setJNSNumberWith(this.bankacntno, FORMAT.FM_FIXED_STRING);
		
		JNSNumber t = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		t.setJNSNumberWith(32,FORMAT.FM_WORD);
		addParameterWithName("bankacntnoSuffix", t, FORMAT.FM_WORD, 2);
	}
	
	public String getPhnordtp(){
		return phnordtp;
	}
	
	/**
	 * The size word follows the text, so the values phone, bank and account from the class notes
	 * give 7, 6 and 9.
	 */
	public void setPhnordtp(String phnordtp)
	{
		JNSNumber actualSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		actualSize.setJNSNumberWith(phnordtp.length()+2/*Suffix*/,FORMAT.FM_WORD);
		addParameterWithName("phnordtpSize", actualSize,FORMAT.FM_WORD, 2);
		
		_phnordtp = new JNSNumber(new byte[phnordtp.length()], FORMAT.FM_FIXED_STRING);
		addParameterWithName("phnordtp", _phnordtp, FORMAT.FM_FIXED_STRING, phnordtp.length());
		
		this.phnordtp = phnordtp;
		_phnordtp.setJNSNumberWith(this.phnordtp, FORMAT.FM_FIXED_STRING);
		
		JNSNumber t = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		t.setJNSNumberWith(32,FORMAT.FM_WORD);
		addParameterWithName("phnordtpSuffix", t, FORMAT.FM_WORD, 2);
	}
	
	public String getLoantp(){
		return loantp;
	}
	
	/**
	 * A one-letter code such as K or N gives a size word of 3 and a 5-byte field.
	 */
	public void setLoantp(String loantp)
	{
		JNSNumber actualSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		actualSize.setJNSNumberWith(loantp.length()+2/*Suffix*/,FORMAT.FM_WORD);
		addParameterWithName("loantpSize", actualSize,FORMAT.FM_WORD, 2);
		
		_loantp = new JNSNumber(new byte[loantp.length()], FORMAT.FM_FIXED_STRING);
		addParameterWithName("loantp", _loantp, FORMAT.FM_FIXED_STRING, loantp.length());
		
		this.loantp = loantp;
		_loantp.setJNSNumberWith(this.loantp, FORMAT.FM_FIXED_STRING);
		
		JNSNumber t = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		t.setJNSNumberWith(32,FORMAT.FM_WORD);
		addParameterWithName("loantpSuffix", t, FORMAT.FM_WORD, 2);
	}
	
	public String getLoandt(){
		return loandt;
	}
	
	/**
	 * Same three-part string layout as the other string setters.
	 */
	public void setLoandt(String loandt)
	{
		JNSNumber actualSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		actualSize.setJNSNumberWith(loandt.length()+2/*Suffix*/,FORMAT.FM_WORD);
		addParameterWithName("loandtSize", actualSize,FORMAT.FM_WORD, 2);
		
		_loandt = new JNSNumber(new byte[loandt.length()], FORMAT.FM_FIXED_STRING);
		addParameterWithName("loandt", _loandt, FORMAT.FM_FIXED_STRING, loandt.length());
		
		this.loandt = loandt;
		_loandt.setJNSNumberWith(this.loandt, FORMAT.FM_FIXED_STRING);
		
		JNSNumber t = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		t.setJNSNumberWith(32,FORMAT.FM_WORD);
		addParameterWithName("loantpSuffix", t, FORMAT.FM_WORD, 2);
	}
	
	public String getMrtgdt(){
		return mrtgdt;
	}
	
	/**
	 * Same three-part string layout as the other string setters.
	 */
	public void setMrtgdt(String mrtgdt)
	{
		JNSNumber actualSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		actualSize.setJNSNumberWith(mrtgdt.length()+2/*Suffix*/,FORMAT.FM_WORD);
		addParameterWithName("mrtgdtSize", actualSize,FORMAT.FM_WORD, 2);
		
		_mrtgdt = new JNSNumber(new byte[mrtgdt.length()], FORMAT.FM_FIXED_STRING);
		addParameterWithName("mrtgdt", _mrtgdt, FORMAT.FM_FIXED_STRING, mrtgdt.length());
		
		this.mrtgdt = mrtgdt;
		_mrtgdt.setJNSNumberWith(this.mrtgdt, FORMAT.FM_FIXED_STRING);
		
		JNSNumber t = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		t.setJNSNumberWith(32,FORMAT.FM_WORD);
		addParameterWithName("loantpSuffix", t, FORMAT.FM_WORD, 2);
	}
	
	/**
	 * <pre>
	 * send message add variable : logend 고정값 두 개 (값 2, suffix 32)
	 * </pre>
	 */
	public void setLogEnd(){
		// Each closing pair is a word of 2 followed by a suffix word of 32, the same two words an
		// empty string field would produce, since 0 characters plus 2 gives 2.
		JNSNumber actualSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		actualSize.setJNSNumberWith(2,FORMAT.FM_WORD);
		addParameterWithName("logend1", actualSize,FORMAT.FM_WORD, 2);
		JNSNumber t = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		t.setJNSNumberWith(32,FORMAT.FM_WORD);
		addParameterWithName("logend1Suffix", t, FORMAT.FM_WORD, 2);
		
		// The second pair repeats the first under the logend2 names; each call to setLogEnd adds
		// both pairs.
		JNSNumber actualSize2 = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		actualSize2.setJNSNumberWith(2,FORMAT.FM_WORD);
		addParameterWithName("logend2", actualSize2,FORMAT.FM_WORD, 2);
		JNSNumber t2 = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		t2.setJNSNumberWith(32,FORMAT.FM_WORD);
		addParameterWithName("logend2Suffix", t2, FORMAT.FM_WORD, 2);
	}
	
	/**
	 * Writes the header request key as an unsigned 2-byte word; the constructor leaves this field
	 * to this method.
	 */
	public void setRequestKey(int requestKey){
		header.requestKey.setJNSNumberWith(requestKey, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
	}
	
	/**
	 * Overwrites the window ID of 5181 written by the constructor.
	 */
	public void setWindowID(int windoID){
		header.windowID.setJNSNumberWith(windoID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
	}

}
