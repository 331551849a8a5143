/*
 * Decodes one list record out of a larger response buffer, starting at the offset the caller
 * passes and advancing a private cursor field by field. Each string is a 2-byte length read with
 * getChar, which is big-endian and unsigned, followed by that many bytes turned into a String
 * through a fixed-string JNSNumber. The quantity is a 4-byte int and the four amounts are 8-byte
 * doubles. getPassByte returns where the record ended, so the caller can start the next record
 * there.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO910012_LIST extends JPacket
{
	/**
	 * A Java double takes 8 bytes, so each amount field advances the cursor by this much.
	 */
	public static final int DOUBLE_SIZE = 8;

    /**
     * This is an offset into the whole response buffer, not into this record; it starts at the
     * caller's offset and ends just past bankname.
     */
    private long cursor = 0;
    /**
     * Fields must be read in exactly this order, because each offset depends on every earlier
     * length. Any exception while slicing or decoding propagates out of the constructor, so no
     * record object is produced.
     */
    public DSO910012_LIST(byte [] bytes,long _pass_bytes)
    {
		 this.cursor = _pass_bytes;

          // For example, bytes 0x00 0x08 at the cursor give length 8, so loandate is the next 8
          // bytes and the cursor moves 10 in total; a length of 0 gives an empty string slice.
          int _size_loandate = ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int)this.cursor, (int)this.cursor+2)).getChar();
          this.cursor +=  2;
            JNSNumber _loandate = new JNSNumber(new byte[_size_loandate], JNSNumber.FORMAT.FM_FIXED_STRING);
            _loandate.setJNSNumberWith(ByteUtils.subbytes(bytes, (int)this.cursor, (int)this.cursor +_size_loandate), JNSNumber.FORMAT.FM_FIXED_STRING);
            this.loandate = (String)_loandate.getValue();
        this.cursor +=  _size_loandate;
		 int _size_selldate = ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int)this.cursor, (int)this.cursor+2)).getChar();
          this.cursor +=  2;
            JNSNumber _selldate = new JNSNumber(new byte[_size_selldate], JNSNumber.FORMAT.FM_FIXED_STRING);
            _selldate.setJNSNumberWith(ByteUtils.subbytes(bytes, (int)this.cursor, (int)this.cursor +_size_selldate), JNSNumber.FORMAT.FM_FIXED_STRING);
            this.selldate = (String)_selldate.getValue();
        this.cursor +=  _size_selldate;
		 int _size_shortcode = ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int)this.cursor, (int)this.cursor+2)).getChar();
          this.cursor +=  2;
            JNSNumber _shortcode = new JNSNumber(new byte[_size_shortcode], JNSNumber.FORMAT.FM_FIXED_STRING);
            _shortcode.setJNSNumberWith(ByteUtils.subbytes(bytes, (int)this.cursor, (int)this.cursor +_size_shortcode), JNSNumber.FORMAT.FM_FIXED_STRING);
            this.shortcode = (String)_shortcode.getValue();
        this.cursor +=  _size_shortcode;
		 // Despite its _size_ name, this int is the quantity itself, read as a signed big-endian
		 // value, and no bytes follow it as a payload.
		 int _size_sellqtty = ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int)this.cursor, (int)this.cursor+4)).getInt();
          this.cursor +=  4;
            this.sellqtty = _size_sellqtty;
        
		  // Amounts are read as big-endian IEEE 754 doubles, which is ByteBuffer's default order.
		  this.adjustamt = ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int)this.cursor, (int)this.cursor + DOUBLE_SIZE)).getDouble();
          this.cursor += DOUBLE_SIZE;
		  this.loanamt = ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int)this.cursor, (int)this.cursor + DOUBLE_SIZE)).getDouble();
          this.cursor += DOUBLE_SIZE;
		  this.repaymentamt = ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int)this.cursor, (int)this.cursor + DOUBLE_SIZE)).getDouble();
          this.cursor += DOUBLE_SIZE;
		  this.nonredemptionamt = ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int)this.cursor, (int)this.cursor + DOUBLE_SIZE)).getDouble();
          this.cursor += DOUBLE_SIZE;
		 // status, bankcode and bankname follow the same length-then-bytes layout as loandate.
		 int _size_status = ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int)this.cursor, (int)this.cursor+2)).getChar();
          this.cursor +=  2;
            JNSNumber _status = new JNSNumber(new byte[_size_status], JNSNumber.FORMAT.FM_FIXED_STRING);
            _status.setJNSNumberWith(ByteUtils.subbytes(bytes, (int)this.cursor, (int)this.cursor +_size_status), JNSNumber.FORMAT.FM_FIXED_STRING);
            this.status = (String)_status.getValue();
        this.cursor +=  _size_status;
		 int _size_bankcode = ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int)this.cursor, (int)this.cursor+2)).getChar();
          this.cursor +=  2;
            JNSNumber _bankcode = new JNSNumber(new byte[_size_bankcode], JNSNumber.FORMAT.FM_FIXED_STRING);
            _bankcode.setJNSNumberWith(ByteUtils.subbytes(bytes, (int)this.cursor, (int)this.cursor +_size_bankcode), JNSNumber.FORMAT.FM_FIXED_STRING);
            this.bankcode = (String)_bankcode.getValue();
        this.cursor +=  _size_bankcode;
		 int _size_bankname = ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int)this.cursor, (int)this.cursor+2)).getChar();
          this.cursor +=  2;
            JNSNumber _bankname = new JNSNumber(new byte[_size_bankname], JNSNumber.FORMAT.FM_FIXED_STRING);
            _bankname.setJNSNumberWith(ByteUtils.subbytes(bytes, (int)this.cursor, (int)this.cursor +_size_bankname), JNSNumber.FORMAT.FM_FIXED_STRING);
            this.bankname = (String)_bankname.getValue();
        this.cursor +=  _size_bankname;
	}
    
    public String loandate;
    public String selldate;
    public String shortcode;
    public int sellqtty;
    public double adjustamt;
    public double loanamt;
    public double repaymentamt;
    public double nonredemptionamt;
    public String status;
    public String bankcode;
    public String bankname;
	

	/**
	 * Returns the absolute offset just past bankname, which DSO910012_RECV uses as the start of
	 * the next record.
	 */
	public long getPassByte(){
		return this.cursor;
	}
}
