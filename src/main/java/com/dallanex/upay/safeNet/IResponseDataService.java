/*
 * Parses response XML into a BaseResponseBean.
 */
package com.dallanex.upay.safeNet;

import com.dallanex.upay.data.network.BaseResponseBean;

public interface IResponseDataService {

    public BaseResponseBean getBaseRetInfo(String xml);
}
