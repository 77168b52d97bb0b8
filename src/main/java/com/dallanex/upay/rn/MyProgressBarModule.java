/*
 * Lets JavaScript show, close and query a progress dialog through the ProgressDialogManager
 * singleton, so all three calls act on the same manager.
 */
package com.dallanex.upay.rn;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.dallanex.upay.util.ProgressDialogManager;

public class MyProgressBarModule extends ReactContextBaseJavaModule {

	public MyProgressBarModule(ReactApplicationContext reactContext) {
		super(reactContext);
	}

	@Override
	public String getName() {
		return "MyProgressBarAndroid";
	}

	@ReactMethod
	public void show(final String msg) {
		Activity activity = getCurrentActivity();
		ProgressDialogManager.getInstance().show(msg, activity);

	}

	@ReactMethod
	public void close() {
		// Exceptions from closing are swallowed, so a failed close never reaches JavaScript as an
		// error.
		try {
			ProgressDialogManager.getInstance().close();
		} catch (Exception e) {

		}
	}

	@ReactMethod
	public void getCurrentMsg(Callback callback) {
		String currentMsg = ProgressDialogManager.getInstance().getCurrentMsg();
		// Passes the message to JavaScript as the callback's only argument.
		callback.invoke(currentMsg);
	}
}
