// Stand-in for the broker's trading server, used by the tests and the start command
// (not the broker's code): a stock's quote, ticks, histories, foreigners, charts and watch-list groups (DSO301xxx, DSO302xxx, DSO320010, DSO401001/10/11, DSO410xxx).
// Foreign ownership comes from stubs/data/foreigners.txt, the first watch-list groups from stubs/data/groups.txt.
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.Market.Bar;
import standin.Market.Index;
import standin.Market.Stock;
import standin.Market.Trade;

final class StockHandlers {

	static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");

	/** Foreign ownership of a stock: listed shares, room %, holding now, buy and sell shares of a day's volume (%). */
	static final class Foreign {
		long listed, held;
		int room, buyShare, sellShare;
	}

	/** A watch-list group of a user. */
	static final class Group {
		String number, name;
		final List<String> codes = new ArrayList<>();
	}

	private final TradingServer server;
	private final Market market;
	private final Map<String, Foreign> foreign = new HashMap<>();
	/** Per user id, the watch-list groups in order. */
	private final Map<String, List<Group>> groups = new HashMap<>();
	/** Per code, the day's figures of the data set (before the first trade of the server): last, volume, time. */
	private final Map<String, Object[]> opening = new HashMap<>();

	private StockHandlers(TradingServer server) throws IOException {
		this.server = server;
		this.market = server.market;
		for (String[] f : Market.rows(TradingServer.dataDir().resolve("foreigners.txt"))) {
			Foreign x = new Foreign();
			x.listed = Long.parseLong(f[1]);
			x.room = Integer.parseInt(f[2]);
			x.held = Long.parseLong(f[3]);
			x.buyShare = Integer.parseInt(f[4]);
			x.sellShare = Integer.parseInt(f[5]);
			foreign.put(f[0], x);
		}
		for (String[] f : Market.rows(TradingServer.dataDir().resolve("groups.txt"))) {
			Group g = new Group();
			g.number = f[1];
			g.name = f[2];
			for (String c : f[3].split(","))
				if (!c.trim().isEmpty())
					g.codes.add(c.trim());
			groups.computeIfAbsent(f[0].toLowerCase(), u -> new ArrayList<>()).add(g);
		}
		for (Stock s : market.stocks.values())
			opening.put(s.code, new Object[] { s.last, s.volume, s.lastTime });
	}

	static void register(TradingServer server) throws IOException {
		StockHandlers h = new StockHandlers(server);
		server.register(TradingServer.key(301, 1), h::quote);
		server.register(TradingServer.key(301, 2), h::ticks);
		server.register(TradingServer.key(302, 1), h::history);
		server.register(TradingServer.key(302, 2), h::history);
		server.register(TradingServer.key(320, 10), h::foreigners);
		server.register(TradingServer.key(401, 1), h::quotes);
		server.register(TradingServer.key(401, 10), h::groupList);
		server.register(TradingServer.key(401, 11), h::saveGroups);
		server.register(TradingServer.key(410, 1), h::chart);
		server.register(TradingServer.key(410, 2), h::chart);
		server.register(TradingServer.key(410, 3), h::chart);
	}

	// ---------------------------------------------------------------- quote (301/1)

