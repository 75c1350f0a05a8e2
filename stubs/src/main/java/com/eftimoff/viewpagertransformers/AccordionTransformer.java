// Stand-in for the viewpager-transformers library, whose served build targets the old support
// ViewPager: the accordion page transform on androidx's ViewPager.PageTransformer.
package com.eftimoff.viewpagertransformers;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class AccordionTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(position < -1 || position > 1 ? 0 : -page.getWidth() * position);
        page.setPivotX(position < 0 ? 0 : page.getWidth());
        page.setScaleX(position < 0 ? 1f + position : 1f - position);
        page.setAlpha(position <= -1 || position >= 1 ? 0f : 1f);
    }
}
