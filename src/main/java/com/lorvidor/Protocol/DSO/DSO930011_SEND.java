/*
 * Builds a request packet: the constructor writes fixed process, service, window and control
 * values into the header, and each setter appends its string to the parameter list through
 * addParameterWithName. Most setters append three parameters in a row: a 2-byte word holding the
 * string length plus 2, the string in fixed-string format, and a 2-byte word holding 32.
 * setBase_date leaves out the length word and writes the length plus 2 into warningFlags instead.
 * Each public String field mirrors the last value given to its setter, and the matching underscore
 * field holds the encoded JNSNumber.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

public class DSO930011_SEND extends DSO {
    /**
     * Header values for the constructor: process, service and window IDs are written as unsigned
     * words, and the control index is written as an unsigned byte.
     */
    private static final int PROCESS_ID = 930;
    private static final int SERVICE_ID = 11;
    private static final int WINDOW_ID_SIZE = 5181;
    private static final int CONTROL_INDEX_SIZE = 0;
    private static final int REQUEST_KEY = 56;
    public static final int DOUBLE_SIZE = 8;
    /**
     * Each underscore field is the JNSNumber added as a parameter for the plain string beside it;
     * both stay null until that setter runs.
     */
    public JNSNumber _base_date;
    public String base_date;
    public JNSNumber _stk_code;
    public String stk_code;
    public JNSNumber _act_no;
    public String act_no;
    public JNSNumber _kind;
    public String kind;
    public JNSNumber _seq_no;
    public String seq_no;
    public JNSNumber _bank_cd;
    public String bank_cd;
    public JNSNumber _bank_no;
    public String bank_no;

    /**
     * Only the header is filled here; no parameters exist until setters are called.
     */
    public DSO930011_SEND() {
        super();
        this.header.processID.setJNSNumberWith(PROCESS_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        this.header.serviceID.setJNSNumberWith(SERVICE_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        this.header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        this.header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

    }

    // base_date
    public String getBase_date() {
        return this.base_date;
    }

    /**
     * value must not be null, since value.length() is read first. The length plus 2 goes into the
     * header's warningFlags as an unsigned byte, whose 0 to 255 range covers strings of up to 253
     * characters.
     */
    public void setBase_date(final String value) {
        this.warningFlags.setJNSNumberWith(value.length() + 2, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
        // The wrapper gets one byte per character and is added as a parameter before the string is
        // written into it on the lines below.
        this._base_date = new JNSNumber(new byte[value.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        this.addParameterWithName("base_date", this._base_date, JNSNumber.FORMAT.FM_FIXED_STRING, value.length());
        this.base_date = value;
        this._base_date.setJNSNumberWith(this.base_date, JNSNumber.FORMAT.FM_FIXED_STRING);

        // The word holding 32 follows the string as its own parameter, as in the other setters.
        final JNSNumber base_dateSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        base_dateSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        this.addParameterWithName("base_dateSuffix", base_dateSuffix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    // stk_code
    public String getStk_code() {
        return this.stk_code;
    }

    /**
     * For a 6-character code this adds a word holding 8, then 6 string bytes, then a word holding
     * 32; the 8 equals the string bytes plus the 2-byte suffix word. A null value throws at
     * value.length() before anything is added.
     */
    public void setStk_code(final String value) {
        final JNSNumber stk_codeSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        stk_codeSize.setJNSNumberWith(value.length() + 2, JNSNumber.FORMAT.FM_WORD);
        this.addParameterWithName("stk_codeSize", stk_codeSize, JNSNumber.FORMAT.FM_WORD, 2);
        this._stk_code = new JNSNumber(new byte[value.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        // The parameter size and the wrapper size both come from value.length(), so the two always
        // agree.
        this.addParameterWithName("stk_code", this._stk_code, JNSNumber.FORMAT.FM_FIXED_STRING, value.length());
        this.stk_code = value;
        this._stk_code.setJNSNumberWith(this.stk_code, JNSNumber.FORMAT.FM_FIXED_STRING);

        final JNSNumber stk_codeSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        stk_codeSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        this.addParameterWithName("stk_codeSuffix", stk_codeSuffix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    // act_no
    public String getAct_no() {
        return this.act_no;
    }

    /**
     * Same three parts as setStk_code: a length word, the string, and a word holding 32.
     */
    public void setAct_no(final String value) {
        final JNSNumber act_noSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        act_noSize.setJNSNumberWith(value.length() + 2, JNSNumber.FORMAT.FM_WORD);
        this.addParameterWithName("act_noSize", act_noSize, JNSNumber.FORMAT.FM_WORD, 2);
        this._act_no = new JNSNumber(new byte[value.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        this.addParameterWithName("act_no", this._act_no, JNSNumber.FORMAT.FM_FIXED_STRING, value.length());
        this.act_no = value;
        this._act_no.setJNSNumberWith(this.act_no, JNSNumber.FORMAT.FM_FIXED_STRING);

        final JNSNumber act_noSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        act_noSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        this.addParameterWithName("act_noSuffix", act_noSuffix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    // kind
    public String getKind() {
        return this.kind;
    }

    /**
     * Calling any setter again adds a further set of parameters; nothing here removes the earlier
     * ones.
     */
    public void setKind(final String value) {
        final JNSNumber kindSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        kindSize.setJNSNumberWith(value.length() + 2, JNSNumber.FORMAT.FM_WORD);
        this.addParameterWithName("kindSize", kindSize, JNSNumber.FORMAT.FM_WORD, 2);
        this._kind = new JNSNumber(new byte[value.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        this.addParameterWithName("kind", this._kind, JNSNumber.FORMAT.FM_FIXED_STRING, value.length());
        this.kind = value;
        this._kind.setJNSNumberWith(this.kind, JNSNumber.FORMAT.FM_FIXED_STRING);

        final JNSNumber kindSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        kindSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        this.addParameterWithName("kindSuffix", kindSuffix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    // seq_no
    public String getSeq_no() {
        return this.seq_no;
    }

    /**
     * The length word again counts the string plus the 2-byte suffix; for example, a 3-character
     * value gives 5.
     */
    public void setSeq_no(final String value) {
        final JNSNumber seq_noSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        seq_noSize.setJNSNumberWith(value.length() + 2, JNSNumber.FORMAT.FM_WORD);
        this.addParameterWithName("seq_noSize", seq_noSize, JNSNumber.FORMAT.FM_WORD, 2);
        this._seq_no = new JNSNumber(new byte[value.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        this.addParameterWithName("seq_no", this._seq_no, JNSNumber.FORMAT.FM_FIXED_STRING, value.length());
        this.seq_no = value;
        this._seq_no.setJNSNumberWith(this.seq_no, JNSNumber.FORMAT.FM_FIXED_STRING);

        final JNSNumber seq_noSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        seq_noSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        this.addParameterWithName("seq_noSuffix", seq_noSuffix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    // bank_cd
    public String getBank_cd() {
        return this.bank_cd;
    }

    /**
     * Built the same way as the setters above it, so the same null and length rules apply.
     */
    public void setBank_cd(final String value) {
        final JNSNumber bank_cdSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        bank_cdSize.setJNSNumberWith(value.length() + 2, JNSNumber.FORMAT.FM_WORD);
        this.addParameterWithName("bank_cdSize", bank_cdSize, JNSNumber.FORMAT.FM_WORD, 2);
        this._bank_cd = new JNSNumber(new byte[value.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        this.addParameterWithName("bank_cd", this._bank_cd, JNSNumber.FORMAT.FM_FIXED_STRING, value.length());
        this.bank_cd = value;
        this._bank_cd.setJNSNumberWith(this.bank_cd, JNSNumber.FORMAT.FM_FIXED_STRING);

        final JNSNumber bank_cdSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        bank_cdSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        this.addParameterWithName("bank_cdSuffix", bank_cdSuffix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    // bank_no
    public String getBank_no() {
        return this.bank_no;
    }

    /**
     * The last setter shown; it uses the same length word, string and trailing word as the others.
     */
    public void setBank_no(final String value) {
        final JNSNumber bank_noSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        bank_noSize.setJNSNumberWith(value.length() + 2, JNSNumber.FORMAT.FM_WORD);
        this.addParameterWithName("bank_noSize", bank_noSize, JNSNumber.FORMAT.FM_WORD, 2);
        this._bank_no = new JNSNumber(new byte[value.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        this.addParameterWithName("bank_no", this._bank_no, JNSNumber.FORMAT.FM_FIXED_STRING, value.length());
        this.bank_no = value;
        this._bank_no.setJNSNumberWith(this.bank_no, JNSNumber.FORMAT.FM_FIXED_STRING);

        final JNSNumber bank_noSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        bank_noSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        this.addParameterWithName("bank_noSuffix", bank_noSuffix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    /**
     * Writes the header's request key as an unsigned word; the constructor in this class does not
     * set it.
     */
    public void setRequestKey(final int value) {
        this.header.requestKey.setJNSNumberWith(value, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }

    /**
     * Replaces the window ID that the constructor wrote from WINDOW_ID_SIZE.
     */
    public void setWindowID(final int value) {
        this.header.windowID.setJNSNumberWith(value, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }


}
