/*
 * Collects the cardholder's name, ID number and phone number for an unrecognised card, checks them
 * locally, and submits them with the Consumption received through the Intent. initData reads the
 * shared login model and the Consumption, tags the Consumption "AUTH", and builds the controllers
 * whose callbacks drive the rest of the flow. After a successful submit, the Consumption's
 * isSendSms flag picks the next step: the SMS code screen, a balance query when the amount is "0",
 * or the signature screen. Balance query results open PayResultsActivity and close this screen.
 */
package com.fenlarix.ldys.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fenlarix.ldys.R;
import com.fenlarix.ldys.base.BaseActivity;
import com.fenlarix.ldys.controller.IAuthConfirmController;
import com.fenlarix.ldys.controller.IBalanceController;
import com.fenlarix.ldys.controller.impl.AuthConfirmController;
import com.fenlarix.ldys.controller.impl.BalanceController;
import com.fenlarix.ldys.global.XApplication;
import com.fenlarix.ldys.model.BalanceResult;
import com.fenlarix.ldys.model.Consumption;
import com.fenlarix.ldys.model.LoginModel;
import com.fenlarix.ldys.utils.DateUtils;
import com.fenlarix.ldys.utils.IDCheckUtil;
import com.fenlarix.ldys.utils.StringUtils;
import com.fenlarix.ldys.utils.ToastUtils;
import com.orhanobut.logger.Logger;
import com.dallanex.upay.util.DataCheckHelp;

import java.util.Date;

public class AuthConfirm2Activity extends BaseActivity{

    @BindView(R.id.xxImageBack)
    ImageView imageBack;
    @BindView(R.id.xxTextTitle)
    TextView textTitle;

    @BindView(R.id.cardNum)
    EditText cardNum;//银行卡号
    @BindView(R.id.userCardName)
    EditText userCardName;//用户姓名
    @BindView(R.id.cardIdentityNum)
    EditText cardIdentityNum;//用户身份证
    @BindView(R.id.cardPhoneNum)
    EditText cardPhoneNum;//预留手机号
    @BindView(R.id.submitInfo)
    TextView submitInfo;
    @BindView(R.id.support_list_tv)
    TextView support_list_tv; //支持银行列表
    /**
     * Order data passed in under the "consumption" extra; the form writes the holder details into
     * it and every later screen receives this same object.
     */
    private Consumption consumption;
    /**
     * Read from the application-wide store under "loginModel" and passed to every controller call.
     */
    private LoginModel loginModel;
    private IBalanceController iBalanceController;//查询余额
    private AuthConfirmController authConfirmController;
    private int authCodeTimes = 120;


    @Override
    protected int initContentView() {
        return R.layout.activity_auth_form2;
    }

    @Override
    protected void initData() {
        textTitle.setText("陌生卡认证");
        loginModel = (LoginModel) XApplication.getInstance().get("loginModel");
        Parcelable parcelData = getIntent().getParcelableExtra("consumption");
        // Without the extra there is nothing to authenticate, so setup stops after the toast and
        // no controller is created.
        if (parcelData == null) {
            ToastUtils.showShortToast(this, "程序错误");
            return;
        }
        consumption = (Consumption) parcelData;
        // Tagged before any request so the object passed to sendAuthConfirmInfo carries "AUTH";
        // the SMS screen retags the same data "SMS".
        consumption.setCheckType("AUTH");
        authConfirmController = new AuthConfirmController(this, sendSMSCallBack, sendAuthConfirmInfoCallBack);
        iBalanceController = new BalanceController(this, balanceCallback);
        // A known card number is shown formatted in grey; an empty one leaves the field blank.
        if (consumption.getPan().length() > 0) {
            cardNum.setTextColor(Color.parseColor("#777777"));
            cardNum.setText(StringUtils.formatCardNumber(consumption.getPan()));
        }
        userCardName.requestFocus();

    }

