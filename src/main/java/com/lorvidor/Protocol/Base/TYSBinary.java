/*
 * Declares integer codes for output formats, primitive types and extra formats, and gives a
 * byte-size table for the primitive types. It also holds public fields for a binary buffer: its
 * data map, parameter list, sizes, cursor and encoding.
 */
package com.lorvidor.Protocol.Base;

import java.util.ArrayList;
import java.util.HashMap;

public class TYSBinary {
	public HashMap data;

	public ArrayList parameterArray ;
	public int size;  // The total number of bytes TYSBinary
	public int accumulateSize;
	public int cursor;

	//getWithOutput 取出的資料型別
	
	public static final int FM_DATA=2;
	public static final int FM_STRING=0;
	public static final int FM_FIXEDSTRING=1;
	public static final int FM_NUMBER=3;	//字元型的數字
	public static final int FM_BINARY=4;

	//for TYPE
	public static final int FM_CHAR=9;
	public static final int FM_UCHAR=10;		//input or output
	public static final int FM_SHORT=11;
	public static final int FM_USHORT=12;		//input or output
	public static final int FM_INT=13;
	public static final int FM_UINT=14;		//input or output
	public static final int FM_LONG=15;
	public static final int FM_ULONG=16;		//input or output
	
	public static final int FM_LONGLONG=17;
	public static final int FM_ULONGLONG=18;	//input or output
	public static final int FM_FLOAT=19;
	public static final int FM_DOUBLE=20;

	// Addition format ...
	public static final int FM_FLAGS=5;
	public static final int FM_TINT=6;
	public static final int FM_TFLOAT=7;
	public static final int FM_TDOUBLE=8;
	public static final int FM_ARRAY=21;
	public static final int FM_COMPRESS=22;
	
	public static int FORMAT;
	
	public char buffer;
	
	public String encoding;
	
	/**
	 * Creates the parameter list and the encoding string; data stays null until it is assigned.
	 */
	public TYSBinary() {
		parameterArray = new ArrayList<TYSBinary>();
		
		encoding = new String();
	}
	
	public void build() {
		
	}
	
	public void binaryLogging() {
		
	}
	
	public void resetCursor() {

	}

	/**
	 * Maps a type code to a byte count. The char and short codes give 2; int, uint and float give
	 * 4; long, ulong and double give 8; longlong and ulonglong give 16. Any other code, including
	 * the format codes 0 to 8, 21 and 22, gives 0. For example, FM_INT (13) gives 4.
	 */
	public static int sizeWithType(int type) {
		
		switch (type) {
			case FM_CHAR:
			case FM_UCHAR:
			case FM_SHORT:
			case FM_USHORT: {
				return 2;
			}
	
			case FM_LONG:
			case FM_ULONG: {
				return 8;
			}
					
			case FM_INT:
			case FM_UINT: {
				return 4;
			}
	
			case FM_LONGLONG:
			case FM_ULONGLONG: {
				return 16;
			}
					
			case FM_FLOAT: {
				return 4;
			}
					
			case FM_DOUBLE: {
				return 8;
			}
			
			default: {
				return 0;
			}
		}
	}

	public static String stringWithType(int type) {
		return "";
	}
	
	public static void setGlobalStringEncoding(String e) {
		
	}

	public void moveCursor(int bytes) {

	}

	public int getNumberWithType(int type) {
		return 0;
	}

	public int getNumberWithType(int type, int num) {
		return 0;
	}

	public int getNumberWithSize(int size) {
		return 0;
	}
	
	public int getNumberWithCursor(int cursor, int size) {
		return 0;
	}

	public boolean addNumber_withSize(int number, int size) {
		return false;
	}

	public boolean addNumber_withType(int number, int type) {
		return false;
	}

	public void addNumberInArray_withSize(int number, int size) {
		
	}

	public void addNumberInArray_withType(int number, int type) {
		
	}

	
	/* String */
	public String getString() {
		return "";
	}
		
	public boolean addString(String str, int max) {
		return false;
	}
	
	public boolean addFixedString(String str, int count) {
		return false;
	}
	
	public void addStringInArray(String str,int max) {
	
	}
	
	/* FixedString */
	public String getStringWithSize(int size) {
		return "";
	}
	
	public String getStringWithCursor(int cursor, int size) {
		return "";
	}
	
	public void addFixedStringInArray(String str, int count) {
		
	}
		
	/* Binary */
	public TYSBinary getBinaryWithSize(int size) {
		return null;
	}

	public TYSBinary getBinaryWithCursor(int cursor, int size) {
		return null;
	}
		
	public Object getWithOutput(int type, int idx, int cursor, int size) {
		return null;
	}
	
	public Object getWithOutput(int type, int idx, int cursor) {
		return null;
	}
		
}
