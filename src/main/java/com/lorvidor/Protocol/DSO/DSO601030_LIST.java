/*
 * Decodes one holding record from a raw buffer by hand with ByteBuffer reads, advancing a private
 * offset after each field. The layout is a two-byte length and the code text, five doubles, eight
 * ints, five doubles and a four-byte float. getPassByte returns the offset after the float so a
 * caller can parse the next record from there. After the code text, every record adds exactly 116
 * bytes.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO601030_LIST extends JPacket {
	public String code; 
	public double holdqtty;
	public double mrtgqtty;
	public double sellableqtty;
	public double waitqttyofbuy;
	public double waitqttyofsell;
	public int pppsell;
	public int pppbuy;
	public int ppsell;
	public int ppbuy;
	public int psell;
	public int pbuy;
	public int tsell;
	public int tbuy;
	public double quantity;
	public double buyprice;
	public double curprice;
	public double buyamount;
	public double evalamount;
	public double earnrate;
	private long cursor = 0;
	public static final int DOUBLE_SIZE = 8;
	public DSO601030_LIST(byte[] rawData,long cursor) {
		this.cursor = cursor;
		// getChar reads the two bytes as an unsigned big-endian length, so the prefix 00 03 means
		// three code bytes follow.
		char codesize = ByteBuffer.wrap(ByteUtils.subbytes(rawData, (int) this.cursor, (int)this.cursor + 2)).getChar(); //	s2         
		this.cursor = this.cursor+2;
	
		// The string buffer is sized by that length, so the code text takes exactly codesize
		// bytes.
		JNSNumber _code = new JNSNumber(new byte[codesize],JNSNumber.FORMAT.FM_FIXED_STRING); //	s2  
		_code.setJNSNumberWith(ByteUtils.subbytes(rawData, (int) this.cursor,(int) this.cursor+  codesize ), JNSNumber.FORMAT.FM_FIXED_STRING);
		code = (String) _code
				.getValue();
		// For a code length of 3, the cursor now sits 5 bytes past the start.
		this.cursor = this.cursor+codesize;
		// These are five consecutive big-endian doubles of 8 bytes each, 40 bytes in all, ending
		// with waitqttyofsell.
		holdqtty = ByteBuffer.wrap(ByteUtils.subbytes(rawData, (int) this.cursor,(int) this.cursor+ DOUBLE_SIZE)).getDouble(); //         f8
		this.cursor=this.cursor+DOUBLE_SIZE;
		
		mrtgqtty = ByteBuffer.wrap(ByteUtils.subbytes(rawData, (int) this.cursor,(int) this.cursor+ DOUBLE_SIZE)).getDouble(); //         f8
		this.cursor=this.cursor+DOUBLE_SIZE;
		
		
		
		sellableqtty = ByteBuffer.wrap(ByteUtils.subbytes(rawData, (int) this.cursor,(int) this.cursor+ DOUBLE_SIZE)).getDouble(); //         f8
		this.cursor=this.cursor+DOUBLE_SIZE;
		
		
		
		waitqttyofbuy = ByteBuffer.wrap(ByteUtils.subbytes(rawData, (int) this.cursor,(int) this.cursor+ DOUBLE_SIZE)).getDouble(); //         f8
		this.cursor=this.cursor+DOUBLE_SIZE;
	
		
		waitqttyofsell = ByteBuffer.wrap(ByteUtils.subbytes(rawData, (int) this.cursor,(int) this.cursor+ DOUBLE_SIZE)).getDouble(); //         f8
		this.cursor=this.cursor+DOUBLE_SIZE;
	
		// These are eight big-endian four-byte ints, 32 bytes, ending with tbuy.
		pppsell = ByteBuffer.wrap(ByteUtils.subbytes(rawData, (int) this.cursor,(int) this.cursor+ 4)).getInt(); //         f4
		this.cursor=this.cursor+4;
		
		pppbuy = ByteBuffer.wrap(ByteUtils.subbytes(rawData, (int) this.cursor,(int) this.cursor+ 4)).getInt(); //         f4
		this.cursor=this.cursor+4;
	
		
		ppsell = ByteBuffer.wrap(ByteUtils.subbytes(rawData, (int) this.cursor,(int) this.cursor+ 4)).getInt(); //         f4
		this.cursor=this.cursor+4;
	
		
		ppbuy = ByteBuffer.wrap(ByteUtils.subbytes(rawData, (int) this.cursor,(int) this.cursor+ 4)).getInt(); //         f4
		this.cursor=this.cursor+4;
		
		
		psell = ByteBuffer.wrap(ByteUtils.subbytes(rawData, (int) this.cursor,(int) this.cursor+ 4)).getInt(); //         f4
		this.cursor=this.cursor+4;
	

		pbuy = ByteBuffer.wrap(ByteUtils.subbytes(rawData, (int) this.cursor,(int) this.cursor+ 4)).getInt(); //         f4
		this.cursor=this.cursor+4;
		
		

		tsell = ByteBuffer.wrap(ByteUtils.subbytes(rawData, (int) this.cursor,(int) this.cursor+ 4)).getInt(); //         f4
		this.cursor=this.cursor+4;
		
		
		tbuy = ByteBuffer.wrap(ByteUtils.subbytes(rawData, (int) this.cursor,(int) this.cursor+ 4)).getInt(); //         f4
		this.cursor=this.cursor+4;

	
		// Then five more doubles, 40 bytes, ending with evalamount.
		quantity = ByteBuffer.wrap(ByteUtils.subbytes(rawData, (int) this.cursor,(int) this.cursor+ DOUBLE_SIZE)).getDouble(); //         f8
		this.cursor=this.cursor+DOUBLE_SIZE;
		
		buyprice = ByteBuffer.wrap(ByteUtils.subbytes(rawData, (int) this.cursor,(int) this.cursor+ DOUBLE_SIZE)).getDouble(); //         f8
		this.cursor=this.cursor+DOUBLE_SIZE;
		curprice = ByteBuffer.wrap(ByteUtils.subbytes(rawData, (int) this.cursor,(int) this.cursor+ DOUBLE_SIZE)).getDouble(); //         f8
		this.cursor=this.cursor+DOUBLE_SIZE;
		
		
		
		buyamount = ByteBuffer.wrap(ByteUtils.subbytes(rawData, (int) this.cursor,(int) this.cursor+ DOUBLE_SIZE)).getDouble(); //         f8
		this.cursor=this.cursor+DOUBLE_SIZE;
		

		evalamount = ByteBuffer.wrap(ByteUtils.subbytes(rawData, (int) this.cursor,(int) this.cursor+ DOUBLE_SIZE)).getDouble(); //         f8
		this.cursor=this.cursor+DOUBLE_SIZE;
		
		
		
		// The last field is 4 bytes read as a float and widened to double. A record with a code
		// length of 3 spans 2 + 3 + 40 + 32 + 40 + 4 = 121 bytes.
		earnrate = ByteBuffer.wrap(ByteUtils.subbytes(rawData, (int) this.cursor,(int) this.cursor+ 4)).getFloat();
		this.cursor=this.cursor+4;
		
	
	}

	/**
	 * The offset after the float, where the next record begins.
	 */
	public long getPassByte(){
		return cursor;
	}
}
