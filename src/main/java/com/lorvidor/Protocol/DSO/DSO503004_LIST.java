/*
 * Parses one order record from a response body, starting at a given offset and reading the fields
 * in a fixed order. Each text field is a 2-byte big-endian unsigned length followed by that many
 * bytes, which an FM_FIXED_STRING JNSNumber turns into a String. The order number, quantity and
 * price are 4-byte big-endian ints with no prefix. The constructor moves a private cursor past
 * every field, and getPassByte returns that end offset so the caller can start the next record
 * there.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO503004_LIST extends JPacket {

    /**
     * This is an absolute offset into body, held as a long but cast to int for every slice; after
     * construction it points just past branch.
     */
    private long cursor = 0;
    public String account;
    public String advnorddate;
    public int advnordno;
    public String branch;
    public String stkcode;
    public String stkname;
    public String sellbuytp;
    public String ordertp;
    public int orderqtty;
    public int orderprice;

    /**
     * The fields are read in this order: account, order date, order number, code, name, sell/buy,
     * order type, quantity, price, branch, which is not the order the fields are declared in.
     * Nothing is caught here, so any exception thrown while reading goes to the caller.
     */
    public DSO503004_LIST(byte[] body, long cursor){

        this.cursor = cursor;

        //1. 계좌번호(String)
        char accountLength = ByteBuffer.wrap(ByteUtils.subbytes(body, (int)this.cursor, (int)this.cursor+2)).getChar();
        // For example, starting at 26 with a length prefix of 10, the prefix fills bytes 26 to 27
        // and the text fills 28 to 37, and once the text is skipped the cursor is 38.
        this.cursor += 2;
        // The buffer is sized from the prefix; a prefix of 0 moves the cursor only past the 2
        // prefix bytes.
        JNSNumber accountNumber = new JNSNumber(new byte[accountLength], JNSNumber.FORMAT.FM_FIXED_STRING);
        accountNumber.setJNSNumberWith(ByteUtils.subbytes(body, (int)this.cursor, (int)this.cursor+accountLength), JNSNumber.FORMAT.FM_FIXED_STRING);
        // The cast expects getValue to return a String for FM_FIXED_STRING; any other type would
        // throw ClassCastException.
        account = (String)accountNumber.getValue();

        this.cursor += accountLength;

        //2. 주문일자(String)
        char advnorddateLength = ByteBuffer.wrap(ByteUtils.subbytes(body, (int)this.cursor, (int)this.cursor+2)).getChar();
        this.cursor += 2;
        JNSNumber advnorddateNumber = new JNSNumber(new byte[advnorddateLength], JNSNumber.FORMAT.FM_FIXED_STRING);
        advnorddateNumber.setJNSNumberWith(ByteUtils.subbytes(body, (int)this.cursor, (int)this.cursor+advnorddateLength), JNSNumber.FORMAT.FM_FIXED_STRING);
        advnorddate = (String)advnorddateNumber.getValue();

        this.cursor += advnorddateLength;

        //3. 주문번호(int / 4 byte)
        advnordno = ByteBuffer.wrap(ByteUtils.subbytes(body, (int)this.cursor, (int)this.cursor+4)).getInt();
        this.cursor += 4;

        //4. 종목코드(String)
        char stkcodeLength = ByteBuffer.wrap(ByteUtils.subbytes(body, (int)this.cursor, (int)this.cursor+2)).getChar();
        this.cursor += 2;
        JNSNumber stkcodeNumber = new JNSNumber(new byte[stkcodeLength], JNSNumber.FORMAT.FM_FIXED_STRING);
        stkcodeNumber.setJNSNumberWith(ByteUtils.subbytes(body, (int)this.cursor, (int)this.cursor+stkcodeLength), JNSNumber.FORMAT.FM_FIXED_STRING);
        stkcode = (String)stkcodeNumber.getValue();

        this.cursor += stkcodeLength;

        //5. 종목코드명(String)
        char stknameLength = ByteBuffer.wrap(ByteUtils.subbytes(body, (int)this.cursor, (int)this.cursor+2)).getChar();
        this.cursor += 2;
        JNSNumber stknameNumber = new JNSNumber(new byte[stknameLength], JNSNumber.FORMAT.FM_FIXED_STRING);
        stknameNumber.setJNSNumberWith(ByteUtils.subbytes(body, (int)this.cursor, (int)this.cursor+stknameLength), JNSNumber.FORMAT.FM_FIXED_STRING);
        stkname = (String)stknameNumber.getValue();

        this.cursor += stknameLength;

        //6. 매수매도구분명(String)
        char sellbuytpLength = ByteBuffer.wrap(ByteUtils.subbytes(body, (int)this.cursor, (int)this.cursor+2)).getChar();
        this.cursor += 2;
        JNSNumber sellbuytpNumber = new JNSNumber(new byte[sellbuytpLength], JNSNumber.FORMAT.FM_FIXED_STRING);
        sellbuytpNumber.setJNSNumberWith(ByteUtils.subbytes(body, (int)this.cursor, (int)this.cursor+sellbuytpLength), JNSNumber.FORMAT.FM_FIXED_STRING);
        sellbuytp = (String)sellbuytpNumber.getValue();

        this.cursor += sellbuytpLength;

        //7. 주문구분(String)
        char ordertpLength = ByteBuffer.wrap(ByteUtils.subbytes(body, (int)this.cursor, (int)this.cursor+2)).getChar();
        this.cursor += 2;
        JNSNumber ordertpNumber = new JNSNumber(new byte[ordertpLength], JNSNumber.FORMAT.FM_FIXED_STRING);
        ordertpNumber.setJNSNumberWith(ByteUtils.subbytes(body, (int)this.cursor, (int)this.cursor+ordertpLength), JNSNumber.FORMAT.FM_FIXED_STRING);
        ordertp = (String)ordertpNumber.getValue();

        this.cursor += ordertpLength;

        //8. 주문수량(int / 4 byte)
        orderqtty = ByteBuffer.wrap(ByteUtils.subbytes(body, (int)this.cursor, (int)this.cursor+4)).getInt();
        this.cursor += 4;

        //9. 주문가격(int / 4 byte)
        orderprice = ByteBuffer.wrap(ByteUtils.subbytes(body, (int)this.cursor, (int)this.cursor+4)).getInt();
        this.cursor += 4;

        //10. 주문지점(String)
        char branchLength = ByteBuffer.wrap(ByteUtils.subbytes(body, (int)this.cursor, (int)this.cursor+2)).getChar();
        this.cursor += 2;
        JNSNumber branchNumber = new JNSNumber(new byte[branchLength], JNSNumber.FORMAT.FM_FIXED_STRING);
        branchNumber.setJNSNumberWith(ByteUtils.subbytes(body, (int)this.cursor, (int)this.cursor+branchLength), JNSNumber.FORMAT.FM_FIXED_STRING);
        branch = (String)branchNumber.getValue();

        this.cursor += branchLength;
    }

    /**
     * Returns the absolute end offset, not the record length; a record that starts at 26 and spans
     * 60 bytes returns 86.
     */
    public long getPassByte(){
        return this.cursor;
    }
}
