/*
 * Decodes one binary quote packet into string, int, float, TINT and TFLOAT fields plus two
 * repeated record lists, and builds updated copies of it from AUTO11 or AUTO12 messages. decoding
 * walks the byte array once with the inherited cursor, and each read advances it by exactly the
 * bytes consumed, so every field's position depends on all earlier reads. Strings are
 * length-prefixed and pass through reusable JNSNumber holders made in the constructor, while
 * numbers use fixed widths. The two mergeFromAuto methods return a new instance that mixes fields
 * of this with fields of the message, and they hand the new instance the same cPrice and hlVal
 * list objects rather than copies.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.AUTO.AUTO11;
import com.lorvidor.Protocol.AUTO.AUTO12;
import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Holds one decoded packet. Getters return the stored references, including the live lists, and
 * setters store what they are given without copying.
 */
public class DSO301001_RECV extends JPacket {
	/**
	 * Widths in bytes. The string sizes (sCode, sName, time, hightime, lowtime, mktName,
	 * controlcode, industry, rights) only size the empty holders made in the constructor, because
	 * decoding takes each string's length from the packet itself. Every other width here fixes how
	 * many bytes decoding consumes for that field.
	 */
	private static final int SCODE_SIZE = 4;
	private static final int SNAME_SIZE = 100;
	private static final int TIME_SIZE = 10;
	/**
	 * Five-byte fields are handed whole to TINT, or to TFLOAT for IRATE_SIZE. Four-byte fields are
	 * read through ByteBuffer as big-endian int or float.
	 */
	private static final int OPEN_SIZE = 5;
	private static final int HIGH_SIZE = 5;
	private static final int HIGHTIME_SIZE = 10;
	private static final int LOW_SIZE = 5;
	private static final int LOWTIME_SIZE = 10;
	private static final int LAST_SIZE = 5;
	private static final int BID_SIZE = 5;
	private static final int OFFER_SIZE = 5;	
	private static final int TOTBID_SIZE = 4;
	private static final int TOTOFFER_SIZE = 4;
	private static final int VOL_SIZE = 4;	
	private static final int BVOL_SIZE = 4;	
	private static final int MONEY_SIZE = 4;	
	private static final int DIFFBIDOFF_SIZE = 4;	
	private static final int CEILING_SIZE = 5;	
	private static final int FLOOR_SIZE = 5;	
	private static final int CHANGE_SIZE = 5;	
	private static final int CRATE_SIZE = 4;	
	private static final int PRATE_SIZE = 4;	
	private static final int MKTNAME_SIZE = 10;	
	private static final int INDEX_SIZE = 5;	
	private static final int ICHANGE_SIZE = 5;	
	private static final int IRATE_SIZE = 5;	
	private static final int REFPRICE_SIZE = 4;	
	private static final int AVGPRICE_SIZE = 5;
	private static final int CONTROLCODE_SIZE = 1;
	private static final int INDUSTRY_SIZE = 100;
	private static final int RIGHTS_SIZE = 100;
	private static final int FORBUY_SIZE = 4;
	private static final int FORSELL_SIZE = 4;
	private static final int TOTOFFERVOLUME_SIZE = 4;
	private static final int TOTBIDVOLUME_SIZE = 4;
	private static final int OFFERORDERS_SIZE = 4;
	private static final int BIDORDERS_SIZE = 4;
	private static final int PROJECTOPEN_SIZE = 5;
	//variables
	private String sCode;
	/**
	 * Each String field receives the value of its JNSNumber holder after decoding refills that
	 * holder.
	 */
	private String sName;
	private String time;
	private TINT open;
	private TINT high;
	private String hightime;
	private TINT low;
	private String lowtime;
	private TINT last;
	private TINT bid;
	private TINT offer;
	private int totbid;
	private int totoffer;
	private int vol;
	private int bvol;
	private int money;
	private int diffbidoff;
	private TINT ceiling;
	private TINT floor;
	private TINT change;
	/**
	 * Both rates are four-byte floats. mergeFromAuto(AUTO11) sets both from the same auto.Rate.
	 */
	private float cRate;
	private float pRate;	
	private String mktName;
	private TINT index;
	private TINT iChange;
	private TFLOAT iRate;
	/**
	 * refprice is a plain four-byte int, unlike the TINT price fields around it.
	 */
	private int refprice;
	private TINT avgprice;
	private String controlcode;
	private String industry;
	private String rights;
	private int forbuy;
	private int forsell;
	private int totoffervolume;
	private int totbidvolume;
	private int offerorders;
	private int bidorders;
	private TINT projectopen;
	
