package com.lorvidor.Protocol.DSO;

import java.nio.ByteBuffer;

/**
 * A 5-byte "typed int" of the replies: one byte of price colour index (1 ceiling, 2 rise, 3 steady,
 * 4 floor, 5 fall, 8 none) then a big-endian int value.
 */
public class TINT {

	private byte index;
	private int value;

	public TINT(byte[] b) {
		if (b != null && b.length >= 5) {
			index = b[0];
			value = ByteBuffer.wrap(b, 1, 4).getInt();
		}
	}

	public int getValue() {
		return value;
	}

	public byte getIndex() {
		return index;
	}

	@Override
	public String toString() {
		return Integer.toString(value);
	}
}
