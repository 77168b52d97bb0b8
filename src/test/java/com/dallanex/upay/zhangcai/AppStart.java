/*
 * Runs the app from its launcher under Robolectric against a local BackendServer, then reports
 * what appears on screen. The launch intent comes from the package manager, so the first activity
 * class is whatever the manifest names. Harness.next then waits for the activity that this first
 * one starts. Each of the two screens is printed through print, and the second is drawn to a PNG
 * by save. The server starts before the app and stops in finally, so a timed-out wait still shuts
 * it down.
 */
package com.dallanex.upay.zhangcai;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.facebook.react.ReactRootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import backend.BackendServer;

/**
 * The app's start (README): the back-end stand-in, then the manifest's launcher activity under Robolectric; prints each
 * screen reached and saves the last one as target/last-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Started before any activity is built, so anything the launcher asks for during setup has
        // a server to answer it.
        BackendServer server = BackendServer.start(BackendServer.DATA_FILE);
        try {
            UmpApplication app = UmpApplication.getInstance();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The component's class name is a string, so it is loaded and narrowed to an Activity
            // subclass for buildActivity; setup() runs create, start and resume.
            Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class), launch).setup().get();
            print(screen);
            // Waits up to 20 seconds of wall time for the next started activity and throws
            // AssertionError if none comes.
            screen = Harness.next(20000);
            print(screen);
            save(screen.getWindow().getDecorView(), "target/last-screen.png");
        } finally {
            server.stop();
        }
    }

    private static void print(Activity screen) {
        System.out.println("== screen: " + screen.getClass().getName());
        for (String text : Harness.texts(screen)) System.out.println("   " + text);
        View content = screen.findViewById(android.R.id.content);
        // The JS module name and props are printed only when the content view's first child is a
        // ReactRootView; native screens print their texts alone.
        if (content instanceof android.view.ViewGroup && ((android.view.ViewGroup) content).getChildAt(0) instanceof ReactRootView) {
            ReactRootView root = (ReactRootView) ((android.view.ViewGroup) content).getChildAt(0);
            System.out.println("   React component " + root.getJSModuleName() + ", props " + root.getAppProperties());
        }
    }

    private static void save(View view, String path) throws Exception {
        // Math.max(1, ...) keeps the bitmap from being 0 wide or high when the view was never laid
        // out; a 0x0 view becomes a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // FileOutputStream does not create missing directories, so target must already exist.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved " + path);
    }
}
