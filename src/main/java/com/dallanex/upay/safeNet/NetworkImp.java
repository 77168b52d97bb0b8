/*
 * Builds request XML from a JS ReadableMap or a Java Map and sends it as GBK bytes through
 * SecureTrans to the POSP URL on a new thread. The reply is decoded from GBK and parsed into a
 * BaseResponseBean. The caller gets a map holding requestId, isSucc, msg and the reply converted
 * to JSON. Registration, login and scan-pay requests first get blackbox and ip fields added on the
 * caller's thread. Failures before the thread starts report on the calling thread, and later
 * results come from the worker thread.
 */
package com.dallanex.upay.safeNet;

import android.os.Environment;
import android.text.TextUtils;

import cn.tongdun.android.shell.FMAgent;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.fenlarix.ldys.global.XApplication;
import com.galnonor.JSONException;
import com.galnonor.JSONObject;
import com.galnonor.XML;
import com.dallanex.pos.umpsecuretrans.SecureTrans;
import com.dallanex.upay.data.network.BaseRequestBean;
import com.dallanex.upay.data.network.BaseResponseBean;
import com.dallanex.upay.util.GlobalUtil;
import com.dallanex.upay.util.UmpLog;
import com.dallanex.upay.util.Utils;
import com.dallanex.upay.zhangcai.UmpApplication;
import com.dallanex.upay.zhangcai.common.UrlConstants;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends request XML through SecureTrans on a worker thread and reports to a JS callback. Each
 * request keeps the callback it was given, so a request started before the previous one answers
 * leaves the earlier result with its own callback.
 */
public class NetworkImp {

    /**
     * Both public entry points write this field, and it exists only to hand the callback to the
     * private request.
     */
    private Callback callback;  //回调函数

    public void request(final int requestId, ReadableMap value, Callback callback) {
        this.callback = callback;
        UmpLog.i("ReadableMap:" + value);
        HashMap map = value.toHashMap();
        // The key must be present with a string value, since equals is called on it directly.
        String POSPfunCode = value.getString("POSPfunCode");
        if (POSPfunCode.equals("USER_REGISTER") ||
                POSPfunCode.equals("USER_LOGIN") ||
                POSPfunCode.equals("USER_SCAN_PAY")) {
            map = getInfoTDData(map);
        }
        String requstXml = getAndroidRequstXml(map);
        UmpLog.i("请求报文为：" + requstXml);
        request(requestId, value, requstXml);
    }

    public void androidRequest(final int requestId, Map<String, Object> map, Callback callback) {
        this.callback = callback;
        UmpLog.i("ReadableMap:" + map);
        String requstXml = getAndroidRequstXml(map);
        UmpLog.i("请求报文为：" + requstXml);
        request(requestId, null, requstXml);
    }



    //组装RN端交互参数
    public String getAndroidRequstXml(Map<String, Object> map){
        // A new bean and service are created per call, as in UtilModule.
        BaseRequestBean requestBean = new BaseRequestBean();
        IRequestDataService requestDataService = new RequestDataServiceImp();
        return requestDataService.getResponseXml(map, requestBean);
    }

