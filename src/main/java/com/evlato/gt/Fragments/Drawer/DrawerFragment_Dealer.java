/*
 * Builds the dealer's navigation drawer. It picks a label array and an icon array from two
 * preference flags and the theme, turns them into NavItemVo rows in a RecyclerView, and sends row
 * taps to a FragmentDrawerListener. The host calls setUp after the view is created, because setUp
 * supplies the DrawerLayout and container view that the tap handler, the tDash button and the open
 * and close helpers all use. On the first recorded drawer open, a TapTargetSequence tutorial
 * highlights the top rows. Finishing it scrolls the list down, and a scroll listener then shows a
 * second hint sequence for rows near the bottom.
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
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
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
import com.evlato.gt.Fragments.Common.SettingFragment;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.NavItemVo;
import com.evlato.gt.taptargetview.TapTarget;
import com.evlato.gt.taptargetview.TapTargetSequence;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Drawer fragment that is driven by two things: the host activity through setUp, setDrawerListener
 * and the open and close helpers, and the user through row taps and the tutorial sequences.
 */
public class DrawerFragment_Dealer extends Fragment implements View.OnClickListener {

    private static String TAG = DrawerFragment_Dealer.class.getSimpleName();
    private RecyclerView recyclerView;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private NavigationDrawerAdapter adapter;
    private View containerView;
    /**
     * Static, so every instance shares it, and each onCreate replaces it. getData reads it at the
     * same index as navMenuBarIcons, so a row's label and its icon must come from arrays with
     * matching order.
     */
    private static String[] titles;
    /**
     * Must be set before the user taps a row, because the row click handler calls it without a
     * null check.
     */
    private FragmentDrawerListener drawerListener;
    private LinearLayoutManager mLayoutManager;
    /**
     * True only during the drawer opening that consumed the first-open preference. It gates the
     * second hint sequence in the scroll listener.
     */
    private boolean isFirstOpen;
    /**
     * Set to true when the first tutorial sequence finishes, and cleared by the first downward
     * scroll that follows. Together with isFirstOpen it makes the bottom-row hints appear at most
     * once per finished sequence.
     */
    private boolean isNavTutRunning = false;
    private String hintText;
    /**
     * Version name cached in onCreateView for the tutorial text. It stays null if the package
     * lookup fails.
     */
    private String version;
    private ImageView tDash;
    /**
     * Static TypedArray that belongs to whichever instance last ran onCreate. It is recycled
     * before each new one is obtained.
     */
    private static TypedArray navMenuBarIcons;
    SharedPreferences settings;


    public DrawerFragment_Dealer() {

    }