	/**
	 * decoding appends one DSO301001_B_LOOP per 26-byte record here. Both mergeFromAuto methods
	 * pass this same list object to the new instance.
	 */
	private ArrayList<DSO301001_B_LOOP> cPrice = new ArrayList<DSO301001_B_LOOP>();
	/**
	 * decoding appends one DSO301001_HL_YEAR per 32-byte record here. Both merges share this list
	 * with the new instance the same way as cPrice.
	 */
	private ArrayList<DSO301001_HL_YEAR> hlVal = new ArrayList<DSO301001_HL_YEAR>();
	
	/**
	 * Reusable decoders for the length-prefixed strings. decoding refills each one in place and
	 * then copies its value out, so a holder reflects the most recently decoded packet.
	 */
	private JNSNumber _sCode;
	private JNSNumber _sName;
	private JNSNumber _time;
	private JNSNumber _hightime;
	private JNSNumber _lowtime;
	private JNSNumber _mktName;
	private JNSNumber _controlcode; 
	private JNSNumber _industry;
	private JNSNumber _rights;
	
	/**
	 * Used only to name the packet in decoding's IllegalArgumentException message.
	 */
	private String TAG = "DSO301001"; 
	
	
	/**
	 * Sets up the inherited packet header and allocates one holder per string field, sized by the
	 * constants. Both merges build their result through this constructor, so each new instance
	 * gets its own holders and does not share the holders of this.
	 */
	public DSO301001_RECV() {
		super();
		this.initPacketHeader();
		
		this._sCode = new JNSNumber(new byte[SCODE_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		
		this._sName = new JNSNumber(new byte[SNAME_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		this._time = new JNSNumber(new byte[TIME_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		this._hightime = new JNSNumber(new byte[HIGHTIME_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		this._lowtime = new JNSNumber(new byte[LOWTIME_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		this._mktName = new JNSNumber(new byte[MKTNAME_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		this._controlcode = new JNSNumber(new byte[CONTROLCODE_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		this._industry = new JNSNumber(new byte[INDUSTRY_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		this._rights = new JNSNumber(new byte[RIGHTS_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
	}

	/**
	 * Reads one packet in strict wire order; each field's offset depends on every field before it,
	 * so moving, adding or resizing a read shifts all later fields. The wire order differs from
	 * the declaration order (cRate comes before open, and bid/offer come after money). Any
	 * exception ends decoding at that point and is rethrown as an IllegalArgumentException:
	 * fields already read keep their new values, and later fields keep whatever they held before.
	 */
	@Override
	public void decoding(byte[] data) {
		// skip the 16-byte packet header
		this.cursor = 16;
		DSO301001_B_LOOP cP;
		DSO301001_HL_YEAR hl;
		try {
			
			// Four bytes after the header are skipped unread, so sCode's framing starts at offset
			// 20.
			this.cursor += 4;
			// Each string is framed as one skipped byte, then one length byte, then that many
			// bytes of text. For example, from offset 20 the length is read at 21 and the text
			// begins at 22. With a length of 4 the text fills 22 to 25 and cursor ends at 26.
			this.cursor += 1;
			int sCodeSize = data[(int)this.cursor];
			this.cursor += 1;
			this._sCode.setJNSNumberWith(
					ByteUtils.subbytes(data, (int)this.cursor, (int)(this.cursor + sCodeSize)), 
					JNSNumber.FORMAT.FM_FIXED_STRING);
			this.sCode = (String)this._sCode.getValue();
			this.cursor += sCodeSize;
			
			// The other strings use the same skip-byte, length-byte and text framing as sCode:
			// time, hightime, lowtime, mktName, controlcode, industry and rights.
			this.cursor += 1;
			int sNameSize = data[(int)this.cursor];
			this.cursor += 1;
			this._sName.setJNSNumberWith(ByteUtils.subbytes(data, (int)this.cursor, (int)(this.cursor + sNameSize)), JNSNumber.FORMAT.FM_FIXED_STRING);
			this.sName = (String)this._sName.getValue();
			this.cursor += sNameSize;
			
			this.cursor += 1;
			int timeSize = data[(int)this.cursor];
			this.cursor += 1;
			this._time.setJNSNumberWith(ByteUtils.subbytes(data, (int)this.cursor, (int)(this.cursor + timeSize)), JNSNumber.FORMAT.FM_FIXED_STRING);
			this.time = (String)this._time.getValue();
			this.cursor += timeSize;
			
			// Four bytes are read as an IEEE float in ByteBuffer's default big-endian order.
			this.cRate = ByteBuffer.wrap(ByteUtils.subbytes(data, (int)this.cursor, (int)(this.cursor + CRATE_SIZE))).getFloat();
			this.cursor += CRATE_SIZE;	
			
			// Each price is a fixed five-byte slice with no length prefix, so the width constant
			// alone decides where the next field starts.
			this.open = new TINT(ByteUtils.subbytes(data, (int)this.cursor, (int)(this.cursor + OPEN_SIZE)));
			this.cursor += OPEN_SIZE;
			this.high = new TINT(ByteUtils.subbytes(data, (int)this.cursor, (int)(this.cursor + HIGH_SIZE)));
			this.cursor += HIGH_SIZE;
			
			this.cursor += 1;
			// hightime is framed between high and low, so its text length moves the start of low
			// and of every field after it.
			int hightimeSize = data[(int)this.cursor];
			this.cursor += 1;
			this._hightime.setJNSNumberWith(ByteUtils.subbytes(data, (int)this.cursor, (int)(this.cursor + hightimeSize)), JNSNumber.FORMAT.FM_FIXED_STRING);
			this.hightime = (String)this._hightime.getValue();
			this.cursor += hightimeSize;
			
			this.low = new TINT(ByteUtils.subbytes(data, (int)this.cursor, (int)(this.cursor + LOW_SIZE)));
			this.cursor += LOW_SIZE;
			
			this.cursor += 1;
			int lowtimeSize = data[(int)this.cursor];
			this.cursor += 1;
			this._lowtime.setJNSNumberWith(ByteUtils.subbytes(data, (int)this.cursor, (int)(this.cursor + lowtimeSize)), JNSNumber.FORMAT.FM_FIXED_STRING);
			this.lowtime = (String)this._lowtime.getValue();
			this.cursor += lowtimeSize;
			
			this.last = new TINT(ByteUtils.subbytes(data, (int)this.cursor, (int)(this.cursor + LAST_SIZE)));
			this.cursor += LAST_SIZE;
			
			this.ceiling = new TINT(ByteUtils.subbytes(data, (int)this.cursor, (int)(this.cursor + CEILING_SIZE)));
			this.cursor += CEILING_SIZE;
			this.floor = new TINT(ByteUtils.subbytes(data, (int)this.cursor, (int)(this.cursor + FLOOR_SIZE)));
			this.cursor += FLOOR_SIZE;
			this.change = new TINT(ByteUtils.subbytes(data, (int)this.cursor, (int)(this.cursor + CHANGE_SIZE)));
			this.cursor += CHANGE_SIZE;
			
			// pRate comes after change and is read the same way as cRate.
			this.pRate = ByteBuffer.wrap(ByteUtils.subbytes(data, (int)this.cursor, (int)(this.cursor + PRATE_SIZE))).getFloat();
			this.cursor += PRATE_SIZE;	
			
			// vol, bvol and money are each four-byte big-endian signed ints.
			this.vol = ByteBuffer.wrap(ByteUtils.subbytes(data, (int)this.cursor, (int)(this.cursor + VOL_SIZE))).getInt();
			this.cursor += VOL_SIZE;
			
			this.bvol = ByteBuffer.wrap(ByteUtils.subbytes(data, (int)this.cursor, (int)(this.cursor + BVOL_SIZE))).getInt();
			this.cursor += BVOL_SIZE;
			
			this.money = ByteBuffer.wrap(ByteUtils.subbytes(data, (int)this.cursor, (int)(this.cursor + MONEY_SIZE))).getInt();
			this.cursor += MONEY_SIZE;
			
			this.bid = new TINT(ByteUtils.subbytes(data, (int)this.cursor, (int)(this.cursor + BID_SIZE)));
			this.cursor += BID_SIZE;
			this.offer = new TINT(ByteUtils.subbytes(data, (int)this.cursor, (int)(this.cursor + OFFER_SIZE)));
			this.cursor += OFFER_SIZE;
			
			// The record count is two bytes read with getChar, so it is unsigned, from 0 to 65535.
			// For example, bytes 00 03 give three records and move cursor 2 + 3 × 26 = 80 bytes in
			// all. A count of 0 skips the loop and leaves the list as it was.
			int cPriceN = ByteBuffer.wrap(ByteUtils.subbytes(data, (int)this.cursor, (int)(this.cursor + 2))).getChar();
			this.cursor += 2;
			for(int i=0; i<cPriceN; i++){
				// Each record is a 26-byte slice, and the loop advances by the same 26, so the
				// slice width and the step must stay equal.
				cP = new DSO301001_B_LOOP(ByteUtils.subbytes(data, (int)this.cursor,
                                        (int)(this.cursor + 26)));
				// Records are appended to whatever cPrice already holds. Nothing here clears the
				// list first, so a second decoding call on the same object keeps the earlier
				// records ahead of the new ones.
				this.cPrice.add(cP);
				this.cursor += 26;
			}
			// totbid, totoffer and diffbidoff are three four-byte ints that follow the price
			// records.
			this.totbid = ByteBuffer.wrap(ByteUtils.subbytes(data, (int)this.cursor, (int)(this.cursor + TOTBID_SIZE))).getInt();
			this.cursor += TOTBID_SIZE;
			
			this.totoffer = ByteBuffer.wrap(ByteUtils.subbytes(data, (int)this.cursor, (int)(this.cursor + TOTOFFER_SIZE))).getInt();
			this.cursor += TOTOFFER_SIZE;
			
			this.diffbidoff = ByteBuffer.wrap(ByteUtils.subbytes(data, (int)this.cursor, (int)(this.cursor + DIFFBIDOFF_SIZE))).getInt();
			this.cursor += DIFFBIDOFF_SIZE;
			
			// This count uses the same unsigned two-byte form as cPrice, but the records are 32
			// bytes. For example, a count of 2 consumes 2 + 64 bytes.
			int hlValN = ByteBuffer.wrap(ByteUtils.subbytes(data, (int)this.cursor, (int)(this.cursor + 2))).getChar();
			this.cursor += 2;
			for(int i=0; i<hlValN; i++){
				hl = new DSO301001_HL_YEAR(ByteUtils.subbytes(data, (int)this.cursor,
                                        (int)(this.cursor + 32)));
				this.hlVal.add(hl);
				this.cursor += 32;	
			}

			//Index Item변수
			this.cursor += 1;
			int mktNameSize = data[(int)this.cursor];
			this.cursor += 1;
			this._mktName.setJNSNumberWith(ByteUtils.subbytes(data, (int)this.cursor, (int)(this.cursor + mktNameSize)), JNSNumber.FORMAT.FM_FIXED_STRING);
			this.mktName = (String)this._mktName.getValue();
			this.cursor += mktNameSize;

			this.index = new TINT(ByteUtils.subbytes(data, (int)this.cursor, (int)(this.cursor + INDEX_SIZE)));
			this.cursor += INDEX_SIZE;
			this.iChange = new TINT(ByteUtils.subbytes(data, (int)this.cursor, (int)(this.cursor + ICHANGE_SIZE)));
			this.cursor += ICHANGE_SIZE;

			// iRate is the only five-byte field handed to TFLOAT rather than TINT.
			this.iRate = new TFLOAT(ByteUtils.subbytes(data, (int)this.cursor, (int)(this.cursor + IRATE_SIZE)));
			this.cursor += IRATE_SIZE;

			this.refprice = ByteBuffer.wrap(ByteUtils.subbytes(data, (int)this.cursor, (int)(this.cursor + REFPRICE_SIZE))).getInt();
			this.cursor += REFPRICE_SIZE;

			this.avgprice = new TINT(ByteUtils.subbytes(data, (int)this.cursor, (int)(this.cursor + AVGPRICE_SIZE)));
			this.cursor += AVGPRICE_SIZE;

			// projectopen is read on the wire right after avgprice, although it is declared last
			// among the fields.
			this.projectopen = new TINT(ByteUtils.subbytes(data, (int)this.cursor, (int)(this.cursor + PROJECTOPEN_SIZE)));
			this.cursor += PROJECTOPEN_SIZE;

			this.cursor += 1;
			int controlcodeSize = data[(int)this.cursor];
			this.cursor += 1;
			this._controlcode.setJNSNumberWith(ByteUtils.subbytes(data, (int)this.cursor, (int)(this.cursor + controlcodeSize)), JNSNumber.FORMAT.FM_FIXED_STRING);
			this.controlcode = (String)this._controlcode.getValue();
			this.cursor += controlcodeSize;
			
			this.cursor += 1;
			int industrySize = data[(int)this.cursor];
			this.cursor += 1;
			this._industry.setJNSNumberWith(ByteUtils.subbytes(data, (int)this.cursor, (int)(this.cursor + industrySize)), JNSNumber.FORMAT.FM_FIXED_STRING);
			this.industry = (String)this._industry.getValue();
			this.cursor += industrySize;
			
			this.cursor += 1;
			int rightsSize = data[(int)this.cursor];
			this.cursor += 1;
			this._rights.setJNSNumberWith(ByteUtils.subbytes(data, (int)this.cursor, (int)(this.cursor + rightsSize)), JNSNumber.FORMAT.FM_FIXED_STRING);
			this.rights = (String)this._rights.getValue();
			this.cursor += rightsSize;
			
			// Six four-byte ints end the packet, in this order: forbuy, forsell, totoffervolume,
			// totbidvolume, offerorders, bidorders. No bytes are read after bidorders.
			this.forbuy = ByteBuffer.wrap(ByteUtils.subbytes(data, (int)this.cursor, (int)(this.cursor + FORBUY_SIZE))).getInt();
			this.cursor += FORBUY_SIZE;
			this.forsell = ByteBuffer.wrap(ByteUtils.subbytes(data, (int)this.cursor, (int)(this.cursor + FORSELL_SIZE))).getInt();
			this.cursor += FORSELL_SIZE;
			
			this.totoffervolume = ByteBuffer.wrap(ByteUtils.subbytes(data, (int)this.cursor, (int)(this.cursor + TOTOFFERVOLUME_SIZE))).getInt();
			this.cursor += TOTOFFERVOLUME_SIZE;
			this.totbidvolume = ByteBuffer.wrap(ByteUtils.subbytes(data, (int)this.cursor, (int)(this.cursor + TOTBIDVOLUME_SIZE))).getInt();
			this.cursor += TOTBIDVOLUME_SIZE;
			this.offerorders = ByteBuffer.wrap(ByteUtils.subbytes(data, (int)this.cursor, (int)(this.cursor + OFFERORDERS_SIZE))).getInt();
			this.cursor += OFFERORDERS_SIZE;
			this.bidorders = ByteBuffer.wrap(ByteUtils.subbytes(data, (int)this.cursor, (int)(this.cursor + BIDORDERS_SIZE))).getInt();
			this.cursor += BIDORDERS_SIZE;
			
			DSO301001_RECV n = new DSO301001_RECV();
			n.setsCode(this.sCode);
			n.setsName(this.sName);
			n.setTime(this.time);
			n.setcRate(this.cRate);
			n.setOpen(this.open);
			n.setHigh(this.high);
			n.setHightime(this.hightime);
			n.setLow(this.low);
			n.setLowtime(this.lowtime);
			n.setLast(this.last);
			n.setCeiling(this.ceiling);
			n.setFloor(this.floor);
			n.setChange(this.change);
			n.setpRate(this.pRate);
			n.setVol(this.vol);
			n.setBvol(this.bvol);
			n.setMoney(this.money);
			n.setBid(this.bid);
			n.setOffer(this.offer);
			n.setcPrice(this.cPrice);
			n.setTotbid(this.totbid);
			n.setTotoffer(this.totoffer);
			n.setDiffbidoff(this.diffbidoff);
			n.setHlVal(this.hlVal);

			n.setMktName(this.mktName);
			n.setIndex(this.index);
			n.setiChange(this.iChange);
			n.setiRate(this.iRate);
			n.setRefprice(this.refprice);
			n.setAvgprice(this.avgprice);
			n.setProjectopen(this.projectopen);
			n.setControlcode(this.controlcode);
			n.setIndustry(this.industry);
			n.setForbuy(this.forbuy);
			n.setForsell(this.forsell);
			n.setTotoffervolume(this.totoffervolume);
			n.setTotbidvolume(this.totbidvolume);
			n.setOfferorders(this.offerorders);
			n.setBidorders(this.bidorders);
		} catch (Exception e) {
			// Any failure is wrapped here with its cause kept. Examples are a NullPointerException
			// for null data, or an ArrayIndexOutOfBoundsException when a length byte lies past the
			// end of data.
			throw new IllegalArgumentException("Malformed " + TAG + " packet", e);
		}
	}

	public String getsCode() {
		return sCode;
	}

	public String getsName() {
		return sName;
	}

	public String getTime() {
		return time;
	}

	public float getcRate() {
		return cRate;
	}

	public TINT getOpen() {
		return open;
	}

	public TINT getHigh() {
		return high;
	}

	public String getHightime() {
		return hightime;
	}

	public TINT getLow() {
		return low;
	}

	public String getLowtime() {
		return lowtime;
	}

	public TINT getLast() {
		return last;
	}

	public TINT getCeiling() {
		return ceiling;
	}

	public TINT getFloor() {
		return floor;
	}

	public TINT getChange() {
		return change;
	}

	public float getpRate() {
		return pRate;
	}

	public int getVol() {
		return vol;
	}

	public int getBvol() {
		return bvol;
	}

	public int getMoney() {
		return money;
	}

	public TINT getBid() {
		return bid;
	}

	public TINT getOffer() {
		return offer;
	}

	/**
	 * Returns the live list. Changes made through it are also seen by any instance that a merge
	 * built from this, because that instance holds the same list object.
	 */
	public ArrayList<DSO301001_B_LOOP> getcPrice() {
		return cPrice;
	}

	public int getTotbid() {
		return totbid;
	}

	public int getTotoffer() {
		return totoffer;
	}

	public int getDiffbidoff() {
		return diffbidoff;
	}

	/**
	 * Returns the live list, which is shared with merge results in the same way as cPrice.
	 */
	public ArrayList<DSO301001_HL_YEAR> getHlVal() {
		return hlVal;
	}

	public String getMktName() {
		return mktName;
	}

	public TINT getIndex() {
		return index;
	}

	public TINT getiChange() {
		return iChange;
	}

	public TFLOAT getiRate() {
		return iRate;
	}

	public int getRefprice() {
		return refprice;
	}

	public TINT getAvgprice() {
		return avgprice;
	}

	public TINT getProjectopen() {
		return projectopen;
	}

	public String getControlcode() {
		return controlcode;
	}

	public String getIndustry() {
		return industry;
	}

	public String getRights() {
		return rights;
	}

	public int getForbuy() {
		return forbuy;
	}

	public int getForsell() {
		return forsell;
	}

	public int getTotoffervolume() {
		return totoffervolume;
	}

	public int getTotbidvolume() {
		return totbidvolume;
	}

	public int getOfferorders() {
		return offerorders;
	}

	public int getBidorders() {
		return bidorders;
	}

	/**
	 * Returns the holder itself, not a copy. Its contents change on the next decoding call.
	 */
	public JNSNumber get_sCode() {
		return _sCode;
	}

	public JNSNumber get_sName() {
		return _sName;
	}

	public JNSNumber get_time() {
		return _time;
	}

	public JNSNumber get_hightime() {
		return _hightime;
	}

	public JNSNumber get_lowtime() {
		return _lowtime;
	}

	public JNSNumber get_mktName() {
		return _mktName;
	}

	public JNSNumber get_controlcode() {
		return _controlcode;
	}

	public JNSNumber get_industry() {
		return _industry;
	}

	public JNSNumber get_rights() {
		return _rights;
	}

	public String getTAG() {
		return TAG;
	}

	public void setsCode(String sCode) {
		this.sCode = sCode;
	}

	public void setsName(String sName) {
		this.sName = sName;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setcRate(float cRate) {
		this.cRate = cRate;
	}

	public void setOpen(TINT open) {
		this.open = open;
	}

	public void setHigh(TINT high) {
		this.high = high;
	}

	public void setHightime(String hightime) {
		this.hightime = hightime;
	}

	public void setLow(TINT low) {
		this.low = low;
	}

	public void setLowtime(String lowtime) {
		this.lowtime = lowtime;
	}

	public void setLast(TINT last) {
		this.last = last;
	}

	public void setCeiling(TINT ceiling) {
		this.ceiling = ceiling;
	}

	public void setFloor(TINT floor) {
		this.floor = floor;
	}

	public void setChange(TINT change) {
		this.change = change;
	}

	public void setpRate(float pRate) {
		this.pRate = pRate;
	}

	public void setVol(int vol) {
		this.vol = vol;
	}

	public void setBvol(int bvol) {
		this.bvol = bvol;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public void setBid(TINT bid) {
		this.bid = bid;
	}

	public void setOffer(TINT offer) {
		this.offer = offer;
	}

	/**
	 * Stores the given list itself, so a later decoding call on this object appends to that list.
	 */
	public void setcPrice(ArrayList<DSO301001_B_LOOP> cPrice) {
		this.cPrice = cPrice;
	}

	public void setTotbid(int totbid) {
		this.totbid = totbid;
	}

	public void setTotoffer(int totoffer) {
		this.totoffer = totoffer;
	}

	public void setDiffbidoff(int diffbidoff) {
		this.diffbidoff = diffbidoff;
	}

	public void setHlVal(ArrayList<DSO301001_HL_YEAR> hlVal) {
		this.hlVal = hlVal;
	}

	public void setMktName(String mktName) {
		this.mktName = mktName;
	}

	public void setIndex(TINT index) {
		this.index = index;
	}

	public void setiChange(TINT iChange) {
		this.iChange = iChange;
	}

	public void setiRate(TFLOAT iRate) {
		this.iRate = iRate;
	}

	public void setRefprice(int refprice) {
		this.refprice = refprice;
	}

	public void setAvgprice(TINT avgprice) {
		this.avgprice = avgprice;
	}

	public void setProjectopen(TINT projectopen) {
		this.projectopen = projectopen;
	}

	public void setControlcode(String controlcode) {
		this.controlcode = controlcode;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public void setRights(String rights) {
		this.rights = rights;
	}

	public void setForbuy(int forbuy) {
		this.forbuy = forbuy;
	}

	public void setForsell(int forsell) {
		this.forsell = forsell;
	}

	public void setTotoffervolume(int totoffervolume) {
		this.totoffervolume = totoffervolume;
	}

	public void setTotbidvolume(int totbidvolume) {
		this.totbidvolume = totbidvolume;
	}

	public void setOfferorders(int offerorders) {
		this.offerorders = offerorders;
	}

	public void setBidorders(int bidorders) {
		this.bidorders = bidorders;
	}

	/**
	 * Replacing a holder changes what decoding writes into. A null holder makes decoding throw at
	 * that field, which surfaces as the IllegalArgumentException.
	 */
	public void set_sCode(JNSNumber _sCode) {
		this._sCode = _sCode;
	}

	public void set_sName(JNSNumber _sName) {
		this._sName = _sName;
	}

	public void set_time(JNSNumber _time) {
		this._time = _time;
	}

	public void set_hightime(JNSNumber _hightime) {
		this._hightime = _hightime;
	}

	public void set_lowtime(JNSNumber _lowtime) {
		this._lowtime = _lowtime;
	}

	public void set_mktName(JNSNumber _mktName) {
		this._mktName = _mktName;
	}

	public void set_controlcode(JNSNumber _controlcode) {
		this._controlcode = _controlcode;
	}

	public void set_industry(JNSNumber _industry) {
		this._industry = _industry;
	}

	public void set_rights(JNSNumber _rights) {
		this._rights = _rights;
	}

	/**
	 * Changes only the packet name used in decoding's error message.
	 */
	public void setTAG(String tAG) {
		TAG = tAG;
	}
	/**
	 * Builds a new DSO301001_RECV without changing the fields of this. Time, prices, change, both
	 * rates, volume, money, bid/offer and the order totals come from auto, and sCode comes from
	 * auto.ShortCode. sName, ceiling, floor, bvol, diffbidoff and the index fields are carried over
	 * from this.
	 */
	public DSO301001_RECV mergeFromAuto(AUTO11 auto){
		// Only the String values of this are copied. The JNSNumber holders of n are the fresh ones
		// made by its constructor.
		DSO301001_RECV n = new DSO301001_RECV();
		n.setsCode(auto.ShortCode);
		n.setsName(this.sName);
		n.setTime(auto.Time);
		// cRate and pRate are both set from auto.Rate, so after this merge the two values are
		// equal.
		n.setcRate(auto.Rate);
		n.setOpen(auto.Open);
		n.setHigh(auto.High);
		n.setHightime(auto.HighTime);
		n.setLow(auto.Low);
		n.setLowtime(auto.LowTime);
		n.setLast(auto.Last);
		n.setCeiling(this.ceiling);
		n.setFloor(this.floor);
		n.setChange(auto.Change);
		n.setpRate(auto.Rate);
		n.setVol(auto.Volume);
		n.setBvol(this.bvol);
		n.setMoney(auto.Money);
		n.setBid(auto.Bid);
		n.setOffer(auto.Offer);
		// n holds the same cPrice and hlVal objects as this, so a later change to either list is
		// seen through both instances.
		n.setcPrice(this.cPrice);
		n.setTotbid(auto.BidVol);
		n.setTotoffer(auto.OfferVol);
		n.setDiffbidoff(this.diffbidoff);
		n.setHlVal(this.hlVal);

		n.setMktName(this.mktName);
		n.setIndex(this.index);
		n.setiChange(this.iChange);
		n.setiRate(this.iRate);
		n.setRefprice(this.refprice);
		n.setAvgprice(this.avgprice);
		n.setProjectopen(this.projectopen);
		n.setControlcode(this.controlcode);
		n.setIndustry(this.industry);
		n.setRights(this.rights);
		// Unlike the AUTO12 merge, forbuy and forsell come from auto here.
		n.setForbuy(auto.ForBuy);
		n.setForsell(auto.ForSell);
		n.setTotoffervolume(auto.TotOfferVolume);
		n.setTotbidvolume(auto.TotBidVolume);
		n.setOfferorders(auto.OfferOrders);
		n.setBidorders(auto.BidOrders);
		
		return n;
	}
	
	/**
	 * Builds a new instance but takes fewer fields from auto than the AUTO11 merge. From auto it
	 * takes sCode, time, bid, offer, totbid, totoffer, diffbidoff, controlcode and the four order
	 * totals. Every other field is carried over from this, including prices, rates, volume, forbuy
	 * and forsell. It then overwrites up to the first three cPrice entries from auto.list.
	 */
	public DSO301001_RECV mergeFromAuto(AUTO12 auto){
		DSO301001_RECV n = new DSO301001_RECV();
		n.setsCode(auto.ShortCode);
		n.setsName(this.sName);
		n.setTime(auto.Time);
		n.setcRate(this.cRate);
		n.setOpen(this.open);
		n.setHigh(this.high);
		n.setHightime(this.hightime);
		n.setLow(this.low);
		n.setLowtime(this.lowtime);
		n.setLast(this.last);
		n.setCeiling(this.ceiling);
		n.setFloor(this.floor);
		n.setChange(this.change);
		n.setpRate(this.pRate);
		n.setVol(this.vol);
		n.setBvol(this.bvol);
		n.setMoney(this.money);
		n.setBid(auto.Bid);
		n.setOffer(auto.Offer);
		// n gets the same cPrice list object as this, so the entry updates below also change the
		// records that this holds.
		n.setcPrice(this.cPrice);
		n.setTotbid(auto.BidVol);
		n.setTotoffer(auto.OfferVol);
		n.setDiffbidoff(auto.DiffBidOffer);
		n.setHlVal(this.hlVal);

		n.setMktName(this.mktName);
		n.setIndex(this.index);
		n.setiChange(this.iChange);
		n.setiRate(this.iRate);
		n.setRefprice(this.refprice);
		n.setAvgprice(this.avgprice);
		n.setProjectopen(this.projectopen);
		n.setControlcode(auto.ControlCode);
		n.setIndustry(this.industry);
		n.setRights(this.rights);
		n.setForbuy(this.forbuy);
		n.setForsell(this.forsell);
		n.setTotoffervolume(auto.TotOfferVolume);
		n.setTotbidvolume(auto.TotBidVolume);
		n.setOfferorders(auto.OfferOrders);
		n.setBidorders(auto.BidOrders);
		
		// Each of the three blocks updates one index only when both lists are long enough to have
		// it. For example, with five cPrice entries and two auto.list items, entries 0 and 1
		// change, and entries 2 to 4 keep their values. Entries past index 2 are never updated
		// here.
		if (n.getcPrice().size() > 0 && auto.list.size() > 0){
			n.getcPrice().get(0).setBid(auto.list.get(0).Bid);
			n.getcPrice().get(0).setbVol(auto.list.get(0).BidVol);
			n.getcPrice().get(0).setbVolChg(auto.list.get(0).BidVolChange);
			
			n.getcPrice().get(0).setOffer(auto.list.get(0).Offer);
			n.getcPrice().get(0).setoVol(auto.list.get(0).OfferVol);
			n.getcPrice().get(0).setoVolChg(auto.list.get(0).OfferVolChange);
		}
		
		if (n.getcPrice().size() > 1 && auto.list.size() > 1){
			n.getcPrice().get(1).setBid(auto.list.get(1).Bid);
			n.getcPrice().get(1).setbVol(auto.list.get(1).BidVol);
			n.getcPrice().get(1).setbVolChg(auto.list.get(1).BidVolChange);
			
			n.getcPrice().get(1).setOffer(auto.list.get(1).Offer);
			n.getcPrice().get(1).setoVol(auto.list.get(1).OfferVol);
			n.getcPrice().get(1).setoVolChg(auto.list.get(1).OfferVolChange);
		}
		
		// This is the third and last level taken from auto.list. Any further auto.list items are
		// ignored.
		if (n.getcPrice().size() > 2 && auto.list.size() > 2){
			n.getcPrice().get(2).setBid(auto.list.get(2).Bid);
			n.getcPrice().get(2).setbVol(auto.list.get(2).BidVol);
			n.getcPrice().get(2).setbVolChg(auto.list.get(2).BidVolChange);
			
			n.getcPrice().get(2).setOffer(auto.list.get(2).Offer);
			n.getcPrice().get(2).setoVol(auto.list.get(2).OfferVol);
			n.getcPrice().get(2).setoVolChg(auto.list.get(2).OfferVolChange);
		}
		
		return n;
	}
}
