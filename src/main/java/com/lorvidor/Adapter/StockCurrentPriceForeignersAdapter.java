/*
 * Binds one stock's daily foreign-trading records to stock_current_price_foreigners_list_item
 * rows. The nine views of a row are found once when it is inflated, cached in a ViewHolder tag and
 * rebound for whichever record the list asks for. All volumes go through Utils.formatStockVolume
 * and the date through the date formatter; only the change cell is coloured.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSO320010_LIST;
import com.lorvidor.Util.Utils;
import com.shs.mts.R;

import java.util.ArrayList;

/**
 * Foreign trading of one stock per day: date, price, change with its arrow, change of holding,
 * foreign buy and sell volumes, the day's volume and the room still buyable.
 */
public class StockCurrentPriceForeignersAdapter extends MTSAdapter<DSO320010_LIST> {

	public StockCurrentPriceForeignersAdapter(Context context, ArrayList<DSO320010_LIST> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder holder;
		if (v == null) {
			// The row is inflated against the parent but not attached, so the ListView can lay it
			// out and add it itself.
			v = mInflater.inflate(R.layout.stock_current_price_foreigners_list_item, parent, false);
			holder = new ViewHolder();
			holder.tvDate = (TextView) v.findViewById(R.id.tv_date_stock_current_price_foreigners_list_item);
			holder.tvPrice = (TextView) v.findViewById(R.id.tv_price_stock_current_price_foreigners_list_item);
			holder.imgChange = (ImageView) v.findViewById(R.id.imv_change_stock_current_price_foreigners_list_item);
			holder.tvChange = (TextView) v.findViewById(R.id.tv_change_stock_current_price_foreigners_list_item);
			holder.tvChgHoldVol = (TextView) v.findViewById(R.id.tv_chgholdvol_stock_current_price_foreigners_list_item);
			holder.tvForBuy = (TextView) v.findViewById(R.id.tv_for_buy_stock_current_price_foreigners_list_item);
			holder.tvVolume = (TextView) v.findViewById(R.id.tv_volume_stock_current_price_foreigners_list_item);
			holder.tvBuyable = (TextView) v.findViewById(R.id.tv_buyable_stock_current_price_foreigners_list_item);
			holder.tvForSell = (TextView) v.findViewById(R.id.tv_for_sell_stock_current_price_foreigners_list_item);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		// Values are written on every call, recycled or not, so no cell keeps a previous record's
		// text.
		DSO320010_LIST item = mData.get(position);
		holder.tvDate.setText(Utils.formatyyyyMMddToyyyy_MM_dd(item.date));
		holder.tvPrice.setText(Utils.formatStockVolume(item.last.getValue()));
		holder.tvChange.setText(Utils.formatStockVolume(item.change.getValue()));
		holder.tvChgHoldVol.setText(Utils.formatStockVolume(item.chgholdvol));
		holder.tvForBuy.setText(Utils.formatStockVolume(item.forbuy));
		holder.tvVolume.setText(Utils.formatStockVolume(item.volume));
		holder.tvBuyable.setText(Utils.formatStockVolume(item.buyablevol));
		holder.tvForSell.setText(Utils.formatStockVolume(item.forsell));

		// Only the change cell is coloured here; the price keeps the layout's colour, unlike in
		// the tick and matching lists.
		int change = item.change.getValue();
		// A change of -100 shows the red arrow and the down colour, 100 shows the green arrow and
		// the up colour, and 0 hides the arrow and uses the neutral colour.
		if (change < 0) {
			holder.imgChange.setVisibility(View.VISIBLE);
			holder.imgChange.setImageResource(R.drawable.red_arrow);
			holder.tvChange.setTextColor(mContext.getResources().getColor(R.color.kPriceDowncColor));
		} else if (change > 0) {
			holder.imgChange.setVisibility(View.VISIBLE);
			holder.imgChange.setImageResource(R.drawable.green_arrow);
			holder.tvChange.setTextColor(mContext.getResources().getColor(R.color.kPriceUpColor));
		} else {
			// Hiding the arrow on zero matters for recycled rows, which may still show the
			// previous record's arrow.
			holder.imgChange.setVisibility(View.GONE);
			holder.tvChange.setTextColor(mContext.getResources().getColor(R.color.kPriceNocColor));
		}
		return v;
	}

	class ViewHolder {
		TextView tvDate;
		TextView tvPrice;
		ImageView imgChange;
		TextView tvChange;
		TextView tvChgHoldVol;
		TextView tvForBuy;
		TextView tvVolume;
		TextView tvBuyable;
		TextView tvForSell;
	}
}
