package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

/**
 * Session registration on the main connection after login (processID 0x7FF8, every other header
 * field 0), answered by JSYS7FF8_RECV. The body is 16 fixed-width ASCII fields padded with spaces,
 * 111 bytes: ID 15, UK 1, CK 1, CT 3, JI 3, JI2 2, Name 40, MK 12, RN 20, RE 1, OS 1, MC 2, VN 3,
 * LN 1, AN 3, Dept 3. The fields are registered once here and the setters replace their values,
 * so the stored object can be changed (RE "r" on a reconnect) and built again.
 */
public class JSYS7FF8_SEND extends JPacket {

	private static final int PROCESS_ID = 32760;
	private static final int SERVICE_ID = 0;


	private JNSNumber _ID, _UK, _CK, _CT, _JI, _JI2, _Name, _MK, _RN, _RE, _OS, _MC, _VN, _LN, _AN, _Dept;

	public JSYS7FF8_SEND() {
		initPacketHeader();

		this.header.processID.setJNSNumberWith(PROCESS_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		this.header.serviceID.setJNSNumberWith(SERVICE_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		this.header.windowID.setJNSNumberWith(0, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		this.header.controlIndex.setJNSNumberWith(0, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		this.header.requestKey.setJNSNumberWith(0, JNSNumber.FORMAT.FM_UNSIGNED_WORD);

		_ID = field("ID", 15);
		_UK = field("UK", 1);
		_CK = field("CK", 1);
		_CT = field("CT", 3);
		_JI = field("JI", 3);
		_JI2 = field("JI2", 2);
		_Name = field("Name", 40);
		_MK = field("MK", 12);
		_RN = field("RN", 20);
		_RE = field("RE", 1);
		_OS = field("OS", 1);
		_MC = field("MC", 2);
		_VN = field("VN", 3);
		_LN = field("LN", 1);
		_AN = field("AN", 3);
		_Dept = field("Dept", 3);
	}

	private JNSNumber field(String name, int width) {
		JNSNumber value = new JNSNumber("", JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName(name + "_JSYS7FF8", value, JNSNumber.FORMAT.FM_FIXED_STRING, width);
		return value;
	}

	private static void set(JNSNumber field, String value) {
		field.setJNSNumberWith(value == null ? "" : value, JNSNumber.FORMAT.FM_FIXED_STRING);
	}

	public void setID(String ID) { set(_ID, ID); }
	public void setUK(String UK) { set(_UK, UK); }
	public void setCK(String CK) { set(_CK, CK); }
	public void setCT(String CT) { set(_CT, CT); }
	public void setJI(String JI) { set(_JI, JI); }
	public void setJI2(String JI2) { set(_JI2, JI2); }
	public void setName(String name) { set(_Name, name); }
	public void setMK(String MK) { set(_MK, MK); }
	public void setRN(String RN) { set(_RN, RN); }
	public void setRE(String RE) { set(_RE, RE); }
	public void setOS(String OS) { set(_OS, OS); }
	public void setMC(String MC) { set(_MC, MC); }
	public void setVN(String VN) { set(_VN, VN); }
	public void setLN(String LN) { set(_LN, LN); }
	public void setAN(String AN) { set(_AN, AN); }
	public void setDept(String dept) { set(_Dept, dept); }
}
