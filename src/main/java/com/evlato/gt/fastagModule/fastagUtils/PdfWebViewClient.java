package com.evlato.gt.fastagModule.fastagUtils;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a PDF (or any document URL) in the given WebView, keeping the links it follows inside it.
 */
public class PdfWebViewClient extends WebViewClient {

    private final Context context;
    private final WebView webView;

    public PdfWebViewClient(Context context, WebView webView) {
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
