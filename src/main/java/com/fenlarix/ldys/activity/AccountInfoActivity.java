/*
 * Shows the logged-in merchant's account details and fee rates. initData takes the LoginModel from
 * the application store and builds a CustomerInfoController with this activity's callback. Every
 * onResume asks that controller for customer info, and the success callback fills the text views
 * through fillData. A failure only shows a toast with the controller's message.
 */
package com.fenlarix.ldys.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenlarix.ldys.R;
import com.fenlarix.ldys.base.BaseActivity;
import com.fenlarix.ldys.controller.ICustomerInfoController;
import com.fenlarix.ldys.controller.impl.CustomerInfoController;
import com.fenlarix.ldys.global.XApplication;
import com.fenlarix.ldys.model.CustomerInfo;
import com.fenlarix.ldys.model.LoginModel;
import com.fenlarix.ldys.utils.ToastUtils;

import java.text.DecimalFormat;

public class AccountInfoActivity extends BaseActivity {

    @BindView(R.id.custom_num)
    TextView customNum;
    @BindView(R.id.custom_name)
    TextView customName;
    @BindView(R.id.account_status)
    TextView accountStatus;
    @BindView(R.id.contact)
    TextView contact;
    @BindView(R.id.contact_num)
    TextView contactNum;
    @BindView(R.id.tv_debitcard_fee1)
    TextView tvDebitcardFee1;
    @BindView(R.id.tv_debitcard_fee2)
    TextView tvDebitcardFee2;
    @BindView(R.id.tv_debitcard_max)
    TextView tvDebitcardMax;

    @BindView(R.id.imageBack)
    ImageView imageBack;
    @BindView(R.id.textTitle)
    TextView textTitle;

    private ICustomerInfoController iCustomerInfoController;
    private LoginModel loginModel;
    /**
     * Two fixed decimals with at least one integer digit: 0.006 * 100 formats as 0.60, and 0.5 *
     * 100 as 50.00.
     */
    private DecimalFormat df = new DecimalFormat("##0.00");

    @Override
    protected int initContentView() {
        return R.layout.activity_account_info;
    }

    @Override
    protected void initData() {
        textTitle.setText("认证信息");
        loginModel = (LoginModel) XApplication.getInstance().get("loginModel");
        iCustomerInfoController = new CustomerInfoController(this, customerCallback);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a cached model no request is made and the labels stay unfilled.
        if (loginModel != null) {
            iCustomerInfoController.getCustomerInfo(loginModel);
        }
    }

    /**
     * Bound to imageBack by the generated view binding; any other id falls through the switch with
     * no effect.
     */
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageBack:
                finish();
                break;
        }
    }

    ICustomerInfoController.CustomerCallback customerCallback = new ICustomerInfoController.CustomerCallback() {

        @Override
        public void onGetCustomerInfoSuccess(CustomerInfo customerInfo) {
            // A null result is ignored, leaving the screen as it was.
            if (customerInfo != null) {
                fillData(customerInfo);
            }
        }

        @Override
        public void onGetCustomerInfoFail(String responseInfo) {
            ToastUtils.showShortToast(mContext, responseInfo);
        }
    };

    private void fillData(CustomerInfo customerInfo) {
        customNum.setText(customerInfo.getCustomerNo());
        customName.setText(customerInfo.getShortName());

        accountStatus.setText(customerInfo.getStatus());
        contact.setText(customerInfo.getLinkman());
        contactNum.setText(customerInfo.getPhoneNo());
        try {
            // The rate string is multiplied by 100 and shown as a percentage, so 0.006 becomes
            // 0.60%.
            tvDebitcardFee1.setText(df.format(Double.parseDouble(customerInfo.getCreditRate()) * 100) + "%");
            tvDebitcardFee2.setText(df.format(Double.parseDouble(customerInfo.getDebitRate()) * 100) + "%");
            // The minimum and cap are shown as received, without formatting, on separate lines
            // after the withdrawal rate.
            tvDebitcardMax.setText("费率：" + df.format((Double.parseDouble(customerInfo.getWithdrawQuickRate()) * 100)) + "%" +
                    "\n最低：" + customerInfo.getLowerLimitFee() + " 元" +
                    "\n封顶：" + customerInfo.getUpperLimitFee() + " 元");
        } catch (NumberFormatException e) {
            // A rate that fails to parse stops the block there; labels set before it keep their
            // new text, and later ones keep their old text.
            e.printStackTrace();
        }

    }
}
