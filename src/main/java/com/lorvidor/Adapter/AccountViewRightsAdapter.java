/*
 * Lists rights records of type DSO601008_LIST in the account_view_items layout, filling only the
 * first six columns. Those columns hold the code, right kind, base date, income quantity, income
 * date and dividend date. The T1 and today rows of the layout are hidden once, when a row is
 * inflated. Because getView never makes them visible again, they stay hidden when that row is
 * recycled. The text and date columns are cleared to an empty string when their value is empty, so
 * recycled rows drop old values.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSO601008_LIST;
import com.lorvidor.Util.Utils;
import com.shs.mts.R;

import java.util.ArrayList;

public class AccountViewRightsAdapter extends MTSAdapter<DSO601008_LIST>{

	public AccountViewRightsAdapter(Context context, ArrayList<DSO601008_LIST> data) {
		super(context, data);
	}

	/**
	 * Holds only the six columns this adapter fills; the hidden T1 and today rows need no
	 * references.
	 */
	private class ViewHolder{
		
		private TextView code;          
		private TextView quantity;      
		private TextView sellT3;        
		private TextView buyT3;         
		private TextView sellT2;        
		private TextView buyT2;         
		
	}
	
	/**
	 * Recycles convertView through its tagged ViewHolder, or inflates a new row, hides the unused
	 * rows and tags it.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		if(view == null){
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.account_view_items, null);
			holder.code = (TextView)view.findViewById(R.id.account_view_items_tv_code);
			holder.quantity = (TextView)view.findViewById(R.id.account_view_items_tv_quantity);
			holder.sellT3	 = (TextView)view.findViewById(R.id.account_view_items_tv_sell_t_3);
			holder.buyT3	 = (TextView)view.findViewById(R.id.account_view_items_tv_buy_t_3);
			holder.sellT2	 = (TextView)view.findViewById(R.id.account_view_items_tv_sell_t_2);
			holder.buyT2	 = (TextView)view.findViewById(R.id.account_view_items_tv_buy_t_2);
			((LinearLayout)view.findViewById(R.id.account_view_items_ll_t_1)).setVisibility(View.GONE);
			((LinearLayout)view.findViewById(R.id.account_view_items_ll_today)).setVisibility(View.GONE);
			view.setTag(holder);
		}else {
			holder = (ViewHolder) view.getTag();
		}
		DSO601008_LIST item = (DSO601008_LIST) getItem(position);
		if(item != null){
			// The code, right kind and three dates fill code, quantity, sellT3, sellT2 and buyT2
			// in that order of appearance, not in layout order.
			String code = item.code;
			if(!TextUtils.isEmpty(code)){
				holder.code.setText(code);
			}else {
				holder.code.setText("");
			}
			String rightType 	= item.rightkind; 
			if(!TextUtils.isEmpty(rightType)){
				holder.quantity.setText(rightType);
			}else {
				holder.quantity.setText("");
			}
			String rightDate1 = item.rightbasedate;
			if(!TextUtils.isEmpty(rightDate1)){
				holder.sellT3.setText(rightDate1);
			}else {
				holder.sellT3.setText("");
			}
			// The income quantity is the only numeric column; it goes through
			// Utils.formatStockVolume and, unlike the text columns, has no empty-string reset.
			String quantity = String.valueOf(Utils.formatStockVolume(item.incomeqty));
			if(!TextUtils.isEmpty(quantity)){
				holder.buyT3.setText(quantity);
			}
			String rightDate2 = item.incomedate;
			if(!TextUtils.isEmpty(rightDate2)){
				holder.sellT2.setText(rightDate2);
			}else {
				holder.sellT2.setText("");
			}
			String rightDate3 = item.dividdate;
			if(!TextUtils.isEmpty(rightDate3)){
				holder.buyT2.setText(rightDate3);
			}else {
				holder.buyT2.setText("");
			}
			
		}
		return view;
	}

	
}
