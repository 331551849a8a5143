// Stand-in for the broker's trading server, used by the tests and the start command
// (not the broker's code): the stock rankings and schedules (DSO310xxx, DSO320020, DSO330xxx, DSO340xxx).
// Every list is computed from the stocks, their daily bars and stubs/data/rankings.txt, filtered and
// sorted as the request asks, and sent a page (the read count) at a time: the status of a page is
// the offset of the next one, empty (or 0) on the last page, where next is 0.
package standin;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import standin.Market.Bar;
import standin.Market.Stock;

final class RankingHandlers {

	/** The S line of a stock: listing, shares and foreign trading. */
	static final class Listing {
		int listedDaysAgo;
		long shares, foreignHolding;
		float foreignRoom;
		int foreignBuy, foreignSell;
	}

	/** A W (with consideration), O (without) or D (dividend) line. */
	static final class Right {
		char kind;
		String[] f;
	}

	private final Market market;
	private final Map<String, Listing> listings = new HashMap<>();
	private final List<Right> rights = new ArrayList<>();
	private final List<String[]> adverts = new ArrayList<>();
	private final List<String[]> putThroughs = new ArrayList<>();

	private RankingHandlers(Market market) throws IOException {
		this.market = market;
		for (String[] f : Market.rows(TradingServer.dataDir().resolve("rankings.txt"))) {
			switch (f[0]) {
			case "S":
				Listing l = new Listing();
				l.listedDaysAgo = Integer.parseInt(f[2]);
				l.shares = Long.parseLong(f[3]);
				l.foreignRoom = Float.parseFloat(f[4]);
				l.foreignHolding = Long.parseLong(f[5]);
				l.foreignBuy = Integer.parseInt(f[6]);
				l.foreignSell = Integer.parseInt(f[7]);
				listings.put(f[1], l);
				break;
			case "A":
				adverts.add(f);
				break;
			case "P":
				putThroughs.add(f);
				break;
			default:
				Right r = new Right();
				r.kind = f[0].charAt(0);
				r.f = f;
				rights.add(r);
			}
		}
	}

	static void register(TradingServer server) {
		RankingHandlers h;
		try {
			h = new RankingHandlers(server.market);
		} catch (IOException e) {
			throw new IllegalStateException("standin: cannot read rankings.txt", e);
		}
		server.register(TradingServer.key(310, 10), h::topMovers);
		server.register(TradingServer.key(310, 20), h::mostActive);
		server.register(TradingServer.key(310, 30), h::ceilingFloor);
		server.register(TradingServer.key(310, 40), h::newHighLow);
		server.register(TradingServer.key(310, 50), h::suddenVolume);
		server.register(TradingServer.key(310, 60), h::turnoverRank);
		server.register(TradingServer.key(310, 70), h::priceVsRiseFall);
		server.register(TradingServer.key(320, 20), h::foreigners);
		server.register(TradingServer.key(330, 10), h::newlyListed);
		server.register(TradingServer.key(330, 20), h::rightsInformation);
		server.register(TradingServer.key(330, 30), h::increaseSchedule);
		server.register(TradingServer.key(340, 10), h::advertisements);
		server.register(TradingServer.key(340, 20), h::putThroughDeals);
	}

	/** Market code of the pickers: 0 HOSE, 1 HNX, 2 UPCOM, anything else all. */
	private static boolean inMarket(String market, int code) {
		return code < 0 || code > 2 || market.equals(new String[] { "HOSE", "HNX", "UPCOM" }[code]);
	}

