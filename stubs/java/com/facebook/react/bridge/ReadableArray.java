// Stand-in for React Native (com.facebook.react.bridge.ReadableArray): an array of plain Java values from JavaScript.
package com.facebook.react.bridge;

import java.util.ArrayList;

public interface ReadableArray {
    int size();

    String getString(int index);

    ArrayList<Object> toArrayList();
}
