/*
 * Maps a fixed 16-byte packet header to and from JNSNumber fields. decoding slices a byte array at
 * fixed offsets into size through reserved, and encoding writes those same eight fields back one
 * after another from offset 0. The byte-array constructor runs decoding and then
 * setByteSizeOfJPacketHeader, which reads the decoded fields. The fields must therefore be set
 * before the size sum or encoding runs, or a NullPointerException follows. The nested enum maps
 * single-bit flag values to named constants.
 */
package com.lorvidor.Protocol.Core;

import com.lorvidor.Protocol.Base.JNSNumber;

import java.util.HashMap;

@SuppressWarnings("unused")
public class JPacketHeader {

	public static final String JPacketHeader_Name = "PacketHeader";
	// -------------------------------- sub tag name -------------------------------------------------------------------------------------
	public static enum AUXILIARYFLAG {
		AuxiliaryFlagNone(0),
		AuxiliaryFlagReserved1(1),
		AuxiliaryFlagSKEncrypt(2), 
		AuxiliaryFlagLogg(4), 
		AuxiliaryFlagTest(8), 
		AuxiliaryFlagFullCertificate(16), 
		AuxiliaryFlagCertificate(32), 
		AuxiliaryFlagEncrypt(64), 
		AuxiliaryFlagEncoding(128);

		private int intValue;
		/**
		 * Filled by the constructors as each constant is created; it cannot be set by a static
		 * field initializer because enum constants are constructed before the enum's other static
		 * initializers run.
		 */
		private static java.util.HashMap<Integer, AUXILIARYFLAG> mappings;

		/**
		 * Creates the map on first use, so the very first constant's constructor already has a map
		 * to register itself in.
		 */
		private static java.util.HashMap<Integer, AUXILIARYFLAG> getMappings() {
			if (mappings == null) {
				synchronized (AUXILIARYFLAG.class) {
					if (mappings == null) {
						mappings = new java.util.HashMap<Integer, AUXILIARYFLAG>();
					}
				}
			}
			return mappings;
		}

		AUXILIARYFLAG(int value) {
			intValue = value;
			getMappings().put(value, this);
		}

		public int getValue() {
			return intValue;
		}

		/**
		 * Looks up only the nine registered single values, so a combined value returns null, e.g.
		 * 6 (bits 2 and 4 together); 256 also returns null.
		 */
		public static AUXILIARYFLAG forValue(int value) {
			return getMappings().get(value);
		}
	}

	// --------------------------------
	public final static String size_JPacketHeader_Name = "size_JPacketHeader";
	public JNSNumber size; // long

	public final static String processID_JPacketHeader_Name = "processID_JPacketHeader";
	public JNSNumber processID; // unsigned short

	public final static String serviceID_JPacketHeader_Name = "serviceID_JPacketHeader";
	public JNSNumber serviceID; // unsigned short

	public final static String windowID_JPacketHeader_Name = "windowID_JPacketHeader";
	public JNSNumber windowID; // unsigned short

	public final static String requestKey_JPacketHeader_Name = "requestKey_JPacketHeader";
	public JNSNumber requestKey; // unsigned short

	public final static String controlIndex_JPacketHeader_Name = "controlIndex_JPacketHeader";
	public JNSNumber controlIndex; // unsigned byte

	public final static String auxiliaryFlagscontrolIndex_JPacketHeader_Name = "auxiliaryFlags_JPacketHeader";
	public JNSNumber auxiliaryFlags; // unsigned byte

	public final static String reserved_JPacketHeader_Name = "reserved_JPacketHeader";
	public JNSNumber reserved; // unsigned short

	public final static String originalID_JPacketHeader_Name = "originalID_JPacketHeader";
	public JNSNumber originalID;

	// --------------------------------
	public static int sizeHeaderDefault = 16;

	/**
	 * Leaves every field null and the computed byte size at 0, since only the byte-array
	 * constructor computes that size.
	 */
	public JPacketHeader() {
		super();
	}

	/**
	 * Needs at least 16 bytes; shorter input throws ArrayIndexOutOfBoundsException from
	 * getSubByteArray. Decoding must come first because the size sum reads the decoded fields.
	 */
	public JPacketHeader(byte[] bytesArray) {
		super();
		decoding(bytesArray);
		setByteSizeOfJPacketHeader();
	}

	// -------------------------------------------------------

	private int byteSizeOfJPacketHeader;

	/**
	 * Zero means the size was never computed, which is the case for every instance built with the
	 * no-argument constructor; then sizeHeaderDefault, normally 16, is returned.
	 */
	public int getByteSizeOfJPacketHeader() {
		return (byteSizeOfJPacketHeader == 0) ? JPacketHeader.sizeHeaderDefault
				: byteSizeOfJPacketHeader;
	}

