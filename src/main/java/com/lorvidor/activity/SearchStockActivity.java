/*
 * Lets the user pick a stock issue from the shared issue list held by JStatus, and optionally
 * maintain a set of codes marked as shown. initView splits the issues into market lists, and the
 * market buttons set CURRENT_SHOW. refresh then points the adapter at the chosen list, while
 * typing filters it by code into dataSearch. Tapping a row writes the symbol into Constant fields,
 * stores the code through PreferenceUtils and finishes. When started with the "showcode" extra,
 * the toggle adds or removes whole lists of codes in listCode, and onPause saves those codes and
 * the four toggle flags to preferences.
 */
package com.lorvidor.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.lorvidor.Adapter.StockSearchAdapter;
import com.lorvidor.Protocol.Core.JStatus;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.PreferenceUtils;
import com.lorvidor.Util.Utils;
import com.shs.mts.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Serves as the click listener for the four market buttons, routing each through onClick to
 * refresh.
 */
public class SearchStockActivity extends Activity implements View.OnClickListener {
    private Context mContext;
    private ToggleButton togAll;
    private Button btnAll, btnHOSE, btnHNX, btnUPCOM;
    private ListView listAll;
    private EditText edtSearchStock;
    /**
     * Copied from the "stockSearch" intent extra in initView and published to
     * Constant.checkGroupSearch by listener.
     */
    private boolean checkStockSearch = false;
    /**
     * True while refresh runs, so that the toggle's unchecked branch skips removing codes when
     * refresh only syncs the toggle to a stored flag; the toggle listener also resets it to false.
     */
    private boolean isRefresh = false;
    /**
     * Per-view toggle states in ALL, HNX, HOSE, UPCOM order, matching the order stored in the
     * "showAllToggle" preference; each defaults to true when nothing was saved.
     */
    private boolean SHOW_ALL_TOGGLE = true;
    private boolean SHOW_ALL_TOGGLE_HNX = true;
    private boolean SHOW_ALL_TOGGLE_HOSE = true;
    private boolean SHOW_ALL_TOGGLE_UPCOM = true;

    /**
     * Values for CURRENT_SHOW; -1 before initView, and refresh treats any value outside these four
     * as SHOW_ALL.
     */
    private static final int SHOW_ALL = 0;
    private static final int SHOW_HOSE = 1;
    private static final int SHOW_HNX = 2;
    private static final int SHOW_UPCOM = 3;
    private int CURRENT_SHOW = -1;

    /**
     * dataALL holds every issue, and the market lists hold references to the same maps. dataSearch
     * is refilled by fitter and can itself become the adapter's data.
     */
    private ArrayList<HashMap<String, Object>> dataALL = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> dataSearch = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> dataHOSE = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> dataHNX = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> dataUPCOM = new ArrayList<>();

