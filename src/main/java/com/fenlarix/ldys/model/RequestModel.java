/*
 * Request envelope with company number, cid, version, mac and request data strings, each with a
 * getter and a setter. Nothing here is checked or derived, so callers must fill every field the
 * request needs before it is serialized.
 */
package com.fenlarix.ldys.model;

public class RequestModel {
    private String companyNo;
    private String cid;
    private String version;
    private String mac;
    private String requestData;

    public String getCompanyNo() {
        return companyNo;
    }

    public void setCompanyNo(String companyNo) {
        this.companyNo = companyNo;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getRequestData() {
        return requestData;
    }

    public void setRequestData(String requestData) {
        this.requestData = requestData;
    }
}