    @Override
    protected void initListener() {
        submitInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userName = userCardName.getText().toString().trim();
                String identityNum = cardIdentityNum.getText().toString().trim();
                String phoneNum = cardPhoneNum.getText().toString().trim();


                // Checks run in order and the first failure toasts and returns, so nothing is sent
                // until the name has at least two characters, the ID number passes IDCheckUtil,
                // and the phone number is 11 characters long and passes DataCheckHelp.isMobile.
                if (TextUtils.isEmpty(userName) || userName.length() < 2) {
                    ToastUtils.showShortToast(AuthConfirm2Activity.this, "请输入正确姓名");
                    return;
                }
                if (TextUtils.isEmpty(identityNum) || !IDCheckUtil.IDCardValidate(identityNum)) {
                    ToastUtils.showShortToast(AuthConfirm2Activity.this, "请输入正确身份证号");
                    return;
                }
                if (TextUtils.isEmpty(phoneNum) || phoneNum.length() != 11) {
                    ToastUtils.showShortToast(AuthConfirm2Activity.this, "请输入正确手机号");
                    return;
                }
                if (!DataCheckHelp.isMobile(phoneNum)) {
                    ToastUtils.showShortToast(AuthConfirm2Activity.this, "请输入正确手机号");
                    return;
                }

                // Values go into the shared Consumption only after every check passes, so a
                // rejected form leaves it unchanged.
                consumption.setCardAuthIdentityNum(identityNum);
                consumption.setCardAuthName(userName);
                consumption.setCardPhoneNum(phoneNum);

                authConfirmController.sendAuthConfirmInfo(loginModel, consumption);
            }
        });

        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        support_list_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AuthConfirm2Activity.this,ShowCardbankSupport.class);
                startActivity(intent);

            }
        });

    }


    /**
     * Only an exact "N" in isSendSms skips the SMS step; any other value, including null, opens
     * AuthConfirm2SmsActivity with the filled Consumption. With "N", the amount string decides:
     * "0" queries the balance, while anything else, such as "0.00" or "12.50", goes to the
     * signature screen.
     */
    IAuthConfirmController.SendAuthConfirmInfoCallBack sendAuthConfirmInfoCallBack = new IAuthConfirmController.SendAuthConfirmInfoCallBack() {
        @Override
        public void sendAuthConfirmSuccess(String result) {
            if ("N".equals(consumption.getIsSendSms())) {
                if ("0".equals(consumption.getAmount())) {
                    iBalanceController.queryBalance(loginModel, consumption);
                } else {
                    startTrade();
                }
            } else {
                Intent intent = new Intent(AuthConfirm2Activity.this, AuthConfirm2SmsActivity.class);
                intent.putExtra("consumption", consumption);
                startActivity(intent);
            }
        }

        // Passes the Consumption under "ConsumptionData"; unlike the balance path, this screen is
        // not finished and stays below it.
        private void startTrade() {
            Intent intent = new Intent(AuthConfirm2Activity.this, HSignatureActivity.class);
            intent.putExtra("ConsumptionData", consumption);
            startActivity(intent);
        }

        // The form keeps its input, so the user can correct it and submit again.
        @Override
        public void sendAuthConfirmFail(String responseInfo) {
            ToastUtils.showShortToast(AuthConfirm2Activity.this, responseInfo);
        }
    };

    /**
     * 获取验证码的 callBack
     */
    IAuthConfirmController.SendSMSCallBack sendSMSCallBack = new IAuthConfirmController.SendSMSCallBack() {
        @Override
        public void onSendSMSSuccess(String result) {
        }

        @Override
        public void onSendSmsFail(String responseInfo) {

        }

    };

    /**
     * Both outcomes open PayResultsActivity with type "01" and then finish this screen. Success
     * sends status "00" with the time and balance from the result; failure sends status "01", the
     * current time in DateUtils.pattern_full, the order amount, and the reason under "failreason".
     */
    IBalanceController.BalanceCallback balanceCallback = new IBalanceController.BalanceCallback() {
        @Override
        public void onQuerySuccess(BalanceResult balanceResult) {
            Intent intent = new Intent(AuthConfirm2Activity.this.mContext, PayResultsActivity.class);
            intent.putExtra("ConsumptionData", consumption);
            intent.putExtra("TransTime", balanceResult.getTransTime());
            intent.putExtra("TransStatus", "00");
            intent.putExtra("trans_amount", balanceResult.getBalance());
            intent.putExtra("TransType", "01");
            startActivity(intent);
            finish();
        }

        @Override
        public void onQueryFail(String responseInfo) {
            Logger.e("ondoUnifiedOrderFail" + responseInfo);
            Intent intent = new Intent(AuthConfirm2Activity.this.mContext, PayResultsActivity.class);
            intent.putExtra("ConsumptionData", consumption);
            intent.putExtra("TransTime", DateUtils.Date2String(new Date(), DateUtils.pattern_full));
            intent.putExtra("TransStatus", "01");
            intent.putExtra("trans_amount", consumption.getAmount());
            intent.putExtra("TransType", "01");
            intent.putExtra("failreason", responseInfo);
            startActivity(intent);
            finish();
        }
    };

}
