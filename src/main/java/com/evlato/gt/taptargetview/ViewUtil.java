/*
 * Defers work until a view has a size. The runnable either runs at once, or runs from a
 * global-layout listener on the view's tree observer that unregisters itself on its first call.
 */
package com.evlato.gt.taptargetview;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.view.ViewCompat;

class ViewUtil {

    private ViewUtil() {
    }

    /** Runs the runnable now if the view has been laid out, else after its next layout. */
    static void onLaidOut(final View view, final Runnable runnable) {
        if (ViewCompat.isLaidOut(view)) {
            runnable.run();
            return;
        }
        final ViewTreeObserver observer = view.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The observer captured at registration can stop being alive, and removing a
                // listener from a dead observer throws, so the view's current observer is used
                // instead.
                ViewTreeObserver live = observer.isAlive() ? observer : view.getViewTreeObserver();
                // Removed before running, so the runnable runs once only.
                live.removeOnGlobalLayoutListener(this);
                runnable.run();
            }
        });
    }
}
