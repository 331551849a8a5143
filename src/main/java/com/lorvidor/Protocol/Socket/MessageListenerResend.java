/*
 * Extends MessageListener with a callback that receives a resend flag, a transaction id and a byte
 * array.
 */
package com.lorvidor.Protocol.Socket;

public interface MessageListenerResend extends MessageListener {
    void onMessageWillResend(boolean isResend, String tranId, byte[] sendData);
}
