// Stand-in for the broker's trading server, used by the tests and the start command
// (not the broker's code): account screens: balances, history, rights, transfers, subscriptions, loans (DSO601xxx, DSO611130, DSO920xxx, DSO930xxx, DSO910xxx).
// Cash and holdings are Market's accounts; rights, subscriptions, sales that can secure a loan
// (stubs/data/account.txt), loans and transfers are kept here.
package standin;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BiConsumer;

import standin.Market.Account;
import standin.Market.Bank;
import standin.Market.Holding;
import standin.Market.Order;
import standin.Market.Stock;

final class AccountHandlers {

	static final class Right {
		Account account;
		String code, kind, baseDate, incomeDate, unitInDate, dividendDate;
		long quantity;
		double unitValue, dividend;
	}

	static final class Subscription {
		Account account;
		String kind, code, seq, baseDate, startDate, endDate, status;
		double price;
		int rightQuantity, subscribed;
	}

	static final class Sale {
		Account account;
		String sellDate, settleDate, code, bankCode, bankName, orderType, orderName;
		int quantity;
		double amount, loaned;

		double commission() {
			return Math.round(amount * 0.0015);
		}

		double tax() {
			return Math.round(amount * 0.001);
		}

		double adjusted() {
			return amount - commission() - tax();
		}

		int period(LocalDate today) {
			return (int) Math.max(1, java.time.temporal.ChronoUnit.DAYS.between(today, LocalDate.parse(settleDate, Market.DAY)));
		}

		double fee(LocalDate today) {
			return Math.round(adjusted() * FEE_RATE / 100 * period(today));
		}

		double loanable(LocalDate today) {
			return Math.max(0, adjusted() - fee(today) - loaned);
		}
	}

	static final class Loan {
		Account account;
		String date, sellDate, code, status = "Đã giải ngân", bankCode, bankName;
		int quantity;
		double adjusted, amount;
	}

	static final class Transfer {
		int seq;
		/** "f" own sub-account, "c" registered bank account, "s" stock. */
		String svc, date, time, rcvAccount, rcvSub, rcvName, code = "", remarks = "";
		Account from, to;
		double amount;
		int quantity, limited;
		boolean cancelled;
	}

	/** Loan fee, % a day. */
	static final double FEE_RATE = 0.05;
	static final int COMPANY_BANK = 9999;

	private final Market market;
	private final List<Right> rights = new ArrayList<>();
	private final List<Subscription> subscriptions = new ArrayList<>();
	private final List<Sale> sales = new ArrayList<>();
	private final List<Loan> loans = new ArrayList<>();
	private final List<Transfer> transfers = new ArrayList<>();

	private AccountHandlers(Market market) {
		this.market = market;
	}

	static void register(TradingServer server) {
		AccountHandlers h = new AccountHandlers(server.market);
		try {
			h.load();
		} catch (IOException e) {
			throw new IllegalStateException("standin: cannot read account.txt", e);
		}
		server.register(TradingServer.key(611, 130), h::balance);
		server.register(TradingServer.key(601, 1), h::orderHistory);
		server.register(TradingServer.key(601, 61), h::margin);
		server.register(TradingServer.key(601, 60), h::asset);
		server.register(TradingServer.key(601, 8), h::rights);
		server.register(TradingServer.key(920, 11), h::cash);
		server.register(TradingServer.key(920, 25), h::transferOwn);
		server.register(TradingServer.key(920, 21), h::transferBank);
		server.register(TradingServer.key(920, 22), h::transferHistory);
		server.register(TradingServer.key(920, 23), h::transferCancel);
		server.register(TradingServer.key(920, 9), h::receivers);
		server.register(TradingServer.key(920, 30), h::transferableStocks);
		server.register(TradingServer.key(920, 36), h::transferStock);
		server.register(TradingServer.key(920, 35), h::stockTransferHistory);
		server.register(TradingServer.key(930, 10), h::subscriptionList);
		server.register(TradingServer.key(930, 11), h::subscriptionDetail);
		server.register(TradingServer.key(930, 12), h::subscribe);
		server.register(TradingServer.key(910, 10), h::loanable);
		server.register(TradingServer.key(910, 11), h::loanDetail);
		server.register(TradingServer.key(910, 12), h::loanHistory);
		server.register(TradingServer.key(910, 13), h::loan);
	}

