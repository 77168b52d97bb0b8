/*
 * Builds the name/value list sent with each server request. Every list starts with six fixed
 * fields: the function code, the formatted location from UmpApplication, a trace number, the OS
 * type, the app type, and a fresh rpid from RpidUtil. After these come the caller's pairs, in
 * their given order.
 */
package com.dallanex.upay.util;

import com.dallanex.upay.zhangcai.UmpApplication;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 服务器HTTP请求数据工具类
 *
 */
public class HttpDataReqUtil {
	/**
	 * @param strFunCode
	 *            功能码
	 * @param reqStr
	 *            请求参数的参数名和参数值，二维数组
	 */
    public static ArrayList<BasicNameValuePair> getReqPairs(String strFunCode, String[][] reqStr) {
        return getReqPairs(strFunCode, reqStr, false);
    }
	public static ArrayList<BasicNameValuePair> getReqPairs(String strFunCode, String[][] reqStr,boolean isUseOriginalMac) {
		ArrayList<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
        
		pairs.add(new BasicNameValuePair("funCode", strFunCode));

        String formatLocation = UmpApplication.getInstance().getFormatLocation();

        UmpLog.i("拿到的地理信息" + formatLocation);
        pairs.add(new BasicNameValuePair("posLocation", formatLocation));

        pairs.add(new BasicNameValuePair("traceNo", GlobalUtil.getPostRpid()));

        pairs.add(new BasicNameValuePair("OSType",  "AND"));

        pairs.add(new BasicNameValuePair("appType",  "ZHC"));
        String rpid = RpidUtil.getRpid();
        pairs.add(new BasicNameValuePair("rpid", rpid));
		for (String[] nvps : reqStr) {
			// Each entry must be exactly a name and a value. One bad entry makes the whole result
			// null, not a partial list.
			if (nvps.length != 2) {
                UmpLog.e("请求参数组装明文错误");
				pairs = null;
				break;
			}
			// A null value is replaced with "" inside the caller's own array. So
			// {{"amount","100"},{"note",null}} sends amount=100 and note= with an empty value.
			if (nvps[1] == null)
				nvps[1] = "";
			pairs.add(new BasicNameValuePair(nvps[0], nvps[1]));
		}
		
		return pairs;
	}
}
