package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;

/**
 * Notice detail request, process 700, service 11: htsid (as in DSO700010_SEND), then the notice's
 * seq as a 4-byte FM_LONG.
 */
public class DSO700011_SEND extends DSO700010_SEND {

    private static final int SERVICE_ID = 11;

    public int seq;

    public DSO700011_SEND() {
        super();
        this.header.serviceID.setJNSNumberWith(SERVICE_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }

    public void setSeq(int seq) {
        this.seq = seq;
        setInt(seq, "seq");
    }
}
