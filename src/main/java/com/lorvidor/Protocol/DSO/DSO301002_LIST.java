/*
 * Decodes one variable-length time-share record from a caller-supplied offset, advancing mCursor
 * past each field in turn, so the constructor's call order must match the wire order. The layout
 * is a 2-byte unsigned length, the time string, then price, change, a 4-byte float rate, the
 * current volume, a 4-byte int total volume, and open, high and low. Price, change, current
 * volume, open, high and low are each a 5-byte TINT. getPassByte returns the absolute offset just
 * past the record so a caller can parse the next one. mergeFromAuto instead fills the same fields
 * from an AUTO11 update.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.AUTO.AUTO11;
import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO301002_LIST extends JPacket {
	private final static int QTIME_SIZE = 8;// 成交時間
	private final static int QVOLUME_SIZE = 4;// 總量
	private final static int QCHANGE_RATE_SIZE = 4;// 漲跌百分比
	
	private String TAG = "DSO310060";
	/**
	 * This is an absolute offset into result, not an offset relative to the record's start.
	 */
	private long mCursor = 0;
	
	/** 成交時間*/
	public String qTime;
	/** 成交價*/
	public TINT qPrice;
	/** 漲跌*/
	public TINT qChange;
	/** 漲跌%*/
	public float qChangeRate;
	/** 單量*/
	public TINT qNowVol;
	/** 總量*/
	public int qVolume;
	/** 開*/
	public TINT qOpen;
	/** 高*/
	public TINT qHigh;
	/** 低*/
	public TINT qLow;
	
	
	public DSO301002_LIST(){}
	/**
	 * After an 8-character time, the record spans 2 + 8 + 38 bytes, so starting at 22 leaves
	 * mCursor at 70.
	 */
	public DSO301002_LIST(byte[] result,long cursor){
		mCursor = cursor;
		finterTime(result);
		finterPrice(result);
		finterChange(result);
		finterChangeRate(result);
		finterNowVol(result);
		finterVolume(result);
		finterOpen(result);
		finterHigh(result);
		finterLow(result);
	}

	/**
	 * 取得時間
	 * @param result
	 */
	private void finterTime(byte[] result) {
		// getChar reads the 2-byte length as unsigned 0–65535, so it can never be negative; the
		// check below only guards the upper end.
		char temp3 = ByteBuffer.wrap(ByteUtils.subbytes(result, (int)mCursor, (int)mCursor+2)).getChar();
		mCursor += 2;
		if (mCursor + temp3 > result.length) {
			throw new IllegalArgumentException("time length out of range: " + (int) temp3);
		}
		JNSNumber temp = new JNSNumber(new byte[temp3], FORMAT.FM_FIXED_STRING);
		temp.setJNSNumberWith(ByteUtils.subbytes(result, (int)mCursor, (int)mCursor+temp3), FORMAT.FM_FIXED_STRING);
		qTime = (String) temp.getValue();
		mCursor += temp3;
	}
	
	private void finterPrice(byte[] result){
		byte[] prices = ByteUtils.subbytes(result, (int)mCursor, (int)mCursor+5);
		qPrice = new TINT(prices);
		mCursor += 5; // move to next
	}
	
	private void finterChange(byte[] result){
		byte[] changes = ByteUtils.subbytes(result, (int)mCursor, (int)mCursor+5);
		qChange = new TINT(changes);
		mCursor += 5;  // move to next
	}
	
	private void finterChangeRate(byte[] result){
		// AUTO11 仍為4個byte
		qChangeRate = ByteBuffer.wrap(ByteUtils.subbytes(result, (int)mCursor, (int)mCursor+QCHANGE_RATE_SIZE)).getFloat();
		mCursor += QCHANGE_RATE_SIZE;
	}
	
	private void finterNowVol(byte[] result){
		byte[] nowVols = ByteUtils.subbytes(result, (int)mCursor, (int)mCursor+5);
		qNowVol = new TINT(nowVols);
		mCursor += 5;
	}
	
	private void finterVolume(byte[] result) {
		qVolume = ByteBuffer.wrap(ByteUtils.subbytes(result, (int)mCursor, (int)mCursor+QVOLUME_SIZE)).getInt();
		mCursor += QVOLUME_SIZE;
	}
	
	private void finterOpen(byte[] result){
		byte[] opens = ByteUtils.subbytes(result, (int)mCursor, (int)mCursor+5);
		qOpen = new TINT(opens);
		mCursor += 5;
	}
	
	private void finterHigh(byte[] result){
		byte[] highs = ByteUtils.subbytes(result, (int)mCursor, (int)mCursor+5);
		qHigh = new TINT(highs);
		mCursor += 5;
	}
	
	private void finterLow(byte[] result){
		byte[] lows = ByteUtils.subbytes(result, (int)mCursor, (int)mCursor+5);
		qLow = new TINT(lows);
		mCursor+=5;
	}
	
	public long getPassByte(){
		return mCursor;
	}
	
	/**
	 * This copies references rather than values, so the TINT objects end up shared with the AUTO11
	 * instance.
	 */
	public void mergeFromAuto(AUTO11 auto){
		qTime = auto.Time;
		qPrice = auto.Last;
		qChange = auto.Change;
		qChangeRate = auto.Rate;
		qNowVol = auto.NowVol;
		qVolume = auto.Volume;
		qOpen = auto.Open;
		qHigh = auto.High;
		qLow = auto.Low;
		
	}
	
}
