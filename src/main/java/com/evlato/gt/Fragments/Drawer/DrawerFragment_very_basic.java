/*
 * Builds the drawer rows from a label array and a theme-dependent icon array and shows them with
 * NavigationDrawerAdapter. Taps are detected with the touch listener from DrawerFragment_basic.
 * mDrawerLayout and containerView are set only by setUp, and drawerListener only by
 * setDrawerListener. The host therefore has to call both before the first tap, and setUp before
 * chkdraweropen or HideDrawer. The drawer toggle set in setUp also rebuilds the activity's options
 * menu whenever the drawer opens or closes.
 */
package com.evlato.gt.Fragments.Drawer;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Adapter.NavigationDrawerAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Vo.NavItemVo;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawer of the very-basic home: vehicle list, search, version, reach us, language, logout.
 * Same shape as DrawerFragment_basic: setUp with the activity's DrawerLayout and Toolbar, then
 * every row tap goes to the FragmentDrawerListener with its position and closes the drawer.
 */
public class DrawerFragment_very_basic extends Fragment {

    /**
     * The drawer's own view, found by id in the activity. It is the target of every open, close
     * and is-open check.
     */
    private View containerView;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private FragmentDrawerListener drawerListener;

    /**
     * Must be set before the first row tap, because the tap handler calls it directly.
     */
    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    /** One row per label; "Version" gets the installed versionName. */
    public List<NavItemVo> getData() {
        // Titles and icons are paired by index, so both arrays must list rows in the same order. A
        // theme value of 0 picks one icon array, and any other value picks the light one. A
        // missing icon entry yields -1.
        String[] titles = getResources().getStringArray(R.array.nav_drawer_labels_very_basic);
        TypedArray icons = getResources().obtainTypedArray(GtropyLocationApplication.getThemenew(getActivity()) == 0
                ? R.array.nav_drawer_icons_very_basic : R.array.nav_drawer_icons_very_basic_light);
        List<NavItemVo> data = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            NavItemVo navItem = new NavItemVo();
            navItem.setTitle(titles[i]);
            // Matches only a label exactly equal to "Version". If the package lookup throws, the
            // plain label stays.
            if (titles[i].equals("Version")) {
                try {
                    navItem.setTitle("Version " + getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            navItem.setIcon(icons.getResourceId(i, -1));
            data.add(navItem);
        }
        // Recycled only after every icon id has been read. The TypedArray must not be used
        // afterwards.
        icons.recycle();
        // User type "2" trades the home's two vehicle lists (Home_VeryBasic's DoOption 0 and 1), and so their rows, as DrawerFragment_basic does.
        if (GtropyLocationApplication.getUserType(getActivity()).equals("2")) {
            // Runs after icons are assigned, so each title moves together with its icon. For
            // example, rows A and B become B and A, each keeping its own icon.
            java.util.Collections.swap(data, 0, 1);
        }
        return data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.drawer_fragment_layout, container, false);
        RecyclerView recyclerView = layout.findViewById(R.id.recyclerView);
        // The shared drawer layout's tDash entry and its divider are hidden in this drawer.
        layout.findViewById(R.id.tDash).setVisibility(View.GONE);
        layout.findViewById(R.id.line).setVisibility(View.GONE);
        recyclerView.setAdapter(new NavigationDrawerAdapter(layout.getContext(), getData()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The position reported is an index into the list from getData, including the user-type
        // swap.
        recyclerView.addOnItemTouchListener(new DrawerFragment_basic.RecyclerTouchListener(getActivity(), recyclerView, new DrawerFragment_basic.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // For user type "2", position 0 is the row that was second in the label array.
                drawerListener.onDrawerItemSelected(view, position);
                mDrawerLayout.closeDrawer(containerView);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        ((TextView) layout.findViewById(R.id.uname)).setText(GtropyLocationApplication.getUserName(getActivity()));
        ((ImageView) layout.findViewById(R.id.drawerimage)).setImageResource(R.drawable.drawer1);
        return layout;
    }

    /**
     * fragmentId names the activity view that hosts this fragment. That view is what gets closed
     * and checked.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        // Invalidating the options menu on open and close lets the activity rebuild its menu for
        // the new drawer state.
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.Open, R.string.Close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // Posted so that syncState runs after the DrawerLayout is laid out and has restored its
        // open or closed state. The home indicator is then replaced with ic_menu_dr, after the
        // toggle has set its own.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
                ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);
                ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_dr);
            }
        });
    }

    /**
     * Valid only after setUp has set mDrawerLayout and containerView.
     */
    public boolean chkdraweropen() {
        return mDrawerLayout.isDrawerOpen(containerView);
    }

    /**
     * Does nothing if the drawer is already closed.
     */
    public void HideDrawer() {
        if (mDrawerLayout.isDrawerOpen(containerView)) {
            mDrawerLayout.closeDrawer(containerView);
        }
    }

    public interface FragmentDrawerListener {
        void onDrawerItemSelected(View view, int position);
    }
}
