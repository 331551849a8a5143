// Stand-in for the broker's trading server, used by the tests and the start command
// (not the broker's code): order screens: buyable, holdings, pending orders, advance and mortgage orders (DSO601004/5/12, DSO611104, DSO301003, DSO690091, DSO503xxx, DSO506xxx).
package standin;

final class TradeHandlers {

	static void register(TradingServer server) {
	}
}
