/*
 * WebViewClient for a PayWebPage. Page start and finish drive the host's progress bar, and load
 * errors go to tips4WebError. Navigation to the configured H5 pay-return URL is intercepted. On
 * interception the page is popped and its retCode query parameter picks the tips intent: code 0000
 * for "0000", and 0400 for anything else, including a missing retCode.
 */
package com.evrera.pay.view;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrera.pay.code.DicConstants;
import com.evrera.pay.util.PayConfig;
import com.evrera.pay.util.UmfLog;

public final class PayWebViewClient extends WebViewClient {
	
	/**
	 * Host page whose progressBar, context and tips methods every callback uses.
	 */
	private PayWebPage host;
	
	protected PayWebViewClient(PayWebPage host) {
		this.host=host;
	}

    @Override
    public final void onPageFinished(WebView view,
                                     String url) {
        super.onPageFinished(view, url);
        UmfLog.i(PayWebPage.TAG,"[onPageFinished]:浏览器信息 == "+url);
        host.progressBar.setProgress(100);
        host.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onPageStarted(WebView view, String url,
                                    Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        UmfLog.i(PayWebPage.TAG,"[onPageStarted]:浏览器信息"+url);
        host.onPageLoadStart();
        host.progressBar.setProgress(0);
        host.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode,
                                      String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        UmfLog.i(PayWebPage.TAG,"[onReceivedError]:浏览器信息 ==  "+description+"失败信息"
                + failingUrl);
        host.tips4WebError(errorCode, description);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {

        /* 协议拦截 支付结束后了后拦截后台返回url */
        String payRetUrl = PayConfig.getH5PayRetUrl();
        
        UmfLog.debug(PayWebPage.TAG, "shouldOverrideUrlLoading url:" + url);
        UmfLog.debug(PayWebPage.TAG, "h5PayRetUrl                 :" + payRetUrl);

        boolean rs = false; // 默认不走拦截
        // This is a substring test, so the return URL matches even with extra path or query text.
        // An empty configured return URL turns interception off.
        if(TextUtils.isEmpty(payRetUrl) == false && url.contains(payRetUrl)){
            Uri uri =  Uri.parse(url);
            String retCode = uri.getQueryParameter("retCode");
            UmfLog.debug(PayWebPage.TAG, "shouldOverrideUrlLoading H5PayRetUrl retcode:" + retCode);
            if("0000".equals(retCode)) {
                host.popPage();
                host.tips(DicConstants.getIntentForCode(host.context, "0000",
                        host.getCodeInfo("0000")));
            } else {
                host.popPage();
                host.tips(DicConstants.getIntentForCode(host.context, "0400",
                        host.getCodeInfo("0400")));
            }
            // Returning true stops the WebView from loading the return URL itself.
            rs = true ;
        }else{
        	rs = super.shouldOverrideUrlLoading(view, url);
        }
        return rs;
    }

}
