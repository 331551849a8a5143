package com.lorvidor.Protocol.Base;

/**
 * Byte array slicing used by every packet decoder. A range outside the array throws, which is how
 * the decoders stop on a truncated reply.
 */
public class ByteUtils {

	/** Copy of src[start, end); throws ArrayIndexOutOfBoundsException when the range is outside src. */
	public static byte[] subbytes(byte[] src, int start, int end) {
		if (start < 0 || end > src.length || start > end) {
			throw new ArrayIndexOutOfBoundsException("subbytes " + start + ".." + end + " of " + src.length);
		}
		byte[] out = new byte[end - start];
		System.arraycopy(src, start, out, 0, out.length);
		return out;
	}

	/** Copy of src from start to its end. */
	public static byte[] subbytes(byte[] src, int start) {
		return subbytes(src, start, src.length);
	}

	/** a followed by b; a null array counts as empty. */
	public static byte[] combinedTwoByteArray(byte[] a, byte[] b) {
		if (a == null) {
			a = new byte[0];
		}
		if (b == null) {
			b = new byte[0];
		}
		byte[] out = new byte[a.length + b.length];
		System.arraycopy(a, 0, out, 0, a.length);
		System.arraycopy(b, 0, out, a.length, b.length);
		return out;
	}
}
