/*
 * Robolectric tests that fetch each React native module from the harness's React context by its JS
 * name and call it as JavaScript would, capturing its callbacks and waiting for them. Each test
 * starts a local BackendServer from its data file, then Harness.freshProcess, and stops the server
 * afterwards. Shared helpers point the network module at the server, send a request, decrypt
 * answers with a test RSA pair whose public half is handed out as PEM, and open the pay-password
 * sheet.
 */
package com.dallanex.upay.rn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dallanex.upay.MyMainReactActivity;
import com.dallanex.upay.customview.bottomdialog.BottomDialog;
import com.dallanex.upay.safeNet.MyConstant;
import com.dallanex.upay.zhangcai.Harness;
import com.dallanex.upay.zhangcai.R;
import com.dallanex.upay.zhangcai.UmpApplication;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.fenlarix.ldys.activity.MineActivity;
import com.fenlarix.ldys.activity.ShowIndustryActivity;
import com.fenlarix.ldys.model.LoginModel;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.crypto.Cipher;

import backend.BackendServer;

/** Each React module, reached through the React host by its JS name and called as JavaScript calls it. */
@RunWith(RobolectricTestRunner.class)
public class ReactModulesTest {
    /**
     * A single 1024-bit RSA pair serves the whole class: tests hand out its public key and decrypt
     * answers with its private key.
     */
    static final KeyPair KEYS = keyPair();
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(BackendServer.DATA_FILE);
        Harness.freshProcess();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static KeyPair keyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String pem() {
        // The X.509 bytes from getEncoded are wrapped in PEM markers; the MIME encoder splits the
        // Base64 into lines.
        return "-----BEGIN PUBLIC KEY-----\n" + Base64.getMimeEncoder().encodeToString(KEYS.getPublic().getEncoded())
                + "\n-----END PUBLIC KEY-----";
    }

