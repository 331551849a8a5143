/*
 * Shows loan history records (DSO910012_LIST), one row per record, with loan and sell dates, stock
 * code, loan amount, sold quantity, repayment amount, adjusted amount and status. getView reuses a
 * recycled row through the ViewHolder kept in its tag. It inflates
 * account_secured_loan_history_list_item only when no row is given, then writes the record's
 * fields into the cached TextViews.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSO910012_LIST;
import com.lorvidor.Util.Utils;
import com.shs.mts.R;

import java.util.ArrayList;

public class AccountSecuredLoanHistoryAdapter extends MTSAdapter<DSO910012_LIST> {
	/**
	 * Same list object passed to the superclass; getView indexes it directly by position.
	 */
	private ArrayList<DSO910012_LIST> items;
    public AccountSecuredLoanHistoryAdapter(Context context, ArrayList<DSO910012_LIST> items) {
		super(context, items);
		this.items = items;
	}
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflating with attachToRoot false lets the list attach the row itself while still using
        // parent's layout params.
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.account_secured_loan_history_list_item, parent, false);
            holder = new ViewHolder();
            holder.tvLoan = (TextView) convertView.findViewById(R.id.tv_loan_secured_loan_history);
            holder.tvSell = (TextView) convertView.findViewById(R.id.tv_sell_secured_loan_history);
            holder.tvCode = (TextView) convertView.findViewById(R.id.tv_code_secured_loan_history);
            holder.tvLoanAmount = (TextView) convertView.findViewById(R.id.tv_loan_amount_secured_loan_history);
            holder.tvSellQuantity = (TextView) convertView.findViewById(R.id.tv_sell_quantity_secured_loan_history);
            holder.tvReplayAmount = (TextView) convertView.findViewById(R.id.tv_replay_amount_secured_loan_history);
            holder.tvSellAmount = (TextView) convertView.findViewById(R.id.tv_sell_amount_secured_loan_history);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status_secured_loan_history);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null record leaves the row's text untouched, so a recycled view still shows the
        // previous record.
        if (items != null && items.get(position) != null) {
        	holder.tvLoan.setText(items.get(position).loandate);
        	holder.tvSell.setText(items.get(position).selldate);
        	holder.tvCode.setText(items.get(position).shortcode);
        	holder.tvLoanAmount.setText(Utils.formatStockVolume((long) items.get(position).loanamt));
        	// sellqtty is formatted without the long cast that the money fields get.
        	holder.tvSellQuantity.setText(Utils.formatStockVolume(items.get(position).sellqtty));
        	holder.tvReplayAmount.setText(Utils.formatStockVolume((long) items.get(position).repaymentamt));
        	// This field is filled from adjustamt, not from a separate sale amount.
        	holder.tvSellAmount.setText(Utils.formatStockVolume((long) items.get(position).adjustamt));
        	holder.tvStatus.setText(items.get(position).status);
        }        
        return convertView;
    }
	
	class ViewHolder {
		public TextView tvLoan;// ngay vay
		public TextView tvSell;// ngay ban
		public TextView tvCode;// ma CK
		public TextView tvLoanAmount;// so tien vay
		public TextView tvSellQuantity;// so luong dat ban
		public TextView tvReplayAmount;// so tien tra no
		public TextView tvSellAmount;
		public TextView tvStatus;// trang thai
	}

}
