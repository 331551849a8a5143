/*
 * Decodes one fixed 26-byte bid/offer detail entry from a raw byte array into six fields. The buy
 * side comes first: a 5-byte TINT price and two 4-byte big-endian ints. The sell side follows with
 * the same three fields. The constructor runs the six finter steps, and each reads a hard-coded
 * offset from index 0, so the steps don't depend on each other's order but do need result to hold
 * at least 26 bytes. The setters overwrite the decoded values without touching the source bytes.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

/**
 * 委買賣明細
 */
public class DSO301001_B_LOOP extends JPacket {

	/**
	 * The buy side (5 + 4 + 4) plus the sell side (5 + 4 + 4) gives 26, and the sell-side offsets
	 * 13, 18 and 22 follow from the first 13 bytes.
	 */
	public static final int DSO301001_B_LOOP_SIZE = 5 + 4 + 4 + (5 + 4 + 4);

	/** 委買價 */
	private TINT bid;
	/** 委買量 */
	private int bVol;
	/** 委買增減量 */
	private int bVolChg;
	/** 委賣價 */
	private TINT offer;
	/** 委賣量 */
	private int oVol;
	/** 委賣增減量 */
	private int oVolChg;
	
	public DSO301001_B_LOOP(byte[] result){
		init(result);
	}
	
	private void init(byte[] result) {
		finterBid(result);
		finterbVol(result);
		finterbVolChg(result);
		finterOffer(result);
		finteroVol(result);
		finteroVolChg(result);
	}

	private void finterBid(byte[] result) {
		byte[] bids = ByteUtils.subbytes(result, 0, 5);
		bid = new TINT(bids);
	}
	
	private void finterbVol(byte[] result) {
		// ByteBuffer reads big-endian by default, so the bytes 00 00 01 F4 give 500.
		bVol = ByteBuffer.wrap(ByteUtils.subbytes(result, 5, 5+4)).getInt();
	}
	
	private void finterbVolChg(byte[] result) {
		bVolChg = ByteBuffer.wrap(ByteUtils.subbytes(result, 9, 9+4)).getInt();
	}
	
	private void finterOffer(byte[] result) {
		byte[] offers = ByteUtils.subbytes(result, 13, 13+5);
		offer = new TINT(offers);
	}
	
	private void finteroVol(byte[] result) {
		oVol = ByteBuffer.wrap(ByteUtils.subbytes(result, 18, 18+4)).getInt();
	}
	
	private void finteroVolChg(byte[] result) {
		oVolChg = ByteBuffer.wrap(ByteUtils.subbytes(result, 22, 22+4)).getInt();
	}
	
	public TINT getBid() {
		return bid;
	}

	public void setBid(TINT bid) {
		this.bid = bid;
	}

	public int getbVol() {
		return bVol;
	}

	public void setbVol(int bVol) {
		this.bVol = bVol;
	}

	public int getbVolChg() {
		return bVolChg;
	}

	public void setbVolChg(int bVolChg) {
		this.bVolChg = bVolChg;
	}

	public TINT getOffer() {
		return offer;
	}

	public void setOffer(TINT offer) {
		this.offer = offer;
	}

	public int getoVol() {
		return oVol;
	}

	public void setoVol(int oVol) {
		this.oVol = oVol;
	}

	public int getoVolChg() {
		return oVolChg;
	}

	public void setoVolChg(int oVolChg) {
		this.oVolChg = oVolChg;
	}

	@Override
	public String toString() {
		String str = "";
		str += "bid: " + bid + "\n";
		str += "bVol: " + bVol + "\n";
		str += "bVolChg: " + bVolChg + "\n";
		str += "offer: " + offer + "\n";
		str += "oVol: " + oVol + "\n";
		str += "oVolChg: " + oVolChg + "\n";
		return str;
	}

}
