// Stand-in for the broker's trading server, used by the tests and the start command
// (not the broker's code): notices and news (DSO700010/11, DSO710010/11).
// Lists run newest first from the request's date back; a page holds the request's read count,
// and while rows remain its sDate/sTime trailer (date and time of its last row) is the key
// from which a continuation request (functionID 1) goes on.
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class NewsHandlers {

	private final Market market;

	private NewsHandlers(Market market) {
		this.market = market;
	}

	static void register(TradingServer server) {
		NewsHandlers h = new NewsHandlers(server.market);
		server.register(TradingServer.key(700, 10), h::noticeList);
		server.register(TradingServer.key(700, 11), req -> h.detail(req, h.market.notices));
		server.register(TradingServer.key(710, 10), h::newsList);
		server.register(TradingServer.key(710, 11), req -> h.detail(req, h.market.news));
	}

	/** DSO700010: htsid, idate, itype, keyword, ireadcount [, sDate, sTime]. */
	private byte[] noticeList(Request req) {
		req.seek(18).str();
		String date = req.str();
		req.i32();
		String keyword = req.str();
		int count = req.i32();
		List<Market.Article> page = page(req, market.notices, date, "", keyword, count);
		Market.Index ho = market.indices.get("001"), ha = market.indices.get("101");
		Reply r = Reply.dso(req).f32((float) ho.value()).f32((float) (ho.value() - ho.previousClose))
				.f32((float) ha.value()).f32((float) (ha.value() - ha.previousClose));
		r.list(page, (o, a) -> o.i32(a.seq).str(a.date).str(a.time).str(a.title).str(a.writer).str(a.source));
		return trailer(r, page, req, market.notices, date, "", keyword).bytes();
	}

	/** DSO710010: htsid, idate, scode, conttp, detltp, keyword, ireadcount [, sDate, sTime]. */
	private byte[] newsList(Request req) {
		req.seek(18).str();
		String date = req.str();
		String code = req.str();
		req.i32();
		req.i32();
		String keyword = req.str();
		int count = req.i32();
		List<Market.Article> page = page(req, market.news, date, code, keyword, count);
		Reply r = Reply.dso(req);
		r.list(page, (o, a) -> o.i32(a.seq).str(a.date).str(a.time).str(a.title).str(a.writer).str(a.source)
				.str(a.code).str("").str(""));
		return trailer(r, page, req, market.news, date, code, keyword).bytes();
	}

	/** DSO700011 / DSO710011: htsid, seq; the record, or empty texts for an unknown seq. */
	private byte[] detail(Request req, List<Market.Article> articles) {
		req.seek(18).str();
		int seq = req.i32();
		Market.Article a = new Market.Article();
		for (Market.Article x : articles)
			if (x.seq == seq)
				a = x;
		return Reply.dso(req).i32(a.seq).str(a.date).str(a.code).str(a.writer).str(a.source).str(a.title)
				.str("").str(a.contents).bytes();
	}

	/** The rows on or before date (of code and with keyword in the title, when given), newest first. */
	private static List<Market.Article> matching(List<Market.Article> articles, String date, String code, String keyword) {
		List<Market.Article> out = new ArrayList<>();
		for (Market.Article a : articles)
			if (a.date.compareTo(date) <= 0 && (code.isEmpty() || code.equals(a.code))
					&& (keyword.isEmpty() || a.title.contains(keyword)))
				out.add(a);
		out.sort(Comparator.comparing((Market.Article a) -> a.date + a.time).reversed());
		return out;
	}

	/** The next count rows: from the start, or after the key of a continuation request. */
	private static List<Market.Article> page(Request req, List<Market.Article> articles, String date, String code,
			String keyword, int count) {
		String key = null;
		if ((req.data[17] & 0xFF) == 1 && req.more())
			key = req.str() + req.str();
		List<Market.Article> out = new ArrayList<>();
		for (Market.Article a : matching(articles, date, code, keyword))
			if ((key == null || (a.date + a.time).compareTo(key) < 0) && out.size() < Math.max(count, 1))
				out.add(a);
		return out;
	}

	/** The sDate/sTime trailer when rows remain after the page. */
	private static Reply trailer(Reply r, List<Market.Article> page, Request req, List<Market.Article> articles,
			String date, String code, String keyword) {
		if (page.isEmpty())
			return r;
		Market.Article last = page.get(page.size() - 1);
		for (Market.Article a : matching(articles, date, code, keyword))
			if ((a.date + a.time).compareTo(last.date + last.time) < 0)
				return r.str(last.date).str(last.time);
		return r;
	}
}
