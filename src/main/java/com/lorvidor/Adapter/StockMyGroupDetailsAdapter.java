/*
 * Lists the stocks of one group as market-board rows showing the name, last price, change, change
 * rate and volume, colored by the sign of the change. Each row can open a strip of buttons for
 * current price, buy, sell and info. mStatus holds one flag per item; tapping a row's content sets
 * its own flag, clears all the others and calls notifyDataSetChanged, so getView shows at most one
 * strip. Both setData overloads replace the list and rebuild mStatus, which closes every strip. In
 * edit mode (checkStatus) each row also gets a delete toggle whose button calls
 * StockGroupDetailsActivity.instance.deleteStock.
 */
package com.lorvidor.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSO401001_LIST;
import com.lorvidor.Util.Utils;
import com.lorvidor.activity.MainActivity;
import com.lorvidor.activity.MainStockActivity;
import com.lorvidor.activity.MainTradeActivity;
import com.lorvidor.activity.StockGroupDetailsActivity;
import com.lorvidor.activity.StockInfomationViewActivity;
import com.lorvidor.activity.TabGroupActivity;
import com.lorvidor.activity.TradeOrderActivity;
import com.shs.mts.R;

import java.util.ArrayList;

/**
 * File name : StockMyGroupDetailsAdapter.java<br>
 * <i><b>Class StockMyGroupDetailsAdapter</b></i>
 */
public class StockMyGroupDetailsAdapter extends MTSAdapter<DSO401001_LIST> {

	/**
	 * Java runs the field initializers (checkStatus false, sym and changedSym null) after super
	 * returns and before initialStatus, so the status passed in is not overwritten.
	 */
	public StockMyGroupDetailsAdapter(Context context, ArrayList<DSO401001_LIST> data, boolean status) {
		super(context, data);

		initialStatus(status);
	}

	/** The check status. */
	private boolean checkStatus = false;

	/**
	 * Symbol of the item whose button was last clicked; each button case overwrites it before use.
	 */
	private String sym = null;

	/**
	 * Builds one false flag per item, so every strip starts closed. When mData is null the list
	 * stays empty, and getView then keeps every strip hidden.
	 */
	private void initialStatus(boolean status) {

		checkStatus = status;
		mStatus = new ArrayList<>();

		if (mData != null) {
			for (int i = 0; i < mData.size(); i++) {
				mStatus.add(i, false);
			}
		}

	}

	private ArrayList<Boolean> mStatus;

	/**
	 * Replacing the list resets every strip flag and clears changedSym, while keeping the current
	 * edit mode.
	 */
	@Override
	public void setData(ArrayList<DSO401001_LIST> data) {

		mData = data;
		initialStatus(checkStatus);
		changedSym = null;

	}

	/**
	 * Holds the symbol passed to the two-argument setData; the one-argument overload resets it to
	 * null.
	 */
	private String changedSym = null;

	/**
	 * Same reset as setData(data), but it also records sym in changedSym.
	 */
	public void setData(ArrayList<DSO401001_LIST> data, String sym) {

		mData = data;
		initialStatus(checkStatus);
		changedSym = sym;
	}

	/**
	 * Creates a row once with fixed colors and listeners, then on every bind updates the position
	 * tags, the strip, the prices and the edit-mode views.
	 */
	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		final ViewHolder viewHolder;

