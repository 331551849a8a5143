/*
 * Holds the paging key and list count for a service 12 listing. The two-argument constructor reads
 * a two-byte big-endian length, that many key bytes, and then a four-byte int, starting at the
 * given offset. The no-argument constructor only runs initPacketHeader.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO601012_STATUS extends JPacket {
	private long cursor = 0;
		public String nextkey;
		public int listcnt;
		public DSO601012_STATUS() {
			initPacketHeader();
		}
		public DSO601012_STATUS(byte[] rawData,long cursor) {
			this.cursor = cursor;
			// Unsigned big-endian length; for a key "K1" the prefix is 00 02, and the whole block
			// takes 2 + 2 + 4 = 8 bytes.
			char nextkeysize = ByteBuffer.wrap(ByteUtils.subbytes(rawData, (int) this.cursor,(int) this.cursor+2)).getChar();
			this.cursor=this.cursor+2;
			JNSNumber _nextkey = new JNSNumber(new byte[nextkeysize],JNSNumber.FORMAT.FM_FIXED_STRING);
			_nextkey.setJNSNumberWith(ByteUtils.subbytes(rawData, (int) this.cursor,(int) this.cursor+  nextkeysize ), JNSNumber.FORMAT.FM_FIXED_STRING);
			nextkey = (String)_nextkey.getValue();
			 this.cursor= this.cursor+nextkeysize;
				// The count follows directly after the key bytes.
				Integer __listcnt = ByteBuffer.wrap(ByteUtils.subbytes(rawData, (int) this.cursor,(int) this.cursor+ 4)).getInt();
				this.cursor = this.cursor +4;
				listcnt = (int) __listcnt; 
		}
		@Override
		public void decoding(byte[] rawData) {
			super.decoding(rawData); 
		}
		
	}
