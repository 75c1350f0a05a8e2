/*
 * Fetches the trip analysis records for the current vehicle from the server and shows them in
 * fragments chosen by how many records come back. onCreate styles the window, stores the fragment
 * manager and a progress dialog in static fields, and starts the request right away. The Volley
 * response is parsed by an AsyncTask: the JSON and Gson work runs on a pool thread, and the
 * fragment swap runs back on the main thread. The static Gson helpers turn JSON text into model
 * lists and return an empty list when parsing throws. setMarkerBounce is a separate map-marker
 * animation.
 */
package com.evlato.gt.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Fragments.Common.EmptyFragment;
import com.evlato.gt.Fragments.Common.TapToRetry;
import com.evlato.gt.Fragments.TripAnalysis.InnerViewPagerFragment;
import com.evlato.gt.Fragments.TripAnalysis.MainListFragment;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LocaleHelper;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.LatLongData;
import com.evlato.gt.Vo.Pod_recieved;
import com.evlato.gt.Vo.TripAnalysis;
import com.evlato.gt.Vo.TripAnalysis2;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TripAnalysisActivity extends AppCompatActivity {
    /**
     * Static and reassigned in every onCreate, so it holds the manager of the most recently
     * created instance; onPostExecute commits its fragment swaps through it.
     */
    public static FragmentManager FM;
    private Context context;
    /**
     * Shared by the static helpers and onBackPressed; showProgress and onBackPressed use it
     * without a null check, so onCreate must have run first.
     */
    private static ProgressDialog progress;
    ProgressBar pbr;
    /**
     * Passed as the request tag when the request is added to the application's Volley queue.
     */
    private String TAG = "String";

    /**
     * Written by doInBackground on a pool thread and read in onPostExecute on the main thread;
     * starting empty means a failed first parse ends with size 0.
     */
    ArrayList<TripAnalysis> tripAnalysises=new ArrayList<>();

    /**
     * Parses a JSON array into TripAnalysis objects with a Gson that keeps nulls; any parse
     * exception is logged and turned into a new empty list instead of being thrown.
     */
    public static ArrayList<TripAnalysis> getModalFromGson(String gsonString, final Context c) {
        ArrayList<TripAnalysis> cabModalList = new ArrayList<TripAnalysis>();
        try {
            Gson gson = new GsonBuilder().serializeNulls().create();
            Type type = new TypeToken<ArrayList<TripAnalysis>>() {
            }.getType();
            LogUtils.debug("_+_++__+_+", "" + gsonString);
            cabModalList = gson.fromJson(gsonString, type);
        } catch (Exception e) {
            LogUtils.debug("return", e.getMessage());
            return new ArrayList<TripAnalysis>();
        }
        // Only guards the debug log of the first record's docnum; a null parse result is still
        // returned to the caller unchanged.
        if (cabModalList != null && !cabModalList.isEmpty()) {
            LogUtils.debug("Tag ", "doc " + cabModalList.get(0).docnum);
        }
        return cabModalList;
    }
    /**
     * Same Gson parse as getModalFromGson but for Pod_recieved, with the stack trace printed on
     * failure and no check or log of the first element.
     */
    public static ArrayList<Pod_recieved> getModalFromGsonpod_recieved(String gsonString, final Context c) {
        ArrayList<Pod_recieved> cabModalList = new ArrayList<Pod_recieved>();
        try {
            Gson gson = new GsonBuilder().serializeNulls().create();
            Type type = new TypeToken<ArrayList<Pod_recieved>>() {
            }.getType();
            LogUtils.debug("_+_++__+_+", "" + gsonString);
            cabModalList = gson.fromJson(gsonString, type);
            return cabModalList;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.debug("return", e.getMessage());
            return new ArrayList<Pod_recieved>();
        }
    }

    /**
     * Same parse into the smaller TripAnalysis2 model; on any exception the caller gets an empty
     * list rather than a partial one.
     */
    public static ArrayList<TripAnalysis2> getModalFromGsonSmall(String gsonString, final Context c) {
        ArrayList<TripAnalysis2> cabModalList = new ArrayList<TripAnalysis2>();
        try {
            Gson gson = new GsonBuilder().serializeNulls().create();
            Type type = new TypeToken<ArrayList<TripAnalysis2>>() {
            }.getType();
            LogUtils.debug("_+_++__+_+", "" + gsonString);
            cabModalList = gson.fromJson(gsonString, type);
            return cabModalList;
        } catch (Exception e) {
            LogUtils.debug("return", e.getMessage());
            return new ArrayList<TripAnalysis2>();
        }
    }
    /**
     * Takes an org.json JSONArray, turns it back into text and lets Gson map that text to
     * LatLongData; failures return an empty list without logging.
     */
    public static ArrayList<LatLongData> getModalSingleFromGson(JSONArray gsonString, final Context c) {
        ArrayList<LatLongData> cabModalList = new ArrayList<LatLongData>();
        try {
            Gson gson = new GsonBuilder().serializeNulls().create();
            Type type = new TypeToken<ArrayList<LatLongData>>() {
            }.getType();
            String jn = gsonString.toString();
            LogUtils.debug("_+_++__+_+", "" + jn);
            cabModalList = gson.fromJson(jn, type);
            return cabModalList;
        } catch (Exception e) {
            return new ArrayList<LatLongData>();
        }
    }


    /**
     * The dialog cannot be cancelled by a touch outside it; onBackPressed is what dismisses it
     * while it is showing.
     */
    public static void showProgress() {
        progress.setMessage("Data retrieving...");
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();
    }

    /**
     * Null-checked, so it is harmless before onCreate has created the dialog or when nothing is
     * showing.
     */
    public static void hideProgress() {
        if (progress != null) {
            if (progress.isShowing()) {
                progress.dismiss();
            }
        }
    }

    /**
     * The Handler binds to the calling thread's looper, so this must be called on a thread with a
     * looper, normally the main thread, where the marker may be changed.
     */
    public static void setMarkerBounce(final Marker marker) {
        final Handler handler = new Handler();
        final long startTime = SystemClock.uptimeMillis();
        final Interpolator interpolator = new BounceInterpolator();

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Example: at elapsed 0 the interpolation of 0 is 0, so t is 1 and the anchor's
                // vertical value is 2.0, which draws the icon one full height above its position;
                // as the input nears 1 after about 2000 ms, t falls toward 0 and the anchor
                // settles at 1.0, the bottom centre.
                long elapsed = SystemClock.uptimeMillis() - startTime;
                // Calculate t for bounce based on elapsed time
                float t = Math.max(
                        1 - interpolator.getInterpolation((float) elapsed
                                / 2000), 0);
                // Set the anchor
                marker.setAnchor(0.5f, 1.0f + t);

                // About 16 ms between frames gives roughly 60 updates a second while the bounce is
                // in progress.
                if (t > 0.0) {
                    // Post again 16ms later.
                    handler.postDelayed(this, 16);
                } else {
                    // Restarts with a new Handler and a new start time, so the marker keeps
                    // bouncing; nothing in this method ever ends the cycle.
                    setMarkerBounce(marker);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both branches clear the system UI flags on API 23 and later and differ only in the bar
        // colour: theme 0 gets the dark colour, any other value the light one.
        if (GtropyLocationApplication.getThemenew(getApplicationContext()) == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decor = getWindow().getDecorView();
                decor.setSystemUiVisibility(0);
            }
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.dark_violate));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.dark_violate));
        } else {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decor = getWindow().getDecorView();
                decor.setSystemUiVisibility(0);
            }
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.navThemelightColor));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.navThemelightColor));
        }
        setContentView(R.layout.activity_trip_analysis);
        FM = getSupportFragmentManager();
        FM.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
            }
        });
        pbr = (ProgressBar) findViewById(R.id.pbr);
        // Created before the request starts, so the response path and onBackPressed find a dialog
        // in place.
        progress = new ProgressDialog(this);
        context = TripAnalysisActivity.this;
        GetVehicleByVolley();
    }


    @Override
    protected void attachBaseContext(Context base) {
        // The ViewPump wrapper has to be applied here, before the activity inflates any views, for
        // it to take effect on them.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
        LocaleHelper.onAttach(base);
    }

    /**
     * Online, sends a POST form request and hands the response to an AsyncTask; offline, shows a
     * tap-to-retry fragment instead. Nothing is cached, so each call queries the server again.
     */
    public void GetVehicleByVolley() {
        if (Utility.isConnectedToInternet(this)) {

            try {
                String url = Gtropy.Url_Path + "axestrack/tripanalysis_v1/";
                LogUtils.debug("   url", "" + url);


                StringRequest sr = new StringRequest(Request.Method.POST, url,
                        new Response.Listener<String>() {

                            @Override
                            public void onResponse(final String response) {
                                // Runs on the thread pool executor, so this parse can run
                                // alongside other AsyncTasks instead of waiting in the default
                                // serial queue.
                                new AsyncTask<Void, Void, Integer>() {
                                    JSONArray jarray = null;

                                    @Override
                                    protected Integer doInBackground(Void... voids) {
                                        LogUtils.debug("   url", "start" + url);
                                        try {
                                            JSONObject jobj_result = new JSONObject(response.toString());
                                            jarray = jobj_result.getJSONArray("result");
                                            LogUtils.debug("Vehicle jarray", "" + jarray.toString());
                                        } catch (Exception e) {
                                            LogUtils.debug("Error", String.valueOf(e.getMessage()));
                                        }
                                        // If the first block failed, jarray is still null and the
                                        // NullPointerException is caught here, leaving
                                        // tripAnalysises as it was, which is empty on a first
                                        // load.
                                        try {
                                            String lastModalString = jarray.toString();
                                            tripAnalysises = getModalFromGson(lastModalString, TripAnalysisActivity.this);
                                            LogUtils.debug("tripAnalysises", "Size -- " + tripAnalysises.size());
                                            // For every login type except dealer, trips with no
                                            // origin exit time are dropped before the count is
                                            // returned.
                                            if (GtropyLocationApplication.getLoginType(TripAnalysisActivity.this) !=utils.DEALER){
                                                iteratorTodeleteUnStartedTrip();
                                            }
                                            LogUtils.debug("tripAnalysises", "Size -- " + tripAnalysises.size());


                                        } catch (Exception e) {
                                            LogUtils.debug("Error", String.valueOf(e.getMessage()));
                                        }
                                        return tripAnalysises.size();
                                    }

                                    @Override
                                    protected void onPostExecute(Integer integer) {
                                        super.onPostExecute(integer);
                                        hideProgress();
                                        // The count comes from doInBackground; zero covers an
                                        // empty result, a filtered-out result and a failed parse
                                        // alike.
                                        if (integer > 0) {
                                            LogUtils.debug("hello", "" + tripAnalysises.size());
                                            pbr.setVisibility(View.GONE);
                                            try {
                                                // The static list is assigned before any fragment is
                                                // created, and it is the same list object as the
                                                // activity's field.
                                                MainListFragment.tripAnalysises = tripAnalysises;
                                                if (MainListFragment.tripAnalysises.size() == 0 && GtropyLocationApplication.getLoginType(TripAnalysisActivity.this) ==3) {
                                                    // Allowing state loss keeps the commit from throwing
                                                    // when the response arrives after the activity has
                                                    // saved its state, for example while it is in the
                                                    // background.
                                                    FM.beginTransaction().replace(R.id.trip_analysis_container, EmptyFragment.newInstance("", ""), EmptyFragment.class.getName())
                                                            .commitAllowingStateLoss();
                                                } else if (MainListFragment.tripAnalysises.size() == 1){
                                                    // With exactly one trip the list screen is skipped
                                                    // and the detail pager opens directly at index 0.
                                                    FM.beginTransaction().replace(R.id.trip_analysis_container, InnerViewPagerFragment.newInstance(0, ""), InnerViewPagerFragment.class.getName())
                                                            .commitAllowingStateLoss();

                                                }else {
                                                    FM.beginTransaction().replace(R.id.trip_analysis_container, MainListFragment.newInstance(tripAnalysises, String.valueOf(GtropyLocationApplication.getVehicleInfo().getVehicleName())), MainListFragment.class.getName())
                                                            .commitAllowingStateLoss();


                                                }
                                            } catch (Exception e) {
                                                LogUtils.debug("Exceotion", "" + e.getMessage());
                                            }
                                        } else {
                                            // With nothing to show, the activity closes itself and
                                            // the toast explains why.
                                            finish();
                                            Toast.makeText(TripAnalysisActivity.this, getString(R.string.text_you_have_no_data_for_this_vehicle), Toast.LENGTH_SHORT).show();

                                        }
                                    }
                                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only hides the spinner and shows a toast; unlike the offline branch, no
                        // retry fragment is offered.
                        pbr.setVisibility(View.GONE);
                        Toast.makeText(TripAnalysisActivity.this, "Error in Retrieving Data", Toast.LENGTH_SHORT).show();

                    }
                }) {
                    // Volley calls this when it builds the form body of the POST, so the stored
                    // credentials and dates are read at send time, not when the request is
                    // created.
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("uname", String.valueOf(GtropyLocationApplication.getUserName(context)));
                        params.put("pwd", String.valueOf(GtropyLocationApplication.getPassword(context)));
                        // A null or blank current vehicle name falls back to the trip-summary
                        // vehicle name. Volley URL-encodes either value with the form.
                        if (GtropyLocationApplication.getVehicleInfo().getVehicleName() != null && !GtropyLocationApplication.getVehicleInfo().getVehicleName().equalsIgnoreCase(""))
                            params.put("vehicle", GtropyLocationApplication.getVehicleInfo().getVehicleName());
                        else
                            params.put("vehicle", GtropyLocationApplication.getVehicleNameTripSummary(context));
                        // Dealer logins send only the user type flag; all other logins send the
                        // stored from and to dates of the analysis instead.
                        if (GtropyLocationApplication.getLoginType(getApplicationContext()) == utils.DEALER) {
                            params.put("uType", "D");
                        } else {
                            params.put("fdate", GtropyLocationApplication.getFromVehicleAnalysisDate());
                            params.put("tdate", GtropyLocationApplication.getToVehicleAnalysisDate());
                        }
                        // Log the parameters without the password
                        Map<String, String> loggedParams = new HashMap<>(params);
                        loggedParams.remove("pwd");
                        LogUtils.debug("param", String.valueOf(loggedParams));
                        return params;
                    }
                };

                // Raises the socket timeout to 90000 ms for a possibly slow analysis query,
                // keeping Volley's default retry count and backoff multiplier.
                sr.setRetryPolicy(
                        new DefaultRetryPolicy(
                                90000,//1.5 minutes
                                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                GtropyLocationApplication.getInstance(this)
                        .addToRequestQueue(sr, TAG);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Error in Retrieving Data", Toast.LENGTH_SHORT).show();
            }

        } else {
            // The retry fragment is placed in container_body and added to the back stack, so Back
            // pops it before it leaves the activity.
            pbr.setVisibility(View.GONE);
            TapToRetry tapToRetry = new TapToRetry();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.replace(R.id.container_body, tapToRetry);
            fragmentTransaction.commit();
        }

    }


    /**
     * Finds the first trip whose originexitdt is null, removes it and scans again from index 0 by
     * calling itself. Recursion depth equals the number of removed trips. Example: [A null, B set,
     * C null] becomes [B, C], then [B], and the last scan removes nothing.
     */
    private void iteratorTodeleteUnStartedTrip() {
        for (int i = 0; i < tripAnalysises.size(); i++) {
            try {
                if (tripAnalysises.get(i).originexitdt ==null){
                    tripAnalysises.remove(i);
                    iteratorTodeleteUnStartedTrip();
                    return;
                }
            } catch (Exception e) {
                // A failed check on one element, such as a null entry, is logged and the scan goes
                // on to the next index.
                LogUtils.debug("loop", "removed tripAnalysises " + e.getMessage());
            }

        }
    }

    /**
     * While the dialog is up, Back only dismisses it; the next press runs the default handling.
     */
    @Override
    public void onBackPressed() {
        if (progress.isShowing()) {
            progress.dismiss();
        } else {
            super.onBackPressed();
        }
    }
}
