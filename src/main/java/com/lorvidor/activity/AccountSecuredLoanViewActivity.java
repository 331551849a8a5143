/*
 * Shows a secured-loan screen with two tabs, one listing loans that can be applied for and one
 * listing past loans, inside a tab-group parent activity. onCreate finds the views, then refresh
 * shows the tab picked by accountSecuredLstBtnIndex and sends the matching request, built from the
 * account held in the shared Account state. Each reply is decoded into a list field, and a message
 * to mHandler binds a new adapter over that list. The account popups change the selection in
 * Account and call refresh again, so the current tab reloads for the new account.
 */
package com.lorvidor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvidor.Adapter.AccountSecuredEnterLoanAdapter;
import com.lorvidor.Adapter.AccountSecuredLoanHistoryAdapter;
import com.lorvidor.Adapter.PopupAdapter;
import com.lorvidor.Protocol.DSO.DSO910010_LIST;
import com.lorvidor.Protocol.DSO.DSO910010_RECV;
import com.lorvidor.Protocol.DSO.DSO910010_SEND;
import com.lorvidor.Protocol.DSO.DSO910012_LIST;
import com.lorvidor.Protocol.DSO.DSO910012_RECV;
import com.lorvidor.Protocol.DSO.DSO910012_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.Account;
import com.shs.mts.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * All clicks on the two account rows and the two tab buttons come to onClick, because the activity
 * registers itself as their listener.
 */
public class AccountSecuredLoanViewActivity extends LorviDorActivity implements View.OnClickListener {

    private Context mContext;

    /**
     * Each of these values is both a tab index for accountSecuredLstBtnIndex and a msg.what code
     * for mHandler, so one constant names the tab and the reply that fills it.
     */
    private static final int SET_ENTER_LOAN_LIST = 0;
    private static final int SET_LOAN_HISTORY_LIST = 1;

    /*
     * 전역 변수
     */

    private int accountSecuredLstBtnIndex;    // 현재선택 뷰 인덱스

    /*
     * UI 변수
     */
    //============================ title =================================
    private TextView tvTitle; // 타이틀 뷰
    // 계좌선택
    private LinearLayout lnLstUserAccount01; // 계좌선택을 위한 라인 레이아웃
    private TextView tvLstUserAccount01; // 계좌의 이름
    private LinearLayout lnLstUserAccount02; // 계좌선택을 위한 라인 레이아웃
    private TextView tvLstUserAccount02; // 계좌의 이름
    // 선택버튼
    private Button btnEnterLoan; // 대출 신청 버튼
    private Button btnLoanHistory; // 대출 내역 버튼
    private LinearLayout lnEnterLoan; // 대출 신청 레이아웃
    private LinearLayout lnLoanHistory; // 대출 내역 레이아웃
    private ListView lvEnterLoan;
    private ListView lvLoanHistory;
    /**
     * When a reply arrives, a new adapter replaces the old one rather than updating it, and
     * refresh nulls the adapter of the tab it is about to reload.
     */
    private AccountSecuredEnterLoanAdapter accountSecuredEnterLoanAdapter;
    private AccountSecuredLoanHistoryAdapter accountSecuredLoanHistoryAdapter;
    /*
     * 컨텐츠 정보 변수
     */
    ArrayList<DSO910010_LIST> lstEnterLoan;
    /**
     * Both lists start empty in initView and are then replaced by each decoded reply list, so the
     * item click handler reads whatever the latest apply reply stored.
     */
    ArrayList<DSO910012_LIST> lstLoanHistory;

