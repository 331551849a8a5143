/*
 * Decodes one record from a byte array, starting at an offset the caller gives, and fills the
 * public fields in a fixed order: a 4-byte int, two strings each preceded by a 2-byte length, two
 * 5-byte TINT values, a float, five ints and a final float. Numbers are read through ByteBuffer,
 * so they are big-endian. The constructor moves mCursor past every field it reads. getPassByte
 * returns that offset so the next record can be parsed from there.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO310060_LIST extends JPacket{
	
	
	private String TAG = "DSO310060";
	/**
	 * Absolute offset in the source array of the next unread byte. It starts at the constructor's
	 * cursor and only moves forward.
	 */
	private long mCursor = 0;
	
	public int seq;
	public String stkcode ; 
	public String stkName ;
	public TINT  last;
	public TINT  change;
	public float  changerate;  
	public int    volume;
	public int    money;
	public int    offerprice;
	public int    bidprice;
	public int    cumulvol;
	public float  turnoverrate;
	
	/**
	 * Every offset is cast to int, so the cursor plus the record length must stay within int
	 * range. The fixed fields take 46 bytes, so a 6-byte code and a 10-byte name starting at
	 * offset 20 leave getPassByte at 20 + 46 + 16 = 82.
	 */
	public DSO310060_LIST(byte[] result, long cursor)
	{
		mCursor = cursor;
		int size = 4;
		long count = mCursor;
		seq = ByteBuffer.wrap(ByteUtils.subbytes(result, (int)count, (int)count+size)).getInt();
		mCursor = mCursor + size;
		size = 2;
		count = mCursor;
		// The length prefix is read as a char, so it is an unsigned 16-bit value from 0 to 65535
		// and cannot come out negative.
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
		stkName = (String)numkey.getValue();
		mCursor = mCursor + keysize;
		size = 5;
		count = mCursor;
		// TINT values have no length prefix, so exactly 5 bytes are taken.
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
		money = ByteBuffer.wrap(ByteUtils.subbytes(result, (int)count, (int)count+size)).getInt();
		mCursor = mCursor + size;
		size = 4;
		count = mCursor;
		offerprice = ByteBuffer.wrap(ByteUtils.subbytes(result, (int)count, (int)count+size)).getInt();
		mCursor = mCursor + size;
		size = 4;
		count = mCursor;
		bidprice = ByteBuffer.wrap(ByteUtils.subbytes(result, (int)count, (int)count+size)).getInt();
		mCursor = mCursor + size;
		size = 4;
		count = mCursor;
		cumulvol = ByteBuffer.wrap(ByteUtils.subbytes(result, (int)count, (int)count+size)).getInt();
		mCursor = mCursor + size;
		size = 4;
		count = mCursor;
		turnoverrate = ByteBuffer.wrap(ByteUtils.subbytes(result, (int)count, (int)count+size)).getFloat();
		mCursor = mCursor + size;
		
		
			

	}
	
	public long getPassByte()
	{
		return this.mCursor;
	}

}
