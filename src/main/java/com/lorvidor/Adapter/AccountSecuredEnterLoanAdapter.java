/*
 * Fills each row of a list of secured-loan entries from DSO910010_LIST records, one row per
 * record. getView inflates the row layout only when no recycled view is supplied. It caches the
 * row's eight TextViews in a ViewHolder stored as the view's tag, then copies the record's dates,
 * amounts, period, fee rate and bank name into them.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSO910010_LIST;
import com.lorvidor.Util.Utils;
import com.shs.mts.R;

import java.util.ArrayList;

public class AccountSecuredEnterLoanAdapter extends MTSAdapter<DSO910010_LIST> {
	/**
	 * Holds the same list object handed to MTSAdapter, so getView sees any later changes made
	 * through that object.
	 */
	private ArrayList<DSO910010_LIST> items;
    public AccountSecuredEnterLoanAdapter(Context context, ArrayList<DSO910010_LIST> items) {
		super(context, items);
		this.items = items;
	}
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to reuse, so the layout is inflated using
        // parent for layout params but not attached (false), and the view lookups run once per new
        // row view.
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.account_secured_enter_loan_list_item, parent, false);
            holder = new ViewHolder();
            holder.tvSellDate = (TextView) convertView.findViewById(R.id.tv_sell_date_secured_loan);
            holder.tvSettlementDate = (TextView) convertView.findViewById(R.id.tv_settlement_date_secured_loan);
            holder.tvSellAmount = (TextView) convertView.findViewById(R.id.tv_sell_amount_secured_loan);
            holder.tvLoanPeriod = (TextView) convertView.findViewById(R.id.tv_loan_period_secured_loan);
            holder.tvAdjustAmount = (TextView) convertView.findViewById(R.id.tv_adjust_amount_secured_loan);
            holder.tvRate = (TextView) convertView.findViewById(R.id.tv_rate_secured_loan);
            holder.tvPossibleAmount = (TextView) convertView.findViewById(R.id.tv_possible_amount_secured_loan);
            holder.tvBank = (TextView) convertView.findViewById(R.id.tv_bank_secured_loan);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder set by setTag, so findViewById is skipped.
            holder = (ViewHolder) convertView.getTag();
        }
        // If the list or the record is null, the row is returned without new text and keeps
        // whatever a recycled view last showed.
        if (items != null && items.get(position) != null) {
        	holder.tvSellDate.setText(items.get(position).selldate);
        	holder.tvSettlementDate.setText(items.get(position).stldate);
        	// The amount fields are cast to long before formatting, while loanperiod is passed
        	// without a cast.
        	holder.tvSellAmount.setText(Utils.formatStockVolume((long) items.get(position).contractamt));
        	holder.tvLoanPeriod.setText(Utils.formatStockVolume(items.get(position).loanperiod));
        	holder.tvAdjustAmount.setText(Utils.formatStockVolume((long) items.get(position).adjustamt));
        	holder.tvRate.setText(Utils.formatPriceRate(Double.valueOf(items.get(position).feerate)));
        	holder.tvPossibleAmount.setText(Utils.formatStockVolume((long) items.get(position).loanpsnlamt));
        	holder.tvBank.setText(items.get(position).bankname);
        }        
        return convertView;
    }

	/**
	 * Caches the row's views so reuse avoids repeated findViewById calls; it is only valid on
	 * views inflated from account_secured_enter_loan_list_item.
	 */
	class ViewHolder {
		public TextView tvSellDate;
		public TextView tvSettlementDate;
		public TextView tvSellAmount;
		public TextView tvLoanPeriod;
		public TextView tvAdjustAmount;
		public TextView tvRate;
		public TextView tvPossibleAmount;
		public TextView tvBank;
	}
}