    private void request(final int requestId, final ReadableMap value, String requstXml){
        // The callback is copied to a final local, which the anonymous Runnable needs and which a
        // later overwrite of the field cannot change.
        final Callback callback = this.callback;

        // Checks run in order: empty XML, no network, GBK encoding failure, bad URL. Each one
        // reports isSucc false with null data and returns before any thread starts.
        if(TextUtils.isEmpty(requstXml)) {
            callback.invoke(getResponse(requestId, false, "组装报文时出错", null));
            return;
        }
        if(!Utils.isNetworkAvailable(UmpApplication.getInstance())) {
            callback.invoke(getResponse(requestId, false, "请先检查网络是否通畅", null));
            return;
        }
        final byte[] sendMsg;
        try {
            // GBK is used in both directions: for these request bytes and for decoding the reply
            // from getRetMsg.
            sendMsg = requstXml.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            callback.invoke(getResponse(requestId, false, "报文转换成字节数组时错误", null));
            return;
        }
        final SecureTrans st = new SecureTrans();
        st.SetSavePath(UmpApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath());
        URI url;
        try {
            // Only host, port and path are taken from the URL. URI.getPort returns -1 when there
            // is no explicit port, and that value goes to SetHost as is.
            url = new URI(UrlConstants.getPOSPUrl());
        } catch (URISyntaxException e) {
            e.printStackTrace();
            callback.invoke(getResponse(requestId, false, "url设置错误", null));
            return;
        }
        // For example, a requestTime of 0 gives 60 and 30 gives 30. Any non-zero value is used as
        // is.
        int requestTime = 60;  //默认请求超时时长60秒
        if(MyConstant.requestTime != 0){
            requestTime = MyConstant.requestTime;
        }
        st.SetHost(url.getHost(), url.getPort(), requestTime, url.getPath());
        UmpLog.w("POSP请求地址:"+url.getHost()+",port:"+url.getPort()+",path:"+url.getPath()+",requestTime:"+requestTime);
        // Each request gets its own thread and SecureTrans instance, so overlapping requests run
        // in parallel.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A ret of 0 means the transport succeeded; any other value is handled as a
                // communication failure.
                int ret = st.SendMsg(sendMsg);
                if (ret == 0) {
                    UmpLog.i("通信成功！");
                    String retMsg;
                    try {
                        retMsg = new String(st.getRetMsg(), "GBK");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        callback.invoke(getResponse(requestId, false, "解析响应报文错误", null));
                        return;
                    }
                    if (TextUtils.isEmpty(retMsg)) {
                        callback.invoke(getResponse(requestId, false, "响应报文为空", null));
                    } else {
                        UmpLog.i("返回报文：" + retMsg);
                        IResponseDataService responseDataService = new ResponseDataServiceImp();
                        BaseResponseBean retInfo = responseDataService.getBaseRetInfo(retMsg);
                        // A reply that decodes but yields no bean or an empty retCode is reported
                        // as a parse error with null data.
                        if (retInfo == null || TextUtils.isEmpty(retInfo.retCode)) {
                            callback.invoke(getResponse(requestId, false, "解析响应报文错误", null));
                            return;
                        }
                        String retCode = retInfo.retCode;
                        // Only "0000" counts as success. Any other code still returns the server's
                        // msg and the full reply as data.
                        if ("0000".equals(retCode)) {
                            UmpLog.i("请求成功！");
                            callback.invoke(getResponse(requestId, true, retInfo.retMsg, retMsg));
                        } else {
                            UmpLog.i("请求失败！");
                            callback.invoke(getResponse(requestId, false, retInfo.retMsg,retMsg));
                        }
                    }
                } else {
                    UmpLog.i("通信失败:" + ret);
                    String info = "请求服务器失败！";
                    try {
                        // The failure bytes are decoded only for the log; JS receives a fixed
                        // message and null data.
                        info = new String(st.getRetMsg(), "GBK");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    UmpLog.i(info);

                    callback.invoke(getResponse(requestId, false, "请求服务器失败", null));
                }
            }
        }).start();
    }

    /**
     * 获取RN端中间件请求的回调报文及回调参数
     */
    private WritableMap getResponse(int requestId, boolean isSucc, String msg, String data) {
        WritableMap result = new WritableNativeMap();
        // requestId echoes the caller's id so JS can match replies from overlapping requests.
        result.putInt("requestId", requestId);
        result.putBoolean("isSucc", isSucc);
        result.putString("msg", msg);
        // data is null when there is no reply, and also when the XML-to-JSON conversion fails.
        if(!TextUtils.isEmpty(data)){
            result.putString("data",xml2Json(data));
        }else{
            result.putString("data",null);
        }
        return result;
    }
    //响应报文从xml转换成json格式
    private String xml2Json(String xml){
        JSONObject jsonObj = null;
        try {
            jsonObj = XML.toJSONObject(xml,true);
        } catch (JSONException e) {
            // On JSONException this method returns null, and isSucc still follows retCode.
            UmpLog.e("JSON exception",e.getMessage());
            //打印日志，定位错误
            e.printStackTrace();
        }
        String jsonPrettyPrintString = jsonObj == null ? null : jsonObj.toString();
        UmpLog.i("json == " + jsonPrettyPrintString);
        return jsonPrettyPrintString;
    }


    private static HashMap getInfoTDData(HashMap map){
        String blackBox = FMAgent.onEvent(XApplication.getContext());
        String externIP = GlobalUtil.GetNetIp();
        String inteIP = GlobalUtil.getHostIP();
        if (TextUtils.isEmpty(blackBox)) {
            blackBox = "";
        }
        String IP = "";
        if (!TextUtils.isEmpty(externIP)) {
            IP = externIP;
        } else if (!TextUtils.isEmpty(inteIP)) {
            IP = inteIP;
        } else {
            IP = "0.0.0.0";
        }
        // The map is changed in place, and these keys overwrite any same-named entries from JS.
        map.put("blackbox",blackBox);
        map.put("ip",IP);
        return map;
    }
}
