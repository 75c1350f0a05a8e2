package com.evlato.gt.Activities;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import com.github.florent37.tutoshowcase.TutoShowcase;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.maps.android.clustering.ClusterManager;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Common.LiveMapModelSocket;
import com.evlato.gt.Common.MapViewModel;
import com.evlato.gt.Fragments.Common.Messages;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.VehicleClusterInfo;
import com.evlato.gt.Vo.VehicleInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * Main map screen: hosts the map fragment, the three tabs (mapvieww, history, live) and the click
 * listeners for vehicle clusters.
 */
public class Home extends AppCompatActivity implements View.OnClickListener, OnMapReadyCallback,
		ClusterManager.OnClusterClickListener<VehicleClusterInfo>,
		ClusterManager.OnClusterInfoWindowClickListener<VehicleClusterInfo>,
		ClusterManager.OnClusterItemClickListener<VehicleClusterInfo>,
		ClusterManager.OnClusterItemInfoWindowClickListener<VehicleClusterInfo> {
	private MapViewModel mapViewModel;
	private CardView mapsCard;
	private GoogleMap mMap;
	private VehicleInfo myvehicleInfo;
	private boolean firsttimesocket;
	private BitmapDescriptor vehIcon;
	private TextView mapvieww, history, live;
	private Context context;
	private LinearLayout main_layout,log_layout;
	private ImageView arrow;
	private FrameLayout frameLayout,beta_layout;
	/**
	 * Static, so the values outlive this instance; slideUp reads them to decide which tab to
	 * restore once the panel is back up.
	 */
	public static int selected = 0, chosen = 1;
	public myCurrentLocation glocation;
	InstallStateUpdatedListener installStateUpdatedListener;
	TutoShowcase show1;
	AppUpdateManager appUpdateManager;
	String RegIDGCM;

	private final BroadcastReceiver LogOut;

	public void slideDown(View view) {
		// Pushes main_layout down by the card height plus the arrow height, e.g. 400 px + 60 px =
		// 460 px, leaving only the area below the arrow in view.
		ObjectAnimator animator =ObjectAnimator.ofFloat(main_layout,"translationY",mapsCard.getHeight()+arrow.getHeight());
		animator.setDuration(500);
		animator.start();
		// The listener is attached after start(), but onAnimationEnd only fires once the 500 ms
		// run finishes, so it is still received.
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// A failed drawable load is swallowed so the tabs below are still disabled; the
				// "Close" tag records the collapsed state.
				try {
					arrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_expand_arrow));
					arrow.setTag("Close");
				} catch (Exception e) {
				}
				// The tabs stay disabled while the panel is down and are enabled again only in
				// slideUp.
				mapvieww.setEnabled(false);
				history.setEnabled(false);
				live.setEnabled(false);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
	}

	public void slideUp(View mapsCard   ) {

		beta_layout.setVisibility(View.GONE);
		log_layout.setVisibility(View.GONE);
		mapvieww.setEnabled(true);
		history.setEnabled(true);
		live.setEnabled(true);
		// Decides whether the end callback may re-click the map tab; it is forced to false when
		// main_layout is animated instead.
		boolean hitapi=true;
		// Without a target view, or when the map tab is chosen, slide the main layout back instead
		if (mapsCard ==null || chosen==1){
			mapsCard = main_layout;
			hitapi = false;
		}
		// frameLayout slides out by its own width while the panel slides back up.
		slideright(frameLayout);
		ObjectAnimator animator = ObjectAnimator.ofFloat(mapsCard, "translationY", 0);
		animator.setDuration(500);
		animator.start();
		// Effectively final copy, required for use inside the anonymous listener.
		boolean finalHitapi = hitapi;
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				arrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_downwards_arrow_key));
				arrow.setTag("Open");
				mapvieww.setEnabled(true);
				history.setEnabled(true);
				live.setEnabled(true);
				LogUtils.debug("Selected " + Home.selected, "final " + Home.selected);
				// Branch order matters: the third branch is reached only when chosen == 1, which
				// also forced finalHitapi to false, so it catches selected == 1 from the map tab.
				if (Home.selected == 1 && finalHitapi){
					Home.selected = 0;
					mapvieww.performClick();
				}
				else if (Home.chosen != 1) {
					Home.selected = 0;
					if (mapViewModel != null) {
						mapViewModel.setUpMapIfNeeded(mMap, vehIcon, getIntent());
						// Theme 0 uses the grey palette and any other value the light one; in
						// both, mapvieww gets the active colours.
						if(GtropyLocationApplication.getThemenew(context)==0) {
							live.setBackgroundColor(Color.parseColor("#6E6E6F"));
							history.setBackgroundColor(Color.parseColor("#6E6E6F"));
							mapvieww.setBackgroundColor(Color.parseColor("#1A1C22"));
							mapvieww.setTextColor(Color.parseColor("#FFFFFF"));
							history.setTextColor(Color.parseColor("#FFFFFF"));
							live.setTextColor(Color.parseColor("#FFFFFF"));
						}
						else {
							live.setBackgroundColor(Color.parseColor("#F2F0F0"));
							history.setBackgroundColor(Color.parseColor("#F2F0F0"));
							mapvieww.setBackgroundColor(Color.parseColor("#0a4466"));
							live.setTextColor(Color.parseColor("#0a4466"));
							history.setTextColor(Color.parseColor("#0a4466"));
							mapvieww.setTextColor(Color.parseColor("#FFFFFF"));
						}
					}
				} else if (Home.selected == 1)
				{
					LogUtils.debug("Selected " + Home.selected, "map view model " + mapViewModel);
					if (mapViewModel != null) {
						// On the first socket pass the camera jumps to the vehicle at zoom 16 and
						// live is highlighted. Later passes rebuild the map instead. myvehicleInfo
						// must hold numeric latitude and longitude strings, or parseDouble throws.
						if (firsttimesocket) {
							mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(myvehicleInfo.getLatitude()), Double.parseDouble(myvehicleInfo.getLongitude())), 16));
							firsttimesocket = false;
							if(GtropyLocationApplication.getThemenew(context)==0) {
								mapvieww.setBackgroundColor(Color.parseColor("#6E6E6F"));
								history.setBackgroundColor(Color.parseColor("#6E6E6F"));
								live.setBackgroundColor(Color.parseColor("#1A1C22"));
								mapvieww.setTextColor(Color.parseColor("#FFFFFF"));
								history.setTextColor(Color.parseColor("#FFFFFF"));
								live.setTextColor(Color.parseColor("#FFFFFF"));
							}
							else
							{
								mapvieww.setBackgroundColor(Color.parseColor("#F2F0F0"));
								history.setBackgroundColor(Color.parseColor("#F2F0F0"));
								live.setBackgroundColor(Color.parseColor("#0a4466"));
								mapvieww.setTextColor(Color.parseColor("#0a4466"));
								history.setTextColor(Color.parseColor("#0a4466"));
								live.setTextColor(Color.parseColor("#FFFFFF"));
							}
						} else {
							mapViewModel.setUpMapIfNeeded(mMap, vehIcon, getIntent());
							if(GtropyLocationApplication.getThemenew(context)==0) {
								live.setBackgroundColor(Color.parseColor("#6E6E6F"));
								history.setBackgroundColor(Color.parseColor("#6E6E6F"));
								mapvieww.setBackgroundColor(Color.parseColor("#1A1C22"));
								mapvieww.setTextColor(Color.parseColor("#FFFFFF"));
								history.setTextColor(Color.parseColor("#FFFFFF"));
								live.setTextColor(Color.parseColor("#FFFFFF"));
							}
							else {
								live.setBackgroundColor(Color.parseColor("#F2F0F0"));
								history.setBackgroundColor(Color.parseColor("#F2F0F0"));
								mapvieww.setBackgroundColor(Color.parseColor("#0a4466"));
								live.setTextColor(Color.parseColor("#0a4466"));
								history.setTextColor(Color.parseColor("#0a4466"));
								mapvieww.setTextColor(Color.parseColor("#FFFFFF"));
							}
						}
					}

					// Runs even when mapViewModel is null, so the map tab is always re-selected in
					// this branch.
					mapvieww.performClick();

				} else if (LiveMapModelSocket.onUserClosed) {
					if (mapViewModel != null) {
						mapViewModel.setUpMapIfNeeded(mMap, vehIcon, getIntent());
						if(GtropyLocationApplication.getThemenew(context)==0) {
							live.setBackgroundColor(Color.parseColor("#6E6E6F"));
							history.setBackgroundColor(Color.parseColor("#6E6E6F"));
							mapvieww.setBackgroundColor(Color.parseColor("#1A1C22"));
							mapvieww.setTextColor(Color.parseColor("#FFFFFF"));
							history.setTextColor(Color.parseColor("#FFFFFF"));
							live.setTextColor(Color.parseColor("#FFFFFF"));
						}
						else
						{
							live.setBackgroundColor(Color.parseColor("#F2F0F0"));
							history.setBackgroundColor(Color.parseColor("#F2F0F0"));
							mapvieww.setBackgroundColor(Color.parseColor("#0a4466"));
							live.setTextColor(Color.parseColor("#0a4466"));
							history.setTextColor(Color.parseColor("#0a4466"));
							mapvieww.setTextColor(Color.parseColor("#FFFFFF"));
						}
					}

					mapvieww.performClick();


				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
	}

	public void slideleft(View view)
	{

		LogUtils.debug("Maps Merged","Sliding left");
		ObjectAnimator objectAnimator=ObjectAnimator.ofFloat(view,"translationX",0);
		objectAnimator.setDuration(500);
		objectAnimator.start();

		objectAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
	}

	public void slideright(View view)
	{

		LogUtils.debug("MapsMerged","Slide right");
		// Moves the view right by its own width; a view that has not been laid out yet has width 0
		// and does not move.
		ObjectAnimator objectAnimator=ObjectAnimator.ofFloat(view,"translationX",view.getWidth());
		objectAnimator.setDuration(500);
		objectAnimator.start();

		objectAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {

				// Shows frameLayout whatever view was animated.
				frameLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});

	}


	// method to check the internet speed
	public boolean checkTheInternetSpeed(Context context) {
        return Utility.isConnectedFast(context);
    }

	private void finishActivity() {
		finish();
	}

	private void initializeGoogleMap() {
		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(com.evlato.gt.R.id.map);
		// findFragmentById returns null when the layout has no fragment with R.id.map. Once the
		// map is ready, onMapReady is called on this activity.
		mapFragment.getMapAsync(this);
	}

	// runtime permission 1
	private boolean checkAndRequestPermissions() {
		int readSms = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS);
		int getAccounts = ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS);
		int write = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		int call_phone = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
		int receive = ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS);
		int loca2 = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);

		List<String> listPermissionsNeeded = new ArrayList<>();
		if (loca2 != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.CAMERA);
		}
		if (loca2 != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
		}
		if (getAccounts != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.GET_ACCOUNTS);
		}
		if (write != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}

		if (readSms != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.READ_SMS);
		}
		if (receive != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.RECEIVE_SMS);
		}
		if (call_phone != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.CALL_PHONE);
		}

		// Returns false whenever anything is missing, but only asks on API 23 and up. Request code
		// 10 must match the check in onRequestPermissionsResult.
		if (!listPermissionsNeeded.isEmpty()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 10);
			}
			return false;
		}

		return true;
	}

	// runtime permission 2
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 10) {

			// An empty result array means the request was interrupted, and then nothing is done.
			if (grantResults.length > 0) {

				for (int i = 0; i < permissions.length; i++) {
					// Only the location and call results are acted on; the other permissions in
					// the request are ignored here.
					if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
						if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
							LogUtils.debug("msg", "location granted");

							mapView();
						} else {
							Toast.makeText(getApplicationContext(), "Please give location permission for map", Toast.LENGTH_SHORT).show();
						}
					} else if (permissions[i].equals(Manifest.permission.CALL_PHONE)) {
						if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
							LogUtils.debug("msg", "location granted");
							GtropyLocationApplication.ReachUs(this);
						} else {
							Toast.makeText(getApplicationContext(), "Please give call permission", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		}
	}
	public void displayNotiTut() {
		// RegIDGCM must not be null here. With an ID, the overlay registers with the server or
		// checks validity on tap. Without one, only a plain tutorial is shown.
		if (!RegIDGCM.isEmpty()) {
			show1 = TutoShowcase.from(this)
					.setContentView(R.layout.tuto_sample)
					.onClickContentView(R.id.overlayRun, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Registration state is stored as the string "true", not a boolean.
							if (!GtropyLocationApplication.getRegisterSuccessful(getApplicationContext()).equals("true")) {
								new sendToServer().execute();
							} else {
								new CheckVaildFromServer().execute();
							}
						}
					});
			show1.show();
		} else
			TutoShowcase.from(this)
					.setContentView(R.layout.tuto_sample_new)
					.show();

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Failures in location lookup or tab selection are only logged, so the receiver
		// registration and the update check below still run.
		try {
			glocation = new myCurrentLocation();
			glocation.getLocation();

			// Union logins always open option 0. Other logins open option 1 only when the intent
			// carries a true extra keyed by the Messages class name.
			if (GtropyLocationApplication.getLoginType(this) == utils.UNIONVEHICLE)
			{
				DoOptionUnion(0);
			}
			else {


				Intent _intent = getIntent();
				if (_intent.getBooleanExtra(Messages.class.getName(), false)) {
					DoOption(1);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			LogUtils.debug("hello", "" + e.getMessage());
		}

		// Registered on every resume for broadcasts with the action "LogOut".
		registerReceiver(LogOut, new IntentFilter("LogOut"));

		try {
			// A new manager is created on each resume, and the install-state listener is
			// registered with it before the update query.
			appUpdateManager = AppUpdateManagerFactory.create(this);

			appUpdateManager.registerListener(installStateUpdatedListener);
			// Only success is handled. An available update starts an immediate flow with request
			// code 11, a downloaded one prompts completion, and an installed one detaches the
			// listener.
			appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {

				if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
					try {
						appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, 11);
					} catch (IntentSender.SendIntentException e) {
						e.printStackTrace();
					}
				} else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
					popupSnackbarForCompleteUpdate();
				} else if (appUpdateInfo.installStatus() == InstallStatus.INSTALLED) {
					appUpdateManager.unregisterListener(installStateUpdatedListener);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
