/*
 * Decodes a 910011 reply: a total count, then a two-byte record count, then that many
 * DSO910011_LIST records, each starting where the previous one ended.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * 910011 수신 패킷
 */
@SuppressWarnings("WeakerAccess")
public class DSO910011_RECV extends JPacket {

    public int count;                                            // 총카운트 INT * 4
    public ArrayList<DSO910011_LIST> list = new ArrayList<>();
    private byte next;                                            // 다음 데이터 존재여부

    @Override
    public void decoding(byte[] subbyte) {
        // Reading starts at 16 and skips 4 more, so count lies at offset 20, listSize at 24 and
        // the first record at 26.
        cursor = 16;
        // Any exception ends decoding silently, keeping whatever was parsed; list is never
        // cleared, so decoding again appends.
        try {
            cursor += 4;
            count = ByteBuffer.wrap(ByteUtils.subbytes(subbyte, (int) cursor, (int) cursor + 4)).getInt();        // 총 카운트
            cursor += 4;

            char listSize = ByteBuffer.wrap(ByteUtils.subbytes(subbyte, (int) cursor, (int) cursor + 2)).getChar();    // 리스트 사이즈
            cursor += 2;

            // The loop runs on listSize, not on count.
            for (int i = 0; i < listSize; ++i) {                                            //  리스트 사이즈만큼 반복.
                DSO910011_LIST dsoList = new DSO910011_LIST(subbyte, cursor);

                list.add(dsoList);
                cursor = dsoList.getPassByte();
            }

            next = subbyte[(int) cursor];                            // not used
            ++cursor;
        } catch (Exception e) {
        }
    }
}
