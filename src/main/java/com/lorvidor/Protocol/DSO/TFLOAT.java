package com.lorvidor.Protocol.DSO;

import java.nio.ByteBuffer;

/** A 5-byte "typed float" of the replies: one byte of colour index then a big-endian float. */
public class TFLOAT {

	private byte index;
	private float value;

	public TFLOAT(byte[] b) {
		if (b != null && b.length >= 5) {
			index = b[0];
			value = ByteBuffer.wrap(b, 1, 4).getFloat();
		}
	}

	public float getValue() {
		return value;
	}

	public byte getIndex() {
		return index;
	}

	@Override
	public String toString() {
		return Float.toString(value);
	}
}
