/*
 * Decodes one bank account record, a bank code followed by an account number, from a response
 * buffer at a given offset. Each string is a two-byte big-endian unsigned length and then that
 * many bytes. The cursor moves past both, and getPassByte gives the offset where the next record
 * begins, so callers can read records one after another.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO920009_LIST extends JPacket{

    /** double size */
    public final static int DOUBLE_SIZE = 8;
    /** the bankcd */
    public String bankcd;
    /** the bankacntno */
    public String bankacntno;
    /** 頁面指標 */
    private long cursor = 0;

    public DSO920009_LIST(byte[] data,long cursor){
        this.cursor = cursor;
        
        // With cursor 0 and a length of 3, the bank code comes from offsets 2 to 4, and the
        // account number's length is read at offset 5.
        int len = ByteBuffer.wrap(ByteUtils.subbytes(data, (int)this.cursor, (int)this.cursor+2)).getChar();
        this.cursor += 2;
        JNSNumber _bankcd = new JNSNumber(new byte[len], FORMAT.FM_FIXED_STRING);
        _bankcd.setJNSNumberWith(ByteUtils.subbytes(data, (int)this.cursor, (int)this.cursor+len), FORMAT.FM_FIXED_STRING);
        bankcd=(String)_bankcd.getValue();
        this.cursor += len;
        
        len = ByteBuffer.wrap(ByteUtils.subbytes(data, (int)this.cursor, (int)this.cursor+2)).getChar();
        this.cursor += 2;
        JNSNumber _bankacntno = new JNSNumber(new byte[len], FORMAT.FM_FIXED_STRING);
        _bankacntno.setJNSNumberWith(ByteUtils.subbytes(data, (int)this.cursor, (int)this.cursor+len), FORMAT.FM_FIXED_STRING);
        bankacntno=(String)_bankacntno.getValue();
        this.cursor += len;
    }

    public long getPassByte(){
	return this.cursor;
    }
}
