/*
 * Exposes one call that starts location through UmpApplication. Nothing is returned to JavaScript;
 * NetworkModule later reads the position and address from UmpApplication.
 */
package com.dallanex.upay.rn;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.dallanex.upay.zhangcai.UmpApplication;

public class LocationModule  extends ReactContextBaseJavaModule{
	public LocationModule(ReactApplicationContext reactContext) {
		super(reactContext);
	}

	@Override
	public String getName() {
		return "LocationAndroid";
	}

	@ReactMethod
	public void startLocation(){
		UmpApplication.getInstance().startLocation();
	}

}
