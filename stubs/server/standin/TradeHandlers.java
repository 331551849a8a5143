// Stand-in for the broker's trading server, used by the tests and the start command
// (not the broker's code): order screens: buyable, holdings, pending orders, advance and mortgage orders (DSO601004/5/12, DSO611104, DSO301003, DSO690091, DSO503xxx, DSO506xxx).
// Its own state: the customers' phone numbers and the loans behind mortgage orders (stubs/data/trade.txt),
// and the advance orders entered through it.
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.Market.Account;
import standin.Market.Holding;
import standin.Market.Order;
import standin.Market.Stock;

final class TradeHandlers {

	/** A loan secured on shares of an account (mortgage orders sell them). */
	static final class Loan {
		Account account;
		Stock stock;
		String type, name, loanDate, mortgageDate, bankCode, bankName, contract, dueDate;
		long pledged, amount;
		/** Shares of the loan already sold through mortgage orders. */
		long sold;
	}

	/** An advance (pre-session) order, normal (loan type "00") or against a loan. */
	static final class AdvanceOrder {
		int number;
		Account account;
		Stock stock;
		char side;
		String type, date, phone, loanType = "00";
		int quantity, price;
		boolean cancelled;
	}

	private final TradingServer server;
	private final Market market;
	final Map<String, String> phones = new HashMap<>();
	final List<Loan> loans = new ArrayList<>();
	final List<AdvanceOrder> advanceOrders = new ArrayList<>();

	private TradeHandlers(TradingServer server) throws IOException {
		this.server = server;
		this.market = server.market;
		for (String[] f : Market.rows(TradingServer.dataDir().resolve("trade.txt"))) {
			if (f[0].equals("phone")) {
				phones.put(f[1], f[2]);
				continue;
			}
			Loan l = new Loan();
			l.account = market.accounts.get(f[1]);
			l.stock = market.stock(f[2]);
			l.type = f[3];
			l.name = f[4];
			l.loanDate = f[5];
			l.mortgageDate = f[6];
			l.bankCode = f[7];
			l.bankName = f[8];
			l.pledged = Long.parseLong(f[9]);
			l.amount = Long.parseLong(f[10]);
			l.contract = f[11];
			l.dueDate = f[12];
			loans.add(l);
		}
	}

	static void register(TradingServer server) {
		TradeHandlers t;
		try {
			t = new TradeHandlers(server);
		} catch (IOException e) {
			throw new IllegalStateException("standin: cannot read trade.txt", e);
		}
		server.register(TradingServer.key(601, 4), t::buyable);
		server.register(TradingServer.key(611, 104), t::buyable);
		server.register(TradingServer.key(601, 5), t::holdings);
		server.register(TradingServer.key(601, 12), t::pendingOrders);
		server.register(TradingServer.key(301, 3), t::estimatedBand);
		server.register(TradingServer.key(690, 91), t::phone);
		server.register(TradingServer.key(503, 1), t::advanceOrder);
		server.register(TradingServer.key(503, 2), t::advanceOrders);
		server.register(TradingServer.key(503, 4), t::mortgageAdvanceOrders);
		server.register(TradingServer.key(506, 1), t::mortgageSell);
		server.register(TradingServer.key(506, 2), t::mortgageStocks);
	}

	private Account account(String accountNo, String subNo) {
		return market.accounts.get((accountNo + subNo).trim().toUpperCase());
	}

	/**
	 * DSO601004 / DSO611104: str acntno, subno, bankcd, stkcode, stktype, mkttype, i32 qty, i32 price,
	 * str margintp. Reply: f64 deposit, f64 virtualdpo, i32 buyableqtty, f64 buyableamt, 14 f64.
	 */
	private byte[] buyable(Request req) {
		Account a = account(req.seek(18).str(), req.str());
		req.str();
		Stock s = market.stock(req.str());
		req.str();
		req.str();
		req.i32();
		int price = req.i32();
		long cash = a == null ? 0 : a.availableCash();
		if (price <= 0 && s != null)
			price = s.ceiling;
		int qty = price <= 0 ? 0 : (int) Math.min(Integer.MAX_VALUE, cash / price);
		Reply r = Reply.dso(req).f64(a == null ? 0 : a.cash).f64(0).i32(qty).f64(cash);
		for (int i = 0; i < 14; i++)
			r.f64(i == 6 ? cash : 0); // buyingpower
		return r.bytes();
	}

