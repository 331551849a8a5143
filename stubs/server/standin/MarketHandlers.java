// Stand-in for the broker's trading server, used by the tests and the start command
// (not the broker's code): market information: indices, index history, price board (DSO380010, DSO38002x, DSO401005).
package standin;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.Market.Bar;
import standin.Market.Index;
import standin.Market.Stock;

final class MarketHandlers {

	/** Rows of one DSO401005 page. */
	static final int BOARD_PAGE = 10;
	static final DateTimeFormatter SLASHED = DateTimeFormatter.ofPattern("yyyy/MM/dd");

	private final Market market;
	/** Daily bars of the indices, oldest first: the data's own, else built from the members' bars. */
	private final Map<String, List<Bar>> indexBars = new HashMap<>();

	private MarketHandlers(TradingServer server) {
		this.market = server.market;
	}

	static void register(TradingServer server) {
		MarketHandlers h = new MarketHandlers(server);
		server.register(TradingServer.key(380, 10), h::snapshot);
		for (int service = 20; service <= 22; service++)
			server.register(TradingServer.key(380, service), h::history);
		server.register(TradingServer.key(401, 5), h::board);
	}

	/**
	 * DSO380010: the index code as the first string. Reply: E4, f32 last, change, rate, i32 volume,
	 * volume of the last trade, money (millions), f32 open, high, low, i32 counts at ceiling, up,
	 * steady, down, floor, 9 f32 and 6 i32 of the sessions (not split here), 2 filler, date 10,
	 * 2 filler, time 8. An unknown code gets zeros.
	 */
	private byte[] snapshot(Request req) {
		Index x = market.indices.get(req.seek(18).str().trim());
		Reply r = Reply.dso(req);
		if (x == null) {
			r.bytes(new byte[116]);
		} else {
			double v = x.value();
			int nowVol = 0;
			if (!market.trades.isEmpty() && x.members.contains(market.trades.get(market.trades.size() - 1).stock))
				nowVol = market.trades.get(market.trades.size() - 1).quantity;
			r.f32((float) v).f32((float) (v - x.previousClose)).f32((float) ((v - x.previousClose) * 100 / x.previousClose))
					.i32((int) x.volume()).i32(nowVol).i32((int) (x.money() / 1000000)).f32((float) x.open)
					.f32((float) x.high).f32((float) x.low);
			for (int n : x.counts())
				r.i32(n);
			r.bytes(new byte[9 * 4 + 6 * 4]);
		}
		return r.u16(0).fixed(market.today.format(SLASHED), 10).u16(0).fixed(LocalTime.now().format(Exchange.TIME), 8)
				.bytes();
	}

	/**
	 * DSO38002x (20 daily, 21 weekly, 22 monthly): index code (first string), str base date
	 * yyyyMMdd, i32 read count, [str status: the yyyyMMdd of the last row sent]. Today's session is
	 * the newest day. Reply: E4, f32 highest close of the last 250 days, 2 filler, its date 10, f32
	 * lowest, 2 filler, its date 10, 4 filler, then up to read count rows newest first (date 10,
	 * [i32 days: weekly and monthly], f32 close, change, rate, i32 volume, money in millions, f32
	 * open, high, low), 2 filler between rows, u8 next, i32 status. The app reads exactly 10 rows
	 * from replies of 500 bytes or more.
	 */
	private byte[] history(Request req) {
		int service = req.serviceID();
		String code = req.seek(18).str().trim();
		String base = req.str().trim();
		int count = req.i32();
		int after = req.more() ? parse(req.str().trim()) : Integer.MAX_VALUE;
		int limit = Math.min(parse(base), after - 1);
		List<Bar> days = withToday(code, indexBars(code));
		List<Bar> rows = service == 20 ? days : periods(days, service == 21);
		Reply r = Reply.dso(req);
		Bar high = null, low = null;
		for (int i = Math.max(0, days.size() - 250); i < days.size(); i++) {
			Bar b = days.get(i);
			if (high == null || b.close > high.close)
				high = b;
			if (low == null || b.close < low.close)
				low = b;
		}
		r.f32(high == null ? 0 : (float) high.close).u16(0).fixed(high == null ? "" : high.date.format(SLASHED), 10);
		r.f32(low == null ? 0 : (float) low.close).u16(0).fixed(low == null ? "" : low.date.format(SLASHED), 10);
		r.i32(0);
		int sent = 0, lastDate = 0;
		boolean more = false;
		for (int i = rows.size() - 1; i >= 0; i--) {
			Bar b = rows.get(i);
			int date = Integer.parseInt(b.date.format(Market.DAY));
			if (date > limit)
				continue;
			if (sent == count) {
				more = true;
				break;
			}
			if (sent > 0)
				r.u16(0);
			double prev = i > 0 ? rows.get(i - 1).close : b.close;
			r.fixed(b.date.format(SLASHED), 10);
			if (service != 20)
				r.i32(daysIn(days, b, service == 21));
			r.f32((float) b.close).f32((float) (b.close - prev)).f32((float) (prev == 0 ? 0 : (b.close - prev) * 100 / prev))
					.i32((int) b.volume).i32((int) (money(code, b, service) / 1000000)).f32((float) b.open)
					.f32((float) b.high).f32((float) b.low);
			sent++;
			lastDate = date;
		}
		r.u8(more ? 1 : 0).i32(more ? lastDate : 0);
		while (r.length() < 500 && sent == count)
			r.u8(0);
		return r.bytes();
	}

