/*
 * Reads the single text message of a 920036 reply. The message is a 2-byte big-endian unsigned
 * length at offset 20 followed by that many bytes, turned into a String through a fixed-string
 * JNSNumber.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO920036_RECV extends JPacket 
{
	public String msg = "";
	
	public DSO920036_RECV() {
		super.initPacketHeader();
	}
	
	@Override
	public void decoding(byte[] msg) {
		// If any read fails, the exception is dropped and this.msg keeps its previous value.
		try {
			cursor = 16;
			cursor += 4;
			
			char strLen = ByteBuffer.wrap(ByteUtils.subbytes(msg, (int)cursor, (int)cursor+2)).getChar();
			cursor+=2;
			JNSNumber strVLen = new JNSNumber(new byte[strLen], JNSNumber.FORMAT.FM_FIXED_STRING);
			strVLen.setJNSNumberWith(ByteUtils.subbytes(msg, (int)cursor, (int)cursor+strLen), JNSNumber.FORMAT.FM_FIXED_STRING);
			// The parameter msg shadows the field, so this.msg is needed here.
			this.msg = (String)strVLen.getValue();
			cursor+=strLen;
		} catch(Exception e) {
		}
	} //End decoding
}
