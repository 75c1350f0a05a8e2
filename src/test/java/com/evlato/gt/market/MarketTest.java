package com.evlato.gt.market;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Switch;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Activities.Home_Basic;
import com.evlato.gt.AppTest;
import com.evlato.gt.R;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The way into the T-eCommerce hub from the app's start: the basic home's settings turn it on, its login opens the hub. */
abstract class MarketTest extends AppTest {

    /** The marketplace's login screen, reached from the basic user's settings. */
    static Activity marketLogin() {
        Home_Basic home = (Home_Basic) login("Normal", "basic", "basic@123");
        home.DoOption(2);
        idle();
        ((Switch) home.findViewById(R.id.switch_ecomerce)).setChecked(true);
        return follow();
    }

    /** Presses login on the marketplace's login screen and returns the home that then hosts the hub. */
    static FragmentActivity logInToHub(Activity market) {
        market.findViewById(R.id.login_button).performClick();
        Intent next = nextStarted();
        FragmentActivity home = (FragmentActivity) open(next.getComponent() == null ? nextStarted() : next); // past the permission request
        assertEquals("TEcommerceFragment", shown(home).getClass().getSimpleName());
        return home;
    }

    /** Logs in to the marketplace with the tracking credentials it fills in and returns the home hosting the hub. */
    static FragmentActivity hub() {
        return logInToHub(marketLogin());
    }

    static Fragment shown(FragmentActivity home) {
        idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /** Taps a tile of the hub and returns the fragment it shows. */
    static Fragment tile(FragmentActivity home, int id) {
        shown(home).getView().findViewById(id).performClick();
        return shown(home);
    }

    /** The list's rows once the server's page has arrived, laid out as on a screen. */
    static RecyclerView rows(View view, int id) {
        RecyclerView list = view.findViewById(id);
        waitFor("the list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /** Presses a button of the dialog on the screen (DialogInterface.BUTTON_POSITIVE, ...). */
    static void answer(int button) {
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(button).performClick();
        } else {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(button).performClick();
        }
        idle();
    }

    static void answerYes() {
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    /** Taps a view that opens the image picker and answers the chooser with a small photo file, as a person picking one would. */
    static void pickImage(Activity activity, View opensPicker) throws Exception {
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // requests answered earlier stay listed; only the picker's own is answered
        }
        opensPicker.performClick();
        idle();
        File photo = File.createTempFile("photo", ".jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        final Intent[] chooser = new Intent[1];
        waitFor("the image chooser", () -> {
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            return next != null && (chooser[0] = next.intent) != null;
        });
        shadowOf(activity).receiveResult(chooser[0], Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();
    }
}
