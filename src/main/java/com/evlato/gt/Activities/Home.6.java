package com.evlato.gt.Activities;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.eyalbira.loadingdots.LoadingDots;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.maps.android.clustering.ClusterManager;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Common.LiveMapModel;
import com.evlato.gt.Common.LiveMapModelSocket;
import com.evlato.gt.Common.MapHistoryModel;
import com.evlato.gt.Fragments.Common.EventViewerFragment;
import com.evlato.gt.Fragments.Common.EventViewerListFragmentGoogle;
import com.evlato.gt.Fragments.Common.Messages;
import com.evlato.gt.Fragments.Common.RouteMapperFragment;
import com.evlato.gt.Fragments.Common.VehicleListActivity;
import com.evlato.gt.Fragments.Drawer.DrawerFragment;
import com.evlato.gt.R;
import com.evlato.gt.Services.UUIDService;
import com.evlato.gt.Utilities.ArcProgress;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.LiveMapDataNode;
import com.evlato.gt.Vo.VehicleClusterInfo;
import com.evlato.gt.Vo.VehicleInfo;
import com.evlato.gt.alert.CustomAlertDialogWithYesNo;
import com.evlato.gt.alert.OnNegativeClickListener;
import com.evlato.gt.alert.OnPositiveClickListener;
import java.util.List;
import java.util.concurrent.BlockingQueue;

