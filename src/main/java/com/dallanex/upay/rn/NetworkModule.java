/*
 * Bridges JavaScript network calls to NetworkImp and supplies the common parameters that requests
 * carry. request turns the string type into an int and hands it, the parameter map and the
 * callback to a fresh NetworkImp. getPublicParams resolves a promise with the rpid and location
 * values. getAndroidPublicParams builds the same values natively and adds the user's phone, the
 * session id set by ConfigConstantModule.configSessionId, and fixed client markers.
 */
package com.dallanex.upay.rn;

import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.fenlarix.ldys.global.XApplication;
import com.fenlarix.ldys.model.LoginModel;
import com.dallanex.upay.safeNet.MyConstant;
import com.dallanex.upay.safeNet.NetworkImp;
import com.dallanex.upay.util.RpidUtil;
import com.dallanex.upay.zhangcai.UmpApplication;

import java.util.HashMap;
import java.util.Map;

public class NetworkModule extends ReactContextBaseJavaModule {
    /**
     * This field is replaced on every request, so it only holds the most recent NetworkImp.
     */
    private NetworkImp networkImp;

    public NetworkModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "NetworkAndroid";
    }

    @ReactMethod
    public void request(String type,ReadableMap params,final Callback callback) {
        networkImp=new NetworkImp();
        // type must be a decimal integer string such as "3". Anything else throws
        // NumberFormatException before any request is made.
        networkImp.request(Integer.parseInt(type),params,callback);
    }

    @ReactMethod
    public void getPublicParams(Promise promise){
        try {
            String rpid = RpidUtil.getRpid();
            String gpsCoordinate = UmpApplication.getInstance()
                    .getFormatLocation();
            String gpsLocation = UmpApplication.getInstance().locationAddress;
            if (TextUtils.isEmpty(gpsLocation)) {
                // When no address has been resolved yet, a fixed default location string is sent
                // instead.
                gpsLocation = "中国北京海淀区";
            }
            WritableMap publicParams = Arguments.createMap();
            publicParams.putString("rpid",rpid);
            publicParams.putString("gpsCoordinate",gpsCoordinate);
            publicParams.putString("gpsLocation",gpsLocation);
            promise.resolve(publicParams);
        }catch (IllegalViewOperationException e){
            promise.reject(e.getMessage());
        }
    }

    /**
     * This method is not annotated as a React method, so JavaScript cannot call it; it serves
     * native callers and returns a raw Map of string keys.
     */
    public Map getAndroidPublicParams(){
        String rpid = RpidUtil.getRpid();
        LoginModel loginModel = (LoginModel) XApplication.getInstance().get("loginModel");
        String gpsCoordinate = UmpApplication.getInstance()
                .getFormatLocation();
        String gpsLocation = UmpApplication.getInstance().locationAddress;
        if (TextUtils.isEmpty(gpsLocation)) {
            gpsLocation = "中国北京海淀区";
        }
        Map<String, Object> params=new HashMap<String,Object>();
        params.put("rpid", rpid);
        params.put("gpsCoordinate", gpsCoordinate);
        params.put("gpsLocation", gpsLocation);
        // A LoginModel must be stored under "loginModel". If the entry is missing, getPhone is
        // called on null and throws NullPointerException.
        params.put("mobileId",loginModel.getPhone());
        params.put("OSType","AND");
        params.put("appType","ZHC");
        params.put("SessionID",MyConstant.SESSIONID);
        params.put("clientVersion","3");
        return params;
    }
}
