/*
 * Keeps one shared TCP session to the trading server and a background reader thread that polls it.
 * doConnect or doReConnect replaces the SocketConnection and starts the ReaderMessage thread only
 * if none is alive. The reader and the send methods all use the same socketConnection field and
 * report results through the one current MessageListener. isRun is set by the connect methods and
 * cleared by closeConnection, and it controls the reader loop; closeConnection also clears the
 * singleton, so the next getInstance builds a fresh manager.
 */
package com.lorvidor.Protocol.Socket;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lorvidor.Protocol.Core.JPacketHeader;

import java.util.Vector;

public class SocketManagerAuto {

	/**
	 * Guarded by mLock in getInstance, and set back to null by closeConnection.
	 */
	private static SocketManagerAuto mInstance = null;
	public boolean isConnected = false;
	private static final Object mLock = new Object();
	private ReaderMessage readerMess;
	private Thread mainThread;
	private SocketConnection socketConnection;
	private Context context;
	/**
	 * Registered Handlers, newest first, with no duplicates; removing the last one closes the
	 * connection.
	 */
	public Vector<Handler> handleMessages = new Vector<Handler>();
	/**
	 * int[] has no value equality, so contains and remove match only the same array instance: two
	 * separate arrays both holding {1, 2} are kept as two entries.
	 */
	private Vector<int[]> cmdIdLists = new Vector<int[]>();
	private JPacketHeader header = new JPacketHeader();
	/**
	 * Only one listener is kept: each send or connect call with a non-null listener replaces it,
	 * and a null argument keeps the previous one.
	 */
	private MessageListener messListener;
	byte[] msgSystem = new byte[1];
	/**
	 * volatile because the caller's thread writes it and the reader thread reads it on every pass.
	 */
	private volatile boolean isRun = false;

	public SocketManagerAuto(Context context) {
		this.context = context;
	}

	public static SocketManagerAuto getInstance(Context context) {
		synchronized (mLock) {
			if (mInstance == null) {
				// Stores the application context rather than the caller's context, since the
				// instance outlives any one caller.
				mInstance = new SocketManagerAuto(context.getApplicationContext());
			}
			return mInstance;
		}
	}

	public void addHandelMessage(Handler handler) {
		if (!handleMessages.contains(handler)) {
			handleMessages.add(0, handler);
		}
	}

	public void removeHandelMessage(Handler handelMess) {
		if (handleMessages.contains(handelMess)) {
			handleMessages.remove(handelMess);
		}
		if (handleMessages.size() <= 0) {
			closeConnection();
		}
	}

	public void addCommandIdList(int[] values) {
		if (!cmdIdLists.contains(values)) {
			cmdIdLists.add(0, values);
		}
	}

	public void removeCommandIdList(int[] values) {
		if (cmdIdLists.contains(values)) {
			cmdIdLists.remove(values);
		}
	}

