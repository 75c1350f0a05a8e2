package com.evlato.gt.fastagModule.fastagUtils;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens a link (the video-KYC page) in the given WebView and keeps its navigation there.
 */
public class WebViewClientLink extends WebViewClient {

    private final Context context;
    private final WebView webView;

    public WebViewClientLink(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
        this.webView.setWebViewClient(this);
    }

    public void loadPdfUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
