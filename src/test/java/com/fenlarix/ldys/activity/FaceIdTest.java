/*
 * Covers face-login settings and face swipes through ShanYinModule against the BackendServer.
 * setUp keys RSA through ConfigConstantAndroid, stores a liveness licence expiry a day ahead,
 * registers a front camera and grants the camera permission, so the liveness screen opens without
 * hardware. Helpers pick up the settings page from the next started activity and wait for the
 * progress dialog to close. Others press OK on a matching alert, build NV21 frames and run the
 * liveness screen. The liveness result is passed back to the info screen by hand through its
 * shadow. Tests then read the server's merchant records to see what was saved.
 */
package com.fenlarix.ldys.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;

import com.dallanex.upay.rn.ConfigConstantModule;
import com.dallanex.upay.zhangcai.Harness;
import com.dallanex.upay.zhangcai.UmpApplication;
import com.facebook.react.bridge.ReadableMap;
import com.fenlarix.ldys.HandleShanYinRN;
import com.google.gson.JsonObject;
import com.megvii.livenessdetection.LivenessLicenseManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

/** Flow F: face-login settings (state, opening with a liveness check, closing) and a face swipe for login. */
@RunWith(RobolectricTestRunner.class)
public class FaceIdTest {
    private BackendServer server;
    private HandleShanYinRN module;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(BackendServer.DATA_FILE);
        Harness.freshProcess();
        module = Harness.shanYin();
        // keyed is asserted right after the call with no wait, so configRSA must run its callback
        // before returning.
        boolean[] keyed = new boolean[1];
        ((ConfigConstantModule) Harness.reactContext().getNativeModule("ConfigConstantAndroid"))
                .configRSA("1", server.publicKeyPem(), args -> keyed[0] = true);
        assertTrue(keyed[0]);
        UmpApplication app = UmpApplication.getInstance();
        // Sets the expiry 86400000 ms (one day) ahead, so the licence stays unexpired for the
        // whole test.
        app.getSharedPreferences(LivenessLicenseManager.PREFS, Context.MODE_PRIVATE).edit()
                .putLong(LivenessLicenseManager.KEY_EXPIRY, System.currentTimeMillis() + 86400000L).commit();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Camera index 0 is registered as front-facing, so a front camera can be found.
        ShadowCamera.addCameraInfo(0, front);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private JsonObject merchant(int index) {
        // Reads the server's live record, so edits made here reach the next request and saves show
        // up at once.
        return server.data.getAsJsonArray("merchants").get(index).getAsJsonObject();
    }

    private static ActivityController<FaceIdActivity> settingsPage() throws Exception {
        // The module starts the settings page through the application, so the intent is read from
        // the application's shadow.
        Intent intent = Harness.waitFor(() -> shadowOf(UmpApplication.getInstance()).getNextStartedActivity(), 20000);
        return Robolectric.buildActivity(FaceIdActivity.class, intent).setup();
    }

