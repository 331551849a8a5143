/*
 * Fills the shared stock row from one volume-surge ranking record. The constructor hands seq to
 * setSeq before any row is bound, and tvNo shows rowNumber(position).
 */
package com.lorvidor.Adapter;

import android.content.Context;

import com.lorvidor.Protocol.DSO.DSO310050_LIST;
import com.lorvidor.Util.Utils;

import java.util.ArrayList;

/**
 * Sudden rise/fall in volume ranking: the volume against the average of the compared days.
 */
public class StockSuddenRiseFallAdapter extends StockItemsAdapter<DSO310050_LIST> {

	public StockSuddenRiseFallAdapter(Context context, ArrayList<DSO310050_LIST> data, int seq) {
		super(context, data);
		setSeq(seq);
	}

	@Override
	protected String getCode(DSO310050_LIST item) {
		return item.stkcode;
	}

	@Override
	protected void bindRow(ViewHolder holder, DSO310050_LIST item, int position) {
		holder.tvNo.setText(rowNumber(position));
		holder.tvCode.setText(item.stkcode);
		holder.tvPrice.setText(Utils.formatStockVolume(item.last.getValue()));
		holder.tvChange.setText(Utils.formatStockVolume(item.change.getValue()));
		holder.tvChangeRate.setText(Utils.formatPriceRate(item.changerate));
		holder.tvVolume.setText(Utils.formatStockVolume(item.volume));
		// The colour follows the same change value that tvChange shows.
		setChangeColor(holder, item.change.getValue());
		// The two advance columns hold the volume ratio volrate, formatted as a rate, and the
		// compared volume prevvol, formatted as a volume.
		holder.tvAdvanceRate.setText(Utils.formatPriceRate(item.volrate));
		holder.tvAdvanceRange.setText(Utils.formatStockVolume(item.prevvol));
	}
}
