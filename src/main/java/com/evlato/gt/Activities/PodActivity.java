/*
 * Hosts the POD trip screen. On creation, intent extras choose one of three POST endpoints, and a
 * form request is sent through the app's Volley queue. When the reply arrives, its "result" array
 * is parsed on a background AsyncTask. The parsed trips are stored in the static
 * MainListFragment.tripAnalysises and passed to a PodMainListFragment, which replaces the contents
 * of container_pod. Each response or error callback hides the inline progress bar. Back presses
 * ask for confirmation while a FilePodFragment is visible, and DoBackDisable sets a back-press
 * counter back to zero after two seconds.
 */
package com.evlato.gt.Activities;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.services.s3.AmazonS3;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Fragments.TripAnalysis.MainListFragment;
import com.evlato.gt.Fragments.pod.FilePodFragment;
import com.evlato.gt.Fragments.pod.PodMainListFragment;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Vo.TripAnalysis;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PodActivity extends AppCompatActivity {
    private FragmentManager fm;
    ProgressBar pbr;
    /**
     * Set back to 0 on the main thread two seconds after DoBackDisable runs.
     */
    private int backcount;
    /**
     * Taken from the "ListFiledPod" intent extra, 0 when absent; it is sent as the "pod" form
     * field and passed to every PodMainListFragment this screen creates.
     */
    int ListFiledPod=0;
    /**
     * Maps a URL or path to a MIME type by its extension, for example "scan.pdf" gives
     * "application/pdf"; the result is null when the extension has no known type.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Starts a thread that sleeps 2000 ms and then has the main thread set backcount back to 0.
     * The first runnable posted to the handler does nothing. An interrupted sleep still resets the
     * count.
     */
    public void DoBackDisable() {

        // Created on the calling thread, so DoBackDisable must be called from a thread with a
        // Looper, such as the main thread; both posts run back on that thread.
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

                try {
                    // The sleep runs on the new thread, so the caller is not blocked for the two
                    // seconds.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Writing backcount through the handler keeps the update on the handler's thread
                // instead of the worker's.
                handler.post(() -> backcount = 0);
            }
        };

        Thread t = new Thread(r);
        t.start();

    }
    /**
     * Returns the cached manager and fetches it on first use; onCreate also fills fm, so after
     * creation this returns that same instance.
     */
    public FragmentManager getFragmentManagr(){
        if(fm==null){
            this.fm=getSupportFragmentManager();
        }
        return fm;
    }
    /**
     * Tag under which FetchForTrips adds its request to the application's queue.
     */
    private String TAG="String";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pod);
        Toolbar toolbar =findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // pbr is hidden by the response or error callback of whichever request starts below.
        pbr=findViewById(R.id.pbr);
        this.fm = getSupportFragmentManager();
        fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
            }
        });
        try {
            // A non-null "LivePOD" extra selects the single live-trip lookup keyed by the
            // "invoiceNumber" and "trackNumber" extras. Otherwise the trip list is fetched, from
            // the non-GPS endpoint when a "NonGPS" extra is present.
            if(getIntent().getStringExtra("LivePOD")!=null)
            {
                getTripAnalysis(getIntent().getStringExtra("invoiceNumber"),getIntent().getStringExtra("trackNumber"));
            }
           else
            {
                ListFiledPod=getIntent().getIntExtra("ListFiledPod",0);
                if(getIntent().getStringExtra("NonGPS")!=null)
                {
                    FetchForTrips(true);
                }
                else
                {
                    FetchForTrips(false);
                }

            }
        }
        catch (Exception ex)
        {
            // An exception raised while reading extras or building the request is only printed,
            // and no request is sent if it is thrown before queueing.
            ex.printStackTrace();
        }

    }
    @Override
    public void onBackPressed() {

        // The fragment is looked up by its class name, which must match the tag it was added with.
        Fragment fragment=getSupportFragmentManager().findFragmentByTag(FilePodFragment.class.getName());
        if (fragment != null && fragment.isVisible()) {

            // While a FilePodFragment is visible, back only goes through after Yes; the dialog has
            // no No button, so dismissing it keeps the screen as it is.
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.text_exit))
                    .setMessage(R.string.text_do_you_want_to_exit_pod)
                    .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Calls the superclass directly, because calling onBackPressed here
                            // would show the dialog again.
                            PodActivity.super.onBackPressed();
                        }
                    }).show();
        } else
            super.onBackPressed();
    }

    /**
     * Loads trips for the date range stored on the application object. IsNonGPS chooses the
     * endpoint and later reaches PodMainListFragment as 1 for true and 0 for false.
     */
    private void FetchForTrips(final boolean IsNonGPS)
    {

        String URl;
        if(IsNonGPS)
        {
            URl=Gtropy.Url_Path + "axestrack/tripanalysis_nongps/";
        }
        else
        {
            URl=Gtropy.Url_Path + "axestrack/tripanalysis_v1/";
        }
        LogUtils.debug("   url",""+URl);

        // Volley delivers both listeners on the main thread, so views can be touched there; the
        // JSON work is moved into an AsyncTask so it runs on another thread.
        StringRequest myReq = new StringRequest(Request.Method.POST,
                URl,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(final String response) {
                        pbr.setVisibility(View.GONE);
                        // A blank reply counts as no trips: a toast is shown and the activity
                        // closes without adding a fragment.
                        if(response.trim().isEmpty())
                        {
                            Toast.makeText(PodActivity.this, getString(R.string.text_no_trips_found), Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        }
                        // THREAD_POOL_EXECUTOR lets this task run in parallel with other
                        // AsyncTasks instead of waiting behind them on the default serial
                        // executor.
                        new AsyncTask<Void, Void, ArrayList<TripAnalysis>>() {

                            @Override
                            protected ArrayList<TripAnalysis> doInBackground(Void... voids) {
                                JSONArray jarray=null;
                                try{

                                    LogUtils.debug("Vehicle List",""+response.toString());
                                    // Expects an object whose "result" key holds an array, such as
                                    // {"result":[...]}; anything else jumps to the catch below.
                                    JSONObject jsonObject=new JSONObject(response.toString());
                                    jarray =jsonObject.getJSONArray("result");
                                    LogUtils.debug("Vehicle jarray",""+jarray.toString());
                                }
                                catch (Exception ee)
                                {
                                    LogUtils.debug("Error", String.valueOf(ee.getMessage()));
                                    // jarray is still null after this, so jarray.toString() in the
                                    // next block throws a NullPointerException, which is caught,
                                    // and the empty list set here is what gets returned.
                                    MainListFragment.tripAnalysises = new ArrayList<>();
                                }
                                try {
                                    // The list is kept in the static
                                    // MainListFragment.tripAnalysises, which is shared. If the
                                    // response cannot be read, the field is set to an empty list.
                                    // If converting jarray fails, the field keeps its previous list.
                                    MainListFragment.tripAnalysises = TripAnalysisActivity.getModalFromGson(jarray.toString(), PodActivity.this);
                                    LogUtils.debug("tripAnalysises", "Size -- " + MainListFragment.tripAnalysises.size());
                                }catch (Exception ex){
                                    LogUtils.debug("Error", String.valueOf(ex.getMessage()));
                                }
                                // Returns the static field rather than a local, so onPostExecute
                                // receives whatever the field holds at this point.
                                return MainListFragment.tripAnalysises;
                            }

                            @Override
                            protected void onPostExecute(ArrayList<TripAnalysis> tripAnalysises) {
                                super.onPostExecute(tripAnalysises);
                                LogUtils.debug("inflated",""+tripAnalysises.size());
                                try
                                {
                                    // commitAllowingStateLoss lets the replace go through even
                                    // when the activity's state was already saved before the reply
                                    // arrived; the change may then be lost if the activity is
                                    // recreated. Each reply replaces whatever fragment
                                    // container_pod already holds.
                                    fm.beginTransaction()
                                            .replace(R.id.container_pod, PodMainListFragment.newInstance(tripAnalysises,ListFiledPod,IsNonGPS?1:0), PodMainListFragment.class.getName()).commitAllowingStateLoss();
                                }catch (Exception ex)
                                {
                                    LogUtils.debug("Exc",String.valueOf(ex));
                                }

                            }
                        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only hides the spinner and shows a toast; the activity stays open and no
                // fragment is added.
                pbr.setVisibility(View.GONE);
                Toast.makeText(PodActivity.this, getString(R.string.text_error_in_retrieving_data), Toast.LENGTH_SHORT).show();

            }
        }){
            // Volley calls getParams while building the POST body and sends these pairs
            // form-encoded.
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("uname", String.valueOf(GtropyLocationApplication.getUserName(PodActivity.this)));
                params.put("pwd", String.valueOf(GtropyLocationApplication.getPassword(PodActivity.this)));
                // utype is always "D" for this request, whatever the stored login type is.
                params.put("utype", "D");
                params.put("pod", String.valueOf(ListFiledPod));//For List Pod
                params.put("fdate", GtropyLocationApplication.getFromVehicleAnalysisDate());
                params.put("tdate", GtropyLocationApplication.getToVehicleAnalysisDate());

                // Only the key names are logged, so the values, password included, do not reach
                // the log.
                LogUtils.debug("param",""+ params.keySet());

                return params;
            }
        };
        // The first attempt may wait 90000 ms. Retries use Volley's default count, and each retry
        // raises the timeout by the default backoff multiplier.
        myReq.setRetryPolicy(new DefaultRetryPolicy( 90000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        GtropyLocationApplication.getInstance(PodActivity.this).addToRequestQueue(myReq, TAG);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context sends this activity's view inflation through ViewPump and its
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));

    }
    //LiveTrip
    private void getTripAnalysis(final String invoiceNumber, final String trackNumber) {

        // Fetches a single live trip. A blank response is not special-cased here. Parsing then
        // fails, and the static list is set to an empty list.
        String URl=Gtropy.Url_Path + "axestrack/tripanalysis_v2/";
        LogUtils.debug("   url",""+URl);

        // Follows the same parsing and fragment steps as FetchForTrips, but PodMainListFragment
        // always gets 0 as its third argument here.
        StringRequest myReq = new StringRequest(Request.Method.POST,
                URl,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(final String response) {
                        pbr.setVisibility(View.GONE);
                        new AsyncTask<Void, Void, ArrayList<TripAnalysis>>() {

                            @Override
                            protected ArrayList<TripAnalysis> doInBackground(Void... voids) {
                                JSONArray jarray=null;
                                try{

                                    LogUtils.debug("Vehicle List",""+response.toString());
                                    JSONObject jsonObject=new JSONObject(response.toString());
                                    jarray =jsonObject.getJSONArray("result");
                                    LogUtils.debug("Vehicle jarray",""+jarray.toString());
                                }
                                catch (Exception ee)
                                {
                                    LogUtils.debug("Error", String.valueOf(ee.getMessage()));
                                    MainListFragment.tripAnalysises = new ArrayList<>();
                                }
                                try {
                                    MainListFragment.tripAnalysises = TripAnalysisActivity.getModalFromGson(jarray.toString(), PodActivity.this);
                                    LogUtils.debug("tripAnalysises", "Size -- " + MainListFragment.tripAnalysises.size());
                                }catch (Exception ex){
                                    LogUtils.debug("Error", String.valueOf(ex.getMessage()));
                                }
                                return MainListFragment.tripAnalysises;
                            }

                            @Override
                            protected void onPostExecute(ArrayList<TripAnalysis> tripAnalysises) {
                                super.onPostExecute(tripAnalysises);
                                try
                                {
                                    LogUtils.debug("inflated",""+tripAnalysises.size());
                                    // The inner catch handles errors in the transaction; the outer
                                    // one wraps the size log, which throws if the list is null.
                                    try {
                                        fm.beginTransaction()
                                                .replace(R.id.container_pod, PodMainListFragment.newInstance(tripAnalysises,ListFiledPod, 0), PodMainListFragment.class.getName()).commitAllowingStateLoss();

                                    }catch (Exception ex)
                                    {
                                        LogUtils.debug("Exc",String.valueOf(ex));
                                    }

                                }catch (Exception ex)
                                {
                                    LogUtils.debug("Exc",String.valueOf(ex));
                                }

                            }
                        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pbr.setVisibility(View.GONE);
                Toast.makeText(PodActivity.this, getString(R.string.text_error_in_retrieving_data), Toast.LENGTH_SHORT).show();

            }
        }){
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("uname", String.valueOf(GtropyLocationApplication.getUserName(PodActivity.this)));
                params.put("pwd", String.valueOf(GtropyLocationApplication.getPassword(PodActivity.this)));
                // Login type 3 sends utype "D" with the invoice number, and any other type sends
                // an empty utype with the track number, so the body carries only one of the two
                // lookup keys.
                if(GtropyLocationApplication.getLoginType(PodActivity.this)==3){
                    params.put("utype","D");
                    params.put("invoiceNum", invoiceNumber);
                }else{
                    params.put("utype","");
                    params.put("dest_tracknumb", trackNumber);
                }

                // The numeric company and provider ids become strings by concatenation with "".
                params.put("company_id",GtropyLocationApplication.getWebCompanyId(PodActivity.this)+"");
                params.put("provider_id",GtropyLocationApplication.getWebProviderId(PodActivity.this)+"");

                LogUtils.debug("param",""+ params.keySet());



                return params;
            }
        };
        myReq.setRetryPolicy(new DefaultRetryPolicy( 90000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued under an empty tag rather than TAG.
        GtropyLocationApplication.getInstance(PodActivity.this).addToRequestQueue(myReq, "");
    }
    ////////S3

    TransferObserver observer;
    /**
     * Declared with AWS S3 SDK types: a client, its credentials, and a local File alongside the
     * transfer observer above.
     */
    AmazonS3 s3;
    AWSCredentials credentials;
    File UPLOADING_IMAGE;
}
