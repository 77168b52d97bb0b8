/*
 * Holds one service-charge record as eight strings with plain accessors: an external id, a
 * creation time, an account number, three amounts, and a type and status. Nothing is parsed, so
 * createTime keeps whatever text format it was set with, and the amounts need parsing before any
 * arithmetic.
 */
package com.fenlarix.ldys.model;

public class ServiceChargeModel {
    private String reachExternalId;
    private String createTime;
    private String bankAccountNo;
    /**
     * payAmount, totalAmount and currentReturnAmount are independent fields. No code here keeps
     * them consistent; for example, currentReturnAmount is not derived from totalAmount.
     */
    private String payAmount;
    private String totalAmount;
    private String currentReturnAmount;
    /**
     * serviceChargeType and serviceChargeStatus are opaque codes; the class does not limit them to
     * any set of values.
     */
    private String serviceChargeType;
    private String serviceChargeStatus;

    public String getReachExternalId() {
        return reachExternalId;
    }

    public void setReachExternalId(String reachExternalId) {
        this.reachExternalId = reachExternalId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getBankAccountNo() {
        return bankAccountNo;
    }

    public void setBankAccountNo(String bankAccountNo) {
        this.bankAccountNo = bankAccountNo;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getCurrentReturnAmount() {
        return currentReturnAmount;
    }

    public void setCurrentReturnAmount(String currentReturnAmount) {
        this.currentReturnAmount = currentReturnAmount;
    }

    public String getServiceChargeType() {
        return serviceChargeType;
    }

    public void setServiceChargeType(String serviceChargeType) {
        this.serviceChargeType = serviceChargeType;
    }

    public String getServiceChargeStatus() {
        return serviceChargeStatus;
    }

    public void setServiceChargeStatus(String serviceChargeStatus) {
        this.serviceChargeStatus = serviceChargeStatus;
    }
}
