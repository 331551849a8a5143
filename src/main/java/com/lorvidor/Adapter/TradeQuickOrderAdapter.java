/*
 * Drives a quick order ladder in which each row has buy, bid, current, offer and sell cells filled
 * from TradeQuickOrderActivity items. The buy and sell cells have touch listeners. Each touch
 * stores its column (0 or 4) and its row (read from the cell's tag) in shared fields, then passes
 * the event to one GestureDetector. That detector's callbacks report a double tap or a long press
 * to the registered ItemListener with the stored column and row, so they always describe the cell
 * touched last. Without a listener set through setListener, gestures are only logged.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvidor.Util.LogUtils;
import com.lorvidor.activity.TradeQuickOrderActivity;
import com.shs.mts.R;

import java.util.ArrayList;

public class TradeQuickOrderAdapter extends MTSAdapter<TradeQuickOrderActivity.ItemTradeQuickOrder> {

    /**
     * Shared by all rows; it is created in the constructor with the mOnGesture callbacks.
     */
    private GestureDetector mGesture;
    private TradeQuickOrderActivity.ItemListener mListener;
    /**
     * Both stay -1 until the first touch. They are written by the cell touch listeners and read by
     * the gesture callbacks.
     */
    private int mCurrentRow = -1;
    private int mCurrentCol = -1;

    public TradeQuickOrderAdapter(Context a_Context, ArrayList<TradeQuickOrderActivity.ItemTradeQuickOrder> a_Items) {
        super(a_Context, a_Items);
        mGesture = new GestureDetector(a_Context, mOnGesture);
    }

    public void setListener(TradeQuickOrderActivity.ItemListener a_Listener) {
        mListener = a_Listener;
    }

    @Override
    public View getView(final int pos, View a_ConvertView, ViewGroup a_Parent) {
        ViewHolder holder;

        if (a_ConvertView == null) {
            holder = new ViewHolder();

            a_ConvertView = mInflater.inflate(R.layout.quick_order_item, null);

            holder.buy = (TextView) a_ConvertView.findViewById(R.id.quick_order_item_tv_buy);

            holder.bid = (TextView) a_ConvertView.findViewById(R.id.quick_order_item_tv_bid);

            holder.current = (TextView) a_ConvertView.findViewById(R.id.quick_order_item_tv_current);
            // The layout's own colours are saved before any setTextColor call so that a recycled
            // row can get them back.
            holder.defaultCurrentColor = holder.current.getTextColors();

            holder.offer = (TextView) a_ConvertView.findViewById(R.id.quick_order_item_tv_offer);

            holder.sell = (TextView) a_ConvertView.findViewById(R.id.quick_order_item_tv_sell);

            // Sell cell is column 4; touches are passed to the gesture detector
            holder.sell.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent a_Event) {
                    mCurrentCol = 4;

                    // The row comes from the tag set on each bind in getView, so it follows the
                    // position the recycled view shows now.
                    mCurrentRow = (Integer) v.getTag();

                    // Returns whether the detector consumed the event; false when no detector
                    // exists.
                    return mGesture != null ? mGesture.onTouchEvent(a_Event) : false;
                }
            });

            // Buy cell is column 0
            holder.buy.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent a_Event) {
                    mCurrentCol = 0;

                    mCurrentRow = (Integer) v.getTag();

                    return mGesture != null ? mGesture.onTouchEvent(a_Event) : false;
                }
            });

            a_ConvertView.setTag(holder);
        } else {
            holder = (ViewHolder) a_ConvertView.getTag();
        }

        // Every cell is cleared first, because a recycled view may still hold another row's text
        // and the fields below are set only when non-empty.
        holder.buy.setText("");

        holder.bid.setText("");

        holder.current.setText("");

        holder.offer.setText("");

        holder.sell.setText("");

        // The tag is refreshed on every bind; the touch listeners cast it back to Integer.
        holder.buy.setTag(pos);

        holder.sell.setTag(pos);

        // The first row hides its top separator line; all other rows show it.
        if (pos == 0) {
            ((TextView) a_ConvertView.findViewById(R.id.quick_order_item_tv_line_first)).setVisibility(View.GONE);
        } else {
            ((TextView) a_ConvertView.findViewById(R.id.quick_order_item_tv_line_first)).setVisibility(View.VISIBLE);
        }

        TradeQuickOrderActivity.ItemTradeQuickOrder itemQuickOrder = (TradeQuickOrderActivity.ItemTradeQuickOrder) getItem(pos);

        if (itemQuickOrder != null) {
            String strBuy = itemQuickOrder.getBuy();

            if (!TextUtils.isEmpty(strBuy)) {
                holder.buy.setText(strBuy);
            }

            String strBid = itemQuickOrder.getBid();

            if (!TextUtils.isEmpty(strBid)) {
                holder.bid.setText(strBid);

                // A non-empty bid gets a bordered box, and an empty one clears the background to
                // colour 0, which is transparent.
                holder.bid.setBackgroundResource(R.drawable.border_line_box_blue);
            } else {
                holder.bid.setBackgroundColor(0);
            }

            // The colour is only touched when current text exists, so an empty current cell keeps
            // the colour of the row it showed before.
            String strCurent = itemQuickOrder.getCurent();

            if (!TextUtils.isEmpty(strCurent)) {
                holder.current.setText(strCurent);

                // -1 means no colour is set. Any other value is used as a colour resource id. When
                // it is -1, the layout's default text colour is restored.
                if (itemQuickOrder.getColor() != -1) {
                    holder.current.setTextColor(mContext.getResources().getColor(itemQuickOrder.getColor()));
                } else {
                    holder.current.setTextColor(holder.defaultCurrentColor);
                }
            }

            String strOffer = itemQuickOrder.getOffer();

            if (!TextUtils.isEmpty(strOffer)) {
                holder.offer.setText(strOffer);

                holder.offer.setBackgroundResource(R.drawable.border_line_box);
            } else {
                holder.offer.setBackgroundColor(0);
            }

            String strSell = itemQuickOrder.getSell();

            if (!TextUtils.isEmpty(strSell)) {
                holder.sell.setText(strSell);
            }
        }

        return a_ConvertView;
    }

    private class ViewHolder {
        private TextView buy;
        private TextView bid;
        private TextView current;
        private TextView offer;
        private TextView sell;
        private ColorStateList defaultCurrentColor;
    }

    // Reports double taps and long presses on the last touched cell to the listener
    private GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {

        // Single taps are not reported to the listener.
        @Override
        public boolean onSingleTapConfirmed(MotionEvent a_Event) {
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent a_Event) {
            // The column is passed first and the row second, both taken from the last touch.
            LogUtils.logDebug(TradeQuickOrderAdapter.class.getSimpleName(), "onDoubleTap");

            if (mListener != null) {
                mListener.onItemDoubleClick(mCurrentCol, mCurrentRow);
            }

            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent a_Event) {
            return false;
        }

        // The long press reports the same stored column and row to onItemLongClick.
        @Override
        public void onLongPress(MotionEvent e) {
            LogUtils.logDebug(TradeQuickOrderAdapter.class.getSimpleName(), "onLongPress");

            if (mListener != null) {
                mListener.onItemLongClick(mCurrentCol, mCurrentRow);
            }
        }
    };
}
