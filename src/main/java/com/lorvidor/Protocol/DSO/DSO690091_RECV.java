package com.lorvidor.Protocol.DSO;

/**
 * Customer mobile number reply, process 690, service 91: one string, decoded as DSO920013_RECV.
 */
public class DSO690091_RECV extends DSO920013_RECV {

    public String mobile = "";

    @Override
    public void decoding(byte[] newBytes) {
        super.decoding(newBytes);
        mobile = msg;
    }
}
