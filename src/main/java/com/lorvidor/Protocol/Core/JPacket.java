/*
 * Provides the shared machinery for packets that are serialized as an ordered list of named fields
 * and parsed with a moving cursor. Subclasses call initPacketHeader first, which registers the
 * 16-byte header. They then register their own fields with addParameterWithName or the setString,
 * setInt and setDouble helpers, and build walks parameterList in registration order, copying each
 * field's bytes into one buffer. For received data, decoding reads the header and leaves cursor at
 * 16, while the get methods read from arrByte at cursor and advance it, so arrByte must be set
 * with setArrayByte before they are used.
 */
package com.lorvidor.Protocol.Core;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.DSO.TFLOAT;
import com.lorvidor.Protocol.DSO.TINT;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;

public class JPacket {

    static protected final byte ET_SYS_WARNING = 1;
    static protected final byte ET_SYS_ERROR = 2;
    static protected final byte ET_SYS_CRITICAL = 3;
    static protected final byte ET_APP_WARNING = 4;
    static protected final byte ET_APP_ERROR = 5;

    static protected final String PacketParameterClass = "CLASS";
    static protected final String PacketParameterTypeFormat = "FORMAT";
    static protected final String PacketParameterSize = "SIZE";
    static protected final String PacketParameterCursor = "CURSOR";

    /**
     * Shared by all packets: initPacketHeader copies it into requestKey and then advances it,
     * wrapping to 0 on reaching 0xffff, so keys run from 0 to 0xfffe.
     */
    static public int requestCounter = 0;
    static public String PacketStringEncoding = "UTF-8";

    public JPacketHeader header;
    /**
     * Total declared size of all registered parameters, header included; each addParameterWithName
     * adds its size, and build uses the total to size the buffer.
     */
    public long accumulateSize;
    public byte[] buffer;

    /**
     * Read position shared by decoding and the get methods; each getter advances it by the number
     * of bytes it consumed.
     */
    protected long cursor; // 커서값
    public int size;
    public int listcnt; // key list 개수
    public String nextkey;  // key list 값
    public String encoding;

    /**
     * parameterList fixes the byte order of the fields, and parameter maps each name to its
     * recorded offset, value object, format and size.
     */
    public ArrayList<String> parameterList = new ArrayList<String>();
    public HashMap<String, HashMap<String, Object>> parameter = new HashMap<String, HashMap<String, Object>>();

    public byte  next;
    // 수신 패킷 파싱용 버퍼
    public byte[] arrByte;
    protected static final String serial_JPacket_Name = "serial_JPacket";
    protected static final String functionID_JPacket_Name = "functionID_JPacket";
    public static final String errorFlags_DSO_Name = "errorFlags_DSO";
    public static final String errorCode_DSO_Name = "errorCode_DSO";
    /**
     * Subclasses such as DSO declare fields with these names that hide these; JPacket's own
     * setFunctionId and setErrorCode act only on these.
     */
    public JNSNumber serial;
    public JNSNumber functionID;
    public JNSNumber errorFlags;
    public JNSNumber errorCode;

