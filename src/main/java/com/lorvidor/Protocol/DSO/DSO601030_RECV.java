/*
 * Decodes the reply to the 601/30 account-holdings request, reading at fixed offsets in the byte
 * array. It skips a 16-byte header and four more bytes, then reads eight big-endian doubles and a
 * float. Next come a 2-byte record count and that many `DSO601030_LIST` entries, each entry
 * reporting where the following data starts. Last come a one-byte continuation flag and, when the
 * flag is non-zero, a trailing string from the inherited reader.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.DSO;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * 
 * Direct Stock Order 주문/예탁종목별현황
 * 
 */

public class DSO601030_RECV extends DSO {
	public double t1deposit; // 1차결제예정
	public double t2deposit; // 2차결제예정
	public double t3deposit; // 3차결제예정
	public double deposit; // 예수금
	public double acqvalue; // 매수금액
	public double estdeposit; // 추정예탁금액
	public double estvalue; // 추정평가금액
	public double evalprofit; // 평가손익
	public float earnrate; // 수익률
	
	public byte next; // 다음구분
	public String status; // 상태
	
	/**
	 * Entries are appended and never cleared, so decoding into the same object twice keeps the
	 * first packet's records ahead of the second's.
	 */
	public ArrayList<DSO601030_LIST> list = new ArrayList<DSO601030_LIST>();

	@Override
	public void decoding(byte[] data) {

		// Packet Header Size만큼 Skip
		cursor = 16;

		try {		
			// The four bytes after the 16-byte header are skipped unread, so the first amount
			// starts at offset 20.
			cursor += 4;
			
			byte[] t1deposit_bytes = ByteUtils.subbytes(data, (int) cursor,	(int) cursor + 8);
			// `ByteBuffer.wrap` defaults to big-endian, so every amount is read most-significant
			// byte first.
			t1deposit = ByteBuffer.wrap(t1deposit_bytes).getDouble();
			cursor += 8;

			byte[] t2deposit_bytes = ByteUtils.subbytes(data, (int) cursor,	(int) cursor + 8);
			t2deposit = ByteBuffer.wrap(t2deposit_bytes).getDouble();
			cursor += 8;

			byte[] t3deposit_bytes = ByteUtils.subbytes(data, (int) cursor,	(int) cursor + 8);
			t3deposit = ByteBuffer.wrap(t3deposit_bytes).getDouble();
			cursor += 8;

			byte[] deposit_bytes = ByteUtils.subbytes(data, (int) cursor, (int) cursor + 8);
			deposit = ByteBuffer.wrap(deposit_bytes).getDouble();
			cursor += 8;

			byte[] acqvalue_bytes = ByteUtils.subbytes(data, (int) cursor,	(int) cursor + 8);
			acqvalue = ByteBuffer.wrap(acqvalue_bytes).getDouble();
			cursor += 8;

			byte[] estdeposit_bytes = ByteUtils.subbytes(data, (int) cursor, (int) cursor + 8);
			estdeposit = ByteBuffer.wrap(estdeposit_bytes).getDouble();
			cursor += 8;

			byte[] estvalue_bytes = ByteUtils.subbytes(data, (int) cursor, (int) cursor + 8);
			estvalue = ByteBuffer.wrap(estvalue_bytes).getDouble();
			cursor += 8;

			byte[] evalprofit_bytes = ByteUtils.subbytes(data, (int) cursor,	(int) cursor + 8);
			evalprofit = ByteBuffer.wrap(evalprofit_bytes).getDouble();
			cursor += 8;

			byte[] earnrate_bytes = ByteUtils.subbytes(data, (int) cursor, (int) cursor + 4);
			earnrate = ByteBuffer.wrap(earnrate_bytes).getFloat();
			cursor += 4;

			// `getChar` reads an unsigned 16-bit value (0 to 65535). With eight doubles and a
			// float the count sits at 20 + 64 + 4 = 88, and the first record starts at 90.
			char countRecord = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + 2)).getChar();
			cursor += 2;

			for (int idx = 0; idx < countRecord; idx++) {
				DSO601030_LIST parse_entity = new DSO601030_LIST(data, cursor);
				list.add(parse_entity);
				// The cursor is replaced rather than advanced, so `getPassByte` must return the
				// absolute offset just past its record.
				cursor = parse_entity.getPassByte();
			}
			
			next = data[(int) cursor];
			cursor += 1;
			
			// `status` is only read when the flag is non-zero; otherwise it keeps its previous
			// value, null on a fresh object.
			if (next != 0) {
				setArrayByte(data, cursor);
				status = getString();
			}
			
		} catch (Exception e) {
			// The exception is only printed. Fields read before the failure keep their new values,
			// and the rest keep their old ones.
			e.printStackTrace();
		}
	}

}
