/*
 * Collects a credit card number and its reserved phone number for the logged-in user, checks them
 * locally and submits them through the controller. initData fills in the name and the formatted ID
 * number from the cached login model and sets the skip label. When the check passes, the card data
 * goes to CreditAuthController, whose callback shows a toast and moves on to UploadPhotoActivity.
 * The back image, the back key and the skip label each leave the screen; the first two call
 * queryShanYinPre first.
 */
package com.fenlarix.ldys.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenlarix.ldys.R;
import com.fenlarix.ldys.base.BaseActivity;
import com.fenlarix.ldys.controller.ICreditAuthController;
import com.fenlarix.ldys.controller.impl.CreditAuthController;
import com.fenlarix.ldys.global.XApplication;
import com.fenlarix.ldys.model.LoginModel;
import com.fenlarix.ldys.utils.NavigationController;
import com.fenlarix.ldys.utils.StringUtils;
import com.fenlarix.ldys.utils.ToastUtils;

/***
 * 信用卡认证
 */
public class CreditAuthActivity extends BaseActivity {

    @BindView(R.id.image_back)
    ImageView imageBack;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.card_name)
    TextView card_name;
    @BindView(R.id.legalPersonID)
    TextView legalPersonID;
    @BindView(R.id.creditCard_number)
    TextView creditCard_number;
    @BindView(R.id.card_Phone_num)
    TextView card_Phone_num;
    @BindView(R.id.subInfo_btn)
    TextView subInfo_btn;

    @BindView(R.id.right_title)
    TextView right_title;

    private LoginModel loginModel;
    public ICreditAuthController iCreditAuthController;

    @Override
    protected int initContentView() {
        return R.layout.activity_credit_auth;
    }

    @Override
    protected void initData() {

        loginModel = (LoginModel) XApplication.getInstance().get("loginModel");


        textTitle.setText("信用卡认证");

        right_title.setText("跳过");
        // The ID number is shown through StringUtils.formatIDCard, while the name is shown as
        // stored.
        legalPersonID.setText(StringUtils.formatIDCard(loginModel.getIdentityNo()));
        card_name.setText(loginModel.getLegalPerson());
        iCreditAuthController = new CreditAuthController(this, creditAuthCallback);
    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.image_back, R.id.right_title, R.id.subInfo_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.subInfo_btn:
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Hides the keyboard using the decor view's window token, so it works whichever
                // field has focus.
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                // An empty result means every check passed; otherwise it holds the message of the
                // first failing check.
                String errorMsg = _checkData();
                if (errorMsg.length() > 0) {
                    Toast.makeText(CreditAuthActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                } else {
                    if (loginModel != null) {
                        iCreditAuthController.CreditAuth(loginModel, creditCard_number.getText().toString(), card_Phone_num.getText().toString());
                    } else {
                        ToastUtils.showShortToast(mContext, "数据异常，请重新登录");
                    }
                }
                break;
            case R.id.image_back:
                queryShanYinPre();
                finish();
                break;
            case R.id.right_title:
                if (loginModel != null) {
                    // Skip moves on to the photo step without submitting the card, but only when a
                    // login model is present.
                    NavigationController.getInstance().jumpTo(UploadPhotoActivity.class, null);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in a fixed order and return the first failing message, so only one problem is
     * shown at a time.
     */
    private String _checkData() {
        String creditCardNo = creditCard_number.getText().toString();
        if (TextUtils.isEmpty(card_name.getText().toString())) {
            return "姓名不能为空";
        } else if (TextUtils.isEmpty(legalPersonID.getText().toString())) {
            return "身份证号不能为空";
        } else if (TextUtils.isEmpty(creditCardNo)) {
            return "信用卡卡号不能为空";
        } else if (!(creditCardNo.length() > 14 && creditCardNo.length() < 20)) {
            return "输入银行卡号最短15位,最长19位";
        } else if (TextUtils.isEmpty(card_Phone_num.getText().toString())) {
            return "银行预留手机号不能为空";
        }
        return "";
    }

    ICreditAuthController.CreditAuthCallback creditAuthCallback = new ICreditAuthController.CreditAuthCallback() {


        @Override
        public void onCreditAuthSuccess(String msg) {


            ToastUtils.showShortToast(mContext, "认证成功");

            // With a login model the user moves on to photo upload; the screen closes either way.
            if (loginModel != null) {

                NavigationController.getInstance().jumpTo(UploadPhotoActivity.class, null);
                finish();

            }


            finish();
        }

        @Override
        public void onCreditAuthFail(String errorInfo) {
            ToastUtils.showShortToast(mContext, errorInfo);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key calls queryShanYinPre just as the back image does, then super handles the
        // key as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            queryShanYinPre();
        }
        return super.onKeyDown(keyCode, event);
    }
}
