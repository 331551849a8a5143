/*
 * Describes a packet's layout as named parameters and gives each new packet a request key. Each
 * addParameterWithName call records a map holding the current accumulateSize as the parameter's
 * cursor, its type or class names, and either a fixed size or the name of a counter. It appends
 * the name to parameterList and advances accumulateSize by the fixed size, so parameters must be
 * added in wire order. The constructor takes requestKey from the static requestCounter, which
 * every Packet shares and advances. The nested PacketHeader holds header values as plain ints.
 */
package com.lorvidor.Protocol.Core;

import com.lorvidor.Protocol.Base.TYSBinary;
import com.lorvidor.Protocol.Base.TYSFlags;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("unused")
public class Packet {

	private final static int PACKET_SIZE_LENGTH = 4;
	private final static int PACKET_HEADER_LENGTH = 16;

	// -------------------------------------------------------
	// VALUES
	// -------------------------------------------------------

	public class TFLOAT extends TVALUE {
		public TFLOAT(char inType, String inValue) {
			super(inType, inValue);
		}
	}

	public class TDOUBLE extends TVALUE {
		public TDOUBLE(char inType, String inValue) {
			super(inType, inValue);
		}
	}

	public class TINT extends TVALUE {
		public TINT(char inType, String inValue) {
			super(inType, inValue);
		}
	}

	public class TVALUE {
		public char type;
		public String value;

		public TVALUE(char inType, String inValue) {
		}
	}

	// -------------------------------------------------------
	// PACKET HEADER
	// -------------------------------------------------------

	// --------------------------------
	// Header
	public class PacketHeader {

		// --------------------------------
		// Header data
		public int size;
		public int processID;
		public int serviceID;

		public int windowID;
		public int requestKey;
		public int controlIndex;

		public TYSFlags auxiliaryFlags; // AUXILIARYFLAG
		public int originalID;

		TYSBinary reserved;

		// --------------------------------
		public PacketHeader() {
		}

		// --------------------------------
		// initWithBinary
		public void initWithBinary(TYSBinary sourceBinary) {
		}

		// --------------------------------
		// encoding
		public void encoding(TYSBinary targetBinary) {
		}

		public void logging() {
		}

		public void decoding(TYSBinary sourceBinary) {

		}
	} // PacketHeader

	// -------------------------------------------------------
	// PACKET Body
	// -------------------------------------------------------
	private final static String PacketParameterCursor = "CURSOR";
	private final static String PacketParameterType = "TYPE";
	private final static String PacketParameterObject = "OBJECT";
	private final static String PacketParameterSize = "SIZE";
	private final static String PacketParameterCounter = "COUNTER";
	private final static String PacketParameterClass = "CLASS";

	/**
	 * Parameter names in the order they were added; a repeated name appears twice here, while
	 * parameter keeps only the last entry for it.
	 */
	public ArrayList<String> parameterList;

	/**
	 * Keyed by parameter name; each entry uses the CURSOR, TYPE or CLASS, OBJECT, and SIZE or
	 * COUNTER keys defined above.
	 */
	public HashMap<String, HashMap<String, Object>> parameter;
	// AuxiliaryFlags
	private final static int AuxiliaryFlagNone = 0;
	private final static int AuxiliaryFlagReserved1 = 1;
	private final static int AuxiliaryFlagSKEncrypt = 2;
	private final static int AuxiliaryFlagLogg = 4;
	private final static int AuxiliaryFlagTest = 8;
	private final static int AuxiliaryFlagFullCertificate = 16;
	private final static int AuxiliaryFlagCertificate = 32;
	private final static int AuxiliaryFlagEncrypt = 64;
	private final static int AuxiliaryFlagEncoding = 128;

	// Header data
	public PacketHeader header;
	/**
	 * Shared by all packets and held as a signed short, so values above 32767 are stored as
	 * negatives and turned back into unsigned values by the 0xFFFF mask in the constructor.
	 */
	public static short requestCounter;

	// Body data
	public int accumulateSize;

	private static int AuxiliaryFlag;

	public String encoding;
	/**
	 * Read once by each constructor into encoding, so a later change affects only packets built
	 * afterwards.
	 */
	public static String PacketStringEncoding = new String();

	public Packet() {

		accumulateSize = 0;

		header = new PacketHeader();
		parameterList = new ArrayList<String>();
		parameter = new HashMap<String, HashMap<String, Object>>();

		encoding = Packet.PacketStringEncoding;

		// The new packet takes the current counter as its key, then the counter moves on by one;
		// the counter is read as an unsigned 16-bit value and goes back to 0 after 65534.
		header.requestKey = requestCounter & 0xFFFF;

		// Example: key 39999 stores (short) 40000, which is -25536, and the next packet's mask
		// turns it back into 40000.
		requestCounter = (short) (header.requestKey + 1);
		if (header.requestKey + 1 >= 65535) {
			requestCounter = 0;
		}
	}

