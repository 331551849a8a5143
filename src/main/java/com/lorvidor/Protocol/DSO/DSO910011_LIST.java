/*
 * Decodes one list record from a received byte array, starting at a given offset and moving a
 * cursor forward field by field. Each string arrives as a two-byte length followed by that many
 * bytes, read through an FM_FIXED_STRING JNSNumber. The numbers are one four-byte int and six
 * eight-byte doubles, big-endian because ByteBuffer.wrap uses that order by default. After
 * construction, getPassByte returns the offset just past the record, which DSO910011_RECV uses as
 * the start of the next one. A record therefore occupies 64 bytes plus its six string lengths.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO910011_LIST extends JPacket {
    /**
     * Byte width of each double field, the same as Double.BYTES.
     */
    public static final int DOUBLE_SIZE = 8;
    /**
     * Offset into the constructor's array; it is long but cast to int for every read, so offsets
     * must stay within int range.
     */
    private long cursor = 0;

    public String selldate;                                        // 거래일자
    public String stldate;                                        // 결제일자
    public String shortcode;                                        // 종목코드
    public int sellqtty;                                        // 매도수량 INT * 4(signed)
    public double sellamt;                                        // 매도금액 DOUBLE * 8(signed)
    public double trdcommision;                                    // 거래수수료 DOUBLE * 8(signed)
    public double tax;                                            // 세금 DOUBLE * 8(signed)
    public double sbfee;                                        // 정부수수료 DOUBLE * 8(signed)
    public double adjustamt;                                    // 최종정산액 DOUBLE * 8(signed)
    public double loanpsnlamt;                                    // 개인대출금액 DOUBLE * 8(signed)
    public String bankcode;                                        // 은행코드
    public String bankname;                                        // 은행명
    public String ordertype;                                    // 주문유형

    /**
     * Fields must be read in exactly this order, since each read begins where the previous one
     * ended; moving any block shifts every later field.
     */
    public DSO910011_LIST(byte[] subbyte, long receivedCursor) {
        cursor = receivedCursor;

        // getChar reads the two bytes as an unsigned value from 0 to 65535; bytes 0x00 0x08 give
        // length 8, so cursor moves 2 and then 8, ten bytes for this field.
        char selldateLen = ByteBuffer.wrap(ByteUtils.subbytes(subbyte, (int) cursor, (int) cursor + 2)).getChar();
        cursor += 2;
        // The JNSNumber is sized to the length just read so it takes exactly those bytes; a length
        // of 0 gives an empty byte array.
        JNSNumber selldateNum = new JNSNumber(new byte[selldateLen], JNSNumber.FORMAT.FM_FIXED_STRING);
        selldateNum.setJNSNumberWith(ByteUtils.subbytes(subbyte, (int) cursor, (int) cursor + selldateLen), JNSNumber.FORMAT.FM_FIXED_STRING);
        selldate = (String) selldateNum.getValue();
        cursor += selldateLen;

        char stldateLen = ByteBuffer.wrap(ByteUtils.subbytes(subbyte, (int) cursor, (int) cursor + 2)).getChar();
        cursor += 2;
        JNSNumber stldateNum = new JNSNumber(new byte[stldateLen], JNSNumber.FORMAT.FM_FIXED_STRING);
        stldateNum.setJNSNumberWith(ByteUtils.subbytes(subbyte, (int) cursor, (int) cursor + stldateLen), JNSNumber.FORMAT.FM_FIXED_STRING);
        stldate = (String) stldateNum.getValue();
        cursor += stldateLen;

        char shortcodeLen = ByteBuffer.wrap(ByteUtils.subbytes(subbyte, (int) cursor, (int) cursor + 2)).getChar();
        cursor += 2;
        JNSNumber shortcodeNum = new JNSNumber(new byte[shortcodeLen], JNSNumber.FORMAT.FM_FIXED_STRING);
        shortcodeNum.setJNSNumberWith(ByteUtils.subbytes(subbyte, (int) cursor, (int) cursor + shortcodeLen), JNSNumber.FORMAT.FM_FIXED_STRING);
        shortcode = (String) shortcodeNum.getValue();
        cursor += shortcodeLen;

        // Fixed-width block with no length prefixes: a 4-byte int, then six 8-byte doubles, 52
        // bytes in all.
        sellqtty = ByteBuffer.wrap(ByteUtils.subbytes(subbyte, (int) cursor, (int) cursor + 4)).getInt();        // 매도 수량
        cursor += 4;
        sellamt = ByteBuffer.wrap(ByteUtils.subbytes(subbyte, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();            // 매도 금액
        cursor += DOUBLE_SIZE;
        trdcommision = ByteBuffer.wrap(ByteUtils.subbytes(subbyte, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();    // 거래 수수료
        cursor += DOUBLE_SIZE;
        tax = ByteBuffer.wrap(ByteUtils.subbytes(subbyte, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();                // 세금
        cursor += DOUBLE_SIZE;
        sbfee = ByteBuffer
                .wrap(ByteUtils.subbytes(subbyte, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();                // 정부수수료
        cursor += DOUBLE_SIZE;
        adjustamt = ByteBuffer.wrap(ByteUtils.subbytes(subbyte, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();            // 최종 정산액
        cursor += DOUBLE_SIZE;
        loanpsnlamt = ByteBuffer.wrap(ByteUtils.subbytes(subbyte, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();        // 개인대출금액
        cursor += DOUBLE_SIZE;

        // The last three strings use the same length-then-bytes form as the first three.
        char bankcodeLen = ByteBuffer.wrap(ByteUtils.subbytes(subbyte, (int) cursor, (int) cursor + 2)).getChar();
        cursor += 2;
        JNSNumber bankcodeNum = new JNSNumber(new byte[bankcodeLen], JNSNumber.FORMAT.FM_FIXED_STRING);
        bankcodeNum.setJNSNumberWith(ByteUtils.subbytes(subbyte, (int) cursor, (int) cursor + bankcodeLen), JNSNumber.FORMAT.FM_FIXED_STRING);
        bankcode = (String) bankcodeNum.getValue();
        cursor += bankcodeLen;

        char banknameLen = ByteBuffer.wrap(ByteUtils.subbytes(subbyte, (int) cursor, (int) cursor + 2)).getChar();
        cursor += 2;
        JNSNumber banknameNum = new JNSNumber(new byte[banknameLen], JNSNumber.FORMAT.FM_FIXED_STRING);
        banknameNum.setJNSNumberWith(ByteUtils.subbytes(subbyte, (int) cursor, (int) cursor + banknameLen), JNSNumber.FORMAT.FM_FIXED_STRING);
        bankname = (String) banknameNum.getValue();
        cursor +=banknameLen;

        char ordertypeLen = ByteBuffer.wrap(ByteUtils.subbytes(subbyte, (int) cursor, (int) cursor + 2)).getChar();
        cursor += 2;
        JNSNumber ordertypeNum = new JNSNumber(new byte[ordertypeLen], JNSNumber.FORMAT.FM_FIXED_STRING);
        ordertypeNum.setJNSNumberWith(ByteUtils.subbytes(subbyte, (int) cursor, (int) cursor + ordertypeLen), JNSNumber.FORMAT.FM_FIXED_STRING);
        ordertype = (String) ordertypeNum.getValue();
        // Leaves cursor just past ordertype, which is the value getPassByte reports.
        cursor += ordertypeLen;
    }

    /**
     * Meaningful once the constructor has run; a record starting at 26 with string lengths 8, 8,
     * 6, 3, 10 and 1 (36 in total) ends at 26 + 64 + 36 = 126.
     */
    public long getPassByte(){
        return cursor;
    }

}
