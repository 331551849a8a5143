/*
 * Decodes one row of the 920030 reply from a shared byte array at the given offset: two strings,
 * then two ints, read in wire order. It then keeps the end offset so the caller can start the next
 * row there.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

public class DSO920030_LIST extends JPacket {
	private long cursor = 0;
	public String stkcode;
	public String stkname;
	public int ableqtty;
	public int ablelmtqtty;
	
	public DSO920030_LIST (byte[] msg, long cursor) {
		this.cursor   = cursor;
		setArrayByte(msg, this.cursor);
		stkcode      = getString();
		stkname     = getString();
		ableqtty   = getInt();
		ablelmtqtty = getInt();
		this.cursor = getCursor();
	}
	
	public long getPassByte() {
		return cursor;
	}

}
