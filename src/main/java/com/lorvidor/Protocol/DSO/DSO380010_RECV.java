/*
 * Decodes one received binary record into string fields: prices, volumes, counts, three sess
 * groups, and a date and a time. It can also build the same kind of object from an AUTO19 record.
 * The constructor registers one fixed-string JNSNumber holder per field with the JPacket base,
 * under the field's name and byte size. decoding lets the base handle the bytes first, then moves
 * the inherited cursor through a fixed layout. It reads big-endian 4-byte floats and ints with
 * ByteBuffer, and the date and time as fixed text. Callers read the results through the getters,
 * and mergeFromAuto fills a new instance from AUTO19 values.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.AUTO.AUTO19;
import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Util.LogUtils;

import java.nio.ByteBuffer;

/**
 * Every value is exposed as a String, whether it arrived as a float, an int or fixed text, so
 * callers parse it again if they need a number.
 */
public class DSO380010_RECV extends JPacket {

	/**
	 * Each holder starts on a zero-filled buffer whose length equals its size constant. It is then
	 * registered with the base under the same size, in the same order that decoding reads the
	 * fields.
	 */
	public DSO380010_RECV() {
		super();
		// The header is initialised before any field holder is created or registered.
		this.initPacketHeader();

		this._lastprice = new JNSNumber( new byte[LASTPRICE_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		this._lastchange = new JNSNumber( new byte[LASTCHANGE_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		this._lastrate = new JNSNumber( new byte[LASTRATE_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		this._volume = new JNSNumber( new byte[VOLUME_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		this._prevvol = new JNSNumber( new byte[PREVVOL_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		this._money = new JNSNumber( new byte[MONEY_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		this._open = new JNSNumber( new byte[OPEN_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		this._high = new JNSNumber( new byte[HIGH_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		this._low = new JNSNumber( new byte[LOW_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		this._cntceiling = new JNSNumber( new byte[CNTCEILING_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		this._cntup = new JNSNumber( new byte[CNTUP_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		this._cntsame = new JNSNumber( new byte[CNTSAME_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		this._cntdown = new JNSNumber( new byte[CNTDOWN_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		this._cntfloor = new JNSNumber( new byte[CNTFLOOR_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		this._sess1last = new JNSNumber( new byte[SESS1LAST_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		this._sess1change = new JNSNumber( new byte[SESS1CHANGE_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		this._sess1rate = new JNSNumber( new byte[SESS1RATE_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		this._sess2last = new JNSNumber( new byte[SESS2LAST_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		this._sess2change = new JNSNumber( new byte[SESS2CHANGE_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		this._sess2rate = new JNSNumber( new byte[SESS2RATE_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		this._sess3last = new JNSNumber( new byte[SESS3LAST_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		this._sess3change = new JNSNumber( new byte[SESS3CHANGE_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		this._sess3rate = new JNSNumber( new byte[SESS3RATE_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		this._sess1volume = new JNSNumber( new byte[SESS1VOLUME_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		this._sess1money = new JNSNumber( new byte[SESS1MONEY_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		this._sess2volume = new JNSNumber( new byte[SESS2VOLUME_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		this._sess2money = new JNSNumber( new byte[SESS2MONEY_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		this._sess3volume = new JNSNumber( new byte[SESS3VOLUME_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		this._sess3money = new JNSNumber( new byte[SESS3MONEY_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		this._qdate = new JNSNumber( new byte[QDATE_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		this._qtime = new JNSNumber( new byte[QTIME_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);

		// Registration names are the lower-case field names, and the format is FM_FIXED_STRING for
		// every field, numeric ones included.
		this.addParameterWithName( "lastprice", this._lastprice, JNSNumber.FORMAT.FM_FIXED_STRING, LASTPRICE_SIZE);
		this.addParameterWithName( "lastchange", this._lastchange, JNSNumber.FORMAT.FM_FIXED_STRING, LASTCHANGE_SIZE);
		this.addParameterWithName( "lastrate", this._lastrate, JNSNumber.FORMAT.FM_FIXED_STRING, LASTRATE_SIZE);
		this.addParameterWithName( "volume", this._volume, JNSNumber.FORMAT.FM_FIXED_STRING, VOLUME_SIZE);
		this.addParameterWithName( "prevvol", this._prevvol, JNSNumber.FORMAT.FM_FIXED_STRING, PREVVOL_SIZE);
		this.addParameterWithName( "money", this._money, JNSNumber.FORMAT.FM_FIXED_STRING, MONEY_SIZE);
		this.addParameterWithName( "open", this._open, JNSNumber.FORMAT.FM_FIXED_STRING, OPEN_SIZE);
		this.addParameterWithName( "high", this._high, JNSNumber.FORMAT.FM_FIXED_STRING, HIGH_SIZE);
		this.addParameterWithName( "low", this._low, JNSNumber.FORMAT.FM_FIXED_STRING, LOW_SIZE);
		this.addParameterWithName( "cntceiling", this._cntceiling, JNSNumber.FORMAT.FM_FIXED_STRING, CNTCEILING_SIZE);
		this.addParameterWithName( "cntup", this._cntup, JNSNumber.FORMAT.FM_FIXED_STRING, CNTUP_SIZE);
		this.addParameterWithName( "cntsame", this._cntsame, JNSNumber.FORMAT.FM_FIXED_STRING, CNTSAME_SIZE);
		this.addParameterWithName( "cntdown", this._cntdown, JNSNumber.FORMAT.FM_FIXED_STRING, CNTDOWN_SIZE);
		this.addParameterWithName( "cntfloor", this._cntfloor, JNSNumber.FORMAT.FM_FIXED_STRING, CNTFLOOR_SIZE);
		this.addParameterWithName( "sess1last", this._sess1last, JNSNumber.FORMAT.FM_FIXED_STRING, SESS1LAST_SIZE);
		this.addParameterWithName( "sess1change", this._sess1change, JNSNumber.FORMAT.FM_FIXED_STRING, SESS1CHANGE_SIZE);
		this.addParameterWithName( "sess1rate", this._sess1rate, JNSNumber.FORMAT.FM_FIXED_STRING, SESS1RATE_SIZE);
		this.addParameterWithName( "sess2last", this._sess2last, JNSNumber.FORMAT.FM_FIXED_STRING, SESS2LAST_SIZE);
		this.addParameterWithName( "sess2change", this._sess2change, JNSNumber.FORMAT.FM_FIXED_STRING, SESS2CHANGE_SIZE);
		this.addParameterWithName( "sess2rate", this._sess2rate, JNSNumber.FORMAT.FM_FIXED_STRING, SESS2RATE_SIZE);
		this.addParameterWithName( "sess3last", this._sess3last, JNSNumber.FORMAT.FM_FIXED_STRING, SESS3LAST_SIZE);
		this.addParameterWithName( "sess3change", this._sess3change, JNSNumber.FORMAT.FM_FIXED_STRING, SESS3CHANGE_SIZE);
		this.addParameterWithName( "sess3rate", this._sess3rate, JNSNumber.FORMAT.FM_FIXED_STRING, SESS3RATE_SIZE);
		this.addParameterWithName( "sess1volume", this._sess1volume, JNSNumber.FORMAT.FM_FIXED_STRING, SESS1VOLUME_SIZE);
		this.addParameterWithName( "sess1money", this._sess1money, JNSNumber.FORMAT.FM_FIXED_STRING, SESS1MONEY_SIZE);
		this.addParameterWithName( "sess2volume", this._sess2volume, JNSNumber.FORMAT.FM_FIXED_STRING, SESS2VOLUME_SIZE);
		this.addParameterWithName( "sess2money", this._sess2money, JNSNumber.FORMAT.FM_FIXED_STRING, SESS2MONEY_SIZE);
		this.addParameterWithName( "sess3volume", this._sess3volume, JNSNumber.FORMAT.FM_FIXED_STRING, SESS3VOLUME_SIZE);
		this.addParameterWithName( "sess3money", this._sess3money, JNSNumber.FORMAT.FM_FIXED_STRING, SESS3MONEY_SIZE);
		this.addParameterWithName( "qdate", this._qdate, JNSNumber.FORMAT.FM_FIXED_STRING, QDATE_SIZE);
		this.addParameterWithName( "qtime", this._qtime, JNSNumber.FORMAT.FM_FIXED_STRING, QTIME_SIZE);
	}

	@Override
	public void decoding(byte[] bytes) {
		
		// The base decoding runs first, and every read below is relative to whatever cursor value
		// it leaves behind; call that position c0 in the traces that follow.
		super.decoding(bytes);
		// One try block covers the whole layout, so any failing read stops the rest of the parse.
		try {
			
			// skip the 4 leading bytes before the price fields
			this.cursor += 4;
			// ByteBuffer.wrap uses big-endian order by default, so the bytes 42 C8 00 00 become
			// 100.0f and the stored string is "100.0". cursor is cast to int for every slice.
			this.lastprice = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int)this.cursor, (int)this.cursor + LASTPRICE_SIZE)).getFloat());
			// Each read is followed by an advance of exactly the same size. Removing or resizing
			// one advance shifts every later field, so all later values would come out wrong
			// without any error.
			this.cursor += LASTPRICE_SIZE;
			this.lastchange = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int)this.cursor, (int)this.cursor + LASTCHANGE_SIZE)).getFloat());
			this.cursor += LASTCHANGE_SIZE;
			this.lastrate = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int)this.cursor, (int)this.cursor + LASTRATE_SIZE)).getFloat());
			this.cursor += LASTRATE_SIZE;
			// Integer fields use getInt instead of getFloat: bytes 00 00 01 2C give 300 and are
			// stored as "300", and a set top bit gives a negative number.
			this.volume = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int)this.cursor, (int)this.cursor + VOLUME_SIZE)).getInt());
			this.cursor += VOLUME_SIZE;
			this.prevvol = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int)this.cursor, (int)this.cursor + PREVVOL_SIZE)).getInt());
			this.cursor += PREVVOL_SIZE;
			this.money = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int)this.cursor, (int)this.cursor + MONEY_SIZE)).getInt());
			this.cursor += MONEY_SIZE;
			this.open = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int)this.cursor, (int)this.cursor + OPEN_SIZE)).getFloat());
			this.cursor += OPEN_SIZE;
			this.high = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int)this.cursor, (int)this.cursor + HIGH_SIZE)).getFloat());
			this.cursor += HIGH_SIZE;
			this.low = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int)this.cursor, (int)this.cursor + LOW_SIZE)).getFloat());
			this.cursor += LOW_SIZE;
			// The five cnt fields follow low directly, each as a 4-byte signed int.
			this.cntceiling = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int)this.cursor, (int)this.cursor + CNTCEILING_SIZE)).getInt());
			this.cursor += CNTCEILING_SIZE;
			this.cntup = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int)this.cursor, (int)this.cursor + CNTUP_SIZE)).getInt());
			this.cursor += CNTUP_SIZE;
			this.cntsame = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int)this.cursor, (int)this.cursor + CNTSAME_SIZE)).getInt());
			this.cursor += CNTSAME_SIZE;
			this.cntdown = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int)this.cursor, (int)this.cursor + CNTDOWN_SIZE)).getInt());
			this.cursor += CNTDOWN_SIZE;
			this.cntfloor = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int)this.cursor, (int)this.cursor + CNTFLOOR_SIZE)).getInt());
			this.cursor += CNTFLOOR_SIZE;
			// The sess fields come as last, change and rate floats for sessions 1 to 3, and only
			// after all nine of those do the volume and money ints for sessions 1 to 3 follow.
			this.sess1last = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int)this.cursor, (int)this.cursor + SESS1LAST_SIZE)).getFloat());
			this.cursor += SESS1LAST_SIZE;
			this.sess1change = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int)this.cursor, (int)this.cursor + SESS1CHANGE_SIZE)).getFloat());
			this.cursor += SESS1CHANGE_SIZE;
			this.sess1rate = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int)this.cursor, (int)this.cursor + SESS1RATE_SIZE)).getFloat());
			this.cursor += SESS1RATE_SIZE;
			this.sess2last = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int)this.cursor, (int)this.cursor + SESS2LAST_SIZE)).getFloat());
			this.cursor += SESS2LAST_SIZE;
			this.sess2change = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int)this.cursor, (int)this.cursor + SESS2CHANGE_SIZE)).getFloat());
			this.cursor += SESS2CHANGE_SIZE;
			this.sess2rate = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int)this.cursor, (int)this.cursor + SESS2RATE_SIZE)).getFloat());
			this.cursor += SESS2RATE_SIZE;
			this.sess3last = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int)this.cursor, (int)this.cursor + SESS3LAST_SIZE)).getFloat());
			this.cursor += SESS3LAST_SIZE;
			this.sess3change = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int)this.cursor, (int)this.cursor + SESS3CHANGE_SIZE)).getFloat());
			this.cursor += SESS3CHANGE_SIZE;
			this.sess3rate = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int)this.cursor, (int)this.cursor + SESS3RATE_SIZE)).getFloat());
			this.cursor += SESS3RATE_SIZE;
			this.sess1volume = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int)this.cursor, (int)this.cursor + SESS1VOLUME_SIZE)).getInt());
			this.cursor += SESS1VOLUME_SIZE;
			this.sess1money = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int)this.cursor, (int)this.cursor + SESS1MONEY_SIZE)).getInt());
			this.cursor += SESS1MONEY_SIZE;
			this.sess2volume = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int)this.cursor, (int)this.cursor + SESS2VOLUME_SIZE)).getInt());
			this.cursor += SESS2VOLUME_SIZE;
			this.sess2money = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int)this.cursor, (int)this.cursor + SESS2MONEY_SIZE)).getInt());
			this.cursor += SESS2MONEY_SIZE;
			this.sess3volume = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int)this.cursor, (int)this.cursor + SESS3VOLUME_SIZE)).getInt());
			this.cursor += SESS3VOLUME_SIZE;
			this.sess3money = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int)this.cursor, (int)this.cursor + SESS3MONEY_SIZE)).getInt());
			this.cursor += SESS3MONEY_SIZE;
			// After the last numeric field the cursor sits at c0+120, because 4 skipped bytes plus
			// 29 fields of 4 bytes make 120; skipping OFFSET_DATE_TIME moves it to c0+122, where
			// the date text begins.
			this.cursor += OFFSET_DATE_TIME;
			// Unlike the numeric fields, the date goes through its JNSNumber holder, so _qdate
			// keeps the received bytes. getValue returns an Object, and the cast throws
			// ClassCastException, caught below, if the value is not a String.
			this._qdate.setJNSNumberWith(ByteUtils.subbytes(bytes, (int)this.cursor, (int)this.cursor + QDATE_SIZE), JNSNumber.FORMAT.FM_FIXED_STRING);
			this.qdate = (String)this._qdate.getValue();
			// One step skips both the 10 date bytes and the next 2-byte gap: c0+122+10+2 = c0+134,
			// where the time text starts.
			this.cursor += QDATE_SIZE + OFFSET_DATE_TIME;
			// The time is the 8 bytes from c0+134 to c0+142, read the same way as the date.
			this._qtime.setJNSNumberWith(ByteUtils.subbytes(bytes, (int)this.cursor, (int)this.cursor + QTIME_SIZE), JNSNumber.FORMAT.FM_FIXED_STRING);
			this.qtime = (String)this._qtime.getValue();
			// The cursor ends at c0+142, which means 142 bytes were consumed after the base
			// decoding.
			this.cursor += QTIME_SIZE;

			// These info logs under TAG run only when every read above succeeded, because any
			// exception jumps straight to the catch.
			LogUtils.logInfo(TAG, "getLastprice: "+getLastprice());
			LogUtils.logInfo(TAG, "getLastchange: "+getLastchange());
			LogUtils.logInfo(TAG, "getLastrate: "+getLastrate());
			LogUtils.logInfo(TAG, "getVolume: "+getVolume());
			LogUtils.logInfo(TAG, "getPrevvol: "+getPrevvol());
			LogUtils.logInfo(TAG, "Get money: "+getMoney());
			LogUtils.logInfo(TAG, "getOpen: "+getOpen());
			LogUtils.logInfo(TAG, "getHigh: "+getHigh());
			LogUtils.logInfo(TAG, "getLow: "+getLow());
			LogUtils.logInfo(TAG, "getCntceiling: "+getCntceiling());
			LogUtils.logInfo(TAG, "getCntup: "+getCntup());
			LogUtils.logInfo(TAG, "getCntsame: "+getCntsame());
			LogUtils.logInfo(TAG, "getCntdown: "+getCntdown());
			LogUtils.logInfo(TAG, "getCntfloor: "+getCntfloor());
			LogUtils.logInfo(TAG, "getSess1last: "+getSess1last());
			LogUtils.logInfo(TAG, "getSess1change: "+getSess1change());
			LogUtils.logInfo(TAG, "getSess1rate: "+getSess1rate());
			LogUtils.logInfo(TAG, "getSess2last: "+getSess2last());
			LogUtils.logInfo(TAG, "getSess2change: "+getSess2change());
			LogUtils.logInfo(TAG, "getSess2rate: "+getSess2rate());
			LogUtils.logInfo(TAG, "getSess3last: "+getSess3last());
			LogUtils.logInfo(TAG, "getSess3change: "+getSess3change());
			LogUtils.logInfo(TAG, "getSess3rate: "+getSess3rate());
			LogUtils.logInfo(TAG, "getSess1volume: "+getSess1volume());
			LogUtils.logInfo(TAG, "getSess1money: "+getSess1money());
			LogUtils.logInfo(TAG, "getSess2volume: "+getSess2volume());
			LogUtils.logInfo(TAG, "getSess2money: "+getSess2money());
			LogUtils.logInfo(TAG, "getSess3volume: "+getSess3volume());
			LogUtils.logInfo(TAG, "getSess3money: "+getSess3money());
			LogUtils.logInfo(TAG, "getQdate: "+getQdate());
			LogUtils.logInfo(TAG, "getQtime: "+getQtime());
			
		} catch(Exception e) {
			// The exception is logged and not rethrown. Fields parsed before the failure keep
			// their new strings, and the rest keep their earlier values, which are null on a fresh
			// instance.
			LogUtils.logError(DSO380010_RECV.class.getSimpleName(), "exception decode: " + e.getMessage() );
		}
	}

	/**
	 * Each getter returns the string last stored by decoding, by a setter or by mergeFromAuto, or
	 * null if none of these has run.
	 */
	public String getLastprice() {
		return lastprice;
	}

	/**
	 * Setters replace only the string. The matching JNSNumber holder registered with the base
	 * keeps its previous bytes.
	 */
	public void setLastprice(String lastprice) {
		this.lastprice = lastprice;
	}

	public String getLastchange() {
		return lastchange;
	}

	public void setLastchange(String lastchange) {
		this.lastchange = lastchange;
	}

	public String getLastrate() {
		return lastrate;
	}

	public void setLastrate(String lastrate) {
		this.lastrate = lastrate;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public String getPrevvol() {
		return prevvol;
	}

	public void setPrevvol(String prevvol) {
		this.prevvol = prevvol;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getOpen() {
		return open;
	}

	public void setOpen(String open) {
		this.open = open;
	}

	public String getHigh() {
		return high;
	}

	public void setHigh(String high) {
		this.high = high;
	}

	public String getLow() {
		return low;
	}

	public void setLow(String low) {
		this.low = low;
	}

	/**
	 * Like the other cnt values, this holds the decimal text of a 4-byte int when it comes from
	 * decoding.
	 */
	public String getCntceiling() {
		return cntceiling;
	}

	public void setCntceiling(String cntceiling) {
		this.cntceiling = cntceiling;
	}

	public String getCntup() {
		return cntup;
	}

	public void setCntup(String cntup) {
		this.cntup = cntup;
	}

	public String getCntsame() {
		return cntsame;
	}

	public void setCntsame(String cntsame) {
		this.cntsame = cntsame;
	}

	public String getCntdown() {
		return cntdown;
	}

	public void setCntdown(String cntdown) {
		this.cntdown = cntdown;
	}

	public String getCntfloor() {
		return cntfloor;
	}

	public void setCntfloor(String cntfloor) {
		this.cntfloor = cntfloor;
	}

	/**
	 * Like the other sess last, change and rate values, this holds the String.valueOf text of a
	 * float when it comes from decoding.
	 */
	public String getSess1last() {
		return sess1last;
	}

	public void setSess1last(String sess1last) {
		this.sess1last = sess1last;
	}

	public String getSess1change() {
		return sess1change;
	}

	public void setSess1change(String sess1change) {
		this.sess1change = sess1change;
	}

	public String getSess1rate() {
		return sess1rate;
	}

	public void setSess1rate(String sess1rate) {
		this.sess1rate = sess1rate;
	}

	public String getSess2last() {
		return sess2last;
	}

	public void setSess2last(String sess2last) {
		this.sess2last = sess2last;
	}

	public String getSess2change() {
		return sess2change;
	}

	public void setSess2change(String sess2change) {
		this.sess2change = sess2change;
	}

	public String getSess2rate() {
		return sess2rate;
	}

	public void setSess2rate(String sess2rate) {
		this.sess2rate = sess2rate;
	}

	public String getSess3last() {
		return sess3last;
	}

	public void setSess3last(String sess3last) {
		this.sess3last = sess3last;
	}

	public String getSess3change() {
		return sess3change;
	}

	public void setSess3change(String sess3change) {
		this.sess3change = sess3change;
	}

	public String getSess3rate() {
		return sess3rate;
	}

	public void setSess3rate(String sess3rate) {
		this.sess3rate = sess3rate;
	}

	/**
	 * Like the other sess volume and money values, this is read as an int by decoding.
	 */
	public String getSess1volume() {
		return sess1volume;
	}

	public void setSess1volume(String sess1volume) {
		this.sess1volume = sess1volume;
	}

	public String getSess1money() {
		return sess1money;
	}

	public void setSess1money(String sess1money) {
		this.sess1money = sess1money;
	}

	public String getSess2volume() {
		return sess2volume;
	}

	public void setSess2volume(String sess2volume) {
		this.sess2volume = sess2volume;
	}

	public String getSess2money() {
		return sess2money;
	}

	public void setSess2money(String sess2money) {
		this.sess2money = sess2money;
	}

	public String getSess3volume() {
		return sess3volume;
	}

	public void setSess3volume(String sess3volume) {
		this.sess3volume = sess3volume;
	}

	public String getSess3money() {
		return sess3money;
	}

	public void setSess3money(String sess3money) {
		this.sess3money = sess3money;
	}

	/**
	 * After decoding, this is the value the _qdate holder gives back for the 10 received bytes in
	 * fixed-string format.
	 */
	public String getQdate() {
		return qdate;
	}

	public void setQdate(String qdate) {
		this.qdate = qdate;
	}

	/**
	 * After decoding, this is the _qtime holder's value for the 8 bytes at c0+134; mergeFromAuto
	 * instead copies AUTO19's Time reference as it is.
	 */
	public String getQtime() {
		return qtime;
	}

	public void setQtime(String qtime) {
		this.qtime = qtime;
	}

	/**
	 * These holders are created and registered in the constructor. decoding refills only _qdate
	 * and _qtime; the numeric holders keep their zero-filled buffers and the parsed numbers go
	 * straight into the strings below.
	 */
	private JNSNumber _lastprice;
	private JNSNumber _lastchange;
	private JNSNumber _lastrate;
	private JNSNumber _volume;
	private JNSNumber _prevvol;
	private JNSNumber _money;
	private JNSNumber _open;
	private JNSNumber _high;
	private JNSNumber _low;
	private JNSNumber _cntceiling;
	private JNSNumber _cntup;
	private JNSNumber _cntsame;
	private JNSNumber _cntdown;
	private JNSNumber _cntfloor;
	private JNSNumber _sess1last;
	private JNSNumber _sess1change;
	private JNSNumber _sess1rate;
	private JNSNumber _sess2last;
	private JNSNumber _sess2change;
	private JNSNumber _sess2rate;
	private JNSNumber _sess3last;
	private JNSNumber _sess3change;
	private JNSNumber _sess3rate;
	private JNSNumber _sess1volume;
	private JNSNumber _sess1money;
	private JNSNumber _sess2volume;
	private JNSNumber _sess2money;
	private JNSNumber _sess3volume;
	private JNSNumber _sess3money;
	private JNSNumber _qdate;
	private JNSNumber _qtime;
	
	/**
	 * These strings hold the parsed values returned by the getters; nothing sets them before
	 * decoding, a setter or mergeFromAuto.
	 */
	private String lastprice;
	private String lastchange;
	private String lastrate;
	private String volume;
	private String prevvol;
	private String money;
	private String open;
	private String high;
	private String low;
	private String cntceiling;
	private String cntup;
	private String cntsame;
	private String cntdown;
	private String cntfloor;
	private String sess1last;
	private String sess1change;
	private String sess1rate;
	private String sess2last;
	private String sess2change;
	private String sess2rate;
	private String sess3last;
	private String sess3change;
	private String sess3rate;
	private String sess1volume;
	private String sess1money;
	private String sess2volume;
	private String sess2money;
	private String sess3volume;
	private String sess3money;
	private String qdate;
	private String qtime;
	/**
	 * This public field is not assigned anywhere in this class except where mergeFromAuto copies
	 * it from the source instance.
	 */
	public String separater;
	/**
	 * TAG labels the info logs, while the error log in decoding uses the simple class name
	 * instead.
	 */
	private String TAG = "DSO380010";

	/**
	 * Gap of 2 bytes skipped once before the date and once between the date and the time.
	 */
	private static final int OFFSET_DATE_TIME = 2;
	/**
	 * Every numeric field is 4 bytes, which matches the 4 bytes that getFloat and getInt consume
	 * from the wrapped slice.
	 */
	private static final int LASTPRICE_SIZE = 4;
	private static final int LASTCHANGE_SIZE = 4;
	private static final int LASTRATE_SIZE = 4;
	private static final int VOLUME_SIZE = 4;
	private static final int PREVVOL_SIZE = 4;
	private static final int MONEY_SIZE = 4;
	private static final int OPEN_SIZE = 4;
	private static final int HIGH_SIZE = 4;
	private static final int LOW_SIZE = 4;
	private static final int CNTCEILING_SIZE = 4;
	private static final int CNTUP_SIZE = 4;
	private static final int CNTSAME_SIZE = 4;
	private static final int CNTDOWN_SIZE = 4;
	private static final int CNTFLOOR_SIZE = 4;
	private static final int SESS1LAST_SIZE = 4;
	private static final int SESS1CHANGE_SIZE = 4;
	private static final int SESS1RATE_SIZE = 4;
	private static final int SESS2LAST_SIZE = 4;
	private static final int SESS2CHANGE_SIZE = 4;
	private static final int SESS2RATE_SIZE = 4;
	private static final int SESS3LAST_SIZE = 4;
	private static final int SESS3CHANGE_SIZE = 4;
	private static final int SESS3RATE_SIZE = 4;
	private static final int SESS1VOLUME_SIZE = 4;
	private static final int SESS1MONEY_SIZE = 4;
	private static final int SESS2VOLUME_SIZE = 4;
	private static final int SESS2MONEY_SIZE = 4;
	private static final int SESS3VOLUME_SIZE = 4;
	private static final int SESS3MONEY_SIZE = 4;
	/**
	 * The date and time are the only fields that are not 4 bytes long: 10 and 8 bytes of fixed
	 * text.
	 */
	private static final int QDATE_SIZE = 10;
	private static final int QTIME_SIZE = 8;

	/**
	 * Builds a new packet from an AUTO19 and leaves this one unchanged. Every value comes from
	 * auto except qdate and separater, copied from this; qdate is null unless this packet was
	 * decoded or setQdate was called. prevvol is filled from NowVol. Only the string fields are
	 * set; the result's JNSNumber holders stay as its constructor made them. A null auto throws
	 * NullPointerException at the first field access.
	 */
	public DSO380010_RECV mergeFromAuto(AUTO19 auto) {
		// The result runs the full constructor, so it gets its own header and its own registered
		// holders, separate from this instance.
		DSO380010_RECV object = new DSO380010_RECV();
		object.lastprice = String.valueOf(auto.Last);
		object.lastchange = String.valueOf(auto.Change);
		object.lastrate = String.valueOf(auto.Rate);
		object.volume = String.valueOf(auto.Volume);
		object.prevvol = String.valueOf(auto.NowVol);
		object.money = String.valueOf(auto.Money);
		object.open = String.valueOf(auto.Open);
		object.high = String.valueOf(auto.High);
		object.low = String.valueOf(auto.Low);
		object.cntceiling = String.valueOf(auto.CntCeiling);
		object.cntup = String.valueOf(auto.CntUp);
		object.cntsame = String.valueOf(auto.CntSame);
		object.cntdown = String.valueOf(auto.CntDown);
		object.cntfloor = String.valueOf(auto.CntFloor);
		object.sess1last = String.valueOf(auto.Sess1Last);
		object.sess1change = String.valueOf(auto.Sess1Change);
		object.sess1rate = String.valueOf(auto.Sess1Rate);
		object.sess2last = String.valueOf(auto.Sess2Last);
		object.sess2change = String.valueOf(auto.Sess2Change);
		object.sess2rate = String.valueOf(auto.Sess2Rate);
		object.sess3last = String.valueOf(auto.Sess3Last);
		object.sess3change = String.valueOf(auto.Sess3Change);
		object.sess3rate = String.valueOf(auto.Sess3Rate);
		object.sess1volume = String.valueOf(auto.Sess1Volume);
		object.sess1money = String.valueOf(auto.Sess1Money);
		object.sess2volume = String.valueOf(auto.Sess2Volume);
		object.sess2money = String.valueOf(auto.Sess2Money);
		object.sess3volume = String.valueOf(auto.Sess3Volume);
		object.sess3money = String.valueOf(auto.Sess3Money);
		object.qdate = this.qdate;
		object.separater = this.separater;
		// Time is assigned directly instead of through String.valueOf, so the result shares the
		// same string reference, and a null Time stays null in the result.
		object.qtime = auto.Time;
		return object;
	}
}
