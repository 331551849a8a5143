/*
 * Runs a two-tab screen for moving stock between the user's own sub-accounts: one tab is a
 * transfer form, the other a dated history list. onResume rebuilds the receiving-account choices
 * from the shared Account state and calls refresh, which either clears the form and requests the
 * sending account's transferable stocks (920030) or resets and requests the history (920035).
 * Replies come back through recivePacket, which appends paged results into the received fields and
 * asks for the next page until the server stops flagging more. Confirm sends the transfer (920036)
 * and shows the server's message, whose button refreshes the screen again.
 */
package com.lorvidor.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvidor.Adapter.AccountStockTransferMainSubAdapter;
import com.lorvidor.Adapter.PopupAdapter;
import com.lorvidor.Protocol.DSO.DSO920009_LIST;
import com.lorvidor.Protocol.DSO.DSO920021_SEND;
import com.lorvidor.Protocol.DSO.DSO920022_LIST;
import com.lorvidor.Protocol.DSO.DSO920023_SEND;
import com.lorvidor.Protocol.DSO.DSO920030_LIST;
import com.lorvidor.Protocol.DSO.DSO920030_RECV;
import com.lorvidor.Protocol.DSO.DSO920030_SEND;
import com.lorvidor.Protocol.DSO.DSO920035_RECV;
import com.lorvidor.Protocol.DSO.DSO920035_SEND;
import com.lorvidor.Protocol.DSO.DSO920036_RECV;
import com.lorvidor.Protocol.DSO.DSO920036_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.Account;
import com.lorvidor.Util.AutofitTextView;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.Utils;
import com.shs.mts.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Dialogs are built on getParent(), so this activity is used embedded inside a parent activity
 * that owns the window.
 */
