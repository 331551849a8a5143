// Stand-in for the broker's trading server, used by the tests and the start command
// (not the broker's code): market information: indices, index history, price board (DSO380010, DSO38002x, DSO401005).
package standin;

final class MarketHandlers {

	static void register(TradingServer server) {
	}
}
