// Stand-in for the broker's trading server, used by the tests and the start command
// (not the broker's code): one request packet as it arrived, with a read cursor for its body.
package standin;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public final class Request {

	public final byte[] data;
	public final Connection connection;
	private int pos = 16;

	Request(byte[] data, Connection connection) {
		this.data = data;
		this.connection = connection;
	}

	public int processID() {
		return word(4);
	}

	public int serviceID() {
		return word(6);
	}

	public int windowID() {
		return word(8);
	}

	public int requestKey() {
		return word(10);
	}

	/** The CNV typeID (byte 16). */
	public int typeID() {
		return data.length > 16 ? data[16] & 0xFF : -1;
	}

	/** The session of the connection, or null before a registration. */
	public Session session() {
		return connection.session;
	}

	public int position() {
		return pos;
	}

	public Request seek(int position) {
		pos = position;
		return this;
	}

	public Request skip(int n) {
		pos += n;
		return this;
	}

	public boolean more() {
		return pos < data.length;
	}

	public int u8() {
		return data[pos++] & 0xFF;
	}

	public int u16() {
		int v = word(pos);
		pos += 2;
		return v;
	}

	public int i32() {
		int v = ByteBuffer.wrap(data, pos, 4).getInt();
		pos += 4;
		return v;
	}

	public double f64() {
		double v = ByteBuffer.wrap(data, pos, 8).getDouble();
		pos += 8;
		return v;
	}

	/** A fixed-width field, trimmed. */
	public String fixed(int width) {
		String s = new String(data, pos, width, StandardCharsets.UTF_8);
		pos += width;
		return s.trim();
	}

	/**
	 * The DSO request string [u16 len+2][len bytes][00 20]. For the first string of a DSO-style
	 * request the length word is the errorFlags/warningFlags pair: seek(18) before reading it.
	 */
	public String str() {
		int n = u16() - 2;
		String s = new String(data, pos, n, StandardCharsets.UTF_8);
		pos += n + 2;
		return s;
	}

	private int word(int at) {
		return ((data[at] & 0xFF) << 8) | (data[at + 1] & 0xFF);
	}
}
