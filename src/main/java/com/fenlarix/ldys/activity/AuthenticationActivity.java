/*
 * Collects a holder name, ID number, opening bank and settlement card number, checks the card with
 * the server, then submits the details for real-name authentication. Each onResume re-reads the
 * login model from XApplication and, until one load succeeds, fetches the settlement bank list.
 * When the card field loses focus, a card-bin request (id 25) runs; only a debit-card reply
 * enables Next and tries to fill the opening bank from that list. Next checks the fields locally
 * and hands them to RealNameAuthentication, whose success callback updates the login model and
 * moves to photo upload.
 */
package com.fenlarix.ldys.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenlarix.ldys.R;
import com.fenlarix.ldys.base.BaseActivity;
import com.fenlarix.ldys.controller.IRealNameAuthentication;
import com.fenlarix.ldys.controller.IUpdateSettleCardController;
import com.fenlarix.ldys.controller.impl.RealNameAuthentication;
import com.fenlarix.ldys.controller.impl.UpdateSettleCardController;
import com.fenlarix.ldys.global.XApplication;
import com.fenlarix.ldys.model.LoginModel;
import com.fenlarix.ldys.model.SettleBankList;
import com.fenlarix.ldys.utils.DialogUtils;
import com.fenlarix.ldys.utils.IDCheckUtil;
import com.fenlarix.ldys.utils.LogUtils;
import com.fenlarix.ldys.utils.NavigationController;
import com.fenlarix.ldys.utils.RxBus;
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

import rx.Observable;
import rx.functions.Action1;

/**
 * One object serves as click listener, picker listener and network listener, so bound views,
 * SelectBankWindow and UmpHttpController all report back here.
 */
public class AuthenticationActivity extends BaseActivity implements View.OnClickListener,BankPicker.OnSelectingListener,CityPicker.OnSelectingListener,NetListener {
    @BindView(R.id.imageBack)
    ImageView imageBack;
    @BindView(R.id.textTitle)
    TextView textTitle;
    @BindView(R.id.merDetailRow11LableName)
    TextView merDetailRow11LableName;
    @BindView(R.id.legalPersonName)
    EditText legalPersonName;
    @BindView(R.id.legalPersonID)
    CancelEditText legalPersonID;
    @BindView(R.id.openBankName)
    TextView openBankName;
    @BindView(R.id.merDetailRow12LableName)
    TextView merDetailRow12LableName;
    @BindView(R.id.bankNumber)
    CancelEditText bankNumber;
    @BindView(R.id.tipinfoTv)
    TextView tipinfoTv;
    @BindView(R.id.nextBtn)
    TextView nextBtn;

    @BindView(R.id.support_cardbank_tv)
    TextView support_cardbank_tv;

    @BindView(R.id.ll)
    LinearLayout ll;

    /**
     * Sends the card-bin request and shows and closes its progress dialog; the reply comes back
     * through onRequestSuccess or onRequestFailure.
     */
    private UmpHttpController httpController;
    /**
     * selectBankNameString and selectBankCode are the bank sent with the authentication. They are
     * set either by the picker's bank_finish or by getBankByName after a lookup, and Next refuses
     * to submit while either is empty.
     */
    private String selectBankNameString = "";
    private String selectBankCode = "";
    /**
     * Filled only by "bank_index" events on RxBus.
     */
    private String openBankNameString = "";
    private String openBankCode = "";
    /**
     * Re-read on every onResume; while null, both the card lookup and the submit show a re-login
     * toast instead.
     */
    private LoginModel loginModel;

    private IUpdateSettleCardController updateSettleCardController;
    private SelectBankWindow bankSelectWindow;
    private String bankNo = "";
    /**
     * Becomes true only when the bank list load succeeds, so later resumes skip the request; a
     * failed load leaves it false and the next resume tries again.
     */
    private boolean isLoadBanklist = false;
    private Observable<SettleBankList.ListBean> selectBankRxbus;
    /**
     * Copied from the fields when Next is tapped, so onAuthSuccess can write them into the login
     * model.
     */
    private String legalPerson, identityNo;

