package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Quotes for a list of codes, process 401, service 1. After the 16-byte header and 4 skipped
 * bytes: a 2-byte count, then that many DSO401001_LIST records.
 */
public class DSO401001_RECV extends JPacket {

    ArrayList<DSO401001_LIST> list = new ArrayList<DSO401001_LIST>();

    @Override
    public void decoding(byte[] buff) {
        cursor = 16;
        // A short buffer ends decoding silently; the records read so far stay in the list.
        try {
            cursor += 4;
            char count = ByteBuffer.wrap(ByteUtils.subbytes(buff, (int) cursor, (int) cursor + 2)).getChar();
            cursor += 2;
            for (int i = 0; i < count; i++) {
                DSO401001_LIST item = new DSO401001_LIST(buff, cursor);
                list.add(item);
                cursor = item.getPassByte();
            }
        } catch (Exception e) {
        }
    }

    // The screens call it by this name.
    public ArrayList<DSO401001_LIST> getDSO401010_LIST() {
        return list;
    }
}
