// Stand-in for the unserved Sharp SVG library (an SVG renderer): reads the stream and puts a
// plain grey placeholder on the view; no SVG is drawn.
package com.pixplicity.sharp;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Sharp {

    private final byte[] svg;

    private Sharp(byte[] svg) {
        this.svg = svg;
    }

    public static Sharp loadInputStream(InputStream stream) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return new Sharp(out.toByteArray());
    }

    public void into(final View view) {
        view.post(new Runnable() {
            @Override
            public void run() {
                ColorDrawable placeholder = new ColorDrawable(Color.LTGRAY);
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageDrawable(placeholder);
                } else {
                    view.setBackground(placeholder);
                }
            }
        });
    }
}
