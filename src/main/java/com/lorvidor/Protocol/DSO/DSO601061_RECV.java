package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

/**
 * 
 * Direct Stock Order 잔고/예수금및 주문가능금액
 * 
 */
public class DSO601061_RECV extends JPacket {
    
    /* Field Size */
    public static final int   DOUBLE_SIZE   = 8;
    
    
    /**
     * Twenty-three amounts, read in declaration order. Each is an 8-byte double, big-endian by
     * ByteBuffer's default, so the amounts span 184 bytes after the 4 skipped ones.
     */
    public double              deposit         ;  /* 예수금, Direct Stock Order */
    public double              dpoblock        ;  /* 예수금동결금, Direct Stock Order */
    public double              waitwithdrawamt ;  /* 출금대기금액, Direct Stock Order */
    public double              reuseamt        ;  /* 재사용금액, Direct Stock Order */
    public double              normsbstamt     ;  /* 일반대용금액, Direct Stock Order */
    public double              mrtgsbstamt     ;  /* 담보대용금액, Direct Stock Order */
    public double              virtualdpo      ;  /* 가상증거금, Direct Stock Order */
    public double              usedvirtualdpo  ;  /* 가용가상증거금, Direct Stock Order */
    public double              exploanamt      ;  /* 미수금액, Direct Stock Order */
    public double              mgnloanamt      ;  /* 신용대주금액, Direct Stock Order */
    public double              mgnshrtamt      ;  /* 신용융자금액, Direct Stock Order */
    public double              crdtshrtamt     ;  /* 신용대주금액, Direct Stock Order */
    public double              minrequiramt    ;  /* 최소유지금액, Direct Stock Order */
    public double              blkamtfrnormord ;  /* 일반주문가능금액, Direct Stock Order */
    public double              blkamtfrcrdtord ;  /* 신용주문가능금액, Direct Stock Order */
    public double              withdrawableamt ;  /* 출금가능금액, Direct Stock Order */
    public double              pialoanamt      ;  /* PIA대출금액, Direct Stock Order */
    public double              colloanamt      ;  /* 유값대출금액, Direct Stock Order */
    public double              loanforbuyamt   ;  /* 부채잔고금액, Direct Stock Order */
    public double              crdtloanamt     ;  /* 신용담보대출금액, Direct Stock Order */
    public double              otherloanamt    ;  /* 기타부채잔고금액, Direct Stock Order */
    public double              actualcash      ;  /* 사용가능잔고(현금), Direct Stock Order */
    public double              waitsellamt     ;  /* 매도대기금액, Direct Stock Order */
    
    /**
     * The packet header is initialised here, at construction, rather than in decoding.
     */
    public DSO601061_RECV() {
        super();
        
        /* Packet Header 정보 설정 */
        initPacketHeader();
    }

    /**
     * Parses the balance block that follows the header. If cursor is at 16 after the header, as in
     * the other decoders, deposit spans 20 to 28 and waitsellamt spans 196 to 204.
     */
    @Override
    public void decoding(byte[] data) {
        // The parent call runs first. The four-byte skip below counts from wherever it leaves
        // cursor.
        super.decoding(data);
        
        // Every exception is rethrown to the caller as unchecked. If a read fails, amounts read
        // before it hold new values and the rest keep their old ones, 0.0 on a fresh object.
        try {
            // Four bytes are skipped unread before the first amount, as in DSO601030_RECV.
            cursor += 4;

            //예수금
            deposit = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
            // Each read must be followed by this advance. Dropping one would shift every later
            // amount by 8 bytes.
            cursor += DOUBLE_SIZE;

            //예수금동결금
            dpoblock = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
            cursor += DOUBLE_SIZE;

            //출금대기금액, Direct Stock Order
            waitwithdrawamt = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
            cursor += DOUBLE_SIZE;

            //재사용금액, Direct Stock Order
            reuseamt = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
            cursor += DOUBLE_SIZE;

            //일반대용금액, Direct Stock Order
            normsbstamt = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
            cursor += DOUBLE_SIZE;

            //담보대용금액, Direct Stock Order
            mrtgsbstamt = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
            cursor += DOUBLE_SIZE;

            //가상증거금, Direct Stock Order
            virtualdpo = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
            cursor += DOUBLE_SIZE;

            //가용가상증거금, Direct Stock Order
            usedvirtualdpo = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
            cursor += DOUBLE_SIZE;

            //미수금액, Direct Stock Order
            exploanamt = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
            cursor += DOUBLE_SIZE;

            //신용대주금액, Direct Stock Order
            mgnloanamt = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
            cursor += DOUBLE_SIZE;

            //신용융자금액, Direct Stock Order
            mgnshrtamt = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
            cursor += DOUBLE_SIZE;

            //신용대주금액, Direct Stock Order
            crdtshrtamt = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
            cursor += DOUBLE_SIZE;

            //최소유지금액, Direct Stock Order
            minrequiramt = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
            cursor += DOUBLE_SIZE;

            //일반주문가능금액, Direct Stock Order
            blkamtfrnormord = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
            cursor += DOUBLE_SIZE;

            //신용주문가능금액, Direct Stock Order
            blkamtfrcrdtord = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
            cursor += DOUBLE_SIZE;

            //출금가능금액, Direct Stock Order
            withdrawableamt = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
            cursor += DOUBLE_SIZE;

            //PIA대출금액, Direct Stock Order
            pialoanamt = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
            cursor += DOUBLE_SIZE;

            //유값대출금액, Direct Stock Order
            colloanamt = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
            cursor += DOUBLE_SIZE;

            //부채잔고금액, Direct Stock Order
            loanforbuyamt = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
            cursor += DOUBLE_SIZE;

            //신용담보대출금액, Direct Stock Order
            crdtloanamt = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
            cursor += DOUBLE_SIZE;

            //기타부채잔고금액, Direct Stock Order
            otherloanamt = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
            cursor += DOUBLE_SIZE;

            //사용가능잔고(현금), Direct Stock Order
            actualcash = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
            cursor += DOUBLE_SIZE;

            //매도대기금액, Direct Stock Order
            waitsellamt = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
            // After this advance, cursor sits 188 bytes past where super.decoding left it. Nothing
            // further is read.
            cursor += DOUBLE_SIZE;
            
            
        } catch (Exception e) {
            throw new IllegalArgumentException("Malformed DSO601061 balance packet", e);
        }
    }
}
