/*
 * Decodes one entry of the 700/010 response list from a shared buffer, starting at the caller's
 * offset. The constructor reads a 4-byte sequence number first, although seq is declared last. It
 * then reads five strings, each with a length prefix, in the order date, time, title, writer and
 * type. The end offset is kept in cursor and exposed by getPassByte, which the caller uses as the
 * start of the next entry.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

/**
 *
 * Real
 * @SERVICE_PROCESS_TYPE : 700
 * @REQUEST_SERVICE_TYPE : 010
 * @RESPONSE_SERVICE_TYPE : 010
 *
 */
public class DSO700010_LIST extends JPacket {
    public static final int DOUBLE_SIZE 		= 8;

    /**
     * Response
     */
    //  794:일자
    public String date;
    //  797:시간
    public String time;
    //  800:제목
    public String title;
    //  803:작성자
    public String writer;
    //  806:특징주유형
    public String type;
    //  809:순번
    public int seq;

    /**
     * Absolute read position in body, advanced by every block in the constructor; after
     * construction it marks the first byte past this entry.
     */
    private long cursor = 0;
    public long getPassByte() {
        return cursor;
    }

    /**
     * An entry occupies 4 + 5 × 2 bytes plus the string lengths. With lengths 8, 6, 20, 4 and 2 it
     * spans 54 bytes, so an entry starting at 40 ends at 94.
     */
    public DSO700010_LIST(byte[] body, long cursor) {
        this.cursor = cursor;
//		809:순번
        {
            // seq is a signed big-endian 4-byte int read before the strings, and every string
            // offset below depends on it having been consumed.
            seq = ByteBuffer.wrap(ByteUtils.subbytes(body,(int)this.cursor,(int)this.cursor+4)).getInt();
            this.cursor += 4;
        }
        // 일자
        {
            // parameter size
            char nSize = ByteBuffer.wrap(ByteUtils.subbytes(body,(int)this.cursor,(int)this.cursor+2)).getChar();
            // The 2-byte length just read is unsigned, 0 to 65535, and the payload starts right
            // after it.
            this.cursor += 2;

            // parameter
            JNSNumber fmString = new JNSNumber(new byte [nSize],JNSNumber.FORMAT.FM_FIXED_STRING);
            // The payload slice uses the same nSize as the buffer, and the cursor moves by nSize
            // only after the value is taken.
            fmString.setJNSNumberWith(ByteUtils.subbytes(body,(int)this.cursor,(int)this.cursor+nSize),JNSNumber.FORMAT.FM_FIXED_STRING);
            this.date = (String)fmString.getValue();
            // 포지션 이동
            this.cursor+=nSize;
        }
        // 시간
        {
            // parameter size
            char nSize = ByteBuffer.wrap(ByteUtils.subbytes(body,(int)this.cursor,(int)this.cursor+2)).getChar();
            this.cursor += 2;

            // parameter
            JNSNumber fmString = new JNSNumber(new byte [nSize],JNSNumber.FORMAT.FM_FIXED_STRING);
            fmString.setJNSNumberWith(ByteUtils.subbytes(body,(int)this.cursor,(int)this.cursor+nSize),JNSNumber.FORMAT.FM_FIXED_STRING);
            // time follows date directly, with nothing between them but its own length prefix.
            this.time = (String)fmString.getValue();
            // 포지션 이동
            this.cursor+=nSize;
        }
        // 제목
        {
            // parameter size
            char nSize = ByteBuffer.wrap(ByteUtils.subbytes(body,(int)this.cursor,(int)this.cursor+2)).getChar();
            this.cursor += 2;

            // parameter
            JNSNumber fmString = new JNSNumber(new byte [nSize],JNSNumber.FORMAT.FM_FIXED_STRING);
            fmString.setJNSNumberWith(ByteUtils.subbytes(body,(int)this.cursor,(int)this.cursor+nSize),JNSNumber.FORMAT.FM_FIXED_STRING);
            this.title = (String)fmString.getValue();
            // 포지션 이동
            this.cursor+=nSize;
        }
        // 작성자
        {
            // parameter size
            char nSize = ByteBuffer.wrap(ByteUtils.subbytes(body,(int)this.cursor,(int)this.cursor+2)).getChar();
            this.cursor += 2;

            // parameter
            JNSNumber fmString = new JNSNumber(new byte [nSize],JNSNumber.FORMAT.FM_FIXED_STRING);
            fmString.setJNSNumberWith(ByteUtils.subbytes(body,(int)this.cursor,(int)this.cursor+nSize),JNSNumber.FORMAT.FM_FIXED_STRING);
            this.writer = (String)fmString.getValue();
            // 포지션 이동
            this.cursor+=nSize;
        }
        // 특징주유형
        {
            // parameter size
            char nSize = ByteBuffer.wrap(ByteUtils.subbytes(body,(int)this.cursor,(int)this.cursor+2)).getChar();
            this.cursor += 2;

            // parameter
            JNSNumber fmString = new JNSNumber(new byte [nSize],JNSNumber.FORMAT.FM_FIXED_STRING);
            fmString.setJNSNumberWith(ByteUtils.subbytes(body,(int)this.cursor,(int)this.cursor+nSize),JNSNumber.FORMAT.FM_FIXED_STRING);
            // type is the last field, so the cursor after this block is the entry's end offset.
            this.type = (String)fmString.getValue();
            // 포지션 이동
            this.cursor+=nSize;
        }
    }
}
