/*
 * Reads a paging status from a byte buffer, starting at a given offset. The layout is a
 * length-prefixed string for nextdate, another for nextkey, then a 4-byte int listcnt, all
 * big-endian because ByteBuffer's default order is used. The cursor advances past each field as it
 * is read, so after construction it points just past listcnt.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO601001_STATUS extends JPacket {
	/**
	 * This is the read offset into the buffer passed to the two-argument constructor, and it is
	 * advanced field by field.
	 */
	private long cursor = 0;
	private String nextdate;
	private String nextkey;
	private int listcnt ;

	/**
	 * This constructor leaves nextdate and nextkey null and listcnt 0 until the setters are
	 * called.
	 */
	public DSO601001_STATUS() {
		super();
	}
	/**
	 * From cursor, buff must hold 2 + len1 + 2 + len2 + 4 bytes. For example, with a length prefix
	 * of 0x00 0x08, s1 is 8, the string occupies bytes cursor+2 to cursor+10, and the cursor moves
	 * on by 10.
	 */
	public DSO601001_STATUS(byte[] buff,long cursor) {
		
		this.cursor = cursor;
		
		//nextdate
		char s1 = ByteBuffer.wrap(ByteUtils.subbytes(buff,(int) this.cursor,(int) this.cursor+2)).getChar();
		
		this.cursor += 2;
		// The length is read as a char, an unsigned 16-bit value from 0 to 65535, so it is never
		// negative when used as an array size.
		JNSNumber v1 = new JNSNumber(new byte[s1], JNSNumber.FORMAT.FM_FIXED_STRING);
		v1.setJNSNumberWith(ByteUtils.subbytes(buff, (int)this.cursor, (int)this.cursor + s1), JNSNumber.FORMAT.FM_FIXED_STRING);
		this.nextdate = (String) v1.getValue();
		this.cursor +=  s1;
		//nextkey
		 s1 = ByteBuffer.wrap(ByteUtils.subbytes(buff,(int) this.cursor,(int) this.cursor+2)).getChar();
		
		this.cursor += 2;

		 v1 = new JNSNumber(new byte[s1], JNSNumber.FORMAT.FM_FIXED_STRING);
		v1.setJNSNumberWith(ByteUtils.subbytes(buff, (int)this.cursor, (int)this.cursor + s1), JNSNumber.FORMAT.FM_FIXED_STRING);
		this.nextkey = (String) v1.getValue();
		this.cursor +=  s1;

		//listcnt
		 this.listcnt = ByteBuffer.wrap(ByteUtils.subbytes(buff,(int) this.cursor,(int) this.cursor + 4)).getInt();

		this.cursor += 4;
		
	}
	
	/**
	 * This only delegates to JPacket. The status fields are filled solely by the two-argument
	 * constructor.
	 */
	@Override
	public void decoding(byte[] buffer)
	{
		super.decoding(buffer);
		

	}


	public String getNextdate() {
		return nextdate;
	}
	public void setNextdate(String nextdate) {
		this.nextdate = nextdate;
	}
	public String getNextkey() {
		return nextkey;
	}
	public void setNextkey(String nextkey) {
		this.nextkey = nextkey;
	}
	public int getListcnt() {
		return listcnt;
	}
	public void setListcnt(int listcnt) {
		this.listcnt = listcnt;
	}
}
