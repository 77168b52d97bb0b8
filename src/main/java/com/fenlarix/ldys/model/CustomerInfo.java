/*
 * Merchant account record holding fee limits, rates, bank account, contact names, status, customer
 * number and opening time. Every value is a String with a plain getter and setter and nothing is
 * checked or converted. Amounts and rates stay text, so code that computes fees must parse them
 * and deal with null or badly formed values itself.
 */
package com.fenlarix.ldys.model;

public class CustomerInfo {
    /**
     * Like the other limit and rate fields, it is kept as unparsed text; an unset value is null,
     * not zero.
     */
    private String lowerLimitFee; // 需扣费最低金额  快捷T+0的用户需要显示的数据
    private String exemptFeeAmount;// 提现手续费免费最低金额
    private String withdrawQuickRate; // 提现费率
    private String bankAccountNo;
    private String phoneNo;
    /**
     * creditRate and debitRate are held separately, so code choosing a rate must know which card
     * kind applies.
     */
    private String creditRate;
    private String upperLimitFee;
    private String linkman;
    private String fullName;
    private String shortName;
    private String debitRate;
    private String bankAccountName;
    /**
     * Status is free text here; which values mean active or blocked is decided by the code that
     * reads it.
     */
    private String status;// 商户状态
    private String customerNo;// 商户编号

    public String getLowerLimitFee() {
        return lowerLimitFee;
    }

    public void setLowerLimitFee(String lowerLimitFee) {
        this.lowerLimitFee = lowerLimitFee;
    }

    public String getExemptFeeAmount() {
        return exemptFeeAmount;
    }

    public void setExemptFeeAmount(String exemptFeeAmount) {
        this.exemptFeeAmount = exemptFeeAmount;
    }

    public String getWithdrawQuickRate() {
        return withdrawQuickRate;
    }

    public void setWithdrawQuickRate(String withdrawQuickRate) {
        this.withdrawQuickRate = withdrawQuickRate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCustomerNo() {
        return customerNo;
    }

    public void setCustomerNo(String customerNo) {
        this.customerNo = customerNo;
    }

    public String getBankAccountNo() {
        return bankAccountNo;
    }

    public void setBankAccountNo(String bankAccountNo) {
        this.bankAccountNo = bankAccountNo;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    /**
     * Declared after its accessors but otherwise an ordinary field like the others.
     */
    private String openTime;

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getCreditRate() {
        return creditRate;
    }

    public void setCreditRate(String creditRate) {
        this.creditRate = creditRate;
    }

    public String getUpperLimitFee() {
        return upperLimitFee;
    }

    public void setUpperLimitFee(String upperLimitFee) {
        this.upperLimitFee = upperLimitFee;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getDebitRate() {
        return debitRate;
    }

    public void setDebitRate(String debitRate) {
        this.debitRate = debitRate;
    }

    public String getBankAccountName() {
        return bankAccountName;
    }

    public void setBankAccountName(String bankAccountName) {
        this.bankAccountName = bankAccountName;

    }
}
