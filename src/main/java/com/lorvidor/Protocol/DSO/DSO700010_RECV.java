/*
 * Decodes the 700/010 real-time message: four index floats, a counted list of DSO700010_LIST
 * entries and, when bytes remain, a date and a time string. decoding moves the inherited cursor
 * through body in that order. It passes the cursor to each list entry and resumes from that
 * entry's getPassByte.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 *
 * Real
 * @SERVICE_PROCESS_TYPE : 700
 * @REQUEST_SERVICE_TYPE : 010
 * @RESPONSE_SERVICE_TYPE : 010
 *
 */
public class DSO700010_RECV extends JPacket {
    /**
     * Response
     */
    // 788:거래소지수
    public float hoIndex;
    // 791:거래소전일비
    public float hoInxChange;
    // 811:코스닥지수
    public float haIndex;
    // 814:KOSDAQ전일비
    public float haInxChange;
    /**
     * Entries are appended in wire order and never removed here; getDSO700010_LIST returns this
     * same list object.
     */
    public ArrayList<DSO700010_LIST> list = new ArrayList<DSO700010_LIST>();
    // 일자
    public String sdate = null;
    // 시간
    public String stime = null;

    /**
     * Real 수신
     */
    @Override
    public void decoding(byte[] body) {
        // Bytes before offset 16 are not read, and the next step skips four more, so hoIndex is
        // read at 20 and the list count at 20 + 16 = 36.
        cursor = 16L;
        // Any exception is rethrown as an unchecked exception. Fields decoded before it keep their values.
        try
        {
//		788:거래소지수			4
            cursor+=4;
            hoIndex = ByteBuffer.wrap(ByteUtils.subbytes(body,(int)cursor,(int)cursor+4)).getFloat();
            cursor+=4;
//		791:거래소전일비		4
            hoInxChange = ByteBuffer.wrap(ByteUtils.subbytes(body,(int)cursor,(int)cursor+4)).getFloat();
            cursor+=4;
//		811:코스닥지수			4
            haIndex = ByteBuffer.wrap(ByteUtils.subbytes(body,(int)cursor,(int)cursor+4)).getFloat();
            cursor+=4;	
//		814:KOSDAQ전일비		4
            haInxChange = ByteBuffer.wrap(ByteUtils.subbytes(body,(int)cursor,(int)cursor+4)).getFloat();
            cursor+=4;
//		815:List
            {
                // List Size
                char nListCount = ByteBuffer.wrap(ByteUtils.subbytes(body,(int)cursor,(int)cursor+2)).getChar();
                // The count was read with getChar, so it is unsigned; a count of zero adds nothing
                // to the list.
                cursor += 2;
                //  List
                for(int i = 0; i < nListCount; i++) {
                    // Each entry starts at the current cursor, which is then moved to that entry's
                    // end.
                    DSO700010_LIST temp = new DSO700010_LIST(body, cursor);
                    this.list.add(temp);
                    // 포지션 이동
                    this.cursor = temp.getPassByte();
                }
            }
            // The trailer is read only if bytes remain after the list; once entered, both the date
            // pair and the time pair are read.
            if(body.length>cursor) {
                //  데이터 길이
                short stempSize 	= ByteBuffer.wrap(ByteUtils.subbytes(body,(int)cursor,(int)cursor+2)).getShort();
                // The length is a signed short, so the bytes 0x00 0x08 make the next 8 bytes the
                // date.
                cursor += 2;
                //  일자
                byte[] tempStatusMsg 	= ByteUtils.subbytes(body,(int)cursor, (int)cursor + stempSize );
                // new String(byte[]) decodes with the platform default charset.
                sdate		= new String(tempStatusMsg);
                cursor += stempSize;

                //  데이터 길이
                stempSize 	= ByteBuffer.wrap(ByteUtils.subbytes(body,(int)cursor,(int)cursor+2)).getShort();
                cursor += 2;
                //  시간
                tempStatusMsg 	= ByteUtils.subbytes(body,(int)cursor, (int)cursor + stempSize );
                stime		= new String(tempStatusMsg);
                cursor += stempSize;
            }
        }
        catch(Exception e) {
            // Wrapping keeps the original exception as the cause.
            throw new IllegalArgumentException("Malformed DSO700010 body", e);
        }
    }

    /**
     * Returns the list object itself, so changes made by the caller are seen by this object.
     */
    public ArrayList<DSO700010_LIST> getDSO700010_LIST() {
        return this.list;
    }
}
