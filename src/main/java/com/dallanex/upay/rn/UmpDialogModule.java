/*
 * Builds and shows a custom alert dialog from an options map sent by JavaScript, and reports
 * button clicks through a callback. showAlert first closes any dialog still held in mDialog, then
 * inflates the layout. It fills in the title, message, gravity and buttons depending on which keys
 * are present, then stores and shows the new dialog. Button listeners call closeDialog before
 * invoking the action callback, so only one dialog is tracked at a time.
 */
package com.dallanex.upay.rn;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.dallanex.upay.customview.DallanexCustomDialog;
import com.dallanex.upay.zhangcai.R;

public class UmpDialogModule extends ReactContextBaseJavaModule {
	/**
	 * JavaScript looks this module up under this name, and TAG is derived from it.
	 */
	static final String NAME = "UmpDialogModule";
	static final String TAG = "react." + NAME;

	// Supported options
	static final String KEY_TITLE = "title";
	static final String KEY_MESSAGE = "message";
	static final String KEY_BUTTON_POSITIVE = "buttonPositive";
	static final String KEY_BUTTON_NEGATIVE = "buttonNegative";
	static final String KEY_CANCELABLE = "cancelable";
	static final String KEY_GRAVITY = "gravity";

	// Actions
	static final String ACTION_BUTTON_CLICKED = "buttonClicked";
	static final String ACTION_DISMISSED = "dismissed";

	/**
	 * Holds the dialog currently shown, or null. closeDialog clears it, so a later showAlert does
	 * not dismiss the same dialog again.
	 */
	private Dialog mDialog;

	public UmpDialogModule(ReactApplicationContext reactContext) {
		super(reactContext);
	}

	@Override
	public String getName() {
		return NAME;
	}

	@ReactMethod
	public void showAlert(ReadableMap options, Callback errorCallback,
			final Callback actionCallback) {
		final Activity activity = getCurrentActivity();
		// Without an activity the dialog cannot be attached, so the error callback is invoked and
		// nothing else happens.
		if (activity == null) {
			errorCallback
					.invoke("Tried to show an alert while not attached to an Activity");
			return;
		}
		// Dismisses a dialog left over from an earlier call. Failures there are ignored, so the
		// new alert still shows.
		if (mDialog != null) {
			try{
				closeDialog();
			}catch(Exception e){
				
			}
		}
		DallanexCustomDialog dialog = new DallanexCustomDialog(activity,
				R.layout.dallanex_custom_dialog);
		final View layout_title = dialog.findViewById(R.id.layout_title);
		TextView tv_title = dialog.findViewById(R.id.tv_title);
		TextView tv_content = dialog.findViewById(R.id.tv_content);
		View view_line = dialog.findViewById(R.id.view_line);
		Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
		Button btn_confirm = dialog.findViewById(R.id.btn_confirm);

		// gravity is passed straight to TextView.setGravity as an Android Gravity int, for example
		// 3 for left. When the key is absent, the text is centered.
		if (options.hasKey(KEY_GRAVITY)) {
			tv_content.setGravity(options.getInt(KEY_GRAVITY));
		} else {
			tv_content.setGravity(Gravity.CENTER);
		}

		// When no title is given, the whole title area is hidden rather than left empty.
		if (options.hasKey(KEY_TITLE)) {
			tv_title.setText(options.getString(KEY_TITLE));
			layout_title.setVisibility(View.VISIBLE);
		} else {
			layout_title.setVisibility(View.GONE);
		}

		if (options.hasKey(KEY_MESSAGE)) {
			tv_content.setText(options.getString(KEY_MESSAGE));
		} else {
			tv_content.setText("");
		}

		// With both keys, each button gets a side-specific background, left for cancel and right
		// for confirm, and the divider stays visible. With only one key, the divider is hidden and
		// the remaining button uses its single-button background.
		if (options.hasKey(KEY_BUTTON_POSITIVE)) {
			btn_cancel
					.setBackgroundResource(R.drawable.dialog_btn_cancel_left);
			btn_confirm.setText(options.getString(KEY_BUTTON_POSITIVE));
			btn_confirm.setVisibility(View.VISIBLE);
			btn_confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					closeDialog();
					// The second argument names the option key of the pressed button, here
					// "buttonPositive".
					actionCallback
							.invoke(ACTION_BUTTON_CLICKED, KEY_BUTTON_POSITIVE);
				}
			});
		} else {
			view_line.setVisibility(View.GONE);
			btn_confirm.setVisibility(View.GONE);
			btn_cancel.setBackgroundResource(R.drawable.dialog_btn_cancel_single);
		}
		// The negative option fills btn_cancel, while the positive option above fills btn_confirm.
		if (options.hasKey(KEY_BUTTON_NEGATIVE)) {
			btn_confirm
					.setBackgroundResource(R.drawable.dialog_btn_confirm_right);
			btn_cancel.setText(options.getString(KEY_BUTTON_NEGATIVE));
			btn_cancel.setVisibility(View.VISIBLE);
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					closeDialog();
					actionCallback.invoke(ACTION_BUTTON_CLICKED,
							KEY_BUTTON_NEGATIVE);
				}
			});
		} else {
			view_line.setVisibility(View.GONE);
			btn_cancel.setVisibility(View.GONE);
			btn_confirm.setBackgroundResource(R.drawable.dialog_btn_confirm_single);
		}

		// cancelable only controls dismissal by touching outside the dialog and defaults to true.
		// Such a dismissal invokes no callback.
		if (options.hasKey(KEY_CANCELABLE)) {
			dialog.setCanceledOnTouchOutside(options.getBoolean(KEY_CANCELABLE));
		} else {
			dialog.setCanceledOnTouchOutside(true);
		}
		mDialog = dialog;
		if( null != mDialog ) {
			try{
				// A failure to show is swallowed, and mDialog still refers to the dialog
				// afterwards.
				mDialog.show();
			}catch(Exception e) {
				
			}			
		}
	}
	
	/**
	 * A second call does nothing because mDialog is null after the first. If dismiss throws, the
	 * error is ignored and mDialog keeps its value.
	 */
	public void closeDialog(){
		try{
			if (mDialog != null) {
				mDialog.dismiss();
				mDialog = null;
			}
		}catch(Exception e){
			
		}
		
	}
}
