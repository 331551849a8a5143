package com.lorvidor.Protocol.CNV;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

/**
 * One account record of the login reply JCNV7FF220, without a header. accumulateSize is the fixed
 * record length (297 bytes): AT_Number 12 (10-digit account + 2-digit sub number), AT_Pass 13,
 * AT_Owner 40, AT_Name 40, then three times BankCode 4, BankName 40, BankAccount 20, each a
 * fixed-width UTF-8 field, trimmed when decoded.
 */
public class JCNV7FF220_ACCOUNT extends JPacket
{
	private static final String[] NAMES = { "AT_Number", "AT_Pass", "AT_Owner", "AT_Name",
			"BankCode1", "BankName1", "BankAccount1", "BankCode2", "BankName2", "BankAccount2",
			"BankCode3", "BankName3", "BankAccount3" };
	private static final int[] WIDTHS = { 12, 13, 40, 40, 4, 40, 20, 4, 40, 20, 4, 40, 20 };

	public String AT_Number = "";
	public String AT_Pass = "";
	public String AT_Owner = "";
	public String AT_Name = "";
	public String BankCode1 = "";
	public String BankName1 = "";
	public String BankAccount1 = "";
	public String BankCode2 = "";
	public String BankName2 = "";
	public String BankAccount2 = "";
	public String BankCode3 = "";
	public String BankName3 = "";
	public String BankAccount3 = "";

	public JCNV7FF220_ACCOUNT()
	{
		for (int i = 0; i < NAMES.length; i++)
		{
			addParameterWithName(NAMES[i], new JNSNumber("", JNSNumber.FORMAT.FM_FIXED_STRING), JNSNumber.FORMAT.FM_FIXED_STRING, WIDTHS[i]);
		}
	}

	/** record holds exactly one record, starting at offset 0. */
	@Override
	public void decoding(byte[] record)
	{
		String[] values = new String[NAMES.length];
		int offset = 0;
		for (int i = 0; i < NAMES.length; i++)
		{
			try
			{
				values[i] = new String(ByteUtils.subbytes(record, offset, offset + WIDTHS[i]), PacketStringEncoding).trim();
			}
			catch (Exception e)
			{
				values[i] = "";
			}
			offset += WIDTHS[i];
		}
		AT_Number = values[0];
		AT_Pass = values[1];
		AT_Owner = values[2];
		AT_Name = values[3];
		BankCode1 = values[4];
		BankName1 = values[5];
		BankAccount1 = values[6];
		BankCode2 = values[7];
		BankName2 = values[8];
		BankAccount2 = values[9];
		BankCode3 = values[10];
		BankName3 = values[11];
		BankAccount3 = values[12];
	}
}
