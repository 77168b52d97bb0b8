/*
 * Holds a set of account values as plain strings: trade and return amounts, fees and limits,
 * settlement bank details, review statuses and reasons, terminal data and two keys, plus an
 * appShow list of ShowBean. Each field has one getter and one setter and nothing else. No value is
 * parsed, checked or defaulted, so every field reads null until its setter runs. Setters overwrite
 * without looking at related fields, so pairs such as minAmount and maxAmount can be stored in any
 * order.
 */
package com.fenlarix.ldys.model;

import java.util.List;

public class LoginModel {
    /**
     * firstTransAmount, secondTransAmount and thirdTransAmount each pair with the return amount of
     * the same rank. The pairs are separate fields, so keeping a trans amount and its return
     * amount in step is up to the caller.
     */
    private String firstTransAmount;
    private String firstReturnAmount;
    private String secondTransAmount;
    /**
     * A rate held as text; its scale is not fixed here, so readers must parse and interpret it
     * themselves.
     */
    private String withdrawQuickRate;
    private String secondReturnAmount;
    private String thirdTransAmount;
    private String thirdReturnAmount;
    /**
     * serviceChargeStatus and isServiceCharge are independent strings: setting one leaves the
     * other unchanged, and neither is limited to a known set of values.
     */
    private String serviceChargeStatus;
    private String isServiceCharge;
    /**
     * Flags in this class are Strings, not booleans, so readers compare text and must handle both
     * a null flag and an unexpected value themselves.
     */
    private String isCheckPan;
    private String posSn;
    /**
     * minTime and maxTime form a range only by name; neither setter compares the new value with
     * the other bound.
     */
    private String minTime;
    private String servicePhoneNo;
    private String customerNo;
    /**
     * bankAccountNo, bankAccountName, bankShortName and bankCode are set one by one, so replacing
     * the account number does not clear or update the other bank fields.
     */
    private String bankAccountNo;
    private String maxTime;
    private String identityNo;
    private String legalPerson;
    private String organization;
    private String phone;
    /**
     * desKey and macKey are kept as raw text. A key string given to DesUtil.desDecrypt(String,
     * String) or RequestParamsUtil is hex-decoded first, and DES needs at least eight key bytes,
     * so fewer decoded bytes end in a null result from DesUtil.
     */
    private String desKey;
    private String infoAuthReason;
    private String macKey;
    private String businessAddress;
    private String bankAccountName;
    private String customerName;
    /**
     * rejectReason, infoAuthReason and settleAccountReason are free text kept beside the status
     * fields; nothing clears a reason when its status changes.
     */
    private String rejectReason;
    private String settleAccountReason;
    private String infoAuthStatus;
    private String bankShortName;
    /**
     * Upper limit held as text; minAmount further down is its lower counterpart, and no ordering
     * is enforced between them.
     */
    private String maxAmount;
    private String bankCode;
    private String settleAccountStatus;
    private String minAmount;
    /**
     * setAppShow stores the caller's list reference and getAppShow hands the same reference back.
     * Adding to or removing from that list therefore changes this model, and a null list stays
     * null.
     */
    private List<ShowBean> appShow;
    /**
     * lowerLimitFee and upperLimitFee bound a fee only by name; each setter accepts any text.
     */
    private String lowerLimitFee;
    private String upperLimitFee;
    private String  singleAmountNfc;
    private String serviceChargeAmount;


    /**
     * Reads exemptFeeAmount, whose field is declared below these accessors. Java resolves a field
     * anywhere in its class, so moving the declaration changes nothing.
     */
    public String getExemptFeeAmount() {
        return exemptFeeAmount;
    }

    public void setExemptFeeAmount(String exemptFeeAmount) {
        this.exemptFeeAmount = exemptFeeAmount;
    }


    private String exemptFeeAmount;

    public String getLowerLimitFee() {
        return lowerLimitFee;
    }

    public void setLowerLimitFee(String lowerLimitFee) {
        this.lowerLimitFee = lowerLimitFee;
    }

    public String getUpperLimitFee() {
        return upperLimitFee;
    }

    public void setUpperLimitFee(String upperLimitFee) {
        this.upperLimitFee = upperLimitFee;
    }

    public String getWithdrawQuickRate() {
        return withdrawQuickRate;
    }

    public void setWithdrawQuickRate(String withdrawQuickRate) {
        this.withdrawQuickRate = withdrawQuickRate;
    }

    public String getServiceChargeAmount() {
        return serviceChargeAmount;
    }

    public void setServiceChargeAmount(String serviceChargeAmount) {
        this.serviceChargeAmount = serviceChargeAmount;
    }

    public String getFirstTransAmount() {
        return firstTransAmount;
    }

