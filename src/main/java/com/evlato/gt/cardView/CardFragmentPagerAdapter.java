/*
 * Serves the fragments of a caller-owned list in order. The count and positions follow that list,
 * and getItem returns the list's own instance.
 */
package com.evlato.gt.cardView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/** Pager adapter of the card pagers: one fragment a card. */
public class CardFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> cards;

    public CardFragmentPagerAdapter(FragmentManager fm, List<Fragment> cards) {
        // Only the fragment on screen is resumed; the pager's neighbours are held at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.cards = cards;
    }

    @Override
    public Fragment getItem(int position) {
        return cards.get(position);
    }

    @Override
    public int getCount() {
        return cards.size();
    }
}
