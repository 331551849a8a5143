/*
 * Decodes one 28-byte record from a byte array at a given offset: two 5-byte TINT values, a 2-byte
 * text filler, then four big-endian 4-byte ints, read in that order. The offset is left just past
 * the record so a caller can start the next read there.
 */
package com.lorvidor.Protocol.AUTO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Protocol.DSO.TINT;

import java.nio.ByteBuffer;

public class AUTO12_BO_LOOP extends JPacket {
	
	static private final int FILLER_SIZE = 2;
	
	public TINT Bid;        // (5 bytes)
    public TINT Offer;      // (5 bytes)
    public String FILLER;     // ""-filler (2 bytes)
    public int BidVol;    	// (4 bytes)
    public int OfferVol;    // (4 bytes)
    public int BidVolChange;  // (4 bytes)
    public int OfferVolChange;// (4 bytes)
    
    
    /**
     * Offset of the next unread byte in the source array; after the constructor it is the start
     * offset plus 28, so a start of 100 becomes 128.
     */
    private long mCursor = 0;
    
    public long getPassByte(){
    	return mCursor;
    }
	
	public AUTO12_BO_LOOP(byte[] data, long i){
		mCursor = i;
		
		Bid = new TINT (ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 5));
		mCursor += 5;
		
		Offer = new TINT (ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 5));
		mCursor += 5;
		
		// The zero array only gives the holder an initial value; the next call replaces it with
		// the two filler bytes decoded as a string.
		JNSNumber n = new JNSNumber(new byte[FILLER_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		n.setJNSNumberWith(ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + FILLER_SIZE), JNSNumber.FORMAT.FM_FIXED_STRING);
		FILLER = (String) n.getValue();
		mCursor += FILLER_SIZE;
		
		// ByteBuffer reads big-endian by default, so bytes 00 00 01 00 give 256.
		BidVol = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 4)).getInt();
		mCursor += 4;
		
		OfferVol = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 4)).getInt();
		mCursor += 4;
		
		BidVolChange = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 4)).getInt();
		mCursor += 4;
		
		OfferVolChange = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 4)).getInt();
		mCursor += 4;
	}
	
	
	public void logging(){
	
	}

}