	private void load() throws IOException {
		for (String[] f : Market.rows(TradingServer.dataDir().resolve("account.txt"))) {
			Account a = market.accounts.get(f[1]);
			if (f[0].equals("right")) {
				Right r = new Right();
				r.account = a;
				r.code = f[2];
				r.kind = f[3];
				r.quantity = Long.parseLong(f[4]);
				r.unitValue = Double.parseDouble(f[5]);
				r.dividend = Double.parseDouble(f[6]);
				r.baseDate = day(f[7]);
				r.incomeDate = day(f[8]);
				r.unitInDate = day(f[9]);
				r.dividendDate = day(f[10]);
				rights.add(r);
			} else if (f[0].equals("subscription")) {
				Subscription s = new Subscription();
				s.account = a;
				s.kind = f[2];
				s.code = f[3];
				s.seq = f[4];
				s.baseDate = day(f[5]);
				s.startDate = day(f[6]);
				s.endDate = day(f[7]);
				s.price = Double.parseDouble(f[8]);
				s.rightQuantity = Integer.parseInt(f[9]);
				s.status = f[10];
				subscriptions.add(s);
			} else if (f[0].equals("sale")) {
				Sale s = new Sale();
				s.account = a;
				s.sellDate = day(f[2]);
				s.settleDate = day(f[3]);
				s.code = f[4];
				s.quantity = Integer.parseInt(f[5]);
				s.amount = (double) s.quantity * Integer.parseInt(f[6]);
				s.bankCode = f[7];
				s.bankName = f[8];
				s.orderType = f[9];
				s.orderName = f[10];
				sales.add(s);
			}
		}
	}

	private String day(String offset) {
		return market.today.plusDays(Integer.parseInt(offset)).format(Market.DAY);
	}

	/** yyyyMMdd as dd/MM/yyyy, the form the loan and subscription screens read back (and send again as yyyyMMdd). */
	private static String dmy(String day) {
		return day.substring(6) + "/" + day.substring(4, 6) + "/" + day.substring(0, 4);
	}

	private String today() {
		return market.today.format(Market.DAY);
	}

	/** The account by its 10-char number and sub number, or by the user ID (the banking screen sends it) and sub number. */
	private Account account(String number, String sub) {
		Account a = market.accounts.get((number.trim() + sub.trim()).toUpperCase());
		Market.User u = market.users.get(number.trim().toLowerCase());
		if (a == null && u != null)
			for (Account b : u.accounts)
				if (b.subNo().equals(sub.trim()))
					a = b;
		return a;
	}

	/** A page of rows after the row numbered by key ("" or a number): ireadcount rows, next set while more remain. */
	private static <T> Reply page(Reply r, List<T> rows, String key, int count, BiConsumer<Reply, T> each) {
		int from = key == null || key.trim().isEmpty() ? 0 : Integer.parseInt(key.trim());
		int to = count <= 0 ? rows.size() : Math.min(rows.size(), from + count);
		r.list(rows.subList(Math.min(from, to), to), each);
		return r;
	}

	private static boolean owns(Account a, String number) {
		return a != null && !number.trim().isEmpty() && a.number.startsWith(number.trim().toUpperCase());
	}

	private static Reply msg(Request req, String msg) {
		return Reply.dso(req).str(msg);
	}

	private static long price(Stock s) {
		return s == null ? 0 : s.last != 0 ? s.last : s.reference;
	}

	// ---- 611130 balance and holdings: account, subno, bankcd, ireadcount [, status] ----
	private byte[] balance(Request req) {
		Account a = account(req.seek(18).str(), req.str());
		req.str();
		int count = req.i32();
		String status = req.more() ? req.str() : "";
		if (a == null)
			return Reply.dso(req).bytes(new byte[68]).u16(0).u8(0).bytes();
		List<Holding> rows = new ArrayList<>();
		double acq = 0, eval = 0;
		for (Holding h : a.holdings.values()) {
			if (h.quantity == 0 && h.boughtToday == 0 && h.soldToday == 0)
				continue;
			rows.add(h);
			acq += (double) h.quantity * h.averagePrice;
			eval += (double) h.quantity * price(market.stock(h.code));
		}
		double est = a.availableCash();
		Reply r = Reply.dso(req).f64(est).f64(est).f64(est).f64(a.cash).f64(acq).f64(est).f64(est + eval)
				.f64(eval - acq).f32(acq == 0 ? 0 : (float) ((eval - acq) * 100 / acq));
		page(r, rows, status, count, (x, h) -> {
			long cur = price(market.stock(h.code));
			double buy = (double) h.quantity * h.averagePrice, value = (double) h.quantity * cur;
			x.str(h.code).f64(h.quantity).f64(0).f64(h.sellable()).f64(h.boughtToday).f64(h.soldToday)
					.i32(0).i32(0).i32(0).i32(0).i32(0).i32(0).i32((int) h.soldToday).i32((int) h.boughtToday)
					.f64(h.quantity).f64(h.averagePrice).f64(cur).f64(buy).f64(value)
					.f32(buy == 0 ? 0 : (float) ((value - buy) * 100 / buy));
		});
		int next = next(status, count, rows.size());
		r.u8(next == 0 ? 0 : 1);
		if (next != 0)
			r.str(Integer.toString(next));
		return r.bytes();
	}