    static String decrypt(String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, KEYS.getPrivate());
        byte[] all = Base64.getDecoder().decode(base64);
        StringBuilder out = new StringBuilder();
        // Decrypts 128-byte blocks, the size of one ciphertext under a 1024-bit key, and joins the
        // plaintexts; 256 decoded bytes give two blocks. The decoded length must be a multiple of
        // 128.
        for (int i = 0; i < all.length; i += 128) {
            out.append(new String(cipher.doFinal(all, i, 128), StandardCharsets.UTF_8));
        }
        return out.toString();
    }

    @SuppressWarnings("unchecked")
    static <T extends NativeModule> T module(String name) {
        // Unchecked cast: the type the caller assigns to picks T, and a wrong type fails at that
        // assignment.
        return (T) Harness.reactContext().getNativeModule(name);
    }

    static MyMainReactActivity host() {
        // setup() runs create, start and resume, so the returned activity is in the foreground and
        // can host dialogs.
        return Robolectric.buildActivity(MyMainReactActivity.class).setup().get();
    }

    static Object[] call(Consumer<Callback> method) throws Exception {
        AtomicReference<Object[]> got = new AtomicReference<>();
        // The callback stores its argument array, and Harness.waitFor is given 20000 ms to return
        // it.
        method.accept(args -> got.set(args));
        return Harness.waitFor(got::get, 20000);
    }

    static void config(String port) {
        WritableMap map = Arguments.createMap();
        // Sets host, port and path of the backend, a timeout of 5, and an industry list whose code
        // 5812 the first test later finds in a file.
        map.putString("server_host", "127.0.0.1");
        map.putString("server_port", port);
        map.putString("server_url", "/posp");
        map.putInt("server_timeout", 5);
        map.putString("mcc_value", "{\"mccValue\":[{\"mccName\":\"餐饮\",\"mccCode\":\"5812\"},{\"mccName\":\"超市\",\"mccCode\":\"5411\"}]}");
        ((ConfigConstantModule) module("ConfigConstantAndroid")).config(map);
    }

    static ReadableMap request(String... pairs) throws Exception {
        WritableMap params = Arguments.createMap();
        // Arguments come as key, value pairs: request("A", "1", "B", "2") puts A=1 and B=2. An odd
        // count runs past the array.
        for (int i = 0; i < pairs.length; i += 2) params.putString(pairs[i], pairs[i + 1]);
        NetworkModule network = module("NetworkAndroid");
        // The request id "7" comes back as requestId 7, as the card-bin test checks.
        return (ReadableMap) call(cb -> network.request("7", params, cb))[0];
    }

    static JsonObject data(ReadableMap reply) {
        // The reply's data field is JSON text with the payload under xmlMobile.
        return JsonParser.parseString(reply.getString("data")).getAsJsonObject().getAsJsonObject("xmlMobile");
    }

    @Test
    public void configSetsTheServerOfTheNextRequestAndStoresTheIndustryList() throws Exception {
        // No server listens on PORT + 1, so the first request must fail with the module's error
        // message. The second config then reaches the real server.
        config(String.valueOf(BackendServer.PORT + 1));
        assertEquals("请求服务器失败", request("POSPfunCode", "APP_VERSION_CHECK", "CurrentVersion", "2018033101").getString("msg"));
        config(String.valueOf(BackendServer.PORT));
        ReadableMap reply = request("POSPfunCode", "APP_VERSION_CHECK", "CurrentVersion", "2018033101");
        assertTrue(reply.getBoolean("isSucc"));
        assertEquals("0", data(reply).get("IsUpdate").getAsString());
        // Besides setting the server, config must write the industry list to industry_list.txt in
        // the app's files.
        try (FileInputStream in = UmpApplication.getInstance().openFileInput("industry_list.txt")) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("5812"));
        }
    }

    @Test
    public void configRsaStoresTheKeyThatEncodeUses() throws Exception {
        // configRSA answers with an empty argument list.
        Object[] done = call(cb -> ((ConfigConstantModule) module("ConfigConstantAndroid")).configRSA("v7", pem(), cb));
        assertEquals(0, done.length);
        assertEquals("v7", MyConstant.RSA_version);
        String cipher = (String) call(cb -> UtilModule.encode("secret", cb))[0];
        // encode's output decrypts with the matching private key, which shows encode used the
        // configured public key.
        assertEquals("secret", decrypt(cipher));
    }

    @Test
    public void configSessionIdGoesIntoTheAndroidPublicParams() {
        ((ConfigConstantModule) module("ConfigConstantAndroid")).configSessionId("S-42");
        LoginModel login = new LoginModel();
        login.setPhone("13800000001");
        UmpApplication.getInstance().put("loginModel", login);
        // A NetworkModule with a null argument is enough to read the public params: SessionID
        // comes from config and mobileId from the stored login model.
        Map params = new NetworkModule(null).getAndroidPublicParams();
        assertEquals("S-42", params.get("SessionID"));
        assertEquals("13800000001", params.get("mobileId"));
    }

    @Test
    public void requestLooksUpACardBinOnTheServer() throws Exception {
        ReadableMap reply = request("POSPfunCode", "USER_GET_CARDBIN", "BANK_CARD_NO", "6222021234567890123");
        assertEquals(7, reply.getInt("requestId"));
        assertTrue(reply.getBoolean("isSucc"));
        assertEquals("成功", reply.getString("msg"));
        assertEquals("工商银行", data(reply).get("bankName").getAsString());
        assertEquals("00", data(reply).get("cardType").getAsString());
    }

    @Test
    public void getPublicParamsResolvesRpidAndLocation() throws Exception {
        AtomicReference<Object> got = new AtomicReference<>();
        ((NetworkModule) module("NetworkAndroid")).getPublicParams(new Promise() {
            @Override
            public void resolve(Object value) {
                got.set(value);
            }

            @Override
            public void reject(String message) {
                got.set(message);
            }
        });
        ReadableMap params = (ReadableMap) got.get();
        // rpid is "A" followed by at least ten digits or capital letters.
        assertTrue(params.getString("rpid").matches("A[0-9A-Z]{10,}"));
        // These are the values expected when this test has set no location.
        assertEquals("116.3713550,39.9628600", params.getString("gpsCoordinate"));
        assertEquals("中国北京海淀区", params.getString("gpsLocation"));
    }

    @Test
    public void progressBarShowsUpdatesAndCloses() throws Exception {
        host();
        MyProgressBarModule progress = module("MyProgressBarAndroid");
        progress.show("加载中");
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        progress.show("提交中");
        // A second show reuses the same dialog and only changes its message.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertEquals("提交中", call(progress::getCurrentMsg)[0]);
        progress.close();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void alertAnswersTheButtonPressedOrAnErrorWithoutActivity() throws Exception {
        UmpDialogModule alert = module("UmpDialogModule");
        AtomicReference<Object[]> error = new AtomicReference<>();
        alert.showAlert(Arguments.createMap(), args -> error.set(args), args -> { });
        // With no activity started, the error callback gets this message.
        assertEquals("Tried to show an alert while not attached to an Activity", error.get()[0]);

        host();
        WritableMap two = Arguments.createMap();
        two.putString("title", "提示");
        two.putString("message", "确定退出吗？");
        two.putString("buttonPositive", "确定");
        two.putString("buttonNegative", "取消");
        AtomicReference<Object[]> action = new AtomicReference<>();
        alert.showAlert(two, args -> { }, args -> action.set(args));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("提示", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("确定退出吗？", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.btn_cancel).performClick();
        // The second argument of the action callback names the button pressed.
        assertEquals("buttonNegative", action.get()[1]);

        WritableMap one = Arguments.createMap();
        one.putString("message", "已保存");
        one.putString("buttonPositive", "知道了");
        alert.showAlert(one, args -> { }, args -> action.set(args));
        dialog = ShadowDialog.getLatestDialog();
        // With no negative button and no title, those views are hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_cancel).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.layout_title).getVisibility());
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals("buttonClicked", action.get()[0]);
        assertEquals("buttonPositive", action.get()[1]);
        assertFalse(dialog.isShowing());
    }

    static View view(Dialog dialog, String name) {
        Context c = dialog.getContext();
        // Finds a view by its resource name; the pay-password keys are reached this way.
        return dialog.findViewById(c.getResources().getIdentifier(name, "id", c.getPackageName()));
    }

    static void touch(View key) {
        // A DOWN then an UP at the view's origin, dispatched directly, stands for a tap.
        key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    static Dialog payPwdDialog(MyMainReactActivity activity, Callback callback) throws Exception {
        ((PayPwdModule) module("PayPwdAndroid")).showPayPwdDialog(callback);
        // The sheet is a fragment tagged "dialog"; the wait lasts until both the fragment and its
        // Dialog exist, up to 5000 ms.
        return Harness.waitFor(() -> {
            BottomDialog sheet = (BottomDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog");
            return sheet == null ? null : sheet.getDialog();
        }, 5000);
    }

    @Test
    public void payPwdAnswersTheSixDigitsEncryptedOrForgot() throws Exception {
        MyMainReactActivity activity = host();
        call(cb -> ((ConfigConstantModule) module("ConfigConstantAndroid")).configRSA("1", pem(), cb));
        AtomicReference<Object[]> got = new AtomicReference<>();
        Dialog dialog = payPwdDialog(activity, args -> got.set(args));
        for (char digit : "135790".toCharArray()) {
            for (int i = 0; i < 10; i++) {
                // Keys are matched by their text, so the test doesn't depend on which key shows
                // which digit; the digits go in as 1, 3, 5, 7, 9, 0.
                TextView key = (TextView) view(dialog, "Number" + i);
                if (key.getText().toString().equals(String.valueOf(digit))) touch(key);
            }
        }
        // After the six digits, touching Close must make the callback answer 0 and the encrypted
        // hash.
        touch(view(dialog, "Close"));
        assertEquals(0, got.get()[0]);
        byte[] sha = MessageDigest.getInstance("SHA-256").digest("UMFINTECH135790".getBytes(StandardCharsets.UTF_8));
        // The expected plaintext is the SHA-256 of a fixed prefix followed by the digits, as 64
        // lower-case hex characters, zero-padded by %064x.
        assertEquals(String.format("%064x", new BigInteger(1, sha)), decrypt((String) got.get()[1]));

        got.set(null);
        Dialog second = payPwdDialog(activity, args -> got.set(args));
        view(second, "custom_forgot_tv").performClick();
        // Forgot answers 1 and an empty string.
        assertEquals(1, got.get()[0]);
        assertEquals("", got.get()[1]);
    }

    @Test
    public void payPwdDialogTellsItsCancelAndClosesWhenTheActivityIsRecreated() throws Exception {
        ActivityController<MyMainReactActivity> controller = Robolectric.buildActivity(MyMainReactActivity.class).setup();
        Dialog dialog = payPwdDialog(controller.get(), args -> { });
        boolean[] cancelled = {false};
        ((BottomDialog) controller.get().getSupportFragmentManager().findFragmentByTag("dialog")).setOnCancelListener(d -> cancelled[0] = true);
        // cancel() on the Dialog must reach the fragment's cancel listener.
        dialog.cancel();
        Harness.waitFor(() -> cancelled[0], 5000);
        payPwdDialog(controller.get(), args -> { });
        controller.recreate();
        // After recreate, the sheet must be gone rather than restored by the fragment manager.
        Harness.waitFor(() -> controller.get().getSupportFragmentManager().findFragmentByTag("dialog") == null, 5000);
    }

    @Test
    public void infoTdAnswersBlackboxAndIp() throws Exception {
        host();
        Object[] info = call(((InfoTDModule) module("getInfo_TD"))::getInfoTD);
        // The first value is 64 lower-case hex characters and the second a dotted four-part
        // address; getIP must return that same address.
        assertTrue(((String) info[0]).matches("[0-9a-f]{64}"));
        assertTrue((String) info[1], ((String) info[1]).matches("\\d+\\.\\d+\\.\\d+\\.\\d+"));
        Object[] ip = call(((InfoTDModule) module("getInfo_TD"))::getIP);
        assertArrayEquals(new Object[]{info[1]}, ip);
    }

    @Test
    public void eventTraceRecordsTheEvent() {
        WritableMap param = Arguments.createMap();
        param.putString("page", "home");
        ((EventTraceModule) module("EventTraceModule")).traceModuleEvent("ZhangCai", param);
        // The first log under the tag Statistical carries the event name followed by the map's
        // text.
        assertTrue(ShadowLog.getLogsForTag("Statistical").get(0).msg.contains("ZhangCai {page=home}"));
    }

    @Test
    public void startLocationFillsTheApplicationLocation() throws Exception {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) UmpApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        ((LocationModule) module("LocationAndroid")).startLocation();
        // Keeps waiting while the location still starts with "116."; the result is longitude
        // first, then latitude, each with seven decimals.
        assertEquals("121.4737000,31.2304000", Harness.waitFor(() -> {
            String at = UmpApplication.getInstance().getFormatLocation();
            return at.startsWith("116.") ? null : at;
        }, 5000));
    }

    @Test
    public void industryListIsWhatShowIndustryActivityShows() {
        ((IndustryModule) module("getIndustry")).getInfoTD("{\"mccValue\":[{\"mccName\":\"加油站\",\"mccCode\":\"5541\"}]}");
        ShowIndustryActivity screen = Robolectric.buildActivity(ShowIndustryActivity.class).setup().get();
        // The screen must show the list the module was just given.
        assertTrue(Harness.texts(screen).contains("加油站"));
    }

    @Test
    public void settingsOpensMineActivity() throws Exception {
        ((SYSettingModule) module("SYSettings")).openSettingPage();
        // Harness.next returns the next activity started, waiting up to 5000 ms.
        assertTrue(Harness.next(5000) instanceof MineActivity);
    }

    @Test
    public void lifeCircleCallsBackOnTheNextResumeOnly() {
        // Each listen callback fires once, at the next resume, and not again: after a second
        // resume both counts are still 1.
        int[] calls = {0, 0};
        ((ListenLifeCircleModule) module("ListenLifeCircleAndroid")).listen(args -> calls[0]++);
        ((ListenLifeCircleModule) module("ListenLifeCircleAndroid")).listen(args -> calls[1]++);
        assertEquals(0, calls[0]);
        ActivityController<MyMainReactActivity> controller = Robolectric.buildActivity(MyMainReactActivity.class).setup();
        assertEquals(1, calls[0]);
        controller.pause().resume();
        assertEquals(1, calls[0]);
        assertEquals(1, calls[1]);
    }

    @Test
    public void toastShowsTheMessage() throws Exception {
        ((MyToastModule) module("MyToastAndroid")).show("已复制");
        // Waits up to 5000 ms for the text of the latest toast.
        assertEquals("已复制", Harness.waitFor(ShadowToast::getTextOfLatestToast, 5000));
    }

    @Test
    public void everyModuleIsRegisteredUnderItsJsName() {
        for (String name : new String[]{"ConfigConstantAndroid", "NetworkAndroid", "MyProgressBarAndroid", "UmpDialogModule",
                "LocationAndroid", "PayPwdAndroid", "UtilAndroid", "MyToastAndroid", "getInfo_TD", "EventTraceModule",
                "getIndustry", "OpenAI", "SYSettings", "ListenLifeCircleAndroid"}) {
            assertNotNull(name, module(name));
        }
        // The module's own getName matches the key it was looked up by.
        assertEquals("OpenAI", ((OpenAIModule) module("OpenAI")).getName());
    }
}
