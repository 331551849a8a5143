/*
 * Base for list adapters that keep a generic ArrayList, a LayoutInflater built from the given
 * context, and the context itself, and that answer count, item and id from that list. Subclasses
 * supply getView, while setData and addData change the list and redraw at once. Two helpers are
 * shared: one maps the sign of a numeric string to red, green or yellow, and one switches to the
 * stock tab and opens the current price screen for a code.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.lorvidor.Util.Constant;
import com.lorvidor.Util.PreferenceUtils;
import com.lorvidor.activity.MainActivity;
import com.lorvidor.activity.MainStockActivity;
import com.lorvidor.activity.StockCurrentPriceActivity;
import com.lorvidor.activity.TabGroupActivity;
import com.shs.mts.R;

import java.util.ArrayList;

public abstract class MTSAdapter<T> extends BaseAdapter {
    protected LayoutInflater mInflater;
    protected ArrayList<T> mData;
    protected Context mContext;
    public MTSAdapter(Context context, ArrayList<T> data) {
        this.mInflater =  LayoutInflater.from(context);
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        if (mData != null) {
            return mData.size();
        }
        return 0;
    }

    public void setData(final ArrayList<T> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public void addData(final ArrayList<T> data) {
        // addData requires mData to be non-null.
        this.mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getColorFromValue(Context context, String strValue) {
        // For example, "-2.5" gives red, "3" gives green and "0" gives yellow. An empty or null
        // string, or a null context, gives -1, and text that is not a number makes parseFloat
        // throw NumberFormatException.
        if (!TextUtils.isEmpty(strValue)&&context!=null) {
            if (Float.parseFloat(strValue) < 0) {
                return context.getResources().getColor(R.color.red);
            } else if (Float.parseFloat(strValue) > 0) {
                return context.getResources().getColor(R.color.green);
            } else {
                return context.getResources().getColor(R.color.yellow);
            }
        }
        return -1;
    }

    public void startCurrentPriceActivity(Context context, String code) {
        if (context == null || TextUtils.isEmpty(code)) {
            return;
        }
        final Intent intent = new Intent(context, StockCurrentPriceActivity.class);
        // Main tab 1 is selected and the stock group's children are reset with initActivities(0)
        // before the screen is pushed. The code is saved under a preference key and also sent as
        // an extra, and the shared search symbol is emptied.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MainActivity.switchTab(1);
        MainStockActivity.getInstant().initActivities(0);
        TabGroupActivity parent = MainStockActivity.getInstant();
        if (parent != null) {
            if(!TextUtils.isEmpty(code)){
                PreferenceUtils.writeString(context, "pref current price code", code);
                intent.putExtra("current price code", code);

                Constant.searchSym = "";

            }
            parent.startChildActivity(MainStockActivity.class.getSimpleName(), intent);
        }
    }
}
