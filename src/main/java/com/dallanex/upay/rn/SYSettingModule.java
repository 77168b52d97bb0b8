/*
 * Opens MineActivity from JavaScript, starting it from the application context rather than from an
 * activity.
 */
package com.dallanex.upay.rn;

import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.fenlarix.ldys.activity.MineActivity;

public class SYSettingModule extends ReactContextBaseJavaModule {

	public SYSettingModule(ReactApplicationContext reactContext) {
		super(reactContext);
	}

	@Override
	public String getName() {
		return "SYSettings";
	}

	@ReactMethod
	public void openSettingPage() {
		Intent intent = new Intent(getReactApplicationContext(),
				MineActivity.class);
		// Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK;
		// without it Android throws an exception.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getReactApplicationContext().startActivity(intent);
	}
}
