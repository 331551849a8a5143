/*
 * Binds each balance record of type DSO611130_LIST to one row of the shared account_view_items
 * layout. Each row shows the code, the quantity and eight buy and sell volume columns. The base
 * MTSAdapter supplies the list, mInflater and getItem. getView inflates a row only when the list
 * offers no recycled view, and caches its ten TextViews in a ViewHolder stored as the view's tag
 * so later calls skip the lookups. Every numeric field is passed through Utils.formatStockVolume
 * before it is written.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSO611130_LIST;
import com.lorvidor.Util.Utils;
import com.shs.mts.R;

import java.util.ArrayList;

public class AccountViewBalanceAdapter extends MTSAdapter<DSO611130_LIST>{

	public AccountViewBalanceAdapter(Context context, ArrayList<DSO611130_LIST> data) {
		super(context, data);
	}

	/**
	 * Caches the row's TextViews so getView looks each one up only once per inflated row; the
	 * field names match the layout ids.
	 */
	private class ViewHolder{
		
		private TextView code;          
		private TextView quantity;      
		private TextView sellT3;        
		private TextView buyT3;         
		private TextView sellT2;        
		private TextView buyT2;         
		private TextView sellT1;        
		private TextView buyT1;         
		private TextView todaySell;     
		private TextView todayBuy;      
		
	}
	
	/**
	 * Returns the row for position and reuses convertView when the list hands one back; the tag
	 * cast relies on each recycled view having been built by this method.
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
			holder.sellT1	 = (TextView)view.findViewById(R.id.account_view_items_tv_sell_t_1);
			holder.buyT1	 = (TextView)view.findViewById(R.id.account_view_items_tv_buy_t_1);
			holder.todaySell= (TextView)view.findViewById(R.id.account_view_items_tv_today_sell);
			holder.todayBuy = (TextView)view.findViewById(R.id.account_view_items_tv_today_buy);
			view.setTag(holder);
		}else {
			holder = (ViewHolder) view.getTag();
		}
		// A null record leaves the row exactly as it was inflated or recycled, with no text
		// changed.
		DSO611130_LIST item = (DSO611130_LIST) getItem(position);
		if(item != null){
			String code 		= item.code;
			if(!TextUtils.isEmpty(code)){
				holder.code.setText(code);
			}
			// The quantity is cast to long before formatting, so any fractional part is dropped;
			// the other volume fields go to formatStockVolume as they are.
			String quantity = String.valueOf(Utils.formatStockVolume((long) item.quantity));
			if(!TextUtils.isEmpty(quantity)){
				holder.quantity.setText(quantity);
			}
			// pppsell and pppbuy fill the T3 pair, ppsell and ppbuy the T2 pair, psell and pbuy
			// the T1 pair, and tsell and tbuy the today pair, with sell before buy in each pair.
			String tPlus3Sell = String.valueOf(Utils.formatStockVolume(item.pppsell));
			if(!TextUtils.isEmpty(tPlus3Sell)){
				holder.sellT3.setText(tPlus3Sell);
			}
			String tPlus3Buy = String.valueOf(Utils.formatStockVolume(item.pppbuy));
			if(!TextUtils.isEmpty(tPlus3Buy)){
				holder.buyT3.setText(tPlus3Buy);
			}
			String tPlus2Sell = String.valueOf(Utils.formatStockVolume(item.ppsell));
			if(!TextUtils.isEmpty(tPlus2Sell)){
				holder.sellT2.setText(tPlus2Sell);
			}
			String tPlus2Buy = String.valueOf(Utils.formatStockVolume(item.ppbuy));
			if(!TextUtils.isEmpty(tPlus2Buy)){
				holder.buyT2.setText(tPlus2Buy);
			}
			String tPlus1Sell = String.valueOf(Utils.formatStockVolume(item.psell));
			if(!TextUtils.isEmpty(tPlus1Sell)){
				holder.sellT1.setText(tPlus1Sell);
			}
			String tPlus1Buy = String.valueOf(Utils.formatStockVolume(item.pbuy));
			if(!TextUtils.isEmpty(tPlus1Buy)){
				holder.buyT1.setText(tPlus1Buy);
			}
			String todaySell = String.valueOf(Utils.formatStockVolume(item.tsell));
			if(!TextUtils.isEmpty(todaySell)){
				holder.todaySell.setText(todaySell);
			}
			String todayBuy = String.valueOf(Utils.formatStockVolume(item.tbuy));
			if(!TextUtils.isEmpty(todayBuy)){
				holder.todayBuy.setText(todayBuy);
			}
		}
		return view;
	}

}
