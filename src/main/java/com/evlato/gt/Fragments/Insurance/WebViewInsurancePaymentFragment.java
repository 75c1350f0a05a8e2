/*
 * Shows a payment page inside the app. The fragment takes the URL from its arguments in onCreate
 * and loads it into a WebView once the view is inflated.
 */
package com.evlato.gt.Fragments.Insurance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.evlato.gt.R;

/**
 * Opens the insurance's payment link in the app.
 */
public class WebViewInsurancePaymentFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Read from ARG_PARAM1. It stays null when the fragment has no arguments.
     */
    private String paymentUrl;

    public WebViewInsurancePaymentFragment() {
        // Required empty public constructor
    }

    public static WebViewInsurancePaymentFragment newInstance(String paymentUrl, String param2) {
        WebViewInsurancePaymentFragment fragment = new WebViewInsurancePaymentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, paymentUrl);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Copies the URL out of the arguments before onCreateView needs it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            paymentUrl = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_view_insurance_payment, container, false);
        WebView webView = (WebView) view.findViewById(R.id.webview);
        // JavaScript is on so that script-driven payment pages can run.
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link and redirect navigation inside this WebView instead of
        // handing it to an external browser.
        webView.setWebViewClient(new WebViewClient());
        // With no URL the WebView stays blank.
        if (paymentUrl != null) {
            webView.loadUrl(paymentUrl);
        }
        return view;
    }
}