	/**
	 * DSO301001_SEND: E4 (warningFlags 5/6), the code, u16 0x0020. Reply as DSO301001_RECV reads it:
	 * E4, strings (u16 length) code, name, time; f32 rate; T open, T high, str high time, T low, str
	 * low time, T last, T ceiling, T floor, T change; f32 rate; i32 volume, previous volume, money
	 * (millions); T bid, T offer; u16 3 levels x 26; i32 best bid vol, best offer vol, their
	 * difference; u16 3 x 32 highs/lows of 5, 20, 250 sessions; str market; T index, T index change,
	 * TF index rate; i32 reference; T average, T projected open; str control code, industry, rights;
	 * i32 foreign buy, foreign sell, total offer vol, total bid vol, offer orders, bid orders.
	 */
	private byte[] quote(Request req) {
		Stock s = market.stock(new String(req.data, 20, Math.max(0, req.data.length - 22), StandardCharsets.UTF_8));
		if (s == null)
			return Reply.dso(req).bytes();
		List<int[]> bids = s.levels(true), offers = s.levels(false);
		int[] b0 = level(bids, 0), o0 = level(offers, 0);
		List<Bar> bars = dailyBars(s.code);
		long previousVolume = bars.size() > 1 ? bars.get(bars.size() - 2).volume : 0;
		if (s.volume == 0 && !bars.isEmpty())
			previousVolume = bars.get(bars.size() - 1).volume;
		Reply r = Reply.dso(req).s1(s.code).s1(s.name).s1(s.lastTime).f32(s.rate())
				.tint(s.colour(s.open), s.open).tint(s.colour(s.high), s.high).s1(s.highTime)
				.tint(s.colour(s.low), s.low).s1(s.lowTime).tint(s.colour(s.last), s.last)
				.tint(Market.CEILING, s.ceiling).tint(Market.FLOOR, s.floor).tint(s.colour(s.last), s.change())
				.f32(s.rate()).i32((int) s.volume).i32((int) previousVolume).i32((int) (s.money / 1000000))
				.tint(s.colour(b0[0]), b0[0]).tint(s.colour(o0[0]), o0[0]).u16(3);
		for (int i = 0; i < 3; i++) {
			int[] b = level(bids, i), o = level(offers, i);
			r.tint(s.colour(b[0]), b[0]).i32(b[1]).i32(0).tint(s.colour(o[0]), o[0]).i32(o[1]).i32(0);
		}
		r.i32(b0[1]).i32(o0[1]).i32(b0[1] - o0[1]).u16(3);
		for (int n : new int[] { 5, 20, 250 }) {
			Bar hi = null, lo = null;
			for (int i = Math.max(0, bars.size() - n); i < bars.size(); i++) {
				Bar b = bars.get(i);
				if (hi == null || b.high >= hi.high)
					hi = b;
				if (lo == null || b.low <= lo.low)
					lo = b;
			}
			r.i32(hi == null ? 0 : (int) hi.high).s1(hi == null ? "" : hi.date.format(DMY))
					.i32(lo == null ? 0 : (int) lo.low).s1(lo == null ? "" : lo.date.format(DMY));
		}
		Index x = market.indices.get(s.market().equals("HOSE") ? "001" : s.market().equals("HNX") ? "101" : "301");
		double v = x == null ? 0 : x.value(), c = x == null ? 0 : v - x.previousClose;
		int avg = s.volume == 0 ? 0 : (int) (s.money / s.volume);
		Index sector = market.indices.get(s.sector);
		long[] fb = foreignDay(s.code, s.reference, s.last == 0 ? s.reference : s.last, s.volume);
		return r.s1(s.market()).tint(c > 0 ? Market.UP : c < 0 ? Market.DOWN : Market.STEADY, (int) Math.round(v * 100))
				.tint(c > 0 ? Market.UP : c < 0 ? Market.DOWN : Market.STEADY, (int) Math.round(c * 100))
				.tfloat(Market.NONE, x == null ? 0 : (float) (c * 100 / x.previousClose)).i32(s.reference)
				.tint(s.colour(avg), avg).tint(Market.NONE, 0).s1("O").s1(sector == null ? "" : sector.name).s1("")
				.i32((int) fb[0]).i32((int) fb[1]).i32((int) s.total(false)).i32((int) s.total(true))
				.i32(count(s, false)).i32(count(s, true)).bytes();
	}

	// ---------------------------------------------------------------- ticks (301/2)

