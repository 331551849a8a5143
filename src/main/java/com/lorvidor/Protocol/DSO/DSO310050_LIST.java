package com.lorvidor.Protocol.DSO;

/**
 * One record of a DSO310050 (sudden rise/fall in volume) reply: the DSO310010 record followed by
 * i32 prevvol (the average volume of the compared days) and f32 volrate (volume against it, %).
 */
public class DSO310050_LIST extends DSO310010_LIST {

	public int prevvol;
	public float volrate;

	public DSO310050_LIST(byte[] result, long cursor) {
		super(result, cursor);
		prevvol = getInt();
		volrate = getFloat();
	}
}
