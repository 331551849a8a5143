// Stand-in for the broker's trading server, used by the tests and the start command
// (not the broker's code): one signed-in user's session, tied to its main connection by the
// JSYS7FF8 registration and to its auto connections by the connect index.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Session {

	public final int index;
	public final Market.User user;
	/** Auto push types (0x11, 0x12, 0x19) to the codes subscribed with SYS7FF3. */
	public final Map<Integer, Set<String>> subscriptions = new HashMap<>();
	final List<Connection> autoConnections = new ArrayList<>();

	Session(int index, Market.User user) {
		this.index = index;
		this.user = user;
	}

	public boolean subscribed(int type, String code) {
		Set<String> codes = subscriptions.get(type);
		return codes != null && codes.contains(code);
	}

	/** Sends one push record to every auto connection of the session. */
	public void push(byte[] record) {
		synchronized (autoConnections) {
			autoConnections.removeIf(c -> c.closed);
			for (Connection c : autoConnections)
				c.push(record);
		}
	}
}
