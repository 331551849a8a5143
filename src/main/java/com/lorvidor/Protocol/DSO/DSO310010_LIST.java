package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

/**
 * One record of a DSO310010 (top movers) reply, decoded in the constructor from an absolute offset
 * into the whole reply: i32 seq, str stkcode, str stkName, TINT last, TINT change, f32 changerate,
 * i32 volume (strings are a 2-byte length then the bytes). change and changerate are taken over
 * the requested period. The other ranking records start with the same fields.
 */
public class DSO310010_LIST extends JPacket {

	public int seq;
	public String stkcode;
	public String stkName;
	public TINT last;
	public TINT change;
	public float changerate;
	public int volume;

	public DSO310010_LIST(byte[] result, long cursor) {
		setArrayByte(result, cursor);
		seq = getInt();
		stkcode = getString();
		stkName = getString();
		last = getTINT();
		change = getTINT();
		changerate = getFloat();
		volume = getInt();
	}

	/** Absolute offset just past this record: the start of the next one. */
	public long getPassByte() {
		return this.cursor;
	}
}
