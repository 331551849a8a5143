/*
 * Decodes a 330020 detail record from a byte buffer at an offset the caller gives. It reads three
 * length-prefixed strings, a 4-byte big-endian signed int, then three more length-prefixed
 * strings. The first four fields have exactly the layout of DSO330020_WITHOUT_CON, and this class
 * reads one more trailing string. The bytes themselves do not say which class applies, so the
 * caller has to choose. The constructor does all the parsing and leaves mCursor past the last
 * field for getPassByte.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

/**
 * 330020 발행정보상세
 * ( 배당금 구분 1)
 */
public class DSO330020_WITH_CON extends JPacket
{

    /**
     * Absolute read offset into the constructor's buffer; it starts at the caller's offset and
     * only grows.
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
     * 발행가격
     */
    public int issueprice;
    /**
     * 모집일정
     */
    public String applyperiod;
    /**
     * 납입일정
     */
    public String transferperiod;
    /**
     * 인수인청약일
     */
    public String rcpdate;

    /**
     * Fields are read in wire order, each advancing the cursor by what it consumed, so a change to
     * any block's width or position shifts everything after it.
     */
    public DSO330020_WITH_CON(byte[] buf,long cursor){
        this.mCursor = cursor;
        //					배당기준일
        //					codetype:JA20,
        //					length-type:LA,
        {

            long strLength;
            // The 2-byte prefix is read big-endian as an unsigned char and widened to long, so
            // lengths run from 0 to 65535; 0x00 0x06 gives 6.
            strLength = ByteBuffer.wrap(ByteUtils.subbytes( buf,(int)mCursor, (int)mCursor+2)).getChar();
            mCursor+= 2;

            // The holder gets a zero-filled array of the prefix length and is then filled from the
            // slice at the cursor; a prefix of 0 gives an empty slice and moves the cursor only
            // past the prefix.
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
        //					배당률
        //					codetype:JA20,
        //					length-type:LA,
        {

            long strLength;
            strLength = ByteBuffer.wrap(ByteUtils.subbytes( buf,(int)mCursor, (int)mCursor+2)).getChar();
            mCursor+= 2;

            JNSNumber obj = new JNSNumber(new byte[(int)strLength], JNSNumber.FORMAT.FM_FIXED_STRING);
            obj.setJNSNumberWith(ByteUtils.subbytes( buf, (int)mCursor,(int) mCursor+(int)strLength), JNSNumber.FORMAT.FM_FIXED_STRING);

            dividrate =   (String)obj.getValue();
            mCursor += strLength;
        }
        //					발행가격
        //					codetype:JL08,
        //					length:4,
        {
            // This is a fixed 4-byte big-endian signed int with no length prefix, so the cursor
            // advances by exactly 4.
            ByteBuffer buf2 = ByteBuffer.wrap(ByteUtils.subbytes( buf,(int) mCursor,(int) mCursor+4));
            int l = buf2.getInt();

            issueprice = (int)l;
            mCursor = mCursor + 4;

        }
        //					청약일정
        //					codetype:JA20,
        //					length-type:LA,
        {

            // The three fields after the int use the same length-prefixed string layout as the
            // first three.
            long strLength;
            strLength = ByteBuffer.wrap(ByteUtils.subbytes( buf,(int)mCursor, (int)mCursor+2)).getChar();
            mCursor+= 2;

            JNSNumber obj = new JNSNumber(new byte[(int)strLength], JNSNumber.FORMAT.FM_FIXED_STRING);
            obj.setJNSNumberWith(ByteUtils.subbytes( buf, (int)mCursor,(int) mCursor+(int)strLength), JNSNumber.FORMAT.FM_FIXED_STRING);

            applyperiod =   (String)obj.getValue();
            mCursor += strLength;
        }
        //					납입일정
        //					codetype:JA20,
        //					length-type:LA,
        {

            long strLength;
            strLength = ByteBuffer.wrap(ByteUtils.subbytes( buf,(int)mCursor, (int)mCursor+2)).getChar();
            mCursor+= 2;

            JNSNumber obj = new JNSNumber(new byte[(int)strLength], JNSNumber.FORMAT.FM_FIXED_STRING);
            obj.setJNSNumberWith(ByteUtils.subbytes( buf, (int)mCursor,(int) mCursor+(int)strLength), JNSNumber.FORMAT.FM_FIXED_STRING);

            transferperiod =   (String)obj.getValue();
            mCursor += strLength;
        }
        //					인수인청약일
        //					codetype:JA20,
        //					length-type:LA,
        {

            // This final string is the field that DSO330020_WITHOUT_CON does not read, so the
            // record consumes one more prefixed string than that class does.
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
     * Returns the absolute offset after the record. Starting at 0 with six strings of 6 bytes
     * each, the strings take 6 × 8 = 48 bytes and the int takes 4, giving 52.
     */
    public long getPassByte() { return mCursor; }



}
