/*
 * Shows a bottom dialog asking for the payment password and reports the outcome to JavaScript
 * through one callback. The confirm button checks the input; when the check passes, it closes the
 * dialog and invokes the callback with 0 and the password. The forgot-password action closes the
 * dialog and invokes the callback with 1 and an empty string. Cancel and dismissal only close the
 * dialog, so the callback is not invoked in those cases.
 */
package com.dallanex.upay.rn;

import android.support.v4.app.FragmentActivity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.dallanex.upay.customview.bottomdialog.BottomDialog;
import com.dallanex.upay.customview.bottomdialog.BottomDialogInterface;
import com.dallanex.upay.util.UmpLog;

public class PayPwdModule extends ReactContextBaseJavaModule {
	public PayPwdModule(ReactApplicationContext reactContext) {
		super(reactContext);
	}

	@Override
	public String getName() {
		return "PayPwdAndroid";
	}

	@ReactMethod
	public void showPayPwdDialog(final Callback callback) {
		// The cast requires the current activity to be a FragmentActivity; any other activity
		// throws ClassCastException.
		final FragmentActivity currentActivity = (FragmentActivity) getCurrentActivity();
		final BottomDialog bottomDialog = new BottomDialog(256, currentActivity);
		bottomDialog.setMessageText("请输入支付密码");
		bottomDialog.setNegativeButton("确定",
				new BottomDialogInterface.OnClickListener() {
					@Override
					public void onClick(BottomDialogInterface dialog, int which) {
						checkPwdAndPay(currentActivity, bottomDialog);
						UmpLog.i("bottomDialog 确定");
					}

					private void checkPwdAndPay(FragmentActivity activity,
							BottomDialog bottomDialog) {
						// If checkInputPwd returns false, nothing else happens here: the dialog
						// stays open and the callback stays unused, so the user can try again.
						if (bottomDialog.checkInputPwd(activity)) {
							String payPwd = bottomDialog.getInputPwd();
							bottomDialog.cancelCustom();
							// Code 0 marks a confirmed password, and code 1 further below marks
							// forgot-password.
							callback.invoke(0, payPwd);
						}
					}
				});
		bottomDialog.setPositiveButton("取消",
				new BottomDialogInterface.OnClickListener() {

					@Override
					public void onClick(BottomDialogInterface dialog, int which) {
						UmpLog.i("bottomDialog 取消");
						dialog.cancelCustom();
					}
				});

		bottomDialog.setOnCancelListener(new BottomDialogInterface.OnCancelListener() {

			@Override
			public void onCancel(BottomDialogInterface dialog) {
				UmpLog.i("bottomDialog onCancel");
				if(null != dialog) {
					dialog.cancelCustom();
				}				
			}
		});
		
		bottomDialog.setOnForgotPassWordListener(new BottomDialogInterface.OnClickListener() {
			
			@Override
			public void onClick(BottomDialogInterface dialog, int which) {
				UmpLog.i("bottomDialog onCancel");
				dialog.cancelCustom();
				callback.invoke(1, "");
			}
		});

		bottomDialog.show();

	}
}
