/*
 * Shows an account's subscription records in two lists, paid and bond, with buttons to switch
 * between them. Each load sends a DSO930010_SEND request and gathers the response packets in the
 * listener until the length in the first four bytes is reached. It then posts to mHandler, which
 * decodes resultByte into that tab's list and adapter and resets numByte. Tapping a row opens
 * AccountSubscriptionDetailsActivity through the parent TabGroupActivity. Tapping the account name
 * lets the user pick another account and reloads whichever tab the paid flag records.
 */
package com.lorvidor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvidor.Adapter.AccountSubscriptionAdapter;
import com.lorvidor.Adapter.PopupAdapter;
import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.DSO.DSO930010_LIST;
import com.lorvidor.Protocol.DSO.DSO930010_RECV;
import com.lorvidor.Protocol.DSO.DSO930010_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.Account;
import com.shs.mts.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class AccountSubscriptionViewActivity extends LorviDorActivity implements
		View.OnClickListener {

	private static final String TAG = AccountSubscriptionViewActivity.class
			.getSimpleName();
	private static final int SHOW_DATA_PAID = 0;
	private static final int SHOW_DATA_BOND = 1;

	/**
	 * Static flag for the tab last chosen, which refresh reloads after an account change; it
	 * starts as true, the paid tab.
	 */
	private static boolean paid = true;
	private Context mContext;
	private TextView txtNameAccount;
	private Button btnPaid;
	private Button btnBond;
	private ListView listPaid;
	private ListView listBond;
	private ArrayList<DSO930010_LIST> mDataPaid = new ArrayList<DSO930010_LIST>();
	private ArrayList<DSO930010_LIST> mDataBond = new ArrayList<DSO930010_LIST>();
	private AccountSubscriptionAdapter mAdapterPaid;
	private AccountSubscriptionAdapter mAdapterBond;
	private DSO930010_RECV received930010;
	private Intent intentAccount;
	private TabGroupActivity tabGroupActivity;
	/**
	 * Static total response length; -1 means the next packet received is the first of a new
	 * response.
	 */
	private static int numByte = -1;
	private byte[] resultByte;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_subscription);
		initView();
		loadData(true);
	}

	@Override
	protected Context getRealWindowContext() {
		// The activity runs inside a TabGroupActivity, so window-bound work uses the parent's
		// context.
		return this.getParent();
	}

	private void initView() {
		mContext = this;
		tabGroupActivity = (TabGroupActivity) getParent();
		// Each view is looked up and set up only while its field is still null.
		if (null == txtNameAccount) {
			txtNameAccount = (TextView) findViewById(R.id.account_subscription_txt_name_account);
			txtNameAccount.setText(Account.getTextAccountMenu());
		}
		if (null == btnPaid) {
			btnPaid = (Button) findViewById(R.id.account_subscription_btn_paid);
			// The paid button starts highlighted because onCreate loads the paid list first.
			btnPaid.setBackgroundColor(getResources().getColor(R.color.btn_press));
		}
		if (null == btnBond) {
			btnBond = (Button) findViewById(R.id.account_subscription_btn_bond);
		}
		if (null == listPaid) {
			listPaid = (ListView) findViewById(R.id.account_subscription_list_paid);
			listPaid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					intentAccount = new Intent(mContext,
							AccountSubscriptionDetailsActivity.class);
					intentAccount.putExtra("code",
							mDataPaid.get(position).stk_code);
					intentAccount.putExtra("name",
							mDataPaid.get(position).stk_name);
					intentAccount.putExtra("account", Account.getAccountNo());
					// "kind" is "1" here and "4" for bond rows, the same type codes loadData sends
					// for each list.
					intentAccount.putExtra("kind", "1");
					intentAccount.putExtra("datebase",
							mDataPaid.get(position).base_date);
					intentAccount.putExtra("seq_no",
							mDataPaid.get(position).seq_no);
					tabGroupActivity.startChildActivity(
							"AccountSubscriptionDetailsActivity", intentAccount);
				}
			});
		}
		if (null == listBond) {
			listBond = (ListView) findViewById(R.id.account_subscription_list_bond);
			listBond.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					intentAccount = new Intent(mContext,
							AccountSubscriptionDetailsActivity.class);
					intentAccount.putExtra("code",
							mDataBond.get(position).stk_code);
					intentAccount.putExtra("name",
							mDataBond.get(position).stk_name);
					intentAccount.putExtra("account", Account.getAccountNo());
					intentAccount.putExtra("kind", "4");
					intentAccount.putExtra("datebase",
							mDataBond.get(position).base_date);
					intentAccount.putExtra("seq_no",
							mDataBond.get(position).seq_no);
					tabGroupActivity.startChildActivity(
							"AccountSubscriptionDetailsActivity", intentAccount);
				}
			});
		}
		listener();
	}

	private void listener() {
		btnPaid.setOnClickListener(this);
		btnBond.setOnClickListener(this);
		txtNameAccount.setOnClickListener(this);
	}

	private void loadData(boolean isPaid) {
		// With no account selected, no request is sent and the lists stay unchanged.
		if (!Account.isEmtyAccount()) {
			DSO930010_SEND send = new DSO930010_SEND();
			if (isPaid) {
				send.setType("1");
			} else {
				send.setType("4");
			}
			send.setAct_no(Account.getAccountNo());
			// The request asks for 19 rows.
			send.setIreadcount(19);
			// A new buffer for each request, captured by the listener, collects that response's
			// packets.
			final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			byte[] message = null;
			try {
				// If build throws, message stays null and no request is sent.
				message = send.build();
			} catch (Exception e) {
			}
			if (null != message) {
				sendMessage(message, new MessageListener() {

					@Override
					public void onMessage(boolean b, String destNo, byte[] caller) {
						if (b) {
							// the first 4 bytes of the first packet hold the total response length
							if (numByte == -1) {
								// The first 4 bytes are read big-endian, ByteBuffer's default
								// order, as the total response length. The value stays set until
								// the response is complete and is reset to -1.
								numByte = ByteBuffer.wrap(
										ByteUtils.subbytes(caller, 0, 4)).getInt();
								try {
									outputStream.write(caller);
								} catch (IOException e1) {
									e1.printStackTrace();
								}
							} else if (outputStream.toByteArray().length < numByte) {
								try {
									outputStream.write(caller);
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							// Once the declared length is reached, the whole buffer, prefix
							// included, becomes resultByte for the handler.
							if (outputStream.toByteArray().length >= numByte) {
								resultByte = outputStream.toByteArray();
								// The two bytes after the length prefix are read as a big-endian
								// char; when they equal 0x01F5 the response is not shown.
								if (ByteBuffer.wrap(
										ByteUtils.subbytes(resultByte, 4, 6)).getChar() != 0x01F5) {
									// isPaid is the captured loadData argument, so the response
									// fills the list that was requested.
									if (isPaid) {
										mHandler.sendEmptyMessage(SHOW_DATA_PAID);
									} else if (!isPaid) {
										mHandler.sendEmptyMessage(SHOW_DATA_BOND);
									}
								} else {
									// Clearing the length and buffer lets the next packet start a
									// new response.
									numByte = -1;
									outputStream.reset();
								}

							}

						}
					}
				});
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account_subscription_txt_name_account:
			if (!Account.isEmtyAccount()) {
				try {
					// The dialog is built on the parent because this activity is hosted in a tab
					// group.
					final Dialog dialog = new Dialog(getParent());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.popup);
					ListView listDialog = (ListView) dialog
							.findViewById(R.id.dialoglist);
					listDialog.setAdapter(new PopupAdapter(
							getApplicationContext(), Account
									.getListAccountMenu()));
					listDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Picking the account that is already selected just closes the dialog
							// without reloading.
							if (Account.getIndexAccountMenu() == position) {
								dialog.dismiss();
							} else {
								// After switching account, the label is updated and the tab that
								// was showing is reloaded.
								Account.setIndexAccount(position);
								txtNameAccount.setText(Account
										.getTextAccountMenu());
								refresh();
								dialog.dismiss();
							}
						}
					});
					dialog.show();
				} catch (Exception e) {
				}
			}
			break;
		case R.id.account_subscription_btn_paid:
			btnPaid.setBackgroundColor(getResources().getColor(
					R.color.btn_press));
			btnBond.setBackgroundColor(getResources().getColor(
					R.color.btn_ready));
			// Recording the tab lets refresh reload the same list after an account change.
			paid = true;
			loadData(true);
			break;
		case R.id.account_subscription_btn_bond:
			btnBond.setBackgroundColor(getResources().getColor(
					R.color.btn_press));
			btnPaid.setBackgroundColor(getResources().getColor(
					R.color.btn_ready));
			paid = false;
			loadData(false);
			break;

		}
	}

	private void refresh() {
		loadData(paid);
	}

	/**
	 * Receives the completion signal from the network listener, so decoding and list updates run
	 * through this Handler rather than inside the callback.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_DATA_PAID:
				listPaid.setVisibility(View.VISIBLE);
				listBond.setVisibility(View.GONE);
				received930010 = new DSO930010_RECV();
				// Decodes the bytes the listener stored in resultByte and replaces the paid data
				// and adapter, so clicks index the new rows.
				received930010.decoding(resultByte);
				mDataPaid = received930010.getDSO930010_List();
				mAdapterPaid = new AccountSubscriptionAdapter(mContext,
						mDataPaid);
				listPaid.setAdapter(mAdapterPaid);
				// Resetting numByte lets the next response's first packet set a new length.
				numByte = -1;
				break;

			case SHOW_DATA_BOND:
				listPaid.setVisibility(View.GONE);
				listBond.setVisibility(View.VISIBLE);
				received930010 = new DSO930010_RECV();
				received930010.decoding(resultByte);
				// Decodes resultByte into the bond list, replacing its data and adapter as the
				// paid case does.
				mDataBond = received930010.getDSO930010_List();
				mAdapterBond = new AccountSubscriptionAdapter(mContext,
						mDataBond);
				listBond.setAdapter(mAdapterBond);
				numByte = -1;
				break;
			}
			return false;
		}
	});
}
