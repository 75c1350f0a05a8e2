/*
 * Activity that only inflates the signature screen layout on creation, so everything shown comes
 * from that layout resource.
 */
package com.evlato.gt.Activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evlato.gt.R;

public class SignatureActivity extends AppCompatActivity{
    TextView save;
    ImageView close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
    }
}
