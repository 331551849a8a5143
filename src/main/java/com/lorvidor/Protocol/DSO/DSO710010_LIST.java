/*
 * Decodes one repeated record of the 710010 response from a byte array, starting at a given
 * offset. The constructor reads a 4-byte big-endian sequence number, then eight string fields.
 * Each string field is a 2-byte unsigned length followed by that many bytes, and cursor advances
 * past every piece. After construction getPassByte gives the offset just past the record, which
 * the caller uses as the start of the next record.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO710010_LIST extends JPacket {
	public final static int DOUBLE_SIZE = 8;
	/**
	 * Absolute read position within originData. It starts at the constructor's offset and ends
	 * just past the record.
	 */
	private long cursor = 0;
	public int seq;
	public String date;	// 일자
	public String itime;	// 시간
	public String title;	// 제목
	public String writer;	// 작성기관
	public String provider;	// 등록기관
	public String scode;	// 관련종목
	public String conttp;	// 내용유형
	public String detltp;

	public DSO710010_LIST(byte[] originData, long offset) {

		this.cursor = offset;

		// 일련번호 (4바이트 정수)
		this.seq = ByteBuffer.wrap(ByteUtils.subbytes(originData,
				(int) cursor, (int) (this.cursor + 4))).getInt();
		// ByteBuffer reads big-endian by default, so the bytes 00 00 01 02 give a seq of 258.
		cursor += 4;

		// 이후 항목은 모두 2바이트 길이 + 문자열
		// 일자
		char size = ByteBuffer.wrap(ByteUtils.subbytes(originData,
				(int) cursor, (int) (this.cursor + 2))).getChar();

		// The length is read as a char, so it is unsigned: the bytes FF FF give 65535, not -1.
		cursor += 2;
		JNSNumber jnsString = new JNSNumber(new byte[size],
				JNSNumber.FORMAT.FM_FIXED_STRING);

		jnsString.setJNSNumberWith(ByteUtils.subbytes(originData,
				(int)cursor, (int)(cursor + size)), JNSNumber.FORMAT.FM_FIXED_STRING);
		this.date = (String)jnsString.getValue();

		// With an offset of 22 and a date length of 8, seq sits at 22..25, the length at 26..27
		// and the date at 28..35, so the next length starts at 36.
		cursor += size;

		// 시간
		size = ByteBuffer.wrap(ByteUtils.subbytes(originData,
				(int) cursor, (int) (this.cursor + 2))).getChar();

		cursor += 2;
		jnsString = new JNSNumber(new byte[size],
				JNSNumber.FORMAT.FM_FIXED_STRING);

		jnsString.setJNSNumberWith(ByteUtils.subbytes(originData,
				(int)cursor, (int)(cursor + size)), JNSNumber.FORMAT.FM_FIXED_STRING);
		this.itime = (String)jnsString.getValue();

		cursor += size;

		// 제목
		size = ByteBuffer.wrap(ByteUtils.subbytes(originData,
				(int) cursor, (int) (this.cursor + 2))).getChar();
		// The fields must be read in this fixed order, because each length can be found only by
		// skipping the previous field's bytes.
		cursor += 2;
		jnsString = new JNSNumber(new byte[size],
				JNSNumber.FORMAT.FM_FIXED_STRING);

		jnsString.setJNSNumberWith(ByteUtils.subbytes(originData,
				(int)cursor, (int)(cursor + size)), JNSNumber.FORMAT.FM_FIXED_STRING);
		this.title = (String)jnsString.getValue();

		cursor += size;
		
		// 작성기관
		size = ByteBuffer.wrap(ByteUtils.subbytes(originData,
				(int) cursor, (int) (this.cursor + 2))).getChar();
		cursor += 2;
		jnsString = new JNSNumber(new byte[size],
				JNSNumber.FORMAT.FM_FIXED_STRING);

		jnsString.setJNSNumberWith(ByteUtils.subbytes(originData,
				(int)cursor, (int)(cursor + size)), JNSNumber.FORMAT.FM_FIXED_STRING);
		this.writer = (String)jnsString.getValue();

		cursor += size;
		
		// 등록기관
		size = ByteBuffer.wrap(ByteUtils.subbytes(originData,
				(int) cursor, (int) (this.cursor + 2))).getChar();
		cursor += 2;
		jnsString = new JNSNumber(new byte[size],
				JNSNumber.FORMAT.FM_FIXED_STRING);

		jnsString.setJNSNumberWith(ByteUtils.subbytes(originData,
				(int)cursor, (int)(cursor + size)), JNSNumber.FORMAT.FM_FIXED_STRING);
		this.provider = (String)jnsString.getValue();

		cursor += size;
		
		// 관련종목
		size = ByteBuffer.wrap(ByteUtils.subbytes(originData,
				(int) cursor, (int) (this.cursor + 2))).getChar();
		cursor += 2;
		jnsString = new JNSNumber(new byte[size],
				JNSNumber.FORMAT.FM_FIXED_STRING);

		jnsString.setJNSNumberWith(ByteUtils.subbytes(originData,
				(int)cursor, (int)(cursor + size)), JNSNumber.FORMAT.FM_FIXED_STRING);
		this.scode = (String)jnsString.getValue();

		cursor += size;


		// 내용유형
		size = ByteBuffer.wrap(ByteUtils.subbytes(originData,
				(int) cursor, (int) (this.cursor + 2))).getChar();
		cursor += 2;
		jnsString = new JNSNumber(new byte[size],
				JNSNumber.FORMAT.FM_FIXED_STRING);

		jnsString.setJNSNumberWith(ByteUtils.subbytes(originData,
				(int)cursor, (int)(cursor + size)), JNSNumber.FORMAT.FM_FIXED_STRING);
		this.conttp = (String)jnsString.getValue();

		cursor += size;
		
		// detltp
		size = ByteBuffer.wrap(ByteUtils.subbytes(originData,
				(int) cursor, (int) (this.cursor + 2))).getChar();
		cursor += 2;
		jnsString = new JNSNumber(new byte[size],
				JNSNumber.FORMAT.FM_FIXED_STRING);

		jnsString.setJNSNumberWith(ByteUtils.subbytes(originData,
				(int)cursor, (int)(cursor + size)), JNSNumber.FORMAT.FM_FIXED_STRING);
		this.detltp = (String)jnsString.getValue();

		// cursor now points at the first byte after detltp.
		cursor += size;

	}

	/**
	 * Returns an absolute offset into originData, not a count of the bytes this record used.
	 */
	public long getPassByte() {
		return this.cursor;
	}
}
