/*
 * Builds the byte payload for one item of the 910013 request. The constructor copies the account,
 * bank, date, loan and fee strings the caller passes in, and takes the share code, quantity and
 * amounts from a DSO910011_LIST row, turning the amounts into whole-number strings.
 * getDecodeSendByte then adds every field as a named parameter in a set order and returns the
 * result of build(). Free-form text fields are sized to their own length, the share code takes 20
 * bytes and the numeric fields take 12 bytes. DSO910013_SEND embeds the returned bytes once per
 * list item.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.JPacket;

import java.io.UnsupportedEncodingException;

public class DSO910013_INPUT extends JPacket{
    
    /** the account */
    public String account;
    /** the subno */
    public String subno;
    /** the passwd */
    public String passwd;
    /** the loanbankcd */
    public String loanbankcd;
    /** the bankCode */
    public String bankcd;
    /** the selldate */
    public String selldate;
    /** the stldate */
    public String stldate;
    /** the shortcode */
    public String shortcode;
    /** the sellqtty */
    public String sellqtty;
    /** the sellamt */
    public String sellamt;
    /** the trdcommision */
    public String trdcommision;
    /** the adjustamt */
    public String adjustamt;
    /** the loanpsnlamt */
    public String loanpsnlamt;
    /** the loanamt */
    public String loanamt;
    /** the feerate */
    public String feerate;
    /** the tax */
    public String tax;
    /** the loantype */
    public String loantype;
    /** the sbfee */
    public String sbfee;

    /**
     * Width in bytes given to each numeric field (quantity, the amounts, fee rate, tax and sbfee);
     * each is registered with this length whatever the length of its text.
     */
    private final int STRING_ITEMS_SIZE =12;
    /**
     * Width in bytes given to the share code field, independent of the code's actual length.
     */
    private final int STRING_SHORT_CODE_SIZE =20;
    
    /**
     * account, subno, passwd, loanbankcd, bankCode, selldate, stldate and loantype must be
     * non-null, because getDecodeSendByte calls length() on them; loanamt, feerate and sbfee are
     * stored exactly as given, with no reformatting.
     */
    public DSO910013_INPUT(DSO910011_LIST in,String account, String subno, String passwd, 
    		String loanbankcd, String bankCode, String selldate,
    		String stldate, String loanamt, String feerate,
    		String loantype, String sbfee) {

	    this.account = account;
	    this.subno = subno;
	    this.passwd = passwd;
	    this.loanbankcd = loanbankcd;
	    this.bankcd = bankCode;
	    this.selldate = selldate;
	    this.stldate = stldate;
	    this.shortcode = in.shortcode;
	    this.sellqtty =  String.valueOf(in.sellqtty);
	    // Amounts are formatted with zero decimal places using half-up rounding, so 1234.6 becomes
	    // "1235" and 1234.4 becomes "1234"; the commission, adjustment, personal loan amount and
	    // tax below follow the same rule.
	    this.sellamt = String.format("%.0f", in.sellamt);
	    this.trdcommision = String.format("%.0f", in.trdcommision);
	    this.adjustamt = String.format("%.0f", in.adjustamt);
	    this.loanpsnlamt = String.format("%.0f", in.loanpsnlamt);
	    this.loanamt = loanamt;
	    this.feerate = feerate;
	    this.tax = String.format("%.0f", in.tax);
	    this.loantype = loantype;
	    this.sbfee = sbfee;
    }
    
    /**
     * Adds the fields in the order the receiver reads them, so moving or dropping any block
     * changes the byte layout. Returns null when build() reports an unsupported encoding, after
     * printing the stack trace.
     */
    public byte[] getDecodeSendByte() {

	// Each variable field gets a buffer and a declared size equal to the string's character count,
	// so a 7-character account is registered as 7 bytes, with no length prefix written here.
	JNSNumber _account = new JNSNumber(new byte[this.account.length()],FORMAT.FM_STRING);
	_account.setJNSNumberWith(this.account, FORMAT.FM_STRING);
	addParameterWithName("account", _account , FORMAT.FM_STRING,this.account.length());

	JNSNumber _subno = new JNSNumber(new byte[this.subno.length()],FORMAT.FM_STRING);
	_subno.setJNSNumberWith(this.subno, FORMAT.FM_STRING);
	addParameterWithName("subno", _subno,FORMAT.FM_STRING, this.subno.length());

	JNSNumber _passwd = new JNSNumber(new byte[this.passwd.length()],FORMAT.FM_STRING);
	_passwd.setJNSNumberWith(this.passwd, FORMAT.FM_STRING);
	addParameterWithName("passwd", _passwd,FORMAT.FM_STRING, this.passwd.length());
	
	JNSNumber _loanbankcd = new JNSNumber(new byte[this.loanbankcd.length()],FORMAT.FM_STRING);
	_loanbankcd.setJNSNumberWith(this.loanbankcd,FORMAT.FM_STRING);
	addParameterWithName("loanbankcd", _loanbankcd,FORMAT.FM_STRING, this.loanbankcd.length());
	
	JNSNumber _bankCode = new JNSNumber(new byte[this.bankcd.length()],FORMAT.FM_STRING);
	_bankCode.setJNSNumberWith(this.bankcd, FORMAT.FM_STRING);
	addParameterWithName("bankCode", _bankCode,FORMAT.FM_STRING, this.bankcd.length());
	
	JNSNumber _selldate = new JNSNumber(new byte[this.selldate.length()],FORMAT.FM_STRING);
	_selldate.setJNSNumberWith(this.selldate, FORMAT.FM_STRING);
	addParameterWithName("selldate", _selldate,FORMAT.FM_STRING, this.selldate.length());

	JNSNumber _stldate = new JNSNumber(new byte[this.stldate.length()],FORMAT.FM_STRING);
	_stldate.setJNSNumberWith(this.stldate, FORMAT.FM_STRING);
	addParameterWithName("stldate", _stldate,FORMAT.FM_STRING, this.stldate.length());

	// The share code is the only field with the 20-byte width; a code shorter than 20 characters
	// is still registered as 20 bytes.
	JNSNumber _shortcode = new JNSNumber(new byte[this.STRING_SHORT_CODE_SIZE],FORMAT.FM_FIXED_STRING);
	_shortcode.setJNSNumberWith(this.shortcode, FORMAT.FM_FIXED_STRING);
	addParameterWithName("shortcode", _shortcode,FORMAT.FM_FIXED_STRING, this.STRING_SHORT_CODE_SIZE);

	// From here every numeric field is registered with the 12-byte width, so a value such as
	// "1235" still occupies 12 bytes.
	JNSNumber _sellqtty = new JNSNumber(new byte[this.STRING_ITEMS_SIZE],FORMAT.FM_FIXED_STRING);
	_sellqtty.setJNSNumberWith(this.sellqtty, FORMAT.FM_FIXED_STRING);
	addParameterWithName("sellqtty", _sellqtty,FORMAT.FM_FIXED_STRING, this.STRING_ITEMS_SIZE);

	JNSNumber _sellamt = new JNSNumber(new byte[this.STRING_ITEMS_SIZE],FORMAT.FM_FIXED_STRING);
	_sellamt.setJNSNumberWith(this.sellamt, FORMAT.FM_FIXED_STRING);
	addParameterWithName("sellamt", _sellamt,FORMAT.FM_FIXED_STRING, this.STRING_ITEMS_SIZE);

	JNSNumber _trdcommision = new JNSNumber(new byte[this.STRING_ITEMS_SIZE],FORMAT.FM_FIXED_STRING);
	_trdcommision.setJNSNumberWith(this.trdcommision, FORMAT.FM_FIXED_STRING);
	addParameterWithName("trdcommision", _trdcommision,FORMAT.FM_FIXED_STRING, this.STRING_ITEMS_SIZE);

	JNSNumber _adjustamt = new JNSNumber(new byte[this.STRING_ITEMS_SIZE],FORMAT.FM_FIXED_STRING);
	_adjustamt.setJNSNumberWith(this.adjustamt, FORMAT.FM_FIXED_STRING);
	addParameterWithName("adjustamt", _adjustamt,FORMAT.FM_FIXED_STRING, this.STRING_ITEMS_SIZE);

	JNSNumber _loanpsnlamt = new JNSNumber(new byte[this.STRING_ITEMS_SIZE],FORMAT.FM_FIXED_STRING);
	_loanpsnlamt.setJNSNumberWith(this.loanpsnlamt, FORMAT.FM_FIXED_STRING);
	addParameterWithName("loanpsnlamt", _loanpsnlamt,FORMAT.FM_FIXED_STRING, this.STRING_ITEMS_SIZE);

	JNSNumber _loanamt = new JNSNumber(new byte[this.STRING_ITEMS_SIZE],FORMAT.FM_FIXED_STRING);
	_loanamt.setJNSNumberWith(this.loanamt, FORMAT.FM_FIXED_STRING);
	addParameterWithName("loanamt", _loanamt,FORMAT.FM_FIXED_STRING, this.STRING_ITEMS_SIZE);

	JNSNumber _feerate = new JNSNumber(new byte[this.STRING_ITEMS_SIZE],FORMAT.FM_FIXED_STRING);
	_feerate.setJNSNumberWith(this.feerate, FORMAT.FM_FIXED_STRING);
	addParameterWithName("feerate", _feerate,FORMAT.FM_FIXED_STRING, this.STRING_ITEMS_SIZE);

	JNSNumber _tax = new JNSNumber(new byte[this.STRING_ITEMS_SIZE],FORMAT.FM_FIXED_STRING);
	_tax.setJNSNumberWith(this.tax, FORMAT.FM_FIXED_STRING);
	addParameterWithName("tax", _tax,FORMAT.FM_FIXED_STRING, this.STRING_ITEMS_SIZE);

	// loantype goes back to the variable width used by the first seven fields, and it sits between
	// the fixed-width tax and sbfee fields.
	JNSNumber _loantype = new JNSNumber(new byte[this.loantype.length()],FORMAT.FM_STRING);
	_loantype.setJNSNumberWith(this.loantype, FORMAT.FM_STRING);
	addParameterWithName("loantype", _loantype,FORMAT.FM_STRING, this.loantype.length());

	JNSNumber _sbfee = new JNSNumber(new byte[this.STRING_ITEMS_SIZE],FORMAT.FM_FIXED_STRING);
	_sbfee.setJNSNumberWith(this.sbfee, FORMAT.FM_FIXED_STRING);
	addParameterWithName("sbfee", _sbfee,FORMAT.FM_FIXED_STRING, this.STRING_ITEMS_SIZE);

	try {  
	    return build();
	} catch (UnsupportedEncodingException e) {
	    e.printStackTrace();
	}
	return null;
    }
}
