/*
 * Decodes one variable-length order record from a byte array, starting at a given offset, into 24
 * public fields filled in the order the constructor reads them. Text fields are a two-byte
 * big-endian length followed by that many bytes, converted to a String through a JNSNumber in
 * fixed-string format. Quantity and price fields are four-byte big-endian ints, and the one amount
 * field is an eight-byte big-endian double. A private cursor starts at the offset and advances
 * past every field. getPassByte returns the cursor's final position, so DSO601001_RECV can start
 * the next record there.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

/**
 * Wire layout by step: strings at 0 to 5, ints at 6 to 8, a double at 9, strings at 10 to 16, ints
 * at 17 to 21, and strings at 22 and 23. Changing the order or width of any field shifts every
 * field after it.
 */
public class DSO601001_LIST extends JPacket {
    /**
     * Absolute index into the source array, shared by every step of the constructor; each step
     * reads from it and then moves it forward by the bytes it used.
     */
    private long cursor = 0;

    /**
     * offset is where this record starts in bs; DSO601001_RECV passes the position where the
     * previous record ended. No lengths are checked here, so bs must hold the full record from
     * offset on.
     */
    public DSO601001_LIST(byte[] bs, long offset) {

        // Reading starts at the caller's offset rather than zero, because several records are
        // packed back to back in one array.
        cursor = offset;

        //0.
        byte[] accountByte = ByteUtils.subbytes(bs,
                (int)cursor, (int)cursor + 2
        );
        // The prefix is consumed before the text is sliced, so the text begins two bytes after
        // where this step started.
        cursor += 2;
        // getChar yields an unsigned 16-bit length from 0 to 65535; a prefix of 0x00 0x0A means
        // ten bytes of text follow.
        char accountSizeChar = ByteBuffer.wrap(accountByte).getChar();

        // The value object is sized to the text length so that it matches the slice loaded into it
        // next.
        JNSNumber accountJNS = new JNSNumber(new byte[accountSizeChar], JNSNumber.FORMAT.FM_FIXED_STRING);
        // The slice takes exactly the announced length, starting right after the prefix.
        byte[] account = ByteUtils.subbytes(bs, (int) cursor,
                (int) cursor + accountSizeChar);

        // The raw bytes are converted in fixed-string format, and the result is cast to String.
        accountJNS.setJNSNumberWith(account, JNSNumber.FORMAT.FM_FIXED_STRING);
        this.account = (String) accountJNS.getValue();
        // The cursor moves to the next field's prefix. Example: at offset 100 with a length of 10,
        // the prefix is bytes 100–101, the text is 102–111 and the cursor ends at 112. Steps 1 to
        // 5, 10 to 16, 22 and 23 repeat this pattern.
        cursor += accountSizeChar;
        //1.
        byte[] orderdtmByte = ByteUtils.subbytes(bs,
                (int)cursor, (int)cursor + 2
        );
        cursor += 2;
        char orderdtmSizeChar = ByteBuffer.wrap(orderdtmByte).getChar();

        JNSNumber orderdtmJNS = new JNSNumber(new byte[orderdtmSizeChar], JNSNumber.FORMAT.FM_FIXED_STRING);
        byte[] orderdtm = ByteUtils.subbytes(bs, (int) cursor,
                (int) cursor + orderdtmSizeChar);

        orderdtmJNS.setJNSNumberWith(orderdtm, JNSNumber.FORMAT.FM_FIXED_STRING);
        this.orderdtm = (String) orderdtmJNS.getValue();
        cursor += orderdtmSizeChar;
        //2.
        byte[] ordernoByte = ByteUtils.subbytes(bs,
                (int)cursor, (int)cursor + 2
        );
        cursor += 2;
        char ordernoSizeChar = ByteBuffer.wrap(ordernoByte).getChar();

        JNSNumber ordernoJNS = new JNSNumber(new byte[ordernoSizeChar], JNSNumber.FORMAT.FM_FIXED_STRING);
        byte[] orderno = ByteUtils.subbytes(bs, (int) cursor,
                (int) cursor + ordernoSizeChar);

        ordernoJNS.setJNSNumberWith(orderno, JNSNumber.FORMAT.FM_FIXED_STRING);
        this.orderno = (String) ordernoJNS.getValue();
        cursor += ordernoSizeChar;
        //3.
        byte[] shortcodeByte = ByteUtils.subbytes(bs,
                (int)cursor, (int)cursor + 2
        );
        cursor += 2;
        char shortcodeSizeChar = ByteBuffer.wrap(shortcodeByte).getChar();

        JNSNumber shortcodeJNS = new JNSNumber(new byte[shortcodeSizeChar], JNSNumber.FORMAT.FM_FIXED_STRING);
        byte[] shortcode = ByteUtils.subbytes(bs, (int) cursor,
                (int) cursor + shortcodeSizeChar);

        shortcodeJNS.setJNSNumberWith(shortcode, JNSNumber.FORMAT.FM_FIXED_STRING);
        this.shortcode = (String) shortcodeJNS.getValue();
        cursor += shortcodeSizeChar;
        //4.
        byte[] sellbuytpByte = ByteUtils.subbytes(bs,
                (int)cursor, (int)cursor + 2
        );
        cursor += 2;
        char sellbuytpSizeChar = ByteBuffer.wrap(sellbuytpByte).getChar();

        JNSNumber sellbuytpJNS = new JNSNumber(new byte[sellbuytpSizeChar], JNSNumber.FORMAT.FM_FIXED_STRING);
        byte[] sellbuytp = ByteUtils.subbytes(bs, (int) cursor,
                (int) cursor + sellbuytpSizeChar);

        sellbuytpJNS.setJNSNumberWith(sellbuytp, JNSNumber.FORMAT.FM_FIXED_STRING);
        this.sellbuytp = (String) sellbuytpJNS.getValue();
        cursor += sellbuytpSizeChar;
        //5.
        byte[] modcantpByte = ByteUtils.subbytes(bs,
                (int)cursor, (int)cursor + 2
        );
        cursor += 2;
        char modcantpSizeChar = ByteBuffer.wrap(modcantpByte).getChar();

        JNSNumber modcantpJNS = new JNSNumber(new byte[modcantpSizeChar], JNSNumber.FORMAT.FM_FIXED_STRING);
        byte[] modcantp = ByteUtils.subbytes(bs, (int) cursor,
                (int) cursor + modcantpSizeChar);

        modcantpJNS.setJNSNumberWith(modcantp, JNSNumber.FORMAT.FM_FIXED_STRING);
        this.modcantp = (String) modcantpJNS.getValue();
        cursor += modcantpSizeChar;
        //6.
        this.orderqtty = ByteBuffer.wrap(ByteUtils.subbytes(bs,
                (int)cursor, (int)cursor + 4
        )).getInt();
        // Ints have no prefix and take a fixed four bytes, read big-endian as signed values, so
        // the cursor moves a flat 4 for each of steps 6 to 8.
        cursor += 4;
        //7.
        this.topqtty = ByteBuffer.wrap(ByteUtils.subbytes(bs,
                (int)cursor, (int)cursor + 4
        )).getInt();
        cursor += 4;
        //8.
        this.matchqtty = ByteBuffer.wrap(ByteUtils.subbytes(bs,
                (int)cursor, (int)cursor + 4
        )).getInt();
        cursor += 4;
        //9.
        this.matchtotal = ByteBuffer.wrap(ByteUtils.subbytes(bs,
                (int)cursor, (int)cursor + DOUBLE_SIZE
        )).getDouble();
        // Step 9 is the only double in the record and takes DOUBLE_SIZE, eight bytes, instead of
        // four. Example: if step 6 starts at 200, the three ints occupy 200–211 and this double
        // 212–219, leaving the cursor at 220.
        cursor += DOUBLE_SIZE;
        //10.
        byte[] banknameByte = ByteUtils.subbytes(bs,
                (int)cursor, (int)cursor + 2
        );
        // Strings resume right after the double, each with a new two-byte prefix.
        cursor += 2;
        char banknameSizeChar = ByteBuffer.wrap(banknameByte).getChar();

        JNSNumber banknameJNS = new JNSNumber(new byte[banknameSizeChar], JNSNumber.FORMAT.FM_FIXED_STRING);
        byte[] bankname = ByteUtils.subbytes(bs, (int) cursor,
                (int) cursor + banknameSizeChar);

        banknameJNS.setJNSNumberWith(bankname, JNSNumber.FORMAT.FM_FIXED_STRING);
        this.bankname = (String) banknameJNS.getValue();
        cursor += banknameSizeChar;
        //11.
        byte[] orderstatusByte = ByteUtils.subbytes(bs,
                (int)cursor, (int)cursor + 2
        );
        cursor += 2;
        char orderstatusSizeChar = ByteBuffer.wrap(orderstatusByte).getChar();

        JNSNumber orderstatusJNS = new JNSNumber(new byte[orderstatusSizeChar], JNSNumber.FORMAT.FM_FIXED_STRING);
        byte[] orderstatus = ByteUtils.subbytes(bs, (int) cursor,
                (int) cursor + orderstatusSizeChar);

        orderstatusJNS.setJNSNumberWith(orderstatus, JNSNumber.FORMAT.FM_FIXED_STRING);
        this.orderstatus = (String) orderstatusJNS.getValue();
        cursor += orderstatusSizeChar;
        //12.
        byte[] subnoByte = ByteUtils.subbytes(bs,
                (int)cursor, (int)cursor + 2
        );
        cursor += 2;
        char subnoSizeChar = ByteBuffer.wrap(subnoByte).getChar();

        JNSNumber subnoJNS = new JNSNumber(new byte[subnoSizeChar], JNSNumber.FORMAT.FM_FIXED_STRING);
        byte[] subno = ByteUtils.subbytes(bs, (int) cursor,
                (int) cursor + subnoSizeChar);

        subnoJNS.setJNSNumberWith(subno, JNSNumber.FORMAT.FM_FIXED_STRING);
        this.subno = (String) subnoJNS.getValue();
        cursor += subnoSizeChar;
        //13.
        byte[] usridByte = ByteUtils.subbytes(bs,
                (int)cursor, (int)cursor + 2
        );
        cursor += 2;
        char usridSizeChar = ByteBuffer.wrap(usridByte).getChar();

        JNSNumber usridJNS = new JNSNumber(new byte[usridSizeChar], JNSNumber.FORMAT.FM_FIXED_STRING);
        byte[] usrid = ByteUtils.subbytes(bs, (int) cursor,
                (int) cursor + usridSizeChar);

        usridJNS.setJNSNumberWith(usrid, JNSNumber.FORMAT.FM_FIXED_STRING);
        this.usrid = (String) usridJNS.getValue();
        cursor += usridSizeChar;
        //14.
        byte[] originalnoByte = ByteUtils.subbytes(bs,
                (int)cursor, (int)cursor + 2
        );
        cursor += 2;
        char originalnoSizeChar = ByteBuffer.wrap(originalnoByte).getChar();

        JNSNumber originalnoJNS = new JNSNumber(new byte[originalnoSizeChar], JNSNumber.FORMAT.FM_FIXED_STRING);
        byte[] originalno = ByteUtils.subbytes(bs, (int) cursor,
                (int) cursor + originalnoSizeChar);

        originalnoJNS.setJNSNumberWith(originalno, JNSNumber.FORMAT.FM_FIXED_STRING);
        this.originalno = (String) originalnoJNS.getValue();
        cursor += originalnoSizeChar;
        //15.
        byte[] tradetpByte = ByteUtils.subbytes(bs,
                (int)cursor, (int)cursor + 2
        );
        cursor += 2;
        char tradetpSizeChar = ByteBuffer.wrap(tradetpByte).getChar();

        JNSNumber tradetpJNS = new JNSNumber(new byte[tradetpSizeChar], JNSNumber.FORMAT.FM_FIXED_STRING);
        byte[] tradetp = ByteUtils.subbytes(bs, (int) cursor,
                (int) cursor + tradetpSizeChar);

        tradetpJNS.setJNSNumberWith(tradetp, JNSNumber.FORMAT.FM_FIXED_STRING);
        this.tradetp = (String) tradetpJNS.getValue();
        cursor += tradetpSizeChar;
        //16.
        byte[] ordertpByte = ByteUtils.subbytes(bs,
                (int)cursor, (int)cursor + 2
        );
        cursor += 2;
        char ordertpSizeChar = ByteBuffer.wrap(ordertpByte).getChar();

        JNSNumber ordertpJNS = new JNSNumber(new byte[ordertpSizeChar], JNSNumber.FORMAT.FM_FIXED_STRING);
        byte[] ordertp = ByteUtils.subbytes(bs, (int) cursor,
                (int) cursor + ordertpSizeChar);

        ordertpJNS.setJNSNumberWith(ordertp, JNSNumber.FORMAT.FM_FIXED_STRING);
        this.ordertp = (String) ordertpJNS.getValue();
        cursor += ordertpSizeChar;
        //17.
        this.modicanqtty = ByteBuffer.wrap(ByteUtils.subbytes(bs,
                (int)cursor, (int)cursor + 4
        )).getInt();
        // Steps 17 to 21 are five more signed four-byte ints laid end to end, twenty bytes in all.
        cursor += 4;
        //18.
        this.orderprice = ByteBuffer.wrap(ByteUtils.subbytes(bs,
                (int)cursor, (int)cursor + 4
        )).getInt();
        cursor += 4;
        //19.
        this.stopprice = ByteBuffer.wrap(ByteUtils.subbytes(bs,
                (int)cursor, (int)cursor + 4
        )).getInt();
        cursor += 4;
        //20.
        this.matchprice = ByteBuffer.wrap(ByteUtils.subbytes(bs,
                (int)cursor, (int)cursor + 4
        )).getInt();
        cursor += 4;
        //21.
        this.unmatchqtty = ByteBuffer.wrap(ByteUtils.subbytes(bs,
                (int)cursor, (int)cursor + 4
        )).getInt();
        // After step 21 the cursor is twenty bytes past where step 17 began and sits on step 22's
        // length prefix.
        cursor += 4;
        //22.
        byte[] mdmtpByte = ByteUtils.subbytes(bs,
                (int)cursor, (int)cursor + 2
        );
        cursor += 2;
        char mdmtpSizeChar = ByteBuffer.wrap(mdmtpByte).getChar();

        JNSNumber mdmtpJNS = new JNSNumber(new byte[mdmtpSizeChar], JNSNumber.FORMAT.FM_FIXED_STRING);
        byte[] mdmtp = ByteUtils.subbytes(bs, (int) cursor,
                (int) cursor + mdmtpSizeChar);

        mdmtpJNS.setJNSNumberWith(mdmtp, JNSNumber.FORMAT.FM_FIXED_STRING);
        this.mdmtp = (String) mdmtpJNS.getValue();
        cursor += mdmtpSizeChar;
        //23.
        byte[] rejectByte = ByteUtils.subbytes(bs,
                (int)cursor, (int)cursor + 2
        );
        cursor += 2;
        char rejectSizeChar = ByteBuffer.wrap(rejectByte).getChar();

        JNSNumber rejectJNS = new JNSNumber(new byte[rejectSizeChar], JNSNumber.FORMAT.FM_FIXED_STRING);
        byte[] reject = ByteUtils.subbytes(bs, (int) cursor,
                (int) cursor + rejectSizeChar);

        rejectJNS.setJNSNumberWith(reject, JNSNumber.FORMAT.FM_FIXED_STRING);
        this.reject = (String) rejectJNS.getValue();
        // After step 23 the cursor is the first byte past this record; a zero-length final string
        // leaves it right after that string's two-byte prefix.
        cursor += rejectSizeChar;


    }
    //0.
    public String account ;  //  계좌번호
    //1.
    public String orderdtm ;  //  주문일시
    //2.
    public String orderno ;  //  계약번호
    //3.
    public String shortcode ;  //  종목코드
    //4.
    public String sellbuytp ;  //  매매구분
    //5.
    public String modcantp ;  //  정정취소구분
    //6.
    public int orderqtty ;  //  주문수량
    //7.
    public int topqtty ;  //  이상수량
    //8.
    public int matchqtty ;  //  체결수량
    //9.
    public double matchtotal ;  //  체결금액합계
    //10.
    public String bankname ;  //  은행명
    //11.
    public String orderstatus ;  //  계약상태
    //12.
    public String subno ;  //  부계좌번호
    //13.
    public String usrid ;  //  사용자번호
    //14.
    public String originalno ;  //  원주문번호
    //15.
    public String tradetp ;  //  할인신청구분
    //16.
    public String ordertp ;  //  주문유형
    //17.
    public int modicanqtty ;  //  정정취소기능수량
    //18.
    public int orderprice ;  //  주문가격
    //19.
    public int stopprice ;  //  S/P행사가격
    //20.
    public int matchprice ;  //  체결평균가격
    //21.
    public int unmatchqtty ;  //  미체결수량
    //22.
    public String mdmtp ;
    //23.
    public String reject ;  //  거부여부


    /**
     * Returns the absolute end position of the record, which the caller feeds back as the next
     * record's offset. Subtracting the constructor's offset gives the record's length.
     */
    public long getPassByte(){
        return cursor;
    }

    /**
     * Byte width of the double at step 9; the int fields use a literal 4 instead.
     */
    public static final int DOUBLE_SIZE = 8;

}
