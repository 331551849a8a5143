/*
 * Holds the continuation key of a 930010 exchange. The no-argument constructor only prepares the
 * packet header. The byte-array constructor instead reads one length-prefixed string at the given
 * offset into nextkey and does not call initPacketHeader. decoding simply defers to JPacket.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO930010_STATUS extends JPacket 
{
	private long cursor = 0;
	public String nextkey;
	
	public DSO930010_STATUS() {
		initPacketHeader();
	}
	
	public DSO930010_STATUS(byte[] msg, long cursor) {
		this.cursor = cursor;	// get cursor
		// The length is a 2-byte big-endian unsigned value, so the key can be 0 to 65535 bytes
		// long.
		char str_size = ByteBuffer.wrap(ByteUtils.subbytes(msg, (int)this.cursor, (int)this.cursor+2)).getChar(); // getChar of nextkey
		this.cursor += 2;		// move cursor +2
		JNSNumber jnsNumber = new JNSNumber(new byte[str_size], JNSNumber.FORMAT.FM_FIXED_STRING);
		jnsNumber.setJNSNumberWith(ByteUtils.subbytes(msg, (int)this.cursor, (int)this.cursor+str_size), JNSNumber.FORMAT.FM_FIXED_STRING);
		this.nextkey = (String) jnsNumber.getValue();
		// The advanced cursor stays in this private field, which hides the inherited one; this
		// class exposes no getter for it.
		this.cursor += str_size;
	}

	@Override
	public void decoding(byte[] msg) {
		super.decoding(msg);
	}

}