    /*
     * 초기 실행 함수
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_secured_loan_view);
        mContext = this;
        // initView must run before listener, because listener calls methods on the views that
        // initView finds; refresh comes last, so the first request goes out with the views ready.
        initView();
        listener();
        refresh();
    }

    protected Context getRealWindowContext() {
        // Returns the parent activity rather than this one; the popups in onClick are also built
        // on getParent().
        return getParent();
    }

    /**
     * @MethodName	: initView
     * @ReturnType	: void
     * @Desc		: 각 뷰 함수들 정의
     */
    private void initView() {
        // Each call resets the view to the apply tab and resets the Account state through
        // setDefauld before the account labels are read.
        accountSecuredLstBtnIndex = 0;
        // 계좌정보 초기화
        Account.setDefauld();
        // 대출리스트 초기화
        lstEnterLoan = new ArrayList<DSO910010_LIST>();
        lstLoanHistory = new ArrayList<DSO910012_LIST>();
        // 타이틀 초기화
        if (tvTitle == null) {
            tvTitle = (TextView) findViewById(R.id.title_bar_tv_title_name);
            tvTitle.setText(getResources().getString(R.string.secured_loan));
        }
        //계좌 텍스트 초기화(특수성 때문에 텍스트 설정해 주기)
        if (lnLstUserAccount01 == null) {
            lnLstUserAccount01 = (LinearLayout) findViewById(R.id.ln_lst_account_secured_loan_01);
        }
        if (tvLstUserAccount01 == null) {
            tvLstUserAccount01 = (TextView) findViewById(R.id.tv_lst_account_secured_loan_01);
        }
        if (lnLstUserAccount02 == null) {
            lnLstUserAccount02 = (LinearLayout) findViewById(R.id.ln_lst_account_secured_loan_02);
        }
        if (tvLstUserAccount02 == null) {
            tvLstUserAccount02 = (TextView) findViewById(R.id.tv_lst_account_secured_loan_02);
        }
        // 버튼 선택
        if (btnEnterLoan == null) {
            btnEnterLoan = (Button) findViewById(R.id.btn_enter_loan_account_secured_loan);
        }
        // 버튼 선택
        if (btnLoanHistory == null) {
            btnLoanHistory = (Button) findViewById(R.id.btn_loan_history_account_secured_loan);
        }
        // 선택 화면 레이아웃
        if (lnEnterLoan == null) {
            lnEnterLoan = (LinearLayout) findViewById(R.id.ln_enter_loan_account_secured_loan);
        }
        // 선택 화면 레이아웃
        if (lnLoanHistory == null) {
            lnLoanHistory = (LinearLayout) findViewById(R.id.ln_loan_history_account_secured_loan);
        }
        if (lvEnterLoan == null) {
            lvEnterLoan = (ListView) findViewById(R.id.lv_enter_loan_account_secured_loan);
        }
        if (lvLoanHistory == null) {
            lvLoanHistory = (ListView) findViewById(R.id.lv_loan_history_account_secured_loan);
        }
        // The account menu text has two parts separated by "/"; the first part labels the first
        // selector row and the second part labels the second row, so "A/B" shows A and B.
        if (!Account.isEmtyAccount()) {
            String[] acount = Account.getTextAccountMenu().split("/");
            if (acount != null && acount.length > 0) {
                tvLstUserAccount01.setText(acount[0]);
                tvLstUserAccount02.setText(acount[1]);
            }
        }

    }

