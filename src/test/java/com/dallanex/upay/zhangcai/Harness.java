package com.dallanex.upay.zhangcai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallanex.upay.MyMainReactActivity;
import com.dallanex.upay.safeNet.MyConstant;
import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactApplicationContext;
import com.fenlarix.ldys.HandleShanYinRN;
import com.fenlarix.ldys.bluetoothdevice.DeviceManager;
import com.fenlarix.ldys.bluetoothdevice.scan.BluetoothUtil;
import com.newland.me.ConnUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;

/** What the tests and the start share: running the main looper while the app's threads and servers answer. */
public final class Harness {
    private Harness() {
    }

    /** Runs the main looper (and its clock) until the condition holds, or fails after the timeout. */
    public static <T> T waitFor(Callable<T> condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T value = condition.call();
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(50);
        }
    }

    /** The next activity the app started, built and resumed as Android would. */
    public static <A extends Activity> A next(long timeoutMs) throws Exception {
        Intent intent = waitFor(() -> shadowOf(UmpApplication.getInstance()).getNextStartedActivity(), timeoutMs);
        @SuppressWarnings("unchecked")
        Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /**
     * Each test is a new start of the app: what the JVM keeps from an earlier test (the reader and permission
     * singletons, ButterKnife's tap guard re-armed by a message the last test may have left unrun, the POSP address
     * JavaScript set) begins anew.
     */
    public static void freshProcess() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.setStaticField(DeviceManager.class, "instance", null);
        ReflectionHelpers.setStaticField(BluetoothUtil.class, "instance", null);
        ReflectionHelpers.setStaticField(RxPermissions.class, "instance", null);
        ConnUtils.getDeviceManager().destroy();
        MyConstant.HOST = null;
        MyConstant.requestTime = 0;
    }

    /** The React host started and ShanYinModule found by name, as JavaScript finds it. */
    public static HandleShanYinRN shanYin() {
        Robolectric.buildActivity(MyMainReactActivity.class).setup();
        return (HandleShanYinRN) reactContext().getNativeModule("ShanYinModule");
    }

    /** Logs in as JavaScript does, through ShanYinModule; answers what its callback got. */
    public static Object logIn(HandleShanYinRN module, String phone, String password) throws Exception {
        Object[] reply = new Object[1];
        module.startShanYinLogin(phone, password, args -> reply[0] = args[0]);
        return waitFor(() -> reply[0], 20000);
    }

    public static ReactApplicationContext reactContext() {
        return ((ReactApplication) UmpApplication.getInstance()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
    }

    /** The texts a person sees on the screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
