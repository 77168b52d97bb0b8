/*
 * Lets JavaScript push server settings, an RSA public key and a session id into the shared static
 * fields of MyConstant, where other native code such as NetworkModule reads them. config also
 * writes the mcc_value string to the app-private file industry_list.txt. IndustryModule writes the
 * same file, so whichever of the two calls runs last decides its content.
 */
package com.dallanex.upay.rn;

import android.content.Context;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.dallanex.upay.safeNet.MyConstant;
import com.dallanex.upay.util.UmpLog;
import com.dallanex.upay.zhangcai.UmpApplication;

import java.io.FileOutputStream;

public class ConfigConstantModule extends ReactContextBaseJavaModule{
	public ConfigConstantModule(ReactApplicationContext reactContext) {
		super(reactContext);
	}

	@Override
	public String getName() {
		return "ConfigConstantAndroid";
	}

	@ReactMethod
	public void config(ReadableMap configMap) {
		MyConstant.HOST = configMap.getString("server_host");
		MyConstant.PORT = configMap.getString("server_port");
		MyConstant.PATH = configMap.getString("server_url");
		// server_timeout must be a number in the map, while the other keys are read as strings.
		MyConstant.requestTime = configMap.getInt("server_timeout");

		String mcc_value = configMap.getString("mcc_value");
		// try-with-resources closes the stream even when the write fails. A failure is only
		// printed, so the host settings above stay applied.
		try (FileOutputStream newOutput = UmpApplication.getInstance().openFileOutput("industry_list.txt", Context.MODE_PRIVATE)) {
			newOutput.write(mcc_value.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
		UmpLog.i("testhost:"+MyConstant.HOST +",port:"+MyConstant.PORT+",path:"+MyConstant.PATH+",requestTime:"+MyConstant.requestTime);
	}
	@ReactMethod
	public void configRSA(String rsaModulus,String rsaContent, Callback callback) {
		int start = rsaContent.indexOf("-----BEGIN PUBLIC KEY-----");
		int len = "-----BEGIN PUBLIC KEY-----".length();
		int end = rsaContent.indexOf("-----END PUBLIC KEY-----");
		// Keeps only the base64 body between the PEM markers, trimmed and with line breaks
		// removed; a header, "\nMIIB...\nAQAB\n" and the footer yield "MIIB...AQAB". Both markers
		// must be present with the begin marker first, or substring throws.
		MyConstant.RSA = rsaContent.substring(start + len, end).trim().replace("\n","");
		MyConstant.RSA_version = rsaModulus;
		// The callback carries no arguments and only signals that the key is stored.
		callback.invoke();
	}
	@ReactMethod
	public void configSessionId(String sessionId){
		MyConstant.SESSIONID = sessionId;
	}
}
