/*
 * Parses a response body into DSO320010_LIST entries plus a trailing next flag and a status
 * string, using the inherited cursor as the read position. decoding skips 20 bytes, reads a 2-byte
 * entry count, and then builds each entry at the offset where the previous one ended. Any
 * exception ends decoding silently and leaves whatever was read up to that point.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO320010_RECV extends DSO {

	private String TAG = "DSO320010";
	private ArrayList<DSO320010_LIST> list = new ArrayList<DSO320010_LIST>();
	public String status;
	public byte next;

	public DSO320010_RECV() {
		this.initPacketHeader();
	}

	@Override
	public void decoding(byte[] result) {
		// decoding itself neither clears list nor resets cursor, so a second call appends to the
		// list and reads from the cursor where the last call left it.
		cursor = cursor + 16;
		int count;
		try {

			int size = 4;

			cursor = cursor + size;

			size = 2;
			count = (int) cursor;
			char counta = ByteBuffer.wrap(
					ByteUtils.subbytes(result, count,
							count + size)).getChar();
			cursor = cursor + 2;

			for (int i = 0; i < counta; i++) {
				DSO320010_LIST item = new DSO320010_LIST(
						result, cursor);
				list.add(item);

				// Entries vary in length with their date string, so the next offset is taken from
				// the entry rather than worked out here.
				cursor = item.getPassByte();
			}

			size = 1;
			count = (int) cursor;
			next = ByteBuffer.wrap(
					ByteUtils.subbytes(result, count,
							count + size)).get();
			cursor = cursor + size;

			size = 2;
			count = (int) cursor;
			char keysize = ByteBuffer.wrap(
					ByteUtils.subbytes(result, count,
							count + size)).getChar();
			cursor = cursor + size;
			byte[] bytes = new byte[keysize];
			JNSNumber itemKey = new JNSNumber(bytes,
					JNSNumber.FORMAT.FM_FIXED_STRING);
			count = (int) cursor;
			itemKey.setJNSNumberWith(
					ByteUtils.subbytes(result, (int) count,
							(int) count + keysize),
					JNSNumber.FORMAT.FM_FIXED_STRING);
			status = (String) itemKey.getValue();

		} catch (Exception e) {
		}

	}

	public ArrayList<DSO320010_LIST> getDSO320010_LIST() {
		return this.list;
	}

	public byte getNext() {

		return next;
	}

	public String getStatus() {

		return status;
	}
}
