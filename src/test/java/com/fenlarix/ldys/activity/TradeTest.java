/*
 * Runs card payments end to end: TradeBench supplies the back end, location, Bluetooth and a
 * simulated reader, and is closed after each test. Most tests log in merchant 13800000001, bind
 * the reader, key an amount, present a card to the simulated reader and follow the screens that
 * open in turn. They check the signature step, the order and card balance the back end stores, the
 * slip page and its signature image, IC card data, the contactless limit, an unknown card, a
 * balance query, a wrong PIN, a pending service charge, and scanning again.
 */
package com.fenlarix.ldys.activity;

import static com.fenlarix.ldys.activity.TradeBench.POS_SN;
import static com.fenlarix.ldys.activity.TradeBench.card;
import static com.fenlarix.ldys.activity.TradeBench.click;
import static com.fenlarix.ldys.activity.TradeBench.next;
import static com.fenlarix.ldys.activity.TradeBench.sign;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Environment;

import com.dallanex.upay.zhangcai.Harness;
import com.fenlarix.ldys.R;
import com.fenlarix.ldys.model.CardType;
import com.fenlarix.ldys.model.Consumption;
import com.google.gson.JsonObject;
import com.newland.me.SimulatedReader.Kind;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** Flow D: a reader session from TradeActivity's start through the card, its PIN and the server's checks, to the result. */
@RunWith(RobolectricTestRunner.class)
public class TradeTest {
    /**
     * This card is paid with PIN 123456 for success and 654321 for the declined case.
     */
    private static final String ICBC = "6222021234567890123";
    private TradeBench bench;

    @Before
    public void start() throws Exception {
        bench = new TradeBench();
    }

    @After
    public void stop() {
        bench.close();
    }

    private static byte[] fetch(String url) throws Exception {
        // Reads the whole body; try-with-resources closes the stream.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private JsonObject lastOrder() {
        // Each test pays at most once, so element 0 of merchant 0's orders is that payment.
        return bench.merchant(0).getAsJsonArray("orders").get(0).getAsJsonObject();
    }

    @Test
    public void aSwipedCardWithItsPinIsSignedForAndPaidAndItsSlipShowsTheOrderAndSignature() throws Exception {
        bench.logIn("13800000001", "pass1234").bind();
        // Keys 1, 2, '.' and 5, which the back end stores as 12.50.
        bench.pay("12.5", card(Kind.MAGSTRIPE, ICBC, "123456"));
        HSignatureActivity sign = next();
        // Confirming without a signature only raises a toast; no screen starts.
        click(sign.tvConfirm);
        assertEquals("必须签名", TradeBench.toast());
        assertNull(shadowOf(bench.app).getNextStartedActivity());
        PayResultsActivity result = sign(sign);
        JsonObject order = lastOrder();
        assertEquals("12.50", order.get("amount").getAsString());
        assertEquals(POS_SN, order.get("posCati").getAsString());
        assertTrue(order.get("location").getAsString().startsWith("x=116.3713550&y=39.9628600"));
        // 8875.50 is 8888.00, the balance the query test reads, less the 12.50 paid.
        assertEquals("8875.50", bench.server.data.getAsJsonArray("cards").get(0).getAsJsonObject().get("balance").getAsString());
        List<String> texts = Harness.texts(result);
        assertTrue(texts.containsAll(List.of("交易成功", "12.50", ICBC, order.get("transTime").getAsString())));

        click(result.tv_signature);
        WebActivity slip = next();
        String url = shadowOf(slip.webContent).getLastLoadedUrl();
        String page = new String(fetch(url), StandardCharsets.UTF_8);
        assertTrue(Harness.texts(slip).contains("签购单"));
        // The slip masks the card number, keeping its first six and last four digits.
        assertTrue(page.contains(order.get("orderId").getAsString()) && page.contains("622202******0123"));
        File[] saved = new File(Environment.getExternalStorageDirectory(), "lsyd").listFiles();
        // The greedy leading ".*" makes the regex take the page's last src attribute. It is
        // resolved against the slip's URL, and its bytes must equal the signature file saved under
        // "lsyd".
        assertArrayEquals(Files.readAllBytes(saved[0].toPath()), fetch(new URL(new URL(url),
                page.replaceAll("(?s).*src=\"([^\"]+)\".*", "$1")).toString()));
    }

    @Test
    public void aChipCardIsReadWithItsField55AndPaid() throws Exception {
        bench.logIn("13800000001", "pass1234").bind();
        bench.pay("300", card(Kind.IC, "6258071234567890", "222222"));
        HSignatureActivity sign = next();
        // The card data the trade screen read travels to the signature screen as the
        // "ConsumptionData" extra.
        Consumption read = sign.getIntent().getParcelableExtra("ConsumptionData");
        assertEquals(CardType.IC, read.getCardType());
        assertEquals("001", read.getIcCardSn());
        assertTrue(read.getIc55().startsWith("9F2608"));
        assertTrue(Harness.texts(sign(sign)).contains("交易成功"));
        assertEquals("信用卡", lastOrder().get("careType").getAsString());
    }

