/*
 * Holds one interest-stock group: its number, its name, a count and a list of stock codes. It is
 * either built from given values or parsed from a byte buffer starting at a given offset. After
 * parsing, getPassByte gives the offset just past the group, so a caller can parse the next group
 * from there. The layout is a 2-byte length and group number, a 2-byte length and name, a 4-byte
 * count, a 2-byte filler, and then count stock codes of 12 bytes each.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * 관심종목 그룹 종목.
 */
public class DSO401010_LIST extends JPacket {
	public String grpno;
	public String grpnm;
	public int stkcnt;
	public ArrayList<String> stklist=new ArrayList<String>();
	
	/**
	 * Stays 0 for objects built from values; the parsing constructor leaves it at the end of the
	 * group.
	 */
	private long cursor = 0;
	
	public DSO401010_LIST(String pGrpno, String pGrpnm, int pStkcnt, ArrayList<String> pStklist){
		this.grpno = pGrpno;
		this.grpnm = pGrpnm;
		this.stkcnt = pStkcnt;
		
		// The caller's list is kept by reference, and stkcnt is not checked against its size.
		this.stklist = pStklist;
	}
	
	/**
	 * For example, passcursor 100 with a 3-byte number, a 5-byte name and 2 codes ends at
	 * 100+2+3+2+5+4+2+24 = 142.
	 */
	public DSO401010_LIST(byte[] buff, long passcursor){
		cursor = passcursor;

		// get GRPNO
		char width1  = 0;
		ByteBuffer b1 = ByteBuffer.wrap(ByteUtils.subbytes(buff, (int)cursor, (int)cursor + 2));
		// The width is read as an unsigned 16-bit char, so lengths up to 65535 are accepted.
		width1 = b1.getChar();
		cursor += 2;
		JNSNumber number1 = new JNSNumber(new byte[width1], JNSNumber.FORMAT.FM_FIXED_STRING);
		number1.setJNSNumberWith(ByteUtils.subbytes(buff, (int)cursor, (int)cursor + width1),  JNSNumber.FORMAT.FM_FIXED_STRING);
		this.grpno = (String)number1.getValue();
		cursor += width1;

		// get GRPNM
		char width2  = 0;
		ByteBuffer b2 = ByteBuffer.wrap(ByteUtils.subbytes(buff, (int)cursor, (int)cursor + 2));
		width2 = b2.getChar();
		cursor += 2;
		JNSNumber number2 = new JNSNumber(new byte[width2], JNSNumber.FORMAT.FM_FIXED_STRING);
		number2.setJNSNumberWith(ByteUtils.subbytes(buff, (int)cursor, (int)cursor + width2),  JNSNumber.FORMAT.FM_FIXED_STRING);
		this.grpnm = (String)number2.getValue();
		cursor += width2;

		//Get STKCNT.
		ByteBuffer b3 = ByteBuffer.wrap(ByteUtils.subbytes(buff, (int)cursor, (int)cursor + 4));
		this.stkcnt = b3.getInt();
		cursor += 4;

		//Get FILLER
		ByteBuffer b4 = ByteBuffer.wrap(ByteUtils.subbytes(buff, (int)cursor, (int)cursor + 2));
		// The 2-byte filler is read and discarded only to move past it.
		b4.getChar();
		cursor += 2;
		
		// A count of 0 or less reads no codes. Each code is trimmed, so leading and trailing
		// whitespace does not reach stklist.
		for(int i = 0; i < stkcnt; i++) {
			JNSNumber number3 = new JNSNumber(new byte[12],  JNSNumber.FORMAT.FM_FIXED_STRING);
			number3.setJNSNumberWith(ByteUtils.subbytes(buff, (int)cursor, (int)cursor+ 12),  JNSNumber.FORMAT.FM_FIXED_STRING);
			this.stklist.add( ((String)number3.getValue()).trim() );	
			cursor += 12;
		}
	}

	//지금까지 읽은 Byte 수.
	public long getPassByte(){
		// Returns an absolute offset in the buffer, passcursor plus the bytes consumed, not the
		// consumed count alone.
		return cursor;
	}

	public void setGrpno(String pstr){
		grpno = pstr;
	}
	public void setGrpnm(String pstr){
		grpnm = pstr;
	}

	public void setStkcnt(int pstkCnt) {
		stkcnt = pstkCnt;
	}

	public void setStklist(ArrayList<String> pStockList) {
		stklist = pStockList;
	}

	public String getGrpno(){
		return grpno;
	}
	
	public String getGrpnm(){
		return grpnm;
	}

	public int getStkcnt(){
		return stkcnt;
	}

	public ArrayList<String> getStklist(){
		return stklist;
	}
}