	/**
	 * DSO401005: E2 serial/function, i32 market type (1 HOSE, 2 HNX, 4 UPCOM), str language, str
	 * index code, [str status: the code after which the page goes on]. The rows are the stocks of the
	 * market that belong to the index (all of them when the code is no index), BOARD_PAGE a page.
	 * Reply: E4, u16 n, n rows, i32 next, [if 1: str status].
	 */
	private byte[] board(Request req) {
		int type = req.seek(18).i32();
		req.str();
		Index x = market.indices.get(req.str().trim());
		String after = req.more() ? req.str().trim() : "";
		String name = type == 2 ? "HNX" : type == 4 ? "UPCOM" : "HOSE";
		List<Stock> all = new ArrayList<>();
		for (Stock s : market.stocks.values())
			if (s.market().equals(name) && (x == null || x.members.contains(s)))
				all.add(s);
		int from = 0;
		for (int i = 0; i < all.size() && !after.isEmpty(); i++)
			if (all.get(i).code.equals(after))
				from = i + 1;
		List<Stock> page = all.subList(Math.min(from, all.size()), Math.min(from + BOARD_PAGE, all.size()));
		Reply r = Reply.dso(req).list(page, MarketHandlers::boardRow);
		boolean more = from + page.size() < all.size();
		r.i32(more ? 1 : 0);
		if (more)
			r.str(page.get(page.size() - 1).code);
		return r.bytes();
	}

	private static void boardRow(Reply r, Stock s) {
		List<int[]> bids = s.levels(true), offers = s.levels(false);
		int avg = s.volume == 0 ? 0 : (int) (s.money / s.volume);
		r.str(s.code).tint(s.colour(s.last), s.last).tint(s.colour(s.last), s.change()).f32(s.rate()).i32((int) s.volume)
				.i32(s.lastVolume).i32(s.reference).tint(s.colour(avg), avg).tint(Market.CEILING, s.ceiling)
				.tint(Market.FLOOR, s.floor).tint(s.colour(s.open), s.open).tint(s.colour(s.high), s.high)
				.tint(s.colour(s.low), s.low);
		for (int i = 0; i < 3; i++) {
			int[] b = i < bids.size() ? bids.get(i) : new int[3], o = i < offers.size() ? offers.get(i) : new int[3];
			r.tint(s.colour(b[0]), b[0]).i32(b[1]).tint(s.colour(o[0]), o[0]).i32(o[1]);
		}
		int offerOrders = 0, bidOrders = 0;
		for (int[] l : offers)
			offerOrders += l[2];
		for (int[] l : bids)
			bidOrders += l[2];
		r.tint(Market.NONE, 0).str("O").i32(0).i32(0).i32((int) s.total(false)).i32((int) s.total(true)).i32(offerOrders)
				.i32(bidOrders).str(s.name).f64(0).f64(0);
	}

