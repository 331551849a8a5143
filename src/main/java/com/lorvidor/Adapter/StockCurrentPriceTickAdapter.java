/*
 * Binds one stock's tick records to stock_current_price_tick_list_item rows, caching the seven
 * views of each row in a ViewHolder on first inflation. Rows appear in the list's own order. The
 * sign of each tick's change picks the arrow and one colour for the price, change and rate cells.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSO301002_LIST;
import com.lorvidor.Util.Utils;
import com.shs.mts.R;

import java.util.ArrayList;

/**
 * Ticks of one stock, newest first: time, price, change with its arrow, change rate, the volume
 * of the tick and the day's volume so far.
 */
public class StockCurrentPriceTickAdapter extends MTSAdapter<DSO301002_LIST> {

	public StockCurrentPriceTickAdapter(Context context, ArrayList<DSO301002_LIST> data) {
		super(context, data);
	}

	@Override
	public void setData(ArrayList<DSO301002_LIST> data) {
		// Does not notify the list, so the caller must call notifyDataSetChanged.
		mData = data;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder holder;
		if (v == null) {
			// The row is inflated against the parent without attaching, so the list view adds it
			// itself after getView returns.
			v = mInflater.inflate(R.layout.stock_current_price_tick_list_item, parent, false);
			holder = new ViewHolder();
			holder.tvTime = (TextView) v.findViewById(R.id.tv_time_stock_current_price_tick_list_item);
			holder.tvPrice = (TextView) v.findViewById(R.id.tv_price_stock_current_price_tick_list_item);
			holder.imgChange = (ImageView) v.findViewById(R.id.imv_change_stock_current_price_tick_list_item);
			holder.tvChange = (TextView) v.findViewById(R.id.tv_change_stock_current_price_tick_list_item);
			holder.tvChangeRate = (TextView) v.findViewById(R.id.tv_change_rate_stock_current_price_tick_list_item);
			holder.tvNowVol = (TextView) v.findViewById(R.id.tv_now_vol_stock_current_price_tick_list_item);
			holder.tvVolume = (TextView) v.findViewById(R.id.tv_volume_stock_current_price_tick_list_item);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		DSO301002_LIST item = mData.get(position);
		// The time is shown as received, without formatting.
		holder.tvTime.setText(item.qTime);
		holder.tvPrice.setText(Utils.formatStockVolume(item.qPrice.getValue()));
		holder.tvChange.setText(Utils.formatStockVolume(item.qChange.getValue()));
		holder.tvChangeRate.setText(Utils.formatPriceRate(item.qChangeRate));
		// The tick volume qNowVol is a wrapped value read through getValue, while the day's total
		// qVolume is passed to the formatter as is.
		holder.tvNowVol.setText(Utils.formatStockVolume(item.qNowVol.getValue()));
		holder.tvVolume.setText(Utils.formatStockVolume(item.qVolume));

		// The change is a whole number. A change of -200 gives the red arrow and the down colour;
		// 0 hides the arrow.
		int change = item.qChange.getValue();
		int color;
		if (change < 0) {
			holder.imgChange.setVisibility(View.VISIBLE);
			holder.imgChange.setImageResource(R.drawable.red_arrow);
			color = R.color.kPriceDowncColor;
		} else if (change > 0) {
			holder.imgChange.setVisibility(View.VISIBLE);
			holder.imgChange.setImageResource(R.drawable.green_arrow);
			color = R.color.kPriceUpColor;
		} else {
			// Visibility is set on each branch so a recycled row never keeps the previous tick's
			// arrow.
			holder.imgChange.setVisibility(View.GONE);
			color = R.color.kPriceNocColor;
		}
		holder.tvPrice.setTextColor(mContext.getResources().getColor(color));
		holder.tvChange.setTextColor(mContext.getResources().getColor(color));
		holder.tvChangeRate.setTextColor(mContext.getResources().getColor(color));
		return v;
	}

	/**
	 * Holds the row's views between recycles and is stored as the row's tag.
	 */
	class ViewHolder {
		TextView tvTime;
		TextView tvPrice;
		ImageView imgChange;
		TextView tvChange;
		TextView tvChangeRate;
		TextView tvNowVol;
		TextView tvVolume;
	}
}
