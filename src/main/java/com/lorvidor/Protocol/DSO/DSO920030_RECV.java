/*
 * Decodes the 920030 reply into the listcnt value, a list of DSO920030_LIST rows, a more-data flag
 * and, when the flag is 1, a continuation key. Each row starts where the previous one ended. Any
 * exception is rethrown as IllegalArgumentException with its cause.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.DSO;

import java.util.ArrayList;

public class DSO920030_RECV extends DSO {
	public byte next;                      // 1 byte - Next flag (0:last data, 1:has more data)
	public int listcnt;                    // 4 byte
	public ArrayList<DSO920030_LIST> list; // n byte
	public String nextKey;                 //len byte

	public DSO920030_RECV() {
		list = new ArrayList<DSO920030_LIST>();
	}
	
	@Override
	public void decoding(byte[] msg) {
		DSO920030_LIST dsoList = null;
		// Reading begins at offset 20, after these skipped bytes.
		cursor = 16;
		try {
			cursor += 4; //dso error recv
			setArrayByte(msg, cursor);
			listcnt = getInt();
			// The loop bound comes from getLenght, not from listcnt.
			int listCnt = getLenght();
			cursor = getCursor();
			for(int i=0; i<listCnt; i++) {
				dsoList = new DSO920030_LIST(msg, cursor);
				// Rows append to the list created in the constructor, so they accumulate across
				// decoding calls.
				list.add(dsoList);
				cursor = dsoList.getPassByte();
			}
			// With zero rows, this is the offset right after the count.
			setArrayByte(msg, cursor);
			next = getByteNext();
			if(next == 1)
				nextKey = getString();
		} catch(Exception e) {
			throw new IllegalArgumentException("Malformed DSO920030 reply", e);
		}
	} //End decoding
}
