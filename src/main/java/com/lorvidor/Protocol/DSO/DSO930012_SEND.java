/*
 * Builds an outgoing request packet for process 930, service 12 by turning each setter argument
 * into encoded JNSNumber parameters registered through the inherited DSO methods. Every string
 * setter except setKind registers three parameters per call: a two-byte size word holding the
 * string length plus 2, the string as a fixed-length field exactly as wide as the string, and a
 * two-byte suffix word holding 32. The numeric setters register one parameter each: a four-byte
 * long for the quantity and eight big-endian IEEE 754 bytes for the amount. Every call registers
 * new parameters, so the order and number of setter calls determine what gets registered.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

import java.nio.ByteBuffer;

public class DSO930012_SEND extends DSO {
    /**
     * Byte width of the encoded subpn_amt; a Java double always occupies 8 bytes, which is exactly
     * what ByteBuffer.putDouble writes.
     */
    public static final int DOUBLE_SIZE = 8;
    private static final int PROCESS_ID = 930;
    private static final int SERVICE_ID = 12;
    /**
     * Written into the header window ID by the constructor, and replaced whenever setWindowID is
     * called.
     */
    private static final int WINDOW_ID_SIZE = 5181;
    private static final int REQUEST_KEY = 56;
    /**
     * Written to the header control index as a single unsigned byte with value 0.
     */
    private static final int CONTROL_INDEX_SIZE = 0;

    /**
     * Each underscore field holds the encoded JNSNumber most recently built by its setter and
     * stays null until that setter runs; calling the setter again creates a fresh object and
     * registers it again.
     */
    public JNSNumber _kind = null;
    public JNSNumber _base_date = null;
    public JNSNumber _bank_cd = null;
    public JNSNumber _bank_no = null;
    public JNSNumber _right_kind = null;
    public JNSNumber _seq_no = null;
    public JNSNumber _acnt_no = null;
    public JNSNumber _stk_code = null;
    public JNSNumber _subpn_qty = null;
    public JNSNumber _subpn_amt = null;
    public JNSNumber _subpn_tr_no = null;

    /**
     * These fields hold the last raw values passed to the setters and are what the getters return;
     * each starts at null or 0 until its setter runs.
     */
    public String kind = null;
    public String base_date = null;
    public String stk_code = null;
    public String acnt_no = null;
    public int subpn_qty = 0;
    public double subpn_amt = 0d;
    public String subpn_tr_no = null;
    public String seq_no = null;
    public String bank_cd = null;
    public String bank_no = null;
    public String right_kind = null;

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        // Unlike the other string setters, kind gets no size word of its own; instead its length
        // plus 2 is written into the inherited warningFlags as an unsigned byte, so "A1" gives 4.
        // A null kind throws NullPointerException here, before anything is registered.
        warningFlags.setJNSNumberWith(kind.length()+2, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
        // The buffer is sized to the string length, so the fixed-string field is exactly as wide
        // as the value passed in.
        _kind = new JNSNumber(new byte[kind.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("kind", _kind, JNSNumber.FORMAT.FM_FIXED_STRING, kind.length());
        this.kind = kind;
        _kind.setJNSNumberWith(this.kind, JNSNumber.FORMAT.FM_FIXED_STRING);
        // The suffix word 32 closes the field; its two bytes are what the +2 in the length counts.
        JNSNumber tmpSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        tmpSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("kindSuffix" , tmpSuffix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    public String getBase_date() {
        return base_date;
    }

    public void setBase_date(String base_date) {
        // The size word counts the string plus the two-byte suffix registered last; a 6-character
        // string gives size 8, then 6 string bytes, then the word 32, 10 bytes in all.
        JNSNumber _size = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _size.setJNSNumberWith(base_date.length() + 2, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("base_dateSize", _size, JNSNumber.FORMAT.FM_WORD, 2);
        _base_date = new JNSNumber(new byte[base_date.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("base_date", _base_date, JNSNumber.FORMAT.FM_FIXED_STRING, base_date.length());
        this.base_date = base_date;
        _base_date.setJNSNumberWith(this.base_date, JNSNumber.FORMAT.FM_FIXED_STRING);
        JNSNumber tmpSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        tmpSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("base_dateSuffix" , tmpSuffix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    public String getStk_code() {
        return stk_code;
    }

    public void setStk_code(String stk_code) {
        JNSNumber _size = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        // String.length() counts UTF-16 chars, so the size word and buffer width are char counts,
        // not encoded byte counts; for example, "ABC123" yields size 8 and a six-wide field.
        _size.setJNSNumberWith(stk_code.length() + 2, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("stk_codeSize", _size, JNSNumber.FORMAT.FM_WORD, 2);
        _stk_code = new JNSNumber(new byte[stk_code.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("stk_code", _stk_code, JNSNumber.FORMAT.FM_FIXED_STRING, stk_code.length());
        this.stk_code = stk_code;
        _stk_code.setJNSNumberWith(this.stk_code, JNSNumber.FORMAT.FM_FIXED_STRING);
        JNSNumber tmpSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        tmpSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("stk_codeSuffix" , tmpSuffix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    public String getAcnt_no() {
        return acnt_no;
    }

    public void setAcnt_no(String acnt_no) {
        // Same size, string and suffix sequence as setBase_date; a null argument throws
        // NullPointerException at length() before any parameter for this field is registered.
        JNSNumber _size = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _size.setJNSNumberWith(acnt_no.length() + 2, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("acnt_noSize", _size, JNSNumber.FORMAT.FM_WORD, 2);
        _acnt_no = new JNSNumber(new byte[acnt_no.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("acnt_no", _acnt_no, JNSNumber.FORMAT.FM_FIXED_STRING, acnt_no.length());
        this.acnt_no = acnt_no;
        _acnt_no.setJNSNumberWith(this.acnt_no, JNSNumber.FORMAT.FM_FIXED_STRING);
        JNSNumber tmpSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        tmpSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("acnt_noSuffix" , tmpSuffix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    public int getSubpn_qty() {
        return subpn_qty;
    }

    /**
     * The value is stored as a four-byte FM_LONG, so the full int range fits; unlike the string
     * fields, it gets no size word or suffix.
     */
    public void setSubpn_qty(int subpn_qty) {
        this.subpn_qty = subpn_qty;
        _subpn_qty = new JNSNumber(new byte[4], JNSNumber.FORMAT.FM_LONG);
        _subpn_qty.setJNSNumberWith(subpn_qty, JNSNumber.FORMAT.FM_LONG);
        addParameterWithName("subpn_qty", _subpn_qty, JNSNumber.FORMAT.FM_LONG, 4);
    }

    public double getSubpn_amt() {
        return subpn_amt;
    }

    public void setSubpn_amt(double subpn_amt) {
        this.subpn_amt = subpn_amt;
        // The JNSNumber is declared as a plain byte array, so the byte order is fixed by
        // ByteBuffer's default big-endian order rather than by any JNSNumber numeric format.
        _subpn_amt = new JNSNumber(new byte[DOUBLE_SIZE], JNSNumber.FORMAT.FM_BYTE_ARRAY);
        byte[] longbuffer = new byte[DOUBLE_SIZE];
        // ByteBuffer.wrap writes straight into longbuffer, so after putDouble the array itself
        // holds the IEEE 754 bits; for example, 1.0 becomes 3F F0 00 00 00 00 00 00.
        ByteBuffer byteBuffer= ByteBuffer.wrap(longbuffer);
        byteBuffer.putDouble(subpn_amt);
        _subpn_amt.setJNSNumberWith(longbuffer, JNSNumber.FORMAT.FM_BYTE_ARRAY);
        addParameterWithName("subpn_amt", _subpn_amt, JNSNumber.FORMAT.FM_BYTE_ARRAY, DOUBLE_SIZE);
    }

    public String getSubpn_tr_no() {
        return subpn_tr_no;
    }

    public void setSubpn_tr_no(String subpn_tr_no) {
        // The same three-parameter sequence as the other string setters: the length plus 2, the
        // fixed string, then the word 32.
        JNSNumber _size = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _size.setJNSNumberWith(subpn_tr_no.length() + 2, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("subpn_tr_noSize", _size, JNSNumber.FORMAT.FM_WORD, 2);
        _subpn_tr_no = new JNSNumber(new byte[subpn_tr_no.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("subpn_tr_no", _subpn_tr_no, JNSNumber.FORMAT.FM_FIXED_STRING, subpn_tr_no.length());
        this.subpn_tr_no = subpn_tr_no;
        _subpn_tr_no.setJNSNumberWith(this.subpn_tr_no, JNSNumber.FORMAT.FM_FIXED_STRING);
        JNSNumber tmpSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        tmpSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("subpn_tr_noSuffix" , tmpSuffix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    public String getSeq_no() {
        return seq_no;
    }

    public void setSeq_no(String seq_no) {
        // The same three-parameter sequence as the other string setters; an empty string still
        // registers a size word of 2 and the suffix.
        JNSNumber _size = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _size.setJNSNumberWith(seq_no.length() + 2, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("seq_noSize", _size, JNSNumber.FORMAT.FM_WORD, 2);
        _seq_no = new JNSNumber(new byte[seq_no.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("seq_no", _seq_no, JNSNumber.FORMAT.FM_FIXED_STRING, seq_no.length());
        this.seq_no = seq_no;
        _seq_no.setJNSNumberWith(this.seq_no, JNSNumber.FORMAT.FM_FIXED_STRING);
        JNSNumber tmpSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        tmpSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("seq_noSuffix" , tmpSuffix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    public String getBank_cd() {
        return bank_cd;
    }

    public void setBank_cd(String bank_cd) {
        // The same three-parameter sequence as the other string setters; each call registers its
        // parameters again rather than updating the earlier ones.
        JNSNumber _size = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _size.setJNSNumberWith(bank_cd.length() + 2, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("bank_cdSize", _size, JNSNumber.FORMAT.FM_WORD, 2);
        _bank_cd = new JNSNumber(new byte[bank_cd.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("bank_cd", _bank_cd, JNSNumber.FORMAT.FM_FIXED_STRING, bank_cd.length());
        this.bank_cd = bank_cd;
        _bank_cd.setJNSNumberWith(this.bank_cd, JNSNumber.FORMAT.FM_FIXED_STRING);
        JNSNumber tmpSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        tmpSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("bank_cdSuffix" , tmpSuffix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    public String getBank_no() {
        return bank_no;
    }

    public void setBank_no(String bank_no) {
        // The same three-parameter sequence as the other string setters, with the size word equal
        // to the length of bank_no plus 2.
        JNSNumber _size = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _size.setJNSNumberWith(bank_no.length() + 2, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("bank_noSize", _size, JNSNumber.FORMAT.FM_WORD, 2);
        _bank_no = new JNSNumber(new byte[bank_no.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("bank_no", _bank_no, JNSNumber.FORMAT.FM_FIXED_STRING, bank_no.length());
        this.bank_no = bank_no;
        _bank_no.setJNSNumberWith(this.bank_no, JNSNumber.FORMAT.FM_FIXED_STRING);
        JNSNumber tmpSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        tmpSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("bank_noSuffix" , tmpSuffix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    public String getRight_kind() {
        return right_kind;
    }

    public void setRight_kind(String right_kind) {
        // The same three-parameter sequence as the other string setters, with the size word equal
        // to the length of right_kind plus 2.
        JNSNumber _size = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _size.setJNSNumberWith(right_kind.length() + 2, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("right_kindSize", _size, JNSNumber.FORMAT.FM_WORD, 2);
        _right_kind = new JNSNumber(new byte[right_kind.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("right_kind", _right_kind, JNSNumber.FORMAT.FM_FIXED_STRING, right_kind.length());
        this.right_kind = right_kind;
        _right_kind.setJNSNumberWith(this.right_kind, JNSNumber.FORMAT.FM_FIXED_STRING);
        JNSNumber tmpSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        tmpSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("right_kindSuffix" , tmpSuffix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    /**
     * Fills the header identifiers right after super(); the request key is not touched here, so it
     * keeps whatever the DSO base leaves until setRequestKey is called.
     */
    public DSO930012_SEND() {
        super();

        // Process and service IDs are written as unsigned words, which hold 0 to 65535; 930 and 12
        // both fit.
        header.processID.setJNSNumberWith(PROCESS_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.serviceID.setJNSNumberWith(SERVICE_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
    }

    /**
     * Overwrites the header request key as an unsigned word, so keys are expected to lie in the
     * range 0 to 65535.
     */
    public void setRequestKey(int requestKey){
        header.requestKey.setJNSNumberWith(requestKey, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }

    /**
     * Replaces the window ID that the constructor took from WINDOW_ID_SIZE.
     */
    public void setWindowID(int windowID){
        header.windowID.setJNSNumberWith(windowID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }
}
