/*
 * Sends a request through SecureTrans and passes the reply to a NetListener. It builds xmlMobile
 * XML from name-value pairs, encodes it as GBK, points SecureTrans at a save directory and at the
 * host, port, timeout and path of the POSP URL, then sends on a new thread. Replies return through
 * a Handler, so listener callbacks run on the thread that created the helper. Local failures (XML
 * build, no network, encoding, bad URL) are reported at once through onRequestSuccess with
 * generated XML carrying retCode 0001; a transport failure goes to onRequestFailure. requestId and
 * netListener are fields, so overlapping requests on one instance share them.
 */
package com.dallanex.upay.safeNet;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Xml;

import com.dallanex.pos.umpsecuretrans.SecureTrans;
import com.dallanex.upay.net.HttpManager;
import com.dallanex.upay.net.NetListener;
import com.dallanex.upay.util.UmpLog;
import com.dallanex.upay.zhangcai.UmpApplication;
import com.dallanex.upay.zhangcai.common.UrlConstants;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlSerializer;

public class SafeNetHelper {

    private NetListener netListener;
    private int requestId;
	private String absolutePath;
	private Handler handler = null;

	public SafeNetHelper() {
		// A Handler built without a Looper binds to the constructing thread's Looper, so the
		// helper must be created on a thread that has one, such as the main thread.
		handler = new Handler() {

	        /**
	         * 通信返回的处理逻辑
	         * @param msg
	         */
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				HttpManager.QueuedRequest request = (HttpManager.QueuedRequest) msg.obj;
				// what 0 carries a real or generated response and is reported as success; what 1
				// marks a failed transport call.
				switch (msg.what) {
				case 0:
					netListener.onRequestSuccess(request);
					break;
				case 1:
					netListener.onRequestFailure(request);
					break;
				}
			}

		};
	}

    /**
     * 发送请求
     * @param requestId
     * @param requestParams
     * @param netListener
     */
	public void request(int requestId, ArrayList<BasicNameValuePair> requestParams, NetListener netListener) {

		// Kept in fields so getErrorQueuedRequest and the background thread can read them; a
		// second call before the reply arrives overwrites both.
		this.requestId = requestId;
		this.netListener = netListener;
        String requestData = getXml(requestParams);
		UmpLog.i("请求报文为：" + requestData);
		// getXml returns null when the list is null or serialization throws.
		if (requestData == null) {
			//组装报文时出错
            HttpManager.QueuedRequest errorQueuedRequest = getErrorQueuedRequest("组装报文失败！");
            // The build error is reported as a success carrying retCode 0001, so the listener must
            // parse the result XML to tell errors apart.
            netListener.onRequestSuccess(errorQueuedRequest);
		} else {
			request(requestData);
		}
	}


    /**
     * 构造带错误信息的QueuedRequest
     * @param errorMsg errorMsg
     * @return QueuedRequest
     */
	public HttpManager.QueuedRequest getErrorQueuedRequest(String errorMsg) {


		// For errorMsg "X", result is
		// <xmlMobile><retCode>0001</retCode><retMsg>X</retMsg></xmlMobile> after the XML
		// declaration.
		HttpManager.QueuedRequest qr = new HttpManager.QueuedRequest();
		qr.requestId = requestId;
		ArrayList<BasicNameValuePair> requestParams = new ArrayList<BasicNameValuePair>();
		requestParams.add(new BasicNameValuePair("retCode", "0001"));
		requestParams.add(new BasicNameValuePair("retMsg", errorMsg));

        String xml = getXml(requestParams);
        UmpLog.i("xml:" + xml);
		qr.result = xml;

        return qr;

	}

    /**
     * 将数据组装成xml格式
     * @param requestParams 数据列表
     * @return xml
     */
	public String getXml(ArrayList<BasicNameValuePair> requestParams) {
		String xmlStr = null;
		if (requestParams != null) {
			ByteArrayOutputStream byteArrayOutputStream = null;
			try {
				byteArrayOutputStream = new ByteArrayOutputStream();
				XmlSerializer serializer = Xml.newSerializer();
				serializer.setOutput(byteArrayOutputStream, "UTF-8");
				serializer.startDocument("UTF-8", true);
				serializer.startTag(null, "xmlMobile");

				// List order is kept and repeated names become repeated elements; unlike the
				// map-based builders, no keys are skipped and values go to the serializer as they
				// are.
				for (BasicNameValuePair bnvp: requestParams) {
					assembleTag(serializer, bnvp.getName(), bnvp.getValue());
				}

				serializer.endTag(null, "xmlMobile");
				serializer.endDocument();

				byteArrayOutputStream.flush();
				xmlStr = byteArrayOutputStream.toString();
			} catch (Exception e) {
				e.printStackTrace();
				UmpLog.i("组装报文时出错！");
			} finally {
				if (byteArrayOutputStream != null) {
					try {
						byteArrayOutputStream.close();
					} catch (Exception e) {
						e.printStackTrace();
						UmpLog.i("组装报文时关流出错！");
					}
				}
			}
		}
		return xmlStr;
	}

	/**
	 * 组装报文标签
	 * 
	 * @param serializer
	 * @param tagName
	 *            标签名
	 * @param tagText
	 *            标签值
	 * @throws Exception
	 */
	private void assembleTag(XmlSerializer serializer, String tagName, String tagText) throws Exception {
		serializer.startTag(null, tagName);
		serializer.text(tagText);
		serializer.endTag(null, tagName);
	}


    /**
     * 开始真正的通信请求
     *
     * @param requestData
     */
	private void request(final String requestData) {

		//检查网络是否可用
		if (!isNetworkAvailable(UmpApplication.getInstance())) {

            // This check runs before any encoding or thread start, so this error reaches the
            // listener on the caller's thread.
            HttpManager.QueuedRequest errorQueuedRequest = getErrorQueuedRequest("请先检查网络是否通畅！");
            netListener.onRequestSuccess(errorQueuedRequest);
            return;

		}

		final byte[] sendMsg;
		try {
			// The request is sent as GBK bytes, and the reply is decoded with GBK below.
			sendMsg = requestData.getBytes("GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();

            HttpManager.QueuedRequest errorQueuedRequest = getErrorQueuedRequest("报文转换成字节数组时错误");
            netListener.onRequestSuccess(errorQueuedRequest);

            return;

		}
		final SecureTrans st = new SecureTrans();
		// getExternalFilesDir returns null when external storage is unavailable, so the app's
		// internal files directory is used instead.
		if (UmpApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES) != null) {
			absolutePath = UmpApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
		} else {
			absolutePath = UmpApplication.getInstance().getFilesDir().getAbsolutePath();
		}
		st.SetSavePath(absolutePath);
		URI uri;
		// Defaults to 60 and is replaced by MyConstant.requestTime whenever that value is
		// non-zero.
		int requestTime = 60;
		try {
			uri = new URI(UrlConstants.getPOSPUrl());
		} catch (URISyntaxException e) {
            HttpManager.QueuedRequest errorQueuedRequest = getErrorQueuedRequest("请先设置访问url的host");
            netListener.onRequestSuccess(errorQueuedRequest);
			return;
		}
		if (MyConstant.requestTime != 0) {
			requestTime = MyConstant.requestTime;
		}
		// URI.getPort returns -1 when the URL gives no explicit port, and that value is passed on
		// unchanged.
		st.SetHost(uri.getHost(), uri.getPort(), requestTime, uri.getPath());
		UmpLog.i("test2host:" + uri.getHost() + ",port:" + uri.getPort() + ",path:" + uri.getPath()
		+ ",requestTime:" + requestTime);
		// SendMsg blocks, so it runs off the calling thread, and every outcome is posted to the
		// handler rather than calling the listener directly.
		new Thread(new Runnable() {

			@Override
			public void run() {
				int ret = st.SendMsg(sendMsg);

				// A return code of 0 is treated as success; any other value goes to the failure
				// branch.
				if (ret == 0) {
					UmpLog.i("通信成功！");
					String retMsg;
					try {
						retMsg = new String(st.getRetMsg(), "GBK");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
                        HttpManager.QueuedRequest errorQueuedRequest = getErrorQueuedRequest("解析响应报文错误!");
                        Message msg = Message.obtain();
                        msg.obj = errorQueuedRequest;
                        msg.what = 0;
                        handler.sendMessage(msg);
						return;
					}
					// An empty reply is turned into a generated error and still delivered as what
					// 0.
					if (TextUtils.isEmpty(retMsg)) {
                        HttpManager.QueuedRequest errorQueuedRequest = getErrorQueuedRequest("响应报文为空!");
                        Message msg = Message.obtain();
                        msg.what = 0;
                        msg.obj = errorQueuedRequest;
						handler.sendMessage(msg);
					} else {
						UmpLog.i("返回报文：" + retMsg);
						HttpManager.QueuedRequest queuedRequest = new HttpManager.QueuedRequest();
						queuedRequest.requestId = requestId;
						queuedRequest.result = retMsg;
						Message msg = Message.obtain();
						msg.what = 0;
						msg.obj = queuedRequest;
						handler.sendMessage(msg);
					}

				} else {
					UmpLog.i("通信失败:" + ret);
					String errorMsg;
					try {
						// The decoded detail is only logged; the listener gets a fixed message.
						errorMsg = new String(st.getRetMsg(), "GBK");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						errorMsg = "请求服务器失败";
					}
					UmpLog.i(errorMsg);

					// requestId is read from the field at this moment, so it reflects the most
					// recent request() call.
					HttpManager.QueuedRequest errorQR = getErrorQueuedRequest("请求服务器失败");
					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = errorQR;
					handler.sendMessage(msg);

				}

			}// run end;
		}).start();

	}

	/**
	 * 检查网络连接是否可用
	 * 
	 * @param context
	 * @return
	 */
	public boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
            UmpLog.i("获取网络连接状态失败！");
            return false;
		} else {
			// Any network whose state is CONNECTED counts as available; with no such entry, or a
			// null array, the result is false.
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {

						return true;
					}
				}//for end
			}//if end;
		}
        return isAvailable;
	}
}
