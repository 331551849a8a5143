/*
 * Decodes a response body into a hit count, a list of entries and an optional continuation key.
 * decoding() moves one cursor through the body: a 4-byte count, a 2-byte entry count, then one
 * DSO503002_LIST per entry, each handing back the offset where it stopped, and finally a flag byte
 * that decides whether a next key and a count follow.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Util.LogUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;

//1. 포괄조회
public class DSO503002_RECV extends JPacket {

    public int count;
    public ArrayList<DSO503002_LIST> list = new ArrayList<>();

    public byte next;
    public String nextKey;
    public int listCNT;

    private String TAG = "DSO503002";

    @Override
    public void decoding(byte[] body) {

        // The cursor skips 16 bytes and then 4 more before the first read, so count comes from
        // bytes 20 to 23, the entry count from 24 to 25, and the first entry starts at 26.
        cursor = 16;
        try{

            //1. 조회건수 (4byte / long)
            cursor = cursor + 4;
            count = ByteBuffer.wrap(ByteUtils.subbytes(body, (int)cursor, (int)cursor+4)).getInt();

            //2. 리스트 반복자(LIST count)
            cursor = cursor + 4;
            // ByteBuffer reads big-endian by default, and getChar gives an unsigned 16-bit value,
            // so listCount ranges from 0 to 65535; a value of 0 leaves list empty.
            char listCount = ByteBuffer.wrap(ByteUtils.subbytes(body, (int) cursor, (int) cursor+2)).getChar();

            //cursor 이동
            cursor = cursor + 2;

            for(int i = 0; i < listCount; i ++){

                DSO503002_LIST RECVLIST = new DSO503002_LIST(body, cursor);
                list.add(RECVLIST);
                cursor = RECVLIST.getPassByte();
            }

            next = body[(int)cursor];
            // A zero flag leaves nextKey null and listCNT at 0.
            if(next != 0){

                //next key get
                setArrayByte(body, cursor);

                nextKey = getString();
                listCNT = getInt();
                cursor = getCursor();
            }
        }catch (Exception e){
            // A failure stops decoding at that point and is only logged, so values already read
            // are kept and the rest keep their earlier values.
            LogUtils.logError(TAG, "exception decode: "+e.getMessage());
        }
    }
}