	// -------------------------------------------------------
	// binaryFromPacket
	public TYSBinary build() {
		return null;
	}

	// -------------------------------------------------------
	public void encoding(TYSBinary packetBinary) {
	}

	// -------------------------------------------------------
	public void initWithHeader(PacketHeader packetHeader, TYSBinary packetBinary) {
	}

	// -------------------------------------------------------
	public void decoding(TYSBinary packetBinary) {
	}

	// -------------------------------------------------------
	public void logging() {

	}

	// -------------------------------------------------------
	public boolean isError() {
		return false;
	}

	// -------------------------------------------------------
	public int acquireSizeWithName(String packetName) {
		return 0;
	}

	// Add TYPE parameter
	// -------------------------------------------------------
	public void addParameterWithName(String packetName, int typeValue,
			int typeOffset, int typeCounter)
	{
		// Example: with accumulateSize 10, a type outside 9 to 20 with typeCounter 6 gets cursor
		// 10 and size 6, and accumulateSize moves to 16; a type inside that range ignores
		// typeCounter.
		int totalSize = typeCounter;
		// fixed-size types take their size from the type itself
		if (typeValue >= 9 && typeValue <= 20) {
			totalSize = TYSBinary.sizeWithType(typeValue);
		}
		HashMap<String, Object> imap = new HashMap<String, Object>();

		imap.put(Packet.PacketParameterCursor, accumulateSize);
		imap.put(Packet.PacketParameterType, typeValue);
		imap.put(Packet.PacketParameterObject, typeOffset);
		imap.put(Packet.PacketParameterSize, totalSize);

		parameterList.add(packetName);
		accumulateSize += totalSize;

		parameter.put(packetName, imap);
	}

	// -------------------------------------------------------
	public void addParameterWithName(String packetName, int typeValue,
			int typeOffset, String typeCounter)
	{
		// In the variable-length form, the counter name goes under COUNTER with no SIZE entry and
		// accumulateSize is unchanged, so the next parameter gets the same cursor; e.g. at 16,
		// both this parameter and the one after it record cursor 16.
		HashMap<String, Object> imap = new HashMap<String, Object>();

		imap.put(Packet.PacketParameterCursor, accumulateSize);
		imap.put(Packet.PacketParameterType, typeValue);
		imap.put(Packet.PacketParameterObject, typeOffset);

		imap.put(Packet.PacketParameterCounter, typeCounter);
		parameterList.add(packetName);
		accumulateSize += 0;

		parameter.put(packetName, imap);
	}

	// Add CLASS parameter
	// -------------------------------------------------------
	public void addParameterWithName(String packetName,
			ArrayList<String> classNames, int classCounter) {
		// In the class form, OBJECT is the fixed 21, CLASS holds the name list, and classCounter
		// is used as the size, stored under SIZE and added to accumulateSize.
		HashMap<String, Object> imap = new HashMap<String, Object>();

		imap.put(Packet.PacketParameterCursor, accumulateSize);
		imap.put(Packet.PacketParameterClass, classNames);
		imap.put(Packet.PacketParameterObject, 21);
		imap.put(Packet.PacketParameterSize, classCounter);

		parameterList.add(packetName);
		accumulateSize += classCounter;

		parameter.put(packetName, imap);
	}

	// -------------------------------------------------------
	public void addParameterWithName(String packetName, String[] classNames,
			String classCounter) {

		// Like the list form but with a counter name under COUNTER, so accumulateSize does not
		// move; CLASS here holds a String[] rather than an ArrayList, so readers of the map must
		// handle both.
		HashMap<String, Object> imap = new HashMap<String, Object>();

		imap.put(Packet.PacketParameterCursor, accumulateSize);
		imap.put(Packet.PacketParameterClass, classNames);
		imap.put(Packet.PacketParameterObject, 21);
		imap.put(Packet.PacketParameterCounter, classCounter);

		parameterList.add(packetName);
		accumulateSize += 0;

		parameter.put(packetName, imap);
	}

	// -------------------------------------------------------
	public static void setGlobalStringEncoding(String encoding) {
	}

	// -------------------------------------------------------
	public String acquireErrorMessage() {
		
		return "";
	}

	// -------------------------------------------------------
	public String stringWithType(int type) {
		return "";
	}

	// -------------------------------------------------------
	public String stringWithAllowIn(String string) {
		return "";
	}

	// -------------------------------------------------------
	public String spaceStringWithString(String string, int length) {
		return "";
	}

}
