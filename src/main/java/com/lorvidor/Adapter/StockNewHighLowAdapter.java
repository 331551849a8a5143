/*
 * Binds new high/low ranking records into StockItemsAdapter's shared row. It hides the columns
 * this screen lacks and shows the high or low price, with its date, in the two extra cells.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.view.View;

import com.lorvidor.Protocol.DSO.DSO310040_LIST;
import com.lorvidor.Util.Utils;

import java.util.ArrayList;

/**
 * New high/low ranking: the new high (or low) price and the day it was reached.
 */
public class StockNewHighLowAdapter extends StockItemsAdapter<DSO310040_LIST> {

	public StockNewHighLowAdapter(Context context, ArrayList<DSO310040_LIST> data, int seq) {
		super(context, data);
		setSeq(seq);
	}

	@Override
	protected String getCode(DSO310040_LIST item) {
		return item.stkcode;
	}

	@Override
	protected void bindRow(ViewHolder holder, DSO310040_LIST item, int position) {
		holder.tvNo.setText(rowNumber(position));
		holder.tvCode.setText(item.stkcode);
		holder.tvPrice.setText(Utils.formatStockVolume(item.last.getValue()));
		holder.tvChange.setText(Utils.formatStockVolume(item.change.getValue()));
		holder.tvChangeRate.setText(Utils.formatPriceRate(item.changerate));
		holder.tvVolume.setText(Utils.formatStockVolume(item.volume));
		setChangeColor(holder, item.change.getValue());
		// The screen's header has no number, volume or change column.
		holder.tvNo.setVisibility(View.GONE);
		holder.tvVolume.setVisibility(View.GONE);
		// Visibility is set on every bind, because these rows are recycled and the base getView
		// does not reset it.
		holder.llChange.setVisibility(View.GONE);
		// The high/low price is a wrapped value read through getValue, like last and change.
		holder.tvAdvanceRate.setText(Utils.formatStockVolume(item.highlow.getValue()));
		// The date is shown as received, without formatting.
		holder.tvAdvanceRange.setText(item.date);
	}
}
