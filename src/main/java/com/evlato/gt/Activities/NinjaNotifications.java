/*
 * Shows the notifications screen by placing a messages fragment under a toolbar, after checking
 * that the user is logged in. A user who is not logged in is sent to MainActivity and this screen
 * closes. The toolbar and fragment manager are exposed as static fields, and onDestroy clears the
 * toolbar reference only if it still belongs to this instance.
 */
package com.evlato.gt.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Fragments.Ninja.MessagesNinja;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;

public class NinjaNotifications extends AppCompatActivity {

    /**
     * Shared statically; onDestroy releases it only when it is this activity's own toolbar.
     */
    public static Toolbar mToolbar;
    public static FragmentManager Fm;
    private static Context context;
    Fragment fragment;
    String title;
    /**
     * Closes the app through Utility when a broadcast arrives.
     */
    private final BroadcastReceiver LogOut = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Utility.CloseTHisApp(NinjaNotifications.this);

        }
    };

    int backcount=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        boolean loggedIn= GtropyLocationApplication.isLoggedIn(getApplicationContext());
        // CLEAR_TOP removes activities above an existing MainActivity, and finish() keeps this
        // screen off the back stack.
        if (!loggedIn) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        else {

            setContentView(R.layout.activity_ninja_notifications);
            utils.StaticDisplay = utils.getScreenSize(this);
            // This builds a zero-size rectangle at the screen centre: for a 1080×1920 screen, it
            // is left=right=540 and top=bottom=960.
            utils.Rectangle = new Rect(utils.StaticDisplay.x / 2, utils.StaticDisplay.y / 2,
                    utils.StaticDisplay.x / 2, utils.StaticDisplay.y / 2);

            Fm = getSupportFragmentManager();
            Fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {

                @Override
                public void onBackStackChanged() {
                }
            });

            // The application context is stored rather than the activity, so the static field does
            // not hold this screen.
            context = getApplicationContext();

            // Initializing the Toolbar
            mToolbar = (Toolbar) findViewById(R.id.toolbar);

            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            fragment = new MessagesNinja();
            title = "Notifications";

            if (fragment != null) {

                FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
                // replace() drops any fragment already in the container, so the notification list
                // is the only one shown.
                tx.replace(R.id.container_body, fragment);
                tx.commit();
                getSupportActionBar().setTitle(title);
            }

        }

    }





    @Override
    public void onBackPressed()
    {super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer instance may already have replaced the static toolbar; comparing against this
        // layout's view avoids nulling that one.
        if (mToolbar != null && mToolbar == findViewById(R.id.toolbar)) {
            mToolbar = null;
        }
    }



}
