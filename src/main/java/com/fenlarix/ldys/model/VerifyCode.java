/*
 * Pairs a phone number with a random code as plain strings; nothing here checks the code's length
 * or format.
 */
package com.fenlarix.ldys.model;

public class VerifyCode {
    private String phoneNo;
    private String randomCode;

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getRandomCode() {
        return randomCode;
    }

    public void setRandomCode(String randomCode) {
        this.randomCode = randomCode;
    }
}
