/*
 * Assembles the 910013 request. The constructor sets the header's process, service, window and
 * control-index values. The body is built by calling setList_size, then setDSO910013_INPUT once
 * per item, then setDataLengh. setList_size registers the shared _dataSize word before its value
 * is known, and setDataLengh later fills it with the summed item lengths and adds padding sized to
 * make up 20000 bytes.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.DSO;

public class DSO910013_SEND extends DSO {

    public JNSNumber _list_size;
    public int list_size;
    private final static int PROCESS_ID = 910;
    private final static int SERVICE_ID = 13;
    private final static int WINDOW_ID_SIZE = 5207;
    private final static int CONTROL_INDEX_SIZE = 0;
    private final static int REQUEST_KEY = 238;
    /**
     * Running total of the item payload bytes added by setDSO910013_INPUT; setDataLengh reads it.
     */
    private int datalengh = 0;
    JNSNumber _dataSize = new JNSNumber(2,FORMAT.FM_UNSIGNED_WORD);


    public int getList_size() {
        return list_size;
    }

    public void setList_size(int list_size) {
        this.list_size = list_size;
        this.warningFlags.setJNSNumberWith(0, FORMAT.FM_UNSIGNED_BYTE);
        JNSNumber _list_size = new JNSNumber(new byte[4], FORMAT.FM_WORD);
        _list_size.setJNSNumberWith(list_size, FORMAT.FM_WORD);
        addParameterWithName("list_size", _list_size, FORMAT.FM_WORD, 4);
        // The name of the dataSize parameter carries list_size-1, so list_size 3 gives
        // "dataSize2"; its value stays unset until setDataLengh runs.
        addParameterWithName("dataSize"+Integer.toString(list_size-1), _dataSize, FORMAT.FM_UNSIGNED_WORD, 2);
    }
    
    public void setDSO910013_INPUT(DSO910013_INPUT _dsoInput,int index){
    	byte[] temp = _dsoInput.getDecodeSendByte();

	    JNSNumber _input = new JNSNumber(temp.length,FORMAT.FM_BYTE_ARRAY);
	    _input.setJNSNumberWith(temp,FORMAT.FM_BYTE_ARRAY);
	    addParameterWithName("_inputDSO910013"+index, _input,FORMAT.FM_BYTE_ARRAY,temp.length);

	    datalengh+=(temp.length);
    }
    
    public void setDataLengh(){
    	this._dataSize.setJNSNumberWith(datalengh, FORMAT.FM_UNSIGNED_WORD);
    	// Padding length is 20000 minus the item bytes minus two bytes per list entry: 900 item
    	// bytes and 3 entries give 19094. If the items go over that budget, the size becomes
    	// negative and the array allocation throws NegativeArraySizeException.
    	JNSNumber _endSuffix = new JNSNumber(new byte[20000 - this.datalengh-list_size*2], FORMAT.FM_FIXED_STRING);
        _endSuffix.setJNSNumberWith("", FORMAT.FM_FIXED_STRING);
    	this.addParameterWithName("endSuffix", _endSuffix, FORMAT.FM_FIXED_STRING, 20000 - this.datalengh-list_size*2);
    }

    /**
     * 建構子
     */
    public DSO910013_SEND() {
        
		this.header.processID.setJNSNumberWith(PROCESS_ID,FORMAT.FM_UNSIGNED_WORD);
		this.header.serviceID.setJNSNumberWith(SERVICE_ID,FORMAT.FM_UNSIGNED_WORD);
		this.header.windowID.setJNSNumberWith(WINDOW_ID_SIZE,FORMAT.FM_UNSIGNED_WORD);
		this.header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE,FORMAT.FM_UNSIGNED_BYTE);
    }
    
    /**
     * Set to the request key.
     * @param requestKey - the request key
     */
    public void setRequestKey(int requestKey) {
        this.header.requestKey.setJNSNumberWith(requestKey,FORMAT.FM_UNSIGNED_WORD);
    }
    
    /**
     * Set to the window ID.
     * @param windowID - the window ID
     */
    public void setWindowID(int windowID) {
        this.header.windowID.setJNSNumberWith(windowID,FORMAT.FM_UNSIGNED_WORD);
    }
}
