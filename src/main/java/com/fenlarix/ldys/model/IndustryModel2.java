/*
 * Wraps a list of MccValue entries; the setter and getter share one list reference, which is null
 * until set.
 */
package com.fenlarix.ldys.model;

import java.util.ArrayList;

public class IndustryModel2 {

    public void setMccValue(ArrayList<MccValue> mccValue) {
        this.mccValue = mccValue;
    }

    public ArrayList<MccValue> getMccValue() {
        return mccValue;
    }

    private ArrayList<MccValue> mccValue;
}
