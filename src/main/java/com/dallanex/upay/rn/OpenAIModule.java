/*
 * Registers a native module named OpenAI with one method, startOpen, which takes no arguments and
 * returns nothing to JavaScript.
 */
package com.dallanex.upay.rn;

import android.app.Activity;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class OpenAIModule extends ReactContextBaseJavaModule {

	public OpenAIModule(ReactApplicationContext reactContext) {
		super(reactContext);
	}

	@Override
	public String getName() {
		return "OpenAI";
	}

	@ReactMethod
	public void startOpen() {
		Activity activity = getCurrentActivity();
	}

}
