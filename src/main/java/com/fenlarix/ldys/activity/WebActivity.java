package com.fenlarix.ldys.activity;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.react.R;
import com.fenlarix.ldys.base.BaseActivity;

/**
 * Shows the page at the "URL" extra under the "TITLE" extra (sales slip, trade location map).
 */
public class WebActivity extends BaseActivity {
    @BindView(R.id.image_back)
    ImageView imageBack;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.web_content)
    WebView webContent;

    @Override
    protected int initContentView() {
        return R.layout.ldys_trade_web;
    }

    @Override
    protected void initData() {
        textTitle.setText(getIntent().getStringExtra("TITLE"));
        webContent.getSettings().setJavaScriptEnabled(true);
        // Links open inside this page rather than in a browser.
        webContent.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("URL");
        if (!TextUtils.isEmpty(url)) {
            webContent.loadUrl(url);
        }
    }

    @Override
    protected void initListener() {
    }

    @OnClick(R.id.image_back)
    public void onClick() {
        finish();
    }
}
