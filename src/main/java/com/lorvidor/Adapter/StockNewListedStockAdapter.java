/*
 * Fills the shared stock row from one newly-listed record, overriding StockItemsAdapter's getCode
 * with the short code and bindRow with the row text.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.view.View;

import com.lorvidor.Protocol.DSO.DSO330010_LIST;
import com.lorvidor.Util.Utils;

import java.util.ArrayList;

/**
 * Newly listed stocks. The screen relabels the columns: market, listing date, code, current
 * price, volume and change rate (the name column is hidden).
 */
public class StockNewListedStockAdapter extends StockItemsAdapter<DSO330010_LIST> {

	public StockNewListedStockAdapter(Context context, ArrayList<DSO330010_LIST> data) {
		super(context, data);
	}

	@Override
	protected String getCode(DSO330010_LIST item) {
		return item.getShortcode();
	}

	@Override
	protected void bindRow(ViewHolder holder, DSO330010_LIST item, int position) {
		// The views keep their base names but hold other fields here: tvNo the market, tvCode the
		// listing date and tvPrice the short code.
		holder.tvNo.setText(item.getMarkettype());
		holder.tvCode.setText(item.getListdate());
		holder.tvPrice.setText(item.getShortcode());
		holder.tvChange.setText(Utils.formatStockVolume(item.getChange().getValue()));
		holder.tvChangeRate.setText(Utils.formatPriceRate(item.getChangerate()));
		// tvVolume carries the current price, and tvAdvanceRange below carries the volume, both
		// through the volume formatter.
		holder.tvVolume.setText(Utils.formatStockVolume(item.getCurprice().getValue()));
		// setChangeColor gets the same change value that tvChange shows.
		setChangeColor(holder, item.getChange().getValue());
		holder.tvAdvanceRate.setVisibility(View.GONE);
		holder.tvAdvanceRange.setText(Utils.formatStockVolume(item.getVolume()));
	}
}
