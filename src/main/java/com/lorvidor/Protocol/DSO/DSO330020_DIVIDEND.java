/*
 * Decodes a dividend detail record from a byte buffer at an offset the caller gives. In fixed wire
 * order it reads four length-prefixed strings, one 4-byte big-endian signed int, then three more
 * length-prefixed strings. Each string is a 2-byte big-endian unsigned length followed by that
 * many bytes, which are turned into a String through JNSNumber. All parsing happens in the
 * constructor, which leaves mCursor just past the record so that getPassByte gives the offset
 * where the following data starts.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

/**
 * 배당금 구분이 0 or 2 일 때
 */
public class DSO330020_DIVIDEND extends JPacket {

    /**
     * Absolute read offset into the constructor's buffer; it moves forward as each field is
     * consumed.
     */
    private long mCursor = 0;

    /**
     * 배당기준일
     */
    public String basedate;
    /**
     * 배당기준주식수
     */
    public String baserate;
    /**
     * 주식배당률
     */
    public String stkdividrate;
    /**
     * 현금배당률
     */
    public String cashdividrate;
    /**
     * 배당가
     */
    public int frcstkprice;
    /**
     * 주식배당일
     */
    public String frcpaydate;
    /**
     * 현금배당일
     */
    public String cashpaydate;
    /**
     * 인수인청약일
     */
    public String rcpdate;

