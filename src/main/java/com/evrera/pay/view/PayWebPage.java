/*
 * The layout is built in code: a horizontal progress bar above a WebView that fills the rest of
 * the screen. A PayWebViewClient is handed this activity, and same-package code can use the
 * package-private methods below to log a page start, show a load error, close the page, show a
 * result toast and turn a code into its result text.
 */
package com.evrera.pay.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.evrera.pay.util.UmfLog;

/**
 * H5支付页：WebView打开intent中"url"的页面，到达支付返回地址时关闭并提示结果。
 */
public class PayWebPage extends Activity {

    static String TAG = "PayWebPage";

    ProgressBar progressBar;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        layout.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PayWebViewClient(this));
        // A height of 0 with weight 1 makes the WebView take all the height left below the bar.
        layout.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
        String url = getIntent().getStringExtra("url");
        // Without a "url" extra the page stays blank and nothing is loaded.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    void onPageLoadStart() {
        UmfLog.i(TAG, "onPageLoadStart");
    }

    void tips4WebError(int errorCode, String description) {
        // For example, error code -2 shows "页面加载失败(-2)：" followed by the description.
        Toast.makeText(this, "页面加载失败(" + errorCode + ")：" + description, Toast.LENGTH_SHORT).show();
    }

    void popPage() {
        finish();
    }

    // The page is already closing, so the result is shown as a toast.
    void tips(Intent intent) {
        UmfLog.i(TAG, "retCode:" + intent.getStringExtra("retCode"));
        // The application context lets the toast outlive this finishing activity.
        Toast.makeText(getApplicationContext(), intent.getStringExtra("retMsg"), Toast.LENGTH_SHORT).show();
    }

    String getCodeInfo(String code) {
        // Only the exact string "0000" gives the success text; any other code, null included,
        // gives the failure text.
        return "0000".equals(code) ? "支付成功" : "支付失败";
    }
}
