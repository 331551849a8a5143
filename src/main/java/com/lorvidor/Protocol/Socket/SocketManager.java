/*
 * Keeps one process-wide TCP session to a device, sends request frames over it and hands
 * reassembled response packets to whichever MessageListener sent last. doConnect opens the
 * connection and starts two background loops. ReaderMessage pulls bytes, splits them by a
 * four-byte length header and calls the current listener, while MessageTimeoutThread reports
 * requests whose reply never came. sendMessage compares theLastRequestTime with theLastReceiveTime
 * and, when the gap points to a silent link, reconnects through doReconnectWithRegister instead of
 * sending. closeConnection stops both loops and drops the singleton, so the next getInstance
 * builds a fresh manager.
 */
package com.lorvidor.Protocol.Socket;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.DSO.JSYS7FF8_SEND;
import com.lorvidor.Util.AppConfig;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.Utils;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

public class SocketManager {

	/**
	 * MEMBER VARIABLES
	 */
	private static SocketManager mInstance		              = null;
	/**
	 * Guards the null check and creation in getInstance.
	 */
	private static final Object mLock                         = new Object();
	 
	/*
	 * SOCKET VARIABLES
	 */
	private SocketConnection socketConnection;        // io socket 
	public  boolean          isConnected              = false;
	/**
	 * Set while doReconnectWithRegister waits for its connect callback; further calls return at
	 * once until the callback clears it.
	 */
	public  boolean          isReconnecting           = false;
	/**
	 * Address, port and check flag of the last doConnect call, reused by doReConnect.
	 */
	private String		     socketIp	              = Constant.SOCKET_IP;
	private int 		     socketPort	              = Constant.SOCKET_PORT; //default port
	private int              checkPortFlag            = Constant.DEFAULT_SOCKET_PORT; // default flag
	/**
	 * Loop condition of ReaderMessage; volatile so the reader thread sees closeConnection clearing
	 * it.
	 */
	private volatile boolean isRun		              = false;
	private Thread           mainThread;
	private ReaderMessage    readerMess;
	/**
	 * The single receiver of every parsed packet; each successful sendMessage, or
	 * sendMessageWithDelay with a non-null listener, replaces it, so a reply reaches whoever sent
	 * last.
	 */
	private MessageListener  messListener;
	private Context context = null;

	/*
	 * COMMMAND VARIABLES
	 */
	public  Vector<Handler>  handleMessages		      = new Vector<Handler>();
	private Vector<int[]>    cmdIdLists               = new Vector<int[]>();
	
	/**
	 * Updated on every delivered packet and by the reconnect callback; sendMessage treats a
	 * request stamp more than 10 seconds past this as a dead link.
	 */
	public Date theLastReceiveTime  = new Date();
	public Date theLastRequestTime  = new Date();
	
	private int timeoutResponseSecond                 = 30;
	/**
	 * Outstanding requests in sending order; the timeout loop inspects only the head, and
	 * updateReceivingTime removes answered ones.
	 */
	private Vector<MessageTimeOutBase> messageTimeOuts = new Vector<MessageTimeOutBase>();
	private Thread           timeOutThread;
	/**
	 * Cap on requests still waiting for a reply (receiving time null) that addMessageTimeouts
	 * accepts.
	 */
	private int maxRequestQueue = 40;
	
	/**
	 * CONSTRUCTION FUNCTIONS
	 */
	/**
	 * Default Constructor
	 */
	public SocketManager(Context _context){
		this.context = _context;
	}
	/**
	 * Get a singleton instance of class
	 * @return
	 */
	public static SocketManager getInstance(Context _context){
		// Only the first caller's context is used, reduced to the application context; later
		// callers get the same instance whatever context they pass.
		synchronized (mLock) {
			if (mInstance == null) {
				mInstance = new SocketManager(_context.getApplicationContext());
			}
			return mInstance;
		}
	}
	
