/*
 * Robolectric tests of the amount-entry screen reached from JavaScript: quickTrade, makeCollection
 * and the service-charge panel. A TradeBench is built before each test and closed after it, and it
 * supplies the app, the module, the server merchant data and a simulated reader. Its static
 * helpers key in amounts, click, take the next activity and present cards. Each test checks the
 * extras passed to TradeActivity, and the last test follows a service-fee payment through the
 * reader, the result screen and the server's merchant record.
 */
package com.fenlarix.ldys.activity;

import static com.fenlarix.ldys.activity.TradeBench.card;
import static com.fenlarix.ldys.activity.TradeBench.click;
import static com.fenlarix.ldys.activity.TradeBench.keys;
import static com.fenlarix.ldys.activity.TradeBench.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.dallanex.upay.zhangcai.Harness;
import com.facebook.react.bridge.ReadableMap;
import com.google.gson.JsonObject;
import com.newland.me.SimulatedReader.Kind;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Flow D's start: quickTrade and makeCollection from JavaScript to the amount screen, its checks and the service charge. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    private TradeBench bench;

    @Before
    public void start() throws Exception {
        bench = new TradeBench();
    }

    @After
    public void stop() {
        bench.close();
    }

    /**
     * Pops the application's next started intent, or returns null when there is none, which the
     * limit test relies on.
     */
    private Intent started() {
        return shadowOf(bench.app).getNextStartedActivity();
    }

    @Test
    public void aQuickTradeKeysTheAmountPicksTheIndustryAndAnswersJavaScriptOnceOnLeaving() throws Exception {
        bench.readerOnRecord(0).logIn("13800000001", "pass1234");
        List<Object> js = new ArrayList<>();
        bench.module.quickTrade(args -> js.add(args[0]));
        PaymentActivity pay = next();
        assertEquals("闪银收款", pay.textTitle.getText().toString());
        // Reads as typing 12.5, deleting three characters to leave 1, then typing 3.05, which
        // gives 13.05.
        keys(pay, "12.5<<<3.05");
        assertEquals("￥ 13.05", pay.payResult.getText().toString());
        click(pay.chooseHangyeBtn);
        Intent pick = started();
        ShowIndustryActivity industry = Robolectric.buildActivity(ShowIndustryActivity.class, pick).setup().get();
        assertEquals(List.of("选择消费品类", "餐饮", "百货"), Harness.texts(industry));
        // Position 1 gives 百货, so the first text listed is not a row; the picker's result code and
        // intent are passed back to the payment screen by hand.
        industry.listView.performItemClick(null, 1, 1);
        shadowOf(pay).receiveResult(pick, shadowOf(industry).getResultCode(), shadowOf(industry).getResultIntent());
        assertEquals("百货", pay.hangte_tv.getText().toString());
        click(pay.btnPayOk);
        Intent trade = started();
        assertEquals(TradeActivity.class.getName(), trade.getComponent().getClassName());
        // A quick trade sends the amount with TransType 02 and the chosen industry 02.
        assertEquals(List.of("13.05", "02", "02"), List.of(trade.getStringExtra("trans_amount"),
                trade.getStringExtra("TransType"), trade.getStringExtra("industryType")));
        // Back is pressed twice, by the image and by the key, yet JavaScript gets exactly one
        // callback, carrying updateShanyinServiceCharge.
        click(pay.imageBack);
        pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(pay.isFinishing());
        assertEquals(1, js.size());
        assertEquals("updateShanyinServiceCharge", ((ReadableMap) js.get(0)).getString("value"));
    }

    @Test
    public void aCollectionOutsideTheLoginsLimitsIsRefusedAndOneInsideGoesToTheReader() throws Exception {
        bench.readerOnRecord(0).logIn("13800000001", "pass1234");
        bench.module.makeCollection();
        PaymentActivity pay = next();
        assertEquals("极速收款", pay.textTitle.getText().toString());
        // ".5" is 0.5, below the 1.0 minimum; deleting both characters and typing 60000 goes over
        // 50000 and starts nothing; one more delete leaves 6000, sent as 6000.00 with TransType 00
        // and industry 99.
        keys(pay, ".5");
        click(pay.btnPayOk);
        assertEquals("交易金额限制为1.0元到50000.0元之间,请重新输入", TradeBench.toast());
        keys(pay, "<<60000");
        click(pay.btnPayOk);
        assertNull(started());
        keys(pay, "<");
        click(pay.btnPayOk);
        Intent trade = started();
        assertEquals(List.of("6000.00", "00", "99"), List.of(trade.getStringExtra("trans_amount"),
                trade.getStringExtra("TransType"), trade.getStringExtra("industryType")));
    }

    @Test
    public void aPendingServiceChargeShowsItsPanelAndIsPaidAsAServiceFee() throws Exception {
        // The first merchant gets a pending charge of 99 with two return tiers before login, so
        // the panel shows them.
        JsonObject m = bench.merchant(0);
        m.addProperty("isServiceCharge", "Y");
        m.addProperty("serviceChargeStatus", "NOT_CHARGE");
        m.addProperty("serviceChargeAmount", "99");
        m.addProperty("firstTransAmount", "10000");
        m.addProperty("firstReturnAmount", "33");
        m.addProperty("secondTransAmount", "30000");
        m.addProperty("secondReturnAmount", "66");
        bench.logIn("13800000001", "pass1234").bind();
        bench.module.makeCollection();
        PaymentActivity pay = next();
        assertEquals("服务费", pay.textTitle.getText().toString());
        assertEquals(View.GONE, pay.pay_ll.getVisibility());
        assertEquals(List.of("99", ".00", "服务费返还规则：\n累计交易满10000元，返还33元\n累计交易满30000元，返还66元"), List.of(
                pay.service_money_tv.getText().toString(), pay.tv33.getText().toString(), pay.service_tips_tv.getText().toString()));
        // A magstripe card is waiting on the reader before pay is tapped; the fee goes out as
        // TransType 03, and after signing the server marks it charged and records an order of type
        // 服务费.
        bench.reader.present(card(Kind.MAGSTRIPE, "6222021234567890123", "123456"));
        click(pay.service_pay_btn_tv);
        TradeActivity trade = next();
        assertEquals("03", trade.getIntent().getStringExtra("TransType"));
        bench.announce();
        PayResultsActivity result = TradeBench.sign(next());
        assertTrue(Harness.texts(result).containsAll(List.of("交易成功", "99.00")));
        assertEquals("HAS_CHARGED", m.get("serviceChargeStatus").getAsString());
        assertEquals("服务费", m.getAsJsonArray("orders").get(0).getAsJsonObject().get("transType").getAsString());
    }
}
