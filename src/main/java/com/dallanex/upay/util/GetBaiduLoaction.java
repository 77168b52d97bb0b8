/*
 * Starts and stops location updates on the LocationClient held by UmpApplication. Each instance
 * uses that shared client and does not create its own.
 */
package com.dallanex.upay.util;

import com.baidu.location.LocationClient;
import com.dallanex.upay.zhangcai.UmpApplication;

public class GetBaiduLoaction {
	static int LogTimes = 0;
	private boolean isStopLocation = false;// 暂停定位服务标志位

	String mStrKey = "YOUR_BAIDU_LOCATION_AK";

	private LocationClient mLocationClient;

	private boolean isStoped = false;

	public GetBaiduLoaction() {
		InitLocation();
	}

	private void InitLocation() {
		mLocationClient = UmpApplication.getInstance().mLocationClient;
	}

	/**
	 * 主要获取地位详细的地址的接口
	 */
	public  void startLocation(final UmpApplication context) {
			mLocationClient.start();
		isStoped= false;
			UmpLog.i("开始定位");
			// Asks the client for a fix right after starting it. Results go to whatever listeners
			// are registered on the shared client.
			mLocationClient.requestLocation();

	}

	/**
	 * 须在外部调用该方法
	 */
	public  void stopLoaction() {
		UmpLog.i("停止定位已节省电量");
		isStoped= true;
		mLocationClient.stop();
	}
}
