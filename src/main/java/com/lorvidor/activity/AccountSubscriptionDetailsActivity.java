/*
 * Shows one subscription record for a stock and account, fetched from the server, and lets the
 * user submit or cancel a subscription quantity. initView reads the record keys from the launching
 * intent, binds the views and sends the detail request. That request's listener reassembles the
 * reply chunks and posts to mHandler, which decodes the reply and fills the screen through
 * loadInitView. loadInitView also sets _status, which decides which checks onClick runs and which
 * kind code showConfirmDialog passes to confirmRegister. Both requests share numByte and
 * resultByte for reassembly, and both replies are decoded on the handler's thread.
 */
package com.lorvidor.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.DSO.DSO930011_RECV;
import com.lorvidor.Protocol.DSO.DSO930011_SEND;
import com.lorvidor.Protocol.DSO.DSO930012_RECV;
import com.lorvidor.Protocol.DSO.DSO930012_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.Account;
import com.lorvidor.Util.Utils;
import com.shs.mts.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class AccountSubscriptionDetailsActivity extends LorviDorActivity implements View.OnClickListener{

    /**
     * Message codes for mHandler: the detail reply fills the screen, and the submit reply shows
     * the server's message in a dialog.
     */
    private static final int LOAD_SUBSCRIPTION_DETAIL = 0;

    private static final String TAG = AccountSubscriptionDetailsActivity.class.getSimpleName();

    private static final int SHOW_MESSAGE_RESPONSE = 1;

    private Button btnRegister, btnCancel;
    private EditText edtAskQty;//청약신청주식수
    private TextView txtStockCode,//종목코드
            txtStockName,//종목명
            txtSubPrice,//권리행사가
            txtRightKind,
            txtRightStatus,
            txtRightStatusCode,
            txtRightStd,//권리기준수량
            txtAvailQty,//일부청약가능수량
            txtSubQty,//청약수량
            txtAmount,//청약금액
            txtAvailAmt,//청약가능금액
            txtSubTrade,//청약신청거래번호
            txtApplyQty,//신청수량
            txtCancelQty,//취소수량
            txtApproveQty,//승인수량
            txtSubStartDate,//청약시작일
            txtSubEndDate;//청약종료일

    private Context mContext;

    private String code,//종목코드
            name,//종목명
            account,//계좌번호
            kind,//업무구분
            basedate = "",//청약기준일자
            seq_no= "";//순번
    /**
     * Derived in loadInitView from the reply's quantities and read by onClick and
     * showConfirmDialog; it stays -1 until a detail reply has been decoded.
     */
    private int _status = -1;//청약 상태 : 0 = 청약신청, 1 = 청약취소, 2 = 승인대기
    private String confirmMessage;//청약 상태별 확인메세지
    private String message;
    /**
     * nQuantity is parsed from the input field on each press. ableQuantity and ableAmount are the
     * limits copied from the last detail reply, and nTotalAmount is the quantity times the unit
     * price.
     */
    private double nQuantity;
    private double nAmount;
    private double ableQuantity;
    private double ableAmount;
    private double nTotalAmount;

    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_subscription_details);
        initView();
    }

    @Override
    protected Context getRealWindowContext() {
        // Returns the hosting parent activity, the same context the dialogs below are built on.
        return getParent();
    }

    private void initView(){
        mContext = this;
        // Keys are read as the launching intent gives them; the base date arrives under "datebase"
        // and is passed through Utils.dd_MM_yyyyToyyyyMMdd before each request.
        code = getIntent().getStringExtra("code");
        name = getIntent().getStringExtra("name");
        account = getIntent().getStringExtra("account");
        kind = getIntent().getStringExtra("kind");
        basedate = getIntent().getStringExtra("datebase");
        seq_no = getIntent().getStringExtra("seq_no");

        // Each lookup runs only while its field is still null, so a repeated call keeps the
        // existing views; only the register button gets this activity as its click listener.
        if (btnRegister == null){
            btnRegister = (Button) findViewById(R.id.account_subscription_details_btn_register);
            btnRegister.setOnClickListener(this);
        }

        if (btnCancel == null){
            btnCancel = (Button) findViewById(R.id.account_subscription_details_btn_back);
        }

        if (edtAskQty == null){
            edtAskQty = (EditText) findViewById(R.id.account_subscription_details_edt_ask_qty);
        }

        if (txtStockCode == null){
            txtStockCode = (TextView) findViewById(R.id.account_subscription_details_txt_stock_code);
        }

        if (txtStockName == null){
            txtStockName = (TextView) findViewById(R.id.account_subscription_details_txt_stock_name);
        }

        if (txtSubPrice == null){
            txtSubPrice = (TextView) findViewById(R.id.account_subscription_details_txt_subn__price);
        }

        if (txtRightStd == null){
            txtRightStd = (TextView) findViewById(R.id.account_subscription_details_txt_right_std_qty);
        }

        if (txtAvailQty == null){
            txtAvailQty = (TextView) findViewById(R.id.account_subscription_details_txt_avail_qty);
        }

        if (txtSubQty == null){
            txtSubQty = (TextView) findViewById(R.id.account_subscription_details_txt_subn_qty);
        }

        if (txtAmount == null){
            txtAmount = (TextView) findViewById(R.id.account_subscription_details_txt_subn_amount);
        }

        if (txtAvailAmt == null){
            txtAvailAmt = (TextView) findViewById(R.id.account_subscription_details_txt_avail_amt);
        }

        if (txtSubTrade == null){
            txtSubTrade = (TextView) findViewById(R.id.account_subscription_details_txt_subn_trade_no);
        }

        if (txtApplyQty == null){
            txtApplyQty = (TextView) findViewById(R.id.account_subscription_details_txt_apply_qty);
        }

        if (txtCancelQty == null){
            txtCancelQty = (TextView) findViewById(R.id.account_subscription_details_txt_cancel_qty);
        }

        if (txtRightStatusCode == null){
            txtRightStatusCode = (TextView) findViewById(R.id.account_subscription_details_txt_right_status_code);
        }

        if (txtApproveQty == null){
            txtApproveQty = (TextView) findViewById(R.id.account_subscription_details_txt_approve_qty);
        }

        if (txtSubStartDate == null){
            txtSubStartDate = (TextView) findViewById(R.id.account_subscription_details_txt_sub_start_date);
        }

        if (txtSubEndDate == null){
            txtSubEndDate = (TextView) findViewById(R.id.account_subscription_details_txt_sub_end_date);
        }

        if (txtRightStatus == null){
            txtRightStatus = (TextView) findViewById(R.id.account_subscription_details_txt_right_status);
        }

        if (txtRightKind == null){
            txtRightKind = (TextView) findViewById(R.id.account_subscription_details_txt_right_kind);
        }

        // The request is sent last, after every view field is bound, because its reply path ends
        // in loadInitView writing to those views.
        loadAccountSubscriptionDetails(code, account, kind);
    }

    /**
     * Reassembly state shared by both requests: numByte is the expected total length, with -1
     * meaning no chunk has arrived yet, and resultByte holds the complete reply until the handler
     * decodes it. mData starts as an empty record so that onClick has an object to read before any
     * reply arrives.
     */
    private int numByte = -1;
    private byte[] resultByte;
    private DSO930011_RECV mData = new DSO930011_RECV();
    private void loadAccountSubscriptionDetails(String stkCode, String actNo, String kind){
        DSO930011_SEND data = new DSO930011_SEND();
        data.setBase_date(Utils.dd_MM_yyyyToyyyyMMdd(basedate));
        data.setStk_code(stkCode);
        data.setAct_no(actNo);
        data.setKind(kind);
        data.setSeq_no(seq_no);
        // Besides the intent values, the request carries the bank code and name taken from
        // Account.
        data.setBank_cd(Account.getBankcd());
        data.setBank_no(Account.getAccountName());

        // Captured by the listener, this buffer collects every chunk of this one request's reply.
        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        byte[] sendData = null;
        try {
            // If build throws, sendData stays null and no request is sent, so the screen keeps its
            // layout defaults.
            sendData = data.build();
        }catch (Exception e){}

        if(sendData != null){
            sendMessage(sendData, new MessageListener() {

                @Override
                public void onMessage(boolean result, String resultStr, byte[] messageByte) {
                    if(result){
                        // 첫 패킷의 앞 4바이트가 전체 응답 길이
                        if(numByte == -1){
                            // ByteBuffer reads big-endian, so a first chunk beginning 00 00 01 20
                            // sets numByte to 288. The count is compared against the whole stream,
                            // header included.
                            numByte = ByteBuffer.wrap(ByteUtils.subbytes(messageByte, 0, 4)).getInt();
                        }

                        try {
                            outputStream.write(messageByte);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // Example: with numByte 288, a first chunk of 200 bytes waits, and a
                        // second chunk of 100 bytes completes the reply, since 300 >= 288.
                        byte[] total = outputStream.toByteArray();
                        if(total.length >= numByte){
                            resultByte = outputStream.toByteArray();
                            // Bytes 4 and 5 are read as a big-endian char. When they equal 0x01F5,
                            // the reply is dropped and all reassembly state is cleared, so the
                            // next chunk starts a new length count. Otherwise decoding is handed
                            // to the handler instead of being done here.
                            if(ByteBuffer.wrap(ByteUtils.subbytes(resultByte, 4, 6)).getChar() != 0x01F5){
                                mHandler.sendEmptyMessage(LOAD_SUBSCRIPTION_DETAIL);
                            }else{
                                numByte = -1;
                                resultByte = null;
                                outputStream.reset();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Handler(Callback) takes the looper of the thread that creates the activity, so decoding and
     * view updates run there rather than on whichever thread calls onMessage.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case LOAD_SUBSCRIPTION_DETAIL:
                    DSO930011_RECV data11 = new DSO930011_RECV();
                    data11.decoding(resultByte);
                    mData = data11;
                    loadInitView(mData);
                    // Clearing numByte and resultByte after decoding lets the next reply start a
                    // fresh length count; the listener's own buffer is not reset on this path.
                    numByte = -1;
                    resultByte = null;
                    break;
                case SHOW_MESSAGE_RESPONSE:
                    DSO930012_RECV data12 = new DSO930012_RECV();
                    try {
                        data12.decoding(resultByte);
                    } catch (Exception e) {
                        // If the submit reply fails to decode, the state is cleared and no dialog
                        // is shown.
                        numByte = -1;
                        resultByte = null;
                        break;
                    }
                    showErrorDialog(data12.getMsg());
                    numByte = -1;
                    resultByte = null;
                    break;
            }
            return false;
        }
    });

    private void loadInitView(DSO930011_RECV data){
        nAmount = data.subpn_amt;
        ableQuantity = data.subpn_avail_qty;
        ableAmount = data.subpn_avail_amt;
        txtStockCode.setText(code.trim());
        txtStockName.setText(name);
        // Status example: a subscribed quantity of 0 gives 0; a subscribed quantity of 10 with 0
        // awaiting approval gives 1; a subscribed quantity of 10 with 5 awaiting approval gives 2.
        int subQty = data.subpn_qty;
        int approveQty = data.apprv_wait_qty;
        if(subQty == 0){
            _status = 0;
        }else if(approveQty == 0){
            _status = 1;
        }else{
            _status = 2;
        }
        // Prices and amounts go through Utils.formatPrice, while quantities are shown as plain
        // integers.
        txtSubPrice.setText(Utils.formatPrice(data.subpn_price));
        txtRightStd.setText(String.valueOf(data.right_qty));
        txtAvailQty.setText(String.valueOf(data.subpn_avail_qty));
        txtSubQty.setText(String.valueOf(data.subpn_qty));
        txtAmount.setText(Utils.formatPrice(data.subpn_amt));
        txtAvailAmt.setText(Utils.formatPrice(data.subpn_avail_amt));
        txtSubTrade.setText(data.subpn_tr_no);

        txtApplyQty.setText(String.valueOf(data.apply_wait_qty));
        txtCancelQty.setText(String.valueOf(data.cancel_wait_qty));
        txtRightStatusCode.setText(data.right_stat_cd);
        txtApproveQty.setText(String.valueOf(data.apprv_wait_qty));
        txtSubStartDate.setText(data.subpn_pos_sdate);
        txtSubEndDate.setText(data.subpn_pos_edate);
        txtRightStatus.setText(data.right_stat);
        txtRightKind.setText(data.right_kind);
    }

    public void onClick(View v){
        switch (v.getId()){
            case R.id.account_subscription_details_btn_register:
                try {
                    // Empty or non-numeric input becomes 0, which the first check below reports as
                    // a missing quantity; a decimal such as 12.7 is accepted here.
                    nQuantity = Double.parseDouble(edtAskQty.getText().toString().trim());
                } catch (NumberFormatException e) {
                    nQuantity = 0;
                }
                // Example: 100 shares at a price of 5000 give 500000, which is compared with
                // ableAmount only when subscribing.
                nTotalAmount = nQuantity * mData.subpn_price;
                // Checks run in order, and only the first failure is shown: missing quantity, then,
                // for a subscription only, quantity over the available quantity, then amount over
                // the available amount.
                if(nQuantity == 0){
                    message = getResources().getString(R.string.quantity_enter_message);
                    showErrorDialog(message);
                }else if(_status == 0 && nQuantity > ableQuantity){
                    message = getResources().getString(R.string.overflow_quantity_message);
                    showErrorDialog(message);
                }else if(_status == 0 && nTotalAmount > ableAmount){
                    message = getResources().getString(R.string.overflow_amount_message);
                    showErrorDialog(message);
                }else{
                    if(_status == 0){
                        confirmMessage = getResources().getString(R.string.subscription_confirm_message);
                    }else{
                        confirmMessage = getResources().getString(R.string.subscription_cancel_message);
                    }
                    // The dialog shows the entered quantity and the unit price, not the computed
                    // total.
                    message = getResources().getString(R.string.subscription_quantity_confirm_title)
                            +" : "+Double.toString(nQuantity)+"\n"
                            +getResources().getString(R.string.subscription_amount_confirm_title)
                            +" : "+Double.toString(mData.subpn_price)+"\n"+confirmMessage;
                    showConfirmDialog(message);
                }
                break;
        }
    }

    private void showErrorDialog(String msg) {

        // The dialog is owned by the parent activity. If that window cannot show a dialog, the
        // BadTokenException is printed and nothing appears. The confirm button only closes the
        // dialog.
        AlertDialog.Builder alert = new AlertDialog.Builder(getParent());
        alert.setMessage(msg);
        alert.setPositiveButton(R.string.confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        try{
            alert.create().show();
        }catch(WindowManager.BadTokenException e){
            e.printStackTrace();
        }
    }

    private void showConfirmDialog(String msg) {

        AlertDialog.Builder alert = new AlertDialog.Builder(getParent());
        alert.setMessage(msg);
        alert.setPositiveButton(R.string.confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Status 0 sends "I" and status 1 sends "D"; for status 2 the kind stays
                        // empty and is passed on unchanged.
                        String _kind = "";
                        if(_status == 0){
                            _kind = "I";
                        }else if(_status == 1){
                            _kind = "D";
                        }
                        confirmRegister(_kind);
                    }
                });
        alert.setNegativeButton(R.string.cancel, null);

        try{
            alert.create().show();
        }catch(WindowManager.BadTokenException e){
            e.printStackTrace();
        }
    }

    private void confirmRegister(String _kind){
        // Each confirmation gets its own buffer; otherwise reassembly follows the same length and
        // 0x01F5 rules as the detail request.
        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        DSO930012_SEND data = new DSO930012_SEND();
        data.setKind(_kind);
        data.setBase_date(Utils.dd_MM_yyyyToyyyyMMdd(basedate));
        data.setStk_code(code);
        // The account number here comes from Account.getAccountNo, not from the intent's account
        // that the detail request used.
        data.setAcnt_no(Account.getAccountNo());
        // The int casts truncate, so 12.7 shares at 5000 send a quantity of 12 and an amount of
        // 63500. A product above Integer.MAX_VALUE is clamped to that value.
        data.setSubpn_qty((int) nQuantity);
        data.setSubpn_amt((int) (nQuantity * mData.subpn_price));
        data.setSubpn_tr_no(mData.subpn_tr_no);
        data.setSeq_no(seq_no);
        data.setBank_cd(Account.getBankcd());
        data.setBank_no(Account.getAccountName());
        data.setRight_kind(mData.right_kind);

        byte[] sendData = null;
        try {
            sendData = data.build();
        }catch (Exception e){}

        if(sendData != null){
            sendMessage(sendData, new MessageListener() {
                @Override
                public void onMessage(boolean result, String resultStr, byte[] messageByte) {
                    if(result){
                        // 첫 패킷의 앞 4바이트가 전체 응답 길이
                        if(numByte == -1){
                            numByte = ByteBuffer.wrap(ByteUtils.subbytes(messageByte, 0, 4)).getInt();
                        }

                        try {
                            outputStream.write(messageByte);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        byte[] total = outputStream.toByteArray();
                        if(total.length >= numByte){
                            resultByte = outputStream.toByteArray();
                            if(ByteBuffer.wrap(ByteUtils.subbytes(resultByte, 4, 6)).getChar() != 0x01F5){
                                // Once the reply is complete, the handler decodes it and shows its
                                // message in a dialog.
                                mHandler.sendEmptyMessage(SHOW_MESSAGE_RESPONSE);
                            }else{
                                numByte = -1;
                                resultByte = null;
                                outputStream.reset();
                            }
                        }
                    }
                }
            });
        }
    }
}
