/*
 * Shows a menu of thirteen market views and opens the one tapped. onCreate inflates the layout,
 * and initView finds each row, makes this activity its click listener and keeps the parent as a
 * TabGroupActivity. onClick maps the tapped row's id to a target activity class and asks that
 * parent to start it as a child, keyed by the class's simple name. The activity therefore has to
 * run inside a TabGroupActivity, which also serves as its window context.
 */
package com.lorvidor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.shs.mts.R;

public class MarKetStockViewActivity extends LorviDorActivity implements View.OnClickListener {

	/**
	 * Each row is a tappable area of the layout, and onClick has one case per row id. A new row
	 * needs a field here, a lookup and a listener in initView, and a case in onClick.
	 */
	private RelativeLayout mRlTopMover;
	private RelativeLayout mRlMostActive;
	private RelativeLayout mRlConsecutiveUpperLimit;
	private RelativeLayout mRlNewHighLow;
	private RelativeLayout mRlSuddenRiseFallInTradeVolume;
	private RelativeLayout mRlNewListedStock;
	private RelativeLayout mRlRightsInformation;
	private RelativeLayout mRlScheduleStockIncrease;
	private RelativeLayout mRlAdvertisementAnnouncement;
	private RelativeLayout mRlTurnoverRatioRank;
	private RelativeLayout mRlMarketPriceVsRiseFall;
	private RelativeLayout mRlForeignerBuySellStock;
	private RelativeLayout mRlPutThroughDealNotice;

