/*
 * Parses one row of the holdings list from a shared byte array, starting at the offset the caller
 * gives and leaving the end offset for getPassByte. The row is two length-prefixed strings, a
 * 4-byte int, two 8-byte doubles, then five more length-prefixed strings. Because the strings vary
 * in length, the row has no fixed width, and the caller can locate the next row only through
 * getPassByte.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

/*
 보유잔고 List
 */
public class DSO601008_LIST extends JPacket {
  /**
   * Width of a big-endian IEEE 754 double as read by ByteBuffer.getDouble.
   */
  public static final int DOUBLE_SIZE = 8;
  // parameter
  public String code;
  public String rightkind;
  public int incomeqty;
  public double unitvalue;
  public double dividamt;
  public String filler;
  public String rightbasedate;
  public String incomedate;
  public String unitindate;
  public String dividdate;

  // 각 필드의 Start Position
  private long cursor = 0;

  public DSO601008_LIST(byte[] sdata, long passByte) {
    cursor = passByte;
    // Each string prefix is 2 big-endian bytes read as a char, so lengths run from 0 to 65535; a
    // zero length moves the cursor past the prefix only.
    char h_code_len = ByteBuffer.wrap(
        ByteUtils.subbytes(sdata, (int) cursor, (int) cursor + 2)).getChar();
    cursor += 2;
    JNSNumber __code = new JNSNumber(new byte[h_code_len],
        JNSNumber.FORMAT.FM_FIXED_STRING);
    __code.setJNSNumberWith(ByteUtils.subbytes(sdata, (int) cursor,
        (int) cursor + h_code_len), JNSNumber.FORMAT.FM_FIXED_STRING);
    code = (String) __code.getValue();
    cursor += h_code_len;
    char h_rightkind_len = ByteBuffer.wrap(
        ByteUtils.subbytes(sdata, (int) cursor, (int) cursor + 2)).getChar();
    cursor += 2;
    JNSNumber __rightkind = new JNSNumber(new byte[h_rightkind_len],
        JNSNumber.FORMAT.FM_FIXED_STRING);
    __rightkind.setJNSNumberWith(ByteUtils.subbytes(sdata, (int) cursor,
        (int) cursor + h_rightkind_len), JNSNumber.FORMAT.FM_FIXED_STRING);
    rightkind = (String) __rightkind.getValue();
    cursor += h_rightkind_len;
    // The fixed-width middle: incomeqty as a signed big-endian int, then unitvalue and dividamt as
    // big-endian doubles, 20 bytes in total.
    incomeqty = ByteBuffer.wrap(ByteUtils.subbytes(sdata, (int) cursor,
        (int) cursor + 4)).getInt();
    cursor += 4;
    unitvalue = ByteBuffer.wrap(ByteUtils.subbytes(sdata, (int) cursor,
        (int) cursor + DOUBLE_SIZE)).getDouble();
    cursor += DOUBLE_SIZE;
    dividamt = ByteBuffer.wrap(ByteUtils.subbytes(sdata, (int) cursor,
        (int) cursor + DOUBLE_SIZE)).getDouble();
    cursor += DOUBLE_SIZE;
    // filler is read exactly like the dates, so its length has to be consumed for the fields after
    // it to line up.
    char h_filler_len = ByteBuffer.wrap(
        ByteUtils.subbytes(sdata, (int) cursor, (int) cursor + 2)).getChar();
    cursor += 2;
    JNSNumber __filler = new JNSNumber(new byte[h_filler_len],
        JNSNumber.FORMAT.FM_FIXED_STRING);
    __filler.setJNSNumberWith(ByteUtils.subbytes(sdata, (int) cursor,
        (int) cursor + h_filler_len), JNSNumber.FORMAT.FM_FIXED_STRING);
    filler = (String) __filler.getValue();
    cursor += h_filler_len;
    char h_rightbasedate_len = ByteBuffer.wrap(
        ByteUtils.subbytes(sdata, (int) cursor, (int) cursor + 2)).getChar();
    cursor += 2;
    JNSNumber __rightbasedate = new JNSNumber(new byte[h_rightbasedate_len],
        JNSNumber.FORMAT.FM_FIXED_STRING);
    __rightbasedate.setJNSNumberWith(ByteUtils.subbytes(sdata, (int) cursor,
        (int) cursor + h_rightbasedate_len), JNSNumber.FORMAT.FM_FIXED_STRING);
    rightbasedate = (String) __rightbasedate.getValue();
    cursor += h_rightbasedate_len;
    char h_incomedate_len = ByteBuffer.wrap(
        ByteUtils.subbytes(sdata, (int) cursor, (int) cursor + 2)).getChar();
    cursor += 2;
    JNSNumber __incomedate = new JNSNumber(new byte[h_incomedate_len],
        JNSNumber.FORMAT.FM_FIXED_STRING);
    __incomedate.setJNSNumberWith(ByteUtils.subbytes(sdata, (int) cursor,
        (int) cursor + h_incomedate_len), JNSNumber.FORMAT.FM_FIXED_STRING);
    incomedate = (String) __incomedate.getValue();
    cursor += h_incomedate_len;
    char h_unitindate_len = ByteBuffer.wrap(
        ByteUtils.subbytes(sdata, (int) cursor, (int) cursor + 2)).getChar();
    cursor += 2;
    JNSNumber __unitindate = new JNSNumber(new byte[h_unitindate_len],
        JNSNumber.FORMAT.FM_FIXED_STRING);
    __unitindate.setJNSNumberWith(ByteUtils.subbytes(sdata, (int) cursor,
        (int) cursor + h_unitindate_len), JNSNumber.FORMAT.FM_FIXED_STRING);
    unitindate = (String) __unitindate.getValue();
    cursor += h_unitindate_len;
    char h_dividdate_len = ByteBuffer.wrap(
        ByteUtils.subbytes(sdata, (int) cursor, (int) cursor + 2)).getChar();
    cursor += 2;
    JNSNumber __dividdate = new JNSNumber(new byte[h_dividdate_len],
        JNSNumber.FORMAT.FM_FIXED_STRING);
    __dividdate.setJNSNumberWith(ByteUtils.subbytes(sdata, (int) cursor,
        (int) cursor + h_dividdate_len), JNSNumber.FORMAT.FM_FIXED_STRING);
    dividdate = (String) __dividdate.getValue();
    // A row is 34 fixed bytes (seven 2-byte prefixes, one int and two doubles) plus the string
    // lengths. With a 6-byte code, a 2-byte rightkind, an empty filler and four 8-byte dates
    // starting at 200, the cursor ends at 274.
    cursor += h_dividdate_len;
  }

  public long getPassByte() {
    return cursor;
  }
  
}
