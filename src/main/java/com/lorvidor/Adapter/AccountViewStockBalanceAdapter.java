/*
 * Lists stock holdings from DSO611130_LIST records, the same record type the balance adapter uses,
 * but shows a different set of fields. Those fields are the evaluation amount, the held and
 * mortgaged quantities, the buy and current prices, and the earning rate as a colored percentage.
 * Rows are inflated from account_view_items and cached in a ViewHolder. The today row is hidden
 * once per inflated row, while the buyT2 column is hidden on every bind.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSO611130_LIST;
import com.lorvidor.Util.Utils;
import com.shs.mts.R;

import java.util.ArrayList;

public class AccountViewStockBalanceAdapter extends MTSAdapter<DSO611130_LIST>{

	public AccountViewStockBalanceAdapter(Context context, ArrayList<DSO611130_LIST> data) {
		super(context, data);
	}

	/**
	 * Column names do not match content here: quantity shows evalamount, sellT3 holdqtty, buyT3
	 * earnrate, sellT2 mrtgqtty, sellT1 buyprice and buyT1 curprice.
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
			((LinearLayout)view.findViewById(R.id.account_view_items_ll_today)).setVisibility(View.GONE);
			view.setTag(holder);
		}else {
			holder = (ViewHolder) view.getTag();
		}
		// Hidden on every call, before the null check, so every row, new or recycled, lacks this
		// column even when its record is null.
		holder.buyT2.setVisibility(View.GONE);
		DSO611130_LIST item = (DSO611130_LIST) getItem(position);
		if(item != null){
			String code 		= item.code;
			if(!TextUtils.isEmpty(code)){
				holder.code.setText(code);
			}
			
			// The earning rate is turned into text, rounded by Utils.roundNumber and shown with a
			// "%" suffix. Its color comes from Utils.colorWithMeasure comparing the rate with 0.0,
			// and that result is used as a color resource id.
			String profitAndLoss = String.valueOf(item.earnrate);
			if(!TextUtils.isEmpty(profitAndLoss)){
				String fix = Utils.roundNumber(profitAndLoss);
				if(!TextUtils.isEmpty(fix)){
					holder.buyT3.setText(fix+"%");
					holder.buyT3.setTextColor(mContext.getResources().getColor(Utils.colorWithMeasure(0.0,item.earnrate)));
				}
			}
			// Each (long) cast drops any fractional part before formatting, so a holding of 12.7
			// is formatted as 12.
			String availableQty = String.valueOf(Utils.formatStockVolume((long) item.holdqtty));
			if(!TextUtils.isEmpty(availableQty)){
				holder.sellT3.setText(availableQty);
			}
			String marketPriceAssets = String.valueOf(Utils.formatStockVolume((long) item.evalamount));
			if(!TextUtils.isEmpty(marketPriceAssets)){
				holder.quantity.setText(marketPriceAssets);
			}
			String collateralPricing = String.valueOf(Utils.formatStockVolume((long) item.mrtgqtty));
			if(!TextUtils.isEmpty(collateralPricing)){
				holder.sellT2.setText(collateralPricing);
			}
			String costBuyStock = String.valueOf(Utils.formatStockVolume((long) item.buyprice));
			if(!TextUtils.isEmpty(costBuyStock)){
				holder.sellT1.setText(costBuyStock);
			}
			String marketPriceStock = String.valueOf(Utils.formatStockVolume((long) item.curprice));
			if(!TextUtils.isEmpty(marketPriceStock)){
				holder.buyT1.setText(marketPriceStock);
			}
			
		}
		return view;
	}

}
