/*
 * Builds packets by hand with the Bytes writer and reply(), then feeds them to the DSO decoders or
 * compares them with what the DSO senders build. The reply tests check page counts, records, next
 * flags and continuation keys, and how a truncated chart reply is handled. The request tests check
 * that fields follow the layout's order. They also check that setting a field twice overwrites it
 * and that a subclass sends its parent's body under its own process and service ids.
 */
package com.lorvidor.Protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.lorvidor.Protocol.DSO.DSO410001_RECV;
import com.lorvidor.Protocol.DSO.DSO410001_SEND;
import com.lorvidor.Protocol.DSO.DSO410003_SEND;
import com.lorvidor.Protocol.DSO.DSO41000123_DATA_LIST;
import com.lorvidor.Protocol.DSO.DSO503004_RECV;
import com.lorvidor.Protocol.DSO.DSO503004_SEND;
import com.lorvidor.Protocol.DSO.DSO601004_SEND;
import com.lorvidor.Protocol.DSO.DSO611104_SEND;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * The list replies and requests of the 4xx-9xx DSO classes, against bytes laid out as
 * shared/analysis/protocol.md gives them (big-endian; reply strings = u16 length + text; request
 * strings = u16 length + 2, text, 0x0020). Robolectric only because the DSO constructors log; a
 * plain Application, as nothing here needs the app's start-up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProtocolListTest {

	/** Big-endian writer for hand-made packets. */
	private static class Bytes {
		/**
		 * DataOutputStream writes big-endian into buf, and bytes() copies out whatever has been
		 * written so far.
		 */
		final ByteArrayOutputStream buf = new ByteArrayOutputStream();
		final DataOutputStream out = new DataOutputStream(buf);

		Bytes u8(int v) throws IOException { out.writeByte(v); return this; }
		Bytes u16(int v) throws IOException { out.writeShort(v); return this; }
		Bytes i32(int v) throws IOException { out.writeInt(v); return this; }
		Bytes f64(double v) throws IOException { out.writeDouble(v); return this; }
		/**
		 * US-ASCII gives one byte per character, so s.length() in str and reqStr equals the byte
		 * count for the ASCII text used here.
		 */
		Bytes raw(String s) throws IOException { out.write(s.getBytes("US-ASCII")); return this; }
		/** Reply string: u16 length, text. */
		Bytes str(String s) throws IOException { return u16(s.length()).raw(s); }
		/** Request string after the first: u16 length + 2, text, 0x0020. */
		Bytes reqStr(String s) throws IOException { return u16(s.length() + 2).raw(s).u16(0x20); }
		byte[] bytes() { return buf.toByteArray(); }
	}

	/** 16-byte reply header with the given ids and the 4 zero bytes that the decoders skip. */
	private static Bytes reply(int process, int service) throws IOException {
		// The size field stays 0. The header is 4+2+2+2+2+1+1+2 = 16 bytes, and i32(0) adds the 4
		// skipped bytes.
		return new Bytes().i32(0).u16(process).u16(service).u16(5181).u16(7).u8(0).u8(0).u16(0x2020)
				.i32(0);
	}

	private static int u16At(byte[] b, int offset) {
		// getChar reads an unsigned big-endian u16, so an id above 0x7FFF would not come out
		// negative.
		return ByteBuffer.wrap(b, offset, 2).getChar();
	}

	private static byte[] body(byte[] packet) {
		// Drops the 16-byte header. For a request, the result starts at the serial byte.
		return Arrays.copyOfRange(packet, 16, packet.length);
	}

	@Test
	public void pagedOrderListKeepsCountRecordsNextFlagAndContinuationKey() throws IOException {
		// The total count is 25, and the u16 2 that follows is the number of records in this page.
		Bytes b = reply(503, 4).i32(25).u16(2);
		// Record no has advnordno 100 + no and quantity 1000 × no, so it decodes 101/1000 and
		// 102/2000.
		for (int no = 1; no <= 2; no++) {
			b.str("0001234567").str("20150105").i32(100 + no).str("VNM").str("Vinamilk").str("1")
					.str("LO").i32(1000 * no).i32(52000).str("HN");
		}
		// After the records come the next flag 1, the continuation key and listCnt 2.
		byte[] packet = b.u8(1).str("KEY00102").i32(2).bytes();

		DSO503004_RECV recv = new DSO503004_RECV();
		recv.decoding(packet);

		assertEquals(25, recv.count);
		assertEquals(2, recv.list.size());
		assertEquals(101, recv.list.get(0).advnordno);
		assertEquals("HN", recv.list.get(0).branch);
		assertEquals(102, recv.list.get(1).advnordno);
		assertEquals(2000, recv.list.get(1).orderqtty);
		assertEquals(1, recv.next);
		assertEquals("KEY00102", recv.nextKey);
		assertEquals(2, recv.listCnt);

		// The last page: next 0 and nothing after it.
		DSO503004_RECV last = new DSO503004_RECV();
		// The packet ends right after next = 0, so the decoder must not read a key or listCnt on
		// the last page.
		last.decoding(reply(503, 4).i32(0).u16(0).u8(0).bytes());
		assertEquals(0, last.list.size());
		assertEquals(0, last.next);
	}

	@Test
	public void chartReplyDecodesEveryBarThenNextAndStatus() throws IOException {
		// u16 2 bars, each a date string, four i32 prices and an f64 volume, then a u8 next and an
		// i32 status.
		byte[] packet = reply(410, 1).u16(2)
				.str("20150106").i32(5200).i32(5350).i32(5100).i32(5300).f64(123456)
				.str("20150105").i32(5100).i32(5250).i32(5050).i32(5200).f64(98765)
				.u8(0).i32(0).bytes();

		DSO410001_RECV recv = new DSO410001_RECV();
		recv.decoding(packet);

		assertEquals(2, recv.dataList.size());
		DSO41000123_DATA_LIST newest = recv.dataList.get(0);
		assertEquals("20150106", newest.date);
		// The bar fields are compared as parsed numbers with delta 0.
		assertEquals(5200, Double.valueOf(newest.open), 0);
		assertEquals(5350, Double.valueOf(newest.high), 0);
		assertEquals(5100, Double.valueOf(newest.low), 0);
		assertEquals(5300, Double.valueOf(newest.last), 0);
		assertEquals(123456, Double.valueOf(newest.volume), 0);
		assertEquals("20150105", recv.dataList.get(1).date);
		assertEquals(98765, Double.valueOf(recv.dataList.get(1).volume), 0);

		// A reply cut inside the second bar keeps the first one only.
		DSO410001_RECV cut = new DSO410001_RECV();
		// The trailer is 5 bytes and a bar is 2+8+16+8 = 34 bytes. Cutting 30 leaves 9 bytes of
		// the second bar, which ends inside its date string.
		cut.decoding(Arrays.copyOf(packet, packet.length - 30));
		assertEquals(1, cut.dataList.size());
	}

	@Test
	public void loanOrderTypeSetTwiceIsSentOnceWithTheLastValue() throws IOException {
		DSO503004_SEND send = new DSO503004_SEND();
		send.setAccount("0001234567");
		send.setSubno("01");
		send.setStkcode("VNM");
		send.setMkttp("0");
		send.setSellbuytp("0");
		send.setLoanordtp("20");
		send.setIreadcount(10);
		// The expected bytes put "30" in the loan-order slot before the count, so the second call
		// replaces the value in place.
		send.setLoanordtp("30");
		byte[] packet = send.build();

		// serial, functionID, then the account's length + 2 in errorFlags/warningFlags.
		byte[] expected = new Bytes().u8(0).u8(0).u16(12).raw("0001234567").u16(0x20)
				.reqStr("01").reqStr("VNM").reqStr("0").reqStr("0").reqStr("30").i32(10).bytes();
		assertArrayEquals(expected, body(packet));
		// The size at offset 0 counts the whole packet, header included.
		assertEquals(packet.length, ByteBuffer.wrap(packet).getInt());
		assertEquals(503, u16At(packet, 4));
		assertEquals(4, u16At(packet, 6));
		// A second build sends the same bytes, not the fields twice.
		assertArrayEquals(expected, body(send.build()));
	}

	@Test
	public void extendedRequestsSendTheirParentsBodyUnderTheirOwnIds() throws Exception {
		DSO601004_SEND parent = new DSO601004_SEND();
		DSO611104_SEND child = new DSO611104_SEND();
		// The array type shows DSO611104_SEND is a DSO601004_SEND, so both take the same setters.
		for (DSO601004_SEND s : new DSO601004_SEND[] { parent, child }) {
			s.setAcntno("0001234567");
			s.setSubno("01");
			s.setBankcd("");
			s.setStkcode("VNM");
			s.setStktype("1");
			s.setMkttype("1");
			s.setOrderqtty(100);
			s.setOrderprice(52000);
			s.setMargintp("N");
		}
		byte[] p = parent.build();
		byte[] c = child.build();
		// The bodies match byte for byte, and only the ids in the header differ.
		assertArrayEquals(body(p), body(c));
		assertEquals(611, u16At(c, 4));
		assertEquals(104, u16At(c, 6));

		DSO410003_SEND month = new DSO410003_SEND();
		DSO410001_SEND day = new DSO410001_SEND();
		// The same holds for the month and day chart requests: DSO410001_SEND is a DSO410003_SEND.
		for (DSO410003_SEND s : new DSO410003_SEND[] { month, day }) {
			s.setClas("01");
			s.setCode("VNM");
			s.setStartDate(20150101);
			s.setEndDate(20150131);
			s.setIReadCount(60);
			s.setChartType(0);
		}
		byte[] m = month.build();
		byte[] d = day.build();
		assertArrayEquals(body(m), body(d));
		assertEquals(410, u16At(d, 4));
		assertEquals(1, u16At(d, 6));
		// The month request keeps service id 3, while the day request uses 1.
		assertEquals(3, u16At(m, 6));
	}
}