	/**
	 * With a null listener the caller's thread sleeps 300 ms before sending, and the previous
	 * listener gets any error; unlike sendMessage this never reconnects.
	 */
	public void sendMessageWithDelay(byte[] mess, MessageListener _messListener) {
		if (_messListener != null) {
			messListener = _messListener;
		} else {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (socketConnection != null && socketConnection.isConnected()) {
			if(!socketConnection.send(mess) && messListener != null){
				messListener.onMessage(false, "Send error", null);
			}
		} else if (messListener != null) {
			messListener.onMessage(false, "Connection error", null);
		}
	}

	public void sendMessage(final byte[] mess,MessageListener _messListener) {
		if (_messListener != null) {
			this.messListener = _messListener;
		}
				
		// The listener is replaced before this check, so a null message still changes where later
		// results go.
		if(mess == null){
			return;
		}

		if (socketConnection != null && socketConnection.isConnected()) {
			if(!socketConnection.send(mess) && messListener != null){
				messListener.onMessage(false, "Send error", null);
			}
		} else {
			// Reconnects to the last url and port, then sends once connected; if the reconnect
			// reports false, nothing is sent and the listener is not told.
			doReConnect(new CheckSocketConnectListenner() {
				
				@Override
				public void done(boolean isConnect) {
					if (isConnect){
						if(!socketConnection.send(mess) && messListener != null){
							messListener.onMessage(false,"Send error",null);
						}
					}
				}
			});
		}
	}

	public void doConnect(String url, int port, int checkNewPort,
			CheckSocketConnectListenner listennerConnect) {
		// isConnected is not set in this class, so a call while connected replaces the connection.
		if (isConnected && socketConnection != null
				&& socketConnection.isConnected()) {
			return;
		}
		if (socketConnection != null) {
			socketConnection.close();
			socketConnection = null;
		}
		// checkConnect gets the port selector and the caller's listener, which is told whether the
		// connection came up.
		socketConnection = new SocketConnection(url, port);
		socketConnection.checkConnect(checkNewPort, listennerConnect);
		// The running reader picks up the new socketConnection: a second reader on the same
		// stream would take part of its packets.
		if (mainThread != null && mainThread.isAlive()) {
			return;
		}
		readerMess = new ReaderMessage();

		mainThread = new Thread(readerMess);
		mainThread.setPriority(Thread.MAX_PRIORITY);
		// isRun must be true before start, or the reader's while loop would exit at once.
		isRun = true;
		mainThread.start();
	}

	public void doReConnect(CheckSocketConnectListenner listennerConnect) {
		if (socketConnection == null) {
			listennerConnect.done(false);
			return;
		}
		// Read before close so the new connection goes to the same endpoint.
		String _url = socketConnection.url;
		int _port = socketConnection.port;
		int _checkNewPort = socketConnection.checkNewPort;
		if (socketConnection != null) {
			socketConnection.close();
			socketConnection = null;
		}
		socketConnection = new SocketConnection(_url, _port);
		socketConnection.checkConnect(_checkNewPort, listennerConnect);
		if (mainThread != null && mainThread.isAlive()) {
			return;
		}
		readerMess = new ReaderMessage();
		mainThread = new Thread(readerMess);
		mainThread.setPriority(Thread.MAX_PRIORITY);
		isRun = true;
		mainThread.start();
	}

	public void closeConnection() {
		// Cleared first so the reader loop ends after its current pass.
		isRun = false;
		if (socketConnection != null) {
			socketConnection.close();
		}
		if (mainThread != null) {
			// Interrupting wakes the reader out of its 50 ms sleep.
			mainThread.interrupt();
			mainThread = null;
		}
		// Drops the singleton, so a later getInstance makes a new manager with empty handler and
		// command lists.
		mInstance = null;
		if (readerMess != null) {
			readerMess = null;
		}

		this.messListener = null;
		this.socketConnection = null;
		System.gc();
	}

	public boolean isSockerConnect() {
		return socketConnection != null && socketConnection.isConnected();
	}

	// -------------------------- Socket

	private class ReaderMessage implements Runnable {
		private static final int JPacket = 0;

		@Override
		public void run() {
			// Polls rather than blocking on the stream: each pass checks available() and then
			// sleeps 50 ms.
			while (isRun) {
				try {
					if (socketConnection == null) {
						continue;
					}
					if (socketConnection.isConnected()) {
						if (socketConnection.getSocketInstance()
								.getInputStream().available() > 0) {
							synchronized (msgSystem) {
								msgSystem = socketConnection.received();
								// Only packets longer than 16 bytes that are not exactly 21 bytes
								// reach the listener; for example, a 16- or 21-byte read is
								// dropped and a 17-byte read is passed on.
								if (msgSystem != null && msgSystem.length > 16
										&& msgSystem.length != 21) {
									try {
										if (messListener != null) {
											messListener.onMessage(true, null, msgSystem);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}
					} else {
						// While the connection is down this fires on every pass, about every 50
						// ms, until it comes back or isRun is cleared.
						if (messListener != null) {
							messListener.onMessage(false, "Connection error",null);
						}
					}
					Thread.sleep(50);
				} catch (Exception e) {
					// Copied to a local so that closeConnection nulling the field between the
					// check and the call cannot throw a NullPointerException here.
					MessageListener listener = messListener;
					if (listener != null) {
						listener.onMessage(false, "Connection error: " + e,null);
					}
				}
			}
		}
	}

	// -------------------------- Xu ly du lieu
	private Object processMessages(String key, Message message) {
		return null;
	}

	private void processGlobalMessage(boolean connected, String err) {
	}
}
