/*
 * Pays through a TradeBench that is logged in and bound before each test, using cards whose
 * pre-check sends them to a card-authentication screen, and walks each screen to the signature.
 * The card number decides the screen. AUTH_PAN read by magstripe opens the holder-details form,
 * and SMS_PAN opens the SMS-code screen. An IC read of AUTH_PAN starts an intent whose extras are
 * copied onto a hand-built one-page form. The first two tests submit a wrong value first and check
 * the toast before submitting the right one. Every test ends on HSignatureActivity.
 */
package com.fenlarix.ldys.activity;

import static com.fenlarix.ldys.activity.TradeBench.card;
import static com.fenlarix.ldys.activity.TradeBench.click;
import static com.fenlarix.ldys.activity.TradeBench.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dallanex.upay.zhangcai.Harness;
import com.newland.me.SimulatedReader.Kind;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Flow D's stranger-card checks: where the pre-check sends a card, and the screens that clear it for the signature. */
@RunWith(RobolectricTestRunner.class)
public class CardAuthTest {
    private static final String AUTH_PAN = "6217001234567890";
    private static final String SMS_PAN = "6228481234567890123";
    private TradeBench bench;

    @Before
    public void start() throws Exception {
        bench = new TradeBench().logIn("13800000001", "pass1234").bind();
    }

    @After
    public void stop() {
        bench.close();
    }

    @Test
    public void aCardThePreCheckWantsAuthenticatedIsClearedByItsHoldersDetails() throws Exception {
        bench.pay("20", card(Kind.MAGSTRIPE, AUTH_PAN, "654321"));
        AuthConfirm2Activity auth = next();
        // This screen shows the card number in groups of four digits.
        assertEquals("6217 0012 3456 7890", auth.cardNum.getText().toString());
        auth.userCardName.setText("王六");
        auth.cardIdentityNum.setText("440106198001010019");
        auth.cardPhoneNum.setText("13900000003");
        click(auth.submitInfo);
        Harness.waitFor(() -> "持卡人信息验证失败".equals(TradeBench.toast()), 20000);
        // A failed holder check leaves the form open, and the application starts no new activity.
        assertNull(shadowOf(bench.app).getNextStartedActivity());
        auth.userCardName.setText("王五");
        click(auth.submitInfo);
        HSignatureActivity sign = next();
        assertTrue(Harness.texts(TradeBench.sign(sign)).contains("交易成功"));
    }

    @Test
    public void aCardThePreCheckWantsTextedIsClearedByTheCodeSentToItsPhone() throws Exception {
        bench.pay("20", card(Kind.CONTACTLESS, SMS_PAN, "111111"));
        AuthConfirm2SmsActivity sms = next();
        String code = bench.server.smsCode("13900000004");
        // Types a code that surely differs from the real one: 0000, or 1111 when the real code is
        // 0000.
        sms.userInput.setText(code.equals("0000") ? "1111" : "0000");
        click(sms.commitBtn);
        Harness.waitFor(() -> "短信验证码错误".equals(TradeBench.toast()), 20000);
        sms.userInput.setText(code);
        // The fourth box shows the code from index 3 on; for a code 1234 it shows 4.
        assertEquals(code.substring(3), sms.textNum4.getText().toString());
        click(sms.commitBtn);
        assertTrue(next() instanceof HSignatureActivity);
    }

    @Test
    public void theOnePageFormSendsTheCodeToTheTypedPhoneAndClearsTheCard() throws Exception {
        bench.pay("20", card(Kind.IC, AUTH_PAN, "654321"));
        Intent read = Harness.waitFor(() -> shadowOf(bench.app).getNextStartedActivity(), 20000);
        // The started intent's extras are copied onto an explicit AuthConfirmActivity intent, so
        // the form opens with the card read.
        AuthConfirmActivity form = Robolectric.buildActivity(AuthConfirmActivity.class,
                new Intent(bench.app, AuthConfirmActivity.class).putExtras(read)).setup().get();
        // Unlike the two-step screen, this form shows the number without grouping.
        assertEquals(AUTH_PAN, form.cardNum.getText().toString());
        form.userCardName.setText("王五");
        form.cardIdentityNum.setText("440106198001010019");
        form.cardPhoneNum.setText("13900000003");
        click(form.gotAuthCode);
        // The server must hold a code for the phone typed in the form, which shows the code went
        // to that number.
        String code = Harness.waitFor(() -> bench.server.smsCode("13900000003"), 20000);
        assertEquals("验证码发送成功", TradeBench.toast());
        form.authCode.setText(code);
        click(form.submitInfo);
        assertTrue(next() instanceof HSignatureActivity);
    }
}
