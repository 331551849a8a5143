/*
 * Fills the shared stock row from one put-through deal record, hiding the price block and
 * colouring every row from a constant.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.view.View;

import com.lorvidor.Protocol.DSO.DSO340020_LIST;
import com.lorvidor.Util.Utils;

import java.util.ArrayList;

/**
 * Put-through deals. The screen relabels the columns: code, time, volume, price, cancel flag and
 * confirmation number (the price column is hidden).
 */
public class StockPutThroughDealNoticeAdapter extends StockItemsAdapter<DSO340020_LIST> {

	public StockPutThroughDealNoticeAdapter(Context context, ArrayList<DSO340020_LIST> data) {
		super(context, data);
	}

	@Override
	protected String getCode(DSO340020_LIST item) {
		return item.shortcode;
	}

	@Override
	protected void bindRow(ViewHolder holder, DSO340020_LIST item, int position) {
		holder.llPrice.setVisibility(View.GONE);
		holder.tvNo.setText(item.shortcode);
		holder.tvCode.setText(item.time);
		// tvVolume shows the board, while the volume and price go to tvChange and tvAdvanceRate
		// through the volume formatter.
		holder.tvVolume.setText(item.board);
		holder.tvChange.setText(Utils.formatStockVolume(item.volume));
		holder.tvAdvanceRate.setText(Utils.formatStockVolume(item.price));
		holder.tvAdvanceRange.setText(item.flag);
		// The confirmation number is turned into text with String.valueOf, with no number
		// formatting.
		holder.tvChangeRate.setText(String.valueOf(item.confirmno));
		// setChangeColor is given a constant 0 for every deal row.
		setChangeColor(holder, 0);
	}
}
