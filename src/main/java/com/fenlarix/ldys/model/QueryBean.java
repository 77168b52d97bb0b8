/*
 * Carries the isWhite, isAuth and isSendMessage flags together with a pan and a phoneNo, all as
 * strings with plain accessors and no checks.
 */
package com.fenlarix.ldys.model;

public class QueryBean {
    private String isWhite;
    private String pan;

    public String getIsWhite() {
        return isWhite;
    }

    public void setIsWhite(String isWhite) {
        this.isWhite = isWhite;
    }

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public String getIsSendMessage() {
        return isSendMessage;
    }

    public void setIsSendMessage(String isSendMessage) {
        this.isSendMessage = isSendMessage;
    }

    public String getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(String isAuth) {
        this.isAuth = isAuth;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    /**
     * These three fields are declared after the accessors that use them. Java resolves fields
     * anywhere in the class, so moving them changes nothing.
     */
    private String isSendMessage;
    private String isAuth;
    private String phoneNo;
}
