package com.lorvidor.Protocol.CNV;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JCNV;

import java.io.UnsupportedEncodingException;

/**
 * Reply to JCNV7FF213_SEND (typeID 0x13). After typeID and errorCode: processSeparator (1 byte; a
 * space means the OTP was accepted), dataSeparator (1 byte) and, to the end of the packet, the
 * error count text. All three are trimmed and never null.
 */
public class JCNV7FF213_RECV extends JCNV
{
	public String processSeparator = "";
	public String dataSeparator = "";
	public String errorCount = "";

	@Override
	public void decoding(byte[] bt)
	{
		super.decoding(bt);

		try
		{
			processSeparator = new String(ByteUtils.subbytes(bt, (int)cursor, (int)cursor+1), PacketStringEncoding).trim();
			cursor += 1;
			dataSeparator = new String(ByteUtils.subbytes(bt, (int)cursor, (int)cursor+1), PacketStringEncoding).trim();
			cursor += 1;
			errorCount = new String(ByteUtils.subbytes(bt, (int)cursor, bt.length), PacketStringEncoding).trim();
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			decodeSuccess = false;
			e.printStackTrace();
		}
	}

	@Override
	public byte[] build()
	{
		return null;
	}
}
