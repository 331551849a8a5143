/*
 * Decodes one list entry of a 340010 response from a payload, starting at the given offset. The
 * fields come in a fixed order: three length-prefixed strings, then four 4-byte big-endian ints,
 * then four more length-prefixed strings. Each string's 2-byte big-endian length sets how many
 * bytes pass through JNSNumber and how far mCursor advances. getPassByte returns the offset just
 * after the entry, so a caller can chain entries over one payload. No exception is caught here, so
 * a failure while reading escapes the constructor to the caller.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO340010_LIST extends JPacket
{

    public String time;
    public String shortcode;
    public String securityname;
    public int volume;
    public int price;
    public int firm;
    public int trader;
    public String side;
    public String board;
    public String flag;
    public String contact;

    /**
     * Offset of the next unread byte. It is set from PassByte and only moves forward: by 2 plus
     * the length for a string, and by 4 for an int.
     */
    private long mCursor;

    public DSO340010_LIST(byte[] payload, long PassByte)
    {
        JNSNumber mData;
        int mCharSize;

        mCursor =   PassByte;

        // getChar reads an unsigned 16-bit length, so mCharSize lies between 0 and 65535. A length
        // of 0 moves the cursor only past the 2-byte prefix.
        mCharSize = ByteBuffer.wrap(ByteUtils.subbytes(payload,(int)mCursor, (int)mCursor + 2)).getChar();
        mCursor += 2;

        mData   =   new JNSNumber(new byte[mCharSize], JNSNumber.FORMAT.FM_FIXED_STRING);
        // Exactly mCharSize bytes after the prefix are decoded. For example, a length of 8 at
        // offset 40 puts the text at 42 to 49 and the next prefix at 50.
        mData.setJNSNumberWith(ByteUtils.subbytes(payload,(int)mCursor, (int)mCursor + mCharSize),JNSNumber.FORMAT.FM_FIXED_STRING);
        this.time   =   (String)mData.getValue();

        mCursor += mCharSize;

        mCharSize = ByteBuffer.wrap(ByteUtils.subbytes(payload,(int)mCursor, (int)mCursor + 2)).getChar();
        mCursor += 2;

        mData   =   new JNSNumber(new byte[mCharSize], JNSNumber.FORMAT.FM_FIXED_STRING);
        mData.setJNSNumberWith(ByteUtils.subbytes(payload,(int)mCursor, (int)mCursor + mCharSize),JNSNumber.FORMAT.FM_FIXED_STRING);
        this.shortcode   =   (String)mData.getValue();

        mCursor += mCharSize;

        mCharSize = ByteBuffer.wrap(ByteUtils.subbytes(payload,(int)mCursor, (int)mCursor + 2)).getChar();
        mCursor += 2;

        mData   =   new JNSNumber(new byte[mCharSize], JNSNumber.FORMAT.FM_FIXED_STRING);
        mData.setJNSNumberWith(ByteUtils.subbytes(payload,(int)mCursor, (int)mCursor + mCharSize),JNSNumber.FORMAT.FM_FIXED_STRING);
        this.securityname   =   (String)mData.getValue();

        mCursor += mCharSize;

        // The four ints carry no prefix and move the cursor 16 bytes in total. With every string
        // empty, an entry takes 7 × 2 + 16 = 30 bytes.
        this.volume = ByteBuffer.wrap(ByteUtils.subbytes(payload,(int)mCursor,(int)mCursor + 4)).getInt();
        mCursor +=4;

        this.price = ByteBuffer.wrap(ByteUtils.subbytes(payload,(int)mCursor,(int)mCursor + 4)).getInt();
        mCursor +=4;

        this.firm = ByteBuffer.wrap(ByteUtils.subbytes(payload,(int)mCursor,(int)mCursor + 4)).getInt();
        mCursor +=4;

        this.trader = ByteBuffer.wrap(ByteUtils.subbytes(payload,(int)mCursor,(int)mCursor + 4)).getInt();
        mCursor +=4;

        // side, board, flag and contact follow the ints and use the same prefix-then-text layout
        // as the first three strings.
        mCharSize = ByteBuffer.wrap(ByteUtils.subbytes(payload,(int)mCursor,(int)mCursor + 2)).getChar();
        mCursor += 2;

        mData   =   new JNSNumber(new byte[mCharSize], JNSNumber.FORMAT.FM_FIXED_STRING);
        mData.setJNSNumberWith(ByteUtils.subbytes(payload, (int)mCursor, (int)mCursor + mCharSize), JNSNumber.FORMAT.FM_FIXED_STRING);
        this.side   =   (String)mData.getValue();

        mCursor += mCharSize;

        mCharSize = ByteBuffer.wrap(ByteUtils.subbytes(payload,(int)mCursor,(int)mCursor + 2)).getChar();
        mCursor += 2;

        mData   =   new JNSNumber(new byte[mCharSize], JNSNumber.FORMAT.FM_FIXED_STRING);
        mData.setJNSNumberWith(ByteUtils.subbytes(payload, (int)mCursor, (int)mCursor + mCharSize), JNSNumber.FORMAT.FM_FIXED_STRING);
        this.board   =   (String)mData.getValue();

        mCursor += mCharSize;

        mCharSize = ByteBuffer.wrap(ByteUtils.subbytes(payload,(int)mCursor,(int)mCursor + 2)).getChar();
        mCursor += 2;

        mData   =   new JNSNumber(new byte[mCharSize], JNSNumber.FORMAT.FM_FIXED_STRING);
        mData.setJNSNumberWith(ByteUtils.subbytes(payload, (int)mCursor, (int)mCursor + mCharSize), JNSNumber.FORMAT.FM_FIXED_STRING);
        this.flag   =   (String)mData.getValue();

        mCursor += mCharSize;

        mCharSize = ByteBuffer.wrap(ByteUtils.subbytes(payload,(int)mCursor,(int)mCursor + 2)).getChar();
        mCursor += 2;

        mData   =   new JNSNumber(new byte[mCharSize], JNSNumber.FORMAT.FM_FIXED_STRING);
        mData.setJNSNumberWith(ByteUtils.subbytes(payload, (int)mCursor, (int)mCursor + mCharSize), JNSNumber.FORMAT.FM_FIXED_STRING);
        this.contact   =   (String)mData.getValue();

        mCursor += mCharSize;
    }

    /**
     * Read after construction. It is the start offset of the following entry, just past contact.
     */
    public long getPassByte()
    {
        return mCursor;
    }
}
