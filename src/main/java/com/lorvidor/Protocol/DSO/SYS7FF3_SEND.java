/*
 * Builds a packet for process 32755 with request key 45, carrying a command byte, a type byte, a
 * four-byte item count and a variable-length list of fixed-width item codes. The constructor
 * registers the first three parameters, but the count value and the item parameters are only
 * filled in when build runs, just before the base class encodes the packet. Callers therefore set
 * command and type, add items and pick the item width before calling build.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class SYS7FF3_SEND extends JPacket {
    private static final int PROCESS_ID = 32755;
    private static final int SERVICE_ID = 0;
    /**
     * Written into the header by the constructor; setRequestKey can overwrite it later.
     */
    private static final int REQUEST_KEY = 45;

    private static final String PARAM_TYPE = "type";
    private static final String PARAM_COMMAND = "command";
    private static final String PARAM_ITEMS = "items";
    private static final String PARAM_ITEMS_SIZE = "sizeItems";
    private static final int COMMAND_SIZE = 1; // byte
    private static final int TYPE_SIZE = 1; // byte
    private static final int NUM_ITEM_SIZE = 4; // byte
    /**
     * Not final, so setStringNumByte changes the item width for this instance only. Only
     * builds run afterwards use the new width.
     */
    private int ITEM_CODE_SIZE = 4;

    private byte command;

    // JNSNumber
    private JNSNumber _command;
    private JNSNumber _type;

    private byte type;

    private JNSNumber _size;
    private int size;

    /**
     * Items are collected here and only become parameters inside build; addItems appends to this
     * list, while setItems replaces it with the caller's own list.
     */
    private ArrayList<String> items = null;

    public SYS7FF3_SEND() {
        super();

        initPacketHeader();

        header.processID.setJNSNumberWith(PROCESS_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.serviceID.setJNSNumberWith(SERVICE_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.requestKey.setJNSNumberWith(REQUEST_KEY, JNSNumber.FORMAT.FM_UNSIGNED_WORD);

        _command = new JNSNumber(new byte[COMMAND_SIZE], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
        _type = new JNSNumber(new byte[TYPE_SIZE], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
        _size = new JNSNumber(new byte[NUM_ITEM_SIZE], JNSNumber.FORMAT.FM_UNSIGNED_LONG);
        items = new ArrayList<String>();

        addParameterWithName(PARAM_COMMAND, _command, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, COMMAND_SIZE);
        addParameterWithName(PARAM_TYPE, _type, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, TYPE_SIZE);
        addParameterWithName(PARAM_ITEMS_SIZE, _size, JNSNumber.FORMAT.FM_UNSIGNED_LONG, NUM_ITEM_SIZE);
    }

    @Override
    public byte[] build() throws UnsupportedEncodingException {
        // The count is taken when build runs; for example, three items give a count of 3 followed
        // by parameters items0, items1 and items2.
        size = items.size();
        _size.setJNSNumberWith(size, JNSNumber.FORMAT.FM_UNSIGNED_LONG);

        // Item parameters are registered on every build call, so building the same instance twice
        // registers the current items a second time.
        for (int i = 0; i < items.size(); i++) {
            // each item code is written with a fixed length of ITEM_CODE_SIZE bytes
            JNSNumber _item = new JNSNumber(new byte[ITEM_CODE_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
            _item.setJNSNumberWith(items.get(i), JNSNumber.FORMAT.FM_FIXED_STRING);
            addParameterWithName(PARAM_ITEMS + i , _item, JNSNumber.FORMAT.FM_FIXED_STRING, ITEM_CODE_SIZE);
        }

        return super.build();
    }

    public byte getCommand() {
        return command;
    }

    public void setCommand(byte command) {
        this.command = command;
        _command.setJNSNumberWith(command, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;

        _type.setJNSNumberWith(type, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
    }

    public void setStringNumByte(int num) {
        ITEM_CODE_SIZE = num;
    }

    public ArrayList<String> getItems() {
        return items;
    }

    /**
     * A null list makes build throw NullPointerException at items.size().
     */
    public void setItems(ArrayList<String> items) {
        this.items = items;
    }

    /**
     * Appends to whichever list is current, including one passed to setItems, so that caller's
     * list is changed too.
     */
    public void addItems(String item) {
        this.items.add(item);
    }

    public void setRequestKey(int requestKey){
        header.requestKey.setJNSNumberWith(requestKey, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }
}
