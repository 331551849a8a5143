package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Quotes for a list of codes, process 401, service 1. After the header, serial and function id:
 * a 4-byte idatakey, a 2-byte code count, then each code as a 12-byte space-padded fixed string
 * (the code width of DSO401010_LIST). The body is laid out in build(), in that order whatever the
 * order of the setter calls.
 */
public class DSO401001_SEND extends JPacket {

    private static final int PROCESS_ID = 401;
    private static final int SERVICE_ID = 1;
    private static final int WINDOW_ID = 5181;
    private static final int CONTROL_INDEX = 0;
    private static final int CODE_SIZE = 12;

    public int idatakey;
    public ArrayList<String> codelist = new ArrayList<String>();

    // Parameter count and size once serial and function id are registered; build() starts here.
    private final int baseCount;
    private final long baseSize;

    public DSO401001_SEND() {
        initPacketHeader();
        header.processID.setJNSNumberWith(PROCESS_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.serviceID.setJNSNumberWith(SERVICE_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.windowID.setJNSNumberWith(WINDOW_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.controlIndex.setJNSNumberWith(CONTROL_INDEX, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

        serial = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
        functionID = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
        addParameterWithName("serial_DSO", serial, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
        addParameterWithName("functionID_DSO", functionID, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
        baseCount = parameterList.size();
        baseSize = accumulateSize;
    }

    public void setRequestKey(int requestKey) {
        header.requestKey.setJNSNumberWith(requestKey, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }

    public void setCodelist(ArrayList<String> codelist) {
        this.codelist = codelist;
    }

    public void setIdatakey(int idatakey) {
        this.idatakey = idatakey;
    }

    @Override
    public byte[] build() throws UnsupportedEncodingException {
        // Drop what an earlier build() added, so each build sends the current values once.
        while (parameterList.size() > baseCount) {
            parameter.remove(parameterList.remove(parameterList.size() - 1));
        }
        accumulateSize = baseSize;

        setInt(idatakey, "idatakey");
        JNSNumber count = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        count.setJNSNumberWith(codelist.size(), JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        addParameterWithName("codeCount", count, JNSNumber.FORMAT.FM_UNSIGNED_WORD, 2);
        for (int i = 0; i < codelist.size(); i++) {
            JNSNumber code = new JNSNumber(new byte[CODE_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
            code.setJNSNumberWith(codelist.get(i), JNSNumber.FORMAT.FM_FIXED_STRING);
            addParameterWithName("code" + i, code, JNSNumber.FORMAT.FM_FIXED_STRING, CODE_SIZE);
        }
        return super.build();
    }
}
