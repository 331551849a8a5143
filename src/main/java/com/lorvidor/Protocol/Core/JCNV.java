/*
 * Defines a packet whose body is a one-byte type ID and a one-byte error code after the 16-byte
 * header. build serializes the registered layout unchanged, and decoding reads both bytes back
 * directly from the buffer.
 */
package com.lorvidor.Protocol.Core;

import com.lorvidor.Protocol.Base.JNSNumber;

import java.io.UnsupportedEncodingException;

public class JCNV extends JPacket
{
    public static final String   typeID_JCNV_Name = "typeID_JCNV";
    public static final String   errorCode_JCNV_Name = "errorCode_JCNV";
    public JNSNumber typeID;
    public JNSNumber errorCode;
    public String errorMessage;
    public boolean decodeSuccess = true;
    public JCNV()
    {
        initPacketHeader();

        this.typeID = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
        this.errorCode = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
        addParameterWithName(typeID_JCNV_Name, this.typeID, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
        addParameterWithName(errorCode_JCNV_Name, this.errorCode, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
    }

    @Override
    public byte[] build() throws UnsupportedEncodingException {
        byte[] arrByte = super.build();

        return arrByte;
    }

    @Override
    public void decoding(byte[] buf) {
        super.decoding(buf);


        // super.decoding leaves the cursor at 16, so the type ID comes from byte 16 and the error
        // code from byte 17; a buffer shorter than 18 bytes throws ArrayIndexOutOfBoundsException.
        this.typeID.setJNSNumberWith(buf[(int)cursor++], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
        this.errorCode.setJNSNumberWith(buf[(int)cursor++], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

    }

}
