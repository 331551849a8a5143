package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

/**
 * Reply to JSYS7FF8_SEND, 27 bytes: header (processID 0x7FF8), 3 bytes CT ("TCP"), then the
 * connection index and the auto port as 4-byte unsigned ints. Both are handed on to
 * JSYS7FF8_SEND_AUTO on the auto socket.
 */
public class JSYS7FF8_RECV extends JPacket {

	public String CT = "";
	public long index;
	public long Port;

	public JSYS7FF8_RECV() {
		initPacketHeader();
	}

	@Override
	public void decoding(byte[] buf) {
		try {
			super.decoding(buf);
			CT = new String(ByteUtils.subbytes(buf, (int) cursor, (int) cursor + 3), PacketStringEncoding).trim();
			cursor += 3;
			index = (Long) new JNSNumber(ByteUtils.subbytes(buf, (int) cursor, (int) cursor + 4), JNSNumber.FORMAT.FM_UNSIGNED_LONG).getValue();
			cursor += 4;
			Port = (Long) new JNSNumber(ByteUtils.subbytes(buf, (int) cursor, (int) cursor + 4), JNSNumber.FORMAT.FM_UNSIGNED_LONG).getValue();
			cursor += 4;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
