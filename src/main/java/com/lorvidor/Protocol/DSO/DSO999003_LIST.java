/*
 * Parses one account entry from a received byte array by reading four length-prefixed strings in a
 * fixed order, starting at a given offset. A cursor advances past each string, and getPassByte
 * returns the offset just after the last one, so the caller can start the next entry there.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO999003_LIST extends JPacket {
    public static final int DOUBLE_SIZE = 8;

    /**
     * Absolute offset into the input array; it starts at the constructor's index and ends just
     * past the fourth field.
     */
    private long cursor = 0;

    private String bankCode = null;  // 은행코드
    private String bankName = null;  // 은행명
    private String bankAcntNo = null;  // 계좌번호
    private String bankAcntName = null;  // 계좌이름

    public DSO999003_LIST(byte[] input, long index) {
        cursor = index;
        // These four reads follow the wire order, and each one advances the cursor, so swapping
        // any two lines would assign values to the wrong fields.
        bankCode = (String)byteToData(input);  // 은행코드
        bankName = (String)byteToData(input);  // 은행명
        bankAcntNo = (String)byteToData(input);  // 계좌번호
        bankAcntName = (String)byteToData(input);  // 계좌이름
    }

    public long getPassByte(){
        return cursor;
    }

    private Object byteToData(byte[] input){
        try {
            // The two-byte prefix is read with getChar, an unsigned 16-bit big-endian value, so
            // lengths run from 0 to 65535; for example, 00 03 41 42 20 gives length 3 and "AB"
            // after trim, and moves the cursor 5 bytes.
            byte[] tmp = ByteUtils.subbytes(input, (int) cursor, (int) cursor + 2);
            ByteBuffer wrapper = ByteBuffer.wrap(tmp);
            char length = wrapper.getChar();
            cursor += 2;
            JNSNumber jNum = new JNSNumber(new byte[length], JNSNumber.FORMAT.FM_FIXED_STRING);
            tmp =  ByteUtils.subbytes(input, (int) cursor, (int) cursor + length);
            jNum.setJNSNumberWith(tmp, JNSNumber.FORMAT.FM_FIXED_STRING);
            cursor += length;
            String value = (String) jNum.getValue();
            if(value != null) {
                return value.trim();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public String getBankCode(){
        return bankCode;
    }

    public void setBankCode(String setBankCode){
        bankCode = setBankCode;
    }

    public String getBankName(){
        return bankName;
    }

    public void setBankName(String setBankName){
        bankName = setBankName;
    }

    public String getBankAcntNo(){
        return bankAcntNo;
    }

    public void setBankAcntNo(String setBankAcntNo){
        bankAcntNo = setBankAcntNo;
    }

    public String getBankAcntName(){
        return bankAcntName;
    }

    public void setBankAcntName(String setBankAcntName){
        bankAcntName = setBankAcntName;
    }
}
