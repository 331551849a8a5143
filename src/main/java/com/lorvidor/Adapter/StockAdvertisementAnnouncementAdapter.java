/*
 * Fills the shared stock_items_list_item row of StockItemsAdapter with put-through advertisement
 * fields, reusing cells whose names no longer match their content. The shortcode is what the strip
 * buttons act on.
 */
package com.lorvidor.Adapter;

import android.content.Context;

import com.lorvidor.Protocol.DSO.DSO340010_LIST;
import com.lorvidor.Util.Utils;

import java.util.ArrayList;

/**
 * Put-through advertisements. The screen relabels the columns: cancel flag, time, securities
 * firm, volume, side, contact and price.
 */
public class StockAdvertisementAnnouncementAdapter extends StockItemsAdapter<DSO340010_LIST> {

	public StockAdvertisementAnnouncementAdapter(Context context, ArrayList<DSO340010_LIST> data) {
		super(context, data);
	}

	@Override
	protected String getCode(DSO340010_LIST item) {
		return item.shortcode;
	}

	@Override
	protected void bindRow(ViewHolder holder, DSO340010_LIST item, int position) {
		holder.tvNo.setText(item.flag);
		holder.tvCode.setText(item.shortcode);
		holder.tvPrice.setText(item.time);
		holder.tvVolume.setText(String.valueOf(item.firm));
		holder.tvChange.setText(Utils.formatStockVolume(item.volume));
		holder.tvAdvanceRate.setText(item.side);
		holder.tvAdvanceRange.setText(item.contact);
		holder.tvChangeRate.setText(Utils.formatStockVolume(item.price));
		// A change of zero hides the arrow and gives the change and rate cells, which hold volume
		// and price here, the neutral colour.
		setChangeColor(holder, 0);
	}
}
