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
		netIP = GlobalUtil.GetNetIp();
		hostIP = GlobalUtil.getHostIP();
		// An empty or null fingerprint is sent as "", so the callback's first argument is never
		// null.
		if(TextUtils.isEmpty(blackBox)){
			blackBox = "";
		}
		if(!TextUtils.isEmpty(netIP)){
			callback.invoke(blackBox, netIP);
		}else{
			if(!TextUtils.isEmpty(hostIP)){
				callback.invoke(blackBox, hostIP);
			}else{
				callback.invoke(blackBox, "0.0.0.0");
			}
		}
	}
	
	@ReactMethod
	public void getIP(Callback callback) {
		netIP = GlobalUtil.GetNetIp();
		hostIP = GlobalUtil.getHostIP();
		callback.invoke(!TextUtils.isEmpty(netIP) ? netIP : !TextUtils.isEmpty(hostIP) ? hostIP : "0.0.0.0");
	}
}