	/**
	 * DSO301002_SEND: serial, functionID, u16 len+2, code, 0x0020, i32 read count [, i32 status =
	 * rows already sent]. Reply: E4, u16 n, n x (u16 len time, T price, T change, f32 rate, T
	 * volume, i32 day volume, T open, T high, T low) newest first, u8 next, i32 status.
	 */
	private byte[] ticks(Request req) {
		req.seek(18);
		String code = req.str();
		int count = req.i32();
		int from = req.more() && req.data.length - req.position() >= 4 ? req.i32() : 0;
		Stock s = market.stock(code);
		List<int[]> rows = new ArrayList<>();
		List<String> times = new ArrayList<>();
		if (s != null) {
			Object[] o = opening.get(s.code);
			int open = 0, high = 0, low = 0;
			long volume = 0;
			if ((Long) o[1] > 0) {
				open = high = low = (Integer) o[0];
				volume = (Long) o[1];
				rows.add(new int[] { open, (int) volume, (int) volume, open, high, low });
				times.add((String) o[2]);
			}
			for (Trade t : market.trades)
				if (t.stock == s) {
					if (open == 0)
						open = high = low = t.price;
					high = Math.max(high, t.price);
					low = Math.min(low, t.price);
					volume += t.quantity;
					rows.add(new int[] { t.price, t.quantity, (int) volume, open, high, low });
					times.add(t.time);
				}
		}
		int n = rows.size(), end = Math.max(0, n - from), start = Math.max(0, end - Math.max(1, count));
		Reply r = Reply.dso(req).u16(end - start);
		for (int i = end - 1; i >= start; i--) {
			int[] t = rows.get(i);
			int c = s.colour(t[0]);
			r.str(times.get(i)).tint(c, t[0]).tint(c, t[0] - s.reference).f32((t[0] - s.reference) * 100f / s.reference)
					.tint(c, t[1]).i32(t[2]).tint(s.colour(t[3]), t[3]).tint(s.colour(t[4]), t[4]).tint(s.colour(t[5]), t[5]);
		}
		return r.u8(start > 0 ? 1 : 0).i32(n - start).bytes();
	}

	// ---------------------------------------------------------------- daily / weekly (302/1, 302/2)

	/**
	 * DSO30200x_SEND: E4 (warningFlags = code length + 2), the code, 0x0020; str base date; i32 read
	 * count [; str status = rows already sent]. Reply as DSO30200x_RECV reads it: E4, i32 250-session
	 * high, str its day, i32 low, str its day, i16 n, n x (i16 len date, [weekly: i32 sessions], T
	 * close, T change, f32 rate, f64 volume, i32 money (millions), T open, T high, T low, T close)
	 * newest first, u8 next, i32 status.
	 */
	private byte[] history(Request req) {
		boolean daily = req.serviceID() == 1;
		String code = req.seek(18).str();
		String base = req.str();
		int count = Math.max(1, req.i32());
		int from = req.more() ? parseInt(req.str()) : 0;
		List<Bar> all = dailyBars(code);
		LocalDate until = parseDate(base);
		List<Bar> bars = new ArrayList<>();
		for (Bar b : all)
			if (until == null || !b.date.isAfter(until))
				bars.add(b);
		List<Integer> sessions = new ArrayList<>();
		List<Bar> rows = daily ? bars : aggregate(bars, false, sessions);
		Bar hi = null, lo = null;
		for (int i = Math.max(0, all.size() - 250); i < all.size(); i++) {
			Bar b = all.get(i);
			if (hi == null || b.high >= hi.high)
				hi = b;
			if (lo == null || b.low <= lo.low)
				lo = b;
		}
		Reply r = Reply.dso(req).i32(hi == null ? 0 : (int) hi.high).s1(hi == null ? "" : hi.date.format(DMY))
				.i32(lo == null ? 0 : (int) lo.low).s1(lo == null ? "" : lo.date.format(DMY));
		int end = Math.max(0, rows.size() - from), start = Math.max(0, end - count);
		r.u16(end - start);
		for (int i = end - 1; i >= start; i--) {
			Bar b = rows.get(i);
			double previous = i > 0 ? rows.get(i - 1).close : b.open;
			int change = (int) Math.round(b.close - previous);
			int c = change > 0 ? Market.UP : change < 0 ? Market.DOWN : Market.STEADY;
			r.str(b.date.format(Market.DAY));
			if (!daily)
				r.i32(sessions.get(i));
			r.tint(c, (int) b.close).tint(c, change).f32(previous == 0 ? 0 : (float) (change * 100 / previous))
					.f64(b.volume).i32((int) (b.volume * b.close / 1000000)).tint(c, (int) b.open).tint(c, (int) b.high)
					.tint(c, (int) b.low).tint(c, (int) b.close);
		}
		return r.u8(start > 0 ? 1 : 0).i32(rows.size() - start).bytes();
	}

