// Stand-in for the broker's trading server, used by the tests and the start command
// (not the broker's code). It listens on loopback port 8000 (fixed in the app) and on a NetPort
// and an AutoPort of its own choosing, announced in the login reply; the same dispatcher serves
// all three. Start alone: java -cp <classes>:commons-codec.jar standin.TradingServer
// (from the project root; data from -Dstandin.data, default stubs/data).
package standin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TradingServer {

	/** Answers one request; null means no reply (registrations of the auto socket, subscriptions). */
	public interface Handler {
		byte[] handle(Request request) throws Exception;
	}

	public static final int MAIN_PORT = 8000;

	private static TradingServer shared;

	public final Market market;
	public final int netPort;
	public final int autoPort;
	private final Exchange exchange;
	private final Map<Integer, Handler> handlers = new HashMap<>();
	private final List<Session> sessions = new ArrayList<>();
	private final List<ServerSocket> listeners = new ArrayList<>();
	private int nextSessionIndex = 601;

	public TradingServer(Path data, int mainPort) throws IOException {
		market = Market.load(data);
		exchange = new Exchange(this);
		InetAddress loopback = InetAddress.getLoopbackAddress();
		listen(new ServerSocket(mainPort, 50, loopback));
		netPort = listen(new ServerSocket(0, 50, loopback));
		autoPort = listen(new ServerSocket(0, 50, loopback));
		// each area registers its handlers here, one line each
		GateLogin.register(this);
		NewsHandlers.register(this);
		MarketHandlers.register(this);
		RankingHandlers.register(this);
		StockHandlers.register(this);
		TradeHandlers.register(this);
		AccountHandlers.register(this);
		exchange.register();
	}

	public static void main(String[] args) throws IOException {
		TradingServer s = new TradingServer(dataDir(), MAIN_PORT);
		System.out.println("standin: trading server on 127.0.0.1 ports " + MAIN_PORT + ", NetPort " + s.netPort
				+ ", AutoPort " + s.autoPort + " (" + s.market.stocks.size() + " stocks, " + s.market.users.size()
				+ " users)");
		try {
			Thread.currentThread().join(); // runs until killed
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** The in-process server of the tests, started on the first call. */
	public static synchronized TradingServer shared() {
		if (shared == null) {
			try {
				shared = new TradingServer(dataDir(), MAIN_PORT);
			} catch (IOException e) {
				throw new IllegalStateException("standin: cannot start the trading server", e);
			}
		}
		return shared;
	}

	static Path dataDir() {
		return Paths.get(System.getProperty("standin.data", "stubs/data"));
	}

	public Exchange exchange() {
		return exchange;
	}

	/** The map key of a DSO or system packet. */
	public static int key(int processID, int serviceID) {
		return processID * 1000 + serviceID;
	}

	/** Registers a handler under key(processID, serviceID), or under the typeID for CNV packets (processID 0xFFF2/0x7FF2). */
	public void register(int key, Handler handler) {
		if (handlers.put(key, handler) != null)
			throw new IllegalStateException("standin: two handlers for " + key);
	}

	static boolean isCnv(int processID) {
		return processID == 0xFFF2 || processID == 0x7FF2;
	}

	/** Pushes that the request being handled causes: they leave after its reply, as a broker's do. */
	private List<Runnable> held;

	/**
	 * Runs the request's handler under the server lock; unknown requests are logged and get no
	 * reply. The pushes it causes are added to after, for the caller to send once the reply is out.
	 */
	synchronized byte[] dispatch(Request req, List<Runnable> after) {
		held = after;
		try {
			return handle(req);
		} finally {
			held = null;
		}
	}

	private byte[] handle(Request req) {
		int pid = req.processID();
		int key = isCnv(pid) ? req.typeID() : key(pid, req.serviceID());
		Handler h = handlers.get(key);
		if (h == null) {
			System.err.println("standin: no handler for processID " + pid + " serviceID " + req.serviceID()
					+ (isCnv(pid) ? " typeID 0x" + Integer.toHexString(req.typeID()) : ""));
			return null;
		}
		try {
			return h.handle(req);
		} catch (Exception e) {
			System.err.println("standin: handler " + key + " failed: " + e);
			e.printStackTrace();
			return null;
		}
	}

	/** The user's session: kept on re-registration, new on a first registration. */
	synchronized Session session(Market.User user, boolean reRegistration) {
		if (reRegistration)
			for (int i = sessions.size() - 1; i >= 0; i--)
				if (sessions.get(i).user == user)
					return sessions.get(i);
		Session s = new Session(nextSessionIndex++, user);
		sessions.add(s);
		return s;
	}

	public synchronized Session sessionByIndex(int index) {
		for (Session s : sessions)
			if (s.index == index)
				return s;
		return null;
	}

	/** The sessions, oldest first. */
	public synchronized List<Session> sessions() {
		return new ArrayList<>(sessions);
	}

	/** Sends a push record to every session subscribed to type and code. */
	public synchronized void push(int type, String code, byte[] record) {
		for (Session s : sessions)
			if (s.subscribed(type, code)) {
				if (held != null)
					held.add(() -> s.push(record));
				else
					s.push(record);
			}
	}

	private int listen(ServerSocket server) {
		listeners.add(server);
		Thread t = new Thread(() -> {
			while (!server.isClosed()) {
				try {
					Socket socket = server.accept();
					socket.setTcpNoDelay(true);
					Thread c = new Thread(new Connection(this, socket), "standin-" + server.getLocalPort());
					c.setDaemon(true);
					c.start();
				} catch (IOException e) {
					if (!server.isClosed())
						System.err.println("standin: accept on " + server.getLocalPort() + ": " + e.getMessage());
				}
			}
		}, "standin-accept-" + server.getLocalPort());
		t.setDaemon(true);
		t.start();
		return server.getLocalPort();
	}
}
