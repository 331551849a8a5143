/*
 * Binds DSO503004_LIST rows to advance mortgage order list items, reusing recycled row views
 * through a ViewHolder kept as the view's tag. Each row shows the order number, stock code, order
 * type, date, quantity, a buy or sell label and the price. The label is chosen by searching the
 * row's sellbuytp text. Rows are read by position from the same list reference that is handed to
 * MTSAdapter.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSO503004_LIST;
import com.shs.mts.R;

import java.util.ArrayList;

public class TradeAdvMortgageOrderAdapter extends MTSAdapter<DSO503004_LIST> {

    /**
     * Same reference as the list passed to super; getView indexes it directly by position.
     */
    private ArrayList<DSO503004_LIST> items;
    /**
     * Needed only to resolve the localized buy and sell strings.
     */
    private Context mContext;

    public TradeAdvMortgageOrderAdapter(Context a_Context, ArrayList<DSO503004_LIST> a_Items) {
        super(a_Context, a_Items);
        this.items = a_Items;
        this.mContext = a_Context;
    }

    @Override
    public View getView(int a_Position, View a_ConvertView, ViewGroup a_Parent) {
        ViewHolder holder;

        // A new row is inflated and its views looked up only when there is no recycled view;
        // otherwise the holder comes back from the tag.
        if (a_ConvertView == null) {
            a_ConvertView = mInflater.inflate(R.layout.trade_adv_mortgage_order_list_item, a_Parent, false);

            holder = new ViewHolder();

            holder.tvNo = (TextView) a_ConvertView.findViewById(R.id.tv_no_adv_trade_mortgage_order_item_list);

            holder.tvCode = (TextView) a_ConvertView.findViewById(R.id.tv_code_adv_trade_mortgage_order_item_list);

            holder.tvOrderType = (TextView) a_ConvertView.findViewById(R.id.tv_order_type_adv_trade_mortgage_order_item_list);

            holder.tvDate = (TextView) a_ConvertView.findViewById(R.id.tv_date_adv_trade_mortgage_order_item_list);

            holder.tvQuantity = (TextView) a_ConvertView.findViewById(R.id.tv_quantity_adv_trade_mortgage_order_item_list);

            holder.tvType = (TextView) a_ConvertView.findViewById(R.id.tv_type_adv_trade_mortgage_order_item_list);

            holder.tvPrice = (TextView) a_ConvertView.findViewById(R.id.tv_price_adv_trade_mortgage_order_item_list);

            a_ConvertView.setTag(holder);
        } else {
            holder = (ViewHolder) a_ConvertView.getTag();
        }

        // Shown as buy when the type contains "Buy" or "Mua", otherwise as sell
        String strType = mContext.getResources().getString(R.string.buy);

        // Starts at -1, the "not found" value of indexOf, so a null sellbuytp (whose exception is
        // swallowed) counts as no match.
        int nIndexBuy = -1;

        try {
            nIndexBuy = items.get(a_Position).sellbuytp.indexOf("Buy");
        } catch (Exception Exc) {
        }

        // Traced: "Buy" or "Mua" keeps the buy label; "Sell" matches neither and gives the sell
        // label; null also gives sell. Matching is case-sensitive.
        if (nIndexBuy == -1) {
            int nIndexMua = -1;

            try {
                nIndexMua = items.get(a_Position).sellbuytp.indexOf("Mua");
            } catch (Exception Exc) {
            }

            if (nIndexMua == -1) {
                strType = mContext.getResources().getString(R.string.sell);
            }
        }

        // Numeric fields are turned into text with String.valueOf before display.
        holder.tvNo.setText(String.valueOf(items.get(a_Position).advnordno));

        holder.tvCode.setText(items.get(a_Position).stkcode);

        holder.tvOrderType.setText(items.get(a_Position).ordertp);

        holder.tvDate.setText(items.get(a_Position).advnorddate);

        holder.tvQuantity.setText(String.valueOf(items.get(a_Position).orderqtty));

        holder.tvType.setText(strType);

        holder.tvPrice.setText(String.valueOf(items.get(a_Position).orderprice));

        return a_ConvertView;
    }

    /**
     * Caches the seven TextViews of one row so findViewById runs only when the row is inflated.
     */
    class ViewHolder {
        public TextView tvNo;
        public TextView tvCode;
        public TextView tvOrderType;
        public TextView tvDate;
        public TextView tvQuantity;
        public TextView tvType;
        public TextView tvPrice;
    }
}
