package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

/**
 * One chart bar of the 410001/410002/410003 replies. Layout from the given cursor: a 2-byte length
 * and the date (yyyyMMdd), 4-byte open, high, low and last (prices x 100), then an 8-byte double
 * volume. The numbers are kept as text, as the chart screens read them with Double.valueOf.
 */
public class DSO41000123_DATA_LIST extends JPacket {

	public String date = "";
	public String open = "0";
	public String high = "0";
	public String low = "0";
	public String last = "0";
	public String volume = "0";

	public DSO41000123_DATA_LIST(byte[] buff, long passcursor) {
		// A short buffer throws to the reply's decoder, which stops the list there.
		setArrayByte(buff, passcursor);
		date = getString();
		open = "" + getInt();
		high = "" + getInt();
		low = "" + getInt();
		last = "" + getInt();
		volume = "" + ByteBuffer.wrap(ByteUtils.subbytes(buff, getCursor(), getCursor() + 8)).getDouble();
		cursor += 8;
	}

	// Offset just past this bar, where the next one begins.
	public long getPassByte() {
		return cursor;
	}
}
