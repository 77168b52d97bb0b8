// Stand-in for the Newland SDK's event listener: called on the reader's thread (the app's getUIHandler() gives none).
package com.newland.mtype.event;

import android.os.Handler;

public interface DeviceEventListener<T> {
    void onEvent(T event, Handler handler);

    Handler getUIHandler();
}
