/*
 * Decodes one row of a 930010 reply straight from the byte array, without the inherited getters.
 * The row holds seven length-prefixed strings, then an 8-byte double and a 4-byte int, then one
 * more length-prefixed string. Each string is a 2-byte big-endian unsigned length followed by that
 * many bytes, converted through a fixed-string JNSNumber. The constructor advances a private
 * cursor field by field, and getPassByte reports where the row ended so a caller can decode the
 * next row from there.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO930010_LIST extends JPacket {
	/**
	 * This field hides the cursor inherited from JPacket, so this class's reading position is
	 * separate from the inherited one.
	 */
	private long cursor = 0;
	/**
	 * This is 8 bytes, the width of a Java double.
	 */
	public static final int DOUBLE_SIZE = 8;

	public String stk_code;
	public String stk_name;
	public String seq_no;
	public String base_date;
	public String right_status;
	public String subpn_sdate;
	public String subpn_edate;
	public double right_price;
	public int subpn_avail_qty;
	public String desc;

	public DSO930010_LIST(byte[] msg, long cursor) {
		this.cursor = cursor;	// get cursor
		// getChar reads the two bytes as an unsigned 16-bit big-endian value, so lengths run from
		// 0 to 65535. For example, bytes 0x00 0x06 at offset 26 give 6, and the text is read from
		// offsets 28 to 33.
		char str_size = ByteBuffer.wrap(ByteUtils.subbytes(msg, (int)this.cursor, (int)this.cursor+2)).getChar(); // getChar of stkcode
		this.cursor += 2;		// move cursor +2
		// The JNSNumber is sized to the length and then filled from the same slice; its value is
		// cast to String.
		JNSNumber jnsNumber = new JNSNumber(new byte[str_size], JNSNumber.FORMAT.FM_FIXED_STRING);
		jnsNumber.setJNSNumberWith(ByteUtils.subbytes(msg, (int)this.cursor, (int)this.cursor+str_size), JNSNumber.FORMAT.FM_FIXED_STRING);
		this.stk_code = (String) jnsNumber.getValue();
		// After the text, the cursor points at the next field's length prefix: 34 in the example.
		this.cursor += str_size;

		str_size = ByteBuffer.wrap(ByteUtils.subbytes(msg, (int)this.cursor, (int)this.cursor+2)).getChar(); // getChar of stkname
		this.cursor += 2;		// move cursor +2
		jnsNumber = new JNSNumber(new byte[str_size], JNSNumber.FORMAT.FM_FIXED_STRING);
		jnsNumber.setJNSNumberWith(ByteUtils.subbytes(msg, (int)this.cursor, (int)this.cursor+str_size), JNSNumber.FORMAT.FM_FIXED_STRING);
		this.stk_name = (String) jnsNumber.getValue();
		this.cursor += str_size;

		str_size = ByteBuffer.wrap(ByteUtils.subbytes(msg, (int)this.cursor, (int)this.cursor+2)).getChar(); // getChar of seq_no
		this.cursor += 2;		// move cursor +2
		jnsNumber = new JNSNumber(new byte[str_size], JNSNumber.FORMAT.FM_FIXED_STRING);
		jnsNumber.setJNSNumberWith(ByteUtils.subbytes(msg, (int)this.cursor, (int)this.cursor+str_size), JNSNumber.FORMAT.FM_FIXED_STRING);
		this.seq_no = (String) jnsNumber.getValue();
		this.cursor += str_size;

		str_size = ByteBuffer.wrap(ByteUtils.subbytes(msg, (int)this.cursor, (int)this.cursor+2)).getChar(); // getChar of base_date
		this.cursor += 2;		// move cursor +2
		jnsNumber = new JNSNumber(new byte[str_size], JNSNumber.FORMAT.FM_FIXED_STRING);
		jnsNumber.setJNSNumberWith(ByteUtils.subbytes(msg, (int)this.cursor, (int)this.cursor+str_size), JNSNumber.FORMAT.FM_FIXED_STRING);
		this.base_date = (String) jnsNumber.getValue();
		this.cursor += str_size;

		str_size = ByteBuffer.wrap(ByteUtils.subbytes(msg, (int)this.cursor, (int)this.cursor+2)).getChar(); // getChar of right_status
		this.cursor += 2;		// move cursor +2
		jnsNumber = new JNSNumber(new byte[str_size], JNSNumber.FORMAT.FM_FIXED_STRING);
		jnsNumber.setJNSNumberWith(ByteUtils.subbytes(msg, (int)this.cursor, (int)this.cursor+str_size), JNSNumber.FORMAT.FM_FIXED_STRING);
		this.right_status = (String) jnsNumber.getValue();
		this.cursor += str_size;

		str_size = ByteBuffer.wrap(ByteUtils.subbytes(msg, (int)this.cursor, (int)this.cursor+2)).getChar(); // getChar of subpn_sdate
		this.cursor += 2;		// move cursor +2
		jnsNumber = new JNSNumber(new byte[str_size], JNSNumber.FORMAT.FM_FIXED_STRING);
		jnsNumber.setJNSNumberWith(ByteUtils.subbytes(msg, (int)this.cursor, (int)this.cursor+str_size), JNSNumber.FORMAT.FM_FIXED_STRING);
		this.subpn_sdate = (String) jnsNumber.getValue();
		this.cursor += str_size;

		str_size = ByteBuffer.wrap(ByteUtils.subbytes(msg, (int)this.cursor, (int)this.cursor+2)).getChar(); // getChar of subpn_edate
		this.cursor += 2;		// move cursor +2
		jnsNumber = new JNSNumber(new byte[str_size], JNSNumber.FORMAT.FM_FIXED_STRING);
		jnsNumber.setJNSNumberWith(ByteUtils.subbytes(msg, (int)this.cursor, (int)this.cursor+str_size), JNSNumber.FORMAT.FM_FIXED_STRING);
		this.subpn_edate = (String) jnsNumber.getValue();
		this.cursor += str_size;

		// str_size is reused for fixed-width fields. The price has no length prefix and is read as
		// 8 big-endian bytes in IEEE 754 form.
		str_size = DOUBLE_SIZE;
		this.right_price = ByteBuffer.wrap(ByteUtils.subbytes(msg, (int)this.cursor, (int)this.cursor+str_size)).getDouble();
		this.cursor += str_size;

		// The quantity is a 4-byte big-endian int with no prefix.
		str_size = 4;
		this.subpn_avail_qty = ByteBuffer.wrap(ByteUtils.subbytes(msg, (int)this.cursor, (int)this.cursor+str_size)).getInt();
		this.cursor += str_size;

		// desc is the last field of the row; after it, the cursor is the offset just past the row.
		str_size = ByteBuffer.wrap(ByteUtils.subbytes(msg, (int)this.cursor, (int)this.cursor+2)).getChar(); // getChar of desc
		this.cursor += 2;		// move cursor +2
		jnsNumber = new JNSNumber(new byte[str_size], JNSNumber.FORMAT.FM_FIXED_STRING);
		jnsNumber.setJNSNumberWith(ByteUtils.subbytes(msg, (int)this.cursor, (int)this.cursor+str_size), JNSNumber.FORMAT.FM_FIXED_STRING);
		this.desc = (String) jnsNumber.getValue();
		this.cursor += str_size;
	}

	/**
	 * This returns the row's end offset. For example, a row starting at 26 whose eight strings all
	 * have length 0 spans 16 + 8 + 4 = 28 bytes, so this returns 54.
	 */
	public long getPassByte() {
		return this.cursor;
	}
}
