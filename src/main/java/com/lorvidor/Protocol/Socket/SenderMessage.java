/*
 * A background thread writes byte arrays to a socket output stream one at a time through a single
 * slot. send() waits while the slot is still full, fills it and wakes the thread. run() waits for
 * a filled slot, writes and flushes it, empties the slot and wakes waiting senders. Both methods
 * hold this thread's monitor, and wait() releases it. A failed write closes the owning
 * SocketConnection and ends the loop.
 */
package com.lorvidor.Protocol.Socket;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class SenderMessage extends Thread {
	private long lastTimeMessageSent = 0;
    private byte[] message;
    private DataOutputStream os = null;
    private DataInputStream is = null;
    private SocketConnection socketConnection;

    public SenderMessage(SocketConnection _socketConnection, DataOutputStream _os, DataInputStream _is) {
        socketConnection = _socketConnection;
        os = _os;
        is = _is;
        // The thread starts as soon as it is built, so it is already waiting when the first send()
        // arrives.
        this.start();
    }

    synchronized public boolean send(byte[] data) {
        // One message at a time: wait until the last one is written, or it would be overwritten.
        while (message != null && isAlive()) {
            try {
                this.wait();
            } catch (InterruptedException e) {
                // Being interrupted while waiting drops this data and reports false.
                return false;
            }
        }
        message = data;
        // new String decodes with the platform default charset, for the log only.
        Log.i("SenderMessage", "send :" + new String(message));
        this.notifyAll();
        return true;
    }

    synchronized public void run() {
        while (true) {
            if (message == null)
                try {
                    this.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            if (message != null) {
                try {
                    os.write(message);
                    os.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                    socketConnection.close();
                    // Once run() has returned, isAlive() is false, so later send() calls stop
                    // waiting and just fill the slot.
                    break;
                }
                // The slot must be emptied before notifyAll, or a woken send() would see it still
                // full and wait again.
                message = null;
                this.notifyAll();
            }
        }
    }
}
