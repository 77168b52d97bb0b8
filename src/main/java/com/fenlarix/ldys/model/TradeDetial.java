/*
 * Details of one trade, all held as strings, including amount and fee. There are only getters, so
 * every field comes from reflective filling, and a field missing from the source stays null.
 * Amounts are text, so any arithmetic on them must parse them first.
 */
package com.fenlarix.ldys.model;

public class TradeDetial {
    private String posCati;
    private String amount;
    private String fee;
    private String pan;
    private String careType;
    private String issuer;
    private String transTime;
    private String transType;
    private String externalId;
    private String receiveType;
    private String location;
    private String status;
    private String failReason;

    public String getPosCati() {
        return posCati;
    }

    public String getAmount() {
        return amount;
    }

    public String getFee() {
        return fee;
    }

    public String getPan() {
        return pan;
    }

    public String getCareType() {
        return careType;
    }

    public String getIssuer() {
        return issuer;
    }

    public String getTransTime() {
        return transTime;
    }

    public String getTransType() {
        return transType;
    }

    public String getExternalId() {
        return externalId;
    }

    public String getReceiveType() {
        return receiveType;
    }

    public String getLocation() {
        return location;
    }

    public String getStatus() {
        return status;
    }

    public String getFailReason() {
        return failReason;
    }
}
