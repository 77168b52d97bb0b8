/*
 * Holds one mKeyMi string. The lowercase m in getmKeyMi and setmKeyMi keeps the bean property name
 * equal to the field name.
 */
package com.fenlarix.ldys.model;

public class SignUpModel {
    private String mKeyMi;

    public String getmKeyMi() {
        return mKeyMi;
    }

    public void setmKeyMi(String mKeyMi) {
        this.mKeyMi = mKeyMi;
    }
}
