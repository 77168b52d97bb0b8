/*
 * Robolectric tests of the merchant hub and the screens its buttons open, run against a local
 * BackendServer whose JSON data the tests read and edit directly. Before each test the process is
 * reset, the server is started from its data file and the merchant logs in through the React
 * Native module, and after each test the server is stopped. The helpers open the hub through
 * shanYinManager, click a button and take the activity or intent that follows. They also wait for
 * a showing dialog by its text, and flatten a view tree to one string so a whole row can be
 * compared. Every wait passes a 20000 limit to Harness.
 */
package com.fenlarix.ldys.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dallanex.upay.rn.ConfigConstantModule;
import com.dallanex.upay.rn.SYSettingModule;
import com.dallanex.upay.zhangcai.Harness;
import com.dallanex.upay.zhangcai.UmpApplication;
import com.fenlarix.ldys.HandleShanYinRN;
import com.fenlarix.ldys.R;
import com.fenlarix.ldys.global.XApplication;
import com.fenlarix.ldys.model.LoginModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Flow A: the merchant hub and its screens, for merchant 13800000001 (authenticated, a settle card, no reader). */
@RunWith(RobolectricTestRunner.class)
public class HubTest {
    /**
     * Started in logIn and stopped in stopServer; tests change server.data before opening a screen
     * so that the screen's first request sees the change.
     */
    private BackendServer server;
    private HandleShanYinRN module;

