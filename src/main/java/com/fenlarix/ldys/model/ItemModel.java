/*
 * Pairs a text with an int image value, read through getters only.
 */
package com.fenlarix.ldys.model;

public class ItemModel {
    private String mText;
    private int mImage;

    public String getmText() {
        return mText;
    }

    public int getmImage() {
        return mImage;
    }
}
