/*
 * Builds and runs the dashboard's navigation drawer. onCreate picks the label and icon arrays from
 * the KMS-summary role flag and the theme. onCreateView turns them into rows with getData,
 * reorders them and may insert one, binds them to the RecyclerView and loads the header logo.
 * setUp then attaches the drawer toggle, and must run after onCreateView because its open callback
 * reads mLayoutManager. Row taps pass through RecyclerTouchListener, which clears app-wide
 * dashboard state and forwards the position to FragmentDrawerListener; the first drawer open also
 * starts a two-part tap-target tutorial.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evlato.gt.Activities.MainLandingActivity;
import com.evlato.gt.Adapter.NavigationDrawerAdapterDashboard;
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
import java.util.Objects;

public class DrawerFragmentDashboard extends Fragment implements View.OnClickListener {

    private static String TAG = DrawerFragment.class.getSimpleName();

    /**
     * Static, so it is shared by every instance of this fragment and is reachable from outside it;
     * onCreateView assigns it and onDestroyView clears it.
     */
    public static RecyclerView recyclerView;

    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private NavigationDrawerAdapterDashboard adapter;
    private View containerView;
    private FragmentDrawerListener drawerListener;

    /**
     * Static and filled in onCreate; entry i pairs with icon i of navMenuBarIcons, so the two
     * arrays must be chosen as a matching set.
     */
    private static String[] titles = null;
    /**
     * Static TypedArray kept across instances; onCreate recycles the previous one before obtaining
     * a new one.
     */
    private static TypedArray navMenuBarIcons = null;
    /**
     * Rows handed to the adapter after getData, the optional swap and the optional insertion;
     * positions reported by taps index into this order.
     */
    List<NavItemVo> list;
    SharedPreferences settings;
    String versioninfo;
    String version;
    int visibleItemCount, totalItemCount, pastVisiblesItems;

    private TextView listTv;
    /**
     * True only while the drawer is being opened for the first time; the scroll listener checks it
     * before starting the second tutorial sequence.
     */
    boolean isFirstOpen = false;
    /**
     * Set when the first tutorial sequence finishes; the next downward scroll sets it back to
     * false, so the second sequence starts at most once per finished run.
     */
    boolean isNavTutRunning = false;
    LinearLayoutManager mLayoutManager;
    private boolean loading = true;
    /**
     * Heading text shown on every tap target; loaded in onCreateView.
     */
    String hintText;
    String cols;
    ArrayList<String> newArrayList;
    List<String> myDrawerList;

    private ImageView tDash;

    /**
     * Must be called before the first row tap, because the tap handler calls drawerListener
     * without a null check.
     */
    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    /**
     * Makes one NavItemVo per title, taking its icon from the same index of navMenuBarIcons;
     * getResourceId gives -1 when that entry has no resource id. The "Version" title is shown as
     * "Version " plus the installed versionName. If the package lookup throws, that row is
     * dropped, so the result is one shorter and every later row moves up one place.
     */
    public List<NavItemVo> getData() {
        List<NavItemVo> data = new ArrayList<>();

        for (int i = 0; i < titles.length; i++) {
            NavItemVo navItemVo = new NavItemVo();
            if (titles[i].equals("Version")) {
                PackageInfo pInfo;
                try {
                    pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                    versioninfo = pInfo.versionName;
                    navItemVo.setTitle("Version " + versioninfo);
                    navItemVo.setIcon(navMenuBarIcons.getResourceId(i, -1));
                    data.add(navItemVo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                navItemVo.setTitle(titles[i]);
                navItemVo.setIcon(navMenuBarIcons.getResourceId(i, -1));
                data.add(navItemVo);
            }
        }
        return data;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The same preferences supply the role flags read here, in onCreateView, in the tutorials
        // and in the drawer callbacks.
        settings = Utility.GetSharedPreferences(getActivity());

        // drawer labels
        if (settings.getBoolean("UserRole_KmsSummary", false)) {
            titles = getActivity().getResources().getStringArray(R.array.nav_drawer_labels);
        } else {
            titles = getActivity().getResources().getStringArray(R.array.nav_drawer_labels_without_kms);
        }
        // Releases the array obtained by an earlier instance before the static reference is
        // replaced.
        if (navMenuBarIcons != null) {
            navMenuBarIcons.recycle();
        }
        // Theme value 0 uses the base icon arrays and any other value uses the "_light" arrays;
        // crossed with the KMS flag this gives four possible icon sets.
        if (GtropyLocationApplication.getThemenew(getActivity()) == 0) {
            if (settings.getBoolean("UserRole_KmsSummary", false)) {
                navMenuBarIcons = getActivity().getResources().obtainTypedArray(R.array.nav_drawer_icons);
            } else {
                navMenuBarIcons = getActivity().getResources().obtainTypedArray(R.array.nav_drawer_icons_without_kms);
            }
        } else {
            if (settings.getBoolean("UserRole_KmsSummary", false)) {
                navMenuBarIcons = getActivity().getResources().obtainTypedArray(R.array.nav_drawer_icons_light);
            } else {
                navMenuBarIcons = getActivity().getResources().obtainTypedArray(R.array.nav_drawer_icons_light_without_kms);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = null;
        // The same theme test picks the matching layout, so the theme of the header and list
        // follows the icon set.
        if (GtropyLocationApplication.getThemenew(getActivity()) == 0) {
            layout = inflater.inflate(R.layout.drawerfragmentlayoutdashboard, container, false);
        } else {
            layout = inflater.inflate(R.layout.drawerfragmentlayoutdashboardlight, container, false);
        }

        // Stored in the static field so the tutorial callbacks and outside code can reach the
        // list.
        recyclerView = (RecyclerView) layout.findViewById(R.id.recyclerView);
        LinearLayout img_background = (LinearLayout) layout.findViewById(R.id.ll_img_background);
        LinearLayout hdr_cont = (LinearLayout) layout.findViewById(R.id.nav_header_container);

        // Both header areas send their clicks to this fragment's onClick.
        img_background.setOnClickListener(this);
        hdr_cont.setOnClickListener(this);

        hintText = getActivity().getResources().getString(R.string.new_text);

        // version is used only in the tutorial's "Application Version" target; if the lookup
        // throws it stays null.
        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            version = pInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        tDash = layout.findViewById(R.id.tDash);
        // A provider value of 0 hides the tDash button and its divider line. Any other value makes
        // the button close the drawer, open MainLandingActivity and finish the current activity;
        // closeDrawer needs setUp to have run first.
        if (GtropyLocationApplication.getTCOmmerceProvider(getActivity()) == 0) {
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

        list = getData();
        // When the default page setting is 0, the first row trades places with index 6 in the KMS
        // label set or index 5 in the other set. For example, rows [r0..r6] become [r6, r1..r5,
        // r0].
        if (Utility.getDefaultpage(layout.getContext()) == 0) {
            if (settings.getBoolean("UserRole_KmsSummary", false)) {
                Collections.swap(list, 0, 6);
            } else {
                Collections.swap(list, 0, 5);
            }
        }

        String userType = settings.getString("userType", "");
        Boolean isHome = settings.getBoolean("UserRole_HomeScreenCheck", false);

        if (userType.equals("2")) {
            isHome.booleanValue();
        }
        // With the advanced-mobile role an extra row titled by getTitleMob is inserted at index 8,
        // pushing later rows down one place. If the list has fewer than 8 rows, add throws
        // IndexOutOfBoundsException, which is caught and logged, so the row is simply left out.
        try {
            if (settings.getBoolean("UserRole_MobAdvRoles", false)) {
                String titleNavigator = GtropyLocationApplication.getTitleMob(getActivity());
                LogUtils.debug("Mob", titleNavigator);
                NavItemVo mobpingpage = new NavItemVo();
                mobpingpage.setTitle(titleNavigator);
                mobpingpage.setIcon(R.drawable.list);
                list.add(8, mobpingpage);
            }
        } catch (Exception e) {
            LogUtils.debug("exception", "---------------------" + e.getMessage());
        }
        // Kept in a field because onDrawerOpened and both tutorials look up row views and visible
        // positions through it.
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        // item click handling
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                GtropyLocationApplication.setDelay(null);
                GtropyLocationApplication.setIdle(null);
                GtropyLocationApplication.setDonut(null);

                //For dashboard delay settings
                GtropyLocationApplication.setDelay_column(null);
                GtropyLocationApplication.setIdle_column(null);
                GtropyLocationApplication.setGroup_dashboard(null);

                // position is the row's index in the reordered list, so the listener has to map it
                // with the same swap and insertion rules used above.
                drawerListener.onDrawerItemSelected(view, position);
                mDrawerLayout.closeDrawer(containerView);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        adapter = new NavigationDrawerAdapterDashboard(layout.getContext(), list);
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);

        ImageView drawerimg = (ImageView) layout.findViewById(R.id.drawerimage);
        TextView userName_text_view = (TextView) layout.findViewById(R.id.uname);

        // The user name shown in the header comes from GtropyLocationApplication.
        userName_text_view.setText(GtropyLocationApplication.getUserName(getActivity()));

        // On Android 11 (API 30) and above the logo is read from an "axestrack" folder under the
        // public Pictures directory; below that, from a hidden ".gtropy" folder at the external
        // storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
            File myDir = new File(root + File.separator + "axestrack");
            File file = new File(myDir, "logo.png");
            try {
                // No existence check is made on this path; decodeFile returns null for a missing
                // or unreadable file, and the scaling call below then sends control to the default
                // image.
                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                // throws when the logo could not be decoded, falling back to the default image
                Bitmap.createScaledBitmap(bitmap, 200, 120, true);
                drawerimg.setImageBitmap(bitmap);
            } catch (Exception e) {
                drawerimg.setImageDrawable(getResources().getDrawable(R.drawable.drawer1));
            }
        } else {
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.gtropy/logo.png");
            // On older versions a missing file goes straight to the default drawer image without
            // decoding.
            if (dir.exists()) {
                try {
                    Bitmap bitmap = BitmapFactory.decodeFile(dir.getPath());
                    Bitmap.createScaledBitmap(bitmap, 200, 120, true);
                    // Glide draws the decoded bitmap into the header image.
                    Glide.with(getActivity()).load(bitmap).into(drawerimg);
                } catch (Exception e) {
                    drawerimg.setImageDrawable(getResources().getDrawable(R.drawable.drawer1));
                }
            } else {
                drawerimg.setImageDrawable(getResources().getDrawable(R.drawable.drawer1));
            }
        }
        return layout;
    }

    @Override
    public void onDestroyView() {
        // The static field is cleared only when it still refers to this fragment's own list, so a
        // newer instance that has already replaced it keeps its reference.
        if (getView() != null && recyclerView == getView().findViewById(R.id.recyclerView)) {
            recyclerView = null;
        }
        super.onDestroyView();
    }

    /**
     * Tutorial for the label set that includes KMS summary: six targets on rows 0 to 5, found
     * through findViewByPosition, which returns null for rows not laid out. Finishing marks the
     * tutorial as running and smooth-scrolls to the last row; that scroll produces a positive dy,
     * which the listener added below uses to start the second sequence on the bottom rows.
     * Cancelling clears both flags, so that listener does nothing.
     */
    public void startNavigationTut() {

        new TapTargetSequence(getActivity())
                .targets(
                        TapTarget.forView(mLayoutManager.findViewByPosition(0), hintText,
                                "\n" + "Vehicle List" + "", "Your own fleet dashboard")
                                .outerCircleColor(R.color.color_turqouise),

                        TapTarget.forView(mLayoutManager.findViewByPosition(1), hintText,
                                "\n" + "Notification" + "", "Your fleet related notifications")
                                .outerCircleColor(R.color.color_orange),

                        TapTarget.forView(mLayoutManager.findViewByPosition(2), hintText,
                                "\n" + "Settings" + "", "Settings for Notifications, Theme colors etc.")
                                .outerCircleColor(R.color.color_darkgrey),

                        TapTarget.forView(mLayoutManager.findViewByPosition(3), hintText,
                                "\n" + "Kms Summary" + "", "Your fleet Kms travelled summary")
                                .outerCircleColor(R.color.color_purple),

                        TapTarget.forView(mLayoutManager.findViewByPosition(4), hintText,
                                "\n" + "My Geo Fences" + "", "Your own created sites")
                                .outerCircleColor(R.color.color_blue),

                        TapTarget.forView(mLayoutManager.findViewByPosition(5), hintText,
                                "\n" + "Driver List" + "", "Your fleet entire driver contact list")
                                .outerCircleColor(R.color.color_grey)
                )
                .listener(new TapTargetSequence.Listener() {
                    @Override
                    public void onSequenceFinish() {
                        // Arms the scroll listener; the scroll started on the next lines is what
                        // triggers it.
                        isNavTutRunning = true;
                        if (SettingFragment.ReRunCheck != null) {
                            SettingFragment.ReRunCheck.setChecked(false);
                        }
                        // Scrolls to index getItemCount() - 1 so the Search, Version and Reach us
                        // rows come into view.
                        recyclerView.smoothScrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
                    }

                    @Override
                    public void onSequenceCanceled() {
                        // Both the finish and the cancel paths uncheck the re-run option in
                        // SettingFragment when its view exists.
                        if (SettingFragment.ReRunCheck != null) {
                            SettingFragment.ReRunCheck.setChecked(false);
                        }
                        isNavTutRunning = false;
                        Toast.makeText(getActivity(), getString(R.string.cancel), Toast.LENGTH_SHORT).show();
                        isFirstOpen = false;
                    }
                })
                .start();

        // Runs the second sequence only on a downward scroll, only once after a finished first
        // sequence, and only during the first open.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) //check for scroll down
                {

                    if (isNavTutRunning) {
                        isNavTutRunning = false;
                        if (isFirstOpen) {
                            // Targets are counted back from the last visible row. For example,
                            // with posLast 12: pos1 is 11 (Reach us), pos2 is 10 (Version), posN
                            // is 9 and posN - 1 is 8.
                            int posLast = mLayoutManager.findLastVisibleItemPosition();
                            int pos1 = posLast - 1;
                            int pos2 = pos1 - 1;
                            int posN = pos2 - 1;
                            LogUtils.debug("pos", String.valueOf(posLast));
                            LogUtils.debug("pos1", String.valueOf(pos1));
                            LogUtils.debug("pos2", String.valueOf(pos2));

                            // The advanced-mobile role adds one more row, so Search List moves to
                            // posN - 1 and posN becomes the Customized View target.
                            if (settings.getBoolean("UserRole_MobAdvRoles", false)) {
                                new TapTargetSequence(getActivity())
                                        .targets(
                                                TapTarget.forView(mLayoutManager.findViewByPosition(posN - 1), hintText,
                                                        "\n" + "Search List" + "", "You can search individual vehicle also , without loading the entire Fleet dashboard.")
                                                        .outerCircleColor(R.color.color_turqouise),
                                                TapTarget.forView(mLayoutManager.findViewByPosition(posN), hintText,
                                                        "\n" + "Customized View" + "", "")
                                                        .outerCircleColor(R.color.color_turqouise),
                                                TapTarget.forView(mLayoutManager.findViewByPosition(pos2), hintText,
                                                        "\n" + "Application Version " + version + "", "")
                                                        .outerCircleColor(R.color.color_orange),
                                                TapTarget.forView(mLayoutManager.findViewByPosition(pos1), hintText,
                                                        "\n" + "Reach us" + "", "Reach Us in an instant through a Phone Call or Email")
                                                        .outerCircleColor(R.color.color_red)
                                        ).start();
                            } else {
                                new TapTargetSequence(getActivity())
                                        .targets(
                                                TapTarget.forView(mLayoutManager.findViewByPosition(posN), hintText,
                                                        "\n" + "Search List" + "", "You can search individual vehicle also , without loading the entire Fleet dashboard.")
                                                        .outerCircleColor(R.color.color_turqouise),
                                                TapTarget.forView(mLayoutManager.findViewByPosition(pos2), hintText,
                                                        "\n" + "Application Version " + version + "", "")
                                                        .outerCircleColor(R.color.color_orange),
                                                TapTarget.forView(mLayoutManager.findViewByPosition(pos1), hintText,
                                                        "\n" + "Reach us" + "", "Reach Us in an instant through a Phone Call or Email")
                                                        .outerCircleColor(R.color.color_red)
                                        ).start();
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Same flow as startNavigationTut for the label set without KMS summary: five targets on rows
     * 0 to 4. The finish, cancel and scroll-continuation handling is the same.
     */
    public void startNavigationTutWithoutKms() {

        new TapTargetSequence(getActivity())
                .targets(
                        TapTarget.forView(mLayoutManager.findViewByPosition(0), hintText,
                                "\n" + "Vehicle List" + "", "Your own fleet dashboard")
                                .outerCircleColor(R.color.color_turqouise),

                        TapTarget.forView(mLayoutManager.findViewByPosition(1), hintText,
                                "\n" + "Notification" + "", "Your fleet related notificaitons")
                                .outerCircleColor(R.color.color_orange),

                        TapTarget.forView(mLayoutManager.findViewByPosition(2), hintText,
                                "\n" + "Settings" + "", "Settings for Notifications, Theme colors etc.")
                                .outerCircleColor(R.color.color_darkgrey),

                        TapTarget.forView(mLayoutManager.findViewByPosition(3), hintText,
                                "\n" + "My Geo Fences" + "", "Your own created sites")
                                .outerCircleColor(R.color.color_blue),

                        TapTarget.forView(mLayoutManager.findViewByPosition(4), hintText,
                                "\n" + "Driver List" + "", "Your fleet entire driver contact list")
                                .outerCircleColor(R.color.color_grey)
                )
                .listener(new TapTargetSequence.Listener() {
                    @Override
                    public void onSequenceFinish() {
                        isNavTutRunning = true;
                        if (SettingFragment.ReRunCheck != null) {
                            SettingFragment.ReRunCheck.setChecked(false);
                        }
                        recyclerView.smoothScrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
                    }

                    @Override
                    public void onSequenceCanceled() {
                        if (SettingFragment.ReRunCheck != null) {
                            SettingFragment.ReRunCheck.setChecked(false);
                        }
                        isNavTutRunning = false;
                        Toast.makeText(getActivity(), getString(R.string.cancel), Toast.LENGTH_SHORT).show();
                        isFirstOpen = false;
                    }
                })
                .start();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) //check for scroll down
                {

                    if (isNavTutRunning) {
                        isNavTutRunning = false;
                        if (isFirstOpen) {
                            // Counting back from the last visible row works the same way as in
                            // startNavigationTut, so both label sets end with the same bottom
                            // rows.
                            int posLast = mLayoutManager.findLastVisibleItemPosition();
                            int pos1 = posLast - 1;
                            int pos2 = pos1 - 1;
                            int posN = pos2 - 1;
                            LogUtils.debug("pos", String.valueOf(posLast));
                            LogUtils.debug("pos1", String.valueOf(pos1));
                            LogUtils.debug("pos2", String.valueOf(pos2));

                            if (settings.getBoolean("UserRole_MobAdvRoles", false)) {
                                new TapTargetSequence(getActivity())
                                        .targets(
                                                TapTarget.forView(mLayoutManager.findViewByPosition(posN - 1), hintText,
                                                        "\n" + "Search List" + "", "You can search individual vehicle also , without loading the entire Fleet dashboard.")
                                                        .outerCircleColor(R.color.color_turqouise),
                                                TapTarget.forView(mLayoutManager.findViewByPosition(posN), hintText,
                                                        "\n" + "Customized View" + "", "")
                                                        .outerCircleColor(R.color.color_turqouise),
                                                TapTarget.forView(mLayoutManager.findViewByPosition(pos2), hintText,
                                                        "\n" + "Application Version " + version + "", "")
                                                        .outerCircleColor(R.color.color_orange),
                                                TapTarget.forView(mLayoutManager.findViewByPosition(pos1), hintText,
                                                        "\n" + "Reach us" + "", "Reach Us in an instant through a Phone Call or Email")
                                                        .outerCircleColor(R.color.color_red)
                                        ).start();
                            } else {
                                new TapTargetSequence(getActivity())
                                        .targets(
                                                TapTarget.forView(mLayoutManager.findViewByPosition(posN), hintText,
                                                        "\n" + "Search List" + "", "You can search individual vehicle also , without loading the entire Fleet dashboard.")
                                                        .outerCircleColor(R.color.color_turqouise),
                                                TapTarget.forView(mLayoutManager.findViewByPosition(pos2), hintText,
                                                        "\n" + "Application Version " + version + "", "")
                                                        .outerCircleColor(R.color.color_orange),
                                                TapTarget.forView(mLayoutManager.findViewByPosition(pos1), hintText,
                                                        "\n" + "Reach us" + "", "Reach Us in an instant through a Phone Call or Email")
                                                        .outerCircleColor(R.color.color_red)
                                        ).start();
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Finds the drawer's content view in the activity by id and attaches a toggle bound to the
     * toolbar. It has to run after onCreateView, because onDrawerOpened uses mLayoutManager, and
     * before any row tap, because taps close mDrawerLayout.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.Open, R.string.Close) {
            @Override
            public void onDrawerOpened(View drawerView) {

                // The first visible row is checked because the tutorial targets rows 0 to 5, which
                // can only be found when the list is scrolled to the top.
                int posFirst = mLayoutManager.findFirstVisibleItemPosition();
                LogUtils.debug("pos drawer", String.valueOf(posFirst));

                // The saved first-open flag is cleared at once, so the tutorial is tried once; if
                // the list is not at the top, the chance is used up without showing anything.
                if (Utility.IsFirstOpenNav(getActivity())) {
                    isFirstOpen = true;
                    Utility.setFirstOpenNav(getActivity(), false);

                    if (posFirst == 0) {

                        // Starts the tutorial that matches the label set chosen in onCreate.
                        if (settings.getBoolean("UserRole_KmsSummary", false)) {
                            startNavigationTut();
                        } else {
                            startNavigationTutWithoutKms();
                        }
                    }

                } else {
                    isFirstOpen = false;
                }

                super.onDrawerOpened(drawerView);
                // Rebuilds the options menu so it reflects the new drawer state.
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Closing also clears the first-open flag, so a drawer closed before any open
                // event still counts as seen.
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
        // Posted so that syncState runs after the drawer layout has been laid out and can see its
        // open or closed state. It then enables the home button and shows menu_circle as its icon;
        // both version branches set the same three action bar options.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
                if ((AppCompatActivity) getActivity() != null && ((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setHomeButtonEnabled(true);
                        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
                        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setHomeAsUpIndicator(R.drawable.menu_circle);
                    } else {
                        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
                            ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);
                            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                            ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.menu_circle);
                        }
                    }
                }
            }
        });
    }

    /**
     * Reports whether the drawer panel found in setUp is currently open.
     */
    public boolean chkdraweropen() {
        return mDrawerLayout.isDrawerOpen(containerView);
    }

    /**
     * Closes the drawer only when it is open; a closed drawer is left as it is.
     */
    public void HideDrawer() {
        if (mDrawerLayout.isDrawerOpen(containerView)) {
            mDrawerLayout.closeDrawer(containerView);
        }
    }

    /**
     * Opens the drawer only when it is closed; an open drawer is left as it is.
     */
    public void openDrawer() {
        if (mDrawerLayout.isDrawerOpen(containerView)) {

        } else {
            mDrawerLayout.openDrawer(containerView);
        }
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    /**
     * Connects the gestures found by RecyclerTouchListener to the fragment's row tap and
     * long-press handling.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Implemented by the host to react to a chosen row; it gets the row's index in the reordered
     * list.
     */
    public interface FragmentDrawerListener {
        void onDrawerItemSelected(View view, int position);
    }

    /**
     * Detects taps and long presses on rows without consuming touch events, so the list still
     * scrolls normally.
     */
    static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(final Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;

            // onSingleTapUp returns true, so onTouchEvent reports true only when a completed
            // single tap lifts; long presses are dispatched from inside the detector.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onContextClick(MotionEvent e) {
                    return super.onContextClick(e);
                }

                @Override
                public boolean onSingleTapUp(MotionEvent motionEvent) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent motionEvent) {
                    // Finds the row under the press point; a press between or outside rows is
                    // ignored.
                    View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            return false;
        }

        /**
         * RecyclerView sends events here only after an intercept, and onInterceptTouchEvent always
         * returns false.
         */
        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }
}
