/*
 * Reads one bank account entry from a response body, starting at a given offset: two
 * length-prefixed strings, a bank code and then an account number. Each length is a 2-byte
 * big-endian unsigned value read as a char, and getPassByte exposes the offset after the entry so
 * the caller can start the next entry there.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO920019_LIST  extends JPacket{
	
	public static final int DOUBLE_SIZE = 8;
	private long cursor = 0;
	
	public String bankcd;
	public String bankacntno;
	
	public DSO920019_LIST(byte[] bodyByte, long cursor)
	{
		this.cursor = cursor;
		
		// 은행code 추출
		char bankcdSize = ByteBuffer.wrap(ByteUtils.subbytes(bodyByte, (int)(this.cursor), (int)(this.cursor) + 2 ) ).getChar();
		this.cursor += 2;
		JNSNumber i_bankcd = new JNSNumber(new byte[bankcdSize], FORMAT.FM_FIXED_STRING);
		i_bankcd.setJNSNumberWith(ByteUtils.subbytes(bodyByte, (int)this.cursor, (int)this.cursor + bankcdSize), FORMAT.FM_FIXED_STRING);
		this.bankcd = (String) i_bankcd.getValue();
		// For example, starting at 26 with a size of 3, the code takes bytes 28 to 30 and the
		// cursor moves to 31, where the account size word begins.
		this.cursor += bankcdSize;
		
		// 계좌번호 추출
		char bankaccntSize = ByteBuffer.wrap(ByteUtils.subbytes(bodyByte, (int)(this.cursor), (int)(this.cursor) + 2 ) ).getChar();
		this.cursor += 2;
		JNSNumber i_bankacntno = new JNSNumber(new byte[bankaccntSize], FORMAT.FM_FIXED_STRING);
		i_bankacntno.setJNSNumberWith(ByteUtils.subbytes(bodyByte, (int)this.cursor, (int)this.cursor + bankaccntSize), FORMAT.FM_FIXED_STRING);
		this.bankacntno = (String) i_bankacntno.getValue();
		this.cursor += bankaccntSize;
	}
	
	public long getPassByte()
	{
		return this.cursor;
	}
	
}
