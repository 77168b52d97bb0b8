/*
 * Reply envelope with error code, error message and response data strings, readable through
 * getters only.
 */
package com.fenlarix.ldys.model;

public class ResponseModel {
    private String errCode;
    private String errMsg;
    private String responseData;

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getResponseData() {
        return responseData;
    }
}