    /** Waits until the app's progress dialog is closed, i.e. the server has answered. */
    private static void answered() throws Exception {
        Harness.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Holds once the most recent dialog exists and is no longer showing; until any dialog
            // is created, it keeps waiting.
            return d != null && !d.isShowing();
        }, 20000);
    }

    private static void confirm(String message) throws Exception {
        AlertDialog dialog = Harness.waitFor(() -> {
            AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            // As in answer: null until a showing alert contains the text, with String.valueOf
            // guarding a null message.
            return d != null && d.isShowing() && String.valueOf(shadowOf(d).getMessage()).contains(message) ? d : null;
        }, 20000);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** A camera frame (NV21, 640x480) with a picture in it, or a flat one. */
    private static byte[] frame(boolean face) {
        // NV21 holds a full-size luma plane plus a half-size interleaved chroma plane: 640*480 =
        // 307200 luma bytes and 153600 chroma bytes, 460800 bytes in all.
        byte[] f = new byte[640 * 480 * 3 / 2];
        // With a face, each luma row ramps from 0 to 254 (column 639 gives 639*255/640 = 254) and
        // chroma stays 128. Without one, every byte is 128, a flat grey frame.
        for (int i = 0; i < f.length; i++) f[i] = (byte) (face && i < 640 * 480 ? (i % 640) * 255 / 640 : 128);
        return f;
    }

    /** Runs the liveness screen the info screen started: a frame with a face, or flat frames until the time runs out. */
    private static void liveness(FaceIdUserInfoActivity info, boolean face) throws Exception {
        LiveAuthActivity live = Harness.next(20000);
        // One frame is delivered directly; with a face, that one frame is enough for the screen to
        // finish.
        live.onPreviewFrame(frame(face), null);
        // Advances the main looper's clock by 11 seconds, so the check's time runs out on the flat
        // frame.
        if (!face) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(live.isFinishing());
        // Passes the liveness screen's result code and intent to the info screen, as its
        // onActivityResult would receive them.
        shadowOf(info).receiveResult(live.getIntent(), shadowOf(live).getResultCode(), shadowOf(live).getResultIntent());
    }

    @Test
    public void faceLoginIsOpenedWithTheTypedIdentityAfterALivenessCheck() throws Exception {
        module.goFaceIdSettingsPage("13800000002", "S1");
        ActivityController<FaceIdActivity> page = settingsPage();
        answered();
        // For this merchant the switch starts off.
        assertFalse(page.get().faceIdSwitch.isChecked());
        page.get().faceIdSwitch.setChecked(true);
        // Turning the switch on raises a confirmation, and the info screen opens only after OK.
        confirm("开启刷脸登录");
        FaceIdUserInfoActivity info = Harness.next(20000);
        // Paused and stopped the way Android treats a covered activity; it is restarted below to
        // show the saved state.
        page.pause().stop();
        answered();
        info.legal_person_ID2.setText("110105199001011234");
        info.next_btn2.performClick();
        // With only the identity number filled in, submit is refused with a toast and nothing
        // starts.
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(UmpApplication.getInstance()).getNextStartedActivity());
        info.legal_person_name2.setText("李四");
        info.next_btn2.performClick();
        liveness(info, true);
        Harness.waitFor(info::isFinishing, 20000);
        JsonObject m = merchant(1);
        assertTrue(m.get("faceLogin").getAsBoolean());
        assertEquals("李四", m.get("legalPerson").getAsString());
        assertEquals("110105199001011234", m.get("identityNo").getAsString());
        // The restart cycle makes the page show the state after the save, so the switch must now
        // be on.
        page.restart().start().resume();
        assertTrue(page.get().faceIdSwitch.isChecked());
        assertEquals(View.VISIBLE, page.get().user_info_ll.getVisibility());
    }

    @Test
    public void theSwitchShowsTheServersStateAndSwitchingOffDisablesFaceLogin() throws Exception {
        // Setting faceLogin on merchant 0 before the page opens makes the switch come up checked.
        merchant(0).addProperty("faceLogin", true);
        module.goFaceIdSettingsPage("13800000001", "S1");
        ActivityController<FaceIdActivity> page = settingsPage();
        Harness.waitFor(() -> page.get().faceIdSwitch.isChecked(), 20000);
        page.get().user_info_ll.performClick();
        FaceIdUserInfoActivity info = Harness.next(20000);
        Harness.waitFor(() -> "张三".equals(info.legal_person_name2.getText().toString()), 20000);
        assertEquals("11010519491231002X", info.legal_person_ID2.getText().toString());
        // With face login already on, the info screen only shows the stored identity: the field is
        // disabled and the next button is gone.
        assertFalse(info.legal_person_ID2.isEnabled());
        assertEquals(View.GONE, info.next_btn2.getVisibility());

        // With the record's phone changed, closing for this page's phone fails: the switch flips
        // back on and faceLogin stays true.
        merchant(0).addProperty("phone", "13800000009");
        page.get().faceIdSwitch.setChecked(false);
        confirm("是否要关闭刷脸登录");
        Harness.waitFor(() -> page.get().faceIdSwitch.isChecked(), 20000);
        assertTrue(merchant(0).get("faceLogin").getAsBoolean());
        // Restoring the phone lets the second attempt to close go through.
        merchant(0).addProperty("phone", "13800000001");
        page.get().faceIdSwitch.setChecked(false);
        confirm("是否要关闭刷脸登录");
        // Both the server record and the page's info row must reflect the close before the final
        // check.
        Harness.waitFor(() -> !merchant(0).get("faceLogin").getAsBoolean()
                && page.get().user_info_ll.getVisibility() == View.GONE, 20000);
        assertFalse(page.get().faceIdSwitch.isChecked());
    }

    @Test
    public void aFaceSwipeAnswersTheLoginCallbackWithTheBestImage() throws Exception {
        ReadableMap[] reply = new ReadableMap[1];
        module.swipeFaceForLogin("13800000001", args -> reply[0] = (ReadableMap) args[0]);
        FaceIdUserInfoActivity info = Harness.next(20000);
        liveness(info, true);
        Harness.waitFor(() -> reply[0], 20000);
        assertTrue(reply[0].getBoolean("result"));
        assertEquals("检测成功", reply[0].getString("msg"));
        byte[] image = java.util.Base64.getMimeDecoder().decode(reply[0].getString("image"));
        // The image must decode from Base64 (the MIME decoder tolerates line breaks) and begin
        // with FF D8, the JPEG start-of-image marker.
        assertTrue(image.length > 2 && image[0] == (byte) 0xFF && image[1] == (byte) 0xD8);
        assertFalse(reply[0].getString("delta").isEmpty());
        assertTrue(info.isFinishing());
    }

    @Test
    public void aFailedLivenessCheckAnswersFalseWithItsMessage() throws Exception {
        ReadableMap[] reply = new ReadableMap[1];
        module.swipeFaceForLogin("13800000001", args -> reply[0] = (ReadableMap) args[0]);
        // liveness feeds flat frames here, so the check runs out of time and fails.
        liveness(Harness.next(20000), false);
        Harness.waitFor(() -> reply[0], 20000);
        assertFalse(reply[0].getBoolean("result"));
        assertEquals("活体检测失败", reply[0].getString("msg"));
        // A failed check answers an empty image string.
        assertEquals("", reply[0].getString("image"));
    }
}
