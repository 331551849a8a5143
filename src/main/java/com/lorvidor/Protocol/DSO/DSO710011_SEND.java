package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;

/**
 * Disclosure detail request, process 710, service 11: htsid (as in DSO710010_SEND), then the
 * disclosure's seq as a 4-byte FM_LONG.
 */
public class DSO710011_SEND extends DSO710010_SEND {

    private static final int SERVICE_ID = 11;

    public int seq;

    public DSO710011_SEND() {
        super();
        header.serviceID.setJNSNumberWith(SERVICE_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }

    public void setSeq(int seq) {
        this.seq = seq;
        setInt(seq, "seq");
    }
}
