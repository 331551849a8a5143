/*
 * Decodes one record from a byte array at an offset the caller gives, using the same leading
 * layout as DSO310060_LIST up to and including volume. After the sequence int, two length-prefixed
 * strings, two 5-byte TINT values, a float and an int, it reads open, ochange, ochangerate,
 * prevlast and prevvol in that order. That order differs from the order in which the fields are
 * declared. mCursor tracks the read position, and getPassByte returns the offset just past the
 * record.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;

import java.nio.ByteBuffer;

public class DSO310070_LIST  {
	
	
	private String TAG = "DSO310060";
	/**
	 * Offset of the next unread byte in result. It is set from the constructor's cursor and then
	 * moved forward field by field.
	 */
	private long mCursor = 0;
	
	public int seq;
	public String stkcode ; 
	public String stkName ;
	public TINT  last;
	public TINT  change;
	public float  changerate;  
	public int    volume;
	public int    open;
	public int    prevlast;
	public int    prevvol;
	public int    ochange;
	public float  ochangerate;
	
	/**
	 * The record length is 46 fixed bytes plus both string lengths. Starting at 0 with a 6-byte
	 * code and a 12-byte name, getPassByte ends at 64.
	 */
	public DSO310070_LIST(byte[] result, long cursor) 
	{
		mCursor = cursor;
		int size = 4;
		long count = mCursor;
		seq = ByteBuffer.wrap(ByteUtils.subbytes(result, (int)count, (int)count+size)).getInt();
		mCursor = mCursor + size;
		size = 2;
		count = mCursor;
		char keysize = ByteBuffer.wrap(ByteUtils.subbytes(result, (int)count, (int)count+size)).getChar();
		mCursor = mCursor+size;
		// A fixed-string JNSNumber is sized to the decoded length and filled from that many bytes,
		// and its value is cast to String.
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
		stkName = (String)numkey.getValue();
		mCursor = mCursor + keysize;
		size = 5;
		count = mCursor;
		byte[] tbytes = ByteUtils.subbytes(result, (int)count, (int)count+size);
		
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
		open = ByteBuffer.wrap(ByteUtils.subbytes(result, (int)count, (int)count+size)).getInt();
		mCursor = mCursor + size;
		size = 4;
		count = mCursor;
		ochange = ByteBuffer.wrap(ByteUtils.subbytes(result, (int)count, (int)count+size)).getInt();
		mCursor = mCursor + size;
		size = 4;
		count = mCursor;
		// ochangerate is the only float after changerate, and it sits between ochange and prevlast
		// in the byte stream.
		ochangerate = ByteBuffer.wrap(ByteUtils.subbytes(result, (int)count, (int)count+size)).getFloat();
		mCursor = mCursor + size;
		size = 4;
		count = mCursor;
		prevlast = ByteBuffer.wrap(ByteUtils.subbytes(result, (int)count, (int)count+size)).getInt();
		mCursor = mCursor + size;
		size = 4;
		count = mCursor;
		prevvol = ByteBuffer.wrap(ByteUtils.subbytes(result, (int)count, (int)count+size)).getInt();
		mCursor = mCursor + size;
		
			

	}
	
	public long getPassByte()
	{
		return this.mCursor;
	}

}