    @Override
    protected int initContentView() {
        return R.layout.activity_authentication;
    }

    /**
     * Making the layout and the two labels focusable lets a tap on them pull focus off the card
     * field, which fires its lookup. Next starts disabled and is enabled only by an accepted
     * card-bin reply.
     */
    @Override
    protected void initData() {
        //touch空白处,收起键盘
        ll.setFocusable(true);
        ll.setFocusableInTouchMode(true);
        openBankName.setFocusable(true);
        openBankName.setFocusableInTouchMode(true);
        tipinfoTv.setFocusable(true);
        tipinfoTv.setFocusableInTouchMode(true);
        //设置控件不可点击
        nextBtn.setEnabled(false);

        textTitle.setText("实名认证");
        // Controllers are built here, before onResume first uses updateSettleCardController.
        realNameAuthentication = new RealNameAuthentication(this, authenticationCallback);
        updateSettleCardController = new UpdateSettleCardController(this, updateSettleCallback);
        httpController = new UmpHttpController(this, this);

        //RxBus监听银行列表弹框中点击了某个银行
        selectBankRxbus = RxBus.get().register("bank_index", SettleBankList.ListBean.class);
        // Keeps the name and code of a bank chosen in the bank list dialog; null events are
        // ignored.
        selectBankRxbus.subscribe(new Action1<SettleBankList.ListBean>() {
            @Override
            public void call(SettleBankList.ListBean listBean) {
                if(null != listBean){
                    openBankNameString = listBean.getBankName();
                    openBankCode = listBean.getBankCode();
                }
            }});
    }

