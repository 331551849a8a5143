/*
 * Decodes one entry of the 611/130 response list from a shared byte buffer. It starts at an offset
 * the caller supplies and leaves the end offset in cursor for getPassByte. The constructor first
 * reads a string with a 2-byte length prefix. It then reads fixed-width big-endian fields in
 * declaration order: five 8-byte doubles, eight 4-byte ints, five more doubles and a 4-byte float.
 * One entry therefore spans 118 bytes plus the code length. Entries have no fixed size, so the
 * caller must read getPassByte after construction and start the next entry there.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

/**
 * <p/>
 * List
 *
 * @SERVICE_PROCESS_TYPE : 611
 * @REQUEST_SERVICE_TYPE : 130
 * @RESPONSE_SERVICE_TYPE : 130
 */
public class DSO611130_LIST extends JPacket {
    /**
     * Width in bytes of each double read through ByteBuffer.getDouble; the int fields and the
     * trailing float use a literal 4 instead.
     */
    public static final int DOUBLE_SIZE = 8;

    /**
     * Response
     */
    // 710:단축코드
    public String code;
    // 713:보유수량
    public double holdqtty;
    // 715:담보수량
    public double mrtgqtty;
    // 717:매도가능수량
    public double sellableqtty;
    // 719:매수대기수량
    public double waitqttyofbuy;
    // 721:매도대기수량
    public double waitqttyofsell;
    // 723:T0매도가능수량
    public int pppsell;
    // 726:T0매수가능수량
    public int pppbuy;
    // 729:T1매도가능수량
    public int ppsell;
    // 732:T1매수가능수량
    public int ppbuy;
    // 735:T2매도가능수량
    public int psell;
    // 738:T2매수가능수량
    public int pbuy;
    // 741:T3매도가능수량
    public int tsell;
    // 744:T3매수가능수량
    public int tbuy;
    // 747:수량
    public double quantity;
    // 750:평균단가
    public double buyprice;
    // 754:현재가
    public double curprice;
    // 757:매입금액
    public double buyamount;
    // 760:평가금액
    public double evalamount;
    // 763:손익률
    public double earnrate;

    /**
     * Absolute read position in body; it starts at the constructor's offset and each field block
     * advances it by exactly the bytes that block consumed.
     */
    private long cursor = 0;

    /**
     * Returns the offset just past this entry, e.g. 100 + 118 + 6 = 224 for an entry starting at
     * 100 with a 6-byte code.
     */
    public long getPassByte() {
        return cursor;
    }

