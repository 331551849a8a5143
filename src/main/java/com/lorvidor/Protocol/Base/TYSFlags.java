/*
 * Keeps a 64-bit flag set in a long, adding bits with OR and clearing them with AND NOT; the
 * no-argument constructor starts with no bits set.
 */
package com.lorvidor.Protocol.Base;

public class TYSFlags {
	
	long _bit;
	
	public static TYSFlags flags() {
		return new TYSFlags();
	}
	public static TYSFlags flagsWithFlags(long flags) {
		return new TYSFlags(flags);
	}
			
	public TYSFlags(long flags) {
		_bit =  flags;
	}
	public TYSFlags() {
	}
			
	public long get() {
			return _bit;
	}
		
	public void add(long flags) {
		long tmpBits =  flags;
		_bit  = tmpBits|_bit;
	}
		
	public void remove(long flags) {
		long tmpBits =  flags;
		_bit  = (~tmpBits)&_bit;
	}
		
	/**
	 * True when any bit of the argument is set, not only on an exact match: with bits 0101 held,
	 * 0100 gives true and 1010 gives false.
	 */
	public boolean equal(long flags) {
		long tmpBits =  flags;
		if ((tmpBits & _bit) != 0) {
			return true;
		}	
		return false;
	}
		
	public String binaryString() {
		StringBuffer strBuf = new StringBuffer();
		for ( int i = 0 ; i < 64 ; i++ ){
			strBuf.append("|0");
		}
		strBuf.append("|");
		return strBuf.toString();
	}
}
