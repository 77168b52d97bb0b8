/*
 * Screen for changing the receiving debit card: the account holder name comes from the login
 * model, the bank comes from a picker window or from a card lookup, and the card number is typed.
 * Leaving the card field sends a card lookup request (id 25) through UmpHttpController. Its reply
 * enables the submit button only for a card type other than "01", and it tries to match the
 * returned bank name against the cached settlement bank list. The submit tap checks the fields and
 * hands the update to UpdateSettleCardController, whose callback closes the screen on success. The
 * bank list itself is fetched on each resume until one fetch succeeds.
 */
package com.fenlarix.ldys.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenlarix.ldys.R;
import com.fenlarix.ldys.base.BaseActivity;
import com.fenlarix.ldys.controller.IUpdateSettleCardController;
import com.fenlarix.ldys.controller.impl.UpdateSettleCardController;
import com.fenlarix.ldys.global.XApplication;
import com.fenlarix.ldys.model.LoginModel;
import com.fenlarix.ldys.model.SettleBankList;
import com.fenlarix.ldys.utils.DialogUtils;
import com.fenlarix.ldys.utils.LogUtils;
import com.fenlarix.ldys.utils.ToastUtils;
import com.fenlarix.ldys.widget.datapicker.BankPicker;
import com.fenlarix.ldys.widget.datapicker.CityPicker;
import com.fenlarix.ldys.widget.datapicker.SelectBankWindow;
import com.fenlarix.ldys.widget.edittext.CancelEditText;
import com.orhanobut.logger.Logger;
import com.dallanex.upay.net.HttpManager;
import com.dallanex.upay.net.NetListener;
import com.dallanex.upay.net.UmpHttpController;
import com.dallanex.upay.safeNet.MyConstant;
import com.dallanex.upay.util.HttpDataRecUtil;
import com.dallanex.upay.util.HttpDataReqUtil;
import com.dallanex.upay.zhangcai.UmpApplication;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * 修改借记卡信息
 */
public class UpdateDebitCardActivity extends BaseActivity implements View.OnClickListener, BankPicker.OnSelectingListener, CityPicker.OnSelectingListener, NetListener {

