package com.evlato.gt.cardView;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** Page transformer of the card pagers: the card in front is full size, its neighbours shrink. */
public class ShadowTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        float scale = 1f - 0.1f * Math.min(1f, Math.abs(position));
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
