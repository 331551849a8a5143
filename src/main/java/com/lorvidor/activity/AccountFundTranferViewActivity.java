/*
 * Lets the user move money from the logged-in account to a linked receiving account, and list or
 * cancel earlier transfers, on two tabs that are swapped by visibility. Each request is a
 * DSO*_SEND object built into bytes and handed to sendMessage, and every reply is routed to
 * recivePacket, which reads the message number from the packet and decodes it into the matching
 * RECV type. On the transfer tab the balance reply (920011) triggers the receivable-account
 * request (920009). Transfer (920021) and cancel (920023) replies show a message whose confirm
 * button reloads the balance or the history. The selected account and cancel indexes are shared
 * between click handlers and reply handlers.
 */
package com.lorvidor.activity;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvidor.Adapter.FundTransferAdapter;
import com.lorvidor.Adapter.PopupAdapter;
import com.lorvidor.Adapter.PopupReceiveAccountAdapter;
import com.lorvidor.Protocol.DSO.DSO920009_LIST;
import com.lorvidor.Protocol.DSO.DSO920009_RECV;
import com.lorvidor.Protocol.DSO.DSO920009_SEND;
import com.lorvidor.Protocol.DSO.DSO920011_RECV;
import com.lorvidor.Protocol.DSO.DSO920011_SEND;
import com.lorvidor.Protocol.DSO.DSO920021_RECV;
import com.lorvidor.Protocol.DSO.DSO920021_SEND;
import com.lorvidor.Protocol.DSO.DSO920022_LIST;
import com.lorvidor.Protocol.DSO.DSO920022_RECV;
import com.lorvidor.Protocol.DSO.DSO920022_SEND;
import com.lorvidor.Protocol.DSO.DSO920023_RECV;
import com.lorvidor.Protocol.DSO.DSO920023_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.Account;
import com.lorvidor.Util.AutofitTextView;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.Utils;
import com.shs.mts.R;

import java.util.Calendar;
import java.util.Date;

public class AccountFundTranferViewActivity extends LorviDorActivity implements View.OnClickListener {

	private static final int MSG_DECODE_BYTE_DSO501001 = 1;
	private static final int MSG_DECODE_BYTE_DSO920009 = 2;
	private static final int MSG_DECODE_BYTE_DSO920011 = 3;
	private static final int MSG_DECODE_BYTE_DSO920021 = 4;
	private static final int MSG_DECODE_BYTE_DSO920022 = 5;
	private static final int MSG_DECODE_BYTE_DSO920023 = 6;
	
	private TextView txtDeposit, txtWithdrawable, txtCount, txtNameAccount;
	private AutofitTextView txtAccountReceive;
	private EditText amountTranfer;
    private Button btnConfirm, btnClear, btnFund, btnList, btnCancelTransfer;
    private FundTransferAdapter fundTransferAdapter;
    private ListView listFundTransfer;
    
    private TabGroupActivity tabGroupActivity;
    private DSO920009_RECV received920009; //gets a list of the transferable account 
    private DSO920011_RECV received920011; //gets balance info such as withdrawableamt(불출가능금액) and deposit(예수금)
    private DSO920022_RECV received920022; //gets a list of transaction history for fund transfer
    /**
     * Index into received920009.list of the chosen receiving account; -1 means none is chosen, and
     * the confirm button does nothing while it is -1.
     */
    private int selectAccIndex = -1;
    /**
     * 0 shows the transfer tab and 1 shows the history tab; refresh resets any other value to 0.
     */
    private int selectTabIndex = -1;
    
    private LinearLayout tabTransfer, tabList;
    
