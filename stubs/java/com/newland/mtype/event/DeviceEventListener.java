// Stand-in for the Newland SDK's event listener: called on the caller's thread, or posted to getUIHandler() if it gives one.
package com.newland.mtype.event;

import android.os.Handler;

public interface DeviceEventListener<T> {
    void onEvent(T event, Handler handler);

    Handler getUIHandler();
}