    public void setFirstTransAmount(String firstTransAmount) {
        this.firstTransAmount = firstTransAmount;
    }

    public String getFirstReturnAmount() {
        return firstReturnAmount;
    }

    public void setFirstReturnAmount(String firstReturnAmount) {
        this.firstReturnAmount = firstReturnAmount;
    }

    public String getSecondTransAmount() {
        return secondTransAmount;
    }

    public void setSecondTransAmount(String secondTransAmount) {
        this.secondTransAmount = secondTransAmount;
    }

    public String getSecondReturnAmount() {
        return secondReturnAmount;
    }

    public void setSecondReturnAmount(String secondReturnAmount) {
        this.secondReturnAmount = secondReturnAmount;
    }

    public String getThirdTransAmount() {
        return thirdTransAmount;
    }

    public void setThirdTransAmount(String thirdTransAmount) {
        this.thirdTransAmount = thirdTransAmount;
    }

    public String getThirdReturnAmount() {
        return thirdReturnAmount;
    }

    public void setThirdReturnAmount(String thirdReturnAmount) {
        this.thirdReturnAmount = thirdReturnAmount;
    }

    public String getServiceChargeStatus() {
        return serviceChargeStatus;
    }

    public void setServiceChargeStatus(String serviceChargeStatus) {
        this.serviceChargeStatus = serviceChargeStatus;
    }

    /**
     * Under JavaBeans naming, the property read here is named isServiceCharge, the same as the
     * field, because the accessor puts get in front of is; getIsCheckPan works the same way.
     */
    public String getIsServiceCharge() {
        return isServiceCharge;
    }

    public void setIsServiceCharge(String isServiceCharge) {
        this.isServiceCharge = isServiceCharge;
    }

    public String getIsCheckPan() {
        return isCheckPan;
    }

    public void setIsCheckPan(String isCheckPan) {
        this.isCheckPan = isCheckPan;
    }

    public String getPosSn() {
        return posSn;
    }

    public void setPosSn(String posSn) {
        this.posSn = posSn;
    }

    public String getMinTime() {
        return minTime;
    }

    public void setMinTime(String minTime) {
        this.minTime = minTime;
    }

    public String getServicePhoneNo() {
        return servicePhoneNo;
    }

    public void setServicePhoneNo(String servicePhoneNo) {
        this.servicePhoneNo = servicePhoneNo;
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

    public String getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(String maxTime) {
        this.maxTime = maxTime;
    }

    public String getIdentityNo() {
        return identityNo;
    }

    public void setIdentityNo(String identityNo) {
        this.identityNo = identityNo;
    }

    public String getLegalPerson() {
        return legalPerson;
    }

    public void setLegalPerson(String legalPerson) {
        this.legalPerson = legalPerson;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getDesKey() {
        return desKey;
    }

    public void setDesKey(String desKey) {
        this.desKey = desKey;
    }

    public String getInfoAuthReason() {
        return infoAuthReason;
    }

    public void setInfoAuthReason(String infoAuthReason) {
        this.infoAuthReason = infoAuthReason;
    }

    public String getMacKey() {
        return macKey;
    }

    public void setMacKey(String macKey) {
        this.macKey = macKey;
    }

    public String getBusinessAddress() {
        return businessAddress;
    }

    public void setBusinessAddress(String businessAddress) {
        this.businessAddress = businessAddress;
    }

    public String getBankAccountName() {
        return bankAccountName;
    }

    public void setBankAccountName(String bankAccountName) {
        this.bankAccountName = bankAccountName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public String getSettleAccountReason() {
        return settleAccountReason;
    }

    public void setSettleAccountReason(String settleAccountReason) {
        this.settleAccountReason = settleAccountReason;
    }

    public String getInfoAuthStatus() {
        return infoAuthStatus;
    }

    public void setInfoAuthStatus(String infoAuthStatus) {
        this.infoAuthStatus = infoAuthStatus;
    }

    public String getBankShortName() {
        return bankShortName;
    }

    public void setBankShortName(String bankShortName) {
        this.bankShortName = bankShortName;
    }

    public String getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(String maxAmount) {
        this.maxAmount = maxAmount;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getSettleAccountStatus() {
        return settleAccountStatus;
    }

    public void setSettleAccountStatus(String settleAccountStatus) {
        this.settleAccountStatus = settleAccountStatus;
    }

    public String getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(String minAmount) {
        this.minAmount = minAmount;
    }

    public List<ShowBean> getAppShow() {
        return appShow;
    }

    public void setAppShow(List<ShowBean> appShow) {
        this.appShow = appShow;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSingleAmountNfc() {
        return singleAmountNfc;
    }

    public void setSingleAmountNfc(String singleAmountNfc) {
        this.singleAmountNfc = singleAmountNfc;
    }
}
