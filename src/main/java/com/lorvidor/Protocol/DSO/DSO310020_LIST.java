package com.lorvidor.Protocol.DSO;

/**
 * One record of a DSO310020 (most active) reply: the DSO310010 record followed by i32 money and
 * f32 turnoverrate, as DSO310060 carries it.
 */
public class DSO310020_LIST extends DSO310010_LIST {

	public int money;
	public float turnoverrate;

	public DSO310020_LIST(byte[] result, long cursor) {
		super(result, cursor);
		money = getInt();
		turnoverrate = getFloat();
	}
}
