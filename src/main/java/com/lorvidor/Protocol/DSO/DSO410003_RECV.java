package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Chart reply (process 410; service 3 month bars, and through its subclasses 1 day and 2 week).
 * After the 16-byte header and 4 skipped bytes: a 2-byte bar count, the bars (newest first), a
 * 1-byte next flag and a 4-byte status.
 */
public class DSO410003_RECV extends JPacket {

	public ArrayList<DSO41000123_DATA_LIST> dataList = new ArrayList<DSO41000123_DATA_LIST>();
	public byte next;
	public int status;

	@Override
	public void decoding(byte[] buff) {
		cursor = 16;
		// A short buffer ends decoding silently; the bars read so far stay in the list.
		try {
			cursor += 4;
			char count = ByteBuffer.wrap(ByteUtils.subbytes(buff, (int) cursor, (int) cursor + 2)).getChar();
			cursor += 2;
			for (int i = 0; i < count; i++) {
				DSO41000123_DATA_LIST bar = new DSO41000123_DATA_LIST(buff, cursor);
				dataList.add(bar);
				cursor = bar.getPassByte();
			}
			next = buff[(int) cursor];
			cursor += 1;
			status = ByteBuffer.wrap(ByteUtils.subbytes(buff, (int) cursor, (int) cursor + 4)).getInt();
			cursor += 4;
		} catch (Exception e) {
		}
	}
}
