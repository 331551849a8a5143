/*
 * Lists bank transfer records of type DSO920012_LIST, one row per record, and can mark one row as
 * selected. The list and the selected index live in the adapter and are replaced together through
 * setData; an index of -1 means no row is highlighted. getView inflates a fresh row on every call
 * and ignores any recycled view, so no text or background carries over between rows. Every string
 * field is trimmed before display.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorvidor.Protocol.DSO.DSO920012_LIST;
import com.lorvidor.Util.AutofitTextView;
import com.shs.mts.R;

import java.util.ArrayList;

public class BankViewAdapter extends BaseAdapter{
	private Context mContext;
	/**
	 * Position of the highlighted row, or -1 for none. It is not checked against the list size, so
	 * an index past the end matches no row.
	 */
	private int indexSelected;
	private ArrayList<DSO920012_LIST> dataList;
	private LayoutInflater inflater;

	public BankViewAdapter(Context mContext, ArrayList<DSO920012_LIST> dataList) {
		this.mContext = mContext;
		this.dataList = dataList;
		indexSelected = -1;
		
		inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Replaces the list and resets the selection to -1.
	 */
	public void setData(ArrayList<DSO920012_LIST> dataList){
		this.dataList = dataList;
		indexSelected = -1;
	}
	
	/**
	 * Replaces the list and sets the selected position in one step, so the highlight and the data
	 * it refers to change together.
	 */
	public void setData(ArrayList<DSO920012_LIST> dataList, int indexSelected) {
		this.dataList = dataList;
		this.indexSelected = indexSelected;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested and getItem is not reached on it.
		return (dataList == null) ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is discarded. This costs one
		// inflation per bind, but each row starts from the layout's defaults.
		convertView = inflater.inflate(R.layout.account_banking_list_item, parent, false);
		ViewHolder holder = new ViewHolder();

		holder.seqNo = (AutofitTextView) convertView.findViewById(R.id.bank_l_item_seq_no);
		holder.tradeNo = (AutofitTextView) convertView.findViewById(R.id.bank_l_item_trade_no);
		holder.date = (AutofitTextView) convertView.findViewById(R.id.bank_l_item_date);
		holder.cancel = (AutofitTextView) convertView.findViewById(R.id.bank_l_item_cancel);
		holder.bank = (AutofitTextView) convertView.findViewById(R.id.bank_l_item_bank);
		// Sets a minimum text size of 12 on the bank name view only.
		holder.bank.setMinTextSize(12);
		holder.amount = (AutofitTextView) convertView.findViewById(R.id.bank_l_item_amount);
		holder.account = (AutofitTextView) convertView.findViewById(R.id.bank_l_item_account);
		holder.transaction = (AutofitTextView) convertView.findViewById(R.id.bank_l_item_transaction);

		convertView.setTag(holder);
		
		DSO920012_LIST itemData = (DSO920012_LIST) getItem(position);
		if(itemData != null){
			
			// seqno and trdseqno are converted with Integer.toString, so their strings are never
			// empty and these checks always pass.
			String seqNo = Integer.toString(itemData.seqno).trim();
			if(!TextUtils.isEmpty(seqNo)){
				holder.seqNo.setText(seqNo);
			}
			
			String trdNo = Integer.toString(itemData.trdseqno).trim();
			if(!TextUtils.isEmpty(trdNo)){
				holder.tradeNo.setText(trdNo);
			}
			
			String trdDate = itemData.trddate.trim();
			if(!TextUtils.isEmpty(trdDate)){
				holder.date.setText(trdDate);
			}
			
			String cancel = itemData.cancelyn.trim();
			if(!TextUtils.isEmpty(cancel)){
				holder.cancel.setText(cancel);
			}
			
			String bankName = itemData.banknm.trim();
			if(!TextUtils.isEmpty(bankName)){
				holder.bank.setText(bankName);
			}
			
			// Double.toString shows 1500 as "1500.0" and switches to exponent form, such as
			// "1.0E7", for values of ten million or more.
			String amount = Double.toString(itemData.amount).trim();
			if(!TextUtils.isEmpty(amount)){
				holder.amount.setText(amount);
			}
			
			String bankAcntNo = itemData.bankacntno.trim();
			if(!TextUtils.isEmpty(bankAcntNo)){
				holder.account.setText(bankAcntNo);
			}
			
			String diagramName = itemData.transactionnm.trim();
			if(!TextUtils.isEmpty(diagramName)){
				holder.transaction.setText(diagramName);
			}
		}
		
		// Highlight the selected row
		if (indexSelected > -1) {
			// When a selection exists, every row's background is set: cell_selected for the chosen
			// position and transparent for the rest. With -1, the layout's own background stays.
			if (position == indexSelected) {
				convertView.setBackgroundColor(mContext.getResources().getColor(R.color.cell_selected));
			} else {
				convertView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
			}
		}
		
		
		
		return convertView;
	}
	
	private class ViewHolder {
		private AutofitTextView seqNo;
		private AutofitTextView tradeNo;
		private AutofitTextView date;
		private AutofitTextView cancel;
		private AutofitTextView bank;
		private AutofitTextView amount;
		private AutofitTextView account;
		private AutofitTextView transaction;
	}

	
	
	
	

}
