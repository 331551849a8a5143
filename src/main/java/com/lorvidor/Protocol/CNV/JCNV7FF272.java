/*
 * Decodes a reply carrying three 4-byte unsigned values: a sequence number, a file size and a
 * block count. They are read in that order from cursor after the base decode, so cursor moves on
 * by 12 in all. Each value is parsed through its JNSNumber and copied out as a long. An error code
 * of 0x7F instead makes the remainder of the buffer a text errorMessage.
 */
package com.lorvidor.Protocol.CNV;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JCNV;

import java.io.UnsupportedEncodingException;

public class JCNV7FF272 extends JCNV
{
	public long SeqNo;
	public long FileSize;
	public long BlockNum;
	
	/**
	 * Each of these holds 0 until decoding replaces it.
	 */
	private JNSNumber _SeqNo = new JNSNumber(Integer.valueOf(0), JNSNumber.FORMAT.FM_UNSIGNED_LONG);
	private JNSNumber _FileSize = new JNSNumber(Integer.valueOf(0), JNSNumber.FORMAT.FM_UNSIGNED_LONG);
	private JNSNumber _BlockNum = new JNSNumber(Integer.valueOf(0), JNSNumber.FORMAT.FM_UNSIGNED_LONG);
	
	public JCNV7FF272()
	{
		addParameterWithName("JCNV7FF272_SeqNo", _SeqNo, JNSNumber.FORMAT.FM_UNSIGNED_LONG, 4);
		addParameterWithName("JCNV7FF272_FileSize", _FileSize, JNSNumber.FORMAT.FM_UNSIGNED_LONG, 4);
		addParameterWithName("JCNV7FF272_BlockNum", _BlockNum, JNSNumber.FORMAT.FM_UNSIGNED_LONG, 4);
	}

	@Override
	public void decoding(byte[] bt)
	{
		super.decoding(bt);
		
		// 0x7F selects the error branch, and the three fields then keep whatever values they held
		// before.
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
	
				_FileSize.setJNSNumberWith(ByteUtils.subbytes(bt, (int)cursor, (int)cursor+4), JNSNumber.FORMAT.FM_UNSIGNED_LONG);
				FileSize = (Long) _FileSize.getValue();
				cursor +=4;
				
				_BlockNum.setJNSNumberWith(ByteUtils.subbytes(bt, (int)cursor, (int)cursor+4), JNSNumber.FORMAT.FM_UNSIGNED_LONG);
				BlockNum = (Long) _BlockNum.getValue();
				cursor +=4;
			}
			catch (Exception e)
			{
				// Failures are only printed and decodeSuccess is not changed here. Fields decoded
				// before the failing one keep their new values.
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
