/*
 * A navigation drawer fragment that builds its menu, header and drawer toggle. onCreate picks a
 * label array and a matching icon array by login type and theme, and onCreateView turns them into
 * rows for a RecyclerView and fills the header with the user name and a logo bitmap. setUp then
 * binds the fragment to the host's DrawerLayout and toolbar. A row tap goes through
 * RecyclerTouchListener to the host's FragmentDrawerListener, and the drawer closes. setUp and
 * setDrawerListener must both run before the user taps a row or the dashboard icon, since
 * mDrawerLayout, containerView and drawerListener are assigned only there.
 */
package com.evlato.gt.Fragments.Drawer;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Activities.MainLandingActivity;
import com.evlato.gt.Adapter.NavigationDrawerAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.NavItemVo;
import com.evlato.gt.taptargetview.TapTarget;
import com.evlato.gt.taptargetview.TapTargetSequence;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class DrawerFragment_basic extends Fragment implements View.OnClickListener{

    private static String TAG = DrawerFragment_basic.class.getSimpleName();
    /**
     * Set by onDrawerOpened: true on the opening that starts the tutorial, false on every later
     * opening.
     */
    boolean isFirstOpen = false;
    private RecyclerView recyclerView;
    private View containerView;

    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;



    /**
     * These two are parallel arrays read at the same index, so an icon array must hold an entry
     * for every label. Because they are static, every instance shares them and each onCreate
     * replaces them.
     */
    private static String[] titles;
    private static  TypedArray navMenuBarIcons;
    private FragmentDrawerListener drawerListener;

    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    private NavigationDrawerAdapter adapter;
    private ImageView tDash;
    LinearLayoutManager mLayoutManager ;
    /**
     * Filled in onCreateView and read later by the tutorial sequence; version stays null if the
     * package lookup fails.
     */
    String hintText , version;


    /**
     * Pairs titles[i] with the icon resource at index i, or -1 if that slot holds no resource. It
     * needs onCreate to have run first so that titles is set. A "Version" label is shown as
     * "Version " plus the installed versionName. If that lookup throws, the row is dropped and
     * every later row moves up one. For example, seven titles with Version at index 5 give six
     * rows, and the last label then sits at position 5.
     */
    public List<NavItemVo> getData()  {
        List<NavItemVo> data = new ArrayList<>();
        String app_ver = null;

        // preparing nav_drawer_items
        for (int i = 0; i < titles.length; i++) {


            NavItemVo navItem = new NavItemVo();
            if(titles[i].equals("Version")) {
                try {
                    app_ver =  getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
                    navItem.setTitle("Version "+app_ver);
                    navItem.setIcon(navMenuBarIcons.getResourceId(i, -1));
                    data.add(navItem);
                }catch (Exception I){
                    I.printStackTrace();
                }
            }else {
                navItem.setTitle(titles[i]);
                navItem.setIcon(navMenuBarIcons.getResourceId(i, -1));
                data.add(navItem);
            }
        }
        return data;
    }

    public DrawerFragment_basic()  {

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared TypedArray from an earlier instance is released before it is replaced.
        if (navMenuBarIcons != null)
            navMenuBarIcons.recycle();

        // Union logins get the union label set and other logins get the basic set. A theme value
        // of 0 picks the plain icon array, and any other value picks the _light array.
        if (GtropyLocationApplication.getLoginType(getActivity()) == utils.UNIONVEHICLE) {//union
            titles = getActivity().getResources().getStringArray(R.array.nav_drawer_labels_union);
            if (GtropyLocationApplication.getThemenew(getActivity()) == 0)
                navMenuBarIcons = getActivity().getResources().obtainTypedArray(R.array.nav_drawer_icons_union);
            else
                navMenuBarIcons = getActivity().getResources().obtainTypedArray(R.array.nav_drawer_icons_union_light);
        } else {//basic
            titles = getActivity().getResources().getStringArray(R.array.nav_drawer_labels_basic);
            if (GtropyLocationApplication.getThemenew(getActivity()) == 0)
                navMenuBarIcons = getActivity().getResources().obtainTypedArray(R.array.nav_drawer_icons_basic);
            else
                navMenuBarIcons = getActivity().getResources().obtainTypedArray(R.array.nav_drawer_icons_basic_light);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating view layout
        View layout = inflater.inflate(R.layout.drawer_fragment_layout, container, false);
        recyclerView = (RecyclerView) layout.findViewById(R.id.recyclerView);
        LinearLayout ll = (LinearLayout) layout.findViewById(R.id.ll_img_background);
        LinearLayout nav_header = (LinearLayout) layout.findViewById(R.id.nav_header_container);
        ll.setOnClickListener(this);
        nav_header.setOnClickListener(this);
        tDash = (ImageView) layout.findViewById(R.id.tDash);
        // A provider value of 0 hides the dashboard icon and its divider line. Otherwise, tapping
        // the icon closes the drawer, opens MainLandingActivity and finishes the current activity,
        // so Back does not return to it.
        if(GtropyLocationApplication.getTCOmmerceProvider(getActivity()) == 0) {
            tDash.setVisibility(View.GONE);
            layout.findViewById(R.id.line).setVisibility(View.GONE);
        } else {
            tDash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDrawerLayout.closeDrawer(containerView);
                    startActivity(new Intent(getActivity(), MainLandingActivity.class));
                    getActivity().finish();
                }
            });
        }

        // Read here because the tutorial later needs both strings after the view is built.
        hintText = getActivity().getResources().getString(R.string.new_text);

        try {
            version =  getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<NavItemVo> getData = getData();
        // For user type "2" the home trades its two vehicle lists (Home_Basic's DoOption 0 and 4),
        // so their rows trade places; an empty list makes the swap throw, and the catch only logs it.
        if (GtropyLocationApplication.getUserType(getActivity()).equals("2")) {
            try{
                Collections.swap(getData,0,4);
            }catch (Exception e){
                LogUtils.debug("Exception",""+e.getMessage());
            }
        }
        // Positions reported to drawerListener index into this list as given here, including the
        // swap above.
        adapter = new NavigationDrawerAdapter(layout.getContext(), getData);
        recyclerView.setAdapter(adapter);


        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        // Every row tap reaches drawerListener, so a host that never calls setDrawerListener would
        // get a NullPointerException on the first tap.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                drawerListener.onDrawerItemSelected(view, position);
                mDrawerLayout.closeDrawer(containerView);


            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        String fname = "logo.png";
        ImageView drawerimage= (ImageView)layout.findViewById(R.id.drawerimage);

        TextView uname = (TextView)layout.findViewById(R.id.uname);
        uname.setText(GtropyLocationApplication.getUserName(getActivity()));

        // Android 11 and later read gtropy/logo.png under the public Pictures directory without an
        // existence check. A missing or unreadable file makes decodeFile return null, and the
        // scaling call then throws, so the catch shows the drawer1 default.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){

            File appSpecificExternalDir=new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()+File.separator+"gtropy", fname);
            try {
                Bitmap b = BitmapFactory.decodeFile(appSpecificExternalDir.getPath());
                Bitmap.createScaledBitmap(b, 200, 120, true);
                drawerimage.setImageBitmap(b);
            } catch(Exception e){
                drawerimage.setImageDrawable(getResources().getDrawable(R.drawable.drawer1));
            }

        }else {
            // below Android 11
            String extPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.gtropy" + "/logo.png";
            // Older versions read a hidden .gtropy folder at the root of external storage and fall
            // back to drawer1 when the file is absent or fails to load.
            File f = new File(extPath);

            if (f.exists()) {
                try {
                    Bitmap b = BitmapFactory.decodeFile(f.getPath());
                    Bitmap.createScaledBitmap(b, 200, 120, true);
                    drawerimage.setImageBitmap(b);
                } catch(Exception e){
                    drawerimage.setImageDrawable(getResources().getDrawable(R.drawable.drawer1));
                }
            } else {
                drawerimage.setImageDrawable(getResources().getDrawable(R.drawable.drawer1));
            }
        }

        return layout;
    }
    /**
     * Walks the user through the first seven rows, using the views that mLayoutManager currently
     * holds at positions 0 to 6. The captions are fixed per position, so they follow the basic
     * label order, not the swap in onCreateView or the union label set.
     */
    private void startNavigationTutONE() {

        TapTargetSequence seq = new TapTargetSequence(getActivity()).targets(
                TapTarget.forView(mLayoutManager.findViewByPosition(0), hintText, "\nVehicle List","Your own fleet dashboard"),
                TapTarget.forView(mLayoutManager.findViewByPosition(1), hintText, "\nNotification","Your fleet related notificaitons"),
                TapTarget.forView(mLayoutManager.findViewByPosition(2), hintText, "\nSettings","Settings for Notifications, Theme colors etc."),
                TapTarget.forView(mLayoutManager.findViewByPosition(3), hintText, "\nKms Summary","Your fleet Kms travelled summary"),
                TapTarget.forView(mLayoutManager.findViewByPosition(4), hintText, "\nSearch List","You can search individual vehicle also , without loading the entire Fleet dashboard."),
                TapTarget.forView(mLayoutManager.findViewByPosition(5), hintText, "\nApplication Version",version),
                TapTarget.forView(mLayoutManager.findViewByPosition(6), hintText, "\nReach us","Reach Us in an instant through a Phone Call or Email"));
        seq.start();

    }

    /**
     * fragmentId must name this drawer's container in the host activity's layout, because every
     * open, close and check below targets containerView.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.Open, R.string.Close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                // The first-open flag is cleared before the tutorial starts, so the tutorial runs
                // on one opening only and is not repeated on later ones.
                if (Utility.IsFirstOpenNav(getActivity())) {
                    isFirstOpen = true;
                    Utility.setFirstOpenNav(getActivity(), false);
                    startNavigationTutONE();

                }
                else {
                    isFirstOpen = false;
                }
                super.onDrawerOpened(drawerView);
                getActivity().invalidateOptionsMenu();

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }
        };

        // This replaces any drawer listener set before, so the toggle's open and close callbacks
        // are the ones in effect.
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // Posting the work defers syncState until after the layout pass, so the toggle icon
        // matches the drawer's open or closed state. After that the home button is enabled with
        // the custom menu icon.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                     Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setHomeButtonEnabled(true);
                    Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
                    Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setHomeAsUpIndicator(R.drawable.ic_menu_dr);
                } else {
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_dr);
                }

            }
        });

    }

    /**
     * True when this fragment's drawer is showing; needs setUp to have run.
     */
    public boolean chkdraweropen(){
        return mDrawerLayout.isDrawerOpen(containerView);
    }

    /**
     * Closes the drawer only if it is open, so calling this repeatedly is harmless.
     */
    public void HideDrawer(){
        if(mDrawerLayout.isDrawerOpen(containerView)){
            mDrawerLayout.closeDrawer(containerView);
        }

    }

    /**
     * Opens the drawer only if it is closed; the counterpart of HideDrawer.
     */
    public void openDrawer(){
        if(!mDrawerLayout.isDrawerOpen(containerView)){
            mDrawerLayout.openDrawer(containerView);
        }

    }

    /**
     * Registered in onCreateView on the header background and the header container; no view id is
     * handled yet.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
        }
    }


    /**
     * Row callbacks from RecyclerTouchListener, each given the row view and its position in the
     * adapter.
     */
    public static interface ClickListener{
        public void onClick(View view, int position);

        public void onLongClick(View view, int position);
    }

    //RecyclerTouchListener
    static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener{

        private ClickListener clickListener;
        private GestureDetector gestureDetector;

        /**
         * onSingleTapUp returns true, so the detector reports a tap only once the finger lifts,
         * and onInterceptTouchEvent uses that to fire onClick. A long press finds the row under
         * the press point and reports it through onLongClick.
         */
        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener){

            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener(){
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if(child != null && clickListener != null){
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });

        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // The row is looked up under the event coordinates. Returning false never claims the
            // touch stream, so the RecyclerView still scrolls and the rows still get their own
            // touches.
            if(child != null && clickListener != null && gestureDetector.onTouchEvent(e)){
                clickListener.onClick(child, rv.getChildPosition(child));
            }

            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    /**
     * Implemented by the host to act on a selected drawer row; the position counts rows in the
     * list built in onCreateView.
     */
    public static interface FragmentDrawerListener{

        public void onDrawerItemSelected(View view, int position);

    }

}
