package com.evlato.gt.home;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evlato.gt.AppTest;
import com.evlato.gt.R;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The homes' tests: what a person sees on a home and a tap on an entry of its side drawer. */
public abstract class HomeAppTest extends AppTest {

    /** Taps the drawer row titled so (rows below the fold are scrolled to first), as a finger would. */
    public static void openEntry(Activity home, int drawerId, String title) {
        RecyclerView rows = home.findViewById(drawerId).findViewById(R.id.recyclerView);
        StringBuilder seen = new StringBuilder();
        for (int position = 0; position < rows.getAdapter().getItemCount(); position++) {
            rows.scrollToPosition(position);
            rows.measure(View.MeasureSpec.makeMeasureSpec(rows.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(rows.getHeight(), View.MeasureSpec.EXACTLY));
            rows.layout(rows.getLeft(), rows.getTop(), rows.getRight(), rows.getBottom());
            View row = rows.getLayoutManager().findViewByPosition(position);
            String rowTitle = row == null ? null : ((TextView) row.findViewById(R.id.title)).getText().toString();
            seen.append(rowTitle).append(", ");
            if (title.equals(rowTitle)) {
                float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
                long now = SystemClock.uptimeMillis();
                rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, x, y, 0));
                // a second tap soon after would count as a double tap
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return;
            }
        }
        fail("no drawer entry " + title + " in " + seen);
    }

    /** The fragment the home shows in its body. */
    static String body(Activity home) {
        Fragment shown = ((AppCompatActivity) home).getSupportFragmentManager().findFragmentById(R.id.container_body);
        return shown == null ? null : shown.getClass().getSimpleName();
    }

    /** The dialog on top, or null. */
    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Every text that a view under this one shows. */
    static String shown(View view) {
        StringBuilder texts = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(shown(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    static String shown(Activity activity) {
        return shown(activity.getWindow().getDecorView());
    }

    /**
     * Waits, as a person would, until what the home is fetching has come (no progress dialog, no
     * list refreshing): an answer that comes later shows its page over the next entry's.
     */
    static void loaded(Activity home) {
        waitFor("the page to load", () -> !(dialog() instanceof ProgressDialog) && !refreshing(home.getWindow().getDecorView()));
    }

    static boolean refreshing(View view) {
        if (view instanceof SwipeRefreshLayout && ((SwipeRefreshLayout) view).isRefreshing()) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (refreshing(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Taps each entry (title, then a text of what it must reach: the fragment in the body, the
     * activity started, a text of the dialog or of the toast shown) and checks that it got there.
     */
    static void entriesReach(Activity home, int drawerId, String... titleThenReached) {
        loaded(home);
        for (int i = 0; i < titleThenReached.length; i += 2) {
            ShadowToast.reset();
            openEntry(home, drawerId, titleThenReached[i]);
            loaded(home);
            android.content.Intent started = shadowOf(app()).getNextStartedActivity();
            Dialog dialog = dialog();
            String reached = body(home) + " | " + (started == null ? "" : (started.getComponent() == null ? started.getAction() : started.getComponent().getShortClassName()))
                    + " | " + (dialog == null ? "" : shown(dialog.getWindow().getDecorView())) + " | " + lastToast();
            assertTrue(titleThenReached[i] + " reached " + reached, reached.contains(titleThenReached[i + 1]));
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
