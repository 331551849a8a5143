/*
 * Binds business-sector summary records to market_info_items_new rows: sector name, last price,
 * and the change with its rate, coloured and marked with an arrow by the sign of the change. Views
 * come from the inflater and context held by MTSAdapter, and each row's widgets are cached in a
 * ViewHolder on first inflation. Names are matched to records only by position, so the record at
 * index i is labelled with the i-th entry of Utils.nameBusiness.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvidor.Protocol.DSO.DSO380010_RECV;
import com.lorvidor.Util.AutofitTextView;
import com.lorvidor.Util.Utils;
import com.shs.mts.R;

import java.util.ArrayList;

/**
 * Adapter with one row per business-sector DSO380010_RECV entry, in the market_info_items_new
 * row. Row names come from Utils.nameBusiness by position.
 */
public class MarketInfoItemsBusinessAdapter extends MTSAdapter<DSO380010_RECV> {

    public MarketInfoItemsBusinessAdapter(Context context, ArrayList<DSO380010_RECV> data) {
        super(context, data);
    }

    @Override
    public void setData(final ArrayList<DSO380010_RECV> data) {
        // Does not notify the list, so the caller must call notifyDataSetChanged.
        this.mData = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.market_info_items_new, parent, false);
            mHolder.name = (AutofitTextView) convertView.findViewById(R.id.market_info_items_new_txtName);
            mHolder.close = (AutofitTextView) convertView.findViewById(R.id.market_info_items_new_txtClose);
            mHolder.change = (AutofitTextView) convertView.findViewById(R.id.market_info_items_new_txtChange);
            mHolder.imageChange = (ImageView) convertView.findViewById(R.id.market_info_items_new_imgChange);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        try {
            DSO380010_RECV item = mData.get(position);
            // The last change is converted once and used for the colour, the arrow and the text.
            double change = Double.valueOf(item.getLastchange());
            mHolder.change.setTextColor(mContext.getResources().getColor(
                    Utils.getStockColor(Utils.getPriceTrend(change))));
            // Below zero shows the red arrow, above zero the green one, and exactly zero hides it.
            // Visibility is set on every branch because a recycled row may still show the previous
            // record's arrow.
            if (change < 0) {
                mHolder.imageChange.setVisibility(View.VISIBLE);
                mHolder.imageChange.setImageResource(R.drawable.red_arrow);
            } else if (change > 0) {
                mHolder.imageChange.setVisibility(View.VISIBLE);
                mHolder.imageChange.setImageResource(R.drawable.green_arrow);
            } else {
                mHolder.imageChange.setVisibility(View.GONE);
            }
            // Records past the end of the name list get an empty name instead of an index error.
            // With 10 names, the row at position 10 has no label.
            mHolder.name.setText(position < Utils.nameBusiness.size() ? Utils.nameBusiness.get(position) : "");
            // The last price is shown as received, without formatting.
            mHolder.close.setText(item.getLastprice());
            // Shown as "change (rate)".
            mHolder.change.setText(Utils.formatPrice(change)
                    + " (" + Utils.formatPriceRate(Double.valueOf(item.getLastrate())) + ")");
        } catch (Exception e) {
            // A parse failure leaves the row partly bound, as in MarKetInfoItemsAdapter.
            e.printStackTrace();
        }
        return convertView;
    }

    private class ViewHolder {
        private AutofitTextView name;
        private AutofitTextView close;
        private AutofitTextView change;
        private ImageView imageChange;
    }
}