	/** The row after the page that starts at key, or 0 when the page is the last. */
	private static int next(String key, int count, int size) {
		int from = key == null || key.trim().isEmpty() ? 0 : Integer.parseInt(key.trim());
		return count > 0 && from + count < size ? from + count : 0;
	}

	// ---- 601001 order history: account, subno, passwd, from, to, type1 (0 all, 1 sell, 2 buy),
	// type2 (0 all, 1 matched, 2 unmatched), type3 (0 newest first), ireadcount, stkcode, type,
	// typepri (f64), markettype [, nextdate, nextkey, listcnt] ----
	private byte[] orderHistory(Request req) {
		Account a = account(req.seek(18).str(), req.str());
		String password = req.str(), from = req.str(), to = req.str();
		int side = req.i32(), match = req.i32(), order = req.i32(), count = req.i32();
		req.str();
		req.i32();
		req.f64();
		req.i32();
		String key = "";
		if (req.more()) {
			req.str();
			key = req.str();
		}
		List<Order> rows = new ArrayList<>();
		double ordered = 0, matched = 0, value = 0;
		if (a != null && a.password.equals(password))
			for (Order o : market.orders) {
				if (o.account != a || o.date.compareTo(from) < 0 || o.date.compareTo(to) > 0)
					continue;
				if (side == 1 && o.side != 'S' || side == 2 && o.side != 'B')
					continue;
				if (match == 1 && o.matched == 0 || match == 2 && o.remaining() == 0)
					continue;
				rows.add(o);
				ordered += o.quantity;
				matched += o.matched;
				value += o.matchedValue;
			}
		if (order == 0)
			rows.sort(Comparator.comparingInt((Order o) -> o.number).reversed());
		Reply r = Reply.dso(req).f64(ordered).f64(matched).f64(value).f64(value).i32(rows.size());
		page(r, rows, key, count, (x, o) -> {
			String date = o.date.substring(6) + "/" + o.date.substring(4, 6) + "/" + o.date.substring(0, 4);
			x.str(o.account.accountNo()).str(date + " " + o.time).str(Integer.toString(o.number)).str(o.stock.code)
					.str(o.side == 'B' ? "Mua" : "Bán").str(o.cancelled ? "Hủy" : "").i32(o.quantity).i32(0)
					.i32(o.matched).f64(o.matchedValue).str("").str(o.remaining() > 0 ? "Chờ khớp" : o.cancelled
							? "Đã hủy" : "Đã khớp").str(o.account.subNo()).str(o.account.user.id).str("")
					.str("01").str(o.type).i32(o.cancelled ? o.quantity - o.matched : 0).i32(o.price).i32(0)
					.i32(o.averageMatchPrice()).i32(o.remaining()).str("").str("");
		});
		int next = next(key, count, rows.size());
		r.u8(next == 0 ? 0 : 1);
		if (next != 0)
			r.str(to).str(Integer.toString(next)).i32(next);
		return r.bytes();
	}

	/** Value of the holdings at the last price. */
	private double stockValue(Account a) {
		double v = 0;
		for (Holding h : a.holdings.values())
			v += (double) h.quantity * price(market.stock(h.code));
		return v;
	}

	private double loaned(Account a) {
		double v = 0;
		for (Loan l : loans)
			if (l.account == a)
				v += l.amount;
		return v;
	}

	// ---- 601061 margin: account, subno, bankcd, bankacntno -> 23 f64 ----
	private byte[] margin(Request req) {
		Account a = account(req.seek(18).str(), req.str());
		Reply r = Reply.dso(req);
		if (a == null)
			return r.bytes(new byte[23 * 8]).bytes();
		double loan = loaned(a);
		return r.f64(a.cash).f64(a.blockedCash).f64(0).f64(0).f64(0).f64(0).f64(0).f64(0).f64(0).f64(0).f64(0)
				.f64(0).f64(0).f64(a.blockedCash).f64(0).f64(a.availableCash()).f64(loan).f64(0).f64(0).f64(0)
				.f64(0).f64(a.cash).f64(pendingSells(a)).bytes();
	}

	private double pendingSells(Account a) {
		double v = 0;
		for (Order o : market.orders)
			if (o.account == a && o.side == 'S')
				v += (double) o.remaining() * o.price;
		return v;
	}

