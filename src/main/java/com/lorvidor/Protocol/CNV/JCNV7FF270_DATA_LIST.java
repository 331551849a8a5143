/*
 * Decodes one variable-length list entry from the start of its own buffer, without calling the
 * base decode, and tracks the read offset in _size. The entry holds a 4-byte sequence number, a
 * 1-byte flag, a 4-byte length, a file path of that many bytes, then a 4-byte file size and a
 * 4-byte time. Once decoding finishes, _size holds the entry's total width of 17 plus Length.
 */
package com.lorvidor.Protocol.CNV;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JCNV;

public class JCNV7FF270_DATA_LIST extends JCNV
{
	public long SeqNo;
	public byte Flag;
	public long Length;
	public String FilePath;
	public long FileSize;
	public long Time;
	/**
	 * Set only by decoding. For example, a Length of 12 leaves _size at 4+1+4+12+4+4 = 29.
	 */
	public int _size;
	
	private JNSNumber _SeqNo = new JNSNumber();
	private JNSNumber _Flag = new JNSNumber();
	private JNSNumber _Length = new JNSNumber();
	private JNSNumber _FilePath = new JNSNumber();
	private JNSNumber _FileSize = new JNSNumber();
	private JNSNumber _Time = new JNSNumber();

	public JCNV7FF270_DATA_LIST()
	{
		addParameterWithName("SeqNo", _SeqNo, JNSNumber.FORMAT.FM_UNSIGNED_LONG, 4);
		addParameterWithName("Flag", _Flag, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
		addParameterWithName("Length", _Length, JNSNumber.FORMAT.FM_UNSIGNED_LONG, 4);
		// Registered with width 0 because the path's width is only known from Length at decode
		// time.
		addParameterWithName("FilePath", _FilePath, JNSNumber.FORMAT.FM_FIXED_STRING, 0);
		addParameterWithName("FileSize", _FileSize, JNSNumber.FORMAT.FM_UNSIGNED_LONG, 4);
		addParameterWithName("Time", _Time, JNSNumber.FORMAT.FM_UNSIGNED_LONG, 4);
	}
	
	@Override
	public void decoding(byte[] bt)
	{
		_size = 0;
		
		_SeqNo.setJNSNumberWith(ByteUtils.subbytes(bt, _size, _size+4), JNSNumber.FORMAT.FM_UNSIGNED_LONG);
		SeqNo = (Long) _SeqNo.getValue();
		_size +=4;
		
		_Flag.setJNSNumberWith(ByteUtils.subbytes(bt, _size, _size+1), JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		// Flag is copied straight from bt rather than from _Flag, so values above 0x7F read as
		// negative Java bytes.
		Flag = bt[_size];
		_size ++;

		_Length.setJNSNumberWith(ByteUtils.subbytes(bt, _size, _size+4), JNSNumber.FORMAT.FM_UNSIGNED_LONG);
		Length = (Long) _Length.getValue();
		_size +=4;
		
		// No try surrounds these reads, so an exception from any slice or cast goes to the caller,
		// and the fields read so far stay set.
		_FilePath.setJNSNumberWith(ByteUtils.subbytes(bt, _size, _size+(int)Length), JNSNumber.FORMAT.FM_FIXED_STRING);
		FilePath = (String) _FilePath.getValue();
		_size +=(int)Length;

		_FileSize.setJNSNumberWith(ByteUtils.subbytes(bt, _size, _size+4), JNSNumber.FORMAT.FM_UNSIGNED_LONG);
		FileSize = (Long) _FileSize.getValue();
		_size +=4;
		
		_Time.setJNSNumberWith(ByteUtils.subbytes(bt, _size, _size+4), JNSNumber.FORMAT.FM_UNSIGNED_LONG);
		Time = (Long) _Time.getValue();
		_size +=4;
	}
}
