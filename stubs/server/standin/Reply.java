// Stand-in for the broker's trading server, used by the tests and the start command
// (not the broker's code): builds one reply or push packet, big-endian, 16-byte header first.
package standin;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.function.BiConsumer;

public final class Reply {

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	/** A header: size (filled by bytes()), processID, serviceID, windowID, requestKey, 0, 0, 0x2020. */
	public static Reply header(int processID, int serviceID, int windowID, int requestKey) {
		Reply r = new Reply();
		r.i32(0).u16(processID).u16(serviceID).u16(windowID).u16(requestKey).u8(0).u8(0).u8(0x20).u8(0x20);
		return r;
	}

	/** A DSO reply: the request's ids, windowID and requestKey echoed, then E4 (serial, functionID, error and warning flags, all 0). */
	public static Reply dso(Request req) {
		return header(req.processID(), req.serviceID(), req.windowID(), req.requestKey()).u8(0).u8(0).u8(0).u8(0);
	}

	/** A CNV reply (processID 0x7FF2): typeID and errorCode after the header. */
	public static Reply cnv(Request req, int typeID, int errorCode) {
		return header(0x7FF2, 0, req.windowID(), req.requestKey()).u8(typeID).u8(errorCode);
	}

	public Reply u8(int v) {
		out.write(v & 0xFF);
		return this;
	}

	public Reply u16(int v) {
		return u8(v >> 8).u8(v);
	}

	public Reply i32(int v) {
		return u16(v >>> 16).u16(v);
	}

	public Reply f32(float v) {
		return i32(Float.floatToIntBits(v));
	}

	public Reply f64(double v) {
		return bytes(ByteBuffer.allocate(8).putDouble(v).array());
	}

	public Reply bytes(byte[] b) {
		out.write(b, 0, b.length);
		return this;
	}

	/** u16 length + UTF-8 bytes, no trailer. */
	public Reply str(String s) {
		byte[] b = utf8(s);
		return u16(b.length).bytes(b);
	}

	/** As str, for the decoders that read the length from its low byte only (under 128 bytes). */
	public Reply s1(String s) {
		byte[] b = utf8(s);
		if (b.length > 127)
			b = cut(b, 127);
		return u16(b.length).bytes(b);
	}

	/** TINT: colour index then the value. */
	public Reply tint(int index, int value) {
		return u8(index).i32(value);
	}

	/** TFLOAT: colour index then the value. */
	public Reply tfloat(int index, float value) {
		return u8(index).f32(value);
	}

	/** UTF-8 text in exactly width bytes, space padded (cut on a character boundary). */
	public Reply fixed(String s, int width) {
		return pad(s, width, (byte) ' ');
	}

	/** UTF-8 text in exactly width bytes, zero padded (codes of the pushes). */
	public Reply zfixed(String s, int width) {
		return pad(s, width, (byte) 0);
	}

	/** u16 count, then each item. */
	public <T> Reply list(Collection<T> items, BiConsumer<Reply, T> each) {
		u16(items.size());
		for (T t : items)
			each.accept(this, t);
		return this;
	}

	public int length() {
		return out.size();
	}

	/** The packet with its size set; a zero byte is added where it would be 21 or 16 bytes or fewer. */
	public byte[] bytes() {
		while (out.size() <= 16 || out.size() == 21)
			out.write(0);
		byte[] b = out.toByteArray();
		ByteBuffer.wrap(b).putInt(0, b.length);
		return b;
	}

	private Reply pad(String s, int width, byte fill) {
		byte[] b = cut(utf8(s), width);
		bytes(b);
		for (int i = b.length; i < width; i++)
			out.write(fill);
		return this;
	}

	static byte[] utf8(String s) {
		return (s == null ? "" : s).getBytes(StandardCharsets.UTF_8);
	}

	/** The first bytes of b, at most max, not splitting a UTF-8 character. */
	private static byte[] cut(byte[] b, int max) {
		if (b.length <= max)
			return b;
		int n = max;
		while (n > 0 && (b[n] & 0xC0) == 0x80)
			n--;
		byte[] c = new byte[n];
		System.arraycopy(b, 0, c, 0, n);
		return c;
	}
}