    @Test
    public void aContactlessAmountOverTheLoginsLimitIsStopped() throws Exception {
        bench.logIn("13800000001", "pass1234").bind();
        // 1500 is over the login's limit; an alert is shown and no screen opens.
        bench.pay("1500", card(Kind.CONTACTLESS, ICBC, "123456"));
        AlertDialog alert = Harness.waitFor(() -> (AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), 20000);
        assertEquals("金额已超过1000元，请重新输入！", shadowOf(alert).getMessage().toString());
        assertNull(shadowOf(bench.app).getNextStartedActivity());
    }

    @Test
    public void aCardWhoseBinTheBackEndDoesNotKnowIsRefusedAndClosesTheSession() throws Exception {
        bench.logIn("13800000001", "pass1234").bind();
        TradeActivity trade = bench.pay("20", card(Kind.MAGSTRIPE, "9999001234567890", "123456"));
        // Polls until an alert with this message appears, since other alerts may be shown first.
        AlertDialog alert = Harness.waitFor(() -> {
            AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            return d != null && "查询卡信息失败，请重试".equals(String.valueOf(shadowOf(d).getMessage())) ? d : null;
        }, 20000);
        // Accepting the alert finishes the trade screen with nothing opened after it.
        click(alert.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(trade.isFinishing());
        assertNull(shadowOf(bench.app).getNextStartedActivity());
    }

    @Test
    public void aBalanceQueryReadsATappedCardAndShowsItsBalance() throws Exception {
        bench.logIn("13800000001", "pass1234").bind();
        // Presented before the query so the card is waiting when the scan reaches the reader.
        bench.reader.present(card(Kind.CONTACTLESS, ICBC, "123456"));
        bench.module.balanceQuery();
        TradeActivity trade = next();
        bench.announce();
        PayResultsActivity result = next();
        assertTrue(trade.isFinishing());
        assertTrue(Harness.texts(result).containsAll(List.of("查询结果", "查询成功", "账户余额", "8888.00", ICBC)));
    }

    @Test
    public void aWrongPinIsDeclinedWithTheServersCodeAndReason() throws Exception {
        bench.logIn("13800000001", "pass1234").bind();
        bench.pay("20", card(Kind.MAGSTRIPE, ICBC, "654321"));
        // The wrong PIN still goes through signing; the result carries the server's code "55" and
        // its reason.
        PayResultsActivity result = sign(next());
        assertEquals("55", result.getIntent().getStringExtra("TransStatus"));
        assertTrue(Harness.texts(result).containsAll(List.of("交易失败", "密码错误", "20.00")));
    }

    @Test
    public void aPaymentWhileAServiceChargeIsPendingIsShownAsDoneWithItsNote() throws Exception {
        JsonObject m = bench.merchant(0);
        // Set in the back end before login so the login carries a pending 99 yuan charge.
        m.addProperty("isServiceCharge", "Y");
        m.addProperty("serviceChargeStatus", "NOT_CHARGE");
        m.addProperty("serviceChargeAmount", "99");
        bench.logIn("13800000001", "pass1234").bind();
        bench.pay("500", card(Kind.MAGSTRIPE, ICBC, "123456"));
        PayResultsActivity result = sign(next());
        assertTrue(Harness.texts(result).containsAll(List.of("交易成功", "交易状态:", "交易成功,已扣除服务费99元")));
        // After the payment, the login model shows the charge as taken.
        assertEquals("HAS_CHARGED", TradeBench.login().getServiceChargeStatus());
    }

    @Test
    public void searchScansAgainAfterAScanWithoutTheReaderAndCloseEndsTheSession() throws Exception {
        bench.logIn("13800000001", "pass1234").bind();
        bench.module.quickTrade(args -> { });
        PaymentActivity pay = next();
        TradeBench.keys(pay, "8");
        click(pay.btnPayOk);
        TradeActivity trade = next();
        Harness.waitFor(() -> BluetoothAdapter.getDefaultAdapter().isDiscovering(), 20000);
        // The scan is ended without announcing the reader, so the screen shows that scanning
        // finished.
        BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
        bench.app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        Harness.waitFor(() -> trade.deviceConnectMsgTitle.getText().toString().equals("蓝牙扫描结束"), 20000);
        // Searching again starts a new scan, which announce answers with the reader holding the
        // card.
        click(trade.findViewById(R.id.tv_search_device));
        bench.reader.present(card(Kind.MAGSTRIPE, ICBC, "123456"));
        bench.announce();
        assertTrue(next() instanceof HSignatureActivity);
        // Closing finishes the trade screen and leaves Bluetooth no longer discovering.
        click(trade.findViewById(R.id.device_pay_data_close));
        assertTrue(trade.isFinishing());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering());
    }
}
