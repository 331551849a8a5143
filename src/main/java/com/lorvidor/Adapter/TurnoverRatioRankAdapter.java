/*
 * Shows a turnover-ratio ranking as list rows, one per DSO310060_LIST entry, and gives each row a
 * hidden strip of four buttons. getView binds each entry's code, price, change, volume, amount and
 * turnover rate, colors the change by its sign, and tags every clickable view with its row index.
 * OnItemClickListener reads that index back. Tapping a row's content toggles its strip through the
 * shared mStatus flags and redraws the list. The buttons open current-price, buy, sell or info
 * screens for the row's stock code.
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

import com.lorvidor.Protocol.DSO.DSO310060_LIST;
import com.lorvidor.Util.Utils;
import com.lorvidor.activity.MainActivity;
import com.lorvidor.activity.MainMarketActivity;
import com.lorvidor.activity.MainTradeActivity;
import com.lorvidor.activity.StockInfomationViewActivity;
import com.lorvidor.activity.TabGroupActivity;
import com.lorvidor.activity.TradeOrderActivity;
import com.shs.mts.R;

import java.util.ArrayList;

/**
 * Rows come from the mData list, which this class uses but does not declare. mInflater and
 * mContext, also not declared here, supply the layouts and resources.
 */
public class TurnoverRatioRankAdapter extends MTSAdapter<DSO310060_LIST> {

	/**
	 * Holds one open/closed flag per row, indexed like mData; true means that row's button strip
	 * is visible. After any content click, at most one flag is true.
	 */
	private ArrayList<Boolean> mStatus;

	/**
	 * The flags are built from the data passed in here, so every row starts with its strip hidden.
	 */
	public TurnoverRatioRankAdapter(Context context, ArrayList<DSO310060_LIST> data) {
		super(context, data);
		initialStatus();
	}

	/**
	 * Starts every row closed. With null data the list stays empty until resetStatusItemClick
	 * rebuilds it to the data size.
	 */
	private void initialStatus() {
		mStatus = new ArrayList<Boolean>();
		if (mData == null) {
			return;
		}
		for (int i = 0; i < mData.size(); i++) {
			mStatus.add(i, false);
		}
	}

	/**
	 * Replaces only the rows; mStatus keeps its old size and values. resetStatusItemClick is what
	 * grows the flags to match a longer list.
	 */
	@Override
	public void setData(ArrayList<DSO310060_LIST> list) {
		mData = list;
	}

