package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO501001_RECV extends JPacket {
	
	public String msg;
	
	public DSO501001_RECV()
	{
		msg="";
		initPacketHeader();
	}
	
	@Override
	public void decoding(byte[] packet)
	{
		int msgLength=0;
		cursor =16;
		// Failures are swallowed, leaving msg "".
		try
		{  // Parsing Packet
			// skip 6 bytes, then read a 2-byte message length and the message
			
			cursor+=6;
			ByteBuffer bb = ByteBuffer.wrap(ByteUtils.subbytes(packet,(int)cursor,(int)cursor+2));
			// ByteBuffer reads big-endian and signed, so the value is masked to its unsigned
			// 16-bit range.
			msgLength = bb.getShort() & 0xFFFF;
			cursor+=2;
			// Example: 30-byte packet, cursor 24, length 100 gives 6.
			msgLength=Math.min((int)(packet.length-cursor),msgLength);
			
			JNSNumber jnMsg = new JNSNumber(new byte[msgLength],JNSNumber.FORMAT.FM_FIXED_STRING);

			jnMsg.setJNSNumberWith(ByteUtils.subbytes(packet,(int)cursor,(int)cursor+msgLength), JNSNumber.FORMAT.FM_FIXED_STRING);
			this.msg = (String)jnMsg.getValue();
			
			cursor+=msgLength;						
		}catch(Exception e){ }
	}
}
