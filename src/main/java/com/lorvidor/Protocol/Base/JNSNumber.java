/*
 * Holds one protocol value tagged with a FORMAT. The integer formats are stored as a Long, the
 * string formats as a String and FM_BYTE_ARRAY as a byte[]. A value enters either as an object,
 * where integer formats go through Number.longValue, or as raw bytes, where integer formats are
 * decoded big-endian. getValue narrows the stored Long to the format's width, and getByteArray
 * re-encodes it big-endian.
 */
package com.lorvidor.Protocol.Base;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class JNSNumber {
	
	private FORMAT typeData;
	private Object value;
	
	public enum FORMAT 
	{
		 FM_BYTE (0),
		 FM_UNSIGNED_BYTE (1),
		 FM_WORD (2),
		 FM_UNSIGNED_WORD (3),
		 FM_LONG (4),
		 FM_UNSIGNED_LONG (5),
		 FM_DOUBLE (6),
		 FM_UNSIGNED_DOUBLE (7),
		 FM_STRING (8),
		 FM_FIXED_STRING (9),
		 FM_ENCRYPTXOR_FIXED_STRING (10),
		 FM_BYTE_ARRAY (11);
		
		/**
		 * Filled from the enum constructor, which runs before ordinary static initialisers, so
		 * getMappings creates the map lazily; a field initialiser would run only after the
		 * constants were built. forValue maps 9 back to FM_FIXED_STRING, and an unknown code gives
		 * null.
		 */
		private static HashMap<Integer, FORMAT> mappings;
    	private static HashMap<Integer, FORMAT>  getMappings() {
	             if (mappings == null) {
	                 synchronized (FORMAT.class) {
	                     if (mappings == null) {
	                         mappings = new HashMap<Integer, FORMAT>();
	                     }
	                 }
	             }
	             return mappings;
    	}    	
             
		private FORMAT(int value) {
	          this.intValue = value;
	          getMappings().put(value, this);
		}
		
		private int intValue;
          
		public int getValue() {
	          return intValue;
		}

		public static FORMAT forValue(int value) {
         	     return getMappings().get(value); 
		}
	}
	
	
	
	public  JNSNumber() {
		
	}
	/**
	 * Integer formats need a Number and store its long value, so Integer 5 becomes 5L and the
	 * later casts to Long hold; a non-Number throws ClassCastException. Other formats keep the
	 * object as given.
	 */
	public JNSNumber(Object value, FORMAT typeData) {
		this.typeData = typeData;
		
		switch(this.typeData) {
			case FM_BYTE:
			case FM_UNSIGNED_BYTE:
			case FM_WORD:
			case FM_UNSIGNED_WORD:
			case FM_LONG:
			case FM_UNSIGNED_LONG:
				Number n = (Number) value;
				this.value = n.longValue();
				break;
			default:
				this.value = value;
		}
	}
	
	public JNSNumber(byte[] value, FORMAT typeData) {
		this.typeData = typeData;
		this.value = getValueFormByteArray(value, typeData);
	}
	
	public void setJNSNumberWith(Object value, FORMAT typeData) {
		this.typeData = typeData;
		
		switch(this.typeData) {
			case FM_BYTE:
			case FM_UNSIGNED_BYTE:
			case FM_WORD:
			case FM_UNSIGNED_WORD:
			case FM_LONG:
			case FM_UNSIGNED_LONG:
				Number n = (Number) value;
				this.value = n.longValue();
				break;
			default:
				this.value = value;
		}
	}
	
	public void setJNSNumberWith(byte[] jData, FORMAT typeData) {
		this.typeData = typeData;
		this.value = getValueFormByteArray(jData, this.typeData);
	}
	
	/**
	 * Integer formats narrow the stored Long: FM_UNSIGNED_WORD and FM_LONG give an int,
	 * FM_UNSIGNED_LONG a long, FM_WORD a short and both byte formats a byte. An unsigned byte
	 * decoded from 0xFF as 255 therefore comes back as -1.
	 */
	public Object getValue() {
		
		if ( value == null )
			return null;
		
		switch (typeData) {
			case FM_BYTE:
				return ((Long)value).byteValue();
			case FM_UNSIGNED_BYTE:
				return ((Long)value).byteValue();
			case FM_WORD:
				return ((Long)value).shortValue();
			case FM_UNSIGNED_WORD:
				return ((Long)value).intValue();
			case FM_LONG:
				return ((Long)value).intValue();
			case FM_UNSIGNED_LONG:
				return ((Long)value).longValue();
			case FM_STRING:
			case FM_FIXED_STRING:
			case FM_ENCRYPTXOR_FIXED_STRING:
				return value.toString();
			case FM_BYTE_ARRAY:
				return (byte[]) value;
			case FM_DOUBLE:
			case FM_UNSIGNED_DOUBLE:
				return null;
			default:
				return null;
		}
	}
	
	/**
	 * Integer formats are written big-endian in 1, 2 or 4 bytes, and string formats are encoded as
	 * US-ASCII.
	 */
	public byte[] getByteArray() {
		if ( value == null )
			return null;
		
		switch (typeData) {
			case FM_BYTE:
				return getByteArray(value, 1);
			case FM_UNSIGNED_BYTE:
				return getByteArray(value, 1);
			case FM_WORD:
				return getByteArray(value, 2);
			case FM_UNSIGNED_WORD:
				return getByteArray(value, 2);
			case FM_LONG:
				return getByteArray(value, 4);
			case FM_UNSIGNED_LONG:
				return getByteArray(value, 4);
			case FM_STRING:
			case FM_FIXED_STRING:
			case FM_ENCRYPTXOR_FIXED_STRING:
				try {
					return value.toString().getBytes("US-ASCII");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			case FM_BYTE_ARRAY:
				return (byte[]) value;
			case FM_DOUBLE:
			case FM_UNSIGNED_DOUBLE:
				return null;
			default:
				return null;
		}
	}
	
	/**
	 * Returns byte byteIndex counted from the least significant end, after narrowing to the
	 * format's width; 258 as FM_WORD gives 2 for index 0 and 1 for index 1.
	 */
	private byte getByte(Object obj,int byteIndex) {
		int b;
		
		short shifImmd = (short) (byteIndex * 8);
		
		switch (typeData) {
			case FM_BYTE:
			case FM_UNSIGNED_BYTE:
				return ((Long)obj).byteValue();
			case FM_WORD:
			case FM_UNSIGNED_WORD:
				b = ((Long)obj).shortValue();
				break;
			case FM_LONG:
			case FM_UNSIGNED_LONG:
				b = ((Long)obj).intValue();
				break;
			case FM_DOUBLE:
			case FM_UNSIGNED_DOUBLE:
				return 0;
			default:
				return 0;
		}

		return  (byte) (b >> shifImmd & 0xFF);
	}
	
	/**
	 * Fills the array from the most significant byte down, so 258 with size 2 becomes {1, 2},
	 * which getValueWith decodes back to 258.
	 */
	private byte[] getByteArray(Object obj,int size) {
		byte[] byteArray = new byte[size];
		
        for(int i = 0; i < size; ++i){
            byteArray[i] = getByte(obj,size-i-1);
        }
        
        return byteArray;
	}
	
	/**
	 * The format argument picks the case, but string and array lengths are measured on this
	 * holder's own value.
	 */
	public long sizeWithType (FORMAT bffFM) {
		
		switch (bffFM) {
			case FM_BYTE:
			case FM_UNSIGNED_BYTE:
				return 1;
			case FM_WORD:
			case FM_UNSIGNED_WORD:
				return 2;
			case FM_LONG:
			case FM_UNSIGNED_LONG:
				return 4;
			case FM_STRING:
			case FM_FIXED_STRING:
				try {
					return ((String)value).getBytes("US-ASCII").length;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			case FM_BYTE_ARRAY:
				return ((byte[]) value).length;
		}
		return 0;
	}
	
	/**
	 * String formats become a String in the platform default charset; FM_BYTE_ARRAY returns the
	 * same array reference.
	 */
	private Object getValueFormByteArray(byte[] value, FORMAT bffFM) {
		switch (bffFM) {
			case FM_BYTE:
				return getValueWith(value, 1);
			case FM_UNSIGNED_BYTE:
				return getValueWith(value, 1);
			case FM_WORD:
				return getValueWith(value, 2);
			case FM_UNSIGNED_WORD:
				return getValueWith(value, 2);
			case FM_LONG:
				return getValueWith(value, 4);
			case FM_UNSIGNED_LONG:
				return getValueWith(value, 4);
			case FM_STRING:
				return new String(value);
			case FM_FIXED_STRING:
				return new String(value);
			case FM_BYTE_ARRAY:
				return value;
			case FM_DOUBLE:
			case FM_UNSIGNED_DOUBLE:
				return null;
		}
		return null;
	}
	
	// big-endian decoding of the first size bytes
	private Object getValueWith(byte[] byteBuff,int size) {
		// Each byte is masked to 0-255 before being shifted in, so 0xFF adds 255, not -1; {0, 0,
		// 1, 0} with size 4 gives 256. An array shorter than size throws
		// ArrayIndexOutOfBoundsException.
		Long value = 0L;
		for(int i = 0; i < size; ++i )
			value = ((value << 8) | (byteBuff[i] & 0xFFL));
		
		return value;
	}
	
	/**
	 * Returns the format of the argument, not of this holder.
	 */
	public FORMAT getTypeData(JNSNumber jNS) {
		return jNS.typeData;
	}
	
}
