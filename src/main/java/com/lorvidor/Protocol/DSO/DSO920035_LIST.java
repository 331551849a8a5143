/*
 * Decodes one row of the 920035 reply at a given offset. The fields are a date string, a 4-byte
 * sequence number, receiver account, sub number and name, a stock code, two 4-byte quantities and
 * remarks, read in wire order.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

public class DSO920035_LIST extends JPacket {
	private long cursor  = 0;
	public String procdate;
	public int seqno;       // 4 byte
	public String rcvaccno;
	public String rcvsubno;
	public String rcvaccname; // len byte
	public String stkcode;
	public int qtty;          //4 byte
	public int lmtqtty;       //4 byte
	public String remarks; // len byte
	
	public DSO920035_LIST(byte[] msg, long cursor) {
		this.cursor = cursor;
		setArrayByte(msg, this.cursor);
		procdate = getString();
		seqno = getInt();
		rcvaccno = getString();
		rcvsubno = getString();
		rcvaccname = getString();
		stkcode = getString();
		qtty = getInt();
		lmtqtty = getInt();
		remarks = getString();
		// getPassByte returns this end offset so the next row starts there. Reading any field out
		// of order shifts every later field.
		this.cursor = getCursor();
	}
	
	public long getPassByte() {
		return cursor;
	}
}
