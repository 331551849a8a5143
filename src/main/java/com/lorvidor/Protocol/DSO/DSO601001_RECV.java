/*
 * Decodes a response of four doubles, an int count, a list of DSO601001_LIST records and an
 * optional continuation trailer. It uses the reader inherited from DSO and hands each record the
 * raw array at the reader's current position.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.DSO;

import java.util.ArrayList;

public class DSO601001_RECV extends DSO {

    @Override
    public void decoding ( byte[] bs ) {
        this.cursor = 20;
        try {
            setArrayByte(bs, cursor);
            totordqty = getDouble();
            totmthqty = getDouble();
            totmthamt = getDouble();
            matamo = getDouble();
            count = getInt();
            int listcnt = getLenght();
            for ( int inx = 0; inx < listcnt; inx++) {
                DSO601001_LIST data = new DSO601001_LIST(bs, getCursor());
                list.add(data);

            
                // Each record parses the raw array on its own, so the inherited reader must be
                // moved to the record's end before the next record starts.
                cursor = data.getPassByte();
                setCursor(cursor);
            }

            // The trailer is read only when bytes remain; if next is zero, nextDate is not
            // assigned.
            if ( cursor < bs.length ) {
                setArrayByte(bs, cursor);
                next = getByteNext();
                if (next != 0) {
                    nextDate = getString();
                    nextkey = getString();
                    this.listcnt = getInt();
                }
            }
        } catch (Exception e) {
            // Errors are passed on to the caller so partially decoded fields are not used silently.
            throw new IllegalStateException("DSO601001_RECV decoding failed", e);
        }
    }

        public Double totordqty ;    //  0.총주문수량
   
        public Double totmthqty ;    //  1.총체결수량
   
        public Double totmthamt ;    //  2.총체결거래대금
   
        public Double matamo ;    //  3.정산금액
   
        public int count ;    //  4.카운트

        public String nextDate ;
   
    public ArrayList<DSO601001_LIST> list = new ArrayList<>();




}
