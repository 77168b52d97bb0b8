/*
 * Drives the card-reader bind screen under Robolectric and checks what it writes to the login
 * model and to the back end's data. Each test starts from a fresh process and back end, marks the
 * second merchant as waiting to bind, logs in through the React module and calls bindDevice, which
 * opens the bind screen. pickReader scans: it enables the adapter, answers both permission
 * requests, broadcasts a found device carrying the shared address and number, and picks it from
 * the list. The success test then binds and drives the same reader through DeviceManager. The
 * other tests cover a main key the reader rejects and binding by six typed digits in audio mode.
 */
package com.fenlarix.ldys.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.dallanex.upay.zhangcai.Harness;
import com.fenlarix.ldys.HandleShanYinRN;
import com.fenlarix.ldys.bluetoothdevice.DeviceManager;
import com.fenlarix.ldys.bluetoothdevice.Pos;
import com.fenlarix.ldys.global.XApplication;
import com.fenlarix.ldys.model.LoginModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.newland.me.DeviceKeys;
import com.newland.me.SimulatedReader;
import com.newland.mtype.util.ISOUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendServer;

/** Flow C: binding a card reader found by the Bluetooth scan (or typed in audio mode), its main key loaded and checked. */
@RunWith(RobolectricTestRunner.class)
public class PosBindTest {
    /**
     * The same address is registered with SimulatedReader and announced in the ACTION_FOUND
     * broadcast, and the bound reader's stored mac is checked against it.
     */
    private static final String ADDRESS = "00:11:22:33:44:55";
    /**
     * Used as the announced device's Bluetooth name; the screen shows it as the reader number, and
     * it is expected back as posSn in the login model and the back end.
     */
    private static final String SN = "UM0200000001";
    private BackendServer server;
    /**
     * A live reference into server.data, so readers() sees what the back end writes during a test
     * without reloading anything.
     */
    private JsonObject merchant;

