/*
 * Decodes the reply that carries the transaction rows. It starts at offset 16, skips 4 more bytes,
 * reads a 4-byte listcnt, and then reads a 2-byte count. That count, not listcnt, bounds the loop
 * that parses DSO920012_LIST rows back to back, each one starting where the previous ended.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO920012_RECV extends JPacket {

    public int listcnt;
    public ArrayList<DSO920012_LIST> list = new ArrayList<DSO920012_LIST>();
    private byte next;

    @Override
    public void decoding(byte newBytes[]) {
        this.cursor = 16;

        try {
            char tempListCount = 0;

            this.cursor+=4;
            this.listcnt = (int)ByteBuffer.wrap(ByteUtils.subbytes(newBytes, (int)this.cursor,(int)this.cursor+4)).getInt();
            this.cursor+=4;
            tempListCount = (char)ByteBuffer.wrap(ByteUtils.subbytes(newBytes, (int)this.cursor,(int)this.cursor+2)).getChar();
            this.cursor+=2;
            for(int n = 0; n < tempListCount; n++) {
                DSO920012_LIST temp = new DSO920012_LIST(newBytes, this.cursor);
                this.list.add(temp);
                this.cursor = temp.getPassByte();
            }
            // One byte right after the last row is kept in next.
            this.next = (byte)newBytes[(int)this.cursor];
        }catch(Exception e) {

        }
    }
}
