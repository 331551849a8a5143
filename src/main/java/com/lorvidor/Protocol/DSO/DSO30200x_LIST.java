/*
 * Holds one row of the DSO-30200x reply on top of DSO38002x_LIST. It adds a 4-byte price parameter
 * and replaces the inherited _volume with an 8-byte one. decoding is left empty because
 * DSO30200x_RECV assigns the row's string fields directly.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;

/**
 * DSO30200x_LIST:
 *  - 集合器
 */
public class DSO30200x_LIST extends DSO38002x_LIST {

	protected JNSNumber _price;

	protected static final int PRICE_SIZE = 4;
	protected static final int VOLUME_SIZE = 8;

	protected String price;


	// ------------------------------------------------------------------------
	public DSO30200x_LIST(boolean isDaily) {
		super(isDaily);
		
		_price = new JNSNumber(new Byte[PRICE_SIZE], FORMAT.FM_FIXED_STRING);
		_volume = new JNSNumber(new Byte[VOLUME_SIZE], FORMAT.FM_FIXED_STRING);
		
		addParameterWithName("price", _price, FORMAT.FM_FIXED_STRING, PRICE_SIZE);
	}

	// ------------------------------------------------------------------------
	@Override
	public void decoding(byte[] from) {
		// Nothing!
	}
	
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
}
