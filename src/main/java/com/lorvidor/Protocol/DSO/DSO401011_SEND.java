package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Saves watch-list groups, process 401, service 11: htsid (as in DSO700010_SEND), then, added in
 * build(), a 2-byte group count and per group: proc (1 byte), grpno and grpnm (each a 2-byte size
 * of length + 2, the text and the word 0x0020), the 4-byte code count, a 2-byte zero filler and
 * the codes as 12-byte space-padded fixed strings (the mirror of DSO401010_LIST).
 */
public class DSO401011_SEND extends DSO700010_SEND {

    private static final int PROCESS_ID = 401;
    private static final int SERVICE_ID = 11;
    private static final int CODE_SIZE = 12;

    public ArrayList<DSO401011_LIST> groups = new ArrayList<DSO401011_LIST>();

    // Parameter count and size before build() adds the groups.
    private int baseCount = -1;
    private long baseSize;

    public DSO401011_SEND() {
        super();
        this.header.processID.setJNSNumberWith(PROCESS_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        this.header.serviceID.setJNSNumberWith(SERVICE_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }

    public void setDSO401011_LIST(ArrayList<DSO401011_LIST> groups) {
        this.groups = groups;
    }

    @Override
    public byte[] build() throws UnsupportedEncodingException {
        // Drop the groups an earlier build() added, so each build sends the current list once.
        if (baseCount < 0) {
            baseCount = parameterList.size();
            baseSize = accumulateSize;
        }
        while (parameterList.size() > baseCount) {
            parameter.remove(parameterList.remove(parameterList.size() - 1));
        }
        accumulateSize = baseSize;

        addWord(groups.size(), "groupCount");
        for (int i = 0; i < groups.size(); i++) {
            DSO401011_LIST group = groups.get(i);
            JNSNumber proc = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
            proc.setJNSNumberWith(group.proc, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
            addParameterWithName("proc" + i, proc, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
            setString(group.grpno, "grpno" + i);
            setString(group.grpnm, "grpnm" + i);
            setInt(group.stklist.size(), "stkcnt" + i);
            addWord(0, "filler" + i);
            for (int j = 0; j < group.stklist.size(); j++) {
                JNSNumber code = new JNSNumber(new byte[CODE_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
                code.setJNSNumberWith(group.stklist.get(j), JNSNumber.FORMAT.FM_FIXED_STRING);
                addParameterWithName("code" + i + "_" + j, code, JNSNumber.FORMAT.FM_FIXED_STRING, CODE_SIZE);
            }
        }
        return super.build();
    }

    private void addWord(int value, String name) {
        JNSNumber word = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        word.setJNSNumberWith(value, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        addParameterWithName(name, word, JNSNumber.FORMAT.FM_UNSIGNED_WORD, 2);
    }
}
