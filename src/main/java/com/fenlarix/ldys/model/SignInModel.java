/*
 * Sign-in reply holding pinKey and tdKey, which match the two string parameters of Pos.doSignIn.
 */
package com.fenlarix.ldys.model;

public class SignInModel {
    private String pinKey;
    private String tdKey;

    public String getPinKey() {
        return pinKey;
    }

    public String getTdKey() {
        return tdKey;
    }
}