    /**
     * Registers the receiver of row selections. It replaces any earlier listener.
     */
    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    /**
     * Builds one row per label, with the icon taken from the same index in navMenuBarIcons and -1
     * when that index has no resource. The "Version" label becomes "Version " plus the installed
     * versionName. If that package lookup throws, the row is left out, so every later row sits one
     * position lower than its array index. Needs onCreate to have run and the fragment to be
     * attached.
     */
    public List<NavItemVo> getData() {
        List<NavItemVo> data = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            NavItemVo navItem = new NavItemVo();
            if (titles[i].equals("Version")) {
                try {
                    PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                    navItem.setTitle("Version " + packageInfo.versionName);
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
        SharedPreferences shareAnyBody = Utility
                .GetSharedPreferences(getActivity());
        Log.e("type",shareAnyBody.getBoolean("ShowNonGpsPod",false)+"");

        // The field is static and may still hold the array from an earlier instance, so that array
        // is recycled before a new one replaces it.
        if (navMenuBarIcons != null) {
            navMenuBarIcons.recycle();
        }
        // Three cases. ShowPod false uses the dealer_2 set. ShowPod true with ShowNonGpsPod true
        // uses the dealer_3 set. ShowPod true with ShowNonGpsPod false uses the base dealer set.
        // Within each case, theme value 0 picks the plain icon array and any other value picks the
        // light variant.
        if(!shareAnyBody.getBoolean("ShowPod",false)) {
            titles = getActivity().getResources().getStringArray(R.array.nav_drawer_labels_dealer_2);

            if (GtropyLocationApplication.getThemenew(getActivity()) == 0) {
                navMenuBarIcons = getActivity().getResources().obtainTypedArray(R.array.nav_drawer_icons_dealer_2);
            } else {
                navMenuBarIcons = getActivity().getResources().obtainTypedArray(R.array.nav_drawer_icons_dealer_2_light);
            }
        }else {
            if(shareAnyBody.getBoolean("ShowNonGpsPod",false)) {
                titles = getActivity().getResources().getStringArray(R.array.nav_drawer_labels_dealer_3);
                if (GtropyLocationApplication.getThemenew(getActivity()) == 0) {
                    navMenuBarIcons = getActivity().getResources().obtainTypedArray(R.array.nav_drawer_icons_dealer_3);
                } else {
                    navMenuBarIcons = getActivity().getResources().obtainTypedArray(R.array.nav_drawer_icons_dealer_light_3);
                }
            }else {
                titles = getActivity().getResources().getStringArray(R.array.nav_drawer_labels_dealer);
                if (GtropyLocationApplication.getThemenew(getActivity()) == 0) {
                    navMenuBarIcons = getActivity().getResources().obtainTypedArray(R.array.nav_drawer_icons_dealer);
                } else {
                    navMenuBarIcons = getActivity().getResources().obtainTypedArray(R.array.nav_drawer_icons_dealer_light);
                }
            }
        }
        LogUtils.debug("Dealer","pod ?" + shareAnyBody.getBoolean("ShowPod",false));

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {


            default:
                break;
        }

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.drawer_fragment_layout, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_img_background);
        LinearLayout ll_header = (LinearLayout) view.findViewById(R.id.nav_header_container);

        // Both header areas send their clicks to this fragment's onClick.
        ll.setOnClickListener(this);
        ll_header.setOnClickListener(this);
        tDash = (ImageView) view.findViewById(R.id.tDash);
        hintText = getActivity().getResources().getString(R.string.new_text);
        try {
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Provider value 0 hides tDash and its divider line. Any other value makes tDash close the
        // drawer, open MainLandingActivity and finish the current activity.
        if (GtropyLocationApplication.getTCOmmerceProvider(getActivity()) == 0) {
            tDash.setVisibility(View.GONE);
            view.findViewById(R.id.line).setVisibility(View.GONE);
        } else {
            tDash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mDrawerLayout and containerView are assigned only in setUp, so this handler
                    // depends on setUp having run before the user taps.
                    mDrawerLayout.closeDrawer(containerView);
                    startActivity(new Intent(getActivity(), MainLandingActivity.class));
                    getActivity().finish();
                }
            });
        }

        // Relies on titles and navMenuBarIcons having been set in onCreate; if either is missing,
        // getData throws.
        List<NavItemVo> data = getData();
        settings = Utility
                .GetSharedPreferences(view.getContext());

        settings.getString("userType", "");

        adapter = new NavigationDrawerAdapter(view.getContext(), data);

