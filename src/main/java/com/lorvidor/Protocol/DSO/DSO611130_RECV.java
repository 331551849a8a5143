/*
 * Decodes the whole 611/130 response: account-level totals, a counted list of DSO611130_LIST
 * entries, a one-byte next flag and an optional status message. decoding walks the inherited
 * cursor through body in a fixed order. It hands the cursor to each list entry and resumes at that
 * entry's getPassByte, so every read depends on the exact length of the ones before it.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.DSO;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * <p/>
 * List
 *
 * @SERVICE_PROCESS_TYPE : 611
 * @REQUEST_SERVICE_TYPE : 130
 * @RESPONSE_SERVICE_TYPE : 130
 */
public class DSO611130_RECV extends DSO {
    /**
     * Response
     */
    // 765:D+1추정예수금
    public double t1deposit;
    // 768:D+2추정예수금
    public double t2deposit;
    // 771:D+3추정예수금
    public double t3deposit;
    // 774:예수금
    public double deposit;
    // 777:총매입금액
    public double acqvalue;
    // 780:추정예수금
    public double estdeposit;
    // 783:추정자산
    public double estvalue;
    // 786:평가손익
    public double evalprofit;
    // 790:손익률
    public float earnrate;

    /**
     * Decoded entries are appended in wire order; decoding does not clear this list before adding.
     */
    public ArrayList<DSO611130_LIST> list = new ArrayList<DSO611130_LIST>();
    /**
     * Set only when the next byte is non-zero; otherwise it keeps its previous value, null on a
     * fresh object.
     */
    public String status;
    public byte next;

    @Override
    public void decoding(byte[] body) {
        // Body bytes before offset 16 are not read here, and the next step skips four more, so
        // t1deposit comes from bytes 20 to 27.
        cursor = 16L;
        try {
//		765:D+1추정예수금		8
            cursor += 4;
            t1deposit = ByteBuffer.wrap(ByteUtils.subbytes(body, (int) cursor, (int) cursor + 8)).getDouble();
            cursor += 8;
//		768:D+2추정예수금		8
            t2deposit = ByteBuffer.wrap(ByteUtils.subbytes(body, (int) cursor, (int) cursor + 8)).getDouble();
            cursor += 8;
//		771:D+3추정예수금		8
            t3deposit = ByteBuffer.wrap(ByteUtils.subbytes(body, (int) cursor, (int) cursor + 8)).getDouble();
            cursor += 8;
//		774:예수금			8
            deposit = ByteBuffer.wrap(ByteUtils.subbytes(body, (int) cursor, (int) cursor + 8)).getDouble();
            cursor += 8;
//		777:총매입금액		8
            acqvalue = ByteBuffer.wrap(ByteUtils.subbytes(body, (int) cursor, (int) cursor + 8)).getDouble();
            cursor += 8;
//		780:추정예수금		8
            estdeposit = ByteBuffer.wrap(ByteUtils.subbytes(body, (int) cursor, (int) cursor + 8)).getDouble();
            cursor += 8;
//		783:추정자산			8
            estvalue = ByteBuffer.wrap(ByteUtils.subbytes(body, (int) cursor, (int) cursor + 8)).getDouble();
            cursor += 8;
//		786:평가손익		8
            evalprofit = ByteBuffer.wrap(ByteUtils.subbytes(body, (int) cursor, (int) cursor + 8)).getDouble();
            cursor += 8;
//		790:손익률			4
            earnrate = ByteBuffer.wrap(ByteUtils.subbytes(body, (int) cursor, (int) cursor + 4)).getFloat();
            // Eight doubles at 8 bytes each plus this 4-byte float leave the cursor at 20 + 64 + 4
            // = 88, where the unsigned 2-byte list count starts.
            cursor += 4;
//		792:List
            {
                // List Size
                char nListCount = ByteBuffer.wrap(ByteUtils.subbytes(body, (int) cursor, (int) cursor + 2)).getChar();
                cursor += 2;
                //  List
                for (int i = 0; i < nListCount; i++) {
                    // Each entry parses from the current cursor, and the cursor then moves to
                    // where that entry stopped. For example, two entries with 6-byte codes end at
                    // 90 + 124 + 124 = 338.
                    DSO611130_LIST temp = new DSO611130_LIST(body, cursor);
                    this.list.add(temp);
                    // 포지션 이동
                    this.cursor = temp.getPassByte();
                }
            }

            //Next Key
            this.next = body[(int) cursor];
            this.cursor += 1;
            // A zero next byte means no status message is read. Any other value makes the bytes
            // after it be read as a status string through the inherited setArrayByte and
            // getString.
            if (this.next != 0) {
                //  Status Message
                setArrayByte(body, cursor);
                this.status = getString();
            }
        } catch (Exception e) {
            // Any exception is printed and rethrown, so a partially decoded object is not used as
            // if it were complete.
            e.printStackTrace();
            throw new IllegalArgumentException("Malformed DSO611130 body", e);
        }
    }
}
