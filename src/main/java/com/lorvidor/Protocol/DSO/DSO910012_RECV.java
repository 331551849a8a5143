/*
 * Decodes the list response. It skips a fixed 20-byte prefix, then reads a 4-byte count, a 2-byte
 * record count, that many DSO910012_LIST records chained by their end offsets, and one trailing
 * byte.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO910012_RECV extends JPacket
{	
	public DSO910012_RECV()
	{
	}
	
	/* 스트림 디코딩 재정의 */
	@Override
    public void decoding(byte [] bytes)
    {
        this.cursor = 16;
        try 
        {

			this.cursor += 4;
            this.count = ByteBuffer.wrap( ByteUtils.subbytes(bytes, (int)this.cursor, (int)this.cursor+4) ).getInt();
            this.cursor += 4;
int _pList_count = ByteBuffer.wrap( ByteUtils.subbytes(bytes, (int)this.cursor, (int)this.cursor+2) ).getChar();
            this.cursor +=  2;
            // The 2-byte record count, not the count field, drives this loop, and each record is
            // appended to list, which decoding never clears.
            for (int i = 0; i < _pList_count ; i ++)
            {
				DSO910012_LIST _subPacket = new DSO910012_LIST(bytes,this.cursor);
                this.list.add(_subPacket);
                this.cursor = _subPacket.getPassByte();
            }
            this.next = bytes[(int)this.cursor];
            this.cursor +=  1;
        }
        catch (Exception e) 
        {
			// a truncated packet keeps whatever was decoded so far
		}
    }
    
public int count;
    public ArrayList< DSO910012_LIST > list = new ArrayList< DSO910012_LIST >();
private byte next;
}
