/*
 * Holds one TCP connection to url and port, with a SenderMessage thread for writes and polled
 * reads. makeSocketConnection() closes any earlier socket, opens a new one, wraps its streams and
 * replaces the sender. connect() and the checkConnect AsyncTask call it and report the result to a
 * CheckSocketConnectListenner. send() passes bytes to the sender only while isConnected is set.
 * received() returns whatever bytes are already available. close() is reached from callers, from
 * the sender thread and from read failures.
 */
package com.lorvidor.Protocol.Socket;

import android.os.AsyncTask;
import android.util.Log;

import com.lorvidor.Util.Constant;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class SocketConnection {

    public String url;
    public int port;
    public Socket sc;
    private SenderMessage sender = null;
    private DataInputStream is = null;
    private DataOutputStream os = null;
    /**
     * Set by makeSocketConnection() and close(), and refreshed by isConnected(). It gates send()
     * and received().
     */
    private boolean isConnected = false;
    /**
     * Reused by every received() call and reset at the start of each one.
     */
    private ByteArrayOutputStream byteArrayOutputStream;
    boolean isFirstCompress = true;
    int size = 0;
    byte[] byterecv;
    /**
     * Read by the checkConnect task to choose which Constant port to connect to.
     */
    int checkNewPort = 0;
    public SocketConnection(String url, int port) {
        this.port = port;
        this.url = url;
        byteArrayOutputStream = new ByteArrayOutputStream();
    }

    public boolean isConnected() {
        // When sc is null the NullPointerException lands in the catch and gives false.
        // Socket.isConnected() stays true after a successful connect, even once the peer has gone.
        try {
            isConnected = sc.isConnected();
        }catch (Exception e) {
            return false;
        }
        return isConnected;
    }

    public Socket getSocketInstance() {
        return sc;
    }

    public void setConnected(boolean mConnected) {
        isConnected = mConnected;
    }


    public CheckSocketConnectListenner checkConnectListenner;
    /**
     * The listener and port selector go into fields that the task reads later, so a second call
     * before the task runs overwrites them.
     */
    public void checkConnect(int port, CheckSocketConnectListenner connectListenner) {
        checkConnectListenner = connectListenner;
        checkNewPort = port;
        new checkConnect().execute();
    }

	// checkNewPort: 1 = reconnect on the new port, 2 = auto port, otherwise the default port
	private class checkConnect extends AsyncTask<Void, Void, Integer> {
		@Override
		protected Integer doInBackground(Void... params) {
			Log.i("checkConnect", "checkNewPort :" + checkNewPort + ", Constant.SOCKET_NEW_PORT: " + Constant.SOCKET_NEW_PORT + ", Constant.SOCKET_AUTO_PORT: " + Constant.SOCKET_AUTO_PORT + ", Constant.SOCKET_PORT: " + Constant.SOCKET_PORT);
			
			// This branch drops the socket, streams and sender first, so makeSocketConnection()
			// finds no socket and no sender thread to replace.
			if (checkNewPort == Constant.NEW_SOCKET_PORT) {
				if (sc != null) {
					try {
						sc.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				sc = null;
	            is = null;
	            os = null;
	            sender = null;
	            connect(Constant.SOCKET_IP, Constant.SOCKET_NEW_PORT, checkConnectListenner);
	        } else if(checkNewPort == Constant.AUTO_SOCKET_PORT){
				connect(Constant.SOCKET_IP, Constant.SOCKET_AUTO_PORT, checkConnectListenner);
			} else {
				connect(Constant.SOCKET_IP, Constant.SOCKET_PORT, checkConnectListenner);
			}
			
			// The result is always 0, so callers learn the outcome only through the listener.
			return 0;
		}
	}

    public void connect(String IP, int port, CheckSocketConnectListenner connectListenner) {
    	// Only the port is stored; makeSocketConnection() connects to the url field.
    	this.port = port;
        if (makeSocketConnection()) {
        	registerConnectListener(connectListenner, isConnected());
        } else {
        	registerConnectListener(connectListenner, false);
        }
    }
    public boolean makeSocketConnection() {
        try {
        	Log.i("makeSocketConnection", "makeSocketConnection url :" + url + ", port: " + port);
            if (sc != null) {
                try {
                    sc.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The constructor blocks until the connection is made or fails. Android forbids this
            // on the main thread, which is why checkConnect runs it in an AsyncTask.
            sc = new Socket(url, port);
            // A timeout of 0 lets reads block forever; received() avoids that by checking
            // available() first.
            sc.setSoTimeout(0);
            sc.setKeepAlive(false);
            InputStream is1 = sc.getInputStream();
            is = new DataInputStream(is1);
            OutputStream os1 = sc.getOutputStream();
            os = new DataOutputStream(os1);

            if (sender != null) {
                try {
                    sender.interrupt();
                    sender = null;
                }catch(Exception e) { e.printStackTrace(); }
            }
            // The new sender writes to this socket's stream and starts its thread at once.
            sender = new SenderMessage(this, os, is);
            isConnected = true;
            return true;
        } catch (Exception e) {
        	// Any failure to resolve, connect or open the streams ends here, so send() refuses
        	// data.
        	isConnected = false;
            e.printStackTrace();
        }
        return false;
    }
    
    public void registerConnectListener(CheckSocketConnectListenner receiveListener, boolean isDone) {
    	if (receiveListener != null) {
    		receiveListener.done(isDone);
    	}
	}

    /**
     * Returns null when not connected, an empty array when nothing is waiting, otherwise the bytes
     * from one read. For example, if available() is 12 and read returns 9, a 9-byte array comes
     * back.
     */
    public byte[] received() {
    	if (isConnected && is != null) {
    		byteArrayOutputStream.reset();
    		int size = 0;
    		try {
    			size = is.available();
    		} catch (Exception e) {
    			e.printStackTrace();
    			close();
    		}
    		
    		if (size > 0) {
    			byte[] buffer;
    			try {
    				buffer = new byte[size];
    				int n = is.read(buffer);
    				if (n > 0) {
    					byteArrayOutputStream.write(buffer, 0, n);
    				}
    			} catch (Exception e) {
    				e.printStackTrace();
    				// After a failed read the connection is closed and the reset buffer comes back
    				// empty.
    				close();
    			}
    		}
    		
    		return byteArrayOutputStream.toByteArray();
		}
    	return null;
	}
    
    public boolean send(byte[] message) {
    	try {
    		// If the flag is still set but sender is null, the NullPointerException is caught and
    		// the result is false.
    		if (!isConnected) {
				return false;
			}
    		// Blocks until the previous message has been written.
    		return sender.send(message);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Also called from the sender thread when a write fails, and from received() when a read fails.
	 */
	public void close() {
        try {
            // On Android Thread.stop() throws UnsupportedOperationException, which the catch
            // absorbs; the reference is dropped either way.
            if (sender != null)
                sender.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        sender = null;

        try {
            if (sc != null) {
                // An exception from any of these three calls skips the rest, but sc is cleared
                // below regardless.
                sc.shutdownInput();
                sc.shutdownOutput();
                sc.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        sc = null;
        try {
            if (is != null)
                is.close();
            if (os != null)
                os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        is = null;
        os = null;
        try {
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared last, so send() refuses data and received() returns null from here on.
        isConnected = false;
    }
    /**
     * Reopens on the current url and port; the result is discarded, so callers must check
     * isConnected().
     */
    public void resetSocket() {
    	close();
    	makeSocketConnection();
	}
}
