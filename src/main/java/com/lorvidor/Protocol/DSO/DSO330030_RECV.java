/*
 * Decodes a 330030 response. It skips 16 header bytes plus a 4-byte block, reads a 2-byte item
 * count, decodes that many entries back to back, and then reads one trailing next byte.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.DSO;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO330030_RECV extends DSO {


    public int count;
    public ArrayList<DSO330030_LIST> mList;
    public byte next;

    public DSO330030_RECV(){
        mList = new ArrayList<>();
    }

    @Override
    public void decoding(byte[] payload) {
        this.cursor=16; // offset

        try {
            final int BEGINNING_SIZE            =   4;
            final int COUNT_SIZE                =   2;

            this.cursor += (long) (BEGINNING_SIZE);

            char itemCount = ByteBuffer.wrap(ByteUtils.subbytes(payload, (int) this.cursor, (int) this.cursor + COUNT_SIZE)).getChar();
            this.cursor += (long) (COUNT_SIZE);

            // Each entry starts where the previous one ended. With a count of 0, the next byte is
            // read at offset 22.
            for(int i=0; i<itemCount; i++) {
                DSO330030_LIST item = new DSO330030_LIST(payload, this.cursor);
                // mList is not cleared here, so calling decoding again appends to the earlier
                // entries.
                this.mList.add(item);
                this.cursor = item.getPassByte();
            }

            this.next = payload[(int) this.cursor];
            this.cursor += 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