	// ---- 601060 asset: account, subno, bankcd -> 27 f64, 3 ratio strings (TLTA of the account, TLTA of the margin list, CMR), 11 f64 ----
	private byte[] asset(Request req) {
		Account a = account(req.seek(18).str(), req.str());
		Reply r = Reply.dso(req);
		if (a == null)
			return r.bytes(new byte[27 * 8]).str("").str("").str("").bytes(new byte[11 * 8]).bytes();
		double stock = stockValue(a), loan = loaned(a), blockedStock = 0, buying = 0;
		for (Holding h : a.holdings.values())
			blockedStock += (double) h.blocked * price(market.stock(h.code));
		for (Order o : market.orders)
			if (o.account == a && o.side == 'B')
				buying += (double) o.remaining() * o.price;
		double total = a.cash + stock;
		double[] v = { total - loan, total, a.cash, a.availableCash(), a.blockedCash, pendingSells(a), 0, stock,
				stock - blockedStock, blockedStock, buying, 0, loan, 0, 0, buying, 0, 0, 0, 0, 0, 0, stock, 0, 0, 0,
				a.availableCash(), 0, 0, 0, 0, 0, 0, 0, 0, loan, buying, stock };
		for (int i = 0; i < v.length; i++) {
			if (i == 27) {
				String tlta = total == 0 ? "0.00" : String.format(java.util.Locale.ROOT, "%.2f", loan * 100 / total);
				r.str(tlta).str(tlta).str(loan == 0 ? "" : String.format(java.util.Locale.ROOT, "%.2f", (total - loan) * 100 / loan));
			}
			r.f64(v[i]);
		}
		return r.bytes();
	}

	// ---- 601008 rights: account, subno [, status] ----
	private byte[] rights(Request req) {
		Account a = account(req.seek(18).str(), req.str());
		String status = req.more() ? req.str() : "";
		List<Right> rows = new ArrayList<>();
		for (Right x : rights)
			if (x.account == a)
				rows.add(x);
		final int count = 19;
		Reply r = Reply.dso(req).i32(rows.size());
		page(r, rows, status, count, (x, o) -> x.str(o.code).str(o.kind).i32((int) o.quantity).f64(o.unitValue)
				.f64(o.dividend).str("").str(o.baseDate).str(o.incomeDate).str(o.unitInDate).str(o.dividendDate));
		int next = next(status, count, rows.size());
		r.u8(next == 0 ? 0 : 1);
		if (next != 0)
			r.str(Integer.toString(next));
		return r.bytes();
	}

	// ---- 920011 cash: account, subno -> 13 f64 ----
	private byte[] cash(Request req) {
		Account a = account(req.seek(18).str(), req.str());
		Reply r = Reply.dso(req);
		if (a == null)
			return r.bytes(new byte[13 * 8]).bytes();
		return r.f64(a.cash).f64(a.blockedCash).f64(0).f64(0).f64(0).f64(0).f64(0).f64(0).f64(0).f64(0)
				.f64(a.blockedCash).f64(0).f64(a.availableCash()).bytes();
	}

	private Transfer record(String svc, Account from, double amount) {
		Transfer t = new Transfer();
		t.seq = transfers.size() + 1;
		t.svc = svc;
		t.date = today();
		t.time = java.time.LocalTime.now().format(Exchange.TIME);
		t.from = from;
		t.amount = amount;
		transfers.add(t);
		return t;
	}

	private static String checkCash(Account from, double amount) {
		if (from == null)
			return "Tài khoản không tồn tại.";
		if (amount <= 0)
			return "Số tiền không hợp lệ.";
		if (amount > from.availableCash())
			return "Số tiền vượt quá số tiền có thể rút.";
		return null;
	}

	// ---- 920025 cash to an own sub-account: sndacc, sndsub, rcvacc, rcvsub, f64 amount, remarks ----
	private byte[] transferOwn(Request req) {
		Account from = account(req.seek(18).str(), req.str());
		Account to = account(req.str(), req.str());
		double amount = req.f64();
		String remarks = req.str();
		String refused = checkCash(from, amount);
		if (refused == null && (to == null || to == from || to.user != from.user))
			refused = "Tài khoản nhận không hợp lệ.";
		if (refused != null)
			return msg(req, refused).bytes();
		from.cash -= (long) amount;
		to.cash += (long) amount;
		Transfer t = record("f", from, amount);
		t.to = to;
		t.rcvAccount = to.accountNo();
		t.rcvSub = to.subNo();
		t.rcvName = to.owner;
		t.remarks = remarks;
		return msg(req, "Chuyển tiền thành công.").bytes();
	}

