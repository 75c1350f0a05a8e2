/*
 * Builds a tabbed ViewPager whose pages each list one status of transactions for the wallet type
 * passed as the first argument. STATUS and TITLES are parallel arrays: position i gets the child
 * for STATUS[i] and the tab label TITLES[i], so both must keep the same length. The toolbar
 * carries the vehicle-list menu, and the pager is built only after that menu is inflated.
 */
package com.evlato.gt.Fragments.tcom.wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.evlato.gt.R;

/**
 * The transactions of one wallet ("main" or "FUEL") in three tabs, one TransactionChildFragment
 * each: Success (status 5), In-Process (1) and Rejected (6). The children wire their search onto
 * the public toolbar.
 */
public class WalletTransactionsFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Status code per tab position; its length also sets the page count and the offscreen page
     * limit.
     */
    private static final int[] STATUS = {5, 1, 6};
    private static final String[] TITLES = {"Success", "In-Process", "Rejected"};
    /**
     * Null when the fragment has no arguments, in which case each child receives null as its
     * wallet type.
     */
    private String walletType;
    public Toolbar toolbar;

    public WalletTransactionsFragment() {
    }

    public static WalletTransactionsFragment newInstance(String param1, String param2) {
        WalletTransactionsFragment fragment = new WalletTransactionsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Read in onCreate, so it is set before getItem builds the first child during
            // onCreateView.
            walletType = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_wallet_transactions, container, false);
        toolbar = v.findViewById(R.id.toolbar);
        toolbar.setTitle("Wallet Transactions");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        toolbar.inflateMenu(R.menu.vehiclelist_menu);
        TabLayout tabs = v.findViewById(R.id.tab_layout);
        ViewPager viewpager = v.findViewById(R.id.viewpager);
        // getChildFragmentManager makes the pages children of this fragment, so they go away with
        // it.
        viewpager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions 0, 1 and 2 give statuses 5, 1 and 6 for the wallet in walletType.
                return TransactionChildFragment.newInstance(walletType, STATUS[position]);
            }

            @Override
            public int getCount() {
                return STATUS.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        // Tab labels come from getPageTitle, so they follow TITLES.
        tabs.setupWithViewPager(viewpager);
        // A limit of 3 with three pages keeps every page alive once created, so switching tabs
        // does not rebuild them.
        viewpager.setOffscreenPageLimit(STATUS.length);
        return v;
    }
}
