package com.fenlarix.ldys.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.dallanex.upay.rn.ConfigConstantModule;
import com.dallanex.upay.rn.IndustryModule;
import com.dallanex.upay.rn.LocationModule;
import com.dallanex.upay.zhangcai.Harness;
import com.dallanex.upay.zhangcai.UmpApplication;
import com.facebook.react.bridge.ReactApplicationContext;
import com.fenlarix.ldys.HandleShanYinRN;
import com.fenlarix.ldys.R;
import com.fenlarix.ldys.global.XApplication;
import com.fenlarix.ldys.model.LoginModel;
import com.fenlarix.ldys.utils.NavigationController;
import com.google.gson.JsonObject;
import com.newland.me.SimulatedReader;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * What the payment tests share: the back end, Android's location and Bluetooth as a phone has them, a login made as
 * JavaScript makes it and a reader bound through PosBindActivity.
 */
final class TradeBench {
    static final String ADDRESS = "00:15:83:4A:2B:01";
    static final String POS_SN = "UM02000001";
    static final String INDUSTRY = "{\"mccValue\":[{\"mccName\":\"餐饮\",\"mccCode\":\"01\"},{\"mccName\":\"百货\",\"mccCode\":\"02\"}]}";

    final BackendServer server = BackendServer.start(BackendServer.DATA_FILE);
    final UmpApplication app = UmpApplication.getInstance();
    final SimulatedReader reader = SimulatedReader.register(ADDRESS, "N5A1000001");
    HandleShanYinRN module;

    TradeBench() throws Exception {
        Harness.freshProcess();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.96286);
        fix.setLongitude(116.371355);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** A reader on the merchant's record at the back end, for screens that go no further than the login's posSn. */
    TradeBench readerOnRecord(int merchant) {
        JsonObject r = new JsonObject();
        r.addProperty("posSn", POS_SN);
        r.addProperty("name", "ME30蓝牙刷卡器");
        r.addProperty("mac", ADDRESS);
        r.addProperty("mainKey", "00112233445566778899AABBCCDDEEFF");
        merchant(merchant).getAsJsonArray("readers").add(r);
        return this;
    }

    /** The React host as JavaScript finds it after start: location on, the session and industry list handed over. */
    TradeBench logIn(String phone, String password) throws Exception {
        module = Harness.shanYin();
        ReactApplicationContext ctx = Harness.reactContext();
        ((LocationModule) ctx.getNativeModule("LocationAndroid")).startLocation();
        ((ConfigConstantModule) ctx.getNativeModule("ConfigConstantAndroid")).configSessionId("S" + System.nanoTime());
        ((IndustryModule) ctx.getNativeModule("getIndustry")).getInfoTD(INDUSTRY);
        Harness.logIn(module, phone, password);
        return this;
    }

    /** Binds the reader as a merchant does: 绑定设备 from JavaScript, search, pick it, bind; its main key goes in. */
    TradeBench bind() throws Exception {
        module.bindDevice(args -> { });
        PosBindActivity bind = Harness.next(20000);
        click(bind.findViewById(R.id.search_btn));
        announce();
        ListView list = bind.findViewById(R.id.search_list);
        Harness.waitFor(() -> list.getAdapter().getCount() == 1, 20000);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        click(bind.findViewById(R.id.search_btn));
        Harness.waitFor(() -> POS_SN.equals(login().getPosSn()), 20000);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the device list the bind opens is not looked at here
        }
        // The bind screen leaves its scan running; Android ends it after about twelve seconds, before the next screen scans.
        BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        shadowOf(Looper.getMainLooper()).idle();
        return this;
    }

    /** quickTrade from JavaScript, the amount keyed in, OK; the card waits at the reader, which the scan finds. */
    TradeActivity pay(String keys, SimulatedReader.Card card) throws Exception {
        module.quickTrade(args -> { });
        PaymentActivity pay = next();
        keys(pay, keys);
        click(pay.btnPayOk);
        reader.present(card);
        TradeActivity trade = next();
        announce();
        return trade;
    }

    /** Keys of the amount pad: digits, '.' and '<' (backspace). */
    static void keys(PaymentActivity pay, String keys) {
        for (char k : keys.toCharArray()) {
            pay.gdMenu.performItemClick(null, k == '.' ? 9 : k == '0' ? 10 : k == '<' ? 11 : k - '1', 0);
        }
    }

    /** The holder signs the pad and confirms; the result screen opens. */
    static PayResultsActivity sign(HSignatureActivity sign) throws Exception {
        View pad = sign.signatureLl.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 140, 90, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 220, 40, 0));
        click(sign.tvConfirm);
        return next();
    }

    /** When the app scans, the reader answers as Android reports a device found. */
    void announce() throws Exception {
        Harness.waitFor(() -> BluetoothAdapter.getDefaultAdapter().isDiscovering(), 20000);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(ADDRESS);
        shadowOf(device).setName(POS_SN);
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
    }

    /** A tap, with the looper run before and after it as between two taps of a person (ButterKnife ignores a tap in the same frame). */
    static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static LoginModel login() {
        return (LoginModel) XApplication.getInstance().get("loginModel");
    }

    JsonObject merchant(int index) {
        return server.data.getAsJsonArray("merchants").get(index).getAsJsonObject();
    }

    static SimulatedReader.Card card(SimulatedReader.Kind kind, String pan, String pin) {
        return new SimulatedReader.Card(kind, pan, "3012", pin);
    }

    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ShadowToast.getTextOfLatestToast();
    }

    static <A extends Activity> A next() throws Exception {
        return Harness.next(20000);
    }

    void close() {
        NavigationController.getInstance().clear();
        server.stop();
    }
}
