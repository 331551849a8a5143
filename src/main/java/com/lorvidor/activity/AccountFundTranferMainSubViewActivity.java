/*
 * Runs a screen that moves money from the currently selected sub-account to another of the user's
 * sub-accounts, and lists past transfers between two chosen dates. One layout holds two tabs, and
 * refresh() switches between them while sending a request: the transfer tab asks for balances
 * (920011) and the list tab asks for transfer history (920022). Every server reply goes into
 * recivePacket, which reads a numeric code from the packet and then updates views or shows a
 * result dialog. Receiving-account labels are built by briefly moving the shared Account selection
 * and then restoring it. onResume rebuilds that state each time the screen returns.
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

import com.lorvidor.Adapter.FundTransferAdapter;
import com.lorvidor.Adapter.PopupAdapter;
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
import com.lorvidor.Protocol.DSO.DSO920025_RECV;
import com.lorvidor.Protocol.DSO.DSO920025_SEND;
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
 * Runs inside a parent activity, so every dialog here is built with getParent() as its context.
 */
public class AccountFundTranferMainSubViewActivity extends LorviDorActivity implements View.OnClickListener{

	/**
	 * Values for selectTabIndex; refresh() switches on them and treats any other value as the
	 * transfer tab.
	 */
	private final int btnFundSelected = 0;
	private final int btnListSelected = 1;
	
	private LinearLayout tabTransfer, tabList;
	private AutofitTextView txtAccountReceive;
	private TextView  txtNameAccount, txtDeposit, txtWithdrawable, txtCount;

	private Button btnFund, btnList, btnConfirm, btnClear;
	private EditText amountTranfer;

	/**
	 * These hold the latest decoded replies; received920011 is null until the balance reply
	 * arrives, and the confirm check needs it.
	 */
	private DSO920009_RECV received920009;
	private DSO920011_RECV received920011;
	private DSO920022_RECV received920022;
	private DSO920025_RECV received920025;
	private FundTransferAdapter fundTransferAdapter;
	private ListView listFundTransfer;
	/**
	 * Sender index into Account's list; selectAccRecvIndex below indexes listAccRecv instead, and
	 * -1 means nothing is chosen yet.
	 */
	private int selectAccIndex = -1;
	private int selectAccRecvIndex = -1;
	private int selectTabIndex = -1;
	/**
	 * Labels of the form "accountNo-subNo" for every account except the sender; sendDSO920025
	 * splits them on '-' to get the receiver's fields.
	 */
	private ArrayList<String> listAccRecv;
	/**
	 * Position in received920022.list of the transfer that the cancel dialog sends to
	 * cancelTransferDSO920023.
	 */
	private int	indexCancelRequest	= -1;
	private TextView txtFromDate, txtToDate;
	/**
	 * Last picked date strings, compared with new picks so that choosing the same day again skips
	 * a refresh; the Date fields below are what the list query sends.
	 */
	private String mFromDate;
	private String mToDate;
	/**
	 * One date listener serves both fields, so this flag records which end of the range the open
	 * picker edits.
	 */
	private boolean mIsFromDate = false;
	private Date mDateOfFromDate;
	private Date mDateOfToDate;

