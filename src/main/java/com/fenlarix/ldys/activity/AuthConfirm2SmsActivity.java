/*
 * Lets the user enter the four-digit SMS code for an unrecognised card and submits it with the
 * Consumption passed on from AuthConfirm2Activity. initData tags the Consumption "SMS", hooks a
 * TextWatcher that mirrors the typed code into four digit boxes and stores it in authcode, and
 * starts a one-second countdown that keeps the resend link disabled. Resend restarts the countdown
 * and calls sendSMS; submit copies the code into the Consumption and calls sendAuthConfirmInfo. On
 * success, an amount of "0" leads to a balance query whose outcome opens PayResultsActivity; any
 * other amount opens the signature screen.
 */
package com.fenlarix.ldys.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.fenlarix.ldys.utils.ToastUtils;
import com.orhanobut.logger.Logger;

import java.util.Date;

public class AuthConfirm2SmsActivity extends BaseActivity {
	@BindView(R.id.xxImageBack)
	ImageView imageBack;
	@BindView(R.id.xxTextTitle)
	TextView textTitle;

	@BindView(R.id.textNum1)
	TextView textNum1;
	@BindView(R.id.textNum2)
	TextView textNum2;
	@BindView(R.id.textNum3)
	TextView textNum3;
	@BindView(R.id.textNum4)
	TextView textNum4;
	@BindView(R.id.userInput)
	EditText userInput;
	@BindView(R.id.reSendSms)
	TextView reSendSms;
	@BindView(R.id.submitInfo)
	TextView commitBtn;
	private AuthConfirmController authConfirmController;
	private Consumption consumption;
	private LoginModel loginModel;
	/**
	 * Latest trimmed input, rewritten on every text change and read only by the submit check.
	 */
	private String authcode = "";
	/**
	 * Seconds left on the resend countdown; set back to 60 once it runs out.
	 */
	private int authCodeTimes = 60;
	private IBalanceController iBalanceController;//查询余额
	/**
	 * The four digit boxes in display order, filled in initData after the views are bound.
	 */
	private TextView[] numList;
	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Every box is blanked first so a deleted digit clears its box; then character i of
			// the trimmed text goes into box i, so "38" fills the first two boxes and leaves two
			// empty.
			for (TextView numView : numList) {
				numView.setText("");
			}
			String subString = s.toString().trim();
			authcode = subString;
			if (TextUtils.isEmpty(subString)) {
				return;
			}
			for (int i = 0; i < subString.length(); i++) {
				numList[i].setText(subString.substring(i, i + 1));
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	/**
	 * Message 11 is one countdown tick, and each running tick schedules the next one second later.
	 * The count is compared before it is decremented, so from 60 the first tick shows 59s, the
	 * tick at 1 shows 0s, and the next tick, finding 0, re-enables the link and resets the count
	 * to 60.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 11:
					if (authCodeTimes-- > 0) {
						reSendSms.setText("重新获取(" + authCodeTimes + "s)");
						reSendSms.setTextColor(Color.parseColor("#999999"));
						handler.sendEmptyMessageDelayed(11, 1000);
						reSendSms.setEnabled(false);
					} else {
						reSendSms.setEnabled(true);
						reSendSms.setTextColor(Color.parseColor("#098fe6"));
						reSendSms.setText("重新获取");
						authCodeTimes = 60;
					}
					break;
			}
		}
	};

	@Override
	protected int initContentView() {
		return R.layout.activity_auth_sms2;
	}

	@Override
	protected void initData() {
		textTitle.setText("陌生卡认证");
		numList = new TextView[]{textNum1, textNum2, textNum3, textNum4};
		loginModel = (LoginModel) XApplication.getInstance().get("loginModel");
		Parcelable parcelData = getIntent().getParcelableExtra("consumption");
		if (parcelData == null) {
			ToastUtils.showShortToast(this, "程序错误");
			return;
		}
		consumption = (Consumption) parcelData;
		// Tagged before any request so the object passed to sendSMS and sendAuthConfirmInfo
		// carries "SMS".
		consumption.setCheckType("SMS");
		userInput.addTextChangedListener(textWatcher);
		authConfirmController = new AuthConfirmController(this, sendSMSCallBack, sendAuthConfirmInfoCallBack);
		iBalanceController = new BalanceController(this, balanceCallback);
		// Starting the countdown here keeps resend disabled for about a minute after the screen
		// opens.
		handler.sendEmptyMessage(11);
	}

	@Override
	protected void initListener() {
		reSendSms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Restarting the countdown disables the link at once, before the new request is
				// made.
				handler.sendEmptyMessage(11);
				authConfirmController.sendSMS(loginModel, consumption);
			}
		});
		commitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Only a four-character code is accepted; the watcher has already trimmed it.
				if (TextUtils.isEmpty(authcode) || authcode.length() != 4) {
					ToastUtils.showShortToast(AuthConfirm2SmsActivity.this, "请输入正确验证码");
					return;
				}
				consumption.setCardAuthCode(authcode);
				authConfirmController.sendAuthConfirmInfo(loginModel, consumption);
			}
		});

		imageBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	IAuthConfirmController.SendSMSCallBack sendSMSCallBack = new IAuthConfirmController.SendSMSCallBack() {
		@Override
		public void onSendSMSSuccess(String result) {
			ToastUtils.showShortToast(AuthConfirm2SmsActivity.this, "验证码发送成功");
		}

		@Override
		public void onSendSmsFail(String responseInfo) {
			ToastUtils.showShortToast(AuthConfirm2SmsActivity.this, responseInfo);

		}

	};

	IAuthConfirmController.SendAuthConfirmInfoCallBack sendAuthConfirmInfoCallBack = new IAuthConfirmController.SendAuthConfirmInfoCallBack() {
		// No isSendSms check is made here: an amount of exactly "0" queries the balance, and any
		// other string opens HSignatureActivity.
		@Override
		public void sendAuthConfirmSuccess(String result) {
			if ("0".equals(consumption.getAmount())) {
				iBalanceController.queryBalance(loginModel, consumption);
			} else {
				startTrade();
			}
		}

		private void startTrade() {
			Intent intent = new Intent(AuthConfirm2SmsActivity.this, HSignatureActivity.class);
			intent.putExtra("ConsumptionData", consumption);
			startActivity(intent);
		}

		@Override
		public void sendAuthConfirmFail(String responseInfo) {
			ToastUtils.showShortToast(AuthConfirm2SmsActivity.this, responseInfo);
		}
	};

	/**
	 * Same hand-off as in AuthConfirm2Activity: status "00" with the result's time and balance, or
	 * "01" with the current time, the order amount and "failreason"; either way this screen
	 * finishes.
	 */
	IBalanceController.BalanceCallback balanceCallback = new IBalanceController.BalanceCallback() {
		@Override
		public void onQuerySuccess(BalanceResult balanceResult) {
			Intent intent = new Intent(AuthConfirm2SmsActivity.this.mContext, PayResultsActivity.class);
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
			Intent intent = new Intent(AuthConfirm2SmsActivity.this.mContext, PayResultsActivity.class);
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
