/*
 * Decodes a packet of market-index records, each 162 bytes, into public fields. decoding walks the
 * inherited cursor through the array. For each record it skips 34 leading bytes, reads a
 * zero-trimmed 4-byte index code and an 8-byte time through two reusable JNSNumber holders set up
 * in the constructor, then reads 29 big-endian 4-byte floats and ints. Every record overwrites the
 * same fields, so after decoding they hold the last complete record read. One byte between records
 * is skipped.
 */
package com.lorvidor.Protocol.AUTO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

/**
 * 封包名稱：
 * 市場指數
 * 
 * 封包概述:
 * 報告各項市場指數現況
 *
 */
public class AUTO19 extends JPacket {
	
	static private final int INDEXCODE_SIZE = 4;
	static private final int TIME_SIZE = 8;
	/**
	 * 34 skipped bytes + 4 for the index code + 8 for the time + 29 four-byte fields = 34 + 4 + 8
	 * + 116 = 162 bytes per record.
	 */
	static private final int RECORD_SIZE = 34 + INDEXCODE_SIZE + TIME_SIZE + 29 * 4;
	
	public String IndexCode;	// 指數代碼				(4 bytes)
    public String Time;			// 更新時間				(8 bytes)
    public float Open;          // 指數開盤				(4 bytes)       * float****
    public float High;          // 指數最高				(4 bytes)       * float****
    public float Low;           // 指數最低				(4 bytes)       * float****
    public float Last;          // 指數最新				(4 bytes)       * float****
    public float Change;        // 指數較昨日變動		(4 bytes)       * float****
    public float Rate;          // 漲跌百分比			(4 bytes)       * float****
    public int Volume;          // 累計張數				(4 bytes)      	* Long****
    public int Money;           // 累計交易金額			(4 bytes)      	* Long****
    public int NowVol;          // 即時累計張數		 	(4 bytes)      	* Long****
    public int CntCeiling;      // 漲停家數			 	(4 bytes)      	* Long****
    public int CntUp;           // 上漲家數				(4 bytes)      	* Long****
    public int CntSame;         // 平盤家數				(4 bytes)     	* Long****
    public int CntDown;         // 下跌家數				(4 bytes)       * Long****
    public int CntFloor;        // 跌停家數				(4 bytes)       * Long****
    public float Sess1Last;     // 第一盤指數最新		(4 bytes)       * float****
    public float Sess1Change;   // 第一盤指數較昨日變動	(4 bytes)       * float**** 
    public float Sess1Rate;     // 第一盤漲跌百分比		(4 bytes)       * float****
    public float Sess2Last;     // 第二盤指數最新		(4 bytes)       * float****
    public float Sess2Change;   // 第二盤指數較昨日變動	(4 bytes)       * float**** 
    public float Sess2Rate;     // 第二盤漲跌百分比		(4 bytes)       * float****
    public float Sess3Last;     // 第三盤指數最新		(4 bytes)       * float****
    public float Sess3Change;   // 第三盤指數較昨日變動	(4 bytes)       * float**** 
    public float Sess3Rate;     // 第三盤漲跌百分比		(4 bytes)       * float****
    public int Sess1Volume;     // 第一盤累計張數		(4 bytes)      	* Long****
    public int Sess1Money;      // 第一盤累計交易金額	(4 bytes)      	* Long****
    public int Sess2Volume;     // 第二盤累計張數		(4 bytes)      	* Long****
    public int Sess2Money;      // 第二盤累計交易金額	(4 bytes)      	* Long****
    public int Sess3Volume;     // 第三盤累計張數		(4 bytes)      	* Long****
    public int Sess3Money;      // 第三盤累計交易金額	(4 bytes)       * Long****
	
    /**
     * Reused for every record: each decode replaces the holder's value instead of allocating a new
     * holder.
     */
    private JNSNumber _IndexCode;
    private JNSNumber _Time;
    
    /**
     * Calls initPacketHeader first, then registers the two holders by name with fixed-string
     * format and sizes 4 and 8. The byte[] constructor is chosen over the Object one because it is
     * more specific, so the zero arrays are decoded into strings at once.
     */
    public AUTO19 () {
         initPacketHeader();
         
        // 設置參數
        _IndexCode = new JNSNumber(new byte [4], JNSNumber.FORMAT.FM_FIXED_STRING); 
        _Time = new JNSNumber(new byte [8], JNSNumber.FORMAT.FM_FIXED_STRING);
        
        addParameterWithName("IndexCode", _IndexCode, JNSNumber.FORMAT.FM_FIXED_STRING, 4);
        addParameterWithName("Time", _Time, JNSNumber.FORMAT.FM_FIXED_STRING, 8);
    }
	
