/*
 * Decodes a service 601 reply. Four totals and a count are read from offset 16, then a run of list
 * records, each parsed from the offset where the last one ended. A trailing flag byte may follow,
 * and a status block only when that flag is nonzero.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.DSO;

import java.util.ArrayList;

public class DSO601011_RECV extends DSO{
	public Double totordqty;//f8
	public Double totmthqty;;//f8
	public Double totmthamt;//f8
	public Double matamo;//f8
	public int count; //f4
	public ArrayList<DSO601001_LIST> list = new ArrayList<DSO601001_LIST>(); 
	public byte next=0;
	public DSO601001_STATUS status;
	@Override
	public void decoding(byte[] rawData) {
		// The body starts at byte 16 of the raw reply.
		cursor = 16;
		 
			try {
				setArrayByte(rawData,cursor);
				totordqty = getDouble(); //f8
				totmthqty = getDouble(); //f8
				totmthamt = getDouble(); //f8
				matamo = getDouble(); //f8
				count = getInt(); //f4
				// The loop bound comes from getLenght(), not from the count field just read.
				for (int i=0;i < getLenght();i++){  
					DSO601001_LIST item = new DSO601001_LIST(rawData,getCursor());
					list.add(item); 
					cursor = item.getPassByte();
					// Feeds each record's end offset back to the inherited reader, so the next
					// record starts there.
					setCursor((int)cursor);
				}   
				 // The flag byte is read only if bytes remain after the list, so a reply that ends
				 // at the list leaves next at 0 and status null.
				 if (cursor < rawData.length) {
					 next = getByteNext();
					 if (next != 0) status = new DSO601001_STATUS(rawData, getCursor());
				 }
			}
			catch (Exception e) {
			}
		 
	}
}