public class Home extends AppCompatActivity implements View.OnClickListener,
        OnMapReadyCallback,
        ClusterManager.OnClusterClickListener<VehicleClusterInfo>,
        ClusterManager.OnClusterInfoWindowClickListener<VehicleClusterInfo>,
        ClusterManager.OnClusterItemClickListener<VehicleClusterInfo>,
        ClusterManager.OnClusterItemInfoWindowClickListener<VehicleClusterInfo> {
    FloatingActionButton refreshMap, maptype, navigate;
    FrameLayout overlayout;
    String frommap;
    Boolean fromMap;
    int backcount;
    private DrawerFragment drawerFragment;
    public LiveMapModelSocket modelSocket;
    private CountDownTimer time_serverSyncLiveNodes;
    /**
     * selected is static and shared by every Home instance. Here 1 marks a live session and 2
     * marks history, and 0 means the map is idle.
     */
    public static int selected = 0;
    private LiveMapModel model;
    private LiveMapDataFetching liveData;
    private KProgressHUD progressDialog;
    private List<LiveMapDataNode> nodeList;
    private boolean taskrunning, firstTime, firsttimesocket;
    private BlockingQueue<LiveMapDataNode> prodQueue;
    private RelativeLayout mapContainer;
    private TextView locationTime, locationName;
    private FrameLayout beta_layout, frameLayout;
    private ArcProgress speed;
    private LinearLayout livemapslayout;
    public static ImageView home_icon;
    private RouteMapperFragment routeMapperFragment;
    private LinearLayout routeMapperContainer, log_layout, layout_socket, main_layout;
    private EventViewerFragment eventViewerFragment;
    private EventViewerListFragmentGoogle eventViewerListFragmentGoogle;
    private VehicleInfo myvehicleInfo;
    private String lastDateTime;
    private MapHistoryModel.TrackingHistory trackingHistoryTask;
    private MapHistoryModel mapHistoryModel;
    private boolean isOverlayOpen;
    private ImageView white_line, reconnecting_image, disconnected_image, connected_image, film;
    private CardView connected, disconnected, reconnecting, socket_card, location_cardView;
    private TextView connection_status, points_in_queue, current_head, idle_since;
    public static Boolean fromGraphs = false;
    private Context context;
    private GoogleMap mMap;
    /**
     * Chooses the live model: 0 for polling and 1 for the socket model. The default is 1.
     */
    public static int chosen = 1;
    private LoadingDots dots;
    private Boolean isbackpressed;

    /* Route Mapper */
    private boolean routeMapperVisibility;
    private boolean isClickedRouteMapper;
    private final BroadcastReceiver LogOut;

    /**
     * Back is handled in this order: the route mapper if it is open, then the fragment screens
     * when the map container is hidden, then the map screen itself. Each branch decides on its own
     * whether to consume the press.
     */
    @Override
    public void onBackPressed() {

        // When the route mapper is open, back only tears it down, along with the report table and
        // graph fragments, and then returns without any other back handling.
        if (routeMapperVisibility) {

            if (GtropyLocationApplication.getLoginType(this) == utils.UNIONVEHICLE) {
                home_icon.setVisibility(View.GONE);
            } else {
                home_icon.setVisibility(View.VISIBLE);
            }

            /* Reset route mapper state */
            VehicleListActivity.reportClickedFromVehicleList = false;
            isClickedRouteMapper = false;
            routeMapperVisibility = false;
            routeMapperContainer.setVisibility(View.GONE);

            /* Remove Route Mapper Fragment */
            if (routeMapperFragment != null) {
                routeMapperFragment.onDestroy();
                getSupportFragmentManager().beginTransaction().remove(routeMapperFragment).commit();
                // Clearing the field makes the null check skip removal on a later back press, and
                // the next open starts from a new fragment.
                routeMapperFragment = null;
            }

            /* Remove Report Table View */
            if (eventViewerListFragmentGoogle != null) {
                getSupportFragmentManager().beginTransaction().remove(eventViewerListFragmentGoogle).commit();
                eventViewerListFragmentGoogle = null;
            }

            /* Remove Report Graph View */
            if (eventViewerFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(eventViewerFragment).commit();
                eventViewerFragment = null;
            }

            mapContainer.setVisibility(View.GONE);
            return;
        } else if (!(mapContainer.getVisibility() == View.VISIBLE)) {
            final Fragment tEcommFragment = getSupportFragmentManager().findFragmentByTag("TECommerce");
            Fragment ecommFragment = getSupportFragmentManager().findFragmentByTag("TEcommerceFragment");
            Fragment graphs = getSupportFragmentManager().findFragmentByTag("Graphs");
            Fragment groupFilter = getSupportFragmentManager().findFragmentByTag("groupFilterForHomeFragment");
            Fragment fuelmap = getSupportFragmentManager().findFragmentByTag("FuelMap");
            VehicleListActivity activity;
            // A fragment stored under the "VehicleListActivity" tag may be of another type. A
            // ClassCastException is treated as if no vehicle list were present.
            try {
                activity = (VehicleListActivity) getSupportFragmentManager().findFragmentByTag("VehicleListActivity");
            } catch (ClassCastException e) {
                e.printStackTrace();
                activity = null;
            }

            // For the UNIONVEHICLE login, back from the vehicle list asks whether to exit.
            // Otherwise it only closes an open drawer. In every other case the press is consumed
            // with no action.
            if (GtropyLocationApplication.getLoginType(this) == utils.UNIONVEHICLE) {
                home_icon.setVisibility(View.GONE);

                if (activity != null && activity.isVisible()) {
                    CustomAlertDialogWithYesNo backAlert = new CustomAlertDialogWithYesNo(Home.this,
                            getString(R.string.text_are_you_sure_you_want_to_exit),
                            getString(R.string.yes),
                            getString(R.string.no),
                            new OnPositiveClickListener() {
                                @Override
                                public void onDialogPositiveClick() {
                                    // fromGraphs is static, so the value set here outlives this
                                    // activity instance.
                                    fromGraphs = true;
                                    finishActivity();
                                }
                            },
                            new OnNegativeClickListener() {
                                @Override
                                public void onDialogNegativeClick() {

                                }
                            });
                    backAlert.show();
                    backAlert.setText();
                } else {
                    if (drawerFragment.chkdraweropen()) {
                        drawerFragment.HideDrawer();
                        return;
                    }
                }

            } else {

                // When the default page setting is 2 and the vehicle list is showing, back returns
                // to the dashboard instead of leaving the app.
                if (Utility.getDefaultpage(this) == 2) {
                    if (activity != null && activity.isVisible()) {
                        LogUtils.debug("Home ", " Go to Dashboard");
                        // The cached dashboard state held by the application is cleared and the
                        // group position is reset to 0, so the dashboard is rebuilt from empty
                        // values.
                        GtropyLocationApplication.setDonut(null);
                        GtropyLocationApplication.setDelay(null);
                        GtropyLocationApplication.setIdle(null);
                        GtropyLocationApplication.setGroup_dashboard(null);
                        GtropyLocationApplication.setIdle_column(null);
                        GtropyLocationApplication.setDelay_column(null);
                        GtropyLocationApplication.setGroup_dashboard_position(0);
                        // The back stack is popped before the replace, so the vehicle list entry
                        // does not stay under the dashboard.
                        getSupportFragmentManager().popBackStack();
                        try {
                            final DashboardActivity newFragment = new DashboardActivity();
                            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.container_body, newFragment, "DashboardActivity");
                            transaction.commit();
                            getSupportActionBar().setTitle(getString(R.string.dashboard));
                            hideAndShowFilters(true);
                        } catch (final Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // An open drawer takes priority over every other back action in this
                        // branch.
                        if (drawerFragment.chkdraweropen()) {
                            drawerFragment.HideDrawer();
                            return;
                        }

                        // While the rating status is "0", this prompt replaces all other back
                        // handling. Either button writes "1", so after one answer the prompt is
                        // never shown again.
                        if (Utility.getRatingStatus(Home.this).equals("0")) {
                            CustomAlertDialogWithYesNo backAlert = new CustomAlertDialogWithYesNo(Home.this,
                                    "Rate our services on Playstore",
                                    "Rate Now",
                                    "Later",
                                    new OnPositiveClickListener() {
                                        @Override
                                        public void onDialogPositiveClick() {
                                            Utility.setRatingStatus("1", Home.this);
                                            try {
                                                // The market URI needs a store app. If no app
                                                // handles it, ActivityNotFoundException falls
                                                // through to the web URL.
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.evlato.gt")));
                                            } catch (ActivityNotFoundException anfe) {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.evlato.gt")));
                                            }
                                        }
                                    },
                                    new OnNegativeClickListener() {
                                        @Override
                                        public void onDialogNegativeClick() {
                                            Utility.setRatingStatus("1", Home.this);
                                        }
                                    });
                            backAlert.show();
                            backAlert.setText();
                        } else if (tEcommFragment != null && tEcommFragment.isVisible()) {
                            super.onBackPressed();
                        } else if (ecommFragment != null && ecommFragment.isVisible()) {
                            // Provider 0 takes the default back action. Any other provider goes
                            // back to MainLandingActivity and finishes Home.
                            if (GtropyLocationApplication.getTCOmmerceProvider(this) == 0) {
                                super.onBackPressed();
                            } else {
                                startActivity(new Intent(this, MainLandingActivity.class));
                                finish();
                            }

                        } else if (graphs != null && graphs.isVisible()) {
                            CustomAlertDialogWithYesNo backAlert = new CustomAlertDialogWithYesNo(Home.this,
                                    getString(R.string.text_are_you_sure_you_want_to_exit),
                                    getString(R.string.yes),
                                    getString(R.string.no),
                                    new OnPositiveClickListener() {
                                        @Override
                                        public void onDialogPositiveClick() {
                                            fromGraphs = true;
                                            getSupportFragmentManager().popBackStack();
                                            hideAndShowFilters(true);
                                        }
                                    },
                                    new OnNegativeClickListener() {
                                        @Override
                                        public void onDialogNegativeClick() {

                                        }
                                    });
                            backAlert.show();
                            backAlert.setText();
                        } else if (groupFilter != null && groupFilter.isVisible()) {
                            activity.getData();
                            if (GtropyLocationApplication.getGroup_dashboard() != null) {
                                GtropyLocationApplication.setGroup_dashboard(null);
                                finish();
                            } else {
                                FragmentManager fm = getSupportFragmentManager();
                                fm.beginTransaction().remove(groupFilter).commit();
                                super.onBackPressed();
                            }

                        } else if (fuelmap != null && fuelmap.isVisible()) {
                            CustomAlertDialogWithYesNo backAlert = new CustomAlertDialogWithYesNo(Home.this,
                                    getString(R.string.text_are_you_sure_you_want_to_exit),
                                    getString(R.string.yes),
                                    getString(R.string.no),
                                    new OnPositiveClickListener() {
                                        @Override
                                        public void onDialogPositiveClick() {
                                            fromGraphs = true;
                                            getSupportFragmentManager().popBackStack();
                                            hideAndShowFilters(true);
                                        }
                                    },
                                    new OnNegativeClickListener() {
                                        @Override
                                        public void onDialogNegativeClick() {

                                        }
                                    });
                            backAlert.show();
                            backAlert.setText();
                        } else if (GtropyLocationApplication.getTCOmmerceProvider(this) == 0) {
                            // Exit by double press. The first press shows the exit dialog and the
                            // second press runs the default back action. DoBackDisable resets the
                            // count to 0 after about 2 seconds.
                            backcount++;

                            if (backcount == 2) {
                                backcount = 0;
                                super.onBackPressed();
                            } else {
                                CustomAlertDialogWithYesNo backAlert = new CustomAlertDialogWithYesNo(Home.this,
                                        getString(R.string.text_are_you_sure_you_want_to_exit),
                                        getString(R.string.yes),
                                        getString(R.string.no),
                                        new OnPositiveClickListener() {
                                            @Override
                                            public void onDialogPositiveClick() {
                                                // Dashboard state kept by the application is cleared
                                                // before finishing, so it does not carry into the
                                                // next launch.
                                                GtropyLocationApplication.setDonut(null);
                                                GtropyLocationApplication.setDelay(null);
                                                GtropyLocationApplication.setIdle(null);
                                                GtropyLocationApplication.setGroup_dashboard(null);
                                                LogUtils.debug("Home", "Back Pressed");
                                                Home.this.finish();
                                            }
                                        },
                                        new OnNegativeClickListener() {
                                            @Override
                                            public void onDialogNegativeClick() {

                                            }
                                        });
                                backAlert.show();
                                backAlert.setText();
                            }
                        } else {
                            startActivity(new Intent(this, MainLandingActivity.class));
                            finish();
                        }
                    }
                } else {
                    // When the default page setting is not 2, the same chain as above runs,
                    // without the redirect to the dashboard.
                    if (drawerFragment.chkdraweropen()) {
                        drawerFragment.HideDrawer();
                        return;
                    }

                    if (Utility.getRatingStatus(Home.this).equals("0")) {
                        CustomAlertDialogWithYesNo backAlert = new CustomAlertDialogWithYesNo(Home.this,
                                "Rate our services on Playstore",
                                "Rate Now",
                                "Later",
                                new OnPositiveClickListener() {
                                    @Override
                                    public void onDialogPositiveClick() {
                                        Utility.setRatingStatus("1", Home.this);
                                        try {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.evlato.gt")));
                                        } catch (ActivityNotFoundException anfe) {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.evlato.gt")));
                                        }
                                    }
                                },
                                new OnNegativeClickListener() {
                                    @Override
                                    public void onDialogNegativeClick() {
                                        Utility.setRatingStatus("1", Home.this);
                                    }
                                });
                        backAlert.show();
                        backAlert.setText();
                    } else if (tEcommFragment != null && tEcommFragment.isVisible()) {
                        super.onBackPressed();
                    } else if (ecommFragment != null && ecommFragment.isVisible()) {
                        if (GtropyLocationApplication.getTCOmmerceProvider(this) == 0) {
                            super.onBackPressed();
                        } else {
                            startActivity(new Intent(this, MainLandingActivity.class));
                            finish();
                        }

                    } else if (graphs != null && graphs.isVisible()) {
                        CustomAlertDialogWithYesNo backAlert = new CustomAlertDialogWithYesNo(Home.this,
                                getString(R.string.text_are_you_sure_you_want_to_exit),
                                getString(R.string.yes),
                                getString(R.string.no),
                                new OnPositiveClickListener() {
                                    @Override
                                    public void onDialogPositiveClick() {
                                        fromGraphs = true;
                                        getSupportFragmentManager().popBackStack();
                                        hideAndShowFilters(true);
                                    }
                                },
                                new OnNegativeClickListener() {
                                    @Override
                                    public void onDialogNegativeClick() {

                                    }
                                });
                        backAlert.show();
                        backAlert.setText();
                    } else if (groupFilter != null && groupFilter.isVisible()) {
                        activity.getData();
                        if (GtropyLocationApplication.getGroup_dashboard() != null) {
                            GtropyLocationApplication.setGroup_dashboard(null);
                            finish();
                        } else {
                            FragmentManager fm = getSupportFragmentManager();
                            fm.beginTransaction().remove(groupFilter).commit();
                            super.onBackPressed();
                        }

                    } else if (fuelmap != null && fuelmap.isVisible()) {
                        CustomAlertDialogWithYesNo backAlert = new CustomAlertDialogWithYesNo(Home.this,
                                getString(R.string.text_are_you_sure_you_want_to_exit),
                                getString(R.string.yes),
                                getString(R.string.no),
                                new OnPositiveClickListener() {
                                    @Override
                                    public void onDialogPositiveClick() {
                                        fromGraphs = true;
                                        getSupportFragmentManager().popBackStack();
                                        hideAndShowFilters(true);
                                    }
                                },
                                new OnNegativeClickListener() {
                                    @Override
                                    public void onDialogNegativeClick() {

                                    }
                                });
                        backAlert.show();
                        backAlert.setText();
                    } else if (GtropyLocationApplication.getTCOmmerceProvider(this) == 0) {
                        backcount++;

                        if (backcount == 2) {
                            backcount = 0;
                            super.onBackPressed();
                        } else {
                            CustomAlertDialogWithYesNo backAlert = new CustomAlertDialogWithYesNo(Home.this,
                                    getString(R.string.text_are_you_sure_you_want_to_exit),
                                    getString(R.string.yes),
                                    getString(R.string.no),
                                    new OnPositiveClickListener() {
                                        @Override
                                        public void onDialogPositiveClick() {
                                            GtropyLocationApplication.setDonut(null);
                                            GtropyLocationApplication.setDelay(null);
                                            GtropyLocationApplication.setIdle(null);
                                            GtropyLocationApplication.setGroup_dashboard(null);
                                            LogUtils.debug("Home", "Back Pressed");
                                            Home.this.finish();
                                        }
                                    },
                                    new OnNegativeClickListener() {
                                        @Override
                                        public void onDialogNegativeClick() {

                                        }
                                    });
                            backAlert.show();
                            backAlert.setText();
                        }
                    } else {
                        startActivity(new Intent(this, MainLandingActivity.class));
                        finish();
                    }
                }
            }

        } else {
            if (GtropyLocationApplication.getLoginType(this) == utils.UNIONVEHICLE) {
                home_icon.setVisibility(View.GONE);
                DoOptionUnion(0);
            } else {
                home_icon.setVisibility(View.VISIBLE);
            }
            // isbackpressed is read by the socket finish callback below. When the session ends
            // without finishing, the map container is hidden only after back has been pressed.
            isbackpressed = true;

            if (film != null) {
                film.setVisibility(View.GONE);
            }

            if (dots != null) {
                dots.setVisibility(View.GONE);
            }

            LogUtils.debug("Selected ", "Back ? " + selected);
            // While a live session is running, back does not close the map. It asks the active
            // model to show its stop dialog. chosen selects the model: 0 is the polling
            // LiveMapModel and 1 is the socket LiveMapModelSocket.
            if (selected == 1) {
                if (chosen == 0) {
                    if (model != null) {
                        model.showStopDialog(false);
                    }
                } else if (chosen == 1) {
                    if (modelSocket != null) {
                        modelSocket.showStopDialog(false);
                    }
                }
            } else {
                LogUtils.debug("Map ", "Back");
                // When the map was opened from the map, back closes it outright and marks the next
                // socket session as the first.
                if (fromMap) {
                    mapContainer.setVisibility(View.GONE);
                    selected = 0;
                    firsttimesocket = true;
                    overlayout.setVisibility(View.GONE);
                } else {
                    // An open overlay is closed first and the map type button is restored.
                    // Navigate is shown only when frommap is "Yes" and no live session is active.
                    if (isOverlayOpen) {
                        overlayout.setVisibility(View.GONE);
                        maptype.setVisibility(View.VISIBLE);
                        if (frommap.equals("Yes") && selected == 0)
                            navigate.setVisibility(View.VISIBLE);
                        else
                            navigate.setVisibility(View.GONE);
                        isOverlayOpen = false;
                    } else {

                        // Both branches reset the same state. The extra is read again only for the
                        // log below.
                        if (getIntent().getBooleanExtra(Messages.class.getName(), false)) {
                            DashboardActivity.created = false;
                            firsttimesocket = true;
                            mapContainer.setVisibility(View.GONE);
                            selected = 0;
                        } else {
                            DashboardActivity.created = false;
                            firsttimesocket = true;
                            mapContainer.setVisibility(View.GONE);
                            selected = 0;
                        }

                        LogUtils.debug(Messages.class.getName(), "" + getIntent().getBooleanExtra(Messages.class.getName(), false));
                    }
                }
            }
        }
    }

    /**
     * Resets backcount to 0 about 2 seconds after the call, on a new thread. The no-argument
     * Handler needs a Looper on the calling thread, so this must be called from the main thread.
     */
    public void DoBackDisable() {
        final Handler handler = new Handler();
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                try {
                    // The wait runs on the background thread so the UI thread is not blocked.
                    Thread.sleep(2000);
                } catch (final InterruptedException e) {
                    e.printStackTrace();
                }
                backcount = 0;
            }
        };
        Thread mythread = new Thread(runnable);
        mythread.start();
    }

    /**
     * Cleanup depends on selected. A value of 1 tears down the live session. A value of 2 cancels
     * a running history task. Any other non-zero value unregisters LogOut and cancels pending
     * requests. A value of 0 does nothing beyond the superclass call.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (selected == 1) {
            if (model != null) {
                model.ReleaseAllResources();
            }
            if (time_serverSyncLiveNodes != null) {
                time_serverSyncLiveNodes.cancel();
                taskrunning = false;
            }

            // lastDateTime is cleared together with the node list, so the next session does not
            // continue from a stale timestamp. When the list is already empty, lastDateTime is
            // left as it is.
            if (nodeList != null && nodeList.size() > 0) {
                nodeList.clear();
                lastDateTime = null;
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Any pause while a live session is running (selected == 1) finishes Home, so leaving
            // the screen ends the activity rather than only pausing tracking.
            finish();

        } else if (selected != 0) {
            if (selected == 2) {
                if (mapHistoryModel != null) {
                    if (trackingHistoryTask != null && trackingHistoryTask.getStatus() == AsyncTask.Status.RUNNING) {
                        LogUtils.debug("MapMerged", "Running");
                        // cancel(true) may interrupt the history task's worker thread. A task that
                        // has not started yet is not cancelled here.
                        trackingHistoryTask.cancel(true);
                    } else {
                        LogUtils.debug("MapMerged", "Not Running");
                    }
                }
            } else {
                // This path requires LogOut to be registered. unregisterReceiver throws
                // IllegalArgumentException for a receiver that is not registered.
                unregisterReceiver(LogOut);
                GtropyLocationApplication.getInstance(Home.this).cancelAllPandingRequests();
            }
        }
    }

    /**
     * Starts live tracking. With chosen == 0 the map is polled through a countdown timer.
     * Otherwise a socket model is built and UUIDService is started.
     */
    private void GetCoordinates() {
        firstTime = false;
        // The static render flag is reset so that rendering resumes for this session.
        LiveMapModel.stoprendering = false;
        if (nodeList != null) {
            LogUtils.debug("NodeList", "Size ?" + nodeList.size());
        }

        if (chosen == 0) {
            // Polling start-up window: 30000 ms total with a tick every 1000 ms gives about 30
            // chances to start a fetch. If a fetch is still running when the window ends, onFinish
            // gives up and resets the screen.
            time_serverSyncLiveNodes = new CountDownTimer(30000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                    LogUtils.debug("Vehicle lIst", "Timer");
                    // taskrunning keeps at most one LiveMapDataFetching in flight. Ticks that
                    // arrive while it is set do nothing.
                    if (!taskrunning) {
                        // AsyncTask.execute has to be called on the UI thread, so the fetch is
                        // started through runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LogUtils.debug("Live In List", "Fetching data");
                                liveData = new LiveMapDataFetching(prodQueue);
                                liveData.execute();
                                taskrunning = true;
                            }
                        });
                    }

                }

                @Override
                public void onFinish() {
                    LogUtils.debug("Vehicle List", "Timer Ended");
                    if (liveData != null) {
                        if (liveData.getStatus() == AsyncTask.Status.RUNNING) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            liveData.cancel(true);
                            taskrunning = false;
                            selected = 0;
                            slideUp(null);
                            Toast.makeText(Home.this.context, "Unable to start live maps, Please try after some time", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            }.start();


        } else {
            //For socket connection
            refreshMap.setVisibility(View.GONE);
            // Refresh and navigate stay hidden for the whole socket session. The finish callback
            // shows them again.
            navigate.setVisibility(View.GONE);

            dots.setVisibility(View.VISIBLE);
            film.setVisibility(View.VISIBLE);
            beta_layout.setVisibility(View.VISIBLE);

            modelSocket = new LiveMapModelSocket(context, mMap, speed, myvehicleInfo, new LiveMapModelSocket.updateMap() {
                @Override
                public void updateMap(LatLng latLng, String dateTime, int speed) {

                }

                @Override
                public void finish(Boolean hasFinished) {
                    // hasFinished true means the socket session ended. The live layout is hidden,
                    // refresh and navigate come back, and selected returns to 0 so back and
                    // onPause treat the map as idle.
                    if (hasFinished) {
                        livemapslayout.setVisibility(View.GONE);
                        slideUp(null);
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        refreshMap.setVisibility(View.VISIBLE);
                        navigate.setVisibility(View.VISIBLE);


                        selected = 0;
                    } else {
                        if (isbackpressed) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            mapContainer.setVisibility(View.GONE);
                        }

                    }
                }

                @Override
                public void updatespeed(int speed) {

                }
            }, livemapslayout, log_layout, connection_status,
                    points_in_queue, current_head, idle_since, progressDialog, connected, connected_image,
                    disconnected, disconnected_image, reconnecting, reconnecting_image, layout_socket,
                    white_line, socket_card, film, dots, locationName, locationTime, location_cardView);


            Intent intent1 = new Intent(this, UUIDService.class);
            intent1.putExtra("mapType", "Google");
            String vehicImei;
            // getVehicleInfo() must return non-null here. An IMEI that is null or empty falls back
            // to GtropyLocationApplication.getImeiNumber.
            if (GtropyLocationApplication.getVehicleInfo().getImei() != null && !GtropyLocationApplication.getVehicleInfo().getImei().equalsIgnoreCase("")) {
                vehicImei = GtropyLocationApplication.getVehicleInfo().getImei();
            } else {
                vehicImei = GtropyLocationApplication.getImeiNumber(context);
            }
            intent1.putExtra("imei", vehicImei);
            startService(intent1);

        }
    }

    /**
     * History mode slides the main layout down and the frame layout left. Refresh and navigate are
     * hidden while history is shown.
     */
    private void setHistory() {
        slideDown(main_layout);
        slideleft(frameLayout);

        refreshMap.setVisibility(View.GONE);
        navigate.setVisibility(View.GONE);
    }

    /**
     * Latitude and longitude must be numeric strings. Double.parseDouble throws before any dialog
     * is shown. For example, "12.5" and "77.25" give the URI google.navigation:q=12.5,77.25.
     */
    public void showNavigationDialog() {
        final double lat = Double.parseDouble(myvehicleInfo.getLatitude());
        final double log = Double.parseDouble(myvehicleInfo.getLongitude());
        final CustomAlertDialogWithYesNo navigateAlert = new CustomAlertDialogWithYesNo(Home.this,
                getString(R.string.text_do_you_want_to_navigate_to_respective_point),
                getString(R.string.text_navigate),
                getString(R.string.no),
                new OnPositiveClickListener() {
                    @Override
                    public void onDialogPositiveClick() {
                        try {
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + lat + "," + log));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);

                        } catch (Exception e) {
                            Toast.makeText(Home.this, "Navigation not found in your device", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new OnNegativeClickListener() {
                    @Override
                    public void onDialogNegativeClick() {

                    }
                }
        );
        navigateAlert.show();
        navigateAlert.setText();
    }

}
