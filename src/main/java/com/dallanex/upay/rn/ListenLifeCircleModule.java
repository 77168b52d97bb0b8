/*
 * Lets JavaScript wait for the next time the host activity resumes. listen registers a one-shot
 * listener that invokes the callback on the first onHostResume, then unregisters itself and clears
 * the field. removeListener cancels a pending wait, and pause and destroy events are only logged.
 */
package com.dallanex.upay.rn;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.dallanex.upay.util.UmpLog;

public class ListenLifeCircleModule extends ReactContextBaseJavaModule {
	private LifecycleEventListener listener;
	private ReactApplicationContext reactContext;

	public ListenLifeCircleModule(ReactApplicationContext reactContext) {
		super(reactContext);
		this.reactContext = reactContext;
	}

	@Override
	public String getName() {
		return "ListenLifeCircleAndroid";
	}

	@ReactMethod
	public void listen(Callback callback) {
		listener = new MyListener(callback);
		reactContext.addLifecycleEventListener(listener);
	}

	@ReactMethod
	public void removeListener() {
		if (listener != null) {
			reactContext.removeLifecycleEventListener(listener);
		}
	}

	private class MyListener implements LifecycleEventListener {
		private Callback callback;

		public MyListener(Callback callback) {
			this.callback = callback;
		}

		@Override
		public void onHostResume() {
			UmpLog.i("onHostResume");
			callback.invoke();
			// A React Native callback may be invoked only once, so the listener removes itself
			// after the first resume.
			reactContext.removeLifecycleEventListener(this);
			// Clearing the field makes removeListener do nothing once the wait has ended.
			listener = null;
		}

		@Override
		public void onHostPause() {
			UmpLog.i("onHostPause");
		}

		@Override
		public void onHostDestroy() {
			UmpLog.i("onHostDestroy");
		}
	}
}
