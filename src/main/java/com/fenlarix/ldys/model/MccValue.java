/*
 * Pairs an MCC name with its code as two independent strings; each is null until set, and neither
 * setter checks the other.
 */
package com.fenlarix.ldys.model;

public class MccValue {
    private String mccName;
    public void setMccName(String mccName) {
        this.mccName = mccName;
    }
    public String getMccName() {
        return mccName;
    }
    private String mccCode;
    public void setMccCode(String mccCode){
        this.mccCode = mccCode;
    }
    public String getMccCode(){
        return mccCode;
    }
}
