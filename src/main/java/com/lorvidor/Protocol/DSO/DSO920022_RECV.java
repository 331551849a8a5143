package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Transfer history, process 920, service 22. After the 16-byte header and 4 skipped bytes: a
 * 4-byte count, a 2-byte list count, the DSO920022_LIST entries and a 1-byte next flag.
 */
public class DSO920022_RECV extends JPacket {

	public int count;
	public ArrayList<DSO920022_LIST> list = new ArrayList<DSO920022_LIST>();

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
				DSO920022_LIST item = new DSO920022_LIST(bodyByte, this.cursor);
				this.list.add(item);
				this.cursor = item.getPassByte();
			}
			this.next = bodyByte[(int) this.cursor];
			this.cursor += 1;
		} catch (Exception e) {
		}
	}
}
