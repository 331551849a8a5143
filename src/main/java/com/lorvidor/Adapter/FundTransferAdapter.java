/*
 * Lists fund transfer records, each row showing three two-line cells built from pairs of record
 * fields, and highlights one selected row. setData replaces the list together with the selected
 * index, and addData appends to the current list. Neither calls notifyDataSetChanged, so the
 * caller refreshes the list view.
 */
package com.lorvidor.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSO920022_LIST;
import com.shs.mts.R;

import java.util.ArrayList;

public class FundTransferAdapter extends BaseAdapter {
    ArrayList<DSO920022_LIST> data = null;
    Context context = null;
    /**
     * -1 means no row is selected; a value that matches no position also leaves every row
     * transparent.
     */
    private int indexSelected = -1;

    public FundTransferAdapter(Context context, ArrayList<DSO920022_LIST> data) {
        this.context = context;
        this.data = data;
        this.indexSelected = -1;
    }

    /**
     * Appends to the existing list, which must be non-null because addAll is called on it.
     */
    public void addData(ArrayList<DSO920022_LIST> data) {
        this.data.addAll(data);
    }

    public void setData(ArrayList<DSO920022_LIST> data, int index) {
        this.data = data;
        this.indexSelected = index;
    }

    @Override
    public int getCount() {
        return this.data == null ? 0 : this.data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the record; getItemId returns the same number.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The context is cast to Activity to reach its inflater, so the adapter needs an
            // Activity as its context.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.account_fund_transfer_item, null);
            holder = new ViewHolder();
            holder.mCountText = (TextView) convertView.findViewById(R.id.tv_fund_transfer_count);
            holder.mTradeDateText = (TextView) convertView.findViewById(R.id.tv_fund_transfer_trade_date);
            holder.mAnountText = (TextView) convertView.findViewById(R.id.tv_fund_transfer_amount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each cell joins two fields with a newline, for example the sequence number above the
        // cancel flag.
        holder.mCountText.setText(data.get(position).trdseqno + "\n" + data.get(position).cancelyn);
        holder.mTradeDateText.setText(data.get(position).trddate + "\n" + data.get(position).rcvaccno);
        holder.mAnountText.setText(data.get(position).amount + "\n" + data.get(position).rcvaccname);
        //Change the background color when item selected
        if (indexSelected > -1) {
            // Every branch sets the background explicitly because a recycled row keeps the colour
            // of the row it showed before. With index 2, row 2 gets the selected colour and every
            // other row goes transparent.
            if (position == indexSelected) {
                convertView.setBackgroundColor(context.getResources().getColor(R.color.cell_selected));
            } else {
                convertView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            }
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }
        return convertView;
    }

    static class ViewHolder {
        TextView mCountText, mTradeDateText, mAnountText;

    }
}
