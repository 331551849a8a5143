/*
 * Decodes one order record from a reply buffer, starting at a given byte offset. It reads ten
 * strings, six ints, one double, one int and three strings through the inherited readers, in wire
 * order. getPassByte returns the offset just past the record, so a caller can start the next
 * record there.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

public class DSO601011_LIST extends JPacket {
	public String margintp;
	public String marginnm;
	public String ordertime;
	public String orderno;
	public String shortcode;
	public String bankname;
	public String tradetp;
	public String sellbuytp;
	public String modcantp;
	public String ordertp;
	public int orderqtty;
	public int topqtty;
	public int orderprice;
	public int stopprice;
	public int matchqtty;
	public int matchprice;
	public double matchtotal;
	public int unmatchqtty;
	public String usrid;
	public String orderstatus;
	public String reject;
	private long cursor = 0;
	public DSO601011_LIST(byte[] rawdata,long cursor) {
		this.cursor = cursor;
		// Points the inherited reader at the record start; each get call below advances it, so the
		// field order must match the wire layout exactly.
		this.setArrayByte(rawdata, this.cursor);
		margintp = this.getString();
		marginnm = this.getString();
		ordertime = this.getString();
		orderno = this.getString();
		shortcode = this.getString();
		bankname = this.getString();
		tradetp = this.getString();
		sellbuytp = this.getString();
		modcantp = this.getString();
		ordertp = this.getString();
		orderqtty = this.getInt();
		topqtty = this.getInt();
		orderprice = this.getInt();
		stopprice= this.getInt();
		matchqtty = this.getInt();
		matchprice = this.getInt();
		matchtotal = this.getDouble();
		unmatchqtty = this.getInt();
		usrid = this.getString();
		orderstatus = this.getString();
		reject = this.getString();
		// Keeps the end offset for getPassByte.
		this.cursor = getCursor();
	}

	public long getPassByte(){
		return cursor;
	}
}
