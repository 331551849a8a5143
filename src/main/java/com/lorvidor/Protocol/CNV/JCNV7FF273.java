/*
 * Decodes a data-block reply. After the base decode and the 0x7F error-message check, three 4-byte
 * unsigned values (sequence number, count and length) are read from cursor. Everything after them
 * becomes the byte array Data. Each scalar is parsed through its JNSNumber and copied out as a
 * long, with cursor advancing 4 bytes per value.
 */
package com.lorvidor.Protocol.CNV;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JCNV;

import java.io.UnsupportedEncodingException;

public class JCNV7FF273 extends JCNV
{
	public long SeqNo;
	public long Count;
	public long Length;
	public byte[] Data;
	
	private JNSNumber _SeqNo = new JNSNumber(Integer.valueOf(0), JNSNumber.FORMAT.FM_UNSIGNED_LONG);
	private JNSNumber _Count = new JNSNumber(Integer.valueOf(0), JNSNumber.FORMAT.FM_UNSIGNED_LONG);
	private JNSNumber _Length = new JNSNumber(Integer.valueOf(0), JNSNumber.FORMAT.FM_UNSIGNED_LONG);
	/**
	 * Registered with width 0 because the block's size comes from the rest of the packet.
	 */
	private JNSNumber _Data = new JNSNumber(Integer.valueOf(0), JNSNumber.FORMAT.FM_BYTE_ARRAY);
	
	public JCNV7FF273()
	{
		addParameterWithName("JCNV7FF273_SeqNo", _SeqNo, JNSNumber.FORMAT.FM_UNSIGNED_LONG, 4);
		addParameterWithName("JCNV7FF273_Count", _Count, JNSNumber.FORMAT.FM_UNSIGNED_LONG, 4);
		addParameterWithName("JCNV7FF273_Length", _Length, JNSNumber.FORMAT.FM_UNSIGNED_LONG, 4);
		addParameterWithName("JCNV7FF273_Data", _Data, JNSNumber.FORMAT.FM_BYTE_ARRAY, 0);
	}

	@Override
	public void decoding(byte[] bt)
	{
		super.decoding(bt);

		if(((Byte) errorCode.getValue()) == (byte)(0x7F & 0xff))
		{
			byte[] msg;
			msg = ByteUtils.subbytes(bt, (int)cursor, bt.length);
			try
			{
				errorMessage = new String(msg, PacketStringEncoding);
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}else
		{
			try
			{

				_SeqNo.setJNSNumberWith(ByteUtils.subbytes(bt, (int)cursor, (int)cursor+4), JNSNumber.FORMAT.FM_UNSIGNED_LONG);
				SeqNo = (Long) _SeqNo.getValue();
				cursor +=4;
	
				_Count.setJNSNumberWith(ByteUtils.subbytes(bt, (int)cursor, (int)cursor+4), JNSNumber.FORMAT.FM_UNSIGNED_LONG);
				Count = (Long) _Count.getValue();
				cursor +=4;
				
				_Length.setJNSNumberWith(ByteUtils.subbytes(bt, (int)cursor, (int)cursor+4), JNSNumber.FORMAT.FM_UNSIGNED_LONG);
				Length = (Long) _Length.getValue();
				cursor +=4;

				// Data is the whole remainder of bt from cursor, not a slice of Length bytes. For
				// example, with cursor at 20 in a 120-byte buffer, Data gets 100 bytes whatever
				// Length says.
				_Data.setJNSNumberWith(ByteUtils.subbytes(bt, (int)cursor, bt.length), JNSNumber.FORMAT.FM_BYTE_ARRAY);
				Data = (byte[]) _Data.getValue();
				cursor +=4;
			}
			catch (Exception e)
			{
				// Errors are only printed. Fields set before the failure keep their new values,
				// and Data keeps its previous value, which is null on a fresh instance.
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public byte[] build()
	{
		return null;
	}

}
