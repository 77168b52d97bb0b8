/*
 * Runs the card verification form for a card carried in by the starting Intent, then sends the
 * user on to the next step. The user enters a phone number to request an SMS code, which starts a
 * 120-second countdown on the request button. Submitting validates the form, copies the values
 * into the shared Consumption and asks the auth controller to verify them. On success, a zero
 * amount goes to a balance query whose result screen replaces this one; any other amount opens the
 * signature screen.
 */
package com.fenlarix.ldys.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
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
import com.fenlarix.ldys.utils.ToastUtils;
import com.orhanobut.logger.Logger;
import com.dallanex.upay.util.DataCheckHelp;

import java.util.Date;

public class AuthConfirmActivity extends BaseActivity{
	@BindView(R.id.image_back)
	ImageView imageBack;
	@BindView(R.id.text_title)
	TextView textTitle;
	@BindView(R.id.card_num)
	EditText cardNum;
	@BindView(R.id.user_card_name)
	EditText userCardName;
	@BindView(R.id.card_identity_num)
	EditText cardIdentityNum;
	@BindView(R.id.card_phone_num)
	EditText cardPhoneNum;
	@BindView(R.id.auth_code)
	EditText authCode;
	@BindView(R.id.got_auth_code)
	TextView gotAuthCode;
	@BindView(R.id.submit_info)
	TextView submitInfo;
	@BindView(R.id.support_list_tv)
	TextView support_list_tv;

	/**
	 * Built in initData only when the Intent carries a consumption; both click listeners use it.
	 */
	private AuthConfirmController authConfirmController;

	/**
	 * The one record for this flow: read from the Intent, filled in by the form, then sent to the
	 * controllers and the next screens.
	 */
	private Consumption consumption;
	private LoginModel loginModel;
	private IBalanceController iBalanceController;
	/**
	 * Seconds left on the SMS button; the handler counts it down and sets it back to 120 at the
	 * end.
	 */
	private int authCodeTimes = 120;
	/**
	 * Message 11 is one countdown tick; each tick reposts itself a second later until the count
	 * runs out.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 11:
				// Post-decrement: at 120 the button shows "119s"; at 1 it shows "0s" and schedules
				// one more tick, where 0 fails the test, the button is enabled again and the count
				// goes back to 120.
				if (authCodeTimes-- > 0) {
					gotAuthCode.setText(authCodeTimes + "s");
					sendEmptyMessageDelayed(11, 1000);
					gotAuthCode.setEnabled(false);
				} else {
					gotAuthCode.setEnabled(true);
					gotAuthCode.setText("重新获取");
					authCodeTimes = 120;

				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Only shows a toast; the countdown started on the click keeps running whether the send works
	 * or fails.
	 */
	IAuthConfirmController.SendSMSCallBack sendSMSCallBack=new IAuthConfirmController.SendSMSCallBack() {
		@Override
		public void onSendSMSSuccess(String result) {
			ToastUtils.showShortToast(AuthConfirmActivity.this,"验证码发送成功");
		}
		@Override
		public void onSendSmsFail(String responseInfo) {
			ToastUtils.showShortToast(AuthConfirmActivity.this,"发送短信失败");
		}
	};


	IAuthConfirmController.SendAuthConfirmInfoCallBack sendAuthConfirmInfoCallBack=new IAuthConfirmController.SendAuthConfirmInfoCallBack() {
		@Override
		public void sendAuthConfirmSuccess(String result) {

    //金额为0时直接查询余额，否则进入签名交易
    if("0".equals(consumption.getAmount())){
		// The match is on the exact string "0", so an amount such as "0.00" goes to startTrade
		// instead.
		iBalanceController.queryBalance(loginModel,consumption);
	}else{
		startTrade();
	}
		}

		// This screen stays open under the signature screen, unlike the balance paths, which
		// finish it.
		private void startTrade() {
			Intent intent=new Intent(AuthConfirmActivity.this,HSignatureActivity.class);
			intent.putExtra("ConsumptionData",consumption);
			startActivity(intent);
		}

		@Override
		public void sendAuthConfirmFail(String responseInfo) {
			ToastUtils.showShortToast(AuthConfirmActivity.this,"签权失败,请修改后重新提交信息");
		}


	};

