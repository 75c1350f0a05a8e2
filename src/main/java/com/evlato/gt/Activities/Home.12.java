package com.evlato.gt.Activities;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentTransaction;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.maps.android.clustering.ClusterManager;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Common.MapViewModel;
import com.evlato.gt.Fragments.Common.EventViewerFragment;
import com.evlato.gt.Fragments.Common.EventViewerListFragmentGoogle;
import com.evlato.gt.Fragments.Common.RouteMapperFragment;
import com.evlato.gt.Fragments.Common.SettingFragment;
import com.evlato.gt.Fragments.Common.VehicleListActivity;
import com.evlato.gt.Fragments.Drawer.DrawerFragment;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.CustomInfoWindowAdapter;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.VehicleClusterInfo;
import com.evlato.gt.Vo.model.VehicleInfoForMapView;
import java.util.ArrayList;

public class Home extends AppCompatActivity implements View.OnClickListener,OnMapReadyCallback,
    com.google.maps.android.clustering.ClusterManager.OnClusterClickListener<VehicleClusterInfo>,
        com.google.maps.android.clustering.ClusterManager.OnClusterInfoWindowClickListener<VehicleClusterInfo>,
        com.google.maps.android.clustering.ClusterManager.OnClusterItemClickListener<VehicleClusterInfo>,
        com.google.maps.android.clustering.ClusterManager.OnClusterItemInfoWindowClickListener<VehicleClusterInfo>
{

    private LinearLayout main_layout,dropdown_up,dropdown_down;
    private CardView socket_card;
    FloatingActionButton refreshMap,playBack,navigate,back,fbVehicleList,maptype;
	private TextView title;
	private Context context;




	private ArrayList<VehicleInfoForMapView> vehiclelistForMapView;
	public static ImageView home_icon;
    private GoogleMap mMap;
    private EventViewerListFragmentGoogle eventViewerListFragmentGoogle;
    private EventViewerFragment eventViewerFragment;
    private RouteMapperFragment routeMapperFragment;
    private FragmentTransaction ft;
    private DrawerFragment drawerFragment;
    private boolean mapCreated,routeMapperVisibility,isClickedRouteMapper;
    private LinearLayout routeMapperContainer;
    private int routeMapperSpeed;
    private RelativeLayout mapContainer,divMap;
    private FrameLayout frameLayout,vehNmae;
    private ClusterManager<VehicleClusterInfo> mClusterManager;
 private Marker marker;
    private MapViewModel mapViewModel;

	 public static int chosen=1;



    AppUpdateManager appUpdateManager;
    SharedPreferences settings;


    private void inflateRouteMapperFragmentFragment()
    {
        if(mMap!=null)
        {
            mMap.clear();
            FragmentTransaction fragmentTransaction =  getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(android.R.animator.fade_in,android.R.animator.fade_out);
            routeMapperFragment  = new RouteMapperFragment();
            fragmentTransaction.replace(R.id.routeMapperContainer,routeMapperFragment,"routeMapperFragment").addToBackStack(null).commit();
            routeMapperContainer.animate().translationY(0);

        }
    }

    public void showPlaybackLayout() {
        dropdown_down.setVisibility(View.GONE);
        dropdown_up.setVisibility(View.GONE);
        divMap = (RelativeLayout)findViewById(R.id.divmap);
        divMap.setVisibility(View.VISIBLE);
        maptype.setVisibility(View.VISIBLE);
        FloatingActionButton back = (FloatingActionButton) findViewById(R.id.backRouter);
        SeekBar routeMapperSpeedSeekbar = (SeekBar) findViewById(R.id.seekBarRouteMapperSpeed);
        FloatingActionButton maptype = (FloatingActionButton) findViewById(R.id.map_type_router);
        FloatingActionButton chart = (FloatingActionButton) findViewById(R.id.chart_router);
        FrameLayout overlay = (FrameLayout) findViewById(R.id.overlayRouter);
        final FloatingActionButton play = (FloatingActionButton) findViewById(R.id.router_map_play);
        play.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_arrow));
        play.setTag("Start");
        routeMapperSpeedSeekbar.setProgress(16);
        routeMapperSpeedSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progress =0;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                progress = progresValue;
                // a higher progress gives a shorter playback step delay
                routeMapperSpeed = 1020-(progresValue*20);
                if (routeMapperFragment != null) {
                    routeMapperFragment.updateRouteMapperSpeed(routeMapperSpeed);
                }

                LogUtils.debug("routemaper",""+routeMapperSpeed);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                routeMapperSpeed = 1020-(progress*20);
                if(routeMapperFragment!=null)
                {
                    routeMapperFragment.updateRouteMapperSpeed(routeMapperSpeed);
                }
            }
        });
        if (mMap != null) {
            mMap.clear();
        }
       maptype.setVisibility(View.INVISIBLE);
        divMap.setVisibility(View.VISIBLE);
        play.setVisibility(View.VISIBLE);
        back.setVisibility(View.VISIBLE);
        if (GtropyLocationApplication.getUserType(context).equals(utils.ADVANCE) || GtropyLocationApplication.getLoginType(context) == 2) {
            chart.setVisibility(View.VISIBLE);

        }
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (routeMapperFragment != null)
                {
                    routeMapperFragment.onDestroy();
                }
                Home.this.onBackPressed();
            }
        });
        chart.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                if(routeMapperFragment!=null)
                {
                    routeMapperFragment.onChartClick();
                }
            }
        });
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag().equals("Start")) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    play.setTag("Pause");
                    play.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_black));
                    if (routeMapperFragment != null) {
                        routeMapperFragment.StartMap();
                    }
                } else if (v.getTag().equals("Pause")) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    play.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_arrow));
                    play.setTag("Resume");
                    if (routeMapperFragment != null) {
                        routeMapperFragment.StopMap();
                    }
                } else if (v.getTag().equals("Resume")) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    play.setTag("Pause");
                    play.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_black));
                    if (routeMapperFragment != null) {
                        routeMapperFragment.StartMap();
                    }

                }
            }

        });
    }

    public void setFirstLocation(CameraUpdate cameraUpdate){
        mMap.animateCamera(cameraUpdate);
    }
    public void addPloyline(LatLng oldpoint, LatLng point){
        mMap.addPolyline(new PolylineOptions().add(oldpoint,
                point).width(4).color(Color.BLACK).geodesic(true));
        if (marker != null) {
            marker.remove();
        }
    }
    public void addMarker(float in,LatLng point,double lat,double lng, BitmapDescriptor bitmapDescriptor,String title){
        marker = mMap.addMarker(new MarkerOptions()
                .rotation(in).position(point).title(title)
                .infoWindowAnchor((float) lat,
                        (float) lng).icon(bitmapDescriptor));
    }
    public void addnewMarker(LatLng point, String title, String address) {


        if (marker != null) {
            marker.remove();
        }
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(point);
        markerOptions.title(title).snippet(address).flat(true);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_red));
        CustomInfoWindowAdapter customWindow = new CustomInfoWindowAdapter(this);
        mMap.setInfoWindowAdapter(customWindow);
        mMap.addMarker(markerOptions).showInfoWindow();
    }

    public void addnewText(LatLng point, String title, String address) {

    if (marker != null) {
        marker.remove();
    }
    MarkerOptions markerOptions = new MarkerOptions();
    markerOptions.position(point);
    markerOptions.title(title).snippet(address).flat(true);
    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.black_point));
    CustomInfoWindowAdapter customWindow = new CustomInfoWindowAdapter(this);
    mMap.setInfoWindowAdapter(customWindow);
    mMap.addMarker(markerOptions).showInfoWindow();

    mMap.addMarker(markerOptions).remove();
}

    public void reportClicked() {
        if (divMap != null) {
            divMap.setVisibility(View.GONE);
        }
        socket_card.setVisibility(View.GONE);
        routeMapperVisibility = true;
        routeMapperContainer.setVisibility(View.VISIBLE);
        playBack.setVisibility(View.VISIBLE);
        dropdown_down.setVisibility(View.GONE);
        dropdown_up.setVisibility(View.VISIBLE);
        playBack.setVisibility(View.GONE);
        back.setVisibility(View.GONE);

        if (!mapCreated) {
            mapCreated = true;
            initializeGoogleMap();
        }
        setFloatingButtons();
        setnamecolors();

        dropdown_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dropdown_down.setVisibility(View.GONE);
                dropdown_up.setVisibility(View.VISIBLE);
                routeMapperContainer.animate().translationY(routeMapperContainer.getHeight());
            }
        });
        dropdown_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dropdown_down.setVisibility(View.VISIBLE);
                dropdown_up.setVisibility(View.GONE);
                if (eventViewerFragment != null) {
                    routeMapperContainer.animate().translationY(0);
                } else {
                    inflateEventViewerFragment();
                }
            }
        });
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mClusterManager != null) {
                    mClusterManager.clearItems();
                }
                if (mMap != null) {
                    mMap.clear();
                    vehiclelistForMapView.clear();
                    mapContainer.setVisibility(View.VISIBLE);
                    main_layout.setVisibility(View.GONE);
                    frameLayout.setVisibility(View.GONE);
                    vehNmae.setVisibility(View.GONE);
                    refreshMap.setVisibility(View.GONE);
                    navigate.setVisibility(View.GONE);
                    fbVehicleList.setVisibility(View.GONE);
                    maptype.setVisibility(View.GONE);
                }
            }
        }, 200);

    }

    public void inflateEventViewerFragment() {
        if (mMap != null) {
            mMap.clear();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
            eventViewerFragment = new EventViewerFragment();
            fragmentTransaction.replace(R.id.routeMapperContainer, eventViewerFragment, "eventViewerFragment").addToBackStack(null).commit();
            routeMapperContainer.animate().translationY(0);
        }
    }

    public void replaceEventFragment() {
        ft = getSupportFragmentManager().beginTransaction();
        eventViewerListFragmentGoogle = new EventViewerListFragmentGoogle();
        ft.replace(R.id.routeMapperContainer, eventViewerListFragmentGoogle, "eventViewerListFragmentGoogle").addToBackStack(null).commit();
    }
    public void hideContainer() {
        isClickedRouteMapper = false;
        dropdown_down.setVisibility(View.GONE);
        dropdown_up.setVisibility(View.VISIBLE);
        routeMapperContainer.animate().translationY(routeMapperContainer.getHeight());
    }

    public void hideDrawer() {
        try {
            if (drawerFragment != null && drawerFragment.chkdraweropen()) {
                drawerFragment.HideDrawer();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void ShowDialogForChoosing() {
        mapViewModel.hideInfoWindow();

        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(750, 150);
        dialog.getWindow().setDimAmount(0.9f);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if(GtropyLocationApplication.getThemenew(this)==0)  {
            dialog.setContentView(R.layout.custom_method_choosing_dialog); //layout for dialog
        }
        else{ dialog.setContentView(R.layout.custom_method_choosing_dialog_light); //layout for dialog

        }
        TextView title = dialog.findViewById(R.id.title);
        title.setText(getString(R.string.choose_method_for_live_map));
        TextView cusMap=dialog.findViewById(R.id.cusMap);
         RadioButton oldradioButton = dialog.findViewById(R.id.oldMethodButton);
        RadioButton newradioButton = dialog.findViewById(R.id.newMethodButton);
        Switch methodSwitch = dialog.findViewById(R.id.method_switch);
        if (chosen == 1) {
            newradioButton.setChecked(true);
            oldradioButton.setChecked(false);
        } else {
            newradioButton.setChecked(false);
            oldradioButton.setChecked(true);
            methodSwitch.setChecked(false);
        }

        dialog.show(); //for showing that dialog
        methodSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    LogUtils.debug("Choosing method", "Socket");
                    chosen = 1;
                    if (settings != null) {
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putInt("livemap", chosen);
                        editor.apply();

                    }
                    dialog.dismiss();

                } else {
                    LogUtils.debug("Choosing method", "API");
                    chosen = 0;
                    if (settings != null) {
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putInt("livemap", chosen);
                        editor.apply();

                    }
                    dialog.dismiss();
                }
            }
        });
        oldradioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtils.debug("Choosing method", "API");
                newradioButton.setChecked(false);

                chosen = 0;
                if (settings != null) {
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putInt("livemap", chosen);
                    editor.apply();
                }
                if (isChecked) {
                    Toast.makeText(context, "Old Method Chosen", Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();
            }
        });
        newradioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtils.debug("Choosing method", "Socket");
                oldradioButton.setChecked(false);

                chosen = 1;
                if (settings != null) {
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putInt("livemap", chosen);
                    editor.apply();
                }
                if (isChecked) {
                    Toast.makeText(context, "New Method Chosen", Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();

            }
        });

    }
    private void saveUsernamePassword(String userNamevalue, String passwordValue, int remember) {
        LogUtils.debug("Main Activity ", "Saving Values " + remember);
        SharedPreferences sharedPreferencesLogin = Utility.GetSharedPreferencesLogin(this);
        SharedPreferences.Editor editor = sharedPreferencesLogin.edit();
        editor.putString("User", userNamevalue);
        editor.putString("Pwd", passwordValue);
        editor.putInt("remember", remember);
        editor.apply();
    }

    private void popupSnackbarForCompleteUpdate() {
        Snackbar snackbar =
                Snackbar.make(
                        findViewById(R.id.drawer_layout),
                        "An update has just been downloaded. Click Restart to install",
                        Snackbar.LENGTH_INDEFINITE
                );
        snackbar.setAction("RESTART", view -> appUpdateManager.completeUpdate());
        snackbar.setActionTextColor(getResources().getColor(R.color.white));
        snackbar.show();
    }

	public void DoOptionUnion(int pos1) {

		String userRole = Utility.GetSharedPreferences(this).getString("userType", "");

		switch (pos1) {
            case 0:
                VehicleListActivity vehicleListActivity=new VehicleListActivity();
                hideAndShowFilters(false);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container_body, vehicleListActivity, "VehicleListActivity");
                transaction.commit();
                getSupportActionBar().setTitle("");
                break;
			case 1:
				SettingFragment settingFragment=new SettingFragment();
				hideAndShowFilters(true);
				home_icon.setVisibility(View.GONE);
				FragmentTransaction transaction2 = getSupportFragmentManager().beginTransaction();
				transaction2.replace(R.id.container_body, settingFragment);
				transaction2.commit();
				getSupportActionBar().setTitle("Settings");
				break;

            case 2:
                try {
                    PackageInfo manager = getPackageManager().getPackageInfo(getPackageName(), 0);
                    String version = manager.versionName;
                    Toast.makeText(this, "You are using Version: " + manager.versionName + " of Locate Application ", Toast.LENGTH_LONG).show();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;

            case 3:
				GtropyLocationApplication.ReachUs(this);
                break;


            case 5:
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB)
					Logout();
                else {
                    openQuitDialog();
                }
                break;
            case 4:
                OpenLanguageDialog();
				break;

		}
	}
}
