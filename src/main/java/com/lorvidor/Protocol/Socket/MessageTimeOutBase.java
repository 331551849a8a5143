package com.lorvidor.Protocol.Socket;

import java.util.Date;

/**
 * A request waiting for its answer: when it was sent, when its answer came, and the listener that
 * the answer goes to. SocketManager calls onMessageTimeOut when the answer is late.
 */
public abstract class MessageTimeOutBase implements MessageTimeOutListener {

	private Date sendingTime;
	private Date receivingTime;
	private MessageListener messageListener;

	public Date getSendingTime() {
		return sendingTime;
	}

	public void setSendingTime(Date sendingTime) {
		this.sendingTime = sendingTime;
	}

	public Date getReceivingTime() {
		return receivingTime;
	}

	public void setReceivingTime(Date receivingTime) {
		this.receivingTime = receivingTime;
	}

	public MessageListener getMessageListener() {
		return messageListener;
	}

	public void setMessageListener(MessageListener messageListener) {
		this.messageListener = messageListener;
	}

	@Override
	public abstract void onMessageTimeOut(boolean isResend, String data);
}
