/*
 * Builds a packet whose body follows the 16-byte header with four one-byte fields: serial,
 * function ID, error flags and warning flags. The constructor registers the header and then these
 * fields in that order, so build writes them at bytes 16 to 19. setErrorCode appends a further
 * two-byte error code after whatever is already registered. Received packets are parsed only as
 * far as the header.
 */
package com.lorvidor.Protocol.Core;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Util.LogUtils;

import java.io.UnsupportedEncodingException;

public class DSO extends JPacket
{
    public static final int    SIZE = 1;

    public static final String   serial_DSO_Name = "serial_DSO";
    public static final String   functionID_DSO_Name = "functionID_DSO";
    public static final String   errorFlags_DSO_Name = "errorFlags_DSO";
    public static final String   warningFlags_DSO_Name = "warningFlags_DSO";
    public static final String   errorCode_DSO_Name = "errorCode_DSO";

    /**
     * These fields hide the same-named ones in JPacket, so the overrides below act on DSO's own
     * instances.
     */
    public JNSNumber serial;
    public JNSNumber functionID;
    public JNSNumber errorFlags;
    public JNSNumber warningFlags;
    public JNSNumber errorCode;
    public String errorMessage;
    public String statusClass;
    public String nextKeyValue;


    public DSO()
    {
        LogUtils.logInfo("JPacket", "at class: "+this.getClass().getSimpleName());
        initPacketHeader();

        this.serial = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
        this.functionID = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
        // The error code is created here, but it joins the byte layout only when setErrorCode
        // runs.
        this.errorCode = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
        this.errorFlags = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
        this.warningFlags = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

        addParameterWithName(serial_DSO_Name, this.serial, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
        addParameterWithName(functionID_DSO_Name, this.functionID, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
        addParameterWithName(errorFlags_DSO_Name, this.errorFlags, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
        addParameterWithName(warningFlags_DSO_Name, this.warningFlags, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
    }

    @Override
    public void setErrorCode() {
        // Registers the error code as a two-byte word at the current end of the layout, so in a
        // fresh DSO it occupies bytes 20 and 21.
        addParameterWithName(errorCode_DSO_Name, this.errorCode, JNSNumber.FORMAT.FM_UNSIGNED_WORD, 2);
        this.errorCode.setJNSNumberWith(32, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }

    @Override
    public void setFunctionId(int arrByte)
    {
        this.functionID.setJNSNumberWith(arrByte, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

    }

    @Override
    public byte[] build() throws UnsupportedEncodingException {

        byte[] arrByte = super.build();

        // Stores the built length plus 16 in the header size, so for a 20-byte build it becomes
        // 36; the returned array still holds the value that super.build wrote.
        this.header.size.setJNSNumberWith(arrByte.length + 16, JNSNumber.FORMAT.FM_UNSIGNED_LONG);

        return arrByte;
    }

    @Override
    public void decoding(byte[] buf) {
        super.decoding(buf);
    }
}
