/*
 * Decodes one order record for service 12 from a reply buffer at a given offset. Strings and ints
 * are read through the inherited readers, in wire order. getPassByte gives the offset where the
 * next record begins. Equality and hashing use only the order number.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

public class DSO601012_LIST extends JPacket {
	public String margintp;
	public String marginnm;
	public String ordertime;
	public String orderno;
	public String shortcode;
	public String bankname;
	public String tradetp;
	public String sellbuytp;
	public String ordertpnm;
	public int orderqtty;
	public int topqtty;
	public int orderprice;
	public int stopprice;
	public int unmatchqtty;
	public String usrid;
	public String orderstatus;
	public String branch;
	public String ordertp;
	private long cursor = 0;
	public static final int DOUBLE_SIZE = 8;
	public DSO601012_LIST(byte[] rawdata,long cursor) {
		this.cursor = cursor;
		// Each get call below advances the inherited reader, so reordering these lines would shift
		// every later field.
		this.setArrayByte(rawdata, this.cursor);
		margintp = this.getString();
		marginnm = this.getString();
		ordertime = this.getString();
		orderno = this.getString();
		shortcode = this.getString();
		bankname = this.getString();
		tradetp = this.getString();
		sellbuytp = this.getString(); 
		ordertpnm = this.getString();
		orderqtty = this.getInt();
		topqtty = this.getInt();
		orderprice = this.getInt();
		stopprice= this.getInt();
		unmatchqtty = this.getInt();
		usrid = this.getString();
		orderstatus = this.getString();
		branch = this.getString();
		ordertp = this.getString();;
		// Stores the end offset for getPassByte.
		this.cursor = getCursor();
	}

	public long getPassByte(){
		return cursor;
	}

	// The same order, by its order number: a list that two replies fill holds it once.
	@Override
	public boolean equals(Object o) {
		// String.valueOf turns a null order number into "null", so two records that both lack an
		// order number compare equal rather than throwing.
		return o instanceof DSO601012_LIST && String.valueOf(orderno).equals(String.valueOf(((DSO601012_LIST) o).orderno));
	}

	@Override
	public int hashCode() {
		// Uses the same string form as equals, which keeps equal records in the same hash bucket.
		return String.valueOf(orderno).hashCode();
	}
}
