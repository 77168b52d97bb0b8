/*
 * Connects a caller to the network layer: it obtains the shared HttpManager, maps handler messages
 * to NetListener callbacks, and sends requests through SafeNetHelper after a half-second delay. It
 * also owns one progress dialog, which is created on the first showProgress, reused after that,
 * and dismissed by closeWaiteDialog.
 */
package com.dallanex.upay.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.dallanex.upay.safeNet.SafeNetHelper;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class UmpHttpController {

	private NetListener netListener = null;
	private HttpManager requestManager;
	@SuppressWarnings("unused")
	private SparseArray<NetOpTimes> timesMap;
	protected Context context = null;

	/**
	 * what 0 reports failure; what 1 reports success only when obj is a QueuedRequest, and failure
	 * otherwise; other codes are ignored. These match the codes HttpManager sends.
	 */
	private Handler resHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				netListener.onRequestFailure((HttpManager.QueuedRequest) msg.obj);
				break;
			case 1:
				if (msg.obj != null && msg.obj instanceof HttpManager.QueuedRequest) {
					netListener.onRequestSuccess((HttpManager.QueuedRequest) msg.obj);
				} else {
					netListener.onRequestFailure((HttpManager.QueuedRequest) msg.obj);
				}
				break;
			default:
				break;
			}
		}
	};
	private int currentRequestId = -1;

	public UmpHttpController(Context context, NetListener net) {
		this.context = context;
		this.netListener = net;
		requestManager = HttpManager.getInstance(context);
		timesMap = new SparseArray<NetOpTimes>();
	}

	private Handler mHandler = new Handler();

	/**
	 * Waits 500 ms on the constructing thread's looper, then records the id and passes the pairs
	 * and listener to a fresh SafeNetHelper; each call schedules its own run.
	 */
	public void httpRequest(final int requestId, final ArrayList<BasicNameValuePair> reqPairs) {
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {				
				currentRequestId=requestId;
				SafeNetHelper safeNetHelper = new SafeNetHelper();
				safeNetHelper.request(requestId,reqPairs, netListener);
			}
		}, 500);

	}

	private ProgressDialog mProgressDialog;

	public void showProgress(String message, boolean isCancelable) {
		try {
			if (mProgressDialog == null) {
				mProgressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
				mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				// Because the dialog is reused, the cancelable flag of the first call stays in
				// effect.
				mProgressDialog.setCancelable(isCancelable);
				mProgressDialog.setCanceledOnTouchOutside(false);
			}
			if (!mProgressDialog.isShowing()) {
				mProgressDialog.setMessage(message);
				mProgressDialog.show();
			} else {
				mProgressDialog.setMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void closeWaiteDialog() {
		try {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}
}
