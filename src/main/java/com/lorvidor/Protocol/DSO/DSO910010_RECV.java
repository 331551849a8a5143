/*
 * Decodes a list reply: after skipping 20 bytes it reads an int, a 2-byte record count, that many
 * DSO910010_LIST records and one trailing byte.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO910010_RECV extends JPacket {
	private byte next;
    public ArrayList<DSO910010_LIST> list;
    public int count;
    
    public DSO910010_RECV()
    {
    	// decoding never clears this list, so decoding twice into one object appends to the
    	// earlier records.
    	list	= new ArrayList<DSO910010_LIST>();
    }
    
    @Override
    public void decoding(byte[] stream) {
	    cursor = 16;

	    // Any exception is swallowed, so list keeps the records decoded before the failure and no
	    // error reaches the caller.
	    try{
	    	cursor += 4;
	        count	= ByteBuffer.wrap(ByteUtils.subbytes(stream, (int)cursor, (int)(cursor + 4))).getInt();
	        cursor += 4;
	        char fd = 0;
	        fd		= ByteBuffer.wrap(ByteUtils.subbytes(stream, (int)cursor, (int)(cursor + 2))).getChar();
	        cursor += 2;
	        
	        // The loop bound is the 2-byte value read just before, not count.
	        for(int jj = 0; jj < fd; jj++)
	        {
	        	DSO910010_LIST linfo	= new DSO910010_LIST(stream, cursor);
	        	list.add(linfo);
	        	// each entry has a variable length; continue where it stopped
	        	cursor	= linfo.getPassByte();
	        }
	        next	= stream[(int)cursor];
	    	cursor += 1;
		}catch(Exception e){
			
		}
	}
    
    
}
