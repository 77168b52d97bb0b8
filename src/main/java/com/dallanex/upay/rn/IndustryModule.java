/*
 * Stores a string sent from JavaScript in the app-private file industry_list.txt and logs it.
 * Despite the method name, nothing is returned to JavaScript.
 */
package com.dallanex.upay.rn;

import android.content.Context;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.dallanex.upay.zhangcai.UmpApplication;

import java.io.FileOutputStream;

public class IndustryModule extends ReactContextBaseJavaModule{
	public IndustryModule(ReactApplicationContext reactContext){
		super(reactContext);
	}
	@Override
	public String getName() {
		return "getIndustry";
	}

	@ReactMethod
	public void getInfoTD(String constantData){
		try {
			// MODE_PRIVATE replaces any previous content, so each call overwrites the text that
			// ConfigConstantModule.config may have written.
			FileOutputStream newOutput = UmpApplication.getInstance().openFileOutput("industry_list.txt", Context.MODE_PRIVATE);
			newOutput.write(constantData.getBytes());
			newOutput.close();
		} catch (Exception e) {
			// A failed open or write is only printed, and the log line below still runs.
			e.printStackTrace();
		}
		Log.i("Industry","constantData："+ constantData);
	}

}
