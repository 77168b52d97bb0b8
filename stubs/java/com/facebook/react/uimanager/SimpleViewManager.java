// Stand-in for React Native (com.facebook.react.uimanager.SimpleViewManager): a view manager for a leaf view.
package com.facebook.react.uimanager;

import android.view.View;

public abstract class SimpleViewManager<T extends View> extends ViewManager<T> {
}