	// ---------------------------------------------------------------- foreigners (320/10)

	/**
	 * DSO320010_SEND: serial, functionID, u16 len+2, code, 0x0020, i32 date, i32 read count [, u16
	 * len+2, status = rows already sent]. Reply: E4, u16 n, n x (u16 len date, i32 holding change, f32
	 * room left %, i32 room, i32 room left, T close, T change, f32 rate, i32 volume, i32 foreign buy,
	 * i32 foreign sell) newest first, u8 next, u16 len status.
	 */
	private byte[] foreigners(Request req) {
		String code = req.seek(18).str();
		int date = req.i32();
		int count = Math.max(1, req.i32());
		int from = 0;
		if (req.more() && req.data.length - req.position() >= 2) {
			int n = req.u16() - 2;
			from = parseInt(new String(req.data, req.position(), Math.max(0, Math.min(n, req.data.length - req.position())),
					StandardCharsets.UTF_8));
		}
		Foreign f = foreign.get(code.trim().toUpperCase());
		List<Bar> bars = new ArrayList<>();
		LocalDate until = parseDate(Integer.toString(date));
		for (Bar b : dailyBars(code))
			if (until == null || !b.date.isAfter(until))
				bars.add(b);
		if (f == null)
			bars.clear();
		// the holding after each day, walking back from the holding now
		long[] heldAfter = new long[bars.size()];
		long[][] day = new long[bars.size()][];
		long held = f == null ? 0 : f.held;
		List<Bar> allBars = dailyBars(code);
		for (int i = allBars.size() - 1; i >= 0; i--) {
			Bar b = allBars.get(i);
			long[] bs = foreignDay(code, i > 0 ? allBars.get(i - 1).close : b.open, b.close, b.volume);
			if (i < bars.size()) {
				heldAfter[i] = held;
				day[i] = bs;
			}
			held -= bs[0] - bs[1];
		}
		int end = Math.max(0, bars.size() - from), start = Math.max(0, end - count);
		Reply r = Reply.dso(req).u16(end - start);
		for (int i = end - 1; i >= start; i--) {
			Bar b = bars.get(i);
			double previous = i > 0 ? bars.get(i - 1).close : b.open;
			int change = (int) Math.round(b.close - previous);
			int c = change > 0 ? Market.UP : change < 0 ? Market.DOWN : Market.STEADY;
			long room = f.listed * f.room / 100, left = room - heldAfter[i];
			r.str(b.date.format(Market.DAY)).i32((int) (day[i][0] - day[i][1])).f32((float) (left * 100.0 / f.listed))
					.i32((int) Math.min(Integer.MAX_VALUE, room)).i32((int) Math.min(Integer.MAX_VALUE, left))
					.tint(c, (int) b.close).tint(c, change).f32(previous == 0 ? 0 : (float) (change * 100 / previous))
					.i32((int) b.volume).i32((int) day[i][0]).i32((int) day[i][1]);
		}
		return r.u8(start > 0 ? 1 : 0).str(Integer.toString(bars.size() - start)).bytes();
	}

	/** Foreign buy and sell of a session: shares of its volume, more buying on a rising day, more selling on a falling one. */
	private long[] foreignDay(String code, double previous, double close, long volume) {
		Foreign f = foreign.get(code.trim().toUpperCase());
		if (f == null)
			return new long[2];
		boolean rising = close >= previous;
		return new long[] { Math.round(volume * f.buyShare / 100.0 * (rising ? 1 : 0.6)),
				Math.round(volume * f.sellShare / 100.0 * (rising ? 0.6 : 1)) };
	}

	// ---------------------------------------------------------------- watch lists (401/1, 401/10, 401/11)

