/*
 * Builds request XML from either a plain Java map or a React Native ReadableMap, given a
 * BaseRequestBean.
 */
package com.dallanex.upay.safeNet;

import com.facebook.react.bridge.ReadableMap;
import com.dallanex.upay.data.network.BaseRequestBean;

import java.util.Map;

public interface IRequestDataService {

    public String getResponseXml(Map<String, Object> map, BaseRequestBean baseRequestBean);

    public String getResponseXmlBase(ReadableMap value, BaseRequestBean baseRequestBean);
}
