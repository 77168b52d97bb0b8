package com.fenlarix.ldys.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenlarix.ldys.global.XApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Tracks the live screens of this module (classes under com.fenlarix.ldys), so clear() closes
 * them and leaves the host app's own activities open.
 */
public class NavigationController implements Application.ActivityLifecycleCallbacks {

    private static final NavigationController instance = new NavigationController();
    private final List<Activity> activities = new ArrayList<>();

    public static NavigationController getInstance() {
        return instance;
    }

    /**
     * Starts the class from the newest tracked screen, or from the application context in a new
     * task when there is none. Each map entry becomes a String extra.
     */
    public void jumpTo(Class<? extends Activity> clazz, Map<String, Object> extras) {
        Context context = activities.isEmpty() ? XApplication.getContext() : activities.get(activities.size() - 1);
        Intent intent = new Intent(context, clazz);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (extras != null) {
            for (Map.Entry<String, Object> entry : extras.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue() == null ? null : entry.getValue().toString());
            }
        }
        context.startActivity(intent);
    }

    public void clear() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity.getClass().getName().startsWith("com.fenlarix.ldys.")) {
            activities.add(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