	/**
	 * DSO401001_SEND: serial, functionID, i32 data key, u16 n, n x 12-byte codes. Reply: E4, u16 n,
	 * n x (u16 len "CODE / name", T last, T change, f32 rate, i32 volume, money (millions), best bid,
	 * its volume, best offer, its volume, open, high, low, foreign buy, foreign sell, total offer vol,
	 * total bid vol, offer orders, bid orders, 3 x (T bid, i32 vol, T offer, i32 vol)). An unknown
	 * code gets an empty name.
	 */
	private byte[] quotes(Request req) {
		req.seek(18).i32();
		int n = req.u16();
		Reply r = Reply.dso(req).u16(n);
		for (int i = 0; i < n; i++) {
			Stock s = market.stock(req.fixed(12));
			if (s == null) {
				r.str("").bytes(new byte[130 - 2]);
				continue;
			}
			List<int[]> bids = s.levels(true), offers = s.levels(false);
			int[] b0 = level(bids, 0), o0 = level(offers, 0);
			long[] fb = foreignDay(s.code, s.reference, s.last == 0 ? s.reference : s.last, s.volume);
			r.str(s.code + " / " + s.name).tint(s.colour(s.last), s.last).tint(s.colour(s.last), s.change()).f32(s.rate())
					.i32((int) s.volume).i32((int) (s.money / 1000000)).i32(b0[0]).i32(b0[1]).i32(o0[0]).i32(o0[1])
					.i32(s.open).i32(s.high).i32(s.low).i32((int) fb[0]).i32((int) fb[1]).i32((int) s.total(false))
					.i32((int) s.total(true)).i32(count(s, false)).i32(count(s, true));
			for (int k = 0; k < 3; k++) {
				int[] b = level(bids, k), o = level(offers, k);
				r.tint(s.colour(b[0]), b[0]).i32(b[1]).tint(s.colour(o[0]), o[0]).i32(o[1]);
			}
		}
		return r.bytes();
	}

	/** The user's groups; a user with none starts with one empty group. */
	private List<Group> groupsOf(String user) {
		return groups.computeIfAbsent(user.trim().toLowerCase(), u -> {
			List<Group> list = new ArrayList<>();
			Group g = new Group();
			g.number = "01";
			g.name = "Danh muc 1";
			list.add(g);
			return list;
		});
	}

	/** DSO401010_SEND: E4 (warningFlags = id length + 2), the HTS id, 0x0020. Reply: E4, u16 n, n x (str number, str name, i32 count, u16 0, count x 12-byte codes). */
	private byte[] groupList(Request req) {
		List<Group> list = groupsOf(req.seek(18).str());
		Reply r = Reply.dso(req).u16(list.size());
		for (Group g : list) {
			r.str(g.number).str(g.name).i32(g.codes.size()).u16(0);
			for (String c : g.codes)
				r.fixed(c, 12);
		}
		return r.bytes();
	}

	/**
	 * DSO401011_SEND: the HTS id as in DSO401010, u16 n, n x (u8 proc, str number, str name, i32
	 * count, u16 0, count x 12-byte codes). In order, a group marked 'D' is removed by its number
	 * and any other is written under its number (replaced, or added); the list stays ordered by
	 * number. Reply: E4, u16 0, str message (empty when saved).
	 */
	private byte[] saveGroups(Request req) {
		String user = req.seek(18).str();
		List<Group> list = groupsOf(user);
		int n = req.u16();
		for (int i = 0; i < n; i++) {
			int proc = req.u8();
			Group g = new Group();
			g.number = req.str().trim();
			g.name = req.str().trim();
			int codes = req.i32();
			req.u16();
			for (int k = 0; k < codes; k++)
				g.codes.add(req.fixed(12));
			list.removeIf(x -> x.number.equals(g.number));
			if (proc != 'D')
				list.add(g);
		}
		list.sort((a, b) -> a.number.compareTo(b.number));
		return Reply.dso(req).u16(0).str("").bytes();
	}

	// ---------------------------------------------------------------- charts (410/1, 410/2, 410/3)

