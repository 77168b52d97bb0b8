/*
 * Drives merchant login the way JavaScript would, through the ShanYinModule native module, and
 * inspects what XApplication stores afterwards. Before each test, Harness.freshProcess resets
 * process-wide statics, the BackendServer starts, and the React host is built so the module can be
 * found by name. login blocks until the module's callback delivers its first argument. The last
 * test opens the mine and settlement screens after one login, then logs in again with the same
 * account. It checks that the earlier session's screens close and the stored merchant is cleared.
 */
package com.fenlarix.ldys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dallanex.upay.zhangcai.Harness;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.fenlarix.ldys.activity.MineActivity;
import com.fenlarix.ldys.activity.SettleManagerActivity;
import com.fenlarix.ldys.global.XApplication;
import com.fenlarix.ldys.model.LoginModel;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import backend.BackendServer;

/** Merchant login through the React module, the stored merchant JS reads back, and the logged-in-elsewhere kick. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private BackendServer server;
    private HandleShanYinRN module;

    @Before
    public void startHost() throws Exception {
        // Runs before the host is built, so statics left by an earlier test in the same JVM do not
        // reach this one.
        Harness.freshProcess();
        server = BackendServer.start(BackendServer.DATA_FILE);
        module = Harness.shanYin();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private ReadableMap login(String phone, String password) throws Exception {
        // The callback's first argument is expected to be a map; if it never arrives, logIn throws
        // AssertionError after 20 seconds.
        return (ReadableMap) Harness.logIn(module, phone, password);
    }

    @Test
    public void loginAnswersTheStatusAndStoresTheMerchant() throws Exception {
        ReadableMap reply = login("13800000002", "pass5678");
        assertEquals("0000", reply.getString("retCode"));
        assertEquals("INIT", reply.getString("retMsg"));
        LoginModel model = XApplication.getInstance().get("loginModel");
        assertEquals("M100002", model.getCustomerNo());
        assertEquals("M100002", XApplication.getInstance().get("customerNo"));
    }

    @Test
    public void wrongPasswordAnswersTheServersMessage() throws Exception {
        ReadableMap reply = login("13800000001", "nope");
        // On failure, retCode and retMsg both carry the server's message text rather than a status
        // code.
        assertEquals("用户名或密码错误", reply.getString("retCode"));
        assertEquals("用户名或密码错误", reply.getString("retMsg"));
        // A failed login stores no merchant.
        assertNull(XApplication.getInstance().get("loginModel"));
    }

    @Test
    public void userInfoResolvesTheStoredMerchantWithAppShowAsJson() throws Exception {
        login("13800000001", "pass1234");
        Object[] resolved = new Object[1];
        // resolved is read right after this call with no wait, so the promise must settle before
        // queryShanYinUserInfo returns.
        module.queryShanYinUserInfo(new Promise() {
            @Override
            public void resolve(Object value) {
                resolved[0] = value;
            }

            @Override
            public void reject(String message) {
                resolved[0] = message;
            }
        });
        ReadableMap info = (ReadableMap) resolved[0];
        assertEquals("M100001", info.getString("customerNo"));
        assertEquals("TRUE", info.getString("infoAuthStatus"));
        assertEquals("张三", info.getString("legalPerson"));
        // appShow arrives as a list of JSON strings, and each entry is parsed on its own below.
        List<?> appShow = (List<?>) info.toHashMap().get("appShow");
        assertEquals(2, appShow.size());
        assertEquals("SETTLECARD", JsonParser.parseString((String) appShow.get(0)).getAsJsonObject().get("code").getAsString());
        assertEquals("请打开刷卡器蓝牙后绑定", JsonParser.parseString((String) appShow.get(1)).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void aReplyForAnOlderLoginClearsTheMerchantAndClosesTheScreens() throws Exception {
        login("13800000001", "pass1234");
        // An empty callback is enough; the screen the call opens is picked up by Harness.next.
        module.shanYinManager(args -> { });
        MineActivity mine = Harness.next(20000);
        mine.findViewById(R.id.btn_settleManage).performClick();
        // Built from the intent the mine screen started when the button was clicked.
        ActivityController<SettleManagerActivity> settle = Robolectric.buildActivity(SettleManagerActivity.class,
                Harness.waitFor(() -> shadowOf(mine).getNextStartedActivity(), 20000)).setup();
        // Waiting for the merchant's details proves the settlement screen loaded under the first
        // login.
        Harness.waitFor(() -> Harness.texts(settle.get()).contains("张三"), 20000);
        // A second login with the same account makes the first session the older one.
        login("13800000001", "pass1234");
        // The pause and resume give the settlement screen a fresh resume, after which both it and
        // the mine screen are expected to finish.
        settle.pause().resume();
        Harness.waitFor(() -> settle.get().isFinishing(), 20000);
        assertTrue(mine.isFinishing());
        assertNull(XApplication.getInstance().get("loginModel"));
    }
}
