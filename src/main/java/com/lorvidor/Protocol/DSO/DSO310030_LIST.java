package com.lorvidor.Protocol.DSO;

/**
 * One record of a DSO310030 (consecutive ceiling/floor) reply: the DSO310010 record followed by
 * i32 days, the number of consecutive sessions at the limit.
 */
public class DSO310030_LIST extends DSO310010_LIST {

	public int days;

	public DSO310030_LIST(byte[] result, long cursor) {
		super(result, cursor);
		days = getInt();
	}
}
