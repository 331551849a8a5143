/*
 * Decodes one variable-length record from a shared buffer at a given offset. The record holds a
 * name with a 2-byte length prefix, 5-byte TINT values, a float, integer counters, and three
 * levels of paired TINT values and int volumes. The position just past the record is kept, so a
 * caller can read consecutive records by passing getPassByte() as the next offset. mergeFromAuto
 * builds a fresh record that takes most values from an AUTO11 object. It keeps the name, nnmua,
 * nnban and the three levels from this record.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.AUTO.AUTO11;
import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO401001_LIST extends JPacket {

    public String sname;
    public TINT last;
    public TINT change;
    public float rate;
    public int volume;
    public int money;
    public int bid;
    public int bidvol;
    public int offer;
    public int offervol;
    public int open;
    public int high;
    public int low;
    public int nnmua;
    public int nnban;
    public int totoffervolume;
    public int totbidvolume;
    public int offerorders;
    public int bidorders;
    public TINT bid1;
    public int bvol1;
    public TINT offer1;
    public int ovol1;
    public TINT bid2;
    public int bvol2;
    public TINT offer2;
    public int ovol2;
    public TINT bid3;
    public int bvol3;
    public TINT offer3;
    public int ovol3;

    /**
     * This is an absolute offset in the source buffer, not a count from the record's start. It
     * ends at start + 130 + name length.
     */
    private long mCursor = 0L;

    /**
     * Returns the offset just past this record when built by the parsing constructor. It returns 0
     * for a record built by the empty constructor or by mergeFromAuto.
     */
    public long getPassByte() {
        return mCursor;
    }

    /**
     * Leaves every field at its default: null name and TINTs, zero numbers. mergeFromAuto fills
     * these fields afterwards.
     */
    public DSO401001_LIST() {

    }

    /**
     * Record size is 2 + name length + 128 fixed bytes. The fixed bytes are 5+5 for last and
     * change, 4 for rate, 15 ints (60) and three levels of 5+4+5+4 (54). For example, cursor 200
     * with a name length of 9 leaves mCursor at 339. There is no try/catch here, so a read past
     * the data throws to the caller.
     */
    public DSO401001_LIST(byte[] data, long cursor) {
        mCursor = cursor;

        // getChar reads the 2 bytes big-endian as an unsigned value, so the name length ranges
        // from 0 to 65535.
        int c_len = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 2)).getChar();
        mCursor += 2;
        JNSNumber _sname = new JNSNumber(new byte[c_len], JNSNumber.FORMAT.FM_FIXED_STRING);
        _sname.setJNSNumberWith(ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + c_len), JNSNumber.FORMAT.FM_FIXED_STRING);
        sname = (String) _sname.getValue();
        mCursor += c_len;

        // TINT values take 5 bytes each, so the cursor steps by 5 for them and by 4 for the plain
        // ints and the float.
        byte[] last_byte = ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 5);
        last = new TINT(last_byte);
        mCursor += 5;

        byte[] change_byte = ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 5);
        change = new TINT(change_byte);
        mCursor += 5;

        rate = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 4)).getFloat();
        mCursor += 4;

        // From volume through bidorders every value is a 4-byte big-endian int, unlike the TINT
        // last and change.
        volume = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 4)).getInt();
        mCursor += 4;

        money = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 4)).getInt();
        mCursor += 4;

        bid = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 4)).getInt();
        mCursor += 4;

        bidvol = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 4)).getInt();
        mCursor += 4;

        offer = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 4)).getInt();
        mCursor += 4;

        offervol = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 4)).getInt();
        mCursor += 4;

        open = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 4)).getInt();
        mCursor += 4;

        high = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 4)).getInt();
        mCursor += 4;

        low = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 4)).getInt();
        mCursor += 4;

        nnmua = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 4)).getInt();
        mCursor += 4;

        nnban = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 4)).getInt();
        mCursor += 4;

        totoffervolume = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 4)).getInt();
        mCursor += 4;

        totbidvolume = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 4)).getInt();
        mCursor += 4;

        offerorders = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 4)).getInt();
        mCursor += 4;

        bidorders = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 4)).getInt();
        mCursor += 4;

        // Three levels follow, each laid out as bid TINT, bid volume, offer TINT, offer volume.
        byte[] bid1_byte = ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 5);
        bid1 = new TINT(bid1_byte);
        mCursor += 5;

        bvol1 = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 4)).getInt();
        mCursor += 4;

        byte[] offer1_byte = ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 5);
        offer1 = new TINT(offer1_byte);
        mCursor += 5;

        ovol1 = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 4)).getInt();
        mCursor += 4;

        byte[] bid2_byte = ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 5);
        bid2 = new TINT(bid2_byte);
        mCursor += 5;

        bvol2 = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 4)).getInt();
        mCursor += 4;

        byte[] offer2_byte = ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 5);
        offer2 = new TINT(offer2_byte);
        mCursor += 5;

        ovol2 = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 4)).getInt();
        mCursor += 4;

        byte[] bid3_byte = ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 5);
        bid3 = new TINT(bid3_byte);
        mCursor += 5;

        bvol3 = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 4)).getInt();
        mCursor += 4;

        byte[] offer3_byte = ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 5);
        offer3 = new TINT(offer3_byte);
        mCursor += 5;

        ovol3 = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 4)).getInt();
        // mCursor now points at the first byte after the record.
        mCursor += 4;

    }

    /**
     * Leaves this record unchanged. The result shares TINT objects from data and from this record
     * by reference, and its mCursor is 0.
     */
    public DSO401001_LIST mergeFromAuto(AUTO11 data) {
        DSO401001_LIST neo_cursor = new DSO401001_LIST();

        // The row keeps its name ("CODE / name"): the push carries only the code.
        neo_cursor.sname = this.sname;
        neo_cursor.last = data.Last;
        neo_cursor.change = data.Change;
        neo_cursor.rate = data.Rate;
        neo_cursor.volume = data.Volume;
        neo_cursor.money = data.Money;

        // Bid, Offer, Open, High and Low are reduced to ints with getValue, while Last and Change
        // are kept as TINT objects.
        neo_cursor.bid = data.Bid.getValue();
        neo_cursor.bidvol = data.BidVol;
        neo_cursor.offer = data.Offer.getValue();
        neo_cursor.offervol = data.OfferVol;

        neo_cursor.open = data.Open.getValue();
        neo_cursor.high = data.High.getValue();
        neo_cursor.low = data.Low.getValue();

        // nnmua, nnban and the three levels are copied from this record rather than from data.
        neo_cursor.nnmua = this.nnmua;
        neo_cursor.nnban = this.nnban;

        neo_cursor.totoffervolume = data.TotOfferVolume;
        neo_cursor.totbidvolume = data.TotBidVolume;

        neo_cursor.offerorders = data.OfferOrders;
        neo_cursor.bidorders = data.BidOrders;

        neo_cursor.bid1 = this.bid1;
        neo_cursor.bvol1 = this.bvol1;
        neo_cursor.offer1 = this.offer1;
        neo_cursor.ovol1 = this.ovol1;

        neo_cursor.bid2 = this.bid2;
        neo_cursor.bvol2 = this.bvol2;
        neo_cursor.offer2 = this.offer2;
        neo_cursor.ovol2 = this.ovol2;

        neo_cursor.bid3 = this.bid3;
        neo_cursor.bvol3 = this.bvol3;
        neo_cursor.offer3 = this.offer3;
        neo_cursor.ovol3 = this.ovol3;

        return neo_cursor;
    }
}
