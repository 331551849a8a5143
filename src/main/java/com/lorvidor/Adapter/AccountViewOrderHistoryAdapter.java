/*
 * Shows order history records of type DSO601001_LIST in the same account_view_items layout used
 * for balances, giving its ten columns different meanings. The code column carries the order
 * number, the quantity column the order time, and so on down to the unmatched quantity in the
 * today-buy column. getView uses the same ViewHolder recycling as the balance adapter, then asks
 * isHightLightItem whether to shade the row gray. The string columns are reset to an empty string
 * when their value is empty, so a recycled row does not keep the previous order's text in those
 * columns.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSO601001_LIST;
import com.lorvidor.Util.Utils;
import com.shs.mts.R;

import java.util.ArrayList;
import java.util.Date;

public class AccountViewOrderHistoryAdapter extends MTSAdapter<DSO601001_LIST>{

	public AccountViewOrderHistoryAdapter(Context context, ArrayList<DSO601001_LIST> data) {
		super(context, data);
	}
	
	/**
	 * Column names follow the layout ids, not the order fields they hold here: code holds the
	 * order number, quantity the order time, sellT3 the short code, buyT3 the order quantity,
	 * sellT2 the side, buyT2 the price, sellT1 the order type, buyT1 the matched quantity,
	 * todaySell modicanqtty and todayBuy unmatchqtty.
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
		DSO601001_LIST item = (DSO601001_LIST) getItem(position);
		if(item != null){
			
			// The order number is trimmed and parsed as an int before formatting, so " 123 "
			// becomes 123; a value that is not an integer makes Integer.parseInt throw
			// NumberFormatException out of getView.
			String orderNo = item.orderno.trim();
			if(!TextUtils.isEmpty(orderNo)){
				String orderNoTemp = String.valueOf(Utils.formatStockVolume(Integer.parseInt(orderNo)));
				holder.code.setText(orderNoTemp);
			}else{
				holder.code.setText("");
			}
			String orderTime = item.orderdtm;
			if(!TextUtils.isEmpty(orderTime)){
				holder.quantity.setText(orderTime);
			}else{
				holder.quantity.setText("");
			}
			String code = item.shortcode;
			if(!TextUtils.isEmpty(code)){
				holder.sellT3.setText(code);
			}else{
				holder.sellT3.setText("");
			}
			String orderQty = String.valueOf(Utils.formatStockVolume(item.orderqtty));
			if(!TextUtils.isEmpty(orderQty)){
				holder.buyT3.setText(orderQty);
			}
			 // The side is chosen by substring. Any sellbuytp containing "Buy" or "Mua" shows the
			 // localized buy text, and every other value, including an empty one, shows the sell
			 // text.
			 String order_side = "";
			 if (item.sellbuytp.contains("Buy") || item.sellbuytp.contains("Mua")) {
				 order_side = mContext.getString(R.string.buy);;  
			 } else {
				 order_side = mContext.getString(R.string.sell);  
			 }
			if(!TextUtils.isEmpty(order_side)){
				holder.sellT2.setText(order_side);
			}
			String orderPrice = String.valueOf(Utils.formatStockVolume(item.orderprice));
			if(!TextUtils.isEmpty(orderPrice)){
				holder.buyT2.setText(orderPrice);
			}
			String type = item.ordertp;
			if(!TextUtils.isEmpty(type)){
				holder.sellT1.setText(type);
			}else{
				holder.sellT1.setText("");
			}
			String matchQty = String.valueOf(Utils.formatStockVolume(item.matchqtty));
			if(!TextUtils.isEmpty(matchQty)){
				holder.buyT1.setText(matchQty);
			}
			String modiQty = String.valueOf(Utils.formatStockVolume(item.modicanqtty));
			if(!TextUtils.isEmpty(modiQty)){
				holder.todaySell.setText(modiQty);
			}
			String cancleQty = String.valueOf(Utils.formatStockVolume(item.unmatchqtty));
			if(!TextUtils.isEmpty(cancleQty)){
				holder.todayBuy.setText(cancleQty);
			}
			// The background is set in both branches because rows are recycled; without the
			// transparent reset, a gray row reused for another order would stay gray.
			if(isHightLightItem(item)){
				view.setBackgroundColor(Color.GRAY);
			}else{
				view.setBackgroundColor(Color.TRANSPARENT);
			}
		}
		return view;
	}
	
	/**
	 * Flags today's open orders. It returns true only when unmatchqtty is above zero, the date
	 * part of orderdtm equals Utils.toYYYMMDD of the current date (both trimmed), and ordertp is
	 * not "MAK". A null item returns false.
	 */
	private boolean isHightLightItem(DSO601001_LIST item){
		if(item == null){
			return false;
		}
		String ordertp = item.ordertp;
		String orderdtm = item.orderdtm;
		// Only the leading ten characters are kept, so any time part after the date is ignored;
		// values of ten characters or fewer are compared as they are, without trimming.
		if(orderdtm.length() > 10){
			orderdtm = orderdtm.substring(0, 10).trim();
		}
		if(item.unmatchqtty > 0){
			// Today's string is recomputed on every call, so the result follows the device clock
			// at the moment the row is bound.
			String strToday = Utils.toYYYMMDD(new Date()).trim();
			if(!TextUtils.isEmpty(strToday) && TextUtils.equals(strToday, orderdtm) && !TextUtils.equals(ordertp, "MAK")){
				return true;
			}
		}
		return false;
	}

}