	/**
	 * DSO410001/2/3_SEND: E4 (warningFlags 4), "01" or the market, 0x0020, u16 5, the code, 0x0020,
	 * i32 start date, i32 end date, i32 read count, i32 chart type. Reply: E4, u16 n, n x (u16 len
	 * date, i32 open, high, low, close (x 100), f64 volume) newest first, u8 next, i32 status. Stock
	 * or index bars, days aggregated into weeks (service 2) or months (service 3).
	 */
	private byte[] chart(Request req) {
		req.seek(18).str();
		req.u16();
		int tail = req.data.length - 16;
		String code = new String(req.data, req.position(), Math.max(0, tail - req.position()), StandardCharsets.UTF_8)
				.replace("\0", "").trim();
		req.seek(tail);
		int startDate = req.i32(), endDate = req.i32(), count = Math.max(1, req.i32());
		LocalDate from = parseDate(Integer.toString(startDate)), until = parseDate(Integer.toString(endDate));
		List<Bar> days = new ArrayList<>();
		for (Bar b : dailyBars(code))
			if ((from == null || !b.date.isBefore(from)) && (until == null || !b.date.isAfter(until)))
				days.add(b);
		int service = req.serviceID();
		List<Bar> bars = service == 1 ? days : aggregate(days, service == 3, new ArrayList<>());
		int start = Math.max(0, bars.size() - count);
		Reply r = Reply.dso(req).u16(bars.size() - start);
		for (int i = bars.size() - 1; i >= start; i--) {
			Bar b = bars.get(i);
			r.str(b.date.format(Market.DAY)).i32((int) Math.round(b.open * 100)).i32((int) Math.round(b.high * 100))
					.i32((int) Math.round(b.low * 100)).i32((int) Math.round(b.close * 100)).f64(b.volume);
		}
		return r.u8(start > 0 ? 1 : 0).i32(bars.size() - start).bytes();
	}

	// ---------------------------------------------------------------- shared

	/** The daily bars of a stock or an index, oldest first, with today's session last once it has traded. */
	private List<Bar> dailyBars(String code) {
		code = code == null ? "" : code.trim().toUpperCase();
		List<Bar> out = new ArrayList<>(market.bars.getOrDefault(code, new ArrayList<>()));
		Bar today = new Bar();
		today.date = market.today;
		Stock s = market.stock(code);
		Index x = market.indices.get(code);
		if (s != null && s.volume > 0) {
			today.open = s.open;
			today.high = s.high;
			today.low = s.low;
			today.close = s.last;
			today.volume = s.volume;
		} else if (s == null && x != null && x.volume() > 0) {
			today.open = x.open;
			today.high = x.high;
			today.low = x.low;
			today.close = x.value();
			today.volume = x.volume();
		} else
			return out;
		if (out.isEmpty() || out.get(out.size() - 1).date.isBefore(today.date))
			out.add(today);
		return out;
	}

	/** Days into weeks (ISO) or months, each dated by its last session; sessions gets the day count of each. */
	private static List<Bar> aggregate(List<Bar> days, boolean months, List<Integer> sessions) {
		List<Bar> out = new ArrayList<>();
		long key = Long.MIN_VALUE;
		for (Bar d : days) {
			long k = months ? d.date.getYear() * 100L + d.date.getMonthValue()
					: d.date.get(IsoFields.WEEK_BASED_YEAR) * 100L + d.date.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
			if (k != key) {
				Bar b = new Bar();
				b.open = d.open;
				b.high = d.high;
				b.low = d.low;
				out.add(b);
				sessions.add(0);
				key = k;
			}
			Bar b = out.get(out.size() - 1);
			b.date = d.date;
			b.high = Math.max(b.high, d.high);
			b.low = Math.min(b.low, d.low);
			b.close = d.close;
			b.volume += d.volume;
			sessions.set(sessions.size() - 1, sessions.get(sessions.size() - 1) + 1);
		}
		return out;
	}

	private static LocalDate parseDate(String yyyyMMdd) {
		try {
			return LocalDate.parse(yyyyMMdd.trim(), Market.DAY);
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static int parseInt(String s) {
		try {
			return Math.max(0, Integer.parseInt(s.trim()));
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static int[] level(List<int[]> levels, int i) {
		return i < levels.size() ? levels.get(i) : new int[3];
	}

	private static int count(Stock s, boolean bid) {
		int n = 0;
		for (Market.Order o : bid ? s.bids : s.offers)
			if (o.remaining() > 0)
				n++;
		return n;
	}
}