	// ---- 920021 cash to a registered bank account: sndacc, sndsub, rcvacc + rcvsub (the bank account split before its last 2 chars), amount, remarks ----
	private byte[] transferBank(Request req) {
		Account from = account(req.seek(18).str(), req.str());
		String rcvAccount = req.str(), rcvSub = req.str();
		double amount = req.f64();
		String remarks = req.str();
		String refused = checkCash(from, amount);
		Bank bank = null;
		if (refused == null)
			for (Bank b : from.banks)
				if (!b.account.isEmpty() && b.account.equals(rcvAccount + rcvSub))
					bank = b;
		if (refused == null && bank == null)
			refused = "Tài khoản nhận chưa được đăng ký.";
		if (refused != null)
			return msg(req, refused).bytes();
		from.cash -= (long) amount;
		Transfer t = record("c", from, amount);
		t.rcvAccount = rcvAccount;
		t.rcvSub = rcvSub;
		t.rcvName = bank.name;
		t.remarks = remarks;
		return msg(req, "Chuyển tiền thành công.").bytes();
	}

	// ---- 920022 transfer history: svctype, account, subno, from, to, ireadcount ----
	private byte[] transferHistory(Request req) {
		String svc = req.seek(18).str();
		Account a = account(req.str(), req.str());
		String from = req.str(), to = req.str();
		int count = req.i32();
		List<Transfer> rows = new ArrayList<>();
		for (int i = transfers.size() - 1; i >= 0; i--) {
			Transfer t = transfers.get(i);
			if (t.svc.equalsIgnoreCase(svc) && t.from == a && t.date.compareTo(from) >= 0 && t.date.compareTo(to) <= 0)
				rows.add(t);
		}
		Reply r = Reply.dso(req).i32(rows.size());
		page(r, rows, "", count, (x, t) -> x.str(t.date).i32(t.seq).f64(t.amount).str(t.rcvAccount).str(t.rcvSub)
				.str(t.rcvName).str("").str(t.cancelled ? "Y" : "N").str(t.remarks).i32(t.seq).i32(t.seq).i32(t.seq));
		return r.u8(next("", count, rows.size()) == 0 ? 0 : 1).bytes();
	}

	// ---- 920023 cancel a transfer: account, subno, tradetp, i32 sndseqno, f64 amount, rcvaccount,
	// rcvsubno, i32 rcvseqno, i32 trfseqno, remarks ----
	private byte[] transferCancel(Request req) {
		Account a = account(req.seek(18).str(), req.str());
		req.str();
		int seq = req.i32();
		for (Transfer t : transfers)
			if (t.seq == seq && t.from == a && !t.cancelled && t.date.equals(today()) && !t.svc.equals("s")) {
				t.cancelled = true;
				a.cash += (long) t.amount;
				if (t.to != null)
					t.to.cash -= (long) t.amount;
				return msg(req, "Hủy chuyển tiền thành công.").bytes();
			}
		return msg(req, "Không tìm thấy giao dịch chuyển tiền có thể hủy.").bytes();
	}

	// ---- 920009 receiving bank accounts: account, subno ----
	private byte[] receivers(Request req) {
		String number = req.seek(18).str();
		Account a = account(number, req.str());
		if (a == null && req.session() != null && !req.session().user.accounts.isEmpty())
			a = req.session().user.accounts.get(0);
		List<Bank> rows = new ArrayList<>();
		if (a != null)
			for (Bank b : a.banks)
				if (!b.account.isEmpty())
					rows.add(b);
		return Reply.dso(req).i32(rows.size()).list(rows, (x, b) -> x.str(b.code).str(b.account)).bytes();
	}

	// ---- 920030 transferable stocks: account, subno, ireadcount [, listcnt, nextkey] ----
	private byte[] transferableStocks(Request req) {
		Account a = account(req.seek(18).str(), req.str());
		int count = req.i32();
		String key = "";
		if (req.more()) {
			req.i32();
			key = req.str();
		}
		List<Holding> rows = new ArrayList<>();
		if (a != null)
			for (Holding h : a.holdings.values())
				if (h.sellable() > 0)
					rows.add(h);
		Reply r = Reply.dso(req).i32(rows.size());
		page(r, rows, key, count, (x, h) -> {
			Stock s = market.stock(h.code);
			x.str(h.code).str(s == null ? "" : s.name).i32((int) h.sellable()).i32(0);
		});
		int next = next(key, count, rows.size());
		r.u8(next == 0 ? 0 : 1);
		if (next != 0)
			r.str(Integer.toString(next));
		return r.bytes();
	}