    /**
     * Each block reads at the current offset and advances by exactly what it consumed, so the
     * block order is the wire order; adding, removing or reordering a block shifts every later
     * field.
     */
    public DSO330020_DIVIDEND(byte[] buf,long cursor){
        this.mCursor = cursor;
        //					배당기준일
        //					codetype:JA20,
        //					length-type:LA,
        {

            long strLength;
            // getChar reads the 2-byte prefix as an unsigned big-endian value, widened to long, so
            // lengths run from 0 to 65535; bytes 0x00 0x08 give 8.
            strLength = ByteBuffer.wrap(ByteUtils.subbytes( buf,(int)mCursor, (int)mCursor+2)).getChar();
            mCursor+= 2;

            // The holder is created with a zero-filled array of the prefix length and then filled
            // from the slice that starts at the cursor.
            JNSNumber obj = new JNSNumber(new byte[(int)strLength], JNSNumber.FORMAT.FM_FIXED_STRING);
            obj.setJNSNumberWith(ByteUtils.subbytes( buf, (int)mCursor,(int) mCursor+(int)strLength), JNSNumber.FORMAT.FM_FIXED_STRING);

            basedate =   (String)obj.getValue();
            // A prefix of 8 makes this block consume 10 bytes, and a prefix of 0 consumes only the
            // 2 prefix bytes.
            mCursor += strLength;
        }
        //					배당기준주식수
        //					codetype:JA20,
        //					length-type:LA,
        {

            long strLength;
            strLength = ByteBuffer.wrap(ByteUtils.subbytes( buf,(int)mCursor, (int)mCursor+2)).getChar();
            mCursor+= 2;

            JNSNumber obj = new JNSNumber(new byte[(int)strLength], JNSNumber.FORMAT.FM_FIXED_STRING);
            obj.setJNSNumberWith(ByteUtils.subbytes( buf, (int)mCursor,(int) mCursor+(int)strLength), JNSNumber.FORMAT.FM_FIXED_STRING);

            baserate =   (String)obj.getValue();
            mCursor += strLength;
        }
        //					주식배당률
        //					codetype:JA20,
        //					length-type:LA,
        {

            long strLength;
            strLength = ByteBuffer.wrap(ByteUtils.subbytes( buf,(int)mCursor, (int)mCursor+2)).getChar();
            mCursor+= 2;

            JNSNumber obj = new JNSNumber(new byte[(int)strLength], JNSNumber.FORMAT.FM_FIXED_STRING);
            obj.setJNSNumberWith(ByteUtils.subbytes( buf, (int)mCursor,(int) mCursor+(int)strLength), JNSNumber.FORMAT.FM_FIXED_STRING);

            stkdividrate =   (String)obj.getValue();
            mCursor += strLength;
        }
        //					현금배당률
        //					codetype:JA20,
        //					length-type:LA,
        {

            long strLength;
            strLength = ByteBuffer.wrap(ByteUtils.subbytes( buf,(int)mCursor, (int)mCursor+2)).getChar();
            mCursor+= 2;

            JNSNumber obj = new JNSNumber(new byte[(int)strLength], JNSNumber.FORMAT.FM_FIXED_STRING);
            obj.setJNSNumberWith(ByteUtils.subbytes( buf, (int)mCursor,(int) mCursor+(int)strLength), JNSNumber.FORMAT.FM_FIXED_STRING);

            cashdividrate =   (String)obj.getValue();
            mCursor += strLength;
        }
        //					배당가
        //					codetype:JL08,
        //					length:4,
        {
            // This field is a fixed 4-byte big-endian signed int with no length prefix, so the
            // cursor moves by exactly 4; bytes 0x00 0x00 0x03 0xE8 give 1000.
            ByteBuffer buf2 = ByteBuffer.wrap(ByteUtils.subbytes( buf,(int) mCursor,(int) mCursor+4));
            int l = buf2.getInt();

            frcstkprice = (int)l;
            mCursor = mCursor + 4;

        }
        //					주식배당일
        //					codetype:JA20,
        //					length-type:LA,
        {

            // After the int, the remaining three fields go back to the length-prefixed string
            // layout.
            long strLength;
            strLength = ByteBuffer.wrap(ByteUtils.subbytes( buf,(int)mCursor, (int)mCursor+2)).getChar();
            mCursor+= 2;

            JNSNumber obj = new JNSNumber(new byte[(int)strLength], JNSNumber.FORMAT.FM_FIXED_STRING);
            obj.setJNSNumberWith(ByteUtils.subbytes( buf, (int)mCursor,(int) mCursor+(int)strLength), JNSNumber.FORMAT.FM_FIXED_STRING);

            frcpaydate =   (String)obj.getValue();
            mCursor += strLength;
        }
        //					현금배당일
        //					codetype:JA20,
        //					length-type:LA,
        {

            long strLength;
            strLength = ByteBuffer.wrap(ByteUtils.subbytes( buf,(int)mCursor, (int)mCursor+2)).getChar();
            mCursor+= 2;

            JNSNumber obj = new JNSNumber(new byte[(int)strLength], JNSNumber.FORMAT.FM_FIXED_STRING);
            obj.setJNSNumberWith(ByteUtils.subbytes( buf, (int)mCursor,(int) mCursor+(int)strLength), JNSNumber.FORMAT.FM_FIXED_STRING);

            cashpaydate =   (String)obj.getValue();
            mCursor += strLength;
        }
        //					인수인청약일
        //					codetype:JA20,
        //					length-type:LA,
        {

            long strLength;
            strLength = ByteBuffer.wrap(ByteUtils.subbytes( buf,(int)mCursor, (int)mCursor+2)).getChar();
            mCursor+= 2;

            JNSNumber obj = new JNSNumber(new byte[(int)strLength], JNSNumber.FORMAT.FM_FIXED_STRING);
            obj.setJNSNumberWith(ByteUtils.subbytes( buf, (int)mCursor,(int) mCursor+(int)strLength), JNSNumber.FORMAT.FM_FIXED_STRING);

            rcpdate =   (String)obj.getValue();
            mCursor += strLength;
        }

    }

    /**
     * Returns the absolute offset after the record. Starting at 0 with every string 8 bytes long,
     * the seven strings take 7 × 10 = 70 bytes and the int takes 4, so the result is 74.
     */
    public long getPassByte() { return mCursor; }



}
