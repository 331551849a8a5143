/*
 * Binds DSO506002_LIST mortgage records to list items, reusing recycled views through a ViewHolder
 * stored in the tag. Each row shows the stock code, loan date, remaining mortgage quantity, a
 * second quantity, the loan name, the mortgage date, the remaining mortgage amount and a bank
 * name. The three numeric fields are cast to long and formatted with Utils.formatStockVolume.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSO506002_LIST;
import com.lorvidor.Util.Utils;
import com.shs.mts.R;

import java.util.ArrayList;

public class TradeMortgageOrderAdapter extends MTSAdapter<DSO506002_LIST> {

    /**
     * Same reference passed to super; rows are read from it by position.
     */
    private ArrayList<DSO506002_LIST> items;

    public TradeMortgageOrderAdapter(Context a_Context, ArrayList<DSO506002_LIST> a_Items) {
        super(a_Context, a_Items);
        this.items = a_Items;
    }

    @Override
    public View getView(int a_Position, View a_ConvertView, ViewGroup a_Parent) {
        ViewHolder holder;
        
        // Views are looked up only when a row is first inflated; recycled rows reuse the holder
        // from the tag.
        if (a_ConvertView == null) {
            a_ConvertView = mInflater.inflate(R.layout.trade_mortgage_order_list_item, a_Parent, false);

            holder = new ViewHolder();

            holder.tvCode = (TextView) a_ConvertView.findViewById(R.id.tv_code_trade_mortgage_order_item_list);
            
            holder.tvLoanDate = (TextView) a_ConvertView.findViewById(R.id.tv_loan_date_trade_mortgage_order_item_list);

            holder.tvMrtgrmnqtty = (TextView) a_ConvertView.findViewById(R.id.tv_mort_quant_trade_mortgage_order_item_list);
            
            holder.tvLoanBank = (TextView) a_ConvertView.findViewById(R.id.tv_loan_bank_trade_mortgage_order_item_list);
            
            holder.tvLoanType = (TextView) a_ConvertView.findViewById(R.id.tv_loan_type_trade_mortgage_order_item_list);
            
            holder.tvMrtgDate = (TextView) a_ConvertView.findViewById(R.id.tv_mrtg_date_trade_mortgage_order_item_list);

            holder.tvMrtgAmout = (TextView) a_ConvertView.findViewById(R.id.tv_mrtg_amout_trade_mortgage_order_item_list);
            
            holder.tvPossiLoan = (TextView) a_ConvertView.findViewById(R.id.tv_possi_loan_trade_mortgage_order_item_list);

            a_ConvertView.setTag(holder);
        } else {
            holder = (ViewHolder) a_ConvertView.getTag();
        }
        
        // A null element is skipped, so a recycled row then keeps the text from the item it showed
        // before.
        if (items != null && items.get(a_Position) != null) {
            holder.tvCode.setText(items.get(a_Position).stkcode);

            holder.tvLoanDate.setText(items.get(a_Position).loandate);

            // The cast to long happens before formatting, so any fractional part of these fields
            // is dropped first.
            holder.tvMrtgrmnqtty.setText(Utils.formatStockVolume((long) items.get(a_Position).mrtgrmnqtty));

            // The tvLoanBank cell shows psblloanqtty, while the bank name loanbanknm goes to
            // tvPossiLoan further down.
            holder.tvLoanBank.setText(Utils.formatStockVolume((long) items.get(a_Position).psblloanqtty));

            holder.tvLoanType.setText(items.get(a_Position).loannm);

            holder.tvMrtgDate.setText(items.get(a_Position).mrtgdate);

            holder.tvMrtgAmout.setText(Utils.formatStockVolume((long) items.get(a_Position).mrtgrmnamt));
            
            holder.tvPossiLoan.setText(items.get(a_Position).loanbanknm);
        }

        return a_ConvertView;
    }

    /**
     * Holds the eight TextViews of one row; the field names do not all match the data bound into
     * them.
     */
    class ViewHolder {
        public TextView tvCode;
        public TextView tvLoanDate;
        public TextView tvLoanBank;
        public TextView tvMrtgrmnqtty;
        public TextView tvLoanType;
        public TextView tvMrtgDate;
        public TextView tvMrtgAmout;
        public TextView tvPossiLoan;
    }
}
