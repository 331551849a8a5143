/*
 * Shows a list of stocks with foreign buy and sell figures. Tapping a row's content toggles a
 * hidden button bar with buttons that open the current price, buy order, sell order or stock
 * information screen for that row's code. The base MTSAdapter holds the data list, the inflater
 * and the context. This class keeps a parallel list of booleans, one per row, recording which row
 * has its bar open. getView stores each row's position in the tag of the content area and of every
 * button, and the shared click listener reads it back to find both the item and its flag.
 */
package com.lorvidor.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSO320020_LIST;
import com.lorvidor.Util.Utils;
import com.lorvidor.activity.MainActivity;
import com.lorvidor.activity.MainMarketActivity;
import com.lorvidor.activity.MainTradeActivity;
import com.lorvidor.activity.StockInfomationViewActivity;
import com.lorvidor.activity.TabGroupActivity;
import com.lorvidor.activity.TradeOrderActivity;
import com.shs.mts.R;

import java.util.ArrayList;

public class ForeignerBuySellStockAdapter extends MTSAdapter<DSO320020_LIST> {

    /**
     * Open flags for the button bars, indexed like mData; after a content tap, at most one entry
     * is true.
     */
    private ArrayList<Boolean> mStatus;

    public ForeignerBuySellStockAdapter(Context context, ArrayList<DSO320020_LIST> data) {
        super(context, data);
        initialStatus();
    }

    /**
     * One false per item. If data is null or empty here, mStatus stays empty until
     * resetStatusItemClick grows it to the data size.
     */
    private void initialStatus() {
        mStatus = new ArrayList<Boolean>();
        if (mData != null) {
            for (int i = 0; i < mData.size(); i++) {
                mStatus.add(i, false);
            }
        }
    }

    /**
     * Swaps the list only. Unlike the base version, it does not call notifyDataSetChanged and
     * leaves mStatus as it was, so refreshing the view and resetting the flags is left to the
     * caller.
     */
    @Override
    public void setData(ArrayList<DSO320020_LIST> data) {
        this.mData = data;
    }

    /**
     * Caches a row's views in that row's tag so recycled rows skip the id lookups.
     */
    class ViewHolder {
        public TextView tvCode;
        public TextView tvPrice;
        public ImageView imgChange;
        public TextView tvChange;
        public TextView tvchgholdvol;
        public TextView tvForBuy;
        public TextView tvChgVolume;
        public TextView tvBuyable;
        public TextView tvForSell;

        private Button btnCurrent;
        private Button btnBuy;
        private Button btnSell;
        private Button btnInfo;

        private LinearLayout llContent;
        private LinearLayout llButton;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Listeners, button colours and the initial visibility are set only when a row is
            // first inflated. A recycled row keeps them, and only its tags, bar state and values
            // are refreshed below.
            convertView = mInflater.inflate(R.layout.foreigner_buy_sell_stock_list_item, parent, false);
            holder.tvCode = (TextView) convertView.findViewById(R.id.tv_code_foreigner_buy_sell_stock_list_item);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price_foreigner_buy_sell_stock_list_item);
            holder.imgChange = (ImageView) convertView.findViewById(R.id.imv_change_foreigner_buy_sell_stock_list_item);
            holder.tvChange = (TextView) convertView.findViewById(R.id.tv_change_foreigner_buy_sell_stock_list_item);
            holder.tvchgholdvol = (TextView) convertView.findViewById(R.id.tv_chgholdvol_foreigner_buy_sell_stock_list_item);
            holder.tvForBuy = (TextView) convertView.findViewById(R.id.tv_for__buy_foreigner_buy_sell_stock_list_item);
            holder.tvChgVolume = (TextView) convertView.findViewById(R.id.tv_chg_volume_foreigner_buy_sell_stock_list_item);
            holder.tvBuyable = (TextView) convertView.findViewById(R.id.tv_buyable_foreigner_buy_sell_stock_list_item);
            holder.tvForSell = (TextView) convertView.findViewById(R.id.tv_for__sell_foreigner_buy_sell_stock_list_item);

