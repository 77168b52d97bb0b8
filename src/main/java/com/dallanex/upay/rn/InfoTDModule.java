package com.dallanex.upay.rn;

import android.app.Activity;
import android.text.TextUtils;

import cn.tongdun.android.shell.FMAgent;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.dallanex.upay.util.GlobalUtil;

public class InfoTDModule extends ReactContextBaseJavaModule{
	private String blackBox;
	private String netIP;
	private String hostIP;
	public InfoTDModule(ReactApplicationContext reactContext) {
		super(reactContext);
	}

	@Override
	public String getName() {
		return "getInfo_TD";
	}
	
	@ReactMethod
	public void getInfoTD(final Callback callback) {
		Activity activity = getCurrentActivity();
		blackBox = FMAgent.onEvent(activity);
		// An empty or null fingerprint is sent as an empty string.
		if(TextUtils.isEmpty(blackBox)){
			blackBox = "";
		}
		callback.invoke(blackBox, ip());
	}
	
	@ReactMethod
	public void getIP(Callback callback) {
		callback.invoke(ip());
	}

	// IP preference is the network IP, then the host IP, then 0.0.0.0, so the address is never empty.
	private String ip() {
		netIP = GlobalUtil.GetNetIp();
		hostIP = GlobalUtil.getHostIP();
		return !TextUtils.isEmpty(netIP) ? netIP : !TextUtils.isEmpty(hostIP) ? hostIP : "0.0.0.0";
	}
}