	/**
	 * FUNCTION HANDEL MESSAGE FOR HANDEL
	 * The add and remove Handler Messages
	 * @param mHandler
	 */
	public void addHandelMessage(Handler mHandler) {
		// Duplicates are ignored; new handlers go to the front of the list.
		if (!handleMessages.contains(mHandler)) {
			handleMessages.add(0, mHandler);
		}
	}
	public void  removeHandelMessage(Handler mHandler){
		if(handleMessages.contains(mHandler)){
			handleMessages.remove(mHandler);
		}
		
		// Also reached when the handler was never registered: an empty list after any remove call
		// closes the connection and drops the singleton.
		if(handleMessages.size() <=0){
		  closeConnection();
		}
	}

	/**
	 * FUNCTION HANDLE COMMAND LIST
	 */
	/**
	 * CommandIdList are a list which command ids that are handled by handlers
	 * @param commands
	 */
	public void addCommandIdList(int[] commands){
		
		// Vector.contains compares int[] by reference, so a second array with the same ids is
		// added again, and only the exact array passed here can be removed.
		if(!cmdIdLists.contains(commands)){
			cmdIdLists.add(0, commands);
		}
	}
	public void removeCommandIdList(int[] commands){
		if(cmdIdLists.contains(commands)){
			cmdIdLists.remove(commands);
		}
	}
	
	/**
	 * FUNCTION HANDLE MESSAGE LISTENER 
	 * Manager a list of request need to responsed
	 * @return
	 */
	public int addMessageTimeouts(MessageTimeOutBase base) {
		try {
			int count = 0;
			// Counts waiting entries on a copy so removals by the reader or timeout thread don't
			// disturb iteration; at 40 waiting the request is refused with -1, otherwise the
			// result is the queue size after adding, e.g. 3 when two entries were queued.
			for (MessageTimeOutBase messageTimeOutBase : new ArrayList<MessageTimeOutBase>(messageTimeOuts)) {
				if(messageTimeOutBase.getReceivingTime() == null){
					count++;
				}
				
			}
			if(count >= maxRequestQueue){
				return -1;
			}
			
			messageTimeOuts.add(base);
			return messageTimeOuts.size();
		}catch(Exception ex){
			return -1;
		}
		
	}
	
