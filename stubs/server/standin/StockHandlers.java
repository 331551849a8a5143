// Stand-in for the broker's trading server, used by the tests and the start command
// (not the broker's code): a stock's quote, ticks, histories, foreigners, charts and watch-list groups (DSO301xxx, DSO302xxx, DSO320010, DSO401001/10/11, DSO410xxx).
package standin;

final class StockHandlers {

	static void register(TradingServer server) {
	}
}
