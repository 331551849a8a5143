/*
 * Shows two live market lists, one of index rows and one of business rows, and opens a detail
 * screen when a row is tapped. initView builds mMarketIndex from the resource index codes followed
 * by the shared business entries, and refresh sends one DSO380010 request per entry and records
 * each request key. Replies come back through DSO380010_RECV_Listener, are matched to their entry
 * by request key, sorted into the index or business list by code, and each matched code is then
 * subscribed for pushes. Pushed data arrives through autoListener as raw chunks, which mHandler
 * reassembles into packets before recivePacket merges them into the stored rows. onResume
 * subscribes every code and onPause unsubscribes every code.
 */
package com.lorvidor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvidor.Adapter.MarKetInfoItemsAdapter;
import com.lorvidor.Adapter.MarketInfoItemsBusinessAdapter;
import com.lorvidor.Protocol.AUTO.AUTO19;
import com.lorvidor.Protocol.Core.JPacketHeader;
import com.lorvidor.Protocol.Core.JStatus;
import com.lorvidor.Protocol.DSO.DSO380010_RECV;
import com.lorvidor.Protocol.DSO.DSO380010_SEND;
import com.lorvidor.Protocol.DSO.SYS7FF3_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Protocol.Socket.SocketManagerAuto;
import com.lorvidor.Util.Utils;
import com.shs.mts.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Runs as a child of TabGroupActivity: the parent is used both to start the detail screen and as
 * the window context.
 */
public class MarKetInfoActivity extends LorviDorActivity
{
    private static final String	KEY_CODE = "CODE";
    private static final String	KEY_TITLE = "TITLE";
    /**
     * Holds the request key of the DSO380010 request sent for an entry; replies are matched to
     * entries by comparing it as trimmed text.
     */
    private static final String	KEY_REQUEST = "REQUEST";
    /**
     * Holds the DSO380010_RECV object currently shown for an entry, so clicks and pushes can find
     * that entry's row by object identity.
     */
    private static final String	KEY_ROW = "ROW";
    /**
     * Index codes from resources, paired by position with arrTittle; their count also marks where
     * the business entries start in mMarketIndex.
     */
    public String arrIndex[];
    private String arrTittle[];
    private TabGroupActivity	tabGroupActivity;
    private TextView			txtChange;
    private TextView			txtChangeRateBusiness;

    private Context		mContext;
    /**
     * byteRecive is the buffer being split in the RECIVEPACKET case; byteReciveTwo keeps the
     * trailing bytes of a packet that is not yet complete, and is non-null only while waiting for
     * the next chunk.
     */
    private byte		byteRecive[]	= null;
    private byte		byteReciveTwo[]	= null;
    /**
     * Shares mHandler with the SHOW_DATA codes, so its value must stay distinct from 0 and 1.
     */
    private final int	RECIVEPACKET	= 5;

    private ListView						listMarKetStock;
    private ListView						listMarKetBusiness;
    /**
     * Index-code entries come first in arrIndex order, followed by the business maps; any position
     * at or past arrIndex.length is a business entry.
     */
    private ArrayList<HashMap<String, Object>>	mMarketIndex	= null;
    private ArrayList<DSO380010_RECV>			mList380010Items		= null;
    private ArrayList<DSO380010_RECV>			mList380010Business	= null;

    private MarKetInfoItemsAdapter			maDaInfoItemsAdapter;
    private MarketInfoItemsBusinessAdapter	mMarketInfoItemsBusinessAdapter;