	/**
	 * Marks every queued entry of the given listener as answered at fromStart and removes it, so
	 * one packet clears all outstanding requests of that listener; errors are swallowed and the
	 * result is always 1.
	 */
	private int updateReceivingTime(MessageListener listener, Date fromStart) {
		try{
			if(listener != null && messageTimeOuts.size() > 0){
				List<MessageTimeOutBase> removes = new ArrayList<MessageTimeOutBase>();
				for (MessageTimeOutBase messageTimeOutBase : new ArrayList<MessageTimeOutBase>(messageTimeOuts)) {
					if(listener.equals(messageTimeOutBase.getMessageListener())){
						messageTimeOutBase.setReceivingTime(fromStart);
						removes.add(messageTimeOutBase);
					}
				}
				
				if(removes.size() > 0){
					for (MessageTimeOutBase messageTimeOutBase : removes) {
						messageTimeOuts.remove(messageTimeOutBase);
					}
				}
				
			}
		}catch(Exception ex){
			
		}
		
		return 1;
	}
	/**
	 * WRITE BYTE FUNCTIONS
	 */
	public void sendMessageWithDelay(byte[] bData, MessageListener messsage){
		
		// With a null listener the send waits 300 ms and any failure is reported to the previous
		// listener.
		if(messsage != null){
			messListener = messsage;
		} else {
			//add delay 300 miliseconds
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		// Unlike sendMessage, this path neither stamps theLastRequestTime nor reconnects on
		// failure.
		if(socketConnection !=null && socketConnection.isConnected()){
			
			//Send command to device
			boolean status = socketConnection.send(bData);
			
			if(!status && messListener != null){
				messListener.onMessage(false, "Send error", null);
			}
			
		} else if(messListener != null){
			messListener.onMessage(false, "Connection error", null);
		}
	}
	
	public synchronized void sendMessage(byte[] bData, MessageListener messsage) {
		if(theLastRequestTime != null && theLastReceiveTime != null){
			long diffInSec = 0;
			// Positive only while the last request is newer than the last reply; conversion
			// truncates, so 10,999 ms counts as 10 and the send still goes ahead.
			long diff = theLastRequestTime.getTime() - theLastReceiveTime.getTime();
			
			if (diff > 0) {
				diffInSec = TimeUnit.SECONDS.convert(diff, TimeUnit.MILLISECONDS);
			}
			
			// A MessageListenerResend always takes the reconnect path, which later calls its
			// onMessageWillResend so the caller can send again.
			if(messsage instanceof MessageListenerResend){
				diffInSec = 20;
			}
			
			Log.i("sendMessage", "theLastRequestTime: " + theLastRequestTime + ", theLastReceiveTime: " + theLastReceiveTime);
			Log.i("sendMessage", "diffInSec :"+ diffInSec);
			// Example: last reply at 0 s and last request at 13 s give 13, so the listener gets a
			// failure text and the link is rebuilt instead of sending.
			if(diffInSec > 10){
				if(messsage != null){
					messsage.onMessage(false, "Kh\u00f4ng g\u1eedi \u0111\u01b0\u1ee3c y\u00eau c\u1ea7u n\u00e0y. \u1ee8ng d\u1ee5ng s\u1ebd t\u1ea1o l\u1ea1i k\u1ebft n\u1ed1i. Xin vui l\u00f2ng th\u1eed l\u1ea1i.", null);
				} 
				doReconnectWithRegister(messsage);
				return;
			} 
		} 
		//else lan dau tien 
		
		
		if(socketConnection !=null && socketConnection.isConnected()){
			// The gap check compares this stamp with the last reply, not with the current time, so
			// it is a later send, made after this stamp drifts over 10 s past the last reply, that
			// triggers the reconnect.
			theLastRequestTime = new Date();

			if(messsage != null){
				// From here the reader delivers every packet to this listener.
				messListener = messsage;
			} 
			
			//Send command to device
			boolean status = socketConnection.send(bData);
			
			// A failed write only reports a failure text; it does not reconnect.
			if(!status && messsage != null){
				messsage.onMessage(false, "Kh\u00f4ng g\u1eedi \u0111\u01b0\u1ee3c y\u00eau c\u1ea7u n\u00e0y. H\u00e3y th\u1eed l\u1ea1i ho\u1eb7c \u0110\u0103ng nh\u1eadp l\u1ea1i.", null);
			}
			
		} else  {
			if(messsage != null){
				messsage.onMessage(false, "Kh\u00f4ng g\u1eedi \u0111\u01b0\u1ee3c y\u00eau c\u1ea7u n\u00e0y. \u1ee8ng d\u1ee5ng s\u1ebd t\u1ea1o l\u1ea1i k\u1ebft n\u1ed1i. Xin vui l\u00f2ng th\u1eed l\u1ea1i.", null);
			} 
			
			doReconnectWithRegister(messsage);
			
			
		}
		
		
			
	}
	
	/**
	 * Only one reconnect runs at a time; callers arriving meanwhile return without being told when
	 * it finishes.
	 */
	public synchronized void doReconnectWithRegister(final MessageListener messsage) {
		if (isReconnecting) {
			return;
		}
		
		isReconnecting = true;
		doReConnect(new CheckSocketConnectListenner() {
			
			@Override
			public void done(boolean isConnected) {
				
				// Reset whether or not the connect worked, so the next sendMessage's gap check
				// starts from here.
				theLastReceiveTime = new Date();
				
				if(isConnected){
					// On success the stored JSYS7FF8_SEND DSO is rebuilt with RE set to "r" and
					// sent on the new socket; a build error leaves bData null and skips the send.
					JSYS7FF8_SEND jsys7FF8_SEND = AppConfig.sharedInstance().getJsys7FF8_sendDSO();
					
					if(jsys7FF8_SEND != null){
						jsys7FF8_SEND.setRE("r");
						byte[] bData = null;
						try {
							bData = jsys7FF8_SEND.build();
						} catch (UnsupportedEncodingException e) {
							
							e.printStackTrace();
						}
						
						if(bData != null){
							socketConnection.send(bData);
						}
					}
					
					if(messsage != null && messsage instanceof MessageListenerResend){
						((MessageListenerResend) messsage).onMessageWillResend(true, "", null);
					}
					
					
				}
				
				Log.i("doConnect", "isReconnecting :"+ isReconnecting);
				// Cleared on both outcomes, so after a failed attempt the next sendMessage can try
				// again.
				isReconnecting = false;
			}
		});
	}
	
	/**
	 * Checks the oldest pending request and reports a timeout when no response came in time
	 */
	private class MessageTimeoutThread implements Runnable{

		@Override
		public void run() {
			
			// Runs until closeConnection clears the flag; the thread is never interrupted, so it
			// ends after its current sleep.
			while (isTimeoutThreadRunning) {
				
				try {
					
					if(messageTimeOuts != null && messageTimeOuts.size() > 0){
						// Only the head is checked, so an unanswered first entry holds back later
						// ones until it expires.
						MessageTimeOutBase messageItem = messageTimeOuts.get(0);
						if(messageItem.getReceivingTime() == null){
							Date now = new Date();
							long shift = Utils.getIntervalTime(messageItem.getSendingTime(), now);
							
							// Once the interval reaches 15 the entry is removed before
							// onMessageTimeOut is called, so it is reported once.
							if(shift >= 15){
								messageTimeOuts.remove(messageItem);
								messageItem.onMessageTimeOut(true, "Khong nhan dc thoi gian phan hoi");
								
							}
							
						} else {
							// Answered entries left at the head are cleared here.
							messageTimeOuts.remove(messageItem);
						}
						
						// Short pause while work is queued, longer when idle.
						Thread.sleep(50);
					} else {
						Thread.sleep(200);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}
	}
	
	/**
	 * Shared across reader passes: msgSystem holds the bytes being parsed, byterecv an unfinished
	 * packet carried into the next read, size the current header length, and isdone blocks a new
	 * parse until the current one ends.
	 */
	byte [] msgSystem = new byte[1];
	byte[] byterecv = null;
	int size;
	boolean isdone = true;
	/**
	 * Volatile for the same reason as isRun; set back to true whenever doConnect starts a new
	 * timeout thread.
	 */
	private volatile boolean isTimeoutThreadRunning = true;

	/**
	 * Reads incoming socket data, splits it into packets by their size header
	 * and passes each packet to the current listener
	 */
	private class ReaderMessage implements Runnable {
		
		@Override
		public void run() {
			
			while (isRun){
				try{
					// Waits while a reconnect has dropped the connection, then carries on with the
					// replacement.
					if(socketConnection == null){
						Thread.sleep(100);
						continue;
					}
					
					if(socketConnection.isConnected()) {
						int numberByte= socketConnection.getSocketInstance().getInputStream().available();
						if (numberByte > 0 && isdone) {
							synchronized (msgSystem) {
								isdone = false;
								// Connections on Constant.SOCKET_PORT take each read as one whole
								// packet; any other port goes through header-based splitting and
								// reassembly.
								if(socketConnection.getSocketInstance().getPort() != Constant.SOCKET_PORT) {
									msgSystem = socketConnection.received();
									if (byterecv == null) {
										
										// Reads of 16 bytes or fewer, or of exactly 21, are not
										// treated as packets.
										while (msgSystem != null && msgSystem.length > 16 && msgSystem.length != 21) {
											// Example: a 100-byte read whose header says 40
											// delivers the first 40 bytes, keeps 60 and loops; if
											// that remainder's header says 80, it is stored in
											// byterecv to wait for more.
											size = getSizePacket(msgSystem);
											// A zero or negative header stops parsing for this
											// read.
											if (size <= 0) {
												size = 0;
												break;
											}
											/** bang la 1 goi tin */
											if (size == msgSystem.length) {
												try {
													if(messListener != null){
														theLastReceiveTime = new Date();
														updateReceivingTime(messListener, new Date());
														messListener.onMessage(true,null, msgSystem);
													}
													size = 0;
													break;
													
												} catch (Exception e) {
													e.printStackTrace();
												}
												/** Bang la ca 1 goi tin lan van goi sau */
											} else if (size < msgSystem.length) {
												try {
													if(messListener != null){
														theLastReceiveTime = new Date();
														updateReceivingTime(messListener, new Date());
														messListener.onMessage(true,null, ByteUtils.subbytes(msgSystem, 0, size));
													}
													
												} catch (Exception e) {
													e.printStackTrace();
												}
												
												// Drop the delivered packet and go round for the
												// next header.
												msgSystem = ByteUtils.subbytes(msgSystem, size);
												// A leftover too short to be parsed is the start of the next packet: keep it.
												if (msgSystem.length <= 16 || msgSystem.length == 21) {
													byterecv = msgSystem.clone();
													size = 0;
													break;
												}
											} else if (size > msgSystem.length) {
												// Header longer than the data: keep everything as
												// the start of a packet still arriving.
												byterecv = msgSystem.clone();
												size = 0;
												break;
											}
											Thread.sleep(50);
											if (size <= 0) {
												break;
											}
										}
									} else{
										// Prepends the stored fragment to the new read; e.g. 60
										// kept bytes plus a 30-byte read give 90, whose header of
										// 80 delivers one packet and keeps 10 as the next
										// fragment.
										if (msgSystem != null) {
											byte[] byteSend = new byte[byterecv.length + msgSystem.length];
											System.arraycopy(byterecv, 0, byteSend, 0, byterecv.length);
											System.arraycopy(msgSystem, 0, byteSend, byterecv.length, msgSystem.length);
											msgSystem = byteSend;
											// A joined buffer still too short to parse stays in
											// byterecv; otherwise byterecv becomes null unless the
											// loop below stores a new fragment.
											byterecv = (msgSystem.length <= 16 || msgSystem.length == 21) ? msgSystem.clone() : null;
										}
										while (msgSystem != null && msgSystem.length > 16 && msgSystem.length != 21) {
											size = getSizePacket(msgSystem);
											if (size <= 0) {
												size = 0;
												break;
											}
											
											/** bang la 1 goi tin */
											if (size == msgSystem.length) {
												try {
													if(messListener != null){
														theLastReceiveTime = new Date();
														updateReceivingTime(messListener, new Date());
														messListener.onMessage(true, null,msgSystem);
													}
													size = 0;
													break;
													
												} catch (Exception e) {
													e.printStackTrace();
												}
												/** Bang la ca 1 goi tin lan van goi sau */
											} else if (size < msgSystem.length) {
												try {
													if(messListener != null){
														theLastReceiveTime = new Date();
														updateReceivingTime(messListener, new Date());
														messListener.onMessage(true,null, ByteUtils.subbytes(msgSystem, 0, size));
														
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
												
												msgSystem = ByteUtils.subbytes(msgSystem, size);
												// A leftover too short to be parsed is the start of the next packet: keep it.
												if (msgSystem.length <= 16 || msgSystem.length == 21) {
													byterecv = msgSystem.clone();
													size = 0;
													break;
												}
											} else if (size > msgSystem.length) {
												byterecv = msgSystem.clone();
												size = 0;
												break;
											}
											Thread.sleep(50);
											if (size <= 0) {
												break;
											}
										}
									}
								} else{
									msgSystem = socketConnection.received();
									// Same length filter as the split path; shorter reads here are
									// not delivered.
									if (msgSystem != null && msgSystem.length > 16 && msgSystem.length != 21) {
										try {
											if(messListener != null){
												updateReceivingTime(messListener, new Date());
												theLastReceiveTime = new Date();
												messListener.onMessage(true, null, msgSystem);
											}
											
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							}
							// Released after each pass so the next waiting data can be parsed.
							isdone = true;
							Thread.sleep(50);
						} else {
							Thread.sleep(50);
						}
						
					} else {
						Thread.sleep(100);
					}

				}catch(Exception ex){
					
					ex.printStackTrace();
					
					// On a read error all pending requests of the current listener are marked
					// answered and removed, so the timeout loop will not report them.
					if(messListener != null){
						updateReceivingTime(messListener, new Date());
					}
					
					try {
						Thread.sleep(100);
					} catch (Exception e) {
						
					}
				}
			}
		}
	}
	
	/**
	 * SUBFUNCTIONS
	 */
	
	public void doConnect(String serverIp, int serverPort, int checkNewPort, CheckSocketConnectListenner listener) {
		// Both stamps are reset first so a fresh session passes sendMessage's gap check, even when
		// the connection is already up and the call returns next.
		theLastRequestTime = new Date();
		theLastReceiveTime = new Date();
		
		if(isConnected && socketConnection!= null && socketConnection.isConnected()){
			return;
		}
		
		// Saved so doReConnect can rebuild the same connection.
		this.socketIp = serverIp;
		this.socketPort = serverPort;
		this.checkPortFlag  = checkNewPort;  
		
		try {
			if(socketConnection != null){
				socketConnection.close();
				socketConnection = null; 
			}
		} catch (Exception  e) {
			socketConnection = null;
		}
		Log.i("doConnect", "flag :" + checkNewPort);
		socketConnection = new SocketConnection(serverIp, serverPort);
		socketConnection.checkConnect(checkNewPort,listener);

		// The running reader picks up the new socketConnection, as after doReConnect: a second
		// reader on the same stream would take part of its packets.
		if (mainThread != null && mainThread.isAlive()) {
			return;
		}
		// Get new instancce of Reader Messages and add this to main thread
		readerMess = new ReaderMessage();
		mainThread = new Thread(readerMess);
		
		// Set Properties of ReaderMessage class
		mainThread.setPriority(Thread.MAX_PRIORITY);
		isRun = true;

		mainThread.start();
		
		/// init thread check timeout
		MessageTimeoutThread runnable = new MessageTimeoutThread();
		timeOutThread = new Thread(runnable);
		this.isTimeoutThreadRunning = true;
		timeOutThread.start();
	}
	
	/**
	 * Reuses the address, port and flag saved by doConnect and swaps in a new connection; it
	 * starts no threads and relies on the running reader picking up socketConnection on its next
	 * pass.
	 */
	public void doReConnect(CheckSocketConnectListenner listener) {
		theLastRequestTime = new Date();
		String serverIp = this.socketIp;
		int serverPort = this.socketPort;
		int checkNewPort  = this.checkPortFlag;
		
		try {
			if(socketConnection != null){
				socketConnection.close();
				socketConnection = null; 
			}
		} catch (Exception  e) {
			socketConnection = null;
		}
		Log.i("doReConnect", "checkNewPort :" + checkNewPort);
		socketConnection = new SocketConnection(serverIp, serverPort);
		socketConnection.checkConnect(checkNewPort,listener);

	}

	/**
	 *  Function close all connections the connection with device when disconnect
	 */
	public void closeConnection() {
		// Close socket
		//Close Reader Messages and Main Thread
		isRun = false;
		
		// Both loop flags are cleared before the socket closes so the threads exit rather than
		// wait for a new connection.
		this.isTimeoutThreadRunning = false;
		if (socketConnection != null) {
			socketConnection.close();
		}
		
		if (mainThread != null) {
			// The interrupt wakes the reader from its sleeps.
			mainThread.interrupt();
			mainThread = null;
		}
		// The next getInstance call creates a new manager with empty handler, command and timeout
		// lists.
		mInstance = null;
		
		if(readerMess != null){
			readerMess = null;
		}
		
		messListener = null;
		socketConnection = null;
		System.gc();
	}
	
	/** 
	 * @param bytes
	 * @return int
	 *///Ham kiem tra kich thuoc goi tin
		private int getSizePacket(byte[] bytes){
			// Reads the first four bytes as a big-endian float and returns its raw bit pattern, so
			// 00 00 00 2A gives 42; the reader compares it with the whole buffer length, so the
			// header counts the full packet. Null or fewer than four bytes give 0.
			int size = 0;
			if(bytes == null || bytes.length < 4){
				return size;
			}
			
			if(bytes.length == 4){
				size = Float.floatToRawIntBits(ByteBuffer.wrap(bytes).getFloat());
			}else{
				size = Float.floatToRawIntBits(ByteBuffer.wrap(bytes, 0, 4).getFloat());
			}
			
			return size;
		}
	
	public boolean isSockerConnect(){
		
		// Reports the live socket state, not the isConnected field.
		if(socketConnection == null){
			return false;
		}
		
		return socketConnection.isConnected();
	}

	private void processGlobalMessage(boolean isOK, String errors){
		
	}
	
	private Object processMessages(String cmdId, Message msg){

		return null;
	}
}
