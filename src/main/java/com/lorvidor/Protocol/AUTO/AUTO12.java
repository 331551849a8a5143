package com.lorvidor.Protocol.AUTO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Protocol.DSO.TINT;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Push of the bid/offer depth of one stock (type byte 0x12 at offset 21). After the 34-byte record
 * prefix: ShortCode 12 (up to the first zero byte), Time 8 ("HH:mm:ss"), TINT Bid, TINT Offer,
 * FILLER2 2, i32 BidVol, i32 OfferVol, a 2-byte level count and that many 28-byte AUTO12_BO_LOOP
 * levels, i32 TotBidVol, TotOfferVol, TotBidVolChange, TotOfferVolChange, DiffBidOffer,
 * TINT ProjectOpen, ControlCode 1, FILLER3 2, i32 TotOfferVolume, TotBidVolume, OfferOrders,
 * BidOrders. A short packet leaves the later fields at their defaults.
 */
public class AUTO12 extends JPacket {
	private static final int PREFIX_SIZE = 34;
	private static final int SHORTCODE_SIZE = 12;
	private static final int TIME_SIZE = 8;
	private static final int FILLER2_SIZE = 2;
	private static final int CONTROLCODE_SIZE = 1;
	private static final int FILLER3_SIZE = 2;

	public String ShortCode = "";
	public String Time = "";
	public TINT Bid = new TINT(new byte[5]);
	public TINT Offer = new TINT(new byte[5]);
	public String FILLER2 = "";
	public int BidVol;
	public int OfferVol;
	public ArrayList<AUTO12_BO_LOOP> list = new ArrayList<AUTO12_BO_LOOP>();
	public int TotBidVol;
	public int TotOfferVol;
	public int TotBidVolChange;
	public int TotOfferVolChange;
	public int DiffBidOffer;
	public TINT ProjectOpen = new TINT(new byte[5]);
	public String ControlCode = "";
	public String FILLER3 = "";
	public int TotOfferVolume;
	public int TotBidVolume;
	public int OfferOrders;
	public int BidOrders;

	public AUTO12() {
		initPacketHeader();
	}

	@Override
	public void decoding(byte[] data) {
		try {
			setArrayByte(data, PREFIX_SIZE);

			// The code ends at the first zero byte of its field; the cursor moves the whole field.
			int codeLength = 0;
			while (codeLength < SHORTCODE_SIZE && data[(int) cursor + codeLength] != 0) {
				codeLength++;
			}
			ShortCode = text((int) cursor, codeLength);
			cursor += SHORTCODE_SIZE;
			Time = text((int) cursor, TIME_SIZE);
			cursor += TIME_SIZE;
			Bid = getTINT();
			Offer = getTINT();
			FILLER2 = getFixedString(FILLER2_SIZE);
			BidVol = getInt();
			OfferVol = getInt();

			int count = getLenght();
			for (int i = 0; i < count; i++) {
				AUTO12_BO_LOOP level = new AUTO12_BO_LOOP(data, cursor);
				list.add(level);
				cursor = level.getPassByte();
			}

			TotBidVol = getInt();
			TotOfferVol = getInt();
			TotBidVolChange = getInt();
			TotOfferVolChange = getInt();
			DiffBidOffer = getInt();
			ProjectOpen = getTINT();
			ControlCode = getFixedString(CONTROLCODE_SIZE).trim();
			FILLER3 = getFixedString(FILLER3_SIZE);
			TotOfferVolume = getInt();
			TotBidVolume = getInt();
			OfferOrders = getInt();
			BidOrders = getInt();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String text(int start, int length) throws UnsupportedEncodingException {
		return new String(ByteUtils.subbytes(arrByte, start, start + length), PacketStringEncoding);
	}

	public void logging() {
	}
}
