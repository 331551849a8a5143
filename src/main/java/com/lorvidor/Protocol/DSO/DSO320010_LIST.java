/*
 * Decodes one entry of the list carried by DSO320010_RECV: a date string preceded by a 2-byte
 * length, four 4-byte values, two 5-byte TINT values and four more 4-byte values. All numbers are
 * read big-endian through ByteBuffer. The constructor works forward from the given offset, and
 * getPassByte returns where it stopped so DSO320010_RECV can start the next entry there.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;

import java.nio.ByteBuffer;

public class DSO320010_LIST {

	/**
	 * Position in result of the next byte to read. After the constructor runs, it marks the end of
	 * this entry.
	 */
	private long mCursor = 0;

	public String date;

	public int chgholdvol;

	public float buyablerate;

	public int totbuyablevol;

	public int buyablevol;

	public TINT last;

	public TINT change;

	public float changerate;

	public int volume;

	public int forbuy;

	public int forsell;

	/**
	 * An entry takes 44 bytes plus the date length, so an 8-byte date starting at offset 100
	 * leaves getPassByte at 152.
	 */
	public DSO320010_LIST(byte[] result, long cursor) {

		mCursor = cursor;
		int size = 2;
		long count = mCursor;
		// The length prefix comes back as a char, an unsigned 16-bit count, and the same number of
		// bytes is then taken as the date.
		char keysize = ByteBuffer.wrap(
				ByteUtils.subbytes(result, (int) count,
						(int) count + size)).getChar();
		mCursor = mCursor + size;
		byte[] bytes = new byte[keysize];
		JNSNumber numkey = new JNSNumber(bytes,
				JNSNumber.FORMAT.FM_FIXED_STRING);
		count = mCursor;
		numkey.setJNSNumberWith(
				ByteUtils.subbytes(result, (int) count,
						(int) count + keysize),
				JNSNumber.FORMAT.FM_FIXED_STRING);
		date = (String) numkey.getValue();
		mCursor = mCursor + keysize;

		size = 4;
		count = mCursor;
		chgholdvol = ByteBuffer.wrap(
				ByteUtils.subbytes(result, (int) count,
						(int) count + size)).getInt();
		mCursor = mCursor + size;

		size = 4;
		count = mCursor;
		// buyablerate and changerate are the only float fields; every other 4-byte field is an
		// int.
		buyablerate = ByteBuffer.wrap(
				ByteUtils.subbytes(result, (int) count,
						(int) count + size)).getFloat();
		mCursor = mCursor + size;

		size = 4;
		count = mCursor;
		totbuyablevol = ByteBuffer.wrap(
				ByteUtils.subbytes(result, (int) count,
						(int) count + size)).getInt();
		mCursor = mCursor + size;

		size = 4;
		count = mCursor;
		buyablevol = ByteBuffer.wrap(
				ByteUtils.subbytes(result, (int) count,
						(int) count + size)).getInt();
		mCursor = mCursor + size;

		size = 5;
		count = mCursor;
		byte[] tbytes = ByteUtils.subbytes(result, (int) count,
				(int) count + size);
		last = new TINT(tbytes);
		mCursor = mCursor + size;

		size = 5;
		count = mCursor;
		tbytes = ByteUtils.subbytes(result, (int) count,
				(int) count + size);
		change = new TINT(tbytes);
		mCursor = mCursor + size;

		size = 4;
		count = mCursor;
		changerate = ByteBuffer.wrap(
				ByteUtils.subbytes(result, (int) count,
						(int) count + size)).getFloat();
		mCursor = mCursor + size;

		size = 4;
		count = mCursor;
		volume = ByteBuffer.wrap(
				ByteUtils.subbytes(result, (int) count,
						(int) count + size)).getInt();
		mCursor = mCursor + size;

		size = 4;
		count = mCursor;
		forbuy = ByteBuffer.wrap(
				ByteUtils.subbytes(result, (int) count,
						(int) count + size)).getInt();
		mCursor = mCursor + size;

		size = 4;
		count = mCursor;
		forsell = ByteBuffer.wrap(
				ByteUtils.subbytes(result, (int) count,
						(int) count + size)).getInt();
		mCursor = mCursor + size;

	}

	public long getPassByte() {
		return this.mCursor;
	}

}
