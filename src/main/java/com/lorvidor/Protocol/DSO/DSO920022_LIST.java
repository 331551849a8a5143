/*
 * Reads one transaction entry from a response body, beginning at a given offset, and keeps the
 * parsed values in public fields. Fields are read strictly in sequence: a length-prefixed trade
 * date, a 4-byte int, an 8-byte big-endian double amount, six more length-prefixed strings, and
 * three 4-byte ints. Each string length is a 2-byte unsigned value read as a char. getPassByte
 * returns the offset just past the entry, so a caller can parse the next entry from there.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO920022_LIST extends JPacket {
	
	public static final int DOUBLE_SIZE = 8;
	/**
	 * Running read offset into the body; after the constructor finishes it points just past this
	 * entry.
	 */
	private long cursor = 0;

	public String trddate;
	public int trdseqno;
	public double amount;
	public String rcvaccno;
	public String rcvsubno;
	public String rcvaccname;
	public String mdmtp;
	public String cancelyn;
	public String remarks;
	public int trfseqno;
	public int sndseqno;
	public int rcvseqno;
	
	public DSO920022_LIST(byte[] bodyByte, long cursor)
	{
		this.cursor = cursor;
		
		// Even with every string empty, an entry takes 38 bytes: seven 2-byte size words, four
		// ints and one double. A trade date of 8 characters makes that 46.
		char trddate_size = ByteBuffer.wrap(ByteUtils.subbytes(bodyByte, (int) this.cursor, (int)this.cursor + 2) ).getChar();
		this.cursor += 2;
		
		JNSNumber trddate_number = new JNSNumber(new byte[trddate_size], FORMAT.FM_FIXED_STRING);
		trddate_number.setJNSNumberWith(ByteUtils.subbytes(bodyByte, (int) this.cursor, (int)this.cursor + trddate_size), FORMAT.FM_FIXED_STRING);
		this.trddate = (String) trddate_number.getValue();
		this.cursor += trddate_size;
		
		this.trdseqno = ByteBuffer.wrap(ByteUtils.subbytes(bodyByte, (int) this.cursor, (int)this.cursor + 4) ).getInt();
		this.cursor += 4;
		
		// ByteBuffer reads big-endian by default, so the most significant of the 8 bytes comes
		// first.
		this.amount = ByteBuffer.wrap(ByteUtils.subbytes(bodyByte, (int) this.cursor, (int)this.cursor + DOUBLE_SIZE) ).getDouble();
		// Advances by the literal 8, which has to stay equal to the DOUBLE_SIZE used in the read
		// above.
		this.cursor += 8;
		
		char rcvaccno_size = ByteBuffer.wrap(ByteUtils.subbytes(bodyByte, (int) this.cursor, (int)this.cursor + 2) ).getChar();
		this.cursor += 2;
		
		JNSNumber rcvaccno_number = new JNSNumber(new byte[rcvaccno_size], FORMAT.FM_FIXED_STRING);
		rcvaccno_number.setJNSNumberWith(ByteUtils.subbytes(bodyByte, (int) this.cursor, (int)this.cursor + rcvaccno_size), FORMAT.FM_FIXED_STRING);
		this.rcvaccno = (String) rcvaccno_number.getValue();
		this.cursor += rcvaccno_size;
		
		
		char rcvsubno_size = ByteBuffer.wrap(ByteUtils.subbytes(bodyByte, (int) this.cursor, (int)this.cursor + 2) ).getChar();
		this.cursor += 2;
		
		JNSNumber rcvsubno_number = new JNSNumber(new byte[rcvsubno_size], FORMAT.FM_FIXED_STRING);
		rcvsubno_number.setJNSNumberWith(ByteUtils.subbytes(bodyByte, (int) this.cursor, (int)this.cursor + rcvsubno_size), FORMAT.FM_FIXED_STRING);
		this.rcvsubno = (String) rcvsubno_number.getValue();
		this.cursor += rcvsubno_size;
		
		
		char rcvaccname_size = ByteBuffer.wrap(ByteUtils.subbytes(bodyByte, (int) this.cursor, (int)this.cursor + 2) ).getChar();
		this.cursor += 2;
		
		JNSNumber rcvaccname_number = new JNSNumber(new byte[rcvaccname_size], FORMAT.FM_FIXED_STRING);
		rcvaccname_number.setJNSNumberWith(ByteUtils.subbytes(bodyByte, (int) this.cursor, (int)this.cursor + rcvaccname_size), FORMAT.FM_FIXED_STRING);
		this.rcvaccname = (String) rcvaccname_number.getValue();
		this.cursor += rcvaccname_size;
		
		
		char mdmtp_size = ByteBuffer.wrap(ByteUtils.subbytes(bodyByte, (int) this.cursor, (int)this.cursor + 2) ).getChar();
		this.cursor += 2;
		
		JNSNumber mdmtp_number = new JNSNumber(new byte[mdmtp_size], FORMAT.FM_FIXED_STRING);
		mdmtp_number.setJNSNumberWith(ByteUtils.subbytes(bodyByte, (int) this.cursor, (int)this.cursor + mdmtp_size), FORMAT.FM_FIXED_STRING);
		this.mdmtp = (String) mdmtp_number.getValue();
		this.cursor += mdmtp_size;
		
		char cancelyn_size = ByteBuffer.wrap(ByteUtils.subbytes(bodyByte, (int) this.cursor, (int)this.cursor + 2) ).getChar();
		this.cursor += 2;
		
		JNSNumber cancelyn_number = new JNSNumber(new byte[cancelyn_size], FORMAT.FM_FIXED_STRING);
		cancelyn_number.setJNSNumberWith(ByteUtils.subbytes(bodyByte, (int) this.cursor, (int)this.cursor + cancelyn_size), FORMAT.FM_FIXED_STRING);
		this.cancelyn = (String) cancelyn_number.getValue();
		this.cursor += cancelyn_size;
		
		
		char remarks_size = ByteBuffer.wrap(ByteUtils.subbytes(bodyByte, (int) this.cursor, (int)this.cursor + 2) ).getChar();
		this.cursor += 2;
		
		JNSNumber remarks_number = new JNSNumber(new byte[remarks_size], FORMAT.FM_FIXED_STRING);
		remarks_number.setJNSNumberWith(ByteUtils.subbytes(bodyByte, (int) this.cursor, (int)this.cursor + remarks_size), FORMAT.FM_FIXED_STRING);
		this.remarks = (String) remarks_number.getValue();
		this.cursor += remarks_size;
		
		// The three trailing ints follow remarks with no size words between them, so any change to
		// the string fields shifts where all three are read.
		this.trfseqno = ByteBuffer.wrap(ByteUtils.subbytes(bodyByte, (int) this.cursor, (int)this.cursor + 4) ).getInt();
		this.cursor += 4;
		
		this.sndseqno = ByteBuffer.wrap(ByteUtils.subbytes(bodyByte, (int) this.cursor, (int)this.cursor + 4) ).getInt();
		this.cursor += 4;
		
		this.rcvseqno = ByteBuffer.wrap(ByteUtils.subbytes(bodyByte, (int) this.cursor, (int)this.cursor + 4) ).getInt();
		this.cursor += 4;
	}
	
	public long getPassByte()
	{
		return this.cursor;
	}
		
}