	private static int parse(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private List<Stock> stocks(int marketCode) {
		List<Stock> out = new ArrayList<>();
		for (Stock s : market.stocks.values())
			if (inMarket(s.market(), marketCode))
				out.add(s);
		return out;
	}

	private List<Bar> bars(Stock s) {
		List<Bar> b = market.bars.get(s.code);
		return b == null ? new ArrayList<>() : b;
	}

	/** The last daily bars, at most n, oldest first. */
	private List<Bar> lastBars(Stock s, int n) {
		List<Bar> b = bars(s);
		return b.subList(Math.max(0, b.size() - n), b.size());
	}

	private static float rate(long change, long base) {
		return base == 0 ? 0 : change * 100f / base;
	}

	private static int millions(long vnd) {
		return (int) (vnd / 1000000);
	}

	/** A page of rows: u16 count, the rows, then the continuation as next and status. */
	private static <T> Reply page(Request req, List<T> rows, int offset, int count, boolean intStatus,
			BiConsumer<Reply, T> each) {
		int end = Math.min(rows.size(), offset + Math.max(1, count));
		List<T> page = offset < end ? rows.subList(offset, end) : new ArrayList<>();
		Reply r = Reply.dso(req).list(page, each);
		boolean more = end < rows.size();
		r.u8(more ? 1 : 0);
		return intStatus ? r.i32(more ? end : 0) : r.str(more ? String.valueOf(end) : "");
	}

	/** The first fields of a ranking row: seq, code, name, last, change, rate, volume. */
	private static void head(Reply r, int seq, Stock s, int last, int change, float rate, long volume) {
		r.i32(seq).str(s.code).str(s.name).tint(s.colour(last), last).tint(s.colour(last), change).f32(rate)
				.i32((int) volume);
	}

	/** A stock with the figures a ranking sorts it by. */
	private static final class Ranked {
		Stock s;
		int seq, last, change;
		float rate;
		long volume, money;
		double key;
		int extra;
		float extraRate;
		String date = "";
	}

	private static Ranked ranked(Stock s, int last, int change, long base, long volume) {
		Ranked r = new Ranked();
		r.s = s;
		r.last = last;
		r.change = change;
		r.rate = rate(change, base);
		r.volume = volume;
		r.money = volume * last;
		return r;
	}

	/** Sorts by key (descending unless ascending), then code, and numbers the rows from 1. */
	private static List<Ranked> rank(List<Ranked> rows, boolean ascending) {
		Comparator<Ranked> c = Comparator.comparingDouble(r -> r.key);
		rows.sort((ascending ? c : c.reversed()).thenComparing(r -> r.s.code));
		for (int i = 0; i < rows.size(); i++)
			rows.get(i).seq = i + 1;
		return rows;
	}

	/** The request strings after the first (market) one, then the read count and the status. */
	private static final class StrRequest {
		String market;
		String[] params;
		int readCount, offset;

		StrRequest(Request req, int strings) {
			market = req.seek(18).str();
			params = new String[strings];
			for (int i = 0; i < strings; i++)
				params[i] = req.str();
			readCount = req.i32();
			offset = req.more() ? parse(req.str()) : 0;
		}
	}

	/** DSO310010: market, up/down, from and to dates (yyyyMMdd): the change between the close before from and the price at to. */
	private byte[] topMovers(Request req) {
		StrRequest q = new StrRequest(req, 3);
		boolean up = parse(q.params[0]) == 0;
		LocalDate from = LocalDate.parse(q.params[1], Market.DAY), to = LocalDate.parse(q.params[2], Market.DAY);
		if (from.isAfter(to)) {
			LocalDate t = from;
			from = to;
			to = t;
		}
		List<Ranked> rows = new ArrayList<>();
		for (Stock s : stocks(parse(q.market))) {
			int base = 0, end = 0;
			long volume = 0;
			for (Bar b : bars(s)) {
				if (b.date.isBefore(from))
					base = (int) b.close;
				else if (!b.date.isAfter(to)) {
					end = (int) b.close;
					volume += b.volume;
					if (base == 0)
						base = (int) b.open;
				}
			}
			if (!to.isBefore(market.today) && s.last != 0) {
				end = s.last;
				volume += s.volume;
				if (base == 0)
					base = s.reference;
			}
			if (base == 0 || end == 0 || (up ? end <= base : end >= base))
				continue;
			Ranked r = ranked(s, end, end - base, base, volume);
			r.key = r.rate;
			rows.add(r);
		}
		return page(req, rank(rows, !up), q.offset, q.readCount, false,
				(r, x) -> head(r, x.seq, x.s, x.last, x.change, x.rate, x.volume)).bytes();
	}

	/** Today's figures (dayType 0) or those of the last session (1). */
	private Ranked day(Stock s, boolean prior) {
		if (!prior)
			return ranked(s, s.last, s.change(), s.reference, s.volume);
		List<Bar> b = lastBars(s, 2);
		if (b.isEmpty())
			return ranked(s, 0, 0, 0, 0);
		Bar last = b.get(b.size() - 1);
		int base = b.size() > 1 ? (int) b.get(0).close : (int) last.open;
		return ranked(s, (int) last.close, (int) last.close - base, base, last.volume);
	}

	private float turnover(Ranked r) {
		Listing l = listings.get(r.s.code);
		return l == null || l.shares == 0 ? 0 : r.volume * 100f / l.shares;
	}

	/** DSO310020: market, day (today / prior day), sort (volume / amount / turnover ratio). */
	private byte[] mostActive(Request req) {
		StrRequest q = new StrRequest(req, 2);
		int sort = parse(q.params[1]);
		List<Ranked> rows = new ArrayList<>();
		for (Stock s : stocks(parse(q.market))) {
			Ranked r = day(s, parse(q.params[0]) == 1);
			if (r.volume == 0)
				continue;
			r.key = sort == 1 ? r.money : sort == 2 ? turnover(r) : r.volume;
			rows.add(r);
		}
		return page(req, rank(rows, false), q.offset, q.readCount, false,
				(r, x) -> {
					head(r, x.seq, x.s, x.last, x.change, x.rate, x.volume);
					r.i32(millions(x.money)).f32(turnover(x));
				}).bytes();
	}

	/** DSO310060: market, day, (sort): ranked by turnover ratio, the volume against the listed shares. */
	private byte[] turnoverRank(Request req) {
		StrRequest q = new StrRequest(req, 2);
		List<Ranked> rows = new ArrayList<>();
		for (Stock s : stocks(parse(q.market))) {
			Ranked r = day(s, parse(q.params[0]) == 1);
			if (r.volume == 0 || listings.get(s.code) == null)
				continue;
			r.extraRate = turnover(r);
			r.key = r.extraRate;
			rows.add(r);
		}
		return page(req, rank(rows, false), q.offset, q.readCount, false,
				(r, x) -> {
					List<int[]> offers = x.s.levels(false), bids = x.s.levels(true);
					head(r, x.seq, x.s, x.last, x.change, x.rate, x.volume);
					r.i32(millions(x.money)).i32(offers.isEmpty() ? 0 : offers.get(0)[0])
							.i32(bids.isEmpty() ? 0 : bids.get(0)[0]).i32((int) x.volume).f32(x.extraRate);
				}).bytes();
	}

	/** The ceiling (or floor) of a session whose reference is the close before it. */
	private static int limit(Stock s, int reference, boolean ceiling) {
		int tick = Market.tick(s.separator, reference);
		double band = s.separator.startsWith("0") ? 0.07 : s.separator.startsWith("1") ? 0.10 : 0.15;
		return ceiling ? (int) Math.floor(reference * (1 + band) / tick) * tick
				: (int) Math.ceil(reference * (1 - band) / tick) * tick;
	}

	/**
	 * DSO310030: market, type (0 ceiling, 1 floor, 2 continuing ceiling, 3 continuing floor): the
	 * stocks at the limit today, with the number of sessions in a row that closed there; the
	 * continuing types keep those with two sessions or more.
	 */
	private byte[] ceilingFloor(Request req) {
		StrRequest q = new StrRequest(req, 1);
		int type = parse(q.params[0]);
		boolean ceiling = type % 2 == 0;
		List<Ranked> rows = new ArrayList<>();
		for (Stock s : stocks(parse(q.market))) {
			if (s.last == 0 || s.last != (ceiling ? s.ceiling : s.floor))
				continue;
			int days = 1;
			List<Bar> b = bars(s);
			for (int i = b.size() - 1; i > 0; i--, days++)
				if ((int) b.get(i).close != limit(s, (int) b.get(i - 1).close, ceiling))
					break;
			if (type >= 2 && days < 2)
				continue;
			Ranked r = ranked(s, s.last, s.change(), s.reference, s.volume);
			r.extra = days;
			r.key = days * 1e12 + r.volume;
			rows.add(r);
		}
		return page(req, rank(rows, false), q.offset, q.readCount, false,
				(r, x) -> {
					head(r, x.seq, x.s, x.last, x.change, x.rate, x.volume);
					r.i32(x.extra);
				}).bytes();
	}

	/** DSO310040: market, high/low, period (5, 20, 250 sessions): today's high (low) at or beyond those of the period. */
	private byte[] newHighLow(Request req) {
		StrRequest q = new StrRequest(req, 2);
		boolean high = parse(q.params[0]) == 0;
		int n = new int[] { 5, 20, 250 }[Math.min(2, Math.max(0, parse(q.params[1])))];
		List<Ranked> rows = new ArrayList<>();
		for (Stock s : stocks(parse(q.market))) {
			int today = high ? s.high : s.low;
			if (s.last == 0 || today == 0 || bars(s).isEmpty())
				continue;
			boolean beyond = true;
			for (Bar b : lastBars(s, n))
				beyond &= high ? today >= b.high : today <= b.low;
			if (!beyond)
				continue;
			Ranked r = ranked(s, s.last, s.change(), s.reference, s.volume);
			r.extra = today;
			r.date = market.today.format(Market.DAY);
			r.key = r.rate;
			rows.add(r);
		}
		return page(req, rank(rows, !high), q.offset, q.readCount, false,
				(r, x) -> {
					head(r, x.seq, x.s, x.last, x.change, x.rate, x.volume);
					r.tint(x.s.colour(x.extra), x.extra).str(x.date);
				}).bytes();
	}

	/**
	 * DSO310050: market, rapid advance / decline, period (prior day, 5, 10, 20, 60, 120, 250
	 * sessions): today's volume against the average of the period.
	 */
	private byte[] suddenVolume(Request req) {
		StrRequest q = new StrRequest(req, 2);
		boolean advance = parse(q.params[0]) == 0;
		int n = new int[] { 1, 5, 10, 20, 60, 120, 250 }[Math.min(6, Math.max(0, parse(q.params[1])))];
		List<Ranked> rows = new ArrayList<>();
		for (Stock s : stocks(parse(q.market))) {
			List<Bar> b = lastBars(s, n);
			long sum = 0;
			for (Bar x : b)
				sum += x.volume;
			if (b.isEmpty() || sum == 0)
				continue;
			long average = sum / b.size();
			Ranked r = ranked(s, s.last, s.change(), s.reference, s.volume);
			r.extra = (int) average;
			r.extraRate = s.volume * 100f / average;
			if (advance ? r.extraRate <= 100 : r.extraRate >= 100)
				continue;
			r.key = r.extraRate;
			rows.add(r);
		}
		return page(req, rank(rows, !advance), q.offset, q.readCount, false,
				(r, x) -> {
					head(r, x.seq, x.s, x.last, x.change, x.rate, x.volume);
					r.i32(x.extra).f32(x.extraRate);
				}).bytes();
	}

	/** DSO310070 (all 4-byte ints): market, up/down, read count, status: today's change with the open against the reference. */
	private byte[] priceVsRiseFall(Request req) {
		int marketCode = req.seek(20).i32();
		boolean up = req.i32() == 0;
		int count = req.i32();
		int offset = req.more() ? req.i32() : 0;
		List<Ranked> rows = new ArrayList<>();
		for (Stock s : stocks(marketCode)) {
			if (s.last == 0 || (up ? s.change() <= 0 : s.change() >= 0))
				continue;
			Ranked r = ranked(s, s.last, s.change(), s.reference, s.volume);
			List<Bar> b = lastBars(s, 1);
			r.extra = b.isEmpty() ? 0 : (int) b.get(0).volume;
			r.key = r.rate;
			rows.add(r);
		}
		return page(req, rank(rows, !up), offset, count, true,
				(r, x) -> {
					int open = x.s.open;
					head(r, x.seq, x.s, x.last, x.change, x.rate, x.volume);
					r.i32(open).i32(open - x.s.reference).f32(rate(open - x.s.reference, x.s.reference))
							.i32(x.s.reference).i32(x.extra);
				}).bytes();
	}

	/** DSO320020 (4-byte ints): market, buy/sell, read count, status: the stocks foreigners bought (sold) today, most first. */
	private byte[] foreigners(Request req) {
		int marketCode = req.seek(20).i32();
		boolean buy = req.i32() == 0;
		int count = req.i32();
		int offset = req.more() ? req.i32() : 0;
		List<Ranked> rows = new ArrayList<>();
		for (Stock s : stocks(marketCode)) {
			Listing l = listings.get(s.code);
			if (l == null || (buy ? l.foreignBuy : l.foreignSell) == 0)
				continue;
			Ranked r = ranked(s, s.last, s.change(), s.reference, s.volume);
			r.key = buy ? l.foreignBuy : l.foreignSell;
			rows.add(r);
		}
		return page(req, rank(rows, false), offset, count, true,
				(r, x) -> {
					Listing l = listings.get(x.s.code);
					long room = l.shares * (long) l.foreignRoom / 100;
					long buyable = Math.max(0, room - l.foreignHolding - l.foreignBuy + l.foreignSell);
					r.str(x.s.code).str(x.s.name).tint(x.s.colour(x.last), x.last).tint(x.s.colour(x.last), x.change)
							.f32(x.rate).i32((int) x.volume).i32(l.foreignBuy - l.foreignSell)
							.f32(rate(buyable, l.shares)).i32((int) buyable).i32((int) Math.min(room, Integer.MAX_VALUE))
							.i32(l.foreignBuy).i32(l.foreignSell);
				}).bytes();
	}

	/** DSO330010: market (int), read count, status: the stocks listed in the last 365 days, newest first. */
	private byte[] newlyListed(Request req) {
		int marketCode = req.seek(20).i32();
		int count = req.i32();
		int offset = req.more() ? parse(req.str()) : 0;
		List<Ranked> rows = new ArrayList<>();
		for (Stock s : stocks(marketCode)) {
			Listing l = listings.get(s.code);
			if (l == null || l.listedDaysAgo > 365)
				continue;
			Ranked r = ranked(s, s.last, s.change(), s.reference, s.volume);
			r.key = -l.listedDaysAgo;
			r.date = market.today.minusDays(l.listedDaysAgo).format(Market.DAY);
			rows.add(r);
		}
		return page(req, rank(rows, false), offset, count, false,
				(r, x) -> r.str(x.date).str(x.s.code).str(x.s.name)
						.str(x.s.separator.endsWith("3") ? "Chứng chỉ quỹ" : "Cổ phiếu").str(x.s.market())
						.tint(x.s.colour(x.last), x.last).tint(x.s.colour(x.last), x.change).f32(x.rate)
						.i32((int) x.volume)).bytes();
	}

	/** The stock's latest right of a kind (by base date), or null. */
	private String[] latest(String code, char kind) {
		String[] best = null;
		for (Right r : rights)
			if (r.kind == kind && r.f[1].equals(code) && (best == null || r.f[2].compareTo(best[2]) > 0))
				best = r.f;
		return best;
	}

	/** DSO330020: the stock's latest issue with and without consideration and dividend; an empty block where it has none. */
	private byte[] rightsInformation(Request req) {
		String code = req.seek(18).str().trim().toUpperCase();
		Reply r = Reply.dso(req);
		String[] w = latest(code, 'W'), o = latest(code, 'O'), d = latest(code, 'D');
		if (w == null)
			r.str("").str("").str("").i32(0).str("").str("").str("");
		else
			r.str(w[2]).str(w[3]).str(w[4]).i32(parse(w[5])).str(w[6]).str(w[7]).str(w[8]);
		if (o == null)
			r.str("").str("").str("").i32(0).str("").str("");
		else
			r.str(o[2]).str(o[3]).str(o[4]).i32(parse(o[5])).str(o[6]).str(o[7]);
		if (d == null)
			r.str("").str("").str("").str("").i32(0).str("").str("").str("");
		else
			r.str(d[2]).str(d[3]).str(d[4]).str(d[5]).i32(parse(d[6])).str(d[7]).str(d[8]).str(d[9]);
		return r.bytes();
	}

	/**
	 * DSO330030: stock code, market, kind (0 with, 1 without consideration, 2 both), sort (0 base
	 * date, 1 symbol, 2 allocation rate, highest first), read count: the share issues of the stock.
	 */
	private byte[] increaseSchedule(Request req) {
		String code = req.seek(18).str().trim().toUpperCase();
		int marketCode = req.i32(), kind = req.i32(), sort = req.i32(), count = req.i32();
		List<Right> rows = new ArrayList<>();
		for (Right r : rights) {
			Stock s = market.stock(r.f[1]);
			if (r.kind == 'D' || s == null || !s.code.equals(code) || !inMarket(s.market(), marketCode)
					|| (kind == 0 && r.kind != 'W') || (kind == 1 && r.kind != 'O'))
				continue;
			rows.add(r);
		}
		Comparator<Right> c = sort == 1 ? Comparator.comparing(r -> r.f[1])
				: sort == 2 ? Comparator.comparingDouble((Right r) -> -Float.parseFloat(r.f[4]))
						: Comparator.comparing(r -> r.f[2]);
		rows.sort(c.thenComparing(r -> r.f[2]));
		int end = Math.min(rows.size(), Math.max(1, count));
		return Reply.dso(req).list(rows.subList(0, end), (r, x) -> {
			Stock s = market.stock(x.f[1]);
			boolean with = x.kind == 'W';
			String[] apply = (with ? x.f[6] : "").split("-", -1);
			r.str(s.code).str(s.name).tint(s.colour(s.last), s.last).tint(s.colour(s.last), s.change()).f32(s.rate())
					.str(with ? "Phát hành có thu tiền" : "Phát hành không thu tiền").i32(with ? parse(x.f[5]) : 0)
					.str(x.f[2]).f32(Float.parseFloat(x.f[4])).str(apply[0]).str(apply.length > 1 ? apply[1] : "")
					.str(with ? x.f[8] : x.f[7]);
		}).u8(end < rows.size() ? 1 : 0).bytes();
	}

	/** The A or P lines (time, code, ...) of a market, newest first. */
	private List<String[]> byTime(List<String[]> lines, int marketCode) {
		List<String[]> rows = new ArrayList<>();
		for (String[] f : lines) {
			Stock s = market.stock(f[2]);
			if (s != null && inMarket(s.market(), marketCode))
				rows.add(f);
		}
		rows.sort(Comparator.comparing((String[] f) -> f[1]).reversed());
		return rows;
	}

	/** DSO340010: market (int), read count, status: the order advertisements of the market. */
	private byte[] advertisements(Request req) {
		int marketCode = req.seek(20).i32();
		int count = req.i32();
		int offset = req.more() ? parse(req.str()) : 0;
		return page(req, byTime(adverts, marketCode),
				offset, count, false, (r, f) -> r.str(f[1]).str(f[2]).str(market.stock(f[2]).name).i32(parse(f[3]))
						.i32(parse(f[4])).i32(parse(f[5])).i32(parse(f[6])).str(f[7]).str(f[8]).str(f[9]).str(f[10])).bytes();
	}

	/** DSO340020: market (int), read count, status: the put-through deals of the market. */
	private byte[] putThroughDeals(Request req) {
		int marketCode = req.seek(20).i32();
		int count = req.i32();
		int offset = req.more() ? parse(req.str()) : 0;
		return page(req, byTime(putThroughs, marketCode), offset, count, false,
				(r, f) -> r.str(f[1]).str(f[2]).str(market.stock(f[2]).name).i32(parse(f[3])).i32(parse(f[4]))
						.i32(parse(f[5])).str(f[6]).str(f[7])).bytes();
	}
}
