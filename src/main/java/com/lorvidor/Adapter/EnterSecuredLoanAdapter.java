package com.lorvidor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSO910011_LIST;
import com.lorvidor.Util.Utils;
import com.shs.mts.R;

import java.util.ArrayList;

/**
 * Adapter with one row per DSO910011_LIST entry, using the enter_secured_loan_list_item layout. A
 * null list shows no rows.
 */
public class EnterSecuredLoanAdapter extends BaseAdapter{


    private LayoutInflater inflater;

    private Context mContext;

    private ArrayList<DSO910011_LIST> dataList;

    /**
     * The context must be non-null because the inflater is looked up from it here.
     */
    public EnterSecuredLoanAdapter(Context context, ArrayList<DSO910011_LIST> arrayList){
        mContext=context;
        dataList=arrayList;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces the list without calling notifyDataSetChanged, so the caller must call it for the
     * list to redraw.
     */
    public void setData(ArrayList<DSO910011_LIST> arrayList){
        this.dataList=arrayList;
    }

    /**
     * How many items are in the data set represented by this Adapter.
     *
     * @return Count of items.
     */
    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row while there is no data.
        if(dataList==null)
            return 0;
        else return dataList.size();
    }

    /**
     * Get the data item associated with the specified position in the data set.
     *
     * @param position Position of the item whose data we want within the adapter's
     *                 data set.
     * @return The data at the specified position.
     */
    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    /**
     * Get the row id associated with the specified position in the list.
     *
     * @param position The position of the item within the adapter's data set whose row id we want.
     * @return The id of the item at the specified position.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Get a View that displays the data at the specified position in the data set.
     *
     * @param position    The position of the item within the adapter's data set of the item whose view we want.
     * @param convertView The old view to reuse, if possible. Note: You should check that this view
     *                    is non-null and of an appropriate type before using. If it is not possible to convert
     *                    this view to display the correct data, this method can create a new view.
     * @param parent      The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The view lookups run only when a new row is inflated. A recycled row brings its holder
        // back through its tag.
        ViewHolder holder = null;
        if(convertView==null){
            holder = new ViewHolder();
            // Passing parent with false applies the parent's layout params but leaves attaching to
            // the ListView.
            convertView = inflater.inflate(R.layout.enter_secured_loan_list_item,parent,false);
            holder.tvSellDate=(TextView) convertView.findViewById(R.id.tv_sell_date_enter_secured_loan);
            holder.tvSettlementDate=(TextView) convertView.findViewById(R.id.tv_settlement_date_enter_secured_loan);
            holder.tvSellAmount=(TextView) convertView.findViewById(R.id.tv_sell_amount_enter_secured_loan);
            holder.tvTax=(TextView) convertView.findViewById(R.id.tv_tax_enter_secured_loan);
            holder.tvAdjustAmount= (TextView) convertView.findViewById(R.id.tv_adjust_amount_enter_secured_loan);
            holder.tvCommission=(TextView) convertView.findViewById(R.id.tv_commission_enter_secured_loan);
            holder.tvPossibleAmount=(TextView) convertView.findViewById(R.id.tv_possible_amount_enter_secured_loan);
            holder.tvBank=(TextView) convertView.findViewById(R.id.tv_bank_enter_secured_loan);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null entry skips binding, so a recycled view keeps the text of the row it showed
        // before.
        if(dataList!=null && dataList.get(position)!=null){
            holder.tvSellDate.setText(dataList.get(position).selldate);
            holder.tvSettlementDate.setText(dataList.get(position).stldate);
            // If these amounts are floating point, the cast to long drops the fraction toward zero
            // before formatting (1234.9 becomes 1234).
            holder.tvSellAmount.setText(Utils.formatStockVolume((long) dataList.get(position).sellamt));
            holder.tvTax.setText(Utils.formatStockVolume((long) dataList.get(position).tax));
            holder.tvAdjustAmount.setText(Utils.formatStockVolume((long) dataList.get(position).adjustamt));
            holder.tvCommission.setText(Utils.formatStockVolume((long) dataList.get(position).trdcommision));
            holder.tvPossibleAmount.setText(Utils.formatStockVolume((long) dataList.get(position).loanpsnlamt));
            holder.tvBank.setText(dataList.get(position).bankname);

        }
        return convertView;
    }

    /**
     * Caches the eight text views of one row. It is stored on the row with setTag.
     */
    class ViewHolder{
        public TextView tvSellDate;
        public TextView tvSettlementDate;
        public TextView tvSellAmount;
        public TextView tvTax;
        public TextView tvAdjustAmount;
        public TextView tvCommission;
        public TextView tvPossibleAmount;
        public TextView tvBank;
    }
}
