/*
 * Lists stock transfer records (DSO920035_LIST) with sequence number, stock code, processing date,
 * receiving account, and normal and limited quantities. The caller supplies the list. addData
 * appends to it in place, setData swaps it for another, and getView reads whichever list is
 * current. Recycled rows are reused through a ViewHolder kept in the view's tag.
 */
package com.lorvidor.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorvidor.Protocol.DSO.DSO920035_LIST;
import com.lorvidor.Util.AutofitTextView;
import com.shs.mts.R;

import java.util.ArrayList;

public class AccountStockTransferMainSubAdapter extends BaseAdapter {
	Context context;
	/**
	 * Must be non-null before getCount or addData run, since both use it without a check.
	 */
	ArrayList<DSO920035_LIST> data = null;

	static class ViewHolder {
		AutofitTextView txtSeqNo;
		AutofitTextView txtStockCode;
		AutofitTextView txtTradeDate;
		AutofitTextView txtAccountReciveNumber;
		AutofitTextView txtNormalQuantity;
		AutofitTextView txtLimitQuantity;
	}

	public AccountStockTransferMainSubAdapter(Context context, ArrayList<DSO920035_LIST> data) {
		this.context = context;
		this.data = data;
	}

	/**
	 * Appends into the list object passed in, which is shared with the caller. Nothing here calls
	 * notifyDataSetChanged, so the caller must do so for the list view to redraw.
	 */
	public void addData(ArrayList<DSO920035_LIST> list) {
		data.addAll(list);
	}

	/**
	 * Replaces the reference rather than copying the list; the same notify rule as addData
	 * applies.
	 */
	public void setData(ArrayList<DSO920035_LIST> list) {
		data = list;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// context must be an Activity, or this cast throws ClassCastException.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			convertView = inflater.inflate(R.layout.account_stock_transfer_mainsub_item, null);
			holder = new ViewHolder();

			holder.txtSeqNo = (AutofitTextView) convertView.findViewById(R.id.account_stock_transfer_item_sequence_no);
			holder.txtStockCode = (AutofitTextView) convertView.findViewById(R.id.account_stock_transfer_item_stock_code);
			holder.txtTradeDate = (AutofitTextView) convertView.findViewById(R.id.account_stock_transfer_item_trade_date);
			holder.txtAccountReciveNumber = (AutofitTextView) convertView.findViewById(R.id.account_stock_transfer_item_reciving_account_number);
			holder.txtNormalQuantity = (AutofitTextView) convertView.findViewById(R.id.account_stock_transfer_item_normal_quantity);
			holder.txtLimitQuantity = (AutofitTextView) convertView.findViewById(R.id.account_stock_transfer_item_limit_quantity);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// An out-of-range position leaves the row with its recycled text instead of throwing.
		if (data != null && data.size() > 0 && data.size() > position) {
			DSO920035_LIST item = data.get(position);
			holder.txtSeqNo.setText(Integer.toString(item.seqno));
			holder.txtStockCode.setText(item.stkcode);
			holder.txtTradeDate.setText(item.procdate);
			// The account and sub-number are joined with a dash, so 1234 and 01 give "1234-01".
			holder.txtAccountReciveNumber.setText(item.rcvaccno + "-" + item.rcvsubno);
			holder.txtNormalQuantity.setText(Integer.toString(item.qtty));
			holder.txtLimitQuantity.setText(Integer.toString(item.lmtqtty));

		}
		return convertView;
	}
}