	@Override
	public void decoding(byte[] data) {
		// The loop ends when the cursor reaches the end of the data, when a whole record no longer
		// fits, or at the break after a record.
		while (cursor < data.length) {
			// stop when the remaining bytes do not hold a whole record
			if (cursor + RECORD_SIZE > data.length)
				break;
			
			// Start of this record, kept so that the record's length can be measured when checking
			// whether another record fits.
			long cursorI = cursor;
			// The first 34 bytes of each record are not decoded into any field.
			cursor += 34;
			
			// length of the index code up to its first zero byte
			int i = (int) cursor;
			int count = 0;
			
			while((i < cursor + 4) && (data[i] != 0)){
				count++;
				i++;
			}
			
			// Only the counted bytes are decoded, so a code of two characters followed by two zero
			// bytes becomes a 2-character string. The cursor still advances by the full 4.
			_IndexCode.setJNSNumberWith(ByteUtils.subbytes(data, (int) cursor, (int) cursor + count), JNSNumber.FORMAT.FM_FIXED_STRING);
			IndexCode = (String) _IndexCode.getValue();
			cursor += INDEXCODE_SIZE;

			// The time takes all 8 bytes with no trimming, so any zero padding stays in the
			// string.
			_Time.setJNSNumberWith(ByteUtils.subbytes(data, (int) cursor, (int) cursor + TIME_SIZE), JNSNumber.FORMAT.FM_FIXED_STRING);
			Time = (String) _Time.getValue();
			cursor += TIME_SIZE;

			// Each 4-byte field is read big-endian, which is ByteBuffer's default order; float
			// fields are taken as IEEE 754 bit patterns.
			Open = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + 4)).getFloat();
			cursor += 4;
			
			High = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + 4)).getFloat();
			cursor += 4;

			Low = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + 4)).getFloat();
			cursor += 4;

			Last = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + 4)).getFloat();
			cursor += 4;

			Change = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + 4)).getFloat();
			cursor += 4;
			
			Rate = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + 4)).getFloat();
			cursor += 4;

			// Counts, volumes and amounts are read as signed 32-bit ints, so a value with the top
			// bit set comes out negative.
			Volume = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + 4)).getInt();
			cursor += 4;

			Money = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + 4)).getInt();
			cursor += 4;

			NowVol = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + 4)).getInt();
			cursor += 4;

			CntCeiling = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + 4)).getInt();
			cursor += 4;

			CntUp = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + 4)).getInt();
			cursor += 4;

			CntSame = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + 4)).getInt();
			cursor += 4;

			CntDown = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + 4)).getInt();
			cursor += 4;

			CntFloor = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + 4)).getInt();
			cursor += 4;
			
			Sess1Last = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + 4)).getFloat();
			cursor += 4;
			
			Sess1Change = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + 4)).getFloat();
			cursor += 4;
			
			Sess1Rate = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + 4)).getFloat();
			cursor += 4;
			
			Sess2Last = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + 4)).getFloat();
			cursor += 4;
			
			Sess2Change = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + 4)).getFloat();
			cursor += 4;
			
			Sess2Rate = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + 4)).getFloat();
			cursor += 4;
			
			Sess3Last = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + 4)).getFloat();
			cursor += 4;
			
			Sess3Change = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + 4)).getFloat();
			cursor += 4;
			
			Sess3Rate = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + 4)).getFloat();
			cursor += 4;
			
			Sess1Volume = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + 4)).getInt();
			cursor += 4;
			
			Sess1Money = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + 4)).getInt();
			cursor += 4;
			
			Sess2Volume = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + 4)).getInt();
			cursor += 4;
			
			Sess2Money = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + 4)).getInt();
			cursor += 4;
			
			Sess3Volume = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + 4)).getInt();
			cursor += 4;
			
			Sess3Money = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + 4)).getInt();
			cursor += 4;
			
			// stop when another record of the same length would not fit
			if ( cursor - cursorI + cursor <= data.length ) {
				// Skips one byte between records. For example, with 325 bytes and a start at 0,
				// the first record ends at 162. Since 162 + 162 = 324 fits, the cursor moves to
				// 163. The second record then ends at 325, and the check fails there, so the loop
				// stops.
				cursor ++;
			}
			else
				break;
		}
	}
	
	public void logging (){
	}
	
}
