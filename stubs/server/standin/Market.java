// Stand-in for the broker's trading server, used by the tests and the start command
// (not the broker's code): the state it keeps, loaded from the plain-text data set in stubs/data
// (stocks and their books, indices, daily bars, users, accounts, holdings, news, notices) and
// changed by the orders.
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Market {

	public static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

	/** Price colour index of the TINT fields. */
	public static final int CEILING = 1, UP = 2, STEADY = 3, FLOOR = 4, DOWN = 5, NONE = 8;

	public final Map<String, Stock> stocks = new LinkedHashMap<>();
	public final Map<String, Index> indices = new LinkedHashMap<>();
	public final Map<String, List<Bar>> bars = new LinkedHashMap<>();
	public final Map<String, User> users = new LinkedHashMap<>();
	public final Map<String, Account> accounts = new LinkedHashMap<>();
	public final List<Article> news = new ArrayList<>();
	public final List<Article> notices = new ArrayList<>();
	/** Every order of the day, in entry order (orders of the data's book have no account). */
	public final List<Order> orders = new ArrayList<>();
	/** Every trade of the day, oldest first. */
	public final List<Trade> trades = new ArrayList<>();
	public final LocalDate today = LocalDate.now();

	public static final class Stock {
		public String separator, code, name, sector;
		public int reference, ceiling, floor, tick;
		public int open, high, low, last, lastVolume;
		/** Matched volume and value (VND) of the day. */
		public long volume, money;
		public String lastTime = "", highTime = "", lowTime = "";
		/** The book: best first, then by time. */
		public final List<Order> bids = new ArrayList<>(), offers = new ArrayList<>();

		public String market() {
			return separator.startsWith("0") ? "HOSE" : separator.startsWith("1") ? "HNX" : "UPCOM";
		}

		/** The colour index of a price against the reference, ceiling and floor. */
		public int colour(int price) {
			if (price == 0)
				return NONE;
			return price >= ceiling ? CEILING : price <= floor ? FLOOR
					: price > reference ? UP : price < reference ? DOWN : STEADY;
		}

		public int change() {
			return last == 0 ? 0 : last - reference;
		}

		public float rate() {
			return reference == 0 ? 0 : change() * 100f / reference;
		}

		/** Price levels of one side, best first: {price, volume, orders}. */
		public List<int[]> levels(boolean bid) {
			List<int[]> out = new ArrayList<>();
			for (Order o : bid ? bids : offers) {
				if (o.remaining() == 0)
					continue;
				int[] last = out.isEmpty() ? null : out.get(out.size() - 1);
				if (last != null && last[0] == o.price) {
					last[1] += o.remaining();
					last[2]++;
				} else
					out.add(new int[] { o.price, o.remaining(), 1 });
			}
			return out;
		}

		public long total(boolean bid) {
			long n = 0;
			for (Order o : bid ? bids : offers)
				n += o.remaining();
			return n;
		}
	}

	public static final class Index {
		/** "IDX" for the market indices, "81" for the sector indices. */
		public String kind, code, name;
		public double previousClose, open, high, low;
		public final List<Stock> members = new ArrayList<>();

		/** previous close x sum(last) / sum(reference) of the members (price weighted). */
		public double value() {
			double last = 0, ref = 0;
			for (Stock s : members) {
				last += s.last == 0 ? s.reference : s.last;
				ref += s.reference;
			}
			return ref == 0 ? previousClose : Math.round(previousClose * last / ref * 100) / 100.0;
		}

		public long volume() {
			long n = 0;
			for (Stock s : members)
				n += s.volume;
			return n;
		}

		public long money() {
			long n = 0;
			for (Stock s : members)
				n += s.money;
			return n;
		}

		/** Members at ceiling, up, steady, down, floor. */
		public int[] counts() {
			int[] c = new int[5];
			for (Stock s : members) {
				int k = s.colour(s.last == 0 ? s.reference : s.last);
				c[k == CEILING ? 0 : k == UP ? 1 : k == DOWN ? 3 : k == FLOOR ? 4 : 2]++;
			}
			return c;
		}

		void moved() {
			double v = value();
			high = Math.max(high, v);
			low = Math.min(low, v);
		}
	}

	public static final class Bar {
		public LocalDate date;
		public double open, high, low, close;
		public long volume;
	}

	public static final class User {
		public String id, password, pin, otpIndex, type, name, ssn;
		public int otpErrors;
		public String lastLogin = "";
		public final List<Account> accounts = new ArrayList<>();
	}

	public static final class Bank {
		public String code, name, account;
	}

	public static final class Account {
		/** 10-char account number followed by the 2-char sub no. */
		public String number, password, owner, name;
		public User user;
		public long cash;
		/** Cash held by the account's pending buy orders. */
		public long blockedCash;
		public final List<Bank> banks = new ArrayList<>();
		public final Map<String, Holding> holdings = new LinkedHashMap<>();

		public String accountNo() {
			return number.substring(0, 10);
		}

		public String subNo() {
			return number.substring(10, 12);
		}

		public long availableCash() {
			return cash - blockedCash;
		}

		public Holding holding(String code) {
			return holdings.computeIfAbsent(code, c -> {
				Holding h = new Holding();
				h.code = c;
				return h;
			});
		}
	}

	public static final class Holding {
		public String code;
		public long quantity, averagePrice;
		/** Shares held by the account's pending sell orders. */
		public long blocked;
		/** Bought and sold today. */
		public long boughtToday, soldToday;

		public long sellable() {
			return quantity - blocked;
		}
	}

	public static final class Order {
		public int number;
		/** Null for the orders of the data's book (other market participants). */
		public Account account;
		public Stock stock;
		/** 'B' buy, 'S' sell. */
		public char side;
		public String type = "01", branch = "", date = "", time = "";
		public int price, quantity, matched;
		public long matchedValue;
		public boolean cancelled;

		public int remaining() {
			return cancelled ? 0 : quantity - matched;
		}

		public int averageMatchPrice() {
			return matched == 0 ? 0 : (int) (matchedValue / matched);
		}
	}

	public static final class Trade {
		public Stock stock;
		public int price, quantity;
		public String time;
		public Order buy, sell;
	}

	public static final class Article {
		public int seq;
		public String date, time, title, writer, source, code, contents;
	}

	public static Market load(Path dir) throws IOException {
		Market m = new Market();
		for (String[] f : rows(dir.resolve("stocks.txt"))) {
			Stock s = new Stock();
			s.separator = f[0];
			s.code = f[1];
			s.name = f[2];
			s.reference = Integer.parseInt(f[3]);
			s.last = Integer.parseInt(f[4]);
			s.volume = Long.parseLong(f[5]);
			s.sector = f[6];
			s.open = s.high = s.low = s.last;
			s.money = s.volume * s.last;
			s.tick = tick(s.separator, s.reference);
			double band = s.separator.startsWith("0") ? 0.07 : s.separator.startsWith("1") ? 0.10 : 0.15;
			s.ceiling = (int) Math.floor(s.reference * (1 + band) / s.tick) * s.tick;
			s.floor = (int) Math.ceil(s.reference * (1 - band) / s.tick) * s.tick;
			s.lastTime = s.highTime = s.lowTime = "09:15:00";
			m.stocks.put(s.code, s);
			m.book(s, f[7], 'B');
			m.book(s, f[8], 'S');
		}
		for (String[] f : rows(dir.resolve("indices.txt"))) {
			Index x = new Index();
			x.kind = f[0];
			x.code = f[1];
			x.name = f[2];
			x.previousClose = Double.parseDouble(f[3]);
			for (Stock s : m.stocks.values())
				if (f[4].equals(s.market()) || ("," + f[4] + ",").contains("," + s.code + ","))
					x.members.add(s);
			x.open = x.high = x.low = x.value();
			m.indices.put(x.code, x);
		}
		m.loadBars(dir.resolve("bars.txt"));
		for (String[] f : rows(dir.resolve("users.txt"))) {
			User u = new User();
			u.id = f[0].toLowerCase();
			u.password = f[1];
			u.pin = f[2];
			u.otpIndex = f[3];
			u.type = f[4];
			u.name = f[5];
			u.ssn = f[6];
			m.users.put(u.id, u);
		}
		for (String[] f : rows(dir.resolve("accounts.txt"))) {
			Account a = new Account();
			a.user = m.users.get(f[0].toLowerCase());
			a.number = f[1];
			a.password = f[2];
			a.owner = f[3];
			a.name = f[4];
			a.cash = Long.parseLong(f[5]);
			for (String b : f[6].split(";")) {
				String[] p = (b + "::").split(":", -1);
				Bank bank = new Bank();
				bank.code = p[0];
				bank.name = p[1];
				bank.account = p[2];
				a.banks.add(bank);
			}
			a.user.accounts.add(a);
			m.accounts.put(a.number, a);
		}
		for (String[] f : rows(dir.resolve("holdings.txt"))) {
			Holding h = m.accounts.get(f[0]).holding(f[1]);
			h.quantity = Long.parseLong(f[2]);
			h.averagePrice = Long.parseLong(f[3]);
		}
		for (String[] f : rows(dir.resolve("news.txt")))
			m.news.add(article(f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7]));
		for (String[] f : rows(dir.resolve("notices.txt")))
			m.notices.add(article(f[0], f[1], f[2], f[3], f[4], f[5], "", f[6]));
		return m;
	}

	/** Tick size: HOSE 10 / 50 / 100 VND by price band, HNX and UPCOM 100 VND. */
	public static int tick(String separator, int price) {
		if (!separator.startsWith("0"))
			return 100;
		return price < 10000 ? 10 : price < 50000 ? 50 : 100;
	}

	/** The orders of the data's book: "price:volume,..." best first. */
	private void book(Stock s, String levels, char side) {
		for (String l : levels.split(",")) {
			String[] p = l.split(":");
			Order o = new Order();
			o.number = orders.size() + 1;
			o.stock = s;
			o.side = side;
			o.price = Integer.parseInt(p[0]);
			o.quantity = Integer.parseInt(p[1]);
			o.date = today.format(DAY);
			o.time = "09:00:00";
			orders.add(o);
			(side == 'B' ? s.bids : s.offers).add(o);
		}
	}

	/** Bars as in the file, every date moved by whole weeks so that the last falls in the week before today. */
	private void loadBars(Path file) throws IOException {
		List<Bar> cur = null;
		LocalDate lastDate = LocalDate.MIN;
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			if (line.startsWith("[")) {
				cur = new ArrayList<>();
				bars.put(line.substring(1, line.length() - 1), cur);
				continue;
			}
			String[] f = line.split("\\s+");
			Bar b = new Bar();
			b.date = LocalDate.parse(f[0], DAY);
			b.open = Double.parseDouble(f[1]);
			b.high = Double.parseDouble(f[2]);
			b.low = Double.parseDouble(f[3]);
			b.close = Double.parseDouble(f[4]);
			b.volume = Long.parseLong(f[5]);
			cur.add(b);
			if (b.date.isAfter(lastDate))
				lastDate = b.date;
		}
		long weeks = (ChronoUnit.DAYS.between(lastDate, today) - 1) / 7;
		for (List<Bar> list : bars.values())
			for (Bar b : list)
				b.date = b.date.plusWeeks(weeks);
	}

	private static Article article(String... f) {
		Article a = new Article();
		a.seq = Integer.parseInt(f[0]);
		a.date = f[1];
		a.time = f[2];
		a.title = f[3];
		a.writer = f[4];
		a.source = f[5];
		a.code = f[6];
		a.contents = f[7];
		return a;
	}

	/** The '|'-separated rows of a data file, comments and blank lines left out. */
	static List<String[]> rows(Path file) throws IOException {
		List<String[]> out = new ArrayList<>();
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8))
			if (!line.trim().isEmpty() && !line.startsWith("#"))
				out.add(line.split("\\|", -1));
		return out;
	}

	public Stock stock(String code) {
		return code == null ? null : stocks.get(code.trim().toUpperCase());
	}

	/** The indices whose value moves with this stock. */
	public List<Index> indicesOf(Stock s) {
		List<Index> out = new ArrayList<>();
		for (Index x : indices.values())
			if (x.members.contains(s))
				out.add(x);
		return out;
	}
}
