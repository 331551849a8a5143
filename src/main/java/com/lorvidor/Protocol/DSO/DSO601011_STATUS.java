/*
 * Holds paging state for a listing: a next date, a next key and a list count. The two-argument
 * constructor parses them from a raw buffer at a given offset: two length-prefixed strings, then a
 * four-byte int. The no-argument constructor and the setters let code fill the values by hand.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO601011_STATUS extends JPacket  {
	private long cursor = 0;
	private String nextdate;
	private String nextkey;
	private int listcnt;
	 
	public DSO601011_STATUS() {
		
	}
	public DSO601011_STATUS(byte[] rawData,long cursor) {
		this.cursor = cursor;
		// getChar on a wrapped buffer reads the two bytes as an unsigned big-endian length, so 00
		// 08 means 8 bytes of date text follow.
		char nextkeysize = ByteBuffer.wrap(ByteUtils.subbytes(rawData, (int) this.cursor,(int) this.cursor+2)).getChar();
		this.cursor=this.cursor+2;
		JNSNumber _nextdate = new JNSNumber(new byte[nextkeysize],JNSNumber.FORMAT.FM_FIXED_STRING);
		_nextdate.setJNSNumberWith(ByteUtils.subbytes(rawData, (int) this.cursor,(int) this.cursor+  nextkeysize ), JNSNumber.FORMAT.FM_FIXED_STRING);
		nextdate = (String)_nextdate.getValue();
		this.cursor= this.cursor+nextkeysize;
		
		
	// The same length variable is reused for the key. For example, 00 08 with 8 date bytes, 00 03
	// with 3 key bytes, and a 4-byte count consume 2 + 8 + 2 + 3 + 4 = 19 bytes.
	nextkeysize  = ByteBuffer.wrap(ByteUtils.subbytes(rawData, (int) this.cursor,(int) this.cursor+2)).getChar();
	this.cursor=this.cursor+2;
	JNSNumber _nextkey = new JNSNumber(new byte[nextkeysize],JNSNumber.FORMAT.FM_FIXED_STRING);
	 _nextkey.setJNSNumberWith(ByteUtils.subbytes(rawData, (int) this.cursor,(int) this.cursor+  nextkeysize ), JNSNumber.FORMAT.FM_FIXED_STRING);
	nextkey = (String)_nextkey.getValue();
	 this.cursor= this.cursor+nextkeysize;
		
		// The list count is a big-endian four-byte int.
		Integer __listcnt = ByteBuffer.wrap(ByteUtils.subbytes(rawData, (int) this.cursor,(int) this.cursor+ 4)).getInt();
		this.cursor = this.cursor +4;
		listcnt = (int) __listcnt;
	}
	@Override
	public void decoding(byte[] rawData) {
		super.decoding(rawData);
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
