// Stand-in for the broker's trading server, used by the tests and the start command
// (not the broker's code): the gate files (JCNVFFF270/271), login (JCNVFFF220), registration
// (JSYS7FF8, also of the auto socket), OTP (JCNV7FF213) and auto subscriptions (SYS7FF3).
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.codec.digest.UnixCrypt;

final class GateLogin {

	static final int BLOCK = 4096;
	static final int ACCOUNT_RECORD = 12 + 13 + 40 + 40 + 3 * (4 + 40 + 20);
	static final String LOGIN_ERROR = "Tên đăng nhập hoặc mật khẩu không đúng.";
	private static final String SALT_CHARS = "./0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

	private final TradingServer server;
	private final Market market;
	/** The gate files: names and gzip bodies; the SeqNo is the position + 1. */
	private final List<String> fileNames = new ArrayList<>();
	private final List<byte[]> fileBodies = new ArrayList<>();
	private final Random random = new Random();

	private GateLogin(TradingServer server) throws IOException {
		this.server = server;
		this.market = server.market;
		fileNames.add("master.tbl");
		fileBodies.add(gzip(masterTable()));
		fileNames.add("security.tbl");
		fileBodies.add(gzip(securityTable()));
	}

	static void register(TradingServer server) throws IOException {
		GateLogin g = new GateLogin(server);
		server.register(0x70, g::fileList);
		server.register(0x71, g::download);
		server.register(0x20, g::login);
		server.register(0x13, g::otp);
		server.register(TradingServer.key(0x7FF8, 0), g::registration);
		server.register(TradingServer.key(0x7FF3, 0), g::subscription);
	}

	/** master.tbl: SEPERATOR 2, CODE 12, CREDIT 6, NAME; stocks and funds, then the sector indices (81). */
	private String masterTable() {
		StringBuilder b = new StringBuilder("# master.tbl of the stand-in trading server\n");
		for (Market.Stock s : market.stocks.values())
			b.append(pad(s.separator, 2)).append(pad(s.code, 12)).append(pad("", 6)).append(s.name).append('\n');
		for (Market.Index x : market.indices.values())
			if (x.kind.equals("81"))
				b.append("81").append(pad(x.code, 12)).append(pad("", 6)).append(x.name).append('\n');
		return b.toString();
	}

	/** security.tbl: the codes, one a line. */
	private String securityTable() {
		StringBuilder b = new StringBuilder("# security.tbl of the stand-in trading server\n");
		for (Market.Stock s : market.stocks.values())
			b.append(s.code).append('\n');
		return b.toString();
	}

	/** JCNVFFF270 -> JCNV7FF270 cont 10 with the files, then JCNV7FF270 cont 11, in one write. */
	private byte[] fileList(Request req) throws IOException {
		int time = (int) (System.currentTimeMillis() / 1000);
		Reply list = Reply.cnv(req, 0x70, 0).u8(10).u16(fileNames.size());
		for (int i = 0; i < fileNames.size(); i++) {
			byte[] path = Reply.utf8("\\MTS\\" + fileNames.get(i));
			list.i32(i + 1).u8(0).i32(path.length).bytes(path).i32(fileBodies.get(i).length).i32(time);
		}
		Reply end = Reply.cnv(req, 0x70, 0).u8(11).u16(0);
		return concat(list.bytes(), end.bytes());
	}

	/** JCNVFFF271 -> JCNV7FF272, the JCNV7FF273 blocks and the 22-byte JCNV7FF279, in one write. */
	private byte[] download(Request req) throws IOException {
		long seq = req.seek(18).i32() & 0xFFFFFFFFL;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (seq < 1 || seq > fileBodies.size()) {
			out.write(Reply.cnv(req, 0x72, 0x7F).bytes(Reply.utf8("Không có tệp số " + seq)).bytes());
		} else {
			byte[] body = fileBodies.get((int) seq - 1);
			int blocks = (body.length + BLOCK - 1) / BLOCK;
			out.write(Reply.cnv(req, 0x72, 0).i32((int) seq).i32(body.length).i32(blocks).bytes());
			for (int i = 0; i < blocks; i++) {
				int from = i * BLOCK, n = Math.min(BLOCK, body.length - from);
				byte[] data = new byte[n];
				System.arraycopy(body, from, data, 0, n);
				out.write(Reply.cnv(req, 0x73, 0).i32((int) seq).i32(i + 1).i32(n).bytes(data).bytes());
			}
		}
		out.write(Reply.cnv(req, 0x79, 0).i32((int) seq).bytes());
		return out.toByteArray();
	}

