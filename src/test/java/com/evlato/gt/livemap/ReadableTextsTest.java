/*
 * Opens the advance user's menu for DL01GH2001, finds the Info entry's icon through the grid
 * adapter's VListAXNmenu items and draws it into a 24 by 24 bitmap to check its centre pixel. It
 * then taps Lock and reads the label of the via-server button.
 */
package com.evlato.gt.livemap;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.TextView;

import com.evlato.gt.AppTest;
import com.evlato.gt.R;
import com.evlato.gt.Vo.VListAXNmenu;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** What a user reads and sees on the advance user's vehicle menu and its lock screen. */
public class ReadableTextsTest extends AppTest {

    @Test
    public void theInfoIconShowsAndTheLockScreenReadsAsWords() {
        Activity home = VehicleActionsTest.menuOf("DL01GH2001");
        GridView grid = VehicleActionsTest.find(home.getWindow().getDecorView(), GridView.class);
        Adapter menu = grid.getAdapter();
        // If no entry is named Info, -1 stays and getDrawable throws, which fails the test.
        int info = -1;
        for (int i = 0; i < menu.getCount(); i++) {
            // A later entry named Info would overwrite the icon of an earlier one.
            if (((VListAXNmenu) menu.getItem(i)).namesId.equals("Info")) info = ((VListAXNmenu) menu.getItem(i)).icon;
        }
        // The icon the light menu shows for Info: opaque at its centre and darker than near-white.
        Drawable icon = home.getDrawable(info);
        Bitmap drawn = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, 24, 24);
        icon.draw(new Canvas(drawn));
        int centre = drawn.getPixel(12, 12);
        // Alpha must be above 200 and every channel below 200: a centre of 0xFF333333 passes,
        // 0xFFF0F0F0 fails on brightness.
        assertTrue("Info icon " + Integer.toHexString(centre), Color.alpha(centre) > 200
                && Math.max(Color.red(centre), Math.max(Color.green(centre), Color.blue(centre))) < 200);

        VehicleActionsTest.tap(home, "Lock");
        Activity lock = follow();
        // The label is read as plain words, not as a resource name.
        assertEquals("Lock or release via the server", ((TextView) lock.findViewById(R.id.via_server)).getText().toString());
    }
}
