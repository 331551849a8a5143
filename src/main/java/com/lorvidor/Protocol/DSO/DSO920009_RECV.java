package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Receivable accounts, process 920, service 9: the layout of DSO920019_RECV (4 skipped bytes, a
 * 4-byte count, a 2-byte list count, then the entries) with DSO920009_LIST entries.
 */
public class DSO920009_RECV extends JPacket {

	public int count;
	public ArrayList<DSO920009_LIST> list = new ArrayList<DSO920009_LIST>();

	@Override
	public void decoding(byte[] bodyByte) {
		this.cursor = 16;
		// A short buffer ends decoding silently; the entries read so far stay in the list.
		try {
			this.cursor += 4;
			this.count = ByteBuffer.wrap(ByteUtils.subbytes(bodyByte, (int) this.cursor, (int) this.cursor + 4)).getInt();
			this.cursor += 4;
			int listCnt = ByteBuffer.wrap(ByteUtils.subbytes(bodyByte, (int) this.cursor, (int) this.cursor + 2)).getChar();
			this.cursor += 2;
			for (int i = 0; i < listCnt; i++) {
				DSO920009_LIST item = new DSO920009_LIST(bodyByte, this.cursor);
				this.list.add(item);
				this.cursor = item.getPassByte();
			}
		} catch (Exception e) {
		}
	}
}
