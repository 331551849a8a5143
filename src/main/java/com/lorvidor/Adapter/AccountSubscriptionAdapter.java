/*
 * Shows subscription records (DSO930010_LIST) as rows of stock code, name, subscription start and
 * end dates, price and available quantity. The constructor fetches a LayoutInflater from the
 * context once. getView inflates account_subscription_items only when no recycled view is passed,
 * keeps the TextViews in a ViewHolder tag, and fills them from the record at the given position.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSO930010_LIST;
import com.lorvidor.Util.Utils;
import com.shs.mts.R;

import java.util.ArrayList;

public class AccountSubscriptionAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/**
	 * Not copied; getCount and getView read it directly, so it must be non-null and must hold
	 * every position asked for.
	 */
	private ArrayList<DSO930010_LIST> mData;
	
	public AccountSubscriptionAdapter(Context context,ArrayList<DSO930010_LIST> data){
		mContext = context;
		mData = data;
		// Fetched once here so getView does not look up the service for each row.
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return mData.size();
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
	public View getView(int position, View convertView, ViewGroup parents) {
		ViewHolder holder;
		View v = convertView;
		if (v == null){
			v = mLayoutInflater.inflate(R.layout.account_subscription_items, null);
			holder = new ViewHolder();
			holder.txtStockCode = (TextView)v.findViewById(R.id.account_subscription_items_txt_stock_code);
			holder.txtStockName = (TextView)v.findViewById(R.id.account_subscription_items_txt_stock_name);
			holder.txtStartDate = (TextView)v.findViewById(R.id.account_subscription_items_txt_start_date);
			holder.txtEndDate = (TextView)v.findViewById(R.id.account_subscription_items_txt_end_date);
			holder.txtPrice = (TextView)v.findViewById(R.id.account_subscription_items_txt_price);
			holder.txtAvailQty =(TextView)v.findViewById(R.id.account_subscription_items_txt_available_quantity);
			v.setTag(holder);
		}else{
			holder = (ViewHolder)v.getTag();
		}
		// Unlike the other adapters, this has no null or bounds check, so an out-of-range position
		// makes ArrayList.get throw IndexOutOfBoundsException.
		holder.txtStockCode.setText(mData.get(position).stk_code);
		holder.txtStockName.setText(mData.get(position).stk_name);
		holder.txtStartDate.setText(mData.get(position).subpn_sdate);
		holder.txtEndDate.setText(mData.get(position).subpn_edate);
		// right_price goes through Utils.formatPrice, while subpn_avail_qty is shown in its plain
		// String.valueOf form.
		holder.txtPrice.setText(Utils.formatPrice(mData.get(position).right_price));
		holder.txtAvailQty.setText(String.valueOf(mData.get(position).subpn_avail_qty));
		return v;
	}

	private class ViewHolder{
		private TextView txtStockCode;
		private TextView txtStockName;
		private TextView txtStartDate;
		private TextView txtEndDate;
		private TextView txtPrice;
		private TextView txtAvailQty;
	}

}