	/**
	 * Sums the size JNSNumber reports for each decoded field's own type, over the eight fields
	 * decoding fills; it throws NullPointerException if called before decoding.
	 */
	private void setByteSizeOfJPacketHeader() {
		byteSizeOfJPacketHeader = 0;
		byteSizeOfJPacketHeader += size.sizeWithType(size.getTypeData(size));
		byteSizeOfJPacketHeader += processID
				.sizeWithType(processID.getTypeData(processID));
		byteSizeOfJPacketHeader += serviceID
				.sizeWithType(serviceID.getTypeData(serviceID));
		byteSizeOfJPacketHeader += windowID
				.sizeWithType(windowID.getTypeData(windowID));
		byteSizeOfJPacketHeader += requestKey
				.sizeWithType(requestKey.getTypeData(requestKey));
		byteSizeOfJPacketHeader += controlIndex
				.sizeWithType(controlIndex.getTypeData(controlIndex));
		byteSizeOfJPacketHeader += auxiliaryFlags
				.sizeWithType(auxiliaryFlags.getTypeData(auxiliaryFlags));
		byteSizeOfJPacketHeader += reserved
				.sizeWithType(reserved.getTypeData(reserved));
	}

	// -------------------------------------------------------
	// public
	// -------------------------------------------------------

	public void encoding(byte[] array) {

		// Each field advances index by its own byte-array length rather than by the fixed offsets
		// decoding uses, so the layout matches decoding only when each field yields the length it
		// was decoded from. The array must hold the sum of those lengths, or an
		// ArrayIndexOutOfBoundsException is thrown partway through.
		int index = 0;
		index += addSubByteArrayToByteArray(array, size.getByteArray(), index);
		index += addSubByteArrayToByteArray(array, processID.getByteArray(),
				index);
		index += addSubByteArrayToByteArray(array, serviceID.getByteArray(),
				index);
		index += addSubByteArrayToByteArray(array, windowID.getByteArray(),
				index);
		index += addSubByteArrayToByteArray(array, requestKey.getByteArray(),
				index);
		index += addSubByteArrayToByteArray(array, controlIndex.getByteArray(),
				index);
		index += addSubByteArrayToByteArray(array,
				auxiliaryFlags.getByteArray(), index);
		index += addSubByteArrayToByteArray(array, reserved.getByteArray(),
				index);
	}

	// -------------------------------------------------------
	// private
	// -------------------------------------------------------

	private int addSubByteArrayToByteArray(final byte[] outterArray,
			final byte[] innerArray, final int fromOutterIndex) {
		// Returns the copied length so the caller can advance its index; e.g. a 2-byte field
		// copied at index 4 fills slots 4 and 5 and returns 2.
		int len = innerArray.length;
		for (int index = fromOutterIndex; index < fromOutterIndex + len; index++) {
			outterArray[index] = innerArray[index - fromOutterIndex];
		}

		return len;
	}

	// -------------------------------------------------------
	// public
	// -------------------------------------------------------

	public void decoding(byte[] array) {

		// Offsets are fixed: size at 0 (4 bytes), 2-byte words at 4, 6, 8 and 10, single bytes at
		// 12 and 13, and reserved at 14. Each call replaces the previous field objects, and bytes
		// past index 15 are ignored.
		size = new JNSNumber(getSubByteArray(array, 0, 4),
				JNSNumber.FORMAT.FM_LONG);
		processID = new JNSNumber(getSubByteArray(array, 4, 2),
				JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		serviceID = new JNSNumber(getSubByteArray(array, 6, 2),
				JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		windowID = new JNSNumber(getSubByteArray(array, 8, 2),
				JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		requestKey = new JNSNumber(getSubByteArray(array, 10, 2),
				JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		controlIndex = new JNSNumber(getSubByteArray(array, 12, 1),
				JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		auxiliaryFlags = new JNSNumber(getSubByteArray(array, 13, 1),
				JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		reserved = new JNSNumber(getSubByteArray(array, 14, 2),
				JNSNumber.FORMAT.FM_UNSIGNED_WORD);
	}

	// -------------------------------------------------------
	// private
	// -------------------------------------------------------

	private byte[] getSubByteArray(final byte[] array, int startIndex, int len) {
		// Returns a new len-byte array, so later changes to the source array do not alter it; e.g.
		// start 10 and len 2 copy array[10] and array[11]. It throws
		// ArrayIndexOutOfBoundsException when startIndex + len exceeds the array length.
		byte result[] = new byte[len];
		int iResultIndex = 0;
		for (int index = startIndex; index < startIndex + len; index++, iResultIndex++) {
			result[iResultIndex] = array[index];
		}

		return result;
	}
}
