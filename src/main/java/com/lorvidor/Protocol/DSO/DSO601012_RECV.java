/*
 * Decodes a service 12 reply. Totals and a count are read from offset 20, then list records are
 * read back to back. A paging key and count are read only when the following flag byte is 1.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

import java.util.ArrayList;

public class DSO601012_RECV extends JPacket {
	public double totordqty;//f8
	public double totmthqty;;//f8
	public double totmthamt;//f8
	public double matamo;//f8
	public int count; //f4
	public ArrayList<DSO601012_LIST> list = new ArrayList<DSO601012_LIST>();  
	
	@Override
	public void decoding(byte[] rawData) {
		try{
			// This reply's body starts at byte 20, four bytes later than the service 1 reply.
			cursor = 20;
			setArrayByte(rawData,cursor);
			totordqty = getDouble(); //f8
			totmthqty = getDouble(); //f8
			totmthamt = getDouble(); //f8 
			matamo = getDouble(); //f8
			count = getInt();; //f4 
			int lenght = getLenght();
			cursor = getCursor();
			for (int i=0;i < lenght;i++){  
				DSO601012_LIST item = new DSO601012_LIST(rawData,cursor);
				list.add(item); 
				cursor = item.getPassByte();
			}   
			// Re-points the inherited reader at the end of the last record, because each record
			// parsed with its own reader.
			setArrayByte(rawData,cursor);
			next = getByteNext();
			// Only a flag of exactly 1 reads the paging key and count; any other value leaves them
			// untouched.
			if (next == 1) {
				nextkey = getString();
				listcnt = getInt();
			}
		}  catch (Exception e) {
			// Failures are rethrown with the service name and the original exception attached as
			// the cause.
			throw new IllegalStateException("DSO601012_RECV decoding failed", e);
		}
	}
}
