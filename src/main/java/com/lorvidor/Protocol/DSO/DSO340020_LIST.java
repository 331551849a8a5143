/*
 * Decodes one list entry of a 340020 response from a payload at the given offset. The fields come
 * in a fixed order: three strings, then three 4-byte big-endian ints, then two strings. Each
 * string is a 2-byte big-endian unsigned length followed by that many bytes, read through
 * JNSNumber. mCursor advances past each field, and getPassByte returns the offset after the entry
 * for chaining. Exceptions are not caught, so they reach the caller.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO340020_LIST extends JPacket
{

    public String time;
    public String shortcode;
    public String securityname;
    public int confirmno;
    public int volume;
    public int price;
    public String board;
    public String flag;

    /**
     * Next unread offset, starting at PassByte. When all five strings are empty, it ends 22 bytes
     * further on: 5 × 2 prefix bytes plus 12 bytes of ints.
     */
    private long mCursor;

    public DSO340020_LIST(byte[] payload, long PassByte)
    {
        JNSNumber mData;
        int mCharSize;

        mCursor =   PassByte;

        // Example: a time length of 8 at offset 10 means the text is at 12 to 19 and the next
        // prefix is at 20.
        mCharSize = ByteBuffer.wrap(ByteUtils.subbytes(payload,(int)mCursor, (int)mCursor + 2)).getChar();
        mCursor += 2;

        mData   =   new JNSNumber(new byte[mCharSize], JNSNumber.FORMAT.FM_FIXED_STRING);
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

        // confirmno, volume and price are read in that order with no prefix, 4 bytes each.
        this.confirmno = ByteBuffer.wrap(ByteUtils.subbytes(payload,(int)mCursor,(int)mCursor + 4)).getInt();
        mCursor +=4;

        this.volume = ByteBuffer.wrap(ByteUtils.subbytes(payload,(int)mCursor,(int)mCursor + 4)).getInt();
        mCursor +=4;

        this.price = ByteBuffer.wrap(ByteUtils.subbytes(payload,(int)mCursor,(int)mCursor + 4)).getInt();
        mCursor +=4;

        // board and flag close the entry, each as a length prefix followed by its text.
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

    }

    /**
     * Returns the offset just after flag, the last field of the entry.
     */
    public long getPassByte()
    {
        return mCursor;
    }
}
