/*
 * Lists drivers with their vehicles, filters them by a search query, and opens the phone dialer
 * when an entry is tapped. On creation it shows the application's cached driver list. If the cache
 * is empty, it fetches the list from the server, or shows TapToRetry when offline. getDriverLIst
 * posts the company and user ids, parses the JSON reply into DriverVo objects, caches them in the
 * application and installs a new adapter. Searching swaps in an adapter over a filtered list. An
 * empty query or a pull-to-refresh brings back the full list.
 */
package com.evlato.gt.Fragments.Common;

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
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evlato.gt.Adapter.DriverListAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.CustomObserver.DriverListInterface;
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

public class DriverLIst extends Fragment {
    /**
     * driverlist holds the full set shown when no query is active. searchlist is rebuilt on each
     * non-empty query and is used only for display.
     */
    ArrayList<DriverVo> driverlist , searchlist;
    DriverListInterface mDriverListInterface;
    View driverroot ;
    ProgressDialog dialog;
    RecyclerView recycler;
    SwipeRefreshLayout refreshLayout;
    private View view;
    private SearchView searchview;
    /**
     * Tag under which every driver request joins the application's request queue.
     */
    String TAG = "Driver_List_request";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts empty so the options menu can call size() before any data arrives. onCreateView
        // may replace it with the cached list.
        driverlist = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Theme value 0 picks the dark layout, and any other value picks the default one.
        if(GtropyLocationApplication.getThemenew(getActivity()) == 0){
            view= inflater.inflate(R.layout.driver_list_dark, container, false);
        }else {
            view = inflater.inflate(R.layout.fragment_driver_list, container, false);
        }
        driverroot = view;
        recycler = (RecyclerView) driverroot.findViewById(R.id.driverlist);
        LinearLayoutManager linear = new LinearLayoutManager(getActivity());
        linear.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(linear);

        refreshLayout = driverroot.findViewById(R.id.swipeContinerDriver);
        setHasOptionsMenu(true);

