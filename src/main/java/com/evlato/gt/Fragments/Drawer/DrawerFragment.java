/*
 * Builds the navigation drawer and its first-run tutorial. onCreate picks a label array and a
 * matching icon TypedArray from the login type, the theme and the KMS-summary role flag.
 * onCreateView turns them into NavItemVo rows through getData, may swap or insert rows, shows them
 * in a RecyclerView, forwards row taps to the FragmentDrawerListener given to setDrawerListener,
 * and loads a header logo from external storage. setUp attaches an ActionBarDrawerToggle to the
 * host's DrawerLayout; on the first opening it starts one of four tap-target sequences, chosen to
 * match the row order onCreateView produced. The static titles, icons and recyclerView, together
 * with the isFirstOpen and isNavTutRunning flags, link a finished sequence to a follow-up sequence
 * that starts on the next downward scroll.
 */
package com.evlato.gt.Fragments.Drawer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.NavItemVo;
import com.evlato.gt.taptargetview.TapTarget;
import com.evlato.gt.taptargetview.TapTargetSequence;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * A Fragment hosted inside a DrawerLayout. It implements View.OnClickListener so that the two
 * header containers registered in onCreateView send their clicks to onClick below.
 */
@SuppressLint("NewApi")
public class DrawerFragment extends Fragment implements View.OnClickListener {

    private static String TAG = "DrawerFragment";
    /**
     * Parallel to titles: index i holds the icon for titles[i]. The field is static, so it is
     * shared by every instance, and onCreate recycles the previous array before it obtains a new
     * one.
     */
    private static TypedArray navMenuBarIcons;
    private NavigationDrawerAdapter adapter;
    private View containerView;
    /**
     * Static labels read by getData. onCreate sets them, so getData depends on onCreate having run
     * first.
     */
    private static String[] titles;
    /**
     * Receives row taps. The touch handler calls it without a null check, so it must be set before
     * the user can tap a row.
     */
    private FragmentDrawerListener drawerListener;
    private DrawerLayout mDrawerLayout;
    /**
     * Public and static so the tutorial finish callbacks can reach it through the class name. Each
     * onCreateView call replaces it with the newly inflated list.
     */
    public static RecyclerView recyclerView;
    /**
     * Created in setUp and registered on the DrawerLayout, so it gets the open and close callbacks
     * that drive the tutorial.
     */
    private ActionBarDrawerToggle mDrawerToggle;
    private ImageView tDash;
    private TextView listTv;
    /**
     * Holds the app versionName read in onCreateView and used in the follow-up tutorial's
     * "Application Version" label. It stays null if the package lookup throws.
     */
    String version, cols, versioninfo;
    List<String> myDrawerList;
    /**
     * Set to true when the first tutorial sequence finishes. The first downward scroll afterwards
     * clears it, so each finish starts the follow-up sequence at most once.
     */
    boolean isNavTutRunning = false;
    /**
     * Kept as a field because the tutorials and onDrawerOpened look up row views and visible
     * positions through it.
     */
    LinearLayoutManager mLayoutManager;
    /**
     * The rows after getData, the optional swap and the optional insert. The adapter is given this
     * same list, so positions passed to drawerListener index into this final order.
     */
    List<NavItemVo> list;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    String hintText;
    private boolean loading = true;
    ArrayList<String> newArrayList;
    SharedPreferences settings;
    /**
     * True only while the drawer's first-ever opening is in progress. A cancelled sequence clears
     * it, and so does any later opening, which stops the follow-up sequence.
     */
    boolean isFirstOpen = false;

