/*
 * Binds a list of bar records to rows of market_info_daily_list_item for a ListView. The four
 * cells of each row are looked up once when the row is inflated, kept in a ViewHolder tag and
 * reused when the list recycles the row. getView then converts the record's values and writes
 * them. The wildcard element type lets StockCurrentPriceDailyAdapter pass its own record list to
 * this class unchanged.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSO38002x_LIST;
import com.lorvidor.Util.Utils;
import com.shs.mts.R;

import java.util.ArrayList;

/**
 * Daily, weekly or monthly bars of an index: date, close, change (rate) coloured by its sign,
 * and volume. A null list shows no rows.
 */
public class MarketInfoDailyAdapter extends BaseAdapter {
    private ArrayList<? extends DSO38002x_LIST> mData;
    private LayoutInflater mInflater;
    private Context mContext;

    public MarketInfoDailyAdapter(Context context, ArrayList<? extends DSO38002x_LIST> data) {
        mContext = context;
        mData = data;
        mInflater = LayoutInflater.from(context);
    }

    public void setData(ArrayList<? extends DSO38002x_LIST> data) {
        // Does not notify the list, so the caller must call notifyDataSetChanged.
        mData = data;
    }

    @Override
    public int getCount() {
        // Zero rows when no list has been set yet or null was passed.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row is free for reuse, so a new one is inflated and its
        // cells are cached in the holder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.market_info_daily_list_item, parent, false);
            holder = new ViewHolder();
            holder.date = (TextView) convertView.findViewById(R.id.tv_date_market_info_daily_list_item);
            holder.close = (TextView) convertView.findViewById(R.id.tv_close_market_info_daily_list_item);
            holder.change = (TextView) convertView.findViewById(R.id.tv_change_market_info_daily_list_item);
            holder.volume = (TextView) convertView.findViewById(R.id.tv_volume_market_info_daily_list_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            DSO38002x_LIST item = mData.get(position);
            holder.date.setText(Utils.formatyyyyMMddToyyyy_MM_dd(item.getDate()));
            holder.close.setText(Utils.formatPrice(Double.valueOf(item.getLast())));
            double change = Double.valueOf(item.getChange());
            holder.change.setText(Utils.formatPrice(change) + " ("
                    + Utils.formatPriceRate(Double.valueOf(item.getChangerate())) + ")");
            // The colour comes from the sign of the change through Utils, so the change text and
            // its rate share one colour.
            holder.change.setTextColor(mContext.getResources().getColor(
                    Utils.getStockColor(Utils.getPriceTrend(change))));
            // Volume is rounded to a whole number before formatting: 1234.5 becomes 1235 and
            // 1234.4 becomes 1234.
            holder.volume.setText(Utils.formatStockVolume(Math.round(Double.valueOf(item.getVolume()))));
        } catch (Exception e) {
            // A record that failed to decode has null fields and leaves the row partly bound.
            e.printStackTrace();
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView date;
        private TextView close;
        private TextView change;
        private TextView volume;
    }
}
