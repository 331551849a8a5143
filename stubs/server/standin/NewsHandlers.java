// Stand-in for the broker's trading server, used by the tests and the start command
// (not the broker's code): notices and news (DSO700010/11, DSO710010/11).
package standin;

final class NewsHandlers {

	static void register(TradingServer server) {
	}
}