    /**
     * Stores the callback for row taps. Call it before the drawer can be used, because the touch
     * handler calls it directly.
     */
    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    /**
     * Builds one NavItemVo per entry in titles, in order, taking the icon from the same index of
     * navMenuBarIcons (-1 when that index has no resource). The label "Version" is replaced with
     * "Version " plus the versionName, so with titles ["A","Version","B"] and versionName 2.0 the
     * rows read "A", "Version 2.0", "B". If the version lookup throws, that row is left out, the
     * list shrinks by one, and every later row moves up a place. The fixed indexes that
     * onCreateView swaps and inserts at then land one row off.
     */
    public List<NavItemVo> getData() {
        List<NavItemVo> data = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            NavItemVo navItem = new NavItemVo();
            if (titles[i].equals("Version")) {
                try {
                    versioninfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
                    // The icon is read only after the version lookup succeeds, so a failed lookup
                    // adds neither a title nor an icon.
                    navItem.setTitle("Version" + " " + versioninfo);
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

    /**
     * Chooses the label array and the icon array. A union login uses the union labels. Otherwise
     * the UserRole_KmsSummary flag picks the labels with or without the KMS row, and the theme
     * value picks the plain or the "_light" icon set. Each label array is paired with its own icon
     * array because getData indexes both with the same i, so a mismatched pair would put the wrong
     * icons on rows.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded first because the branches below read the UserRole_KmsSummary flag from it.
        settings = Utility.GetSharedPreferences(getActivity());
        // A TypedArray must be recycled once it is no longer needed. Because the field is static,
        // the array obtained by an earlier instance is released here before it is replaced.
        if (navMenuBarIcons != null) {
            navMenuBarIcons.recycle();
        }
        if (GtropyLocationApplication.getLoginType(getActivity()) == utils.UNIONVEHICLE) {
            titles = getActivity().getResources().getStringArray(R.array.nav_drawer_labels_union);
            if (GtropyLocationApplication.getThemenew(getActivity()) == 0) {
                navMenuBarIcons = getActivity().getResources().obtainTypedArray(R.array.nav_drawer_icons_union);
            } else {
                navMenuBarIcons = getActivity().getResources().obtainTypedArray(R.array.nav_drawer_icons_union_light);
            }
        } else {
            if (settings.getBoolean("UserRole_KmsSummary", false)) {
                titles = getActivity().getResources().getStringArray(R.array.nav_drawer_labels);
            } else {
                titles = getActivity().getResources().getStringArray(R.array.nav_drawer_labels_without_kms);

            }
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
    }

    /**
     * Inflates the drawer layout, builds and reorders the rows, wires row taps, and fills the
     * header name and logo. It returns the inflated view without attaching it, as
     * Fragment.onCreateView expects.
     */
    @SuppressLint("MissingPermission")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.drawer_fragment_layout, container, false);
        recyclerView = (RecyclerView) layout.findViewById(R.id.recyclerView);
        LinearLayout llBack = (LinearLayout) layout.findViewById(R.id.ll_img_background);
        LinearLayout llProfile = (LinearLayout) layout.findViewById(R.id.nav_header_container);

        // Both header containers route their clicks to this fragment's onClick.
        llBack.setOnClickListener(this);
        llProfile.setOnClickListener(this);

        // Used as the title of every tutorial target in this class.
        hintText = getActivity().getResources().getString(R.string.new_text);
        try {
            // A failed lookup is only printed, and version keeps its previous value.
            version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        tDash = (ImageView) layout.findViewById(R.id.tDash);
        // A provider value of 0 hides the shortcut icon and its divider line. Otherwise tapping
        // the icon closes the drawer, starts MainLandingActivity and finishes the host activity,
        // so Back does not return to it.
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

        // The union's rows (DoOptionUnion's order) are not swapped.
        if (Utility.getDefaultpage(layout.getContext()) == 0 && GtropyLocationApplication.getLoginType(getActivity()) != utils.UNIONVEHICLE) {
            // With the KMS role the list has one more row, so the entry exchanged with row 0 sits
            // at index 6 rather than 5. startNavigationTutNew and startNavigationTutNewWithoutKms
            // label row 0 as the search entry and give the old row-0 label to the row reached in
            // the follow-up. For example, with KMS rows [r0..r9] become [r6, r1..r5, r0, r7..r9].
            // A list shorter than the swap index throws here, and nothing catches it.
            if (settings.getBoolean("UserRole_KmsSummary", false)) {
                Collections.swap(list, 0, 6);
            } else {
                Collections.swap(list, 0, 5);
            }
        }
        final String utype = settings.getString("userType", "");

        boolean check = settings.getBoolean("UserRole_HomeScreenCheck", false);
        if (utype.equals("2") && check) {
        }

        try {
            // The extra row exists only when this flag is set. The follow-up tutorial checks the
            // same flag to decide whether to show a "Customized View" target and to move the
            // search target up one row.
            if (settings.getBoolean("UserRole_MobAdvRoles", false)) {
                String mob = GtropyLocationApplication.getTitleMob(getActivity());
                LogUtils.debug("Mob", mob);
                NavItemVo navItem = new NavItemVo();
                navItem.setTitle(mob);
                navItem.setIcon(R.drawable.list);
                // Inserts the extra entry at index 7, after the search entry and before the
                // version (Home.DoOption's 7 and the tutorial's order), so it shifts every later
                // row down by one. List.add throws IndexOutOfBoundsException when the list holds
                // fewer than 7 items; the catch below then only logs, and the drawer shows no
                // extra entry.
                list.add(7, navItem);
            }
        } catch (Exception e) {
            LogUtils.debug("exception", "---------------------" + e.getMessage());
        }

        // A vertical LinearLayoutManager. The tutorials rely on its findViewByPosition and
        // findLastVisibleItemPosition.
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        // A tap first sets six cached dashboard values on the application to null, so whatever the
        // listener opens finds them cleared. It then reports the row's layout position to
        // drawerListener and closes the drawer.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {

                GtropyLocationApplication.setDelay(null);
                GtropyLocationApplication.setIdle(null);
                GtropyLocationApplication.setDonut(null);
                GtropyLocationApplication.setDelay_column(null);
                GtropyLocationApplication.setIdle_column(null);
                GtropyLocationApplication.setGroup_dashboard(null);

                // Throws if setDrawerListener was never called. The drawer closes only after this
                // call returns.
                drawerListener.onDrawerItemSelected(view, position);
                mDrawerLayout.closeDrawer(containerView);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        // The adapter wraps the same list built above, so adapter positions and tap positions
        // follow the swapped and inserted order.
        adapter = new NavigationDrawerAdapter(layout.getContext(), list);
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);
        ImageView imageView = (ImageView) layout.findViewById(R.id.drawerimage);
        TextView textView = (TextView) layout.findViewById(R.id.uname);
        // A union login shows the "loginUser" value from the login preferences. Any other login
        // shows the user name stored by the application.
        if (GtropyLocationApplication.getLoginType(getActivity()) == utils.UNIONVEHICLE) {
            textView.setText(Utility.GetSharedPreferencesLogin(getActivity()).getString("loginUser", ""));
        } else {
            textView.setText(GtropyLocationApplication.getUserName(getActivity()));
        }

        // The header logo is read only when the storage state is mounted or mounted read-only. In
        // any other state a toast is shown and the image view keeps whatever the layout sets.
        if (isExternalStorageReadable()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // On API 30 and later the logo is looked up as logo.png in a subfolder of the
                // public Pictures directory.
                String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + File.separator + "gtropy";
                File file = new File(dir, "logo.png");
                try {
                    // decodeFile returns null for a missing or undecodable file.
                    // createScaledBitmap then throws, and the catch shows the bundled drawer1
                    // image instead.
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                    Bitmap resized = Bitmap.createScaledBitmap(bitmap, 200, 120, true);
                    imageView.setImageBitmap(bitmap);
                } catch (Exception e) {
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.drawer1));
                }
            } else {
                // Before API 30 the logo is read from a hidden folder at the root of external
                // storage. Existence is checked first, and a decode failure falls back to drawer1
                // as in the branch above.
                File imgFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.gtropy/" + "logo.png");
                Log.e("MAPE", imgFile.getAbsolutePath());
                if (imgFile.exists()) {
                    try {
                        Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getPath());
                        Bitmap resized = Bitmap.createScaledBitmap(bitmap, 200, 120, true);
                        imageView.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.drawer1));
                    }
                } else {
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.drawer1));
                }
            }
        } else {
            Toast.makeText(getContext(), "Storage directory is not readable", Toast.LENGTH_SHORT).show();
        }
        return layout;
    }

    /* Checks if external storage is available for read and write */
    private boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /* Checks if external storage is available to at least read */
    private boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }


    /**
     * Tutorial for the unswapped list with the KMS role: targets rows 0 to 5 in the label order
     * vehicle list, notification, settings, KMS summary, geo fences, driver list.
     * findViewByPosition returns null for a row that is not laid out, so the drawer must be
     * scrolled to the top, which onDrawerOpened checks before calling this. A finished sequence
     * leads into the follow-up sequence registered below.
     */
    public void startNavigationTut() {
        new TapTargetSequence(getActivity()).targets(
                TapTarget.forView(mLayoutManager.findViewByPosition(0), hintText, "\n\n" + getString(R.string.vehicle_list), getString(R.string.text_your_own_fleet_dashboard)).outerCircleColor(R.color.color_turqouise),
                TapTarget.forView(mLayoutManager.findViewByPosition(1), hintText, "\n\n" + getString(R.string.text_notification), getString(R.string.text_your_fleet_related_notificaitons)).outerCircleColor(R.color.color_orange),
                TapTarget.forView(mLayoutManager.findViewByPosition(2), hintText, "\n\n" + getString(R.string.settings), getString(R.string.text_settings_for_notifications_theme_colors_etc)).outerCircleColor(R.color.color_darkgrey),
                TapTarget.forView(mLayoutManager.findViewByPosition(3), hintText, "\n\n" + getString(R.string.menu_kms_summary), getString(R.string.text_your_fleet_kms_travelled_summary)).outerCircleColor(R.color.color_purple),
                TapTarget.forView(mLayoutManager.findViewByPosition(4), hintText, "\n\n" + getString(R.string.my_geo_fences), getString(R.string.text_your_own_created_sites)).outerCircleColor(R.color.color_blue),
                TapTarget.forView(mLayoutManager.findViewByPosition(5), hintText, "\n\n" + getString(R.string.tyext_driver_list), getString((R.string.text_your_fleet_entire_driver_contact_list))).outerCircleColor(R.color.color_grey)

        ).listener(new TapTargetSequence.Listener() {
            @Override
            public void onSequenceFinish() {
                // Arms the scroll listener below. The smooth scroll that follows produces the
                // downward scroll that starts the follow-up sequence.
                isNavTutRunning = true;
                // Unchecks the static re-run box on the settings screen if that screen has created
                // it.
                if (SettingFragment.ReRunCheck != null) {
                    SettingFragment.ReRunCheck.setChecked(false);
                }
                // Scrolls to the last row so the rows the follow-up sequence targets come on
                // screen.
                DrawerFragment.recyclerView.smoothScrollToPosition(DrawerFragment.recyclerView.getAdapter().getItemCount() - 1);
            }

            @Override
            public void onSequenceCanceled() {
                if (SettingFragment.ReRunCheck != null) {
                    SettingFragment.ReRunCheck.setChecked(false);
                }
                // A cancelled sequence clears both flags, so no follow-up sequence can start from
                // this opening.
                isNavTutRunning = false;
                Toast.makeText(getActivity(), getString(com.evlato.gt.R.string.cancel), Toast.LENGTH_SHORT).show();
                isFirstOpen = false;
            }
        }).start();

        // Only downward scrolls (dy > 0) count. The listener stays on the list after it runs, but
        // it acts only while isNavTutRunning and isFirstOpen are both true.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    // The flag is cleared before the sequence starts, so later scroll events
                    // during the same scroll do not start it again.
                    if (isNavTutRunning) {
                        isNavTutRunning = false;
                        if (isFirstOpen) {
                            // Targets are counted back from the last visible row. If that row is
                            // 12, then pos1 = 11 (reach us), pos2 = 10 (version) and pos3 = 9
                            // (search). With the extra advanced-roles row, search moves up to pos3
                            // - 1 = 8 and the extra row is at 9. This matches the insert at index
                            // 7 in onCreateView, which puts the extra row between the search and
                            // version rows.
                            int pos = mLayoutManager.findLastVisibleItemPosition();
                            int pos1 = pos - 1;
                            int pos2 = pos - 2;
                            int pos3 = pos - 3;
                            LogUtils.debug("pos", String.valueOf(pos));
                            LogUtils.debug("pos1", String.valueOf(pos1));
                            LogUtils.debug("pos2", String.valueOf(pos2));
                            if (settings.getBoolean("UserRole_MobAdvRoles", false)) {

                                new TapTargetSequence(getActivity()).targets(
                                        TapTarget.forView(mLayoutManager.findViewByPosition(pos3 - 1), hintText, "\nSearch List", "You can search individual vehicle also , without loading the entire Fleet dashboard.").outerCircleColor(R.color.color_turqouise),
                                        TapTarget.forView(mLayoutManager.findViewByPosition(pos3), hintText, "\nCustomized View", "").outerCircleColor(R.color.color_turqouise),
                                        TapTarget.forView(mLayoutManager.findViewByPosition(pos2), hintText, "\nApplication Version " + version, "").outerCircleColor(R.color.color_orange),
                                        TapTarget.forView(mLayoutManager.findViewByPosition(pos1), hintText, "\nReach us", "Reach Us in an instant through a Phone Call or Email").outerCircleColor(R.color.color_red)
                                ).start();
                            } else {
                                new TapTargetSequence(getActivity()).targets(
                                        TapTarget.forView(mLayoutManager.findViewByPosition(pos3), hintText, "\nSearch List", "You can search individual vehicle also , without loading the entire Fleet dashboard.").outerCircleColor(R.color.color_turqouise),
                                        TapTarget.forView(mLayoutManager.findViewByPosition(pos2), hintText, "\nApplication Version " + version, "").outerCircleColor(R.color.color_orange),
                                        TapTarget.forView(mLayoutManager.findViewByPosition(pos1), hintText, "\nReach us", "Reach Us in an instant through a Phone Call or Email").outerCircleColor(R.color.color_red)
                                ).start();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Same as startNavigationTut for the unswapped list without the KMS role: five targets on rows
     * 0 to 4, with the KMS row absent. The finish and cancel handling and the follow-up arithmetic
     * are identical.
     */
    public void startNavigationTutWithoutKms() {
        new TapTargetSequence(getActivity()).targets(
                TapTarget.forView(mLayoutManager.findViewByPosition(0), hintText, "\nVehicle List", "Your own fleet dashboard").outerCircleColor(R.color.color_turqouise),
                TapTarget.forView(mLayoutManager.findViewByPosition(1), hintText, "\nNotification", "Your fleet related notificaitons").outerCircleColor(R.color.color_orange),
                TapTarget.forView(mLayoutManager.findViewByPosition(2), hintText, "\nSettings", "Settings for Notifications, Theme colors etc.").outerCircleColor(R.color.color_darkgrey),
                TapTarget.forView(mLayoutManager.findViewByPosition(3), hintText, "\nMy Geo Fences", "Your own created sites").outerCircleColor(R.color.color_blue),
                TapTarget.forView(mLayoutManager.findViewByPosition(4), hintText, "\nDriver List", "Your fleet entire driver contact list").outerCircleColor(R.color.color_grey)

        ).listener(new TapTargetSequence.Listener() {
            @Override
            public void onSequenceFinish() {
                isNavTutRunning = true;
                if (SettingFragment.ReRunCheck != null) {
                    SettingFragment.ReRunCheck.setChecked(false);
                }
                DrawerFragment.recyclerView.smoothScrollToPosition(DrawerFragment.recyclerView.getAdapter().getItemCount() - 1);
            }

            @Override
            public void onSequenceCanceled() {
                if (SettingFragment.ReRunCheck != null) {
                    SettingFragment.ReRunCheck.setChecked(false);
                }
                isNavTutRunning = false;
                Toast.makeText(getActivity(), getString(com.evlato.gt.R.string.cancel), Toast.LENGTH_SHORT).show();
                isFirstOpen = false;
            }
        }).start();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    if (isNavTutRunning) {
                        isNavTutRunning = false;
                        if (isFirstOpen) {
                            // Same counting back from the last visible row as in
                            // startNavigationTut. The KMS row does not change it, because these
                            // rows are measured from the bottom of the list.
                            int pos = mLayoutManager.findLastVisibleItemPosition();
                            int pos1 = pos - 1;
                            int pos2 = pos - 2;
                            int pos3 = pos - 3;
                            LogUtils.debug("pos", String.valueOf(pos));
                            LogUtils.debug("pos1", String.valueOf(pos1));
                            LogUtils.debug("pos2", String.valueOf(pos2));
                            if (settings.getBoolean("UserRole_MobAdvRoles", false)) {

                                new TapTargetSequence(getActivity()).targets(
                                        TapTarget.forView(mLayoutManager.findViewByPosition(pos3 - 1), hintText, "\nSearch List", "You can search individual vehicle also , without loading the entire Fleet dashboard.").outerCircleColor(R.color.color_turqouise),
                                        TapTarget.forView(mLayoutManager.findViewByPosition(pos3), hintText, "\nCustomized View", "").outerCircleColor(R.color.color_turqouise),
                                        TapTarget.forView(mLayoutManager.findViewByPosition(pos2), hintText, "\nApplication Version " + version, "").outerCircleColor(R.color.color_orange),
                                        TapTarget.forView(mLayoutManager.findViewByPosition(pos1), hintText, "\nReach us", "Reach Us in an instant through a Phone Call or Email").outerCircleColor(R.color.color_red)
                                ).start();
                            } else {
                                new TapTargetSequence(getActivity()).targets(
                                        TapTarget.forView(mLayoutManager.findViewByPosition(pos3), hintText, "\nSearch List", "You can search individual vehicle also , without loading the entire Fleet dashboard.").outerCircleColor(R.color.color_turqouise),
                                        TapTarget.forView(mLayoutManager.findViewByPosition(pos2), hintText, "\nApplication Version " + version, "").outerCircleColor(R.color.color_orange),
                                        TapTarget.forView(mLayoutManager.findViewByPosition(pos1), hintText, "\nReach us", "Reach Us in an instant through a Phone Call or Email").outerCircleColor(R.color.color_red)
                                ).start();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Tutorial for the swapped list with the KMS role: row 0 is labelled as the search entry and
     * rows 1 to 5 keep the labels of startNavigationTut. The finish, cancel and scroll handling is
     * the same.
     */
    public void startNavigationTutNew() {
        new TapTargetSequence(getActivity()).targets(
                TapTarget.forView(mLayoutManager.findViewByPosition(0), hintText, "\nSearch List", "You can search individual vehicle also , without loading the entire Fleet dashboard.").outerCircleColor(R.color.color_turqouise),
                TapTarget.forView(mLayoutManager.findViewByPosition(1), hintText, "\nNotification", "Your fleet related notificaitons").outerCircleColor(R.color.color_orange),
                TapTarget.forView(mLayoutManager.findViewByPosition(2), hintText, "\nSettings", "Settings for Notifications, Theme colors etc.").outerCircleColor(R.color.color_darkgrey),
                TapTarget.forView(mLayoutManager.findViewByPosition(3), hintText, "\nKms Summary", "Your fleet Kms travelled summary").outerCircleColor(R.color.color_purple),
                TapTarget.forView(mLayoutManager.findViewByPosition(4), hintText, "\nMy Geo Fences", "Your own created sites").outerCircleColor(R.color.color_blue),
                TapTarget.forView(mLayoutManager.findViewByPosition(5), hintText, "\nDriver List", "Your fleet entire driver contact list").outerCircleColor(R.color.color_grey)

        ).listener(new TapTargetSequence.Listener() {
            @Override
            public void onSequenceFinish() {
                isNavTutRunning = true;
                if (SettingFragment.ReRunCheck != null) {
                    SettingFragment.ReRunCheck.setChecked(false);
                }
                DrawerFragment.recyclerView.smoothScrollToPosition(DrawerFragment.recyclerView.getAdapter().getItemCount() - 1);
            }

            @Override
            public void onSequenceCanceled() {
                if (SettingFragment.ReRunCheck != null) {
                    SettingFragment.ReRunCheck.setChecked(false);
                }
                isNavTutRunning = false;
                Toast.makeText(getActivity(), getString(com.evlato.gt.R.string.cancel), Toast.LENGTH_SHORT).show();
                isFirstOpen = false;
            }
        }).start();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    if (isNavTutRunning) {
                        isNavTutRunning = false;
                        if (isFirstOpen) {
                            int pos = mLayoutManager.findLastVisibleItemPosition();
                            int pos1 = pos - 1;
                            int pos2 = pos - 2;
                            int pos3 = pos - 3;
                            LogUtils.debug("pos", String.valueOf(pos));
                            LogUtils.debug("pos1", String.valueOf(pos1));
                            LogUtils.debug("pos2", String.valueOf(pos2));
                            if (settings.getBoolean("UserRole_MobAdvRoles", false)) {

                                // After the swap the vehicle-list entry sits where the search
                                // entry was, so this follow-up labels the pos3 - 1 row (pos3
                                // without the extra row) as "Vehicle List" instead of "Search
                                // List".
                                new TapTargetSequence(getActivity()).targets(
                                        TapTarget.forView(mLayoutManager.findViewByPosition(pos3 - 1), hintText, "\nVehicle List", "Your own fleet dashboard").outerCircleColor(R.color.color_turqouise),
                                        TapTarget.forView(mLayoutManager.findViewByPosition(pos3), hintText, "\nCustomized View", "").outerCircleColor(R.color.color_turqouise),
                                        TapTarget.forView(mLayoutManager.findViewByPosition(pos2), hintText, "\nApplication Version " + version, "").outerCircleColor(R.color.color_orange),
                                        TapTarget.forView(mLayoutManager.findViewByPosition(pos1), hintText, "\nReach us", "Reach Us in an instant through a Phone Call or Email").outerCircleColor(R.color.color_red)
                                ).start();
                            } else {
                                new TapTargetSequence(getActivity()).targets(
                                        TapTarget.forView(mLayoutManager.findViewByPosition(pos3), hintText, "\nVehicle List", "Your own fleet dashboard").outerCircleColor(R.color.color_turqouise),
                                        TapTarget.forView(mLayoutManager.findViewByPosition(pos2), hintText, "\nApplication Version " + version, "").outerCircleColor(R.color.color_orange),
                                        TapTarget.forView(mLayoutManager.findViewByPosition(pos1), hintText, "\nReach us", "Reach Us in an instant through a Phone Call or Email").outerCircleColor(R.color.color_red)
                                ).start();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Swapped list without the KMS role: five targets on rows 0 to 4, with row 0 labelled as the
     * search entry. The follow-up sequence is the same as in startNavigationTutNew.
     */
    public void startNavigationTutNewWithoutKms() {
        new TapTargetSequence(getActivity()).targets(
                TapTarget.forView(mLayoutManager.findViewByPosition(0), hintText, "\nSearch List", "You can search individual vehicle also , without loading the entire Fleet dashboard.").outerCircleColor(R.color.color_turqouise),
                TapTarget.forView(mLayoutManager.findViewByPosition(1), hintText, "\nNotification", "Your fleet related notificaitons").outerCircleColor(R.color.color_orange),
                TapTarget.forView(mLayoutManager.findViewByPosition(2), hintText, "\nSettings", "Settings for Notifications, Theme colors etc.").outerCircleColor(R.color.color_darkgrey),
                TapTarget.forView(mLayoutManager.findViewByPosition(3), hintText, "\nMy Geo Fences", "Your own created sites").outerCircleColor(R.color.color_blue),
                TapTarget.forView(mLayoutManager.findViewByPosition(4), hintText, "\nDriver List", "Your fleet entire driver contact list").outerCircleColor(R.color.color_grey)

        ).listener(new TapTargetSequence.Listener() {
            @Override
            public void onSequenceFinish() {
                isNavTutRunning = true;
                if (SettingFragment.ReRunCheck != null) {
                    SettingFragment.ReRunCheck.setChecked(false);
                }
                DrawerFragment.recyclerView.smoothScrollToPosition(DrawerFragment.recyclerView.getAdapter().getItemCount() - 1);
            }

            @Override
            public void onSequenceCanceled() {
                if (SettingFragment.ReRunCheck != null) {
                    SettingFragment.ReRunCheck.setChecked(false);
                }
                isNavTutRunning = false;
                Toast.makeText(getActivity(), getString(com.evlato.gt.R.string.cancel), Toast.LENGTH_SHORT).show();
                isFirstOpen = false;
            }
        }).start();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    if (isNavTutRunning) {
                        isNavTutRunning = false;
                        if (isFirstOpen) {
                            int pos = mLayoutManager.findLastVisibleItemPosition();
                            int pos1 = pos - 1;
                            int pos2 = pos - 2;
                            int pos3 = pos - 3;
                            LogUtils.debug("pos", String.valueOf(pos));
                            LogUtils.debug("pos1", String.valueOf(pos1));
                            LogUtils.debug("pos2", String.valueOf(pos2));
                            if (settings.getBoolean("UserRole_MobAdvRoles", false)) {

                                // With the extra row present, the vehicle-list entry is four rows
                                // above the last visible row. Without it, the entry is three rows
                                // above.
                                new TapTargetSequence(getActivity()).targets(
                                        TapTarget.forView(mLayoutManager.findViewByPosition(pos3 - 1), hintText, "\nVehicle List", "Your own fleet dashboard").outerCircleColor(R.color.color_turqouise),
                                        TapTarget.forView(mLayoutManager.findViewByPosition(pos3), hintText, "\nCustomized View", "").outerCircleColor(R.color.color_turqouise),
                                        TapTarget.forView(mLayoutManager.findViewByPosition(pos2), hintText, "\nApplication Version " + version, "").outerCircleColor(R.color.color_orange),
                                        TapTarget.forView(mLayoutManager.findViewByPosition(pos1), hintText, "\nReach us", "Reach Us in an instant through a Phone Call or Email").outerCircleColor(R.color.color_red)
                                ).start();
                            } else {
                                new TapTargetSequence(getActivity()).targets(
                                        TapTarget.forView(mLayoutManager.findViewByPosition(pos3), hintText, "\nVehicle List", "Your own fleet dashboard").outerCircleColor(R.color.color_turqouise),
                                        TapTarget.forView(mLayoutManager.findViewByPosition(pos2), hintText, "\nApplication Version " + version, "").outerCircleColor(R.color.color_orange),
                                        TapTarget.forView(mLayoutManager.findViewByPosition(pos1), hintText, "\nReach us", "Reach Us in an instant through a Phone Call or Email").outerCircleColor(R.color.color_red)
                                ).start();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Binds this fragment to the host's drawer. fragmentdID is the id of the drawer's container
     * view in the activity, which the open, close and check methods pass to the DrawerLayout. The
     * view must have been created before the drawer first opens, because onDrawerOpened reads
     * mLayoutManager.
     */
    public void setUp(int fragmentdID, DrawerLayout drawerLayout, final Toolbar toolbar) {
        containerView = getActivity().findViewById(fragmentdID);
        this.mDrawerLayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.Open, R.string.Close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                // Read before any tutorial starts. A value of 0 means rows 0 to 5 are on screen,
                // which the first sequence needs.
                int pos = mLayoutManager.findFirstVisibleItemPosition();
                LogUtils.debug("pos drawer", String.valueOf(pos));
                // The persisted first-open flag is cleared before the tutorial starts, so the
                // tutorial is offered on one opening only. If the list is not at the top at that
                // moment, the flag is still cleared and no tutorial runs.
                if (Utility.IsFirstOpenNav(getActivity())) {
                    isFirstOpen = true;
                    Utility.setFirstOpenNav(getActivity(), false);
                    if (pos == 0) {
                        // The default page and login type decide whether onCreateView swapped the
                        // first entry. The choice here must match that swap, or the tutorial labels
                        // point at the wrong rows.
                        if (Utility.getDefaultpage(getActivity()) == 0 && GtropyLocationApplication.getLoginType(getActivity()) != utils.UNIONVEHICLE) {
                            if (settings.getBoolean("UserRole_KmsSummary", false)) {
                                startNavigationTutNew();
                            } else {
                                startNavigationTutNewWithoutKms();
                            }
                        } else {
                            if (settings.getBoolean("UserRole_KmsSummary", false)) {
                                startNavigationTut();
                            } else {
                                startNavigationTutWithoutKms();
                            }
                        }
                    }
                } else {
                    // Any later opening clears isFirstOpen, so a scroll during a later opening
                    // cannot start the follow-up sequence.
                    isFirstOpen = false;
                }
                super.onDrawerOpened(drawerView);
                // Rebuilds the options menu so the host can change its items while the drawer is
                // open.
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Clears the persisted first-open flag on every close too. The tutorial therefore
                // waits for that flag to be set again before it can run on a later opening.
                Utility.setFirstOpenNav(getActivity(), false);
                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }
        };

        // Without this registration the toggle would never receive the open and close callbacks
        // above.
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // Posted so syncState runs after the DrawerLayout has laid out and restored its open or
        // closed state, keeping the indicator in step with it. By the time the runnable runs the
        // fragment may be detached, hence the getActivity check.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
                if (getActivity() != null) {
                    if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setHomeButtonEnabled(true);
                            Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
                            // Theme value 0 uses the menu_circle indicator and any other value
                            // uses ic_menu_dr, so the home icon follows the same theme test as the
                            // icon arrays in onCreate.
                            if (GtropyLocationApplication.getThemenew(getContext()) == 0) {
                                Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setHomeAsUpIndicator(R.drawable.menu_circle);
                            } else {
                                Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setHomeAsUpIndicator(R.drawable.ic_menu_dr);
                            }
                        } else {
                            if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
                                ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);
                                ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                                if (GtropyLocationApplication.getThemenew(getContext()) == 0) {
                                    ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.menu_circle);
                                } else {
                                    ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_dr);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Relies on setUp having set mDrawerLayout and containerView.
     */
    public boolean chkdraweropen() {
        return mDrawerLayout.isDrawerOpen(containerView);
    }

    /**
     * Closes the drawer only when it is open.
     */
    public void HideDrawer() {
        if (mDrawerLayout.isDrawerOpen(containerView)) {
            mDrawerLayout.closeDrawer(containerView);
        }
    }

    /**
     * Opens the drawer only when it is closed.
     */
    public void openDrawer() {
        if (!mDrawerLayout.isDrawerOpen(containerView)) {
            mDrawerLayout.openDrawer(containerView);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_img_background:
                break;
            case R.id.nav_header_container:

                break;
        }
    }

    /**
     * Row callbacks used by RecyclerTouchListener. position is the child's layout position in the
     * RecyclerView.
     */
    public static interface ClickListener {
        public void onClick(View view, int position);

        public void onLongClick(View view, int position);
    }

    /**
     * Turns raw touches on the RecyclerView into row tap and long-press callbacks through a
     * GestureDetector, without consuming the touches.
     */
    static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onContextClick(MotionEvent e) {
                    return super.onContextClick(e);
                }

                // Returning true makes gestureDetector.onTouchEvent return true for the up event
                // of a single tap, which onInterceptTouchEvent treats as a click.
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // The pressed row is found from the press coordinates. A long press between
                    // rows reports nothing.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildLayoutPosition(child));
                    }
                }
            });
        }

        /**
         * Each event that lands on a row is passed to the detector. Because the condition is
         * checked left to right, events outside every row never reach the detector. It always
         * returns false, so the RecyclerView still scrolls and the row's own views still receive
         * the touch.
         */
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildLayoutPosition(child));
            }
            return false;
        }

        /**
         * RecyclerView calls this only after onInterceptTouchEvent returns true, which never
         * happens here.
         */
        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    /**
     * Implemented by the host to react to a row choice. position indexes the final drawer list,
     * after the swap and insert in onCreateView.
     */
    public static interface FragmentDrawerListener {
        public void onDrawerItemSelected(View view, int position);
    }

}
