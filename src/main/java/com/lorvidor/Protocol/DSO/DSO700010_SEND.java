/*
 * Builds the outgoing request for process 700, service 10. The constructor fills the shared
 * header, and each setter turns one Java value into wire parameters passed to
 * addParameterWithName. String setters emit a 2-byte size word, the string bytes and a 2-byte
 * closing word holding 0x20. setHtsid differs: it writes its size into the header's warningFlags
 * byte instead of adding a size parameter. Integer setters emit one 4-byte FM_LONG value with no
 * size or closing word. Setters pass their parameters to the base class as they run, so the order
 * a caller invokes them is the order those parameters are handed over.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

public class DSO700010_SEND extends DSO{
    private static final int PROCESS_ID 		= 700;
    private static final int SERVICE_ID 	= 10;
    /**
     * Default window ID, written into the header by the constructor; setWindowID can overwrite it
     * later.
     */
    private static final int WINDOW_ID_SIZE 	= 5181;

    private static final int REQUEST_KEY 	= 56;
    /**
     * A control index of zero, written into the header as a single unsigned byte.
     */
    private static final int CONTROL_INDEX_SIZE = 0;

    /**
     * Each plain field keeps the last value given to its setter, and its underscore twin holds the
     * JNSNumber that carries that value; both stay null or zero until the setter runs.
     */
    public String htsid;
    public JNSNumber _htsid;
    public String idate;
    public JNSNumber _idate;
    public int itype;
    public JNSNumber _itype;
    public String keyword;
    public JNSNumber _keyword;
    public int ireadcount;
    public JNSNumber _ireadcount;
    public String sDate;
    public JNSNumber _sDate;
    public String sTime;
    public JNSNumber _sTime;


    /**
     * Only the header is filled here. No body parameters exist until setters are called, and
     * requestKey is left alone until setRequestKey runs.
     */
    public DSO700010_SEND(){
        this.header.processID.setJNSNumberWith(PROCESS_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        this.header.serviceID.setJNSNumberWith(SERVICE_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        this.header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        this.header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
    }

    public String getHtsid() {
        return htsid;
    }

    public void setHtsid(String htsid) {
        // The count is the string length plus the 2-byte closing word, so "ABC" gives 5, stored in
        // one unsigned byte. A null argument throws here, before any parameter is added.
        this.warningFlags.setJNSNumberWith( htsid.length() + 2, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

        // The buffer is sized to String.length(), so the fixed string is registered with exactly
        // that many bytes.
        this._htsid = new JNSNumber(new byte[htsid.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        this.addParameterWithName("htsid", this._htsid, JNSNumber.FORMAT.FM_FIXED_STRING, htsid.length());
        this.htsid = htsid;
        this._htsid.setJNSNumberWith(this.htsid, JNSNumber.FORMAT.FM_FIXED_STRING);

        // A 2-byte word with value 0x20 closes the field. The same closing word follows every
        // string field in this class, and the +2 in each size counts it.
        JNSNumber suffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        suffix.setJNSNumberWith(0x20, JNSNumber.FORMAT.FM_WORD);
        this.addParameterWithName("htsidSuffix", suffix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    public String getIdate() {
        return idate;
    }

    public void setIdate(String idate) {
        JNSNumber idateSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        // For an idate of "12345" the size word is 7: five string bytes plus the two closing
        // bytes. It is added before the string itself.
        idateSize.setJNSNumberWith( idate.length() + 2, JNSNumber.FORMAT.FM_WORD);
        this.addParameterWithName("idateSize", idateSize, JNSNumber.FORMAT.FM_WORD, 2);

        this._idate = new JNSNumber(new byte[idate.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        this.addParameterWithName("idate", this._idate, JNSNumber.FORMAT.FM_FIXED_STRING, idate.length());
        this.idate = idate;
        this._idate.setJNSNumberWith(this.idate, JNSNumber.FORMAT.FM_FIXED_STRING);

        JNSNumber suffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        suffix.setJNSNumberWith(0x20, JNSNumber.FORMAT.FM_WORD);
        this.addParameterWithName("idateSuffix", suffix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    public int getItype() {
        return itype;
    }

    /**
     * Integer fields take 4 bytes as FM_LONG, with no size prefix or closing word.
     */
    public void setItype(int itype) {
        this.itype = itype;
        this._itype = new JNSNumber(new byte[4], JNSNumber.FORMAT.FM_LONG);
        this._itype.setJNSNumberWith(itype, JNSNumber.FORMAT.FM_LONG);
        this.addParameterWithName("itype", this._itype, JNSNumber.FORMAT.FM_LONG, 4);
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * Same layout as setIdate: size word, string bytes, closing word. Calling it again sends
     * another trio under the same names, and how duplicate names are handled is left to
     * addParameterWithName.
     */
    public void setKeyword(String keyword) {

        JNSNumber keywordSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        keywordSize.setJNSNumberWith( keyword.length() + 2, JNSNumber.FORMAT.FM_WORD);
        this.addParameterWithName("keywordSize", keywordSize, JNSNumber.FORMAT.FM_WORD, 2);

        this._keyword= new JNSNumber(new byte[keyword.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        this.addParameterWithName("keyword", this._keyword, JNSNumber.FORMAT.FM_FIXED_STRING, keyword.length());

        this.keyword = keyword;
        this._keyword.setJNSNumberWith(this.keyword, JNSNumber.FORMAT.FM_FIXED_STRING);

        JNSNumber suffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        suffix.setJNSNumberWith(0x20, JNSNumber.FORMAT.FM_WORD);
        this.addParameterWithName("keywordSuffix", suffix, JNSNumber.FORMAT.FM_WORD, 2);

    }

    public int getIreadcount() {
        return ireadcount;
    }

    public void setIreadcount(int ireadcount) {
        this.ireadcount = ireadcount;
        this._ireadcount = new JNSNumber(new byte[4], JNSNumber.FORMAT.FM_LONG);
        this._ireadcount.setJNSNumberWith(ireadcount, JNSNumber.FORMAT.FM_LONG);
        this.addParameterWithName("ireadcount", this._ireadcount, JNSNumber.FORMAT.FM_LONG, 4);
    }


    /**
     * The request key goes into the header as an unsigned word; the constructor never sets it.
     */
    public void setRequestKey(int number){
        this.header.requestKey.setJNSNumberWith(number, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }

    /**
     * Replaces the WINDOW_ID_SIZE value the constructor wrote.
     */
    public void setWindowID(int number){ this.header.windowID.setJNSNumberWith(number, JNSNumber.FORMAT.FM_UNSIGNED_WORD);}

    /**
     * There is no getter for sDate or sTime; their values are readable only through the public
     * fields.
     */
    public void setsDate(String sDate) {
        JNSNumber sDateSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        sDateSize.setJNSNumberWith( sDate.length() + 2, JNSNumber.FORMAT.FM_WORD);
        this.addParameterWithName("sDateSize", sDateSize, JNSNumber.FORMAT.FM_WORD, 2);

        this._sDate = new JNSNumber(new byte[sDate.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        this.addParameterWithName("sDate", this._sDate, JNSNumber.FORMAT.FM_FIXED_STRING, sDate.length());

        this.sDate = sDate;
        this._sDate.setJNSNumberWith(this.sDate, JNSNumber.FORMAT.FM_FIXED_STRING);

        JNSNumber suffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        suffix.setJNSNumberWith(0x20, JNSNumber.FORMAT.FM_WORD);
        this.addParameterWithName("sDateSuffix", suffix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    public void setsTime(String sTime) {
        JNSNumber sTimeSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        // For an sTime of "abcd" the size word is 6: four string bytes plus two closing bytes.
        sTimeSize.setJNSNumberWith( sTime.length() + 2, JNSNumber.FORMAT.FM_WORD);
        this.addParameterWithName("sTimeSize", sTimeSize, JNSNumber.FORMAT.FM_WORD, 2);

        this._sTime = new JNSNumber(new byte[sTime.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        this.addParameterWithName("sTime", this._sTime, JNSNumber.FORMAT.FM_FIXED_STRING, sTime.length());

        this.sTime = sTime;
        this._sTime.setJNSNumberWith(this.sTime, JNSNumber.FORMAT.FM_FIXED_STRING);

        JNSNumber suffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        suffix.setJNSNumberWith(0x20, JNSNumber.FORMAT.FM_WORD);
        this.addParameterWithName("sTimeSuffix", suffix, JNSNumber.FORMAT.FM_WORD, 2);
    }
}