	/** The index's daily bars: its own section of bars.txt, else the price-weighted sum of its members' bars. */
	private List<Bar> indexBars(String code) {
		List<Bar> own = market.bars.get(code);
		if (own != null)
			return own;
		return indexBars.computeIfAbsent(code, c -> {
			List<Bar> out = new ArrayList<>();
			Index x = market.indices.get(c);
			List<List<Bar>> member = new ArrayList<>();
			double ref = 0;
			if (x != null)
				for (Stock s : x.members)
					if (market.bars.get(s.code) != null) {
						member.add(market.bars.get(s.code));
						ref += s.reference;
					}
			if (member.isEmpty() || ref == 0)
				return out;
			int n = Integer.MAX_VALUE;
			for (List<Bar> l : member)
				n = Math.min(n, l.size());
			double k = x.previousClose / ref;
			for (int i = 0; i < n; i++) {
				Bar b = new Bar();
				for (List<Bar> l : member) {
					Bar m = l.get(l.size() - n + i);
					b.date = m.date;
					b.open += m.open * k;
					b.high += m.high * k;
					b.low += m.low * k;
					b.close += m.close * k;
					b.volume += m.volume;
				}
				b.open = round(b.open);
				b.high = round(b.high);
				b.low = round(b.low);
				b.close = round(b.close);
				out.add(b);
			}
			return out;
		});
	}

	/** The bars with today's session of the index last, once its members have traded today. */
	private List<Bar> withToday(String code, List<Bar> bars) {
		Index x = market.indices.get(code);
		if (x == null || x.volume() == 0 || !bars.isEmpty() && !bars.get(bars.size() - 1).date.isBefore(market.today))
			return bars;
		Bar today = new Bar();
		today.date = market.today;
		today.open = x.open;
		today.high = x.high;
		today.low = x.low;
		today.close = x.value();
		today.volume = x.volume();
		List<Bar> out = new ArrayList<>(bars);
		out.add(today);
		return out;
	}

	/** Weeks or months of daily bars, oldest first; each dated by its last day. */
	private static List<Bar> periods(List<Bar> days, boolean weekly) {
		List<Bar> out = new ArrayList<>();
		Bar cur = null;
		long key = -1;
		for (Bar d : days) {
			long k = period(d.date, weekly);
			if (cur == null || k != key) {
				cur = new Bar();
				cur.open = d.open;
				cur.high = d.high;
				cur.low = d.low;
				out.add(cur);
				key = k;
			}
			cur.date = d.date;
			cur.high = Math.max(cur.high, d.high);
			cur.low = Math.min(cur.low, d.low);
			cur.close = d.close;
			cur.volume += d.volume;
		}
		return out;
	}

	private static long period(LocalDate d, boolean weekly) {
		return weekly ? d.get(IsoFields.WEEK_BASED_YEAR) * 100L + d.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)
				: d.getYear() * 100L + d.getMonthValue();
	}

	/** The trading days of the week or month that ends with the bar. */
	private static int daysIn(List<Bar> days, Bar p, boolean weekly) {
		int n = 0;
		for (Bar d : days)
			if (period(d.date, weekly) == period(p.date, weekly))
				n++;
		return n;
	}

	/** The traded value (VND) of the index's members over the day, week or month of the bar, today's included. */
	private long money(String code, Bar p, int service) {
		Index x = market.indices.get(code);
		long sum = 0;
		if (x == null)
			return 0;
		for (Stock s : x.members) {
			List<Bar> l = market.bars.get(s.code);
			if (l == null)
				continue;
			for (Bar b : l)
				if (service == 20 ? b.date.equals(p.date) : period(b.date, service == 21) == period(p.date, service == 21))
					sum += (long) (b.volume * b.close);
		}
		if (service == 20 ? market.today.equals(p.date) : period(market.today, service == 21) == period(p.date, service == 21))
			sum += x.money();
		return sum;
	}

	private static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}

	private static int parse(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return Integer.MAX_VALUE;
		}
	}
}