	/**
	 * Shared listener for the 920011, 920025 and 920009 requests; it posts each packet to the UI
	 * thread because recivePacket writes to views.
	 */
	private MessageListener initListener = new MessageListener() {
		@Override
		public void onMessage(boolean isSussess, String message,
				final byte[] packet) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					recivePacket(packet);
				}
			});
		}
	};
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_fund_tranfer_mainsub);
		
		initView();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with onResume, which rebuilds the receiver list and sender label from Account
		// every time the screen comes back.
		Account.resetAccount();
	}
	
	@Override
	protected void onResume() {
		super.onResume();		
		// Every resume lands on the transfer tab, and refresh then requests a fresh balance.
		Account.resetAccountBank();
		resetListAccRecv();
		txtNameAccount.setText(Account.getTextAccountMenu());
		selectTabIndex = btnFundSelected;
		refresh();
	}
	
	/**
	 * Returns the hosting activity rather than this one.
	 */
	protected Context getRealWindowContext() {
		return this.getParent();
	}

	private void initView() {
		tabTransfer = (LinearLayout) findViewById(R.id.account_fund_transfer_mainsub_tab_transfer);
		tabList = (LinearLayout) findViewById(R.id.account_fund_transfer_mainsub_tab_list);
		// The null checks let initView run again without looking views up a second time.
		if (txtNameAccount == null) {
			txtNameAccount = (TextView) findViewById(R.id.account_fund_transfer_mainsub_txt_name_account);
		}
		if (txtDeposit == null) {
			txtDeposit = (TextView) findViewById(R.id.account_fund_transfer_mainsub_available_count);
		}
		if (txtWithdrawable == null) {
			txtWithdrawable = (TextView) findViewById(R.id.account_fund_transfer_mainsub_withdraw_count);
		}
		if (txtAccountReceive == null) {
			txtAccountReceive = (AutofitTextView) findViewById(R.id.account_fund_transfer_mainsub_account_receive);
		}
		if (amountTranfer == null) {
			amountTranfer = (EditText) findViewById(R.id.account_fund_transfer_mainsub_transfer_amount);
		}
		if (txtFromDate == null) {
			txtFromDate = (TextView) findViewById(R.id.fund_transfer_mainsub_list_start_date);
		}
		if (txtToDate == null) {
			txtToDate = (TextView) findViewById(R.id.fund_transfer_mainsub_list_to_date);
		}
		if (txtCount == null) {
			txtCount = (TextView) findViewById(R.id.fund_transfer_mainsub_list_count);
		}
		if (btnFund == null) {
			btnFund = (Button) findViewById(R.id.account_fund_transfer_mainsub_btn_fund);
			// Starts highlighted to match the transfer tab that onResume selects.
			btnFund.setBackgroundColor(getResources().getColor(R.color.btn_press));
		}
		if (btnList == null) {
			btnList = (Button) findViewById(R.id.account_fund_transfer_mainsub_btn_list);
		}
		if (btnConfirm == null) {
			btnConfirm = (Button) findViewById(R.id.account_fund_transfer_mainsub_confirm);
		}
		if (btnClear == null) {
			btnClear = (Button) findViewById(R.id.account_fund_transfer_mainsub_cancel);
		}
		if (listFundTransfer == null) {
			listFundTransfer = (ListView) findViewById(R.id.lst_fund_transfer_mainsub);
		}

		// Both ends of the range start at today, so the first list query covers a single day.
		mDateOfFromDate = mDateOfToDate = Utils.getCurrentDate();
		txtToDate.setText( Utils.getStrCurrentDate_dd_MM_yyyy());
		txtFromDate.setText(Utils.getStrCurrentDate_dd_MM_yyyy());
		listener();
	}

	private void listener() {
		txtNameAccount.setOnClickListener(this);
		txtAccountReceive.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		btnClear.setOnClickListener(this);
		btnFund.setOnClickListener(this);
		btnList.setOnClickListener(this);
		txtFromDate.setOnClickListener(this);
		txtToDate.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.account_fund_transfer_mainsub_btn_fund:
			selectTabIndex = btnFundSelected;
			refresh();
			break;
		case R.id.account_fund_transfer_mainsub_btn_list:
			selectTabIndex = btnListSelected;
			refresh();
			break;
		case R.id.account_fund_transfer_mainsub_confirm:
			// The confirm dialog appears only if a receiver index is in range, the amount is
			// non-empty, the balance reply has arrived and the amount is at most withdrawableamt.
			// For example, with withdrawable 500000, entering 600000 does nothing at all.
			if (selectAccRecvIndex != -1 && listAccRecv != null && listAccRecv.size() > 0
					&& selectAccRecvIndex < listAccRecv.size() && !amountTranfer.getText().toString().trim().isEmpty()
					&& received920011 != null && Long.parseLong(amountTranfer.getText().toString()) <= received920011.withdrawableamt) {

				AlertDialog.Builder builder = new AlertDialog.Builder(getParent());

				builder.setTitle(getResources().getString(R.string.fund_transfer));

				String message = getResources().getString(R.string.fund_transfer_receiving_account_confirm_title) + ":"
						+ listAccRecv.get(selectAccRecvIndex) + "\n"
						+ getResources().getString(R.string.fund_transfer_amount_confirm_title) + ":"
						+ amountTranfer.getText() + "\n"
						+ getResources().getString(R.string.fund_transfer_confirm_message);

				builder.setMessage(message);

				builder.setPositiveButton(getResources().getString(R.string.confirm),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The reply to this request returns through initListener to the
								// 920025 case of recivePacket.
								sendDSO920025();
							}
						});

				builder.setNegativeButton(getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
				try {
					AlertDialog alert = builder.create();
					alert.show();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			break;

		case R.id.account_fund_transfer_mainsub_cancel:
			// selectAccRecvIndex is not reset, so refresh writes the same receiver label back;
			// only the amount stays cleared.
			txtAccountReceive.setText("");
			amountTranfer.setText("");
			refresh();
			break;
		case R.id.account_fund_transfer_mainsub_txt_name_account:
			if (!Account.isEmtyAccount()) {
				try {
					final Dialog dialog = new Dialog(getParent());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.popup);
					ListView lstMenu = (ListView) dialog
							.findViewById(R.id.dialoglist);
					lstMenu.setAdapter(new PopupAdapter(getApplicationContext(),
							Account.getListAccountMenu()));
					lstMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								public void onItemClick(AdapterView<?> arg0,
										View view, int index, long arg3) {

									// Picking the account that is already selected just closes the
									// popup, with no new requests.
									if (Account.getIndexAccountMenu() == index) {
										dialog.dismiss();
										return;
									}

									selectAccIndex = index;

									// Changing the sender means the receiver list must be rebuilt
									// so that it leaves out the new sender, and refresh then
									// fetches that sender's balance.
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
		case R.id.account_fund_transfer_mainsub_account_receive:

			if (!Account.isEmtyAccount()) {
				try {
					final Dialog dialog = new Dialog(getParent());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.popup);
					ListView lstMenu = (ListView) dialog
							.findViewById(R.id.dialoglist);
					lstMenu.setAdapter(new PopupAdapter(getApplicationContext(),
							listAccRecv));
					lstMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								public void onItemClick(AdapterView<?> arg0,
										View view, int index, long arg3) {
									// The popup adapter was built from listAccRecv, so the clicked
									// position indexes that same list.
									selectAccRecvIndex = index;
									if (listAccRecv != null && listAccRecv.size() > 0
											&& selectAccRecvIndex < listAccRecv.size()) {
										txtAccountReceive
												.setText(listAccRecv.get(selectAccRecvIndex));
									}

									dialog.dismiss();
								}
							});

					dialog.show();
				} catch (Exception e) {

				}
			}
			break;
		// The positive button is labelled cancel and only closes the dialog; the negative button,
		// labelled confirm, sends the cancel request for the entry at indexCancelRequest.
		case R.id.fund_transfer_btn_cancel_request:

			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
				builder.setTitle("");
				builder.setMessage(getResources().getString(R.string.fund_transfer_cancel_message))
						.setPositiveButton(getResources().getString(R.string.cancel),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								})
						.setNegativeButton(getResources().getString(R.string.confirm),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int id) {
										if (received920022.list.size() > 0) {
											cancelTransferDSO920023(received920022.list.get(indexCancelRequest));
										}
									}
								});

				AlertDialog alert = builder.create();
				alert.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// The flag must be set before the picker opens so that mDateSetListener updates the right
		// end.
		case R.id.fund_transfer_mainsub_list_start_date:
			mIsFromDate = true;
			showDatePickerDialog(mDateOfFromDate);
			break;
		case R.id.fund_transfer_mainsub_list_to_date:
			mIsFromDate = false;
			showDatePickerDialog(mDateOfToDate);
			break;
		default:

			break;
		}

	}

	/**
	 * Each branch clears the previous reply before sending a new request, so stale figures cannot
	 * pass the confirm check. The list branch drops the adapter so the next reply builds a new one
	 * instead of being appended.
	 */
	private void refresh() {
		
		switch (selectTabIndex) {
		case btnFundSelected:
			tabTransfer.setVisibility(View.VISIBLE);
			tabList.setVisibility(View.GONE);
			btnFund.setBackgroundColor(getResources().getColor(R.color.btn_press));
			btnList.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			received920011	= null;
			amountTranfer.setText("");
			sendDSO920011();
			// Puts the chosen receiver's label back after a tab switch or a clear.
			if(listAccRecv != null && listAccRecv.size() > 0
					&& selectAccRecvIndex < listAccRecv.size() && selectAccRecvIndex != -1){
				txtAccountReceive.setText(listAccRecv.get(selectAccRecvIndex));
			}
			break;
		case btnListSelected:
			tabList.setVisibility(View.VISIBLE);
			tabTransfer.setVisibility(View.GONE);
			btnFund.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnList.setBackgroundColor(getResources().getColor(R.color.btn_press));
			received920022	= null;
			txtCount.setText("0");
			if(fundTransferAdapter != null){
				fundTransferAdapter.setData(null, -1);
				fundTransferAdapter.notifyDataSetChanged();
				fundTransferAdapter = null;
			}
			loadListTransferDSO920022();
			break;
		default:
			selectTabIndex = btnFundSelected;
			refresh();
			break;
		}
		
		
		
	}
	
	/**
	 * Walks every Account index except the sender, setting each one in turn to read its number and
	 * sub-number, then restores the sender. With three accounts and sender 1, the list becomes
	 * [acc0, acc2] and selectAccRecvIndex is 0. With one account the list is empty and
	 * selectAccRecvIndex keeps its old value.
	 */
	private void resetListAccRecv(){
		if (Account.isEmtyAccount()){
			return;
		}
		selectAccIndex = Account.getIndexAccountMenu();
		if(listAccRecv == null){
			listAccRecv = new ArrayList<String>();
		}		
		listAccRecv.clear();
		for (int i = 0; i < Account.getSizeAccount(); i++) {
			if(i != selectAccIndex){
				Account.setIndexAccount(i);
				listAccRecv.add(
						Account.getAccountNo() + "-" + Account.getSubNo());
			}
		}
		if(listAccRecv.size() > 0){
			selectAccRecvIndex = 0;
		}
		// getAccountNo and getSubNo read whichever index is set, and later requests must use the
		// sender again.
		Account.setIndexAccount(selectAccIndex);
	}

	/**
	 * Here selectAccRecvIndex is treated as a raw Account index. If it is unset, it defaults to 1
	 * when the sender is 0 and there are at least two accounts, and to 0 when the sender is not 0.
	 * The label is read with the Account selection moved and then restored.
	 */
	private void setAccRecv() {
		if (Account.isEmtyAccount()){
			return;
		}
		if (Account.getIndexAccountMenu() == 0
				&& Account.getSizeAccount() > 1) {
			if(selectAccRecvIndex == -1){
				selectAccRecvIndex = 1;
			}			
			selectAccIndex = Account.getIndexAccountMenu();
			Account.setIndexAccount(selectAccRecvIndex);
			txtAccountReceive.setText(Account.getAccountNo() + "-"
					+ Account.getSubNo());
			Account.setIndexAccount(selectAccIndex);

		} else if (Account.getIndexAccountMenu() != 0) {
			if(selectAccRecvIndex == -1){
				selectAccRecvIndex = 0;
			}			
			selectAccIndex = Account.getIndexAccountMenu();
			Account.setIndexAccount(selectAccRecvIndex);
			txtAccountReceive.setText(Account.getAccountNo() + "-"
					+ Account.getSubNo());
			Account.setIndexAccount(selectAccIndex);
		}
		amountTranfer.setEnabled(true);
	}
	
	/**
	 * Sends from Constant.username in upper case. It splits the bank account number so that its
	 * last two characters become the receiving sub-number, so "12345601" gives "123456" and "01".
	 */
	private void fundTransferDSO920021(DSO920009_LIST recvBankInfo) {
		if (Account.isEmtyAccount()){
			return;
		}
		DSO920021_SEND fundTransferSend = new DSO920021_SEND();
		fundTransferSend.setSndaccno(Constant.username.toUpperCase());
		fundTransferSend.setSndsubno(Account.getSubNo());
		fundTransferSend.setRcvaccno(recvBankInfo.bankacntno.substring(0, recvBankInfo.bankacntno.length() - 2));
		fundTransferSend.setRcvsubno(recvBankInfo.bankacntno.substring(recvBankInfo.bankacntno.length() - 2, recvBankInfo.bankacntno.length()));
		fundTransferSend.setAmount(Long.parseLong(amountTranfer.getText().toString()));
		fundTransferSend.setRemarks("");

		byte[] packet = null;
		try {
			packet = fundTransferSend.build();
		} catch (Exception e) {

		}
		if (packet != null) {
			sendMessage(packet, new MessageListener() {
				@Override
				public void onMessage(boolean isSussess, String message,
						final byte[] res) {
					recivePacket(res);
				}
			});
		}
	}
	
	/**
	 * Queries transfer history of type "f" for the current sub-account, with dates formatted as
	 * yyyyMMdd and a read count of 10. The reply reaches recivePacket on the callback's own
	 * thread.
	 */
	private void loadListTransferDSO920022(){
		if (Account.isEmtyAccount()){
			return;
		}
		DSO920022_SEND send = new DSO920022_SEND();
		send.setSvctype("f");
		send.setAccount(Account.getAccountNo());
		send.setSubno(Account.getSubNo());
		send.setFromtrddate(Utils.getStrDate_yyyyMMdd(mDateOfFromDate));
		send.setTotrddate(Utils.getStrDate_yyyyMMdd(mDateOfToDate));
		send.setIreadcount(10);

		byte[] packet = null;
		try {
			packet = send.build();
		} catch (Exception e) {

		}
		if (packet != null) {
			sendMessage(packet, new MessageListener() {
				@Override
				public void onMessage(boolean isSussess, String message,
						final byte[] res) {
					recivePacket(res);
				}
			});
		}
	}
	
	
	/**
	 * Copies the sequence numbers, amount and receiver from the chosen history row so the request
	 * names that exact transfer.
	 */
	private void cancelTransferDSO920023(DSO920022_LIST cancel) {
		if (Account.isEmtyAccount()){
			return;
		}
		DSO920023_SEND send = new DSO920023_SEND();
		send.setAccount(Constant.username.toUpperCase());
		send.setSubno(Account.getSubNo());
		send.setTradetp("");
		send.setSndseqno(cancel.sndseqno);
		send.setAmount(cancel.amount);
		send.setRcvaccount(cancel.rcvaccno);
		send.setRcvsubno(cancel.rcvsubno);
		send.setRcvseqno(cancel.rcvseqno);
		send.setTrfseqno(cancel.trfseqno);
		send.setRemarks("");

		byte[] packet = null;
		try {
			packet = send.build();
		} catch (Exception e) {

		}
		if (packet != null) {
			sendMessage(packet, new MessageListener() {
				@Override
				public void onMessage(boolean isSussess, String message,
						final byte[] res) {
					recivePacket(res);
				}
			});
		}
	}

	/**
	 * The first non-empty reply creates the adapter, and later replies are appended to it. The
	 * count shows only this reply's size, so a refresh followed by a reply of 7 rows shows "7".
	 */
	private void updateFundTransferList(final DSO920022_RECV dataServer){
        runOnUiThread(new Runnable() {		
			@Override
			public void run() {
				if(fundTransferAdapter == null){
					if (dataServer != null
							&& dataServer.list.size() > 0) {					
						fundTransferAdapter = new FundTransferAdapter(getParent(), dataServer.list);
						listFundTransfer.setAdapter(fundTransferAdapter);						
					}
				} else{				
					fundTransferAdapter.addData(dataServer.list);
					fundTransferAdapter.notifyDataSetChanged();
				}
				txtCount.setText(Integer.toString(dataServer.list.size()));
			}
		});
	}
	
	/**
	 * A button is added only when its label is non-empty; callers pass "" for the first label, so
	 * their dialogs show just one button.
	 */
	private void showDialog(String title, String message, String btnLabel1,
			DialogInterface.OnClickListener btn1,
			String btnLabel2, DialogInterface.OnClickListener btn2) {
		AlertDialog.Builder alertDialogBuilder = 
				new AlertDialog.Builder(getParent());

		alertDialogBuilder.setTitle(title);
		alertDialogBuilder.setMessage(message);
		
		if(!TextUtils.isEmpty(btnLabel1))
			alertDialogBuilder.setPositiveButton(btnLabel1, btn1);
		if(!TextUtils.isEmpty(btnLabel2))
			alertDialogBuilder.setNegativeButton(btnLabel2, btn2);
		alertDialogBuilder.show();
        final Dialog dialog = new Dialog(getParent());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setTitle(title);
        
	}	
	
	/**
	 * DatePicker months are zero-based, like Calendar.set, so they need no adjustment. Picking the
	 * same date string as before returns early without a refresh; otherwise the Date and the label
	 * are updated and refresh runs again on the current tab.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener =
			new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			Calendar calendar = Calendar.getInstance();
			calendar.set(year, monthOfYear, dayOfMonth);
			String date = Utils.getDateCurrent(calendar.getTime());
			String displayDate = Utils.toYYYMMDD(calendar.getTime());
			if (mIsFromDate) {
				if (!TextUtils.isEmpty(date)) {
					if (TextUtils.equals(mFromDate, date)) return;
					mFromDate = date;
					mDateOfFromDate = calendar.getTime();
				}
				if (!TextUtils.isEmpty(displayDate) && txtFromDate != null) {
					txtFromDate.setText(displayDate);
				}
			} else {
				if (!TextUtils.isEmpty(date)) {
					if (TextUtils.equals(mToDate, date)) return;
					mToDate = date;
					mDateOfToDate = calendar.getTime();
				}
				if (!TextUtils.isEmpty(displayDate) && txtToDate != null) {
					txtToDate.setText(displayDate);
				}
			}
			refresh();
		}
	};

	/**
	 * Opens the picker on the given date; a null date shows nothing.
	 */
	private void showDatePickerDialog(Date date) {
		if (date == null) return;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		DatePickerDialog dialog =
				new DatePickerDialog(getParent(), mDateSetListener,
						calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}

	/**
	 * Reads the packet name, skips its first three characters and parses the rest as the code. For
	 * example, a nine-character name keeps its last six digits, such as 920011.
	 */
	private void recivePacket(byte[] res) {
		// Packets of length 21 carry no payload and are ignored
		if(res != null && res.length != 21){
			
			String namePacket = Utils.getNamePacket(res,null,"");
			if (namePacket != null && namePacket.length() > 3) {
				// The numeric packet code follows a three-character prefix
				String codePacket = namePacket.substring(3, namePacket.length());
				int pack = Integer.parseInt(codePacket);
				switch (pack) {
				// Shows the first bank entry as "bankcd-bankacntno" and resets selectAccIndex to
				// 0.
				case 920009:
					received920009 = new DSO920009_RECV();
					received920009.decoding(res);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {							
							if(received920009.list.size() > 0){
								selectAccIndex = 0;
								txtAccountReceive.setText(received920009.list.get(selectAccIndex).bankcd
										+"-"+received920009.list.get(selectAccIndex).bankacntno);
							}     		
						};
					});
					break;
				// This arrives through initListener and so already runs on the UI thread; the
				// casts to long drop any fraction before formatting.
				case 920011:
					received920011 = new DSO920011_RECV();
					received920011.decoding(res);
					if (received920011 != null) {
						txtDeposit.setText(Utils
								.formatStockVolume((long)received920011.deposit));
						txtWithdrawable.setText(Utils.formatStockVolume((long)received920011.withdrawableamt));
					}
					break;				
				// After the result is acknowledged, the inputs are cleared and the balance is
				// requested again.
				case 920021:
					DSO920021_RECV fundTransferRecv = new DSO920021_RECV();
					fundTransferRecv.decoding(res);
					showDialog("", fundTransferRecv.msg, "", null,
							getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									selectAccIndex = -1;
									txtAccountReceive.setText("");
									amountTranfer.setText("");
									sendDSO920011();
								}
							});
					break;
				// An empty list leaves the view as refresh cleared it, with the count at "0".
				case 920022:

					received920022 = new DSO920022_RECV();
					received920022.decoding(res);

					if (received920022 != null && received920022.list != null ) {
						if(received920022.list.size() > 0){
							updateFundTransferList(received920022);	
						} 
					}					
				
					break;
				// The reload is called directly rather than through refresh, so the existing
				// adapter is kept and the new reply is appended to it.
				case 920023:
					DSO920023_RECV recv920023 = new DSO920023_RECV();
					recv920023.decoding(res);
					showDialog("", recv920023.msg, "", null,
							getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									loadListTransferDSO920022();
								}
							});
					break;
				
				// If decoding fails, the reply is dropped without a dialog. Otherwise,
				// acknowledging it runs refresh, which requests the balance again on the transfer
				// tab.
				case 920025:
					DSO920025_RECV recv920025 = new DSO920025_RECV();
					try {
						recv920025.decoding(res);
					} catch (Exception e) {
						break;
					}
					showDialog("", recv920025.msg, "", null,
							getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
								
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

		}
	}
	
	/**
	 * Requests deposit and withdrawable amounts for the selected account and sub-number; the reply
	 * fills the two balance labels.
	 */
	private void sendDSO920011(){
		if (Account.isEmtyAccount()){
			return;
		}
		DSO920011_SEND send920011 = new DSO920011_SEND();
		send920011.setAccount(Account.getAccountNo());
		send920011.setSubno(Account.getSubNo());
		byte[] packet = null;
		try {
			packet = send920011.build();
		} catch (Exception e) {

		}
		if (packet != null) {
			sendMessage(packet, initListener);
		}
	}
	
	/**
	 * Depends on the confirm checks for a valid receiver index and a numeric amount. The receiver
	 * label is split on '-', and the amount is parsed here as a double.
	 */
	private void sendDSO920025(){
		if (Account.isEmtyAccount()){
			return;
		}
		DSO920025_SEND fundTransferSend = new DSO920025_SEND();
		fundTransferSend.setSndAccNo(Account.getAccountNo());
		fundTransferSend.setSndSubNo(Account.getSubNo());
		fundTransferSend.setRcvAccNo(listAccRecv.get(selectAccRecvIndex).split("-")[0]);
		fundTransferSend.setRcvSubNo(listAccRecv.get(selectAccRecvIndex).split("-")[1]);
		fundTransferSend.setAmount(Double.parseDouble(amountTranfer.getText().toString()));
		fundTransferSend.setRemarks("");
		byte[] packet = null;
		try {
			packet = fundTransferSend.build();
		} catch (Exception e) {
			
		}
		if (packet != null) {
			sendMessage(packet, initListener);
		}
	}
	
	/**
	 * Sends the account name instead of the account number; the reply fills the receiver label
	 * with the first bank entry.
	 */
	private void sendDSO920009() {
		if (Account.isEmtyAccount()){
			return;
		}
		DSO920009_SEND send = new DSO920009_SEND();
		send.setAccount(Account.getAccountName());
		send.setSubno(Account.getSubNo());

		byte[] packet = null;
		try {
			packet = send.build();
		} catch (Exception e) {

		}
		if (packet != null) {
			sendMessage(packet, initListener);
		}
	}
}
