// Stand-in for React Native (com.facebook.react.ReactFragmentActivity): a FragmentActivity hosting one React root.
package com.facebook.react;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Forwards only create, resume, pause and destroy, whereas React Native's also forwards back
 * presses, activity results and new intents.
 */
public abstract class ReactFragmentActivity extends FragmentActivity {
    private ReactActivityDelegate mDelegate;

    protected abstract String getMainComponentName();

    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDelegate = createReactActivityDelegate();
        mDelegate.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mDelegate.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mDelegate.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDelegate.onDestroy();
    }
}
