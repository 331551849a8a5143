package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;

/**
 * Mortgageable stocks request, process 506, service 2: account, subno, passwd and ireadcount,
 * encoded as in DSO910010_SEND (setBnkcd is not used).
 */
public class DSO506002_SEND extends DSO910010_SEND {

    private static final int PROCESS_ID = 506;
    private static final int SERVICE_ID = 2;

    public DSO506002_SEND() {
        super();
        header.processID.setJNSNumberWith(PROCESS_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.serviceID.setJNSNumberWith(SERVICE_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }
}
