/*
 * Parses a reply packet. After the DSO base decodes its part, decodeContent continues from the
 * inherited cursor and reads two float values, each with a 10-byte text date. It then reads ten
 * fixed-width records, a one-byte next value and a 4-byte status. Each record is cut from the
 * buffer and handed to a new DSO38002x_LIST built with this packet's daily flag, so the width that
 * class registers must match the bytes received. Records collect in a list exposed by a getter,
 * and a parse error is logged and leaves whatever was decoded before it.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;
import com.lorvidor.Util.LogUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO38002x_RECV extends DSO {

    private String TAG = DSO38002x_RECV.class.getSimpleName();

    /**
     * The 4-byte high and low values are read with getFloat, and the 10-byte day fields are read
     * as fixed text.
     */
    protected static final int HIGH_250_SIZE = 4;
    protected static final int DAY_HIGH_250_SIZE = 10;
    protected static final int LOW_250_SIZE = 4;
    protected static final int DAY_LOW_250_SIZE = 10;
    protected static final int NEXT_SIZE = 1;
    protected static final int STATUS_SIZE = 4;

    protected JNSNumber _high_250;
    protected String high_250;

    protected JNSNumber _high_250_day;
    protected String high_250_day;

    protected JNSNumber _low_250;
    protected String low_250;

    protected JNSNumber _low_250_day;
    protected String low_250_day;

    protected JNSNumber _next;
    protected byte next;

    public String status;
    private JNSNumber _status;

    /**
     * Passed to each list record so the record knows whether its 4-byte cntday slot is present.
     */
    protected boolean mIsDailyList = true;

    /**
     * Created once in the constructor and appended to by every decodeContent call. Decoding the
     * same object a second time adds ten more records after the first ten.
     */
    private ArrayList<DSO38002x_LIST> listDSO380020 = null;

    public DSO38002x_RECV(boolean isDailyList) {
        initPacketHeader();

        _high_250 = new JNSNumber(new Byte[HIGH_250_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _high_250_day = new JNSNumber(new Byte[DAY_HIGH_250_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _low_250 = new JNSNumber(new Byte[LOW_250_SIZE], JNSNumber.FORMAT.FM_DOUBLE);
        _low_250_day = new JNSNumber(new Byte[DAY_LOW_250_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _next = new JNSNumber(new Byte[NEXT_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);

        addParameterWithName("high_250", _high_250, JNSNumber.FORMAT.FM_FIXED_STRING, HIGH_250_SIZE);
        addParameterWithName("high_250_day", _high_250_day, JNSNumber.FORMAT.FM_FIXED_STRING, DAY_HIGH_250_SIZE);
        addParameterWithName("low_250", _low_250, JNSNumber.FORMAT.FM_DOUBLE, LOW_250_SIZE);
        addParameterWithName("low_250_day", _low_250_day, JNSNumber.FORMAT.FM_FIXED_STRING, DAY_LOW_250_SIZE);

        _status = new JNSNumber(new byte[STATUS_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("status", _status, JNSNumber.FORMAT.FM_FIXED_STRING, STATUS_SIZE);

        listDSO380020 = new ArrayList<DSO38002x_LIST>();
        addParameterWithName("next", _next, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, NEXT_SIZE);

        this.mIsDailyList = isDailyList;
    }

    @Override
    public void decoding(byte[] buffer) {
        // decodeContent starts from the inherited cursor, so the base part is handled before it.
        super.decoding(buffer);
        decodeContent(buffer);
    }

    protected void decodeContent(byte[] buffer) {
        try {
            // Relative to the starting cursor c, 4 bytes are skipped, high_250 sits at c+4 and its
            // day at c+10. low_250 sits at c+20, its day at c+26 and the list at c+40. Each float
            // step is 6 because two bytes follow every 4-byte float.
            cursor += 4L;
            high_250 = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(buffer, (int) cursor, (int) (cursor + HIGH_250_SIZE))).getFloat());
            cursor += 6L;
            _high_250_day.setJNSNumberWith(ByteUtils.subbytes(buffer, (int) cursor, (int) (cursor + DAY_HIGH_250_SIZE)), JNSNumber.FORMAT.FM_FIXED_STRING);
            high_250_day = (String) _high_250_day.getValue();

            cursor += DAY_HIGH_250_SIZE;
            low_250 = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(buffer, (int) cursor, (int) (cursor + LOW_250_SIZE))).getFloat());

            cursor += 6L;
            _low_250_day.setJNSNumberWith(ByteUtils.subbytes(buffer, (int) cursor, (int) (cursor + DAY_LOW_250_SIZE)), JNSNumber.FORMAT.FM_FIXED_STRING);
            low_250_day = (String) _low_250_day.getValue();

            cursor += DAY_LOW_250_SIZE;

            LogUtils.logInfo(TAG, "getHigh250: " + getHigh_250());
            LogUtils.logInfo(TAG, "getHigh250 day: " + getHigh_250_day());
            LogUtils.logInfo(TAG, "getLow250: " + getLow_250());
            LogUtils.logInfo(TAG, "getLow250 day: " + getLow_250_day());

            // Skips 4 bytes between the low day and the first list record.
            cursor += 4L;

            // 10 list items, each shifted by a further 2 bytes
            int begin = 0;
            int end = 0;

            for (int i = 0; i < 10; i++) {

                DSO38002x_LIST data = new DSO38002x_LIST(mIsDailyList);

                // With record size S, record i spans c + i*(S+2) up to that plus S. For example, S
                // = 42 and c = 40 give record 0 at 40–82 and record 1 at 84–126.
                begin = (int) cursor + (i * ((int) data.accumulateSize)) + (i * 2);
                end = ((int) cursor) + ((i + 1) * (int) (data.accumulateSize)) + (i * 2);

                LogUtils.logDebug(TAG, "BEGIN GET LIST: " + i +
                        "--> size: " + data.accumulateSize +
                        "\n" + "Subbyte from: " + begin + "--> to: " + end);

                data.decoding(ByteUtils.subbytes(buffer, begin, end));
                listDSO380020.add(data);
            }

            // end is the last record's end, c + 10*S + 18, so next is read directly after it
            // without a two-byte gap.
            cursor = end;

            // next is kept as a raw Java byte, so values above 127 come back negative from
            // getNext.
            next = buffer[(int) cursor];
            cursor += 1; // next
            LogUtils.logInfo(TAG, "next: " + getNext());

            // status is a big-endian int stored as decimal text, and the cursor is not moved past
            // it.
            status = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(buffer, (int) cursor, (int) (cursor + STATUS_SIZE))).getInt());
            LogUtils.logDebug(TAG, "status: " + status);

        } catch (Exception ex) {
            // On failure, records decoded before the error stay in the list. Fields after it keep
            // their previous values, which are null on a first decode.
            LogUtils.logError(DSO38002x_RECV.class.getSimpleName(), "exception decode: " + ex.getMessage());
        }
    }

    public String getHigh_250() {
        return high_250;
    }

    public void setHigh_250(String high_250) {
        this.high_250 = high_250;
    }

    public String getHigh_250_day() {
        return high_250_day;
    }

    public void setHigh_250_day(String high_250_day) {
        this.high_250_day = high_250_day;
    }

    public String getLow_250() {
        return low_250;
    }

    public void setLow_250(String low_250) {
        this.low_250 = low_250;
    }

    public String getLow_250_day() {
        return low_250_day;
    }

    public void setLow_250_day(String low_250_day) {
        this.low_250_day = low_250_day;
    }

    public byte getNext() {
        return next;
    }

    public ArrayList<DSO38002x_LIST> getListDSO380020() {
        return listDSO380020;
    }

    /**
     * After the list is replaced, later decodes append into the new list.
     */
    public void setListDSO380020(ArrayList<DSO38002x_LIST> listDSO380020) {
        this.listDSO380020 = listDSO380020;
    }

    public String getStatus() {
        return status;
    }
}
