package com.lorvidor.Protocol.DSO;

/**
 * Reply to DSO930012_SEND: one message string, decoded as DSO920013_RECV.
 */
public class DSO930012_RECV extends DSO920013_RECV {

    public String getMsg() {
        return msg;
    }
}
