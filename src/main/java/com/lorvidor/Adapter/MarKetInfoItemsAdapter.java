/*
 * Shows market index rows. Each row has a name taken by position from the market_title_index
 * string array, the last price, and the change with its rate in brackets. The change is coloured
 * and marked with an arrow according to its sign. The row count follows the data list, but a row
 * is filled only when its position also falls within the name array.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorvidor.Protocol.DSO.DSO380010_RECV;
import com.lorvidor.Util.AutofitTextView;
import com.lorvidor.Util.Utils;
import com.shs.mts.R;

import java.util.ArrayList;

public class MarKetInfoItemsAdapter extends BaseAdapter {
    private ArrayList<DSO380010_RECV> mData = null;
    private LayoutInflater mInflater = null;
    /**
     * Index names are loaded once in the constructor; the entry at each position labels the data
     * row at the same position.
     */
    private String[] arrIndex = null;
    private Context mContext = null;

    public MarKetInfoItemsAdapter(Context context, ArrayList<DSO380010_RECV> data) {
        this.mContext = context;
        mData = data;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        arrIndex = this.mContext.getResources().getStringArray(R.array.market_title_index);
    }

    /**
     * Replaces the list under the adapter's lock without calling notifyDataSetChanged, so the
     * caller triggers the redraw.
     */
    public void setData(final ArrayList<DSO380010_RECV> data) {
        synchronized (this) {
            this.mData = data;
        }
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder = null;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.market_info_items_new, null);

            mHolder.name = (AutofitTextView) convertView.findViewById(R.id.market_info_items_new_txtName);
            mHolder.close = (AutofitTextView) convertView.findViewById(R.id.market_info_items_new_txtClose);
            mHolder.change = (AutofitTextView) convertView.findViewById(R.id.market_info_items_new_txtChange);
            mHolder.imageChange = (ImageView)convertView.findViewById(R.id.market_info_items_new_imgChange);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // Rows past the end of the list or of the name array are returned without new values, so a
        // recycled view keeps whatever it showed before.
        if (position < mData.size() && position < arrIndex.length) {
            try {
                if (mData != null && mData.size() > 0 && mData.size() > position) {
                    // The last change is a string parsed with Double.valueOf. Its trend from
                    // Utils.getPriceTrend picks the text colour through Utils.getStockColor, while
                    // its sign picks the arrow: below zero shows red, above zero shows green, and
                    // zero hides the arrow.
                    int priceTrend = Utils.getPriceTrend(Double.valueOf(mData.get(position).getLastchange()));
                    mHolder.change.setTextColor(mContext.getResources().getColor(Utils.getStockColor(priceTrend)));
                    if (Double.valueOf(mData.get(position).getLastchange()) < 0) {
                        mHolder.imageChange.setVisibility(View.VISIBLE);
                        mHolder.imageChange.setImageResource(R.drawable.red_arrow);
                    } else if (Double.valueOf(mData.get(position).getLastchange()) > 0) {
                        mHolder.imageChange.setVisibility(View.VISIBLE);
                        mHolder.imageChange.setImageResource(R.drawable.green_arrow);
                    } else {
                        mHolder.imageChange.setVisibility(View.GONE);
                    }
                    mHolder.name.setText(arrIndex[position]);
                    mHolder.close.setText(mData.get(position).getLastprice().toString());
                    // The change text is the formatted change followed by the formatted rate in
                    // brackets, so a row reads as change then (rate).
                    String value = Utils.formatPrice((Double.valueOf(mData.get(position).getLastchange())))
                            + " (" + Utils.formatPriceRate(Double.valueOf(mData.get(position).getLastrate())) + ")";
                    mHolder.change.setText(value);
                }

            } catch (Exception e) {
                // A parsing or formatting error is printed and the row is left partly filled, so
                // one bad record does not stop the list from drawing.
                e.printStackTrace();
            }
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
