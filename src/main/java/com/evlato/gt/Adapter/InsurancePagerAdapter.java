/*
 * Supplies exactly two ThirdPartyInsuranceFragment pages to a ViewPager, both built with the
 * instant flag given at construction.
 */
package com.evlato.gt.Adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.evlato.gt.Fragments.Insurance.ThirdPartyInsuranceFragment;

public class InsurancePagerAdapter extends FragmentStatePagerAdapter {

    boolean isInstant;

    public InsurancePagerAdapter(FragmentManager fm, boolean isInstant) {
        super(fm);
        this.isInstant = isInstant;
    }

    @NonNull
    @Override
    public Fragment getItem(int i) {
        // Index 0 passes true as the second newInstance flag and any other index passes false; the
        // third flag is false for both pages.
        switch (i) {
            case 0:
                return ThirdPartyInsuranceFragment.newInstance(isInstant, true, false);
            default:
                return ThirdPartyInsuranceFragment.newInstance(isInstant, false, false);
        }

    }

    @Override
    public int getCount() {
        return 2;
    }
}
