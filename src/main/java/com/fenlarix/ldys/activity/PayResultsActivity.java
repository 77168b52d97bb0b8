/*
 * Shows the outcome of a transaction or a balance query, built from intent extras. initData reads
 * a Parcelable Consumption and several string extras. It picks the title, amount label, result
 * icon and failure row from the TransType and TransStatus codes, then fills amount, time and the
 * consumption's getPan value. Confirm and back finish the screen and call NavigationController's
 * clear. The signature link opens WebActivity with a URL built from orderId. One status code also
 * writes a service-charge status into the application's stored login model.
 */
package com.fenlarix.ldys.activity;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenlarix.ldys.R;
import com.fenlarix.ldys.base.BaseActivity;
import com.fenlarix.ldys.global.XApplication;
import com.fenlarix.ldys.model.Consumption;
import com.fenlarix.ldys.model.LoginModel;
import com.fenlarix.ldys.utils.NavigationController;
import com.fenlarix.ldys.utils.ToastUtils;
import com.dallanex.upay.zhangcai.common.UrlConstants;

import java.util.HashMap;

/**
 * 功能描述：交易结果
 */

public class PayResultsActivity extends BaseActivity {
    @BindView(R.id.imageBack)
    ImageView imageBack;
    @BindView(R.id.textTitle)
    TextView textTitle;
    @BindView(R.id.titleSeparatorLine)
    View titleSeparatorLine;
    @BindView(R.id.tvResult)
    TextView tvResult;
    @BindView(R.id.tranDetailPosnum)
    TextView tranDetailPosnum;
    @BindView(R.id.tableRow1)
    LinearLayout tableRow1;
    @BindView(R.id.merDetailRow11LableName)
    TextView merDetailRow11LableName;
    @BindView(R.id.tvMoney)
    TextView tvMoney;
    @BindView(R.id.merDetailRow11)
    RelativeLayout merDetailRow11;
    @BindView(R.id.jszh)
    TextView jszh;
    @BindView(R.id.tvAccount)
    TextView tvAccount;
    @BindView(R.id.jytm)
    TextView jytm;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.sbyy)
    TextView sbyy;
    @BindView(R.id.tvReason)
    TextView tvReason;
    @BindView(R.id.fault_reason)
    RelativeLayout faultReason;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.tvConfirm)
    TextView tvConfirm;
    @BindView(R.id.tv_signature)
    TextView tv_signature;
    @BindView(R.id.signature_rl)
    RelativeLayout signature_rl;
    private Consumption consumption;

    /**
     * The "" defaults are replaced by getStringExtra results, which are null when an extra is
     * absent. The equals and TextUtils.isEmpty checks below accept null.
     */
    private String transAmount = "";
    private String transTime = "";
    private String transStatus = "";
    private String transType = "";
    private String failReason = "";//失败原因
    private String orderId = "";//小票签名单号

    @Override
    protected int initContentView() {
        return R.layout.view_paysucess;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Without this parcel no other extra is read, and the screen keeps its layout defaults
        // apart from the toast.
        consumption = this.getIntent().getParcelableExtra("ConsumptionData");
        if (consumption == null) {
            ToastUtils.showShortToast(mContext, "交易数据异常,请重新交易");
        } else {
            transType = getIntent().getStringExtra("TransType");
            transAmount = getIntent().getStringExtra("trans_amount");
            transStatus = getIntent().getStringExtra("TransStatus");
            transTime = getIntent().getStringExtra("TransTime");
            orderId = getIntent().getStringExtra("orderId");
            failReason = getIntent().getStringExtra("failreason");
            // The signature row is made visible only when an order id came in, because the
            // tv_signature click builds its URL from orderId.
            if (!TextUtils.isEmpty(orderId)) {
                signature_rl.setVisibility(View.VISIBLE);
            }
            Drawable drawable;
            // Type "01" is handled as a balance query and "00" as a transaction. Any other type
            // skips both blocks but still fills amount, account and time below.
            if ("01".equals(transType)) {
                //余额查询
                textTitle.setText("查询结果");
                merDetailRow11LableName.setText("账户余额");
                // Only status "00" counts as success. Any other status, including null, shows the
                // failure icon and puts failReason in the reason row.
                if ("00".equals(transStatus)) {
                    //查询成功
                    tvResult.setText("查询成功");
                    drawable = getResources().getDrawable(R.drawable.payment_success_icon);
                    // setCompoundDrawables draws nothing sensible without explicit bounds. Using
                    // the minimum width and height places the icon at its natural size above the
                    // text.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvResult.setCompoundDrawables(null, drawable, null, null);
                    faultReason.setVisibility(View.GONE);
                } else {
                    //查询失败
                    tvResult.setText("查询失败");
                    drawable = getResources().getDrawable(R.drawable.payment_failed_icon1);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvResult.setCompoundDrawables(null, drawable, null, null);
                    faultReason.setVisibility(View.VISIBLE);
                    tvReason.setText(failReason);
                }
            } else if ("00".equals(transType)) {
                //交易
                textTitle.setText("交易结果");
                merDetailRow11LableName.setText("收款金额");
                // Three outcomes: "00" is success, "ERR138" is a success with a note, and every
                // other status is a failure.
                if ("00".equals(transStatus)) {
                    //交易成功
                    tvResult.setText("交易成功");
                    drawable = getResources().getDrawable(R.drawable.payment_success_icon);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvResult.setCompoundDrawables(null, drawable, null, null);
                    faultReason.setVisibility(View.GONE);
                } else if ("ERR138".equals(transStatus)) {
                    //ERR138 仍显示交易成功，附带状态说明，并标记服务费已收取
                    tvResult.setText("交易成功");
                    drawable = getResources().getDrawable(R.drawable.payment_failed_icon3);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvResult.setCompoundDrawables(null, drawable, null, null);
                    faultReason.setVisibility(View.VISIBLE);
                    tvReason.setText(failReason);
                    sbyy.setText("交易状态:");
                    LoginModel loginModel = (LoginModel) XApplication.getInstance().get("loginModel");
                    loginModel.setServiceChargeStatus("HAS_CHARGED");
                } else {
                    //交易失败
                    tvResult.setText("交易失败");
                    drawable = getResources().getDrawable(R.drawable.payment_failed_icon1);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvResult.setCompoundDrawables(null, drawable, null, null);
                    faultReason.setVisibility(View.VISIBLE);
                    tvReason.setText(failReason);
                }
            }
            // These three rows are filled for every type, including types matched by neither
            // branch.
            tvMoney.setText("" + transAmount);
            tvAccount.setText(consumption.getPan());
            tvTime.setText(transTime);
        }

    }

    @OnClick({R.id.imageBack, R.id.tvConfirm, R.id.tv_signature})
    public void onClick(View view) {
        switch (view.getId()) {
            // Confirm and back act the same: finish this screen, then call NavigationController's
            // clear.
            case R.id.tvConfirm:
                finish();
                NavigationController.getInstance().clear();
                break;
            case R.id.imageBack:
                finish();
                NavigationController.getInstance().clear();
                break;
            // Opens the slip page titled by "TITLE". The URL comes from orderId, and this row is
            // shown only when orderId is non-empty.
            case R.id.tv_signature:
                HashMap<String, Object> objectHashMap = new HashMap<>();
                objectHashMap.put("TITLE", "签购单");
                objectHashMap.put("URL", UrlConstants.getMPOSSignUrl(orderId));
                NavigationController.getInstance().jumpTo(WebActivity.class, objectHashMap);
                break;
        }
    }
}
