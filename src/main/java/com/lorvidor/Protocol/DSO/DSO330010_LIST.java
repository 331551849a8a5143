/*
 * Parses one record of the 330010 list reply from a byte buffer, starting at an offset the caller
 * gives and reading strictly in wire order. The wire order is five strings, each preceded by a
 * 2-byte big-endian unsigned length, then two 5-byte values handed to TINT, a 4-byte big-endian
 * float and a 4-byte big-endian signed int. The constructor does all the work and leaves mCursor
 * just past the record, so getPassByte gives the caller the offset where the next record begins
 * when several are packed back to back. The getters and setters reach the same fields, which are
 * also public.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

/**
 * 330010 발행정보 리스트 정보
 */
public class DSO330010_LIST extends JPacket {

    /**
     * Absolute read offset into the buffer passed to the constructor; it starts at the caller's
     * offset and only moves forward.
     */
    private long mCursor = 0;

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public String getListdate() {
        return listdate;
    }

    public void setListdate(String listdate) {
        this.listdate = listdate;
    }

    public String getShortcode() {
        return shortcode;
    }

    public void setShortcode(String shortcode) {
        this.shortcode = shortcode;
    }

    public String getStkname() {
        return stkname;
    }

    public void setStkname(String stkname) {
        this.stkname = stkname;
    }

    public String getSecurityname() {
        return securityname;
    }

    public void setSecurityname(String securityname) {
        this.securityname = securityname;
    }

    public String getMarkettype() {
        return markettype;
    }

    public void setMarkettype(String markettype) {
        this.markettype = markettype;
    }

    public TINT getCurprice() {
        return curprice;
    }

    public void setCurprice(TINT curprice) {
        this.curprice = curprice;
    }

    public TINT getChange() {
        return change;
    }

    public void setChange(TINT change) {
        this.change = change;
    }

    public float getChangerate() {
        return changerate;
    }

    public void setChangerate(float changerate) {
        this.changerate = changerate;
    }

    /**
     * 상장일
     */
    public String listdate;
    /**
     * 표준코드
     */
    public String shortcode;
    /**
     * 종목명
     */
    public String stkname;
    /**
     * 증권종류
     */
    public String securityname;
    /**
     * 시장
     */
    public String markettype;
    /**
     * 현재가
     */
    public TINT curprice;
    /**
     * 대비
     */
    public TINT change;
    /**
     * 등락률
     */
    public float changerate;
    /**
     * 거래량
     */
    public int volume;

