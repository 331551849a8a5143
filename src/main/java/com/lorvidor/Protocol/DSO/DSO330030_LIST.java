/*
 * Decodes one list entry of a 330030 response from a shared payload. It starts at an offset given
 * by the caller and reads the fields in a fixed order. Text fields each carry a 2-byte big-endian
 * length before their bytes. The two TINT values take 5 bytes each, and the rate, price and
 * allocation numbers take 4 bytes each. The constructor moves a private cursor past every field it
 * reads, and getPassByte returns the offset just after the entry so the caller can decode the next
 * entry from there.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

import java.nio.ByteBuffer;

//Class for List Item of a 330030 response
public class DSO330030_LIST extends DSO
{
    public String stkCode;
    public String strName;
    public TINT last;
    public TINT change;
    public Float changerate;
    public String increasename;
    public int issueprice;
    public String baseDate;
    public Float allocrate;
    public String applyStDate;
    public String applyEnDate;
    public String rcpDate;

    protected static final int STKCODE_SIZE             =   12;
    protected static final int STRNAME_SIZE             =   40;
    protected static final int CHANGERATE_SIZE              =   0;
    protected static final int INCREASENAME_SIZE             =   40;
    protected static final int ISSUEPRICE_SIZE              =   0;
    protected static final int BASEDATE_SIZE             =   10;
    protected static final int ALLOCDATE_SIZE             =   0;
    protected static final int APPYLYSTDATE_SIZE             =   10;
    protected static final int APPLYENDATE_SIZE             =   10;
    protected static final int RCPDATE_SIZE             =   10;
    protected static final int LAST_SIZE             =   0;
    protected static final int CHANGE_SIZE             =   0;

    /**
     * Offset of the next unread byte in the payload. It starts at PassByte and ends just past this
     * entry, or at the field where decoding stopped.
     */
    private long                cursor                  = 0;

    public DSO330030_LIST(byte[] payload, long PassByte) {
        try {

            JNSNumber mData;
            this.cursor =PassByte;

            char       mCharSize;
            // ByteBuffer reads big-endian by default and getChar yields an unsigned value, so the
            // length prefix ranges from 0 to 65535 and can never be negative.
            mCharSize = ByteBuffer.wrap(ByteUtils.subbytes(payload,(int) cursor,(int) cursor + 2)).getChar();
            cursor += 2;

            mData   =   new JNSNumber(new byte[mCharSize], JNSNumber.FORMAT.FM_FIXED_STRING);
            // The text is decoded through JNSNumber in fixed-string format from exactly mCharSize
            // bytes. Moving the cursor by mCharSize afterwards keeps it aligned: from offset 22
            // with a length of 6, the prefix is 22 to 23, the text is 24 to 29, and the next
            // prefix starts at 30.
            mData.setJNSNumberWith(ByteUtils.subbytes(payload, (int) cursor, (int) cursor + mCharSize), JNSNumber.FORMAT.FM_FIXED_STRING);
            this.stkCode   =   (String)mData.getValue();
            cursor += mCharSize;

            mCharSize = ByteBuffer.wrap(ByteUtils.subbytes(payload,(int) cursor,(int) cursor + 2)).getChar();
            cursor += 2;

            mData   =   new JNSNumber(new byte[mCharSize], JNSNumber.FORMAT.FM_FIXED_STRING);
            mData.setJNSNumberWith(ByteUtils.subbytes(payload, (int) cursor, (int) cursor + mCharSize), JNSNumber.FORMAT.FM_FIXED_STRING);

            this.strName   =   (String)mData.getValue();

            cursor += mCharSize;

            byte[] buff; // TINT LAST

                // The TINT values have no length prefix and take 5 bytes each, so last and change
                // together move the cursor by 10.
                buff = ByteUtils.subbytes(payload, (int) cursor, ((int) cursor) + 5);
                this.last = new TINT(buff);
                cursor += 5;

                // TINT CHANGE
                buff = ByteUtils.subbytes(payload, (int) cursor, ((int) cursor) + 5);
                this.change = new TINT(buff);
                cursor += 5;

                // Four bytes read as a big-endian IEEE float and boxed into the Float field.
                this.changerate = ByteBuffer.wrap(ByteUtils.subbytes(payload,(int) cursor,(int) cursor + 4)).getFloat();
                cursor += 4;

            mCharSize = ByteBuffer.wrap(ByteUtils.subbytes(payload,(int) cursor,(int) cursor + 2)).getChar();
            cursor += 2;

            mData   =   new JNSNumber(new byte[mCharSize], JNSNumber.FORMAT.FM_FIXED_STRING);
            mData.setJNSNumberWith(ByteUtils.subbytes(payload, (int) cursor, (int) cursor + mCharSize), JNSNumber.FORMAT.FM_FIXED_STRING);
            this.increasename   =   (String)mData.getValue();

            cursor += mCharSize;

            // issueprice is a 4-byte big-endian signed int, unlike the two Float rate fields on
            // either side of it.
            this.issueprice = ByteBuffer.wrap(ByteUtils.subbytes(payload,(int) cursor,(int) cursor + 4)).getInt();
            cursor += 4;

            mCharSize = ByteBuffer.wrap(ByteUtils.subbytes(payload,(int) cursor,(int) cursor + 2)).getChar();
            cursor += 2;

            mData   =   new JNSNumber(new byte[mCharSize], JNSNumber.FORMAT.FM_FIXED_STRING);
            mData.setJNSNumberWith(ByteUtils.subbytes(payload, (int) cursor, (int) cursor + mCharSize), JNSNumber.FORMAT.FM_FIXED_STRING);
            this.baseDate   =   (String)mData.getValue();

            cursor += mCharSize;

            // allocrate follows baseDate directly and uses the same 4-byte float layout as
            // changerate.
            this.allocrate = ByteBuffer.wrap(ByteUtils.subbytes(payload,(int) cursor,(int) cursor + 4)).getFloat();
            cursor += 4;

            mCharSize = ByteBuffer.wrap(ByteUtils.subbytes(payload,(int) cursor,(int) cursor + 2)).getChar();
            cursor += 2;

            mData   =   new JNSNumber(new byte[mCharSize], JNSNumber.FORMAT.FM_FIXED_STRING);
            mData.setJNSNumberWith(ByteUtils.subbytes(payload, (int) cursor, (int) cursor + mCharSize), JNSNumber.FORMAT.FM_FIXED_STRING);
            this.applyStDate   =   (String)mData.getValue();

            cursor += mCharSize;

            mCharSize = ByteBuffer.wrap(ByteUtils.subbytes(payload,(int) cursor,(int) cursor + 2)).getChar();
            cursor += 2;

            mData   =   new JNSNumber(new byte[mCharSize], JNSNumber.FORMAT.FM_FIXED_STRING);
            mData.setJNSNumberWith(ByteUtils.subbytes(payload, (int) cursor, (int) cursor + mCharSize), JNSNumber.FORMAT.FM_FIXED_STRING);
            this.applyEnDate   =   (String)mData.getValue();

            cursor += mCharSize;

            mCharSize = ByteBuffer.wrap(ByteUtils.subbytes(payload,(int) cursor,(int) cursor + 2)).getChar();
            cursor += 2;

            mData   =   new JNSNumber(new byte[mCharSize], JNSNumber.FORMAT.FM_FIXED_STRING);
            mData.setJNSNumberWith(ByteUtils.subbytes(payload, (int) cursor, (int) cursor + mCharSize), JNSNumber.FORMAT.FM_FIXED_STRING);
            this.rcpDate   =   (String)mData.getValue();

            cursor += mCharSize;

        } catch (Exception e) {
            // On failure only the stack trace is printed. Fields not yet reached stay null, and
            // cursor keeps the offset where reading stopped, which getPassByte then reports to the
            // caller.
            e.printStackTrace();
        }
    }
    /**
     * Meaningful only after the constructor has run. The enclosing response uses this value as the
     * start offset of the next entry.
     */
    public long getPassByte()
    {
        return this.cursor;
    }
}
