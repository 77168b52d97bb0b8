/*
 * Exercises the launcher's start and self-update against a BackendServer that is started before
 * each test and stopped after it. launch builds MainActivity from the package's launch intent.
 * newerVersion edits the server's app record so the version check sees a newer build, either
 * optional or forced. answer polls for the latest showing alert whose message contains a text and
 * clicks one of its buttons. Each test launches, answers the alerts in the order the app raises
 * them, then checks which activity or install intent follows.
 */
package com.dallanex.upay.zhangcai;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;

import com.dallanex.upay.MyMainReactActivity;
import com.facebook.react.ReactRootView;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import backend.BackendServer;

/** The app start and its self-update, from the launcher activity with the real Application. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * A new instance per test; tests edit its data and files directly.
     */
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(BackendServer.DATA_FILE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private MainActivity launch() {
        UmpApplication app = UmpApplication.getInstance();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The real launch intent is passed so the activity sees the same action and categories as
        // a launcher start.
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    private JsonObject newerVersion(boolean forced) {
        // Edits the JsonObject the server holds and returns it, so callers can read the record's
        // file entry.
        JsonObject app = server.data.getAsJsonObject("app");
        // The tests rely on this version counting as newer than the installed build; the update
        // alert appears only then.
        app.addProperty("version", "2019010101");
        app.addProperty("forced", forced);
        return app;
    }

    /** Waits for the alert whose message holds the text and presses its button. */
    private static void answer(String message, int button) throws Exception {
        // The lambda yields null until a matching alert is showing, so waitFor keeps looping.
        // String.valueOf turns a null message into the text "null" rather than throwing.
        AlertDialog dialog = Harness.waitFor(() -> {
            AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && String.valueOf(shadowOf(d).getMessage()).contains(message) ? d : null;
        }, 20000);
        dialog.getButton(button).performClick();
    }

    @Test
    public void splashChecksTheVersionThenOpensTheReactHostWithEveryModule() throws Exception {
        long started = System.currentTimeMillis();
        launch();
        MyMainReactActivity host = Harness.next(20000);
        // At least 2000 ms of wall time must pass between launch and the React host, so the splash
        // holds before moving on.
        assertTrue(System.currentTimeMillis() - started >= 2000);
        ReactRootView root = (ReactRootView) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("ZhangCai", root.getJSModuleName());
        // The root view must carry entrance 1 among the initial props the splash passes.
        assertEquals(1, root.getAppProperties().getInt("entrance"));
        // Each name must resolve in the current React context; the name doubles as the assertion
        // message, so a failure names the missing module.
        for (String name : new String[]{"ConfigConstantAndroid", "NetworkAndroid", "MyProgressBarAndroid", "UmpDialogModule",
                "LocationAndroid", "PayPwdAndroid", "UtilAndroid", "MyToastAndroid", "getInfo_TD", "EventTraceModule",
                "getIndustry", "OpenAI", "SYSettings", "ShanYinModule", "ListenLifeCircleAndroid"}) {
            assertNotNull(name, Harness.reactContext().getNativeModule(name));
        }
        assertNotNull(Harness.reactContext().getViewManager("ReactIndicatorView"));
        assertNotNull(Harness.reactContext().getViewManager("RCTMarqueeTextView"));
        // The start sequence must also have initialised the image loader.
        assertTrue(ImageLoader.getInstance().isInited());
    }

    @Test
    public void anOptionalUpdateCanBeSkipped() throws Exception {
        // With forced false the first alert has a negative button, and pressing it skips the
        // update.
        newerVersion(false);
        launch();
        answer("新版本已发布", DialogInterface.BUTTON_NEGATIVE);
        assertTrue(Harness.next(20000) instanceof MyMainReactActivity);
    }

    @Test
    public void aForcedUpdateIsDownloadedCheckedAndInstalled() throws Exception {
        byte[] apk = "new version".getBytes("UTF-8");
        // The package is uploaded under the record's file name before launch. In a forced update
        // the first alert answered is the WiFi one.
        server.putFile(newerVersion(true).get("file").getAsString(), apk);
        MainActivity splash = launch();
        answer("WiFi", DialogInterface.BUTTON_POSITIVE);
        // The install intent is started from the splash, so it is read from the splash's shadow,
        // not the application's.
        Intent install = Harness.waitFor(() -> shadowOf(splash).getNextStartedActivity(), 20000);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file named in the intent's data must hold exactly the bytes the server served.
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void anUpdateWhoseSha1DoesNotMatchIsRefused() throws Exception {
        String file = newerVersion(false).get("file").getAsString();
        server.putFile(file, "new version".getBytes("UTF-8"));
        launch();
        answer("新版本已发布", DialogInterface.BUTTON_POSITIVE);
        // Swapped after the first alert, so the bytes downloaded no longer match what the app was
        // told to expect.
        server.putFile(file, "tampered".getBytes("UTF-8"));
        answer("WiFi", DialogInterface.BUTTON_POSITIVE);
        answer("更新包不正确", DialogInterface.BUTTON_POSITIVE);
        assertTrue(Harness.next(20000) instanceof MyMainReactActivity);
    }

    @Test
    public void anUpdateWithoutSha1IsNotInstalledAndTheAppGoesOn() throws Exception {
        // No file exists yet when the version is first served; it is uploaded only after the first
        // alert, just before the download.
        String file = newerVersion(false).get("file").getAsString();
        launch();
        answer("新版本已发布", DialogInterface.BUTTON_POSITIVE);
        server.putFile(file, "new version".getBytes("UTF-8"));
        answer("WiFi", DialogInterface.BUTTON_POSITIVE);
        answer("无法校验", DialogInterface.BUTTON_POSITIVE);
        // After refusing the package, the app goes on to the React host.
        assertTrue(Harness.next(20000) instanceof MyMainReactActivity);
    }
}
