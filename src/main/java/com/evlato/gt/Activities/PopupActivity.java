package com.evlato.gt.Activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.evlato.gt.R;
import com.evlato.gt.Utilities.Utility;

/**
 * Shows the page whose address a silent push (code 789) stored, once: the splash opens it after
 * the next start, and closing it forgets the address.
 */
public class PopupActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup);
        WebView page = findViewById(R.id.popup_page);
        page.setWebViewClient(new WebViewClient());
        page.loadUrl(Utility.GetPopUpURL(this));
        findViewById(R.id.popup_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.SetPopUpURL("", PopupActivity.this);
                finish();
            }
        });
    }
}