	/**
	 * Builds or reuses a row view for position index and fills it from mData.get(index), so mData
	 * must be non-null and must hold index.
	 */
	@Override
	public View getView(final int index, View v, ViewGroup parent) {
		final ViewHolder holder;
		// A fresh view caches its child lookups in a ViewHolder and hides its strip. Its button
		// colors and listeners are also set once here; recycled views keep all of these and are
		// only rebound below.
		if (v == null) {
			v = mInflater.inflate(R.layout.turnover_ratio_rank_list_item, parent, false);
			holder = new ViewHolder();

			holder.tvCode = (TextView) v.findViewById(R.id.tv_code_turnover_ratio_rank_list_item);
			holder.tvPrice = (TextView) v.findViewById(R.id.tv_price_turnover_ratio_rank_list_item);
			holder.imgChange = (ImageView) v.findViewById(R.id.imv_change_turnover_ratio_rank_list_item);
			holder.tvChange = (TextView) v.findViewById(R.id.tv_change_turnover_ratio_rank_list_item);
			holder.tvChangeRate = (TextView) v.findViewById(R.id.tv_change_rate_turnover_ratio_rank_list_item);
			holder.tvNo = (TextView) v.findViewById(R.id.tv_no_turnover_ratio_rank_list_item);
			holder.tvVolume = (TextView) v.findViewById(R.id.tv_volume_turnover_ratio_rank_list_item);
			holder.tvAmount = (TextView) v.findViewById(R.id.tv_amount_turnover_ratio_rank_list_item);
			holder.tvTurn = (TextView) v.findViewById(R.id.tv_turn_turnover_ratio_rank_list_item);

			// button item
			holder.llContent = (LinearLayout) v.findViewById(R.id.stock_items_ll_content);
			holder.llContent.setVisibility(View.VISIBLE);

			holder.llButton = (LinearLayout) v.findViewById(R.id.stock_items_ll_button);
			holder.llButton.setVisibility(View.GONE);

			holder.btnCurrent = (Button) v.findViewById(R.id.stock_items_btn_current);
			holder.btnCurrent.setBackgroundColor(mContext.getResources().getColor(
					R.color.btn_item_curent));
			holder.btnBuy = (Button) v.findViewById(R.id.stock_items_btn_buy);
			holder.btnBuy.setBackgroundColor(mContext.getResources().getColor(
					R.color.btn_item_buy));
			holder.btnSell = (Button) v.findViewById(R.id.stock_items_btn_sell);
			holder.btnSell.setBackgroundColor(mContext.getResources().getColor(
					R.color.btn_item_sell));
			holder.btnInfo = (Button) v.findViewById(R.id.stock_items_btn_info);
			holder.btnInfo.setBackgroundColor(mContext.getResources().getColor(
					R.color.btn_item_info));

			// click
			holder.llContent.setOnClickListener(new OnItemClickListener());
			holder.btnCurrent.setOnClickListener(new OnItemClickListener());
			holder.btnBuy.setOnClickListener(new OnItemClickListener());
			holder.btnSell.setOnClickListener(new OnItemClickListener());
			holder.btnInfo.setOnClickListener(new OnItemClickListener());

			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		// item button
		holder.llContent.setTag(index);
		// Every bind rewrites the row index on all five clickable views. A recycled view may now
		// show a different row, and the listeners find their row only through this tag.
		holder.btnCurrent.setTag(index);
		holder.btnBuy.setTag(index);
		holder.btnSell.setTag(index);
		holder.btnInfo.setTag(index);

		if (holder.llButton != null) {
			// The strip shows only when its flag is set; rows past the end of the flags stay closed.
			if (mStatus == null || mStatus.size() <= index || !mStatus.get(index)) {
				holder.llButton.setVisibility(View.GONE);
			} else {
				holder.llButton.setVisibility(View.VISIBLE);
			}
		}

		holder.tvCode.setText(mData.get(index).stkcode);
		holder.tvCode.setTextColor(mContext.getResources().getColor(R.color.white));

		holder.tvPrice.setText(Utils.formatStockVolume(mData.get(index).last.getValue()));
		holder.tvPrice.setTextColor(mContext.getResources().getColor(R.color.white));

		holder.tvChange.setText(Utils.formatStockVolume(mData.get(index).change.getValue()));
		holder.tvChangeRate.setText(Utils.formatPriceRate(mData.get(index).changerate));

		holder.tvNo.setText(String.valueOf(mData.get(index).seq));
		holder.tvNo.setTextColor(mContext.getResources().getColor(R.color.white));

		holder.tvVolume.setText(Utils.formatStockVolume(mData.get(index).volume));
		holder.tvVolume.setTextColor(mContext.getResources().getColor(R.color.white));

		holder.tvAmount.setText(Utils.formatStockVolume(mData.get(index).money));
		holder.tvAmount.setTextColor(mContext.getResources().getColor(R.color.white));

		holder.tvTurn.setText(Utils.formatPriceRate(mData.get(index).turnoverrate));
		holder.tvTurn.setTextColor(mContext.getResources().getColor(R.color.white));

		// Arrow and color follow the sign of the change after the cast to int. If the value can
		// carry a fraction, that fraction is dropped first: -0.4 becomes 0 and shows no arrow with
		// the neutral color, while -1 shows the red arrow with the down color.
		int value = (int) mData.get(index).change.getValue();

		if (value < 0) {
			holder.imgChange.setVisibility(View.VISIBLE);
			holder.imgChange.setImageResource(R.drawable.red_arrow);
			holder.tvChange.setTextColor(mContext.getResources().getColor(
					R.color.kPriceDowncColor));
			holder.tvChangeRate.setTextColor(mContext.getResources().getColor(
					R.color.kPriceDowncColor));
		} else if (value > 0) {
			holder.imgChange.setVisibility(View.VISIBLE);
			holder.imgChange.setImageResource(R.drawable.green_arrow);
			holder.tvChange.setTextColor(mContext.getResources().getColor(
					R.color.kPriceUpColor));
			holder.tvChangeRate.setTextColor(mContext.getResources().getColor(
					R.color.kPriceUpColor));
		} else {
			holder.imgChange.setVisibility(View.GONE);
			holder.tvChange.setTextColor(mContext.getResources().getColor(
					R.color.kPriceNocColor));
			holder.tvChangeRate.setTextColor(mContext.getResources().getColor(
					R.color.kPriceNocColor));
		}

		return v;
	}

	/**
	 * Caches the row's child views so that rebinding a recycled row skips the findViewById
	 * lookups.
	 */
	class ViewHolder {
		public TextView	tvCode;
		public TextView	tvPrice;
		public ImageView	imgChange;
		public TextView	tvChange;
		public TextView	tvChangeRate;
		public TextView	tvNo;
		public TextView	tvVolume;
		public TextView	tvAmount;
		public TextView	tvTurn;

		// button item
		private LinearLayout llContent;
		private LinearLayout llButton;
		private Button btnCurrent;
		private Button btnBuy;
		private Button btnSell;
		private Button btnInfo;
	}

	/*** Item button, link info */
	private class OnItemClickListener extends Activity implements View.OnClickListener {

		/**
		 * Finds the row through the clicked view's Integer tag, which getView sets on every view
		 * wired to this listener before the view can be clicked.
		 */
		@Override
		public void onClick(View v) {
			int index = 0;
			if (v == null) {
				return;
			}
			index = (Integer) v.getTag();
			Intent intent = null;
			switch (v.getId()) {
			case R.id.stock_items_ll_content:
				if (mStatus == null || index < 0 || index >= mStatus.size()) {
					return;
				}
				// Example: with flags [true, false, false], a click on row 2 clears row 0 and
				// flips row 2, giving [false, false, true]. A second click on row 2 gives all
				// false. notifyDataSetChanged then makes getView apply the new flags.
				for (int i = 0; i < mStatus.size(); i++) {
					if (i != index) {
						mStatus.set(i, false);
					}
				}
				boolean status = !mStatus.get(index);
				mStatus.set(index, status);
				notifyDataSetChanged();
				break;

			// Opens the current-price screen only when the row exists and has a non-empty code.
			case R.id.stock_items_btn_current:
				if (mData == null || index < 0 || index >= mData.size()) {
					return;
				}
				if (mData.get(index) != null && !TextUtils.isEmpty(mData.get(index).stkcode)) {
					startCurrentPriceActivity(mContext, mData.get(index).stkcode);
				}
				break;

			// Buy and sell differ only in the tab extra, 0 or 1. Both switch the main tab to 2.
			// When the trade tab group exists, both call initActivities(3) on it and then start
			// the order screen inside it with the row's code.
			case R.id.stock_items_btn_buy:
				intent = new Intent(mContext, TradeOrderActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 0);// buy
				intent.putExtra("current price code", mData.get(index).stkcode);

				MainActivity.switchTab(2);
				TabGroupActivity parentActivity = MainTradeActivity.getInstant();
				if (parentActivity != null) {
					MainTradeActivity.getInstant().initActivities(3);
					parentActivity.startChildActivity(TradeOrderActivity.class.getSimpleName(), intent);
				}
				break;

			case R.id.stock_items_btn_sell:
				intent = new Intent(mContext, TradeOrderActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 1);// sell
				intent.putExtra("current price code", mData.get(index).stkcode);

				MainActivity.switchTab(2);
				parentActivity = MainTradeActivity.getInstant();
				if (parentActivity != null) {
					MainTradeActivity.getInstant().initActivities(3);
					parentActivity.startChildActivity(TradeOrderActivity.class.getSimpleName(), intent);
				}
				break;

			// Starts the info screen inside the market tab group and passes the row's code under
			// the info extra key.
			case R.id.stock_items_btn_info:
				intent = new Intent(mContext, StockInfomationViewActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("EX_MARKET_INFO_DETAIL_CODE",
						mData.get(index).stkcode);
				MainMarketActivity.getInstant().startChildActivity(
						"StockInfomationViewActivity", intent);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Closes every row's button strip. The flags are rebuilt to the data size when they are
	 * fewer than the rows. Otherwise the existing flags are just cleared, so surplus flags remain.
	 */
	public void resetStatusItemClick() {
		// With no flags or no rows, nothing changes.
		if (mStatus == null || mData == null) {
			return;
		}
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