	/** The index of the first row of a page: the continuation key of the previous reply, else 0. */
	private static int pageStart(Request req, int end) {
		if (req.data[17] != 1 || req.position() >= end)
			return 0;
		try {
			return Integer.parseInt(req.str().trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/**
	 * DSO601005: str acntno, subno, password, date, i32 ireadcount [, str nextkey, i32 listcnt].
	 * Reply: i32 count, u16 n, rows (str code, name, i32 balance, sellable, 9 i32), u8 next {str key, i32 cnt}.
	 */
	private byte[] holdings(Request req) {
		Account a = account(req.seek(18).str(), req.str());
		String password = req.str();
		req.str();
		int readCount = Math.max(1, req.i32());
		int start = pageStart(req, req.data.length);
		List<Holding> rows = new ArrayList<>();
		// The quick order screen marks its password with a leading '/'.
		if (a != null && (a.password.equals(password) || ("/" + a.password).equals(password)))
			for (Holding h : a.holdings.values())
				if (h.quantity > 0)
					rows.add(h);
		int end = Math.min(rows.size(), start + readCount);
		Reply r = Reply.dso(req).i32(end - start).u16(Math.max(0, end - start));
		for (int i = start; i < end; i++) {
			Holding h = rows.get(i);
			Stock s = market.stock(h.code);
			r.str(h.code).str(s == null ? "" : s.name).i32((int) h.quantity).i32((int) h.sellable())
					.i32(0).i32(0).i32(0).i32(0).i32(0).i32(0).i32((int) h.soldToday).i32((int) h.boughtToday)
					.i32((int) h.blocked);
		}
		return paging(r, end, rows.size());
	}

	private static byte[] paging(Reply r, int end, int size) {
		if (end < size)
			return r.u8(1).str(Integer.toString(end)).i32(end).bytes();
		return r.u8(0).bytes();
	}

	/**
	 * DSO601012: str account, subno, pass, date, stkcode, i32 type, f64 typepri, i32 ireadcount
	 * [, str nextkey, i32 listcnt]. Reply: f64 x4, i32 count, u16 n, rows, u8 next {str key, i32 cnt}.
	 * The account's orders with something left to match, of the code (all codes when empty).
	 */
	private byte[] pendingOrders(Request req) {
		Account a = account(req.seek(18).str(), req.str());
		String password = req.str();
		req.str();
		String code = req.str().trim();
		req.i32();
		req.f64();
		int readCount = Math.max(1, req.i32());
		int start = pageStart(req, req.data.length);
		List<Order> rows = new ArrayList<>();
		if (a != null && a.password.equals(password))
			for (Order o : market.orders)
				if (o.account == a && o.remaining() > 0 && (code.isEmpty() || o.stock.code.equalsIgnoreCase(code)))
					rows.add(o);
		double ordered = 0, matched = 0, value = 0;
		for (Order o : rows) {
			ordered += o.quantity;
			matched += o.matched;
			value += o.matchedValue;
		}
		int end = Math.min(rows.size(), start + readCount);
		Reply r = Reply.dso(req).f64(ordered).f64(matched).f64(value).f64(value).i32(rows.size()).u16(end - start);
		for (int i = start; i < end; i++) {
			Order o = rows.get(i);
			r.str("00").str("").str(o.time).str(Integer.toString(o.number)).str(o.stock.code).str("")
					.str("01").str(o.side == 'B' ? "02" : "01").str(typeName(o.type)).i32(o.quantity).i32(0)
					.i32(o.price).i32(0).i32(o.remaining()).str(a.user == null ? "" : a.user.id)
					.str(o.matched > 0 ? "Khớp một phần" : "Chờ khớp").str(o.branch).str(o.type);
		}
		return paging(r, end, rows.size());
	}

	/** The names of the order types as the order lists show them. */
	static String typeName(String type) {
		switch (type) {
		case "02":
			return "MP";
		case "03":
			return "ATO";
		case "04":
			return "ATC";
		case "07":
			return "MOK";
		case "08":
			return "MAK";
		case "09":
			return "MTL";
		default:
			return "LIMITORDER";
		}
	}

	/** Next session's band: ceiling and floor around today's last price (the reference if none). */
	static int[] estimatedBand(Stock s) {
		int ref = s.last == 0 ? s.reference : s.last;
		int tick = Market.tick(s.separator, ref);
		double band = s.separator.startsWith("0") ? 0.07 : s.separator.startsWith("1") ? 0.10 : 0.15;
		return new int[] { (int) Math.floor(ref * (1 + band) / tick) * tick,
				(int) Math.ceil(ref * (1 - band) / tick) * tick };
	}

	/** DSO301003: the code (as DSO301001). Reply: T estmceiling, T estmfloor. */
	private byte[] estimatedBand(Request req) {
		Stock s = market.stock(req.seek(18).str());
		int[] b = s == null ? new int[2] : estimatedBand(s);
		return Reply.dso(req).tint(Market.CEILING, b[0]).tint(Market.FLOOR, b[1]).bytes();
	}

	/** DSO690091: str acntno. Reply: str mobile. */
	private byte[] phone(Request req) {
		String no = req.seek(18).str().trim().toUpperCase();
		return Reply.dso(req).str(phones.getOrDefault(no, "")).bytes();
	}

	/**
	 * DSO503001: u16 tabflag (0 buy, 1 sell, 2 cancel or amend), str account, subno, passwd, stkcode,
	 * ordertp, i32 qty, i32 price, str stktp, i32 advnordno, str advnorddate, phone, bankcd,
	 * phnordtp, loantp [, loandt, mrtgdt], bankacntno. Reply: i32 advnordno, str msg.
	 */
	private byte[] advanceOrder(Request req) {
		int tabflag = req.seek(20).u16();
		Account a = account(req.str(), req.str());
		String password = req.str();
		Stock s = market.stock(req.str());
		String type = req.str().trim();
		int qty = req.i32();
		int price = req.i32();
		req.str();
		int number = req.i32();
		req.str();
		String phone = req.str();
		req.str();
		req.str();
		String loanType = req.str().trim();
		List<String> rest = new ArrayList<>();
		while (req.more())
			rest.add(req.str());
		String loanDate = rest.size() >= 3 ? rest.get(0) : "";
		String msg;
		AdvanceOrder o = null;
		if (a == null || !a.password.equals(password))
			msg = "Mật khẩu đặt lệnh không đúng.";
		else if (tabflag == 2) {
			o = find(a, number);
			msg = o == null ? "Lệnh đặt trước số " + number + " không tồn tại hoặc đã hủy." : amend(o, qty, price);
		} else if (s == null)
			msg = "Mã chứng khoán không tồn tại.";
		else {
			o = new AdvanceOrder();
			o.account = a;
			o.stock = s;
			o.side = tabflag == 0 ? 'B' : 'S';
			o.type = type;
			o.quantity = qty;
			o.price = price;
			o.phone = phone;
			o.loanType = loanType.isEmpty() ? "00" : loanType;
			o.date = market.today.format(Market.DAY);
			String refused = check(o, loanDate, null);
			if (refused == null) {
				o.number = advanceOrders.size() + 1;
				advanceOrders.add(o);
				msg = "Đặt lệnh trước thành công. Số hiệu lệnh: " + o.number + ".";
			} else {
				msg = refused;
				o = null;
			}
		}
		return Reply.dso(req).i32(o == null ? 0 : o.number).str(msg).bytes();
	}

	private AdvanceOrder find(Account a, int number) {
		for (AdvanceOrder o : advanceOrders)
			if (o.number == number && o.account == a && !o.cancelled)
				return o;
		return null;
	}

	/** Same volume and price: cancels the order; else changes them, checked as a new order. */
	private String amend(AdvanceOrder o, int qty, int price) {
		if (qty == o.quantity && price == o.price) {
			o.cancelled = true;
			return "Hủy lệnh đặt trước số " + o.number + " thành công.";
		}
		AdvanceOrder n = new AdvanceOrder();
		n.account = o.account;
		n.stock = o.stock;
		n.side = o.side;
		n.type = o.type;
		n.loanType = o.loanType;
		n.quantity = qty;
		n.price = price;
		String refused = check(n, null, o);
		if (refused != null)
			return refused;
		o.quantity = qty;
		o.price = price;
		return "Sửa lệnh đặt trước số " + o.number + " thành công.";
	}

	/** Volume, price (limit orders: within the estimated band, on the tick), cash or shares; null when fine. */
	private String check(AdvanceOrder o, String loanDate, AdvanceOrder replaced) {
		if (o.quantity <= 0)
			return "Khối lượng không hợp lệ.";
		int[] band = estimatedBand(o.stock);
		boolean limit = "01".equals(o.type);
		int price = limit ? o.price : o.side == 'B' ? band[0] : band[1];
		if (limit && (price < band[1] || price > band[0]))
			return "Giá đặt phải nằm trong khoảng giá sàn " + band[1] + " - giá trần " + band[0] + " dự kiến.";
		if (limit && price % Market.tick(o.stock.separator, price) != 0)
			return "Giá đặt không đúng bước giá.";
		long used = 0;
		for (AdvanceOrder x : advanceOrders)
			if (x != replaced && !x.cancelled && x.account == o.account && x.side == o.side
					&& (o.side == 'B' || x.stock == o.stock && x.loanType.equals(o.loanType)))
				used += o.side == 'B' ? (long) x.price * x.quantity : x.quantity;
		if (o.side == 'B')
			return (long) price * o.quantity + used > o.account.availableCash() ? "Không đủ tiền để mua." : null;
		if (!"00".equals(o.loanType)) {
			Loan l = loan(o.account, o.stock, o.loanType, loanDate);
			return l == null || o.quantity + used > l.pledged - l.sold ? "Không đủ chứng khoán cầm cố để bán." : null;
		}
		return o.quantity + used > o.account.holding(o.stock.code).sellable() ? "Không đủ chứng khoán để bán." : null;
	}

	/** The loan of that account, stock and type; of that loan date (yyyyMMdd or dd/MM/yyyy) when given. */
	private Loan loan(Account a, Stock s, String type, String date) {
		for (Loan l : loans)
			if (l.account == a && l.stock == s && l.type.equals(type)
					&& (date == null || date.isEmpty() || date.equals(l.loanDate) || date.equals(day(l.loanDate))))
				return l;
		return null;
	}

	/** dd/MM/yyyy as yyyyMMdd. */
	private static String day(String ddMMyyyy) {
		String[] p = ddMMyyyy.split("/");
		return p.length == 3 ? p[2] + p[1] + p[0] : ddMMyyyy;
	}

	/**
	 * DSO503002: str account, subno, stkcode, mkttp, tradetp ("01" sell, "02" buy, else all),
	 * i32 ireadcount. Reply: i32 count, u16 n, rows, u8 next. The account's normal advance orders of
	 * the code (all codes when empty), cancelled ones with their status. The request carries no
	 * continuation key, so every row goes in one reply.
	 */
	private byte[] advanceOrders(Request req) {
		Account a = account(req.seek(18).str(), req.str());
		String code = req.str().trim();
		req.str();
		String side = req.str().trim();
		List<AdvanceOrder> rows = select(a, code, side, "00");
		Reply r = Reply.dso(req).i32(rows.size()).u16(rows.size());
		for (AdvanceOrder o : rows)
			r.str(a.number).str(o.date).i32(o.number).str(o.stock.code).str(o.stock.name)
					.str(o.side == 'B' ? "Mua" : "Bán").str(typeName(o.type)).i32(o.quantity).i32(o.price)
					.str(a.user == null ? "" : a.user.id).str("").str(o.cancelled ? "Đã hủy" : "Chờ gửi")
					.str("");
		return r.u8(0).bytes();
	}

	private List<AdvanceOrder> select(Account a, String code, String side, String loanType) {
		List<AdvanceOrder> rows = new ArrayList<>();
		for (AdvanceOrder o : advanceOrders)
			if (o.account == a && (code.isEmpty() || o.stock.code.equalsIgnoreCase(code))
					&& (!side.equals("01") || o.side == 'S') && (!side.equals("02") || o.side == 'B')
					&& (loanType == null ? !o.loanType.equals("00") && !o.cancelled : o.loanType.equals(loanType)))
				rows.add(o);
		return rows;
	}

	/**
	 * DSO503004: str account, subno, stkcode, mkttp, sellbuytp, loanordtp, i32 ireadcount. Reply:
	 * i32 count, u16 n, rows (account, date, i32 no, code, name, side, type, i32 qty, i32 price,
	 * branch), u8 next. The pending advance orders against loans of that type.
	 */
	private byte[] mortgageAdvanceOrders(Request req) {
		Account a = account(req.seek(18).str(), req.str());
		String code = req.str().trim();
		req.str();
		String side = req.str().trim();
		String loanType = req.str().trim();
		List<AdvanceOrder> rows = new ArrayList<>();
		for (AdvanceOrder o : select(a, code, side, null))
			if (o.loanType.equals(loanType))
				rows.add(o);
		Reply r = Reply.dso(req).i32(rows.size()).u16(rows.size());
		for (AdvanceOrder o : rows)
			r.str(a.number).str(o.date).i32(o.number).str(o.stock.code).str(o.stock.name)
					.str(o.side == 'B' ? "Mua" : "Bán").str(typeName(o.type)).i32(o.quantity).i32(o.price).str("");
		return r.u8(0).bytes();
	}

	/**
	 * DSO506002: str account, subno, passwd, i32 ireadcount. Reply: i32 count, u16 n, rows (loan
	 * type, name, account, subno, loan date, mortgage date, bank code, bank name, code, stock name,
	 * f64 pledged left, f64 loan left, f64 sellable, contract, due date, f64 overdue interest), u8 next.
	 */
	private byte[] mortgageStocks(Request req) {
		Account a = account(req.seek(18).str(), req.str());
		String password = req.str();
		List<Loan> rows = new ArrayList<>();
		if (a != null && a.password.equals(password))
			for (Loan l : loans)
				if (l.account == a && l.pledged > l.sold)
					rows.add(l);
		Reply r = Reply.dso(req).i32(rows.size()).u16(rows.size());
		for (Loan l : rows) {
			long waiting = 0;
			for (AdvanceOrder o : select(a, l.stock.code, "01", null))
				if (o.loanType.equals(l.type))
					waiting += o.quantity;
			long left = l.pledged - l.sold;
			r.str(l.type).str(l.name).str(a.accountNo()).str(a.subNo()).str(l.loanDate).str(l.mortgageDate)
					.str(l.bankCode).str(l.bankName).str(l.stock.code).str(l.stock.name).f64(left)
					.f64((double) l.amount * left / l.pledged).f64(Math.max(0, left - waiting)).str(l.contract)
					.str(l.dueDate).f64(0);
		}
		return r.u8(0).bytes();
	}

	/**
	 * DSO506001: u16 tabflag, str account, subno, passwd, loanbankcd, stkcode, ordertp, i32 qty,
	 * i32 price, str loantp, loandate, mrtgdate, orderno, branch, phnordtp. Sells pledged shares
	 * through the exchange. Reply: i32 order number, str msg.
	 */
	private byte[] mortgageSell(Request req) {
		req.seek(20).u16();
		String account = req.str() + req.str();
		String password = req.str();
		req.str();
		String code = req.str();
		String type = req.str().trim();
		int qty = req.i32();
		int price = req.i32();
		String loanType = req.str().trim();
		String loanDate = req.str().trim();
		Account a = market.accounts.get(account.toUpperCase());
		Stock s = market.stock(code);
		Loan l = a == null || s == null ? null : loan(a, s, loanType, loanDate);
		int number = 0;
		String msg;
		if (a == null || !a.password.equals(password))
			msg = "Mật khẩu đặt lệnh không đúng.";
		else if (l == null || qty > l.pledged - l.sold)
			msg = "Không đủ chứng khoán cầm cố để bán.";
		else {
			msg = server.exchange().placeOrder(account, password, code, 'S', type, price, qty);
			if (msg.isEmpty()) {
				l.sold += qty;
				number = market.orders.get(market.orders.size() - 1).number;
				msg = "Lệnh bán cầm cố số " + number + " đã được chấp nhận.";
			}
		}
		return Reply.dso(req).i32(number).str(msg).bytes();
	}
}