    /**
     * @MethodName	: listener
     * @ReturnType	: void
     * @Desc		: reg all listener to view
     */
    private void listener() {
        lnLstUserAccount01.setOnClickListener(this);
        lnLstUserAccount02.setOnClickListener(this);
        btnEnterLoan.setOnClickListener(this);
        btnLoanHistory.setOnClickListener(this);
        lvEnterLoan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Copies seven fields of the tapped row into extras and opens the apply screen as
                // a child of the tab group, not as a separate activity; the row is read from
                // lstEnterLoan as the last reply stored it.
                Intent intent = new Intent(mContext, EnterSecuredLoanViewActivity.class);
                intent.putExtra("Bank code", lstEnterLoan.get(position).bankcode);
                intent.putExtra("Sell date", lstEnterLoan.get(position).selldate);
                intent.putExtra("Settle date", lstEnterLoan.get(position).stldate);
                intent.putExtra("Order type", lstEnterLoan.get(position).ordertype);
                intent.putExtra("Fee rate", lstEnterLoan.get(position).feerate);
                intent.putExtra("Ableamount", lstEnterLoan.get(position).loanpsnlamt);
                intent.putExtra("sbfee", lstEnterLoan.get(position).sbfee);
                ((TabGroupActivity) getParent()).startChildActivity("EnterSecuredLoanViewActivity", intent);
            }
        });
    }


    /**
     *
     * @MethodName	: loadDefaulView
     * @ReturnType	: void
     * @Desc		: 화면을 로딩
     */
    private void loadDefaulView() {
        // Marks the current tab's button as selected, shows its layout and hides the other one; an
        // index other than 0 or 1 leaves both as they were.
        if (accountSecuredLstBtnIndex == SET_ENTER_LOAN_LIST) {
            btnEnterLoan.setSelected(true);
            lnEnterLoan.setVisibility(View.VISIBLE);

            btnLoanHistory.setSelected(false);
            lnLoanHistory.setVisibility(View.GONE);
        } else if (accountSecuredLstBtnIndex == SET_LOAN_HISTORY_LIST) {
            btnEnterLoan.setSelected(false);
            lnEnterLoan.setVisibility(View.GONE);

            btnLoanHistory.setSelected(true);
            lnLoanHistory.setVisibility(View.VISIBLE);
        }

    }

    /*
     *
     * request
     */

     private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // This handler is built with no Looper argument, so it runs on the looper of the
            // thread that constructs the activity; the reply listeners only store a list and post
            // a code here, and this handler sets the adapter.
            switch (msg.what) {
                case SET_ENTER_LOAN_LIST:
                    // Each reply stores a new list object, so a new adapter is bound to the list
                    // object the callback has just stored.
                    accountSecuredEnterLoanAdapter = new AccountSecuredEnterLoanAdapter(mContext, lstEnterLoan);
                    lvEnterLoan.setAdapter(accountSecuredEnterLoanAdapter);
                    break;
                case SET_LOAN_HISTORY_LIST:
                    // Works the same way for the history list, binding the list that the history
                    // reply has just stored.
                    accountSecuredLoanHistoryAdapter = new AccountSecuredLoanHistoryAdapter(mContext, lstLoanHistory);
                    lvLoanHistory.setAdapter(accountSecuredLoanHistoryAdapter);
                    break;
                default:
                    break;
            }
            // Returning false reports the message as not handled, so Handler's own handleMessage,
            // which does nothing by default, also runs.
            return false;
        }
    });


    // 대출 신청 목록을 불러온다.
    private void requestForEnterLoan() {
        // 데이터 셋트
        if (!Account.isEmtyAccount()) {

            // The request carries the account number, sub-number, password and bank code from
            // Account, plus a read count of 19.
            DSO910010_SEND send = new DSO910010_SEND();
            send.setAccount(Account.getAccountNo());
            send.setSubno(Account.getSubNo());
            send.setPasswd(Account.getPass());
            send.setBnkcd(Account.getBankcd());
            send.setIreadcount(19);
            // If build throws UnsupportedEncodingException, the trace is printed and BytData stays
            // null, so no request is sent and the list keeps its previous contents.
            byte[] BytData = null;
            try {
                BytData = send.build();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (BytData != null) {
                sendMessage(BytData, new MessageListener() {
                    @Override
                    public void onMessage(boolean ERROR, String STR, byte[] BytData) {
                        // Replies of 21 bytes or fewer are ignored and leave the current list and
                        // adapter in place; a longer reply is decoded, and its list replaces
                        // lstEnterLoan before the handler is told.
                        if (BytData.length > 21) {
                            DSO910010_RECV r910010 = new DSO910010_RECV();
                            r910010.decoding(BytData);
                            lstEnterLoan = r910010.list;
                            // The list is assigned before the message is sent, so the handler
                            // binds the new list.
                            mHandler.sendEmptyMessage(SET_ENTER_LOAN_LIST);
                        }
                    }
                });
            }
        }

    }

    // 대출 내역을 불러온다.
    private void requestForLoanHistory() {
        // 데이터 셋트
        if (Account.isEmtyAccount()) {
            // With no account, nothing is sent, the same result as the enclosing if in the apply
            // request.
            return;
        }
        DSO910012_SEND send = new DSO910012_SEND();
        send.setAccount(Account.getAccountNo());
        send.setSubno(Account.getSubNo());
        send.setPasswd(Account.getPass());
        send.setBnkcd(Account.getBankcd());
        // Built the same way as the apply request, but with the history message types.
        send.setIreadcount(19);
        byte[] BytData = null;
        try {
            BytData = send.build();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (BytData != null) {
            sendMessage(BytData, new MessageListener() {
                @Override
                public void onMessage(boolean ERROR, String STR, byte[] BytData) {
                    // Uses the same 21-byte threshold as the apply reply; a shorter reply leaves
                    // lstLoanHistory unchanged.
                    if (BytData.length > 21) {
                        DSO910012_RECV r910012 = new DSO910012_RECV();
                        r910012.decoding(BytData);
                        lstLoanHistory = r910012.list;
                        mHandler.sendEmptyMessage(SET_LOAN_HISTORY_LIST);
                    }
                }
            });
        }

    }

    /*
     * refresh view
     */

    private void refresh() {

        // 선택 버튼에 따라 뷰 로드
        loadDefaulView();
        // 선택 버튼에 따라 데이터 셋트
        if (accountSecuredLstBtnIndex == SET_ENTER_LOAN_LIST) {
            // Drops the old adapter reference before sending the request; the list view keeps
            // showing its current adapter until the reply's handler message sets a new one.
            accountSecuredEnterLoanAdapter = null;
            requestForEnterLoan();
        } else {
            // Any index other than SET_ENTER_LOAN_LIST loads the history tab.
            accountSecuredLoanHistoryAdapter = null;
            requestForLoanHistory();
        }

    }

    /*
     * 클라이언트 이벤트
     */
    @SuppressWarnings("deprecation")
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ln_lst_account_secured_loan_01: {
                if (!Account.isEmtyAccount()) {
                    try{
                        final Dialog dialog = new Dialog(getParent());
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.popup);
                        ListView dialogList = (ListView) dialog.findViewById(R.id.dialoglist);
                        final ArrayList<String> listAccountMenu = new ArrayList<String>();
                        final ArrayList<Integer> listAccountIndex = new ArrayList<Integer>();
                        // accountPos counts every entry of the full account menu, so
                        // listAccountIndex maps each popup row back to its position in that full
                        // list.
                        int accountPos = 0;
                        String bakAccout = "";
                        for (String actList : Account.getListAccountMenu()) {
                            String[] acount = actList.split("/");
                            if (acount != null && acount[0] != null) {
                                if (acount[0].length() > 0) {
                                    // An entry is kept only if its first part is non-empty and
                                    // differs from the last part added, so adjacent repeats
                                    // collapse: "A/x", "A/y", "B/z" give popup rows A and B with
                                    // indices 0 and 2.
                                    if (!acount[0].equals(bakAccout)) {
                                        listAccountMenu.add(acount[0]);
                                        listAccountIndex.add(accountPos);
                                        bakAccout = acount[0];
                                    }
                                }
                            }
                            accountPos++;
                        }
                        dialogList.setAdapter(new PopupAdapter(getApplicationContext(), listAccountMenu));
                        dialogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                                int accountIndex = listAccountIndex.get(position);
                                // Picking the account that is already selected only closes the
                                // popup, with no reload.
                                if (Account.getIndexAccountMenu() == accountIndex) {
                                    dialog.dismiss();
                                    return;
                                }
                                // Changes the shared account selection, updates this row's label
                                // and reloads the current tab for the new account before the popup
                                // closes.
                                Account.setIndexAccount(accountIndex);
                                tvLstUserAccount01.setText(listAccountMenu.get(position));
                                refresh();
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } catch (Exception ex) {

                    }

                }
            }
            break;
            // Shows the same popup as the first selector, but built from the second "/" part of
            // each entry, and it updates the second row's label.
            case R.id.ln_lst_account_secured_loan_02: {
                if (!Account.isEmtyAccount()) {
                    try{
                        final Dialog dialog = new Dialog(getParent());
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.popup);
                        ListView dialogList = (ListView) dialog.findViewById(R.id.dialoglist);
                        final ArrayList<String> listAccountMenu = new ArrayList<String>();
                        final ArrayList<Integer> listAccountIndex = new ArrayList<Integer>();
                        int accountPos = 0;
                        String bakAccout = "";
                        for (String actList : Account.getListAccountMenu()) {
                            String[] acount = actList.split("/");
                            if (acount != null && acount[1] != null) {
                                if (acount[1].length() > 0) {
                                    if (!acount[1].equals(bakAccout)) {
                                        listAccountMenu.add(acount[1]);
                                        listAccountIndex.add(accountPos);
                                        bakAccout = acount[1];
                                    }
                                }
                            }
                            accountPos++;
                        }
                        dialogList.setAdapter(new PopupAdapter(getApplicationContext(), listAccountMenu));
                        dialogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                                int accountIndex = listAccountIndex.get(position);
                                if (Account.getIndexAccountMenu() == accountIndex) {
                                    dialog.dismiss();
                                    return;
                                }
                                Account.setIndexAccount(accountIndex);
                                tvLstUserAccount02.setText(listAccountMenu.get(position));
                                refresh();
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } catch (Exception ex) {

                    }

                }
            }
            break;
            case R.id.btn_enter_loan_account_secured_loan: {
                // Switching tabs sets the index and calls refresh, which always sends a new
                // request for that tab, even when it was already showing.
                accountSecuredLstBtnIndex = SET_ENTER_LOAN_LIST;
                refresh();
            }
            break;
            case R.id.btn_loan_history_account_secured_loan: {
                accountSecuredLstBtnIndex = SET_LOAN_HISTORY_LIST;
                refresh();
            }
            break;
        }
    }


}
