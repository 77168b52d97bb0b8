/*
 * Receives a finished QueuedRequest through one callback for success and one for failure.
 */
package com.dallanex.upay.net;

public interface NetListener {

	/**
	 * 网络请求成功
	 */
	public void onRequestSuccess(HttpManager.QueuedRequest request);

	/**
	 * 网络请求失败
	 */
	public void onRequestFailure(HttpManager.QueuedRequest request);

}
