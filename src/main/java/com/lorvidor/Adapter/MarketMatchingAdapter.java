/*
 * Binds matched-trade records to market_matching_list_item rows, caching each row's seven views in
 * a ViewHolder on first inflation and rebinding them on every call. The sign of the change picks
 * the arrow and one colour shared by the price, change and rate cells. Rows follow the list's own
 * order; nothing here sorts.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSO401005_DATA_LIST;
import com.lorvidor.Util.Utils;
import com.shs.mts.R;

import java.util.ArrayList;

/**
 * Matched trades, newest first: time, code, price, change with its arrow, change rate and the
 * volume of the match.
 */
public class MarketMatchingAdapter extends MTSAdapter<DSO401005_DATA_LIST> {

	public MarketMatchingAdapter(Context context, ArrayList<DSO401005_DATA_LIST> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder holder;
		if (v == null) {
			v = mInflater.inflate(R.layout.market_matching_list_item, parent, false);
			holder = new ViewHolder();
			holder.tvTime = (TextView) v.findViewById(R.id.tv_time_market_matching_list_item);
			holder.tvCode = (TextView) v.findViewById(R.id.tv_code_market_matching_list_item);
			holder.tvPrice = (TextView) v.findViewById(R.id.tv_price_market_matching_list_item);
			holder.imgChange = (ImageView) v.findViewById(R.id.imv_change_market_matching_list_item);
			holder.tvChange = (TextView) v.findViewById(R.id.tv_change_market_matching_list_item);
			holder.tvChangeRate = (TextView) v.findViewById(R.id.tv_change_rate_market_matching_list_item);
			holder.tvVolume = (TextView) v.findViewById(R.id.tv_volume_market_matching_list_item);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		DSO401005_DATA_LIST item = mData.get(position);
		holder.tvTime.setText(item.matchingTime);
		holder.tvCode.setText(item.stkcd);
		holder.tvPrice.setText(Utils.formatStockVolume(item.last.getValue()));
		holder.tvChange.setText(Utils.formatStockVolume(item.change.getValue()));
		holder.tvChangeRate.setText(Utils.formatPriceRate(item.rate));
		// The volume cell shows nowvol, the volume of this match, rather than the volume field the
		// price board uses.
		holder.tvVolume.setText(Utils.formatStockVolume(item.nowvol));

		// Change and price are whole numbers. A change of -50 gives the red arrow and the down
		// colour.
		int change = item.change.getValue();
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
			// Zero hides the arrow. Setting visibility on every branch keeps a recycled row from
			// showing the last record's arrow.
			holder.imgChange.setVisibility(View.GONE);
			color = R.color.kPriceNocColor;
		}
		// The price cell takes the change colour too, unlike the lists built on StockItemsAdapter,
		// where setChangeColor colours only the change and rate cells.
		holder.tvPrice.setTextColor(mContext.getResources().getColor(color));
		holder.tvChange.setTextColor(mContext.getResources().getColor(color));
		holder.tvChangeRate.setTextColor(mContext.getResources().getColor(color));
		return v;
	}

	class ViewHolder {
		TextView tvTime;
		TextView tvCode;
		TextView tvPrice;
		ImageView imgChange;
		TextView tvChange;
		TextView tvChangeRate;
		TextView tvVolume;
	}
}
