/*
 * Parses one balance row of the 601005 reply from a shared byte array, starting at the offset the
 * caller passes in. The constructor walks a cursor through the row: two length-prefixed strings,
 * then eleven 4-byte big-endian ints. getPassByte then hands back the end offset, so the caller
 * can start the next row there.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

// 601005 잔고조회

public class DSO601005_LIST extends JPacket {

	public String stkcode;
	public String stkname;
	public int balance;
	public int sellable;
	public int pppsell;
	public int pppbuy;
	public int ppsell;
	public int ppbuy;
	public int psell;
	public int pbuy;
	public int tsell;
	public int tbuy;
	public int torder;

	// 각 필드의 Start Position
	private long cursor = 0;

	// Parse SData
	public DSO601005_LIST(byte[] sdata, long passByte) {

		cursor = passByte;
		// Each string is a 2-byte big-endian length, read as a char so it is unsigned (0 to
		// 65535), followed by that many bytes. The cursor moves past the prefix before the bytes
		// are sliced.
		char h_stkcode_len = ByteBuffer.wrap(ByteUtils.subbytes(sdata, (int)cursor, (int)cursor + 2)).getChar();
		cursor += 2;
		JNSNumber __stkcode = new JNSNumber(new byte[h_stkcode_len], JNSNumber.FORMAT.FM_FIXED_STRING);
		__stkcode.setJNSNumberWith(ByteUtils.subbytes(sdata, (int)cursor, (int)cursor + h_stkcode_len), JNSNumber.FORMAT.FM_FIXED_STRING);
		stkcode = (String) __stkcode.getValue();
		cursor += h_stkcode_len;
		char h_stkname_len = ByteBuffer.wrap(ByteUtils.subbytes(sdata, (int)cursor, (int)cursor + 2)).getChar();
		cursor += 2;
		JNSNumber __stkname = new JNSNumber(new byte[h_stkname_len], JNSNumber.FORMAT.FM_FIXED_STRING);
		__stkname.setJNSNumberWith(ByteUtils.subbytes(sdata, (int)cursor, (int)cursor + h_stkname_len), JNSNumber.FORMAT.FM_FIXED_STRING);
		stkname = (String) __stkname.getValue();
		cursor += h_stkname_len;
		// From here every field is a 4-byte signed big-endian int, eleven in all, so a row spans 4
		// + code length + name length + 44 bytes. With a 6-byte code and a 10-byte name starting
		// at 100, the cursor ends at 164.
		balance = ByteBuffer.wrap(ByteUtils.subbytes(sdata, (int)cursor, (int)cursor + 4)).getInt();
		cursor += 4;
		sellable = ByteBuffer.wrap(ByteUtils.subbytes(sdata, (int)cursor, (int)cursor + 4)).getInt();
		cursor += 4;
		pppsell = ByteBuffer.wrap(ByteUtils.subbytes(sdata, (int)cursor, (int)cursor + 4)).getInt();
		cursor += 4;
		pppbuy = ByteBuffer.wrap(ByteUtils.subbytes(sdata, (int)cursor, (int)cursor + 4)).getInt();
		cursor += 4;
		ppsell = ByteBuffer.wrap(ByteUtils.subbytes(sdata, (int)cursor, (int)cursor + 4)).getInt();
		cursor += 4;
		ppbuy = ByteBuffer.wrap(ByteUtils.subbytes(sdata, (int)cursor, (int)cursor + 4)).getInt();
		cursor += 4;
		psell = ByteBuffer.wrap(ByteUtils.subbytes(sdata, (int)cursor, (int)cursor + 4)).getInt();
		cursor += 4;
		pbuy = ByteBuffer.wrap(ByteUtils.subbytes(sdata, (int)cursor, (int)cursor + 4)).getInt();
		cursor += 4;
		tsell = ByteBuffer.wrap(ByteUtils.subbytes(sdata, (int)cursor, (int)cursor + 4)).getInt();
		cursor += 4;
		tbuy = ByteBuffer.wrap(ByteUtils.subbytes(sdata, (int)cursor, (int)cursor + 4)).getInt();
		cursor += 4;
		torder = ByteBuffer.wrap(ByteUtils.subbytes(sdata, (int)cursor, (int)cursor + 4)).getInt();
		cursor += 4;
	}

	/**
	 * Meaningful only after the constructor has run; it is the offset just past torder, where the
	 * next row or the trailing flag begins.
	 */
	public long getPassByte() {
		return cursor;
	}
}
