/*
 * Decodes the 601005 reply body from a fixed offset: a read count, a 2-byte row count, that many
 * rows parsed by DSO601005_LIST, then a one-byte continuation flag. When the flag is 0x01, a next
 * key string and a list count follow and are read through the inherited readers.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

// 601005 잔고조회

public class DSO601005_RECV extends JPacket {
  public int oreadcount;
  public ArrayList<DSO601005_LIST> list = new ArrayList<DSO601005_LIST>();

  public String nextKey;
  public int listCnt;
  private static final int O_READ_COUNT_SIZE = 4;
  private static final int LIST_COUNT_SIZE = 4;
  private static final int NEXT_SIZE = 1;
  private static final int NEXT_DATE_SIZE = 11;

  public byte next;

  @Override
  public void decoding(byte[] sdata) {
    // The body starts at offset 16 and four more bytes are skipped, so oreadcount is read at
    // offset 20 and the row count at 24.
    cursor = 16;
    try{
      // skip 4 bytes before the read count
      cursor += 4;

      int h_oreadcount_len = O_READ_COUNT_SIZE;
      oreadcount = ByteBuffer.wrap(ByteUtils.subbytes(sdata, (int) cursor, (int) cursor + h_oreadcount_len)).getInt();
      cursor += h_oreadcount_len;

      int lisCnt = 2;
      char lisLen = ByteBuffer.wrap(ByteUtils.subbytes(sdata, (int) cursor, (int) cursor + lisCnt)).getChar();
      cursor += lisCnt;

      // Rows have no fixed width, so each one starts where the previous row's getPassByte left
      // off. The list is never cleared here, so decoding the same instance twice appends to it.
      for (int i = 0; i < lisLen; i++) {
        DSO601005_LIST obj = new DSO601005_LIST(sdata, cursor);
        list.add(obj);
        cursor = obj.getPassByte();
      }

      next = sdata[(int) cursor];
      cursor += NEXT_SIZE;

      // nextKey and listCnt keep their earlier values unless the flag is exactly 0x01. Any
      // exception, such as reading past the end of sdata, stops decoding and keeps whatever was
      // parsed before it.
      if (next == (byte) 0x01) {

        setArrayByte(sdata, cursor);
        nextKey = getString();
        listCnt = getInt();
      }
    }catch(Exception e){
    }
  }

  public byte getNext() {
    return next;
  }

  public ArrayList<DSO601005_LIST> getListDSO601005() {
    return list;
  }

}