    private TextView txtFromDate, txtToDate;
    /**
     * Request-format dates sent as the history range, built by Utils.getDateCurrent; the matching
     * Date fields below seed the date picker.
     */
    private String mFromDate, mToDate;
    private Date mDateOfFromDate, mDateOfToDate;
    /**
     * Tells the shared mDateSetListener whether the open picker edits the from-date or the
     * to-date.
     */
    private boolean mIsFromDate = false;
	/**
	 * Position in received920022.list of the row marked for cancellation; it is set only for rows
	 * whose cancelyn is "N".
	 */
	private int indexCancelRequest = -1;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.account_fund_transfer);
		 // Runs before initView, which reads Account.getTextAccountMenu for the account label.
		 Account.resetAccountBank();
		 Account.setDefauld();
		 this.initView();
		 // Set after initView; the onResume that follows onCreate calls refresh, which opens the
		 // transfer tab and sends the balance request.
		 this.selectTabIndex = 0;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// onResume calls refresh, so data is requested again after the pause.
		Account.resetAccount();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		this.refresh();
	}
	
	@Override
	protected Context getRealWindowContext() {
		// Gives the hosting TabGroupActivity as the window context; the dialogs here are built on
		// it too.
		return getParent();
	}
	
	private void initView() {
		// The cast throws ClassCastException if the activity is hosted by a parent of any other
		// type.
		this.tabGroupActivity = (TabGroupActivity) getParent();
		
		this.tabTransfer = (LinearLayout) findViewById(R.id.account_fund_transfer_tab_transfer);
		this.tabList = (LinearLayout) findViewById(R.id.account_fund_transfer_tab_list);
		
		// Each null check means a view is looked up once; the account label text is set only at
		// that first lookup and is later updated by the account popup.
		if (this.txtNameAccount == null) {
			this.txtNameAccount = (TextView) findViewById(R.id.account_subscription_txt_name_account);
        	this.txtNameAccount.setText(Account.getTextAccountMenu());
		}
		if (this.txtDeposit == null) { 
			this.txtDeposit = (TextView) findViewById(R.id.account_available_count);
		}
		if (this.txtWithdrawable == null) {
			this.txtWithdrawable = (TextView) findViewById(R.id.account_withdraw_count);
		}
		if (this.txtAccountReceive == null) {
			this.txtAccountReceive = (AutofitTextView) findViewById(R.id.account_receive);
		}
		if (this.amountTranfer == null) {
			this.amountTranfer = (EditText) findViewById(R.id.transfer_amount);
		}
		
		if (this.txtFromDate == null) {
			this.txtFromDate = (TextView) findViewById(R.id.fund_transfer_list_start_date);
		}
		
		if (this.txtToDate == null) {
			this.txtToDate = (TextView) findViewById(R.id.fund_transfer_list_to_date);
		}
		
		if (this.txtCount == null) {
			this.txtCount = (TextView) findViewById(R.id.fund_transfer_list_count);
		}
		
		if (this.btnFund == null) {
			this.btnFund = (Button) findViewById(R.id.account_subscription_btn_fund);
			this.btnFund.setBackgroundColor(this.getResources().getColor(R.color.btn_press));
		}
		
		if (this.btnList == null) {
			this.btnList = (Button) findViewById(R.id.account_subscription_btn_list);
		}
		
		if (this.btnConfirm == null) {
			this.btnConfirm = (Button) findViewById(R.id.account_fund_transfer_confirm);
		}
		
		if (this.btnClear == null) {
			this.btnClear = (Button) findViewById(R.id.account_fund_transfer_cancel);
		}
		
		if (this.listFundTransfer == null) {
			this.listFundTransfer = (ListView) findViewById(R.id.lst_fund_transfer);
		}
		// A row click marks that row for cancellation only when its trimmed cancelyn equals "N".
		// It then redraws the adapter with the highlight and enables the cancel button. Positions
		// past the decoded list are ignored.
		this.listFundTransfer.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> listView, View view,
					int position, long id) 
			{
				if (position < received920022.list.size()) {
					DSO920022_LIST item = received920022.list.get(position);
					if (item.cancelyn.trim().equals("N")) {
						indexCancelRequest = position;
						fundTransferAdapter.setData(received920022.list, indexCancelRequest);
						fundTransferAdapter.notifyDataSetChanged();
						btnCancelTransfer.setEnabled(true);
					}
				}
			}
		});
		
		if (this.btnCancelTransfer == null) {
			this.btnCancelTransfer = (Button) findViewById(R.id.fund_transfer_btn_cancel_request);
		}
		
		// Default history range: the to-date is now and the from-date is three days earlier.
		// Adding -3 to DAY_OF_YEAR crosses month and year boundaries, e.g. January 2 becomes
		// December 30 of the previous year. Each date is kept as a Date, a request string and
		// display text.
		Calendar calendar = Calendar.getInstance();
		this.mDateOfToDate = calendar.getTime();
		this.mToDate = Utils.getDateCurrent(this.mDateOfToDate);
		String toDateDisplay = Utils.toYYYMMDD(this.mDateOfToDate);
		this.txtToDate.setText(toDateDisplay);
		
		calendar.add(Calendar.DAY_OF_YEAR, -3);
		this.mDateOfFromDate = calendar.getTime();
		this.mFromDate = Utils.getDateCurrent(this.mDateOfFromDate);
		String fromDateDisplay = Utils.toYYYMMDD(this.mDateOfFromDate);
		this.txtFromDate.setText(fromDateDisplay);
		
		// Listeners are attached last because every view must already be found.
		this.listener();
	}
	
	private void refresh() {
		// Shows one tab, highlights its button and reloads that tab's data from the server.
		switch (this.selectTabIndex) {
			case 0: //fund transfer
				this.tabTransfer.setVisibility(View.VISIBLE);
				this.tabList.setVisibility(View.GONE);
				this.btnFund.setBackgroundColor(this.getResources().getColor(R.color.btn_press));
				this.btnList.setBackgroundColor(this.getResources().getColor(R.color.btn_ready));
				// Its reply is handled in recivePacket, which then chains the receivable-account
				// request.
				this.sendDSO920011(this.initListener);
				break;
			case 1: //list
				this.tabList.setVisibility(View.VISIBLE);
				this.tabTransfer.setVisibility(View.GONE);
				this.btnFund.setBackgroundColor(this.getResources().getColor(R.color.btn_ready));
				this.btnList.setBackgroundColor(this.getResources().getColor(R.color.btn_press));
				// The cancel button stays disabled until a row is picked in the list.
				this.btnCancelTransfer.setEnabled(false);
				this.loadListTransferDSO920022();
				break;
			default:
				this.selectTabIndex = 0;
				// Recurses once with index 0, so the transfer tab is shown.
				this.refresh();
				break;
		}
	}
    /**
     * Requests the accounts that can receive a transfer. It does nothing when
     * Account.isEmtyAccount is true. A build exception is swallowed, msg stays null and nothing is
     * sent.
     */
    private void sendDSO920009(MessageListener lis){
    	if(!Account.isEmtyAccount()){
	    	DSO920009_SEND send = new DSO920009_SEND();
	    	// The account number comes from Constant.username in upper case and the sub number
	    	// from Account.
	    	send.setAccount(Constant.username.toUpperCase());
	    	send.setSubno(Account.getSubNo());
	    	byte[] msg = null;
	    
	    	try {
	    		msg = send.build();
	    	} catch (Exception e) { }
	    	
	    	if (msg != null) {
	    		sendMessage(msg, lis);
	    	}
    	} 
    }

    //gets a balance info such as withdrawableamt(불출가능금액) and deposit(예수금)
    private void sendDSO920011(MessageListener lis){
    	if(!Account.isEmtyAccount()){
    	DSO920011_SEND send = new DSO920011_SEND();
    	send.setAccount(Constant.username.toUpperCase());
    	send.setSubno(Account.getSubNo());
    	byte[] msg = null;
    	try {
    		msg = send.build();
    	} catch (Exception e) { }
    	if (msg != null) {
    		sendMessage(msg, lis);
    	}
    	}
    }
    
    //sends a fund transfer request to the selected receiving account
    private void fundTransferDSO920021(DSO920009_LIST item){
    	if(!Account.isEmtyAccount()){
	    	DSO920021_SEND send = new DSO920021_SEND();
	    	send.setSndaccno(Constant.username.toUpperCase());
	    	send.setSndsubno(Account.getSubNo());
	    	
	    	// bankacntno is split into account and sub number by taking its last two characters as
	    	// the sub number, e.g. "ABCDEFG" gives "ABCDE" and "FG". This needs a value of at
	    	// least two characters.
	    	String accNo = item.bankacntno.substring(0,item.bankacntno.length()-2);
	    	String subNo = item.bankacntno.substring(item.bankacntno.length() - 2, item.bankacntno.length());
	    	
	    	send.setRcvaccno(accNo);
	    	send.setRcvsubno(subNo);
	    	// The amount is read from the field again here, when the dialog's confirm is pressed.
	    	// A non-numeric value would already have thrown in the confirm handler's parseLong.
	    	send.setAmount(Long.parseLong(this.amountTranfer.getText().toString()));
	    	send.setRemarks("");
	    	byte[] msg = null;
	    	try {
	    		msg = send.build();
	    	} catch (Exception e) { }
	    	if (msg != null) {
	    		sendMessage(msg, new MessageListener() {
					@Override
					public void onMessage(boolean arg0, String arg1, byte[] packet) {
                        recivePacket(packet);
					}
	    		});
	    	}
	    	
    	}

    }
    
    /**
     * Requests the transfer history for the range mFromDate to mToDate; the reply is decoded as
     * 920022 in recivePacket.
     */
    private void loadListTransferDSO920022() {
    	if(!Account.isEmtyAccount()){
    		// Disabled at once because the new list replaces any earlier row selection.
    		this.btnCancelTransfer.setEnabled(false);
	    	DSO920022_SEND send = new DSO920022_SEND();
	    	send.setSvctype("c");
	    	send.setAccount(Constant.username.toUpperCase());
	    	send.setSubno(Account.getSubNo());
	    	send.setFromtrddate(this.mFromDate);
	    	send.setTotrddate(this.mToDate);
	    	send.setIreadcount(10); //Read count. number of records to read
	    	
	    	byte[] msg = null;
	    	try {
	    		msg = send.build();
	    	} catch (Exception e) { }
	    	
	    	if (msg != null) {
	    		sendMessage(msg, new MessageListener() {
					@Override
					public void onMessage(boolean arg0, String arg1, byte[] packet) {
						recivePacket(packet);
					}
	    		});
	    	}
    	}
    }
    
    /**
     * Builds the cancel request from the chosen history row's sequence numbers, amount and
     * receiving account, so the server can identify the transfer; the reply is handled as 920023.
     */
    private void cancelTransferDSO920023(final DSO920022_LIST item) {
    	if(!Account.isEmtyAccount()){
	    	DSO920023_SEND send = new DSO920023_SEND();
	    	send.setAccount(Constant.username.toUpperCase());
	    	send.setSubno(Account.getSubNo());
	    	send.setTradetp("");
	    	send.setSndseqno(item.sndseqno); 
	    	send.setAmount(item.amount);
	    	send.setRcvaccount(item.rcvaccno);
	    	send.setRcvsubno(item.rcvsubno);
	    	send.setRcvseqno(item.rcvseqno);
	    	send.setTrfseqno(item.trfseqno);
	    	send.setRemarks("");
	    	byte[] msg = null;
	    	try {
	    		msg = send.build();
	    	} catch (Exception e) { }
	    	if (msg != null) {
	    		sendMessage(msg, new MessageListener() {
					@Override
					public void onMessage(boolean arg0, String arg1, byte[] packet) {
                        recivePacket(packet);
					}
	    		});
	    	}
    	}
    }
    
    /**
     * Posted to the UI thread because replies arrive on the socket thread. Both values are cast to
     * long before formatting.
     */
    private void updateAccountData(final DSO920011_RECV dataServer) {
    	if (this.tabGroupActivity == null)
    		return;
    	this.tabGroupActivity.runOnUiThread(new Runnable() {
			public void run() {
				txtDeposit.setText(Utils.formatStockVolume((long) dataServer.deposit));
				txtWithdrawable.setText(Utils.formatStockVolume((long) dataServer.withdrawableamt));
			}
		});
    } 
    
    private void updateFundTransferList(final DSO920022_RECV dataServer) {
    	if (this.tabGroupActivity == null)
    		return;
    	this.tabGroupActivity.runOnUiThread(new Runnable() {
			public void run() {
				// A new adapter is built for each reply, so any earlier highlight is gone, and the
				// count label shows the number of decoded rows.
				fundTransferAdapter = new FundTransferAdapter(tabGroupActivity, dataServer.list);
				listFundTransfer.setAdapter(fundTransferAdapter);
				fundTransferAdapter.notifyDataSetChanged();
				
				txtCount.setText(Integer.toString(dataServer.list.size()));
			}
		});
    }
    
    /**
     * All clickable views share this activity's onClick, which dispatches on the view id.
     */
    private void listener() {
    	this.txtNameAccount.setOnClickListener(this);
    	this.txtAccountReceive.setOnClickListener(this);
    	this.btnConfirm.setOnClickListener(this);
    	this.btnClear.setOnClickListener(this);
    	this.btnFund.setOnClickListener(this);
    	this.btnList.setOnClickListener(this);
    	this.txtFromDate.setOnClickListener(this);
    	this.txtToDate.setOnClickListener(this);
    	this.btnCancelTransfer.setOnClickListener(this);
    }
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.account_subscription_btn_fund: //fund transfer
				this.selectTabIndex = 0;
				this.refresh();
				break;
			case R.id.account_subscription_btn_list: //list
				this.selectTabIndex = 1;
				this.refresh();
				break;
			case R.id.account_fund_transfer_cancel:
				// Clearing resets the selection to -1, so confirm is ignored until another account
				// is picked.
				this.selectAccIndex = -1;
				this.txtAccountReceive.setText("");
				this.amountTranfer.setText("");
				break;
			case R.id.account_fund_transfer_confirm:
				// Confirm needs a chosen account and a non-blank amount. The amount must not
				// exceed withdrawableamt from the last balance reply, so a balance must have been
				// received first. For example, with 50000 withdrawable, an amount of 60000 does
				// nothing and shows no message.
				if(this.selectAccIndex != -1 && !this.amountTranfer.getText().toString().trim().isEmpty()) {
					
					if ( Long.parseLong(this.amountTranfer.getText().toString()) <= this.received920011.withdrawableamt) {
						AlertDialog.Builder builder = new AlertDialog.Builder(tabGroupActivity);
						builder.setTitle(this.getResources().getString(R.string.fund_transfer));
						// The confirmation text shows the chosen account's bank code and the
						// amount text as typed.
						builder.setMessage(this.getResources().getString(R.string.fund_transfer_receiving_account_confirm_title) + ":"
							+ this.received920009.list.get(selectAccIndex).bankcd+"\n"
							+ this.getResources().getString(R.string.fund_transfer_amount_confirm_title) + ":"
							+ this.amountTranfer.getText() + "\n"
							+ this.getResources().getString(R.string.fund_transfer_confirm_message));
						
						// The positive button sends the transfer for the account selected when it
						// is pressed.
						builder.setPositiveButton(this.getResources().getString(R.string.confirm),
								new DialogInterface.OnClickListener() {
					        		public void onClick(DialogInterface dialog, int id) {
					        			fundTransferDSO920021(received920009.list.get(selectAccIndex));
					        		}
							});
						builder.setNegativeButton(this.getResources().getString(R.string.cancel),
					        new DialogInterface.OnClickListener() {
					        	public void onClick(DialogInterface dialog, int id) {
					            }
					        });
						// If show throws, the trace is printed and nothing is sent.
						try {
							builder.create().show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				break;
			case R.id.account_receive:
	    		// The picker opens only after a 920009 reply. A pick sets selectAccIndex and shows
	    		// "bankcd-bankacntno" in the label.
	    		if (this.received920009 != null) {
	    			try {
		    			final Dialog dialog = new Dialog(tabGroupActivity);
		    			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    			dialog.setContentView(R.layout.popup);
		    			ListView listDialog = (ListView) dialog.findViewById(R.id.dialoglist);
		    			listDialog.setAdapter(new PopupReceiveAccountAdapter(tabGroupActivity, received920009.list));
		    			listDialog.setOnItemClickListener(new OnItemClickListener() {
		    				@Override
		    				public void onItemClick(AdapterView<?> listView, View view,
		    						int position, long id)
		    				{
		    					selectAccIndex = position;
		    					txtAccountReceive.setText(received920009.list.get(selectAccIndex).bankcd  + "-" + received920009.list.get(selectAccIndex).bankacntno );
		    					dialog.dismiss();
		    				}
		    			});
		    			dialog.show();    
	    			} catch (Exception ex) { }
	    		}
	    		break;
			case R.id.account_subscription_txt_name_account:
				// Choosing a different account updates Account and the label, then re-requests the
				// balance, which chains into a new receivable-account request. Picking the current
				// account only closes the popup.
				if(!Account.isEmtyAccount()){
		    		try {
		    			final Dialog dialog = new Dialog(tabGroupActivity);
		    			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    			dialog.setContentView(R.layout.popup);
		    			ListView listDialog = (ListView) dialog.findViewById(R.id.dialoglist);
		    			listDialog.setAdapter(new PopupAdapter(getApplicationContext(), Account.getListAccountMenu()));
		    			listDialog.setOnItemClickListener(new OnItemClickListener() {
		    				@Override
		    				public void onItemClick(AdapterView<?> listView, View view,
		    						int position, long id)
		    				{
		    					if (Account.getIndexAccountMenu() != position) {
		    						Account.setIndexAccount(position);
		    						txtNameAccount.setText(Account.getTextAccountMenu());
		    						sendDSO920011(initListener);
		    					}
			    				dialog.dismiss();
		    				}
		    			});
		    			dialog.show();	
		    		} catch (Exception ex) { }
				}
	    		break;
			case R.id.fund_transfer_list_start_date:
				// The flag is read later by mDateSetListener when the picker returns.
				this.mIsFromDate = true;
				showDatePickerDialog(this.mDateOfFromDate);
				break;
			case R.id.fund_transfer_list_to_date:
				this.mIsFromDate = false;
				showDatePickerDialog(this.mDateOfToDate);
				break;
			case R.id.fund_transfer_btn_cancel_request:
				try {
					// In this dialog the positive button carries the cancel label and only
					// dismisses. The negative button carries the confirm label and sends the
					// cancel request for the row at indexCancelRequest; the size check stops it
					// when the list is empty.
					AlertDialog.Builder builder = new AlertDialog.Builder(tabGroupActivity);
					builder.setTitle("");
					builder.setMessage(this.getResources().getString(R.string.fund_transfer_cancel_message))
					.setPositiveButton(this.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
			                dialog.cancel();
			           }
	               });
					builder.setNegativeButton(this.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
			           @Override
			           public void onClick(DialogInterface dialog, int which) {
			        	   if (received920022.list.size() > 0) {
			        		   cancelTransferDSO920023(received920022.list.get(indexCancelRequest));
			        	   }
			           }
		           });
		           builder.create().show();
				} catch (Exception e) { }
				break;
			default:
				break;
		}
		
	}
	
	/**
	 * Posts to the UI thread, and adds a button only when its label is non-empty. Reply handlers
	 * pass "" for the yes label, so they show only the confirm button.
	 */
	private void showDialog(final String title, final String msg, final String iconYes, DialogInterface.OnClickListener listenerYes, final String iconNo, DialogInterface.OnClickListener listenerNo) {
		if (this.tabGroupActivity == null)
			return;
		// The transfer and cancel replies arrive on the socket thread: the dialog is built on the UI thread.
		this.tabGroupActivity.runOnUiThread(() -> {
		Builder builder = new AlertDialog.Builder(this.getParent());
		builder.setTitle(title);
		builder.setMessage(msg);
		
		if (!TextUtils.isEmpty(iconYes)) {
			builder.setPositiveButton(iconYes, listenerYes);
		}
		
		if (!TextUtils.isEmpty(iconNo)) {
			builder.setNegativeButton(iconNo, listenerNo);
		}
		
		builder.show();
		
		Dialog dialog = new Dialog(this.getParent());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setTitle(title);
		});
	 }
	
	/**
	 * One listener serves both pickers and writes the from- or to-date according to mIsFromDate.
	 * Picking the date already stored returns early without a reload; any other date reloads the
	 * history with the new range.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
        	Calendar selectedCalendar = Calendar.getInstance();
        	// monthOfYear is zero-based, like Calendar.MONTH, so it is passed as is; the time of
        	// day stays at the current time.
        	selectedCalendar.set(year, monthOfYear, dayOfMonth);
        	String fromDate = Utils.getDateCurrent(selectedCalendar.getTime());
        	String fromDateDisplay = Utils.toYYYMMDD(selectedCalendar.getTime());
        	if (AccountFundTranferViewActivity.this.mIsFromDate) {
        		if (!TextUtils.isEmpty(fromDate)) {
        			if (TextUtils.equals(AccountFundTranferViewActivity.this.mFromDate, fromDate))
        				return; //Ignore when the selected date is the same as the previously selected one
        			AccountFundTranferViewActivity.this.mFromDate = fromDate;
        			AccountFundTranferViewActivity.this.mDateOfFromDate = selectedCalendar.getTime();
        		}
        		
        		if (!TextUtils.isEmpty(fromDateDisplay) && AccountFundTranferViewActivity.this.txtFromDate != null) {
        			AccountFundTranferViewActivity.this.txtFromDate.setText(fromDateDisplay);
        		}
        	} else {
        		if (!TextUtils.isEmpty(fromDate)) {
        			if (TextUtils.equals(AccountFundTranferViewActivity.this.mToDate, fromDate))
        				return; //Ignore when the selected date is the same as the previously selected one
        			AccountFundTranferViewActivity.this.mToDate = fromDate;
        			AccountFundTranferViewActivity.this.mDateOfToDate = selectedCalendar.getTime();
        		}
        		
        		if (!TextUtils.isEmpty(fromDateDisplay) && AccountFundTranferViewActivity.this.txtToDate != null) {
        			AccountFundTranferViewActivity.this.txtToDate.setText(fromDateDisplay);
        		}
        	}

        	AccountFundTranferViewActivity.this.loadListTransferDSO920022();

        }
	};
	
	/**
	 * Seeds the picker with the stored date. It returns without showing anything if the date or
	 * the parent is null.
	 */
	private void showDatePickerDialog(Date initDate) {
		if (initDate == null)
			return;
		
		if (this.tabGroupActivity == null)
			return;
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(initDate);
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, which is what DatePickerDialog expects.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		//Display dialog
		DatePickerDialog dialog = new DatePickerDialog(this.tabGroupActivity, this.mDateSetListener, year, month, day);
		dialog.show();
	}

	/**
	 * Shared by the balance and account-list requests; like the per-request listeners it hands
	 * every packet to recivePacket.
	 */
	private MessageListener initListener = new MessageListener() {
		@Override
		public void onMessage(boolean arg0, String arg1, byte[] packet) {
            recivePacket(packet);
		}
	};

	/**
	 * Dispatches a reply by its message number. A null packet or one of exactly 21 bytes is
	 * dropped.
	 */
	private void recivePacket(byte[] data) {
		if (data == null || data.length == 21)
			return;
		
		String strVer = Utils.getNamePacket(data, null, "");
		// Names of three characters or fewer are dropped. Otherwise the first three characters are
		// removed and the rest parsed as an int, e.g. "XYZ920011" gives 920011. A non-numeric rest
		// makes parseInt throw, and unknown numbers match no case.
		if (strVer == null || strVer.length() <= 3) {
			return;
		}
		
		strVer = strVer.substring(3, strVer.length());
		int iVer = Integer.parseInt(strVer);
		switch(iVer){
			case 920009:
				// The account list is decoded off the UI thread, then the first account is
				// preselected on the UI thread when the list is not empty.
				this.received920009 = new DSO920009_RECV();
				this.received920009.decoding(data);
				this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (received920009.list.size() > 0) {
							selectAccIndex = 0;
	        				txtAccountReceive.setText(received920009.list.get(selectAccIndex).bankcd  + "-" + received920009.list.get(selectAccIndex).bankacntno );
						}
					}
				});
				break;
			case 920011:
				this.received920011 = new DSO920011_RECV();
				this.received920011.decoding(data);
				this.updateAccountData(this.received920011);
				// The account-list request is sent only after the balance arrives, so on each
				// refresh the two replies come in that order.
				this.sendDSO920009(this.initListener);
				break;
			case 920021:
				// The transfer result message is shown; its confirm clears the form and
				// re-requests the balance.
				DSO920021_RECV received920021 = new DSO920021_RECV();
				received920021.decoding(data);
				this.showDialog("", received920021.msg, "", null, this.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
		    		public void onClick(DialogInterface dialog, int id) {
		    			selectAccIndex = -1;
        				txtAccountReceive.setText("");
        				amountTranfer.setText("");
        				sendDSO920011(initListener);
		    		}
				});
				break;
			case 920022:
				this.received920022 = new DSO920022_RECV();
				this.received920022.decoding(data);
				// The cancel button is disabled on the UI thread before the list is rebuilt,
				// because the old row selection no longer applies.
				this.runOnUiThread(() -> btnCancelTransfer.setEnabled(false));
				this.updateFundTransferList(this.received920022);
				break;
			case 920023:
				// The cancel result message is shown; its confirm reloads the history with the
				// current range.
				DSO920023_RECV received920023 = new DSO920023_RECV();
				received920023.decoding(data);
				this.showDialog("", received920023.msg, "", null, this.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
		    		public void onClick(DialogInterface dialog, int id) {
		    			loadListTransferDSO920022();
		    		}
				});
				break;
		}
	}
}