	//查询余额交易
	IBalanceController.BalanceCallback balanceCallback=new IBalanceController.BalanceCallback() {
		// Status "00" and the server's time and balance go to the result screen, and finish()
		// drops this form from the back stack.
		@Override
		public void onQuerySuccess(BalanceResult balanceResult) {
			Intent intent=new Intent(mContext,PayResultsActivity.class);
			intent.putExtra("ConsumptionData",consumption);
			intent.putExtra("TransTime",balanceResult.getTransTime());
			intent.putExtra("TransStatus","00");
			intent.putExtra("trans_amount",balanceResult.getBalance());
			intent.putExtra("TransType","01");

			startActivity(intent);
			finish();
		}

		@Override
		public void onQueryFail(String responseInfo) {
			Logger.e("ondoUnifiedOrderFail"+responseInfo);

			Intent intent=new Intent(mContext,PayResultsActivity.class);
			intent.putExtra("ConsumptionData",consumption);
			// No server time comes back on failure, so the device's current time is formatted; the
			// amount is the consumption's own amount, not a balance.
			intent.putExtra("TransTime",DateUtils.Date2String(new Date(),DateUtils.pattern_full));
			intent.putExtra("TransStatus","01");
			intent.putExtra("trans_amount",consumption.getAmount());
			intent.putExtra("TransType","01");
			intent.putExtra("failreason",responseInfo);
			startActivity(intent);
			finish();

		}
	};


	// Pending countdown ticks would keep updating the finished screen, so they are dropped.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected int initContentView() {
		return R.layout.card_auth_confirm_activity;
	}

	@Override
	protected void initData() {
		textTitle.setText("陌生卡认证");
		// Read from the app-wide store by key; it is cast as-is and not checked for null here.
		loginModel = (LoginModel) XApplication.getInstance().get("loginModel");

		// Read under "consumption", while the next screens get it under "ConsumptionData".
		Parcelable parcelableExtra = getIntent().getParcelableExtra("consumption");
		// Without the extra, only a toast appears: the controllers are not made and the card
		// number is not filled in.
		if(parcelableExtra==null){
			ToastUtils.showShortToast(this,"程序错误");
		}else {
			consumption = (Consumption) parcelableExtra;
			authConfirmController = new AuthConfirmController(this, sendSMSCallBack,sendAuthConfirmInfoCallBack);
			iBalanceController=new BalanceController(this,balanceCallback);

			cardNum.setText(consumption.getPan());
			userCardName.requestFocus();
		}

	}

	@Override
	protected void initListener() {
		//获取验证码
		gotAuthCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phoneNum = cardPhoneNum.getText().toString().trim();
				// The length test runs before isMobile, so anything that is not 11 characters gets
				// the second, more general message.
				if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() == 11) {
					if (!DataCheckHelp.isMobile(phoneNum)) {
						ToastUtils.showShortToast(AuthConfirmActivity.this, "请输入正确手机号");
						return;
					}
					// The number is stored before sendSMS so the controller can read it from
					// consumption; the countdown starts before the request goes out.
					consumption.setCardPhoneNum(phoneNum);
					handler.sendEmptyMessage(11);
					authCode.requestFocus();
					authConfirmController.sendSMS(loginModel, consumption);
				} else {
					ToastUtils.showShortToast(AuthConfirmActivity.this, "请输入正确的电话号码");

				}
			}
		});
		//提交数据
		submitInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String cardNameStr = userCardName.getText().toString().trim();
				String cardIdentityNumStr = cardIdentityNum.getText().toString().trim();
				String authCodeStr = authCode.getText().toString().trim();
				String cardPhoneNumStr = cardPhoneNum.getText().toString().trim();
				// The checks run in order and the first failure shows its toast and returns;
				// consumption changes only when every check passes.
				if (TextUtils.isEmpty(cardNameStr) || cardNameStr.length() < 2) {
					ToastUtils.showShortToast(AuthConfirmActivity.this, "请输入正确姓名");
					return;
				} else if (TextUtils.isEmpty(cardIdentityNumStr) || !IDCheckUtil.IDCardValidate(cardIdentityNumStr)) {
					ToastUtils.showShortToast(AuthConfirmActivity.this, "请输入正确身份证号");
					return;
				} else if (TextUtils.isEmpty(cardPhoneNumStr) || cardPhoneNumStr.length() != 11) {
					ToastUtils.showShortToast(AuthConfirmActivity.this, "请输入正确手机号");
					return;
				} else if (!DataCheckHelp.isMobile(cardPhoneNumStr)) {
					ToastUtils.showShortToast(AuthConfirmActivity.this, "请输入正确手机号");
					return;
				} else if (TextUtils.isEmpty(authCodeStr) || authCodeStr.length() != 4) {
					ToastUtils.showShortToast(AuthConfirmActivity.this, "请输入正确验证码");
					return;
				} else {

					consumption.setCardAuthName(cardNameStr);
					consumption.setCardAuthIdentityNum(cardIdentityNumStr);
					consumption.setCardAuthCode(authCodeStr);
					authConfirmController.sendAuthConfirmInfo(loginModel,consumption);
				}
			}
		});

		//返回
		imageBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//支持银行列表查询
		support_list_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AuthConfirmActivity.this, ShowCardbankSupport.class));
			}
		});
	}

}
