/*
 * Decodes one list entry from a received byte array, starting at a given offset. Fields are read
 * in a fixed order, strings and ints as the layout requires, and getPassByte then gives the offset
 * just past the entry so the next one can be read from there.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

public class DSO503002_LIST extends JPacket{

	private long cursor = 0;  //protocol Array 시작 길이.
	
	public String account;
	public String advnorddate;
	public int    advnordno;
	public String stkcode;	
	public String stkname;
	public String sellbuytp;
	public String ordertp;
	public int	  orderqtty;
	public int    orderprice;
	public String usrid;
	public String branch;
	public String status;
	public String reason;
	
	public DSO503002_LIST( byte[] arrByte, long startcursor ){
		this.cursor = startcursor;
		setArrayByte( arrByte, cursor );
		
		account = getString();
		advnorddate = getString();
		advnordno = getInt();
		
		stkcode = getString();
		stkname = getString();
		sellbuytp = getString();
		ordertp = getString();
		orderqtty = getInt();
		orderprice = getInt();
		usrid = getString();
		branch = getString();
		status = getString();
		reason = getString();
			
		// Saved so getPassByte reports where this entry ended.
		cursor = getCursor();
	}

	public long getPassByte(){
		return cursor;
	}
	
}
