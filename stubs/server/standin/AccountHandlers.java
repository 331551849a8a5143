// Stand-in for the broker's trading server, used by the tests and the start command
// (not the broker's code): account screens: balances, history, rights, transfers, subscriptions, loans (DSO601xxx, DSO611130, DSO920xxx, DSO930xxx, DSO910xxx).
package standin;

final class AccountHandlers {

	static void register(TradingServer server) {
	}
}
