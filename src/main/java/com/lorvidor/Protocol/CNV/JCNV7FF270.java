package com.lorvidor.Protocol.CNV;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JCNV;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Reply to JCNVFFF270 (typeID 0x70). After typeID and errorCode: cont (1 byte; 10 = entries to
 * add, 11 = list complete), a 2-byte entry count and that many JCNV7FF270_DATA_LIST entries back to
 * back. With errorCode 0x7F the rest of the packet is the error text.
 */
public class JCNV7FF270 extends JCNV
{
	public int cont;
	public long count;
	public ArrayList<JCNV7FF270_DATA_LIST> dataList = new ArrayList<JCNV7FF270_DATA_LIST>();

	@Override
	public void decoding(byte[] bt)
	{
		super.decoding(bt);

		if(((Byte) errorCode.getValue()) == (byte)(0x7F & 0xff))
		{
			try
			{
				errorMessage = new String(ByteUtils.subbytes(bt, (int)cursor, bt.length), PacketStringEncoding);
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}else
		{
			try
			{
				cont = bt[(int)cursor] & 0xff;
				cursor += 1;

				count = ByteBuffer.wrap(ByteUtils.subbytes(bt, (int)cursor, (int)cursor+2)).getChar();
				cursor += 2;

				for(int i = 0; i < count; i++)
				{
					JCNV7FF270_DATA_LIST item = new JCNV7FF270_DATA_LIST();
					item.decoding(ByteUtils.subbytes(bt, (int)cursor, bt.length));
					dataList.add(item);
					cursor += item._size;
				}
			}
			catch (Exception e)
			{
				decodeSuccess = false;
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
