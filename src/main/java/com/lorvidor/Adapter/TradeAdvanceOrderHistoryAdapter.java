/*
 * Binds DSO503002_LIST rows to advance order history items on top of BaseAdapter directly. Every
 * getView call inflates a fresh row, fills each field from the item only when its trimmed text is
 * non-empty, and turns the raw sell/buy text into one of four labels through getSellBuy. The list
 * can be replaced through setData, and a null list yields zero rows.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSO503002_LIST;
import com.shs.mts.R;

import java.util.ArrayList;

public class TradeAdvanceOrderHistoryAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<DSO503002_LIST> dataList;

    public TradeAdvanceOrderHistoryAdapter(Context context,
                                           ArrayList<DSO503002_LIST> data) {
        mContext = context;
        dataList = data;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only swaps the reference and does not call notifyDataSetChanged, so the ListView picks up
     * the new rows on its next refresh.
     */
    public void setData(ArrayList<DSO503002_LIST> data) {
        dataList = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every row is newly inflated and the tag set below is never
        // read back in this class.
        View vi = inflater.inflate(R.layout.trade_advance_order_history_items,
                parent, false);
        ViewHolder holder = new ViewHolder();
        holder.numberNo = (TextView) vi
                .findViewById(R.id.trade_advance_order_history_item_no);
        holder.code = (TextView) vi
                .findViewById(R.id.trade_advance_order_history_item_code);
        holder.type = (TextView) vi
                .findViewById(R.id.trade_advance_order_history_item_type);
        holder.date = (TextView) vi
                .findViewById(R.id.trade_advance_order_history_item_date);
        holder.volume = (TextView) vi
                .findViewById(R.id.trade_advance_order_history_item_volume);
        holder.buysell = (TextView) vi
                .findViewById(R.id.trade_advance_order_history_item_buysell);
        holder.price = (TextView) vi
                .findViewById(R.id.trade_advance_order_history_item_price);

        vi.setTag(holder);
        // getItem returns dataList.get(position), so a position past the end throws.
        DSO503002_LIST dataOnNode = (DSO503002_LIST) getItem(position);
        if (dataOnNode != null) {
            // Integer.toString never gives an empty string, so the numeric fields always pass this
            // check; string fields are trimmed directly, so a null field throws.
            String numberNo = Integer.toString(dataOnNode.advnordno).trim();
            // Because the view is new, a skipped field keeps whatever text the layout defines.
            if (!TextUtils.isEmpty(numberNo)) {
                holder.numberNo.setText(numberNo);
            }
            String code = dataOnNode.stkcode.trim();
            if (!TextUtils.isEmpty(code)) {
                holder.code.setText(code);
            }
            String orderTyle = dataOnNode.ordertp.trim();
            if (!TextUtils.isEmpty(orderTyle)) {
                holder.type.setText(orderTyle);
            }
            String date = dataOnNode.advnorddate.trim();
            if (!TextUtils.isEmpty(date)) {
                holder.date.setText(date);
            }
            String volume = Integer.toString(dataOnNode.orderqtty).trim();
            if (!TextUtils.isEmpty(volume)) {
                holder.volume.setText(volume);
            }
            // sellbuytp is trimmed before it is matched, so a null value throws here and
            // getSellBuy is not reached.
            String buysell = getSellBuy(dataOnNode.sellbuytp.trim());
            if (!TextUtils.isEmpty(buysell)) {
                holder.buysell.setText(buysell);
            }
            String price = Integer.toString(dataOnNode.orderprice).trim();
            if (!TextUtils.isEmpty(price)) {
                holder.price.setText(price);
            }
        }

        return vi;
    }

    /**
     * Upper-cases the input and checks, in order, for BUY, SELL, MUA and BÁN, and the first match
     * wins. For example, "Buy/Mua" gives "Buy" and "bán" gives "Bán". With no match the result is
     * a single space, which is not empty and so is still shown. On null the exception is printed
     * and " " is returned.
     */
    private String getSellBuy(String buySell) {
        String result = " ";
        try {
            if ((buySell.toUpperCase().indexOf("BUY")) > -1) {
                result = "Buy";
            } else if ((buySell.toUpperCase().indexOf("SELL")) > -1) {
                result = "Sell";
            } else if (buySell.toUpperCase().indexOf("MUA") > -1) {
                result = "Mua";
            } else if ((buySell.toUpperCase().indexOf("BÁN")) > -1) {
                result = "Bán";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public int getCount() {
        // Guards against setData(null) or a null list in the constructor.
        if (dataList == null) {
            return 0;
        } else
            return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    private class ViewHolder {
        private TextView numberNo;
        private TextView code;
        private TextView type;
        private TextView date;
        private TextView volume;
        private TextView buysell;
        private TextView price;

    }

}
