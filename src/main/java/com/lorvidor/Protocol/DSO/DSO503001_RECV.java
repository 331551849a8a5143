/*
 * Decodes a reply: it reads a big-endian int at byte 20, then a two-byte length, then that many
 * bytes of text into msg.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

/**
 *   Packet Name  : DSO503001_RECV
 */
public class DSO503001_RECV extends JPacket {
	
	public int advnordno;
	/**
	 * Stays empty if decoding throws before the text is read.
	 */
	public String msg = "";

	public DSO503001_RECV() {
		initPacketHeader();
	}
	
	@Override
	public void decoding(byte[] bytes) {
		
		// The next += 4 skips bytes 16 to 19, so advnordno comes from bytes 20 to 23.
		cursor = 16; 
        // Any exception is rethrown, so a malformed packet is not taken as valid data.
        try{   	
			//보류주문번호
			cursor += 4;
			advnordno = ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int)cursor, (int)cursor + 4)).getInt();

			//Fixed String 사이즈
			cursor += 4;
			// Reading a char makes the length unsigned (0 to 65535); the text starts at byte 26.
			char fixedStringSize = ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int)cursor, (int)cursor + 2)).getChar();
			//msg
			cursor += 2;
			JNSNumber fixedStrObj = new JNSNumber(new byte[fixedStringSize], JNSNumber.FORMAT.FM_FIXED_STRING);
			fixedStrObj.setJNSNumberWith(ByteUtils.subbytes(bytes, (int)cursor, (int)cursor + fixedStringSize), JNSNumber.FORMAT.FM_FIXED_STRING);
			msg = (String) fixedStrObj.getValue();
			cursor += fixedStringSize;
			
			
		}catch(Exception ex){
			throw new IllegalArgumentException("Malformed DSO503001_RECV packet", ex);
		}
		
	}
	
	
}
