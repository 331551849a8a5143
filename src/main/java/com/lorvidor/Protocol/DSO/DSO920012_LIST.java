/*
 * Decodes one transaction row from a reply buffer, reading the fields in a fixed order from an
 * offset the caller supplies. Each text field is a 2-byte big-endian length followed by that many
 * bytes, which a JNSNumber in fixed-string format turns into a String. seqno and trdseqno are
 * 4-byte big-endian ints, and amount is an 8-byte big-endian double. The constructor moves a
 * private cursor past each field, and getPassByte hands the final offset back so the caller can
 * start the next row right after this one.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO920012_LIST extends JPacket {

    public int seqno;
    public int trdseqno;
    public String rsvdate;
    public String trdtp;
    public String bankcd;
    public String banknm;
    public String bankacntno;
    public String transactioncd;
    public String transactionnm;
    public double amount;
    public String approval;
    public String approvaldt;
    public String cancelyn;
    public String remarks;

    /**
     * trddate is declared after the other fields but is the first field on the wire; the read
     * order in the constructor, not the declaration order, defines the layout.
     */
    public String trddate;
    /**
     * Offset into the shared buffer, held as a long but cast to int for every slice; this private
     * field hides the inherited cursor that DSO920012_RECV uses, so this row's progress stays
     * separate from the packet's.
     */
    private long cursor = 0;

    /**
     * newBytes is the whole reply and cursor is the offset of this row's first byte. The row's end
     * is known only after every field has been decoded in turn, so a row can't be located without
     * parsing the rows before it.
     */
    public DSO920012_LIST(byte newBytes[], long cursor) {
        super();
        this.cursor = cursor;

        int tempLength0 = 0;
        byte[] tempbytes0 = null;
        JNSNumber tempJNSNumber0 = null;

        // getChar reads the two bytes big-endian as an unsigned 16-bit value, so lengths run from
        // 0 to 65535; e.g. bytes 0x00 0x08 at cursor 22 give length 8, the text takes offsets 24
        // to 31, and the cursor ends at 32.
        tempLength0 = (int)ByteBuffer.wrap(ByteUtils.subbytes(newBytes, (int)this.cursor,(int)this.cursor+2)).getChar();
        this.cursor+=2;
        // The JNSNumber is sized to the length just read and then loaded from the slice; a length
        // of zero leaves the cursor where the prefix ended.
        tempJNSNumber0 = new JNSNumber(new byte[tempLength0], JNSNumber.FORMAT.FM_FIXED_STRING);
        tempbytes0 = ByteUtils.subbytes(newBytes, (int)this.cursor, (int)this.cursor+tempLength0);
        tempJNSNumber0.setJNSNumberWith(tempbytes0, JNSNumber.FORMAT.FM_FIXED_STRING);
        this.trddate = (String)tempJNSNumber0.getValue();
        // The cursor moves only after the value is taken, so each field starts where the previous
        // one ended; changing any field's width shifts every later field.
        this.cursor+=tempLength0;

        // Two 4-byte big-endian signed ints follow the date, with no length prefix.
        this.seqno = (int)ByteBuffer.wrap(ByteUtils.subbytes(newBytes, (int)this.cursor,(int)this.cursor+4)).getInt();
        this.cursor+=4;
        this.trdseqno = (int)ByteBuffer.wrap(ByteUtils.subbytes(newBytes, (int)this.cursor,(int)this.cursor+4)).getInt();
        this.cursor+=4;

        tempLength0 = (int)ByteBuffer.wrap(ByteUtils.subbytes(newBytes, (int)this.cursor,(int)this.cursor+2)).getChar();
        this.cursor+=2;
        tempJNSNumber0 = new JNSNumber(new byte[tempLength0], JNSNumber.FORMAT.FM_FIXED_STRING);
        tempbytes0 = ByteUtils.subbytes(newBytes, (int)this.cursor, (int)this.cursor+tempLength0);
        tempJNSNumber0.setJNSNumberWith(tempbytes0, JNSNumber.FORMAT.FM_FIXED_STRING);
        this.rsvdate = (String)tempJNSNumber0.getValue();
        this.cursor+=tempLength0;

        tempLength0 = (int)ByteBuffer.wrap(ByteUtils.subbytes(newBytes, (int)this.cursor,(int)this.cursor+2)).getChar();
        this.cursor+=2;
        tempJNSNumber0 = new JNSNumber(new byte[tempLength0], JNSNumber.FORMAT.FM_FIXED_STRING);
        tempbytes0 = ByteUtils.subbytes(newBytes, (int)this.cursor, (int)this.cursor+tempLength0);
        tempJNSNumber0.setJNSNumberWith(tempbytes0, JNSNumber.FORMAT.FM_FIXED_STRING);
        this.trdtp = (String)tempJNSNumber0.getValue();
        this.cursor+=tempLength0;

        tempLength0 = (int)ByteBuffer.wrap(ByteUtils.subbytes(newBytes, (int)this.cursor,(int)this.cursor+2)).getChar();
        this.cursor+=2;
        tempJNSNumber0 = new JNSNumber(new byte[tempLength0], JNSNumber.FORMAT.FM_FIXED_STRING);
        tempbytes0 = ByteUtils.subbytes(newBytes, (int)this.cursor, (int)this.cursor+tempLength0);
        tempJNSNumber0.setJNSNumberWith(tempbytes0, JNSNumber.FORMAT.FM_FIXED_STRING);
        this.bankcd = (String)tempJNSNumber0.getValue();
        this.cursor+=tempLength0;

        tempLength0 = (int)ByteBuffer.wrap(ByteUtils.subbytes(newBytes, (int)this.cursor,(int)this.cursor+2)).getChar();
        this.cursor+=2;
        tempJNSNumber0 = new JNSNumber(new byte[tempLength0], JNSNumber.FORMAT.FM_FIXED_STRING);
        tempbytes0 = ByteUtils.subbytes(newBytes, (int)this.cursor, (int)this.cursor+tempLength0);
        tempJNSNumber0.setJNSNumberWith(tempbytes0, JNSNumber.FORMAT.FM_FIXED_STRING);
        this.banknm = (String)tempJNSNumber0.getValue();
        this.cursor+=tempLength0;

        tempLength0 = (int)ByteBuffer.wrap(ByteUtils.subbytes(newBytes, (int)this.cursor,(int)this.cursor+2)).getChar();
        this.cursor+=2;
        tempJNSNumber0 = new JNSNumber(new byte[tempLength0], JNSNumber.FORMAT.FM_FIXED_STRING);
        tempbytes0 = ByteUtils.subbytes(newBytes, (int)this.cursor, (int)this.cursor+tempLength0);
        tempJNSNumber0.setJNSNumberWith(tempbytes0, JNSNumber.FORMAT.FM_FIXED_STRING);
        this.bankacntno = (String)tempJNSNumber0.getValue();
        this.cursor+=tempLength0;

        tempLength0 = (int)ByteBuffer.wrap(ByteUtils.subbytes(newBytes, (int)this.cursor,(int)this.cursor+2)).getChar();
        this.cursor+=2;
        tempJNSNumber0 = new JNSNumber(new byte[tempLength0], JNSNumber.FORMAT.FM_FIXED_STRING);
        tempbytes0 = ByteUtils.subbytes(newBytes, (int)this.cursor, (int)this.cursor+tempLength0);
        tempJNSNumber0.setJNSNumberWith(tempbytes0, JNSNumber.FORMAT.FM_FIXED_STRING);
        this.transactioncd = (String)tempJNSNumber0.getValue();
        this.cursor+=tempLength0;

        tempLength0 = (int)ByteBuffer.wrap(ByteUtils.subbytes(newBytes, (int)this.cursor,(int)this.cursor+2)).getChar();
        this.cursor+=2;
        tempJNSNumber0 = new JNSNumber(new byte[tempLength0], JNSNumber.FORMAT.FM_FIXED_STRING);
        tempbytes0 = ByteUtils.subbytes(newBytes, (int)this.cursor, (int)this.cursor+tempLength0);
        tempJNSNumber0.setJNSNumberWith(tempbytes0, JNSNumber.FORMAT.FM_FIXED_STRING);
        this.transactionnm = (String)tempJNSNumber0.getValue();
        this.cursor+=tempLength0;

        // amount is a fixed-width 8-byte big-endian IEEE 754 double with no prefix, and
        // DOUBLE_SIZE gives its width.
        this.amount = (double)ByteBuffer.wrap(ByteUtils.subbytes(newBytes, (int)this.cursor,(int)this.cursor+DSO920012_LIST.DOUBLE_SIZE)).getDouble();
        this.cursor+=DSO920012_LIST.DOUBLE_SIZE;

        tempLength0 = (int)ByteBuffer.wrap(ByteUtils.subbytes(newBytes, (int)this.cursor,(int)this.cursor+2)).getChar();
        this.cursor+=2;
        tempJNSNumber0 = new JNSNumber(new byte[tempLength0], JNSNumber.FORMAT.FM_FIXED_STRING);
        tempbytes0 = ByteUtils.subbytes(newBytes, (int)this.cursor, (int)this.cursor+tempLength0);
        tempJNSNumber0.setJNSNumberWith(tempbytes0, JNSNumber.FORMAT.FM_FIXED_STRING);
        this.approval = (String)tempJNSNumber0.getValue();
        this.cursor+=tempLength0;

        tempLength0 = (int)ByteBuffer.wrap(ByteUtils.subbytes(newBytes, (int)this.cursor,(int)this.cursor+2)).getChar();
        this.cursor+=2;
        tempJNSNumber0 = new JNSNumber(new byte[tempLength0], JNSNumber.FORMAT.FM_FIXED_STRING);
        tempbytes0 = ByteUtils.subbytes(newBytes, (int)this.cursor, (int)this.cursor+tempLength0);
        tempJNSNumber0.setJNSNumberWith(tempbytes0, JNSNumber.FORMAT.FM_FIXED_STRING);
        this.approvaldt = (String)tempJNSNumber0.getValue();
        this.cursor+=tempLength0;

        tempLength0 = (int)ByteBuffer.wrap(ByteUtils.subbytes(newBytes, (int)this.cursor,(int)this.cursor+2)).getChar();
        this.cursor+=2;
        tempJNSNumber0 = new JNSNumber(new byte[tempLength0], JNSNumber.FORMAT.FM_FIXED_STRING);
        tempbytes0 = ByteUtils.subbytes(newBytes, (int)this.cursor, (int)this.cursor+tempLength0);
        tempJNSNumber0.setJNSNumberWith(tempbytes0, JNSNumber.FORMAT.FM_FIXED_STRING);
        this.cancelyn = (String)tempJNSNumber0.getValue();
        this.cursor+=tempLength0;

        tempLength0 = (int)ByteBuffer.wrap(ByteUtils.subbytes(newBytes, (int)this.cursor,(int)this.cursor+2)).getChar();
        this.cursor+=2;
        tempJNSNumber0 = new JNSNumber(new byte[tempLength0], JNSNumber.FORMAT.FM_FIXED_STRING);
        tempbytes0 = ByteUtils.subbytes(newBytes, (int)this.cursor, (int)this.cursor+tempLength0);
        tempJNSNumber0.setJNSNumberWith(tempbytes0, JNSNumber.FORMAT.FM_FIXED_STRING);
        this.remarks = (String)tempJNSNumber0.getValue();
        // After remarks the cursor points to the first byte past this row, which is the value
        // getPassByte returns.
        this.cursor+=tempLength0;
    }

    /**
     * Returns the absolute offset just past this row, not a byte count; DSO920012_RECV stores it
     * as its own cursor to decode the next row.
     */
    public long getPassByte() {
        return this.cursor;
    }

    /**
     * Width in bytes of a double as ByteBuffer.getDouble reads it.
     */
    public static final int DOUBLE_SIZE = 8;
}
