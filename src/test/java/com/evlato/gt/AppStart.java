package com.evlato.gt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlato.gt.Activities.SplashActivity;
import com.evlato.gt.Common.GtropyLocationApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (the README's start command): boots the app at its launcher activity under
 * Robolectric with the backend stand-in on this machine, follows the activities it starts, saves
 * a PNG of each screen it reaches (target/screens) and prints the texts on it. Given
 * -Dstart.user and -Dstart.password (and -Dstart.type: Normal, Dealer or Union Truck Owner) it
 * types them into the login screen, enters the code the server sent, and picks the light theme.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    @Test
    public void start() throws IOException {
        String user = System.getProperty("start.user");
        File dir = new File(System.getProperty("start.out", "target/screens"));
        dir.mkdirs();
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int n = 1; screen != null && n <= 12; n++) {
            show(screen, new File(dir, n + "-" + screen.getClass().getSimpleName() + ".png"));
            String name = screen.getClass().getSimpleName();
            if (user != null && name.equals("MainActivity")) {
                grantPermissions();
                submitLogin(screen, System.getProperty("start.type", "Normal"), user, System.getProperty("start.password", ""));
            } else if (user != null && name.equals("SocketVerify")) {
                verifyDevice(screen, GtropyLocationApplication.getUserName(screen)); // the account the app asks a code for
            } else if (name.equals("ChooseThemeActivity")) {
                screen.findViewById(R.id.light).performClick();
            } else if (name.equals("DashboardTutorialActivity")) {
                screen.findViewById(R.id.background).performClick();
            }
            screen = next();
        }
    }

    /** The activity the app starts next, or null when it starts none within a few seconds. */
    private static Activity next() {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                return open(intent);
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return null;
            }
        }
        return null;
    }

    private static void show(Activity screen, File png) throws IOException {
        View root = screen.getWindow().getDecorView();
        int width = Math.max(root.getWidth(), 480);
        int height = Math.max(root.getHeight(), 800);
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + screen.getClass().getSimpleName() + " (" + png + ")");
        printTexts(root);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
