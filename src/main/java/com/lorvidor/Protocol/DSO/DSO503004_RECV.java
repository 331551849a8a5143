package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Pending mortgage/advance orders, process 503, service 4. After the 16-byte header and 4 skipped
 * bytes: a 4-byte count, a 2-byte list count, the DSO503004_LIST records and a 1-byte next flag;
 * when next is 1, a continuation key string and a 4-byte list count follow.
 */
public class DSO503004_RECV extends JPacket {

    public int count;
    public ArrayList<DSO503004_LIST> list = new ArrayList<DSO503004_LIST>();
    public byte next;
    public String nextKey;
    public int listCnt;

    @Override
    public void decoding(byte[] body) {
        cursor = 16;
        // A short buffer ends decoding silently; fields read so far keep their values.
        try {
            cursor += 4;
            count = ByteBuffer.wrap(ByteUtils.subbytes(body, (int) cursor, (int) cursor + 4)).getInt();
            cursor += 4;
            char listCount = ByteBuffer.wrap(ByteUtils.subbytes(body, (int) cursor, (int) cursor + 2)).getChar();
            cursor += 2;
            for (int i = 0; i < listCount; i++) {
                DSO503004_LIST item = new DSO503004_LIST(body, cursor);
                list.add(item);
                cursor = item.getPassByte();
            }
            next = body[(int) cursor];
            cursor += 1;
            if (next == 1) {
                setArrayByte(body, cursor);
                nextKey = getString();
                listCnt = getInt();
            }
        } catch (Exception e) {
        }
    }
}