	/**
	 * Read from getParent in initView and used by every branch of onClick, so it is null until
	 * initView has run.
	 */
	private TabGroupActivity tabGroupActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, since the findViewById calls look the rows up in
		// it; without it they return null and the setOnClickListener calls throw.
		setContentView(R.layout.market_stock_view_controller);
		initView();
	}

	@Override
	protected Context getRealWindowContext() {
		// Window-bound work is given the enclosing parent activity, the same one initView casts to
		// TabGroupActivity.
		return getParent();
	}

	/**
	 * Runs once from onCreate. Lookups come first because the listeners attach to the views found.
	 * Every id must exist in market_stock_view_controller, or the matching setOnClickListener call
	 * throws a NullPointerException.
	 */
	private void initView() {
		mRlTopMover = (RelativeLayout) findViewById(R.id.market_stock_rl_top_mover);
		mRlMostActive = (RelativeLayout) findViewById(R.id.market_stock_rl_most_active);
		mRlConsecutiveUpperLimit = (RelativeLayout) findViewById(R.id.market_stock_rl_consecutive_upper_limit);
		mRlNewHighLow = (RelativeLayout) findViewById(R.id.market_stock_rl_new_high_low);
		mRlSuddenRiseFallInTradeVolume = (RelativeLayout) findViewById(R.id.market_stock_rl_sudden_rise_fall_in_trade_volume);
		mRlNewListedStock = (RelativeLayout) findViewById(R.id.market_stock_rl_new_listed_stocks);
		mRlRightsInformation = (RelativeLayout) findViewById(R.id.market_stock_rl_rights_information);
		mRlScheduleStockIncrease = (RelativeLayout) findViewById(R.id.market_stock_rl_schedule_stock_increase);
		mRlAdvertisementAnnouncement = (RelativeLayout) findViewById(R.id.market_stock_rl_advertisement_announcement);
		mRlTurnoverRatioRank = (RelativeLayout) findViewById(R.id.rl_turnover_ratio_rank);
		mRlMarketPriceVsRiseFall = (RelativeLayout) findViewById(R.id.rl_market_price_vs_rise_fall);
		mRlForeignerBuySellStock = (RelativeLayout) findViewById(R.id.rl_foreigner_buy_sell_stock);
		mRlPutThroughDealNotice = (RelativeLayout) findViewById(R.id.market_stock_rl_put_through_deal_notice);

		mRlTopMover.setOnClickListener(this);
		mRlMostActive.setOnClickListener(this);
		mRlConsecutiveUpperLimit.setOnClickListener(this);
		mRlNewHighLow.setOnClickListener(this);
		mRlSuddenRiseFallInTradeVolume.setOnClickListener(this);
		mRlNewListedStock.setOnClickListener(this);
		mRlRightsInformation.setOnClickListener(this);
		mRlScheduleStockIncrease.setOnClickListener(this);
		mRlAdvertisementAnnouncement.setOnClickListener(this);
		mRlTurnoverRatioRank.setOnClickListener(this);
		mRlMarketPriceVsRiseFall.setOnClickListener(this);
		mRlForeignerBuySellStock.setOnClickListener(this);
		mRlPutThroughDealNotice.setOnClickListener(this);

		// The hosting rule is enforced here: a parent of another type throws ClassCastException.
		// With no parent, the cast yields null and the first onClick call throws.
		tabGroupActivity = ((TabGroupActivity) getParent());
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// A switch can only compare against R.id values while those ids are compile-time
		// constants. An id with no case, such as another view given this listener, falls into
		// default and nothing happens.
		switch (v.getId()) {
		case R.id.market_stock_rl_top_mover:
			// The Intent is built on the application context and passed to the tab group's
			// startChildActivity rather than started directly. The key is the target's simple
			// class name, here "MarketStockTopMoverActivity".
			intent = new Intent(getApplicationContext(), MarketStockTopMoverActivity.class);
			tabGroupActivity.startChildActivity(MarketStockTopMoverActivity.class.getSimpleName(), intent);
			break;
		case R.id.market_stock_rl_most_active:
			intent = new Intent(getApplicationContext(), MarketStockMostActiveActivity.class);
			tabGroupActivity.startChildActivity(MarketStockMostActiveActivity.class.getSimpleName(), intent);
			break;
		case R.id.market_stock_rl_consecutive_upper_limit:
			intent = new Intent(getApplicationContext(), MarketStockConsecutiveUpperLimitActivity.class);
			tabGroupActivity.startChildActivity(MarketStockConsecutiveUpperLimitActivity.class.getSimpleName(), intent);
			break;
		case R.id.market_stock_rl_new_high_low:
			intent = new Intent(getApplicationContext(), MarketStockNewHighLowActivity.class);
			tabGroupActivity.startChildActivity(MarketStockNewHighLowActivity.class.getSimpleName(), intent);
			break;
		case R.id.market_stock_rl_sudden_rise_fall_in_trade_volume:
			intent = new Intent(getApplicationContext(), MarketStockSuddenRiseFallActivity.class);
			tabGroupActivity.startChildActivity(MarketStockSuddenRiseFallActivity.class.getSimpleName(), intent);
			break;
		case R.id.market_stock_rl_new_listed_stocks:
			intent = new Intent(getApplicationContext(), MarketStockNewListedStockActivity.class);
			tabGroupActivity.startChildActivity(MarketStockNewListedStockActivity.class.getSimpleName(), intent);
			break;
		case R.id.market_stock_rl_rights_information:
			intent = new Intent(getApplicationContext(), MarketStockRightsInformationActivity.class);
			tabGroupActivity.startChildActivity(MarketStockRightsInformationActivity.class.getSimpleName(), intent);
			break;
		case R.id.market_stock_rl_schedule_stock_increase:
			intent = new Intent(getApplicationContext(), MarketStockScheduleStockIncreaseActivity.class);
			tabGroupActivity.startChildActivity(MarketStockScheduleStockIncreaseActivity.class.getSimpleName(), intent);
			break;
		case R.id.market_stock_rl_advertisement_announcement:
			intent = new Intent(getApplicationContext(), MarketStockAdvertisementAnnouncementActivity.class);
			tabGroupActivity.startChildActivity(MarketStockAdvertisementAnnouncementActivity.class.getSimpleName(),intent);
			break;
		case R.id.market_stock_rl_put_through_deal_notice:
			intent = new Intent(getApplicationContext(), MarketStockPutThroughDealNoticeActivity.class);
			tabGroupActivity.startChildActivity(MarketStockPutThroughDealNoticeActivity.class.getSimpleName(),intent);
			break;
		// These three ids lack the market_stock_rl_ prefix the others use. The layout must declare
		// them under exactly these names, or the lookups in initView return null.
		case R.id.rl_turnover_ratio_rank:
			intent = new Intent(getApplicationContext(), TurnoverRatioRankActivity.class);
			tabGroupActivity.startChildActivity(TurnoverRatioRankActivity.class.getSimpleName(), intent);
			break;
		case R.id.rl_market_price_vs_rise_fall:
			intent = new Intent(getApplicationContext(), MarketPriceVsRiseFallActivity.class);
			tabGroupActivity.startChildActivity(MarketPriceVsRiseFallActivity.class.getSimpleName(), intent);
			break;
		case R.id.rl_foreigner_buy_sell_stock:
			intent = new Intent(getApplicationContext(), ForeignerBuySellStockActivity.class);
			tabGroupActivity.startChildActivity(ForeignerBuySellStockActivity.class.getSimpleName(), intent);
			break;
		default:
			break;
		}
	}

}
