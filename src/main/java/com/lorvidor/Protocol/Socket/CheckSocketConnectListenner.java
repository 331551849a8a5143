package com.lorvidor.Protocol.Socket;

/** Told whether a socket connection attempt succeeded. */
public interface CheckSocketConnectListenner {
	void done(boolean isConnected);
}
