/*
 * Shows the advance orders of one account. onCreate picks the account from the intent extra, shows
 * its label, binds the adapter to mDataDSO503002_LIST and sends one DSO503002 request. The reply
 * listener moves to the UI thread, closes the progress, decodes the reply and appends its list to
 * the same list the adapter was given.
 */
package com.lorvidor.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvidor.Adapter.TradeAdvanceOrderHistoryAdapter;
import com.lorvidor.Protocol.DSO.DSO503002_LIST;
import com.lorvidor.Protocol.DSO.DSO503002_RECV;
import com.lorvidor.Protocol.DSO.DSO503002_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.Account;
import com.lorvidor.Util.LogUtils;
import com.shs.mts.R;

import java.util.ArrayList;

/**
 * Advance orders of the chosen account, for every stock: the one page that the reply holds, since
 * the request carries no continuation key to ask for the next.
 */
public class TradeAdvanceOrderHistoryActivity extends LorviDorActivity {
	private static final String TAG = TradeAdvanceOrderHistoryActivity.class.getSimpleName();

	private TextView mTvAccount;
	private ListView mLvHistory;
	private TradeAdvanceOrderHistoryAdapter mAdapter;
	/**
	 * The adapter is given this same object, so rows appear by adding here and calling
	 * notifyDataSetChanged.
	 */
	private ArrayList<DSO503002_LIST> mDataDSO503002_LIST = new ArrayList<DSO503002_LIST>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_advance_order_history);
		// -1 means the caller chose no account, and the default account is used.
		int accountIndex = getIntent().getIntExtra("EX_TRADE_ORDER_INDEX_ACCOUNT", -1);
		if (accountIndex == -1) {
			Account.setDefauld();
		} else {
			Account.setIndexAccount(accountIndex);
		}
		mTvAccount = (TextView) findViewById(R.id.tv_account_trade_advance_order_history);
		mLvHistory = (ListView) findViewById(R.id.lst_trade_advance_order_history);
		mTvAccount.setText(Account.getTextAccountMenu());
		mAdapter = new TradeAdvanceOrderHistoryAdapter(getApplicationContext(), mDataDSO503002_LIST);
		mLvHistory.setAdapter(mAdapter);
		loadDSO503002();
	}

	/**
	 * Requests the advance orders; an empty code asks for all stocks.
	 */
	private void loadDSO503002() {
		// With no account there is no request and no progress dialog, and the list stays empty.
		if (Account.isEmtyAccount())
			return;
		DSO503002_SEND dSO503002_SEND = new DSO503002_SEND();
		dSO503002_SEND.setAccount(Account.getAccountNo());
		dSO503002_SEND.setSubno(Account.getSubNo());
		dSO503002_SEND.setStkcode("");
		dSO503002_SEND.setMkttp("0");
		dSO503002_SEND.setTradetp("0");
		dSO503002_SEND.setIreadcount(19);
		byte[] data = null;
		try {
			data = dSO503002_SEND.build();
		} catch (Exception ex) {
			// A build failure leaves data null, so the send below is skipped.
			LogUtils.logError(TAG, "error build byte array: " + ex.getMessage());
		}
		if (data != null) {
			// The progress uses the parent activity, which is the host when this screen runs
			// inside a tab group.
			showProgress(getParent());
			sendMessage(data, new MessageListener() {
				@Override
				public void onMessage(final boolean isConnected, String message, final byte[] reply) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The progress is closed before the checks, so a failed or short reply
							// does not leave it on screen.
							dismissProgress();
							if (!isConnected || reply == null || reply.length <= 21) {
								return;
							}
							DSO503002_RECV request = new DSO503002_RECV();
							request.decoding(reply);
							// This appends rather than replaces; onCreate is the only caller of
							// loadDSO503002, so one page is added per screen.
							mDataDSO503002_LIST.addAll(request.list);
							mAdapter.notifyDataSetChanged();
						}
					});
				}
			});
		}
	}

	@Override
	protected Context getRealWindowContext() {
		return getParent();
	}
}
