/*
 * Binds most-active ranking records into StockItemsAdapter's shared row, numbering rows from the
 * seq passed at construction. The stkcode is what the current, buy, sell and info buttons act on.
 */
package com.lorvidor.Adapter;

import android.content.Context;

import com.lorvidor.Protocol.DSO.DSO310020_LIST;
import com.lorvidor.Util.Utils;

import java.util.ArrayList;

/**
 * Most active ranking: volume, change, amount traded, change rate and turnover ratio per stock.
 */
public class StockMostActiveAdapter extends StockItemsAdapter<DSO310020_LIST> {

	public StockMostActiveAdapter(Context context, ArrayList<DSO310020_LIST> data, int seq) {
		super(context, data);
		setSeq(seq);
	}

	@Override
	protected String getCode(DSO310020_LIST item) {
		return item.stkcode;
	}

	@Override
	protected void bindRow(ViewHolder holder, DSO310020_LIST item, int position) {
		// With seq 0, the first row is numbered 1.
		holder.tvNo.setText(rowNumber(position));
		holder.tvCode.setText(item.stkcode);
		holder.tvPrice.setText(Utils.formatStockVolume(item.last.getValue()));
		holder.tvChange.setText(Utils.formatStockVolume(item.change.getValue()));
		holder.tvChangeRate.setText(Utils.formatPriceRate(item.changerate));
		holder.tvVolume.setText(Utils.formatStockVolume(item.volume));
		setChangeColor(holder, item.change.getValue());
		// The extra columns show the amount traded through the volume formatter and the turnover
		// ratio through the rate formatter.
		holder.tvAdvanceRate.setText(Utils.formatStockVolume(item.money));
		holder.tvAdvanceRange.setText(Utils.formatPriceRate(item.turnoverrate));
	}
}