    @BindView(R.id.image_back)
    ImageView imageBack;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.bank_account_name)
    TextView bankAccountName;
    @BindView(R.id.mer_detail_row11)
    RelativeLayout merDetailRow11;
    @BindView(R.id.bank_code)
    TextView bankCode;
    @BindView(R.id.bank_account_no)
    CancelEditText bankAccountNo;
    @BindView(R.id.phone_et)
    CancelEditText phoneEt;
    @BindView(R.id.registration_btn)
    TextView registrationBtn;
    /**
     * ll is the focus sink: moving focus onto this layout is how other code takes focus off the
     * card field.
     */
    @BindView(R.id.keyboardDismissLayout)
    LinearLayout ll;
    @BindView(R.id.support_cardbank_tv2)
    TextView support_cardbank_tv2;

    private SelectBankWindow bankSelectWindow;//弹框选取开户银行
    private String selectBankNameString = "";
    /**
     * Set either by the picker's bank_finish click or by a successful bank name match, and it must
     * be non-empty before submit goes on.
     */
    private String selectBankCode = "";//银行代码

    private String accountName = "";    //厂商法人姓名
    private LoginModel loginModel;
    private String accountNo;       //银行账户号码

    /**
     * Set only by a successful bank list fetch; a failed fetch resets it, so onResume retries on
     * the next resume.
     */
    private boolean isLoadBanklist = false;
    private UmpHttpController httpController;
    /**
     * 逻辑类
     */
    private IUpdateSettleCardController updateSettleCardController;

    @Override
    protected int initContentView() {
        return R.layout.activity_update_debit_card;
    }

    @Override
    protected void initData() {
        // Making this layout and the bank field focusable in touch mode lets requestFocus move
        // focus onto them, which takes focus from the card field and fires the lookup in its focus
        // listener.
        ll.setFocusable(true);
        ll.setFocusableInTouchMode(true);
        bankCode.setFocusable(true);
        bankCode.setFocusableInTouchMode(true);
        // Stays disabled until a card lookup reports a card type other than "01".
        registrationBtn.setEnabled(false);

        textTitle.setText("修改收款卡");
        // loginModel may be null here. A card lookup then shows a re-login message instead, and
        // the bank list is never requested.
        loginModel = (LoginModel) XApplication.getInstance().get("loginModel");
        if (loginModel != null) bankAccountName.setText(loginModel.getLegalPerson());

        // Both controllers report back to this activity: the settle-card controller through
        // updateSettleCallback, the HTTP controller through the NetListener methods below.
        updateSettleCardController = new UpdateSettleCardController(this, updateSettleCallback);
        httpController = new UmpHttpController(this, this);

    }

    @Override
    protected void initListener() {
        support_cardbank_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UpdateDebitCardActivity.this, ShowCardbankSupport.class);
                intent.putExtra("from", "updatecard_action");
                startActivity(intent);
            }
        });
        // Each loss of focus disables submit first, so a card number changed after a good lookup
        // can't be submitted until the new lookup comes back.
        bankAccountNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    registrationBtn.setEnabled(false);
                    if (loginModel != null) {
                        requestCardBin();
                    } else {
                        ToastUtils.showShortToast(mContext, "数据异常请重新登录");
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped once a fetch has succeeded, and never run without a login model.
        if (loginModel != null && !isLoadBanklist) {
            updateSettleCardController.getBankList(loginModel);
        }
    }

    @OnClick({R.id.image_back, R.id.registration_btn, R.id.bank_code, R.id.keyboardDismissLayout})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.keyboardDismissLayout://隐藏键盘
                ll.requestFocus();
                InputMethodManager imm1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(bankCode.getWindowToken(), 0);
                break;
            case R.id.image_back:
                finish();
                break;
            case R.id.registration_btn:
                // A tap while the card field still has focus only moves focus off it, which starts
                // the fresh lookup; submitting waits for its result.
                if (bankAccountNo.hasFocus()) {
                    ll.requestFocus();
                    break;
                }
                accountName = bankAccountName.getText().toString();
                accountNo = bankAccountNo.getText().toString();
                if (TextUtils.isEmpty(accountName)) {
                    Toast.makeText(mContext, "开户名不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }

                if (TextUtils.isEmpty(selectBankCode)) {
                    Toast.makeText(mContext, "开户行不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }

                if (TextUtils.isEmpty(accountNo)) {
                    Toast.makeText(mContext, "银行卡号不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }

                // Length is checked on the trimmed number: 15 to 19 characters pass, so a 16-digit
                // card goes on, while 14 or 20 characters show the length toast.
                if (accountNo.trim().length() > 14 && accountNo.trim().length() < 20) {
                    if (loginModel != null) {
                        updateSettleCardController.updateSettleCard(loginModel, selectBankCode, accountNo);
                    } else {
                        ToastUtils.showShortToast(mContext, "数据异常请重新登录");
                    }
                } else {
                    ToastUtils.showShortToast(mContext, "输入银行卡号最短15位,最长19位");
                    return;
                }
                break;
            case R.id.bank_code://选择开户行
                if (bankSelectWindow == null) {
                    bankSelectWindow = new SelectBankWindow(this, this, this);
                }
                if (!bankSelectWindow.isShowing()) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(bankCode.getWindowToken(), 0);
                    // Anchored to the root layout with bottom and horizontal-centre gravity and no
                    // offset, so the window opens across the bottom of the screen.
                    bankSelectWindow.showAtLocation((View) findViewById(R.id.keyboardDismissLayout), Gravity.BOTTOM
                            | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            // bank_finish is not in the @OnClick list. The click arrives only because this activity
            // is passed to SelectBankWindow as its listener, after which the window exists.
            case R.id.bank_finish:
                // The picker's current bank name and code are read only here, on finish; the name
                // is shown in the bank field and the code is what submit sends.
                bankSelectWindow.dismiss();
                selectBankNameString = bankSelectWindow.bankpicker.getBank_string();
                selectBankCode = bankSelectWindow.bankpicker.getBank_code_string();
                bankCode.setText(selectBankNameString);
                break;
        }
    }

    IUpdateSettleCardController.UpdateSettleCallback updateSettleCallback = new IUpdateSettleCardController.UpdateSettleCallback() {
        @Override
        public void onGetBankListSuccess() {
            isLoadBanklist = true;
            Logger.d("加载银行列表数据成功..");
        }

        @Override
        public void onGetBankListFail(String errorMsg) {
            isLoadBanklist = false;
            ToastUtils.showShortToast(mContext, errorMsg);
        }

        @Override
        public void onUpdateCardSuccess() {
            // Success closes the screen; a failure only shows the server text and leaves the form
            // filled for another try.
            ToastUtils.showShortToast(mContext, "修改成功!");
            finish();
        }

        @Override
        public void onUpdateCardFail(String responseInfo) {
            ToastUtils.showShortToast(mContext, responseInfo);
        }
    };

    /**
     * Picker selection changes are not acted on here; the choice is read when bank_finish is
     * clicked.
     */
    @Override
    public void selected(boolean flag) {

    }

    //请求卡信息
    private void requestCardBin() {
        String funCode = "405000";
        // The progress dialog opened here is closed in both onRequestFailure and onRequestSuccess.
        httpController.showProgress("正在查询卡信息...", true);
        // Each pair is a field name and its value; the card number is trimmed before it is sent.
        ArrayList<BasicNameValuePair> reqPairs = HttpDataReqUtil.getReqPairs(funCode, new String[][]{
                {"gpsCoordinate", UmpApplication.getInstance().getFormatLocation()},
                {"gpsLocation", TextUtils.isEmpty(UmpApplication.getInstance().locationAddress) ? "中国北京海淀区"
                        : UmpApplication.getInstance().locationAddress},
                {"mobileId", loginModel.getPhone()},
                {"OSType", "AND"},
                {"appType", "ZHC"},
                {"clientVersion", "3"},
                {"SessionID", MyConstant.SESSIONID},
                {"POSPfunCode", "USER_GET_CARDBIN"},
                {"BANK_CARD_NO", bankAccountNo.getText().toString().trim()}
        });
        // Request id 25 is what onRequestSuccess switches on to recognise this lookup's reply.
        httpController.httpRequest(25, reqPairs);
    }

    @Override
    public void onRequestFailure(HttpManager.QueuedRequest obj) {
        httpController.closeWaiteDialog();
        // A failed lookup leaves submit disabled until a later lookup succeeds.
        registrationBtn.setEnabled(false);
        LogUtils.d("onRequest_Failure1 " + obj.toString());
    }

    @Override
    public void onRequestSuccess(HttpManager.QueuedRequest request) {
        httpController.closeWaiteDialog();
        LogUtils.d("onRequest_Success" + request.toString());
        String result = (String) request.result;
        // The XML reply is turned into a field map; only a retCode of "0000" is acted on, and any
        // other code leaves submit disabled as the focus listener set it.
        Map<String, String> dataMap = HttpDataRecUtil.xmlDataToMap(result);
        String retCode = dataMap.get("retCode");
        if ("0000".equals(retCode)) {
            switch (request.requestId) {
                case 25:
                    // A cardType of "01" ends handling with a dialog asking for a debit card
                    // instead, so submit stays disabled and no bank match is tried.
                    if (dataMap.get("cardType").equalsIgnoreCase("01")) {
                        DialogUtils.ShowConfirmDialog(this, "收款卡不支持信用卡，请更换借记卡", null);
                        return;
                    } else {
                        registrationBtn.setEnabled(true);
                    }
                    // Any other card type has already enabled submit; the returned bankName is
                    // then used to fill the bank field.
                    getBankByName(dataMap.get("bankName"));
                    break;
            }
        }
    }


    //根据银行名称匹配开户行
    private void getBankByName(String name) {
        // Reads the settlement bank list held in XApplication under "SettleBankList"; without it,
        // a toast asks the user to leave the page and retry.
        SettleBankList bankList = (SettleBankList) XApplication.getInstance().get("SettleBankList");
        if (bankList != null) {
            boolean isMatch = false;
            // Entries are tried in list order, and an entry matches on a case-insensitive equal
            // name or when either name contains the other. An earlier partial match therefore wins
            // over a later exact one: a returned "Bank A" stops at an entry "Bank A Branch" if
            // that entry comes first.
            for (int i = 0; i < bankList.getList().size(); i++) {
                SettleBankList.ListBean bankObj = bankList.getList().get(i);
                String bankName = bankObj.getName();
                if (bankName.equalsIgnoreCase(name)) {
                    isMatch = true;
                    selectBankCode = bankObj.getCode();
                    bankCode.setText(bankName);
                    break;
                } else if (bankName.contains(name) || name.contains(bankName)) {
                    isMatch = true;
                    selectBankCode = bankObj.getCode();
                    bankCode.setText(bankName);
                    break;
                }
            }
            // With no match, the bank field and code keep their earlier values, and the toast asks
            // for a check of the number or a manual pick.
            if (!isMatch) {
                ToastUtils.showShortToast(UpdateDebitCardActivity.this, "开户行匹配失败，请确认卡号或者手动选择开户行");
            }
        } else {
            ToastUtils.showShortToast(this, "开户行列表获取失败，请退出当前页面重试");
        }
    }
}
