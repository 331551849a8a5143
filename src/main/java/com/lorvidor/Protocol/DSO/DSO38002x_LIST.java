/*
 * Decodes one fixed-width record into strings read through getters. The record holds a 10-byte
 * text date, then an optional 4-byte integer count, then eight 4-byte float or integer values. The
 * constructor's daily flag decides whether the count slot is registered with the JPacket base, and
 * decoding reads the same flag back. A record must therefore be decoded with the flag it was built
 * with. DSO38002x_RECV uses each record's accumulateSize from the base to cut it out of a larger
 * buffer.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Util.LogUtils;

import java.nio.ByteBuffer;

public class DSO38002x_LIST extends JPacket {

    /**
     * These are the byte widths on the wire. Every field after the date is 4 bytes because
     * decoding reads it with ByteBuffer getInt or getFloat. Those calls take exactly four bytes
     * and throw BufferUnderflowException if fewer remain.
     */
    protected static final int DATE_SIZE = 10;
    protected static final int CNTDAY_SIZE = 4;
    protected static final int LAST_SIZE = 4;
    protected static final int CHANGE_SIZE = 4;
    protected static final int CHANGE_RATE_SIZE = 4;
    protected static final int VOLUME_SIZE = 4;
    protected static final int MONEY_SIZE = 4;
    protected static final int OPEN_SIZE = 4;
    protected static final int HIGH_SIZE = 4;
    protected static final int LOW_SIZE = 4;

    private static final String TAG = DSO38002x_LIST.class.getSimpleName();

    /**
     * Each value has a JNSNumber holder registered with the base and a decoded String. Decoding
     * fills only the date through its holder and does not write to the other holders.
     */
    protected JNSNumber _date;
    protected String date;

    protected JNSNumber _cntday;
    protected String cntday;

    protected JNSNumber _last;
    protected String last;

    protected JNSNumber _change;
    protected String change;

    protected JNSNumber _changerate;
    protected String changerate;

    protected JNSNumber _volume;
    protected String volume;


    protected JNSNumber _money;
    protected String money;


    protected JNSNumber _open;
    protected String open;

    protected JNSNumber _high;
    protected String high;

    protected JNSNumber _low;
    protected String low;

    /**
     * Decoding reads this to decide whether the cntday slot is present. It is set from the
     * constructor argument as the constructor's last step.
     */
    protected boolean mIsDailyList = true;

    /**
     * @param isDailyList true for a daily list; false adds the cntday field
     */
    public DSO38002x_LIST(boolean isDailyList) {
        _date = new JNSNumber(new Byte[DATE_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);

        // For a daily list, _cntday stays null and is never registered, so the record is 4 bytes
        // shorter.
        if (!isDailyList)
            _cntday = new JNSNumber(new Byte[CNTDAY_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);

        _last = new JNSNumber(new Byte[LAST_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _change = new JNSNumber(new Byte[CHANGE_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _changerate = new JNSNumber(new Byte[CHANGE_RATE_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _volume = new JNSNumber(new Byte[VOLUME_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _money = new JNSNumber(new Byte[MONEY_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _open = new JNSNumber(new Byte[OPEN_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _high = new JNSNumber(new Byte[HIGH_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _low = new JNSNumber(new Byte[LOW_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);

        // Registration order matches the byte order that decoding walks: date, then the optional
        // cntday, then the eight 4-byte values.
        addParameterWithName("date", _date, JNSNumber.FORMAT.FM_FIXED_STRING, DATE_SIZE);
        if (!isDailyList)
            addParameterWithName("cntday", _cntday, JNSNumber.FORMAT.FM_FIXED_STRING, CNTDAY_SIZE);
        addParameterWithName("last", _last, JNSNumber.FORMAT.FM_FIXED_STRING, LAST_SIZE);
        addParameterWithName("change", _change, JNSNumber.FORMAT.FM_FIXED_STRING, CHANGE_SIZE);
        addParameterWithName("changerate", _changerate, JNSNumber.FORMAT.FM_FIXED_STRING, CHANGE_RATE_SIZE);
        addParameterWithName("volume", _volume, JNSNumber.FORMAT.FM_FIXED_STRING, VOLUME_SIZE);
        addParameterWithName("money", _money, JNSNumber.FORMAT.FM_FIXED_STRING, MONEY_SIZE);
        addParameterWithName("open", _open, JNSNumber.FORMAT.FM_FIXED_STRING, OPEN_SIZE);
        addParameterWithName("high", _high, JNSNumber.FORMAT.FM_FIXED_STRING, HIGH_SIZE);
        addParameterWithName("low", _low, JNSNumber.FORMAT.FM_FIXED_STRING, LOW_SIZE);

        this.mIsDailyList = isDailyList;
    }

    @Override
    public void decoding(byte[] buffer) {
        try {
            // Offsets are relative to this record's own slice. The daily layout is date 0–9, last
            // 10, change 14, changerate 18, volume 22, money 26, open 30, high 34 and low 38,
            // ending at 42. The non-daily layout puts cntday at 10 and shifts every later field by
            // 4, ending at 46.
            long cursor = 0L;
            _date.setJNSNumberWith(ByteUtils.subbytes(buffer, (int) cursor, (int) (cursor + DATE_SIZE)), JNSNumber.FORMAT.FM_FIXED_STRING);
            date = (String) _date.getValue();

            cursor += DATE_SIZE;

            if (!mIsDailyList) {
                // cntday is a big-endian int turned into decimal text. In daily mode it is never
                // read, so getCntday returns null.
                cntday = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(buffer, (int) cursor, (int) (cursor + CNTDAY_SIZE))).getInt());
                cursor += CNTDAY_SIZE;
            }

            // last, change, changerate, open, high and low are big-endian IEEE floats, so
            // String.valueOf gives text such as "12.5". volume and money are read as ints instead.
            last = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(buffer, (int) cursor, (int) (cursor + LAST_SIZE))).getFloat());
            cursor += LAST_SIZE;

            change = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(buffer, (int) cursor, (int) (cursor + CHANGE_SIZE))).getFloat());
            cursor += CHANGE_SIZE;

            changerate = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(buffer, (int) cursor, (int) (cursor + CHANGE_RATE_SIZE))).getFloat());
            cursor += CHANGE_RATE_SIZE;

            volume = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(buffer, (int) cursor, (int) (cursor + VOLUME_SIZE))).getInt());
            cursor += VOLUME_SIZE;

            money = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(buffer, (int) cursor, (int) (cursor + MONEY_SIZE))).getInt());
            cursor += MONEY_SIZE;

            open = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(buffer, (int) cursor, (int) (cursor + OPEN_SIZE))).getFloat());
            cursor += OPEN_SIZE;

            high = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(buffer, (int) cursor, (int) (cursor + HIGH_SIZE))).getFloat());
            cursor += HIGH_SIZE;

            // The cursor is not advanced after low because nothing follows it in the record.
            low = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(buffer, (int) cursor, (int) (cursor + LOW_SIZE))).getFloat());

            LogUtils.logInfo(TAG, "getDate: " + getDate());
            LogUtils.logInfo(TAG, "getLast: " + getLast());
            LogUtils.logInfo(TAG, "getChange: " + getChange());
            LogUtils.logInfo(TAG, "getChangerate: " + getChangerate());
            LogUtils.logInfo(TAG, "getVolume: " + getVolume());
            LogUtils.logInfo(TAG, "getMoney: " + getMoney());
            LogUtils.logInfo(TAG, "getOpen: " + getOpen());
            LogUtils.logInfo(TAG, "getHigh: " + getHigh());
            LogUtils.logInfo(TAG, "getLow: " + getLow());

        } catch (Exception ex) {
            // Any failure, such as a slice shorter than the layout, is only logged. Fields set
            // before it keep their values, and later fields stay null on a first decode.
            LogUtils.logError(TAG, "exception decode: " + ex.getMessage());
        }
    }

    public String getDate() {
        return date;
    }

    public String getCntday() {
        return cntday;
    }

    public String getLast() {
        return last;
    }

    public String getChange() {
        return change;
    }

    public String getChangerate() {
        return changerate;
    }

    public String getVolume() {
        return volume;
    }

    public String getMoney() {
        return money;
    }

    public String getOpen() {
        return open;
    }

    public String getHigh() {
        return high;
    }

    public String getLow() {
        return low;
    }
}
