/*
 * Shows the loan rows for one sale and lets the user borrow against them. The sale is given by
 * bank code, sell and settle dates and order type, passed as intent extras. refresh asks the
 * server for the rows, and the reply is handed to mHandler, which shows them on the UI thread and
 * recomputes ableAmount. The confirm button checks the typed total against ableAmount and asks for
 * confirmation. requestDSO910013 then splits the total over the rows in list order and sends one
 * request with one input per row used. The server's answer is shown in a dialog whose Yes button
 * calls refresh again.
 */
package com.lorvidor.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvidor.Adapter.EnterSecuredLoanAdapter;
import com.lorvidor.Protocol.DSO.DSO910011_LIST;
import com.lorvidor.Protocol.DSO.DSO910011_RECV;
import com.lorvidor.Protocol.DSO.DSO910011_SEND;
import com.lorvidor.Protocol.DSO.DSO910013_INPUT;
import com.lorvidor.Protocol.DSO.DSO910013_RECV;
import com.lorvidor.Protocol.DSO.DSO910013_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.Account;
import com.lorvidor.Util.EditTexts;
import com.lorvidor.Util.Utils;
import com.shs.mts.R;

import java.io.UnsupportedEncodingException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class EnterSecuredLoanViewActivity extends LorviDorActivity implements View.OnClickListener
{
	/**
	 * Handler message codes: 0 shows a freshly loaded row list, 1 shows the text held in msg.
	 */
	private static final int SET_ENTER_LOAN_LIST = 0;
	private static final int RECIVE_DSO910013 = 1;
	
	private TextView tvTitle;
	private EnterSecuredLoanAdapter enterSecuredLoanAdapter;
	private ListView lvEnterLoan;
	private Button btnConfirm;
	private Context mContext;
	private EditTexts etLoanAmt;
	/**
	 * Replaced as a whole by each reply to refresh; requestDSO910013 reads it to split the total.
	 */
	ArrayList<DSO910011_LIST> lstEnterLoan;	
	private NumberFormat number = NumberFormat.getNumberInstance();
	
	private String bankCode = "";
	private String sellDate = "";
	private String settleDate = "";
	private String orderType = "";
	private String feeRate = "";
	/**
	 * Upper limit for the entered total, seeded from the extras and then rebuilt from the loaded
	 * rows.
	 */
	private double ableAmount = 0;
	private String sbfee = "";
	/**
	 * Text for the result dialog, written by the send listener before it posts RECIVE_DSO910013.
	 */
	private String msg="";
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// initView must run before listener and refresh, since it finds btnConfirm and creates
		// lstEnterLoan.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enter_secured_loan_view);
		mContext = this;
		initView();
		listener();
		refresh();
	}

	@Override
	protected Context getRealWindowContext()
	{
		// Returns the hosting parent activity, the same window the dialogs below are built on.
		return getParent();
	}
	
	private void initView()
	{
		lstEnterLoan = new ArrayList<DSO910011_LIST>();
		
		if(getIntent().getExtras() != null){
			try {
				bankCode = getIntent().getExtras().getString("Bank code");
				sellDate = getIntent().getExtras().getString("Sell date");
				settleDate = getIntent().getExtras().getString("Settle date");
				orderType = getIntent().getExtras().getString("Order type");
				feeRate = getIntent().getExtras().getString("Fee rate");
				// The field is prefilled with the whole part of this value; for example, 1234.9
				// shows as "1234".
				ableAmount = getIntent().getExtras().getDouble("Ableamount");
				sbfee = String.valueOf(getIntent().getExtras().getDouble("sbfee"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			Account.setDefauld();
		}
		
		if(tvTitle == null)
		{
			tvTitle  = (TextView)findViewById(R.id.title_bar_tv_title_name);
			tvTitle.setText(getResources().getString(R.string.secured_loan));
		}
		if(lvEnterLoan == null)
		{
			lvEnterLoan = (ListView)findViewById(R.id.lv_enter_secured_loan);
		}
		if(etLoanAmt == null)
		{
			etLoanAmt = (EditTexts)findViewById(R.id.et_loan_amt_enter_secured_loan);
			etLoanAmt.setText(String.valueOf((long)ableAmount));
		}
		etLoanAmt.setOnEditTextChangeTextListener(new EditTexts.EditTextChangeTextListener()
		{
			@Override
			public void onTextChange(String str)
			{
				try {
					// Parses the text and formats it again with the default locale's grouping, so
					// "1234567" may read "1,234,567". Text that does not parse is left as typed.
					etLoanAmt.setText(number.format(number.parse(etLoanAmt.getText().toString())));
				} catch (ParseException e) {
				}
			}
		});
		
		if(btnConfirm == null)
		{
			btnConfirm = (Button)findViewById(R.id.btn_confirm_enter_secured_loan);
		}
	}
	
	private void listener()
	{
		btnConfirm.setOnClickListener(this);
	}
	
	private void refresh()
	{
		// Old rows and adapter data are dropped before the request, so no stale rows show while it
		// is pending.
		if(lstEnterLoan.size() > 0)
			lstEnterLoan.clear();
		
		if(enterSecuredLoanAdapter != null)
			enterSecuredLoanAdapter.setData(null);
		
		if(Account.isEmtyAccount())
			return;
		
		DSO910011_SEND send = new DSO910011_SEND();
		
		send.setAccount(Account.getAccountNo());
		send.setSubno(Account.getSubNo());
		send.setPasswd(Account.getPass());
		send.setLoanbnkcd(Account.getBankcd());
		send.setBnkcd(bankCode);
		send.setSelldate(Utils.converToOriginalDateStr(sellDate));
		send.setStldate(Utils.converToOriginalDateStr(settleDate));
		send.setOrdertype(orderType);
		// Read count asked of the server for this list request.
		send.setIreadcount(19);
		
		byte[] bRequest = null;
		try {
			bRequest = send.build();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if(bRequest != null)
		{
			sendMessage(bRequest, new MessageListener()
			{
				
				@Override
				public void onMessage(boolean connect, String message, byte[] data)
				{
					// The connect flag is not checked here. Replies of 21 bytes or fewer are
					// ignored, and the old list then stays empty.
					if(data.length > 21)
					{
						DSO910011_RECV recv = new DSO910011_RECV();
						recv.decoding(data);
						
						// The list is replaced on the socket's thread, and the handler then shows
						// it on the UI thread.
						lstEnterLoan = recv.list;
						mHandler.sendEmptyMessage(SET_ENTER_LOAN_LIST);
					}
				}
			});
		}
	}
	
	private void requestDSO910013()
	{
		if(Account.isEmtyAccount())
			return;
		
		DSO910013_SEND send = new DSO910013_SEND();
		
		// The first pass only counts the rows that will get a share, because the list size must be
		// set before the inputs are added. Both passes use the same rules, so the count matches
		// the number of inputs.
		int length =0;
		Double tongloanamt = Double.parseDouble(Utils.ConverstoString(etLoanAmt.getText().toString()));
		Double loanamt_temp = 0.0 ;
		for(DSO910011_LIST loanItem : lstEnterLoan)
		{
			// Greedy split in list order: each row takes min(its loanpsnlamt, remaining), and rows
			// with 0 are skipped. For example, a total of 150 over rows of 100, 0 and 80 gives 100
			// and 50. The count is 2 and the remaining total is 0.
			if(tongloanamt>0)
			{
				if(loanItem.loanpsnlamt==0)
					continue;
				length++;
				if(tongloanamt >=loanItem.loanpsnlamt)
				{
					loanamt_temp = loanItem.loanpsnlamt;
				}
				else
				{
					loanamt_temp = tongloanamt;
				}
				tongloanamt = tongloanamt-loanamt_temp;
			}
		}
		send.setList_size(length);
		loanamt_temp = 0.0;
		tongloanamt = Double.parseDouble(Utils.ConverstoString(etLoanAmt.getText().toString()));
		// Input positions are numbered from 1.
		int i=1;
		for(DSO910011_LIST loanItem : lstEnterLoan)
		{
			if(tongloanamt>0)
			{
				if(loanItem.loanpsnlamt==0)
					continue;
				
				if(tongloanamt >=loanItem.loanpsnlamt)
				{
					loanamt_temp = loanItem.loanpsnlamt;
				}
				else
				{
					loanamt_temp = tongloanamt;
				}
				tongloanamt = tongloanamt-loanamt_temp;
				
				// Row dates arrive as day/month/year and are re-formatted to yyyyMMdd. If parsing
				// fails, the date is left as an empty string.
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
				Date d=null;
				String selldate = "";
				String stldate = "";
				try {
					d = sdf.parse(loanItem.selldate);
					sdf.applyPattern("yyyyMMdd");
			        selldate = sdf.format(d);
					sdf.applyPattern("dd/MM/yyyy");
					d = sdf.parse(loanItem.stldate);
					sdf.applyPattern("yyyyMMdd");
					stldate = sdf.format(d);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				send.setDSO910013_INPUT(new DSO910013_INPUT(loanItem,Account.getAccountNo(), 
						Account.getSubNo(), Account.getPass(), bankCode, Account.getBankcd(), 
						selldate,stldate , Double.toString(loanamt_temp), feeRate, loanItem.ordertype, String.valueOf(loanItem.sbfee)),i++);
			}
		}
		// Called after all inputs are added, so that the lengths cover them.
		send.setDataLengh();
		
		byte[] bRequest = null;
		try {
			bRequest = send.build();
		} catch (Exception e) {
		}
		
		if(bRequest != null)
		{
			showProgress(getParent());
			sendMessage(bRequest, new MessageListener()
			{
				
				@Override
				public void onMessage(boolean connect, String message, byte[] data)
				{
					dismissProgress();
					if(!connect)
					{
						// The local Message named msg shadows the field, which is why the field is
						// reached through EnterSecuredLoanViewActivity.this.
						Message msg = new Message();
						msg.what = RECIVE_DSO910013;
						msg.obj = message;
						EnterSecuredLoanViewActivity.this.msg = message == null ? "" : message;
						mHandler.sendMessage(msg);
					}
					else
					{
						String packID  = Utils.getNamePacket(data, null, null);
						if(packID.equals("DSO910013"))
						{
							DSO910013_RECV recv = new DSO910013_RECV();
							recv.decoding(data);
							// A decoded reply with empty text posts nothing, so no dialog appears.
							if(recv.msg.length() > 0)
							{
								msg = recv.msg;
								mHandler.sendEmptyMessage(RECIVE_DSO910013);
							}
						}
					}
				}
				
			});
		}
	}
	
	private Handler mHandler = new Handler(new Handler.Callback()
	{
		
		@Override
		public boolean handleMessage(Message message)
		{
			switch (message.what)
			{
			case SET_ENTER_LOAN_LIST:
				// The limit is what the reloaded rows can still lend.
				ableAmount = 0;
				for(DSO910011_LIST loanItem : lstEnterLoan)
					ableAmount += loanItem.loanpsnlamt;
				if(enterSecuredLoanAdapter == null)
				{
					// The adapter is created once. After that, only its data is swapped and
					// redrawn.
					enterSecuredLoanAdapter = new EnterSecuredLoanAdapter(mContext, lstEnterLoan);
					lvEnterLoan.setAdapter(enterSecuredLoanAdapter);
				}
				else
				{
					enterSecuredLoanAdapter.setData(lstEnterLoan);
					enterSecuredLoanAdapter.notifyDataSetChanged();
				}
				break;
			case RECIVE_DSO910013:
				// Answering Yes reloads the rows, so the list shows the amounts left after the
				// loan.
				if(msg.length() > 0)
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
					builder.setTitle(getResources().getString(R.string.secured_loan_confirm_title));
					builder.setMessage(msg)
								.setPositiveButton(getResources().getString(R.string.yes),
											 new DialogInterface.OnClickListener()
								{
									
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										refresh();
										dialog.cancel();
									}
								});
					builder.create().show();
				}
				break;
			default:
				break;
			}
			return false;
		}
	});

	@Override
	public void onClick(View v)
	{
		if(v.getId()== R.id.btn_confirm_enter_secured_loan)
		{
			String str = etLoanAmt.getText().toString();
			// An empty field leaves amount at 0, which produces the "enter amount" error.
			long amount = 0;
			
			if(str != null && str.length() > 0)
				amount = Long.parseLong(Utils.ConverstoString(etLoanAmt.getText().toString()));
			
			String strError = "";
			
			if(amount == 0)
			{
				strError = getResources().getString(R.string.amount_enter_message);
			}
			else if(amount > (long)ableAmount)
			{
				strError = getResources().getString(R.string.overflow_amount_message);
				etLoanAmt.setText(String.valueOf((long)ableAmount));
			}
			
			if(strError.length() > 0)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
				builder.setTitle("");
				builder.setMessage(strError)
							.setNegativeButton(getResources().getString(R.string.confirm),
										new DialogInterface.OnClickListener()
							{
								
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									dialog.cancel();
								}
							});
				builder.create().show();
			}
			else
			{
				String strConfirm = getResources().getString(R.string.secured_loan_amount_confirm_title) + " " 
									+ etLoanAmt.getText().toString() + "\n" 
									+ getResources().getString(R.string.secured_loan_confirm_message); 
				
				AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
				builder.setTitle(getResources().getString(R.string.secured_loan_confirm_title));
				// The positive button is labelled "no" and only closes the dialog. The negative
				// button, labelled "yes", sends the request.
				builder.setMessage(strConfirm)
							.setPositiveButton(getResources().getString(R.string.no),
										 new DialogInterface.OnClickListener()
							{
								
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									dialog.cancel();
								}
							})
							.setNegativeButton(getResources().getString(R.string.yes), 
										new DialogInterface.OnClickListener()
											{
					
											@Override
											public void onClick(DialogInterface dialog, int which)
											{
												requestDSO910013();
											}
							});
				builder.create().show();
			}
		}
	}

}