public class StockTransferMainSubViewActivity extends LorviDorActivity implements View.OnClickListener{
	private LinearLayout tabTransfer, tabList; 
	private TextView txtNameAccount, txtDeposit;
	private TextView txtWithdrawable, txtFromDate, txtToDate, txtCount;
	private AutofitTextView txtAccountReceive;
	private AutofitTextView txtStockCode;
	private EditText quantytiTransfer, quantytiLimit;
	private Button btnConfirm, btnClear, btnFund, btnList;
	private ListView listFundTransfer;
	/**
	 * Tab ids used as the cases of refresh(); selectTabIndex holds one of them.
	 */
	private final int btnFundSelected = 0;
	private final int btnListSelected = 1;
	/**
	 * The three selection indexes use -1 for nothing chosen; selectAccRecvIndex is a position in
	 * listAccRecv, not an account index.
	 */
	private int selectAccIndex = -1;
	private int selectAccRecvIndex = -1;
	private int selectStockCodeIndex = -1;
	private int selectTabIndex = -1;
	/**
	 * Entries are "accountNo-subNo" strings; sendDSO920036 splits them on "-" to rebuild the
	 * receiver.
	 */
	private ArrayList<String> listAccRecv;
	/**
	 * The Date fields drive the history request; the String fields hold the last picked date so
	 * picking the same day again does not re-query.
	 */
	private Date mDateOfFromDate, mDateOfToDate;
	private String mFromDate, mToDate;
	private boolean mIsFromDate = false;
	/**
	 * These hold the pages accumulated so far for the current query; refresh nulls them so a new
	 * query starts from page one.
	 */
	private DSO920030_RECV received920030;  //tai khoan duoc chuyen khoan
	private DSO920035_RECV received920035; //danh sach chuyen khoan CK
	private DSO920036_RECV received920036; //thuc hien chuyen khoan CK
	private AccountStockTransferMainSubAdapter stockTransferAdapter;
	/**
	 * Bumped on every history reset so replies to an earlier history query can be recognised and
	 * dropped.
	 */
	private int historyQueryId = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_stock_transfer_mainsub);
		initView();
	}
	@Override
	protected void onPause() {
		super.onPause();
		Account.resetAccount();
	}
	@Override
	protected void onResume() {
		super.onResume();
		Account.resetAccountBank();
		resetListAccRecv();
		txtNameAccount.setText(Account.getTextAccountMenu());
		// Every resume forces the transfer tab, so the form is cleared and the stock list is
		// fetched again for the current account.
		selectTabIndex = 0;
		refresh();
	}
	@Override
	protected Context getRealWindowContext() {
		// Returns the embedding activity, matching the context used for every dialog here.
		return getParent();
	}
	private void initView(){
		tabTransfer = (LinearLayout) findViewById(R.id.account_stock_transfer_mainsub_tab_transfer);
		tabList = (LinearLayout) findViewById(R.id.account_stock_transfer_mainsub_tab_list);
		// The null checks make initView assign each view only once even if called again.
		if(txtNameAccount == null){
			txtNameAccount = (TextView) findViewById(R.id.account_stock_transfer_mainsub_txt_name_account);
		}
		if(txtDeposit == null) txtDeposit = (TextView) findViewById(R.id.account_stock_transfer_mainsub_available_count);
		if(txtWithdrawable == null) txtWithdrawable = (TextView) findViewById(R.id.account_stock_transfer_mainsub_withdraw_count);
		if(txtAccountReceive == null) txtAccountReceive = (AutofitTextView) findViewById(R.id.account_stock_transfer_mainsub_account_receive);
		if(txtStockCode == null) txtStockCode = (AutofitTextView) findViewById(R.id.account_stock_transfer_mainsub_stock_code);
		if(quantytiTransfer == null) quantytiTransfer = (EditText) findViewById(R.id.account_stock_transfer_mainsub_transfer_transfer_quantity);
		if(quantytiLimit == null) quantytiLimit = (EditText) findViewById(R.id.account_stock_transfer_mainsub_transfer_limit_quantity);
		if(txtFromDate == null) txtFromDate = (TextView) findViewById(R.id.stock_transfer_mainsub_list_start_date);
		if(txtToDate == null) txtToDate = (TextView) findViewById(R.id.stock_transfer_mainsub_list_to_date);
		if(txtCount == null) txtCount = (TextView) findViewById(R.id.stock_transfer_mainsub_list_count);
		
		if(btnFund == null){
			btnFund = (Button) findViewById(R.id.account_stock_transfer_mainsub_btn_fund);
			// The transfer tab starts highlighted because onResume opens that tab.
			btnFund.setBackgroundColor(getResources().getColor(R.color.btn_press));
		}
		if(btnList == null) btnList = (Button) findViewById(R.id.account_stock_transfer_mainsub_btn_list);
		if(btnConfirm == null) btnConfirm = (Button) findViewById(R.id.account_stock_transfer_mainsub_confirm);
		if(btnClear == null) btnClear = (Button) findViewById(R.id.account_stock_transfer_mainsub_cancel);
		if(listFundTransfer == null) listFundTransfer = (ListView) findViewById(R.id.lst_stock_transfer_mainsub);
		// Both range ends default to today; mFromDate and mToDate stay null, so the first date
		// picked on either side always counts as a change.
		mDateOfToDate = mDateOfFromDate = Utils.getCurrentDate();
		txtToDate.setText(Utils.getStrCurrentDate_dd_MM_yyyy());
		txtFromDate.setText(Utils.getStrCurrentDate_dd_MM_yyyy());
		listener();
	}
	private void listener(){
		txtNameAccount.setOnClickListener(this);
		txtAccountReceive.setOnClickListener(this);
		txtStockCode.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		btnClear.setOnClickListener(this);
		btnFund.setOnClickListener(this);
		btnList.setOnClickListener(this);
		txtFromDate.setOnClickListener(this);
		txtToDate.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account_stock_transfer_mainsub_txt_name_account:
			// Picking the account already selected just closes the popup; any other pick switches
			// the shared Account index, rebuilds the receiver list without it and reloads the
			// current tab.
			if(!Account.isEmtyAccount()){
				try {
					final Dialog dialog = new Dialog(getParent());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.popup);
					ListView listView = (ListView) dialog.findViewById(R.id.dialoglist);
					PopupAdapter adapter = new PopupAdapter(getApplicationContext(), Account.getListAccountMenu());
					listView.setAdapter(adapter);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
							if(Account.getIndexAccountMenu() == position){
								dialog.dismiss();
								return;
							}
							selectAccIndex = position;
							Account.setIndexAccount(selectAccIndex);
							txtNameAccount.setText(Account.getTextAccountMenu());
							resetListAccRecv();
							refresh();
							dialog.dismiss();
						}
					});
					dialog.show();
				} catch (Exception e) {
				}
			}
			break;
		case R.id.account_stock_transfer_mainsub_account_receive:
			if(!Account.isEmtyAccount()){
				try {
					final Dialog dialog = new Dialog(getParent());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.popup);
					ListView listView = (ListView) dialog.findViewById(R.id.dialoglist);
					// The popup lists listAccRecv, so the chosen position maps straight into
					// selectAccRecvIndex.
					PopupAdapter adapter = new PopupAdapter(getApplicationContext(), listAccRecv);
					listView.setAdapter(adapter);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
							selectAccRecvIndex = position;
							if(listAccRecv != null && listAccRecv.size() > 0 && selectAccRecvIndex < listAccRecv.size()){
								txtAccountReceive.setText(listAccRecv.get(selectAccRecvIndex));
							}
							dialog.dismiss();
						}
					});
					dialog.show();
				} catch (Exception e) {
				}
			}
			break;
		case R.id.account_stock_transfer_mainsub_stock_code:
			// Only opens once a 920030 reply has been stored; listAcc is built in list order, so a
			// popup position is also an index into received920030.list.
			if(received920030 != null && received920030.list != null && received920030.list.size() > 0){
				try {
					final Dialog dialogReceive = new Dialog(getParent());
					dialogReceive.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialogReceive.setContentView(R.layout.popup);
					ArrayList<String> listAcc = new ArrayList<String>();
					for(DSO920030_LIST item: received920030.list) listAcc.add(item.stkcode);
					ListView listView = (ListView) dialogReceive.findViewById(R.id.dialoglist);
					PopupAdapter adapter = new PopupAdapter(getApplicationContext(), listAcc);
					listView.setAdapter(adapter);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
							selectStockCodeIndex = position;
							setStkCodeView();
							dialogReceive.dismiss();
						}
					});
					dialogReceive.show();
				} catch (Exception e) {
				}
			}
			break;
		case R.id.fund_transfer_btn_cancel_request:
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
				builder.setTitle("");
				builder.setMessage(getResources().getString(R.string.fund_transfer_cancel_message))
				.setPositiveButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).setNegativeButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.create().show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.account_stock_transfer_mainsub_confirm:
			// At least one of the two quantities must be positive; parseQuantity turns blank or
			// non-numeric text into 0, so "" and "abc" show the enter-quantity message instead.
			if(parseQuantity(quantytiTransfer) > 0 || parseQuantity(quantytiLimit) > 0){
				// A receiver and a loaded stock list are also required; if either is missing,
				// nothing is shown or sent.
				if(selectAccRecvIndex != -1 && listAccRecv != null && listAccRecv.size() > 0 && selectAccRecvIndex < listAccRecv.size() && received920030 != null && received920030.list != null && received920030.list.size() > 0){
					AlertDialog.Builder adb = new AlertDialog.Builder(getParent());
					adb.setTitle(getResources().getString(R.string.stock_transfer_confirm_title));
					// The summary shows the raw field text; the numbers actually sent are parsed
					// again in sendDSO920036 when Confirm is pressed.
					adb.setMessage(getResources().getString(R.string.fund_transfer_receiving_account_confirm_title)+":"+listAccRecv.get(selectAccRecvIndex)+"\n"+
							getResources().getString(R.string.stock_transfer_normal_quantity_confirm_title)+":"+quantytiTransfer.getText().toString() +"\n"+
							getResources().getString(R.string.stock_transfer_limit_quantity_confirm_title)+":"+quantytiLimit.getText().toString()+"\n"+
							getResources().getString(R.string.stock_transfer_confirm_message));
					adb.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							sendDSO920036();
						}
					});
					adb.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which)
						{

						}
					});
					try {
						adb.create().show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			}else{
				AlertDialog.Builder adb = new AlertDialog.Builder(getParent());
				adb.setTitle("");
				adb.setMessage(getResources().getString(R.string.quantity_enter_message));
				adb.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				try {
					adb.create().show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.account_stock_transfer_mainsub_cancel:
			// Clears the form, then refresh on the transfer tab re-requests the stocks and puts
			// the selected receiver back into the field.
			txtAccountReceive.setText("");
			txtStockCode.setText("");
			quantytiTransfer.setText("");
			quantytiLimit.setText("");
			refresh();
			break;
		case R.id.account_stock_transfer_mainsub_btn_fund:
			selectTabIndex = btnFundSelected;
			refresh();
			break;
		case R.id.account_stock_transfer_mainsub_btn_list:
			selectTabIndex = btnListSelected;
			refresh();
			break;
		case R.id.stock_transfer_mainsub_list_start_date:
			// Tells mDateSetListener which end of the range the picked date belongs to.
			mIsFromDate = true;
			showDatePickerDialog(mDateOfFromDate);
			break;
		case R.id.stock_transfer_mainsub_list_to_date:
			mIsFromDate = false;
			showDatePickerDialog(mDateOfToDate);
			break;
		default:
			break;
		}
	}
	/**
	 * Rebuilds whichever tab selectTabIndex names and starts that tab's request; the form and
	 * history state are reset first so paging starts over.
	 */
	private void refresh(){
		switch (selectTabIndex) {
		case btnFundSelected:
			tabTransfer.setVisibility(View.VISIBLE);
			tabList.setVisibility(View.GONE);
			btnFund.setBackgroundColor(getResources().getColor(R.color.btn_press));
			btnList.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			selectStockCodeIndex = -1;
			// Must be nulled before sendDSO920030 so the request carries no paging cursor and the
			// replies begin a new list.
			received920030 = null;
			txtAccountReceive.setText("");
			txtStockCode.setText("");
			quantytiTransfer.setText("");
			quantytiLimit.setText("");
			sendDSO920030();
			// Restores the receiver text cleared above when the saved position is still valid for
			// listAccRecv.
			if(listAccRecv != null && listAccRecv.size() > 0 && selectAccRecvIndex < listAccRecv.size() && selectAccRecvIndex != -1) txtAccountReceive.setText(listAccRecv.get(selectAccRecvIndex));  
			break;
		case btnListSelected:
			tabList.setVisibility(View.VISIBLE);
			tabTransfer.setVisibility(View.GONE);
			btnFund.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnList.setBackgroundColor(getResources().getColor(R.color.btn_press));
			received920035 = null;
			// Incrementing here makes any history reply still in flight fail the queryId check in
			// sendDSO920035's listener.
			historyQueryId++;
			txtCount.setText("0");
			// The adapter is dropped so updateFundTransferList builds a new one for the fresh
			// result.
			if(stockTransferAdapter != null){
				stockTransferAdapter.setData(null);
				stockTransferAdapter.notifyDataSetChanged();
				stockTransferAdapter = null;
			}
			sendDSO920035();
			break;
		default:
			// Any other value, such as -1, falls back to the transfer tab and runs refresh once
			// more.
			selectTabIndex = 0;
			refresh();
			break;
		}
	}
	
	/**
	 * Account's getters read whichever index is current, so the loop switches the shared index to
	 * each other account and restores the selected one at the end; with 3 accounts and index 1
	 * selected the list becomes [acc0, acc2]. If only one account exists the list is empty and
	 * selectAccRecvIndex keeps its old value.
	 */
	private void resetListAccRecv(){
		if(Account.isEmtyAccount()) return;
		selectAccIndex = Account.getIndexAccountMenu();
		if(listAccRecv == null) listAccRecv = new ArrayList<String>();
		listAccRecv.clear();
		for(int i=0; i< Account.getSizeAccount(); i++){
			if(i != selectAccIndex){
				Account.setIndexAccount(i);
				listAccRecv.add(Account.getAccountNo()+"-"+Account.getSubNo());
			}
		}
		if(listAccRecv.size() > 0) selectAccRecvIndex = 0;
		Account.setIndexAccount(selectAccIndex);
	}
	
	// set tk nhan voi tk trong menu
	private void setAccRecv(){
		if(!Account.isEmtyAccount()){
			//tk dang chon la tk dau tien
			if(Account.getIndexAccountMenu() == 0 && Account.getSizeAccount() > 1){
				if(selectAccRecvIndex  == -1) selectAccRecvIndex  = 1;
				selectAccIndex = Account.getIndexAccountMenu();
				Account.setIndexAccount(selectAccRecvIndex);
				txtAccountReceive.setText(Account.getAccountNo()+"-"+Account.getSubNo());
				Account.setIndexAccount(selectAccIndex);
			}else if(Account.getIndexAccountMenu() != 0){//tk dang chon khac tk dau tien
				if(selectAccRecvIndex  == -1) selectAccRecvIndex  = 0;
				selectAccIndex = Account.getIndexAccountMenu();
				Account.setIndexAccount(selectAccRecvIndex);
				txtAccountReceive.setText(Account.getAccountNo()+"-"+Account.getSubNo());
				Account.setIndexAccount(selectAccIndex);
			}
			quantytiTransfer.setEnabled(true);
			quantytiLimit.setEnabled(true);
		}
	}
	
	/**
	 * The receiver is taken from the bank account number with its last two characters as the
	 * sub-number, so "12345678" gives "123456" and "78"; the reply goes to recivePacket on the
	 * callback's own thread.
	 */
	private void fundTransferDSO920021(DSO920009_LIST item){
		if(!Account.isEmtyAccount()){
			DSO920021_SEND dso = new DSO920021_SEND();
			dso.setSndaccno(Constant.username.toUpperCase());
			dso.setSndsubno(Account.getSubNo());
			dso.setRcvaccno(item.bankacntno.substring(0,item.bankacntno.length() - 2));
			dso.setRcvsubno(item.bankacntno.substring(item.bankacntno.length()-2,item.bankacntno.length()));
			dso.setRemarks("");
			byte[] message = null;
			try {
				message = dso.build();
			} catch (Exception e) {
			}
			if(message != null){
				sendMessage(message, new MessageListener() {
					
					@Override
					public void onMessage(boolean result, String exceptionMsg, byte[] data) {
						recivePacket(data);
					}
				});
			}
		}
	}
	
	/**
	 * Builds the cancel request by copying the sequence numbers, amount and receiver from the
	 * listed item, with the sender from the upper-cased login name.
	 */
	private void cancelTransferDSO920023(DSO920022_LIST item){
		if(!Account.isEmtyAccount()){
			DSO920023_SEND dso = new DSO920023_SEND();
			dso.setAccount(Constant.username.toUpperCase());
			dso.setSubno(Account.getSubNo());
			dso.setTradetp("");
			dso.setSndseqno(item.sndseqno);
			dso.setAmount(item.amount);
			dso.setRcvaccount(item.rcvaccno);
			dso.setRcvsubno(item.rcvsubno);
			dso.setRcvseqno(item.rcvseqno);
			dso.setTrfseqno(item.trfseqno);
			dso.setRemarks("");
			byte[] message = null;
			try {
				message = dso.build();
			} catch (Exception e) {
			}
			if(message != null){
				sendMessage(message, new MessageListener() {
					
					@Override
					public void onMessage(boolean result, String exceptionMsg, byte[] data) {
						recivePacket(data);
					}
				});
			}
		}
	}
	
	/**
	 * Runs on the UI thread; the first non-empty result creates the adapter, and txtCount shows
	 * the size of the list passed in, which after paging is the total of every page.
	 */
	private void updateFundTransferList(final DSO920035_RECV dataServer){
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(stockTransferAdapter == null && dataServer != null && dataServer.list.size() > 0){
					stockTransferAdapter = new AccountStockTransferMainSubAdapter(getParent(), dataServer.list);
					listFundTransfer.setAdapter(stockTransferAdapter);
				}else{
					stockTransferAdapter.addData(dataServer.list);
					stockTransferAdapter.notifyDataSetChanged();
				}
				txtCount.setText(Integer.toString(dataServer.list.size()));
			}
		});
	}
	
	/**
	 * A button is only added when its label is non-empty, so the 920036 reply dialog shows just
	 * the confirm button.
	 */
	private void showDialog(String title, String msg, String positiveButton, DialogInterface.OnClickListener positiveOnclick, 
			String negativeButton, DialogInterface.OnClickListener negativeOnlick){
		AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
		builder.setTitle(title);
		builder.setMessage(msg);
		if(!TextUtils.isEmpty(positiveButton)) builder.setPositiveButton(positiveButton,positiveOnclick);
		if(!TextUtils.isEmpty(negativeButton)) builder.setNegativeButton(negativeButton, negativeOnlick);
		builder.show();
		final Dialog dialog = new Dialog(getParent());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setTitle(title);
	}
	
	/**
	 * A null date opens no picker; Calendar.MONTH is zero-based, as DatePickerDialog expects, so
	 * no month adjustment is needed.
	 */
	private void showDatePickerDialog(Date date) {
		if(date == null){
			return;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		new DatePickerDialog(getParent(), mDateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}
	private android.app.DatePickerDialog.OnDateSetListener mDateSetListener = new android.app.DatePickerDialog.OnDateSetListener() {
		// onDateSet method
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			Calendar cal = Calendar.getInstance();
			// Only year, month and day are set, so the time of day stays at the current time.
			cal.set(year, monthOfYear, dayOfMonth);
			String date = Utils.getDateCurrent(cal.getTime());
			String showDate = Utils.toYYYMMDD(cal.getTime());		
			if(mIsFromDate){
				// The same date as last time returns early with no text change or refresh; an
				// empty formatted date skips storing but still updates the text and refreshes.
				if(!TextUtils.isEmpty(date)){
					if (TextUtils.equals(mFromDate, date)){
						return;
					}else{
						mFromDate = date;
						mDateOfFromDate = cal.getTime();
					}
				}
				if(!TextUtils.isEmpty(showDate) && txtFromDate != null) txtFromDate.setText(showDate);
			}else{
				if(!TextUtils.isEmpty(date)){
					if (TextUtils.equals(mToDate, date)){
						return;
					}else{
						mToDate = date;
						mDateOfToDate = cal.getTime();
					}
				}
				if(!TextUtils.isEmpty(showDate) && txtToDate != null) txtToDate.setText(showDate);
			}
			// Reloads the current tab, so on the history tab a changed date re-queries the list.
			refresh();
		}
	};
	/**
	 * Fills the quantity fields with the chosen stock's available normal and limit quantities, so
	 * the user starts from the maximum; the size check skips positions past the end of the list.
	 */
	private void setStkCodeView(){
		if(received920030 != null && received920030.list != null && received920030.list.size() > 0 && received920030.list.size() > selectStockCodeIndex){
			txtStockCode.setText(received920030.list.get(selectStockCodeIndex).stkcode);
			quantytiTransfer.setText(Integer.toString(received920030.list.get(selectStockCodeIndex).ableqtty));
			quantytiLimit.setText(Integer.toString(received920030.list.get(selectStockCodeIndex).ablelmtqtty));
		}
	}
	private void recivePacket(byte[] byteData) {
		// Null replies and replies of exactly 21 bytes are ignored.
		if(byteData == null || byteData.length == 21){
			return;
		}
		//kiem tra packet loi
		String name = Utils.getNamePacket(byteData, null, "");
		if(name == null || name.length() <= 3){
			return;
		}
		// The packet code is the name from its fourth character on; a non-numeric remainder makes
		// parseInt throw, and that is not caught here.
		String mRes = name.substring(3, name.length());
		switch (Integer.parseInt(mRes)) {
		case 920030://tai khoan duoc chuyen khoan
			DSO920030_RECV tmpDso920030 = new DSO920030_RECV();
			try {
				tmpDso920030.decoding(byteData);
			} catch (Exception e) {
				break;
			}
			// An empty page stores nothing and stops paging; otherwise the first page becomes
			// received920030 and later pages are appended to it.
			if(tmpDso920030.list != null && tmpDso920030.list.size() > 0){
				if(received920030 == null){
					received920030 = tmpDso920030;
				}else{
					received920030.list.addAll(tmpDso920030.list);
				}
				received920030.next = tmpDso920030.next;
				// A next flag of 1 means more rows: the cursor is kept in received920030 and
				// sendDSO920030 reads it back for the next request. For example, a 19-row page
				// with next 1 followed by a 6-row page with another flag leaves 25 rows, and only
				// then is a stock chosen.
				if(tmpDso920030.next == 1){
					received920030.listcnt = tmpDso920030.listcnt;
					received920030.nextKey = tmpDso920030.nextKey;
					sendDSO920030();
				}else{
					// The last page selects the first stock, and the view update is posted to the
					// UI thread whichever thread delivered the reply.
					selectStockCodeIndex = 0;
					runOnUiThread(new Runnable() {	
						@Override
						public void run() {
							setStkCodeView();
						}
					});
				}
			}
			
			break;
		case 920035://danh sach chuyen khoan CK
			DSO920035_RECV tmpDso920035 = new DSO920035_RECV();
			try {
				tmpDso920035.decoding(byteData);
			} catch (Exception e) {
				break;
			}
			// Same paging as 920030; only the final page hands the whole accumulated list to
			// updateFundTransferList.
			if(tmpDso920035.list != null && tmpDso920035.list.size() > 0){
				if(received920035 == null){
					received920035 = tmpDso920035;
				}else{
					received920035.list.addAll(tmpDso920035.list);
				}
				received920035.next = tmpDso920035.next;
				if(tmpDso920035.next == 1){
					received920035.listcnt = tmpDso920035.listcnt;
					received920035.nextKey = tmpDso920035.nextKey;
					sendDSO920035();
				}else{
					updateFundTransferList(received920035);
				}
			}
			break;
		case 920036://thuc hien chuyen khoan CK
			DSO920036_RECV tmpDso920036 = new DSO920036_RECV();
			tmpDso920036.decoding(byteData);
			// Shows the server's message; its confirm button refreshes the tab, which clears the
			// form and re-requests the stocks.
			showDialog("", tmpDso920036.msg, "", null,getResources().getString(R.string.confirm) ,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							refresh();
						}
						
					});	
			break;
		default:
			break;
		}
	}
	/**
	 * Posts every reply to the UI thread so recivePacket and the fields it changes are only
	 * touched from there.
	 */
	private MessageListener initListener = new MessageListener() {
		@Override
		public void onMessage(boolean result,String exceptionMsg, final byte[] data) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					recivePacket(data);
				}
			});
		}
	};
	/**
	 * Asks for up to 19 rows for the currently selected account; the cursor is only sent while the
	 * stored reply says more pages follow.
	 */
	private void sendDSO920030(){//tai khoan duoc chuyen khoan
		if(Account.isEmtyAccount()) return;
		DSO920030_SEND dso = new DSO920030_SEND();
		dso.setAccount(Account.getAccountNo());
		dso.setSubno(Account.getSubNo());
		dso.setIreadcount(19);
		if(received920030 != null && received920030.next == 1){
			dso.setListcnt(received920030.listcnt);
			dso.setNextKey(received920030.nextKey);
		}
		byte[] message = null;
		try {
			message = dso.build();
		} catch (Exception e) {
		}
		if(message != null){
			sendMessage(message, initListener);
		}
	}
	/**
	 * The receiver comes from splitting the stored entry, so "ACC-01" gives account "ACC" and
	 * sub-number "01"; without a selected stock it returns before building anything.
	 */
	private void sendDSO920036(){//thuc hien chuyen khoan 
		if(Account.isEmtyAccount()) return;
		DSO920036_SEND dso = new DSO920036_SEND();
		dso.setSndAccNo(Account.getAccountNo());
		dso.setSndSubNo(Account.getSubNo());
		dso.setRcvAccNo(listAccRecv.get(selectAccRecvIndex).split("-")[0]);
		dso.setRcvSubNo(listAccRecv.get(selectAccRecvIndex).split("-")[1]);
		if(selectStockCodeIndex == -1) return;
		dso.setStkCode(received920030.list.get(selectStockCodeIndex).stkcode);
		// Quantities are read from the fields again at send time, with blanks sent as 0.
		dso.setQtty(parseQuantity(quantytiTransfer));
		dso.setLmtQtty(parseQuantity(quantytiLimit));
		dso.setRemarks("");
		byte[] message = null;
		try {
			message = dso.build();
		} catch (Exception e) {
		}
		if(message != null){
			sendMessage(message, initListener);
		}
	}
	private void sendDSO920035(){//danh sach chuyen khoan
		if(Account.isEmtyAccount()) return;
		DSO920035_SEND dso = new DSO920035_SEND();
		dso.setAccount(Account.getAccountNo());
		dso.setSubno(Account.getSubNo());
		// The range is taken from the Date fields, formatted as yyyyMMdd.
		dso.setFromtrddate(Utils.getStrDate_yyyyMMdd(mDateOfFromDate));
		dso.setTotrddate(Utils.getStrDate_yyyyMMdd(mDateOfToDate));
		dso.setIreadcount(19);
		if(received920035 != null && received920035.next == 1){
			dso.setListcnt(received920035.listcnt);
			dso.setNextKey(received920035.nextKey);
		}
		byte[] message = null;
		try {
			message = dso.build();
		} catch (Exception e) {
		}
		if(message != null){
			// This listener hands the packet to the UI thread and drops replies that belong to an
			// older history query.
			final int queryId = historyQueryId;
			sendMessage(message, new MessageListener() {
				
				@Override
				public void onMessage(boolean result, String exceptionMsg, final byte[] data) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(queryId == historyQueryId) recivePacket(data);
						}
					});
				}
			});
		}
	}
	// o trong hoac khong phai so thi coi la 0
	private int parseQuantity(EditText editText){
		// Leading or trailing spaces and numbers outside int range, such as "99999999999", also
		// give 0, while "-5" is returned as -5.
		try {
			return Integer.parseInt(editText.getText().toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
	
	
}
