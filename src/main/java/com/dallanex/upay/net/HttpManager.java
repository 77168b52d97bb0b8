/*
 * Runs HTTP requests on six daemon worker threads fed by one dispatcher thread, behind a lazily
 * created singleton. download posts a QueuedRequest to the dispatcher, which hands it to the
 * lowest idle worker in a six-bit busy mask, or re-posts it after one second when all six are
 * busy. The worker runs the request by type, clears its bit and reports to the request's handler
 * with what 1 on success or 0 on failure, unless NetOpTimes marks the result superseded.
 */
package com.dallanex.upay.net;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.dallanex.upay.util.UmpLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public final class HttpManager {
	private Handler mHandler;
	private static HttpManager httpManager = null;

	// 失败状态标志
	private Integer failedStatus = 0;

	private Context mContext;

	/**
	 * Indexed by worker id; each slot is filled by Downloader.init.
	 */
	private Handler[] threadHandlers = new Handler[6];
	// 失败请求的缓存队列
	private Queue<QueuedRequest> failedRequests = new LinkedList<QueuedRequest>();

	/**
	 * Bit i set means worker i is busy; 0x3f means all six are busy.
	 */
	private int availableWorkingThreadBits = 0;

	private HttpManager(Context context) {
		mContext = context;

		for (int i = 0; i < 6; i++) {
			Downloader worker = new Downloader(i);
			worker.setDaemon(true);
			worker.start();

			// Each worker is started before init because init calls getLooper, which waits until
			// the started thread has prepared its looper.
			worker.init();
		}

		Dispatcher managerThread = new Dispatcher();
		managerThread.setDaemon(true);
		managerThread.start();

		managerThread.init();
	}

	/**
	 * The context of the first call is kept; contexts passed on later calls are ignored.
	 */
	public static HttpManager getInstance(Context context) {
		if (httpManager == null) {
			httpManager = new HttpManager(context);
		}
		return httpManager;
	}

	private class Dispatcher extends HandlerThread {

		public Dispatcher() {
			super("dispatcher");
		}

		public void init() {
			mHandler = new Handler(getLooper()) {
				public void handleMessage(Message msg) {
					processMessage(msg);
				}
			};

		}

		private void processMessage(Message msg) {
			// what 1234 clears the failure flag; any other message carries a QueuedRequest to run.
			if (msg.what == 1234) {
				synchronized (failedStatus) {
					failedStatus = 0;
				}
			} else {
				if (availableWorkingThreadBits != 0x3f) {
					int threadid = -1;
					// Picks the lowest clear bit: with bits 0b000101, worker 1 is chosen.
					for (int i = 0; i < 6; i++) {
						if ((availableWorkingThreadBits & (1 << i)) == 0) {
							threadid = i;
							break;
						}
					}
					synchronized (HttpManager.this) {
						availableWorkingThreadBits |= (1 << threadid);
					}

					// A new Message is built because the looper recycles the incoming one after
					// handling it.
					Message msg2 = Message.obtain();
					msg2.obj = msg.obj;
					threadHandlers[threadid].sendMessage(msg2);
				} else {
					// 所有线程都在运行，稍后重新分发
					Message msg2 = Message.obtain();
					msg2.obj = msg.obj;
					mHandler.sendMessageDelayed(msg2, 1000L);
				}
			}
		}
	}

	/**
	 * requestType 1 is a GBK form POST read as text, 2 a GET read as a string, and 3 a GET saved
	 * to a file.
	 */
	public static class QueuedRequest {
		public int requestType;
		public String url;
		public ArrayList<BasicNameValuePair> nameValuePairs;
		/**
		 * Attempts left after a failure; retry 2 allows three attempts in all.
		 */
		public int retry = 0;
		public Handler handler;
		public int requestId;
		public Object result;

		// 网络请求相关
		public int selfTimes;// 自己的次数编号
		public int selfGroup;// 自己所属的组

		public NetOpTimes netOpTimes;// 业务网络请求是否已过期
	}

	/**
	 * Sends the request through the dispatcher after millisec; retries use 1000 or 3000.
	 */
	private void download(QueuedRequest qr, int millisec) {
		Message msg = Message.obtain();
		msg.obj = qr;
		mHandler.sendMessageDelayed(msg, millisec);
	}

	private class Downloader extends HandlerThread {

		AndroidHttpClient httpClient;
		private int id;

		private void doDownload(QueuedRequest r) {
			HttpUriRequest request;
			boolean error = false;

			if (r.requestType == 1) {
				HttpPost postRequest = new HttpPost(r.url);
				try {
					// A failing encoding sets error, which skips execution and goes to the retry
					// path.
					postRequest.setEntity(new UrlEncodedFormEntity(r.nameValuePairs, "GBK"));
				} catch (UnsupportedEncodingException e) {
					error = true;
					Log.e("HttpManager", e.getMessage(), e);
				}
				request = postRequest;
			} else {
				request = new HttpGet(r.url);
			}

			if (error == false && r.requestType == 1) {
				try {
					StringBuffer sb = new StringBuffer();
					HttpResponse response = httpClient.execute(request);
					// A null response returns with no callback and no retry.
					if (response == null) {
						return;
					}
					HttpEntity entity = response.getEntity();
					String charset = EntityUtils.getContentCharSet(entity);
					// Falls back to GBK when the response names no charset.
					if (TextUtils.isEmpty(charset)) {
						charset = "GBK";
					}
					InputStreamReader reader = new InputStreamReader(entity.getContent(), charset);
					char[] buffer = new char[1024];
					int count;
					while ((count = reader.read(buffer, 0, buffer.length)) != -1) {
						sb.append(buffer, 0, count);
					}

					r.result = sb.toString();
					reader.close();
				} catch (ClientProtocolException e) {
					error = true;
				} catch (IOException e) {
					error = true;
				}
			} else if (error == false && r.requestType == 3) {
				// 下载文件：第一个参数为文件名，第二个参数为目录
				InputStream is = null;
				FileOutputStream outStream = null;
				try {
					HttpResponse response = httpClient.execute(request);
					if (response == null) {
						return;
					}
					is = response.getEntity().getContent();

					// Pair 0 is the file name and pair 1 the directory, joined without a
					// separator: dir cache/ and name a.bin give cache/a.bin.
					String name = r.nameValuePairs.get(0).getValue();
					String dir = r.nameValuePairs.get(1).getValue();
					File f = new File(dir + name);

					if (f.exists()) {
						f.delete();
					}
					f.createNewFile();
					outStream = new FileOutputStream(f);
					byte[] data = new byte[4096];
					int bytesRead;
					while ((bytesRead = is.read(data)) != -1) {
						outStream.write(data, 0, bytesRead);
					}
					is.close();
					outStream.close();
					r.result = name;
				} catch (ClientProtocolException e) {
					error = true;
				} catch (IOException e) {
					error = true;
				}

			} else if (error == false && r.requestType == 2) {
				try {
					HttpResponse response = httpClient.execute(request);

					HttpEntity entity = response.getEntity();
					String charset = EntityUtils.getContentCharSet(entity);
					if (TextUtils.isEmpty(charset)) {
						charset = "GBK";
					}
					r.result = EntityUtils.toString(entity, charset);
				} catch (ClientProtocolException e) {
					error = true;
				} catch (IOException e) {
					error = true;
				}
			} else {
				// An unknown type counts as a failure, so it is retried or reported.
				error = true;
				Log.e("HttpManager", "Not defined requestType: " + r.requestType);
			}
			// A superseded result is logged and dropped, with no callback or retry; with
			// currentGroup 2 and currentTimes 3, a call tagged times 2 in group 2 is dropped,
			// while times 3 is delivered.
			if (r.netOpTimes != null && r.netOpTimes.isCurrentNetCancled(r.selfTimes, r.selfGroup)) {
				UmpLog.i("网络请求返回请求ID：" + r.requestId + "第" + r.selfTimes + "次,第" + r.selfGroup + "组请求不响应，最后一次编号"
						+ r.netOpTimes.currentTimes);
			} else {
				if (r.netOpTimes != null) {
					UmpLog.i("返回结果，则允许下一次相同" + r.requestId + "的请求第" + r.selfGroup + "组请求响应，最后一次编号" + r.netOpTimes.currentTimes);
					// Moving to the next group makes older calls of this group stale.
					r.netOpTimes.reSetNextGroup();
				}
				if (error == false) {
					if (r.handler != null) {
						r.handler.sendMessage(r.handler.obtainMessage(1, r));
					}
					return;
				} else {
					// Each retry goes back through the dispatcher after one second.
					if (r.retry > 0) {
						r.retry--;
						download(r, 1000);
					} else {
						// Without a handler, a final failure is neither queued nor reported.
						if (r.handler != null) {
							synchronized (failedStatus) {
								if (failedStatus == 0) {
									failedStatus = 1;
									failedRequests.add(r);
									// 返回失败消息
									r.handler.sendMessage(r.handler.obtainMessage(0, r));
								} else if (failedStatus == 1) {
									failedRequests.add(r);
									// 返回失败消息
									r.handler.sendMessage(r.handler.obtainMessage(0, r));
								} else {
									download(r, 3000);
								}
							}
						}
					}
				}
			}
		}

		public Downloader(int id) {
			super("worker" + id);
			this.id = id;
		}

		public void init() {

			httpClient = AndroidHttpClient.newInstance("", mContext);

			threadHandlers[id] = new Handler(getLooper()) {
				public void handleMessage(Message msg) {
					doDownload((QueuedRequest) msg.obj);
					synchronized (HttpManager.this) {
						// Freeing the bit lets the dispatcher hand this worker the next request.
						availableWorkingThreadBits &= ~(1 << id);
					}
				}
			};

		}
	}
}
