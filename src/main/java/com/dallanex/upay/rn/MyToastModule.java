package com.dallanex.upay.rn;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.dallanex.upay.util.GlobalUtil;

/**
 * Registered with JavaScript as MyToastAndroid: show(message) shows a short toast.
 */
public class MyToastModule extends ReactContextBaseJavaModule {
	public MyToastModule(ReactApplicationContext reactContext) {
		super(reactContext);
	}

	@Override
	public String getName() {
		return "MyToastAndroid";
	}

	@ReactMethod
	public void show(final String message) {
		Activity activity = getCurrentActivity();
		final Context context = activity != null ? activity : getReactApplicationContext();
		// Toasts must be made on the main thread; React methods run off it.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				GlobalUtil.showToast(context, message);
			}
		});
	}
}
