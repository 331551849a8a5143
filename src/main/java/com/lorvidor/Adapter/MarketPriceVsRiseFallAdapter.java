/*
 * Binds DSO310070_LIST stock records to list rows that show the code, prices and changes, with an
 * arrow and colours picked by the sign of the change. Each row has a content area and a button
 * bar. A Boolean flag per row index, kept beside the records, says which row's bar is open, and
 * tapping a row's content opens that row and closes the others. getView stores the row position in
 * the tag of the content area and of each button. The click handler reads that tag back to choose
 * the record for the buy, sell, info or current-price action. setData swaps the records but leaves
 * the flags, which only resetStatusItemClick resizes.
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

import com.lorvidor.Protocol.DSO.DSO310070_LIST;
import com.lorvidor.Util.Utils;
import com.lorvidor.activity.MainActivity;
import com.lorvidor.activity.MainMarketActivity;
import com.lorvidor.activity.MainTradeActivity;
import com.lorvidor.activity.StockInfomationViewActivity;
import com.lorvidor.activity.TabGroupActivity;
import com.lorvidor.activity.TradeOrderActivity;
import com.shs.mts.R;

import java.util.ArrayList;

public class MarketPriceVsRiseFallAdapter extends MTSAdapter<DSO310070_LIST> {
	
	/**
	 * Open-bar flag per row index, read by getView and changed by the click handler; after setData
	 * its length can differ from mData until resetStatusItemClick runs.
	 */
	private ArrayList<Boolean> mStatus = null;
	
	public MarketPriceVsRiseFallAdapter(Context c, ArrayList<DSO310070_LIST> data) {
		super(c, data);
		initialStatus();
	}
	
	/**
	 * Adds one false flag per current row. With null data the list stays empty until
	 * resetStatusItemClick rebuilds it.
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
	 * Replaces only the records; the flag list keeps its old length and values, so a row beyond
	 * its end is bound with the bar hidden.
	 */
	public void setData(ArrayList<DSO310070_LIST> data) {
		mData = data;
	}
	
	/**
	 * Holds a row's child views after the first lookup, so a recycled row skips findViewById.
	 */
	class ViewHolder {
		public TextView tvCode;
		public TextView tvPrice;
		public ImageView imgChange;
		public TextView tvChange;
		public TextView tvChangeRate;
		
		public TextView tvNo;
		public TextView tvOpen;
		public TextView tvPrevClose;
		public TextView tvChangeFull;
		
		private LinearLayout llContent;
		private LinearLayout llButton;
		
		private Button btnCurrent;
		private Button btnBuy;
		private Button btnSell;
		private Button btnInfo;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row reuses its cached holder; only a fresh inflate looks up the views,
		// colours the buttons and attaches the listeners.
		View view = convertView;
		ViewHolder viewHolder = null;
		if (convertView == null) {
			view = (View) mInflater.inflate(
					R.layout.market_price_vs_rise_fall_list_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tvCode = (TextView) view
					.findViewById(R.id.tv_code_market_price_vs_rise_fall_list_item);
			viewHolder.tvPrice = (TextView) view
					.findViewById(R.id.tv_price_market_price_vs_rise_fall_list_item);
			viewHolder.imgChange = (ImageView) view
					.findViewById(R.id.imv_change_market_price_vs_rise_fall_list_item);
			viewHolder.tvChange = (TextView) view
					.findViewById(R.id.tv_change_market_price_vs_rise_fall_list_item);
			viewHolder.tvChangeRate = (TextView) view
					.findViewById(R.id.tv_change_rate_market_price_vs_rise_fall_list_item);
			
			viewHolder.tvNo = (TextView) view
					.findViewById(R.id.tv_no_market_price_vs_rise_fall_list_item);
			viewHolder.tvOpen = (TextView) view
					.findViewById(R.id.tv_open_market_price_vs_rise_fall_list_item);
			viewHolder.tvPrevClose = (TextView) view
					.findViewById(R.id.tv_prev_close_market_price_vs_rise_fall_list_item);
			viewHolder.tvChangeFull = (TextView) view
					.findViewById(R.id.tv_change_full_market_price_vs_rise_fall_list_item);
			
			// layout content
			viewHolder.llContent = (LinearLayout) view.findViewById(R.id.stock_items_ll_content);
			// A fresh row starts with the content shown and the bar hidden; the flag check below
			// then sets the bar's real state for this position.
			viewHolder.llContent.setVisibility(View.VISIBLE);
			
			// layout button and text view
			viewHolder.llButton = (LinearLayout) view
					.findViewById(R.id.stock_items_ll_button);
			viewHolder.llButton.setVisibility(View.GONE);

			// button event
			viewHolder.btnCurrent = (Button) view.findViewById(R.id.stock_items_btn_current);
			viewHolder.btnCurrent.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_curent));
			viewHolder.btnBuy = (Button) view.findViewById(R.id.stock_items_btn_buy);
			viewHolder.btnBuy.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_buy));
			viewHolder.btnSell = (Button) view.findViewById(R.id.stock_items_btn_sell);
			viewHolder.btnSell.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_sell));
			viewHolder.btnInfo = (Button) view.findViewById(R.id.stock_items_btn_info);
			viewHolder.btnInfo.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_info));
			
			// Each clickable view gets its own handler, but the handler works only from the
			// clicked view's id and tag, so recycled rows need no new listeners.
			viewHolder.llContent.setOnClickListener(new OnItemClickListener());
			viewHolder.btnCurrent.setOnClickListener(new OnItemClickListener());
			viewHolder.btnBuy.setOnClickListener(new OnItemClickListener());
			viewHolder.btnSell.setOnClickListener(new OnItemClickListener());
			viewHolder.btnInfo.setOnClickListener(new OnItemClickListener());

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		
		// Tags are rewritten on every bind, not only on inflate, because a recycled row now stands
		// for another position and the click handler takes the row from these tags.
		viewHolder.llContent.setTag(position);
		viewHolder.btnCurrent.setTag(position);
		viewHolder.btnBuy.setTag(position);
		viewHolder.btnSell.setTag(position);
		viewHolder.btnInfo.setTag(position);
		
		if (viewHolder != null) {
			if (viewHolder.llButton != null) {
				// The size check covers a flag list shorter than the data: position 4 with 3 flags
				// shows the bar hidden instead of throwing.
				if (mStatus != null && mStatus.size() > position
						&& mStatus.get(position) == true) {
					viewHolder.llButton.setVisibility(View.VISIBLE);
				} else {
					viewHolder.llButton.setVisibility(View.GONE);
				}
			}
		}

		// Reads mData directly, so it must be non-null and hold this position.
		viewHolder.tvCode.setText(mData.get(position).stkcode);
		viewHolder.tvPrice.setText(Utils.formatStockVolume(mData.get(position).last.getValue()));
		viewHolder.tvChange.setText(Utils.formatStockVolume(mData.get(position).change.getValue()));
		viewHolder.tvChangeRate.setText(Utils.formatPriceRate(mData.get(position).changerate));
		
		viewHolder.tvNo.setText(String.valueOf(mData.get(position).seq));
		viewHolder.tvOpen.setText(Utils.formatStockVolume(mData.get(position).open));
		viewHolder.tvPrevClose.setText(Utils.formatStockVolume(mData.get(position).prevlast));
		viewHolder.tvChangeFull.setText(Utils.formatStockVolume(mData.get(position).ochange));

		// The sign of change picks the style: -50 gives the red arrow and down colour, 30 the
		// green arrow and up colour, and 0 hides the arrow and uses the no-change colour. Only the
		// three change fields are recoloured.
		int change = mData.get(position).change.getValue();
		if (change < 0) {
			viewHolder.imgChange.setVisibility(View.VISIBLE);
			viewHolder.imgChange.setImageResource(R.drawable.red_arrow);
			viewHolder.tvChange.setTextColor(mContext.getResources().getColor(R.color.kPriceDowncColor));
			viewHolder.tvChangeRate.setTextColor(mContext.getResources().getColor(R.color.kPriceDowncColor));
			viewHolder.tvChangeFull.setTextColor(mContext.getResources().getColor(R.color.kPriceDowncColor));
		} else if (change > 0) {
			viewHolder.imgChange.setVisibility(View.VISIBLE);
			viewHolder.imgChange.setImageResource(R.drawable.green_arrow);
			viewHolder.tvChange.setTextColor(mContext.getResources().getColor(R.color.kPriceUpColor));
			viewHolder.tvChangeRate.setTextColor(mContext.getResources().getColor(R.color.kPriceUpColor));
			viewHolder.tvChangeFull.setTextColor(mContext.getResources().getColor(R.color.kPriceUpColor));
		} else {
			viewHolder.imgChange.setVisibility(View.GONE);
			viewHolder.tvChange.setTextColor(mContext.getResources().getColor(R.color.kPriceNocColor));
			viewHolder.tvChangeRate.setTextColor(mContext.getResources().getColor(R.color.kPriceNocColor));
			viewHolder.tvChangeFull.setTextColor(mContext.getResources().getColor(R.color.kPriceNocColor));
		}
		return view;
	}
	
	/**
	 * Shared click handler for a row's content area and its four buttons; the view id picks the
	 * action and the Integer tag set in getView gives the row.
	 */
	private class OnItemClickListener extends Activity implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			if (view == null) {
				return;
			}
			int position = (Integer) view.getTag();
			switch (view.getId()) {
				case R.id.stock_items_ll_content:
					// Clears every other flag, then flips this one, so at most one bar is open
					// afterward. Flags [false, true, false] and a tap on row 0 give [true, false,
					// false], and a second tap on row 0 gives all false. notifyDataSetChanged then
					// rebinds the rows so getView shows the new bar states.
					if (mStatus != null && position >= 0 && position < mStatus.size()) {
						for (int i = 0; i < mStatus.size(); i++) {
							if (i != position) {
								mStatus.set(i, false);
							}
						}
						boolean status = !mStatus.get(position);
						mStatus.set(position, status);
						notifyDataSetChanged();
					}
					break;		
	
				case R.id.stock_items_btn_buy:
					// button buy
					Intent buyIntent = new Intent(mContext, TradeOrderActivity.class);
					buyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// This extra is 0 here and 1 in the sell branch; apart from that the two
					// branches build the same intent with the row's stock code.
					buyIntent.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 0);
					buyIntent.putExtra("current price code", mData.get(position).stkcode);
					// switch to main trade tab
					MainActivity.switchTab(2);
					
					// The group is fetched after the tab switch; if getInstant returns null, the
					// tab still switches but no order screen is started.
					TabGroupActivity buyActivityGroup = MainTradeActivity.getInstant();
					if (buyActivityGroup != null) {
						MainTradeActivity.getInstant().initActivities(3);
						buyActivityGroup.startChildActivity(TradeOrderActivity.class.getSimpleName(),
								buyIntent);
					}
					break;
				case R.id.stock_items_btn_sell:
					Intent sellIntent = new Intent(mContext, TradeOrderActivity.class);
					sellIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					sellIntent.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 1);
					sellIntent.putExtra("current price code", mData.get(position).stkcode);
					// switch to main trade tab
					MainActivity.switchTab(2);
					
					TabGroupActivity sellActivityGroup = MainTradeActivity.getInstant();
					if (sellActivityGroup != null) {
						MainTradeActivity.getInstant().initActivities(3);
						sellActivityGroup.startChildActivity(TradeOrderActivity.class.getSimpleName(),
								sellIntent);
					}
					break;
				case R.id.stock_items_btn_info:
					// button info
					Intent intent = new Intent(mContext, StockInfomationViewActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// Opens stock info as a child of the market tab group under the name
					// StockInfomationViewActivity, passing the row's code.
					intent.putExtra("EX_MARKET_INFO_DETAIL_CODE", mData.get(position).stkcode);

					MainMarketActivity.getInstant().startChildActivity("StockInfomationViewActivity", intent);
					break;
				case R.id.stock_items_btn_current:
					// This action checks the position range and skips a null record or an empty
					// stock code before handing the code to startCurrentPriceActivity.
					if (mData != null && position >= 0 && position < mData.size()) {
						if (mData.get(position) != null && !TextUtils.isEmpty(mData.get(position).stkcode)) {
							startCurrentPriceActivity(mContext, mData.get(position).stkcode);
						}
					}
					break;
			}
		}
	}
	
	/**
	 * Collapses every row. If the flag list is shorter than the data, it is rebuilt
	 * with one false per row, so 3 flags and 5 rows give 5 false flags. Otherwise the existing
	 * flags are set to false.
	 */
	public void resetStatusItemClick() {
		// Only the flags change here; rows already on screen keep their bars until the list is
		// redrawn, since notifyDataSetChanged is not called.
		if (mStatus != null && mData != null) {
			if (mStatus.size() < mData.size()) {
				mStatus.clear();
				for (int i = 0; i < mData.size(); i++) {
					mStatus.add(i, false);
				}
			} else {
				// When there are at least as many flags as rows, the extra flags past the data are
				// kept and only cleared.
				for (int i = 0; i < mStatus.size(); i++) {
					mStatus.set(i, false);
				}
			}
		}
	}
}
