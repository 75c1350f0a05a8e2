// Stand-in for the unserved TastyToast library: a plain Toast with its text on a background
// coloured by type; no animated icon.
package com.sdsmdg.tastytoast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;
import android.widget.Toast;

public class TastyToast {

    public static final int LENGTH_SHORT = 0;
    public static final int LENGTH_LONG = 1;

    public static final int SUCCESS = 1;
    public static final int WARNING = 2;
    public static final int ERROR = 3;
    public static final int INFO = 4;
    public static final int DEFAULT = 5;
    public static final int CONFUSING = 6;

    public static Toast makeText(Context context, String msg, int length, int type) {
        int color;
        switch (type) {
            case SUCCESS: color = Color.rgb(46, 125, 50); break;
            case WARNING: color = Color.rgb(239, 108, 0); break;
            case ERROR: color = Color.rgb(198, 40, 40); break;
            case INFO: color = Color.rgb(21, 101, 192); break;
            case CONFUSING: color = Color.rgb(106, 27, 154); break;
            default: color = Color.rgb(66, 66, 66); break;
        }
        float density = context.getResources().getDisplayMetrics().density;
        TextView text = new TextView(context);
        text.setText(msg);
        text.setTextColor(Color.WHITE);
        text.setPadding((int) (16 * density), (int) (10 * density), (int) (16 * density), (int) (10 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(20 * density);
        text.setBackground(background);

        Toast toast = new Toast(context);
        toast.setDuration(length == LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setView(text);
        toast.show();
        return toast;
    }
}
