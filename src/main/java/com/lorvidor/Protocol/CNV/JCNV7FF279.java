package com.lorvidor.Protocol.CNV;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JCNV;

/**
 * End of one gate file transfer (typeID 0x79), always 22 bytes: header, typeID, errorCode and the
 * file's SeqNo as a 4-byte unsigned int.
 */
public class JCNV7FF279 extends JCNV
{
	public long SeqNo;

	private JNSNumber _SeqNo = new JNSNumber(Integer.valueOf(0), JNSNumber.FORMAT.FM_UNSIGNED_LONG);

	@Override
	public void decoding(byte[] bt)
	{
		super.decoding(bt);

		try
		{
			_SeqNo.setJNSNumberWith(ByteUtils.subbytes(bt, (int)cursor, (int)cursor+4), JNSNumber.FORMAT.FM_UNSIGNED_LONG);
			SeqNo = (Long) _SeqNo.getValue();
			cursor += 4;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public byte[] build()
	{
		return null;
	}
}
