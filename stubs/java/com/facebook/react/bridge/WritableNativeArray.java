// Stand-in for React Native (com.facebook.react.bridge.WritableNativeArray): an array backed by an ArrayList.
package com.facebook.react.bridge;

import java.util.ArrayList;

public class WritableNativeArray implements WritableArray {
    private final ArrayList<Object> mList = new ArrayList<Object>();

    @Override
    public int size() {
        return mList.size();
    }

    @Override
    public String getString(int index) {
        return (String) mList.get(index);
    }

    @Override
    public ArrayList<Object> toArrayList() {
        return new ArrayList<Object>(mList);
    }

    @Override
    public void pushString(String value) {
        mList.add(value);
    }

    @Override
    public String toString() {
        return mList.toString();
    }
}