	// ---- 920036 stock to an own sub-account: sndacc, sndsub, rcvacc, rcvsub, stkcode, i32 qtty, i32 lmtqtty, remarks ----
	private byte[] transferStock(Request req) {
		Account from = account(req.seek(18).str(), req.str());
		Account to = account(req.str(), req.str());
		String code = req.str().trim().toUpperCase();
		int quantity = req.i32(), limited = req.i32();
		String remarks = req.str();
		String refused = null;
		if (from == null || to == null || to == from || to.user != from.user)
			refused = "Tài khoản nhận không hợp lệ.";
		else if (quantity < 0 || limited < 0 || quantity + limited == 0)
			refused = "Khối lượng không hợp lệ.";
		else if (limited > 0)
			refused = "Không có chứng khoán hạn chế chuyển nhượng.";
		else if (!from.holdings.containsKey(code) || quantity > from.holding(code).sellable())
			refused = "Khối lượng vượt quá số có thể chuyển.";
		if (refused != null)
			return msg(req, refused).bytes();
		Holding h = from.holding(code), g = to.holding(code);
		g.averagePrice = (g.averagePrice * g.quantity + h.averagePrice * quantity) / (g.quantity + quantity);
		g.quantity += quantity;
		h.quantity -= quantity;
		Transfer t = record("s", from, 0);
		t.to = to;
		t.rcvAccount = to.accountNo();
		t.rcvSub = to.subNo();
		t.rcvName = to.owner;
		t.code = code;
		t.quantity = quantity;
		t.remarks = remarks;
		return msg(req, "Chuyển chứng khoán thành công.").bytes();
	}

	// ---- 920035 stock transfer history: account, subno, from, to, ireadcount [, listcnt, nextkey] ----
	private byte[] stockTransferHistory(Request req) {
		Account a = account(req.seek(18).str(), req.str());
		String from = req.str(), to = req.str();
		int count = req.i32();
		String key = "";
		if (req.more()) {
			req.i32();
			key = req.str();
		}
		List<Transfer> rows = new ArrayList<>();
		for (int i = transfers.size() - 1; i >= 0; i--) {
			Transfer t = transfers.get(i);
			if (t.svc.equals("s") && t.from == a && t.date.compareTo(from) >= 0 && t.date.compareTo(to) <= 0)
				rows.add(t);
		}
		Reply r = Reply.dso(req).i32(rows.size());
		page(r, rows, key, count, (x, t) -> x.str(t.date).i32(t.seq).str(t.rcvAccount).str(t.rcvSub).str(t.rcvName)
				.str(t.code).i32(t.quantity).i32(t.limited).str(t.remarks));
		int next = next(key, count, rows.size());
		r.u8(next == 0 ? 0 : 1);
		if (next != 0)
			r.str(Integer.toString(next));
		return r.bytes();
	}

	/** The subscription of an account given by its 12-char number or its 10-char account number. */
	private Subscription subscription(String act, String code, String seq) {
		for (Subscription s : subscriptions)
			if (owns(s.account, act) && s.code.equalsIgnoreCase(code.trim()) && s.seq.equals(seq.trim()))
				return s;
		return null;
	}

	// ---- 930010 subscription rights: type ("1" paid, "4" bond), act_no (12 chars), ireadcount ----
	private byte[] subscriptionList(Request req) {
		String kind = req.seek(18).str();
		String act = req.str();
		int count = req.i32();
		List<Subscription> rows = new ArrayList<>();
		for (Subscription s : subscriptions)
			if (owns(s.account, act) && s.kind.equals(kind.trim()))
				rows.add(s);
		Reply r = Reply.dso(req).i32(rows.size());
		page(r, rows, "", count, (x, s) -> {
			Stock st = market.stock(s.code);
			x.str(s.code).str(st == null ? "" : st.name).str(s.seq).str(dmy(s.baseDate)).str(s.status).str(s.startDate)
					.str(s.endDate).f64(s.price).i32(s.rightQuantity - s.subscribed).str("");
		});
		int next = next("", count, rows.size());
		r.u8(next == 0 ? 0 : 1);
		if (next != 0)
			r.str(Integer.toString(next));
		return r.bytes();
	}

	// ---- 930011 subscription detail: base_date, stk_code, act_no, kind, seq_no, bank_cd, bank_no ----
	private byte[] subscriptionDetail(Request req) {
		req.seek(18).str();
		String code = req.str();
		String act = req.str();
		req.str();
		Subscription s = subscription(act, code, req.str());
		Reply r = Reply.dso(req);
		if (s == null)
			return r.f64(0).i32(0).i32(0).i32(0).f64(0).f64(0).str("").i32(0).i32(0).str("").i32(0).str("").str("")
					.str("").str("").bytes();
		return r.f64(s.price).i32(s.rightQuantity).i32(s.rightQuantity - s.subscribed).i32(s.subscribed)
				.f64(s.subscribed * s.price).f64(s.account.availableCash()).str(s.subscribed > 0 ? s.seq : "").i32(0).i32(0)
				.str("0").i32(0).str(s.startDate).str(s.endDate).str(s.status).str(s.kind).bytes();
	}

