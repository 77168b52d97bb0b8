/*
 * Drives the UtilAndroid module the way JavaScript does: each test gets the module from the React
 * host with module(), runs one method through call() with a callback, and checks the first
 * argument that callback received. Tests of encrypting methods first hand a PEM key to
 * ConfigConstantAndroid's configRSA. They then open the module's output with decrypt and compare
 * it with the plain text. Tests that show a dialog, touch the keyboard or change window flags
 * first start the host activity with host(), so there is an activity for them to act on.
 */
package com.dallanex.upay.rn;

import static com.dallanex.upay.rn.ReactModulesTest.call;
import static com.dallanex.upay.rn.ReactModulesTest.decrypt;
import static com.dallanex.upay.rn.ReactModulesTest.host;
import static com.dallanex.upay.rn.ReactModulesTest.module;
import static com.dallanex.upay.rn.ReactModulesTest.pem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.WindowManager;
import android.widget.EditText;
import android.view.inputmethod.InputMethodManager;

import com.dallanex.upay.MyMainReactActivity;
import com.dallanex.upay.zhangcai.Harness;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicReference;

/** UtilAndroid's methods, reached through the React host as JavaScript calls them. */
@RunWith(RobolectricTestRunner.class)
public class UtilModuleTest {
    @Test
    public void moneyConvertsOneAndBatch() throws Exception {
        UtilModule util = module("UtilAndroid");
        // 12.34 yuan is 1234 fen, and the answer comes back as a string.
        assertEquals("1234", call(cb -> util.convertYuanTofen("12.34", cb))[0]);
        // With true the answer keeps two decimals, so 1230 fen gives "12.30" and not "12.3".
        assertEquals("12.30", call(cb -> util.convertFenToYuan("1230", true, cb))[0]);
        WritableArray fen = Arguments.createArray();
        fen.pushString("100");
        // "undefined" is what JavaScript sends for an unset value. Like any non-number, it
        // converts to "0.00".
        fen.pushString("undefined");
        fen.pushString("5");
        assertEquals(Arrays.asList("1.00", "0.00", "0.05"),
                ((ReadableArray) call(cb -> util.batchConvertFenToYuan(fen, true, cb))[0]).toArrayList());
        WritableArray yuan = Arguments.createArray();
        yuan.pushString("0.5");
        // In the batch, an empty entry answers "0.00", while a number answers whole fen: "0.5"
        // gives "50".
        yuan.pushString("");
        assertEquals(Arrays.asList("50", "0.00"),
                ((ReadableArray) call(cb -> util.batchConvertYuanToFen(yuan, cb))[0]).toArrayList());
    }

    @Test
    public void requestXmlPlainAndRsaEncrypted() throws Exception {
        UtilModule util = module("UtilAndroid");
        // The key is configured before building so that the RSA variant below can encrypt, and
        // decrypt can open its output.
        call(cb -> ((ConfigConstantModule) module("ConfigConstantAndroid")).configRSA("1", pem(), cb));
        WritableMap map = Arguments.createMap();
        map.putString("POSPfunCode", "USER_LOGIN");
        map.putString("host", "x");
        // "undefined" is written as an empty element. The host key does not appear at all in the
        // XML checked below.
        map.putString("remark", "undefined");
        String xml = (String) call(cb -> util.getRequstXml(map, cb))[0];
        assertTrue(xml, xml.endsWith("<xmlMobile><POSPfunCode>USER_LOGIN</POSPfunCode><remark></remark></xmlMobile>"));
        // Decrypting the encrypted variant gives exactly the plain XML, so both paths build the
        // same message.
        assertEquals(xml, decrypt((String) call(cb -> util.getRequstXmlAndEncodeWithRSA(map, cb))[0]));
    }

