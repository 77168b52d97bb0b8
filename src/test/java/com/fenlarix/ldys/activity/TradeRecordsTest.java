/*
 * Covers the order list opened by tradeDetail, an order's detail screen and the pages it links to,
 * and the signature screen. Each test logs in merchant 13800000001 against a fresh back end.
 * order() writes orders straight into merchant 0's orders array, dated a chosen number of days
 * before today. The list is read back as text, one string per visible row, and compared with the
 * expected day headers, order rows and load-more footer. Waits poll the views because the list
 * loads asynchronously, and detail pages are fetched over HTTP from the URL the web view loaded.
 */
package com.fenlarix.ldys.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallanex.upay.zhangcai.Harness;
import com.dallanex.upay.zhangcai.UmpApplication;
import com.fenlarix.ldys.HandleShanYinRN;
import com.fenlarix.ldys.R;
import com.fenlarix.ldys.utils.ImageUtils;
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

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import backend.BackendServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Flow E: orders by day and status, an order's detail with its map and slip pages; the signature image. */
@RunWith(RobolectricTestRunner.class)
public class TradeRecordsTest {
    /**
     * Sent after "p=" in each order's location and expected as the detail's address text, the map
     * screen's title and the map page's content.
     */
    private static final String PLACE = "北京市海淀区中关村大街1号";
    private BackendServer server;
    private HandleShanYinRN module;

    @Before
    public void logIn() throws Exception {
        server = BackendServer.start(BackendServer.DATA_FILE);
        Harness.freshProcess();
        module = Harness.shanYin();
        Harness.logIn(module, "13800000001", "pass1234");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static String day(int back) {
        // Today minus back whole days in milliseconds; the L keeps the product in long arithmetic.
        // Locale.US keeps the digits ASCII, matching the texts the screens show.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() - back * 86400000L));
    }

    /** An order of merchant 13800000001 as the server's PURCHASE stores it. */
    private void order(String id, int daysBack, String amount, String statusType, String status) {
        JsonObject o = new JsonObject();
        o.addProperty("orderId", id);
        o.addProperty("externalId", "E" + id);
        o.addProperty("transDate", day(daysBack));
        o.addProperty("transTime", day(daysBack) + " 10:15:00");
        o.addProperty("amount", amount);
        o.addProperty("pan", "622202******0123");
        o.addProperty("posCati", "UM0200001");
        // Longitude as x, latitude as y and the place name as p.
        o.addProperty("location", "x=116.3713550&y=39.9628600&p=" + PLACE);
        o.addProperty("transType", "消费");
        o.addProperty("receiveType", "刷卡收款");
        // A short base64 value for the order's signature field.
        o.addProperty("sign", "/9j/2Q==");
        o.addProperty("careType", "借记卡");
        o.addProperty("issuer", "工商银行");
        o.addProperty("fee", "0.60");
        o.addProperty("status", status);
        o.addProperty("statusType", statusType);
        // Only failed orders carry a reason; the failed-tab test expects it as the detail's result
        // label.
        if ("FAILED".equals(statusType)) o.addProperty("failReason", "余额不足");
        JsonObject merchant = server.data.getAsJsonArray("merchants").get(0).getAsJsonObject();
        // The array is created on first use, so any number of orders can be added in one test.
        if (!merchant.has("orders")) merchant.add("orders", new JsonArray());
        merchant.getAsJsonArray("orders").add(o);
    }

    private TransStatisticsActivity openList() throws Exception {
        // Opens the list screen; the test takes it with Harness.next.
        module.tradeDetail();
        return Harness.next(20000);
    }

    /** The list's rows as shown, each row's texts joined by "|". */
    private static List<String> rows(TransStatisticsActivity list) {
        List<String> out = new ArrayList<>();
        // Counts only the RecyclerView's attached child views, so rows means what is laid out on
        // screen, not every adapter item.
        for (int i = 0; i < list.mRecyclerview.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            collect(list.mRecyclerview.getChildAt(i), row);
            out.add(row.toString());
        }
        return out;
    }

    private static void collect(View v, StringBuilder row) {
        // Empty TextViews are skipped, and the separator only goes between texts, so a day header
        // reads as its date, "|", then its total in yuan.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            row.append(row.length() > 0 ? "|" : "").append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), row);
        }
    }

