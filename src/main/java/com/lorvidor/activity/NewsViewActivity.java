/*
 * Shows news for the chosen stock, date and type as a paged list, and shows one item's full text
 * when it is tapped, switching between a main layout and a details layout. The stock symbol is
 * shared through Constant.searchSym and Constant.searchSymDetail. onResume syncs it and starts
 * each fresh load, and choosing a date or a type also reloads from the first page. loadNews and
 * loadNewsDetails send a request and collect the reply in a buffer until the length read from its
 * first chunk is reached. mHandler then decodes resultByte on the main thread, fills the list or
 * the details views, and clears resultByte and numByte for the next reply. Reaching the last row
 * while paging keys are present fetches the next page.
 */
package com.lorvidor.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvidor.Adapter.NewsViewAdapter;
import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.DSO.DSO710010_LIST;
import com.lorvidor.Protocol.DSO.DSO710010_RECV;
import com.lorvidor.Protocol.DSO.DSO710010_SEND;
import com.lorvidor.Protocol.DSO.DSO710011_RECV;
import com.lorvidor.Protocol.DSO.DSO710011_SEND;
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

public class NewsViewActivity extends LorviDorActivity implements View.OnClickListener
{
	private Context mContext;

	/**
	 * The parent activity, which hosts the date picker dialog.
	 */
	private TabGroupActivity mTabGroupActivity;
	
	private LinearLayout layoutChooseStock;
	private TextView txtStockName;
	private Button btnChooseDate;
	private Button btnChooseType;
	
	/**
	 * The symbol and display name this screen currently uses; onResume keeps them in step with the
	 * shared Constant values.
	 */
	private String sym = "";
	private String symName = "";
	
	private LinearLayout layoutNewsMain;
	private LinearLayout layoutNewsDetails;
	
	private ListView listNews;
	
	private TextView txtNewsTitle;
	private TextView txtNewsContent;
	private TextView txtNewsDetails;
	
	private NewsViewAdapter mAdapter;
	private DSO710010_RECV dso710010_RECV;
	
	private ArrayList<DSO710010_LIST> mData = new ArrayList<DSO710010_LIST>();
	private DSO710011_RECV mDataDetail = new DSO710011_RECV();

	private Date mDate;
	
	/**
	 * Symbol used by page requests from the scroll listener and the dialogs; onResume sets it to
	 * sym before each fresh load.
	 */
	private String sCode;
	private String keyWord;

	private byte[] resultByte;
	
	/**
	 * Labels shown in the type dialog; index 0 is the localized string used as the button's first
	 * text.
	 */
	private String[] itemsType;
	
	private static final int SHOW_LIST_NEWS = 0;
	private static final int SHOW_NEWS_DETAIL = 1;
	
	/**
	 * Paging keys from the last list reply; they are null whenever the next request must start
	 * from the first page.
	 */
	private String sDate = null;
	private String sTime = null;

