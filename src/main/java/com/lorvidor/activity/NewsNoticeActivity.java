/*
 * Shows a paged list of notices and, when a row is tapped, that notice's full text, switching
 * between the list and a details panel. loadNotice and loadNoticeDetails each build a request,
 * send it, and collect the reply chunks in their own buffer until the length read from the first
 * chunk is reached. The complete reply is then stored in resultByte and mHandler is signalled. The
 * handler decodes it on the main thread, fills the views, saves the sDate/sTime paging keys and
 * sets numByte back to -1. Scrolling to the last row while paging keys are present requests the
 * next page.
 */
package com.lorvidor.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvidor.Adapter.NewsNoticeAdapter;
import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.DSO.DSO700010_LIST;
import com.lorvidor.Protocol.DSO.DSO700010_RECV;
import com.lorvidor.Protocol.DSO.DSO700010_SEND;
import com.lorvidor.Protocol.DSO.DSO700011_RECV;
import com.lorvidor.Protocol.DSO.DSO700011_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.Utils;
import com.shs.mts.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class NewsNoticeActivity extends LorviDorActivity
{
	private Context mContext;

	private ListView listNotice;
	private LinearLayout layoutNewsNotice;
	private TextView txtNoticeTitle;
	private TextView txtNoticeDetails;
	private TextView txtNoticeContent;
	
	private Date mDate;
	private NewsNoticeAdapter mAdapter;
	
	/**
	 * Passes the complete reply from the socket callback to mHandler, which decodes it.
	 */
	private byte[] resultByte;
	/**
	 * Expected byte length of the reply being collected, or -1 when no reply is in progress; being
	 * static, it is shared by both request types and by every instance of this activity.
	 */
	public static int numByte = -1;
	
	/**
	 * Holds every page received so far; a row's position indexes into it to find the seq of the
	 * tapped notice.
	 */
	private ArrayList<DSO700010_LIST> mData = new ArrayList<DSO700010_LIST>();
	private DSO700011_RECV mDataDetail = new DSO700011_RECV();
	
	/**
	 * Paging keys from the last decoded list reply; loadNotice sends them and clears them, and
	 * only the next reply sets them again.
	 */
	private String sDate = null;
	private String sTime = null;
	
	private static final int SHOW_NOTICE = 0;
	private static final int SHOW_NOTICE_DETAIL = 1;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_notice);
		initView();
	}

	@Override
	protected Context getRealWindowContext()
	{
		return getParent();
	}
	private void initView()
	{
		mContext = this;
		
		if(layoutNewsNotice == null)
		{
			layoutNewsNotice = (LinearLayout) findViewById(R.id.news_notice_layout_details);
		}
		
		if(txtNoticeTitle == null)
		{
			txtNoticeTitle = (TextView) findViewById(R.id.news_notice_txt_title);
		}
		
		if(txtNoticeDetails == null)
		{
			txtNoticeDetails = (TextView) findViewById(R.id.news_notice_txt_details);
		}
		
		if(txtNoticeContent == null)
		{
			txtNoticeContent = (TextView) findViewById(R.id.news_notice_txt_content);
		}
		
		if (listNotice == null)
		{
			listNotice = (ListView) findViewById(R.id.news_notice_listview);
			
			listNotice.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					// The row's seq, not its position, is what loadNoticeDetails receives in its
					// parameter named position.
					loadNoticeDetails(mData.get(position).seq);
				}
			});
			listNotice.setOnScrollListener(new AbsListView.OnScrollListener()
			{
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState)
				{
					
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
				{

					// Loads only when the last row is visible and the previous reply left keys
					// with an sDate longer than 6 characters; e.g. 10 rows, first visible 4, 6
					// visible gives 4 + 6 = 10, so a request is sent.
					if (sDate != null && sDate.length() > 6)
					{
						if (sTime != null && totalItemCount > 0)
						{
							if ((firstVisibleItem + visibleItemCount) == totalItemCount)
							{
								loadNotice();
							}
						}
					}
				}
			});
		}
		
		// Fixed once here and sent as the request date of every page.
		mDate = Calendar.getInstance().getTime();

		sDate = null;
		sTime = null;
		
		// The keys were just cleared, so this first request asks for the first page.
		loadNotice();
	}
	
	private void loadNotice()
	{
		DSO700010_SEND mSend = new DSO700010_SEND();
		
		mSend.setHtsid(Constant.username.toUpperCase());
		mSend.setIdate(Utils.getDateCurrent(mDate));
		mSend.setItype(2);
		mSend.setKeyword("");
		mSend.setIreadcount(10);
		
		// With keys present the request is switched to function 1 and carries them; clearing them
		// at once stops further scroll callbacks from sending duplicate page requests before the
		// reply arrives.
		if(sDate != null && sTime != null)
		{
			mSend.setFunctionId(1);
			mSend.setsDate(sDate);
			mSend.setsTime(sTime);
			
			sDate = null;
			sTime = null;
		}
		
		final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		
		byte[] data = null;
		
		// If build throws, data stays null and nothing is sent.
		try
		{
			data = mSend.build();
		}
		catch (Exception e)
		{
		}
		
		if(data != null)
		{
			sendMessage(data, new MessageListener()
			{
				@Override
				public void onMessage(boolean connected, String message, byte[] data)
				{
					if (connected)
					{
						if(numByte == -1)
						{
							// the first 4 bytes hold the total response length
							numByte = ByteBuffer.wrap(ByteUtils.subbytes(data, 0, 4)).getInt();
							
							try
							{
								outputStream.write(data);
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
						}
						else
						{
							try
							{
								outputStream.write(data);
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
						}
						
						// Waits until the buffered bytes reach the announced total; e.g. a total
						// of 300 arriving as 200 and then 120 bytes completes on the second chunk,
						// since 320 >= 300.
						if(outputStream.toByteArray().length >= numByte)
						{
							resultByte = outputStream.toByteArray();
							
							mHandler.sendEmptyMessage(SHOW_NOTICE);
						}
					}
				}
			});
		}
	}
	
	private void loadNoticeDetails(int position)
	{
		DSO700011_SEND mSend = new DSO700011_SEND();
		
		mSend.setHtsid(Constant.username.toUpperCase());
		mSend.setSeq(position);
		
		final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		
		byte[] data = null;
		
		try
		{
			data = mSend.build();
		}
		catch (Exception e)
		{
		}
		
		if(data != null)
		{
			sendMessage(data, new MessageListener()
			{
				@Override
				public void onMessage(boolean connected, String message, byte[] data)
				{
					if (connected)
					{
						if(numByte == -1)
						{
							// the first 4 bytes hold the total response length
							numByte = ByteBuffer.wrap(ByteUtils.subbytes(data, 0, 4)).getInt();
							
							try
							{
								outputStream.write(data);
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
						}
						else
						{
							try
							{
								outputStream.write(data);
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
						}
						
						if(outputStream.toByteArray().length >= numByte)
						{
							resultByte = outputStream.toByteArray();
							// When the two bytes after the length equal 501, no message is sent;
							// numByte and the buffer are reset so the next chunk is read as a new
							// reply with its own length header.
							if(ByteBuffer.wrap(ByteUtils.subbytes(resultByte, 4, 6)).getChar() != 501)
							{
								mHandler.sendEmptyMessage(SHOW_NOTICE_DETAIL);
							}
							else
							{
								numByte = -1;
								outputStream.reset();
							}
						}
						
					}
				}
			});
		}
	}
	
	private Handler mHandler = new Handler(new Handler.Callback()
	{
		
		@SuppressWarnings({ "unchecked" })
		@Override
		public boolean handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case SHOW_NOTICE:
					listNotice.setVisibility(View.VISIBLE);
					layoutNewsNotice.setVisibility(View.GONE);
					DSO700010_RECV mDSO700010_RECV = new DSO700010_RECV();
					try {
						mDSO700010_RECV.decoding(resultByte);
					} catch (Exception e) {
						// The reply is dropped and the list stays as it was; the paging keys
						// remain null because loadNotice cleared them, so scrolling requests no
						// further pages.
						numByte = -1;
						break;
					}
					// Pages are only appended; nothing in this class clears mData.
					mData.addAll(mDSO700010_RECV.getDSO700010_LIST());
					sDate = mDSO700010_RECV.sdate;
					sTime = mDSO700010_RECV.stime;
					
					// The adapter is created on the first reply and reused after that.
					if(mAdapter == null)
					{
						mAdapter = new NewsNoticeAdapter(mContext, mData);
						listNotice.setAdapter(mAdapter);
					}
					else
					{
						mAdapter.setData(mData);
						mAdapter.notifyDataSetChanged();
					}
					
					numByte = -1;
					break;
				case SHOW_NOTICE_DETAIL:
					listNotice.setVisibility(View.GONE);
					layoutNewsNotice.setVisibility(View.VISIBLE);
					
					DSO700011_RECV mDSO700011_RECV = new DSO700011_RECV();
					mDSO700011_RECV.decoding(resultByte);
					mDataDetail = mDSO700011_RECV;
					
					txtNoticeTitle.setText(mDataDetail.title);
					txtNoticeDetails.setText(mDataDetail.writer + " : " + mDataDetail.idate);
					txtNoticeContent.setText(mDataDetail.contents);
					numByte = -1;
					break;
				default:
					break;
			}
			// Returning false lets the Handler also run its own handleMessage.
			return false;
		}
	});

}
