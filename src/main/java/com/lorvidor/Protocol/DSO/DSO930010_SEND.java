package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

/**
 * Subscription rights request, process 930, service 10. Fields in setter call order: type (its
 * size in warningFlags, as the first string), act_no (a 2-byte size of length + 2, the text and
 * the word 0x0020), then ireadcount as a 4-byte FM_LONG.
 */
public class DSO930010_SEND extends DSO {

    private static final int PROCESS_ID = 930;
    private static final int SERVICE_ID = 10;
    private static final int WINDOW_ID = 5181;
    private static final int CONTROL_INDEX = 0;

    public String type;
    public String act_no;
    public int ireadcount;

    public DSO930010_SEND() {
        super();
        header.processID.setJNSNumberWith(PROCESS_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.serviceID.setJNSNumberWith(SERVICE_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.windowID.setJNSNumberWith(WINDOW_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.controlIndex.setJNSNumberWith(CONTROL_INDEX, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
    }

    public void setType(String type) {
        this.type = type;
        warningFlags.setJNSNumberWith(type.length() + 2, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
        JNSNumber _type = new JNSNumber(new byte[type.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("type", _type, JNSNumber.FORMAT.FM_FIXED_STRING, type.length());
        _type.setJNSNumberWith(type, JNSNumber.FORMAT.FM_FIXED_STRING);

        JNSNumber suffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        suffix.setJNSNumberWith(0x20, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("typeSuffix", suffix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    public void setAct_no(String act_no) {
        this.act_no = act_no;
        setString(act_no, "act_no");
    }

    public void setIreadcount(int ireadcount) {
        this.ireadcount = ireadcount;
        setInt(ireadcount, "ireadcount");
    }
}