    @Override
    protected void initListener() {
        support_cardbank_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AuthenticationActivity.this,ShowCardbankSupport.class);
                intent.putExtra("from", "auth_action");
                startActivity(intent);
            }
        });

        //银行卡编辑框失去焦点时,查询卡信息
        bankNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                // Next is disabled before every lookup, so an edited number cannot be submitted on
                // the strength of an earlier result. Without a login model a re-login message shows
                // instead of a lookup.
                if(!focused){
                    nextBtn.setEnabled(false);
                    if(null != loginModel)
                        requestCardBin();
                    else
                        ToastUtils.showShortToast(mContext,"数据异常，请重新登录");
                }
            }
        });
    }

    /**
     * The bank list is fetched only when a login model exists and no earlier load has succeeded.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loginModel = (LoginModel) XApplication.getInstance().get("loginModel");
        if(null != loginModel && !isLoadBanklist){
            updateSettleCardController.getBankList(loginModel);
        }
    }

    @Override
    @OnClick({R.id.imageBack,R.id.nextBtn,R.id.ll,R.id.openBankName,R.id.tipinfoTv})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.imageBack:
                    queryShanYinPre();
                    finish();
                break;
            case R.id.nextBtn:
                // A tap while the card field still has focus only moves focus off it, so the
                // number is looked up afresh before it can be sent.
                if (bankNumber.hasFocus()) {
                    ll.requestFocus();
                    break;
                }
                // Checks run in this order: name, ID, bank, card number, ID format, card length.
                // The first failure shows a toast and stops.
                legalPerson = legalPersonName.getText().toString();
                identityNo = legalPersonID.getText().toString();
                bankNo = bankNumber.getText().toString();
                if (TextUtils.isEmpty(legalPerson)) {
                    Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(identityNo)) {
                    Toast.makeText(this, "身份证号不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                if(TextUtils.isEmpty(selectBankNameString) || TextUtils.isEmpty(selectBankCode)){
                    Toast.makeText(this, "开户行不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(bankNo)) {
                    Toast.makeText(this, "银行卡号不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }

                if (!IDCheckUtil.IDCardValidate(identityNo)) {
                    Toast.makeText(this, "身份证格式错误", Toast.LENGTH_SHORT).show();
                    break;
                }

                // Accepts lengths 15 to 19: a 14- or 20-character number is rejected, and a 15- or
                // 19-character number passes.
                if (bankNo.length() <= 14 || bankNo.length() >= 20) {
                    Toast.makeText(this, "输入银行卡号最短15位,最长19位", Toast.LENGTH_SHORT).show();
                    break;
                }

                // The outcome arrives in authenticationCallback.
                if(null != loginModel)
                    realNameAuthentication.Auth(loginModel, legalPerson, identityNo, selectBankCode, bankNo);
                else
                    ToastUtils.showShortToast(mContext,"数据异常，请重新登录");
                break;
            // Tapping blank layout takes focus and hides the keyboard; if the card field had
            // focus, this also starts its lookup.
            case R.id.ll:
                ll.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(ll.getWindowToken(), 0);
                break;
            case R.id.tipinfoTv:
                tipinfoTv.requestFocus();
                InputMethodManager inputMethodManager2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager2.hideSoftInputFromWindow(tipinfoTv.getWindowToken(), 0);
                break;
            case R.id.openBankName:
                // Built once on first use and reused, with the activity serving as its listeners.
                if (bankSelectWindow == null) {
                    bankSelectWindow = new SelectBankWindow(this, this, this);
                }
                if (!bankSelectWindow.isShowing()) {
                    InputMethodManager inputMethodManager1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager1.hideSoftInputFromWindow(openBankName.getWindowToken(), 0);
                    bankSelectWindow.showAtLocation((View) findViewById(R.id.ll), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            // Copies the picker's current bank into the fields that are submitted, overriding any
            // bank matched from a lookup.
            case R.id.bank_finish:
                bankSelectWindow.dismiss();
                selectBankNameString = bankSelectWindow.bankpicker.getBank_string();
                selectBankCode = bankSelectWindow.bankpicker.getBank_code_string();
                openBankName.setText(selectBankNameString);
                break;
            default:
                break;
        }
    }

    /**
     * No action is taken on picker selection changes; the choice is read only at bank_finish.
     */
    @Override
    public void selected(boolean selected) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both the hardware back key and imageBack call queryShanYinPre before leaving; the key
        // event then goes on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            queryShanYinPre();
        }
        return super.onKeyDown(keyCode, event);
    }

    //根据银行卡号,查询该卡所属银行、卡类别;
    private void requestCardBin() {

        // Request id 25 passed below is the id that onRequestSuccess switches on.
        String funCode = "405000";
        httpController.showProgress("正在查询卡信息...", true);

        // Sends location (with a fixed fallback address when none is known), the phone from
        // loginModel, the session id and the trimmed card number. loginModel must be non-null; the
        // one caller checks this.
        ArrayList<BasicNameValuePair> cardbinpairs = HttpDataReqUtil.getReqPairs(funCode,
            new String[][]{
                {"gpsCoordinate", UmpApplication.getInstance().getFormatLocation()},
                {"gpsLocation", TextUtils.isEmpty(UmpApplication.getInstance().locationAddress) ? "中国北京海淀区" : UmpApplication.getInstance().locationAddress},
                {"mobileId", loginModel.getPhone()}, {"OSType", "AND"},  {"appType", "ZHC"},
                {"clientVersion", "3"}, {"SessionID", MyConstant.SESSIONID}, {"POSPfunCode", "USER_GET_CARDBIN"},
                {"BANK_CARD_NO",bankNumber.getText().toString().trim()}});
        httpController.httpRequest(25, cardbinpairs);
    }

    /**
     * On failure Next stays disabled, so a card that was never verified cannot be submitted.
     */
    @Override
    public void onRequestFailure(HttpManager.QueuedRequest request) {
        httpController.closeWaiteDialog();
        nextBtn.setEnabled(false);
        LogUtils.d("onRequest_Failure1 " + request.toString());
    }

    @Override
    public void onRequestSuccess(HttpManager.QueuedRequest request) {
        httpController.closeWaiteDialog();
        LogUtils.d("onRequest_Success" + request.toString());
        // The reply is parsed as XML into a map. Only retCode "0000" is acted on; any other code
        // leaves Next disabled, as it was set when the field lost focus.
        String result = (String) request.result;
        Map<String, String> dataMap = HttpDataRecUtil.xmlDataToMap(result);
        String retCode = dataMap.get("retCode");
        if ("0000".equals(retCode)) {
            switch (request.requestId) {
                case 25://（收款银行卡响应参数）
                    // A card type of "01" only shows a dialog and keeps Next disabled; any other
                    // type enables Next and tries to match the bank.
                    if(dataMap.get("cardType").equalsIgnoreCase("01")){//信用卡
                        DialogUtils.ShowConfirmDialog(this,"收款卡不支持信用卡，请更换借记卡", null);
                    }else{
                        nextBtn.setEnabled(true);
                        getBankByName(dataMap.get("bankName"));
                    }
                    break;
            }
        }
    }

    /**
     * Takes the bank name from the card-bin reply and searches the cached SettleBankList, set
     * elsewhere under "SettleBankList", for an entry to use as the submitted bank.
     */
    private void getBankByName(String bankName) {
        SettleBankList bankList = (SettleBankList) XApplication.getInstance().get("SettleBankList");
        if(null != bankList){
            boolean isMatch = false;
            // Single pass in list order: the first entry that matches exactly (ignoring case) or
            // by containment in either direction wins. An earlier partial match therefore beats a
            // later exact one; for example, a reply of "ABC Bank Beijing" matches an entry "ABC
            // Bank".
            for (int i = 0; i < bankList.getList().size(); i++) {
                SettleBankList.ListBean listBean = bankList.getList().get(i);
                String name = listBean.getName();
                if(name.equalsIgnoreCase(bankName)){
                    isMatch = true;
                    selectBankCode = listBean.getCode();
                    selectBankNameString = name;
                    openBankName.setText(selectBankNameString);
                    break;
                }
                else if(name.contains(bankName)||bankName.contains(name)){//或"邮政储蓄"　或"邮储",
                    isMatch = true;
                    selectBankCode = listBean.getCode();
                    selectBankNameString = name;
                    openBankName.setText(selectBankNameString);
                    break;
                }
            }
            // With no match, the earlier bank fields are kept and the user is asked to pick the
            // bank by hand.
            if(!isMatch){
                ToastUtils.showShortToast(AuthenticationActivity.this,"开户行匹配失败，请确认卡号或者手动选择开户行");
            }
        }else{
            ToastUtils.showShortToast(AuthenticationActivity.this,"开户行列表获取失败，请退出当前页面重试");
        }
    }

    private IRealNameAuthentication realNameAuthentication;
    /**
     * On success the shared login model is marked WAIT_UPLOAD and given the submitted name and ID,
     * then UploadPhotoActivity is opened; on failure only the server message is shown.
     */
    IRealNameAuthentication.AuthenticationCallback authenticationCallback = new IRealNameAuthentication.AuthenticationCallback() {
        @Override
        public void onAuthSuccess() {

            ToastUtils.showShortToast(mContext,"认证成功");
            if(null != loginModel) {
                loginModel.setInfoAuthStatus("WAIT_UPLOAD");
                loginModel.setIdentityNo(identityNo);
                loginModel.setLegalPerson(legalPerson);
                NavigationController.getInstance().jumpTo(UploadPhotoActivity.class,null);
                AuthenticationActivity.this.finish();
            }
            AuthenticationActivity.this.finish();
        }

        @Override
        public void onAuthFail(String msg) {
            ToastUtils.showShortToast(mContext,msg);
        }
    };

    /**
     * The bank list callbacks drive isLoadBanklist for onResume; the card-update callbacks only
     * show a toast, and success also closes the screen.
     */
    IUpdateSettleCardController.UpdateSettleCallback updateSettleCallback = new IUpdateSettleCardController.UpdateSettleCallback() {
        @Override
        public void onGetBankListSuccess() {
            isLoadBanklist = true;
            Logger.d("加载银行列表数据成功..");
        }

        @Override
        public void onGetBankListFail(String msg) {
            isLoadBanklist = false;
            ToastUtils.showShortToast(mContext,msg);
        }

        @Override
        public void onUpdateCardSuccess() {
            ToastUtils.showShortToast(mContext,"修改成功!");
            AuthenticationActivity.this.finish();
        }

        @Override
        public void onUpdateCardFail(String msg) {
            ToastUtils.showShortToast(mContext,msg);
        }
    };
}
