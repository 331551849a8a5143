/*
 * Decodes a reply body into public fields by reading big-endian values one after another from the
 * byte array, starting from wherever this.cursor stands after the superclass decoding. Numbers
 * arrive as 8-byte doubles and 4-byte ints. Each text field arrives as a 2-byte length followed by
 * that many bytes, which are read through a JNSNumber in fixed-string format. The reads must stay
 * in this exact order, because each one starts where the previous one left the cursor.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO930011_RECV extends JPacket {
    /**
     * Width in bytes of each double on the wire; the int reads use a literal 4 instead.
     */
    public static final int DOUBLE_SIZE = 8;

    public double subpn_price;
    public int right_qty;
    public int subpn_avail_qty;
    public int subpn_qty;
    public double subpn_amt;
    public double subpn_avail_amt;
    public String subpn_tr_no;
    public int apply_wait_qty;
    public int cancel_wait_qty;
    public String right_stat_cd;
    public int apprv_wait_qty;
    public String subpn_pos_sdate;
    public String subpn_pos_edate;
    public String right_stat;
    public String right_kind;

    public DSO930011_RECV() {
        super();
        this.initPacketHeader();
    }

    @Override
    public void decoding(final byte[] data) {
        // Runs the superclass decoding first; every read below starts from this.cursor as it
        // stands afterwards.
        super.decoding(data);
        // Any exception inside this block ends decoding without a trace: fields read before it
        // keep their new values, and the rest keep whatever they held before.
        try {
            // Skips 4 bytes before the first field; they are not stored in any field here.
            this.cursor += 4;

            // ByteBuffer.wrap reads in big-endian order, most significant byte first, and the
            // cursor must then move by the same DOUBLE_SIZE to stay aligned.
            subpn_price = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + DOUBLE_SIZE)).getDouble();
            this.cursor += DOUBLE_SIZE;

            // Three 4-byte ints follow the price, so after them the cursor is 4 + 8 + 12 = 24
            // bytes past where this method began.
            right_qty = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getInt();
            this.cursor += 4;

            subpn_avail_qty = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getInt();
            this.cursor += 4;

            subpn_qty = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getInt();
            this.cursor += 4;

            subpn_amt = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + DOUBLE_SIZE)).getDouble();
            this.cursor += DOUBLE_SIZE;

            // After this second amount the cursor is 40 bytes past where this method began, at the
            // first length-prefixed string.
            subpn_avail_amt = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + DOUBLE_SIZE)).getDouble();
            this.cursor += DOUBLE_SIZE;

            {
                // getChar reads the 2-byte length as an unsigned value from 0 to 65535; for
                // example, bytes 00 05 mean a 5-byte string, and a length of 0 moves the cursor
                // past only the 2 length bytes.
                char subpnTrNoSize = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 2)).getChar();
                this.cursor += 2;
                // The wrapper is sized to the declared length and filled from exactly that many
                // bytes; getValue then supplies the text as a String.
                JNSNumber subpnTrNoWrapper = new JNSNumber(new byte[subpnTrNoSize], JNSNumber.FORMAT.FM_FIXED_STRING);
                subpnTrNoWrapper.setJNSNumberWith(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + subpnTrNoSize), JNSNumber.FORMAT.FM_FIXED_STRING);
                this.subpn_tr_no = (String) subpnTrNoWrapper.getValue();
                // Advancing by the declared length keeps the later fields aligned, whatever the
                // string's size.
                this.cursor += subpnTrNoSize;
            }

            // Two ints follow the string, and then comes another string with the same
            // length-prefixed layout.
            apply_wait_qty = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getInt();
            this.cursor += 4;

            cancel_wait_qty = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getInt();
            this.cursor += 4;

            {
                char right_stat_cdSize = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 2)).getChar();
                this.cursor += 2;
                JNSNumber right_stat_cdWrapper = new JNSNumber(new byte[right_stat_cdSize], JNSNumber.FORMAT.FM_FIXED_STRING);
                right_stat_cdWrapper.setJNSNumberWith(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + right_stat_cdSize), JNSNumber.FORMAT.FM_FIXED_STRING);
                this.right_stat_cd = (String) right_stat_cdWrapper.getValue();
                this.cursor += right_stat_cdSize;
            }

            // One more int follows, and then four length-prefixed strings in a row finish the
            // body.
            apprv_wait_qty = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getInt();
            this.cursor += 4;
            {
                char subpn_pos_sdateSize = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 2)).getChar();
                this.cursor += 2;
                JNSNumber subpn_pos_sdateWrapper = new JNSNumber(new byte[subpn_pos_sdateSize], JNSNumber.FORMAT.FM_FIXED_STRING);
                subpn_pos_sdateWrapper.setJNSNumberWith(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + subpn_pos_sdateSize), JNSNumber.FORMAT.FM_FIXED_STRING);
                this.subpn_pos_sdate = (String) subpn_pos_sdateWrapper.getValue();
                this.cursor += subpn_pos_sdateSize;
            }
            {
                char subpn_pos_edateSize = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 2)).getChar();
                this.cursor += 2;
                JNSNumber subpn_pos_edateWrapper = new JNSNumber(new byte[subpn_pos_edateSize], JNSNumber.FORMAT.FM_FIXED_STRING);
                subpn_pos_edateWrapper.setJNSNumberWith(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + subpn_pos_edateSize), JNSNumber.FORMAT.FM_FIXED_STRING);
                this.subpn_pos_edate = (String) subpn_pos_edateWrapper.getValue();
                this.cursor += subpn_pos_edateSize;
            }
            {
                char right_statSize = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 2)).getChar();
                this.cursor += 2;
                JNSNumber right_statWrapper = new JNSNumber(new byte[right_statSize], JNSNumber.FORMAT.FM_FIXED_STRING);
                right_statWrapper.setJNSNumberWith(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + right_statSize), JNSNumber.FORMAT.FM_FIXED_STRING);
                this.right_stat = (String) right_statWrapper.getValue();
                this.cursor += right_statSize;
            }
            {
                char right_kindSize = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 2)).getChar();
                this.cursor += 2;
                JNSNumber right_kindWrapper = new JNSNumber(new byte[right_kindSize], JNSNumber.FORMAT.FM_FIXED_STRING);
                right_kindWrapper.setJNSNumberWith(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + right_kindSize), JNSNumber.FORMAT.FM_FIXED_STRING);
                this.right_kind = (String) right_kindWrapper.getValue();
                this.cursor += right_kindSize;
            }

        } catch (Exception e) {
        }
    }
}