    /**
     * The offset is narrowed to int on every read, so positions are limited to the int range even
     * though cursor is a long.
     */
    public DSO611130_LIST(byte[] body, long cursor) {
        this.cursor = cursor;

        // 710:단축코드
        {
            // parameter size
            char nSize = ByteBuffer.wrap(ByteUtils.subbytes(body, (int) this.cursor, (int) this.cursor + 2)).getChar();
            // The length is read with getChar, so it is unsigned: the two bytes 0x00 0x06 give 6,
            // and the range is 0 to 65535.
            this.cursor += 2;

            // parameter
            JNSNumber fmString = new JNSNumber(new byte[nSize], JNSNumber.FORMAT.FM_FIXED_STRING);
            // The string buffer is allocated with exactly nSize bytes and then filled from the
            // same nSize-byte slice of body.
            fmString.setJNSNumberWith(ByteUtils.subbytes(body, (int) this.cursor, (int) this.cursor + nSize), JNSNumber.FORMAT.FM_FIXED_STRING);
            this.code = (String) fmString.getValue();
            // 포지션 이동
            this.cursor += nSize;
        }
//		713:보유수량				8
        {
            // Each double is eight big-endian bytes; the five quantity fields follow the code
            // string back to back with no padding.
            holdqtty = ByteBuffer.wrap(ByteUtils.subbytes(body, (int) this.cursor, (int) this.cursor + DOUBLE_SIZE)).getDouble();
            this.cursor += DOUBLE_SIZE;
        }

//		715:담보수량				8
        {
            mrtgqtty = ByteBuffer.wrap(ByteUtils.subbytes(body, (int) this.cursor, (int) this.cursor + DOUBLE_SIZE)).getDouble();
            this.cursor += DOUBLE_SIZE;
        }
//		717:매도가능수량				8
        {
            sellableqtty = ByteBuffer.wrap(ByteUtils.subbytes(body, (int) this.cursor, (int) this.cursor + DOUBLE_SIZE)).getDouble();
            this.cursor += DOUBLE_SIZE;
        }
//		719:매수대기수량				8
        {
            waitqttyofbuy = ByteBuffer.wrap(ByteUtils.subbytes(body, (int) this.cursor, (int) this.cursor + DOUBLE_SIZE)).getDouble();
            this.cursor += DOUBLE_SIZE;
        }
//		721:매도대기수량				8
        {
            waitqttyofsell = ByteBuffer.wrap(ByteUtils.subbytes(body, (int) this.cursor, (int) this.cursor + DOUBLE_SIZE)).getDouble();
            this.cursor += DOUBLE_SIZE;
        }
//		723:T0매도가능수량			4
        {
            // From here eight signed 4-byte ints follow, 32 bytes in total.
            pppsell = ByteBuffer.wrap(ByteUtils.subbytes(body, (int) this.cursor, (int) this.cursor + 4)).getInt();
            this.cursor += 4;
        }
//		726:T0매수가능수량				4
        {
            pppbuy = ByteBuffer.wrap(ByteUtils.subbytes(body, (int) this.cursor, (int) this.cursor + 4)).getInt();
            this.cursor += 4;
        }
//		729:T1매도가능수량				4
        {
            ppsell = ByteBuffer.wrap(ByteUtils.subbytes(body, (int) this.cursor, (int) this.cursor + 4)).getInt();
            this.cursor += 4;
        }
//		732:T1매수가능수량				4
        {
            ppbuy = ByteBuffer.wrap(ByteUtils.subbytes(body, (int) this.cursor, (int) this.cursor + 4)).getInt();
            this.cursor += 4;
        }
//		735:T2매도가능수량				4
        {
            psell = ByteBuffer.wrap(ByteUtils.subbytes(body, (int) this.cursor, (int) this.cursor + 4)).getInt();
            this.cursor += 4;
        }
//		738:T2매수가능수량				4
        {
            pbuy = ByteBuffer.wrap(ByteUtils.subbytes(body, (int) this.cursor, (int) this.cursor + 4)).getInt();
            this.cursor += 4;
        }
//		741:T3매도가능수량				4
        {
            tsell = ByteBuffer.wrap(ByteUtils.subbytes(body, (int) this.cursor, (int) this.cursor + 4)).getInt();
            this.cursor += 4;
        }
//		744:T3매수가능수량				4
        {
            tbuy = ByteBuffer.wrap(ByteUtils.subbytes(body, (int) this.cursor, (int) this.cursor + 4)).getInt();
            this.cursor += 4;
        }
//		747:수량			8
        {
            // The second group of five doubles begins 40 + 32 = 72 bytes after the end of the code
            // string.
            quantity = ByteBuffer.wrap(ByteUtils.subbytes(body, (int) this.cursor, (int) this.cursor + DOUBLE_SIZE)).getDouble();
            this.cursor += DOUBLE_SIZE;
        }
//		750:평균단가			8
        {
            buyprice = ByteBuffer.wrap(ByteUtils.subbytes(body, (int) this.cursor, (int) this.cursor + DOUBLE_SIZE)).getDouble();
            this.cursor += DOUBLE_SIZE;
        }
//		754:현재가			8
        {
            curprice = ByteBuffer.wrap(ByteUtils.subbytes(body, (int) this.cursor, (int) this.cursor + DOUBLE_SIZE)).getDouble();
            this.cursor += DOUBLE_SIZE;
        }
//		757:매입금액			8
        {
            buyamount = ByteBuffer.wrap(ByteUtils.subbytes(body, (int) this.cursor, (int) this.cursor + DOUBLE_SIZE)).getDouble();
            this.cursor += DOUBLE_SIZE;
        }
//		760:평가금액			8
        {
            evalamount = ByteBuffer.wrap(ByteUtils.subbytes(body, (int) this.cursor, (int) this.cursor + DOUBLE_SIZE)).getDouble();
            this.cursor += DOUBLE_SIZE;
        }
//		763:손익률			4
        {
            // This value is sent as a 4-byte float and widened into the double field, so it
            // advances by 4, not DOUBLE_SIZE, and ends the entry.
            earnrate = ByteBuffer.wrap(ByteUtils.subbytes(body, (int) this.cursor, (int) this.cursor + 4)).getFloat();
            this.cursor += 4;
        }
    }
}