		if (view == null) {
			// Inflating against the parent without attaching keeps the row's layout params from
			// the XML.
			view = mInflater.inflate(R.layout.stock_group_details_items, viewGroup, false);
			viewHolder = new ViewHolder();

			viewHolder.layoutStockIteams=(LinearLayout)view.findViewById(R.id.stock_my_group_details_items_layout_stock_items);
			viewHolder.imgFillBackground = (ImageView) view.findViewById(R.id.img_fill_market_board_item);
			viewHolder.tvCode = (TextView) view.findViewById(R.id.stock_my_group_details_txt_name_stock);
			viewHolder.tvLast = (TextView) view.findViewById(R.id.tv_last_market_board_item);
			viewHolder.tvChange = (TextView) view.findViewById(R.id.tv_change_market_board_item);
			viewHolder.imgChange = (ImageView) view.findViewById(R.id.imv_change_board_item);
			viewHolder.tvRate = (TextView) view.findViewById(R.id.tv_change_rate_market_board_item);
			viewHolder.imgRate = (ImageView) view.findViewById(R.id.imv_change_rate_board_item);
			viewHolder.Volume=(TextView)view.findViewById(R.id.tv_volume_market_board_item);
			viewHolder.leftBracket = (TextView) view.findViewById(R.id.left_bracket_change_rate_market_board_item);
			viewHolder.rightBracket = (TextView) view.findViewById(R.id.right_bracket_change_rate_market_board_item);
			

			viewHolder.layoutEditStock = (RelativeLayout) view.findViewById(R.id.stock_my_group_details_items_layout_edit_stock);
			viewHolder.txtTemp = (TextView) view.findViewById(R.id.stock_my_group_details_items_text_temp);
			viewHolder.imgEditStock = (ImageButton) view.findViewById(R.id.stock_my_group_details_items_img_delete);
			viewHolder.layoutDeleteGroup = (LinearLayout) view.findViewById(R.id.stock_my_group_details_items_layout_delete_stock);
			viewHolder.btnDeleteStock = (Button) view.findViewById(R.id.stock_my_group_details_items_btn_delete);
			viewHolder.llContent =(LinearLayout)view.findViewById(R.id.stock_my_group_details_items_layout);
			viewHolder.llContent.setVisibility(View.VISIBLE);

			
			viewHolder.llButton = (LinearLayout) view.findViewById(R.id.stock_items_ll_button);
			// The strip starts hidden here; on each bind the mStatus check below decides whether
			// it shows.
			viewHolder.llButton.setVisibility(View.GONE);

			viewHolder.btnCurrent = (Button) view.findViewById(R.id.stock_items_btn_current);
			// The four button colors never vary, so they are set only when the row is created.
			viewHolder.btnCurrent.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_curent));

		
			
			viewHolder.btnBuy = (Button) view.findViewById(R.id.stock_items_btn_buy);
			viewHolder.btnBuy.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_buy));

			
			viewHolder.btnSell = (Button) view.findViewById(R.id.stock_items_btn_sell);
			viewHolder.btnSell.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_sell));

		
			viewHolder.btnInfo = (Button) view.findViewById(R.id.stock_items_btn_info);
			viewHolder.btnInfo.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_info));
			
		

			// Add listener for view
			viewHolder.llContent.setOnClickListener(new OnItemClickListener());
			// These listeners are created once per row view and never replaced, so they locate the
			// item through the view tag written on each bind.
			viewHolder.btnCurrent.setOnClickListener(new OnItemClickListener());
			viewHolder.btnBuy.setOnClickListener(new OnItemClickListener());
			viewHolder.btnSell.setOnClickListener(new OnItemClickListener());
			viewHolder.btnInfo.setOnClickListener(new OnItemClickListener());

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// A recycled row that moves to another stock starts with its delete panel closed; a redraw
		// of the same row keeps it.
		if (!Integer.valueOf(position).equals(viewHolder.llContent.getTag())) {
			viewHolder.layoutDeleteGroup.setVisibility(View.GONE);
			viewHolder.imgEditStock.setBackgroundResource(R.drawable.ico_sub_selected);
		}

		// The tags are written after the comparison above, because that check reads the previous
		// position from llContent's tag.
		viewHolder.llContent.setTag(position);
		viewHolder.btnCurrent.setTag(position);
		viewHolder.btnBuy.setTag(position);
		viewHolder.btnSell.setTag(position);
		viewHolder.btnInfo.setTag(position);

		// The button row is shown only when mStatus holds true for this position.
		if (viewHolder.llButton != null) {
			// mStatus is sized in the constructor and in setData. A position past its end keeps
			// the button row hidden.
			if (mStatus == null || mStatus.size() <= position || mStatus.get(position) == false) {
				viewHolder.llButton.setVisibility(View.GONE);

			} else {
				viewHolder.llButton.setVisibility(View.VISIBLE);
			}

		}

		// Resets the fill background to transparent on every bind.
		viewHolder.imgFillBackground.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));

		String code = mData.get(position).sname;
		// Shows only the first word of the name; for example, "AAA BBB" is shown as "AAA".
		viewHolder.tvCode.setText(returnStock(code));

		// The sign of change picks the colors. For example, -150 gives the down color on change,
		// rate and both brackets, plus a red arrow on imgChange; 0 gives the neutral color and no
		// arrow.
		int change = mData.get(position).change.getValue();

		viewHolder.tvLast.setText(Utils.formatStockVolume(mData.get(position).last.getValue()));
		viewHolder.tvChange.setText(String.valueOf(change));

		// rate and volume are parsed with Double.valueOf and Long.valueOf, so a non-numeric string
		// throws NumberFormatException during the bind.
		viewHolder.tvRate.setText(Utils.formatPriceRate(Double.valueOf(mData.get(position).rate)));
		viewHolder.Volume.setText(Utils.formatStockVolume(Long.valueOf(mData.get(position).volume)));

		if (change < 0) {
			viewHolder.tvChange.setTextColor(mContext.getResources().getColor(R.color.kPriceDowncColor));
			viewHolder.tvRate.setTextColor(mContext.getResources().getColor(R.color.kPriceDowncColor));
			viewHolder.rightBracket.setTextColor(mContext.getResources().getColor(R.color.kPriceDowncColor));
			viewHolder.leftBracket.setTextColor(mContext.getResources().getColor(R.color.kPriceDowncColor));
			viewHolder.imgChange.setVisibility(View.VISIBLE);
			// imgRate stays hidden in all three branches; only imgChange ever shows an arrow.
			viewHolder.imgRate.setVisibility(View.GONE);
			viewHolder.imgChange.setImageResource(R.drawable.red_arrow);
			viewHolder.imgRate.setImageResource(R.drawable.red_arrow);
		} else if (change > 0) {
			viewHolder.tvChange.setTextColor(mContext.getResources().getColor(R.color.kPriceUpColor));
			viewHolder.tvRate.setTextColor(mContext.getResources().getColor(R.color.kPriceUpColor));
			viewHolder.rightBracket.setTextColor(mContext.getResources().getColor(R.color.kPriceUpColor));
			viewHolder.leftBracket.setTextColor(mContext.getResources().getColor(R.color.kPriceUpColor));
			viewHolder.imgChange.setVisibility(View.VISIBLE);
			viewHolder.imgRate.setVisibility(View.GONE);
			viewHolder.imgChange.setImageResource(R.drawable.green_arrow);
			viewHolder.imgRate.setImageResource(R.drawable.green_arrow);
		} else {
			viewHolder.tvChange.setTextColor(mContext.getResources().getColor(R.color.kPriceNocColor));
			viewHolder.tvRate.setTextColor(mContext.getResources().getColor(R.color.kPriceNocColor));
			viewHolder.leftBracket.setTextColor(mContext.getResources().getColor(R.color.kPriceNocColor));
			viewHolder.rightBracket.setTextColor(mContext.getResources().getColor(R.color.kPriceNocColor));
			viewHolder.imgChange.setVisibility(View.GONE);
			viewHolder.imgRate.setVisibility(View.GONE);
		}

		// -----------------Delete

		if (checkStatus == true) {
			// Edit mode shows the temp text and the edit layout and hides the volume column;
			// leaving edit mode reverses all three.
			viewHolder.txtTemp.setVisibility(View.VISIBLE);
			viewHolder.Volume.setVisibility(View.GONE);
			viewHolder.layoutEditStock.setVisibility(View.VISIBLE);
		} else {
			viewHolder.txtTemp.setVisibility(View.GONE);
			viewHolder.Volume.setVisibility(View.VISIBLE);
			viewHolder.layoutEditStock.setVisibility(View.GONE);
		}

		// Unlike the strip listeners, this toggle is re-created on each bind and captures this
		// bind's viewHolder.
		viewHolder.imgEditStock.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (viewHolder.layoutDeleteGroup.getVisibility() == View.GONE) {
					viewHolder.layoutDeleteGroup.setVisibility(View.VISIBLE);
					viewHolder.imgEditStock.setBackgroundResource(R.drawable.ico_subactive);
				} else {
					viewHolder.layoutDeleteGroup.setVisibility(View.GONE);
					viewHolder.imgEditStock.setBackgroundResource(R.drawable.ico_sub_selected);
				}
			}
		});

		viewHolder.btnDeleteStock.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the position captured at bind time, which is the item's index in mData.
				StockGroupDetailsActivity.instance.deleteStock(position);
			}
		});

		return view;
	}

	/**
	 * The Class ViewHolder.
	 */
	class ViewHolder {
		public ImageView imgFillBackground;

		public TextView tvCode;

		public TextView tvLast;
		
		public TextView Volume;

		public TextView tvChange;

		public ImageView imgChange;
		
		public TextView leftBracket, rightBracket;

		public TextView tvRate;

		public ImageView imgRate;

		private ImageButton imgEditStock;

		private TextView txtTemp;

		private RelativeLayout layoutEditStock;

		private LinearLayout layoutDeleteGroup;
		private LinearLayout llButton;
		private LinearLayout llContent;

		private LinearLayout layoutStockIteams;
		private Button btnDeleteStock;
		private Button btnCurrent;
		private Button btnInfo;
		private Button btnSell;
		private Button btnBuy;

	}

	/**
	 * Trims the name and keeps the text before the first space, so "AAA BBB" gives "AAA". A
	 * trimmed name with no space is returned whole.
	 */
	public static String returnStock(String s) {
		// Trimming first means a leading space still yields the first word: "  AAA BBB" gives
		// "AAA". A null name throws here.
		s = s.trim();
		int space = s.indexOf(" ");
		return space < 0 ? s : s.substring(0, space);
	}

	/**
	 * Dispatches on the clicked view's id and reads the row position from the Integer tag set in
	 * getView; one instance serves each view.
	 */
	private class OnItemClickListener extends Activity implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v == null) {
				return;
			}

			int position = (Integer) v.getTag();

			int viewID = v.getId();

			switch (viewID) {

			case R.id.stock_my_group_details_items_layout: {

				if (mStatus == null || position < 0 || position >= mStatus.size()) {
					return;
				}

				// Only display one
				for (int i = 0; i < mStatus.size(); i++) {
					if (i != position) {
						mStatus.set(i, false);
					}
				}

				// Worked example: with flags [false, true, false], tapping row 0 clears row 1 and
				// flips row 0, giving [true, false, false]. Tapping row 0 again gives all false.
				boolean isVisi = mStatus.get(position);
				isVisi = !isVisi;
				mStatus.set(position, isVisi);

				notifyDataSetChanged();

			}
				break;

			case R.id.stock_items_btn_current: {
				sym = mData.get(position).sname;
				if (mData == null || position < 0 || position >= mData.size()) {
					return;
				}

				if (mData.get(position) != null && !TextUtils.isEmpty(sym)) {

					// The current-price screen gets only the first word of the symbol.
					startCurrentPriceActivity(mContext, returnStock(sym));
				}
			}

				break;

			case R.id.stock_items_btn_sell: {

				sym = mData.get(position).sname;
				Intent data = new Intent(mContext, TradeOrderActivity.class);
				data.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Sell passes tab index 1 and buy passes 0. Both switch the main tab and start
				// TradeOrderActivity inside MainTradeActivity's tab group.
				data.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 1);
				data.putExtra("current price code", returnStock(sym));

				MainActivity.switchTab(2);

				TabGroupActivity tabGroupActivity = MainTradeActivity.getInstant();

				// When MainTradeActivity has no instance, the tab still switches but no order
				// screen is started.
				if (tabGroupActivity != null) {
					MainTradeActivity.getInstant().initActivities(3);

					tabGroupActivity.startChildActivity(TradeOrderActivity.class.getSimpleName(), data);

				}

			}

				break;

			case R.id.stock_items_btn_buy: {

				sym = mData.get(position).sname;
				Intent data = new Intent(mContext, TradeOrderActivity.class);
				data.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				data.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 0);
				data.putExtra("current price code", returnStock(sym));

				MainActivity.switchTab(2);
				TabGroupActivity tabGroupActivity = MainTradeActivity.getInstant();

				if (tabGroupActivity != null) {
					MainTradeActivity.getInstant().initActivities(3);

					tabGroupActivity.startChildActivity(TradeOrderActivity.class.getSimpleName(), data);

				}

			}

				break;

			case R.id.stock_items_btn_info: {
				sym = mData.get(position).sname;
				Intent data = new Intent(mContext, StockInfomationViewActivity.class);
				data.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The info code cuts at the first "/" rather than at a space: "AAA/BBB" gives
				// "AAA", but "AAA BBB/X" gives "AAA BBB".
				data.putExtra("EX_MARKET_INFO_DETAIL_CODE", mData.get(position).sname.split("/")[0].trim());
				MainStockActivity.getInstant().startChildActivity("StockInfomationViewActivity", data);
			}

				break;
			default:
				break;
			}

		}
	}

}
