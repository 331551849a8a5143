package com.lorvidor.Protocol.Socket;

/** Receives what a socket manager read: data on success, or null data and an error message. */
public interface MessageListener {
	void onMessage(boolean isSuccess, String message, byte[] data);
}