    /**
     * Runs in this order: fresh process, server, module, then login, so every test starts as the
     * logged-in merchant.
     */
    @Before
    public void logIn() throws Exception {
        Harness.freshProcess();
        server = BackendServer.start(BackendServer.DATA_FILE);
        module = Harness.shanYin();
        Harness.logIn(module, "13800000001", "pass1234");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls for the next intent the application was asked to start; getNextStartedActivity removes
     * it from the shadow's queue, so each call consumes exactly one intent.
     */
    private static Intent started() throws Exception {
        return Harness.waitFor(() -> shadowOf(UmpApplication.getInstance()).getNextStartedActivity(), 20000);
    }

    /**
     * Asks the module to show the hub with a no-op callback and returns the activity that appears
     * next.
     */
    private MineActivity hub() throws Exception {
        module.shanYinManager(args -> { });
        return Harness.next(20000);
    }

    /**
     * Opens a new hub on each call, clicks the given button and returns the screen that button
     * starts, typed by the caller.
     */
    private <A extends Activity> A open(int button) throws Exception {
        hub().findViewById(button).performClick();
        return Harness.next(20000);
    }

    private static Dialog dialogSaying(String text) throws Exception {
        // The lambda yields the latest dialog only while it is showing and some text under its
        // decor view contains the given text, otherwise null, so the wait goes on until a matching
        // dialog is up; once a newer dialog appears, an older one is no longer checked.
        return Harness.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && textOf(d.getWindow().getDecorView()).contains(text) ? d : null;
        }, 20000);
    }

    /**
     * Walks the tree depth first and appends each TextView's text followed by '|'; buttons and
     * edit fields count too, as TextView subclasses, so a row with a name view and a serial view
     * gives "name|serial|", which the row assertions compare whole.
     */
    private static String textOf(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) sb.append(textOf(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** Focus leaves the card field, as a tap beside the keyboard does; the card BIN is looked up. */
    private static void typeCard(UpdateDebitCardActivity update, String pan) {
        update.bankAccountNo.requestFocus();
        update.bankAccountNo.setText(pan);
        update.ll.performClick();
    }

    @Test
    public void hubButtonsOpenTheirScreens() throws Exception {
        // All clicks happen on the same hub, and started() pops one intent per click, so
        // buttons[i] is paired with screens[i] by position; both arrays must keep the same length
        // and order.
        MineActivity mine = hub();
        int[] buttons = {R.id.btn_settleManage, R.id.btn_deviceInfo, R.id.btn_accountManage, R.id.btn_serviceCharge};
        Class<?>[] screens = {SettleManagerActivity.class, DeviceManagerActivity.class, AccountInfoActivity.class,
                ServiceChargeListActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            mine.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), started().getComponent().getClassName());
        }
    }

    @Test
    public void settingsHubSendsAMerchantToTheStepItStillNeeds() throws Exception {
        SYSettingModule settings = (SYSettingModule) Harness.reactContext().getNativeModule("SYSettings");
        // The shared loginModel is changed in place for each round, so each status is tested
        // without a new login.
        LoginModel model = XApplication.getInstance().get("loginModel");
        // Each pair is an auth status and the screen the settle button must start; every status
        // but WAIT_AUDIT also finishes the hub, and WAIT_BIND passes flag "0", while the photo
        // upload in OnboardingTest passes "1".
        String[][] routes = {{"INIT", AuthenticationActivity.class.getName()}, {"WAIT_UPLOAD", UploadPhotoActivity.class.getName()},
                {"WAIT_BIND", PosBindActivity.class.getName()}, {"WAIT_AUDIT", SettleManagerActivity.class.getName()}};
        for (String[] route : routes) {
            model.setInfoAuthStatus(route[0]);
            settings.openSettingPage();
            MineActivity mine = Harness.next(20000);
            mine.findViewById(R.id.btn_settleManage).performClick();
            Intent intent = started();
            assertEquals(route[1], intent.getComponent().getClassName());
            assertEquals(!"WAIT_AUDIT".equals(route[0]), mine.isFinishing());
            if ("WAIT_BIND".equals(route[0])) assertEquals("0", intent.getStringExtra("flag"));
        }
        // A rejected status gives a toast from the device button and leaves the hub open; with the
        // application store cleared, the account button reports a login timeout and closes the
        // hub.
        model.setInfoAuthStatus("AUDIT_REJECT");
        settings.openSettingPage();
        MineActivity rejected = Harness.next(20000);
        rejected.findViewById(R.id.btn_deviceInfo).performClick();
        assertEquals("认证被拒绝%>_<%，请重新认证!", ShadowToast.getTextOfLatestToast());
        assertFalse(rejected.isFinishing());
        XApplication.getInstance().clear();
        settings.openSettingPage();
        MineActivity noLogin = Harness.next(20000);
        noLogin.findViewById(R.id.btn_accountManage).performClick();
        assertEquals("登录超时,请重新进入联动掌财", ShadowToast.getTextOfLatestToast());
        assertTrue(noLogin.isFinishing());
    }

    @Test
    public void settleCardShowsAndChangesToANewDebitCard() throws Exception {
        ((ConfigConstantModule) Harness.reactContext().getNativeModule("ConfigConstantAndroid")).configSessionId("S100001");
        SettleManagerActivity settle = open(R.id.btn_settleManage);
        Harness.waitFor(() -> settle.bankAccountName.getText().length() > 0, 20000);
        assertEquals("张三", settle.bankAccountName.getText().toString());
        assertEquals("工商银行", settle.bankCode.getText().toString());
        // The stored number is masked to its first six and last four digits: 19 digits show as 6
        // digits, 9 stars and 4 digits.
        assertEquals("622202*********0123", settle.bankAccountNo.getText().toString());
        assertEquals("收款卡用于接收交易资金结算", settle.tipinfoTv.getText().toString());
        assertEquals(R.drawable.bank_19, shadowOf(settle.bankImg.getDrawable()).getCreatedFromResId());

        settle.merChangeTv.performClick();
        dialogSaying("您已成功绑定收款卡,是否对其修改?").findViewById(R.id.btn_two).performClick();
        UpdateDebitCardActivity update = Harness.next(20000);
        // Waits until SettleBankList is in the application store before any card is typed.
        Harness.waitFor(() -> XApplication.getInstance().get("SettleBankList"), 20000);
        typeCard(update, "6217001234567890");
        Harness.waitFor(() -> update.registrationBtn.isEnabled(), 20000);
        assertEquals("建设银行", update.bankCode.getText().toString());
        // Here the credit card number is set without focus leaving the field, so the refusal comes
        // from the submit click, which also disables the button again.
        update.bankAccountNo.requestFocus();
        update.bankAccountNo.setText("6258071234567890");
        update.registrationBtn.performClick();
        dialogSaying("收款卡不支持信用卡，请更换借记卡");
        assertFalse(update.registrationBtn.isEnabled());
        // Typing the debit card again with focus leaving runs the lookup once more and enables
        // submit.
        typeCard(update, "6217001234567890");
        Harness.waitFor(() -> update.registrationBtn.isEnabled(), 20000);
        update.registrationBtn.performClick();
        Harness.waitFor(update::isFinishing, 20000);

        // A new hub and settle screen read the saved card back: the 16-digit number shows as
        // 621700, 6 stars and 7890.
        SettleManagerActivity again = open(R.id.btn_settleManage);
        Harness.waitFor(() -> "建设银行".equals(again.bankCode.getText().toString()), 20000);
        assertEquals("621700******7890", again.bankAccountNo.getText().toString());
    }

    @Test
    public void aCreditCardIsRefusedAndThePickerChoosesTheBank() throws Exception {
        ((ConfigConstantModule) Harness.reactContext().getNativeModule("ConfigConstantAndroid")).configSessionId("S100001");
        // Built directly rather than through the hub; the login and the session id still come from
        // setup.
        UpdateDebitCardActivity update = Robolectric.buildActivity(UpdateDebitCardActivity.class).setup().get();
        Harness.waitFor(() -> XApplication.getInstance().get("SettleBankList"), 20000);
        typeCard(update, "6258071234567890");
        dialogSaying("收款卡不支持信用卡，请更换借记卡");
        assertFalse(update.registrationBtn.isEnabled());
        // A refused card leaves the bank name empty, and pressing finish in the picker with no
        // selection fills in 工商银行.
        assertEquals("", update.bankCode.getText().toString());

        update.bankCode.performClick();
        PopupWindow picker = shadowOf(UmpApplication.getInstance()).getLatestPopupWindow();
        assertTrue(picker.isShowing());
        picker.getContentView().findViewById(R.id.bank_finish).performClick();
        assertFalse(picker.isShowing());
        assertEquals("工商银行", update.bankCode.getText().toString());

        // With the store cleared, the lookup on a new screen finds no login data and only a toast
        // results.
        XApplication.getInstance().clear();
        UpdateDebitCardActivity noLogin = Robolectric.buildActivity(UpdateDebitCardActivity.class).setup().get();
        typeCard(noLogin, "6217001234567890");
        assertEquals("数据异常请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void supportedBanksShowTabsOrOneListFromAForm() throws Exception {
        UpdateDebitCardActivity update = Robolectric.buildActivity(UpdateDebitCardActivity.class).setup().get();
        // Opened from the update form's link, the supported-bank screen hides its tab row and
        // lists 20 banks.
        update.support_cardbank_tv2.performClick();
        ShowCardbankSupport fromForm = Harness.next(20000);
        assertEquals(View.GONE, fromForm.support_cardbank_ll.getVisibility());
        assertEquals(20, fromForm.listView.getAdapter().getCount());

        // Opened with no intent extras, it shows the tabs; the credit tab lists 51 banks and the
        // debit tab brings back the debit list.
        ShowCardbankSupport tabs = Robolectric.buildActivity(ShowCardbankSupport.class).setup().get();
        assertEquals(View.VISIBLE, tabs.support_cardbank_ll.getVisibility());
        tabs.creditcard_tv.performClick();
        assertEquals(51, tabs.listView.getAdapter().getCount());
        assertEquals("上海浦东发展银行", tabs.listView.getAdapter().getItem(13));
        tabs.debit_card_tv.performClick();
        assertEquals("农业银行", tabs.listView.getAdapter().getItem(0));
    }

    @Test
    public void accountInfoShowsTheMerchantAndItsRates() throws Exception {
        AccountInfoActivity info = open(R.id.btn_accountManage);
        Harness.waitFor(() -> info.customNum.getText().length() > 0, 20000);
        assertEquals("M100001", info.customNum.getText().toString());
        assertEquals("张记便利店", info.customName.getText().toString());
        assertEquals("TRUE", info.accountStatus.getText().toString());
        assertEquals("张三", info.contact.getText().toString());
        assertEquals("13800000001", info.contactNum.getText().toString());
        // Rates show as percentages with two decimals, and the capped rate is a single multi-line
        // string of rate, minimum and cap.
        assertEquals("0.60%", info.tvDebitcardFee1.getText().toString());
        assertEquals("0.50%", info.tvDebitcardFee2.getText().toString());
        assertEquals("费率：0.20%\n最低：2 元\n封顶：20 元", info.tvDebitcardMax.getText().toString());
    }

    @Test
    public void serviceChargeListsTheReturnRecords() throws Exception {
        ServiceChargeListActivity list = open(R.id.btn_serviceCharge);
        Harness.waitFor(() -> list.mRecyclerview.getChildCount() == 1, 20000);
        assertEquals("FIRST|2026年12月01日|33.00元|", textOf(list.mRecyclerview.getChildAt(0)));
        // The empty-state text stays hidden once records exist.
        assertEquals(View.GONE, list.textEmpty.getVisibility());
    }

    @Test
    public void serviceChargeListScrolledWhileItReloadsOnResume() throws Exception {
        // Thirty deep copies of the first record give 31 rows, more than one screen; every row is
        // identical, so the last assertion holds for whichever row is first after the scroll.
        JsonArray charges = server.data.getAsJsonArray("merchants").get(0).getAsJsonObject().getAsJsonArray("serviceCharges");
        for (int i = 0; i < 30; i++) charges.add(charges.get(0).deepCopy());
        ServiceChargeListActivity list = open(R.id.btn_serviceCharge);
        Harness.waitFor(() -> list.mRecyclerview.getChildCount() > 1, 20000);
        // Pausing and resuming reloads the list, and the scroll is issued while that reload may
        // still be running.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(list);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(list);
        list.mRecyclerview.scrollBy(0, 5000);
        Harness.waitFor(() -> list.mRecyclerview.getChildCount() > 1, 20000);
        assertEquals("FIRST|2026年12月01日|33.00元|", textOf(list.mRecyclerview.getChildAt(0)));
    }

    @Test
    public void deviceManagerOffersToBindWhenNoReaderIsBound() throws Exception {
        DeviceManagerActivity devices = open(R.id.btn_deviceInfo);
        // The second button of the no-device dialog starts reader binding with bind="bind" and
        // closes the device screen.
        dialogSaying("您没有绑定的设备,是否绑定?").findViewById(R.id.btn_two).performClick();
        Intent intent = started();
        assertEquals(PosBindActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("bind", intent.getStringExtra("bind"));
        assertTrue(devices.isFinishing());
    }

    @Test
    public void tappingABoundReaderUnbindsItAndTheListReloads() throws Exception {
        // The reader is added to the first merchant's server data before the screen opens, so the
        // first load lists it.
        JsonObject reader = new JsonObject();
        reader.addProperty("posSn", "UM0200001");
        reader.addProperty("name", "ME30蓝牙刷卡器");
        reader.addProperty("mac", "00:11:22:33:44:55");
        reader.addProperty("mainKey", "0123456789ABCDEFFEDCBA9876543210");
        JsonArray readers = server.data.getAsJsonArray("merchants").get(0).getAsJsonObject().getAsJsonArray("readers");
        readers.add(reader);
        DeviceManagerActivity devices = open(R.id.btn_deviceInfo);
        Harness.waitFor(() -> devices.mRecyclerview.getChildCount() == 1, 20000);
        assertEquals("ME30蓝牙刷卡器|UM0200001|", textOf(devices.mRecyclerview.getChildAt(0)));
        devices.mRecyclerview.getChildAt(0).performClick();
        // After confirming, the test waits for the no-device dialog, then checks that the server
        // list, the recycler and the stored posSn are all empty.
        dialogSaying("您确定解除该设备？").findViewById(R.id.btn_two).performClick();
        dialogSaying("您没有绑定的设备,是否绑定?");
        assertEquals(0, readers.size());
        assertEquals(0, devices.mRecyclerview.getChildCount());
        assertEquals("", ((LoginModel) XApplication.getInstance().get("loginModel")).getPosSn());
    }

    @Test
    public void unbindingOneOfTwoReadersListsTheOtherOnce() throws Exception {
        JsonArray readers = server.data.getAsJsonArray("merchants").get(0).getAsJsonObject().getAsJsonArray("readers");
        for (String sn : new String[]{"UM0200001", "UM0200002"}) {
            JsonObject reader = new JsonObject();
            reader.addProperty("posSn", sn);
            reader.addProperty("name", "ME30蓝牙刷卡器");
            readers.add(reader);
        }
        DeviceManagerActivity devices = open(R.id.btn_deviceInfo);
        Harness.waitFor(() -> devices.mRecyclerview.getChildCount() == 2, 20000);
        devices.mRecyclerview.getChildAt(0).performClick();
        dialogSaying("您确定解除该设备？").findViewById(R.id.btn_two).performClick();
        // Returns the item count only when it is neither 0 nor 2, so the states before and during
        // the reload are skipped; a count of 3, such as the remaining reader listed twice, also
        // ends the wait and fails the next assertion.
        int listed = Harness.waitFor(() -> {
            int n = devices.mRecyclerview.getAdapter().getItemCount();
            return n != 0 && n != 2 ? n : null;
        }, 20000);
        assertEquals(1, listed);
        // Child views follow the adapter later, so a second wait comes before the row's text is
        // read.
        Harness.waitFor(() -> devices.mRecyclerview.getChildCount() == 1, 20000);
        assertEquals("ME30蓝牙刷卡器|UM0200002|", textOf(devices.mRecyclerview.getChildAt(0)));
    }
}
