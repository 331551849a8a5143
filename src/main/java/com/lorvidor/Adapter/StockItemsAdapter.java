package com.lorvidor.Adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvidor.activity.MainActivity;
import com.lorvidor.activity.MainMarketActivity;
import com.lorvidor.activity.MainTradeActivity;
import com.lorvidor.activity.StockInfomationViewActivity;
import com.lorvidor.activity.TabGroupActivity;
import com.lorvidor.activity.TradeOrderActivity;
import com.shs.mts.R;

import java.util.ArrayList;

/**
 * Common part of the market-tab lists that use the stock_items_list_item row: the cells, and the
 * strip of current, buy, sell and info buttons that a tap on the row content opens (one row at a
 * time), as TurnoverRatioRankAdapter does. Subclasses fill the cells and name each row's code.
 */
public abstract class StockItemsAdapter<T> extends MTSAdapter<T> {

	/** One open/closed flag per row; sized from the data, so rows added later can open too. */
	private ArrayList<Boolean> mStatus = new ArrayList<Boolean>();

	/** Rows shown before this list, for the rankings whose row numbers continue from it. */
	private int mSeq;

	public StockItemsAdapter(Context context, ArrayList<T> data) {
		super(context, data);
	}

	public void setSeq(int seq) {
		mSeq = seq;
	}

	/** The number shown in the row at this position. */
	protected String rowNumber(int position) {
		return String.valueOf(mSeq + position + 1);
	}

	/** Fills the cells of the row for the item at this position. */
	protected abstract void bindRow(ViewHolder holder, T item, int position);