    private static void showsRows(TransStatisticsActivity list, String... rows) throws Exception {
        Harness.waitFor(() -> rows(list).equals(Arrays.asList(rows)), 20000);
    }

    private static void tap(TransStatisticsActivity list, int position) {
        // Needs the position laid out; a row is tapped as its item view.
        list.mRecyclerview.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Waits until the list's last request is answered: its progress dialog has closed. */
    private static void answered() throws Exception {
        // Reads the latest dialog, so a progress dialog must already have been shown when this is
        // called.
        Harness.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 20000);
    }

    /** Waits until the list holds this many items, the load-more footer included. */
    private static void items(TransStatisticsActivity list, int count) throws Exception {
        // Polls the adapter's item count, which may exceed the number of rows laid out on screen.
        Harness.waitFor(() -> list.mRecyclerview.getAdapter().getItemCount() == count, 20000);
    }

    private static int resultIcon(TradeDetialActivity detail) {
        // Index 1 of the compound drawables is the top one, resolved back to the resource it was
        // made from.
        return shadowOf(detail.tranDetailLableResult.getCompoundDrawables()[1]).getCreatedFromResId();
    }

    private static String page(String url) throws Exception {
        // A blocking request that returns the whole body as a string.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    @Test
    public void todaysOrdersOpenTheirDetailWhosePlaceAndSlipOpenTheirPages() throws Exception {
        order("A1", 0, "100.00", "SUCCESS", "成功");
        order("A2", 0, "20.50", "SUCCESS", "成功");
        TransStatisticsActivity list = openList();
        String at = day(0) + " 10:15:00";
        // Two orders today give one day header whose total is 100.00 plus 20.50, which is 120.50,
        // then each order and the footer.
        showsRows(list, day(0) + "|120.50元", at + "|成功|100.00元", at + "|成功|20.50元", "点击加载更多");
        // Position 0 is the day header, so 1 is order A1.
        tap(list, 1);
        TradeDetialActivity detail = Harness.next(20000);
        // The address text is filled asynchronously, so the checks below wait for it.
        Harness.waitFor(() -> detail.addressTv.getText().length() > 0, 20000);
        assertTrue(Harness.texts(detail).containsAll(Arrays.asList("交易成功", "UM0200001", "￥ 100.00", "0.60元",
                "622202******0123", "借记卡", "工商银行", at, "消费", "EA1", "刷卡收款", PLACE)));
        assertEquals(R.mipmap.trade_detail_success, resultIcon(detail));

        detail.addressTv.performClick();
        WebActivity map = Harness.next(20000);
        assertEquals(PLACE, map.textTitle.getText().toString());
        // The map page is fetched from the URL the web view loaded, and must name the place under
        // its heading.
        assertTrue(page(shadowOf(map.webContent).getLastLoadedUrl()).contains("交易地点</h3><p>" + PLACE));
        detail.signature_tv.performClick();
        WebActivity slip = Harness.next(20000);
        assertEquals("签购单", slip.textTitle.getText().toString());
        assertTrue(page(shadowOf(slip.webContent).getLastLoadedUrl()).contains("订单号: A1"));
    }

    @Test
    public void eachStatusTabShowsItsOrdersAndLoadMoreAddsThePreviousDay() throws Exception {
        // Today has one order for each status; yesterday and three days back have one success
        // each; two days back has none.
        order("A1", 0, "100.00", "SUCCESS", "成功");
        order("F1", 0, "30.00", "FAILED", "失败");
        order("U1", 0, "40.00", "AUDIT", "审核中");
        order("Y1", 1, "7.00", "SUCCESS", "成功");
        order("O1", 3, "5.00", "SUCCESS", "成功");
        TransStatisticsActivity list = openList();
        String at = day(0) + " 10:15:00";
        // Opens on the success tab, so only today's success is listed; the audit order shows up as
        // a count instead.
        showsRows(list, day(0) + "|100.00元", at + "|成功|100.00元", "点击加载更多");
        assertEquals("1", list.shenheNum.getText().toString());
        // Position 2 is the footer; tapping it appends yesterday.
        tap(list, 2);
        showsRows(list, day(0) + "|100.00元", at + "|成功|100.00元", day(1) + "|7.00元", day(1) + " 10:15:00|成功|7.00元", "点击加载更多");
        // At footer position 4, the first tap loads the day with no orders and adds no rows, so
        // once it is answered, a second tap at the same position brings day three.
        tap(list, 4);
        answered();
        tap(list, 4);
        showsRows(list, day(0) + "|100.00元", at + "|成功|100.00元", day(1) + "|7.00元", day(1) + " 10:15:00|成功|7.00元",
                day(3) + "|5.00元", day(3) + " 10:15:00|成功|5.00元", "点击加载更多");

        // Switching tabs starts again from today, with only that status's orders.
        list.shibai.performClick();
        showsRows(list, day(0) + "|30.00元", at + "|失败|30.00元", "点击加载更多");
        tap(list, 1);
        TradeDetialActivity detail = Harness.next(20000);
        Harness.waitFor(() -> "余额不足".equals(detail.tranDetailLableResult.getText().toString()), 20000);
        assertEquals(R.mipmap.trade_detail_failure, resultIcon(detail));
        // A failed order offers no slip link.
        assertEquals(View.GONE, detail.signature_tv.getVisibility());

        list.shenhe.performClick();
        showsRows(list, day(0) + "|40.00元", at + "|审核中|40.00元", "点击加载更多");
    }

    @Test
    public void loadMoreFinishesADayPageByPageAndTabsAndReturnsStartFromToday() throws Exception {
        order("A1", 0, "100.00", "SUCCESS", "成功");
        order("F1", 0, "30.00", "FAILED", "失败");
        // Twenty-one successful orders yesterday, so that day cannot arrive in one load.
        for (int i = 0; i < 21; i++) order("Y" + i, 1, "1.00", "SUCCESS", "成功");
        TransStatisticsActivity list = openList();
        String at = day(0) + " 10:15:00";
        String[] today = {day(0) + "|100.00元", at + "|成功|100.00元", "点击加载更多"};
        showsRows(list, today);
        list.onLoadMoreData();
        // 24 items are today's header, row and footer (three), plus yesterday's header and 20 of
        // its 21 orders, as the counts imply.
        items(list, 24);
        list.onLoadMoreData();
        // One more item, the 21st order of yesterday.
        items(list, 25);
        list.shibai.performClick();
        showsRows(list, day(0) + "|30.00元", at + "|失败|30.00元", "点击加载更多");

        // Back on the success tab the list starts again at today, dropping yesterday.
        list.chenggong.performClick();
        showsRows(list, today);
        list.onLoadMoreData();
        items(list, 24);
        // This control also restarts the list at today.
        list.tranOrderTypePos.performClick();
        showsRows(list, today);

        list.onLoadMoreData();
        items(list, 24);
        // A pause and resume reloads the list from today as well.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(list);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(list);
        showsRows(list, today);
    }

    @Test
    public void aDayWithoutOrdersShowsTheEmptyView() throws Exception {
        // The only order is yesterday's and failed, so today's success tab has nothing.
        order("Y1", 1, "7.00", "FAILED", "失败");
        TransStatisticsActivity list = openList();
        // Null-checked because the list may not have shown its progress dialog yet when polling
        // starts.
        Harness.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && !d.isShowing();
        }, 20000);
        assertEquals(0, list.mRecyclerview.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.nullDataLayout.getVisibility());
    }

    @Test
    public void theSignatureScreenShowsTheImageAtItsUrl() throws Exception {
        Bitmap signature = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888);
        signature.eraseColor(Color.WHITE);
        // A white 60 by 30 bitmap saved as a file under "lsyd"; its absolute path is passed as the
        // "URL" extra.
        File file = ImageUtils.saveBitmapFile(signature, "signature_test.jpg", "lsyd");
        Intent intent = new Intent(UmpApplication.getInstance(), SignatureShowActivity.class)
                .putExtra("URL", file.getAbsolutePath());
        SignatureShowActivity shown = Robolectric.buildActivity(SignatureShowActivity.class, intent).setup().get();
        assertNotNull(shown.signature_imageview.getDrawable());

        // Started without the extra, the screen shows its load-failure title.
        SignatureShowActivity none = Robolectric.buildActivity(SignatureShowActivity.class).setup().get();
        assertEquals("加载失败", none.signature_title.getText().toString());
    }
}
