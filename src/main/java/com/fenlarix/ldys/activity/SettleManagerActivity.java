/*
 * Shows the user's settlement bank card and lets them go on to change it. Each onResume asks
 * SettleManagerController for the card of the login model taken from XApplication. A non-null card
 * reaching settleManagerCallback is drawn by fillData, and a failure shows its message as a toast.
 * Tapping the change icon builds a dialog whose second button leads to UpdateDebitCardActivity.
 */
package com.fenlarix.ldys.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenlarix.ldys.R;
import com.fenlarix.ldys.base.BaseActivity;
import com.fenlarix.ldys.controller.ISettleManagerController;
import com.fenlarix.ldys.controller.impl.SettleManagerController;
import com.fenlarix.ldys.global.XApplication;
import com.fenlarix.ldys.model.LoginModel;
import com.fenlarix.ldys.model.SettleBankCard;
import com.fenlarix.ldys.model.ShowBean;
import com.fenlarix.ldys.utils.DialogUtils;
import com.fenlarix.ldys.utils.NavigationController;
import com.fenlarix.ldys.utils.StringUtils;
import com.fenlarix.ldys.utils.ToastUtils;

import java.util.List;

public class SettleManagerActivity extends BaseActivity {
    @BindView(R.id.image_back)
    ImageView imageBack;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.bank_img)
    ImageView bankImg;
    @BindView(R.id.bank_code)
    TextView bankCode;
    @BindView(R.id.bank_account_name)
    TextView bankAccountName;
    @BindView(R.id.mer_detail_row_1_1_2)
    RelativeLayout merDetailRow112;
    @BindView(R.id.mer_detail_row_1_1)
    RelativeLayout merDetailRow11;
    @BindView(R.id.bank_account_no)
    TextView bankAccountNo;
    @BindView(R.id.mer_change_tv)
    ImageView merChangeTv;
    @BindView(R.id.tipInfo_text)
    TextView tipinfoTv;
    @BindView(R.id.debitcard_ll)
    LinearLayout debitcardLl;
    private LoginModel loginModel;
    private ISettleManagerController iSettleManagerController;
    ISettleManagerController.SettleManagerCallback settleManagerCallback=new ISettleManagerController.SettleManagerCallback() {
        @Override
        public void onGetSettleInfoSuccess(SettleBankCard settleBankCard) {
            // A null card leaves the views with whatever they showed before.
            if(settleBankCard!=null){
                fillData(settleBankCard);
            }
        }

        @Override
        public void onGetSettleInfoFail(String errMsg) {
            ToastUtils.showShortToast(mContext, errMsg);
        }
    };
    @Override
    protected int initContentView() {
        return R.layout.layout_settle_manager;
    }

    @Override
    protected void initData() {
        textTitle.setText("收款卡管理");
        loginModel = (LoginModel) XApplication.getInstance().get("loginModel");
        iSettleManagerController=new SettleManagerController(this,settleManagerCallback);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the card is fetched again after returning from
        // UpdateDebitCardActivity.
        iSettleManagerController.getSettleAccount(loginModel);

    }

    @OnClick({R.id.image_back, R.id.mer_change_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.mer_change_tv:
                // The dialog comes from layout_mer_normal_dailog, and its text and two buttons are
                // filled in here. btn_one only dismisses it; btn_two dismisses it and then
                // navigates.
                final Dialog dialog_clear = DialogUtils.getDialog(SettleManagerActivity.this, R.layout.layout_mer_normal_dailog);
                TextView merText = dialog_clear.findViewById(R.id.mer_text);
                merText.setText("您已成功绑定收款卡,是否对其修改?");
                TextView btn_one = dialog_clear.findViewById(R.id.btn_one);
                btn_one.setText("取消");
                TextView btn_two = dialog_clear.findViewById(R.id.btn_two);
                btn_two.setText("修改");
                btn_one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       dialog_clear.dismiss();
                    }
                });
                btn_two.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       dialog_clear.dismiss();
                        // Opened through the shared NavigationController with no extras.
                        NavigationController.getInstance().jumpTo(UpdateDebitCardActivity.class,null);
                    }
                });
                break;
        }
    }

    private void fillData(SettleBankCard settleBankCard) {
        bankAccountName.setText(settleBankCard.getBankAccountName());
        bankCode.setText(settleBankCard.getBankCode());
        // The card number goes through StringUtils.disposeCardNumber before display rather than
        // being set as received.
        bankAccountNo.setText(StringUtils.disposeCardNumber(settleBankCard.getBankAccountNo()));
        // Concatenating with an empty string turns a null bank code into the text null, so the
        // lookup is never passed null.
        String ImgId = StringUtils.getBankImgIdByName("" + settleBankCard.getBankCode());
        // The drawable name is bank_ followed by the looked-up ID; for example, an ID of abc gives
        // bank_abc. getIdentifier returns 0 when no drawable by that name exists.
        String bImgId = "bank_" + ImgId;
        int id = getResources().getIdentifier(bImgId, "drawable", getPackageName());
        // 找不到对应银行图标时使用默认图标
        if (id == 0)
            id = R.mipmap.bank_default;
        bankImg.setImageDrawable(getResources().getDrawable(id));

        // The tip text comes from the login model's display rules. Every entry whose code is
        // SETTLECARD sets tipinfoTv, so if several match the last one wins; if none match, the tip
        // keeps its layout text.
        List<ShowBean> showBeanList = loginModel.getAppShow();
        if (showBeanList != null) {

            for (int i = 0; i < showBeanList.size(); i++) {
                ShowBean rule = showBeanList.get(i);
                if ("SETTLECARD".equals(rule.getCode())) {
                    tipinfoTv.setText(rule.getContent());
                }

            }

        }
    }
}
