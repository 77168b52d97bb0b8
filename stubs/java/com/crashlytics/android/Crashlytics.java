// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics): the crash-report kit; crashes stay in the local log.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
