/*
 * Builds a navigation drawer whose rows come from a label array and a parallel icon array, with
 * the Version label extended by the installed version name, then reorders the rows for userType
 * "2" and inserts one extra row when a mobility-role flag is set. Row taps go through
 * RecyclerTouchListener to the host's FragmentDrawerListener and close the drawer. The host must
 * call setUp after the view exists, because the drawer callbacks use mLayoutManager and the click
 * handlers use mDrawerLayout and containerView. On the first drawer open with the list at its top,
 * a tap-target tutorial walks rows 0 to 6; finishing it scrolls to the end, and that downward
 * scroll starts a second tutorial over the last visible rows.
 */
package com.evlato.gt.Fragments.Drawer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Activities.Main2Activity;
import com.evlato.gt.Adapter.NavigationDrawerAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Fragments.Common.SettingFragment;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.NavItemVo;
import com.evlato.gt.taptargetview.TapTarget;
import com.evlato.gt.taptargetview.TapTargetSequence;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DrawerFragmentNinja extends Fragment {
    private static String TAG = DrawerFragment.class.getSimpleName();
    String cols,version,versioninfo,hintText;
    int pastVisiblesItems,
            totalItemCount,
            visibleItemCount;
    List<String> myDrawerList;
    LinearLayoutManager mLayoutManager;
    ArrayList<String> newArrayList;
    boolean isFirstOpen = false;
    boolean isNavTutRunning = false;
    private  ImageView drawerImage,tDash;
    private View containerView;
    /**
     * Static, so shared by every instance; titles[i] is paired with the icon at index i of
     * navMenuBarIcons, and both arrays are replaced in onCreate.
     */
    private static String[] titles = null;
    private FragmentDrawerListener drawerListener;
    private NavigationDrawerAdapter adapter;
    private static TypedArray navMenuBarIcons = null;
    private TextView listTv;
    public RecyclerView recyclerView;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    SharedPreferences settings;
    private boolean loading = true;
    List<NavItemVo> list;

    /**
     * Must be set before any row is tapped, since the tap handler calls it without a null check.
     */
    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    /**
     * Makes one item per label in label order; for the "Version" label the title becomes "Version
     * " plus the installed versionName, and if the package lookup throws that item is left out, so
     * every later row moves up one index. A missing icon entry gives -1 as the icon id.
     */
    public List<NavItemVo> getData() {
        List<NavItemVo> data = new ArrayList<>();

        // preparing navigation drawer items
        for (int i = 0; i < titles.length; i++) {
            NavItemVo navItem = new NavItemVo();
            if (titles[i].equals("Version")) {
                try {
                    PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                    versioninfo = pInfo.versionName;
                    navItem.setTitle("Version " + versioninfo);
                    navItem.setIcon(navMenuBarIcons.getResourceId(i, -1));
                    data.add(navItem);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                navItem.setTitle(titles[i]);
                navItem.setIcon(navMenuBarIcons.getResourceId(i, -1));
                data.add(navItem);
            }
        }
        return data;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titles = getActivity().getResources().getStringArray(R.array.nav_drawer_labels_ninja);
        // The previous instance's TypedArray is recycled before the static field is overwritten,
        // so only the newest one stays open.
        if (navMenuBarIcons != null) {
            navMenuBarIcons.recycle();
        }
        navMenuBarIcons = getActivity().getResources().obtainTypedArray(R.array.nav_drawer_icons_ninja);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.drawer_fragment_layout, container, false);
        recyclerView = (RecyclerView) layout.findViewById(R.id.recyclerView);
        tDash=(ImageView)layout.findViewById(R.id.tDash);
        drawerImage = ((ImageView) layout.findViewById(R.id.drawerimage));
        drawerImage.setImageDrawable(null);
        drawerImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ninjadrawer));
        tDash.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.nin));
        // Used as the first text argument of every tutorial target.
        hintText = getActivity().getResources().getString(R.string.new_text);

        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            version = pInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Closes the drawer, opens Main2Activity and finishes the current activity; relies on
        // setUp having set mDrawerLayout and containerView.
        tDash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(containerView);
                startActivity(new Intent(getActivity(), Main2Activity.class));
                getActivity().finish();
            }
        });
        list = getData();
        settings = Utility.GetSharedPreferences(layout.getContext());
        String userTyp= settings.getString("userType","");
        Boolean homeScreenCheck= settings.getBoolean("UserRole_HomeScreenCheck",false);
        // For userType "2" without the home-screen flag, rows 0 and 7 trade places, e.g. the
        // eighth label becomes the first row and the first moves to index 7; this needs at least
        // eight rows or swap throws.
        if(userTyp.equals("2")&&!homeScreenCheck) {
            Collections.swap(list, 0, 7);
        }
        // The extra row goes in at index 8, pushing every row from 8 onward down one; with fewer
        // than eight rows add throws, the catch logs it and the row is not added.
        try {
            Boolean MobilityRolesCheck= settings.getBoolean("UserRole_MobAdvRoles",false);
            if(MobilityRolesCheck) {
                String titleMob = GtropyLocationApplication.getTitleMob(getActivity());
                LogUtils.debug("Mob", titleMob);
                NavItemVo navItem = new NavItemVo();
                navItem.setTitle(titleMob);
                navItem.setIcon(R.drawable.list);

                list.add(8, navItem);
            }
        }
        catch (Exception e)
        {
            LogUtils.debug("exception","---------------------"+e.getMessage());
        }
        // The tutorial and onDrawerOpened both read this manager, so they work only after
        // onCreateView has run.
        mLayoutManager =new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        // Positions passed to the listener index the list after the swap and insertion above, so
        // the host must decode them in that same order.
        recyclerView.addOnItemTouchListener(new DrawerFragmentNinja.RecyclerTouchListener(getActivity(), recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                drawerListener.onDrawerItemSelected(view, position);
                mDrawerLayout.closeDrawer(containerView);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        adapter = new NavigationDrawerAdapter(layout.getContext(), list);
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);
        TextView uname = ((TextView) layout.findViewById(R.id.uname));

        uname.setText(GtropyLocationApplication.getUserName(getActivity()));

        // Load and scale the stored logo; the result is not used
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From API level 30 the logo is looked up under the public Pictures directory,
            // otherwise under a hidden folder in external storage; if decodeFile returns null,
            // createScaledBitmap throws and the empty catch absorbs it.
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + File.separator + "axestrack";
            File directory = new File(path, "logo.png");
            try {
                Bitmap rotatedBitmap = BitmapFactory.decodeFile(directory.getPath());
                rotatedBitmap = Bitmap.createScaledBitmap(rotatedBitmap, 200, 120, true);
            } catch (Exception e) {

            }

        } else {
            File directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.gtropy/logo.png");

            if (directory.exists()) {
                try {
                    Bitmap rotatedBitmap = BitmapFactory.decodeFile(directory.getPath());
                    rotatedBitmap = Bitmap.createScaledBitmap(rotatedBitmap, 200, 120, true);
                } catch (Exception e) {

                }
            }
        }


        return layout;
    }

    /**
     * Targets rows 0 to 6 by adapter position through findViewByPosition, which returns views only
     * for rows currently laid out, which is why onDrawerOpened starts this only when row 0 is the
     * first visible row.
     */
    public void startNavigationTut()
    {
        new TapTargetSequence(getActivity())
                .targets(
                        TapTarget.forView(mLayoutManager.findViewByPosition(0), hintText, "\nVehicle Map", "Your own fleet Map").outerCircleColor(R.color.color_turqouise),

                        TapTarget.forView(mLayoutManager.findViewByPosition(1), hintText, "\nProfile", "Your profile along with Vehicle and Driver Profiles").outerCircleColor(R.color.color_orange),

                        TapTarget.forView(mLayoutManager.findViewByPosition(2), hintText, "\nRegister Device", "Register a Device attached to your vehicle.").outerCircleColor(R.color.color_red),
                        TapTarget.forView(mLayoutManager.findViewByPosition(3), hintText, "\nNotifications", "Your fleet related notifications").outerCircleColor(R.color.color_darkgrey),
                        TapTarget.forView(mLayoutManager.findViewByPosition(4), hintText, "\nGeo Fences", "Your own created sites").outerCircleColor(R.color.color_purple),
                        TapTarget.forView(mLayoutManager.findViewByPosition(5), hintText, "\nVehicle Service", "Coming Soonn").outerCircleColor(R.color.color_blue),
                        TapTarget.forView(mLayoutManager.findViewByPosition(6), hintText, "\nRenewals", "Coming Soon").outerCircleColor(R.color.color_maroon)
                ).listener(new TapTargetSequence.Listener() {

                    // This listener reports when the sequence finishes or is canceled

                    @Override

                    public void onSequenceFinish() {

                        // Despite the name, this flag arms the scroll listener below; scrolling to
                        // the last row then produces a downward scroll that starts the second
                        // sequence if this is the first open.
                        isNavTutRunning=true;
                        if (SettingFragment.ReRunCheck != null)
                            SettingFragment.ReRunCheck.setChecked(false);

                        recyclerView.smoothScrollToPosition(recyclerView.getAdapter().getItemCount()-1);
                    }

                    @Override

                    public void onSequenceCanceled() {
                        if (SettingFragment.ReRunCheck != null)
                            SettingFragment.ReRunCheck.setChecked(false);
                        // Clearing both flags on cancel keeps the scroll listener from starting
                        // the second sequence.
                        isNavTutRunning=false;
                        Toast.makeText(getActivity(), "You canceled the tutorial", Toast.LENGTH_SHORT).show();
                        isFirstOpen = false;

                    }

                }).start();
        // A new listener is added on each call; each one acts at most once per arming because it
        // clears isNavTutRunning before starting a sequence.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int pos, pos1, pos2;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                if (dy > 0) {
                    // Scrolling down

                            if (isNavTutRunning) {

                                isNavTutRunning=false;

                                if (isFirstOpen) {


                                    // Targets count back from the last visible row, which itself
                                    // is never targeted, e.g. last visible 10 gives pos1 9, pos2
                                    // 8, pos3 7, and the mobility variant also uses row 6.
                                    pos = mLayoutManager.findLastVisibleItemPosition();
                                    pos1 = pos - 1;
                                    pos2 = pos1 - 1;
                                    int pos3 = pos2 - 1;
                                    LogUtils.debug("pos", pos + "");
                                    LogUtils.debug("pos1", pos1 + "");
                                    LogUtils.debug("pos2", pos2 + "");



                                    // Same flag that made onCreateView insert the extra row, so
                                    // this branch has one more target to cover it.
                                    Boolean __MobMode = settings.getBoolean("UserRole_MobAdvRoles", false);

                                    if (__MobMode) {


                                        new TapTargetSequence(getActivity())
                                                .targets(
                                                        TapTarget.forView(mLayoutManager.findViewByPosition(pos3 -1), hintText, "\nSearch List", "You can search individual vehicle also , without loading the entire Fleet dashboard.").outerCircleColor(R.color.color_turqouise),
                                                        TapTarget.forView(mLayoutManager.findViewByPosition(pos3), hintText, "\nCustomized View", "").outerCircleColor(R.color.color_turqouise),

                                                        TapTarget.forView(mLayoutManager.findViewByPosition(pos2), hintText, "\nApplication Version " + version, "").outerCircleColor(R.color.color_orange),

                                                        TapTarget.forView(mLayoutManager.findViewByPosition(pos1), hintText, "\nReach us", "Reach Us in an instant through a Phone Call or Email").outerCircleColor(R.color.color_red)
                                                ).start();
                                    } else
                                        new TapTargetSequence(getActivity())
                                                .targets(
                                                        TapTarget.forView(mLayoutManager.findViewByPosition(pos3), hintText, "\nRefeuling", "Coming Soon").outerCircleColor(R.color.color_turqouise),

                                                        TapTarget.forView(mLayoutManager.findViewByPosition(pos2), hintText, "\nSupport", "Coming Soon").outerCircleColor(R.color.color_orange),

                                                        TapTarget.forView(mLayoutManager.findViewByPosition(pos1), hintText, "\nSettings", "Settings for Notifications, Theme colors etc").outerCircleColor(R.color.color_red)
                                                ).start();

                                }
                            }
                        }


            }
        });


    }
    /**
     * Stores the drawer container and layout used by every open, close and tap handler, and hooks
     * a toggle into the toolbar.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar)
    {
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.Open, R.string.Close) {
            @Override
            public void onDrawerOpened(View drawerView) {

                // The tutorial addresses rows by position, so it starts only when the list is
                // scrolled to the top; otherwise the first-open flag is still cleared and no
                // tutorial runs.
                int pos = mLayoutManager.findFirstVisibleItemPosition();
                LogUtils.debug("pos drawer", pos + "");

                // The flag is cleared at once so the tutorial runs at most once per setting of
                // that stored flag; isFirstOpen keeps the answer for the scroll listener.
                if (Utility.IsFirstOpenNav(getActivity())) {
                    isFirstOpen = true;
                    Utility.setFirstOpenNav(getActivity(), false);


                    if (pos == 0) {

                        startNavigationTut();
                    }
                }
                else
                    isFirstOpen=false;
                super.onDrawerOpened(drawerView);
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                Utility.setFirstOpenNav(getActivity(), false);
                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

                super.onDrawerSlide(drawerView, slideOffset);
            }
        };

        mDrawerLayout.addDrawerListener(mDrawerToggle);

        // syncState is posted to the next message-loop turn so the toggle icon matches the drawer
        // state once the layout is attached.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
    }
    public boolean chkdraweropen()
    {
        return mDrawerLayout.isDrawerOpen(containerView);
    }
    public void HideDrawer()
    {
        if (mDrawerLayout.isDrawerOpen(containerView)) {
            mDrawerLayout.closeDrawer(containerView);
        }
    }
    public void openDrawer()
    {
        if (!mDrawerLayout.isDrawerOpen(containerView)) {
            mDrawerLayout.openDrawer(containerView);
        }
    }

    //	 LISTENER INTERFACE =========
    public interface FragmentDrawerListener {
        public void onDrawerItemSelected(View view, int position);
    }

    //	 ==============================================================
    //	 		LISTENER PRIVATE CLASS
    //	 ==============================================================
    static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(final Context context, final RecyclerView recyclerView, final DrawerFragmentNinja.ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes the detector report the finger-up of a single tap,
                    // which is the moment onClick fires.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }

                @Override
                public boolean onContextClick(MotionEvent e) {
                    return super.onContextClick(e);
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // Short-circuit order means events over empty space are never fed to the detector; a
            // tap is reported only when the up event lands on a row.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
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

    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }
}