    // 모든 command에서 header가 반드시 필요.
    protected void initPacketHeader()
    {
        // The header parameters below take 4+2+2+2+2+1+1+2 = 16 bytes, matching the 16 bytes that
        // decoding skips.
        byte[] headerBytes = new byte[16];

        // 0. 16바이트 버퍼로 패킷 헤더 생성
        this.header = new JPacketHeader(headerBytes);

        // 1. 헤더정보를 새로운 파라미터 형태로 바꾼다.
        addParameterWithName("size_JPacketHeader", this.header.size, JNSNumber.FORMAT.FM_UNSIGNED_LONG, 4);
        addParameterWithName("processID_JPacketHeader", this.header.processID, JNSNumber.FORMAT.FM_UNSIGNED_WORD, 2);
        addParameterWithName("serviceID_JPacketHeader", this.header.serviceID, JNSNumber.FORMAT.FM_UNSIGNED_WORD, 2);
        addParameterWithName("windowID_JPacketHeader", this.header.windowID, JNSNumber.FORMAT.FM_UNSIGNED_WORD, 2);
        addParameterWithName("requestKey_JPacketHeader", this.header.requestKey, JNSNumber.FORMAT.FM_UNSIGNED_WORD, 2);
        addParameterWithName("controlIndex_JPacketHeader", this.header.controlIndex, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
        addParameterWithName("auxiliaryFlags_JPacketHeader", this.header.auxiliaryFlags, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
        addParameterWithName("reserved_JPacketHeader", this.header.reserved, JNSNumber.FORMAT.FM_UNSIGNED_WORD, 2);

        // 2. 헤더정보를 설정한다.
        this.header.requestKey.setJNSNumberWith(requestCounter, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        this.header.reserved.setJNSNumberWith(new byte[] { 0x20, 0x20 }, JNSNumber.FORMAT.FM_UNSIGNED_WORD);

        // 3. 리퀘스트 카운터는 값은 설정할때마다 증가됨.
        requestCounter++;
        // Example: after a header gets key 0xfffe, the counter reaches 0xffff and is reset, so the
        // next header gets 0.
        if (requestCounter >= 0xffff)
            requestCounter = 0;
    }

    /**
     * Records the parameter's starting offset as the current accumulateSize before adding its
     * size, so offsets follow registration order; after the 16-byte header, a 1-byte field sits at
     * 16 and the next one at 17. A repeated name is listed twice, but the map keeps only its last
     * entry, so build writes that entry once per listing.
     */
    public void addParameterWithName(String name, JNSNumber itemclass, JNSNumber.FORMAT type, int size)
    {
        HashMap<String, Object> params = new HashMap<String, Object>();

        // 1. 히스토리 작성
        params.put(PacketParameterCursor, new Long(accumulateSize));
        params.put(PacketParameterClass, itemclass);
        params.put(PacketParameterTypeFormat, type);
        params.put(PacketParameterSize, size);

        // 2. 파라미터 리스트에 추가
        this.parameterList.add(name);
        accumulateSize += size;
        this.parameter.put(name, params);
    }


    public void decoding(byte[] buf) {
        cursor = 0;
        // Only the header is read here; subclasses continue reading from cursor 16.
        this.header.decoding(buf);
        cursor += 16;
    }
    public byte[] build() throws UnsupportedEncodingException {

        // The header size field receives the total declared size, header included, before the
        // header's own bytes are copied.
        if (this.header != null)
            this.header.size.setJNSNumberWith(accumulateSize, JNSNumber.FORMAT.FM_UNSIGNED_LONG);

        // 이부분에서 형식에 맞게 보여 줄 수 있는 형태를 다시 배열로 변경한다.
        buffer = new byte[(int)this.accumulateSize];

        // move offset
        int offset = 0;

        for (int index = 0; index < this.parameterList.size(); index++)
        {
            String key = this.parameterList.get(index);
            HashMap<String, Object> value = parameter.get(key);
            JNSNumber.FORMAT dataFormat = (JNSNumber.FORMAT) value.get(PacketParameterTypeFormat);
            int dataSize = (int) value.get(PacketParameterSize);
            JNSNumber objNumber = (JNSNumber) value.get(PacketParameterClass);

            byte arr[] = null;
            switch (dataFormat)
            {
                case FM_FIXED_STRING:
                    // Fixed strings are padded with spaces or cut to the declared size, then
                    // encoded at one byte per character.
                    arr  = spaceStringWithString((String)objNumber.getValue(), dataSize).getBytes("US-ASCII");
                    break;
                case FM_ENCRYPTXOR_FIXED_STRING:
                    // 3.1 문자열을 xor 키로 암호화
                    int XORKEY = 3;
                    // Each ASCII byte is XORed with 3 before padding, so 'A' (0x41) becomes 'B'
                    // (0x42).
                    arr = encryptXORWithKey((String)objNumber.getValue(), XORKEY, dataSize).getBytes("US-ASCII");
                    break;
                default:
                    // Numeric and byte-array formats contribute whatever bytes the JNSNumber
                    // currently holds.
                    arr  = objNumber.getByteArray();
                    break;
            }

            // The write position advances by the bytes actually produced, not by the recorded
            // offset. A field shorter than its declared size therefore shifts later fields toward
            // the start and leaves zeros at the end, and producing more bytes than accumulateSize
            // makes build return null.
            for (byte b : arr)
            {
                if (offset < accumulateSize)
                {
                    buffer[offset] = b;
                }
                else
                {
                    return null;
                }
                offset += 1;
            }

        }

        return buffer;
    }

    /**
     * Returns str cut to intLength when it is longer and intLength is positive, and returns str
     * unchanged when it is longer and intLength is zero or negative. Otherwise it pads str with
     * spaces to intLength, so ("ab", 5) gives "ab   " and ("abcdef", 3) gives "abc".
     */
    static public String spaceStringWithString(String str, int intLength)
    {
        if (str.length() > intLength && intLength > 0)
        {
            return str.substring(0, intLength);
        }
        else if (str.length() > intLength && intLength <= 0)
        {
            return str;
        }
        else
        {
            int intMargin = intLength - str.length();
            StringBuffer sb = new StringBuffer();
            sb.append(str);
            for (int index = 0; index < intMargin; index++)
            {
                sb.append(' ');
            }
            return sb.toString();
        }
    }
    static public String encryptXORWithKey(String message, int key, int nlength)
    {
        String strResult = "";
        try
        {
            // Characters outside US-ASCII become the charset's replacement byte before the XOR is
            // applied.
            byte[] strData = message.getBytes("US-ASCII");

            for (int index = 0; index < strData.length; index++)
            {
                strData[index] ^= key;
            }
            String strFixed = new String(strData, "US-ASCII");
            strResult = spaceStringWithString(strFixed, nlength);
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        return strResult;
    }

    /**
     * Renders each byte as five characters, a space then 0x and two uppercase hex digits, so
     * {0x0A, 0xFF} gives " 0x0A 0xFF"; an empty array gives an empty string.
     */
    static public String bytesToHex(byte[] bytes)
    {
        final char[] hexArray = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        char[] hexChar = new char[bytes.length * 5];
        for (int index = 0; index < bytes.length; index++)
        {
            int value = bytes[index] & 0xFF;
            hexChar[index * 5] = ' ';
            hexChar[index * 5 + 1] = '0';
            hexChar[index * 5 + 2] = 'x';
            hexChar[index * 5 + 3] = hexArray[value >>> 4];
            hexChar[index * 5 + 4]= hexArray[value & 0x0f];
        }
        return new String(hexChar);
    }

    protected void setCursor(long cursor) {
        this.cursor = cursor;
    }

    protected void setErrorCode() {
        // Stores 1 as an unsigned word in JPacket's own errorCode; DSO overrides this method.
        this.errorCode.setJNSNumberWith(1, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }

    public void setFunctionId(int arrByte)
    {
        this.functionID.setJNSNumberWith(arrByte, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

    }
    // 1. 스트링을 삽입할때 : 길이 2바이트 삽입 + 파라미터 등록 + 값설정 + 32 삽입
    protected void setString(String str, String name) {

        // Registers three parameters: name+"Size", a word holding the string length plus 2; the
        // string itself as a fixed string of its length; and name+"Suffix", a word holding 32. For
        // "ab" this adds 6 bytes with a size value of 4, which covers the string and the suffix.
        JNSNumber size = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        size.setJNSNumberWith(str.length() + 2, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName(name+"Size", size, JNSNumber.FORMAT.FM_WORD, 2);

        JNSNumber key = new JNSNumber(new byte[str.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName(name, key, JNSNumber.FORMAT.FM_FIXED_STRING, str.length());
        key.setJNSNumberWith(str, JNSNumber.FORMAT.FM_FIXED_STRING);

        JNSNumber suffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        suffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName(name+"Suffix", suffix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    // 2. 인트을 삽입하는 경우
    protected void setInt(int cursor, String name) {
        // Registers a 4-byte FM_LONG parameter under name holding the given value, leaving the
        // read cursor untouched.
        JNSNumber size = new JNSNumber(new byte[4], JNSNumber.FORMAT.FM_LONG);
        size.setJNSNumberWith(cursor, JNSNumber.FORMAT.FM_LONG);
        addParameterWithName(name, size, JNSNumber.FORMAT.FM_LONG, 4);
    }

    // 3. 더블을 삽입하는 경우
    protected void setDouble(Double cursor, String name) {
        JNSNumber size = new JNSNumber(new byte[8], JNSNumber.FORMAT.FM_BYTE_ARRAY);
        byte[] data = new byte[8];
        // ByteBuffer writes big-endian by default, so the double's IEEE 754 bits are stored most
        // significant byte first in a raw 8-byte array.
        ByteBuffer.wrap(data).putDouble(cursor);
        size.setJNSNumberWith(data, JNSNumber.FORMAT.FM_BYTE_ARRAY);
        addParameterWithName(name, size, JNSNumber.FORMAT.FM_BYTE_ARRAY, 8);
    }

    // 넘어온 패킷을 파싱하기 위한 함수
    protected void setArrayByte(byte[] buffer) {
        // Keeps the current cursor; the two overloads below also move the cursor to index.
        this.arrByte = buffer;
    }
    protected void setArrayByte(byte[] buffer, long index) {
        this.arrByte = buffer;
        this.cursor = index;
    }
    protected void setArrayByte(byte[] buffer, int index) {
        this.arrByte = buffer;
        this.cursor = index;
    }
    protected int getCursor() {
        return (int) cursor;
    }
    protected int getLenght() {
        // Reads two big-endian bytes as an unsigned 16-bit char, so 0x01 0x02 gives 258 and the
        // result is never negative.
        byte[] buf = ByteUtils.subbytes(arrByte, (int)cursor, (int)cursor+2);
        ByteBuffer byteBuffer = ByteBuffer.wrap(buf);
        char length = byteBuffer.getChar();
        cursor += 2;
        return length;
    }
    protected int getInt() {
        // Big-endian signed read, so 0xFF 0xFF 0xFF 0xFF gives -1.
        byte[] buf = ByteUtils.subbytes(arrByte, (int)cursor, (int)cursor+4);
        cursor += 4;
        return ByteBuffer.wrap(buf).getInt();
    }
    protected int getUInt() {
        byte[] buf = ByteUtils.subbytes(arrByte, (int)cursor, (int)cursor+4);
        cursor += 4;
        // Reading the bytes as a float and taking its raw bits returns the same signed big-endian
        // int as getInt, so a pattern above 0x7FFFFFFF comes back negative.
        float f = ByteBuffer.wrap(buf).getFloat();
        return  Float.floatToRawIntBits(f);
    }

    protected TINT getTINT() {
        // TINT and TFLOAT each consume five bytes.
        byte[] buf = ByteUtils.subbytes(arrByte, (int)cursor, (int)cursor+5);
        cursor += 5;
        return new TINT(buf);
    }
    protected float getFloat() {
        byte[] buf = ByteUtils.subbytes(arrByte, (int)cursor, (int)cursor+4);
        cursor += 4;
        return ByteBuffer.wrap(buf).getFloat();
    }

    protected TFLOAT getTFloat() {
        byte[] buf = ByteUtils.subbytes(arrByte, (int)cursor, (int)cursor+5);
        cursor += 5;
        return new TFLOAT(buf);
    }
    protected double getDouble() {
        byte[] buf = ByteUtils.subbytes(arrByte, (int)cursor, (int)cursor+8);
        cursor += 8;
        return ByteBuffer.wrap(buf).getDouble();
    }
    protected byte getByteNext() {
        // Throws ArrayIndexOutOfBoundsException when cursor is past the end of arrByte.
        byte buf = arrByte[(int)cursor];
        cursor += 1;
        return buf;
    }

    protected String getString() {
        // Reads a 2-byte length prefix, then that many bytes, decoded with the platform default
        // charset.
        int length = getLenght();  // 길이 설정 값
        byte[] buf = ByteUtils.subbytes(arrByte, (int)cursor, (int)cursor + length);
        cursor += length;
        return new String(buf);
    }
    protected String getFixedString(int length) {
        // Unlike getString, this reads no prefix; the caller supplies the byte count.
        byte[] buf = ByteUtils.subbytes(arrByte, (int)cursor, (int)cursor + length);
        cursor += length;
        return new String(buf);
    }

    public void encoding() {
        // Does nothing; serialization happens in build.
        return;
    }

    public void setNextKey(String nextkey) {
        // Each call registers a new set of nextkey parameters, so calling it twice adds duplicate
        // names.
        setString(nextkey, "nextkey");
    }
    public void setListCnt(int listcnt) {
        // Registers listcnt as a 4-byte field; the listcnt member itself is not set.
        setInt(listcnt, "listcnt");
    }

}
