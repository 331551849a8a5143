package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Subscription rights, process 930, service 10. After the 16-byte header and 4 skipped bytes: a
 * 4-byte count, a 2-byte list count, the DSO930010_LIST entries and a 1-byte next flag; when next
 * is 1, a DSO930010_STATUS (the continuation key) follows.
 */
public class DSO930010_RECV extends JPacket {

	public int count;
	ArrayList<DSO930010_LIST> list = new ArrayList<DSO930010_LIST>();
	public DSO930010_STATUS status;

	@Override
	public void decoding(byte[] msg) {
		cursor = 16;
		// A short buffer ends decoding silently; the entries read so far stay in the list.
		try {
			cursor += 4;
			count = ByteBuffer.wrap(ByteUtils.subbytes(msg, (int) cursor, (int) cursor + 4)).getInt();
			cursor += 4;
			char listCnt = ByteBuffer.wrap(ByteUtils.subbytes(msg, (int) cursor, (int) cursor + 2)).getChar();
			cursor += 2;
			for (int i = 0; i < listCnt; i++) {
				DSO930010_LIST item = new DSO930010_LIST(msg, cursor);
				list.add(item);
				cursor = item.getPassByte();
			}
			next = msg[(int) cursor];
			cursor += 1;
			if (next == 1) {
				status = new DSO930010_STATUS(msg, cursor);
				nextkey = status.nextkey;
			}
		} catch (Exception e) {
		}
	}

	public ArrayList<DSO930010_LIST> getDSO930010_List() {
		return list;
	}
}