        // Indeterminate and not cancellable, so the user cannot dismiss it. Only the request's
        // response or error callback closes it.
        dialog = new ProgressDialog(driverroot.getContext());
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.wait_d));

        // Numbers that are empty or shorter than ten characters are refused with a toast. The
        // length check runs before trimming. Otherwise the trimmed number is URI-encoded into a
        // tel: URI, and ACTION_DIAL opens the dialer without placing the call. Example: 123456789
        // is refused, while 9876543210 becomes tel:9876543210.
        mDriverListInterface = new DriverListInterface() {
            @Override
            public void callback(DriverVo vo, View v) {
                if(vo.getPhnNo().equals("") || vo.getPhnNo().length() < 10){

                    Toast.makeText(driverroot.getContext(), R.string.d_ph,Toast.LENGTH_SHORT).show();
                }else {
                    String uri = vo.getPhnNo();
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + Uri.encode(uri.trim())));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                }
            }
        };
        // Fetches only when the cache is null or empty. A filled cache is shown with no network
        // call and no dialog.
        if(GtropyLocationApplication.GetDriverList() == null || GtropyLocationApplication.GetDriverList().size() == 0) {
            if (Utility.isConnectedToInternet(driverroot.getContext())) {
                // setRefreshing is posted so it runs after the layout is attached. Either request
                // callback clears the spinner.
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(true);
                    }
                });
            getDriverLIst();
            }else{
                // With no cache and no connection, TapToRetry replaces the container content. It
                // is added to the back stack, so Back returns here.
                TapToRetry fragment = new TapToRetry();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack(null);
                transaction.replace(R.id.container_body,fragment);
                transaction.commit();
            }
        }else{

            driverlist = GtropyLocationApplication.GetDriverList();
            DriverListAdapter adapter = new DriverListAdapter(driverroot.getContext(),driverlist,mDriverListInterface);
            recycler.setAdapter(adapter);
        }
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_red_light, android.R.color.holo_purple);
        // Every pull fetches again, even when the cache already holds data.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDriverLIst();
            }
        });
        return driverroot;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Reuses the vehicle list menu, whose searchView item drives the search below.
        inflater.inflate(R.menu.vehiclelist_menu,menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The query listener is set here, when the search item is selected, and a new one replaces
        // it on each later selection.
        if (item.getItemId() == R.id.searchView) {
            searchview = (SearchView) item.getActionView();
            EditText txtSearch = ((EditText) searchview.findViewById(androidx.appcompat.R.id.search_src_text));
            txtSearch.setTextColor(getResources().getColor(R.color.white));
            txtSearch.setHintTextColor(getResources().getColor(R.color.white));
            // With no drivers loaded, the toast says whether a fetch is running or suggests
            // pulling to refresh. The listener is still attached below.
            if(driverlist.size() == 0){
                if(refreshLayout.isRefreshing()){

                    Toast.makeText(driverroot.getContext(), R.string.process1, Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(driverroot.getContext(), R.string.pull, Toast.LENGTH_LONG).show();
                }
            }
            if(driverlist.size() != 0){
                // The hint shows the count, for example "25 Driver" for 25 drivers.
                searchview.setQueryHint(driverlist.size() + " Driver");}
                searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    // Submit behaves like a text change, so pressing search gives the same list
                    // that typing already showed.
                    if(s.length() == 0){
                        DriverListAdapter adapter=new DriverListAdapter(driverroot.getContext(),driverlist,mDriverListInterface);
                        recycler.setAdapter(adapter);
                    }else{searchdriver(s);}
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    // Runs on every edit, so the list filters while the user types. Clearing the
                    // box puts back an adapter over the full driverlist.
                    if(s.length() == 0){
                        LogUtils.debug("hello", driverlist.size() + s );
                        DriverListAdapter adapter=new DriverListAdapter(driverroot.getContext(),driverlist,mDriverListInterface);
                        recycler.setAdapter(adapter);
                    }else{searchdriver(s);}
                    return true;
                }
            });
        }
        return true;
    }

    /**
     * Online, it shows the blocking dialog and queues a POST. Offline, it shows TapToRetry in the
     * same way as onCreateView. Both callbacks close the dialog and spinner first, so a failed
     * request still unblocks the screen.
     */
    public void getDriverLIst() {
        if(Utility.isConnectedToInternet(driverroot.getContext())) {
            final String url = Gtropy.Url_Path + "axesvehinfo/";
            dialog.show();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,

                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (dialog.isShowing()) {
                                dialog.cancel();
                            }
                            if (refreshLayout.isRefreshing()) {
                                refreshLayout.setRefreshing(false);
                            }
                            // The field is replaced before parsing. If parsing fails partway,
                            // driverlist holds only the entries read so far, and the cache and
                            // adapter are not updated.
                            driverlist = new ArrayList<DriverVo>();
                            try {
                                // Expects a top-level JSON array of objects, each with Vid, Vname,
                                // Driver and Mobile. getString throws on a missing key, which
                                // stops the parse at that entry.
                                JSONArray jsonArray = new JSONArray(response.toString());
                                JSONObject jsonobject;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    jsonobject = jsonArray.getJSONObject(i);
                                    String vid = jsonobject.getString("Vid");
                                    String vname = jsonobject.getString("Vname");
                                    String driver = jsonobject.getString("Driver");
                                    String mobile = jsonobject.getString("Mobile");
                                   // DriverVo takes the mobile number before the driver name,
                                   // which is the reverse of the order the fields are read.
                                   DriverVo vo = new DriverVo(vid, vname, mobile, driver);
                                    driverlist.add(vo);
                                }
                                // Cached in the application, so the next onCreateView shows it
                                // without a fetch.
                                GtropyLocationApplication.setDriverList(driverlist);
                                DriverListAdapter adapter = new DriverListAdapter(driverroot.getContext(), driverlist, mDriverListInterface);
                                recycler.setAdapter(adapter);

                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtils.debug("Error", String.valueOf(e));

                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if (dialog.isShowing()) {
                        dialog.cancel();
                    }
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    Toast.makeText(driverroot.getContext(), R.string.error, Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("companyid", String.valueOf(GtropyLocationApplication.getWebCompanyId(driverroot.getContext())));
                    params.put("userid", String.valueOf(GtropyLocationApplication.getWebUserId(driverroot.getContext())));
                    LogUtils.debug("param", String.valueOf(params));
                    return params;
                }
            };
            // Each attempt starts with a 90 000 ms timeout. Volley's default retry count and
            // backoff multiplier decide any further attempts.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    90000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // Goes through the application's shared queue under TAG.
            GtropyLocationApplication.getInstance(driverroot.getContext()).addToRequestQueue(stringRequest, TAG);
        }else{

            TapToRetry fragment = new TapToRetry();
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.addToBackStack(null);
            transaction.replace(R.id.container_body,fragment);
            transaction.commit();
        }
    }
    /**
     * Keeps drivers whose driver name or vehicle name contains the query, ignoring case, and shows
     * them through a new adapter. Example: the query "tr" matches vehicle names "Truck 1" and
     * "TR-7" but not "Bus 2". driverlist itself is never changed here.
     */
    public void searchdriver(String s) {
        searchlist=new ArrayList<>();
        for (DriverVo vo : driverlist) {
            if (vo.getDriver().toLowerCase().toLowerCase().contains(s.toLowerCase()) || vo.getDriver().toLowerCase().contains(s.toLowerCase())  || vo.getVehiclename().toLowerCase().contains(s.toLowerCase())) {

                LogUtils.debug("hey",s + "   "+ vo.getDriver());
                searchlist.add(vo);
            }
        }
        final DriverListAdapter adapter = new DriverListAdapter(driverroot.getContext(), searchlist, mDriverListInterface);
        recycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
