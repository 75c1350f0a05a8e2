/*
 * Pages through a list of trip analyses, building one TripAnalysisRowFragment per entry on demand
 * with an empty second argument. The page count follows the list's size, and
 * FragmentStatePagerAdapter saves and discards the state of fragments for pages the pager drops.
 */
package com.evlato.gt.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.evlato.gt.Fragments.TripAnalysis.TripAnalysisRowFragment;
import com.evlato.gt.Vo.TripAnalysis;

import java.util.ArrayList;

public class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
    private int NUM_PAGES = 5;
    private ArrayList<TripAnalysis> tripAnalysises;

    public ScreenSlidePagerAdapter(FragmentManager fm, ArrayList<TripAnalysis> panalysises) {
        super(fm);
        tripAnalysises = panalysises;
    }

    @Override
    public Fragment getItem(int position) {
        return TripAnalysisRowFragment.newInstance(tripAnalysises.get(position), "");
    }

    @Override
    public int getCount() {
        return tripAnalysises.size();
    }
}
