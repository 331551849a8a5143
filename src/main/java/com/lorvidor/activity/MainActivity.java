/*
 * Hosts the app's bottom tab bar of five sections (market, stocks, trade, account, news), each
 * backed by its own activity, and turns every tab indicator into a popup quick action menu.
 * Picking a menu item calls switchTab with that tab's index and then the section activity's
 * initActivities with the item's position. The order of the addActionItem calls therefore fixes
 * which screen each position opens. The tab host and the current instance are kept in static
 * fields so other activities can switch tabs or reach this activity. The back key or destruction
 * of this activity ends the whole app through MTSApplication.
 */
package com.lorvidor.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabWidget;

import com.lorvidor.Util.Constant;
import com.lorvidor.Util.Utils;
import com.lorvidor.quickAction.ActionItem;
import com.lorvidor.quickAction.QuickAction;
import com.lorvidor.quickAction.QuickAction.OnActionItemClickListener;
import com.shs.mts.R;

public class MainActivity extends TabActivity implements OnTabChangeListener,
		OnClickListener, OnTouchListener {

	/**
	 * Static so switchTab can be called without an instance. It is set once in initView and kept
	 * while the process lives, which is why initView's setup runs only while it is still null.
	 */
	private static TabHost tabHost;
	private String dialogMessage = "";
	private LinearLayout linearViewController;
	private Configuration mConfiguration;
	private int height = 0;
	private int width = 0;
	private boolean checkViewOnly = false;
	/**
	 * Holds the most recently created instance, which getInstance casts back to MainActivity.
	 */
	private static Context mContext;
	/**
	 * Popup menus, one per tab, created in initView. The click listeners on the tab indicators use
	 * them directly, so they must exist before a tab is tapped.
	 */
	private QuickAction mQuickAction = null;
	private QuickAction mQuickActionStock = null;
	private QuickAction mQuickActionTrade = null;
	private QuickAction mQuickActionAccount = null;
	private QuickAction mQuickActionNews = null;
	private static final int SHOW_DIALOG = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
        // Stored before initView so getInstance returns this activity from then on.
        mContext=this;
		initView();
		// The shared preferences object is global and is created only once, by whichever caller
		// reaches it first.
		if(Constant.sharedPreferences == null) {
			Constant.sharedPreferences = Utils.getSharePreference(mContext, Context.MODE_PRIVATE);
		}
		// The "keeponsrceen" setting decides whether the screen stays on while this window is
		// shown. The flag is cleared explicitly when the setting is off.
		if(Utils.loadBooleanPreferences(Constant.sharedPreferences, "keeponsrceen"))
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Returns the most recently created MainActivity, or null before the first onCreate.
	 */
	public static MainActivity getInstance() {
		return ((MainActivity) mContext);
	};

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	private void initView() {
		Constant.checkTabHost = true;
		// When the launching intent carries the boolean extra "only" set to true, tabs 1 to 3 are
		// hidden below. Without the extra it defaults to false.
		checkViewOnly = this.getIntent().getBooleanExtra("only", false);
		if (linearViewController == null) {
			linearViewController = (LinearLayout) findViewById(R.id.linear_main_view_controller);
		}
		
		// All tab and menu setup sits inside this check, so it runs only for the first instance in
		// a process. A later instance finds tabHost already set and builds none of the tabs or
		// quick action menus.
		if (tabHost == null) {
			tabHost = (TabHost) findViewById(android.R.id.tabhost);
			// Setup with the local activity manager is needed before adding tabs whose content is
			// an Intent, because each such tab runs its own activity.
			tabHost.setup(getLocalActivityManager());
			// Tabs are added in the order market, stocks, trade, account, news, giving indexes 0
			// to 4. switchTab, the getChildAt calls below and the quick action listeners all rely
			// on these indexes.
			tabHost.addTab(tabHost
					.newTabSpec("one")
					.setIndicator(
							getResources().getString(R.string.menu_market),
							getResources().getDrawable(
									R.drawable.tab_select_market))
					.setContent(new Intent(MainActivity.this, MainMarketActivity.class)));
			
			tabHost.addTab(tabHost
					.newTabSpec("two")
					.setIndicator(
							getResources().getString(R.string.menu_stocks),
							getResources().getDrawable(
									R.drawable.tab_select_stock))
					.setContent(new Intent(MainActivity.this, MainStockActivity.class)));
			
			tabHost.addTab(tabHost
					.newTabSpec("three")
					.setIndicator(
							getResources().getString(R.string.menu_trade),
							getResources().getDrawable(
									R.drawable.tab_select_trading))
					.setContent(new Intent(MainActivity.this, MainTradeActivity.class)));
			
			tabHost.addTab(tabHost
					.newTabSpec("four")
					.setIndicator(
							getResources().getString(R.string.menu_account),
							getResources().getDrawable(
									R.drawable.tab_select_account))
					.setContent(new Intent(MainActivity.this, MainAccountActivity.class)));
			
			tabHost.addTab(tabHost
					.newTabSpec("five")
					.setIndicator(
							getResources().getString(R.string.menu_news),
							getResources().getDrawable(
									R.drawable.tab_select_news))
					.setContent(new Intent(MainActivity.this, MainNewsActivity.class)));
			
			tabHost.setCurrentTab(0);
			TabWidget tabWidget = tabHost.getTabWidget();
			// Transparent strips and a null divider leave only each tab's own background drawable
			// visible.
			tabWidget.setRightStripDrawable(android.R.color.transparent);
			tabWidget.setLeftStripDrawable(android.R.color.transparent);
			tabWidget.setDividerDrawable(null);
			tabWidget.getChildAt(0).setBackgroundResource(R.drawable.bg_bar_bottom);
			// onTouch returns false, so touches are not consumed and still reach the click
			// listeners set below.
			tabWidget.getChildAt(0).setOnTouchListener(this);
			tabWidget.getChildAt(1).setBackgroundResource(R.drawable.bg_bar_bottom);
			tabWidget.getChildAt(1).setOnTouchListener(this);
			tabWidget.getChildAt(2).setBackgroundResource(R.drawable.bg_bar_bottom);
			tabWidget.getChildAt(2).setOnTouchListener(this);
			tabWidget.getChildAt(3).setBackgroundResource(R.drawable.bg_bar_bottom);
			tabWidget.getChildAt(3).setOnTouchListener(this);
			tabWidget.getChildAt(4).setBackgroundResource(R.drawable.bg_bar_bottom);
			tabWidget.getChildAt(4).setOnTouchListener(this);
		
				// View-only mode hides the stock, trade and account tabs
				if(checkViewOnly){
					// INVISIBLE rather than GONE keeps the hidden tabs' space, so the market and
					// news tabs stay at their usual positions.
					tabWidget.getChildAt(1).setVisibility(View.INVISIBLE);
					tabWidget.getChildAt(2).setVisibility(View.INVISIBLE);
					tabWidget.getChildAt(3).setVisibility(View.INVISIBLE);
					
				}
				
			// Setting a click listener on an indicator replaces the one TabWidget installed.
			// Tapping a tab therefore only opens its popup menu, and the tab itself changes only
			// when a menu item is picked and its listener calls switchTab.
			tabWidget.getChildAt(0).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							mQuickAction.show(v);
				            mQuickAction.setAnimStyle(1);
						}

					});
			
			tabWidget.getChildAt(1).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							mQuickActionStock.show(v);
				            mQuickActionStock.setAnimStyle(3);
						}
						
					});
			
			tabWidget.getChildAt(2).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							mQuickActionTrade.show(v);
				            mQuickActionTrade.setAnimStyle(3);
						}
					});
			
			tabWidget.getChildAt(3).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							mQuickActionAccount.show(v);
				            mQuickActionAccount.setAnimStyle(3);

						}
					});
			
			tabWidget.getChildAt(4).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							mQuickActionNews.show(v);
				            mQuickActionNews.setAnimStyle(3);

						}
					});
		
			tabHost.setOnTabChangedListener(this);
			
			// Each ActionItem pairs a string resource title with an icon. Which popup it joins,
			// and at what position, is decided by the addActionItem calls further down.
			ActionItem mainitem1 = new ActionItem();
			mainitem1.setTitle(getResources().getString(R.string.menu_market));
			mainitem1.setIcon(getResources().getDrawable(R.drawable.menu_market));
			
			ActionItem mainitem2 = new ActionItem();
			mainitem2.setTitle(getResources().getString(R.string.menu_board));
			mainitem2.setIcon(getResources().getDrawable(R.drawable.menu_board));
			
			ActionItem mainitem3 = new ActionItem();
			mainitem3.setTitle(getResources().getString(R.string.menu_matching_board));
			mainitem3.setIcon(getResources().getDrawable(R.drawable.menu_matching_board));
			
			
			ActionItem stockitem1 = new ActionItem();
			stockitem1.setTitle(getResources().getString(R.string.menu_stocks));
			stockitem1.setIcon(getResources().getDrawable(R.drawable.menu_stocks));
			
			ActionItem stockitem2 = new ActionItem();
			stockitem2.setTitle(getResources().getString(R.string.menu_my_stocks));
			stockitem2.setIcon(getResources().getDrawable(R.drawable.common_img_icon_my_stock));
			
			ActionItem stockitem3 = new ActionItem();
			stockitem3.setTitle(getResources().getString(R.string.menu_current_price));
			stockitem3.setIcon(getResources().getDrawable(R.drawable.common_img_icon_current_price));
			
			ActionItem stockitem4 = new ActionItem();
			stockitem4.setTitle(getResources().getString(R.string.quick_order));
			stockitem4.setIcon(getResources().getDrawable(R.drawable.common_img_icon_order));

			
			ActionItem tradeitem1 = new ActionItem();
			tradeitem1.setTitle(getResources().getString(R.string.order));
			tradeitem1.setIcon(getResources().getDrawable(R.drawable.common_img_icon_order));
			
			ActionItem tradeitem2 = new ActionItem();
			tradeitem2.setTitle(getResources().getString(R.string.menu_adavance_order));
			tradeitem2.setIcon(getResources().getDrawable(R.drawable.common_img_icon_advance_order));
			
			ActionItem tradeitem3 = new ActionItem();
			tradeitem3.setTitle(getResources().getString(R.string.mortgage_order));
			tradeitem3.setIcon(getResources().getDrawable(R.drawable.common_img_icon_mortgage_order));
			
			
			
			ActionItem accitem1 = new ActionItem();
			accitem1.setTitle(getResources().getString(R.string.menu_account));
			accitem1.setIcon(getResources().getDrawable(R.drawable.common_img_icon_account));
			
			ActionItem accitem2 = new ActionItem();
			accitem2.setTitle(getResources().getString(R.string.menu_banking));
			accitem2.setIcon(getResources().getDrawable(R.drawable.common_img_icon_bank));
			
			ActionItem accitem3 = new ActionItem();
			accitem3.setTitle(getResources().getString(R.string.menu_fund_transfer_mainsub));
			accitem3.setIcon(getResources().getDrawable(R.drawable.common_img_icon_fund_mainsub));
			
			ActionItem accitem4 = new ActionItem();
			accitem4.setTitle(getResources().getString(R.string.menu_stock_transfer_mainsub));
			accitem4.setIcon(getResources().getDrawable(R.drawable.common_img_icon_stock_transfer));
			
			ActionItem accitem5 = new ActionItem();
			accitem5.setTitle(getResources().getString(R.string.menu_subscription));
			accitem5.setIcon(getResources().getDrawable(R.drawable.common_img_icon_subs));
			
			ActionItem accitem6 = new ActionItem();
			accitem6.setTitle(getResources().getString(R.string.menu_secured_loan));
			accitem6.setIcon(getResources().getDrawable(R.drawable.common_img_icon_loan));
			
			
			
			ActionItem newsitem1 = new ActionItem();
			newsitem1.setTitle(getResources().getString(R.string.menu_news));
			newsitem1.setIcon(getResources().getDrawable(R.drawable.common_img_icon_news));
			
			ActionItem newsitem2 = new ActionItem();
			newsitem2.setTitle(getResources().getString(R.string.menu_notice));
			newsitem2.setIcon(getResources().getDrawable(R.drawable.common_img_icon_notice));
			
			ActionItem newsitem3 = new ActionItem();
			newsitem3.setTitle(getResources().getString(R.string.menu_support));
			newsitem3.setIcon(getResources().getDrawable(R.drawable.common_img_icon_support));
			
			ActionItem newsitem4 = new ActionItem();
			newsitem4.setTitle(getResources().getString(R.string.menu_setting));
			newsitem4.setIcon(getResources().getDrawable(R.drawable.common_img_icon_setting));
			
			// Items are added in reverse of their declaration order, so the positions are 0
			// stocks, 1 matching board, 2 board and 3 market. The listener passes that position
			// unchanged to MainMarketActivity.initActivities; for example, picking market gives
			// pos 3.
			mQuickAction = new QuickAction(this);
			mQuickAction.addActionItem(stockitem1);
			mQuickAction.addActionItem(mainitem3);
			mQuickAction.addActionItem(mainitem2);
			mQuickAction.addActionItem(mainitem1);
			mQuickAction.setOnActionItemClickListener(new OnActionItemClickListener() {
				@Override
				public void onItemClick(QuickAction source, int pos,
						int actionId) {
					// Switching first makes the TabHost start the tab's activity if it has not run
					// yet, which sets the static instance that getInstant returns on the next
					// line.
					switchTab(0);
					MainMarketActivity.getInstant().initActivities(pos);
				}

			});
			
			// Positions here are 0 current price, 1 my stocks and 2 quick order, passed as they
			// are to MainStockActivity.initActivities.
			mQuickActionStock = new QuickAction(this);
			mQuickActionStock.addActionItem(stockitem3);
			mQuickActionStock.addActionItem(stockitem2);
			mQuickActionStock.addActionItem(stockitem4);
			mQuickActionStock.setOnActionItemClickListener(new OnActionItemClickListener() {
				@Override
				public void onItemClick(QuickAction source, int pos,
						int actionId) {
					switchTab(1);
					MainStockActivity.getInstant().initActivities(pos);
				}

			});
			
			mQuickActionTrade = new QuickAction(this);
			// Advance order is added first, order second and mortgage order third.
			// MainTradeActivity treats position 0 as advance order, 1 as order and 2 as mortgage
			// order, so both places must change together.
			mQuickActionTrade.addActionItem(tradeitem2);
			mQuickActionTrade.addActionItem(tradeitem1);
			mQuickActionTrade.addActionItem(tradeitem3);
			mQuickActionTrade.setOnActionItemClickListener(new OnActionItemClickListener() {
				@Override
				public void onItemClick(QuickAction source, int pos,
						int actionId) {
					switchTab(2);
					MainTradeActivity.getInstant().initActivities(pos);
				}

			});
			
			// Positions run 0 secured loan, 1 subscription, 2 stock transfer, 3 fund transfer, 4
			// banking and 5 account, the reverse of the item numbering.
			mQuickActionAccount = new QuickAction(this);
			mQuickActionAccount.addActionItem(accitem6);
			
			mQuickActionAccount.addActionItem(accitem5);
			mQuickActionAccount.addActionItem(accitem4);
			mQuickActionAccount.addActionItem(accitem3);
			mQuickActionAccount.addActionItem(accitem2);
			mQuickActionAccount.addActionItem(accitem1);
			mQuickActionAccount.setOnActionItemClickListener(new OnActionItemClickListener() {
				@Override
				public void onItemClick(QuickAction source, int pos,
						int actionId) {
					switchTab(3);
					MainAccountActivity.getInstant().initActivities(pos);
				}
			});
			
			// Positions run 0 settings, 1 support, 2 notice and 3 news.
			mQuickActionNews = new QuickAction(this);
			mQuickActionNews.addActionItem(newsitem4);
			mQuickActionNews.addActionItem(newsitem3);
			mQuickActionNews.addActionItem(newsitem2);
			mQuickActionNews.addActionItem(newsitem1);
			mQuickActionNews.setOnActionItemClickListener(new OnActionItemClickListener() {
				@Override
				public void onItemClick(QuickAction source, int pos,
						int actionId) {
					switchTab(4);
					MainNewsActivity.getInstant().initActivities(pos);
				}

			});
			
			tabHost.setOnTabChangedListener(this);
		}
	}
	
	/**
	 * Static so section activities can change the tab without a MainActivity reference. It needs
	 * tabHost to have been set by initView, and any value outside 0 to 4 leaves the current tab
	 * unchanged.
	 */
	public static void switchTab(int tab){        
        switch (tab) {
		case 0:
			tabHost.setCurrentTab(0);
			break;
		case 1:
			tabHost.setCurrentTab(1);
			break;
		case 2:
			tabHost.setCurrentTab(2);
			break;
		case 3:
			tabHost.setCurrentTab(3);
			break;
		case 4:
			tabHost.setCurrentTab(4);
			break;

		default:
			break;
		}
    	
    }

	

	/**
	 * Registered as the tab change listener in initView, but it does nothing when the tab changes.
	 */
	@Override
	public void onTabChanged(String tabId) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here instead of getting the default handling. The activity
		// finishes and the app-wide exit in MTSApplication runs, so back from the tab bar leaves
		// the whole app.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			finish();
			MTSApplication.instance.exitApp();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The same exit path as the back key also runs when the activity is destroyed some other
		// way.
		finish();
		MTSApplication.instance.exitApp();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves every touch unconsumed, so the tab indicators' click listeners
		// still fire.
		return false;
	}

}
