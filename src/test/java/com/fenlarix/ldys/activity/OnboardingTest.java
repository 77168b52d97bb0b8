/*
 * Robolectric tests of merchant onboarding: real-name authentication with a debit-card lookup, the
 * three ID photos taken through a simulated camera, the credit-card holder check and the branch
 * picker. Each test starts the local BackendServer, resets the process and then logs in through
 * the React module, setting a session id of "S" plus the phone. Tests set a merchant's status in
 * the server JSON, drive a screen, and then check both the server record found by merchant(phone)
 * and the loginModel in the application store. The camera helpers answer each capture request by
 * writing a JPEG to the requested path, so the photo screens run end to end.
 */
package com.fenlarix.ldys.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupWindow;

import com.dallanex.upay.rn.ConfigConstantModule;
import com.dallanex.upay.zhangcai.Harness;
import com.fenlarix.ldys.HandleShanYinRN;
import com.fenlarix.ldys.R;
import com.fenlarix.ldys.global.XApplication;
import com.fenlarix.ldys.model.LoginModel;
import com.fenlarix.ldys.model.SettleBankList;
import com.fenlarix.ldys.utils.RxBus;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import backend.BackendServer;

/** Flow B: real-name authentication, ID photos, the credit-card check and the branch list. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    private BackendServer server;
    /**
     * Stays null until logIn runs, so each test logs in before using it.
     */
    private HandleShanYinRN module;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(BackendServer.DATA_FILE);
        Harness.freshProcess();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * A linear search of the server's merchants by phone that returns the live JsonObject, so
     * edits to it reach the server; an unknown phone fails the test with that phone as the
     * message.
     */
    private JsonObject merchant(String phone) {
        for (JsonElement e : server.data.getAsJsonArray("merchants")) {
            if (phone.equals(e.getAsJsonObject().get("phone").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError(phone);
    }

    private void logIn(String phone, String password) throws Exception {
        module = Harness.shanYin();
        Harness.logIn(module, phone, password);
        ConfigConstantModule config = (ConfigConstantModule) Harness.reactContext().getNativeModule("ConfigConstantAndroid");
        config.configSessionId("S" + phone);
    }

    /**
     * Read fresh on each call, so the checks see the status and ID number that the screens write
     * back.
     */
    private static LoginModel loginModel() {
        return (LoginModel) XApplication.getInstance().get("loginModel");
    }

    /** A tap, then the main looper runs on (ButterKnife ignores a second tap until it has). */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void leaveCardField(AuthenticationActivity auth, String card) {
        auth.bankNumber.requestFocus();
        auth.bankNumber.setText(card);
        auth.ll.requestFocus();
    }

    @Test
    public void userVerifyLooksUpTheDebitCardAuthenticatesAndOpensPhotoUpload() throws Exception {
        logIn("13800000002", "pass5678");
        module.userVerify(args -> { });
        AuthenticationActivity auth = Harness.next(20000);
        Harness.waitFor(() -> XApplication.getInstance().get("SettleBankList") != null, 20000);
        auth.legalPersonName.setText("李四");
        auth.legalPersonID.setText("440106198001010019");
        // A 19-digit debit card; leaving the field looks it up, fills in 农业银行 and enables next.
        leaveCardField(auth, "6228481234567890123");
        Harness.waitFor(() -> auth.nextBtn.isEnabled(), 20000);
        assertEquals("农业银行", auth.openBankName.getText().toString());
        // The credit card is set without leaving the field, so the check happens on the tap; the
        // server status staying INIT shows that nothing was submitted.
        auth.bankNumber.requestFocus();
        auth.bankNumber.setText("6258071234567890");
        tap(auth.nextBtn);
        Harness.waitFor(() -> "收款卡不支持信用卡，请更换借记卡".equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 20000);
        assertFalse(auth.nextBtn.isEnabled());
        assertEquals("INIT", merchant("13800000002").get("infoAuthStatus").getAsString());
        // Restoring the debit card and tapping next submits the form: the screen finishes, the
        // server records WAIT_UPLOAD and bank code ABC, and the local model mirrors the status and
        // the ID number.
        leaveCardField(auth, "6228481234567890123");
        Harness.waitFor(() -> auth.nextBtn.isEnabled(), 20000);
        tap(auth.nextBtn);
        assertTrue(Harness.next(20000) instanceof UploadPhotoActivity);
        assertTrue(auth.isFinishing());
        assertEquals("WAIT_UPLOAD", merchant("13800000002").get("infoAuthStatus").getAsString());
        assertEquals("ABC", merchant("13800000002").getAsJsonObject("settle").get("bankCode").getAsString());
        assertEquals("WAIT_UPLOAD", loginModel().getInfoAuthStatus());
        assertEquals("440106198001010019", loginModel().getIdentityNo());
    }

    @Test
    public void authenticationRefusesACreditCardABadIdNumberAndAShortCardNumber() throws Exception {
        logIn("13800000002", "pass5678");
        module.userVerify(args -> { });
        AuthenticationActivity auth = Harness.next(20000);
        Harness.waitFor(() -> XApplication.getInstance().get("SettleBankList") != null, 20000);
        leaveCardField(auth, "6258071234567890");
        Harness.waitFor(() -> "收款卡不支持信用卡，请更换借记卡".equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 20000);
        assertFalse(auth.nextBtn.isEnabled());

        // Pressing finish in the picker with no selection sets 工商银行.
        tap(auth.openBankName);
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        window.getContentView().findViewById(R.id.bank_finish).performClick();
        assertEquals("工商银行", auth.openBankName.getText().toString());

        auth.legalPersonName.setText("李四");
        // The ID is checked before the card length: this number differs from the accepted one only
        // in its last digit, the next one differs in its birth-date digits, and both give the
        // ID-format toast; once the ID passes, the 14-digit card gives the 15-to-19-digit toast.
        auth.legalPersonID.setText("440106198001010018");
        leaveCardField(auth, "62220212345678");
        Harness.waitFor(() -> auth.nextBtn.isEnabled(), 20000);
        tap(auth.nextBtn);
        assertEquals("身份证格式错误", ShadowToast.getTextOfLatestToast());
        auth.legalPersonID.setText("440106198002300012");
        tap(auth.nextBtn);
        assertEquals("身份证格式错误", ShadowToast.getTextOfLatestToast());
        auth.legalPersonID.setText("440106198001010019");
        tap(auth.nextBtn);
        assertEquals("输入银行卡号最短15位,最长19位", ShadowToast.getTextOfLatestToast());

        // With the store cleared, the lookup on a new screen gives a data-error toast.
        XApplication.getInstance().clear();
        AuthenticationActivity noLogin = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        leaveCardField(noLogin, "6228481234567890123");
        assertEquals("数据异常，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    /** Taps a capture button; the camera app answers. */
    private static void shoot(UploadPhotoActivity upload, View button) throws Exception {
        tap(button);
        camera(upload);
    }

    /** Answers the camera request as the camera app would: a JPEG in EXTRA_OUTPUT, then RESULT_OK. */
    private static void camera(UploadPhotoActivity upload) throws Exception {
        // The same intent is also drained from the started-activity queue, so a later read of that
        // queue does not see the camera request.
        Intent camera = Harness.waitFor(() -> shadowOf(upload).getNextStartedActivityForResult(), 20000).intent;
        shadowOf(upload).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The output path comes from EXTRA_OUTPUT; the image is a blank 1600x1200 RGB JPEG, and
        // RESULT_OK carries no data intent, so the screen has to read the file it asked for.
        File out = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        ImageIO.write(new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB), "jpg", out);
        shadowOf(upload).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** The upload screen as uploadPhoto opens it, with the front photo taken (the first tap asks for permissions). */
    private UploadPhotoActivity openUpload() throws Exception {
        // The server status is set to WAIT_UPLOAD before login so the login model carries it.
        merchant("13800000002").addProperty("infoAuthStatus", "WAIT_UPLOAD");
        logIn("13800000002", "pass5678");
        module.uploadPhoto(args -> { });
        UploadPhotoActivity upload = Harness.next(20000);
        // The first capture tap opens a separate activity that asks for storage and then camera;
        // its started intent is drained, both permissions are granted in the shadow app and the
        // result is delivered by hand, after which the camera request comes from the upload
        // screen.
        tap(upload.positiveImageXx);
        Activity ask = Harness.next(20000);
        ShadowActivity.PermissionsRequest request = shadowOf(ask).getLastRequestedPermission();
        shadowOf(ask).getNextStartedActivity();
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA),
                Arrays.asList(request.requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        ask.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        camera(upload);
        return upload;
    }

    @Test
    public void uploadPhotoTakesThreePhotosUploadsThemAndOpensReaderBinding() throws Exception {
        UploadPhotoActivity upload = openUpload();
        shoot(upload, upload.conImageXx);
        shoot(upload, upload.holdImageXx);
        // Each slot shows a BitmapDrawable background once its photo is in, in the order front,
        // con, hold.
        for (View slot : new View[]{upload.positiveImageBg, upload.positiveImageBg2, upload.positiveImageBg3}) {
            assertTrue(slot.getBackground() instanceof BitmapDrawable);
        }
        // Submitting the three photos moves the server and the local status to WAIT_BIND and opens
        // binding with flag "1".
        tap(upload.comitBtn);
        PosBindActivity bind = Harness.next(20000);
        assertEquals("1", bind.getIntent().getStringExtra("flag"));
        assertEquals("WAIT_BIND", merchant("13800000002").get("infoAuthStatus").getAsString());
        assertEquals("WAIT_BIND", loginModel().getInfoAuthStatus());
    }

    @Test
    public void aShotTakenWhileTheScreenWasRecreatedFillsItsSlot() throws Exception {
        UploadPhotoActivity upload = openUpload();
        // The camera request is left unanswered while state is saved and a new instance is built
        // from the same intent and bundle; the front photo comes back from that state, and
        // answering the pending request on the new instance fills the second slot.
        tap(upload.conImageXx);
        Bundle state = new Bundle();
        upload.onSaveInstanceState(state);
        UploadPhotoActivity again = Robolectric.buildActivity(UploadPhotoActivity.class, upload.getIntent()).setup(state).get();
        assertTrue(again.positiveImageBg.getBackground() instanceof BitmapDrawable);
        camera(again);
        assertTrue(again.positiveImageBg2.getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void uploadNeedsAllThreePhotos() throws Exception {
        UploadPhotoActivity upload = openUpload();
        tap(upload.conImageXx);
        Intent camera = Harness.waitFor(() -> shadowOf(upload).getNextStartedActivityForResult(), 20000).intent;
        shadowOf(upload).getNextStartedActivity();
        // A cancelled capture leaves the second slot empty, so with only two photos the submit
        // stops at the empty-image toast.
        shadowOf(upload).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertFalse(upload.positiveImageBg2.getBackground() instanceof BitmapDrawable);
        shoot(upload, upload.holdImageXx);
        tap(upload.comitBtn);
        assertEquals("图片不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void creditCardCheckRefusesAnotherHoldersPhoneThenPassesOnToPhotoUpload() throws Exception {
        logIn("13800000001", "pass1234");
        ConfigConstantModule config = (ConfigConstantModule) Harness.reactContext().getNativeModule("ConfigConstantAndroid");
        // The RSA version and the server's public key are configured before the check screen is
        // built.
        config.configRSA("1", server.publicKeyPem(), args -> { });
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CreditAuthActivity.class);
        CreditAuthActivity credit = Robolectric.buildActivity(CreditAuthActivity.class, start).setup().get();
        // The holder name is filled in from the logged-in merchant.
        assertEquals("张三", credit.card_name.getText().toString());
        credit.creditCard_number.setText("6258071234567890");
        // A phone that does not match the holder gives the mismatch toast; the merchant's own
        // phone passes on to photo upload and finishes this screen.
        credit.card_Phone_num.setText("13900000009");
        tap(credit.subInfo_btn);
        Harness.waitFor(() -> "持卡人信息不符".equals(ShadowToast.getTextOfLatestToast()), 20000);
        credit.card_Phone_num.setText("13800000001");
        tap(credit.subInfo_btn);
        assertTrue(Harness.next(20000) instanceof UploadPhotoActivity);
        assertTrue(credit.isFinishing());

        // A second instance skips the check through the right title and still reaches photo
        // upload.
        CreditAuthActivity skipped = Robolectric.buildActivity(CreditAuthActivity.class, start).setup().get();
        tap(skipped.right_title);
        assertTrue(Harness.next(20000) instanceof UploadPhotoActivity);
    }

    @Test
    public void branchListPagesSearchesAndPostsThePickedBranch() throws Exception {
        JsonArray branches = server.data.getAsJsonArray("branches");
        // Adds 23 ICBC branches in city 110100, with i from 10 to 32 and codes such as
        // 102100000110 for i = 10; the test expects 25 in all, a first page of 20 and 5 more after
        // scrolling to item 19.
        for (int i = 10; i < 33; i++) {
            JsonObject b = new JsonObject();
            b.addProperty("bankCode", "ICBC");
            b.addProperty("city", "110100");
            b.addProperty("name", "中国工商银行北京第" + i + "支行");
            b.addProperty("code", "1021000001" + i);
            branches.add(b);
        }
        logIn("13800000001", "pass1234");
        List<SettleBankList.ListBean> posted = new ArrayList<>();
        // Collects every ListBean posted under bank_index, so the picks from both screens can be
        // checked in order.
        RxBus.get().register("bank_index", SettleBankList.ListBean.class).subscribe(posted::add);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), BankListActivity.class)
                .putExtra("BANKNAME", "工商银行").putExtra("bankCode", "ICBC").putExtra("province", "110100");
        BankListActivity list = Robolectric.buildActivity(BankListActivity.class, start).setup().get();
        Harness.waitFor(() -> list.mRecyclerview.getAdapter().getItemCount() == 20, 20000);
        list.mRecyclerview.smoothScrollToPosition(19);
        Harness.waitFor(() -> list.mRecyclerview.getAdapter().getItemCount() == 25, 20000);
        // Refreshing, and querying with an empty search, both return to the first page of 20.
        list.mRecyclerview.refresh();
        Harness.waitFor(() -> list.mRecyclerview.getAdapter().getItemCount() == 20, 20000);
        tap(list.queryTv);
        Harness.waitFor(() -> list.mRecyclerview.getAdapter().getItemCount() == 20, 20000);

        // Focus is placed on the search field in both the view and the shadow activity before
        // querying; 西单 matches a single branch, whose code is not among the added ones.
        list.searchEdit.requestFocus();
        shadowOf(list).setCurrentFocus(list.searchEdit);
        list.searchEdit.setText("西单");
        tap(list.queryTv);
        Harness.waitFor(() -> list.mRecyclerview.getAdapter().getItemCount() == 1, 20000);
        // Tapping that row posts its name and code on the bus and finishes the list.
        list.mRecyclerview.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(1, posted.size());
        assertEquals("中国工商银行北京西单支行", posted.get(0).getBankName());
        assertEquals("102100000022", posted.get(0).getBankCode());
        assertTrue(list.isFinishing());

        // A second screen loads both pages, scrolls back to the top and taps the first row; its
        // posted code is then matched against the server branch with the same name.
        BankListActivity more = Robolectric.buildActivity(BankListActivity.class, start).setup().get();
        Harness.waitFor(() -> more.mRecyclerview.getAdapter().getItemCount() == 20, 20000);
        more.mRecyclerview.smoothScrollToPosition(19);
        Harness.waitFor(() -> more.mRecyclerview.getAdapter().getItemCount() == 25, 20000);
        more.mRecyclerview.scrollToPosition(0);
        Harness.waitFor(() -> more.mRecyclerview.findViewHolderForAdapterPosition(0), 20000).itemView.performClick();
        JsonObject picked = null;
        for (JsonElement b : branches) {
            if (posted.get(1).getBankName().equals(b.getAsJsonObject().get("name").getAsString())) picked = b.getAsJsonObject();
        }
        assertEquals(picked.get("code").getAsString(), posted.get(1).getBankCode());
    }
}
