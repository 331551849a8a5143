/*
 * Builds the request packet for process 710, service 10. The constructor fills the header, and
 * each setter turns one value into JNSNumber parameters passed to addParameterWithName. String
 * setters other than setHtsid pass three parameters in a row: a 2-byte size word, the fixed-length
 * string bytes and a 2-byte suffix word set to 32. setHtsid passes only the string and its suffix,
 * and integer setters pass one 4-byte FM_LONG. Parameters reach addParameterWithName in the order
 * the caller invokes the setters, and each public plain field mirrors the value last given to its
 * setter.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

public class DSO710010_SEND extends DSO {
    private static final int PROCESS_ID     = 710;
    private static final int SERVICE_ID     = 10;
    /**
     * Written into header.windowID by the constructor; setWindowID can replace it later.
     */
    private static final int WINDOW_ID_SIZE      = 5186;
    private static final int CONTROL_INDEX_SIZE  = 0;
    
    public JNSNumber _htsid;
    public String    htsid;
    
    public JNSNumber _idate;
    public String    idate;
    
    public JNSNumber _scode;
    public String    scode;
    
    public JNSNumber _conttp;
    public int       conttp;
    
    public JNSNumber _detltp;
    public int       detltp;
    
    public JNSNumber _keyword;
    public String    keyword;
    
    public JNSNumber _ireadcount;
    public int       ireadcount;

    /**
     * Only header fields are set here; no body parameter exists until a setter is called.
     */
    public DSO710010_SEND(){
        super();

        header.processID.setJNSNumberWith(PROCESS_ID,    JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.serviceID.setJNSNumberWith(SERVICE_ID,    JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.windowID.setJNSNumberWith(WINDOW_ID_SIZE,      JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE,    JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
    }

    /**
     * @return the htsid
     */
    public String getHtsid() {
        return htsid;
    }

    /**
     * @param htsid
     *            the htsid to set
     */
    public void setHtsid(String htsid) {
        // Unlike the other string setters, htsid gets no size parameter; its length plus 2 goes
        // into warningFlags as an unsigned byte, so "ABC" stores 5. A null argument throws
        // NullPointerException here, before anything is added.
        warningFlags.setJNSNumberWith(htsid.length() + 0x02,JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
        // The buffer is sized by String.length(), the char count, registered with that same
        // length, and only filled two lines later.
        this._htsid = new JNSNumber(new byte[htsid.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        this.addParameterWithName("htsid", this._htsid, JNSNumber.FORMAT.FM_FIXED_STRING, htsid.length());
        this.htsid = htsid;
        _htsid.setJNSNumberWith(this.htsid, JNSNumber.FORMAT.FM_FIXED_STRING);
        
        // Trailing 2-byte word holding 32, added right after the string parameter so it follows it
        // in parameter order.
        JNSNumber _t_endLine = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _t_endLine.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        this.addParameterWithName("htsidSuffix", _t_endLine, JNSNumber.FORMAT.FM_WORD, 2);
    }

    /**
     * @return the idate
     */
    public String getIdate() {
        return idate;
    }

    /**
     * @param idate
     *            the idate to set
     */
    public void setIdate(String idate) {
        // The size word equals the string length plus 2, so "20240101" gives 10. It is built
        // first, so a null idate throws at length() before any parameter is registered.
        JNSNumber _t_sz_field = new JNSNumber(new byte[2],JNSNumber.FORMAT.FM_WORD);
        _t_sz_field.setJNSNumberWith(idate.length() + 0x02,JNSNumber.FORMAT.FM_WORD);
        this.addParameterWithName("idateSize", _t_sz_field, JNSNumber.FORMAT.FM_WORD, 2);
        
        this._idate = new JNSNumber(new byte[idate.length()],JNSNumber.FORMAT.FM_FIXED_STRING);
        this.addParameterWithName("idate", this._idate, JNSNumber.FORMAT.FM_FIXED_STRING, idate.length());
        this.idate = idate;
        _idate.setJNSNumberWith(this.idate, JNSNumber.FORMAT.FM_FIXED_STRING);
        
        // Each call builds a fresh suffix JNSNumber rather than sharing one instance between
        // fields.
        JNSNumber _t_endLine = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _t_endLine.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        this.addParameterWithName("idateSuffix", _t_endLine, JNSNumber.FORMAT.FM_WORD, 2);
    }

    /**
     * @return the scode
     */
    public String getScode() {
        return scode;
    }

    /**
     * @param scode
     *            the scode to set
     */
    public void setScode(String scode) {
        // Same size, string and suffix sequence as setIdate; a 6-character code yields a size word
        // of 8.
        JNSNumber _t_sz_field = new JNSNumber(new byte[2],JNSNumber.FORMAT.FM_WORD);
        _t_sz_field.setJNSNumberWith(scode.length() + 0x02,JNSNumber.FORMAT.FM_WORD);
        this.addParameterWithName("scodeSize", _t_sz_field, JNSNumber.FORMAT.FM_WORD, 2);
        
        this._scode = new JNSNumber(new byte[scode.length()],JNSNumber.FORMAT.FM_FIXED_STRING);
        this.addParameterWithName("scode", this._scode, JNSNumber.FORMAT.FM_FIXED_STRING, scode.length());
        this.scode = scode;
        _scode.setJNSNumberWith(this.scode, JNSNumber.FORMAT.FM_FIXED_STRING);
        
        JNSNumber _t_endLine = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _t_endLine.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        this.addParameterWithName("scodeSuffix", _t_endLine, JNSNumber.FORMAT.FM_WORD, 2);
    }

    /**
     * @return the conttp
     */
    public int getConttp() {
        return conttp;
    }

    /**
     * @param conttp
     *            the conttp to set
     */
    public void setConttp(int conttp) {
        // Integers go out as a single 4-byte FM_LONG with no size or suffix word; the Java field
        // is updated only after the parameter is added.
        this._conttp = new JNSNumber(new byte[4], JNSNumber.FORMAT.FM_LONG);
        this._conttp.setJNSNumberWith(conttp, JNSNumber.FORMAT.FM_LONG);
        this.addParameterWithName("conttp", _conttp, JNSNumber.FORMAT.FM_LONG, 4);
        this.conttp = conttp;
    }

    /**
     * @return the detltp
     */
    public int getDetltp() {
        return detltp;
    }

    /**
     * @param detltp
     *            the detltp to set
     */
    public void setDetltp(int detltp) {
        // Same 4-byte FM_LONG layout as setConttp.
        this._detltp = new JNSNumber(new byte[4], JNSNumber.FORMAT.FM_LONG);
        this._detltp.setJNSNumberWith(detltp, JNSNumber.FORMAT.FM_LONG);
        this.addParameterWithName("detltp", _detltp, JNSNumber.FORMAT.FM_LONG, 4);
        this.detltp = detltp;
    }

    /**
     * @return the keyword
     */
    public String getKeyword() {
        return keyword;
    }

    /**
     * @param keyword
     *            the keyword to set
     */
    public void setKeyword(String keyword) {
        // An empty keyword still produces all three parameters: a size word of 2 and a zero-length
        // string parameter.
        JNSNumber _t_sz_field = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _t_sz_field.setJNSNumberWith(keyword.length() + 0x02,JNSNumber.FORMAT.FM_WORD);
        this.addParameterWithName("keywordSize", _t_sz_field,JNSNumber.FORMAT.FM_WORD, 2);
        
        this._keyword = new JNSNumber(new byte[keyword.length()],JNSNumber.FORMAT.FM_FIXED_STRING);
        this.addParameterWithName("keyword", this._keyword,JNSNumber.FORMAT.FM_FIXED_STRING, keyword.length());
        this.keyword = keyword;
        _keyword.setJNSNumberWith(this.keyword, JNSNumber.FORMAT.FM_FIXED_STRING);
        
        JNSNumber _t_endLine = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _t_endLine.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        this.addParameterWithName("keywordSuffix", _t_endLine, JNSNumber.FORMAT.FM_WORD, 2);
    }

    /**
     * @return the ireadcount
     */
    public int getIreadcount() {
        return ireadcount;
    }

    /**
     * @param ireadcount
     *            the ireadcount to set
     */
    public void setIreadcount(int ireadcount) {
        // Same 4-byte FM_LONG layout as setConttp.
        this._ireadcount = new JNSNumber(new byte[4], JNSNumber.FORMAT.FM_LONG);
        this._ireadcount.setJNSNumberWith(ireadcount, JNSNumber.FORMAT.FM_LONG);
        this.addParameterWithName("ireadcount", _ireadcount, JNSNumber.FORMAT.FM_LONG, 4);
        this.ireadcount = ireadcount;
    }

    /**
     * Writes straight into the header as an unsigned word instead of adding a body parameter.
     */
    public void setRequestKey(int key) {
        header.requestKey.setJNSNumberWith(key, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }

    /**
     * Overwrites the 5186 the constructor put in header.windowID.
     */
    public void setWindowID(int windowID){
        header.windowID.setJNSNumberWith(windowID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }
    
    /**
     * Filled by setsDate; though declared after the methods, these are ordinary instance fields
     * like the ones above.
     */
    public JNSNumber _sDate;
    public String sDate;

    /** 조회기준일자 설정 */
    public void setsDate(String date) {
    	// Uses the same size, string and suffix triple as setIdate, under the names sDateSize,
    	// sDate and sDateSuffix.
    	JNSNumber _t_sz_field = new JNSNumber(new byte[2],JNSNumber.FORMAT.FM_WORD);
        _t_sz_field.setJNSNumberWith(date.length() + 0x02,JNSNumber.FORMAT.FM_WORD);
        this.addParameterWithName("sDateSize", _t_sz_field, JNSNumber.FORMAT.FM_WORD, 2);
        
        this._sDate = new JNSNumber(new byte[date.length()],JNSNumber.FORMAT.FM_FIXED_STRING);
        this.addParameterWithName("sDate", this._sDate, JNSNumber.FORMAT.FM_FIXED_STRING, date.length());
        this.sDate = date;
        _sDate.setJNSNumberWith(this.sDate, JNSNumber.FORMAT.FM_FIXED_STRING);
        
        JNSNumber _t_endLine = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _t_endLine.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        this.addParameterWithName("sDateSuffix", _t_endLine, JNSNumber.FORMAT.FM_WORD, 2);
    }  
    
    public JNSNumber _sTime;
    public String sTime;
    /** 조회기준시간 설정 */
    public void setsTime(String time){
    	// Same triple under sTimeSize, sTime and sTimeSuffix; a 6-character time gives a size word
    	// of 8.
    	JNSNumber _t_sz_field = new JNSNumber(new byte[2],JNSNumber.FORMAT.FM_WORD);
        _t_sz_field.setJNSNumberWith(time.length() + 0x02,JNSNumber.FORMAT.FM_WORD);
        this.addParameterWithName("sTimeSize", _t_sz_field, JNSNumber.FORMAT.FM_WORD, 2);
        
        this._sTime = new JNSNumber(new byte[time.length()],JNSNumber.FORMAT.FM_FIXED_STRING);
        this.addParameterWithName("sTime", this._sTime, JNSNumber.FORMAT.FM_FIXED_STRING, time.length());
        this.sTime	= time;
        _sTime.setJNSNumberWith(this.sTime, JNSNumber.FORMAT.FM_FIXED_STRING);
        
        JNSNumber _t_endLine = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _t_endLine.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        this.addParameterWithName("sTimeSuffix", _t_endLine, JNSNumber.FORMAT.FM_WORD, 2);
    }  
}
