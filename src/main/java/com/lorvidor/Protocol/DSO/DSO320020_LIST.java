/*
 * Decodes one record: a stock code and a name, each preceded by a 2-byte length, followed by two
 * 5-byte TINT values and eight 4-byte numbers. Reading is big-endian through ByteBuffer, starting
 * from an offset the caller supplies. The constructor advances mCursor over each field, and
 * getPassByte reports the offset after the record so the next one can be parsed. The middle fields
 * match those of DSO320010_LIST, but here buyablevol comes before totbuyablevol.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO320020_LIST extends JPacket {

	/**
	 * Read position in result. It starts at the constructor's cursor and ends one past forsell.
	 */
	private long mCursor = 0;

	public String stkcode;

	public String stkname;

	public TINT last;

	public TINT change;

	public float changerate;

	public int volume;

	public int chgholdvol;

	public float buyablerate;

	public int buyablevol;

	public int totbuyablevol;

	public int forbuy;

	public int forsell;

	/**
	 * The record takes 46 bytes plus both string lengths. From offset 0 with a 6-byte code and a
	 * 10-byte name, getPassByte returns 62.
	 */
	public DSO320020_LIST(byte[] result, long cursor) 
	{
		mCursor = cursor;
		int size = 2;
		long count = mCursor;
		// The length is read as a char, so it is an unsigned 16-bit value, and the next keysize
		// bytes become stkcode.
		char keysize = ByteBuffer.wrap(ByteUtils.subbytes(result, (int)count, (int)count+size)).getChar();
		mCursor = mCursor+size;
		byte[] bytes = new byte[keysize];
		JNSNumber numkey = new JNSNumber(bytes, JNSNumber.FORMAT.FM_FIXED_STRING);
		count = mCursor;
		numkey.setJNSNumberWith(ByteUtils.subbytes(result, (int)count, (int)count+keysize) , JNSNumber.FORMAT.FM_FIXED_STRING);
		stkcode = (String)numkey.getValue();
		mCursor = mCursor + keysize;

		size = 2;
		count = mCursor;
		keysize = ByteBuffer.wrap(ByteUtils.subbytes(result, (int)count, (int)count+size)).getChar();
		mCursor = mCursor+size;
		bytes = new byte[keysize];
		numkey = new JNSNumber(bytes, JNSNumber.FORMAT.FM_FIXED_STRING);
		count = mCursor;
		numkey.setJNSNumberWith(ByteUtils.subbytes(result, (int)count, (int)count+keysize) , JNSNumber.FORMAT.FM_FIXED_STRING);
		stkname = (String)numkey.getValue();
		mCursor = mCursor + keysize;

		size = 5;
		count = mCursor;
		byte[] tbytes = ByteUtils.subbytes(result, (int)count, (int)count+size);
		// Each TINT is built from exactly 5 raw bytes, with no length prefix.
		last = new TINT(tbytes);
		mCursor = mCursor + size;

		size = 5;
		count = mCursor;
		tbytes = ByteUtils.subbytes(result, (int)count, (int)count+size);
		change = new TINT(tbytes);
		mCursor = mCursor + size;

		size = 4;
		count = mCursor;
		changerate = ByteBuffer.wrap(ByteUtils.subbytes(result, (int)count, (int)count+size)).getFloat();
		mCursor = mCursor + size;

		size = 4;
		count = mCursor;
		volume = ByteBuffer.wrap(ByteUtils.subbytes(result, (int)count, (int)count+size)).getInt();
		mCursor = mCursor + size;

		size = 4;
		count = mCursor;
		chgholdvol = ByteBuffer.wrap(ByteUtils.subbytes(result, (int)count, (int)count+size)).getInt();
		mCursor = mCursor + size;
		
		size = 4;
		count = mCursor;
		buyablerate = ByteBuffer.wrap(ByteUtils.subbytes(result, (int)count, (int)count+size)).getFloat();
		mCursor = mCursor + size;
		
		size = 4;
		count = mCursor;
		buyablevol = ByteBuffer.wrap(ByteUtils.subbytes(result, (int)count, (int)count+size)).getInt();
		mCursor = mCursor + size;
		
		size = 4;
		count = mCursor;
		totbuyablevol = ByteBuffer.wrap(ByteUtils.subbytes(result, (int)count, (int)count+size)).getInt();
		mCursor = mCursor + size;

		size = 4;
		count = mCursor;
		forbuy = ByteBuffer.wrap(ByteUtils.subbytes(result, (int)count, (int)count+size)).getInt();
		mCursor = mCursor + size;
		
		size = 4;
		count = mCursor;
		forsell = ByteBuffer.wrap(ByteUtils.subbytes(result, (int)count, (int)count+size)).getInt();
		mCursor = mCursor + size;
	}
	
	public long getPassByte()
	{
		return this.mCursor;
	}

}