    @Before
    public void logIn() throws Exception {
        Harness.freshProcess();
        server = BackendServer.start(BackendServer.DATA_FILE);
        // Index 1 is the merchant whose login (13800000002) follows; every readers() check reads
        // this record.
        merchant = server.data.getAsJsonArray("merchants").get(1).getAsJsonObject();
        // Set before login so the login model starts in WAIT_BIND; success expects TRUE
        // afterwards, and failure expects WAIT_BIND again.
        merchant.addProperty("infoAuthStatus", "WAIT_BIND");
        HandleShanYinRN module = Harness.shanYin();
        Harness.logIn(module, "13800000002", "pass5678");
        // The callback is ignored; the test only needs the bind screen this call starts, which
        // pickReader or the test takes with Harness.next.
        module.bindDevice(args -> { });
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static LoginModel loginModel() {
        return (LoginModel) XApplication.getInstance().get("loginModel");
    }

    private JsonArray readers() {
        return merchant.getAsJsonArray("readers");
    }

    /** Grants the permission the screen asked for, as the person would in Android's dialog. */
    private static void grant(PosBindActivity bind) {
        // Each call answers the most recent permission request the screen made.
        ShadowActivity.PermissionsRequest request = shadowOf(bind).getLastRequestedPermission();
        // Takes one entry off the queue of started activities before granting.
        shadowOf(bind).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // Only one grant result is passed, for the request's first permission.
        bind.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
    }

    /** Opens the bind screen, scans, and picks the reader Android's Bluetooth reports in range. */
    private PosBindActivity pickReader() throws Exception {
        // The bind screen that bindDevice started in logIn.
        PosBindActivity bind = Harness.next(20000);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        bind.searchBtn.performClick();
        grant(bind);
        // Granted twice: discovery is asserted to be running only after the screen's second
        // request has been answered.
        grant(bind);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(ADDRESS);
        shadowOf(device).setName(SN);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        // The found broadcast is handled asynchronously, so the test waits for the single list
        // entry before clicking it.
        Harness.waitFor(() -> bind.searchList.getAdapter().getCount() == 1, 20000);
        shadowOf(bind.searchList).performItemClick(0);
        assertEquals(SN, bind.posSnTv.getText().toString());
        assertEquals("ME30", bind.postype.getText().toString());
        // Runs work posted by the pick, so the caller sees the screen settled.
        shadowOf(Looper.getMainLooper()).idle();
        return bind;
    }

    @Test
    public void bindDeviceBindsTheScannedReaderLoadsItsMainKeyAndListsIt() throws Exception {
        // Registered before the scan so the bind's connection and key load reach a reader with
        // this address and number.
        SimulatedReader reader = SimulatedReader.register(ADDRESS, SN);
        PosBindActivity bind = pickReader();
        // After a pick, the same button binds rather than scans.
        bind.searchBtn.performClick();
        DeviceManagerActivity devices = Harness.next(20000);
        assertTrue(bind.isFinishing());
        assertEquals("TRUE", loginModel().getInfoAuthStatus());
        assertEquals(SN, loginModel().getPosSn());
        assertEquals(SN, readers().get(0).getAsJsonObject().get("posSn").getAsString());
        assertEquals(ADDRESS, readers().get(0).getAsJsonObject().get("mac").getAsString());
        // The device list fills asynchronously from the back end, so the test waits for one row
        // showing the number.
        Harness.waitFor(() -> devices.mRecyclerview.getAdapter().getItemCount() == 1, 20000);
        Harness.waitFor(() -> Harness.texts(devices).contains(SN), 20000);

        // With the bind screen's listeners gone (its onPause), the same reader connects plainly for card work,
        // takes a key load, working keys and a swipe with its PIN, and no answer of it breaks the main thread.
        DeviceManager manager = DeviceManager.getInstance(RuntimeEnvironment.getApplication());
        manager.unregisterCallback(null);
        // The list entry is a map whose "posSn" value is the Pos object itself, not a string.
        Pos pos = (Pos) ((Map<?, ?>) bind.searchList.getAdapter().getItem(0)).get("posSn");
        manager.connectPos(pos);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pos.isConnect());
        manager.loadMainKey(pos, "0000000000000000000000000000000000000000");
        // Connected again after the key load, before the working keys go in.
        manager.connectPos(pos);
        // The main key the bind stored in the back end, as hex, is the key the working keys are
        // encrypted under in workingKey.
        byte[] main = ISOUtils.hex2byte(readers().get(0).getAsJsonObject().get("mainKey").getAsString());
        manager.updateWorkKey(pos, workingKey(main, "1111111111111111"), workingKey(main, "2222222222222222"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pos.isConnect());
        reader.present(new SimulatedReader.Card(SimulatedReader.Kind.MAGSTRIPE, "6222021234567890123", "3012", "123456"));
        manager.doSwipeCard(pos, "1", "30");
        shadowOf(Looper.getMainLooper()).idle();
        // The swipe session ends with the reader disconnected.
        assertFalse(pos.isConnect());
    }

    private static String workingKey(byte[] main, String clearHalf) {
        // The half is doubled into a 16-byte key: "1111111111111111" becomes 32 hex digits of 1.
        byte[] clear = ISOUtils.hex2byte(clearHalf + clearHalf);
        // Result is the hex of the key encrypted under main, followed by the hex check value of
        // the clear key.
        return ISOUtils.hexString(DeviceKeys.encrypt(main, clear)) + ISOUtils.hexString(DeviceKeys.checkValue(clear));
    }

    @Test
    public void aMainKeyThatFailsItsCheckInTheReaderUnbindsAgain() throws Exception {
        // A transport key set on the simulated reader makes the main key the bind loads fail its
        // check in the reader.
        SimulatedReader.register(ADDRESS, SN).withTransportKey("0123456789ABCDEFFEDCBA9876543210");
        PosBindActivity bind = pickReader();
        bind.searchBtn.performClick();
        Harness.waitFor(() -> "连接设备或者导入主密钥出错，绑定失败".equals(ShadowToast.getTextOfLatestToast()), 20000);
        // The back end drops the reader again, so the merchant's readers array goes back to empty.
        Harness.waitFor(() -> readers().size() == 0, 20000);
        assertEquals("WAIT_BIND", loginModel().getInfoAuthStatus());
        assertEquals("", loginModel().getPosSn());
        assertEquals("绑定设备", bind.searchBtn.getText().toString());
        assertFalse(bind.isFinishing());

        // Typed in audio mode with that reader still picked: the number the bind sent is the one unbound.
        ShadowToast.reset();
        bind.tvAudio.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        bind.posSnEdittext.setText("123456");
        bind.searchBtn.performClick();
        Harness.waitFor(() -> "连接设备或者导入主密钥出错，绑定失败".equals(ShadowToast.getTextOfLatestToast()), 20000);
        Harness.waitFor(() -> readers().size() == 0, 20000);
    }

    @Test
    public void audioModeBindsByTheLastSixDigits() throws Exception {
        PosBindActivity bind = Harness.next(20000);
        bind.tvAudio.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Five digits are refused locally with a toast before anything is sent.
        bind.posSnEdittext.setText("12345");
        bind.searchBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入设备编号后六位数字!", ShadowToast.getTextOfLatestToast());
        bind.posSnEdittext.setText("123456");
        bind.searchBtn.performClick();
        Harness.waitFor(() -> readers().size() == 1, 20000);
        // The stored number pads the six digits: "B", nine zeros, then 123456, sixteen characters.
        assertEquals("B000000000123456", readers().get(0).getAsJsonObject().get("posSn").getAsString());
    }
}
