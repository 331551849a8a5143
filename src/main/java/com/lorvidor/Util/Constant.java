/*
 * Holds app-wide constants and static settings: intent and preference keys, socket endpoint
 * values, language ids, login state, and number codes for charts, account tabs, price states and
 * markets. Fields without final are shared mutable state that any class can reassign at runtime.
 */
package com.lorvidor.Util;

import android.content.SharedPreferences;

public class Constant {

	// STOCKBOARD SCREEN CONST
	public static final String PREF_CURRENT_PRICE_TAB_SELECTED = "PREF_CURRENT_PRICE_TAB_SELECTED";
	public static final String PREF_CURRENT_PRICE_CODE = "pref current price code";

	public static final String EX_CURRENT_PRICE_CODE = "current price code";
	public static final String EX_MARKET_INFO_DETAIL_CODE = "EX_MARKET_INFO_DETAIL_CODE";

	public static final int CODE_SIZE = 12;

	public static final String EX_ACCOUNT_VIEW_TAB_SELECTED = "EX_ACCOUNT_VIEW_TAB_SELECTED";

	public static final String EX_TRADE_ORDER_TAB_SELECTED = "EX_TRADE_ORDER_TAB_SELECTED";
	public static final String EX_TRADE_ORDER_CODE = "EX_TRADE_ORDER_CODE";
	public static final String EX_TRADE_ORDER_ORDER_TP = "EX_TRADE_ORDER_ORDER_TP";
	public static final String EX_TRADE_ORDER_ORDER_NO = "EX_TRADE_ORDER_ORDER_NO";
	public static final String EX_TRADE_ORDER_ACCOUNT = "EX_TRADE_ORDER_ACCOUNT";
	public static final String EX_TRADE_ORDER_INDEX_ACCOUNT = "EX_TRADE_ORDER_INDEX_ACCOUNT";

	public static int INDEX_ACCOUNT_SECURED;

	/******************************************
	 * socket
	 ******************************************/
	public static int SOCKET_NEW_PORT = 21001;
	/**
	 * A fixed port, unlike SOCKET_NEW_PORT and SOCKET_AUTO_PORT, which are not final and can be
	 * reassigned.
	 */
	public static final int SOCKET_PORT = 8000;
	/**
	 * These are the small codes 0, 1 and 2, not port numbers like SOCKET_PORT.
	 */
	public final static int AUTO_SOCKET_PORT = 2;
	public final static int DEFAULT_SOCKET_PORT = 0;
	public final static int NEW_SOCKET_PORT = 1;

	public static int SOCKET_AUTO_PORT = 22003;
	/**
	 * Not final, so the host can be changed at runtime.
	 */
	public static String SOCKET_IP = "trading.example";

	/**
	 * Has no initializer, so it is 0; AppConfig.resolveLangId replaces this value with kLang_EN,
	 * kLang_VN or kLang_KR based on the device locale.
	 */
	public static int kLang_System;
	/**
	 * Not final, so reassigning these would change what resolveLangId returns.
	 */
	public static int kLang_VN = 1;
	public static int kLang_EN = 2;
	public static int kLang_KR = 3;
	/**
	 * -1 lies outside the 0 to 3 range of the ids above.
	 */
	public static int kLang_save = -1;

	/************************************************
	 * main variable
	 ******************************************************/
	public static int requestKey;
	/**
	 * Empty strings rather than null until they are assigned.
	 */
	public static String searchSym = "";
	public static String searchSymDetail = "";

	/****************************************************
	 * blogin variable
	 *****************************************************/
	public static SharedPreferences sharedPreferences = null;
	public static boolean checkTabHost = false;
	public static boolean checkSaveUser = false;
	public static boolean checkSavePass = false;
	/**
	 * Both are null until assigned.
	 */
	public static String username;
	public static String password;
	public static boolean checkGroupSearch = false;
	/**
	 * Kept as a String so the leading zero is preserved.
	 */
	public static String CompanyCode = "069";

