/*
 * Decodes a reply whose body is a single text message: starting at offset 16, it skips 4 bytes,
 * reads a 2-byte big-endian length, and converts that many bytes into msg.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO920013_RECV extends JPacket {

    public String msg = "";

    public DSO920013_RECV() {
        super();
        initPacketHeader();
    }

    @Override
    public void decoding(byte newBytes[]) {
        this.cursor = 16;

        try {
            int tempLength0 = 0;
            byte[] tempbytes0 = null;
            JNSNumber tempJNSNumber0 = null;

            this.cursor+=4;
            tempLength0 = (int)ByteBuffer.wrap(ByteUtils.subbytes(newBytes, (int)this.cursor,(int)this.cursor+2)).getChar();
            this.cursor+=2;
            tempJNSNumber0 = new JNSNumber(new byte[tempLength0], JNSNumber.FORMAT.FM_FIXED_STRING);
            tempbytes0 = ByteUtils.subbytes(newBytes, (int)this.cursor, (int)this.cursor+tempLength0);
            tempJNSNumber0.setJNSNumberWith(tempbytes0, JNSNumber.FORMAT.FM_FIXED_STRING);
            this.msg = (String)tempJNSNumber0.getValue();
            this.cursor+=tempLength0;
        }catch(Exception e) {
            // Any failure while slicing or converting is rethrown as IllegalArgumentException with
            // the cause attached. msg keeps its earlier value, because it is assigned only after
            // the text has been decoded.
            throw new IllegalArgumentException("Malformed DSO920013 reply", e);
        }
    }
}
