/*
 * Holds the 601005 paging state: a next date string and a list count. The empty constructor sets
 * up a packet header through initPacketHeader. The parsing constructor instead reads a 2-byte
 * length, that many string bytes, then a 4-byte big-endian int from the given offset.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

// 601005 잔고조회

public class DSO601005_STATUS extends JPacket {

  public String nextdate;
  public int listcnt;

  // 각 필드의 Start Position
  private long cursor = 0;
  public DSO601005_STATUS(){
    super();
    initPacketHeader();
  }

  /**
   * No header is initialised on this path; the cursor ends at passByte + 6 + the string length.
   */
  public DSO601005_STATUS(byte[] sdata, long passByte){
    cursor = passByte;
    char h_nextdate_len = ByteBuffer.wrap(ByteUtils.subbytes(sdata, (int)cursor, (int)cursor + 2)).getChar();
    cursor += 2;
    JNSNumber __nextdate = new JNSNumber(new byte[h_nextdate_len], JNSNumber.FORMAT.FM_FIXED_STRING);
    __nextdate.setJNSNumberWith(ByteUtils.subbytes(sdata, (int)cursor, (int)cursor + h_nextdate_len), JNSNumber.FORMAT.FM_FIXED_STRING);
    nextdate = (String) __nextdate.getValue();
    cursor += h_nextdate_len;
    listcnt = ByteBuffer.wrap(ByteUtils.subbytes(sdata, (int)cursor, (int)cursor + 4)).getInt();
    cursor += 4;
  }

  @Override
  public void decoding(byte[] b) {
    super.decoding(b);
  }
}
