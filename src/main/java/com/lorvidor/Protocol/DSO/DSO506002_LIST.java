/*
 * Decodes one variable-length record from a byte array, starting at a given offset, into public
 * fields read strictly in wire order. Each text field is a two-byte big-endian length followed by
 * that many bytes, turned into a String through a JNSNumber in fixed-string format. Each numeric
 * field is an eight-byte big-endian double. The private cursor is the only state: it starts at the
 * offset and moves past every field as it is read. After construction, getPassByte reports where
 * the next record begins, so a caller can decode records back to back.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

/**
 * Field order in the constructor is the wire layout: strings at steps 0 to 9, 13 and 14, doubles
 * at steps 10, 11, 12 and 15.
 */
public class DSO506002_LIST extends JPacket {

    /**
     * Absolute byte position in the source array, not relative to the offset; it is held as a long
     * but cast to int at every slice.
     */
    private long cursor = 0;

	/**
	 * bs must hold the whole record from offset onward. The constructor checks no lengths itself,
	 * so what happens with a short buffer is decided by ByteUtils.subbytes and the ByteBuffer
	 * reads.
	 */
	public DSO506002_LIST(byte[] bs, long offset) {

        // Reading starts at the caller's offset, and every later slice is taken from this moving
        // position.
        cursor = offset;

        //0.
        byte[] loantpByte = ByteUtils.subbytes(bs,
                (int)cursor, (int)cursor + 2
        );
        // The two-byte length prefix is skipped before the text is sliced, so the text slice
        // begins right after it. Example: offset 20 and a prefix of 0x00 0x03 put the prefix at
        // bytes 20–21, the text at 22–24 and the next field's prefix at 25.
        cursor += 2;
        // getChar reads the two bytes big-endian as an unsigned 16-bit value, so a length ranges
        // from 0 to 65535 and is never negative. A zero length gives an empty slice, and the
        // cursor then moves past no text.
        char loantpSizeChar = ByteBuffer.wrap(loantpByte).getChar();

        // The JNSNumber buffer is sized to this field's own length before the slice is loaded into
        // it.
        JNSNumber loantpJNS = new JNSNumber(new byte[loantpSizeChar], JNSNumber.FORMAT.FM_FIXED_STRING);
        // The text slice spans from the cursor to cursor plus the length read just above.
        byte[] loantp = ByteUtils.subbytes(bs, (int) cursor,
                (int) cursor + loantpSizeChar);

        // The slice is loaded in fixed-string format, and the value is then taken back and cast to
        // String.
        loantpJNS.setJNSNumberWith(loantp, JNSNumber.FORMAT.FM_FIXED_STRING);
        this.loantp = (String) loantpJNS.getValue();
        // The cursor advances past the text only after it has been read, which leaves it on the
        // next field's length prefix. Steps 1 to 9, 13 and 14 repeat this same prefix, slice,
        // convert and advance pattern.
        cursor += loantpSizeChar;
        //1.
        byte[] loannmByte = ByteUtils.subbytes(bs,
                (int)cursor, (int)cursor + 2
        );
        cursor += 2;
        char loannmSizeChar = ByteBuffer.wrap(loannmByte).getChar();

        JNSNumber loannmJNS = new JNSNumber(new byte[loannmSizeChar], JNSNumber.FORMAT.FM_FIXED_STRING);
        byte[] loannm = ByteUtils.subbytes(bs, (int) cursor,
                (int) cursor + loannmSizeChar);

        loannmJNS.setJNSNumberWith(loannm, JNSNumber.FORMAT.FM_FIXED_STRING);
        this.loannm = (String) loannmJNS.getValue();
        cursor += loannmSizeChar;
        //2.
        byte[] accountByte = ByteUtils.subbytes(bs,
                (int)cursor, (int)cursor + 2
        );
        cursor += 2;
        char accountSizeChar = ByteBuffer.wrap(accountByte).getChar();

        JNSNumber accountJNS = new JNSNumber(new byte[accountSizeChar], JNSNumber.FORMAT.FM_FIXED_STRING);
        byte[] account = ByteUtils.subbytes(bs, (int) cursor,
                (int) cursor + accountSizeChar);

        accountJNS.setJNSNumberWith(account, JNSNumber.FORMAT.FM_FIXED_STRING);
        this.account = (String) accountJNS.getValue();
        cursor += accountSizeChar;
        //3.
        byte[] subnoByte = ByteUtils.subbytes(bs,
                (int)cursor, (int)cursor + 2
        );
        cursor += 2;
        char subnoSizeChar = ByteBuffer.wrap(subnoByte).getChar();

        JNSNumber subnoJNS = new JNSNumber(new byte[subnoSizeChar], JNSNumber.FORMAT.FM_FIXED_STRING);
        byte[] subno = ByteUtils.subbytes(bs, (int) cursor,
                (int) cursor + subnoSizeChar);

        subnoJNS.setJNSNumberWith(subno, JNSNumber.FORMAT.FM_FIXED_STRING);
        this.subno = (String) subnoJNS.getValue();
        cursor += subnoSizeChar;
        //4.
        byte[] loandateByte = ByteUtils.subbytes(bs,
                (int)cursor, (int)cursor + 2
        );
        cursor += 2;
        char loandateSizeChar = ByteBuffer.wrap(loandateByte).getChar();

        JNSNumber loandateJNS = new JNSNumber(new byte[loandateSizeChar], JNSNumber.FORMAT.FM_FIXED_STRING);
        byte[] loandate = ByteUtils.subbytes(bs, (int) cursor,
                (int) cursor + loandateSizeChar);

        loandateJNS.setJNSNumberWith(loandate, JNSNumber.FORMAT.FM_FIXED_STRING);
        this.loandate = (String) loandateJNS.getValue();
        cursor += loandateSizeChar;
        //5.
        byte[] mrtgdateByte = ByteUtils.subbytes(bs,
                (int)cursor, (int)cursor + 2
        );
        cursor += 2;
        char mrtgdateSizeChar = ByteBuffer.wrap(mrtgdateByte).getChar();

        JNSNumber mrtgdateJNS = new JNSNumber(new byte[mrtgdateSizeChar], JNSNumber.FORMAT.FM_FIXED_STRING);
        byte[] mrtgdate = ByteUtils.subbytes(bs, (int) cursor,
                (int) cursor + mrtgdateSizeChar);

        mrtgdateJNS.setJNSNumberWith(mrtgdate, JNSNumber.FORMAT.FM_FIXED_STRING);
        this.mrtgdate = (String) mrtgdateJNS.getValue();
        cursor += mrtgdateSizeChar;
        //6.
        byte[] loanbankcdByte = ByteUtils.subbytes(bs,
                (int)cursor, (int)cursor + 2
        );
        cursor += 2;
        char loanbankcdSizeChar = ByteBuffer.wrap(loanbankcdByte).getChar();

        JNSNumber loanbankcdJNS = new JNSNumber(new byte[loanbankcdSizeChar], JNSNumber.FORMAT.FM_FIXED_STRING);
        byte[] loanbankcd = ByteUtils.subbytes(bs, (int) cursor,
                (int) cursor + loanbankcdSizeChar);

        loanbankcdJNS.setJNSNumberWith(loanbankcd, JNSNumber.FORMAT.FM_FIXED_STRING);
        this.loanbankcd = (String) loanbankcdJNS.getValue();
        cursor += loanbankcdSizeChar;
        //7.
        byte[] loanbanknmByte = ByteUtils.subbytes(bs,
                (int)cursor, (int)cursor + 2
        );
        cursor += 2;
        char loanbanknmSizeChar = ByteBuffer.wrap(loanbanknmByte).getChar();

        JNSNumber loanbanknmJNS = new JNSNumber(new byte[loanbanknmSizeChar], JNSNumber.FORMAT.FM_FIXED_STRING);
        byte[] loanbanknm = ByteUtils.subbytes(bs, (int) cursor,
                (int) cursor + loanbanknmSizeChar);

        loanbanknmJNS.setJNSNumberWith(loanbanknm, JNSNumber.FORMAT.FM_FIXED_STRING);
        this.loanbanknm = (String) loanbanknmJNS.getValue();
        cursor += loanbanknmSizeChar;
        //8.
        byte[] stkcodeByte = ByteUtils.subbytes(bs,
                (int)cursor, (int)cursor + 2
        );
        cursor += 2;
        char stkcodeSizeChar = ByteBuffer.wrap(stkcodeByte).getChar();

        JNSNumber stkcodeJNS = new JNSNumber(new byte[stkcodeSizeChar], JNSNumber.FORMAT.FM_FIXED_STRING);
        byte[] stkcode = ByteUtils.subbytes(bs, (int) cursor,
                (int) cursor + stkcodeSizeChar);

        stkcodeJNS.setJNSNumberWith(stkcode, JNSNumber.FORMAT.FM_FIXED_STRING);
        this.stkcode = (String) stkcodeJNS.getValue();
        cursor += stkcodeSizeChar;
        //9.
        byte[] stknameByte = ByteUtils.subbytes(bs,
                (int)cursor, (int)cursor + 2
        );
        cursor += 2;
        char stknameSizeChar = ByteBuffer.wrap(stknameByte).getChar();

        JNSNumber stknameJNS = new JNSNumber(new byte[stknameSizeChar], JNSNumber.FORMAT.FM_FIXED_STRING);
        byte[] stkname = ByteUtils.subbytes(bs, (int) cursor,
                (int) cursor + stknameSizeChar);

        stknameJNS.setJNSNumberWith(stkname, JNSNumber.FORMAT.FM_FIXED_STRING);
        this.stkname = (String) stknameJNS.getValue();
        cursor += stknameSizeChar;
        //10.
        this.mrtgrmnqtty = ByteBuffer.wrap(ByteUtils.subbytes(bs,
                (int)cursor, (int)cursor + DOUBLE_SIZE
        )).getDouble();
        // Doubles carry no length prefix: each takes exactly DOUBLE_SIZE bytes read big-endian, so
        // the cursor moves a flat 8. Example: if the strings end at byte 60, step 10 reads 60–67,
        // step 11 reads 68–75 and step 12 reads 76–83.
        cursor += DOUBLE_SIZE;
        //11.
        this.mrtgrmnamt = ByteBuffer.wrap(ByteUtils.subbytes(bs,
                (int)cursor, (int)cursor + DOUBLE_SIZE
        )).getDouble();
        cursor += DOUBLE_SIZE;
        //12.
        this.psblloanqtty = ByteBuffer.wrap(ByteUtils.subbytes(bs,
                (int)cursor, (int)cursor + DOUBLE_SIZE
        )).getDouble();
        cursor += DOUBLE_SIZE;
        //13.
        byte[] contractnoByte = ByteUtils.subbytes(bs,
                (int)cursor, (int)cursor + 2
        );
        // The string at step 13 starts right after the three doubles, with its own two-byte
        // prefix.
        cursor += 2;
        char contractnoSizeChar = ByteBuffer.wrap(contractnoByte).getChar();

        JNSNumber contractnoJNS = new JNSNumber(new byte[contractnoSizeChar], JNSNumber.FORMAT.FM_FIXED_STRING);
        byte[] contractno = ByteUtils.subbytes(bs, (int) cursor,
                (int) cursor + contractnoSizeChar);

        contractnoJNS.setJNSNumberWith(contractno, JNSNumber.FORMAT.FM_FIXED_STRING);
        this.contractno = (String) contractnoJNS.getValue();
        cursor += contractnoSizeChar;
        //14.
        byte[] duedateByte = ByteUtils.subbytes(bs,
                (int)cursor, (int)cursor + 2
        );
        cursor += 2;
        char duedateSizeChar = ByteBuffer.wrap(duedateByte).getChar();

        JNSNumber duedateJNS = new JNSNumber(new byte[duedateSizeChar], JNSNumber.FORMAT.FM_FIXED_STRING);
        byte[] duedate = ByteUtils.subbytes(bs, (int) cursor,
                (int) cursor + duedateSizeChar);

        duedateJNS.setJNSNumberWith(duedate, JNSNumber.FORMAT.FM_FIXED_STRING);
        this.duedate = (String) duedateJNS.getValue();
        cursor += duedateSizeChar;
        //15.
        this.overdueint = ByteBuffer.wrap(ByteUtils.subbytes(bs,
                (int)cursor, (int)cursor + DOUBLE_SIZE
        )).getDouble();
        // After the final double the cursor holds the first byte after this record, which is the
        // value getPassByte hands back.
        cursor += DOUBLE_SIZE;

    }
    //0.
    	public String loantp ;
//1.
    	public String loannm ;
//2.
    	public String account ;
//3.
    	public String subno ;
//4.
    	public String loandate ;
//5.
    	public String mrtgdate ;
//6.
    	public String loanbankcd ;
//7.
    	public String loanbanknm ;
//8.
    	public String stkcode ;
//9.
    	public String stkname ;
//10.
    	public double mrtgrmnqtty ;
//11.
    	public double mrtgrmnamt ;
//12.
    	public double psblloanqtty ;
//13.
    	public String contractno ;
//14.
    	public String duedate ;
//15.
    	public double overdueint ;
    /**
     * Returns the absolute position just after this record, not the number of bytes consumed; the
     * record's size is this value minus the constructor's offset. Example: offset 20 and a 64-byte
     * record return 84.
     */
    public long getPassByte(){
        return cursor;
    }

    /**
     * Width in bytes of each encoded double, matching what ByteBuffer.getDouble reads.
     */
    public static final int DOUBLE_SIZE = 8;

}
