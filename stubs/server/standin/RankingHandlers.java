// Stand-in for the broker's trading server, used by the tests and the start command
// (not the broker's code): the stock rankings and schedules (DSO310xxx, DSO320020, DSO330xxx, DSO340xxx).
package standin;

final class RankingHandlers {

	static void register(TradingServer server) {
	}
}