            holder.llContent = (LinearLayout) convertView.findViewById(R.id.stock_items_ll_content);
            holder.llContent.setVisibility(View.VISIBLE);
            holder.llButton = (LinearLayout) convertView.findViewById(R.id.stock_items_ll_button);
            holder.llButton.setVisibility(View.GONE);

            holder.btnCurrent = (Button) convertView.findViewById(R.id.stock_items_btn_current);
            holder.btnCurrent.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_curent));

            holder.btnBuy = (Button) convertView.findViewById(R.id.stock_items_btn_buy);
            holder.btnBuy.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_buy));

            holder.btnSell = (Button) convertView.findViewById(R.id.stock_items_btn_sell);
            holder.btnSell.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_sell));

            holder.btnInfo = (Button) convertView.findViewById(R.id.stock_items_btn_info);
            holder.btnInfo.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_info));


            holder.llContent.setOnClickListener(new OnItemClickListener());
            holder.btnCurrent.setOnClickListener(new OnItemClickListener());
            holder.btnBuy.setOnClickListener(new OnItemClickListener());
            holder.btnSell.setOnClickListener(new OnItemClickListener());
            holder.btnInfo.setOnClickListener(new OnItemClickListener());

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A recycled view may now show a different item, so the position tags are rewritten on
        // every call; the click listener relies on them to find the item.
        holder.llContent.setTag(position);
        holder.btnCurrent.setTag(position);
        holder.btnBuy.setTag(position);
        holder.btnSell.setTag(position);
        holder.btnInfo.setTag(position);

        // The bar shows only when its flag is set, and the size check keeps rows past the end of
        // the flag list closed.
        if(holder.llButton!=null){
            if(mStatus!=null && mStatus.size()>position && mStatus.get(position)){
                holder.llButton.setVisibility(View.VISIBLE);
            }else {
                holder.llButton.setVisibility(View.GONE);
            }
        }

        // Price and change come from value wrappers through getValue, while the other figures are
        // passed to the formatter directly.
        holder.tvCode.setText(mData.get(position).stkcode);
        holder.tvPrice.setText(Utils.formatStockVolume(mData.get(position).last.getValue()));
        holder.tvChange.setText(Utils.formatStockVolume(mData.get(position).change.getValue()));
        holder.tvchgholdvol.setText(Utils.formatStockVolume(mData.get(position).chgholdvol));
        holder.tvForBuy.setText(Utils.formatStockVolume(mData.get(position).forbuy));
        holder.tvChgVolume.setText(Utils.formatStockVolume(mData.get(position).volume));
        holder.tvBuyable.setText(Utils.formatStockVolume(mData.get(position).buyablevol));
        holder.tvForSell.setText(Utils.formatStockVolume(mData.get(position).forsell));

        // The sign of the change picks the arrow and the colour. For example, -300 shows the red
        // arrow with the down colour, 450 shows the green arrow with the up colour, and 0 hides
        // the arrow and uses the neutral colour.
        int change = mData.get(position).change.getValue();
        if (change < 0) {
            holder.imgChange.setVisibility(View.VISIBLE);
            holder.imgChange.setImageResource(R.drawable.red_arrow);
            holder.tvChange.setTextColor(mContext.getResources().getColor(R.color.kPriceDowncColor));
        } else if (change > 0) {
            holder.imgChange.setVisibility(View.VISIBLE);
            holder.imgChange.setImageResource(R.drawable.green_arrow);
            holder.tvChange.setTextColor(mContext.getResources().getColor(R.color.kPriceUpColor));
        } else {
            holder.imgChange.setVisibility(View.GONE);
            holder.tvChange.setTextColor(mContext.getResources().getColor(R.color.kPriceNocColor));
        }


        return convertView;
    }

    /**
     * One listener type handles the content area and all four buttons, telling them apart by view
     * id. It keeps no state of its own, so giving each view a fresh instance makes no difference.
     */
    private class OnItemClickListener extends Activity implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            if (v == null) {
                return;
            }
            // The position tag is set in getView on each of the five clickable views.
            Integer position = (Integer) v.getTag();
            int id = v.getId();
            switch (id) {
                case R.id.stock_items_btn_current:
                    // A null list or an out-of-range position ends the click without navigating,
                    // and an item with an empty code is ignored as well.
                    if(mData==null || position<0 ||position>=mData.size()){
                        return;
                    }
                    if(mData.get(position)!=null && !TextUtils.isEmpty(mData.get(position).stkcode)){
                        startCurrentPriceActivity(mContext, mData.get(position).stkcode);
                    }
                    break;
                case R.id.stock_items_btn_buy:
                    // Buy and sell build the same trade order intent carrying the row's stock code
                    // and differ only in the tab index extra: 0 here and 1 for sell.
                    final Intent intentBuy = new Intent(mContext, TradeOrderActivity.class);
                    intentBuy.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intentBuy.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 0);
                    intentBuy.putExtra("current price code", mData.get(position).stkcode);

                    // Main tab 2 is selected first, then the trade group's children are reset with
                    // initActivities(3) before the order screen is pushed; if the trade group has
                    // no instance, nothing is started.
                    MainActivity.switchTab(2);
                    TabGroupActivity parentBuy = MainTradeActivity.getInstant();
                    if (parentBuy != null) {
                        MainTradeActivity.getInstant().initActivities(3);
                        parentBuy.startChildActivity(TradeOrderActivity.class.getSimpleName(), intentBuy);
                    }
                    break;
                case R.id.stock_items_btn_sell:
                    final Intent intentSell = new Intent(mContext, TradeOrderActivity.class);
                    intentSell.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intentSell.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 1);
                    intentSell.putExtra("current price code", mData.get(position).stkcode);
                    MainActivity.switchTab(2);
                    TabGroupActivity parentSell = MainTradeActivity.getInstant();
                    if (parentSell != null) {
                        MainTradeActivity.getInstant().initActivities(3);
                        parentSell.startChildActivity(TradeOrderActivity.class.getSimpleName(), intentSell);
                    }
                    break;
                case R.id.stock_items_btn_info:
                    // The information screen is pushed onto the market tab group with the code
                    // under its own extra key; the main tab is not switched here.
                    final Intent intent = new Intent(mContext, StockInfomationViewActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("EX_MARKET_INFO_DETAIL_CODE", mData.get(position).stkcode);
                    MainMarketActivity.getInstant().startChildActivity("StockInfomationViewActivity", intent);
                    break;
                case R.id.stock_items_ll_content:
                    // Content taps need a flag for the tapped position, so a row beyond the flag
                    // list does nothing.
                    if(mStatus==null || position<0 ||position>=mStatus.size()){
                        return;
                    }
                    // Every other row is closed first, then the tapped row is flipped. With flags
                    // [true, false, false], tapping row 2 gives [false, false, true], and tapping
                    // it again gives all false.
                    for(int i=0; i<mStatus.size(); i++){
                        if(i!=position){
                            mStatus.set(i, false);
                        }
                    }
                    boolean status=!mStatus.get(position);
                    mStatus.set(position, status);
                    // The redraw lets getView apply the new flags to the visible rows.
                    notifyDataSetChanged();
                    break;
            }

        }
    }

    /**
     * Closes every row's button bar. If the data outgrew the flag list, the flags are
     * rebuilt to the new size. Otherwise they are set to false in place and the list never
     * shrinks. For example, 5 flags and 8 items give 8 false flags, while 8 flags and 5 items keep
     * 8 false flags.
     */
    public void resetStatusItemClick() {
        // A null flag list or null data leaves everything unchanged.
        if (mStatus != null && mData != null) {
            if (mStatus.size() < mData.size()) {
                mStatus.clear();
                for (int i = 0; i < mData.size(); i++) {
                    mStatus.add(i, false);
                }
            } else {
                for (int i = 0; i < mStatus.size(); i++) {
                    mStatus.set(i, false);
                }
            }
        }
    }
}
