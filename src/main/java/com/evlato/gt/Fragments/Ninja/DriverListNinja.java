/*
 * Shows the company's drivers in a two-column grid, where tapping an item opens the phone dialer
 * with that driver's number. The data comes from the application-wide driver cache when it has
 * entries; otherwise a Volley POST with the company and user ids is sent. The JSON array reply is
 * parsed into DriverVo objects, cached, and bound to a new DriverListAdapter. A search action in
 * the options menu filters driverlist by driver or vehicle name and binds the matches to a new
 * adapter. Clearing the query rebinds the full list. With no connection, a TapToRetry fragment
 * replaces container_body.
 */
package com.evlato.gt.Fragments.Ninja;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evlato.gt.Adapter.DriverListAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.CustomObserver.DriverListInterface;
import com.evlato.gt.Fragments.Common.TapToRetry;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.DriverVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DriverListNinja extends Fragment{

    private static String ARG_PARAM1;
    private static String ARG_PARAM2;

    SwipeRefreshLayout refreshLayout;
    View driverroot;
    RecyclerView recycler;
    ProgressDialog dialog;
    ArrayList<DriverVo> driverlist,searchlist;
    private SearchView searchview;
    /**
     * The same callback is handed to every DriverListAdapter built here, so the dial behaviour is
     * the same for the full list and for filtered results.
     */
    DriverListInterface mDriverListInterface;
    /**
     * Used as the request tag in the shared Volley queue.
     */
    String TAG = "Driver_List_request";

    public DriverListNinja() {
        // Required empty public constructor
    }

    /**
     * The arguments are stored under the keys held by the static fields and are not read back
     * anywhere in this class.
     */
    public static DriverListNinja newInstance( String param1, String param2) {
        DriverListNinja fragment = new DriverListNinja();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        driverlist = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        driverroot=inflater.inflate(R.layout.fragment_driver_list, container, false);
        recycler=(RecyclerView)driverroot.findViewById(R.id.driverlist);

        // Lays out two columns, with rows scrolling vertically.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(getActivity(),2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recycler.setLayoutManager(gridLayoutManager);
        refreshLayout = (SwipeRefreshLayout) driverroot.findViewById(R.id.swipeContinerDriver);
        // Without this call the fragment's onCreateOptionsMenu is not invoked, and the search
        // action never appears.
        setHasOptionsMenu(true);

            dialog = new ProgressDialog(driverroot.getContext());
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.setMessage(getString(R.string.wait_d));

            mDriverListInterface = new DriverListInterface() {
                @Override
                public void callback(DriverVo driverVo, View view) {
                    // A number that is empty or shorter than 10 characters only produces a toast.
                    // For example, "98765" (5 characters) is rejected, while "9876543210" opens
                    // the dialer. The length is measured before trimming.
                    if (driverVo.getPhnNo().equals("") || driverVo.getPhnNo().length() < 10) {
                        Toast.makeText(driverroot.getContext(), R.string.d_ph, Toast.LENGTH_SHORT).show();
                    }
                    else {
                        String cNumber = driverVo.getPhnNo();
                        // ACTION_DIAL fills the number into the dialer without placing the call,
                        // and the number is trimmed and URI-encoded first.
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:" + Uri.encode(cNumber.trim())));
                        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(callIntent);

                    }
                }
            };

            // Same order as the list screen: use cached entries if present, otherwise fetch when
            // online, otherwise show the retry screen.
            if (GtropyLocationApplication.GetDriverList()!=null&&GtropyLocationApplication.GetDriverList().size()!=0){
                driverlist=GtropyLocationApplication.GetDriverList();
                DriverListAdapter driverListAdapter=new DriverListAdapter(driverroot.getContext(), driverlist,mDriverListInterface);
                recycler.setAdapter(driverListAdapter);
            }
            else if (Utility.isConnectedToInternet(driverroot.getContext())) {

                // Posted so that the spinner is turned on once the view is attached; getDriverLIst
                // also shows the blocking dialog.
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
                // Offline with no cache, the retry screen replaces this fragment and is added to
                // the back stack.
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

        // Every swipe runs the full fetch again, including the blocking dialog, and replaces the
        // adapter on success.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDriverLIst();

            }
        });

        return driverroot;
    }

    /**
     * Only defers to the superclass.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Only defers to the superclass.
     */
    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the menu that holds the searchView item handled in onOptionsItemSelected.
        inflater.inflate(R.menu.vehiclelist_menu,menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==R.id.searchView){
            // The action view is fetched and its listener attached on every selection of the item,
            // each time replacing the previous listener.
            searchview = (SearchView) item.getActionView();
            // An empty list gets a different toast depending on whether a load is still running
            // (spinner on) or the user needs to pull to load.
            if (driverlist.size() == 0) {
                if (refreshLayout.isRefreshing())
                    Toast.makeText(driverroot.getContext(), R.string.process1, Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(driverroot.getContext(), R.string.pull, Toast.LENGTH_LONG).show();
            }
            // The hint shows the count of loaded drivers, for example "12 Driver".
            if (driverlist.size() != 0)
                searchview.setQueryHint(driverlist.size()+" Driver");
            searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    // An empty submission rebinds the full driverlist; any other text is filtered
                    // by searchdriver.
                    if (s.length() == 0) {
                        DriverListAdapter driverListAdapter=new DriverListAdapter(driverroot.getContext(), driverlist,mDriverListInterface);
                        recycler.setAdapter(driverListAdapter);
                    } else {
                        searchdriver(s);
                    }
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    // Filtering happens on every keystroke, and clearing the box brings back the
                    // full list.
                    if (s.length() == 0) {
                        LogUtils.debug("hello", driverlist.size() + s);
                        DriverListAdapter driverListAdapter=new DriverListAdapter(driverroot.getContext(), driverlist,mDriverListInterface);
                        recycler.setAdapter(driverListAdapter);
                    } else {
                        searchdriver(s);
                    }
                    return true;
                }
            });
        }
        // Returning true marks every menu item as handled by this fragment, not only the search
        // item.
        return true;
    }

    public void getDriverLIst(){
        if (Utility.isConnectedToInternet(driverroot.getContext())) {
            String Url_path = Gtropy.Url_Path+"axesvehinfo/";
            // The dialog is shown for each fetch, and both listeners cancel it if it is showing.
            dialog.show();
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    Url_path, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (dialog.isShowing())
                        dialog.cancel();

                    if(refreshLayout.isRefreshing())
                        refreshLayout.setRefreshing(false);

                    // A new list replaces the old one, so the previously cached list object is not
                    // modified.
                    driverlist=new ArrayList<>();

                    try {
                        // Each element needs Vid, Vname, Driver and Mobile. A missing key or bad
                        // JSON throws, and the catch skips caching and rebinding, leaving the old
                        // adapter on screen.
                        JSONArray jsonArray =new JSONArray(response.toString());

                        for (int i =0;i<jsonArray.length();i++) {
                            JSONObject detail = jsonArray.getJSONObject(i);

                            String id=detail.getString("Vid");
                            String model=detail.getString("Vname");
                            String name=detail.getString("Driver");
                            String phnNo=detail.getString("Mobile");

                            DriverVo driverList=new DriverVo(id,model,phnNo,name);
                            driverlist.add(driverList);

                        }
                        // The parsed list is stored in the shared cache and then bound to a new
                        // adapter with the dial callback.
                        GtropyLocationApplication.setDriverList(driverlist);
                        DriverListAdapter driverListAdapter=new DriverListAdapter(driverroot.getContext(), driverlist,mDriverListInterface);
                        recycler.setAdapter(driverListAdapter);

                    } catch (Exception e) {

                        e.printStackTrace();
                        LogUtils.debug("Error", String.valueOf(e));
                    }

                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure the dialog and spinner stop and a toast appears; the current list
                    // and adapter are kept.
                    if (dialog.isShowing())
                        dialog.cancel();
                    if(refreshLayout.isRefreshing())
                        refreshLayout.setRefreshing(false);
                    Toast.makeText(driverroot.getContext(),R.string.error,Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    // Sent as form fields built from the application's stored company and user
                    // ids.
                    params.put("companyid", String.valueOf(GtropyLocationApplication.getWebCompanyId(driverroot.getContext())));
                    params.put("userid", String.valueOf(GtropyLocationApplication.getWebUserId(driverroot.getContext())));
                    LogUtils.debug("param", String.valueOf(params));
                    return params;
                }
            };

            // 90 s timeout, one retry
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(90000, 1, 1.0f));
            // Volley adds timeout × multiplier on retry, so with 1.0 the one retry waits up to 180
            // s.
            GtropyLocationApplication.getInstance(driverroot.getContext()).addToRequestQueue(stringRequest,TAG);
        } else {
            // Offline: the retry screen replaces this fragment and is pushed onto the back stack.
            TapToRetry tap=new TapToRetry();
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.addToBackStack(null);
            transaction.replace(R.id.container_body, tap);
            transaction.commit();
        }
    }


    /**
     * Makes a linear pass over driverlist, keeping entries whose driver or vehicle name contains
     * the query, with both sides lowercased. For example, "ram" matches driver "Ramesh" and
     * vehicle "TRAM-1". driverlist itself is not changed, which is why clearing the query restores
     * every entry.
     */
    public void searchdriver(String s) {
        searchlist = new ArrayList<>();
        for (DriverVo Driverlist : driverlist) {
            if (Driverlist.getDriver().toLowerCase().toLowerCase().contains(s.toLowerCase())
                    || Driverlist.getDriver().toLowerCase().contains(s.toLowerCase())
                    || Driverlist.getVehiclename().toLowerCase().contains(s.toLowerCase())) {

                LogUtils.debug("hey",s+"   "+Driverlist.getDriver());
                searchlist.add(Driverlist);
            }
        }
        // The matches are bound to a new adapter on each call, and an empty result shows an empty
        // grid rather than a message.
        DriverListAdapter driverListAdapter=new DriverListAdapter(driverroot.getContext(), searchlist,mDriverListInterface);
        recycler.setAdapter(driverListAdapter);
        driverListAdapter.notifyDataSetChanged();
    }
}
