/*
 * Builds a request packet. The constructor fixes the header's processID, serviceID, windowID and
 * controlIndex, and each setter stores its Java value and passes encoded parameters to the
 * inherited addParameterWithName. String setters pass a 2-byte size word (length + 2), the text as
 * a fixed-length string, and then a 2-byte word holding 32. setIreadcount passes a single 4-byte
 * FM_LONG, and setSvctype puts its size into warningFlags instead. Each setter call invokes
 * addParameterWithName again, with new JNSNumber objects.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

public class DSO920012_SEND extends DSO {

    public String svctype;
    public String account;
    public String subno;
    public String fromtrddate;
    public String totrddate;
    public int ireadcount;
    /**
     * Encoded forms of the five string fields: each setter creates one with a buffer as long as
     * the string, and the field stays null until that setter runs.
     */
    public JNSNumber _svctype;
    public JNSNumber _account;
    public JNSNumber _subno;
    public JNSNumber _fromtrddate;
    public JNSNumber _totrddate;
    public JNSNumber _ireadcount;

    /**
     * The header values are fixed here; setWindowID and setRequestKey can change windowID and
     * requestKey afterwards.
     */
    public DSO920012_SEND() {
        this.header.processID.setJNSNumberWith(920, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        this.header.serviceID.setJNSNumberWith(12, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        this.header.windowID.setJNSNumberWith(5181, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        this.header.controlIndex.setJNSNumberWith(0, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
    }

    public String getSvctype() {
        return svctype;
    }

    public void setSvctype(String svctype) {
        // Unlike the other string setters, the size (length + 2, e.g. 3 for a one-char svctype)
        // goes into warningFlags as one unsigned byte rather than into a size parameter, so
        // lengths over 253 exceed that byte's range.
        this.warningFlags.setJNSNumberWith(svctype.length() + 2,JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
        // The string is registered before its bytes are written: the JNSNumber goes to
        // addParameterWithName empty and is filled by the setJNSNumberWith call below.
        this._svctype = new JNSNumber(new byte[svctype.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("svctype", this._svctype, JNSNumber.FORMAT.FM_FIXED_STRING, svctype.length());
        this.svctype = svctype;

        this._svctype.setJNSNumberWith(this.svctype, JNSNumber.FORMAT.FM_FIXED_STRING);
        // A 2-byte word holding 32 follows every string field.
        JNSNumber tempJNS = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        tempJNS.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("svctypeSuffix", tempJNS, JNSNumber.FORMAT.FM_WORD, 2);
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        // Layout for account "12345678": a size word of 10 (8 chars + 2), eight bytes of text,
        // then the suffix word 32. Sizes count Java chars, and a null account throws
        // NullPointerException at length() before any parameter is added.
        JNSNumber tempJNS = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        tempJNS.setJNSNumberWith(account.length() + 2, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("accountSize", tempJNS, JNSNumber.FORMAT.FM_WORD, 2);
        this._account = new JNSNumber(new byte[account.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("account", this._account, JNSNumber.FORMAT.FM_FIXED_STRING, account.length());
        this.account = account;

        this._account.setJNSNumberWith(this.account, JNSNumber.FORMAT.FM_FIXED_STRING);
        tempJNS = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        tempJNS.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("accountSizeSuffix", tempJNS, JNSNumber.FORMAT.FM_WORD, 2);
    }

    public String getSubno() {
        return subno;
    }

    public void setSubno(String subno) {
        // Same size, text and suffix sequence as setAccount, under parameter names that start with
        // subno.
        JNSNumber tempJNS = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        tempJNS.setJNSNumberWith(subno.length() + 2, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("subnoSize", tempJNS, JNSNumber.FORMAT.FM_WORD, 2);
        this._subno = new JNSNumber(new byte[subno.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("subno", this._subno, JNSNumber.FORMAT.FM_FIXED_STRING, subno.length());
        this.subno = subno;

        this._subno.setJNSNumberWith(this.subno, JNSNumber.FORMAT.FM_FIXED_STRING);
        tempJNS = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        tempJNS.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("subnoSuffix", tempJNS, JNSNumber.FORMAT.FM_WORD, 2);
    }

    public String getFromtrddate() {
        return fromtrddate;
    }

    public void setFromtrddate(String fromtrddate) {
        // Same three-part sequence; a 10-char date such as one in yyyy-MM-dd form gives a size
        // word of 12.
        JNSNumber tempJNS = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        tempJNS.setJNSNumberWith(fromtrddate.length() + 2, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("fromtrddateSize", tempJNS, JNSNumber.FORMAT.FM_WORD, 2);
        this._fromtrddate = new JNSNumber(new byte[fromtrddate.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("fromtrddate", this._fromtrddate, JNSNumber.FORMAT.FM_FIXED_STRING, fromtrddate.length());
        this.fromtrddate = fromtrddate;

        this._fromtrddate.setJNSNumberWith(this.fromtrddate, JNSNumber.FORMAT.FM_FIXED_STRING);
        tempJNS = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        tempJNS.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("fromtrddateSuffix", tempJNS, JNSNumber.FORMAT.FM_WORD, 2);
    }

    public String getTotrddate() {
        return totrddate;
    }

    public void setTotrddate(String totrddate) {
        // Same size, text and suffix sequence as setFromtrddate, for the upper date.
        JNSNumber tempJNS = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        tempJNS.setJNSNumberWith(totrddate.length() + 2, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("totrddateSize", tempJNS, JNSNumber.FORMAT.FM_WORD, 2);
        this._totrddate = new JNSNumber(new byte[totrddate.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("totrddate", this._totrddate, JNSNumber.FORMAT.FM_FIXED_STRING, totrddate.length());
        this.totrddate = totrddate;

        this._totrddate.setJNSNumberWith(this.totrddate, JNSNumber.FORMAT.FM_FIXED_STRING);
        tempJNS = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        tempJNS.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("totrddateSuffix", tempJNS, JNSNumber.FORMAT.FM_WORD, 2);
    }

    public int getIreadcount() {
        return ireadcount;
    }

    public void setIreadcount(int ireadcount) {
        this.ireadcount = ireadcount;

        // The read count goes out as a 4-byte FM_LONG with no size word and no suffix word.
        JNSNumber tempJNS = new JNSNumber(new byte[4], JNSNumber.FORMAT.FM_LONG);
        tempJNS.setJNSNumberWith(ireadcount, JNSNumber.FORMAT.FM_LONG);
        addParameterWithName("ireadcount", tempJNS, JNSNumber.FORMAT.FM_LONG, 4);
    }

    public void setRequestKey(int requestKey) {
        // requestKey is written into the header as an unsigned word; this is the only place in the
        // class that sets it.
        this.header.requestKey.setJNSNumberWith(requestKey, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }

    public void setWindowID(int windowID) {
        // Overrides the 5181 that the constructor set.
        this.header.windowID.setJNSNumberWith(windowID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }

}
