/*
 * Decodes the 920011 response, a set of thirteen account balance and margin figures.
 * super.decoding handles the shared packet part and sets the inherited cursor. This class then
 * skips four bytes and reads thirteen consecutive eight-byte big-endian doubles, 104 bytes in all,
 * in the order the fields are declared.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO920011_RECV extends JPacket {

    /** double size */
    public final static int DOUBLE_SIZE = 8;
    /** 可領回金額 */
    public double deposit;
    /** 圈存 */
    public double dpoblock;
    /** 待交收款(應收) */
    public double waitwithdrawamt;
    /** 最低維持款 */
    public double minrequiramt;
    /** 借劵款 */
    public double exploanamt;
    /** 融資維持擔保品可用 */
    public double reuseamt;
    /** 普通融券保證金 */
    public double normsbstamt;
    /** 信用融券保證金 */
    public double mrtgsbstamt;
    /** 現融短賣保證金 */
    public double mgnshrtamt;
    /** 資融短賣保證金 */
    public double crdtshrtamt;
    /** 集保不足款項控管 */
    public double blkamtfrnormord;
    /** 交割不足款項控管 */
    public double withdrawblkamt;
    /** 可提金額 */
    public double withdrawableamt;

    public DSO920011_RECV() {
	initPacketHeader();
    }
    @Override
    public void decoding(byte[] data) {
	super.decoding(data);
	// Any exception during the reads stops decoding silently. Fields read before it keep their new
	// values and the rest keep their previous ones, which is 0.0 on a fresh object.
	try{
	    // The four bytes after the part read by super.decoding are skipped, not stored; with the
	    // cursor at 40, the first double is read from offsets 44 to 51.
	    this.cursor += 4;
	    // ByteBuffer reads big-endian by default. Each read is paired with an 8-byte cursor step,
	    // so reordering or dropping a pair would shift every later field.
	    this.deposit =ByteBuffer.wrap(ByteUtils.subbytes(data, (int)this.cursor, (int) this.cursor+DOUBLE_SIZE)).getDouble();
	    this.cursor += DOUBLE_SIZE;
	    this.dpoblock =ByteBuffer.wrap(ByteUtils.subbytes(data, (int)this.cursor, (int) this.cursor+DOUBLE_SIZE)).getDouble();
	    this.cursor += DOUBLE_SIZE;
	    this.waitwithdrawamt =ByteBuffer.wrap(ByteUtils.subbytes(data, (int)this.cursor, (int) this.cursor+DOUBLE_SIZE)).getDouble();
	    this.cursor += DOUBLE_SIZE;
	    this.minrequiramt =ByteBuffer.wrap(ByteUtils.subbytes(data, (int)this.cursor, (int) this.cursor+DOUBLE_SIZE)).getDouble();
	    this.cursor += DOUBLE_SIZE;
	    this.exploanamt =ByteBuffer.wrap(ByteUtils.subbytes(data, (int)this.cursor, (int) this.cursor+DOUBLE_SIZE)).getDouble();
	    this.cursor += DOUBLE_SIZE;
	    this.reuseamt =ByteBuffer.wrap(ByteUtils.subbytes(data, (int)this.cursor, (int) this.cursor+DOUBLE_SIZE)).getDouble();
	    this.cursor += DOUBLE_SIZE;
	    this.normsbstamt =ByteBuffer.wrap(ByteUtils.subbytes(data, (int)this.cursor, (int) this.cursor+DOUBLE_SIZE)).getDouble();
	    this.cursor += DOUBLE_SIZE;
	    this.mrtgsbstamt =ByteBuffer.wrap(ByteUtils.subbytes(data, (int)this.cursor, (int) this.cursor+DOUBLE_SIZE)).getDouble();
	    this.cursor += DOUBLE_SIZE;
	    this.mgnshrtamt =ByteBuffer.wrap(ByteUtils.subbytes(data, (int)this.cursor, (int) this.cursor+DOUBLE_SIZE)).getDouble();
	    this.cursor += DOUBLE_SIZE;
	    this.crdtshrtamt =ByteBuffer.wrap(ByteUtils.subbytes(data, (int)this.cursor, (int) this.cursor+DOUBLE_SIZE)).getDouble();
	    this.cursor += DOUBLE_SIZE;
	    this.blkamtfrnormord =ByteBuffer.wrap(ByteUtils.subbytes(data, (int)this.cursor, (int) this.cursor+DOUBLE_SIZE)).getDouble();
	    this.cursor += DOUBLE_SIZE;
	    this.withdrawblkamt =ByteBuffer.wrap(ByteUtils.subbytes(data, (int)this.cursor, (int) this.cursor+DOUBLE_SIZE)).getDouble();
	    this.cursor += DOUBLE_SIZE;
	    this.withdrawableamt =ByteBuffer.wrap(ByteUtils.subbytes(data, (int)this.cursor, (int) this.cursor+DOUBLE_SIZE)).getDouble();
	    this.cursor += DOUBLE_SIZE;
	}catch(Exception e){
	    
	}
    }
}
