package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

/**
 * One holding row: a 2-byte code length and the code, five 8-byte doubles, eight 4-byte ints, five
 * 8-byte doubles, then a 4-byte float. The fixed part is 2+40+32+40+4 = 118 bytes, so a 3-byte
 * code makes a 121-byte row.
 */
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
	/**
	 * Parses with its own cursor rather than the base reader, so every read must advance
	 * this.cursor by exactly the field's size.
	 */
	public DSO601030_LIST(byte[] rawData,long cursor) {
		this.cursor = cursor;
		// The code length is read as an unsigned big-endian 16-bit value.
		char codesize = ByteBuffer.wrap(ByteUtils.subbytes(rawData, (int) this.cursor, (int)this.cursor + 2)).getChar(); //	s2         
		this.cursor = this.cursor+2;
	
		JNSNumber _code = new JNSNumber(new byte[codesize],JNSNumber.FORMAT.FM_FIXED_STRING); //	s2  
		_code.setJNSNumberWith(ByteUtils.subbytes(rawData, (int) this.cursor,(int) this.cursor+  codesize ), JNSNumber.FORMAT.FM_FIXED_STRING);
		code = (String) _code
				.getValue();
		// The doubles begin right after the code bytes, so the code length decides every later
		// offset.
		this.cursor = this.cursor+codesize;
		// Each field wraps a fresh slice in ByteBuffer's default big-endian order.
		Double _holdqtty = ByteBuffer.wrap(ByteUtils.subbytes(rawData, (int) this.cursor,(int) this.cursor+ DOUBLE_SIZE)).getDouble(); //         f8
		holdqtty = (double) _holdqtty;
		this.cursor=this.cursor+DOUBLE_SIZE;
		
		Double _mrtgqtty = ByteBuffer.wrap(ByteUtils.subbytes(rawData, (int) this.cursor,(int) this.cursor+ DOUBLE_SIZE)).getDouble(); //         f8
		mrtgqtty = (double) _mrtgqtty;
		this.cursor=this.cursor+DOUBLE_SIZE;
		
		
		
		Double _sellableqtty = ByteBuffer.wrap(ByteUtils.subbytes(rawData, (int) this.cursor,(int) this.cursor+ DOUBLE_SIZE)).getDouble(); //         f8
		sellableqtty = (double) _sellableqtty;
		this.cursor=this.cursor+DOUBLE_SIZE;
		
		
		
		Double _waitqttyofbuy = ByteBuffer.wrap(ByteUtils.subbytes(rawData, (int) this.cursor,(int) this.cursor+ DOUBLE_SIZE)).getDouble(); //         f8
		waitqttyofbuy = (double) _waitqttyofbuy;
		this.cursor=this.cursor+DOUBLE_SIZE;
	
		
		Double _waitqttyofsell = ByteBuffer.wrap(ByteUtils.subbytes(rawData, (int) this.cursor,(int) this.cursor+ DOUBLE_SIZE)).getDouble(); //         f8
		waitqttyofsell = (double) _waitqttyofsell;
		this.cursor=this.cursor+DOUBLE_SIZE;
	
		// The int fields are 4 bytes each.
		Integer _pppsell = ByteBuffer.wrap(ByteUtils.subbytes(rawData, (int) this.cursor,(int) this.cursor+ 4)).getInt(); //         f4
		pppsell = (int) _pppsell;
		this.cursor=this.cursor+4;
		
		Integer _pppbuy = ByteBuffer.wrap(ByteUtils.subbytes(rawData, (int) this.cursor,(int) this.cursor+ 4)).getInt(); //         f4
		pppbuy = (int) _pppbuy;
		this.cursor=this.cursor+4;
	
		
		Integer _ppsell = ByteBuffer.wrap(ByteUtils.subbytes(rawData, (int) this.cursor,(int) this.cursor+ 4)).getInt(); //         f4
		ppsell = (int) _ppsell;
		this.cursor=this.cursor+4;
	
		
		Integer _ppbuy = ByteBuffer.wrap(ByteUtils.subbytes(rawData, (int) this.cursor,(int) this.cursor+ 4)).getInt(); //         f4
		ppbuy = (int) _ppbuy;
		this.cursor=this.cursor+4;
		
		
		Integer _psell = ByteBuffer.wrap(ByteUtils.subbytes(rawData, (int) this.cursor,(int) this.cursor+ 4)).getInt(); //         f4
		psell = (int) _psell;
		this.cursor=this.cursor+4;
	

		Integer _pbuy = ByteBuffer.wrap(ByteUtils.subbytes(rawData, (int) this.cursor,(int) this.cursor+ 4)).getInt(); //         f4
		pbuy = (int) _pbuy;
		this.cursor=this.cursor+4;
		
		

		Integer _tsell = ByteBuffer.wrap(ByteUtils.subbytes(rawData, (int) this.cursor,(int) this.cursor+ 4)).getInt(); //         f4
		tsell = (int) _tsell;
		this.cursor=this.cursor+4;
		
		
		Integer _tbuy = ByteBuffer.wrap(ByteUtils.subbytes(rawData, (int) this.cursor,(int) this.cursor+ 4)).getInt(); //         f4
		tbuy = (int) _tbuy;
		this.cursor=this.cursor+4;

	
		Double _quantity = ByteBuffer.wrap(ByteUtils.subbytes(rawData, (int) this.cursor,(int) this.cursor+ DOUBLE_SIZE)).getDouble(); //         f8
		quantity = (double) _quantity;
		this.cursor=this.cursor+DOUBLE_SIZE;
		
		Double _buyprice = ByteBuffer.wrap(ByteUtils.subbytes(rawData, (int) this.cursor,(int) this.cursor+ DOUBLE_SIZE)).getDouble(); //         f8
		buyprice = (double) _buyprice;
		this.cursor=this.cursor+DOUBLE_SIZE;
		Double _curprice = ByteBuffer.wrap(ByteUtils.subbytes(rawData, (int) this.cursor,(int) this.cursor+ DOUBLE_SIZE)).getDouble(); //         f8
		curprice = (double) _curprice;
		this.cursor=this.cursor+DOUBLE_SIZE;
		
		
		
		Double _buyamount = ByteBuffer.wrap(ByteUtils.subbytes(rawData, (int) this.cursor,(int) this.cursor+ DOUBLE_SIZE)).getDouble(); //         f8
		buyamount = (double) _buyamount;
		this.cursor=this.cursor+DOUBLE_SIZE;
		

		Double _evalamount = ByteBuffer.wrap(ByteUtils.subbytes(rawData, (int) this.cursor,(int) this.cursor+ DOUBLE_SIZE)).getDouble(); //         f8
		evalamount = (double) _evalamount;
		this.cursor=this.cursor+DOUBLE_SIZE;
		
		
		
		// earnrate is a 4-byte float on the wire, kept in a double. Widening keeps only float
		// precision, so 0.1f becomes 0.10000000149011612.
		float _earnrate = ByteBuffer.wrap(ByteUtils.subbytes(rawData, (int) this.cursor,(int) this.cursor+ 4)).getFloat();
		earnrate = (float) _earnrate;
		this.cursor=this.cursor+4;
		
	
	}

	/**
	 * Offset just past the earnrate float, where the next row begins.
	 */
	public long getPassByte(){
		return cursor;
	}
}
