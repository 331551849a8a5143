/*
 * Decodes the 710010 response. After the 16-byte header and 4 info bytes it reads a 2-byte record
 * count and parses that many DSO710010_LIST records back to back. When bytes remain, it then reads
 * trailing sDate and sTime strings.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Util.LogUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO710010_RECV extends JPacket {
	public ArrayList<DSO710010_LIST> list = new ArrayList<DSO710010_LIST>();
	private String TAG = "DSO710010";
	public String sdate = null;
	public String stime = null;

	@Override
	public void decoding(byte[] originData) {
		// skip the 16-byte main header
		this.cursor = 16;

		try{
			// info (4 bytes)
			this.cursor += 4;

			// repeat_count (2 bytes)
			char repeat_count = ByteBuffer.wrap(ByteUtils.subbytes(originData,
					(int) cursor, (int) (this.cursor + 2))).getChar();
			cursor += 2;

			// Each record starts where the previous one ended, so cursor is replaced with the
			// record's end offset rather than incremented.
			for (int i = 0; i < repeat_count; i++) {
				DSO710010_LIST slist = new DSO710010_LIST(originData, this.cursor);
				this.list.add(slist);
				this.cursor = slist.getPassByte();
			}
			
			// The trailing date and time are optional: if the records end exactly at the array
			// end, sdate and stime stay null. Their sizes are read as signed shorts, unlike the
			// record lengths.
			if (originData.length > this.cursor) {
				// sDate
				short sDateSize = ByteBuffer.wrap(ByteUtils.subbytes(originData,
						(int) cursor, (int) (this.cursor + 2))).getShort();
				cursor += 2;
				byte[] sDateData = ByteUtils.subbytes(originData, (int)cursor, (int)(cursor+sDateSize));
				sdate = new String(sDateData);
				cursor += sDateSize;
				
				// sTime
				short sTimeSize = ByteBuffer.wrap(ByteUtils.subbytes(originData,
						(int) cursor, (int) (this.cursor + 2))).getShort();
				cursor += 2;
				byte[] sTimeData = ByteUtils.subbytes(originData, (int)cursor, (int)(cursor+sTimeSize));
				stime = new String(sTimeData);
				cursor += sTimeSize;	
			}			
			
		}catch (Exception e){
			// Any failure is logged and swallowed, so records parsed before it stay in list.
			LogUtils.logError(TAG, "exception decode: " + e.getMessage());
		}
	}

	public ArrayList<DSO710010_LIST> getDSO710010_LIST(){
		return this.list;
	}
}