	/** The stock code the strip buttons act on. */
	protected abstract String getCode(T item);

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		final ViewHolder holder;
		if (v == null) {
			v = mInflater.inflate(R.layout.stock_items_list_item, parent, false);
			holder = new ViewHolder();
			holder.tvNo = (TextView) v.findViewById(R.id.stock_items_tv_no);
			holder.tvCode = (TextView) v.findViewById(R.id.stock_items_tv_code);
			holder.llPrice = (LinearLayout) v.findViewById(R.id.stock_items_ll_price);
			holder.tvPrice = (TextView) v.findViewById(R.id.stock_items_tv_price);
			holder.llChange = (LinearLayout) v.findViewById(R.id.stock_items_linear_4);
			holder.imgChange = (ImageView) v.findViewById(R.id.stock_items_imv_change);
			holder.tvChange = (TextView) v.findViewById(R.id.stock_items_tv_change);
			holder.tvChangeRate = (TextView) v.findViewById(R.id.stock_items_tv_change_rate);
			holder.tvVolume = (TextView) v.findViewById(R.id.stock_items_tv_volume);
			holder.tvAdvanceRate = (TextView) v.findViewById(R.id.stock_items_tv_advance_rate);
			holder.tvAdvanceRange = (TextView) v.findViewById(R.id.stock_items_tv_advance_range);

			// button item
			holder.llContent = (LinearLayout) v.findViewById(R.id.stock_items_ll_content);
			holder.llButton = (LinearLayout) v.findViewById(R.id.stock_items_ll_button);
			holder.btnCurrent = (Button) v.findViewById(R.id.stock_items_btn_current);
			holder.btnCurrent.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_curent));
			holder.btnBuy = (Button) v.findViewById(R.id.stock_items_btn_buy);
			holder.btnBuy.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_buy));
			holder.btnSell = (Button) v.findViewById(R.id.stock_items_btn_sell);
			holder.btnSell.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_sell));
			holder.btnInfo = (Button) v.findViewById(R.id.stock_items_btn_info);
			holder.btnInfo.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_info));

			OnItemClickListener listener = new OnItemClickListener();
			holder.llContent.setOnClickListener(listener);
			holder.btnCurrent.setOnClickListener(listener);
			holder.btnBuy.setOnClickListener(listener);
			holder.btnSell.setOnClickListener(listener);
			holder.btnInfo.setOnClickListener(listener);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		// The listener reads the row position from the tag, so it follows a recycled row.
		holder.llContent.setTag(position);
		holder.btnCurrent.setTag(position);
		holder.btnBuy.setTag(position);
		holder.btnSell.setTag(position);
		holder.btnInfo.setTag(position);
		holder.llButton.setVisibility(isOpen(position) ? View.VISIBLE : View.GONE);

		bindRow(holder, mData.get(position), position);
		return v;
	}

	/**
	 * Shows a price change with its arrow and colours the change and rate cells by its sign:
	 * below zero red arrow and down colour, above zero green arrow and up colour, zero no arrow.
	 */
	protected void setChangeColor(ViewHolder holder, int change) {
		int color;
		if (change < 0) {
			holder.imgChange.setVisibility(View.VISIBLE);
			holder.imgChange.setImageResource(R.drawable.red_arrow);
			color = R.color.kPriceDowncColor;
		} else if (change > 0) {
			holder.imgChange.setVisibility(View.VISIBLE);
			holder.imgChange.setImageResource(R.drawable.green_arrow);
			color = R.color.kPriceUpColor;
		} else {
			holder.imgChange.setVisibility(View.GONE);
			color = R.color.kPriceNocColor;
		}
		holder.tvChange.setTextColor(mContext.getResources().getColor(color));
		holder.tvChangeRate.setTextColor(mContext.getResources().getColor(color));
	}

	private boolean isOpen(int position) {
		return position < mStatus.size() && mStatus.get(position);
	}

	/**
	 * Closes every row's button strip and sizes the flags to the current rows.
	 */
	public void resetStatusItemClick() {
		mStatus.clear();
		for (int i = 0; i < getCount(); i++) {
			mStatus.add(false);
		}
	}

	public class ViewHolder {
		public TextView tvNo;
		public TextView tvCode;
		public LinearLayout llPrice;
		public TextView tvPrice;
		public LinearLayout llChange;
		public ImageView imgChange;
		public TextView tvChange;
		public TextView tvChangeRate;
		public TextView tvVolume;
		public TextView tvAdvanceRate;
		public TextView tvAdvanceRange;

		// button item
		private LinearLayout llContent;
		private LinearLayout llButton;
		private Button btnCurrent;
		private Button btnBuy;
		private Button btnSell;
		private Button btnInfo;
	}

	/*** Item button, link info */
	private class OnItemClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int index = (Integer) v.getTag();
			if (mData == null || index < 0 || index >= mData.size()) {
				return;
			}
			String code = getCode(mData.get(index));
			Intent intent;
			switch (v.getId()) {
			case R.id.stock_items_ll_content:
				// Opens this row's strip and closes the others; a second tap closes it.
				boolean open = !isOpen(index);
				resetStatusItemClick();
				mStatus.set(index, open);
				notifyDataSetChanged();
				break;

			case R.id.stock_items_btn_current:
				startCurrentPriceActivity(mContext, code);
				break;

			case R.id.stock_items_btn_buy:
			case R.id.stock_items_btn_sell:
				if (TextUtils.isEmpty(code)) {
					return;
				}
				intent = new Intent(mContext, TradeOrderActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Tab 0 of the order screen is buy, tab 1 is sell.
				intent.putExtra("EX_TRADE_ORDER_TAB_SELECTED",
						v.getId() == R.id.stock_items_btn_buy ? 0 : 1);
				intent.putExtra("current price code", code);
				MainActivity.switchTab(2);
				TabGroupActivity parentActivity = MainTradeActivity.getInstant();
				if (parentActivity != null) {
					MainTradeActivity.getInstant().initActivities(3);
					parentActivity.startChildActivity(TradeOrderActivity.class.getSimpleName(), intent);
				}
				break;

			case R.id.stock_items_btn_info:
				intent = new Intent(mContext, StockInfomationViewActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("EX_MARKET_INFO_DETAIL_CODE", code);
				MainMarketActivity.getInstant().startChildActivity("StockInfomationViewActivity", intent);
				break;

			default:
				break;
			}
		}
	}
}
