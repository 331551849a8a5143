/*
 * Builds a packet for process 32760 and service 0 with all other header IDs set to zero. The
 * constructor registers three payload parameters in order: CT (3 bytes), connectIndex (4 bytes)
 * and Port (4 bytes). The public fields hold default values, but the parameter buffers start as
 * zeroed arrays and only receive values when the matching setter runs.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

public class JSYS7FF8_SEND_AUTO extends JPacket {

    private static final int PROCESS_ID = 32760;
    private static final int SERVICE_ID = 0;

    public int connectIndex = 601;
    public int Port = 22004;
    public String CT = "TCP";

    private JNSNumber _CT;
    private JNSNumber _connectIndex;
    private JNSNumber _Port;

    public  JSYS7FF8_SEND_AUTO()
    {
        super.initPacketHeader();

        this.header.processID.setJNSNumberWith(PROCESS_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        this.header.serviceID.setJNSNumberWith(SERVICE_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        this.header.windowID.setJNSNumberWith(0, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        this.header.controlIndex.setJNSNumberWith(0, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
        this.header.requestKey.setJNSNumberWith(0, JNSNumber.FORMAT.FM_UNSIGNED_WORD);

        _CT = new JNSNumber(new byte[3], JNSNumber.FORMAT.FM_BYTE_ARRAY);
        this.addParameterWithName("CT", _CT, JNSNumber.FORMAT.FM_BYTE_ARRAY, 3);

        _connectIndex = new JNSNumber(new byte[4], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
        this.addParameterWithName("connectIndex", _connectIndex, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 4);

        _Port = new JNSNumber(new byte[4], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
        this.addParameterWithName("Port", _Port, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 4);
    }

    /**
     * The value is written in FM_UNSIGNED_LONG format into the four-byte buffer, so a port such as
     * 22004 is encoded as an unsigned number.
     */
    public void setPort(int Port){
        this.Port = Port;
        _Port.setJNSNumberWith(this.Port, JNSNumber.FORMAT.FM_UNSIGNED_LONG);
    }

    /**
     * getBytes uses the platform default charset; "TCP" gives three bytes, matching the three-byte
     * parameter.
     */
    public void setCT(String CT){
        this.CT = CT;
        _CT.setJNSNumberWith(CT.getBytes(), JNSNumber.FORMAT.FM_BYTE_ARRAY);
    }

    public void setconnectIndex(int connectIndex){
        this.connectIndex = connectIndex;
        // Same as setPort: the int is written in FM_UNSIGNED_LONG format into the four-byte
        // connectIndex buffer.
        _connectIndex.setJNSNumberWith(this.connectIndex, JNSNumber.FORMAT.FM_UNSIGNED_LONG);
    }

}
