package com.lorvidor.Adapter;

import android.content.Context;
import android.view.View;

import com.lorvidor.Protocol.DSO.DSO401005_DATA_LIST;
import com.lorvidor.Util.Utils;
import com.shs.mts.R;

import java.util.ArrayList;

/**
 * Price board rows: code, last price, change, change rate and volume, with the strip of current,
 * buy, sell and info buttons. The row of the code that a push has just changed is highlighted.
 */
public class MarketBoardAdapter extends StockItemsAdapter<DSO401005_DATA_LIST> {

	/** Code of the row the last push changed; null when the whole list was replaced. */
	private String mChangedCode;

	public MarketBoardAdapter(Context context, ArrayList<DSO401005_DATA_LIST> data) {
		super(context, data);
	}

	@Override
	public void setData(ArrayList<DSO401005_DATA_LIST> data) {
		// Does not notify the list, so the caller must call notifyDataSetChanged.
		mData = data;
		mChangedCode = null;
	}

	public void setData(ArrayList<DSO401005_DATA_LIST> data, String code) {
		mData = data;
		mChangedCode = code;
	}

	@Override
	protected String getCode(DSO401005_DATA_LIST item) {
		return item.stkcd;
	}

	@Override
	protected void bindRow(ViewHolder holder, DSO401005_DATA_LIST item, int position) {
		holder.tvNo.setVisibility(View.GONE);
		holder.tvAdvanceRate.setVisibility(View.GONE);
		holder.tvAdvanceRange.setVisibility(View.GONE);
		holder.tvCode.setText(item.stkcd);
		holder.tvPrice.setText(Utils.formatStockVolume(item.last.getValue()));
		holder.tvChange.setText(Utils.formatStockVolume(item.change.getValue()));
		holder.tvChangeRate.setText(Utils.formatPriceRate(item.rate));
		holder.tvVolume.setText(Utils.formatStockVolume(item.volume));
		setChangeColor(holder, item.change.getValue());
		boolean changed = mChangedCode != null && mChangedCode.equals(item.stkcd);
		holder.tvCode.setBackgroundColor(mContext.getResources().getColor(
				changed ? R.color.cell_selected : R.color.transparent));
	}
}