	// ---- 930012 apply ("I") or cancel ("D"): kind, base_date, stk_code, acnt_no, i32 subpn_qty,
	// f64 subpn_amt, subpn_tr_no, seq_no, bank_cd, bank_no, right_kind ----
	private byte[] subscribe(Request req) {
		String kind = req.seek(18).str().trim();
		req.str();
		String code = req.str();
		String act = req.str();
		int quantity = req.i32();
		req.f64();
		req.str();
		Subscription s = subscription(act, code, req.str());
		String today = today();
		if (s == null)
			return msg(req, "Không tìm thấy quyền mua.").bytes();
		Account a = s.account;
		if (today.compareTo(s.startDate) < 0 || today.compareTo(s.endDate) > 0)
			return msg(req, "Ngoài thời gian đăng ký.").bytes();
		long amount = Math.round(quantity * s.price);
		if (kind.equals("I")) {
			if (quantity <= 0 || quantity > s.rightQuantity - s.subscribed)
				return msg(req, "Khối lượng đăng ký không hợp lệ.").bytes();
			if (amount > a.availableCash())
				return msg(req, "Không đủ tiền để đăng ký.").bytes();
			a.cash -= amount;
			s.subscribed += quantity;
			return msg(req, "Đăng ký mua thành công.").bytes();
		}
		if (kind.equals("D")) {
			if (s.subscribed == 0)
				return msg(req, "Không có đăng ký để hủy.").bytes();
			a.cash += Math.round(s.subscribed * s.price);
			s.subscribed = 0;
			return msg(req, "Hủy đăng ký thành công.").bytes();
		}
		return msg(req, "Đăng ký đang chờ duyệt.").bytes();
	}

	/** The account's sales grouped by sell date, settle date, bank and order type: the first sale of each group. */
	private List<List<Sale>> saleGroups(Account a, String bank) {
		List<List<Sale>> out = new ArrayList<>();
		for (Sale s : sales) {
			if (s.account != a || (!bank.isEmpty() && !bank.equals(s.bankCode) && !bank.equals("" + COMPANY_BANK)))
				continue;
			List<Sale> group = null;
			for (List<Sale> g : out) {
				Sale f = g.get(0);
				if (f.sellDate.equals(s.sellDate) && f.settleDate.equals(s.settleDate) && f.bankCode.equals(s.bankCode)
						&& f.orderType.equals(s.orderType))
					group = g;
			}
			if (group == null)
				out.add(group = new ArrayList<>());
			group.add(s);
		}
		return out;
	}

	// ---- 910010 sales that can secure a loan: account, subno, passwd, bnkcd, ireadcount ----
	private byte[] loanable(Request req) {
		Account a = account(req.seek(18).str(), req.str());
		String password = req.str(), bank = req.str().trim();
		int count = req.i32();
		List<List<Sale>> rows = a != null && a.password.equals(password) ? saleGroups(a, bank) : new ArrayList<>();
		LocalDate today = market.today;
		Reply r = Reply.dso(req).i32(rows.size());
		page(r, rows, "", count, (x, g) -> {
			Sale f = g.get(0);
			double amount = 0, commission = 0, tax = 0, adjusted = 0, fee = 0, loanable = 0;
			for (Sale s : g) {
				amount += s.amount;
				commission += s.commission();
				tax += s.tax();
				adjusted += s.adjusted();
				fee += s.fee(today);
				loanable += s.loanable(today);
			}
			x.str(dmy(f.sellDate)).str(dmy(f.settleDate)).f64(amount).f64(commission).f64(tax).f64(0).f64(adjusted)
					.i32(f.period(today)).str(Double.toString(FEE_RATE)).f64(fee).f64(loanable).str(f.bankCode)
					.str(f.bankName).str(f.orderType).str(f.orderName);
		});
		return r.u8(next("", count, rows.size()) == 0 ? 0 : 1).bytes();
	}

	// ---- 910011 the sales of one group: account, subno, passwd, loanbnkcd, bnkcd, selldate, stldate, ordertype, ireadcount ----
	private byte[] loanDetail(Request req) {
		Account a = account(req.seek(18).str(), req.str());
		String password = req.str();
		req.str();
		String loanBank = req.str().trim();
		String sell = req.str().trim(), settle = req.str().trim(), type = req.str().trim();
		List<Sale> rows = new ArrayList<>();
		LocalDate today = market.today;
		if (a != null && a.password.equals(password))
			for (Sale s : sales)
				if (s.account == a && s.bankCode.equals(loanBank) && s.sellDate.equals(sell) && s.settleDate.equals(settle)
						&& s.orderType.equals(type) && s.loanable(today) > 0)
					rows.add(s);
		return Reply.dso(req).i32(rows.size()).list(rows, (x, s) -> x.str(dmy(s.sellDate)).str(dmy(s.settleDate)).str(s.code)
				.i32(s.quantity).f64(s.amount).f64(s.commission()).f64(s.tax()).f64(0).f64(s.adjusted())
				.f64(s.loanable(today)).str(s.bankCode).str(s.bankName).str(s.orderType)).u8(0).bytes();
	}

