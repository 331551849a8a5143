/*
 * Decodes the bank account list response: it skips to offset 20, reads a 4-byte count and then a
 * 2-byte entry count, and hands each entry to DSO920019_LIST, resuming from the offset that entry
 * reports.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO920019_RECV  extends JPacket {
	
	public int count;
	public ArrayList<DSO920019_LIST> list;
	
	public DSO920019_RECV()
	{
		this.list = new ArrayList<DSO920019_LIST>();
	}
	
	@Override
	public void decoding(byte[] bodyByte)
	{
		this.cursor = 16;
		
		// Any exception ends decoding silently, and the entries added so far stay in the list.
		try
		{
			this.cursor += 4;
			this.count = ByteBuffer.wrap(ByteUtils.subbytes(bodyByte, (int) this.cursor, (int)(this.cursor + 4) )).getInt();

			this.cursor += 4;
			int listCnt = ByteBuffer.wrap(ByteUtils.subbytes(bodyByte,(int) this.cursor, (int) (this.cursor + 2) ) ).getChar();
			this.cursor += 2;
			
			for (int i = 0; i < listCnt ; i++)
			{
				DSO920019_LIST rslt = new DSO920019_LIST(bodyByte, this.cursor);
				// 은행계좌 리스트 항목 추출
				this.list.add(rslt);
				this.cursor = rslt.getPassByte();
			}
		}
		catch(Exception e)
		{
		}
	}

}
