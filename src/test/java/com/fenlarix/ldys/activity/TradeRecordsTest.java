package com.fenlarix.ldys.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dallanex.upay.MyMainReactActivity;
import com.dallanex.upay.zhangcai.Harness;
import com.dallanex.upay.zhangcai.UmpApplication;
import com.fenlarix.ldys.HandleShanYinRN;
import com.fenlarix.ldys.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import backend.BackendServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Flow E: the order list by day and status, an order's detail, its map and slip pages; the signature image. */
@RunWith(RobolectricTestRunner.class)
public class TradeRecordsTest {
    private static final String PLACE = "北京市海淀区中关村大街1号";
    private BackendServer server;
    private HandleShanYinRN module;

    @Before
    public void logIn() throws Exception {
        server = BackendServer.start(BackendServer.DATA_FILE);
        Robolectric.buildActivity(MyMainReactActivity.class).setup();
        module = (HandleShanYinRN) Harness.reactContext().getNativeModule("ShanYinModule");
        Object[] reply = new Object[1];
        module.startShanYinLogin("13800000001", "pass1234", args -> reply[0] = args[0]);
        Harness.waitFor(() -> reply[0], 20000);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static String day(int back) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() - back * 86400000L));
    }

    private JsonObject order(String id, int daysBack, String amount, String statusType, String status) {
        JsonObject o = new JsonObject();
        o.addProperty("orderId", id);
        o.addProperty("externalId", "E" + id);
        o.addProperty("transDate", day(daysBack));
        o.addProperty("transTime", day(daysBack) + " 10:15:00");
        o.addProperty("amount", amount);
        o.addProperty("pan", "622202******0123");
        o.addProperty("posCati", "UM0200001");
        o.addProperty("location", "x=116.3713550&y=39.9628600&p=" + PLACE);
        o.addProperty("transType", "消费");
        o.addProperty("receiveType", "刷卡收款");
        o.addProperty("sign", "/9j/AA==");
        o.addProperty("careType", "借记卡");
        o.addProperty("issuer", "工商银行");
        o.addProperty("fee", "0.60");
        o.addProperty("status", status);
        o.addProperty("statusType", statusType);
        if ("FAILED".equals(statusType)) o.addProperty("failReason", "余额不足");
        JsonObject merchant = server.data.getAsJsonArray("merchants").get(0).getAsJsonObject();
        if (!merchant.has("orders")) merchant.add("orders", new JsonArray());
        merchant.getAsJsonArray("orders").add(o);
        return o;
    }

    private TransStatisticsActivity openList() throws Exception {
        module.tradeDetail();
        return Harness.next(20000);
    }

    /** The rows the list shows now, each as its texts joined by "|". */
    private static List<String> rows(TransStatisticsActivity list) {
        List<String> out = new java.util.ArrayList<>();
        RecyclerView view = list.mRecyclerview;
        for (int i = 0; i < view.getChildCount(); i++) {
            View row = view.getChildAt(i);
            StringBuilder sb = new StringBuilder();
            collect(row, sb);
            out.add(sb.toString());
        }
        return out;
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(sb.length() > 0 ? "|" : "").append(((TextView) v).getText());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), sb);
        }
    }

    @Test
    public void todaysOrdersOpenTheirDetailWhosePlaceAndSlipOpenWebPages() throws Exception {
        order("A1", 0, "100.00", "SUCCESS", "成功");
        order("A2", 0, "20.50", "SUCCESS", "成功");
        TransStatisticsActivity list = openList();
        Harness.waitFor(() -> rows(list).size() == 4, 20000);
        System.out.println(rows(list));
        list.mRecyclerview.findViewHolderForAdapterPosition(1).itemView.performClick();
        TradeDetialActivity detail = Harness.next(20000);
        Harness.waitFor(() -> detail.addressTv.getText().length() > 0, 20000);
        System.out.println(Harness.texts(detail));
        detail.addressTv.performClick();
        WebActivity map = Harness.next(20000);
        System.out.println(shadowOf(map.webContent).getLastLoadedUrl());
        detail.signature_tv.performClick();
        WebActivity slip = Harness.next(20000);
        System.out.println(shadowOf(slip.webContent).getLastLoadedUrl());
    }
    @Test
    public void branches() throws Exception {
        order("A1", 0, "100.00", "SUCCESS", "成功");
        order("F1", 0, "30.00", "FAILED", "失败");
        order("U1", 0, "40.00", "AUDIT", "审核中");
        order("Y1", 1, "7.00", "SUCCESS", "成功");
        TransStatisticsActivity list = openList();
        Harness.waitFor(() -> rows(list).size() == 3, 20000);
        System.out.println(rows(list) + " badge " + list.shenheNum.getVisibility() + list.shenheNum.getText());
        list.mRecyclerview.findViewHolderForAdapterPosition(2).itemView.performClick();
        Harness.waitFor(() -> rows(list).size() == 5, 20000);
        System.out.println(rows(list));
        list.shibai.performClick();
        Harness.waitFor(() -> rows(list).size() == 3, 20000);
        System.out.println(rows(list));
        list.shenhe.performClick();
        Harness.waitFor(() -> rows(list).size() == 3, 20000);
        System.out.println(rows(list));
    }
}
