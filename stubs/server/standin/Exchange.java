// Stand-in for the broker's trading server, used by the tests and the start command
// (not the broker's code): order entry (DSO501001), the books, matching, and the auto pushes
// (AUTO11 trade/quote, AUTO12 depth, AUTO19 index) to the subscribed auto connections.
package standin;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.Market.Account;
import standin.Market.Holding;
import standin.Market.Index;
import standin.Market.Order;
import standin.Market.Stock;
import standin.Market.Trade;

public final class Exchange {

	public static final int AUTO11 = 0x11, AUTO12 = 0x12, AUTO19 = 0x19;
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");

	private final TradingServer server;
	private final Market market;
	/** Per code, the depth volumes of the last AUTO12 (bid 1-3, offer 1-3, total bid, total offer). */
	private final Map<String, long[]> lastDepth = new HashMap<>();

	Exchange(TradingServer server) {
		this.server = server;
		this.market = server.market;
	}

	void register() {
		server.register(TradingServer.key(501, 1), this::order);
	}

	/**
	 * DSO501001_SEND: E4, u16 tabflag (0 buy, 1 sell, 2 amend), str account, subno, passwd, sCode,
	 * orderTP, i32 orderVol, i32 orderPrice, str stktp, oNum, i32 corcan (0 new, 1 correct,
	 * 2 cancel), str branch, bankcd, bankacntno, phnordtp [, i32 topVol, i32 stopPrice].
	 * Reply: E4, u16 0, str msg (empty when the order was taken).
	 */
	private byte[] order(Request req) {
		int tabflag = req.seek(20).u16();
		String account = req.str() + req.str();
		String password = req.str();
		String code = req.str();
		String type = req.str();
		int volume = req.i32();
		int price = req.i32();
		req.str();
		String number = req.str().trim();
		int corcan = req.i32();
		String msg;
		if (tabflag == 2 && corcan == 2)
			msg = cancel(account, password, parse(number));
		else if (tabflag == 2)
			msg = correct(account, password, parse(number), price, volume);
		else
			msg = placeOrder(account, password, code, tabflag == 0 ? 'B' : 'S', type, price, volume);
		if (msg.isEmpty()) // the screens show the reply's message; an empty one would show nothing
			msg = tabflag == 2 ? "Yêu cầu " + (corcan == 2 ? "hủy" : "sửa") + " lệnh số " + number + " đã được chấp nhận."
					: "Lệnh số " + market.orders.get(market.orders.size() - 1).number + " đã được chấp nhận.";
		return Reply.dso(req).u16(0).str(msg).bytes();
	}

