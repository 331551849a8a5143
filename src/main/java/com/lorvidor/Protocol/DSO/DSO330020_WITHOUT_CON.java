/*
 * Decodes a 330020 detail record from a byte buffer at an offset the caller gives. It reads three
 * length-prefixed strings, a 4-byte big-endian signed int, then two more length-prefixed strings,
 * with each string preceded by a 2-byte big-endian unsigned length. The bytes carry no marker of
 * which detail layout they use, so the caller must pick the class that matches the data; a wrong
 * pick misaligns every later read. The constructor does all the parsing, and getPassByte reports
 * where the record ends.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

/**
 * 330020 발행정보상세
 * (배당금 구분 0 or 2)
 */
public class DSO330020_WITHOUT_CON extends JPacket
{

    /**
     * Absolute read offset into the constructor's buffer; it advances past each field as the field
     * is read.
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
     * 배당률 주식 현금 포함시 리플로
     */
    public String dividrate;
    /**
     * 배당가
     */
    public int frcstkprice;
    /**
     * 인수일인청약일
     */
    public String frcpaydate;
    /**
     * 인수인청약일
     */
    public String rcpdate;

    /**
     * The blocks run in wire order, and each one advances the cursor by exactly the bytes it
     * consumed, so the order of the blocks must match the sender's layout.
     */
    public DSO330020_WITHOUT_CON(byte[] buf,long cursor){
        this.mCursor = cursor;
        //					배당기준일
        //					codetype:JA20,
        //					length-type:LA,
        {

            long strLength;
            // The prefix is read as an unsigned big-endian 16-bit value, so lengths run from 0 to
            // 65535; 0x00 0x0A gives 10.
            strLength = ByteBuffer.wrap(ByteUtils.subbytes( buf,(int)mCursor, (int)mCursor+2)).getChar();
            mCursor+= 2;

            JNSNumber obj = new JNSNumber(new byte[(int)strLength], JNSNumber.FORMAT.FM_FIXED_STRING);
            obj.setJNSNumberWith(ByteUtils.subbytes( buf, (int)mCursor,(int) mCursor+(int)strLength), JNSNumber.FORMAT.FM_FIXED_STRING);

            basedate =   (String)obj.getValue();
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
        //					            배당률
        //					            codetype:JA20,
        //					            length-type:LA,
        {

            // A single string carries the rate here, where DSO330020_DIVIDEND reads separate stock
            // and cash rate strings.
            long strLength;
            strLength = ByteBuffer.wrap(ByteUtils.subbytes( buf,(int)mCursor, (int)mCursor+2)).getChar();
            mCursor+= 2;

            JNSNumber obj = new JNSNumber(new byte[(int)strLength], JNSNumber.FORMAT.FM_FIXED_STRING);
            obj.setJNSNumberWith(ByteUtils.subbytes( buf, (int)mCursor,(int) mCursor+(int)strLength), JNSNumber.FORMAT.FM_FIXED_STRING);

            dividrate =   (String)obj.getValue();
            mCursor += strLength;
        }
        //					배당가
        //					codetype:JL08,
        //					length:4,
        {
            // This is a fixed 4-byte big-endian signed int with no prefix; a set top bit makes the
            // value negative.
            ByteBuffer buf2 = ByteBuffer.wrap(ByteUtils.subbytes( buf,(int) mCursor,(int) mCursor+4));
            int l = buf2.getInt();

            frcstkprice =  l;
            mCursor = mCursor + 4;

        }
        //					인수일인청약일
        //					codetype:JA20,
        //					length-type:LA,
        {

            // The two trailing fields return to the length-prefixed string layout.
            long strLength;
            strLength = ByteBuffer.wrap(ByteUtils.subbytes( buf,(int)mCursor, (int)mCursor+2)).getChar();
            mCursor+= 2;

            JNSNumber obj = new JNSNumber(new byte[(int)strLength], JNSNumber.FORMAT.FM_FIXED_STRING);
            obj.setJNSNumberWith(ByteUtils.subbytes( buf, (int)mCursor,(int) mCursor+(int)strLength), JNSNumber.FORMAT.FM_FIXED_STRING);

            frcpaydate =   (String)obj.getValue();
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
     * Returns the absolute offset after the record. Starting at 20 with five strings of 10 bytes
     * each, the strings take 5 × 12 = 60 bytes and the int takes 4, giving 84.
     */
    public long getPassByte() { return mCursor; }



}
