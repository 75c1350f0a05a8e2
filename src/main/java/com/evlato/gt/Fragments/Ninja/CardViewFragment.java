/*
 * Shows the signed-in company's drivers and vehicles in a vertical list. When the application-wide
 * driver cache already holds entries, it binds them straight away. Otherwise it sends a Volley
 * POST with the company and user ids and parses the JSON array reply into DriverVo objects. The
 * parsed list is written back to the cache and then bound through setRecyclerAdapter, which also
 * shows the empty-state view when the list is empty. Swipe-to-refresh runs the same request again.
 * When there is no connection, a TapToRetry fragment replaces container_body and is added to the
 * back stack.
 */
package com.evlato.gt.Fragments.Ninja;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evlato.gt.Adapter.NinjaRecyclerAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Fragments.Common.TapToRetry;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.DriverVo;
import com.evlato.gt.cardView.CardFragmentPagerAdapter;
import com.evlato.gt.cardView.ShadowTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardViewFragment extends Fragment {

    private static String ARG_PARAM1;
    private static String ARG_PARAM2;
    private Context context;
    private ShadowTransformer mFragmentCardShadowTransformer;
    private ShadowTransformer mCardShadowTransformer;
    private CardFragmentPagerAdapter mFragmentCardAdapter;
    private ViewPager mViewPager;
    private ProgressDialog dialog;
    /**
     * driverlist is never changed in place; it is swapped for either the cached list or a newly
     * built response list.
     */
    private ArrayList<DriverVo> driverlist,searchlist;
    private NinjaRecyclerAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayout no_drivers;
    private SwipeRefreshLayout refreshLayout;
    private Toolbar toolbar;
    private ImageView back;

    public CardViewFragment() {
        // Required empty public constructor
    }


    private boolean mShowingFragments = false;


    /**
     * Both values go into the arguments bundle under the keys held by the static fields, but
     * nothing in this class reads the arguments back.
     */
    public static CardViewFragment newInstance(String param1, String param2) {
        CardViewFragment fragment = new CardViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts as an empty list, so code that runs before the cache or a response replaces it
        // sees an empty list rather than null.
        driverlist = new ArrayList<>();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_card_ninja, container, false);

        // The hosting activity captured here is reused later by the dialog, the adapter, the
        // connectivity checks and the network callbacks.
        context = getActivity();

        recyclerView = (RecyclerView)view.findViewById(R.id.recycler_view);
        no_drivers = (LinearLayout)view.findViewById(R.id.no_drivers);

        toolbar = (Toolbar)view.findViewById(R.id.toolbar);
        back = (ImageView)view.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        dialog=new ProgressDialog(context);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.wait_d));

        refreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.swipeContinerDriver);


        // Logs the cached size, or the word null when the cache has not been set.
        LogUtils.debug("card", "list"+(GtropyLocationApplication.GetDriverList()!=null ? GtropyLocationApplication.GetDriverList().size() : "null"));

        // The branches are tried in order: cache, then network, then offline screen. For example,
        // a cache holding 5 drivers is bound at once and no request is sent.
        if (GtropyLocationApplication.GetDriverList()!=null&&GtropyLocationApplication.GetDriverList().size()>0){
            driverlist=GtropyLocationApplication.GetDriverList();
            setRecyclerAdapter();
            LogUtils.debug("CArd Activity", "list size ? " + driverlist.size());
        }
        else if (Utility.isConnectedToInternet(context)) {

        // The call is queued on the view's message queue so that the spinner is switched on after
        // the view is attached and laid out.
        refreshLayout.post(
                new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(true);

                    }
                });
        getDriverLIst();
        }
        else{
            // With no cache and no connection, this fragment is replaced by the retry screen, and
            // the transaction is added to the back stack.
            TapToRetry tap=new TapToRetry();
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.addToBackStack(null);
            transaction.replace(R.id.container_body, tap);
            transaction.commit();
        }


        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_red_light,
            android.R.color.holo_purple);

        // A refresh drops the adapter reference and fetches again; the RecyclerView keeps its old
        // adapter until a successful parse calls setRecyclerAdapter.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (adapter!=null)
                    adapter=null;
                getDriverLIst();
            }
        });


        return view;
    }

    /**
     * Each call builds a new layout manager and a new adapter over the current driverlist, or,
     * when the list is null or empty, hides the list and shows no_drivers.
     */
    private void setRecyclerAdapter() {
        if (driverlist !=null&& driverlist.size()!=0){
            no_drivers.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            LinearLayoutManager verticalLayoutmanager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(verticalLayoutmanager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            adapter=new NinjaRecyclerAdapter(context, driverlist);
            recyclerView.setAdapter(adapter);

        }
        else {
            no_drivers.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

    }


    /**
     * Uses an asynchronous request: the UI and the cache are updated only inside the Volley
     * callbacks, not when this method returns.
     */
    public void getDriverLIst(){
        if (Utility.isConnectedToInternet(context)) {
            String Url_path = Gtropy.Url_Path+"axesvehinfo/";
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    Url_path, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The dialog and the spinner are stopped before parsing begins, so they stop
                    // even when parsing fails.
                    if (dialog.isShowing())
                        dialog.cancel();

                    if(refreshLayout.isRefreshing())
                        refreshLayout.setRefreshing(false);

                    // A new list is built here, so the list object that was cached earlier is left
                    // as it was.
                    driverlist=new ArrayList<>();

                    try {
                        // Each array element needs the keys Vid, Vname, Driver and Mobile. A
                        // missing key throws, and the catch skips both the cache update and the
                        // rebinding. For example, if the second of 3 objects lacks Mobile,
                        // driverlist holds 1 entry but the view and the cache are unchanged.
                        JSONArray jsonArray =new JSONArray(response.toString());

                        for (int i =0;i<jsonArray.length();i++) {
                            JSONObject detail = jsonArray.getJSONObject(i);

                            String id=detail.getString("Vid");
                            String model=detail.getString("Vname");
                            String name=detail.getString("Driver");
                            String phnNo=detail.getString("Mobile");

                            // The DriverVo constructor takes its arguments in the order id,
                            // vehicle name, phone, driver name, which differs from the order in
                            // which the keys are read.
                            DriverVo driverList=new DriverVo(id,model,phnNo,name);
                            driverlist.add(driverList);

                        }
                        // Caching the parsed list lets the next creation of this screen, or of the
                        // grid screen, skip the network.
                        GtropyLocationApplication.setDriverList(driverlist);
                        LogUtils.debug("List after ? ", " size > " + driverlist.size());
                        for (DriverVo driverVo : driverlist){
                        }
                        setRecyclerAdapter();

                    } catch (Exception e) {

                        e.printStackTrace();
                        LogUtils.debug("Error", String.valueOf(e));
                    }

                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure only the spinner stops and a toast appears; driverlist and the
                    // displayed rows stay as they were.
                    if(refreshLayout.isRefreshing())
                        refreshLayout.setRefreshing(false);
                    Toast.makeText(context,R.string.error,Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    // Sent as form fields, with the ids taken from the application's stored
                    // values.
                    params.put("companyid", String.valueOf(GtropyLocationApplication.getWebCompanyId(context)));
                    params.put("userid", String.valueOf(GtropyLocationApplication.getWebUserId(context)));
                    LogUtils.debug("param", String.valueOf(params));
                    return params;
                }
            };

            // 90 s timeout, one retry
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(90000, 1, 1.0f));
            // Volley adds timeout × multiplier on each retry, so with a multiplier of 1.0 the
            // single retry waits up to 180 s. The tag "CardView" marks this request in the shared
            // queue.
            GtropyLocationApplication.getInstance(context).addToRequestQueue(stringRequest,"CardView");
        } else {
            // Any exception thrown while building or committing the transaction is printed and
            // swallowed, and this fragment stays on screen.
            TapToRetry tap=new TapToRetry();
            try {

                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack(null);
                transaction.replace(R.id.container_body, tap);
                transaction.commit();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