	private static int parse(String n) {
		try {
			return Integer.parseInt(n);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** A limit order ("01") of an account; returns "" when taken, else the refusal text. */
	public String placeOrder(String account, String password, String code, char side, int price, int quantity) {
		return placeOrder(account, password, code, side, "01", price, quantity);
	}

	/**
	 * An order of an account: checks the password, the price band and tick (limit orders), the
	 * cash (buy) or the sellable holding (sell); enters the book and matches. Types other than "01"
	 * (MP, ATO, ATC, MOK, MAK, MTL) take the ceiling (buy) or floor (sell) and drop what does not
	 * match at once. Returns "" when taken, else the refusal text.
	 */
	public String placeOrder(String account, String password, String code, char side, String type, int price,
			int quantity) {
		synchronized (server) {
			Account a = market.accounts.get(account.toUpperCase());
			if (a == null)
				return "Tài khoản không tồn tại.";
			if (!a.password.equals(password))
				return "Mật khẩu đặt lệnh không đúng.";
			Stock s = market.stock(code);
			if (s == null)
				return "Mã chứng khoán không tồn tại.";
			boolean limit = "01".equals(type);
			if (!limit)
				price = side == 'B' ? s.ceiling : s.floor;
			String refused = check(a, s, side, price, quantity);
			if (refused != null)
				return refused;
			Order o = new Order();
			o.account = a;
			o.stock = s;
			o.side = side;
			o.type = type;
			o.price = price;
			o.quantity = quantity;
			enter(o, !limit);
			return "";
		}
	}

	/** An order of another market participant (no account, no checks), e.g. to trade against a user's order. */
	public Order participantOrder(String code, char side, int price, int quantity) {
		synchronized (server) {
			if (market.stock(code) == null)
				throw new IllegalArgumentException("standin: no stock " + code);
			Order o = new Order();
			o.stock = market.stock(code);
			o.side = side;
			o.price = price;
			o.quantity = quantity;
			enter(o, false);
			return o;
		}
	}

	/** Cancels what is left of an account's order; returns "" when done, else the refusal text. */
	public String cancel(String account, String password, int number) {
		synchronized (server) {
			Order o = own(account, password, number);
			if (o == null)
				return "Lệnh không tồn tại, đã khớp hết hoặc mật khẩu không đúng.";
			release(o);
			o.cancelled = true;
			(o.side == 'B' ? o.stock.bids : o.stock.offers).remove(o);
			pushDepth(o.stock);
			return "";
		}
	}

	/** Changes the price and quantity of an account's pending order (it loses its time priority). */
	public String correct(String account, String password, int number, int price, int quantity) {
		synchronized (server) {
			Order o = own(account, password, number);
			if (o == null)
				return "Lệnh không tồn tại, đã khớp hết hoặc mật khẩu không đúng.";
			if (quantity <= o.matched)
				return "Khối lượng sửa phải lớn hơn khối lượng đã khớp.";
			release(o);
			String refused = check(o.account, o.stock, o.side, price, quantity - o.matched);
			if (refused != null) {
				block(o);
				return refused;
			}
			(o.side == 'B' ? o.stock.bids : o.stock.offers).remove(o);
			o.price = price;
			o.quantity = quantity;
			block(o);
			match(o, false);
			return "";
		}
	}

	/** The account's pending order of that number, if the password is right. */
	private Order own(String account, String password, int number) {
		Account a = market.accounts.get(account.toUpperCase());
		if (a == null || !a.password.equals(password))
			return null;
		for (Order o : market.orders)
			if (o.number == number && o.account == a && o.remaining() > 0)
				return o;
		return null;
	}

	private String check(Account a, Stock s, char side, int price, int quantity) {
		if (quantity <= 0)
			return "Khối lượng không hợp lệ.";
		if (price < s.floor || price > s.ceiling)
			return "Giá đặt phải nằm trong khoảng giá sàn " + s.floor + " - giá trần " + s.ceiling + ".";
		if (price % Market.tick(s.separator, price) != 0)
			return "Giá đặt không đúng bước giá.";
		if (side == 'B' && (long) price * quantity > a.availableCash())
			return "Không đủ tiền để mua.";
		if (side == 'S' && quantity > a.holding(s.code).sellable())
			return "Không đủ chứng khoán để bán.";
		return null;
	}

	/** Holds the cash of a buy or the shares of a sell for what is left of the order. */
	private void block(Order o) {
		if (o.account == null)
			return;
		if (o.side == 'B')
			o.account.blockedCash += (long) o.price * o.remaining();
		else
			o.account.holding(o.stock.code).blocked += o.remaining();
	}

	private void release(Order o) {
		if (o.account == null)
			return;
		if (o.side == 'B')
			o.account.blockedCash -= (long) o.price * o.remaining();
		else
			o.account.holding(o.stock.code).blocked -= o.remaining();
	}

	private void enter(Order o, boolean dropRest) {
		o.number = market.orders.size() + 1;
		o.date = market.today.format(Market.DAY);
		o.time = LocalTime.now().format(TIME);
		market.orders.add(o);
		block(o);
		match(o, dropRest);
	}

	/** Into the book: best price first, then time. */
	private void insert(Order o) {
		List<Order> side = o.side == 'B' ? o.stock.bids : o.stock.offers;
		int i = 0;
		while (i < side.size() && (o.side == 'B' ? side.get(i).price >= o.price : side.get(i).price <= o.price))
			i++;
		side.add(i, o);
	}

	/**
	 * Trades the order against the best opposite orders while the prices cross; what is left enters
	 * the book (or is dropped); then pushes the depth and the indices.
	 */
	private void match(Order o, boolean dropRest) {
		Stock s = o.stock;
		List<Order> opposite = o.side == 'B' ? s.offers : s.bids;
		boolean traded = false;
		while (o.remaining() > 0 && !opposite.isEmpty()) {
			Order best = opposite.get(0);
			if (o.side == 'B' ? best.price > o.price : best.price < o.price)
				break;
			int q = Math.min(o.remaining(), best.remaining());
			trade(o.side == 'B' ? o : best, o.side == 'B' ? best : o, best.price, q);
			if (best.remaining() == 0)
				opposite.remove(0);
			traded = true;
		}
		if (o.remaining() > 0 && !dropRest)
			insert(o);
		else if (o.remaining() > 0) {
			release(o);
			o.cancelled = true;
		}
		pushDepth(s);
		if (traded)
			for (Index x : market.indicesOf(s))
				server.push(AUTO19, x.code, auto19(x));
	}

	/** One trade: moves the cash and the shares of the accounts, the stock's day figures, and pushes AUTO11. */
	private void trade(Order buy, Order sell, int price, int q) {
		Stock s = buy.stock;
		long value = (long) price * q;
		if (buy.account != null) {
			buy.account.blockedCash -= (long) buy.price * q;
			buy.account.cash -= value;
			Holding h = buy.account.holding(s.code);
			h.averagePrice = (h.averagePrice * h.quantity + value) / (h.quantity + q);
			h.quantity += q;
			h.boughtToday += q;
		}
		if (sell.account != null) {
			sell.account.cash += value;
			Holding h = sell.account.holding(s.code);
			h.blocked -= q;
			h.quantity -= q;
			h.soldToday += q;
		}
		buy.matched += q;
		buy.matchedValue += value;
		sell.matched += q;
		sell.matchedValue += value;
		String now = LocalTime.now().format(TIME);
		if (s.volume == 0 || s.open == 0)
			s.open = s.high = s.low = price;
		if (price > s.high) {
			s.high = price;
			s.highTime = now;
		}
		if (price < s.low) {
			s.low = price;
			s.lowTime = now;
		}
		s.last = price;
		s.lastVolume = q;
		s.lastTime = now;
		s.volume += q;
		s.money += value;
		Trade t = new Trade();
		t.stock = s;
		t.price = price;
		t.quantity = q;
		t.time = now;
		t.buy = buy;
		t.sell = sell;
		market.trades.add(t);
		for (Index x : market.indicesOf(s))
			x.moved();
		server.push(AUTO11, s.code, auto11(s));
	}

	private void pushDepth(Stock s) {
		server.push(AUTO12, s.code, auto12(s));
	}

	/** The 34-byte record prefix: its own header (processID 0x7FF3), the type at bytes 17 and 21. */
	private static Reply prefix(int type) {
		return Reply.header(0x7FF3, 0, 0, 0).u8(0).u8(type).u8(0).u8(0).u8(0).u8(type).bytes(new byte[12]);
	}

	/** AUTO11, 166 bytes (Protocol/AUTO/AUTO11.java). Money in millions of VND. */
	public byte[] auto11(Stock s) {
		int c = s.colour(s.last);
		List<int[]> bids = s.levels(true), offers = s.levels(false);
		int[] bid = bids.isEmpty() ? new int[3] : bids.get(0), offer = offers.isEmpty() ? new int[3] : offers.get(0);
		double avg = s.volume == 0 ? 0 : (double) s.money / s.volume / 1000;
		return prefix(AUTO11).zfixed(s.code, 12).fixed(s.lastTime, 8).fixed(s.highTime, 8).fixed(s.lowTime, 8)
				.tint(s.colour(s.open), s.open).tint(s.colour(s.high), s.high).tint(s.colour(s.low), s.low)
				.tint(c, s.last).tint(c, s.change()).tint(c, s.lastVolume).u16(0)
				.f32(s.rate()).i32((int) s.volume).i32((int) (s.money / 1000000))
				.tint(s.colour(bid[0]), bid[0]).tint(s.colour(offer[0]), offer[0]).u16(0)
				.i32(bid[1]).i32(offer[1]).fixed(avgText(avg), 5).bytes(new byte[3])
				.i32(0).i32(0).i32((int) s.total(false)).i32((int) s.total(true)).i32(count(s, false))
				.i32(count(s, true)).bytes();
	}

	/**
	 * AUTO12 (protocol.md 3.B): code 12, time 8, T bid, T offer, 2 filler, bid vol, offer vol,
	 * u16 3 levels x (T bid, T offer, 2 filler, bid vol, offer vol, bid vol change, offer vol change),
	 * total bid/offer vol and their changes, bid-offer difference, T projected open, control code 1,
	 * 2 filler, total offer/bid volume, offer/bid orders. Changes are against the last AUTO12 of the code.
	 */
	public byte[] auto12(Stock s) {
		List<int[]> bids = s.levels(true), offers = s.levels(false);
		long[] before = lastDepth.getOrDefault(s.code, new long[8]);
		long[] now = new long[8];
		Reply r = prefix(AUTO12).zfixed(s.code, 12).fixed(LocalTime.now().format(TIME), 8);
		int[] b0 = level(bids, 0), o0 = level(offers, 0);
		r.tint(s.colour(b0[0]), b0[0]).tint(s.colour(o0[0]), o0[0]).u16(0).i32(b0[1]).i32(o0[1]).u16(3);
		for (int i = 0; i < 3; i++) {
			int[] b = level(bids, i), o = level(offers, i);
			now[i] = b[1];
			now[3 + i] = o[1];
			r.tint(s.colour(b[0]), b[0]).tint(s.colour(o[0]), o[0]).u16(0).i32(b[1]).i32(o[1])
					.i32((int) (b[1] - before[i])).i32((int) (o[1] - before[3 + i]));
		}
		now[6] = s.total(true);
		now[7] = s.total(false);
		lastDepth.put(s.code, now);
		return r.i32((int) now[6]).i32((int) now[7]).i32((int) (now[6] - before[6])).i32((int) (now[7] - before[7]))
				.i32((int) (now[6] - now[7])).tint(Market.NONE, 0).fixed("O", 1).u16(0)
				.i32((int) now[7]).i32((int) now[6]).i32(count(s, false)).i32(count(s, true)).bytes();
	}

	/** AUTO19, 162 bytes (Protocol/AUTO/AUTO19.java). Money in millions of VND; no session split. */
	public byte[] auto19(Index x) {
		double v = x.value();
		int[] c = x.counts();
		int nowVol = 0;
		if (!market.trades.isEmpty() && x.members.contains(market.trades.get(market.trades.size() - 1).stock))
			nowVol = market.trades.get(market.trades.size() - 1).quantity;
		Reply r = prefix(AUTO19).zfixed(x.code, 4).fixed(LocalTime.now().format(TIME), 8)
				.f32((float) x.open).f32((float) x.high).f32((float) x.low).f32((float) v)
				.f32((float) (v - x.previousClose)).f32((float) ((v - x.previousClose) * 100 / x.previousClose))
				.i32((int) x.volume()).i32((int) (x.money() / 1000000)).i32(nowVol);
		for (int n : c)
			r.i32(n);
		for (int i = 0; i < 9; i++)
			r.f32(0);
		for (int i = 0; i < 6; i++)
			r.i32(0);
		return r.bytes();
	}

	private static int[] level(List<int[]> levels, int i) {
		return i < levels.size() ? levels.get(i) : new int[3];
	}

	private static int count(Stock s, boolean bid) {
		int n = 0;
		for (Order o : bid ? s.bids : s.offers)
			if (o.remaining() > 0)
				n++;
		return n;
	}

	/** The average price in thousands of VND, in 5 characters. */
	private static String avgText(double thousands) {
		String t = String.format(Locale.ROOT, "%.2f", thousands);
		if (t.length() > 5)
			t = t.substring(0, 5);
		return t.endsWith(".") ? t.substring(0, 4) : t;
	}
}
