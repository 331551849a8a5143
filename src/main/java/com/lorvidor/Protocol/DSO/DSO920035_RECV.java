/*
 * Decodes the 920035 reply by hand with ByteBuffer, which reads big-endian by default. The layout
 * is a 4-byte listcnt at offset 20, a 2-byte unsigned row count at 24, that many DSO920035_LIST
 * rows from 26, and a one-byte flag. A continuation key follows only when the flag is 1. Failures
 * are rethrown as IllegalArgumentException.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.DSO;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO920035_RECV extends DSO {
	public byte next;                      // 1 byte - Next flag (0:last data, 1:has more data)
	public int listcnt;                    // 4 byte
	public ArrayList<DSO920035_LIST> list; // n byte
	public String nextKey;                  //len byte
	
	public DSO920035_RECV() {
		list = new ArrayList<DSO920035_LIST>();
	}
	
	@Override
	public void decoding(byte[] msg) {
		DSO920035_LIST dsoList = null;
		cursor = 16;
		try {
			cursor += 4; //dso error recv
			listcnt = ByteBuffer.wrap(ByteUtils.subbytes(msg, (int)cursor, (int)cursor+4)).getInt();
			cursor += 4;
			// The loop uses this 2-byte count, not listcnt. For example, bytes 0x00 0x03 at
			// offsets 24 and 25 give 3 rows, the first starting at offset 26.
			char listCnt = ByteBuffer.wrap(ByteUtils.subbytes(msg, (int)cursor, (int)cursor+2)).getChar();
			cursor += 2;
			for(int i=0; i<listCnt; i++) {
				dsoList = new DSO920035_LIST(msg, cursor);
				list.add(dsoList);
				cursor = dsoList.getPassByte();
			}
			// The flag sits right after the last row. When it is not 1, nextKey keeps its earlier
			// value.
			next = msg[(int)cursor];
			cursor += 1;
			if(next == 1) {
				setArrayByte(msg, cursor);
				nextKey = getString();
			}
		} catch(Exception e) {
			throw new IllegalArgumentException("Malformed DSO920035 reply", e);
		}
	} //End decoding

}