    private StockSearchAdapter mAdapter;
    /**
     * Set from the "showcode" extra; listCode is created only when this is true, so it stays null
     * otherwise.
     */
    private boolean showCode = false;
    private ArrayList<String> listCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_stock);
        mContext = this;
        Bundle bunde = this.getIntent().getExtras();
        if (bunde != null) {
            showCode = bunde.getBoolean("showcode");
            if (showCode) {
                listCode = new ArrayList<>();
                String tmpS = Utils.loadPreferences(Constant.sharedPreferences, "showAllToggle");
                // A stored value such as "true;false;true;true" sets the flags by position;
                // missing trailing parts leave their flags at true, and parts after the fourth are
                // ignored.
                if (null != tmpS && tmpS.length() > 0) {
                    String[] arrStr = tmpS.split(";");
                    for (int i = 0; i < arrStr.length; i++) {
                        switch (i) {
                            case 0:
                                SHOW_ALL_TOGGLE = Boolean.parseBoolean(arrStr[i]);
                                break;
                            case 1:
                                SHOW_ALL_TOGGLE_HNX = Boolean.parseBoolean(arrStr[i]);
                                break;
                            case 2:
                                SHOW_ALL_TOGGLE_HOSE = Boolean.parseBoolean(arrStr[i]);
                                break;
                            case 3:
                                SHOW_ALL_TOGGLE_UPCOM = Boolean.parseBoolean(arrStr[i]);
                                break;
                        }
                    }
                }
                // Restores the shown codes, stored as one semicolon-joined string, into listCode.
                tmpS = Utils.loadPreferences(Constant.sharedPreferences, "showCodeBroad");
                if (null != tmpS && tmpS.length() > 0) {
                    String[] arrStr = tmpS.split(";");
                    Collections.addAll(listCode, arrStr);
                }
            }
        }
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (showCode && null != mAdapter) {
            mAdapter.setShow(false);
            listCode = mAdapter.getListShow();
            String tmpS = "";
            for (String str : listCode) {
                tmpS = tmpS + (str.trim() + ";");
            }
            Utils.savePreferences("showCodeBroad", (tmpS != "") ? tmpS.substring(0, tmpS.length() - 1) : tmpS, Constant.sharedPreferences);
            Utils.savePreferences("showAllToggle", SHOW_ALL_TOGGLE + ";" + SHOW_ALL_TOGGLE_HNX + ";" + SHOW_ALL_TOGGLE_HOSE + ";" + SHOW_ALL_TOGGLE_UPCOM, Constant.sharedPreferences);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (showCode && null != mAdapter) {
            mAdapter.setShow(true);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs once from onCreate. It builds the market lists, looks up views, creates the adapter on
     * dataALL, registers listeners and does a first refresh in the ALL view.
     */
    private void initView() {

        checkStockSearch = getIntent().getBooleanExtra("stockSearch", false);
        dataALL.addAll(JStatus.shared().issues);
        // Sorts each issue by its numeric SEPERATOR value: 1, 3 and 4 go to dataHOSE, 11, 13 and
        // 14 to dataHNX, and 31 to dataUPCOM. Any other value stays only in dataALL, and a missing
        // or non-numeric value makes parseInt or toString throw.
        for (int i = 0; i < dataALL.size(); i++) {
            int sepa = Integer.parseInt(dataALL.get(i).get("SEPERATOR").toString());
            if (sepa == 1) {
                dataHOSE.add(dataALL.get(i));
            } else if (sepa == 11) {
                dataHNX.add(dataALL.get(i));
            } else if (sepa == 31) {
                dataUPCOM.add(dataALL.get(i));
            } else if (sepa == 3 || sepa == 4) {
                dataHOSE.add(dataALL.get(i));
            } else if (sepa == 13 || sepa == 14) {
                dataHNX.add(dataALL.get(i));
            }
        }
        if (edtSearchStock == null) {
            edtSearchStock = (EditText) findViewById(R.id.edt_search_stock);
        }
        edtSearchStock.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                s.toString().toUpperCase();
            }
        });
        if (btnAll == null) {
            btnAll = (Button) findViewById(R.id.search_stock_btn_all);
            btnAll.setBackgroundColor(getResources().getColor(R.color.btn_press));
        }
        if (btnHOSE == null) {
            btnHOSE = (Button) findViewById(R.id.search_stock_btn_hose);
        }
        if (btnHNX == null) {
            btnHNX = (Button) findViewById(R.id.search_stock_btn_hnx);
        }
        if (btnUPCOM == null) {
            btnUPCOM = (Button) findViewById(R.id.search_stock_btn_upcom);
        }
        if (listAll == null) {
            listAll = (ListView) findViewById(R.id.list_search_stock_all);
        }
        if (togAll == null) {
            togAll = (ToggleButton) findViewById(R.id.search_stock_toggleButton);
            // The toggle is made visible only in show-code mode.
            if (showCode) {
                togAll.setVisibility(View.VISIBLE);
            }
        }
        if (mAdapter == null) {
            mAdapter = new StockSearchAdapter(mContext, dataALL);
            listAll.setAdapter(mAdapter);
            // The adapter receives the same listCode object that setCodeShow and removeCodeShow
            // later change in place.
            mAdapter.setShow(showCode);
            if (showCode) {
                mAdapter.setListShow(listCode);
            }
        }
        CURRENT_SHOW = SHOW_ALL;
        // listener must come before refresh: refresh's setChecked and setText calls rely on the
        // toggle and text listeners already being attached.
        listener();
        refresh();
    }

    /**
     * Shows the list for CURRENT_SHOW, highlights its button and sets the toggle to that view's
     * stored flag. setChecked only calls the toggle listener when the state actually changes. A
     * change to checked runs setCodeShow for that list, while a change to unchecked is ignored
     * because isRefresh is true.
     */
    private void refresh() {
        isRefresh = true;
        if (dataSearch != null && dataSearch.size() > 0) {
            dataSearch.clear();
        }
        switch (CURRENT_SHOW) {
            case SHOW_ALL:
                btnAll.setBackgroundColor(getResources().getColor(R.color.btn_press));
                btnHNX.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnUPCOM.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnHOSE.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                showData(dataALL);
                if (SHOW_ALL_TOGGLE) {
                    togAll.setChecked(true);
                } else {
                    togAll.setChecked(false);
                }
                break;
            case SHOW_HOSE:
                btnAll.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnHNX.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnUPCOM.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnHOSE.setBackgroundColor(getResources().getColor(R.color.btn_press));
                showData(dataHOSE);
                if (SHOW_ALL_TOGGLE_HOSE) {
                    togAll.setChecked(true);
                } else {
                    togAll.setChecked(false);
                }
                break;
            case SHOW_HNX:
                btnAll.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnHNX.setBackgroundColor(getResources().getColor(R.color.btn_press));
                btnUPCOM.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnHOSE.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                showData(dataHNX);
                if (SHOW_ALL_TOGGLE_HNX) {
                    togAll.setChecked(true);
                } else {
                    togAll.setChecked(false);
                }
                break;
            case SHOW_UPCOM:
                btnAll.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnHNX.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnUPCOM.setBackgroundColor(getResources().getColor(R.color.btn_press));
                btnHOSE.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                showData(dataUPCOM);
                if (SHOW_ALL_TOGGLE_UPCOM) {
                    togAll.setChecked(true);
                } else {
                    togAll.setChecked(false);
                }
                break;
            default:
                // For example, CURRENT_SHOW of -1 becomes SHOW_ALL and refresh runs again once,
                // this time through the SHOW_ALL case.
                CURRENT_SHOW = SHOW_ALL;
                refresh();
                break;
        }
        // Clearing the box fires the text watcher with empty text, which calls refresh once more;
        // that nested run sees an empty box, so the recursion stops there.
        if (edtSearchStock.getText().toString().length() > 0) {
            edtSearchStock.setText("");
        }
        isRefresh = false;
    }

    /**
     * Points the adapter at the given list without copying it, so later changes to that list
     * appear after the next notify.
     */
    private void showData(ArrayList<HashMap<String, Object>> data) {
        if (mAdapter != null && data != null) {
            mAdapter.setData(data);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void listener() {

        // Publishes the intent's "stockSearch" flag through a static field before any listener can
        // fire.
        Constant.checkGroupSearch = checkStockSearch;
        btnAll.setOnClickListener(this);
        btnHOSE.setOnClickListener(this);
        btnHNX.setOnClickListener(this);
        btnUPCOM.setOnClickListener(this);
        togAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the ALL view sets all four flags and adds every code. Checking a single
                // market adds its codes, and sets the ALL flag only once all three market flags
                // are true.
                if (isChecked) {
                    switch (CURRENT_SHOW) {
                        case SHOW_ALL:
                            SHOW_ALL_TOGGLE = true;
                            SHOW_ALL_TOGGLE_HNX = true;
                            SHOW_ALL_TOGGLE_HOSE = true;
                            SHOW_ALL_TOGGLE_UPCOM = true;
                            setCodeShow(dataALL);
                            break;
                        case SHOW_HOSE:
                            SHOW_ALL_TOGGLE_HOSE = true;
                            if (SHOW_ALL_TOGGLE_HNX && SHOW_ALL_TOGGLE_HOSE && SHOW_ALL_TOGGLE_UPCOM) {
                                SHOW_ALL_TOGGLE = true;
                            }
                            setCodeShow(dataHOSE);
                            break;
                        case SHOW_HNX:
                            SHOW_ALL_TOGGLE_HNX = true;
                            if (SHOW_ALL_TOGGLE_HNX && SHOW_ALL_TOGGLE_HOSE && SHOW_ALL_TOGGLE_UPCOM) {
                                SHOW_ALL_TOGGLE = true;
                            }
                            setCodeShow(dataHNX);
                            break;
                        case SHOW_UPCOM:
                            SHOW_ALL_TOGGLE_UPCOM = true;
                            if (SHOW_ALL_TOGGLE_HNX && SHOW_ALL_TOGGLE_HOSE && SHOW_ALL_TOGGLE_UPCOM) {
                                SHOW_ALL_TOGGLE = true;
                            }
                            setCodeShow(dataUPCOM);
                            break;
                    }
                } else {
                    // An uncheck that refresh causes only syncs the control and changes no codes.
                    // A user uncheck on ALL empties listCode and clears every flag, while a user
                    // uncheck on one market removes just its codes and clears both its flag and
                    // the ALL flag.
                    if (!isRefresh) {
                        switch (CURRENT_SHOW) {
                            case SHOW_ALL:
                                if (listCode != null && listCode.size() > 0) {
                                    listCode.clear();
                                }
                                removeCodeShow(dataALL);
                                SHOW_ALL_TOGGLE = false;
                                SHOW_ALL_TOGGLE_HNX = false;
                                SHOW_ALL_TOGGLE_HOSE = false;
                                SHOW_ALL_TOGGLE_UPCOM = false;
                                break;
                            case SHOW_HOSE:
                                removeCodeShow(dataHOSE);
                                SHOW_ALL_TOGGLE_HOSE = false;
                                SHOW_ALL_TOGGLE = false;
                                break;
                            case SHOW_HNX:
                                removeCodeShow(dataHNX);
                                SHOW_ALL_TOGGLE_HNX = false;
                                SHOW_ALL_TOGGLE = false;
                                break;
                            case SHOW_UPCOM:
                                removeCodeShow(dataUPCOM);
                                SHOW_ALL_TOGGLE_UPCOM = false;
                                SHOW_ALL_TOGGLE = false;
                                break;
                        }
                    }
                }
                isRefresh = false;
            }
        });

        listAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // A non-empty dataSearch means the visible rows are filter results, so position
                // indexes dataSearch; otherwise it indexes the list for CURRENT_SHOW. A default
                // CURRENT_SHOW leaves the previous Constant values in place, and those are what
                // get saved.
                if (dataSearch != null && dataSearch.size() > 0) {
                    Constant.searchSym = dataSearch.get(position).get("CODE").toString();
                    Constant.searchSymDetail = dataSearch.get(position).get("NAME").toString();
                } else {
                    switch (CURRENT_SHOW) {
                        case SHOW_ALL:
                            Constant.searchSym = dataALL.get(position).get("CODE").toString();
                            Constant.searchSymDetail = dataALL.get(position).get("NAME").toString();
                            break;
                        case SHOW_HOSE:
                            Constant.searchSym = dataHOSE.get(position).get("CODE").toString();
                            Constant.searchSymDetail = dataHOSE.get(position).get("NAME").toString();
                            break;
                        case SHOW_HNX:
                            Constant.searchSym = dataHNX.get(position).get("CODE").toString();
                            Constant.searchSymDetail = dataHNX.get(position).get("NAME").toString();
                            break;
                        case SHOW_UPCOM:
                            Constant.searchSym = dataUPCOM.get(position).get("CODE").toString();
                            Constant.searchSymDetail = dataUPCOM.get(position).get("NAME").toString();
                            break;

                        default:
                            break;
                    }
                }
                saveSearchSym(Constant.searchSym);
                finish();
            }
        });

        // This second watcher does the filtering. The key is uppercased, but CODE values are
        // compared as stored.
        edtSearchStock.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    String tmpS = s.toString().toUpperCase();
                    switch (CURRENT_SHOW) {
                        case SHOW_ALL:
                            fitter(dataALL, tmpS);
                            break;

                        case SHOW_HOSE:
                            fitter(dataHOSE, tmpS);
                            break;

                        case SHOW_HNX:
                            fitter(dataHNX, tmpS);
                            break;

                        case SHOW_UPCOM:
                            fitter(dataUPCOM, tmpS);
                            break;
                    }
                    // The adapter is only switched to dataSearch when something matched. With no
                    // match it keeps the list it was showing, which is still notified because
                    // that list may be dataSearch and may have changed.
                    if (mAdapter != null) {
                        if (dataSearch.size() > 0) {
                            mAdapter.setData(dataSearch);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Empty text restores the full list for the current view, and refresh also
                    // clears dataSearch first.
                    refresh();//Reset data
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Adds each code of the list to listCode unless it is already there, so repeated checks never
     * duplicate codes. The adapter is given listCode and redrawn even when listCode is null.
     */
    private void setCodeShow(ArrayList<HashMap<String, Object>> list) {
        if (null != list && null != listCode) {
            for (HashMap<String, Object> tmp : list) {
                if (listCode.indexOf(tmp.get("CODE").toString()) == -1) {
                    listCode.add(tmp.get("CODE").toString());
                }
            }
        }
        if (null != mAdapter) {
            mAdapter.setListShow(listCode);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes the first matching entry for each code in the list; because setCodeShow never adds
     * duplicates, that removes it entirely. Codes outside the list, such as other markets, remain.
     */
    private void removeCodeShow(ArrayList<HashMap<String, Object>> list) {
        if (null != list && null != listCode) {
            for (HashMap<String, Object> tmp : list) {
                listCode.remove(tmp.get("CODE").toString());
            }
        }
        if (null != mAdapter) {
            mAdapter.setListShow(listCode);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Refills dataSearch with the rows of rSource whose CODE contains key. For example, key "B2"
     * keeps "AB2" and "B2C" but not "BX2". An empty rSource leaves dataSearch as it was.
     */
    private void fitter(ArrayList<HashMap<String, Object>> rSource, String key) {
        // reset data search
        if (rSource.size() > 0) {
            if (dataSearch != null && dataSearch.size() > 0) {
                dataSearch.clear();
            }
            for (HashMap<String, Object> tmp : rSource) {
                if (tmp.get("CODE").toString().contains(key))
                    dataSearch.add(tmp);
            }
        }
    }

    /**
     * Stores the picked code under the "pref current price code" key; null or empty codes are not
     * written.
     */
    private void saveSearchSym(String code) {
        if (!TextUtils.isEmpty(code)) {
            PreferenceUtils.writeString(getApplicationContext(), "pref current price code", code);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_stock_btn_all:
                CURRENT_SHOW = SHOW_ALL;
                refresh();
                break;
            case R.id.search_stock_btn_hose:
                CURRENT_SHOW = SHOW_HOSE;
                refresh();
                break;
            case R.id.search_stock_btn_hnx:
                CURRENT_SHOW = SHOW_HNX;
                refresh();
                break;
            case R.id.search_stock_btn_upcom:
                CURRENT_SHOW = SHOW_UPCOM;
                refresh();
                break;

            default:
                break;
        }
    }

}
