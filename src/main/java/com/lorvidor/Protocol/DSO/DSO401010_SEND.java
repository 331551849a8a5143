package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;

/**
 * Watch-list groups request, process 401, service 10: only htsid, encoded as in DSO700010_SEND.
 */
public class DSO401010_SEND extends DSO700010_SEND {

    private static final int PROCESS_ID = 401;
    private static final int SERVICE_ID = 10;

    public DSO401010_SEND() {
        super();
        this.header.processID.setJNSNumberWith(PROCESS_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        this.header.serviceID.setJNSNumberWith(SERVICE_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }
}
