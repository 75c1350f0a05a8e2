/*
 * Shows a document or picture named by intent extras, using a WebView for links and PDFs and an
 * ImageView for other images. getDataFromIntent checks the extras in a fixed order, "Url" first,
 * then "KycLink", then "imageUrl", and uses only the first one present. PDF addresses go to
 * PdfWebViewClient, KYC links to WebViewClientLink, and any other image URL is loaded with Picasso
 * while the progress bar shows.
 */
package com.evlato.gt.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.fastagModule.fastagUtils.PdfWebViewClient;
import com.evlato.gt.fastagModule.fastagUtils.WebViewClientLink;

public class ImageViewActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private WebView webView;
    private ImageView image;
    private ProgressBar pb;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        // Views must be looked up before the toolbar and intent handling use them.
        getIds();
        setupToolBar();
        getDataFromIntent();

    }

    private void getIds() {
        webView = findViewById(R.id.webview);
        image = findViewById(R.id.imageView);
        pb = findViewById(R.id.pb);
        toolbar = findViewById(R.id.toolbar);
    }

    private void setupToolBar() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The navigation arrow acts like the system back button.
                ImageViewActivity.this.onBackPressed();

            }
        });
    }

    private void getDataFromIntent() {
        Intent intent = getIntent();
        if (null != intent) {

            // "Url" wins over the other extras when several are present.
            if (intent.getStringExtra("Url") != null) {

                try {
                    image.setVisibility(View.GONE);
                    pb.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);

                    // JavaScript is enabled and cache and history are cleared before the PDF
                    // client loads the address, so nothing from an earlier load is reused.
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.clearCache(true);
                    webView.getSettings().setPluginState(WebSettings.PluginState.ON);
                    webView.clearHistory();

                    PdfWebViewClient webViewClient = new PdfWebViewClient(this, webView);
                    webViewClient.loadPdfUrl(intent.getStringExtra("Url"));

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("webView", e.toString());
                }

            } else if (intent.getStringExtra("KycLink") != null) {
                try {
                    image.setVisibility(View.GONE);
                    pb.setVisibility(View.GONE);

                    webView.setVisibility(View.VISIBLE);
                    Log.e("link", intent.getStringExtra("KycLink"));
                    webView.getSettings().setJavaScriptEnabled(true);
                    WebViewClientLink webViewClient = new WebViewClientLink(this, webView);
                    webViewClient.loadPdfUrl(intent.getStringExtra("KycLink"));


                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("webView", e.toString());
                }

            } else {
                // Last case: the extension of "imageUrl" decides between the PDF viewer and a
                // plain image.
                String imageUrl = intent.getStringExtra("imageUrl");
                if (Utility.getFileExt(imageUrl).equals("pdf")) {
                    try {
                        image.setVisibility(View.GONE);
                        pb.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.clearCache(true);
                        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
                        webView.clearHistory();

                        PdfWebViewClient webViewClient = new PdfWebViewClient(this, webView);
                        webViewClient.loadPdfUrl(imageUrl);


                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("webView", e.toString());
                    }

                } else {
                    // The image view is shown and the progress bar stays visible until Picasso
                    // reports either success or failure.
                    image.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                    try {
                        Picasso.with(this).load(imageUrl).into(image, new Callback() {
                            @Override
                            public void onSuccess() {
                                pb.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError() {
                                pb.setVisibility(View.GONE);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }
}