	/** JCNVFFF220: userid 15, password 8 (each char XOR 3, space padded), client IP 15, media 2, company 1. */
	private byte[] login(Request req) {
		String id = req.seek(18).fixed(15).toLowerCase();
		byte[] enc = new byte[8];
		System.arraycopy(req.data, req.position(), enc, 0, 8);
		String password = xor3(new String(enc, StandardCharsets.US_ASCII).replaceAll(" +$", ""));
		Market.User u = market.users.get(id);
		if (u == null || !u.password.equals(password))
			return Reply.cnv(req, 0x20, 0x7F).bytes(Reply.utf8(LOGIN_ERROR)).bytes();
		String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
		String salt = "" + SALT_CHARS.charAt(random.nextInt(64)) + SALT_CHARS.charAt(random.nextInt(64));
		int connected = 0;
		for (Session s : server.sessions())
			if (s.user == u)
				connected++;
		Reply r = Reply.cnv(req, 0x20, 0)
				.fixed("trading.example", 15).fixed("trading.example", 15).fixed("TCP", 3)
				.i32(server.netPort).i32(server.autoPort)
				.fixed(now, 14).fixed(u.type, 1).fixed(u.ssn, 20).fixed(u.name, 40).fixed(u.password, 13)
				.fixed("01", 2).fixed("001", 3).fixed("01", 2).fixed(u.lastLogin, 19)
				.fixed("3", 4).fixed(Integer.toString(connected), 4).fixed("001", 3).fixed("001", 3)
				.fixed("1", 1).fixed(u.otpIndex, 2).fixed(UnixCrypt.crypt(u.pin, salt), 13)
				.fixed(Integer.toString(u.accounts.size()), 4);
		for (Market.Account a : u.accounts) {
			r.fixed(a.number, 12).fixed(a.password, 13).fixed(a.owner, 40).fixed(a.name, 40);
			for (int i = 0; i < 3; i++) {
				Market.Bank b = i < a.banks.size() ? a.banks.get(i) : new Market.Bank();
				r.fixed(b.code, 4).fixed(b.name, 40).fixed(b.account, 20);
			}
		}
		u.lastLogin = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
		return r.bytes();
	}

	private static String xor3(String s) {
		char[] c = s.toCharArray();
		for (int i = 0; i < c.length; i++)
			c[i] ^= 3;
		return new String(c);
	}

	/**
	 * JCNV7FF213_SEND: processSeparator 1 ('I' the card number was right, 'E' wrong), dataSeparator 1,
	 * user id 15. Reply: processSeparator ' ' (accepted) or 'E', dataSeparator, error count (4).
	 */
	private byte[] otp(Request req) {
		char process = (char) req.seek(18).u8();
		char dataSeparator = (char) req.u8();
		Market.User u = market.users.get(req.fixed(15).toLowerCase());
		boolean ok = process == 'I' && u != null;
		if (u != null)
			u.otpErrors = ok ? 0 : u.otpErrors + 1;
		int errors = u == null ? 1 : u.otpErrors;
		return Reply.cnv(req, 0x13, 0).u8(ok ? ' ' : 'E').u8(dataSeparator)
				.fixed(ok ? "" : Integer.toString(errors), 4).bytes();
	}

	/**
	 * JSYS7FF8_SEND (127 bytes: ID 15, UK 1, CK 1, CT 3, JI 3, JI2 2, Name 40, MK 12, RN 20, RE 1, ...)
	 * -> JSYS7FF8_RECV "TCP" + u32 index + u32 AutoPort; RE "r" keeps the user's session.
	 * JSYS7FF8_SEND_AUTO (27 bytes: "TCP", u32 connectIndex, u32 Port) on the auto socket: no reply.
	 */
	private byte[] registration(Request req) {
		if (req.data.length == 27) {
			Session s = server.sessionByIndex(req.seek(19).i32());
			if (s != null) {
				req.connection.session = s;
				synchronized (s.autoConnections) {
					s.autoConnections.add(req.connection);
				}
			}
			return null;
		}
		Market.User u = market.users.get(req.seek(16).fixed(15).toLowerCase());
		boolean again = "r".equalsIgnoreCase(req.seek(16 + 15 + 1 + 1 + 3 + 3 + 2 + 40 + 12 + 20).fixed(1));
		int index = 0;
		if (u != null) {
			Session s = server.session(u, again);
			req.connection.session = s;
			index = s.index;
		}
		return Reply.header(0x7FF8, 0, req.windowID(), req.requestKey()).fixed("TCP", 3).i32(index)
				.i32(server.autoPort).bytes();
	}

	/**
	 * SYS7FF3: command 1 (initial: sets the type's codes to the items), 3 subscribe, 4 unsubscribe;
	 * type 0x11/0x12/0x19; u32 count; count codes of one fixed width. No reply.
	 */
	private byte[] subscription(Request req) {
		int command = req.seek(16).u8();
		int type = req.u8();
		int count = req.i32();
		Session s = req.session();
		if (s == null) {
			List<Session> all = server.sessions();
			s = all.isEmpty() ? null : all.get(all.size() - 1);
		}
		if (s == null || count <= 0)
			return null;
		int width = (req.data.length - 22) / count;
		Set<String> codes = new HashSet<>();
		for (int i = 0; i < count; i++)
			codes.add(req.fixed(width).toUpperCase());
		Set<String> mine = s.subscriptions.computeIfAbsent(type, t -> new HashSet<>());
		if (command == 1)
			mine.clear();
		if (command == 4)
			mine.removeAll(codes);
		else
			mine.addAll(codes);
		return null;
	}

	private static String pad(String s, int width) {
		StringBuilder b = new StringBuilder(s);
		while (b.length() < width)
			b.append(' ');
		return b.toString();
	}

	private static byte[] gzip(String text) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (Writer w = new OutputStreamWriter(new GZIPOutputStream(out), StandardCharsets.UTF_8)) {
			w.write(text);
		}
		return out.toByteArray();
	}

	private static byte[] concat(byte[] a, byte[] b) {
		byte[] c = new byte[a.length + b.length];
		System.arraycopy(a, 0, c, 0, a.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}
}
