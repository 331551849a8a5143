/*
 * Binds consecutive-limit ranking records into StockItemsAdapter's shared row. The seq given at
 * construction offsets the row numbers so that a later page continues the ranking.
 */
package com.lorvidor.Adapter;

import android.content.Context;

import com.lorvidor.Protocol.DSO.DSO310030_LIST;
import com.lorvidor.Util.Utils;

import java.util.ArrayList;

/**
 * Consecutive ceiling/floor ranking: the number of sessions at the limit per stock.
 */
public class StockConsecutiveUpperLimitAdapter extends StockItemsAdapter<DSO310030_LIST> {

	public StockConsecutiveUpperLimitAdapter(Context context, ArrayList<DSO310030_LIST> data, int seq) {
		super(context, data);
		setSeq(seq);
	}

	@Override
	protected String getCode(DSO310030_LIST item) {
		return item.stkcode;
	}

	@Override
	protected void bindRow(ViewHolder holder, DSO310030_LIST item, int position) {
		// With seq 20, position 0 shows 21.
		holder.tvNo.setText(rowNumber(position));
		holder.tvCode.setText(item.stkcode);
		holder.tvPrice.setText(Utils.formatStockVolume(item.last.getValue()));
		holder.tvChange.setText(Utils.formatStockVolume(item.change.getValue()));
		holder.tvChangeRate.setText(Utils.formatPriceRate(item.changerate));
		holder.tvVolume.setText(Utils.formatStockVolume(item.volume));
		// The arrow and colours follow the sign of the change, as in the other rankings.
		setChangeColor(holder, item.change.getValue());
		// The record carries no turnover ratio.
		holder.tvAdvanceRate.setText("");
		// The last column shows the session count as plain digits.
		holder.tvAdvanceRange.setText(String.valueOf(item.days));
	}
}
