// Stand-in for the unserved Ariana gradient library: a linear GradientDrawable of the colours.
package com.fxn.ariana;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class Ariana {

    public static Drawable drawable(int[] colors) {
        if (colors.length == 1) {
            GradientDrawable solid = new GradientDrawable();
            solid.setColor(colors[0]);
            return solid;
        }
        return new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
    }
}
