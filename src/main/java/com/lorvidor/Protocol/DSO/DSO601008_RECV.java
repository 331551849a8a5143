/*
 * Decodes the multi-item holdings reply: a 4-byte count at offset 20, a 2-byte row count at 24,
 * rows chained through DSO601008_LIST.getPassByte, then a one-byte flag after the last row.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/*
 보유잔고[장전] 복수종목
 */

public class DSO601008_RECV extends JPacket {
  public int count;
  public ArrayList<DSO601008_LIST> list = new ArrayList<DSO601008_LIST>();
  public String status;

  public byte next;

  // Parse SData
  @Override
  public void decoding(byte[] sdata) {
    cursor = 16;
    try {
      // skip 4 bytes before the count
      cursor += 4;

      int h_count_len = 4;
      count = ByteBuffer.wrap(ByteUtils.subbytes(sdata, (int) cursor, (int) cursor+h_count_len)).getInt();
      cursor += h_count_len;

      int lisCnt = 2;
      char lisLen = ByteBuffer.wrap(ByteUtils.subbytes(sdata, (int) cursor, (int) cursor+lisCnt)).getChar();
      cursor += lisCnt;

      for (int i = 0; i < lisLen; i++) {
        DSO601008_LIST obj = new DSO601008_LIST(sdata, cursor);
        list.add(obj);
        cursor = obj.getPassByte();
      }

      next = sdata[(int) cursor];
      cursor += 1;

      // Unlike the 601005 reply, any nonzero flag counts here, and only a status string follows;
      // status stays unset otherwise. An exception ends decoding with whatever was read so far.
      if(next != (byte) 0){
        setArrayByte(sdata,cursor);
        status = getString();
      }

    } catch (Exception e) {
    }
  }
}
