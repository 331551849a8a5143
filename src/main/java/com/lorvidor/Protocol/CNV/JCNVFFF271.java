package com.lorvidor.Protocol.CNV;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JCNV;

/**
 * Request for one gate file (processID 0xFFF2, typeID 0x71): the file's SeqNo from the
 * JCNV7FF270 list as a 4-byte unsigned int. Answered by JCNV7FF272, JCNV7FF273 blocks and a
 * JCNV7FF279 trailer.
 */
public class JCNVFFF271 extends JCNV {
	private long seqNo;

	private JNSNumber _seqNo = new JNSNumber(Integer.valueOf(0), JNSNumber.FORMAT.FM_UNSIGNED_LONG);

	public JCNVFFF271() {
		header.processID.setJNSNumberWith(Integer.valueOf(0xFFF2), JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(Integer.valueOf(0), JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		typeID.setJNSNumberWith(new byte[]{0x71}, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

		addParameterWithName("SeqNo_JCNVFFF271", _seqNo, JNSNumber.FORMAT.FM_UNSIGNED_LONG, 4);
	}

	public void setSeqNo(long seqNo) {
		this.seqNo = seqNo;
		_seqNo.setJNSNumberWith(this.seqNo, JNSNumber.FORMAT.FM_UNSIGNED_LONG);
	}
}
