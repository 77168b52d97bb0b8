/*
 * Forwards each JavaScript trace event, made of an app name and a parameter map, unchanged to
 * GlobalUtil.SetStatistical.
 */
package com.dallanex.upay.rn;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.dallanex.upay.util.GlobalUtil;

public class EventTraceModule extends ReactContextBaseJavaModule {
	private String appVersion;
	public EventTraceModule(ReactApplicationContext reactContext) {
		super(reactContext);
	}

	@Override
	public String getName() {
		// JavaScript looks this module up under this name.
		return "EventTraceModule";
	}

	@ReactMethod
	public void traceModuleEvent(String appName,ReadableMap traceParam) {
		GlobalUtil.SetStatistical(appName, traceParam);
	}
}
