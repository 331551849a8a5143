/*
 * Decodes a buffer of fixed 166-byte records, each followed by one separator byte, into a fresh
 * list of AUTO11 objects in autoList. decoding moves the inherited cursor through each record
 * field by field. It skips a 34-byte header, reads strings through reusable JNSNumber converters,
 * reads five-byte prices through TINT and reads four-byte numbers through ByteBuffer, skipping
 * padding unread. Each value is stored on this object and then copied to the record's own AUTO11,
 * so after decoding this object's fields hold the last record read.
 */
package com.lorvidor.Protocol.AUTO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Protocol.DSO.TINT;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class AUTO11 extends JPacket {
	/**
	 * Gives the widths in bytes as the fields are laid out in one record; summed in RECORD_SIZE
	 * they come to 166.
	 */
	private static final int SHORTCODE_SIZE = 12;
	private static final int TIME_SIZE = 8;
	private static final int HIGHTIME_SIZE = 8;
	private static final int LOWTIME_SIZE = 8;
	private static final int FILLER_SIZE = 2;
	private static final int FILLER2_SIZE = 2;
	private static final int AVGPRICE_SIZE = 5;
	private static final int FILLER3_SIZE = 3;

	private static final int RATE_SIZE = 4;
	private static final int VOLUME_SIZE = 4;
	private static final int MONEY_SIZE = 4;
	private static final int BIDVOL_SIZE = 4;
	private static final int OFFERVOL_SIZE = 4;
	private static final int FORBUY_SIZE = 4;
	private static final int FORSELL_SIZE = 4;
	private static final int TOTOFFERVOLUME_SIZE = 4;
	private static final int TOTBIDVOLUME_SIZE = 4;
	private static final int OFFERORDERS_SIZE = 4;
	private static final int BIDORDERS_SIZE = 4;

	// record header, fixed fields and the eight five-byte TINT fields
	private static final int RECORD_SIZE = 34 + SHORTCODE_SIZE + TIME_SIZE + HIGHTIME_SIZE + LOWTIME_SIZE
			+ 6 * 5 + FILLER_SIZE + RATE_SIZE + VOLUME_SIZE + MONEY_SIZE
			+ 2 * 5 + FILLER2_SIZE + BIDVOL_SIZE + OFFERVOL_SIZE + AVGPRICE_SIZE + FILLER3_SIZE
			+ FORBUY_SIZE + FORSELL_SIZE + TOTOFFERVOLUME_SIZE + TOTBIDVOLUME_SIZE
			+ OFFERORDERS_SIZE + BIDORDERS_SIZE;

	/**
	 * Replaced by a new list at the start of each decoding call, then filled with one AUTO11 per
	 * complete record, in buffer order.
	 */
	public ArrayList<AUTO11> autoList;

	/**
	 * Registers the five string fields and three padding fields with the packet's parameter table.
	 * Each record that decoding creates is built through this constructor too.
	 */
	public AUTO11()
	{
		initPacketHeader();

		_ShortCode = new JNSNumber(new byte[SHORTCODE_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		_Time = new JNSNumber(new byte[TIME_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		_HighTime = new JNSNumber(new byte[HIGHTIME_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		_LowTime = new JNSNumber(new byte[LOWTIME_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		_FILLER = new JNSNumber(new byte[FILLER_SIZE], JNSNumber.FORMAT.FM_BYTE);
		_FILLER2 = new JNSNumber(new byte[FILLER2_SIZE], JNSNumber.FORMAT.FM_BYTE);
		_AvgPrice = new JNSNumber(new byte[AVGPRICE_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		_FILLER3 = new JNSNumber(new byte[FILLER3_SIZE], JNSNumber.FORMAT.FM_BYTE);

		addParameterWithName("ShortCode", _ShortCode, JNSNumber.FORMAT.FM_FIXED_STRING, SHORTCODE_SIZE);
		addParameterWithName("Time", _Time, JNSNumber.FORMAT.FM_FIXED_STRING, TIME_SIZE);
		addParameterWithName("HighTime", _HighTime, JNSNumber.FORMAT.FM_FIXED_STRING, HIGHTIME_SIZE);
		addParameterWithName("LowTime", _LowTime, JNSNumber.FORMAT.FM_FIXED_STRING, LOWTIME_SIZE);
		addParameterWithName("FILLER", _FILLER, JNSNumber.FORMAT.FM_LONG, FILLER_SIZE);
		addParameterWithName("FILLER2", _FILLER2, JNSNumber.FORMAT.FM_LONG, FILLER2_SIZE);
		addParameterWithName("AvgPrice", _AvgPrice, JNSNumber.FORMAT.FM_FIXED_STRING, AVGPRICE_SIZE);
		addParameterWithName("FILLER3", _FILLER3, JNSNumber.FORMAT.FM_LONG, FILLER3_SIZE);
	}

	@Override
	public void decoding(byte[] data)
	{
		autoList = new ArrayList<AUTO11>();

		// Reading starts wherever the inherited cursor already stands; decoding does not reset it.
		do{
			// The whole record must fit before any field is read. A null buffer, a negative cursor
			// or fewer than 166 bytes left ends the loop, so a 100-byte buffer read from cursor 0
			// leaves autoList empty.
			if (data == null || cursor < 0 || cursor + RECORD_SIZE > data.length) {
				break;
			}
			int shtcodelength = 0;
			AUTO11 auto = new AUTO11();
			byte[] _subbyte;
			// skip the record header
			cursor += 34;

			// Counts code bytes up to the first zero byte within the 12-byte slot. "ABC" followed
			// by nine zero bytes gives length 3, and a code filling the slot gives 12; the cursor
			// still moves past all 12.
			for(int boundary = (int)cursor; boundary < cursor + SHORTCODE_SIZE && data[boundary] != 0; boundary++){
				shtcodelength++;
			}

			_subbyte = ByteUtils.subbytes(data, (int)cursor, (int)cursor + shtcodelength);
			_ShortCode.setJNSNumberWith(_subbyte, JNSNumber.FORMAT.FM_FIXED_STRING);
			ShortCode = (String) _ShortCode.getValue();
			cursor += SHORTCODE_SIZE;
			auto.ShortCode = ShortCode;

			// Unlike the code, the time fields are sliced at full width, zero bytes included.
			_subbyte = ByteUtils.subbytes(data, (int)cursor, (int)cursor + TIME_SIZE);
			_Time.setJNSNumberWith(_subbyte, JNSNumber.FORMAT.FM_FIXED_STRING);
			Time = (String) _Time.getValue();
			cursor += TIME_SIZE;
			auto.Time = Time;

			_subbyte = ByteUtils.subbytes(data, (int)cursor, (int)cursor + HIGHTIME_SIZE);
			_HighTime.setJNSNumberWith(_subbyte, JNSNumber.FORMAT.FM_FIXED_STRING);
			HighTime = (String) _HighTime.getValue();
			cursor += HIGHTIME_SIZE;
			auto.HighTime = HighTime;

			_subbyte = ByteUtils.subbytes(data, (int)cursor, (int)cursor + LOWTIME_SIZE);
			_LowTime.setJNSNumberWith(_subbyte, JNSNumber.FORMAT.FM_FIXED_STRING);
			LowTime = (String) _LowTime.getValue();
			cursor += LOWTIME_SIZE;
			auto.LowTime = LowTime;

			// Each TINT is built from its own five-byte slice.
			_subbyte = ByteUtils.subbytes(data, (int)cursor, (int)cursor + 5);
			Open = new TINT(_subbyte);
			cursor += 5;
			auto.Open = Open;

			_subbyte = ByteUtils.subbytes(data, (int)cursor, (int)cursor + 5);
			High = new TINT(_subbyte);
			cursor += 5;
			auto.High = High;

			_subbyte = ByteUtils.subbytes(data, (int)cursor, (int)cursor + 5);
			Low = new TINT(_subbyte);
			cursor += 5;
			auto.Low = Low;

			_subbyte = ByteUtils.subbytes(data, (int)cursor, (int)cursor + 5);
			Last = new TINT(_subbyte);
			cursor += 5;
			auto.Last = Last;

			_subbyte = ByteUtils.subbytes(data, (int)cursor, (int)cursor + 5);
			Change = new TINT(_subbyte);
			cursor += 5;
			auto.Change = Change;

			_subbyte = ByteUtils.subbytes(data, (int)cursor, (int)cursor + 5);
			NowVol = new TINT(_subbyte);
			cursor += 5;
			auto.NowVol = NowVol;

			// Skips two padding bytes without reading them.
			cursor += FILLER_SIZE;

			_subbyte = ByteUtils.subbytes(data, (int)cursor, (int)cursor + RATE_SIZE);
			// ByteBuffer.wrap reads big-endian by default. Rate is therefore a big-endian IEEE
			// float, and the int fields are big-endian signed 32-bit values, so a first byte with
			// its top bit set reads as negative.
			Rate = ByteBuffer.wrap(_subbyte).getFloat();
			cursor += RATE_SIZE;
			auto.Rate = Rate;

			_subbyte = ByteUtils.subbytes(data, (int)cursor, (int)cursor + VOLUME_SIZE);
			Volume = ByteBuffer.wrap(_subbyte).getInt();
			cursor += VOLUME_SIZE;
			auto.Volume = Volume;

			_subbyte = ByteUtils.subbytes(data, (int)cursor, (int)cursor + MONEY_SIZE);
			Money = ByteBuffer.wrap(_subbyte).getInt();
			cursor += MONEY_SIZE;
			auto.Money = Money;

			_subbyte = ByteUtils.subbytes(data, (int)cursor, (int)cursor + 5);
			Bid = new TINT(_subbyte);
			cursor += 5;
			auto.Bid = Bid;

			_subbyte = ByteUtils.subbytes(data, (int)cursor, (int)cursor + 5);
			Offer = new TINT(_subbyte);
			cursor += 5;
			auto.Offer = Offer;

			cursor += FILLER2_SIZE;

			_subbyte = ByteUtils.subbytes(data, (int)cursor, (int)cursor + BIDVOL_SIZE);
			BidVol = ByteBuffer.wrap(_subbyte).getInt();
			cursor += BIDVOL_SIZE;
			auto.BidVol = BidVol;

			_subbyte = ByteUtils.subbytes(data, (int)cursor, (int)cursor + OFFERVOL_SIZE);
			OfferVol = ByteBuffer.wrap(_subbyte).getInt();
			cursor += OFFERVOL_SIZE;
			auto.OfferVol = OfferVol;

			// AvgPrice is read as a five-byte string, not as a TINT, though it sits among the
			// numeric fields.
			_subbyte = ByteUtils.subbytes(data, (int)cursor, (int)cursor + AVGPRICE_SIZE);
			_AvgPrice.setJNSNumberWith(_subbyte, JNSNumber.FORMAT.FM_FIXED_STRING);
			AvgPrice = (String) _AvgPrice.getValue();
			cursor += AVGPRICE_SIZE;
			auto.AvgPrice = AvgPrice;

			cursor += FILLER3_SIZE;

			_subbyte = ByteUtils.subbytes(data, (int)cursor, (int)cursor + FORBUY_SIZE);
			ForBuy = ByteBuffer.wrap(_subbyte).getInt();
			cursor += FORBUY_SIZE;
			auto.ForBuy = ForBuy;

			_subbyte = ByteUtils.subbytes(data, (int)cursor, (int)cursor + FORSELL_SIZE);
			ForSell = ByteBuffer.wrap(_subbyte).getInt();
			cursor += FORSELL_SIZE;
			auto.ForSell = ForSell;

			_subbyte = ByteUtils.subbytes(data, (int)cursor, (int)cursor + TOTOFFERVOLUME_SIZE);
			TotOfferVolume = ByteBuffer.wrap(_subbyte).getInt();
			cursor += TOTOFFERVOLUME_SIZE;
			auto.TotOfferVolume = TotOfferVolume;

			_subbyte = ByteUtils.subbytes(data, (int)cursor, (int)cursor + TOTBIDVOLUME_SIZE);
			TotBidVolume = ByteBuffer.wrap(_subbyte).getInt();
			cursor += TOTBIDVOLUME_SIZE;
			auto.TotBidVolume = TotBidVolume;

			_subbyte = ByteUtils.subbytes(data, (int)cursor, (int)cursor + OFFERORDERS_SIZE);
			OfferOrders = ByteBuffer.wrap(_subbyte).getInt();
			cursor += OFFERORDERS_SIZE;
			auto.OfferOrders = OfferOrders;

			_subbyte = ByteUtils.subbytes(data, (int)cursor, (int)cursor + BIDORDERS_SIZE);
			BidOrders = ByteBuffer.wrap(_subbyte).getInt();
			cursor += BIDORDERS_SIZE;
			auto.BidOrders = BidOrders;

			// A record is added only after all 166 of its bytes have been read.
			autoList.add(auto);
			// Stops once the separator plus one more record would pass the end.
			// Example: from cursor 0 with 400 bytes, the first record ends at 166 and
			// 166 + 1 + 166 = 333, so the loop goes on. The second ends at 333 and
			// 333 + 1 + 166 = 500, so it stops after two records.
			if ((cursor + 1 + RECORD_SIZE) > data.length) {
				break;
			}
			// One separator byte follows each record.
			cursor += 1;
		}while(true);
	}

	public void logging() {
	}

	/**
	 * The converters for ShortCode, Time, HighTime, LowTime and AvgPrice are reused for every
	 * record. Each holds the bytes of the latest slice it was given.
	 */
	private JNSNumber _ShortCode;
	public String ShortCode;
	private JNSNumber _Time;
	public String Time;
	private JNSNumber _HighTime;
	public String HighTime;
	private JNSNumber _LowTime;
	public String LowTime;
	private JNSNumber _FILLER;
	public int FILLER;
	private JNSNumber _FILLER2;
	public int FILLER2;
	private JNSNumber _AvgPrice;
	public String AvgPrice;
	private JNSNumber _FILLER3;
	public int FILLER3;

	public TINT Open;
	public TINT High;
	public TINT Low;
	public TINT Last;
	public TINT Change;
	public TINT NowVol;

	/**
	 * These fields are set only by decoding; a freshly constructed AUTO11 leaves them at zero or
	 * null until then.
	 */
	public float Rate;
	public int Volume;
	public int Money;
	public TINT Bid;
	public TINT Offer;

	public int BidVol;
	public int OfferVol;

	public int ForBuy;
	public int ForSell;
	public int TotOfferVolume;
	public int TotBidVolume;
	public int OfferOrders;
	public int BidOrders;
}
