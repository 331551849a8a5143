/*
 * Decodes the past-year high and low block, where both dates are length-prefixed strings, so the
 * low-side offsets shift with the length of the high date. Each finter step rereads the one-byte
 * length at index 5 instead of sharing a cursor, so the steps could run in any order. readLength
 * and checkRange throw IllegalArgumentException when a length byte, or the field it describes,
 * would fall outside result. The two prices are 4-byte big-endian ints read at computed offsets.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

/**
 * 近一年最高最低
 */
public class DSO301001_HL_YEAR extends JPacket {

	/**
	 * With 10-byte dates the layout is: high at 0–3, length at 5, high date at 6–15, low at 16–19,
	 * length at 21, low date at 22–31, ending exactly at 32.
	 */
	public static final int DSO301001_HL_YEAR_SIZE = 32;

	public int high;
	public String highday;
	public int low;
	public String lowday;
	
	public DSO301001_HL_YEAR(byte[] result){
		init(result);
	}
	
	private void init(byte[] result) {
		finterHigh(result);
		finterHighDay(result);
		finterLow(result);
		finterLowDay(result);
	}

	private void finterHigh(byte[] result) {
		high = ByteBuffer.wrap(ByteUtils.subbytes(result, 0, 4)).getInt();
	}

	private static int readLength(byte[] result, int index) {
		if (index < 0 || index >= result.length) {
			throw new IllegalArgumentException("length field out of range: " + index);
		}
		// Masking with 0xFF reads the length as 0–255 rather than as a negative signed byte.
		return result[index] & 0xFF;
	}

	private static void checkRange(byte[] result, int start, int length) {
		if (start < 0 || length < 0 || start + length > result.length) {
			throw new IllegalArgumentException("field out of range: " + start + "+" + length);
		}
	}

	private void finterHighDay(byte[] result) {
		JNSNumber temp;
		int lengthOfString = readLength(result, 5);
		checkRange(result, 6, lengthOfString);
		temp = new JNSNumber(new byte[lengthOfString], FORMAT.FM_FIXED_STRING);
		temp.setJNSNumberWith(ByteUtils.subbytes(result, 6, 6+lengthOfString), FORMAT.FM_FIXED_STRING);
		highday = (String) temp.getValue();
	}
	
	private void finterLow(byte[] result) {
		// 日期長度以封包內的長度欄位為準
		int highdayLength = readLength(result, 5);
		checkRange(result, 6+highdayLength, 4);
		low = ByteBuffer.wrap(ByteUtils.subbytes(result, 6+highdayLength, 6+highdayLength+4)).getInt();
	}
	
	private void finterLowDay(byte[] result) {
		JNSNumber temp;
		int highdayLength = readLength(result, 5);
		// For a high date of length L, the low price ends at 6+L+4; that next byte is not read,
		// and the low date's length sits one byte after it.
		int lengthOfString = readLength(result, 6+highdayLength+4+1);
		checkRange(result, 6+highdayLength+4+2, lengthOfString);
		temp = new JNSNumber(new byte[lengthOfString], FORMAT.FM_FIXED_STRING);
		temp.setJNSNumberWith(ByteUtils.subbytes(result, 6+highdayLength+4+2, 6+highdayLength+4+2+lengthOfString), FORMAT.FM_FIXED_STRING);
		lowday = (String) temp.getValue();
	}
	
	private int getHigh() {
		return high;
	}

	private String getHighday() {
		return highday;
	}
	
	private int getLow() {
		return low;
	}
	
	private String getLowday() {
		return lowday;
	}
	
	@Override
	public String toString() {
		String str = "";
		str += "high: " + high + "\n";
		str += "highday: " + highday + "\n";
		str += "low: " + low + "\n";
		str += "lowday: " + lowday + "\n";
		return str;
	}

}