    /**
     * buf must hold the whole record from cursor onward; each block reads at the current offset
     * and then advances it by exactly the bytes it consumed, so the block order below is the wire
     * order and reordering or dropping one shifts every later field.
     */
    public DSO330010_LIST(byte[] buf,long cursor){
        this.mCursor = cursor;
        //					상장일
        //					codetype:JA20,
        //					length-type:US-2	길이,
        {

            char sLength;

            // The 2-byte prefix is read big-endian as an unsigned char, so lengths run from 0 to
            // 65535; bytes 0x00 0x0C give 12.
            sLength = ByteBuffer.wrap(ByteUtils.subbytes(buf, (int)mCursor, (int)mCursor+2)).getChar();
            // Step over the prefix so the cursor sits on the first string byte.
            mCursor += 2;

            // The holder is created with a zero-filled array of the prefix length and then filled
            // from the slice at the cursor; a prefix of 0 gives an empty slice.
            JNSNumber obj = new JNSNumber(new byte[sLength], JNSNumber.FORMAT.FM_FIXED_STRING);
            obj.setJNSNumberWith(ByteUtils.subbytes( buf, (int)mCursor,(int) mCursor+sLength), JNSNumber.FORMAT.FM_FIXED_STRING);

            listdate = (String)obj.getValue();
            // Move past the string body; with a prefix of 12 this block consumes 14 bytes in all,
            // and with a prefix of 0 only the 2 prefix bytes.
            mCursor += sLength;
        }
        //					표준코드
        //					codetype:JA20,
        //					length-type:US-2	길이,
        {

            char sLength;

            sLength = ByteBuffer.wrap(ByteUtils.subbytes(buf, (int)mCursor, (int)mCursor+2)).getChar();
            mCursor += 2;

            JNSNumber obj = new JNSNumber(new byte[sLength], JNSNumber.FORMAT.FM_FIXED_STRING);
            obj.setJNSNumberWith(ByteUtils.subbytes( buf, (int)mCursor,(int) mCursor+sLength), JNSNumber.FORMAT.FM_FIXED_STRING);

            shortcode = (String)obj.getValue();
            mCursor += sLength;
        }
        //					종목명
        //					codetype:JA20,
        //					length-type:US-2	길이,
        {

            char sLength;

            sLength = ByteBuffer.wrap(ByteUtils.subbytes(buf, (int)mCursor, (int)mCursor+2)).getChar();
            mCursor += 2;

            JNSNumber obj = new JNSNumber(new byte[sLength], JNSNumber.FORMAT.FM_FIXED_STRING);
            obj.setJNSNumberWith(ByteUtils.subbytes( buf, (int)mCursor,(int) mCursor+sLength), JNSNumber.FORMAT.FM_FIXED_STRING);

            stkname = (String)obj.getValue();
            mCursor += sLength;
        }
        //					증권종류
        //					codetype:JA20,
        //					length-type:US-2	길이,
        {

            char sLength;

            sLength = ByteBuffer.wrap(ByteUtils.subbytes(buf, (int)mCursor, (int)mCursor+2)).getChar();
            mCursor += 2;

            JNSNumber obj = new JNSNumber(new byte[sLength], JNSNumber.FORMAT.FM_FIXED_STRING);
            obj.setJNSNumberWith(ByteUtils.subbytes( buf, (int)mCursor,(int) mCursor+sLength), JNSNumber.FORMAT.FM_FIXED_STRING);

            securityname = (String)obj.getValue();
            mCursor += sLength;
        }
        //					시장
        //					codetype:JA20,
        //					length-type:US-2	길이,
        {

            char sLength;

            sLength = ByteBuffer.wrap(ByteUtils.subbytes(buf, (int)mCursor, (int)mCursor+2)).getChar();
            mCursor += 2;

            JNSNumber obj = new JNSNumber(new byte[sLength], JNSNumber.FORMAT.FM_FIXED_STRING);
            obj.setJNSNumberWith(ByteUtils.subbytes( buf, (int)mCursor,(int) mCursor+sLength), JNSNumber.FORMAT.FM_FIXED_STRING);

            markettype = (String)obj.getValue();
            mCursor += sLength;
        }
        //					현재가
        //					codetype:JT02,
        //					length:5,
        {
            // The current price has a fixed width of 5 bytes and no length prefix; the raw slice
            // goes to TINT unchanged.
            TINT obj = new TINT( ByteUtils.subbytes(buf, (int)mCursor, (int)mCursor+5)  );

            curprice = obj;
            // The width is fixed, so the cursor moves by 5 whatever TINT makes of the bytes.
            mCursor += 5;

        }
        //					대비
        //					codetype:JT02,
        //					length:5,
        {
            // The change uses the same fixed 5-byte layout as the current price.
            TINT obj = new TINT( ByteUtils.subbytes(buf, (int)mCursor, (int)mCursor+5)  );

            change = obj;
            mCursor += 5;

        }
        //					등락률
        //					codetype:JF08,
        //					length:4,
        {
            // The change rate is 4 bytes read as a big-endian IEEE 754 float; bytes 0x3F 0x80 0x00
            // 0x00 give 1.0.
            ByteBuffer buf2 = ByteBuffer.wrap(ByteUtils.subbytes( buf,(int) mCursor,(int) mCursor+4));
            float f = buf2.getFloat();

            changerate =  f;
            mCursor = mCursor + 4;

        }
        //					거래량
        //					codetype:JL08,
        //					length:4,
        {
            // The volume is 4 bytes read as a big-endian signed int, so 0x00 0x00 0x01 0x00 gives
            // 256 and a set top bit gives a negative number.
            ByteBuffer buf2 = ByteBuffer.wrap(ByteUtils.subbytes( buf,(int) mCursor,(int) mCursor+4));
            int l = buf2.getInt();

            volume = (int)l;
            mCursor = mCursor + 4;

        }


    }

    /**
     * Returns the absolute offset after the record, not the count of bytes read. Starting at 10
     * with string lengths 8, 12, 20, 6 and 6, the strings end at 10 + 5×2 + 52 = 72, and the four
     * fixed fields bring it to 90.
     */
    public long getPassByte() { return mCursor; }



}
