/*
 * Builds the dashboard's navigation drawer panel. It holds a list of menu entries built from
 * string and icon resource arrays, fixed menu rows that start other activities, a notification
 * section with badge counts, and a header showing the user's name and a logo image. The host
 * activity must call setUp with the drawer container id, the DrawerLayout and the Toolbar once the
 * view exists. It must also set a FragmentDrawerListener before list rows are tapped, because taps
 * are passed to that listener and then close the drawer through fields that setUp fills. Badge
 * counts arrive through a broadcast receiver that lives from onCreateView to onDestroyView, and
 * through getNotification.
 */
package com.evlato.gt.Fragments.Drawer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Activities.Home;
import com.evlato.gt.Activities.MainLandingActivity;
import com.evlato.gt.Adapter.NavigationDrawerPrimaryDashboardAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Fragments.Common.SettingFragment;
import com.evlato.gt.R;
import com.evlato.gt.RouteDeviation.RouteDeviationDashboardActivity;
import com.evlato.gt.Utilities.NotificationCounter;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.VehicleAllocation.VehicleConfirmation;
import com.evlato.gt.Vo.NavItemVo;
import com.evlato.gt.taptargetview.TapTarget;
import com.evlato.gt.taptargetview.TapTargetSequence;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DrawerFragmentPrimaryDashboard extends Fragment implements View.OnClickListener, NotificationCounter {
    private static String TAG = DrawerFragmentPrimaryDashboard.class.getSimpleName();


    /**
     * Badge labels whose text and visibility are changed by NotificationCounterDrawer and
     * getNotification after the view is built.
     */
    TextView location_notifi_count, fastag_count;
    CardView vehicle_allocation, route_deviation;
    TextView text_;
    private RecyclerView recyclerView;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private NavigationDrawerPrimaryDashboardAdapter adapter;
    private View containerView;
    /**
     * Static, so every instance of this fragment shares it and each onCreate overwrites it;
     * getData reads titles and icons at the same index, so position i of one array belongs with
     * position i of the other.
     */
    private static String[] titles;
    /**
     * Used without a null check when a list row is tapped, so it must be set through
     * setDrawerListener before the drawer can be used.
     */
    private FragmentDrawerListener drawerListener;
    private static TypedArray navMenuBarIcons;
    private ImageView tDash;
    private LinearLayout ll_notification;
    private NotificationCounterDrawer notificationCounterDrawer;


    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    /**
     * Builds one NavItemVo per title, taking its icon from the same index (-1 when that entry has
     * no resource). The entry titled exactly "Version" gets the installed package's versionName
     * added after "Version ". If that package lookup throws, the entry is dropped, so the list is
     * one shorter and the positions of later rows move up by one.
     */
    public List<NavItemVo> getData() {
        List<NavItemVo> data = new ArrayList<>();
        NavItemVo current;
        for (int i = 0; i < titles.length; i++) {

            current = new NavItemVo();
            if (titles[i].equals("Version")) {
                try {
                    current.setTitle("Version " + getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName);
                    current.setIcon(navMenuBarIcons.getResourceId(i, -1));
                    data.add(current);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                current.setTitle(titles[i]);
                current.setIcon(navMenuBarIcons.getResourceId(i, -1));
                data.add(current);
            }

        }
        return data;
    }


    @Override
    public void onClick(View v) {

        // The location, FASTag, insurance and offer rows all open Home the same way, so they share
        // one case; the fuel row opens the fuel-card dashboard.
        switch (v.getId()) {
            case R.id.fuel_menu:
                startActivity(new Intent(getActivity(), com.evlato.gt.fuelcardModule.FuelCardDashboardActivity.class));
                break;
            case R.id.location_menu:
            case R.id.fastag_menu:
            case R.id.insurance_menu:
            case R.id.offer_menu: {
                Intent intent = new Intent(getActivity(), Home.class);
                intent.putExtra("isNotificaiton", "1");
                // With CLEAR_TOP, if Home is already in the task, the activities above it are
                // removed and that instance comes to the front, so no second copy is stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            break;
            // Shows or hides the notification section on each tap. The header views registered in
            // onCreateView have no case here, so taps on them do nothing.
            case R.id.notification_menu_card: {
                if (ll_notification.getVisibility() == View.VISIBLE) {
                    ll_notification.setVisibility(View.GONE);
                } else {
                    ll_notification.setVisibility(View.VISIBLE);
                }
            }
            break;
            case R.id.vehicle_allocation:
                startActivity(new Intent(getActivity(), VehicleConfirmation.class));
                break;
            case R.id.route_deviation:
                startActivity(new Intent(getActivity(), RouteDeviationDashboardActivity.class));
                break;
        }


    }


    /**
     * Runs before onCreateView, which needs titles and icons in getData; the older TypedArray is
     * recycled first because the static field may still hold one obtained by an earlier instance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titles = getActivity().getResources().getStringArray(R.array.nav_drawer_labels_primary_dashboard);
        if (navMenuBarIcons != null)
            navMenuBarIcons.recycle();
        // Both theme branches obtain the same icon array, so the theme does not change the icons.
        if (GtropyLocationApplication.getThemenew(getActivity()) == 0)
            navMenuBarIcons = getActivity().getResources().obtainTypedArray(R.array.nav_drawer_icon_primary_dashboard);
        else
            navMenuBarIcons = getActivity().getResources().obtainTypedArray(R.array.nav_drawer_icon_primary_dashboard);

    }

    /**
     * Theme value 0 inflates the default layout and any other value inflates the light one; both
     * must contain every view id looked up below.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout;
        if (GtropyLocationApplication.getThemenew(getActivity()) == 0)
            layout = inflater.inflate(R.layout.drawer_fragment_layout_primary_dashboard, container, false);
        else
            layout = inflater.inflate(R.layout.drawer_fragment_layout_primary_dashboard_light, container, false);
        recyclerView = (RecyclerView) layout.findViewById(R.id.recyclerView);
        LinearLayout ll_img_background = layout.findViewById(R.id.ll_img_background);
        LinearLayout nav_header_container = layout.findViewById(R.id.nav_header_container);

        ll_notification = layout.findViewById(R.id.ll_notification);
        CardView notification_menu_card = layout.findViewById(R.id.notification_menu_card);
        fastag_count = layout.findViewById(R.id.fastag_count);
        location_notifi_count = layout.findViewById(R.id.location_notifi_count);
        RelativeLayout locationMenu = layout.findViewById(R.id.location_menu);
        RelativeLayout fastagMenu = layout.findViewById(R.id.fastag_menu);
        RelativeLayout fuelMenu = layout.findViewById(R.id.fuel_menu);
        RelativeLayout insuranceMenu = layout.findViewById(R.id.insurance_menu);
        RelativeLayout offerMenu = layout.findViewById(R.id.offer_menu);
        vehicle_allocation = layout.findViewById(R.id.vehicle_allocation);
        vehicle_allocation.setOnClickListener(this);

        route_deviation = layout.findViewById(R.id.route_deviation);
        route_deviation.setOnClickListener(this);

        text_ = layout.findViewById(R.id.text_);

        // Permission flags decide whether these two cards appear; onDrawerOpened checks them
        // again, so a change made while the fragment lives shows up on the next open.
        if (GtropyLocationApplication.getVehiclePermissionForAllocation(getContext())) {
            vehicle_allocation.setVisibility(View.VISIBLE);
        } else {
            vehicle_allocation.setVisibility(View.GONE);
        }
        if (GtropyLocationApplication.getVehiclePermissionForRouteDeviation(getContext())) {
            route_deviation.setVisibility(View.VISIBLE);

        } else {
            route_deviation.setVisibility(View.GONE);
        }

        locationMenu.setOnClickListener(this);
        fastagMenu.setOnClickListener(this);
        fuelMenu.setOnClickListener(this);
        insuranceMenu.setOnClickListener(this);
        offerMenu.setOnClickListener(this);
        ll_img_background.setOnClickListener(this);
        nav_header_container.setOnClickListener(this);
        notification_menu_card.setOnClickListener(this);

        tDash = (ImageView) layout.findViewById(R.id.tDash);
        // Concatenating with "" turns the stored int into text for the badge.
        fastag_count.setText("" + GtropyLocationApplication.getNotificaioncount(getActivity()));
        // Provider value 0 hides the icon and its divider line. Otherwise a tap closes the drawer,
        // starts MainLandingActivity and finishes the host activity, which relies on setUp having
        // set mDrawerLayout and containerView.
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

        List<NavItemVo> data = getData();

        adapter = new NavigationDrawerPrimaryDashboardAdapter(layout.getContext(), data);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Taps on list rows go through RecyclerTouchListener, which passes the row view and
        // adapter position to drawerListener before the drawer closes.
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

        ImageView profileimage = (ImageView) layout.findViewById(R.id.drawerimage);
        TextView uname = (TextView) layout.findViewById(R.id.uname);
        uname.setText(GtropyLocationApplication.getUserName(getActivity()));
        // On API 30 and above the logo is read from a subfolder of the public Pictures directory.
        // On older versions it is read from a hidden folder at the external storage root, checked
        // for existence first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + File.separator + "gtropy" + "";
            File file = new File(filePath, "logo.png");
            try {
                // BitmapFactory.decodeFile returns null when the file is missing or cannot be
                // decoded, so createScaledBitmap then throws and the catch puts in the bundled
                // drawer image.
                Bitmap myBitmap = BitmapFactory.decodeFile(file.getPath());
                Bitmap background = Bitmap.createScaledBitmap(myBitmap, 200, 120, true);
                profileimage.setImageBitmap(myBitmap);
            } catch (Exception e) {
                profileimage.setImageDrawable(getResources().getDrawable(R.drawable.drawer1));
            }
        } else {
            File imgFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.gtropy/logo.png");

            if (imgFile.exists()) {
                try {

                    Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getPath());
                    Bitmap background = Bitmap.createScaledBitmap(myBitmap, 200, 120, true);
                    profileimage.setImageBitmap(myBitmap);
                } catch (Exception e) {
                    profileimage.setImageDrawable(getResources().getDrawable(R.drawable.drawer1));
                }
            } else {
                profileimage.setImageDrawable(getResources().getDrawable(R.drawable.drawer1));
            }
        }

        notificationCounterDrawer = new NotificationCounterDrawer();
        // Badge counts arrive through this broadcast action and are handled by
        // NotificationCounterDrawer.
        // API 33+ asks whether others may send to it: exported, as before
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getActivity().registerReceiver(notificationCounterDrawer, new IntentFilter("GET_NOTIFICATION_COUNT"), Context.RECEIVER_EXPORTED); else getActivity().registerReceiver(notificationCounterDrawer, new IntentFilter("GET_NOTIFICATION_COUNT"));

        return layout;
    }

    /**
     * Unregisters before super so the host activity is still attached; clearing the field keeps a
     * repeated call from unregistering the same receiver twice.
     */
    @Override
    public void onDestroyView() {
        if (notificationCounterDrawer != null) {
            getActivity().unregisterReceiver(notificationCounterDrawer);
            notificationCounterDrawer = null;
        }
        super.onDestroyView();
    }

    /**
     * Must run after onCreateView, because the toggle's open callback uses vehicle_allocation and
     * route_deviation. containerView is looked up in the host activity by fragmentId and is the
     * drawer child that the open, close and check methods act on.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.Open, R.string.Close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (GtropyLocationApplication.getVehiclePermissionForAllocation(getContext())) {
                    vehicle_allocation.setVisibility(View.VISIBLE);
                } else {
                    vehicle_allocation.setVisibility(View.GONE);
                }
                if (GtropyLocationApplication.getVehiclePermissionForRouteDeviation(getContext())) {
                    route_deviation.setVisibility(View.VISIBLE);

                } else {
                    route_deviation.setVisibility(View.GONE);
                }

                // The guided highlight starts only when the allocation card is showing and the
                // first-open flag from Utility is true.
                if (vehicle_allocation.getVisibility() == View.VISIBLE) {
                    boolean koddo_tutorial = Utility.getFirstOpenVehicleAllocationNav(getActivity());
                    if (koddo_tutorial) {
                        startNavigationTutNew();
                    }
                }
                // Asks the activity to rebuild its options menu so that it can match the drawer's
                // open or closed state.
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
        // Registers the toggle as the drawer's listener so its open, close and slide callbacks run
        // and the toolbar icon follows the drawer.
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // Posting waits until the drawer has been laid out, so syncState reads the drawer's actual
        // state; the default toggle icon is then replaced by the custom menu indicator.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();

                // Both branches make the same three calls; the first throws NullPointerException
                // when the activity has no support action bar, while the second fails on the first
                // call in that case.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setHomeButtonEnabled(true);
                    Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
                    Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setHomeAsUpIndicator(R.drawable.ic_navigation_menu_new);
                } else {
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_navigation_menu_new);
                }
            }
        });


    }

    /**
     * True only when the drawer child set in setUp is open; mDrawerLayout is null until setUp has
     * run.
     */
    public boolean chkdraweropen() {
        if (mDrawerLayout.isDrawerOpen(containerView))
            return true;
        else
            return false;
    }


    /**
     * Closes only when open, so a call on a closed drawer does nothing.
     */
    public void HideDrawer() {
        if (mDrawerLayout.isDrawerOpen(containerView))
            mDrawerLayout.closeDrawer(containerView);
    }


    /**
     * Opens only when closed, so a call on an open drawer does nothing.
     */
    public void openDrawer() {
        if (!mDrawerLayout.isDrawerOpen(containerView))
            mDrawerLayout.openDrawer(containerView);
    }

    /**
     * Unlike the receiver, this always shows the location badge, even for a count of 0, and it
     * always returns 0.
     */
    @Override
    public int getNotification(int notification_count) {
        location_notifi_count.setVisibility(View.VISIBLE);
        location_notifi_count.setText(String.valueOf(notification_count));
        return 0;
    }

    public interface FragmentDrawerListener {
        void onDrawerItemSelected(View view, int position);
    }


    /**
     * Turns raw touches on the RecyclerView into row clicks and long clicks by running them
     * through a GestureDetector.
     */
    static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent report true for the
                    // finger-up of a single tap, which is the event on which onInterceptTouchEvent
                    // fires onClick.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Finds the row under the press point; a press over empty space finds no child
                    // and is ignored.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

            // Every touch event goes to the detector, but a click fires only when there is a row
            // under the finger and the detector has recognised a single tap.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Never takes over the gesture, so the RecyclerView still scrolls and its rows still
            // receive their own touches.
            return false;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * A non-static inner class, so it can change this fragment's badge views; it is registered in
     * onCreateView and unregistered in onDestroyView.
     */
    public class NotificationCounterDrawer extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("GET_NOTIFICATION_COUNT")) {
                // A missing extra reads as 0, and a count of 0 leaves the badge as it was, so a
                // zero count neither hides nor resets it. For example, NOTIFI=3 shows "3", and a
                // later NOTIFI=0 keeps "3".
                int notificationCount = intent.getIntExtra("NOTIFI", 0);
                Log.e("ALEXNOT", String.valueOf(notificationCount));
                if (0 != notificationCount) {
                    location_notifi_count.setVisibility(View.VISIBLE);
                    location_notifi_count.setText(String.valueOf(notificationCount));
                }
                // The second badge follows the same rule with its own extra, so one broadcast can
                // update either badge, both, or neither.
                int notificationCountfastag = intent.getIntExtra("NOTIFIFASTAG", 0);
                if (0 != notificationCountfastag) {
                    fastag_count.setVisibility(View.VISIBLE);
                    fastag_count.setText(String.valueOf(notificationCountfastag));
                }

            }
        }
    }

    /**
     * Runs a one-step guided highlight around the text_ view for the vehicle confirmation card;
     * onDrawerOpened starts it when the card is visible and the first-open flag allows it.
     */
    public void startNavigationTutNew() {

        new TapTargetSequence(getActivity()).targets(
                TapTarget.forView(text_, "", "\nVehicle Confirmation", "To confirm vehicles against plants etc.").
                        outerCircleColor(R.color.blue))
                .listener(new TapTargetSequence.Listener() {
                    @Override
                    public void onSequenceFinish() {
                        // SettingFragment.ReRunCheck is a static checkbox that may be null when
                        // that screen has not been built; the check is cleared when the sequence
                        // finishes or is cancelled.
                        if (SettingFragment.ReRunCheck != null)
                            SettingFragment.ReRunCheck.setChecked(false);

                    }

                    @Override
                    public void onSequenceCanceled() {
                        if (SettingFragment.ReRunCheck != null)
                            SettingFragment.ReRunCheck.setChecked(false);

                        // A cancel also shows a short toast with the cancel string, which a normal
                        // finish does not.
                        Toast.makeText(getActivity(), getString(R.string.cancel), Toast.LENGTH_SHORT).show();
                    }
                })
                .start();

    }

}
