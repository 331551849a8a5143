package com.lorvidor.Protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.CNV.JCNV7FF270;
import com.lorvidor.Protocol.CNV.JCNVFFF270;
import com.lorvidor.Protocol.DSO.DSO301003_RECV;
import com.lorvidor.Protocol.DSO.DSO310010_SEND;
import com.lorvidor.Protocol.DSO.DSO320020_SEND;
import com.lorvidor.Protocol.DSO.JSYS7FF8_RECV;
import com.lorvidor.Protocol.DSO.JSYS7FF8_SEND;
import com.lorvidor.Protocol.DSO.TFLOAT;
import com.lorvidor.Protocol.DSO.TINT;
import com.lorvidor.Util.Crypt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * The rules of the protocol layer: request bytes (header ids, sizes, fixed-width and length-prefixed
 * strings), replies decoded from bytes laid out as shared/analysis/protocol.md gives them, the
 * 5-byte typed numbers, the slice range error and the OTP crypt. Robolectric only because the DSO
 * constructors log through android.util.Log; the plain Application keeps the app's screens out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProtocolTest {

	/** Big-endian writer for hand-made packets. */
	private static class Bytes {
		final ByteArrayOutputStream buf = new ByteArrayOutputStream();
		final DataOutputStream out = new DataOutputStream(buf);

		Bytes u8(int v) throws IOException { out.writeByte(v); return this; }
		Bytes u16(int v) throws IOException { out.writeShort(v); return this; }
		Bytes i32(int v) throws IOException { out.writeInt(v); return this; }
		Bytes raw(String s) throws IOException { out.write(s.getBytes("US-ASCII")); return this; }
		/** Request string: u16 length + 2, text, 0x0020. */
		Bytes reqStr(String s) throws IOException { return u16(s.length() + 2).raw(s).u16(0x20); }
		byte[] bytes() { return buf.toByteArray(); }
	}

	/** 16-byte header with the size filled in at the end by sized(). */
	private static Bytes header(int process, int service, int window, int key) throws IOException {
		return new Bytes().i32(0).u16(process).u16(service).u16(window).u16(key).u8(0).u8(0).u16(0x2020);
	}

	private static byte[] sized(Bytes b) {
		byte[] packet = b.bytes();
		ByteBuffer.wrap(packet).putInt(0, packet.length);
		return packet;
	}

	private static int u16At(byte[] b, int offset) {
		return ByteBuffer.wrap(b, offset, 2).getChar();
	}

	private static byte[] from(byte[] packet, int offset) {
		return Arrays.copyOfRange(packet, offset, packet.length);
	}

	@Test
	public void cnvAndRegistrationRequestsUseFixedWidthFields() throws Exception {
		JCNVFFF270 list = new JCNVFFF270();
		list.setMaeche("08");
		list.setCompany("069");
		list.setLanguage("V");
		byte[] b = list.build();
		assertEquals(24, b.length);
		assertEquals(24, ByteBuffer.wrap(b).getInt(0));
		assertEquals(0xFFF2, u16At(b, 4));
		assertEquals(0x2020, u16At(b, 14));
		assertArrayEquals(new Bytes().u8(0x70).u8(0).raw("08069V").bytes(), from(b, 16));

		// The stored registration is re-sent after a reconnect with RE replaced, not appended;
		// short values are space padded and long ones cut to the field width.
		JSYS7FF8_SEND reg = new JSYS7FF8_SEND();
		reg.setID("user01");
		reg.setName("A name longer than the forty bytes of its field");
		reg.setRE("");
		byte[] first = reg.build();
		reg.setRE("r");
		byte[] again = reg.build();
		assertEquals(16 + 111, first.length);
		assertEquals(first.length, again.length);
		assertEquals(0x7FF8, u16At(again, 4));
		assertEquals(0, u16At(again, 10));
		assertEquals("user01         ", new String(again, 16, 15, "US-ASCII"));
		assertEquals("A name longer than the forty bytes of it", new String(again, 16 + 25, 40, "US-ASCII"));
		assertEquals(' ', first[16 + 97]);
		assertEquals('r', again[16 + 97]);
	}

	@Test
	public void dsoRequestsCarryIdsAndFieldsInCallOrder() throws Exception {
		DSO310010_SEND movers = new DSO310010_SEND();
		movers.setMarketType("0");
		movers.setCfType("1");
		movers.setFromDate("20240102");
		movers.setToDate("20240131");
		movers.setIReadCount("10");
		movers.setStatus("AAA");
		movers.setFunctionId(1);
		byte[] b = movers.build();
		assertEquals(b.length, ByteBuffer.wrap(b).getInt(0));
		assertEquals(310, u16At(b, 4));
		assertEquals(10, u16At(b, 6));
		assertEquals(5181, u16At(b, 8));
		// serial 0, functionID 1, then the first string's length + 2 in the two flag bytes.
		byte[] body = new Bytes().u8(0).u8(1).reqStr("0").reqStr("1").reqStr("20240102")
				.reqStr("20240131").i32(10).reqStr("AAA").bytes();
		assertArrayEquals(body, from(b, 16));

		// A request that starts with a number keeps the two flag bytes at zero.
		DSO320020_SEND foreigners = new DSO320020_SEND();
		foreigners.setMarketType(2);
		foreigners.setBstype(1);
		foreigners.setIreadCount(10);
		byte[] f = foreigners.build();
		assertEquals(320, u16At(f, 4));
		assertEquals(20, u16At(f, 6));
		assertArrayEquals(new Bytes().i32(0).i32(2).i32(1).i32(10).bytes(), from(f, 16));
	}

	@Test
	public void repliesDecodeFromTheirLayout() throws Exception {
		// DSO301003: header, 4 skipped bytes, TINT ceiling, TINT floor.
		DSO301003_RECV limits = new DSO301003_RECV();
		limits.decoding(sized(header(301, 3, 5181, 9).i32(0).u8(1).i32(26750).u8(4).i32(23250)));
		assertEquals(26750, limits.estmceiling.getValue());
		assertEquals(1, limits.estmceiling.getIndex());
		assertEquals(23250, limits.estmfloor.getValue());

		// JSYS7FF8: header, "TCP", u32 connection index, u32 auto port.
		JSYS7FF8_RECV reg = new JSYS7FF8_RECV();
		reg.decoding(sized(header(0x7FF8, 0, 0, 0).raw("TCP").i32(601).i32(22003)));
		assertEquals(601, reg.index);
		assertEquals(22003, reg.Port);

		// JCNV7FF270: typeID, errorCode, cont, u16 count, entries; a second message may follow.
		byte[] first = sized(header(0x7FF2, 0, 0, 0).u8(0x70).u8(0).u8(10).u16(2)
				.i32(1).u8(0).i32(15).raw("data\\master.tbl").i32(300).i32(0)
				.i32(2).u8(0).i32(12).raw("security.tbl").i32(40).i32(0));
		byte[] second = sized(header(0x7FF2, 0, 0, 0).u8(0x70).u8(0).u8(11).u16(0));
		byte[] both = ByteUtils.combinedTwoByteArray(first, second);
		JCNV7FF270 files = new JCNV7FF270();
		files.decoding(both);
		assertEquals(10, files.cont);
		assertEquals(2, files.dataList.size());
		assertEquals("data\\master.tbl", files.dataList.get(0).FilePath);
		assertEquals(2L, files.dataList.get(1).SeqNo);
		assertEquals(40L, files.dataList.get(1).FileSize);
		assertEquals(first.length, ((Integer) files.header.size.getValue()).intValue());
		JCNV7FF270 done = new JCNV7FF270();
		done.decoding(ByteUtils.subbytes(both, first.length));
		assertEquals(11, done.cont);
		assertEquals(0, done.dataList.size());
	}

	@Test
	public void typedNumbersAreIndexThenBigEndianValue() throws Exception {
		TINT price = new TINT(new Bytes().u8(5).i32(-1500).bytes());
		assertEquals(5, price.getIndex());
		assertEquals(-1500, price.getValue());
		ByteBuffer f = ByteBuffer.allocate(5).put((byte) 2).putFloat(1.25f);
		TFLOAT rate = new TFLOAT(f.array());
		assertEquals(2, rate.getIndex());
		assertEquals(1.25f, rate.getValue(), 0f);
	}

	@Test
	public void subbytesRefusesRangesOutsideTheArray() {
		byte[] src = { 1, 2, 3, 4 };
		assertArrayEquals(new byte[] { 2, 3 }, ByteUtils.subbytes(src, 1, 3));
		assertEquals(0, ByteUtils.subbytes(src, 4).length);
		for (int[] range : new int[][] { { 2, 5 }, { -1, 2 }, { 3, 2 } }) {
			try {
				ByteUtils.subbytes(src, range[0], range[1]);
				fail("range " + range[0] + ".." + range[1]);
			} catch (ArrayIndexOutOfBoundsException expected) {
			}
		}
	}

	@Test
	public void cryptUsesTheFirstTwoSaltCharacters() {
		// LoginActivity passes the stored value's first two characters plus a NUL.
		assertEquals("abWMpd9uBwR.g", Crypt.crypt("ab\0", "1234"));
		assertEquals("abWMpd9uBwR.g", Crypt.crypt("abWMpd9uBwR.g", "1234"));
	}
}
