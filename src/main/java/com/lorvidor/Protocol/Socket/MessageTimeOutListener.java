/*
 * Callback interface that receives a resend flag and a data string.
 */
package com.lorvidor.Protocol.Socket;

public interface MessageTimeOutListener {
    void onMessageTimeOut(boolean isResend, String data);
}
