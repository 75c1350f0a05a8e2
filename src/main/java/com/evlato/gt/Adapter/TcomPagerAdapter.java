/*
 * Pages through tutorial cards, creating one TcomSampleFragment per card and passing it the card
 * and its index. Because the adapter extends FragmentStatePagerAdapter, pages that are off screen
 * can be destroyed and have their saved state restored later.
 */
package com.evlato.gt.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.evlato.gt.Fragments.tcom.TcomSampleFragment;
import com.evlato.gt.Vo.tcom.DataTutorialCards;

import java.util.ArrayList;

public class TcomPagerAdapter extends FragmentStatePagerAdapter {


    private ArrayList<DataTutorialCards.TutorialCards> tripAnalysises;

    public TcomPagerAdapter(FragmentManager fm, ArrayList<DataTutorialCards.TutorialCards> list) {
        super(fm);
        tripAnalysises = list;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager calls this only when it needs a page, so a new fragment is built each time.
        return TcomSampleFragment.newInstance(tripAnalysises.get(position), position);
    }

    @Override
    public int getCount() {
        return tripAnalysises.size();
    }


}
