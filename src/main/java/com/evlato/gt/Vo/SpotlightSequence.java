package com.evlato.gt.Vo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import com.evlato.gt.Vo.spotlight.SpotlightView;
import com.evlato.gt.Vo.spotlight.target.ViewTarget;
import com.evlato.gt.Vo.spotlight.utils.SpotlightListener;

import java.util.LinkedList;

/**
 * Shows queued spotlights one after another over an activity. Each usage id is shown once: it is
 * remembered in the "SpotlightSequence" preferences until resetSpotlights clears them. The end
 * listener is told when a sequence that showed at least one spotlight has run out.
 */
public class SpotlightSequence {

    private static final String PREFERENCES = "SpotlightSequence";

    public interface sequenceEnd {
        void OnSequenceEnd();
    }

    private static class Spotlight {
        final View view;
        final String title;
        final String subtitle;
        final String usageId;

        Spotlight(View view, String title, String subtitle, String usageId) {
            this.view = view;
            this.title = title;
            this.subtitle = subtitle;
            this.usageId = usageId;
        }
    }

    private final Activity activity;
    private final SharedPreferences preferences;
    private final LinkedList<Spotlight> queue = new LinkedList<>();
    private sequenceEnd listener;
    private SpotlightView showing;
    private boolean shownAny;

    private SpotlightSequence(Activity activity) {
        this.activity = activity;
        this.preferences = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * A new sequence over the activity. Every caller passes null for the configuration, and the
     * overlay's look is fixed.
     */
    public static SpotlightSequence getInstance(Activity activity, Object config) {
        return new SpotlightSequence(activity);
    }

    public void addListener(sequenceEnd listener) {
        this.listener = listener;
    }

    /**
     * Queues a spotlight on the view unless its usage id was already shown or is already queued.
     * A missing view has nothing to point at and is left out.
     */
    public void addSpotlight(View view, String title, String subtitle, String usageId) {
        if (view == null || preferences.getBoolean(usageId, false)) {
            return;
        }
        for (Spotlight queued : queue) {
            if (queued.usageId.equals(usageId)) {
                return;
            }
        }
        queue.add(new Spotlight(view, title, subtitle, usageId));
    }

    /**
     * Shows the first queued spotlight; a tap moves on to the next. A call while a spotlight is
     * showing leaves the running sequence as it is.
     */
    public void startSequence() {
        if (showing == null) {
            showNext();
        }
    }

    private void showNext() {
        final Spotlight next = queue.poll();
        if (next == null || activity.isFinishing()) {
            queue.clear();
            if (shownAny) {
                shownAny = false;
                if (listener != null) {
                    listener.OnSequenceEnd();
                }
            }
            return;
        }
        preferences.edit().putBoolean(next.usageId, true).apply();
        shownAny = true;
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        showing = new SpotlightView(activity, new ViewTarget(next.view), next.title, next.subtitle, next.usageId,
                new SpotlightListener() {
                    @Override
                    public void onUserClicked(String tag) {
                        decor.removeView(showing);
                        showing = null;
                        showNext();
                    }
                });
        decor.addView(showing, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Forgets every usage id shown, so each spotlight shows again.
     */
    public static void resetSpotlights(Context context) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
