/*
 * Supplies one HomeTcomChildFragment per tab, pairing a key from a set with the card list at the
 * same index.
 */
package com.evlato.gt.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.evlato.gt.Fragments.tcom.home.HomeTcomChildFragment;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Vo.tcom.Cards;

import java.util.ArrayList;
import java.util.Set;


public class PagerAdapter1 extends FragmentStatePagerAdapter {
    int mNumOfTabs;
    private Set keySet;
    private ArrayList<ArrayList<Cards>> mParam1;


    public PagerAdapter1(FragmentManager fm, int NumOfTabs, Set params1, ArrayList<ArrayList<Cards>> param1) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        keySet = params1;
        mParam1 = param1;
        // The outer list must hold at least one inner list, because its first element is read here
        // for logging.
        LogUtils.debug("0----0", "   " + param1.get(0).size());

    }

    @Override
    public Fragment getItem(int position) {
        LogUtils.debug("   ---  ", "hello getItem");
        // The key is the element at this position in the set's iteration order, so that order must
        // match the outer card list index for index. The tab count must not exceed the size of
        // either.
        return HomeTcomChildFragment.newInstance(keySet.toArray()[position].toString(), mParam1.get(position));
    }

    public ArrayList<ArrayList<Cards>> getCardList() {
        return mParam1;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }


}