	/**
	 * Expected byte length of the reply being collected, or -1 when idle; being static, it is
	 * shared by list and detail requests.
	 */
	private static int numByte = -1;
	/**
	 * The selected date in the request format; onDateSet compares it so that picking the same date
	 * again does not reload.
	 */
	private String chooseDate;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_view_controller);
		mContext = this;
		
		initView();
	}


	@Override
	protected void onResume()
	{
		super.onResume();
		
		// If sym differs from the shared symbol or from the name label, a non-empty shared symbol
		// replaces sym and symName; otherwise the empty shared values are filled from this
		// screen's own. For example, with sym "" and Constant.searchSym "ABC", sym becomes "ABC".
		if(!sym.equals(Constant.searchSym) || !sym.equals(txtStockName.getText().toString().trim()))
		{
			if(!Constant.searchSym.equals(""))
			{
				sym = Constant.searchSym;
				symName = Constant.searchSymDetail;
			}
			else
			{
				Constant.searchSym = sym;
				Constant.searchSymDetail = symName;
			}
		}
		
		if(txtStockName != null)
		{
			txtStockName.setText(symName);
		}

		// Runs on every resume, including the first one right after onCreate, so the initial list
		// load happens here. Each is a fresh load, without the paging keys.
		sDate = sTime = null;
		sCode = sym;
		loadNews(sym, chooseDate, keyWord);
	}


	@Override
	protected Context getRealWindowContext()
	{
		return getParent();
	}
	private void initView()
	{
		mTabGroupActivity = (TabGroupActivity) getParent();
		
		// Only index 0 comes from resources; the other labels are fixed strings.
		itemsType = new String[] { mContext.getResources().getString(R.string.all), "company news",
						"market news", "stocks infomation", "invest consult"};
		
		if(layoutNewsDetails == null)
		{
			layoutNewsDetails = (LinearLayout) findViewById(R.id.news_view_controller_layout_details);
		}
		
		if(txtNewsTitle == null)
		{
			txtNewsTitle = (TextView) findViewById(R.id.news_view_controller_details_txt_title);
		}
		
		if(txtNewsContent == null)
		{
			txtNewsContent = (TextView) findViewById(R.id.news_view_controller_details_txt_content);
		}
		
		if(txtNewsDetails == null)
		{
			txtNewsDetails = (TextView) findViewById(R.id.news_view_controller_details_txt_details);
		}
		
		if(layoutNewsMain == null)
		{
			layoutNewsMain = (LinearLayout) findViewById(R.id.news_view_controller_layout_main);
		}
		
		if(layoutChooseStock == null)
		{
			layoutChooseStock = (LinearLayout) findViewById(R.id.news_view_controller_layout_stock);
		}
		
		if(listNews == null)
		{
			listNews = (ListView) findViewById(R.id.news_view_controller_listview);
			listNews.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					// Passes the row's seq to loadNewsDetails, whose parameter is named position.
					loadNewsDetails(mData.get(position).seq);
				}
			});
		}
		if(txtStockName == null)
		{
			txtStockName = (TextView) findViewById(R.id.news_view_controller_txt_name);
		}
		if(btnChooseDate == null)
		{
			btnChooseDate = (Button) findViewById(R.id.news_view_controller_btn_select_date);
		}
		if(btnChooseType == null)
		{
			btnChooseType = (Button) findViewById(R.id.news_view_controller_btn_select_type);
			btnChooseType.setText(itemsType[0]);
		}
		
		// Defaults to today: chooseDate holds the request format and the button shows the display
		// format.
		mDate = Calendar.getInstance().getTime();
		chooseDate = Utils.getDateCurrent(mDate);
		btnChooseDate.setText(Utils.toYYYMMDD(mDate));
		// At this point the label is usually still empty; onResume replaces sCode with sym before
		// the first load.
		sCode = txtStockName.getText().toString().trim();
		if(sCode == null)
		{
			sCode = "";
		}
		if(keyWord == null)
		{
			keyWord = "";
		}
		
		listener();
	}

	private void listener()
	{
		layoutChooseStock.setOnClickListener(this);
		btnChooseDate.setOnClickListener(this);
		btnChooseType.setOnClickListener(this);
		
		listNews.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
			
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				// Fetches the next page only when the last row is visible and the previous reply
				// left keys with an sDate longer than 6 characters; e.g. 20 rows, first visible
				// 12, 8 visible gives 12 + 8 = 20, so a request is sent.
				if(sDate != null && sDate.length() > 6)
				{
					if(sTime != null && totalItemCount > 0)
					{
						if((firstVisibleItem + visibleItemCount) == totalItemCount)
						{
							loadNews(sCode, chooseDate, keyWord);
						}
					}
				}
				
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.news_view_controller_layout_stock:
				// When this screen is shown again, onResume reads Constant.searchSym and reloads.
				startActivity(new Intent(mContext, SearchStockActivity.class));
				break;
			case R.id.news_view_controller_btn_select_date:
				showDatePickerDialog(mDate);
				break;
			case R.id.news_view_controller_btn_select_type:
				showDialogType();
				
				break;
			default:
				break;
		}
	}
	
	private void showDialogType()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
	    builder.setTitle("Change Type");
	    // Choosing a type saves its label as keyWord, clears the paging keys and reloads from the
	    // first page.
	    builder.setItems(itemsType, new DialogInterface.OnClickListener()
	    {
	        public void onClick(DialogInterface dialog, int item)
	        {
	        	btnChooseType.setText(itemsType[item]);
	        	keyWord = itemsType[item];
	        	sDate = sTime = null;
	        	loadNews(sCode, chooseDate, keyWord);
	        }
	    });
	    builder.show();
	}

	private void showDatePickerDialog(Date inDate)
	{
		// Does nothing without a date or without the TabGroupActivity parent that hosts the
		// dialog.
		if(inDate == null || mTabGroupActivity == null)
		{
			return;
		}
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(inDate);
		
		// Opens on the current selection; Calendar and DatePickerDialog both count months from 0,
		// so no adjustment is needed.
		DatePickerDialog datePicker = new DatePickerDialog(mTabGroupActivity, 
				mDateSetListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH));

		datePicker.show();
	}
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener()
	{

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			
			Calendar cal = Calendar.getInstance();
			// Only year, month and day are set; the time of day stays the current time.
			cal.set(year, monthOfYear, dayOfMonth);
			
			String mDate = Utils.getDateCurrent(cal.getTime());
			String mViewDate = Utils.toYYYMMDD(cal.getTime());
			if (!TextUtils.isEmpty(mDate)) {
				// same date as before: nothing to reload
				if (TextUtils.equals(chooseDate, mDate))
				{
					return;
				}
				chooseDate = mDate;
				// mDate is updated too, because loadNews builds the request date from mDate.
				NewsViewActivity.this.mDate = cal.getTime();
			}
			
			if (!TextUtils.isEmpty(mViewDate))
			{
				if(btnChooseDate!=null){
					btnChooseDate.setText(mViewDate);
				}
			}
			
			// A new date restarts paging and clears the list through loadNews.
			sDate = sTime = null;
			loadNews(sCode, chooseDate, keyWord);
		}
	};
	

	private void loadNews(String sCode, String dateCurrent, String keyWord)
	{
		DSO710010_SEND mSend = new DSO710010_SEND();
		
		mSend.setHtsid(Constant.username.toUpperCase());
		mSend.setIdate(Utils.getDateCurrent(mDate));
		mSend.setScode(sCode);
		mSend.setConttp(0);
		mSend.setDetltp(0);
		mSend.setKeyword("");
		mSend.setIreadcount(10);
		
		// With keys present the request asks for the next page (function 1) and the keys are
		// cleared at once, so scroll callbacks send nothing more until the reply restores them.
		if(sDate != null && sTime != null)
		{
			mSend.setFunctionId(1);
			mSend.setsDate(sDate);
			mSend.setsTime(sTime);
			
			sDate = null;
			sTime = null;
		}
		else if(mAdapter != null)
		{
			// a fresh load starts from an empty list
			mData.clear();
			mAdapter.notifyDataSetChanged();
		}
		
		final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		
		byte[] data = null;
		
		// If build throws, data stays null and no request is sent.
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
						// Waits for the announced total; e.g. a total of 300 arriving as 200 and
						// then 120 bytes completes on the second chunk.
						if(outputStream.toByteArray().length >= numByte)
						{
							resultByte = outputStream.toByteArray();
							// When the two bytes after the length equal 501, no message is sent;
							// numByte and the buffer are reset so the next chunk starts a new
							// reply.
							if(ByteBuffer.wrap(ByteUtils.subbytes(resultByte, 4, 6)).getChar() != 501)
							{
								mHandler.sendEmptyMessage(SHOW_LIST_NEWS);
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
	
	private void loadNewsDetails(int position)
	{
		DSO710011_SEND mSend = new DSO710011_SEND();
		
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
							// Uses the same 501 check and reset as the list request.
							if(ByteBuffer.wrap(ByteUtils.subbytes(resultByte, 4, 6)).getChar() != 501)
							{
								mHandler.sendEmptyMessage(SHOW_NEWS_DETAIL);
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
				case SHOW_LIST_NEWS:
					layoutNewsMain.setVisibility(View.VISIBLE);
					layoutNewsDetails.setVisibility(View.GONE);
					dso710010_RECV = new DSO710010_RECV();
					dso710010_RECV.decoding(resultByte);
					// Appends the page; a fresh load has emptied mData (loadNews).
					mData.addAll(dso710010_RECV.getDSO710010_LIST());
					// The new keys enable the scroll listener to ask for the following page.
					sDate = dso710010_RECV.sdate;
					sTime = dso710010_RECV.stime;
					
					if(mAdapter == null)
					{
						mAdapter = new NewsViewAdapter(mContext, mData);
						listNews.setAdapter(mAdapter);
					}
					else
					{
						mAdapter.setData(mData);
						mAdapter.notifyDataSetChanged();
					}
					// Clears the complete reply and the length so the next chunk is read as a new
					// reply.
					resultByte = null;
					numByte = -1;
					break;
				case SHOW_NEWS_DETAIL:
					layoutNewsMain.setVisibility(View.GONE);
					layoutNewsDetails.setVisibility(View.VISIBLE);
					
					DSO710011_RECV mDSO710011_RECV = new DSO710011_RECV();
					// The layouts are switched before decoding, so on failure the details layout
					// is shown with its previous text.
					try {
						mDSO710011_RECV.decoding(resultByte);
					} catch (Exception e) {
						resultByte = null;
						numByte = -1;
						break;
					}
					mDataDetail = mDSO710011_RECV;
					
					txtNewsTitle.setText(mDataDetail.title);
					txtNewsDetails.setText(mDataDetail.idate + " : " + mDataDetail.writer);
					txtNewsContent.setText(mDataDetail.contents);
					
					resultByte = null;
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
