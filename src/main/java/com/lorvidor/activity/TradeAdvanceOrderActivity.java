/*
 * Drives a stock order screen with buy, sell and amend tabs, hosted inside a tab group. It loads a
 * quote for the current symbol, subscribes to pushed price updates for it, and builds order
 * requests from the form fields. Each resume starts a chain of socket requests. Their replies
 * reach recivePacket on the main thread through mHandler: the quote (301001), then the estimated
 * limits (301003), then the account's phone (690091), and finally refresh(). refresh() asks for
 * the buyable quantity (601004), the holdings (601005) or the pending orders (503002), depending
 * on the tab. The static BTN_CURENT_SELECTED chooses the tab and steers most methods, and index 0
 * of mDataDSO301001_RECV holds the current quote that pushes are merged into.
 */
package com.lorvidor.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvidor.Adapter.PopupAdapter;
import com.lorvidor.Protocol.AUTO.AUTO11;
import com.lorvidor.Protocol.AUTO.AUTO12;
import com.lorvidor.Protocol.Core.JStatus;
import com.lorvidor.Protocol.DSO.DSO301001_B_LOOP;
import com.lorvidor.Protocol.DSO.DSO301001_HL_YEAR;
import com.lorvidor.Protocol.DSO.DSO301001_RECV;
import com.lorvidor.Protocol.DSO.DSO301001_SEND;
import com.lorvidor.Protocol.DSO.DSO301003_RECV;
import com.lorvidor.Protocol.DSO.DSO301003_SEND;
import com.lorvidor.Protocol.DSO.DSO503001_RECV;
import com.lorvidor.Protocol.DSO.DSO503001_SEND;
import com.lorvidor.Protocol.DSO.DSO503002_LIST;
import com.lorvidor.Protocol.DSO.DSO503002_RECV;
import com.lorvidor.Protocol.DSO.DSO503002_SEND;
import com.lorvidor.Protocol.DSO.DSO601004_RECV;
import com.lorvidor.Protocol.DSO.DSO601004_SEND;
import com.lorvidor.Protocol.DSO.DSO601005_LIST;
import com.lorvidor.Protocol.DSO.DSO601005_RECV;
import com.lorvidor.Protocol.DSO.DSO601005_SEND;
import com.lorvidor.Protocol.DSO.DSO690091_RECV;
import com.lorvidor.Protocol.DSO.DSO690091_SEND;
import com.lorvidor.Protocol.DSO.SYS7FF3_SEND;
import com.lorvidor.Protocol.DSO.TINT;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Protocol.Socket.SocketManagerAuto;
import com.lorvidor.Util.Account;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.EditTexts;
import com.lorvidor.Util.Utils;
import com.shs.mts.R;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Runs as a child of a TabGroupActivity, since initView casts getParent() to that type. For that
 * reason every dialog is built on the parent, and navigation to other screens goes through a
 * group's startChildActivity instead of starting activities directly.
 */
