package com.evlato.gt.Activities;
import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.maps.android.clustering.ClusterManager;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Fragments.Common.DriverLIst;
import com.evlato.gt.Fragments.Common.KmsSummaryActivity;
import com.evlato.gt.Fragments.Common.Messages;
import com.evlato.gt.Fragments.Common.SettingFragment;
import com.evlato.gt.Fragments.Common.TapToRetry;
import com.evlato.gt.Fragments.Common.VehicleListActivity;
import com.evlato.gt.Fragments.Common.VehicleLite;
import com.evlato.gt.Fragments.Common.siteDetailsFragment;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LocaleHelper;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.VehicleClusterInfo;
import java.util.ArrayList;
import java.util.List;

public class Home extends AppCompatActivity implements View.OnClickListener, OnMapReadyCallback,
	ClusterManager.OnClusterClickListener<VehicleClusterInfo>,
	ClusterManager.OnClusterInfoWindowClickListener<VehicleClusterInfo>,
	ClusterManager.OnClusterItemClickListener<VehicleClusterInfo>,
	ClusterManager.OnClusterItemInfoWindowClickListener<VehicleClusterInfo> {
	
	SharedPreferences settings;
	public static ImageView home_icon;
	private KProgressHUD progressBar;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		return super.onOptionsItemSelected(item);
	}


	/*
	 * Opens the screen for the selected menu position.
	 */
	public void DoOption(int position) {
		// Positions 7 to 11 shift with the "UserRole_MobAdvRoles" flag. With it: 7 map view, 8
		// version toast, 9 contact, 10 language, 11 logout. Without it: 7 version, 8 contact, 9
		// language, 10 logout. Position 12 opens the dashboard, and any other position does
		// nothing.
		FragmentTransaction transaction;
		// A missing "userType" reads as "", which never equals "2".
		String home_type = settings.getString("userType", "");
		boolean UserRole_HomeScreenCheck = settings.getBoolean("UserRole_HomeScreenCheck", false);
		switch (position) {
			case 0:
				home_icon.setVisibility(View.GONE);
				String FRAGMENT_title = "";
				Fragment fragment = null;
				if (home_type.equals("2") && !UserRole_HomeScreenCheck) {
					if (Utility.getDefaultpage(Home.this) == 0) {
						fragment = new VehicleLite();
						FRAGMENT_title = getString(R.string.text_searched_vehicle_list);
						hideAndShowFilters(true);
					} else {
						fragment = new VehicleListActivity();
						hideAndShowFilters(false);
					}
				} else {

					if (Utility.getDefaultpage(Home.this) == 0) {
						fragment = new VehicleLite();
						FRAGMENT_title = getString(R.string.text_searched_vehicle_list);
						hideAndShowFilters(true);
					} else {
						fragment = new VehicleListActivity();
						hideAndShowFilters(false);
					}
				}
				if (fragment != null) {
					// Default page 0 commits VehicleLite without a tag. Any other default page
					// commits VehicleListActivity under the tag "VehicleListActivity", so a lookup
					// by that tag finds the list only in that case.
					if (Utility.getDefaultpage(Home.this) == 0) {
						// Exceptions from the commit, such as committing after the activity has
						// saved its state, are printed, and the current screen stays.
						try {
							FragmentManager fragmentManager = getSupportFragmentManager();
							transaction = fragmentManager.beginTransaction();
							transaction.replace(R.id.container_body, fragment);
							transaction.commit();
							getSupportActionBar().setTitle(FRAGMENT_title);

						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {

						try {
							FragmentManager fragmentManager = getSupportFragmentManager();
							transaction = fragmentManager.beginTransaction();
							transaction.replace(R.id.container_body, fragment, "VehicleListActivity");
							transaction.commit();
							getSupportActionBar().setTitle(FRAGMENT_title);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}


				break;


			case 1:
				home_icon.setVisibility(View.GONE);
				Messages messages = new Messages();
				String FRAGMENT_title4 = getString(R.string.notifc);
				hideAndShowFilters(true);
				transaction = getSupportFragmentManager().beginTransaction();
				transaction.replace(R.id.container_body, messages);
				transaction.commit();
				getSupportActionBar().setTitle(FRAGMENT_title4);

				break;

			case 2:

				SettingFragment fragment2 = new SettingFragment();
				String FRAGMENT_title2 = getString(R.string.title_activity_settings);
				hideAndShowFilters(true);
				transaction = getSupportFragmentManager().beginTransaction();
				transaction.replace(R.id.container_body, fragment2);
				transaction.commit();
				getSupportActionBar().setTitle(FRAGMENT_title2);
				home_icon.setVisibility(View.GONE);
				break;

			case 3:

				home_icon.setVisibility(View.GONE);
				if (Utility.isConnectedToInternet(Home.this)) {

					if (GtropyLocationApplication.getKmsSummaryList() != null &&
						GtropyLocationApplication.getKmsSummaryList().size() != 0) {
						KmsSummaryActivity mobileKmsSummaryFragment = new KmsSummaryActivity();
						String FRAGMENT_title3 = getString(R.string.menu_kms_summary);
						hideAndShowFilters(true);
						transaction = getSupportFragmentManager().beginTransaction();
						transaction.replace(R.id.container_body, mobileKmsSummaryFragment);
						transaction.commit();
						getSupportActionBar().setTitle(FRAGMENT_title3);

					} else {
						KmsSummaryActivity mobileKmsSummaryFragment = new KmsSummaryActivity();
						String FRAGMENT_title3 = getString(R.string.menu_kms_summary);
						hideAndShowFilters(true);
						transaction = getSupportFragmentManager().beginTransaction();
						transaction.replace(R.id.container_body, mobileKmsSummaryFragment);
						transaction.commit();
						getSupportActionBar().setTitle(FRAGMENT_title3);
					}

				} else {
					TapToRetry tapToRetry = new TapToRetry();
					hideAndShowFilters(true);
					transaction = getSupportFragmentManager().beginTransaction();
					// Offline, TapToRetry is the only screen this method puts on the back stack,
					// so Back returns to the screen shown before it.
					transaction.addToBackStack(null);
					transaction.replace(R.id.container_body, tapToRetry);
					transaction.commit();
				}

				break;

			case 4:

				siteDetailsFragment site_Fragment = new siteDetailsFragment();
				FRAGMENT_title = getString(R.string.my_geo_fences);
				hideAndShowFilters(true);
				transaction = getSupportFragmentManager().beginTransaction();
				transaction.replace(R.id.container_body, site_Fragment);
				transaction.commit();
				getSupportActionBar().setTitle(FRAGMENT_title);
				home_icon.setVisibility(View.GONE);
				break;


			case 5:
				home_icon.setVisibility(View.GONE);
				DriverLIst driverList = new DriverLIst();
				String FRAGMENT_title1 = getString(R.string.d_list);
				hideAndShowFilters(true);
				transaction = getSupportFragmentManager().beginTransaction();
				transaction.replace(R.id.container_body, driverList);
				transaction.commit();
				getSupportActionBar().setTitle(FRAGMENT_title1);
				break;


			case 6:
				home_icon.setVisibility(View.GONE);
				fragment = null;
				FRAGMENT_title = "";

				if (home_type.equals("2") && !UserRole_HomeScreenCheck) {
					// This is the inverse of position 0: default pages 1 and 2 give VehicleLite,
					// and anything else gives VehicleListActivity.
					if (Utility.getDefaultpage(Home.this) == 1 || Utility.getDefaultpage(Home.this) == 2) {
						fragment = new VehicleLite();
						FRAGMENT_title = getString(R.string.ser_lis);
						hideAndShowFilters(true);
					} else {
						fragment = new VehicleListActivity();
						hideAndShowFilters(false);
					}
				} else {

					if (Utility.getDefaultpage(Home.this) == 1 || Utility.getDefaultpage(Home.this) == 2) {
						fragment = new VehicleLite();
						FRAGMENT_title = getString(R.string.ser_lis);
						hideAndShowFilters(true);
					} else {
						fragment = new VehicleListActivity();
						hideAndShowFilters(false);
					}
				}
				if (fragment != null) {
					// Only default page 1 commits without a tag. For example, page 2 commits
					// VehicleLite under the "VehicleListActivity" tag, and page 0 commits
					// VehicleListActivity under it.
					if (Utility.getDefaultpage(Home.this) == 1) {

						FragmentManager fragmentManager = getSupportFragmentManager();
						transaction = fragmentManager.beginTransaction();
						transaction.replace(R.id.container_body, fragment);
						transaction.commit();
						getSupportActionBar().setTitle(FRAGMENT_title);

					} else {
						FragmentManager fragmentManager = getSupportFragmentManager();
						transaction = fragmentManager.beginTransaction();
						transaction.replace(R.id.container_body, fragment, "VehicleListActivity");
						transaction.commit();
						getSupportActionBar().setTitle(FRAGMENT_title);
					}

				}

				break;
			case 7:

				home_icon.setVisibility(View.GONE);

				if (settings.getBoolean("UserRole_MobAdvRoles", false)) {
					mapViewWonder();
				} else {

					try {

						PackageInfo pInfo =
							getPackageManager().getPackageInfo(getPackageName(), 0);

						String version = pInfo.versionName;


						Toast.makeText(
							Home.this,
							getString(R.string.vers) + pInfo.versionName
								+ getString(R.string.apl),
							Toast.LENGTH_LONG).show();


					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			case 8:
				home_icon.setVisibility(View.GONE);
				if (settings.getBoolean("UserRole_MobAdvRoles", false)) {
					try {

						PackageInfo pInfo =
							getPackageManager().getPackageInfo(getPackageName(), 0);

						String version = pInfo.versionName;


						Toast.makeText(
							Home.this,
							getString(R.string.vers) + pInfo.versionName
								+ getString(R.string.apl),
							Toast.LENGTH_LONG).show();


					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					if (ActivityCompat.checkSelfPermission(Home.this, Manifest.permission.CALL_PHONE) !=
						PackageManager.PERMISSION_GRANTED) {
						GtropyLocationApplication.ReachUs(Home.this);
					} else {
						GtropyLocationApplication.ReachUs(Home.this);
					}
				}


				break;	case 9:

				if (!settings.getBoolean("UserRole_MobAdvRoles", false)) {
					OpenLanguageDialog();
				} else {
					GtropyLocationApplication.ReachUs(Home.this);
				}
				break;


			case 10:

				if (!settings.getBoolean("UserRole_MobAdvRoles", false)) {
					// SDK 11 and below log out at once; newer versions ask for confirmation first.
					if (Build.VERSION.SDK_INT <= 11) {
						Logout();
					} else {
						openQuitDialog();
					}

				} else {
					OpenLanguageDialog();
				}


				break;

			case 11:
				if (Build.VERSION.SDK_INT <= 11) {
					Logout();
				} else {
					openQuitDialog();
				}


				break;
			case 12:
				// This is the only entry that shows home_icon; every other entry hides it.
				home_icon.setVisibility(View.VISIBLE);
				DashboardActivity dashboard = new DashboardActivity();
				String FRAGMENT_title7 = getString(R.string.dashboard);
				hideAndShowFilters(true);
				transaction = getSupportFragmentManager().beginTransaction();
				// The dashboard reuses the "VehicleListActivity" tag, so a lookup by that tag
				// after this returns the dashboard.
				transaction.replace(R.id.container_body, dashboard, "VehicleListActivity");
				transaction.commit();
				getSupportActionBar().setTitle(FRAGMENT_title7);


				break;

		}

	}


	/**
	 * Shows a Hindi/English picker with the current language checked. Picking either one stores
	 * the locale and restarts from the splash screen.
	 */
	private void OpenLanguageDialog() {

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Home.this);
		LayoutInflater inflater = (LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE);
		final View dialogView = inflater.inflate(R.layout.language_layout, null);
		dialogBuilder.setView(dialogView);

		LinearLayout hindi = dialogView.findViewById(R.id.hindi);
		LinearLayout english = dialogView.findViewById(R.id.english);
		RadioButton hindi_radio = dialogView.findViewById(R.id.radio_hindi);
		RadioButton english_radio = dialogView.findViewById(R.id.radio_english);


		final AlertDialog alert = dialogBuilder.create();
		alert.show();


		// Any language code other than "hi" checks English.
		if (LocaleHelper.getLanguage(Home.this).equalsIgnoreCase("hi")) {
			hindi_radio.setChecked(true);
		} else {
			english_radio.setChecked(true);
		}

		// Changing the language restarts the app from the splash screen.
		hindi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				progressBar.show();
				LocaleHelper.setLocale(Home.this, "hi");
				// The restart runs 500 ms later on this thread's looper. The dialog is dismissed
				// right away, before the restart runs.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						progressBar.dismiss();
						// finishAffinity closes this activity and those below it in the task, so
						// the splash screen starts a fresh stack that picks up the new locale.
						finishAffinity();
						final Intent intent = new Intent(Home.this, SplashActivity.class);
						startActivity(intent);

					}
				}, 500);

				alert.dismiss();
			}
		});

		english.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				progressBar.show();
				LocaleHelper.setLocale(Home.this, "en");
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						progressBar.dismiss();

						finishAffinity();
						final Intent intent = new Intent(Home.this, SplashActivity.class);
						startActivity(intent);

					}
				}, 500);

				alert.dismiss();

			}
		});


	}


	/**
	 * This is the same as DoOption for a menu without the KMS summary entry: 3 geo-fences, 4
	 * drivers, 5 alternate vehicle list, 6 to 8 depend on "UserRole_MobAdvRoles", 9 language, 10
	 * logout, 11 home screen.
	 */
	public void DoOption1(int position) {
		FragmentTransaction transaction;
		String home_type = settings.getString("userType", "");
		boolean UserRole_HomeScreenCheck = settings.getBoolean("UserRole_HomeScreenCheck", false);
		switch (position) {
			case 0:
				home_icon.setVisibility(View.GONE);
				String FRAGMENT_title = "";
				Fragment fragment = null;
				if (home_type.equals("2") && !UserRole_HomeScreenCheck) {
					if (Utility.getDefaultpage(Home.this) == 0) {
						fragment = new VehicleLite();
						FRAGMENT_title = getString(R.string.searched_vehicle_list);
						hideAndShowFilters(true);
					} else if (Utility.getDefaultpage(Home.this) == 1) {
						fragment = new VehicleListActivity();
						hideAndShowFilters(false);
					}else {
						fragment = new DashboardActivity();
						FRAGMENT_title = getString(R.string.dashboard);
						hideAndShowFilters(true);
					}
				} else {

					if (Utility.getDefaultpage(Home.this) == 0) {
						fragment = new VehicleLite();
						FRAGMENT_title = getString(R.string.searched_vehicle_list);
						hideAndShowFilters(true);
					} else if (Utility.getDefaultpage(Home.this) == 1) {
						fragment = new VehicleListActivity();
						hideAndShowFilters(false);
					}else {
					fragment = new DashboardActivity();
					FRAGMENT_title = getString(R.string.dashboard);
						hideAndShowFilters(true);
				}
				}
				if (fragment != null) {
					// Only page 0 commits without a tag, so a dashboard opened for page 2 carries
					// the "VehicleListActivity" tag.
					if (Utility.getDefaultpage(Home.this) == 0) {

						FragmentManager fragmentManager = getSupportFragmentManager();
						transaction = fragmentManager.beginTransaction();
						transaction.replace(R.id.container_body, fragment);
						transaction.commit();
						getSupportActionBar().setTitle(FRAGMENT_title);

					} else {
						FragmentManager fragmentManager = getSupportFragmentManager();
						transaction = fragmentManager.beginTransaction();
						transaction.replace(R.id.container_body, fragment, "VehicleListActivity");
						transaction.commit();
						getSupportActionBar().setTitle(FRAGMENT_title);

					}

				}


				break;


			case 1:
				home_icon.setVisibility(View.GONE);
				Messages messages = new Messages();
				String FRAGMENT_title4 = getString(R.string.notifc);
				hideAndShowFilters(true);
				transaction = getSupportFragmentManager().beginTransaction();
				transaction.replace(R.id.container_body, messages);
				transaction.commit();
				getSupportActionBar().setTitle(FRAGMENT_title4);

				break;

			case 2:
				home_icon.setVisibility(View.GONE);
				SettingFragment fragment2 = new SettingFragment();
				String FRAGMENT_title2 = getString(R.string.title_activity_settings);
				hideAndShowFilters(true);
				transaction = getSupportFragmentManager().beginTransaction();
				transaction.replace(R.id.container_body, fragment2);
				transaction.commit();
				getSupportActionBar().setTitle(FRAGMENT_title2);
				break;


			case 3:
				home_icon.setVisibility(View.GONE);

				siteDetailsFragment site_Fragment = new siteDetailsFragment();
				FRAGMENT_title = getString(R.string.my_geo_fences);
				hideAndShowFilters(true);
				transaction = getSupportFragmentManager().beginTransaction();
				transaction.replace(R.id.container_body, site_Fragment);
				transaction.commit();
				getSupportActionBar().setTitle(FRAGMENT_title);
				break;

			case 4:
				home_icon.setVisibility(View.GONE);

				DriverLIst driverList = new DriverLIst();
				String FRAGMENT_title1 = getString(R.string.d_list);
				hideAndShowFilters(true);
				transaction = getSupportFragmentManager().beginTransaction();
				transaction.replace(R.id.container_body, driverList);
				transaction.commit();
				getSupportActionBar().setTitle(FRAGMENT_title1);
				break;


			case 5:
				home_icon.setVisibility(View.GONE);
				fragment = null;
				FRAGMENT_title = "";

				if (home_type.equals("2") && !UserRole_HomeScreenCheck) {
					// Pages 1 and 2 give VehicleLite, the opposite of position 0. Only page 1
					// commits it without a tag.
					if (Utility.getDefaultpage(Home.this) == 1 || Utility.getDefaultpage(Home.this) == 2) {
						fragment = new VehicleLite();
						FRAGMENT_title = getString(R.string.ser_lis);
						hideAndShowFilters(true);
					} else {
						fragment = new VehicleListActivity();
                        hideAndShowFilters(false);
					}
				} else {

					if (Utility.getDefaultpage(Home.this) == 1 || Utility.getDefaultpage(Home.this) == 2) {
						fragment = new VehicleLite();
						FRAGMENT_title = getString(R.string.ser_lis);
						hideAndShowFilters(true);
					} else {
						fragment = new VehicleListActivity();
						hideAndShowFilters(false);
					}
				}
				if (fragment != null) {
					if (Utility.getDefaultpage(Home.this) == 1) {

						FragmentManager fragmentManager = getSupportFragmentManager();
						transaction = fragmentManager.beginTransaction();
						transaction.replace(R.id.container_body, fragment);
						transaction.commit();
						getSupportActionBar().setTitle(FRAGMENT_title);

					} else {
						FragmentManager fragmentManager = getSupportFragmentManager();
						transaction = fragmentManager.beginTransaction();
						transaction.replace(R.id.container_body, fragment, "VehicleListActivity");
						transaction.commit();
						getSupportActionBar().setTitle(FRAGMENT_title);
					}

				}

				break;
			case 6:
				home_icon.setVisibility(View.GONE);
				// With the advanced-roles flag this opens the map view; without it, the app
				// version is shown instead.
				if (settings.getBoolean("UserRole_MobAdvRoles", false)) {
					mapViewWonder();
				} else {
					try {

						PackageInfo pInfo =
							getPackageManager().getPackageInfo(getPackageName(), 0);

						String version = pInfo.versionName;
						Toast.makeText(
							Home.this,
							getString(R.string.vers) + pInfo.versionName
								+ getString(R.string.apl),
							Toast.LENGTH_LONG).show();


					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			case 7:
				home_icon.setVisibility(View.GONE);
				if (settings.getBoolean("UserRole_MobAdvRoles", false)) {

					try {

						PackageInfo pInfo =
							getPackageManager().getPackageInfo(getPackageName(), 0);

						String version = pInfo.versionName;
						Toast.makeText(Home.this, getString(R.string.vers) + pInfo.versionName + getString(R.string.apl), Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					if (ActivityCompat.checkSelfPermission(Home.this, Manifest.permission.CALL_PHONE) !=
						PackageManager.PERMISSION_GRANTED) {
						GtropyLocationApplication.ReachUs(Home.this);
					} else {
						GtropyLocationApplication.ReachUs(Home.this);
					}
				}


				break;
			case 8:
				home_icon.setVisibility(View.GONE);
				if (!settings.getBoolean("UserRole_MobAdvRoles", false)) {
					OpenLanguageDialog();

				} else {
					GtropyLocationApplication.ReachUs(Home.this);
				}

				break;	case 9:

				OpenLanguageDialog();
				break;
			case 10:

				if (Build.VERSION.SDK_INT <= 11) {
					Logout();
				} else {
					openQuitDialog();
				}


				break;

			case 11:
				home_icon.setVisibility(View.GONE);
				fragment = null;
				FRAGMENT_title = "";

				// User type "2" without the home-screen flag always lands on the dashboard. The
				// tag still follows the default page, so with page 0 the dashboard is committed
				// without a tag.
				if (home_type.equals("2") && !UserRole_HomeScreenCheck) {
					fragment = new DashboardActivity();
					FRAGMENT_title = getString(R.string.dashboard);
					hideAndShowFilters(true);
				} else {

					if (Utility.getDefaultpage(Home.this) == 0) {
						fragment = new VehicleLite();
						FRAGMENT_title = getString(R.string.searched_vehicle_list);
						hideAndShowFilters(true);
					} else {
						fragment = new VehicleListActivity();
						hideAndShowFilters(false);
					}
				}
				if (fragment != null) {
					if (Utility.getDefaultpage(Home.this) == 0) {

						FragmentManager fragmentManager = getSupportFragmentManager();
						transaction = fragmentManager.beginTransaction();
						transaction.replace(R.id.container_body, fragment);
						transaction.commit();
						getSupportActionBar().setTitle(FRAGMENT_title);

					} else {
						FragmentManager fragmentManager = getSupportFragmentManager();
						transaction = fragmentManager.beginTransaction();
						transaction.replace(R.id.container_body, fragment, "VehicleListActivity");
						transaction.commit();
						getSupportActionBar().setTitle(FRAGMENT_title);
					}

				}

				break;

		}

	}



	/**
	 * Returns true only when CALL_PHONE is already granted. Otherwise it requests the permission
	 * with request code 10 and returns false; the result arrives later in the permission callback.
	 * Below Android M no request is made and false is still returned.
	 */
	private boolean requestPhonePermission() {
		List<String> permissions = new ArrayList<>();

		// Check for call phone permission
		if (ContextCompat.checkSelfPermission(Home.this,
			Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
			permissions.add(Manifest.permission.CALL_PHONE);

		if (!permissions.isEmpty())

			/**
			 * Request the missing permissions where runtime permissions exist
			 */
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				requestPermissions(permissions.toArray(new String[permissions.size()]), 10);
			}

		return permissions.isEmpty();
	}



}
