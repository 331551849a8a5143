package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Watch-list groups, process 401, service 10. After the 16-byte header and 4 skipped bytes: a
 * 2-byte count, then that many DSO401010_LIST groups.
 */
public class DSO401010_RECV extends JPacket {

    ArrayList<DSO401010_LIST> list = new ArrayList<DSO401010_LIST>();

    @Override
    public void decoding(byte[] buff) {
        cursor = 16;
        // A short buffer ends decoding silently; the groups read so far stay in the list.
        try {
            cursor += 4;
            char count = ByteBuffer.wrap(ByteUtils.subbytes(buff, (int) cursor, (int) cursor + 2)).getChar();
            cursor += 2;
            for (int i = 0; i < count; i++) {
                DSO401010_LIST item = new DSO401010_LIST(buff, cursor);
                list.add(item);
                cursor = item.getPassByte();
            }
        } catch (Exception e) {
        }
    }

    public ArrayList<DSO401010_LIST> getDSO401010_LIST() {
        return list;
    }
}