public class TradeAdvanceOrderActivity extends LorviDorActivity implements View.OnClickListener {
    /**
     * Symbol used for the quote, order and push-subscription requests. It is replaced by the
     * intent's price code in onCreate or by Constant.searchSym in onResume, and it keeps this
     * default when neither is set.
     */
    private String sym = "AAA";
    private static final int BTN_BUY_SELECTED = 0;
    private static final int BTN_SELL_SELECTED = 1;
    private static final int BTN_AMEND_SELECTED = 2;
    /**
     * Being static, the selected tab is shared by every instance and outlives this activity.
     * onCreate overwrites it from the intent extra, and the three tab buttons overwrite it on
     * click.
     */
    private static int BTN_CURENT_SELECTED = BTN_BUY_SELECTED;
    private String amendAccountSubNo = null;
    /**
     * Order number to preselect on the amend tab. When extras exist but lack this key, getInt's
     * default of 0 makes it "0". The 503002 handler sets it to null when the loaded list has no
     * order with this number.
     */
    private String amendOrderNo = null;
    /**
     * Position of the chosen pending order. The same position is valid in both listAmendNo and
     * mDataDSO503002_LIST, and sendCorrectCancel reads the order date at this position.
     */
    private int indexCorrectNum = 0;
    /**
     * Message codes for mHandler. SHOW_TITLE redraws the quote, and RECIVEPACKET carries a reply
     * byte array in msg.obj.
     */
    private static final int SHOW_TITLE = 0;
    private static final int RECIVE601005 = 2;
    private static final int RECIVEPACKET = 5;
    /**
     * Issue record for sym taken from JStatus.shared().issues. Its SEPERATOR value selects the
     * order types offered, volume rounding and price quantization. getListCommandType and
     * getSEPERATOR load it lazily when the map is empty.
     */
    private HashMap<String, Object> market = new HashMap<String, Object>();
    /**
     * Labels offered by the order type dialog. getListCommandType rebuilds it for the market, and
     * setOrderNum replaces it with only the type of the chosen pending order, so both writers
     * share this one list.
     */
    private ArrayList<String> listCommandType = new ArrayList<String>();
    /**
     * Order numbers of the pending orders, added in the same order as mDataDSO503002_LIST so that
     * one index picks the same order in both lists.
     */
    private ArrayList<String> listAmendNo = new ArrayList<String>();
    /**
     * Symbols subscribed for pushes. After each quote reply it holds only sym. removeAuto sends
     * whatever it holds, so it must still contain the old symbol when a removal is sent.
     */
    private ArrayList<String> itemsAuto = new ArrayList<String>();
    /**
     * Holds the current quote at index 0 once a 301001 reply arrives and is empty before that.
     * Several click paths and loaders call get(0) on it and throw if nothing has arrived yet.
     */
    private ArrayList<DSO301001_RECV> mDataDSO301001_RECV = new ArrayList<DSO301001_RECV>();
    /**
     * Price levels and yearly high/low values, copied out of the stored quote by showTitle and
     * read by fillColorQuote.
     */
    private ArrayList<DSO301001_B_LOOP> mDataDSO301001_B_LOOP = new ArrayList<DSO301001_B_LOOP>();
    private ArrayList<DSO301001_HL_YEAR> mDataDSO301001_HL_YEAR = new ArrayList<DSO301001_HL_YEAR>();
    /**
     * Holdings gathered across the 601005 reply pages. refresh() clears it before a fresh load on
     * the sell tab.
     */
    private ArrayList<DSO601005_LIST> mDataDSO601005_LIST = new ArrayList<DSO601005_LIST>();
    /**
     * Pending orders gathered across the 503002 reply pages. refresh() clears it on the amend tab
     * before asking again.
     */
    private ArrayList<DSO503002_LIST> mDataDSO503002_LIST = new ArrayList<DSO503002_LIST>();
    /**
     * Locale number format used to show prices and volumes with grouping. The texts are passed
     * through Utils.ConverstoString before Integer.parseInt reads them back.
     */
    private NumberFormat number = NumberFormat.getNumberInstance();
    /**
     * Mobile number from the 690091 reply. It is copied into both phone fields and into every
     * DSO503001 request.
     */
    private String phone = "";
    private String price = "";
    private Button btnBuy, btnSell, btnAmend, btnaction, btn_order_acction_stock_balance, btn_order_acction_balance,
            btn_order_acction_stock_information, btn_order_acction_order_history, btn_order_acction_stock_cancel,
            btn_order_buy_estimated, btn_order_buy_type, btn_order_buy_max, btn_order_buy_buy,
            btn_order_buy_clear, btn_order_sell_estimated, btn_order_sell_type, btn_order_sell_max,
            btn_order_sell_sell, btn_order_sell_clear, btn_order_amend_type, btn_order_amend_amend;
    private LinearLayout linearBuy, linearSell, linearAmend, linearLock, linearAction;
    private TabGroupActivity tabGroupActivity;
    private ImageView btn_image_SearchCode;
    private Context mContext;
    private TextView txtAccount, txt_order_buy_quantity_order, txt_order_sell_quantity_order,
            txt_quote_bid_1, txt_quote_bid_2, txt_quote_bid_3, txt_quote_bVol_1, txt_quote_bVol_2, txt_quote_bVol_3,
            txt_quote_oVol_1, txt_quote_oVol_2, txt_quote_oVol_3, txt_quote_offer_1, txt_quote_offer_2,
            txt_quote_offer_3, txt_quote_selling_title, txt_quote_selling, txt_quote_floor_title,
            txt_quote_floor, txt_title_marketname, txt_title_last_price, txt_title_change_percent, txt_title_change, txt_title_name_detail, txt_title_name_code;
    private EditTexts edit_order_buy_volume,edit_order_sell_volume, edit_order_buy_price,
            edit_order_sell_price, edit_order_amend_volume, edit_order_amend_price;
    private TextView txt_order_amend_number_order;
    private EditText edit_order_buy_phone, edit_order_sell_phone;
    /**
     * Estimated ceiling and floor from the 301003 reply. They are shown only when an estimated
     * button is tapped.
     */
    private int estimatedCeiling = 0, estimatedFloor = 0;
    /**
     * Set to true after the last 601005 page is stored. loadDefaulView and an account change set
     * it back to false.
     */
    private Boolean isload = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trade_advance_order);
        mContext = this;
        // Extras are optional. Without them, the tab, symbol, amend order and account keep the
        // values they already have.
        if (this.getIntent().getExtras() != null) {
            try {
                // A missing tab extra falls back to the buy tab.
                BTN_CURENT_SELECTED = this.getIntent().getExtras().getInt("EX_TRADE_ORDER_TAB_SELECTED", BTN_BUY_SELECTED);
                String filter = this.getIntent().getStringExtra("current price code");
                // A non-empty price code also becomes the global search symbol. onResume prefers
                // Constant.searchSym, so it keeps this symbol.
                if (!TextUtils.isEmpty(filter)) {
                    sym = filter;
                    Constant.searchSym = sym;
                }
                amendOrderNo = Integer.toString(this.getIntent().getExtras().getInt("EX_TRADE_ORDER_ORDER_NO", 0));
                // An index of -1 means no account was passed, so Account.setDefauld() runs instead
                // of selecting an index.
                int accountIndex = this.getIntent().getExtras().getInt("EX_TRADE_ORDER_INDEX_ACCOUNT", -1);
                if (accountIndex == -1) {
                    Account.setDefauld();
                } else {
                    Account.setIndexAccount(accountIndex);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // The views must be bound before the push listener is registered, because each push reads
        // txt_title_name_code.
        initView();
        // Registers a listener on the push socket with null data. The byte at index 21 of each
        // push chooses the decoder, and a push too short for that index throws inside the try and
        // is dropped.
        SocketManagerAuto.getInstance(TradeAdvanceOrderActivity.this).sendMessage(null, new MessageListener() {
            @Override
            public void onMessage(final boolean status, String message, final byte[] data) {
                // The push comes on the socket thread. It is merged and shown on the UI thread,
                // where the quote is read; a push that fails to decode is dropped.
                runOnUiThread(new Runnable() {
                @Override
                public void run() {
                try {
                if (status) {
                    // Type 0x11 matches the subscription sent by sendAuto(0x11). Such a push
                    // writes the last price, change and rate at once, then asks for a full redraw
                    // from the merged quote.
                    if (data[21] == (byte) 0x11) {
                        AUTO11 auto11 = new AUTO11();
                        auto11.decoding(data);
                        // Only pushes for the displayed code are applied. The push code is
                        // upper-cased and trimmed, then compared ignoring case.
                        if (txt_title_name_code.getText().toString().equalsIgnoreCase(auto11.ShortCode.toUpperCase().trim())) {
                            // With no stored quote there is nothing to merge into, so the push is
                            // dropped.
                            if (mDataDSO301001_RECV.size() > 0) {
                                DSO301001_RECV tmp = mDataDSO301001_RECV.get(0);
                                // mergeFromAuto returns the merged quote, which replaces index 0
                                // so later redraws and clicks see the new values.
                                tmp = tmp.mergeFromAuto(auto11);
                                mDataDSO301001_RECV.set(0, tmp);
                                txt_title_last_price.setText(number.format(auto11.Last));
                                txt_title_change.setText(number.format(auto11.Change));
                                txt_title_change_percent.setText(Utils.formatPriceRate(auto11.Rate));
                                // Posting SHOW_TITLE defers the full redraw to a later message on
                                // the same thread, after these three fields are already set.
                                mHandler.sendEmptyMessage(SHOW_TITLE);
                            }
                        }
                    } else if (data[21] == (byte) 0x12) {
                        AUTO12 auto12 = new AUTO12();
                        auto12.decoding(data);
                        if (txt_title_name_code.getText().toString().equalsIgnoreCase(auto12.ShortCode.toUpperCase().trim())) {
                            if (mDataDSO301001_RECV.size() > 0) {
                                DSO301001_RECV tmp = mDataDSO301001_RECV.get(0);
                                // Unlike the 0x11 path, this also needs the stored code to equal
                                // the raw push code exactly, so case and spaces both matter.
                                if (tmp.getsCode().equals(auto12.ShortCode)) {
                                    tmp = tmp.mergeFromAuto(auto12);
                                    mDataDSO301001_RECV.set(0, tmp);
                                    mHandler.sendEmptyMessage(SHOW_TITLE);
                                }
                            }
                        }
                    }
                }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Switches to Constant.searchSym when it is non-empty and differs from sym or from the
        // displayed code, and looks up the market record for the new symbol.
        if ((!sym.equals(Constant.searchSym) || !sym.equals(txt_title_name_code.getText().toString().trim()))
                && !Constant.searchSym.equals("")) {
            if (Constant.searchSym != "") {
                sym = Constant.searchSym;
                market = getMarketCode();
            } else {
                Constant.searchSym = sym;
                market = getMarketCode();
            }
        }
        // Every resume resets the panels and starts the quote request chain again. The chain ends
        // in refresh() for the active tab.
        loadDefaulView();
        send_301001();
    }

    @Override
    protected Context getRealWindowContext() {
        // Returns the hosting tab group activity, the same parent that the dialogs here are built
        // on.
        return getParent();
    }

    private void initView() {
        // The cast throws ClassCastException if the parent is not a TabGroupActivity.
        tabGroupActivity = (TabGroupActivity) this.getParent();
        // Each lookup is guarded by a null check, so a field that is already bound is not looked
        // up again.
        if (btnBuy == null) {
            btnBuy = (Button) findViewById(R.id.trade_order_advance_button_view_buy);
        }
        btnBuy.setOnClickListener(this);
        if (btnSell == null) {
            btnSell = (Button) findViewById(R.id.trade_order_advance_button_view_sell);
        }
        btnSell.setOnClickListener(this);
        if (btnAmend == null) {
            btnAmend = (Button) findViewById(R.id.trade_order_advance_button_view_amend);
        }
        btnAmend.setOnClickListener(this);
        if (linearBuy == null) {
            linearBuy = (LinearLayout) findViewById(R.id.trade_order_advance_linear_buy);
        }
        if (linearSell == null) {
            linearSell = (LinearLayout) findViewById(R.id.trade_order_advance_linear_sell);
        }
        if (linearAmend == null) {
            linearAmend = (LinearLayout) findViewById(R.id.trade_order_advance_linear_amend);
        }
        if (linearLock == null) {
            linearLock = (LinearLayout) findViewById(R.id.trade_order_advance_linear_lock);
        }
        if (linearAction == null) {
            linearAction = (LinearLayout) findViewById(R.id.trade_order_advance_linear_action);
        }
        if (btn_order_acction_stock_balance == null) {
            btn_order_acction_stock_balance = (Button) findViewById(R.id.trade_order_advance_btn_stock_balance);
        }
        btn_order_acction_stock_balance.setOnClickListener(this);
        if (btn_order_acction_balance == null) {
            btn_order_acction_balance = (Button) findViewById(R.id.trade_order_advance_btn_balance);
        }
        btn_order_acction_balance.setOnClickListener(this);
        if (btn_order_acction_order_history == null) {
            btn_order_acction_order_history = (Button) findViewById(R.id.trade_order_advance_btn_order_history);
        }
        btn_order_acction_order_history.setOnClickListener(this);
        if (btn_order_acction_stock_information == null) {
            btn_order_acction_stock_information = (Button) findViewById(R.id.trade_order_advance_btn_stock_information);
        }
        btn_order_acction_stock_information.setOnClickListener(this);
        if (btn_order_acction_stock_cancel == null) {
            btn_order_acction_stock_cancel = (Button) findViewById(R.id.trade_order_advance_btn_cancel);
        }
        btn_order_acction_stock_cancel.setOnClickListener(this);
        if (btnaction == null) {
            btnaction = (Button) findViewById(R.id.trade_order_advance_btn_action);
        }
        btnaction.setOnClickListener(this);
        if (txtAccount == null) {
            txtAccount = (TextView) findViewById(R.id.trade_order_advance_textview_account);
        }
        txtAccount.setOnClickListener(this);
        if (btn_image_SearchCode == null) {
            btn_image_SearchCode = (ImageView) findViewById(R.id.trade_order_advance_image_button_search);
        }
        btn_image_SearchCode.setOnClickListener(this);
        if (txt_title_name_code == null) {
            txt_title_name_code = (TextView) findViewById(R.id.trade_order_advance_txt_stock_name);
        }
        if (txt_title_name_detail == null) {
            txt_title_name_detail = (TextView) findViewById(R.id.trade_order_advance_txt_stock_name_detail);
        }
        if (txt_title_marketname == null) {
            txt_title_marketname = (TextView) findViewById(R.id.trade_order_advance_txt_stock_market_name);
        }
        if (txt_title_change == null) {
            txt_title_change = (TextView) findViewById(R.id.trade_order_advance_txt_stock_current_price_change);
        }
        if (txt_title_change_percent == null) {
            txt_title_change_percent = (TextView) findViewById(R.id.trade_order_advance_txt_stock_current_price_change_percent);
        }
        if (txt_title_last_price == null) {
            txt_title_last_price = (TextView) findViewById(R.id.trade_order_advance_txt_stock_last_price);
        }
        if (txt_quote_selling == null) {
            txt_quote_selling = (TextView) findViewById(R.id.trade_order_advance_txt_quote_ceiling);
        }
        if (txt_quote_selling_title == null) {
            txt_quote_selling_title = (TextView) findViewById(R.id.trade_order_advance_txt_quote_ceiling_title);
        }
        txt_quote_selling.setOnClickListener(this);
        if (txt_quote_floor == null) {
            txt_quote_floor = (TextView) findViewById(R.id.trade_order_advance_txt_quote_floor);
        }
        txt_quote_floor.setOnClickListener(this);
        if (txt_quote_floor_title == null) {
            txt_quote_floor_title = (TextView) findViewById(R.id.trade_order_advance_txt_quote_floor_title);
        }
        if (txt_quote_offer_1 == null) {
            txt_quote_offer_1 = (TextView) findViewById(R.id.trade_order_advance_txt_quote_offer_1);
        }
        txt_quote_offer_1.setOnClickListener(this);
        if (txt_quote_offer_2 == null) {
            txt_quote_offer_2 = (TextView) findViewById(R.id.trade_order_advance_txt_quote_offer_2);
        }
        txt_quote_offer_2.setOnClickListener(this);
        if (txt_quote_offer_3 == null) {
            txt_quote_offer_3 = (TextView) findViewById(R.id.trade_order_advance_txt_quote_offer_3);
        }
        txt_quote_offer_3.setOnClickListener(this);
        if (txt_quote_oVol_1 == null) {
            txt_quote_oVol_1 = (TextView) findViewById(R.id.trade_order_advance_txt_quote_oVol_1);
        }
        if (txt_quote_oVol_2 == null) {
            txt_quote_oVol_2 = (TextView) findViewById(R.id.trade_order_advance_txt_quote_oVol_2);
        }
        if (txt_quote_oVol_3 == null) {
            txt_quote_oVol_3 = (TextView) findViewById(R.id.trade_order_advance_txt_quote_oVol_3);
        }
        if (txt_quote_bid_1 == null) {
            txt_quote_bid_1 = (TextView) findViewById(R.id.trade_order_advance_txt_quote_bid_1);
        }
        txt_quote_bid_1.setOnClickListener(this);
        if (txt_quote_bid_2 == null) {
            txt_quote_bid_2 = (TextView) findViewById(R.id.trade_order_advance_txt_quote_bid_2);
        }
        txt_quote_bid_2.setOnClickListener(this);
        if (txt_quote_bid_3 == null) {
            txt_quote_bid_3 = (TextView) findViewById(R.id.trade_order_advance_txt_quote_bid_3);
        }
        txt_quote_bid_3.setOnClickListener(this);
        if (txt_quote_bVol_1 == null) {
            txt_quote_bVol_1 = (TextView) findViewById(R.id.trade_order_advance_txt_quote_bVol_1);
        }
        if (txt_quote_bVol_2 == null) {
            txt_quote_bVol_2 = (TextView) findViewById(R.id.trade_order_advance_txt_quote_bVol_2);
        }
        if (txt_quote_bVol_3 == null) {
            txt_quote_bVol_3 = (TextView) findViewById(R.id.trade_order_advance_txt_quote_bVol_3);
        }
        if (btn_order_buy_type == null) {
            btn_order_buy_type = (Button) findViewById(R.id.trade_order_advance_button_buy_type);
        }
        btn_order_buy_type.setOnClickListener(this);
        if (edit_order_buy_volume == null) {
            edit_order_buy_volume = (EditTexts) findViewById(R.id.trade_order_advance_edittext_buy_volume);
        }
        // Each text change runs setVolume again, so the field holds the volume rounded or capped
        // for the market.
        edit_order_buy_volume.setOnEditTextChangeTextListener(new EditTexts.EditTextChangeTextListener() {
            @Override
            public void onTextChange(String text) {
                int volume = Integer.parseInt(Utils.ConverstoString(edit_order_buy_volume.getText().toString()));
                setVolume(volume, edit_order_buy_volume);
            }
        });
        // Losing focus applies the same rounding, covering edits that did not raise a text change.
        edit_order_buy_volume.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    int volume = Integer.parseInt(Utils.ConverstoString(edit_order_buy_volume.getText().toString()));
                    setVolume(volume, edit_order_buy_volume);
                }
            }
        });
        if (btn_order_buy_max == null) {
            btn_order_buy_max = (Button) findViewById(R.id.trade_order_advance_button_buy_max);
        }
        btn_order_buy_max.setOnClickListener(this);
        if (edit_order_buy_price == null) {
            edit_order_buy_price = (EditTexts) findViewById(R.id.trade_order_advance_edittext_buy_price);
        }
        // Price edits go through setPrice, which quantizes them for the market separator.
        edit_order_buy_price.setOnEditTextChangeTextListener(new EditTexts.EditTextChangeTextListener() {
            @Override
            public void onTextChange(String text) {
                int price = Integer.parseInt(Utils.ConverstoString(edit_order_buy_price.getText().toString()));
                setPrice(price, edit_order_buy_price);
            }
        });
        if (btn_order_buy_estimated == null) {
            btn_order_buy_estimated = (Button) findViewById(R.id.trade_order_advance_button_buy_estimated_short);
        }
        btn_order_buy_estimated.setOnClickListener(this);
        if (edit_order_buy_phone == null) {
            edit_order_buy_phone = (EditText) findViewById(R.id.trade_order_advance_edittext_buy_phone);
        }
        if (txt_order_buy_quantity_order == null) {
            txt_order_buy_quantity_order = (TextView) findViewById(R.id.trade_order_advance_txt_buy_quantity_order);
        }
        if (btn_order_buy_buy == null) {
            btn_order_buy_buy = (Button) findViewById(R.id.trade_order_advance_button_buy_buy);
        }
        btn_order_buy_buy.setOnClickListener(this);
        if (btn_order_buy_clear == null) {
            btn_order_buy_clear = (Button) findViewById(R.id.trade_order_advance_button_buy_clear);
        }
        btn_order_buy_clear.setOnClickListener(this);
        if (btn_order_sell_type == null) {
            btn_order_sell_type = (Button) findViewById(R.id.trade_order_advance_button_sell_sell_type);
        }
        btn_order_sell_type.setOnClickListener(this);
        if (edit_order_sell_volume == null) {
            edit_order_sell_volume = (EditTexts) findViewById(R.id.trade_order_advance_edittext_sell_sell_volume);
        }
        edit_order_sell_volume.setChange(true);
        edit_order_sell_volume.setOnEditTextChangeTextListener(new EditTexts.EditTextChangeTextListener() {
            @Override
            public void onTextChange(String text) {
                int volume = Integer.parseInt(Utils.ConverstoString(edit_order_sell_volume
                        .getText().toString()));
                setVolume(volume, edit_order_sell_volume);
            }
        });
        if (btn_order_sell_max == null) {
            btn_order_sell_max = (Button) findViewById(R.id.trade_order_advance_button_sell_sell_max);
        }
        btn_order_sell_max.setOnClickListener(this);
        if (edit_order_sell_price == null) {
            edit_order_sell_price = (EditTexts) findViewById(R.id.trade_order_advance_edittext_sell_sell_price);
        }
        edit_order_sell_price.setOnEditTextChangeTextListener(new EditTexts.EditTextChangeTextListener() {
            @Override
            public void onTextChange(String text) {
                int price = Integer.parseInt(Utils.ConverstoString(edit_order_sell_price
                        .getText().toString()));
                setPrice(price, edit_order_sell_price);
            }
        });
        if (btn_order_sell_estimated == null) {
            btn_order_sell_estimated = (Button) findViewById(R.id.trade_order_advance_button_sell_estimated_short);
        }
        btn_order_sell_estimated.setOnClickListener(this);
        if (edit_order_sell_phone == null) {
            edit_order_sell_phone = (EditText) findViewById(R.id.trade_order_advance_edittext_sell_phone);
        }
        if (txt_order_sell_quantity_order == null) {
            txt_order_sell_quantity_order = (TextView) findViewById(R.id.trade_order_advance_txt_sell_sell_able_quantity);
        }
        if (btn_order_sell_sell == null) {
            btn_order_sell_sell = (Button) findViewById(R.id.trade_order_advance_button_sell_sell);
        }
        btn_order_sell_sell.setOnClickListener(this);
        if (btn_order_sell_clear == null) {
            btn_order_sell_clear = (Button) findViewById(R.id.trade_order_advance_button_sell_clear);
        }
        btn_order_sell_clear.setOnClickListener(this);
        if (btn_order_amend_type == null) {
            btn_order_amend_type = (Button) findViewById(R.id.trade_order_advance_btn_amend_amend_type);
        }
        btn_order_amend_type.setOnClickListener(this);
        if (edit_order_amend_volume == null) {
            edit_order_amend_volume = (EditTexts) findViewById(R.id.trade_order_advance_edittext_amend_amend_volume);
        }
        edit_order_amend_volume.setChange(true);
        if (edit_order_amend_price == null) {
            edit_order_amend_price = (EditTexts) findViewById(R.id.trade_order_advance_edittext_amend_amend_price);
        }
        edit_order_amend_price.setChange(true);
        if (txt_order_amend_number_order == null) {
            txt_order_amend_number_order = (TextView) this
                    .findViewById(R.id.trade_order_advance_txt_amend_order_no);
        }
        txt_order_amend_number_order.setOnClickListener(this);
        if (btn_order_amend_amend == null) {
            btn_order_amend_amend = (Button) findViewById(R.id.trade_order_advance_button_amend_correct);
        }
        btn_order_amend_amend.setOnClickListener(this);
        // Tapping a quote copies its price into the active order form
        TextView[] textViews = {txt_quote_selling, txt_quote_floor, txt_quote_bid_1, txt_quote_bid_2, txt_quote_bid_3, txt_quote_offer_1, txt_quote_offer_2, txt_quote_offer_3};
        for (final TextView tv : textViews) {
            // This replaces the activity listener set above on these eight views, so their taps
            // come here and never reach onClick.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BTN_CURENT_SELECTED == BTN_BUY_SELECTED) {
                        // On the buy tab the price is copied first. refresh() then resets the
                        // volume to "0" and requests the buyable quantity with the new price.
                        edit_order_buy_price.setText(tv.getText().toString());
                        refresh();
                    } else if (BTN_CURENT_SELECTED == BTN_SELL_SELECTED) {
                        // On the sell and amend tabs the price is only copied, and no quantity
                        // request follows.
                        edit_order_sell_price.setText(tv.getText().toString());
                    } else if (BTN_CURENT_SELECTED == BTN_AMEND_SELECTED) {
                        edit_order_amend_price.setText(tv.getText().toString());
                    }
                }
            });
        }

    }

    /**
     * Shows the panel and colors the button of the selected tab, and falls back to the buy layout
     * for any other value. Sell and amend controls are disabled by lock() until their data
     * arrives, and the account label is reloaded from Account.
     */
    private void loadDefaulView() {
        if (BTN_CURENT_SELECTED == BTN_BUY_SELECTED) {
            linearBuy.setVisibility(View.VISIBLE);
            linearSell.setVisibility(View.GONE);
            linearAmend.setVisibility(View.GONE);
            btnBuy.setBackgroundColor(getResources().getColor(
                    R.color.btnBuy_Selected));
            btnSell.setBackgroundColor(getResources().getColor(
                    R.color.btnBuy_Sell_Amend_Order_Defaul));
            btnAmend.setBackgroundColor(getResources().getColor(
                    R.color.btnBuy_Sell_Amend_Order_Defaul));
        } else if (BTN_CURENT_SELECTED == BTN_SELL_SELECTED) {
            linearBuy.setVisibility(View.GONE);
            linearSell.setVisibility(View.VISIBLE);
            linearAmend.setVisibility(View.GONE);
            btnBuy.setBackgroundColor(getResources().getColor(
                    R.color.btnBuy_Sell_Amend_Order_Defaul));
            btnSell.setBackgroundColor(getResources().getColor(
                    R.color.btnSell_Selected));
            btnAmend.setBackgroundColor(getResources().getColor(
                    R.color.btnBuy_Sell_Amend_Order_Defaul));
            lock();
        } else if (BTN_CURENT_SELECTED == BTN_AMEND_SELECTED) {
            linearBuy.setVisibility(View.GONE);
            linearSell.setVisibility(View.GONE);
            linearAmend.setVisibility(View.VISIBLE);
            btnBuy.setBackgroundColor(getResources().getColor(
                    R.color.btnBuy_Sell_Amend_Order_Defaul));
            btnSell.setBackgroundColor(getResources().getColor(
                    R.color.btnBuy_Sell_Amend_Order_Defaul));
            btnAmend.setBackgroundColor(getResources().getColor(
                    R.color.btnAmend_Selected));
            lock();
        } else {
            linearBuy.setVisibility(View.VISIBLE);
            linearSell.setVisibility(View.GONE);
            linearAmend.setVisibility(View.GONE);
            btnBuy.setBackgroundColor(getResources().getColor(
                    R.color.btnBuy_Selected));
            btnSell.setBackgroundColor(getResources().getColor(
                    R.color.btnBuy_Sell_Amend_Order_Defaul));
            btnAmend.setBackgroundColor(getResources().getColor(
                    R.color.btnBuy_Sell_Amend_Order_Defaul));
        }
        // With isload cleared, the next refresh() on the sell tab asks for holdings again instead
        // of reusing them.
        isload = false;
        txtAccount.setText(Account.getTextAccountMenu());
    }

    @Override
    public void onClick(View view) {
        // Dispatches taps by view id. The ceiling, floor, bid and offer views have their own
        // listeners from initView.
        switch (view.getId()) {
            case R.id.trade_order_advance_textview_account:
                showDialogAccount();
                break;

            case R.id.trade_order_advance_image_button_search:
                showSearchStockView();
                break;

            // Switching tab only stores the choice. refresh() then redraws the panels and loads
            // that tab's data.
            case R.id.trade_order_advance_button_view_buy:
                BTN_CURENT_SELECTED = BTN_BUY_SELECTED;
                refresh();
                break;

            case R.id.trade_order_advance_button_view_sell:
                BTN_CURENT_SELECTED = BTN_SELL_SELECTED;
                refresh();
                break;

            case R.id.trade_order_advance_button_view_amend:
                BTN_CURENT_SELECTED = BTN_AMEND_SELECTED;
                refresh();
                break;
            case R.id.trade_order_advance_button_buy_type:
                showDialogType();
                break;

            case R.id.trade_order_advance_button_buy_max:
                // Parses the shown buyable quantity and lets setVolume round it. For example, 1250
                // with separator 1, 3 or 4 becomes 1250 - 50 = 1200.
                int maxBuyable = Integer.parseInt(Utils.ConverstoString(txt_order_buy_quantity_order.getText().toString()));
                setVolume(maxBuyable, edit_order_buy_volume);
                break;

            // Resets the buy form to the first order type, the quote's last price, and zero volume
            // and quantity. It needs a stored quote, because get(0) is called.
            case R.id.trade_order_advance_button_buy_clear:
                setCommandType();
                setPrice(mDataDSO301001_RECV.get(0).getLast().getValue(),edit_order_buy_price);
                edit_order_buy_volume.setText("0");
                txt_order_buy_quantity_order.setText("0");
                refresh();
                break;

            // Puts the estimated values from 301003, with their titles, in place of the ceiling
            // and floor shown in the quote area.
            case R.id.trade_order_advance_button_buy_estimated_short:
                txt_quote_floor_title.setText(getResources().getString(
                        R.string.estimated_floor));
                txt_quote_floor.setText(number.format(estimatedFloor));
                txt_quote_selling_title.setText(getResources().getString(
                        R.string.estimated_ceiling));
                txt_quote_selling.setText(number.format(estimatedCeiling));
                break;

            case R.id.trade_order_advance_button_buy_buy:
                // An empty or "0" volume only shows a warning. Otherwise a confirmation lists the
                // stock name, type, volume and price.
                if (edit_order_buy_volume.getText().toString().equalsIgnoreCase(
                        "")
                        || edit_order_buy_volume.getText().toString()
                        .equalsIgnoreCase("0")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            getParent());
                    builder.setTitle("");
                    String warningMessage = getResources().getString(
                            R.string.volume_enter_message);
                    builder.setMessage(warningMessage).setNegativeButton(
                            getResources().getString(R.string.confirm),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();

                } else {
                    String message = getResources().getString(
                            R.string.order_name_confirm_title)
                            + " : ";
                    message += txt_title_name_detail.getText() + "\n";
                    message += getResources().getString(
                            R.string.order_type_confirm_title)
                            + " : ";
                    message += btn_order_buy_type.getText().toString()
                            + "\n";
                    message += getResources().getString(
                            R.string.order_volume_confirm_title)
                            + " : ";
                    message += edit_order_buy_volume.getText() + "\n";
                    message += getResources().getString(
                            R.string.order_price_confirm_title)
                            + " : ";
                    message += edit_order_buy_price.getText() + "\n";
                    message += getResources().getString(
                            R.string.order_buy_confirm_message);
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            getParent());
                    builder.setTitle(getResources().getString(
                            R.string.order_buy_confirm_title));
                    // The positive button is labeled cancel and only closes. The negative button,
                    // labeled confirm, submits through sendBuy().
                    builder.setMessage(message)

                            .setPositiveButton(
                                    getResources().getString(R.string.cancel),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog, int which) {
                                            dialog.cancel();

                                        }
                                    })
                            .setNegativeButton(
                                    getResources()
                                            .getString(R.string.confirm),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog, int which) {
                                            sendBuy();

                                        }
                                    });
                    AlertDialog alert = builder.create();
                    alert.show();

                }
                break;
            case R.id.trade_order_advance_button_sell_sell_type:
                showDialogType();
                break;

            case R.id.trade_order_advance_button_sell_sell_max:
                int maxSellable = Integer.parseInt(Utils.ConverstoString(txt_order_sell_quantity_order
                        .getText().toString()));
                setVolume(maxSellable, edit_order_sell_volume);
                break;

            case R.id.trade_order_advance_button_sell_clear:
                edit_order_sell_volume.setText("0");
                refresh();
                break;

            case R.id.trade_order_advance_button_sell_estimated_short:
                // The estimated values are shown only while the sell estimated button is enabled.
                if (btn_order_sell_estimated.isEnabled()) {
                    txt_quote_floor_title.setText(getResources().getString(
                            R.string.estimated_floor));
                    txt_quote_floor.setText(number.format(estimatedFloor));
                    txt_quote_selling_title.setText(getResources().getString(
                            R.string.estimated_ceiling));
                    txt_quote_selling.setText(number.format(estimatedCeiling));
                }
                break;

            // Same checks as the buy case. Confirming submits through sendSell() with the sell
            // form values.
            case R.id.trade_order_advance_button_sell_sell:
                if (edit_order_sell_volume.getText().toString().equalsIgnoreCase(
                        "")
                        || edit_order_sell_volume.getText().toString()
                        .equalsIgnoreCase("0")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            getParent());
                    builder.setTitle("");
                    String warningMessage = getResources().getString(
                            R.string.volume_enter_message);
                    builder.setMessage(warningMessage).setNegativeButton(
                            getResources().getString(R.string.confirm),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    String message = getResources().getString(
                            R.string.order_name_confirm_title)
                            + " : ";
                    message += txt_title_name_detail.getText() + "\n";
                    message += getResources().getString(
                            R.string.order_type_confirm_title)
                            + " : ";
                    message += btn_order_sell_type.getText().toString()
                            + "\n";
                    message += getResources().getString(
                            R.string.order_volume_confirm_title)
                            + " : ";
                    message += edit_order_sell_volume.getText() + "\n";
                    message += getResources().getString(
                            R.string.order_price_confirm_title)
                            + " : ";
                    message += edit_order_sell_price.getText() + "\n";
                    message += getResources().getString(
                            R.string.order_sell_confirm_message);
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            getParent());
                    builder.setTitle(getResources().getString(
                            R.string.order_sell_confirm_title));
                    builder.setMessage(message)

                            .setPositiveButton(
                                    getResources().getString(R.string.cancel),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog, int which) {
                                            dialog.cancel();

                                        }
                                    })
                            .setNegativeButton(
                                    getResources()
                                            .getString(R.string.confirm),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog, int which) {
                                            sendSell();

                                        }
                                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
                break;
            case R.id.trade_order_advance_btn_amend_amend_type:
                showDialogType();
                break;

            case R.id.trade_order_advance_txt_amend_order_no:
                showDialogOrderNo();
                break;

            // Same checks as the buy case. Confirming calls sendCorrectCancel, which also sends
            // the chosen order's number and date.
            case R.id.trade_order_advance_button_amend_correct:
                if (edit_order_amend_volume.getText().toString().equalsIgnoreCase(
                        "")
                        || edit_order_amend_volume.getText().toString()
                        .equalsIgnoreCase("0")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            getParent());
                    builder.setTitle("");
                    String warningMessage = getResources().getString(
                            R.string.volume_enter_message);
                    builder.setMessage(warningMessage).setNegativeButton(
                            getResources().getString(R.string.confirm),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    String message = getResources().getString(
                            R.string.order_name_confirm_title)
                            + " : ";
                    message += txt_title_name_detail.getText() + "\n";
                    message += getResources().getString(
                            R.string.order_type_confirm_title)
                            + " : ";
                    message += btn_order_amend_type.getText().toString()
                            + "\n";
                    message += getResources().getString(
                            R.string.order_volume_confirm_title)
                            + " : ";
                    message += edit_order_amend_volume.getText() + "\n";
                    message += getResources().getString(
                            R.string.order_price_confirm_title)
                            + " : ";
                    message += edit_order_amend_price.getText() + "\n";
                    message += getResources().getString(
                            R.string.order_correct_confirm_message);
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            getParent());
                    builder.setTitle(getResources().getString(
                            R.string.order_correct_confirm_title));
                    builder.setMessage(message)

                            .setPositiveButton(
                                    getResources().getString(R.string.cancel),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog, int which) {
                                            dialog.cancel();

                                        }
                                    })
                            .setNegativeButton(
                                    getResources()
                                            .getString(R.string.confirm),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog, int which) {
                                            sendCorrectCancel();

                                        }
                                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
                break;
            // The action panel is an overlay opened by this button. The cancel, history and
            // balance entries hide it again.
            case R.id.trade_order_advance_btn_action:
                linearAction.setVisibility(View.VISIBLE);
                break;

            case R.id.trade_order_advance_btn_cancel:
                linearAction.setVisibility(View.GONE);
                break;

            // Opens order history in this tab group and passes the current account index.
            case R.id.trade_order_advance_btn_order_history:
                linearAction.setVisibility(View.GONE);
                Intent orderHistoryIntent = new Intent(mContext,
                        TradeAdvanceOrderHistoryActivity.class);
                orderHistoryIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                orderHistoryIntent.putExtra("EX_TRADE_ORDER_INDEX_ACCOUNT", Account.getIndexAccountMenu());
                tabGroupActivity
                        .startChildActivity(
                                "TradeAdvanceOrderHistoryActivity", orderHistoryIntent);
                break;

            // Switches the main view to tab 3 and opens the account view's page 0 there. Nothing
            // opens if that group has no instance yet.
            case R.id.trade_order_advance_btn_balance:
                linearAction.setVisibility(View.GONE);
                Intent accountIntent = new Intent(mContext,
                        AccountViewActivity.class);
                accountIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                accountIntent.putExtra("EX_ACCOUNT_VIEW_TAB_SELECTED", 0);
                MainActivity.switchTab(3);
                TabGroupActivity acGroup = MainAccountActivity.getInstant();
                if (acGroup != null)
                    acGroup.startChildActivity(
                            AccountViewActivity.class.getSimpleName(),
                            accountIntent);
                break;

            // Same as the balance entry, but opens page 1 and also passes the current account
            // index.
            case R.id.trade_order_advance_btn_stock_balance:
                linearAction.setVisibility(View.GONE);
                Intent accountIntentStockCode = new Intent(mContext,
                        AccountViewActivity.class);
                accountIntentStockCode.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                accountIntentStockCode.putExtra("EX_ACCOUNT_VIEW_TAB_SELECTED", 1);
                accountIntentStockCode.putExtra("EX_TRADE_ORDER_INDEX_ACCOUNT", Account.getIndexAccountMenu());
                MainActivity.switchTab(3);
                TabGroupActivity acGroup2 = MainAccountActivity.getInstant();
                if (acGroup2 != null)
                    acGroup2.startChildActivity(
                            AccountViewActivity.class.getSimpleName(),
                            accountIntentStockCode);
                break;

            case R.id.trade_order_advance_btn_stock_information:
                Intent stockIntent = new Intent(mContext,
                        StockInfomationViewActivity.class);
                stockIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Needs a stored 301001 quote. The code sent is the one from the quote, not sym.
                // Until the quote reply arrives the tap does nothing.
                if (mDataDSO301001_RECV.size() <= 0)
                    break;
                stockIntent.putExtra("EX_MARKET_INFO_DETAIL_CODE", mDataDSO301001_RECV
                        .get(0).getsCode());
                MainTradeActivity.getInstant()
                        .startChildActivity(
                                "StockInfomationViewActivity", stockIntent);
                break;

            default:
                break;
        }
    }

    /**
     * Redraws the tab and reloads its data. The buy tab resets type and volume and asks 601004 for
     * the buyable quantity. The sell tab resets the volumes and asks 601005 for holdings. The
     * amend tab clears its fields and list and asks 503002 for pending orders. Sell and amend
     * return early when no account is set.
     */
    private void refresh() {
        loadDefaulView();
        switch (BTN_CURENT_SELECTED) {
            case BTN_BUY_SELECTED:
                setCommandType();
                edit_order_buy_volume.setText("0");
                loadDSO601004();
                break;

            case BTN_SELL_SELECTED:

                setCommandType();
                edit_order_sell_volume.setText("0");
                txt_order_buy_quantity_order.setText("0");
                edit_order_buy_volume.setText("0");
                // loadDefaulView, called at the top, has just cleared isload, so this check falls
                // to the reload path.
                if (isload == true) {
                    mHandler.sendEmptyMessage(RECIVE601005);
                } else {
                    // The list is cleared before the first page so that pages from an earlier load
                    // are not mixed in.
                    mDataDSO601005_LIST.clear();
                    if (Account.isEmtyAccount())
                        return;
                    loadDSO601005();
                }
                break;

            case BTN_AMEND_SELECTED:
                setCommandType();
                txt_order_amend_number_order.setText("");
                edit_order_amend_price.setText("0");
                edit_order_amend_volume.setText("0");
                mDataDSO503002_LIST.clear();
                if (Account.isEmtyAccount())
                    return;
                loadDSO503002();
                break;
            default:
                break;
        }
    }

    /**
     * Asks for the buyable quantity at the current buy volume and price, and the reply arrives as
     * 601004. The stock code comes from the stored quote, so a 301001 reply must already be
     * stored.
     */
    private void loadDSO601004() {
        if (Account.isEmtyAccount())
            return;
        DSO601004_SEND request;
        request = new DSO601004_SEND();
        request.setAcntno(Account.getAccountNo());
        request.setSubno(Account.getSubNo());
        request.setBankcd(Account.getBankcd());
        request.setStkcode(mDataDSO301001_RECV.get(0).getsCode());
        request.setStktype("01");
        request.setMkttype("01");
        // A volume or price that fails to parse is skipped, and the request goes out without it.
        try {
            request.setOrderqtty(Integer.parseInt(Utils
                    .ConverstoString(edit_order_buy_volume.getText().toString())));
            request.setOrderprice(Integer.parseInt(Utils
                    .ConverstoString(edit_order_buy_price.getText().toString())));
        } catch (Exception e) {

        }
        request.setMargintp("00");

        // A failed build leaves data2 null, and nothing is sent.
        byte[] data2 = null;
        try {
            data2 = request.build();
        } catch (Exception ex) {
        }

        if (data2 != null) {
            sendMessage(data2, new MessageListener() {

                @Override
                public void onMessage(boolean status, String message, byte[] data) {
                    // Replies are handed to mHandler, so decoding and view updates run on the main
                    // thread.
                    mHandler.obtainMessage(RECIVEPACKET, data).sendToTarget();
                }
            });
        }
    }

    /**
     * Requests the holdings with a read count of 19. The 601005 handler calls this again while a
     * reply says more records follow, and each page is added to mDataDSO601005_LIST.
     */
    private void loadDSO601005() {
        if (Account.isEmtyAccount())
            return;
        DSO601005_SEND request = new DSO601005_SEND();
        request.setAcntno(Account.getAccountNo());
        request.setSubno(Account.getSubNo());
        request.setPassword(Account.getPass());
        // Sends today's date as yyyyMMdd, formatted in the device's default time zone.
        request.setDate(new SimpleDateFormat("yyyyMMdd").format(new Date()));
        request.setIreadcount(19);

        byte[] data2 = null;
        try {
            data2 = request.build();
        } catch (Exception ex) {
        }

        if (data2 != null) {
            sendMessage(data2, new MessageListener() {

                @Override
                public void onMessage(boolean status, String message, byte[] data) {
                    mHandler.obtainMessage(RECIVEPACKET, data).sendToTarget();
                }
            });
        }
    }

    /**
     * Requests the pending orders for the quoted stock with a read count of 19. The 503002 handler
     * repeats the request while more pages follow.
     */
    private void loadDSO503002() {
        if (Account.isEmtyAccount())
            return;
        DSO503002_SEND dSO503002_SEND = new DSO503002_SEND();
        dSO503002_SEND.setAccount(Account.getAccountNo());
        dSO503002_SEND.setSubno(Account.getSubNo());
        // Uses the quote's code rather than sym, so a stored 301001 reply is needed, because
        // get(0) throws otherwise.
        dSO503002_SEND.setStkcode(mDataDSO301001_RECV.get(0).getsCode());
        dSO503002_SEND.setMkttp("0");
        dSO503002_SEND.setTradetp("0");
        dSO503002_SEND.setIreadcount(19);

        byte[] data2 = null;
        try {
            data2 = dSO503002_SEND.build();
        } catch (Exception ex) {
        }

        if (data2 != null) {
            sendMessage(data2, new MessageListener() {

                @Override
                public void onMessage(boolean status, String message, byte[] data) {
                    mHandler.obtainMessage(RECIVEPACKET, data).sendToTarget();
                }
            });
        }
    }

    /**
     * Builds an order from the active tab's type, volume and price and sends it with the given
     * tabFlag. sendBuy passes 0 and sendSell passes 1. The stock code is sym, not the code from
     * the stored quote.
     */
    private void sendDSO503001(int tabFlag) {
        if (Account.isEmtyAccount())
            return;
        DSO503001_SEND dSO503001_SEND = new DSO503001_SEND();
        dSO503001_SEND.setTabflag(tabFlag);
        dSO503001_SEND.setAccount(Account.getAccountNo());
        dSO503001_SEND.setSubno(Account.getSubNo());
        dSO503001_SEND.setPasswd(Account.getPass());
        dSO503001_SEND.setStkcode(sym);

        // The tab's volume and price texts must parse as integers after Utils.ConverstoString.
        // Otherwise NumberFormatException leaves this method before anything is sent.
        if (BTN_CURENT_SELECTED == BTN_BUY_SELECTED) {
            dSO503001_SEND
                    .setOrdertp(getCodeCommandType(btn_order_buy_type));
            int orderqtty = Integer.parseInt(Utils
                    .ConverstoString(edit_order_buy_volume.getText().toString()));
            dSO503001_SEND.setOrderqtty(orderqtty);
            int orderprice = Integer.parseInt(Utils
                    .ConverstoString(edit_order_buy_price.getText().toString()));
            dSO503001_SEND.setOrderprice(orderprice);
        } else if (BTN_CURENT_SELECTED == BTN_SELL_SELECTED) {
            dSO503001_SEND
                    .setOrdertp(getCodeCommandType(btn_order_sell_type));
            int orderqtty = Integer.parseInt(Utils
                    .ConverstoString(edit_order_sell_volume.getText().toString()));
            dSO503001_SEND.setOrderqtty(orderqtty);
            int orderprice = Integer.parseInt(Utils
                    .ConverstoString(edit_order_sell_price.getText().toString()));
            dSO503001_SEND.setOrderprice(orderprice);
        } else if (BTN_CURENT_SELECTED == BTN_AMEND_SELECTED) {
            dSO503001_SEND
                    .setOrdertp(getCodeCommandType(btn_order_amend_type));
            int orderqtty = Integer.parseInt(Utils
                    .ConverstoString(edit_order_amend_volume.getText().toString()));
            dSO503001_SEND.setOrderqtty(orderqtty);
            int orderprice = Integer.parseInt(Utils
                    .ConverstoString(edit_order_amend_price.getText().toString()));
            dSO503001_SEND.setOrderprice(orderprice);
        }

        dSO503001_SEND.setStktp("01");
        // A new order carries order number 0 and date "0". sendCorrectCancel fills these in for an
        // existing order.
        dSO503001_SEND.setAdvnordno(0);
        dSO503001_SEND.setAdvnorddate("0");
        dSO503001_SEND.setPhone(phone);
        dSO503001_SEND.setBankcd(Account.getBankcd());
        dSO503001_SEND.setPhnordtp("0");
        dSO503001_SEND.setLoantp("00");
        // Bank code 9999 sends "!!" as the bank account. Otherwise the account's bank number is
        // used, and an empty one is replaced by "9999999999".
        if (Account.getBankcd().equalsIgnoreCase("9999")) {
            dSO503001_SEND.setBankacntno("!!");
        } else {
            dSO503001_SEND.setBankacntno(Account.getBankacntNo());
            if (dSO503001_SEND.getBankacntno().equalsIgnoreCase("")) {
                dSO503001_SEND.setBankacntno("9999999999");
            }
        }

        byte[] data2 = null;
        try {
            data2 = dSO503001_SEND.build();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (data2 != null) {
            sendMessage(data2, new MessageListener() {

                @Override
                public void onMessage(boolean status, String message, byte[] data) {
                    // Only replies named DSO503001 reach the handler. Any other packet arriving on
                    // this listener is dropped.
                    String name = Utils.getNamePacket(data, null, "");
                    if (name.equalsIgnoreCase("DSO503001")) {
                        mHandler.obtainMessage(RECIVEPACKET, data).sendToTarget();
                    }
                }
            });
        }
    }

    /**
     * Sends the same DSO503001 request as sendDSO503001, but with tabFlag 2 and the amend form
     * values, plus the chosen order's number and date. It needs a numeric text in
     * txt_order_amend_number_order and a list entry at indexCorrectNum.
     */
    private void sendCorrectCancel() {
        if (Account.isEmtyAccount())
            return;
        DSO503001_SEND dSO503001_SEND = new DSO503001_SEND();
        dSO503001_SEND.setTabflag(2);
        dSO503001_SEND.setAccount(Account.getAccountNo());
        dSO503001_SEND.setSubno(Account.getSubNo());
        dSO503001_SEND.setPasswd(Account.getPass());
        dSO503001_SEND.setStkcode(sym);

        dSO503001_SEND
                .setOrdertp(getCodeCommandType(btn_order_amend_type));
        int orderqtty = Integer.parseInt(Utils
                .ConverstoString(edit_order_amend_volume.getText().toString()));
        dSO503001_SEND.setOrderqtty(orderqtty);
        int orderprice = Integer.parseInt(Utils.ConverstoString(edit_order_amend_price.getText().toString()));
        dSO503001_SEND.setOrderprice(orderprice);

        dSO503001_SEND.setStktp("01");
        dSO503001_SEND.setAdvnordno(Integer
                .parseInt(txt_order_amend_number_order.getText().toString()));
        dSO503001_SEND
                .setAdvnorddate(mDataDSO503002_LIST.get(indexCorrectNum).advnorddate);
        dSO503001_SEND.setPhone(phone);
        dSO503001_SEND.setBankcd(Account.getBankcd());
        dSO503001_SEND.setPhnordtp("0");
        dSO503001_SEND.setLoantp("00");
        if (Account.getBankcd().equalsIgnoreCase("9999")) {
            dSO503001_SEND.setBankacntno("!!");
        } else {
            dSO503001_SEND.setBankacntno(Account.getBankacntNo());
            if (dSO503001_SEND.getBankacntno().equalsIgnoreCase("")) {
                dSO503001_SEND.setBankacntno("9999999999");
            }
        }

        byte[] data2 = null;
        try {
            data2 = dSO503001_SEND.build();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (data2 != null) {
            sendMessage(data2, new MessageListener() {

                @Override
                public void onMessage(boolean status, String message, byte[] data) {
                    String name = Utils.getNamePacket(data, null, "");
                    if (name.equalsIgnoreCase("DSO503001")) {
                        mHandler.obtainMessage(RECIVEPACKET, data).sendToTarget();
                    }
                }
            });
        }
    }

    private void sendBuy() {
        sendDSO503001(0);
    }

    private void sendSell() {
        sendDSO503001(1);
    }

    /**
     * Lists the accounts in a popup built on the parent. Choosing a different account updates the
     * label and reloads the tab, while choosing the current one only closes the popup. Any failure
     * while building the dialog is ignored.
     */
    private void showDialogAccount() {
        if (Account.isEmtyAccount())
            return;
        try {
            final Dialog dialog = new Dialog(getParent());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.popup);
            ListView accountList = (ListView) dialog.findViewById(R.id.dialoglist);
            accountList.setAdapter(new PopupAdapter(this.getApplicationContext(), Account.getListAccountMenu()));
            accountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    if (!(Account.getIndexAccountMenu() == position)) {
                        Account.setIndexAccount(position);
                        txtAccount.setText(Account.getAccountNo());
                        // A new account makes the stored holdings stale, so the sell tab reloads
                        // them.
                        isload = false;
                        refresh();
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();
        } catch (Exception ex) {
        }
    }

    /**
     * Offers the labels in listCommandType and writes the choice to the buy type button. Index 0
     * keeps the buy price editable, and any other index disables it. Nothing opens while the list
     * is empty.
     */
    private void showDialogType() {
        if (listCommandType.size() > 0) {
            try {
                final String[] tmp = new String[listCommandType.size()];
                String[] lists = listCommandType.toArray(tmp);
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        getParent());
                builder.setTitle("")
                        .setItems(lists, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                btn_order_buy_type.setText(listCommandType
                                        .size() > 0 ? listCommandType
                                        .get(which) : "");
                                if (which != 0) {
                                    edit_order_buy_price.setEnabled(false);
                                } else {
                                    edit_order_buy_price.setEnabled(true);
                                }
                            }
                        });
                builder.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Lists the amend order numbers. The chosen position becomes indexCorrectNum and its order is
     * loaded through setOrderNum.
     */
    private void showDialogOrderNo() {
        // Nothing opens while no pending order numbers are loaded.
        if (listAmendNo.size() > 0) {
            try {
                final String[] tmp = new String[listAmendNo.size()];
                String[] lists = listAmendNo.toArray(tmp);
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        getParent());
                builder.setTitle("")
                        .setItems(lists, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                indexCorrectNum = which;
                                setOrderNum(indexCorrectNum);
                            }
                        });
                builder.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Colors the bid and offer prices by passing each one, with the quote's ceiling and floor, to
     * getQuoteColor. Each bid level present is colored, while offers are colored only when all
     * three levels exist.
     */
    private void fillColorQuote() {
        if (mDataDSO301001_RECV != null && mDataDSO301001_RECV.size() > 0) {
            TINT ceiling = mDataDSO301001_RECV.get(0).getCeiling();
            TINT floor = mDataDSO301001_RECV.get(0).getFloor();

            if (mDataDSO301001_B_LOOP != null && mDataDSO301001_B_LOOP.size() > 0) {
                TINT bid = mDataDSO301001_B_LOOP.get(0).getBid();
                int bVol = mDataDSO301001_B_LOOP.get(0).getbVol();
                int curColor = getQuoteColor(bid, ceiling, floor);
                if (curColor != -1) {
                    if (txt_quote_bid_1 != null) {
                        txt_quote_bid_1.setTextColor(curColor);
                    }
                }
                // A zero bid with a positive bid volume shows that volume in white.
                if (bid.getValue() == 0 && bVol > 0) {
                    txt_quote_bVol_1.setTextColor(mContext.getResources().getColor(R.color.white));
                }
            }
            if (mDataDSO301001_B_LOOP != null && mDataDSO301001_B_LOOP.size() >= 2) {
                int curColor = getQuoteColor(mDataDSO301001_B_LOOP.get(1).getBid(), ceiling, floor);
                if (curColor != -1) {
                    if (txt_quote_bid_2 != null) {
                        txt_quote_bid_2.setTextColor(curColor);
                    }
                }
            }
            if (mDataDSO301001_B_LOOP != null && mDataDSO301001_B_LOOP.size() >= 3) {
                int curColor = getQuoteColor(mDataDSO301001_B_LOOP.get(2).getBid(), ceiling, floor);
                if (curColor != -1) {
                    if (txt_quote_bid_3 != null) {
                        txt_quote_bid_3.setTextColor(curColor);
                    }
                }
            }
            if (mDataDSO301001_B_LOOP != null && mDataDSO301001_B_LOOP.size() >= 3) {
                int curColor = getQuoteColor(mDataDSO301001_B_LOOP.get(0).getOffer(), ceiling, floor);
                if (curColor != -1) {
                    if (txt_quote_offer_1 != null) {
                        txt_quote_offer_1.setTextColor(curColor);
                    }
                }
            }
            if (mDataDSO301001_B_LOOP != null && mDataDSO301001_B_LOOP.size() >= 3) {
                int curColor = getQuoteColor(mDataDSO301001_B_LOOP.get(1).getOffer(), ceiling, floor);
                if (curColor != -1) {
                    if (txt_quote_offer_2 != null) {
                        txt_quote_offer_2.setTextColor(curColor);
                    }
                }
            }
            if (mDataDSO301001_B_LOOP != null && mDataDSO301001_B_LOOP.size() >= 3) {
                int curColor = getQuoteColor(mDataDSO301001_B_LOOP.get(2).getOffer(), ceiling, floor);
                if (curColor != -1) {
                    if (txt_quote_offer_3 != null) {
                        txt_quote_offer_3.setTextColor(curColor);
                    }
                }
            }
        }
    }

    /**
     * A price equal to the ceiling or the floor takes that limit's color index, and any other
     * price uses its own index. For example, a bid whose value equals the ceiling value is colored
     * by ceiling.getIndex(). Returns -1 when an input or mContext is null, and callers then skip
     * coloring.
     */
    private int getQuoteColor(TINT curPrice, TINT ceiling, TINT floor) {
        if (curPrice == null || ceiling == null || floor == null || mContext == null) {
            return -1;
        }
        byte colorIndex;
        if (curPrice.getValue() == ceiling.getValue()) {
            colorIndex = ceiling.getIndex();
        } else if (curPrice.getValue() == floor.getValue()) {
            colorIndex = floor.getIndex();
        } else {
            colorIndex = curPrice.getIndex();
        }
        return mContext.getResources().getColor(Utils.getBidOfferColor(colorIndex));
    }

    /**
     * Rebuilds listCommandType from the market SEPERATOR. A value of 1 gives limit, MP, ATO and
     * ATC. A value of 11 gives limit, ATC, MOK, MAK and MTL. Any other value gives limit only. If
     * the lookup or parse fails, the list holds one empty label, so get(0) still succeeds.
     */
    private ArrayList<String> getListCommandType() {
        int seperator;
        try {
            if (market.size() <= 0) {
                market = getMarketCode();
            }
            seperator = Integer.parseInt(market.get("SEPERATOR").toString());
            listCommandType.clear();
            if (seperator == 1) {
                listCommandType.add(getResources().getString(R.string.limit_order));
                listCommandType.add("MP");
                listCommandType.add("ATO");
                listCommandType.add("ATC");
            } else if (seperator == 11) {
                listCommandType.add(getResources().getString(R.string.limit_order));
                listCommandType.add("ATC");
                listCommandType.add("MOK");
                listCommandType.add("MAK");
                listCommandType.add("MTL");
            } else {
                listCommandType.add(getResources().getString(R.string.limit_order));
            }
        } catch (Exception e) {
            e.printStackTrace();
            listCommandType.clear();
            listCommandType.add("");
        }
        return listCommandType;
    }

    /**
     * Maps the type button's label to an order type code. For example, "ATC" gives "04" and "MOK"
     * gives "07", and a label matching none gives "0". The limit label is matched against the
     * localized string, ignoring case.
     */
    private String getCodeCommandType(TextView view) {
        if (view.getText().toString()
                .equalsIgnoreCase(getResources().getString(R.string.limit_order).toUpperCase())) {
            return "01";
        } else if (view.getText().toString().equalsIgnoreCase("MP")) {
            return "02";
        } else if (view.getText().toString().equalsIgnoreCase("ATO")) {
            return "03";
        } else if (view.getText().toString().equalsIgnoreCase("ATC")) {
            return "04";
        } else if (view.getText().toString().equalsIgnoreCase("MOK")) {
            return "07";
        } else if (view.getText().toString().equalsIgnoreCase("MAK")) {
            return "08";
        } else if (view.getText().toString().equalsIgnoreCase("MTL")) {
            return "09";
        } else {
            return "0";
        }
    }

    /**
     * Scans a copy of JStatus.shared().issues for the record whose CODE equals sym, ignoring case.
     * Returns null when none matches. A record without CODE makes toString() throw.
     */
    private HashMap<String, Object> getMarketCode() {
        ArrayList issues = new ArrayList();
        issues.addAll(JStatus.shared().issues);
        for (HashMap<String, Object> hashMap : (ArrayList<HashMap<String, Object>>) issues) {
            if (hashMap.get("CODE").toString()
                    .equalsIgnoreCase(sym)) {
                return hashMap;
            }
        }
        return null;
    }

    /**
     * Opens symbol search as a separate activity. When this screen resumes, onResume applies any
     * change to Constant.searchSym.
     */
    private void showSearchStockView() {
        Intent intent = new Intent(getParent(), SearchStockActivity.class);
        startActivity(intent);
    }

    /**
     * First step of the chain. It requests the quote for sym, and the reply stores it, renews the
     * push subscription and calls send_301003.
     */
    private void send_301001() {
        DSO301001_SEND request;
        request = new DSO301001_SEND();
        request.setStkcode(sym);
        byte[] data = null;

        try {
            data = request.build();
        } catch (Exception ex) {
        }

        if (data != null) {
            sendMessage(data, new MessageListener() {

                @Override
                public void onMessage(boolean status, String message, byte[] recivedData) {
                    mHandler.obtainMessage(RECIVEPACKET, recivedData).sendToTarget();
                }
            });
        }
    }

    /**
     * Second step. It requests the estimated ceiling and floor for sym, and the reply calls
     * send_690091.
     */
    private void send_301003() {
        DSO301003_SEND request;
        request = new DSO301003_SEND();
        request.setStkcode(sym);
        byte[] data2 = null;

        try {
            data2 = request.build();
        } catch (Exception ex) {
        }

        if (data2 != null) {
            sendMessage(data2, new MessageListener() {

                @Override
                public void onMessage(boolean status, String message, byte[] recivedData) {
                    mHandler.obtainMessage(RECIVEPACKET, recivedData).sendToTarget();
                }
            });
        }
    }

    /**
     * Third step. It requests the account details, and the reply supplies the phone and calls
     * refresh(). Without an account nothing is sent, and the chain does not reach refresh().
     */
    private void send_690091() {
        if (Account.isEmtyAccount())
            return;
        DSO690091_SEND request = new DSO690091_SEND();
        request.setAcntno(Account.getAccountNo());
        byte[] data2 = null;

        try {
            data2 = request.build();
        } catch (Exception ex) {
        }

        if (data2 != null) {
            sendMessage(data2, new MessageListener() {

                @Override
                public void onMessage(boolean status, String message, byte[] recivedData) {
                    mHandler.obtainMessage(RECIVEPACKET, recivedData).sendToTarget();
                }
            });
        }
    }

    /**
     * The handler is created while the activity is constructed on the main thread, so recivePacket
     * and its view updates run there. RECIVEPACKET and SHOW_TITLE are acted on.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case RECIVEPACKET:
                    recivePacket((byte[]) msg.obj);
                    break;
                case SHOW_TITLE:
                    showTitle();
                    break;
            }
            return false;
        }
    });

    /**
     * Picks a decoder from the number after the first three characters of the packet name. For
     * example, "DSO503001" gives 503001. A packet of exactly 21 bytes, or a name of three
     * characters or fewer, is ignored.
     */
    private void recivePacket(byte[] recivedPacket) {
        if (recivedPacket.length == 21) {
            return;
        }
        String packetName = Utils.getNamePacket(recivedPacket, null, "");
        if (packetName == null || packetName.length() <= 3)
            return;
        int packetType = Integer.parseInt(packetName.substring(3, packetName.length()));

        switch (packetType) {
            case 301001: {
                try {
                    DSO301001_RECV request = new DSO301001_RECV();
                    request.decoding(recivedPacket);
                    price = Integer.toString(request.getLast().getValue());
                    mDataDSO301001_RECV.clear();
                    mDataDSO301001_RECV.add(request);
                    // The old subscriptions are removed while itemsAuto still holds the previous
                    // symbol. Clearing it first would leave removeAuto an empty list, and it would
                    // send nothing.
                    if (itemsAuto.size() > 0) {
                        removeAuto(0x11);
                        removeAuto(0x12);
                    }
                    itemsAuto.clear();
                    itemsAuto.add(sym);
                    // Subscribes both push types, 0x11 and 0x12, which the onCreate listener
                    // decodes.
                    sendAuto(0x11);
                    sendAuto(0x12);
                    showTitle();
                    // Only the quote reply resets the active tab's price and order type; pushed
                    // updates redraw the quote alone.
                    switch (BTN_CURENT_SELECTED) {
                        case BTN_BUY_SELECTED:
                            edit_order_buy_price.setText(number.format(mDataDSO301001_RECV.get(0).getLast().getValue()));
                            break;
                        case BTN_SELL_SELECTED:
                            edit_order_sell_price.setText(number.format(mDataDSO301001_RECV.get(0).getLast().getValue()));
                            txt_order_sell_quantity_order.setText("0");
                            break;
                        case BTN_AMEND_SELECTED:
                            edit_order_amend_price.setText(number.format(mDataDSO301001_RECV.get(0).getLast().getValue()));
                            break;
                        default:
                            break;
                    }
                    // Resets the type button for the active tab, then continues the chain with the
                    // estimated limits request.
                    setCommandType();
                    send_301003();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            }
            case 301003: {
                try {
                    DSO301003_RECV request = new DSO301003_RECV();
                    request.decoding(recivedPacket);
                    // Stores the estimated limits for the estimated buttons, then requests the
                    // account details as the next step.
                    estimatedCeiling = request.estmceiling.getValue();
                    estimatedFloor = request.estmfloor.getValue();
                    send_690091();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            }
            case 690091: {
                try {
                    DSO690091_RECV request = new DSO690091_RECV();
                    request.decoding(recivedPacket);
                    phone = request.mobile;
                    // The phone goes into both forms and is reused by every order request through
                    // the phone field.
                    edit_order_sell_phone.setEnabled(true);
                    edit_order_buy_phone.setText(phone);
                    edit_order_sell_phone.setText(phone);
                    // Ends the chain by loading the active tab's data.
                    refresh();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            }
            case 601004: {
                try {
                    DSO601004_RECV request = new DSO601004_RECV();
                    request.decoding(recivedPacket);
                    // The buyable quantity reply removes the lock overlay and shows the quantity
                    // on the buy form.
                    linearLock.setVisibility(View.GONE);
                    setCommandType();
                    txt_order_buy_quantity_order.setText(number
                            .format(request.buyableqtty));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            }
            case 601005: {
                try {
                    DSO601005_RECV request = new DSO601005_RECV();
                    request.decoding(recivedPacket);
                    // A getNext() value of 0 marks the last page, and only then is the whole list
                    // searched for the displayed code.
                    if (request.getNext() == 0) {
                        try {
                            mDataDSO601005_LIST
                                    .addAll(request.getListDSO601005());
                            isload = true;
                            txt_order_sell_quantity_order.setText("0");
                            // Sell actions stay disabled unless a holding for the displayed code
                            // has a sellable amount above zero.
                            btn_order_sell_max.setEnabled(false);
                            btn_order_sell_sell.setEnabled(false);
                            btn_order_sell_clear.setEnabled(false);
                            for (DSO601005_LIST dSO601005_LIST : mDataDSO601005_LIST) {
                                if (dSO601005_LIST.stkcode
                                        .equalsIgnoreCase(txt_title_name_code.getText()
                                                .toString())) {
                                    txt_order_sell_quantity_order.setText(number
                                            .format(dSO601005_LIST.sellable));
                                    // An entered volume above the sellable amount is cut back
                                    // through setVolume, which also rounds it for the market.
                                    int quanlity = Integer.parseInt(Utils.ConverstoString(edit_order_sell_volume.getText().toString()));
                                    int sellable = dSO601005_LIST.sellable;
                                    if (sellable > 0) {
                                        btn_order_sell_type.setEnabled(true);
                                        btn_order_sell_max.setEnabled(true);
                                        btn_order_sell_sell.setEnabled(true);
                                        btn_order_sell_clear.setEnabled(true);
                                        edit_order_sell_price.setEnabled(true);
                                        edit_order_sell_volume.setEnabled(true);
                                        edit_order_sell_phone.setEnabled(true);
                                    }
                                    if (quanlity > sellable) {
                                        setVolume(dSO601005_LIST.sellable, edit_order_sell_volume);
                                    }
                                    // Stops at the first holding whose code matches.
                                    break;
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        // more records pending: request the next page
                        mDataDSO601005_LIST.addAll(request.getListDSO601005());
                        loadDSO601005();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            }
            case 503002: {
                DSO503002_RECV request = new DSO503002_RECV();
                request.decoding(recivedPacket);
                // On the last page the order number list is rebuilt and one order is picked to
                // fill the form.
                if (request.next == 0) {
                    mDataDSO503002_LIST.addAll(request.list);
                    // These controls are disabled first. If at least one order exists, only the
                    // order number and the amend button are enabled again.
                    btn_order_amend_type.setEnabled(false);
                    edit_order_amend_volume.setEnabled(false);
                    edit_order_amend_price.setEnabled(false);
                    txt_order_amend_number_order.setEnabled(false);
                    btn_order_amend_amend.setEnabled(false);
                    Boolean chech = false;
                    listAmendNo.clear();
                    int indexORD = 0;
                    indexCorrectNum = 0;
                    for (DSO503002_LIST dSO503002_LIST : mDataDSO503002_LIST) {
                        // chech records whether the requested order number is in the list. If it
                        // is not, the request is dropped and the first order is shown.
                        if (amendOrderNo != null && amendOrderNo.equalsIgnoreCase(Integer.toString(dSO503002_LIST.advnordno))) {
                            chech = true;
                        }
                        listAmendNo.add(Integer.toString(dSO503002_LIST.advnordno));
                    }
                    if (!chech) {
                        amendOrderNo = null;
                        amendAccountSubNo = null;
                    }
                    if (mDataDSO503002_LIST.size() > 0) {
                        linearLock.setVisibility(View.GONE);
                        txt_order_amend_number_order.setEnabled(true);
                        btn_order_amend_amend.setEnabled(true);
                        if (amendOrderNo == null) {
                            setOrderNum(0);
                        } else {
                            // indexORD counts positions, so the matching order is both shown and
                            // kept in indexCorrectNum. When the same number appears twice, the
                            // last match wins.
                            for (DSO503002_LIST dSO503002_LIST2 : mDataDSO503002_LIST) {
                                if (amendOrderNo != null && amendOrderNo.equalsIgnoreCase(Integer.toString(dSO503002_LIST2.advnordno))) {
                                    setOrderNum(indexORD);
                                    indexCorrectNum = indexORD;
                                }
                                indexORD++;
                            }
                        }
                    }
                } else {
                    // more records pending: request the next page
                    mDataDSO503002_LIST.addAll(request.list);
                    loadDSO503002();
                }
                break;
            }
            case 503001: {
                DSO503001_RECV request = new DSO503001_RECV();
                try {
                    request.decoding(recivedPacket);
                } catch (Exception e) {
                    break;
                }
                // A non-empty server message is shown, and its confirm button reloads the tab.
                // Every order kind uses the buy confirm title here.
                if (!request.msg.equalsIgnoreCase("")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
                    builder.setTitle(getResources().getString(R.string.order_buy_confirm_title));
                    builder.setMessage(request.msg)
                            .setNegativeButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    refresh();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Fills the title and the three-level quote from the stored 301001 reply. get(2) throws when
     * the reply holds fewer than three price levels.
     */
    private void showTitle() {
        if (mDataDSO301001_RECV.size() > 0) {
            // Copies the quote's price levels and yearly values so that fillColorQuote can read
            // them.
            mDataDSO301001_B_LOOP = mDataDSO301001_RECV.get(0).getcPrice();
            mDataDSO301001_HL_YEAR = mDataDSO301001_RECV.get(0).getHlVal();
            txt_title_name_detail.setText(mDataDSO301001_RECV.get(0).getsName());
            txt_title_marketname.setText(mDataDSO301001_RECV.get(0).getMktName());
            txt_title_name_code.setText(mDataDSO301001_RECV.get(0).getsCode());
            txt_title_last_price.setText(Utils.formatStockVolume(mDataDSO301001_RECV.get(0).getLast().getValue()));
            txt_title_change.setText(Utils.formatStockVolume(mDataDSO301001_RECV.get(0).getChange().getValue()));
            txt_title_change_percent.setText(Utils.formatPriceRate(mDataDSO301001_RECV.get(0).getpRate()));
            txt_quote_selling.setText(Utils.formatStockVolume(mDataDSO301001_RECV.get(0).getCeiling().getValue()));
            txt_quote_floor.setText(Utils.formatStockVolume(mDataDSO301001_RECV.get(0).getFloor().getValue()));
            txt_quote_bVol_1.setText(Utils.formatStockVolume(mDataDSO301001_B_LOOP.get(0).getbVol()));
            txt_quote_bVol_2.setText(Utils.formatStockVolume(mDataDSO301001_B_LOOP.get(1).getbVol()));
            txt_quote_bVol_3.setText(Utils.formatStockVolume(mDataDSO301001_B_LOOP.get(2).getbVol()));
            txt_quote_bid_1.setText(Utils.formatStockVolume(mDataDSO301001_B_LOOP.get(0).getBid().getValue()));
            txt_quote_bid_2.setText(Utils.formatStockVolume(mDataDSO301001_B_LOOP.get(1).getBid().getValue()));
            txt_quote_bid_3.setText(Utils.formatStockVolume(mDataDSO301001_B_LOOP.get(2).getBid().getValue()));
            txt_quote_offer_1.setText(Utils.formatStockVolume(mDataDSO301001_B_LOOP.get(0).getOffer().getValue()));
            txt_quote_offer_2.setText(Utils.formatStockVolume(mDataDSO301001_B_LOOP.get(1).getOffer().getValue()));
            txt_quote_offer_3.setText(Utils.formatStockVolume(mDataDSO301001_B_LOOP.get(2).getOffer().getValue()));
            txt_quote_oVol_1.setText(Utils.formatStockVolume(mDataDSO301001_B_LOOP.get(0).getoVol()));
            txt_quote_oVol_2.setText(Utils.formatStockVolume(mDataDSO301001_B_LOOP.get(1).getoVol()));
            txt_quote_oVol_3.setText(Utils.formatStockVolume(mDataDSO301001_B_LOOP.get(2).getoVol()));

            // The change's color index colors the last price text and the backgrounds of both
            // change fields.
            int loadColor = Utils.getBidOfferColor(mDataDSO301001_RECV.get(0).getChange().getIndex());
            txt_title_last_price.setTextColor(getResources().getColor(loadColor));
            txt_title_change.setBackgroundColor(getResources().getColor(loadColor));
            txt_title_change_percent.setBackgroundColor(getResources().getColor(loadColor));// change_percent
            fillColorQuote();
        }
    }

    /**
     * Sets the active tab's type button to the first label of getListCommandType, which is the
     * limit label unless the lookup failed. The buy tab also enables its price field again, which
     * a non-limit choice disables.
     */
    private void setCommandType() {
        switch (BTN_CURENT_SELECTED) {
            case BTN_BUY_SELECTED:
                edit_order_buy_price.setEnabled(true);
                btn_order_buy_type.setText(getListCommandType().get(0));
                break;
            case BTN_SELL_SELECTED:
                btn_order_sell_type.setText(getListCommandType().get(0));
                txt_order_sell_quantity_order.setText("0");
                break;
            case BTN_AMEND_SELECTED:
                btn_order_amend_type.setText(getListCommandType().get(0));
                break;
            default:
                break;
        }
    }

    /**
     * Sends a subscribe command for itemsAuto with push type 0x11 or 0x12. Nothing is sent for an
     * empty list or a failed build, and no reply listener is given.
     */
    private void sendAuto(int type) {
        SYS7FF3_SEND sys_send = new SYS7FF3_SEND();
        sys_send.setCommand((byte) 0x03); // 0x03: add stock trade
        sys_send.setType((byte) type);
        sys_send.setStringNumByte(4);
        sys_send.setItems(itemsAuto);
        if (itemsAuto.size() > 0) {
            byte[] dataSendAuto = null;
            try {
                dataSendAuto = sys_send.build();
            } catch (Exception ex) {
            }
            if (dataSendAuto != null) {
                sendMessage(dataSendAuto, null);
            }
        }
    }

    /**
     * Unsubscribes itemsAuto from the given push type. Like sendAuto, it sends nothing for an
     * empty list or a failed build.
     */
    private void removeAuto(int type) {
        SYS7FF3_SEND send = new SYS7FF3_SEND();
        send.setCommand((byte) 0x04); // 0x04: remove stock trade
        send.setType((byte) type);
        send.setStringNumByte(4);
        send.setItems(itemsAuto);
        if (itemsAuto.size() > 0) {
            byte[] dataSendAuto = null;
            try {
                dataSendAuto = send.build();
            } catch (Exception ex) {
            }
            if (dataSendAuto != null) {
                sendMessage(dataSendAuto, null);
            }
        }
    }

    /**
     * Fills the amend form from the pending order at index: its number, volume and price, plus a
     * type list holding only that order's type. A type matching none of the labels leaves the list
     * empty and the type button unchanged. With no order numbers loaded, only the number is
     * cleared.
     */
    private void setOrderNum(int index) {
        if (listAmendNo.size() > 0) {
            txt_order_amend_number_order.setText(listAmendNo.get(index));
            DSO503002_LIST list = mDataDSO503002_LIST.get(index);
            edit_order_amend_volume.setText(number
                    .format(list.orderqtty));
            edit_order_amend_price.setText(number
                    .format(list.orderprice));
            listCommandType.clear();
            // The limit type is matched as "LIMITORDER", ignoring case, but shown with the
            // localized limit label.
            if (list.ordertp.equalsIgnoreCase(("LimitOrder").toUpperCase())) {
                listCommandType.add(getResources().getString(R.string.limit_order));
            } else {
                if (list.ordertp.equalsIgnoreCase("MP")) {
                    listCommandType.add("MP");
                } else {
                    if (list.ordertp.equalsIgnoreCase("ATO")) {
                        listCommandType.add("ATO");
                    } else {
                        if (list.ordertp.equalsIgnoreCase("ATC")) {
                            listCommandType.add("ATC");
                        } else {
                            if (list.ordertp.equalsIgnoreCase("MOK")) {
                                listCommandType.add("MOK");
                            } else {
                                if (list.ordertp.equalsIgnoreCase("MAK")) {
                                    listCommandType.add("MAK");
                                } else {
                                    if (list.ordertp.equalsIgnoreCase("MTL")) {
                                        listCommandType.add("MTL");
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (listCommandType.size() > 0)
                btn_order_amend_type.setText(listCommandType.get(0));
        } else {
            txt_order_amend_number_order.setText("");
        }
    }

    /**
     * Reads SEPERATOR from market, loading the record first when the map is empty. Throws when the
     * value is missing or not an integer.
     */
    private int getSEPERATOR() {
        if (market.size() <= 0) {
            market = getMarketCode();
        }
        return Integer.parseInt(market.get("SEPERATOR").toString());
    }

    /**
     * On the amend tab with separator 1 it only refreshes. Otherwise the price goes through
     * setPrice before the tab is refreshed.
     */
    private void applyPrice(int curPrice, EditText editText) {
        if (BTN_CURENT_SELECTED == BTN_AMEND_SELECTED) {
            if (1 == getSEPERATOR()) {
                refresh();
                return;
            } else {
                setPrice(curPrice, editText);
                refresh();
                return;
            }
        } else {
            setPrice(curPrice, editText);
            refresh();
        }

    }

    /**
     * Volumes below zero become 0. Only separators 1, 3 and 4 are capped and rounded, while other
     * markets take the volume unchanged. Above 500000 a warning is shown, and the field is set to
     * 500000 only when it is confirmed; the amend tab gets an empty message. Otherwise, for
     * example, 350 becomes 300.
     */
    private void setVolume(int volume, final EditText ed) {
        if (volume <= 0) {
            volume = 0;
        }
        final int seperator = getSEPERATOR();

        if (seperator != 1 && seperator != 3 && seperator != 4) {
            ed.setText(number.format(volume));
        } else if (volume > 500000) {
            String message = "";
            if (BTN_CURENT_SELECTED == BTN_BUY_SELECTED) {
                message = getResources().getString(
                        R.string.overflow_buy_volume_description);
            } else if (BTN_CURENT_SELECTED == BTN_SELL_SELECTED) {
                message = getResources().getString(
                        R.string.overflow_sell_volume_description);
            } else {
                message = "";
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    getParent());
            builder.setTitle("");
            builder.setMessage(message).setNegativeButton(
                    getResources().getString(R.string.confirm),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ed.setText(number.format(500000));
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            // round down to a multiple of 100
            ed.setText(number.format(volume - (volume % 100)));
        }
    }

    /**
     * Clamps the price to 0 or more. On the amend tab, a zero price or one outside the quote's
     * floor to ceiling range triggers refresh(), which resets the amend fields. After that, the
     * price is still quantized and written to the given field.
     */
    private void setPrice(int curPrice, final EditText editText) {
        if (curPrice <= 0) {
            curPrice = 0;
        }
        if (BTN_CURENT_SELECTED == BTN_AMEND_SELECTED) {
            if (curPrice <= 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
                builder.setTitle("");
                String warningMessage = getResources().getString(R.string.overflow_amount_message);
                builder.setMessage(warningMessage).setNegativeButton(
                        getResources().getString(R.string.confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                refresh();
            } else {
                if (mDataDSO301001_RECV.size() > 0) {
                    DSO301001_RECV data = mDataDSO301001_RECV.get(0);
                    if (curPrice < data.getFloor().getValue() || curPrice > data.getCeiling().getValue()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
                        builder.setTitle("");
                        String warningMessage = getResources().getString(R.string.overflow_amount_message);
                        builder.setMessage(warningMessage).setNegativeButton(getResources().getString(R.string.confirm),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                        refresh();
                    }
                }
            }
        }
        // Quantization runs on every tab, uses the market separator, and therefore needs market to
        // be loadable through getSEPERATOR.
        int price = Utils.QuantumizePrice(getSEPERATOR(), curPrice);
        editText.setText(Utils.formatInteger(price));
    }

    /**
     * Disables the sell or amend controls while their data loads, and leaves the buy tab
     * untouched. The 601005 and 503002 reply handlers enable them again.
     */
    private void lock() {
        switch (BTN_CURENT_SELECTED) {
            case BTN_SELL_SELECTED: {
                btn_order_sell_type.setEnabled(false);
                edit_order_sell_price.setEnabled(false);
                btn_order_sell_max.setEnabled(false);
                edit_order_sell_volume.setEnabled(false);
                btn_order_sell_sell.setEnabled(false);
                edit_order_sell_phone.setEnabled(false);
                btn_order_sell_clear.setEnabled(false);
                break;
            }
            case BTN_AMEND_SELECTED: {
                btn_order_amend_type.setEnabled(false);
                edit_order_amend_price.setEnabled(false);
                edit_order_amend_volume.setEnabled(false);
                txt_order_amend_number_order.setEnabled(false);
                btn_order_amend_amend.setEnabled(false);
                break;
            }
            default:
                break;
        }
    }
}
