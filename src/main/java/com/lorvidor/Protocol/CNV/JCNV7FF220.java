/*
 * Decodes a reply packet. After the base decode, an error code of 0x7F means the rest of the
 * buffer from cursor is a text error message. Any other code means a fixed run of 22 fields is
 * read one after another from cursor, followed by a count-driven list of account records. Text
 * fields are decoded with PacketStringEncoding and trimmed, while the two port fields are binary
 * integers. Every read advances cursor by exactly that field's width.
 */
package com.lorvidor.Protocol.CNV;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JCNV;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class JCNV7FF220 extends JCNV
{
	public String	MAIN_IP;
	public String	BACKUP_IP;
	public String	ConMode;
	public String	NetPort;
	public String	AutoPort;
	public String	DateTime;
	public String	UserType;
	public String	SocialSecurityNumber;
	public String	HTS_Name;
	public String	HTS_Password;
	public String	UserLevel;
	public String	AttachingBranch;
	public String	Branch;
	public String	MyNeyLastConnectTime;
	public String	MaximumConnection;
	public String	CurrentConnection;
	public String	AgencyNumber;
	public String	DepartmentNumber;
	public String	OTPStatus;
	public String	OTPIndex;
	public String	OTPPassword;
	public String	AccountCounter;
	
	/**
	 * Filled by decoding in the order the records arrive. It is never cleared first, so decoding
	 * the same instance twice appends the second packet's accounts after the first.
	 */
	public ArrayList<JCNV7FF220_ACCOUNT> accountList = new ArrayList<JCNV7FF220_ACCOUNT>();
	
	@Override
	public void decoding(byte[] bt)
	{
		super.decoding(bt);
		
		// (byte)(0x7F & 0xff) is simply 0x7F (127), and the cast of getValue to Byte expects
		// errorCode to hold a Byte. A match selects the error branch, and none of the fields below
		// are set.
		if(((Byte) this.errorCode.getValue()) == (byte)(0x7F & 0xff))
		{
			byte[] msg;
			
			// The message is everything from cursor to the end of bt. If the encoding is
			// unsupported, the stack trace is printed and errorMessage keeps its previous value.
			msg = ByteUtils.subbytes(bt, (int)cursor, bt.length);
			try
			{
				errorMessage = new String(msg, PacketStringEncoding);
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			
		}else
		{
			try
			{
				// The 22 fixed fields total 189 bytes after cursor
				// (15+15+3+4+4+14+1+20+40+13+2+3+2+19+4+4+3+3+1+2+13+4). Each text field is
				// trimmed, so padding on either side is removed.
				MAIN_IP = new String(ByteUtils.subbytes(bt, (int)cursor, (int)cursor+15), PacketStringEncoding).trim();
				cursor = cursor + 15;

				BACKUP_IP = new String(ByteUtils.subbytes(bt, (int)cursor, (int)cursor+15), PacketStringEncoding).trim();
				cursor = cursor + 15;
				
				ConMode = new String(ByteUtils.subbytes(bt, (int)cursor, (int)cursor+3), PacketStringEncoding).trim();
				cursor = cursor + 3;
				
				// Unlike the text fields, the ports are 4-byte binary values. ByteBuffer reads
				// them as signed ints in its default big-endian order and they are turned into
				// decimal strings; for example, bytes 00 00 1F 90 give "8080".
				NetPort = ByteBuffer.wrap(ByteUtils.subbytes(bt, (int)cursor, (int)cursor+4)).getInt() + ""; 
				cursor = cursor + 4;
				
				AutoPort = ByteBuffer.wrap(ByteUtils.subbytes(bt, (int)cursor, (int)cursor+4)).getInt() + "";
				cursor = cursor + 4;
				
				DateTime = new String(ByteUtils.subbytes(bt, (int)cursor, (int)cursor+14), PacketStringEncoding).trim();
				cursor = cursor + 14;
				
				UserType = new String(ByteUtils.subbytes(bt, (int)cursor, (int)cursor+1), PacketStringEncoding).trim();
				cursor = cursor + 1;
				
				SocialSecurityNumber = new String(ByteUtils.subbytes(bt, (int)cursor, (int)cursor+20), PacketStringEncoding).trim();
				cursor = cursor + 20;
				
				HTS_Name = new String(ByteUtils.subbytes(bt, (int)cursor, (int)cursor+40), PacketStringEncoding).trim();
				cursor = cursor + 40;
				
				HTS_Password = new String(ByteUtils.subbytes(bt, (int)cursor, (int)cursor+13), PacketStringEncoding).trim();
				cursor = cursor + 13;
				
				UserLevel = new String(ByteUtils.subbytes(bt, (int)cursor, (int)cursor+2), PacketStringEncoding).trim();
				cursor = cursor + 2;
				
				AttachingBranch = new String(ByteUtils.subbytes(bt, (int)cursor, (int)cursor+3), PacketStringEncoding).trim();
				cursor = cursor + 3;
				
				Branch = new String(ByteUtils.subbytes(bt, (int)cursor, (int)cursor+2), PacketStringEncoding).trim();
				cursor = cursor + 2;
				
				MyNeyLastConnectTime = new String(ByteUtils.subbytes(bt, (int)cursor, (int)cursor+19), PacketStringEncoding).trim();
				cursor = cursor + 19;
				
				MaximumConnection = new String(ByteUtils.subbytes(bt, (int)cursor, (int)cursor+4), PacketStringEncoding).trim();
				cursor = cursor + 4;
				
				CurrentConnection = new String(ByteUtils.subbytes(bt, (int)cursor, (int)cursor+4), PacketStringEncoding).trim();
				cursor = cursor + 4;
				
				AgencyNumber = new String(ByteUtils.subbytes(bt, (int)cursor, (int)cursor+3), PacketStringEncoding).trim();
				cursor = cursor + 3;
				
				DepartmentNumber = new String(ByteUtils.subbytes(bt, (int)cursor, (int)cursor+3), PacketStringEncoding).trim();
				cursor = cursor + 3;
				
				OTPStatus = new String(ByteUtils.subbytes(bt, (int)cursor, (int)cursor+1), PacketStringEncoding).trim();
				cursor = cursor + 1;
				
				OTPIndex = new String(ByteUtils.subbytes(bt, (int)cursor, (int)cursor+2), PacketStringEncoding).trim();
				cursor = cursor + 2;
				
				OTPPassword = new String(ByteUtils.subbytes(bt, (int)cursor, (int)cursor+13), PacketStringEncoding).trim();
				cursor = cursor + 13;
				
				// AccountCounter arrives as 4 characters of text rather than a binary int.
				AccountCounter = new String(ByteUtils.subbytes(bt, (int)cursor, (int)cursor+4), PacketStringEncoding).trim();
				cursor = cursor + 4;
				
				// A blank or non-numeric count makes parseInt throw, and the catch below then sets
				// decodeSuccess to false with no accounts added. A count of 0 skips the loop.
				int _accountCounter = Integer.parseInt(this.AccountCounter);
				
				// account records follow back to back; cursor itself is not advanced past them
				for(int i = 0 ; i < _accountCounter ; i ++)
				{
					JCNV7FF220_ACCOUNT tmp = new JCNV7FF220_ACCOUNT();
					// Record i is the slice from cursor + i*size up to cursor + (i+1)*size, where
					// size is accumulateSize taken from a fresh record. With a size of 50, record
					// 2 spans cursor+100 to cursor+150.
					tmp.decoding(ByteUtils.subbytes(bt, (int)cursor+(i*(int)tmp.accumulateSize), (int)cursor+(((i+1)*(int)tmp.accumulateSize))));
					
					accountList.add(tmp);
				}
			}
			catch (UnsupportedEncodingException e)
			{
				// Any failure stops decoding at that field. Fields already read keep their new
				// values, later ones keep their old ones, and accounts added before the failure
				// stay in accountList.
				decodeSuccess = false;
				e.printStackTrace();
			}
			catch (Exception e)
			{
				decodeSuccess = false;
				e.printStackTrace();
			}
			
		}
	}

	@Override
	public byte[] build()
	{
		return null;
	}
	
}
