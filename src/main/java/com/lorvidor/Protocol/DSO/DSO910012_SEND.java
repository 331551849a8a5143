package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;

/**
 * Secured-loan history request, process 910, service 12. Same body as DSO910010_SEND.
 */
public class DSO910012_SEND extends DSO910010_SEND {

    private static final int SERVICE_ID = 12;

    public DSO910012_SEND() {
        super();
        header.serviceID.setJNSNumberWith(SERVICE_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }
}
