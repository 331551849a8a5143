package com.lorvidor.Protocol.DSO;

/**
 * One record of a DSO310040 (new high/low) reply: the DSO310010 record followed by TINT highlow
 * (the new high or low price) and str date (the day it was reached).
 */
public class DSO310040_LIST extends DSO310010_LIST {

	public TINT highlow;
	public String date;

	public DSO310040_LIST(byte[] result, long cursor) {
		super(result, cursor);
		highlow = getTINT();
		date = getString();
	}
}
