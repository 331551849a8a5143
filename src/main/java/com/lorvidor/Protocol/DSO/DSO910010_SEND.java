/*
 * Builds the request packet for process 910, service 10. The constructor fills fixed header
 * fields. Each setter encodes one value and registers it through addParameterWithName, together
 * with any size and trailer words. So the sequence of setter calls decides the sequence of
 * addParameterWithName calls. The string setters for subno, passwd and bnkcd share one layout: a
 * two-byte size word holding length plus 2, the string bytes, then a two-byte word holding 32.
 * setAccount instead puts its length plus 2 into warningFlags and writes no leading size word.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

/**
 * 910010 요청 패킷
 */
@SuppressWarnings("WeakerAccess")
public class DSO910010_SEND extends DSO {
    private static final int PROCESS_ID = 910;
    private static final int SERVICE_ID = 10;
    /**
     * Written into header.windowID by the constructor; setWindowID can overwrite it afterwards.
     */
    private static final int WINDOW_ID_SIZE = 5181;
    /**
     * Zero goes into header.controlIndex as a single unsigned byte.
     */
    private static final int CONTROL_INDEX_SIZE = 0;
    private static final int REQUEST_KEY = 56;

    /**
     * Sets processID, serviceID and windowID as unsigned words and controlIndex as an unsigned
     * byte; requestKey stays unset here until setRequestKey is called.
     */
    public DSO910010_SEND() {
        header.processID.setJNSNumberWith(PROCESS_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.serviceID.setJNSNumberWith(SERVICE_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        // Account length plus 2 goes into the one-byte warningFlags, matching the string bytes
        // plus the two-byte suffix word added below; an 8-character account gives 10. A null
        // account throws NullPointerException here, before any parameter is registered.
        warningFlags.setJNSNumberWith(account.length() + 2, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);			//헤더 warningFlags 설정
        // The buffer is sized by character count and registered before its value is filled in, so
        // the later write goes into the same object that was registered.
        this._account = new JNSNumber(new byte[account.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("account", this._account, JNSNumber.FORMAT.FM_FIXED_STRING, account.length());

        this.account = account;
        this._account.setJNSNumberWith(this.account, JNSNumber.FORMAT.FM_FIXED_STRING);
        JNSNumber accountSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        // Each string field in this class ends with a two-byte word holding 32, registered after
        // the string bytes.
        accountSize.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("accountSizeSuffix", accountSize, JNSNumber.FORMAT.FM_WORD, 2);
    }

    public String account;

    public String getSubno() {
        return subno;
    }

    public void setSubno(String subno) {
        JNSNumber subnoSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        // The size word counts the string plus the two-byte suffix written after it; for subno
        // "01" it holds 4, and the field spans 2 + 2 + 2 = 6 bytes.
        subnoSize.setJNSNumberWith(subno.length() + 2, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("subnoSize", subnoSize, JNSNumber.FORMAT.FM_WORD, 2);

        this._subno = new JNSNumber(new byte[subno.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("subno", this._subno, JNSNumber.FORMAT.FM_FIXED_STRING, subno.length());
        this.subno = subno;
        this._subno.setJNSNumberWith(this.subno, JNSNumber.FORMAT.FM_FIXED_STRING);

        JNSNumber subnoSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        subnoSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        this.addParameterWithName("subnoSuffix", subnoSuffix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    public String subno;

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        // Same size, bytes, suffix layout as setSubno; a 6-character password gives a size word of
        // 8.
        JNSNumber passwdSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        passwdSize.setJNSNumberWith(passwd.length() + 2, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("passwdSize", passwdSize, JNSNumber.FORMAT.FM_WORD, 2);

        this._passwd = new JNSNumber(new byte[passwd.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("passwd", this._passwd, JNSNumber.FORMAT.FM_FIXED_STRING, passwd.length());
        this.passwd = passwd;
        this._passwd.setJNSNumberWith(this.passwd, JNSNumber.FORMAT.FM_FIXED_STRING);

        JNSNumber passwdSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        passwdSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        this.addParameterWithName("passwdSuffix", passwdSuffix, JNSNumber.FORMAT.FM_WORD, 2);

    }

    public String passwd;

    public String getBnkcd() {
        return bnkcd;
    }

    public void setBnkcd(String bnkcd) {
        // Same three-part layout as setSubno and setPasswd.
        JNSNumber bnkcdSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        bnkcdSize.setJNSNumberWith(bnkcd.length() + 2, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("bnkcdSize", bnkcdSize, JNSNumber.FORMAT.FM_WORD, 2);

        this._bnkcd = new JNSNumber(new byte[bnkcd.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("bnkcd", this._bnkcd, JNSNumber.FORMAT.FM_FIXED_STRING, bnkcd.length());
        this.bnkcd = bnkcd;
        this._bnkcd.setJNSNumberWith(this.bnkcd, JNSNumber.FORMAT.FM_FIXED_STRING);

        JNSNumber bnkcdSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        bnkcdSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        this.addParameterWithName("bnkcdSuffix", bnkcdSuffix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    public String bnkcd;

    public int getIreadcount() {
        return ireadcount;
    }

    /**
     * Encoded as a four-byte FM_LONG with no size word or suffix, unlike the string fields.
     */
    public void setIreadcount(int ireadcount) {
        this.ireadcount = ireadcount;

        JNSNumber ireadcountNum = new JNSNumber(new byte[4], JNSNumber.FORMAT.FM_LONG);
        ireadcountNum.setJNSNumberWith(ireadcount, JNSNumber.FORMAT.FM_LONG);
        addParameterWithName("ireadcount", ireadcountNum, JNSNumber.FORMAT.FM_LONG, 4);
    }

    public int ireadcount;

    /**
     * Goes straight into the header as an unsigned word rather than into the parameter list.
     */
    public void setRequestKey(int requestKey) {
        header.requestKey.setJNSNumberWith(requestKey, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }

    /**
     * Replaces the windowID value the constructor wrote.
     */
    public void setWindowID(int windowID){
    	header.windowID.setJNSNumberWith(windowID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }

    /**
     * Each of these holds the string JNSNumber most recently built and registered by its setter.
     */
    public JNSNumber _account;

    public JNSNumber _subno;

    public JNSNumber _passwd;

    public JNSNumber _bnkcd;

    public JNSNumber _ireadcount;
}
