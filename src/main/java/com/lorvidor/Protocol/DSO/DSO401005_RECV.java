/*
 * Parses a binary response into a list of DSO401005_DATA_LIST rows. decoding walks a single
 * cursor: it skips a 20-byte header and reads a 2-byte row count. For each row it reads fields in
 * a fixed order of length-prefixed strings, 5-byte TINT values, 4-byte ints and floats, and 8-byte
 * doubles. It then reads a 4-byte next flag that may be followed by a status string. Numbers are
 * read in ByteBuffer's default big-endian order. The private fields only stage each value before
 * it is copied into the row, so after decoding they hold the last row's values.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO401005_RECV extends JPacket {
	/**
	 * Set from the 4 bytes after the last row; a value of 1 means a status string follows.
	 */
	public int next;
	/**
	 * Assigned only when next is 1; otherwise it keeps what an earlier decoding call left, or
	 * null.
	 */
	public String status;
	/**
	 * Replaced with a new list on each decoding call, so rows from an earlier call are not kept.
	 */
	public ArrayList<DSO401005_DATA_LIST> dataList;
	String strlog;
	int cursorold = 0;
    
	private String stkcd;
	private TINT last;
	private TINT change;
	private float rate;
	private int volume;
	private int nowvol;
	private int refprice;
	private TINT avgprice;
	private TINT ceiling;
	private TINT floor;
	private TINT open;
	private TINT high;
	private TINT low;
	private TINT bid1;
	private int bvol1;
	private TINT offer1;
	private int ovol1;
	private TINT bid2;
	private int bvol2;
	private TINT offer2;
	private int ovol2;
	private TINT bid3;
	private int bvol3;
	private TINT offer3;
	private int ovol3;
	private TINT projectopen;
	private String controlcode;
	private int nnmua;
	private int nnban;
	private int totoffervolume;
	private int totbidvolume;
	private int offerorders;
	private int bidorders;
	private String securityname;
	
	private double totceilingqtty;
	private double curweight;
	
	@Override
	public void decoding(byte[] buff) {
		// Resetting to 16 makes each call start from the same offset, even when the object is
		// reused.
		cursor = 16;
		try {
			dataList = new ArrayList<DSO401005_DATA_LIST>();	
			// Four more bytes are skipped, so the row count is read at offset 20 and rows start at
			// offset 22.
			cursor += 4;
			char packetCount   = 0;
			short stockLength = 0;
			byte[] btemp;
			ByteBuffer b;
			TINT tempInt;

			b = ByteBuffer.wrap(ByteUtils.subbytes(buff, (int)cursor, (int)(cursor + 2)));
			// Read as an unsigned 16-bit char, so the count runs from 0 to 65535. Bytes 0x00 0x03
			// give 3 rows, and 0 rows goes straight to the next flag.
			packetCount = b.getChar();

			cursor += 2;
			for (int idx = 0; idx < packetCount; idx++) {
				//Data structure.
				DSO401005_DATA_LIST dataElmt = new DSO401005_DATA_LIST();
				// cursorold keeps the offset where this row starts.
				cursorold = (int)cursor;

				b = ByteBuffer.wrap(ByteUtils.subbytes(buff, (int)cursor, (int)cursor + 2));
				// The length is a signed 16-bit big-endian value; that many bytes are then decoded
				// with the platform default charset. Each row takes 161 fixed bytes plus its three
				// string lengths, so codes of 3 and 1 bytes and a 10-byte name give 175 bytes.
				stockLength = b.getShort();
				cursor += 2;
				btemp = ByteUtils.subbytes(buff, (int)cursor, (int)cursor + stockLength);
				stkcd = new String(btemp);
				cursor += stockLength;
				dataElmt.stkcd  = stkcd;
				
				// Every TINT field occupies exactly 5 bytes, which the TINT constructor takes as a
				// whole.
				btemp = ByteUtils.subbytes(buff, (int)cursor, (int)cursor + 5);
				tempInt = new TINT(btemp);
				last = tempInt;
				cursor += 5;
				dataElmt.last = last;

				btemp = ByteUtils.subbytes(buff, (int)cursor, (int)cursor + 5);
				tempInt = new TINT(btemp);
				change = tempInt;
				cursor += 5;
				dataElmt.change = change;

				rate = ByteBuffer.wrap(ByteUtils.subbytes(buff, (int)cursor, (int)cursor + 4)).getFloat();
				cursor += 4;
				dataElmt.rate = rate;

				// The 4 bytes are read as a float and turned back into its raw bit pattern, so
				// volume carries those bits as an int rather than a converted float value.
				volume = (int)Float.floatToRawIntBits(ByteBuffer.wrap(ByteUtils.subbytes(buff, (int)cursor, (int)cursor + 4)).getFloat());
				cursor += 4;
				dataElmt.volume = volume;

			
				nowvol = ByteBuffer.wrap(ByteUtils.subbytes(buff, (int)cursor, (int)cursor + 4)).getInt();
				cursor += 4;
				dataElmt.nowvol = nowvol;


				refprice = ByteBuffer.wrap(ByteUtils.subbytes(buff, (int)cursor, (int)cursor + 4)).getInt();
				cursor += 4;
				dataElmt.refprice = refprice;


				btemp = ByteUtils.subbytes(buff, (int)cursor, (int)cursor + 5);
				tempInt = new TINT(btemp);
				avgprice = tempInt;
				cursor += 5;
				dataElmt.avgprice = avgprice;

				btemp = ByteUtils.subbytes(buff, (int)cursor, (int)cursor + 5);
				tempInt = new TINT(btemp);
				ceiling = tempInt;
				cursor += 5;
				dataElmt.ceiling = ceiling;

				btemp = ByteUtils.subbytes(buff, (int)cursor, (int)cursor + 5);
				tempInt = new TINT(btemp);
				floor = tempInt;
				cursor += 5;
				dataElmt.floor = floor;

				btemp = ByteUtils.subbytes(buff, (int)cursor, (int)cursor + 5);
				tempInt = new TINT(btemp);
				open = tempInt;
				cursor += 5;
				dataElmt.open = open;

				btemp = ByteUtils.subbytes(buff, (int)cursor, (int)cursor + 5);
				tempInt = new TINT(btemp);
				high = tempInt;
				cursor += 5;
				dataElmt.high = high;

				btemp = ByteUtils.subbytes(buff, (int)cursor, (int)cursor + 5);
				tempInt = new TINT(btemp);
				low = tempInt;
				cursor += 5;
				dataElmt.low = low;

				btemp = ByteUtils.subbytes(buff, (int)cursor, (int)cursor + 5);
				tempInt = new TINT(btemp);
				bid1 = tempInt;
				cursor += 5;
				dataElmt.bid1 = bid1;

				// Each depth level is a 5-byte price followed by a 4-byte volume, so each side
				// takes 9 bytes and each level 18.
				bvol1 = ByteBuffer.wrap(ByteUtils.subbytes(buff, (int)cursor, (int)cursor + 4)).getInt();
				cursor += 4;
				dataElmt.bvol1 = bvol1;

				btemp = ByteUtils.subbytes(buff, (int)cursor, (int)cursor + 5);
				tempInt = new TINT(btemp);
				offer1 = tempInt;
				cursor += 5;
				dataElmt.offer1 = offer1;

				ovol1 = ByteBuffer.wrap(ByteUtils.subbytes(buff, (int)cursor, (int)cursor + 4)).getInt();
				cursor += 4;
				dataElmt.ovol1 = ovol1;

				btemp = ByteUtils.subbytes(buff, (int)cursor, (int)cursor + 5);
				tempInt = new TINT(btemp);
				bid2 = tempInt;
				cursor += 5;
				dataElmt.bid2 = bid2;

				bvol2 = ByteBuffer.wrap(ByteUtils.subbytes(buff, (int)cursor, (int)cursor + 4)).getInt();
				cursor += 4;
				dataElmt.bvol2 = bvol2;

				btemp = ByteUtils.subbytes(buff, (int)cursor, (int)cursor + 5);
				tempInt = new TINT(btemp);
				offer2 = tempInt;
				cursor += 5;
				dataElmt.offer2 = offer2;

				ovol2 = ByteBuffer.wrap(ByteUtils.subbytes(buff, (int)cursor, (int)cursor + 4)).getInt();
				cursor += 4;
				dataElmt.ovol2 = ovol2;

				btemp = ByteUtils.subbytes(buff, (int)cursor, (int)cursor + 5);
				tempInt = new TINT(btemp);
				bid3 = tempInt;
				cursor += 5;
				dataElmt.bid3 = bid3;

				bvol3 = ByteBuffer.wrap(ByteUtils.subbytes(buff, (int)cursor, (int)cursor + 4)).getInt();
				cursor += 4;
				dataElmt.bvol3 = bvol3;

				btemp = ByteUtils.subbytes(buff, (int)cursor, (int)cursor + 5);
				tempInt = new TINT(btemp);
				offer3 = tempInt;
				cursor += 5;
				dataElmt.offer3 = offer3;

				ovol3 = ByteBuffer.wrap(ByteUtils.subbytes(buff, (int)cursor, (int)cursor + 4)).getInt();
				cursor += 4;
				dataElmt.ovol3 = ovol3;

				btemp = ByteUtils.subbytes(buff, (int)cursor, (int)cursor + 5);
				tempInt = new TINT(btemp);
				projectopen = tempInt;
				cursor += 5;
				dataElmt.projectopen = projectopen;

				// controlcode uses the same 2-byte length prefix as the stock code and reuses
				// stockLength.
				stockLength = ByteBuffer.wrap(ByteUtils.subbytes(buff, (int)cursor, (int)cursor + 2)).getShort();
				cursor += 2;
				btemp = ByteUtils.subbytes(buff, (int)cursor, (int)cursor + stockLength);
				controlcode = new String(btemp);
				cursor += stockLength;
				dataElmt.controlcode  = controlcode;

				nnmua = ByteBuffer.wrap(ByteUtils.subbytes(buff, (int)cursor, (int)cursor + 4)).getInt();
				cursor += 4;
				dataElmt.nnmua = nnmua;

				nnban = ByteBuffer.wrap(ByteUtils.subbytes(buff, (int)cursor, (int)cursor + 4)).getInt();
				cursor += 4;
				dataElmt.nnban = nnban;

				totoffervolume = ByteBuffer.wrap(ByteUtils.subbytes(buff, (int)cursor, (int)cursor + 4)).getInt();
				cursor += 4;
				dataElmt.totoffervolume = totoffervolume;

				totbidvolume = ByteBuffer.wrap(ByteUtils.subbytes(buff, (int)cursor, (int)cursor + 4)).getInt();
				cursor += 4;
				dataElmt.totbidvolume = totbidvolume;

				offerorders = ByteBuffer.wrap(ByteUtils.subbytes(buff, (int)cursor, (int)cursor + 4)).getInt();
				cursor += 4;
				dataElmt.offerorders = offerorders;

				bidorders = ByteBuffer.wrap(ByteUtils.subbytes(buff, (int)cursor, (int)cursor + 4)).getInt();
				cursor += 4;
				dataElmt.bidorders = bidorders;

				stockLength = ByteBuffer.wrap(ByteUtils.subbytes(buff, (int)cursor, (int)cursor + 2)).getShort();
				cursor += 2;
				btemp = ByteUtils.subbytes(buff, (int)cursor, (int)cursor + stockLength);
				securityname = new String(btemp);
				cursor += stockLength;
				dataElmt.securityname  = securityname;
				
				// Both weights are 8-byte big-endian doubles and end the row.
				totceilingqtty = ByteBuffer.wrap(ByteUtils.subbytes(buff, (int)cursor, (int)cursor + 8)).getDouble();
				cursor += 8;
				dataElmt.totceilingqtty = totceilingqtty;

				curweight = ByteBuffer.wrap(ByteUtils.subbytes(buff, (int)cursor, (int)cursor + 8)).getDouble();
				cursor += 8;
				dataElmt.curweight = curweight;
				// A row is added only after all its fields parse, so a failure mid-row keeps
				// earlier rows in dataList and drops the partial one.
				dataList.add(dataElmt);
			}
			// next is read right after the last row, at the offset the loop left.
			next = ByteBuffer.wrap(ByteUtils.subbytes(buff, (int)cursor, (int)cursor + 4)).getInt();
			cursor += 4;
			if (next == 1) {

				stockLength = ByteBuffer.wrap(ByteUtils.subbytes(buff, (int)cursor, (int)cursor + 2)).getShort();
				cursor += 2;

				btemp = ByteUtils.subbytes(buff, (int)cursor, (int)cursor+stockLength);
				status = new String(btemp);
				cursor += stockLength;
			}
		}
		catch (Exception ex) {
			// Any exception is printed and swallowed, so callers get no signal; dataList, next and
			// status hold whatever was set before the failure.
			ex.printStackTrace();
		}
	}
		 
}