	// ---- 910012 loan history: account, subno, passwd, bnkcd, ireadcount ----
	private byte[] loanHistory(Request req) {
		Account a = account(req.seek(18).str(), req.str());
		String password = req.str();
		req.str();
		int count = req.i32();
		List<Loan> rows = new ArrayList<>();
		if (a != null && a.password.equals(password))
			for (int i = loans.size() - 1; i >= 0; i--)
				if (loans.get(i).account == a)
					rows.add(loans.get(i));
		Reply r = Reply.dso(req).i32(rows.size());
		page(r, rows, "", count, (x, l) -> x.str(l.date).str(l.sellDate).str(l.code).i32(l.quantity).f64(l.adjusted)
				.f64(l.amount).f64(0).f64(l.amount).str(l.status).str(l.bankCode).str(l.bankName));
		return r.u8(next("", count, rows.size()) == 0 ? 0 : 1).bytes();
	}

	/**
	 * 910013 take a loan: E4 (warningFlags 0), u16 list size, u16 data size, then each sale as text
	 * without sizes: account, subno, passwd, loan bank, bank, sell date (8), settle date (8), code
	 * (20), sellqtty, sellamt, commission, adjustamt, loanable, loan amount, fee rate, tax (12
	 * each), order type, sbfee (12).
	 */
	private byte[] loan(Request req) {
		int n = req.seek(20).u16(), size = req.u16();
		if (n <= 0 || size <= 0 || size % n != 0)
			return msg(req, "Yêu cầu vay không hợp lệ.").bytes();
		int length = size / n;
		List<Object[]> taken = new ArrayList<>();
		LocalDate today = market.today;
		for (int i = 0; i < n; i++) {
			String in = new String(req.data, req.position() + i * length, length, java.nio.charset.StandardCharsets.US_ASCII);
			Account a = market.accounts.get(in.substring(0, 12).toUpperCase());
			if (a == null || !in.startsWith(a.password, 12))
				return msg(req, "Tài khoản hoặc mật khẩu không đúng.").bytes();
			int fixed = 20 + 8 * 12;
			String rest = in.substring(12 + a.password.length());
			// the order type sits between the fixed fields and sbfee; the dates come just before the code
			int codeAt = -1;
			for (Sale s : sales)
				if (s.account == a && rest.length() >= fixed + 12 + s.orderType.length()
						&& rest.endsWith(s.orderType + rest.substring(rest.length() - 12))) {
					codeAt = rest.length() - 12 - s.orderType.length() - fixed;
					break;
				}
			if (codeAt < 16)
				return msg(req, "Yêu cầu vay không hợp lệ.").bytes();
			String sell = rest.substring(codeAt - 16, codeAt - 8), settle = rest.substring(codeAt - 8, codeAt);
			String code = rest.substring(codeAt, codeAt + 20).trim();
			double amount;
			try {
				amount = Double.parseDouble(rest.substring(codeAt + 20 + 5 * 12, codeAt + 20 + 6 * 12).trim());
			} catch (NumberFormatException e) {
				return msg(req, "Số tiền vay không hợp lệ.").bytes();
			}
			Sale sale = null;
			for (Sale s : sales)
				if (s.account == a && s.code.equals(code) && s.sellDate.equals(sell) && s.settleDate.equals(settle))
					sale = s;
			if (sale == null || amount <= 0 || amount > sale.loanable(today) + 0.5)
				return msg(req, "Số tiền vay vượt quá số tiền có thể vay.").bytes();
			taken.add(new Object[] { sale, amount });
		}
		for (Object[] t : taken) {
			Sale s = (Sale) t[0];
			double amount = (Double) t[1];
			s.loaned += amount;
			s.account.cash += (long) amount;
			Loan l = new Loan();
			l.account = s.account;
			l.date = today();
			l.sellDate = s.sellDate;
			l.code = s.code;
			l.quantity = s.quantity;
			l.adjusted = s.adjusted();
			l.amount = amount;
			l.bankCode = s.bankCode;
			l.bankName = s.bankName;
			loans.add(l);
		}
		return msg(req, "Vay tiền bán thành công.").bytes();
	}
}
