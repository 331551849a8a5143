/*
 * Decodes the DSO710011 reply from a byte array into one record: a 4-byte int followed by seven
 * length-prefixed strings. Decoding moves the inherited cursor forward field by field, so the
 * position of each read depends on every length read before it.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO710011_RECV extends JPacket {
    public int seq; 				//연번
    public String idate; 			//날짜
    public String scode;  			//종목번호
    public String writer;  			//공시작성자
    public String provider;  		//정보제공사
    public String title;  			//제목
    public String attach;  			//첨부파일목록
    public String contents;  		//공시내용

	@Override
	public void decoding(byte[] stream) {
		// The first 16 bytes are skipped, and the next line skips 4 more, so seq is read from
		// offsets 20 to 23.
		cursor = 16;
		
		// Any exception ends decoding and is rethrown unchecked. Fields assigned before it keep their new values,
		// and the rest keep whatever they held before.
		try{
			cursor += 4;
	        // ByteBuffer.wrap reads big-endian by default, so bytes 00 00 00 07 give 7.
	        seq		= ByteBuffer.wrap(ByteUtils.subbytes(stream, (int)cursor, (int)(cursor + 4))).getInt();
	        cursor += 4;

			char fd = 0;
			
	        // Each string is preceded by a 2-byte length read as a char, which is unsigned, so
	        // lengths run from 0 to 65535; bytes 00 08 give 8 and the string takes the next 8
	        // bytes, moving cursor 10 in all.
	        fd		= ByteBuffer.wrap(ByteUtils.subbytes(stream, (int)cursor, (int)(cursor + 2))).getChar();
	        cursor += 2;
			// The JNSNumber is sized from the prefix and filled with exactly that many bytes from
			// the stream; its value is then cast to String.
			JNSNumber _idate  = new JNSNumber(new byte[fd],JNSNumber.FORMAT.FM_FIXED_STRING);
			_idate.setJNSNumberWith(ByteUtils.subbytes(stream, (int)cursor, (int)(cursor + fd)), JNSNumber.FORMAT.FM_FIXED_STRING);
	        idate		= (String)_idate.getValue();
	        cursor += fd;
			      
	        // The same prefix-then-bytes pattern repeats for scode, writer, provider, title,
	        // attach and contents in this fixed order; reordering these blocks misreads every
	        // later field.
	        fd		= ByteBuffer.wrap(ByteUtils.subbytes(stream, (int)cursor, (int)(cursor + 2))).getChar();
	        cursor += 2;
			JNSNumber _scode  = new JNSNumber(new byte[fd],JNSNumber.FORMAT.FM_FIXED_STRING);
			_scode.setJNSNumberWith(ByteUtils.subbytes(stream, (int)cursor, (int)(cursor + fd)), JNSNumber.FORMAT.FM_FIXED_STRING);
	        scode		= (String)_scode.getValue();
	        cursor += fd;
			
	        fd		= ByteBuffer.wrap(ByteUtils.subbytes(stream, (int)cursor, (int)(cursor + 2))).getChar();
	        cursor += 2;
			JNSNumber _writer  = new JNSNumber(new byte[fd],JNSNumber.FORMAT.FM_FIXED_STRING);
			_writer.setJNSNumberWith(ByteUtils.subbytes(stream, (int)cursor, (int)(cursor + fd)), JNSNumber.FORMAT.FM_FIXED_STRING);
	        writer		= (String)_writer.getValue();
	        cursor += fd;
			
	        fd		= ByteBuffer.wrap(ByteUtils.subbytes(stream, (int)cursor, (int)(cursor + 2))).getChar();
	        cursor += 2;
			JNSNumber _provider  = new JNSNumber(new byte[fd],JNSNumber.FORMAT.FM_FIXED_STRING);
			_provider.setJNSNumberWith(ByteUtils.subbytes(stream, (int)cursor, (int)(cursor + fd)), JNSNumber.FORMAT.FM_FIXED_STRING);
	        provider		= (String)_provider.getValue();
	        cursor += fd;
			
	        fd		= ByteBuffer.wrap(ByteUtils.subbytes(stream, (int)cursor, (int)(cursor + 2))).getChar();
	        cursor += 2;
			JNSNumber _title  = new JNSNumber(new byte[fd],JNSNumber.FORMAT.FM_FIXED_STRING);
			_title.setJNSNumberWith(ByteUtils.subbytes(stream, (int)cursor, (int)(cursor + fd)), JNSNumber.FORMAT.FM_FIXED_STRING);
	        title		= (String)_title.getValue();
	        cursor += fd;
			
	        fd		= ByteBuffer.wrap(ByteUtils.subbytes(stream, (int)cursor, (int)(cursor + 2))).getChar();
	        cursor += 2;
			JNSNumber _attach  = new JNSNumber(new byte[fd],JNSNumber.FORMAT.FM_FIXED_STRING);
			_attach.setJNSNumberWith(ByteUtils.subbytes(stream, (int)cursor, (int)(cursor + fd)), JNSNumber.FORMAT.FM_FIXED_STRING);
	        attach		= (String)_attach.getValue();
	        cursor += fd;
			
	        fd		= ByteBuffer.wrap(ByteUtils.subbytes(stream, (int)cursor, (int)(cursor + 2))).getChar();
	        cursor += 2;
			JNSNumber _contents  = new JNSNumber(new byte[fd],JNSNumber.FORMAT.FM_FIXED_STRING);
			_contents.setJNSNumberWith(ByteUtils.subbytes(stream, (int)cursor, (int)(cursor + fd)), JNSNumber.FORMAT.FM_FIXED_STRING);
	        contents		= (String)_contents.getValue();
	        // Cursor now sits at 24 plus 14 prefix bytes plus the sum of the string lengths; with
	        // seven 5-byte strings it ends at 73.
	        cursor += fd;
	        
		}catch(Exception e){
			throw new IllegalStateException("DSO710011 reply could not be decoded", e);
		}
	}
}
