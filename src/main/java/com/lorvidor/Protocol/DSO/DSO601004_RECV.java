/*
 * Decodes a fixed-layout reply after JPacket's own decoding has run. Reading starts at the
 * inherited cursor, skips 4 bytes, then reads big-endian values in a fixed order: two doubles, one
 * 4-byte int and fifteen doubles. That is 4 + 16 + 4 + 120 = 144 bytes consumed. Any exception
 * ends decoding silently: fields read before the failure hold their new values, and the rest keep
 * their earlier values, which are 0 on a fresh instance.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO601004_RECV extends JPacket {
	/**
	 * This is the width of each double field. Half of it, 4 bytes, is the width of the single int
	 * field buyableqtty.
	 */
	public static final int DOUBLE_SIZE = 8;
	/**
	 * The public fields hold the values from the most recent decoding call.
	 */
	public double deposit;
	public double virtualdpo;
	public int buyableqtty;
	public double buyableamt;
	public double t1deposit;
	public double t2deposit;
	public double t3deposit;
	public double t1sum;
	public double t2sum;
	public double t3sum;
	public double buyingpower;
	public double initasst;
	public double mgntdblkamt;
	public double crdttdblkamt;
	public double bftotblkamt;
	public double maxloanamt;
	public double cashratio;
	public double lackamt;

	public DSO601004_RECV() {
		super();
		this.initPacketHeader();
	}

	@Override
	public void decoding(byte[] v) {
		// JPacket's decoding runs first, and the reads below continue from the cursor position it
		// leaves.
		super.decoding(v);
		
		// Every exception in the block is caught and ignored, so a short buffer leaves the
		// remaining fields unchanged.
		try {
			
			//pass 4byte
			cursor += 4;
			// Relative to the position after the 4 skipped bytes, deposit is at offset 0 and
			// virtualdpo at offset 8.
			deposit = ByteBuffer.wrap(ByteUtils.subbytes(v, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
			cursor += DOUBLE_SIZE;

			virtualdpo = ByteBuffer.wrap(ByteUtils.subbytes(v, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
			cursor += DOUBLE_SIZE;

			// Only 4 bytes are read here, so buyableqtty sits at offset 16 and buyableamt starts
			// at offset 20, not 24. Every later double is shifted by 4 accordingly.
			buyableqtty = ByteBuffer.wrap(ByteUtils.subbytes(v, (int) cursor, (int) cursor + DOUBLE_SIZE / 2)).getInt();
			cursor += DOUBLE_SIZE / 2;

			buyableamt = ByteBuffer.wrap(ByteUtils.subbytes(v, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
			cursor += DOUBLE_SIZE;

			t1deposit = ByteBuffer.wrap(ByteUtils.subbytes(v, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
			cursor += DOUBLE_SIZE;

			t2deposit = ByteBuffer.wrap(ByteUtils.subbytes(v, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
			cursor += DOUBLE_SIZE;
			t3deposit = ByteBuffer.wrap(ByteUtils.subbytes(v, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
			cursor += DOUBLE_SIZE;
			
			t1sum = ByteBuffer.wrap(ByteUtils.subbytes(v, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
			cursor += DOUBLE_SIZE;

			t2sum = ByteBuffer.wrap(ByteUtils.subbytes(v, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
			cursor += DOUBLE_SIZE;

			t3sum = ByteBuffer.wrap(ByteUtils.subbytes(v, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
			cursor += DOUBLE_SIZE;
			
			buyingpower = ByteBuffer.wrap(ByteUtils.subbytes(v, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
			cursor += DOUBLE_SIZE;
			
			initasst = ByteBuffer.wrap(ByteUtils.subbytes(v, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
			cursor += DOUBLE_SIZE;
			
			mgntdblkamt = ByteBuffer.wrap(ByteUtils.subbytes(v, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
			cursor += DOUBLE_SIZE;
			
			crdttdblkamt = ByteBuffer.wrap(ByteUtils.subbytes(v, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
			cursor += DOUBLE_SIZE;
			
			bftotblkamt = ByteBuffer.wrap(ByteUtils.subbytes(v, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
			cursor += DOUBLE_SIZE;
			
			maxloanamt = ByteBuffer.wrap(ByteUtils.subbytes(v, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
			cursor += DOUBLE_SIZE;
			
			cashratio = ByteBuffer.wrap(ByteUtils.subbytes(v, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
			cursor += DOUBLE_SIZE;
			
			// lackamt is the last field, at offset 132, ending 140 bytes after the skip.
			lackamt = ByteBuffer.wrap(ByteUtils.subbytes(v, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
			cursor += DOUBLE_SIZE;
			
		} catch (Exception e) {
		}
	}

}