	/*
	 * Chart Type
	 */
	public static final int CHART_VOLUME = 0;
	/**
	 * Chart types run from 0 to 6; the _NAME strings below pair with them, plus a candlestick name
	 * that has no int code.
	 */
	public static final int CHART_OBV = 1;
	public static final int CHART_MACD = 2;
	public static final int CHART_STOCHASTICSLOW = 3;
	public static final int CHART_STOCHASTICFAST = 4;
	public static final int CHART_ESTRANGEMENTRATIO = 5;
	public static final int CHART_RSI = 6;

	public static final String CHART_VOLUMEMA_NAME = "volume_ma";
	public static final String CHART_OBV_NAME = "obv";
	public static final String CHART_MACD_NAME = "macd";
	public static final String CHART_STOCHASTICSLOW_NAME = "stochasticslow";
	public static final String CHART_STOCHASTICFAST_NAME = "stochasticfast";
	public static final String CHART_ESTRANGEMENTRATIO_NAME = "estrangementratio";
	public static final String CHART_RSI_NAME = "rsi";

	public static final String CHART_CANDLESTICKMA_NAME = "candlestick_ma";

	/*
	 * Chart Period
	 */
	public static final int CHARTPERIOD_DAY = 0;
	/**
	 * Periods run from 0 to 3, with TICK placed after the calendar periods.
	 */
	public static final int CHARTPERIOD_WEEK = 1;
	public static final int CHARTPERIOD_MONTH = 2;

	public static final int CHARTPERIOD_TICK = 3;
	/*
	 * Chart Cycle
	 */
	public static final int CHARTCYCLE_1 = 0;
	/**
	 * These are indices 0 to 3, not minute counts; for example, CHARTCYCLE_30 is 3.
	 */
	public static final int CHARTCYCLE_5 = 1;
	public static final int CHARTCYCLE_10 = 2;
	public static final int CHARTCYCLE_30 = 3;

	/**
	 * Account view tab positions run from 0 to 4.
	 */
	public static final int ACNT_VIEW_BTN_BALANCE_SELECTED = 0;
	public static final int ACNT_VIEW_BTN_STOCK_BALANCE_SELECTED = 1;
	public static final int ACNT_VIEW_BTN_ORDER_HISTORY_SELECTED = 2;
	public static final int ACNT_VIEW_BTN_MARGIN_SELECTED = 3;
	public static final int ACNT_VIEW_BTN_RIGHTS_SELECTED = 4;

	/**
	 * Price states run from 0 to 5.
	 */
	public static final int PRICE_NOC = 0;
	public static final int PRICE_UP = 1;
	public static final int PRICE_DOWN = 2;
	public static final int PRICE_REF = 3;
	public static final int PRICE_CEIL = 4;
	public static final int PRICE_FLOOR = 5;

	/**
	 * 8 sits outside the 1 to 5 run of the other fluctuation codes.
	 */
	public static final int FLUCTUATION_NONE = 8;

	public static final int FLUCTUATION_CEILING = 1;
	public static final int FLUCTUATION_RISE = 2;
	public static final int FLUCTUATION_STEADY = 3;
	public static final int FLUCTUATION_FLOOR = 4;
	public static final int FLUCTUATION_FALL = 5;

	public static final int HSX_ORDER_MAX_QUANTITY = 500000;

	// //////////////////////////MARKET SID
	public static final int HochiminhStock = 1;
	/**
	 * Each Hanoi id is the matching Hochiminh id plus 10 (stock 1 to 11, fund 3 to 13, ETF 4 to
	 * 14, index 9 to 19); UpCom keeps the same last digits with 31 and 39.
	 */
	public static final int HochiminhFund = 3;
	public static final int HochiminhEtf = 4;
	public static final int HochiminhIndex = 9;
	public static final int HanoiStock = 11;
	public static final int HanoiFund = 13;
	public static final int HanoiEtf = 14;
	public static final int HanoiIndex = 19;
	public static final int IndustryIndex = 81;// index nganh
	public static final int SuperSectorIndex = 82;// index sieu nganh
	public static final int UpComIndex = 39;// unlisted index
	public static final int UpComStock = 31;// unlisted stock

	/**
	 * A String, so "08" keeps its leading zero; it is not final.
	 */
	public static String MediaType = "08";

	/**
	 * Null until assigned.
	 */
	public static String Language;
	
}
