/*
 * Decodes one variable-length record of a list from a shared byte array, starting at an offset the
 * caller supplies. The constructor does all the work in one fixed sequence, reading strings as a
 * 2-byte unsigned length followed by that many bytes and numbers as big-endian 8-byte doubles or a
 * 4-byte int. After construction getPassByte gives the offset just past the record, which the
 * caller uses as the start of the next one.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO910010_LIST extends JPacket {
	/**
	 * Declared here, so this.cursor in this class names this field rather than the cursor
	 * inherited from JPacket; it holds an absolute offset into the stream, not a count of bytes
	 * read.
	 */
	private long cursor 	= 0;
    public String selldate	;  	//매도일자
    public String stldate	;  	//결제예정일자
    public double contractamt;  	//약정대금
    public double trdcommision;  	//거래수수료
    public double tax			;  	//세금
    public double sbfee		;
    public double adjustamt	;  	//조정금액
    public int    loanperiod ;  	//신용기간
    public String feerate   ;  	//이자율
    public double estimatedfee ;
    public double loanpsnlamt;  	//대출원금
    public String bankcode  ;  	//저축은행코드
    public String bankname  ;	//저축은행명
    public String ordertype ;  	//주문구분명
    public String ordername ;  	//종목명
   
    /**
     * Width of each double on the wire, matching what ByteBuffer.getDouble consumes.
     */
    public static final int DOUBLE_SIZE	= 8;
    
    /**
     * No exception is caught here; a failing read propagates out of the constructor, so no partly
     * decoded record reaches the caller.
     */
    public DSO910010_LIST(byte[] stream, long cursor)
    {
    	this.cursor	= cursor;
    	
        char fd = 0;

        // Length prefix read as an unsigned char; bytes 00 08 give an 8-byte selldate.
        fd		= ByteBuffer.wrap(ByteUtils.subbytes(stream, (int)this.cursor, (int)(this.cursor + 2))).getChar();
        this.cursor += 2;
		JNSNumber _selldate  = new JNSNumber(new byte[fd],JNSNumber.FORMAT.FM_FIXED_STRING);
		_selldate.setJNSNumberWith(ByteUtils.subbytes(stream, (int)this.cursor, (int)(this.cursor + fd)), JNSNumber.FORMAT.FM_FIXED_STRING);
        selldate		= (String)_selldate.getValue();
        this.cursor += fd;
        
        fd		= ByteBuffer.wrap(ByteUtils.subbytes(stream, (int)this.cursor, (int)(this.cursor + 2))).getChar();
        this.cursor += 2;
		JNSNumber _stldate  = new JNSNumber(new byte[fd],JNSNumber.FORMAT.FM_FIXED_STRING);
		_stldate.setJNSNumberWith(ByteUtils.subbytes(stream, (int)this.cursor, (int)(this.cursor + fd)), JNSNumber.FORMAT.FM_FIXED_STRING);
        stldate		= (String)_stldate.getValue();
        this.cursor += fd;
		
        // Five doubles follow the two date strings back to back with no prefixes, 40 bytes in all,
        // then a 4-byte int, making this fixed block 44 bytes.
        contractamt		= ByteBuffer.wrap(ByteUtils.subbytes(stream, (int)this.cursor, (int)(this.cursor + DOUBLE_SIZE))).getDouble();
        this.cursor += DOUBLE_SIZE;
        trdcommision		= ByteBuffer.wrap(ByteUtils.subbytes(stream, (int)this.cursor, (int)(this.cursor + DOUBLE_SIZE))).getDouble();
        this.cursor += DOUBLE_SIZE;
        tax		= ByteBuffer.wrap(ByteUtils.subbytes(stream, (int)this.cursor, (int)(this.cursor + DOUBLE_SIZE))).getDouble();
        this.cursor += DOUBLE_SIZE;
        sbfee		= ByteBuffer.wrap(ByteUtils.subbytes(stream, (int)this.cursor, (int)(this.cursor + DOUBLE_SIZE))).getDouble();
        this.cursor += DOUBLE_SIZE;
        adjustamt		= ByteBuffer.wrap(ByteUtils.subbytes(stream, (int)this.cursor, (int)(this.cursor + DOUBLE_SIZE))).getDouble();
        this.cursor += DOUBLE_SIZE;
        loanperiod		= ByteBuffer.wrap(ByteUtils.subbytes(stream, (int)this.cursor, (int)(this.cursor + 4))).getInt();
        this.cursor += 4;
        // feerate is carried as a length-prefixed string, not as a number like its neighbours.
        fd		= ByteBuffer.wrap(ByteUtils.subbytes(stream, (int)this.cursor, (int)(this.cursor + 2))).getChar();
        this.cursor += 2;
		JNSNumber _feerate  = new JNSNumber(new byte[fd],JNSNumber.FORMAT.FM_FIXED_STRING);
		_feerate.setJNSNumberWith(ByteUtils.subbytes(stream, (int)this.cursor, (int)(this.cursor + fd)), JNSNumber.FORMAT.FM_FIXED_STRING);
        feerate		= (String)_feerate.getValue();
        this.cursor += fd;
		
        // Two more doubles, 16 bytes, sit between feerate and the last four strings.
        estimatedfee		= ByteBuffer.wrap(ByteUtils.subbytes(stream, (int)this.cursor, (int)(this.cursor + DOUBLE_SIZE))).getDouble();
        this.cursor += DOUBLE_SIZE;
        loanpsnlamt		= ByteBuffer.wrap(ByteUtils.subbytes(stream, (int)this.cursor, (int)(this.cursor + DOUBLE_SIZE))).getDouble();
        this.cursor += DOUBLE_SIZE;
        fd		= ByteBuffer.wrap(ByteUtils.subbytes(stream, (int)this.cursor, (int)(this.cursor + 2))).getChar();
        this.cursor += 2;
		JNSNumber _bankcode  = new JNSNumber(new byte[fd],JNSNumber.FORMAT.FM_FIXED_STRING);
		_bankcode.setJNSNumberWith(ByteUtils.subbytes(stream, (int)this.cursor, (int)(this.cursor + fd)), JNSNumber.FORMAT.FM_FIXED_STRING);
        bankcode		= (String)_bankcode.getValue();
        this.cursor += fd;
		
        fd		= ByteBuffer.wrap(ByteUtils.subbytes(stream, (int)this.cursor, (int)(this.cursor + 2))).getChar();
        this.cursor += 2;
		JNSNumber _bankname  = new JNSNumber(new byte[fd],JNSNumber.FORMAT.FM_FIXED_STRING);
		_bankname.setJNSNumberWith(ByteUtils.subbytes(stream, (int)this.cursor, (int)(this.cursor + fd)), JNSNumber.FORMAT.FM_FIXED_STRING);
        bankname		= (String)_bankname.getValue();
        this.cursor += fd;
        
        fd		= ByteBuffer.wrap(ByteUtils.subbytes(stream, (int)this.cursor, (int)(this.cursor + 2))).getChar();
        this.cursor += 2;
		JNSNumber _ordertype  = new JNSNumber(new byte[fd],JNSNumber.FORMAT.FM_FIXED_STRING);
		_ordertype.setJNSNumberWith(ByteUtils.subbytes(stream, (int)this.cursor, (int)(this.cursor + fd)), JNSNumber.FORMAT.FM_FIXED_STRING);
        ordertype		= (String)_ordertype.getValue();
        this.cursor += fd;
		
        fd		= ByteBuffer.wrap(ByteUtils.subbytes(stream, (int)this.cursor, (int)(this.cursor + 2))).getChar();
        this.cursor += 2;
		JNSNumber _ordername  = new JNSNumber(new byte[fd],JNSNumber.FORMAT.FM_FIXED_STRING);
		_ordername.setJNSNumberWith(ByteUtils.subbytes(stream, (int)this.cursor, (int)(this.cursor + fd)), JNSNumber.FORMAT.FM_FIXED_STRING);
        ordername		= (String)_ordername.getValue();
        // A record spans 74 bytes plus the lengths of its seven strings: 14 for prefixes and 44
        // plus 16 for the fixed blocks. Starting at 26 with 40 bytes of string data, the cursor
        // ends at 140.
        this.cursor += fd;

    }
    
    
    /**
     * Returns the absolute offset after the record, the starting cursor plus the bytes consumed,
     * so callers can assign it directly as their next position.
     */
    public long getPassByte()
    {
    	return cursor;
    }
}
