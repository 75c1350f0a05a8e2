/*
 * Hooks a pager page receives when it is resumed or paused.
 */
package com.evlato.gt.CustomObserver;

public interface ViewPagerInterface {
    void onResumeFragment();

    void onPauseFragment();
}
