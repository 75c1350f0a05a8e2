package com.evlato.gt.fastag;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.AppTest;
import com.evlato.gt.R;

import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The FASTag module's tests reach it as a person does: the Advance user's dashboard and its FASTag cards. */
public abstract class FastagAppTest extends AppTest {

    /** Logs in as the Advance user and taps a FASTag card's image on the dashboard (iv_createBusinessProfile or iv_kycCard). */
    static Activity fromDashboardCard(int image) {
        Activity dashboard = login("Normal", "advance", "adv@123");
        assertEquals("NewPrimaryDashboard", dashboard.getClass().getSimpleName());
        waitFor("the FASTag card", () -> dashboard.findViewById(image) != null);
        dashboard.findViewById(image).performClick();
        return follow();
    }

    /** Business card → the business profile (fetched, its first business chosen) → its Dashboard button → the FASTag dashboard. */
    static Activity fastagDashboard() {
        Activity profile = fromDashboardCard(R.id.iv_createBusinessProfile);
        assertEquals("FASTagUserProfileActivity", profile.getClass().getSimpleName());
        waitFor("the business profile", () -> text(profile, R.id.btn_ok_).equals(profile.getString(R.string.dashboard)));
        profile.findViewById(R.id.fl_go_to_fastag).performClick();
        return follow();
    }

    /** The list laid out as on a phone's screen, so that its rows exist. */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id) != null && activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Waits, as a person must, until no dialog that can't be cancelled (the screen's progress HUD)
     * stands over the screen: the FASTag screens' loads run side by side in a thread pool and share
     * their lists, so a tap under the HUD would start a second load over the first one's rows.
     */
    static void settled(Activity activity) {
        waitFor("the screen's loading to end", () -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(dialog -> dialog.isShowing() && !shadowOf(dialog).isCancelable() && activityOf(dialog.getContext()) == activity));
    }

    /** The activity a dialog was made in (a dialog built in code has no owner activity set). */
    private static Activity activityOf(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }
}
