/*
 * Decodes an account list reply: a four-byte int at offset 20 goes into count, and a two-byte
 * unsigned value at offset 24 sets how many DSO999003_LIST entries are parsed, chained one after
 * another from offset 26.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

// 계좌 리스트
public class DSO999003_RECV extends JPacket {
    public int count = 0;
    public ArrayList<DSO999003_LIST> list = new ArrayList<>();

    @Override
    public void decoding(byte[] ret) {
        cursor = 16;

        try {
            cursor += 4;
            count = ByteBuffer.wrap(ByteUtils.subbytes(ret, (int) cursor, (int) cursor + 4)).getInt();
            cursor += 4;
            char size =  ByteBuffer.wrap(ByteUtils.subbytes(ret, (int) cursor, (int) cursor + 2)).getChar();
            cursor += 2;
            // Each entry starts where the previous one stopped; any exception ends parsing
            // silently, and the entries already added stay in list.
            for (int i = 0; i < size; i++) {
                DSO999003_LIST listInfo = new DSO999003_LIST(ret, cursor);
                list.add(listInfo);
                cursor = listInfo.getPassByte();
            }
        }catch (Exception e){}
    }
}
