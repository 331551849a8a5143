// Stand-in for the broker's trading server, used by the tests and the start command
// (not the broker's code): one client socket. Requests are framed by the header size and
// answered in order, each reply in one write; pushes go out one record per write, 60 ms apart.
package standin;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public final class Connection implements Runnable {

	static final long PUSH_GAP_MS = 60;

	final Socket socket;
	final int port;
	private final TradingServer server;
	private final OutputStream out;
	private final BlockingQueue<byte[]> pushes = new LinkedBlockingQueue<>();
	private Thread pusher;
	volatile Session session;
	volatile boolean closed;

	Connection(TradingServer server, Socket socket) throws IOException {
		this.server = server;
		this.socket = socket;
		this.port = socket.getLocalPort();
		this.out = socket.getOutputStream();
	}

	@Override
	public void run() {
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			while (true) {
				int size = in.readInt();
				if (size < 16 || size > 1 << 20)
					throw new IOException("bad packet size " + size);
				byte[] packet = new byte[size];
				java.nio.ByteBuffer.wrap(packet).putInt(size);
				in.readFully(packet, 4, size - 4);
				List<Runnable> pushes = new ArrayList<>();
				byte[] reply = server.dispatch(new Request(packet, this), pushes);
				if (reply != null)
					send(reply);
				if (!pushes.isEmpty()) {
					// the client reads its sockets every 50 ms: the reply is in its hands first
					Thread.sleep(2 * PUSH_GAP_MS);
					pushes.forEach(Runnable::run);
				}
			}
		} catch (EOFException | InterruptedException e) {
			// the client closed the connection, or the server stops
		} catch (IOException e) {
			if (!closed)
				System.err.println("standin: connection on port " + port + ": " + e.getMessage());
		} finally {
			close();
		}
	}

	/** One reply, in one write. */
	public void send(byte[] packet) throws IOException {
		synchronized (out) {
			out.write(packet);
			out.flush();
		}
	}

	/** Queues one push record; records leave one per write, PUSH_GAP_MS apart. */
	public synchronized void push(byte[] record) {
		if (closed)
			return;
		pushes.add(record);
		if (pusher == null) {
			pusher = new Thread(this::pushLoop, "standin-push-" + socket.getPort());
			pusher.setDaemon(true);
			pusher.start();
		}
	}

	private void pushLoop() {
		try {
			while (!closed) {
				send(pushes.take());
				Thread.sleep(PUSH_GAP_MS);
			}
		} catch (InterruptedException | IOException e) {
			close();
		}
	}

	void close() {
		closed = true;
		try {
			socket.close();
		} catch (IOException e) {
			// already closed
		}
		if (pusher != null)
			pusher.interrupt();
	}
}