    @Test
    public void rsaOfSha1AndOfAGivenPem() throws Exception {
        call(cb -> ((ConfigConstantModule) module("ConfigConstantAndroid")).configRSA("1", pem(), cb));
        byte[] sha1 = MessageDigest.getInstance("SHA-1").digest("abc".getBytes(StandardCharsets.UTF_8));
        // The answer is RSA over the Base64 text of the SHA-1 digest, so decrypting it yields that
        // Base64 string.
        assertEquals(Base64.getEncoder().encodeToString(sha1), decrypt((String) call(cb -> UtilModule.RSA_BASE64_SHA1("abc", cb))[0]));
        // For empty input the callback receives no arguments at all.
        assertEquals(0, call(cb -> UtilModule.RSA_BASE64_SHA1("", cb)).length);
        AtomicReference<Object> got = new AtomicReference<>();
        // This static method takes a Promise directly. Only resolve records a value, so a
        // rejection leaves got null and the check below fails.
        UtilModule.encryptStringWithPublicKey("13800000001", pem(), new Promise() {
            @Override
            public void resolve(Object value) {
                got.set(value);
            }

            @Override
            public void reject(String message) {
            }
        });
        assertEquals("13800000001", decrypt((String) got.get()));
    }

    @Test
    public void base64EncodeAnswersTheText() throws Exception {
        UtilModule util = module("UtilAndroid");
        // The expected value is the Base64 of the UTF-8 bytes of the text.
        assertEquals("5pSv5LuY", call(cb -> util.base64Encode("支付", cb))[0]);
    }

    @Test
    public void datePickerOpensOnTheGivenDateAndAnswersTheChosenOne() throws Exception {
        host();
        UtilModule util = module("UtilAndroid");
        AtomicReference<Object[]> got = new AtomicReference<>();
        // The start date is parsed with the first pattern, and the chosen date is formatted with
        // the second.
        util.showDateDialog("20240115", "yyyyMMdd", "yyyy-MM-dd", args -> got.set(args));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(2024, picker.getDatePicker().getYear());
        // DatePicker months count from zero, so 0 is January.
        assertEquals(0, picker.getDatePicker().getMonth());
        assertEquals(15, picker.getDatePicker().getDayOfMonth());
        // Month 1 is February. The 29th exists because 2024 is a leap year, so the answer is
        // "2024-02-29".
        picker.getDatePicker().updateDate(2024, 1, 29);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The callback may run later than the click, so the test waits up to 5000 ms for it.
        assertEquals("2024-02-29", Harness.waitFor(got::get, 5000)[0]);
    }

    @Test
    public void hideSoftInputHidesTheKeyboard() throws Exception {
        MyMainReactActivity activity = host();
        EditText edit = new EditText(activity);
        activity.setContentView(edit);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Robolectric's shadow of the input method manager records whether the keyboard is
        // visible, which is checked before and after.
        imm.showSoftInput(edit, 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        ((UtilModule) module("UtilAndroid")).hideSoftInput();
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void statusBarHidesAndShowsOnKitKat() throws Exception {
        MyMainReactActivity activity = host();
        UtilModule util = module("UtilAndroid");
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 19 to take the KitKat branch, and the finally block restores it so
        // later tests see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
        try {
            util.hideStatusbar();
            // The flag change may land after the call returns, so the test waits for it instead of
            // checking at once.
            Harness.waitFor(() -> (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0, 5000);
            util.showStatusbar();
            Harness.waitFor(() -> (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0, 5000);
            // Showing the bar clears fullscreen but leaves the translucent-status flag set.
            assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void exitAppFinishesEveryActivity() {
        MyMainReactActivity activity = host();
        // The method is static and needs no module instance. The observable effect is that the
        // host activity is finishing.
        UtilModule.exitApp();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void getVersionNameAnswersTheManifestVersion() throws Exception {
        UtilModule util = module("UtilAndroid");
        // The method reference passes the callback straight through. "3.0.0" has to match the
        // app's versionName.
        assertEquals("3.0.0", call(util::getVersionName)[0]);
    }

}