        recyclerView.setAdapter(adapter);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        // A tap's position is the child's adapter position, so it equals the index into the list
        // from getData. The listener is told first, then the drawer closes.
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
        File f = null;
        ImageView logo_image = (ImageView) view.findViewById(R.id.drawerimage);
        TextView tUsername = (TextView) view.findViewById(R.id.uname);
        tUsername.setText(GtropyLocationApplication.getUserName(getActivity()));
        // On API 30 and above the logo is read from a gtropy folder under the public Pictures
        // directory. On older levels it is read from a hidden .gtropy folder at the external
        // storage root. If no file is there, or decoding throws, the drawer1 drawable is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            String s = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + File.separator + "gtropy";
            f = new File(s, "logo.png");
            if (f.exists()) {
                try {
                    Bitmap bitmap = BitmapFactory.decodeFile(f.getPath());
                    Bitmap.createScaledBitmap(bitmap, 200, 120, true);
                    logo_image.setImageBitmap(bitmap);
                } catch (Exception e) {
                    logo_image.setImageDrawable(getResources().getDrawable(R.drawable.drawer1));
                }
            } else {
                logo_image.setImageDrawable(getResources().getDrawable(R.drawable.drawer1));
            }
        } else {
            f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.gtropy/logo.png");


        }
        // Runs for both API paths. On older levels it is the only load of the logo, and on API 30
        // and above it loads the Pictures file again.
        if (f.exists()) {
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(f.getPath());
                Bitmap.createScaledBitmap(bitmap, 200, 120, true);
                logo_image.setImageBitmap(bitmap);
            } catch (Exception e) {
                logo_image.setImageDrawable(getResources().getDrawable(R.drawable.drawer1));
            }
        } else {
            logo_image.setImageDrawable(getResources().getDrawable(R.drawable.drawer1));
        }


        return view;
    }

    /**
     * Call after onCreateView, because onDrawerOpened reads mLayoutManager and startNavigationTut
     * uses recyclerView and settings. fragmentId must be the id of the view in the activity layout
     * that the drawer slides.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.Open, R.string.Close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                // The tutorial reaches its targets through findViewByPosition, which returns null
                // for rows that are not laid out, so it starts only when the list's first visible
                // row is 0.
                int pos = mLayoutManager.findFirstVisibleItemPosition();
                LogUtils.debug("pos drawer", String.valueOf(pos));
                // The first-open preference is cleared right away, so the tutorial is tried at
                // most once. For example, if the list is scrolled and pos is 3 on that first open,
                // the flag is still consumed and no tutorial runs.
                if (Utility.IsFirstOpenNav(getActivity())) {
                    isFirstOpen = true;
                    Utility.setFirstOpenNav(getActivity(), false);
                    if (pos == 0)
                        startNavigationTut();
                } else
                    isFirstOpen = false;
                super.onDrawerOpened(drawerView);
                // Asks the activity to rebuild its options menu so the toolbar reflects the
                // drawer's new state. The close handler below does the same.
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

        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // Posting defers syncState and the action bar setup until the drawer has been laid out, so
        // the toggle matches the drawer's actual open or closed state. Theme 0 uses the
        // menu_circle indicator and any other theme uses ic_menu_dr, while levels below KitKat
        // always use menu_circle. requireNonNull throws if the activity has no support action bar.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar())
                            .setHomeButtonEnabled(true);
                    Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar())
                            .setDisplayHomeAsUpEnabled(true);
                    if (GtropyLocationApplication.getThemenew(getContext()) == 0)
                        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar())
                                .setHomeAsUpIndicator(R.drawable.menu_circle);
                    else
                        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar())
                                .setHomeAsUpIndicator(R.drawable.ic_menu_dr);
                } else {
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.menu_circle);
                }
            }
        });
    }

    /**
     * With ShowPod set there are five targets, including File POD at row 3. Otherwise there are
     * four, with Change Password at row 3. The target texts are fixed strings and are not read
     * from titles, so rows 0 to 3 or 0 to 4 are assumed to hold these entries.
     */
    private void startNavigationTut() {
        if(settings.getBoolean("ShowPod",false)){
        new TapTargetSequence(getActivity()).targets(
                TapTarget.forView(mLayoutManager.findViewByPosition(0), hintText, "\nVehicle List", "Your own fleet dashboard").outerCircleColor(R.color.color_turqouise),
                TapTarget.forView(mLayoutManager.findViewByPosition(1), hintText, "\nNotification", "Your fleet related notificaitons").outerCircleColor(R.color.color_orange),
                TapTarget.forView(mLayoutManager.findViewByPosition(2), hintText, "\nSettings", "Settings for Notifications, Theme colors etc.").outerCircleColor(R.color.color_darkgrey),
                TapTarget.forView(mLayoutManager.findViewByPosition(3), hintText, "\nFile POD", "File You Proof of delivery").outerCircleColor(R.color.color_blue),
                TapTarget.forView(mLayoutManager.findViewByPosition(4), hintText, "\nChange Password", "Change Your Password").outerCircleColor(R.color.color_green)
        )
                .listener(new TapTargetSequence.Listener() {
                    @Override
                    public void onSequenceFinish() {
                        // The flag is raised before the scroll, so the downward scroll that
                        // smoothScrollToPosition produces is the one that starts the bottom-row
                        // hints.
                        isNavTutRunning = true;
                        if (null != SettingFragment.ReRunCheck)
                            SettingFragment.ReRunCheck.setChecked(false);
                        recyclerView.smoothScrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
                    }

                    @Override
                    public void onSequenceCanceled() {
                        // Unchecks the rerun switch in SettingFragment if that view exists, then
                        // clears both flags so the scroll listener never shows the second sequence
                        // after a cancel.
                        if (null != SettingFragment.ReRunCheck)
                            SettingFragment.ReRunCheck.setChecked(false);
                        isNavTutRunning = false;
                        Toast.makeText(getActivity(), getString(R.string.cancel), Toast.LENGTH_SHORT).show();
                        isFirstOpen = false;
                    }

                }).start();
        }
        else
        {
            new TapTargetSequence(getActivity()).targets(
                    TapTarget.forView(mLayoutManager.findViewByPosition(0), hintText, "\nVehicle List", "Your own fleet dashboard").outerCircleColor(R.color.color_turqouise),
                    TapTarget.forView(mLayoutManager.findViewByPosition(1), hintText, "\nNotification", "Your fleet related notificaitons").outerCircleColor(R.color.color_orange),
                    TapTarget.forView(mLayoutManager.findViewByPosition(2), hintText, "\nSettings", "Settings for Notifications, Theme colors etc.").outerCircleColor(R.color.color_darkgrey),
                    TapTarget.forView(mLayoutManager.findViewByPosition(3), hintText, "\nChange Password", "Change Your Password").outerCircleColor(R.color.color_green)
            )
                    .listener(new TapTargetSequence.Listener() {
                        @Override
                        public void onSequenceFinish() {
                            // Same finish handling as the five-target branch: raise the flag, then
                            // scroll to the last row so the scroll listener fires.
                            isNavTutRunning = true;
                            if (null != SettingFragment.ReRunCheck)
                                SettingFragment.ReRunCheck.setChecked(false);
                            recyclerView.smoothScrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
                        }

                        @Override
                        public void onSequenceCanceled() {
                            if (null != SettingFragment.ReRunCheck)
                                SettingFragment.ReRunCheck.setChecked(false);
                            isNavTutRunning = false;
                            Toast.makeText(getActivity(), getString(R.string.cancel), Toast.LENGTH_SHORT).show();
                            isFirstOpen = false;
                        }

                    }).start();
        }

        // Once the first sequence scrolls the list down, show hints for the last items
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls count (dy greater than 0), and the flag is lowered on the
                // first one, so later scrolls do nothing.
                if (dy > 0) {
                    if (isNavTutRunning) {
                        isNavTutRunning = false;
                        if (isFirstOpen) {
                            // Counts back from the last visible row. If row 9 is the last one
                            // visible, "Reach us" is shown on row 8 and the version hint on row 7,
                            // which assumes these rows sit just above the final entry.
                            int pos = mLayoutManager.findLastVisibleItemPosition();
                            int pos1 = pos - 1;
                            int pos2 = pos1 - 1;
                            LogUtils.debug("pos", String.valueOf(pos));
                            LogUtils.debug("pos1", String.valueOf(pos1));
                            LogUtils.debug("pos2", String.valueOf(pos2));
                            new TapTargetSequence(getActivity()).targets(
                                    TapTarget.forView(mLayoutManager.findViewByPosition(pos2), hintText, "\nApplication Version " + version, "").outerCircleColor(R.color.color_orange),
                                    TapTarget.forView(mLayoutManager.findViewByPosition(pos1), hintText, "\nReach us", "Reach Us in an instant through a Phone Call or Email").outerCircleColor(R.color.color_red)
                            ).start();

                        }
                    }
                }

            }
        });
    }

    /**
     * Returns whether the drawer that holds containerView is open. Depends on setUp having run.
     */
    public boolean chkdraweropen() {
        if (mDrawerLayout.isDrawerOpen(containerView))
            return true;
        return false;
    }

    /**
     * Closes the drawer only if it is open, so repeated calls do nothing.
     */
    public void HideDrawer() {
        if (mDrawerLayout.isDrawerOpen(containerView))
            mDrawerLayout.closeDrawer(containerView);
    }

    /**
     * Opens the drawer only if it is closed, so repeated calls do nothing.
     */
    public void openDrawer() {
        if (!mDrawerLayout.isDrawerOpen(containerView))
            mDrawerLayout.openDrawer(containerView);
    }

    /**
     * Callback for item gestures that RecyclerTouchListener reports. This fragment acts only on
     * onClick and leaves onLongClick empty.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Implemented by the host to react to a row tap. The position matches the index of the row in
     * getData's list.
     */
    public interface FragmentDrawerListener {
        void onDrawerItemSelected(View view, int position);
    }

    /**
     * Turns raw touch events on the list into item click and long-press callbacks by passing them
     * through a GestureDetector, without taking over the touch stream.
     */
    static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Finds the row under the press coordinates. Presses between or outside rows
                    // report nothing.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // The detector sees an event only when a row is under the touch and a listener is set,
            // because the condition stops at the first false part. A touch that begins outside the
            // rows therefore never reaches the detector.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Always returns false, so the RecyclerView keeps handling scrolling and its children
            // still receive their own touches.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }
}
