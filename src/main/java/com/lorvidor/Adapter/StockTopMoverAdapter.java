package com.lorvidor.Adapter;

import android.content.Context;
import android.view.View;

import com.lorvidor.Protocol.DSO.DSO310010_LIST;
import com.lorvidor.Util.Utils;

import java.util.ArrayList;

/**
 * Top movers ranking: the change over the chosen period, shown as its rate and range in
 * the advance (or decline) columns.
 */
public class StockTopMoverAdapter extends StockItemsAdapter<DSO310010_LIST> {

	public StockTopMoverAdapter(Context context, ArrayList<DSO310010_LIST> data, int seq) {
		super(context, data);
		setSeq(seq);
	}

	@Override
	protected String getCode(DSO310010_LIST item) {
		return item.stkcode;
	}

	@Override
	protected void bindRow(ViewHolder holder, DSO310010_LIST item, int position) {
		holder.tvNo.setText(rowNumber(position));
		holder.tvCode.setText(item.stkcode);
		holder.tvPrice.setText(Utils.formatStockVolume(item.last.getValue()));
		holder.tvChange.setText(Utils.formatStockVolume(item.change.getValue()));
		holder.tvChangeRate.setText(Utils.formatPriceRate(item.changerate));
		holder.tvVolume.setText(Utils.formatStockVolume(item.volume));
		setChangeColor(holder, item.change.getValue());
		// The screen's header has no number, volume, change or change-rate column; the period
		// change shows as rate and range.
		holder.tvNo.setVisibility(View.GONE);
		holder.tvVolume.setVisibility(View.GONE);
		holder.llChange.setVisibility(View.GONE);
		holder.tvChangeRate.setVisibility(View.GONE);
		holder.tvAdvanceRate.setText(Utils.formatPriceRate(item.changerate));
		holder.tvAdvanceRange.setText(Utils.formatStockVolume(item.change.getValue()));
	}
}