    private static final int	SHOW_DATA_MARKET	= 0;
    private static final int	SHOW_DATA_BUSINESS	= 1;
    private static final int	RECEIVE_AUTO		= 3;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.market_info);
        mContext = this;
        
        initView();
        // autoListener is not declared here; it receives the pushed byte chunks and hands each one
        // to mHandler.
        autoListener = new MessageListener() {
			
			@Override
			public void onMessage(boolean success, String sender,
					byte[] byteArrMessage) {
				// Failed or empty deliveries are dropped and never reach the reassembly buffer.
				if (success && byteArrMessage != null) {
					// Each chunk travels in its own message, so the handler parses every chunk.
					mHandler.obtainMessage(RECIVEPACKET, byteArrMessage).sendToTarget();
				}
			}
		};
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // onPause dropped the subscriptions; the rows stay as they are.
        sendSubscription((byte) 3);
    }
    
    private void initView()
    {

        // The cast requires this activity to be hosted inside a TabGroupActivity; any other parent
        // throws ClassCastException.
        tabGroupActivity = (TabGroupActivity) getParent();
        // The null checks look each view up only once per instance, so the suffix " (%)" is set a
        // single time.
        if (txtChange == null)
        {
            txtChange = (TextView) findViewById(R.id.market_info_txt_change);
            txtChange.setText(getResources().getString(R.string.change) + " (%)");
        }

        if (txtChangeRateBusiness == null)
        {
            txtChangeRateBusiness = (TextView) findViewById(R.id.market_info_txt_change_rate_business);
            txtChangeRateBusiness.setText(getResources().getString(R.string.change) + " (%)");
        }

        if (listMarKetStock == null)
        {
            listMarKetStock = (ListView) findViewById(R.id.market_info_list_market);
        }

        if (listMarKetBusiness == null)
        {
            listMarKetBusiness = (ListView) findViewById(R.id.market_info_list_market_business);
        }

        listMarKetStock.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent(mContext, MarketInfoDetailsActivity.class);
                // The row is matched back to the mMarketIndex entry that holds it.
                int index = indexOfRow(mList380010Items.get(position));
                intent.putExtra("EX_MARKET_INFO_DETAIL_CODE", mMarketIndex.get(index).get(KEY_CODE).toString());
                intent.putExtra("nameMarket", arrTittle[index]);
                intent.putExtra("getLastprice", mList380010Items.get(position).getLastprice());
                intent.putExtra("getLastchange", mList380010Items.get(position).getLastchange());
                intent.putExtra("getLastrate", mList380010Items.get(position).getLastrate());
                intent.putExtra("getOpen", mList380010Items.get(position).getOpen());
                intent.putExtra("getHigh", mList380010Items.get(position).getHigh());
                intent.putExtra("getLow", mList380010Items.get(position).getLow());
                intent.putExtra("getVolume", mList380010Items.get(position).getVolume());
                intent.putExtra("getMoney", mList380010Items.get(position).getMoney());
                // The detail screen gets "09" for a row whose separater is "9", and any other
                // value such as "19" or "39" unchanged.
                intent.putExtra("separater", ("9".equals(mList380010Items.get(position).separater)) ? "09" : mList380010Items.get(position).separater);
                tabGroupActivity.startChildActivity("MarketInfoDetailsActivity", intent);
            }
        });

        listMarKetBusiness.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent(mContext, MarketInfoDetailsActivity.class);
                // Business entries come after the index codes in mMarketIndex, so the entry index
                // is offset by arrIndex.length for the name.
                int index = indexOfRow(mList380010Business.get(position));
                intent.putExtra("EX_MARKET_INFO_DETAIL_CODE", mMarketIndex.get(index).get(KEY_CODE).toString());
                intent.putExtra("nameMarket", Utils.nameBusiness.get(index - arrIndex.length).toString());
                intent.putExtra("getLastprice", mList380010Business.get(position).getLastprice());
                intent.putExtra("getLastchange", mList380010Business.get(position).getLastchange());
                intent.putExtra("getLastrate", mList380010Business.get(position).getLastrate());
                intent.putExtra("getOpen", mList380010Business.get(position).getOpen());
                intent.putExtra("getHigh", mList380010Business.get(position).getHigh());
                intent.putExtra("getLow", mList380010Business.get(position).getLow());
                intent.putExtra("getVolume", mList380010Business.get(position).getVolume());
                intent.putExtra("getMoney", mList380010Business.get(position).getMoney());
                intent.putExtra("separater", mList380010Business.get(position).separater);
                tabGroupActivity.startChildActivity("MarketInfoDetailsActivity", intent);
            }
        });

        // The lists must exist before refresh, because replies to its requests are appended to
        // them.
        mList380010Items = new ArrayList<DSO380010_RECV>();
        mList380010Business = new ArrayList<DSO380010_RECV>();

        arrIndex = getResources().getStringArray(R.array.market_code_index);
        // arrTittle is read at the same positions as arrIndex, so it needs at least as many
        // entries.
        arrTittle = getResources().getStringArray(R.array.market_title_index);
        mMarketIndex = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < arrIndex.length; i++)
        {
            HashMap<String, Object> indexItems = new HashMap<String, Object>();
            indexItems.put(KEY_CODE, arrIndex[i]);
            indexItems.put(KEY_TITLE, arrTittle[i]);
            mMarketIndex.add(indexItems);
        }

        // Each business map must carry CODE and NAME entries, since both are read with toString
        // later.
        for (HashMap<String, Object> map : JStatus.shared().business)
        {
            mMarketIndex.add(map);
            // Names are added only while the shared list holds nine or fewer, so it stops growing
            // at ten even when initView runs again.
            if (Utils.nameBusiness.size() <= 9)
            {
                Utils.nameBusiness.add(map.get("NAME").toString());
            }
        }

        refresh();
    }

    /**
     * Empties both row lists, then sends one DSO380010 request per entry and stores the returned
     * key under KEY_REQUEST, so each reply can be matched back to its entry.
     */
    private void refresh()
    {
        if (mList380010Items != null)
            mList380010Items.clear();
        if (mList380010Business != null)
            mList380010Business.clear();

        for (int i = 0; i < mMarketIndex.size(); i++)
        {
            HashMap<String, Object> map = mMarketIndex.get(i);
            int requestKey = getListMarketIndex(map.get(KEY_CODE).toString(), i);
            map.put(KEY_REQUEST, requestKey);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        sendSubscription((byte) 4);
    }

    // SYS7FF3 command 3 (subscribe) or 4 (unsubscribe) for every code in mMarketIndex.
    private void sendSubscription(byte command)
    {
        {
        	SYS7FF3_SEND sys = new SYS7FF3_SEND();
			sys.setCommand(command);
			sys.setType((byte)25);
			sys.setStringNumByte(4);
			
			for (int j = 0; j < mMarketIndex.size(); j++) {
				HashMap<String, Object> map = mMarketIndex.get(j);
				String index = map.get(KEY_CODE).toString();
	            sys.addItems(index);
			}
			byte[] byteSend = null;
			// A build failure leaves byteSend null, and then nothing is sent for this command.
			try {
				byteSend = sys.build();
			}catch (Exception e) {
			}
			if (byteSend != null) {
				sendMessage(byteSend, null);
            }
        }
    }

    /**
     * The handler is created during activity construction on the main thread, so its messages run
     * on that thread, the same one the runOnUiThread posts use.
     */
    private Handler mHandler = new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case SHOW_DATA_MARKET:
                    // The adapter is created on the first non-empty data; later messages hand the
                    // same list back to it and ask for a redraw. With no rows and no adapter
                    // nothing happens.
                    if (maDaInfoItemsAdapter == null && mList380010Items.size() > 0)
                    {
                        maDaInfoItemsAdapter = new MarKetInfoItemsAdapter(mContext, mList380010Items);
                        listMarKetStock.setAdapter(maDaInfoItemsAdapter);
                    }
                    else
                    {
                        if (mList380010Items.size() > 0)
                        {
                            synchronized (maDaInfoItemsAdapter)
                            {
                                maDaInfoItemsAdapter.setData(mList380010Items);
                                maDaInfoItemsAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;

                case SHOW_DATA_BUSINESS:

                    if (mMarketInfoItemsBusinessAdapter == null && mList380010Business.size() > 0)
                    {
                        mMarketInfoItemsBusinessAdapter = new MarketInfoItemsBusinessAdapter(mContext, mList380010Business);
                        listMarKetBusiness.setAdapter(mMarketInfoItemsBusinessAdapter);
                    }
                    else
                    {
                        if (mList380010Business.size() > 0)
                        {
                            synchronized (mMarketInfoItemsBusinessAdapter)
                            {
                                mMarketInfoItemsBusinessAdapter.setData(mList380010Business);
                                mMarketInfoItemsBusinessAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
                case RECIVEPACKET:
                {
                    try
                    {
                        // A message with no obj is the front-of-queue repost below, which reuses
                        // the combined buffer already stored in byteRecive.
                        if (msg.obj != null)
                            byteRecive = (byte[]) msg.obj;
                        synchronized (byteRecive)
                        {
                            if (byteReciveTwo == null)
                            {
                                int packetSize = 0;
                                int position = 0;
                                byte[] byteArrHeaderLength;
                                byte[] byteArrFullPacket;
                                // split the received buffer into packets using the 16-byte header
                                do
                                {
                                    // Fewer than 17 bytes left cannot hold a 16-byte header plus a
                                    // body, so they are kept and parsing of this buffer ends here.
                                    if (byteRecive.length - position <= 16)
                                    {
                                        if (position < byteRecive.length)
                                            byteReciveTwo = Utils.getSubByteArray(byteRecive, position, byteRecive.length - position);
                                        break;
                                    }
                                    // The header's size field is taken as the whole packet length,
                                    // header included, because the slice below starts at the
                                    // header itself.
                                    byteArrHeaderLength = Utils.getSubByteArray(byteRecive, position, 16);
                                    JPacketHeader tempHeader = new JPacketHeader();
                                    tempHeader.decoding(byteArrHeaderLength);
                                    packetSize = (Integer) tempHeader.size.getValue();
                                    // Example: 100 bytes and a first packet of 40 are parsed and
                                    // position moves to 40; if the next header says 70, that is
                                    // 110 bytes, which is more than 100, so the remaining 60 bytes
                                    // are kept.
                                    if (packetSize + position > byteRecive.length)
                                    {
                                        // keep the incomplete packet until the next chunk arrives
                                        byteReciveTwo = Utils.getSubByteArray(byteRecive, position, byteRecive.length - position);
                                        break;
                                    }
                                    byteArrFullPacket = Utils.getSubByteArray(byteRecive, position, packetSize);
                                    recivePacket(byteArrFullPacket);
                                    // A size of zero would not move position forward, so the loop
                                    // condition stops on it.
                                    position += packetSize;
                                } while (position < byteRecive.length && packetSize != 0);
                            }
                            else
                            {
                                // Example: 60 kept bytes plus a new 50-byte chunk become one
                                // 110-byte buffer starting with the partial packet, so parsing
                                // restarts at offset 0 with its header.
                                byte[] byteTemp = new byte[byteReciveTwo.length + byteRecive.length];
                                System.arraycopy(byteReciveTwo, 0, byteTemp, 0, byteReciveTwo.length);
                                System.arraycopy(byteRecive, 0, byteTemp, byteReciveTwo.length, byteRecive.length);
                                byteRecive = byteTemp;
                                byteReciveTwo = null;
                                // Posting at the front makes the combined buffer parse before any
                                // newer chunk can replace byteRecive.
                                mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(RECIVEPACKET));
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;
                }
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    @Override
    protected Context getRealWindowContext()
    {
        // Windows are attached through the hosting tab activity rather than this child.
        return getParent();
    }

    // Sends a DSO380010 request for the given index code and returns its request key
    private int getListMarketIndex(String index, int i)
    {
        // Returns key 0 without sending when there are no entries.
        if (mMarketIndex == null || mMarketIndex.size() == 0)
            return 0;

        DSO380010_SEND mDSO380010SEND = new DSO380010_SEND();
        // The code is passed together with its length for encoding.
        mDSO380010SEND.setICode(index, index.length());

        byte[] byteSendData = null;
        try
        {
            byteSendData = mDSO380010SEND.build();
        }
        catch (Exception e)
        {

        }

        if (byteSendData != null)
        {
            sendMessage(byteSendData, DSO380010_RECV_Listener);
        }

        // The key is read from the request header after build, and is the value stored under
        // KEY_REQUEST.
        return (Integer) mDSO380010SEND.header.requestKey.getValue();
    }

    MessageListener DSO380010_RECV_Listener = new MessageListener()
    {

        @Override
        public void onMessage(boolean success, String sender, final byte[] byteArrMessage)
        {
            // Decoding and list changes are moved to the UI thread, where mHandler also runs, so
            // the row lists are only modified on that thread.
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (byteArrMessage != null)
                    {
                        recivePacket(byteArrMessage);
                    }
                }
            });
        }
    };

    private void recivePacket(byte[] byteArrbytes)
    {
        // Packets of exactly 21 bytes, or of 16 bytes or fewer, carry nothing this screen decodes
        // and are ignored.
        if (byteArrbytes == null || byteArrbytes.length == 21)
            return;

        if (byteArrbytes.length <= 16)
            return;

        String prefixTr = Utils.getNamePacket(byteArrbytes, null, "");
        // A name that is null, three characters or shorter, or lacks "DSO" is treated as a
        // possible push instead of a reply.
        if (prefixTr == null || prefixTr.length() <= 3 || prefixTr.indexOf("DSO") == -1)
        {
            // Only pushes with the value 25 at byte 21 are decoded as AUTO19; other non-DSO
            // packets are dropped.
            if (byteArrbytes.length > 21 && byteArrbytes[21] == 25)
            {
                try
                {
                    // auto update for an index or business row
                	AUTO19 s = new AUTO19();
                	s.decoding(byteArrbytes);
                	String strIndexCode = s.IndexCode;
                	// After the loop, integer is the matching entry's position, or equals the list
                	// size when no code matches, in which case neither branch below runs.
                	int integer = 0;
                	for (HashMap<String, Object> hashMap : mMarketIndex) {
                		String strCode = hashMap.get(KEY_CODE).toString();
                		if (strCode.equals(strIndexCode)) {
							break;
						}
                		integer++;
					}
                	
					// The pushed values replace the row; its separater and qdate are kept.
                    
                	// mMarketIndex holds the index codes first and the business entries after
                	// them, so an entry past arrIndex.length has its row in the business list.
                	if (arrIndex.length > integer) {
                		// The entry's own row is looked up, so reply order does not matter.
                		int row = mList380010Items.indexOf(mMarketIndex.get(integer).get(KEY_ROW));
                		if (row >= 0) {
							// The merged object replaces the row in the list and under KEY_ROW, so
							// the identity lookup in indexOfRow keeps finding it.
							DSO380010_RECV merged = mList380010Items.get(row).mergeFromAuto(s);
							mList380010Items.set(row, merged);
							mMarketIndex.get(integer).put(KEY_ROW, merged);
                            mHandler.sendEmptyMessage(SHOW_DATA_MARKET);
						}
					}
                	else if (integer < mMarketIndex.size()) {
						int row = mList380010Business.indexOf(mMarketIndex.get(integer).get(KEY_ROW));
						if (row >= 0) {
							DSO380010_RECV merged = mList380010Business.get(row).mergeFromAuto(s);
							mList380010Business.set(row, merged);
							mMarketIndex.get(integer).put(KEY_ROW, merged);
                            mHandler.sendEmptyMessage(SHOW_DATA_BUSINESS);
						}
					}
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            return;
        }

        // The packet number is everything after the first three characters, so "DSO380010" gives
        // 380010.
        int packetID = Integer.parseInt(prefixTr.substring(3, prefixTr.length()));
        switch (packetID)
        {
            case 380010:
            {
                try
                {
                    DSO380010_RECV mList380010 = new DSO380010_RECV();
                    mList380010.decoding(byteArrbytes);
                    String requestKey;

                    // Inside this loop the name mMarketIndex refers to the current entry map, not
                    // the list field.
                    for (HashMap<String, Object> mMarketIndex : mMarketIndex)
                    {
                        // Keys are compared as trimmed strings, so a numeric key and its text form
                        // still match.
                        requestKey = mMarketIndex.get(KEY_REQUEST).toString().trim();
                        String recRequestKey = mList380010.header.requestKey.getValue().toString().trim();

                        if (requestKey.equals(recRequestKey))
                        {
                            {
                                // Codes not named below keep 81. Example: "105" gets 19 and "031"
                                // gets 9, so both go to the index list.
                                int separater = 81;
                                if (mMarketIndex.get(KEY_CODE).equals("001"))
                                {
                                    separater = 9;
                                }
                                else if (mMarketIndex.get(KEY_CODE).equals("101"))
                                {
                                    separater = 19;
                                }
                                else if (mMarketIndex.get(KEY_CODE).equals("301"))
                                {
                                    separater = 39;
                                }
                                else if (mMarketIndex.get(KEY_CODE).equals("002") ||
                                    mMarketIndex.get(KEY_CODE).equals("003") ||
                                    mMarketIndex.get(KEY_CODE).equals("004") ||
                                    mMarketIndex.get(KEY_CODE).equals("005") ||
                                    mMarketIndex.get(KEY_CODE).equals("006") ||
                                    mMarketIndex.get(KEY_CODE).equals("008") ||
                                    mMarketIndex.get(KEY_CODE).equals("031") ||
                                    mMarketIndex.get(KEY_CODE).equals("033") ||
                                    mMarketIndex.get(KEY_CODE).equals("034") ||
                                    mMarketIndex.get(KEY_CODE).equals("035"))
                                {
                                    separater = 9;
                                }
                                else if (mMarketIndex.get(KEY_CODE).equals("102") ||
                                    mMarketIndex.get(KEY_CODE).equals("103") ||
                                    mMarketIndex.get(KEY_CODE).equals("104") ||
                                    mMarketIndex.get(KEY_CODE).equals("105") ||
                                    mMarketIndex.get(KEY_CODE).equals("106") ||
                                    mMarketIndex.get(KEY_CODE).equals("107") ||
                                    mMarketIndex.get(KEY_CODE).equals("108"))
                                {
                                    separater = 19;
                                }

                                mList380010.separater = Integer.toString(separater);
                                // The entry keeps its row, so clicks and auto updates find it
                                // whatever the reply order.
                                mMarketIndex.put(KEY_ROW, mList380010);
                                // codes not in the index lists are business rows
                                if (separater == 81)
                                {
                                    mList380010Business.add(mList380010);
                                    mHandler.sendEmptyMessage(SHOW_DATA_BUSINESS);
                                }
                                else
                                {
                                    mList380010Items.add(mList380010);
                                    mHandler.sendEmptyMessage(SHOW_DATA_MARKET);
                                }
                            }
                            {
                            	// Each matched reply also subscribes its own code, so pushes start
                            	// once that row exists.
                            	SYS7FF3_SEND msg = new SYS7FF3_SEND();
                            	msg.setCommand((byte) 3);
                            	msg.setType((byte) 25);
                            	msg.setStringNumByte(4);
                            	
                            	msg.addItems(mMarketIndex.get(KEY_CODE).toString());
                            	byte[] tmp = null;
                            	try {
                            		tmp = msg.build();
								} catch (Exception e) {
								}
                            	if (tmp != null) {
                            		sendMessage(tmp, null);
                            	}
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                }
                break;
            }

            default:
                break;
        }
    }

    // Position in mMarketIndex of the entry holding the given row, or -1
    private int indexOfRow(Object row)
    {
        for (int i = 0; i < mMarketIndex.size(); i++)
            if (mMarketIndex.get(i).get(KEY_ROW) == row)
                return i;
        return -1;
    }

    private void onClickItemMarket(int index)
    {
    }
}
