/*
 * Decodes a time-share reply into a list of DSO301002_LIST records. Starting at offset 16, it
 * skips 4 bytes and reads a 2-byte unsigned record count. It then parses each record, feeding each
 * record's getPassByte end offset back into cursor as the next start. Finally it reads the next
 * flag byte and a 4-byte status.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.DSO;
import com.lorvidor.Util.LogUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO301002_RECV extends DSO {
	private ArrayList<DSO301002_LIST> list = new ArrayList<DSO301002_LIST>();
	public byte next;
	public int status;
	private String TAG = "DSO301002";
	
	public DSO301002_RECV() {
		initPacketHeader();
	}
	
	@Override
	public void decoding(byte[] result){
		cursor = 16;
		try{
			cursor += 4; // 略過 4 bytes
			char count = ByteBuffer.wrap(ByteUtils.subbytes(result, (int)cursor, (int)cursor+2)).getChar();
			cursor+=2;
			for(int i=0;i<count;i++){
				DSO301002_LIST temp = new DSO301002_LIST(result, cursor); //各組有各組的定義。
				list.add(temp);
				cursor = temp.getPassByte(); // 取傳回來的物件 所塞入位元
			}
			
			next                 = result[(int)cursor]; // 取下一筆
			cursor +=1;
			status               = ByteBuffer.wrap(ByteUtils.subbytes(result, (int)cursor, (int)cursor+4)).getInt();
		}catch(Exception e){
			// On any exception, the records parsed so far stay in list, and next and status keep
			// their previous values. list is never cleared, so a second decoding call appends to
			// it.
			LogUtils.logError(TAG, "exception decode: " + e.getMessage());
		}
	}
	
	public ArrayList<DSO301002_LIST> getDSO301002_LIST(){
		return list;
	}
	
	public byte getNext(){
		return next;
	}
	
	public int getStatus(){
		return status;
	}
}
