/*
 * Shows confirmed vehicle allocations in two tabs: a flat list of vehicles, and a list of sites
 * keyed by cid whose rows expand into that site's vehicles. onCreate picks the layout and bar
 * colours by theme, binds the views, then fetches the list with the stored provider, company, user
 * and bearer token. Each successful response refills the shared getVehicleModelItems list and the
 * siteList map and rebuilds both adapters from them. A confirmed removal in either adapter calls
 * back into cancelVehicle, which deletes on the server, marks the local record and fetches again.
 * First-open tutorials highlight the header labels and the first row's cancel control.
 */
package com.evlato.gt.VehicleAllocation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.evlato.gt.Common.DatabaseHandler;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Fragments.Common.SettingFragment;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.apis.APIClient7;
import com.evlato.gt.apis.APInterface;
import com.evlato.gt.taptargetview.TapTarget;
import com.evlato.gt.taptargetview.TapTargetSequence;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConfirmedVehicleActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView iv_back;
    RecyclerView recycler_vehicle, recycler_site;
    CardView new_allocation, confirmed_vehicle;

    public VehicleAllocationDatabase db;
    public List<GetVehicleModelItem> vehicleList;
    ArrayList<SiteNameWithVehicleModel> siteNameWithVehicleList = new ArrayList<>();
    /**
     * Shared source for both tabs. Each list response fills it, the flat adapter reads it
     * directly, and getVehicleList and getVehicleCount filter it per site.
     */
    ArrayList<GetVehicleModelItem> getVehicleModelItems = new ArrayList<>();

    /**
     * Used as a set of distinct cid values: every stored value is 0, and only the keys and their
     * count matter. Iteration follows HashMap order, so site rows are not sorted.
     */
    HashMap<Integer,Integer > siteList = new HashMap<>();
    DatabaseHandler dataBase;

    /**
     * Non-cancellable spinner built in init; GetConfirmedVehicleList shows it and both of its
     * callbacks dismiss it.
     */
    KProgressHUD progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme value 0 selects the default layout and the new_bg_color bars; any other value
        // selects the light layout and the light bar colours.
        if (GtropyLocationApplication.getThemenew(ConfirmedVehicleActivity.this) == 0)
            setContentView(R.layout.confirmed_vehicle_activity);
        else
            setContentView(R.layout.confirmed_vehicle_activity_light);

        if (GtropyLocationApplication.getThemenew(getApplicationContext()) == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decorView = getWindow().getDecorView();
                decorView.getSystemUiVisibility();
                // Reset all system UI flags
                decorView.setSystemUiVisibility(0);
            }
            getWindow().setNavigationBarColor(ContextCompat.getColor(ConfirmedVehicleActivity.this, R.color.new_bg_color));
            getWindow().setStatusBarColor(ContextCompat.getColor(ConfirmedVehicleActivity.this, R.color.new_bg_color));
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decorView = getWindow().getDecorView();
                // In the light theme the navigation bar is hidden and the status bar asks for dark
                // icons, so they stay visible on the light status colour.
                int uiOptions = decorView.getSystemUiVisibility();
                uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                uiOptions |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; // Set status bar to light
                decorView.setSystemUiVisibility(uiOptions);
            }
            getWindow().setNavigationBarColor(ContextCompat.getColor(ConfirmedVehicleActivity.this, R.color.bluelight));
            getWindow().setStatusBarColor(ContextCompat.getColor(ConfirmedVehicleActivity.this, R.color.lightbluecolor));
        }
        // The database must be ready before the list loads, because site rows read site names
        // through its DAO and cancelVehicle writes through it.
        db = VehicleAllocationDatabase.getDbInstance(ConfirmedVehicleActivity.this);
        init();
        GetConfirmedVehicleList();

        // The header tutorial runs only while the first-open flag is set. The row tutorial starts
        // later, from the list response, once a row exists.
        if (Utility.getFirstOpenVehicleAllocationNav(ConfirmedVehicleActivity.this))
            startNewtut();
    }

    @Override
    public void onClick(View view) {
        // The two cards act as tabs: confirmed_vehicle shows the site-grouped list and
        // new_allocation shows the flat list. The selected card is tinted orange and the other
        // gets the plain button tint.
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.confirmed_vehicle:
                recycler_vehicle.setVisibility(View.GONE);
                recycler_site.setVisibility(View.VISIBLE);
                new_allocation.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.btn_bg_dark)));
                confirmed_vehicle.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange_dark_theme)));
                break;
            case R.id.new_allocation:
                recycler_vehicle.setVisibility(View.VISIBLE);
                recycler_site.setVisibility(View.GONE);
                new_allocation.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange_dark_theme)));
                confirmed_vehicle.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.btn_bg_dark)));
                break;
        }
    }

    /**
     * Must run before GetConfirmedVehicleList, whose callbacks use the recyclers and the progress
     * HUD bound here.
     */
    void init() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        recycler_vehicle = findViewById(R.id.recycler_vehicle);
        recycler_site = findViewById(R.id.recycler_site);
        new_allocation = findViewById(R.id.new_allocation);
        new_allocation.setOnClickListener(this);
        confirmed_vehicle = findViewById(R.id.confirmed_vehicle);
        confirmed_vehicle.setOnClickListener(this);
        progressBar = KProgressHUD.create(ConfirmedVehicleActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.please_wait))
                .setCancellable(false);
    }

    public void GetConfirmedVehicleList() {
        // Keeps a reload started while the spinner is already up, such as the one after a cancel,
        // from showing it twice.
        if (progressBar != null && !progressBar.isShowing()) {
            progressBar.show();
        }
        APInterface serviceInterface = APIClient7.getClient().create(APInterface.class);
        // The query carries provider id, company id and user name as strings, plus a content-type
        // header and the allocation bearer token.
        Call<ConfirmedVehicleModel> callArray = serviceInterface.getConfirmedVehicleList(
                String.valueOf(GtropyLocationApplication.getWebProviderId(ConfirmedVehicleActivity.this)),
                String.valueOf(GtropyLocationApplication.getWebCompanyId(ConfirmedVehicleActivity.this)),
                String.valueOf(GtropyLocationApplication.getUserName(ConfirmedVehicleActivity.this)),
                "Application/Json",
                "Bearer " + GtropyLocationApplication.getAccessTokenForAllocation(ConfirmedVehicleActivity.this));
        callArray.enqueue(new Callback<ConfirmedVehicleModel>() {
            @Override
            public void onResponse(Call<ConfirmedVehicleModel> call, Response<ConfirmedVehicleModel> response) {
                try {
                    if (progressBar != null && progressBar.isShowing())
                        progressBar.dismiss();
                    if (response.isSuccessful()) {
                        final ConfirmedVehicleModel confirmedVehicleModel = response.body();
                        // The list is emptied here and filled only when the server reports status true.
                        getVehicleModelItems.clear();
                        if (confirmedVehicleModel.isStatus()) {
                            getVehicleModelItems.addAll(confirmedVehicleModel.getGetVehicleModel());
                        }
                        LinearLayoutManager mgr = new LinearLayoutManager(ConfirmedVehicleActivity.this);
                        mgr.setOrientation(LinearLayoutManager.VERTICAL);
                        recycler_vehicle.setLayoutManager(mgr);
                        // The flat list gets isSite true, so each row shows its site name. Its
                        // callback looks up the item by position in this same list, which works
                        // because the adapter calls the listener before removing the row.
                        recycler_vehicle.setAdapter(new ConfirmedVehicleAdapter(ConfirmedVehicleActivity.this, getVehicleModelItems,true,position -> { cancelVehicle(getVehicleModelItems.get(position)); }));

                        // siteList is rebuilt from scratch on each load, and duplicate cids
                        // collapse into one key. Example: items with cid 5, 5 and 9 give two site
                        // rows with counts 2 and 1.
                        siteList.clear();
                        for (GetVehicleModelItem confirmedVehicleModelItem : getVehicleModelItems) {
                            siteList.put(confirmedVehicleModelItem.getCid(), 0);
                        }
                        LinearLayoutManager mgr2 = new LinearLayoutManager(ConfirmedVehicleActivity.this);
                        mgr2.setOrientation(LinearLayoutManager.VERTICAL);
                        recycler_site.setLayoutManager(mgr2);
                        // A new site adapter is needed on each load because it copies siteList's
                        // keys when it is built. An older adapter would keep showing the previous
                        // sites.
                        recycler_site.setAdapter(new ConfirmedVehicleSiteAdapter(ConfirmedVehicleActivity.this));
                        if (getVehicleModelItems.size()>0 && Utility.getFirstOpenVehicleAllocationNav(ConfirmedVehicleActivity.this)){
                            // post defers the check until after the recycler has laid out, so
                            // findViewByPosition(0) can return the first row. If it is still null,
                            // the tutorial is skipped.
                            recycler_vehicle.post(() -> {
                                if (recycler_vehicle.getLayoutManager().findViewByPosition(0) != null)
                                    startNavigationTutNew();
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ConfirmedVehicleModel> call, Throwable t) {
                // A network failure only hides the spinner; the previous lists stay on screen.
                if (progressBar != null && progressBar.isShowing())
                    progressBar.dismiss();
            }
        });
    }

    /**
     * Returns a new list of the items whose cid, as text, matches siteName ignoring case; for
     * example, cid 12 matches the key string "12". The filter keeps the order of
     * getVehicleModelItems, so a position in the result lines up with the nested adapter's rows.
     */
    ArrayList<GetVehicleModelItem> getVehicleList(String siteName) {
        ArrayList<GetVehicleModelItem> filterVehicle = new ArrayList<>();
        for (GetVehicleModelItem vehicleMaster : getVehicleModelItems) {
            if (("" +vehicleMaster.getCid()).equalsIgnoreCase(siteName)) {
                filterVehicle.add(vehicleMaster);
            }
        }
        return filterVehicle;
    }

    /**
     * Same filter as getVehicleList, but returns only the number of matches, shown as the site
     * row's vehicle total.
     */
    int getVehicleCount(String siteName) {
        ArrayList<GetVehicleModelItem> filterVehicle = new ArrayList<>();
        for (GetVehicleModelItem vehicleMaster : getVehicleModelItems) {
            if (("" +vehicleMaster.getCid()).equalsIgnoreCase(siteName)) {
                filterVehicle.add(vehicleMaster);
            }
        }
        return filterVehicle.size();
    }

    /**
     * Deletes an allocation on the server using the item's id and imei. Only HTTP 200 counts as
     * success; the local record for that vehicle number then gets status "Trip Status change" and
     * the whole list is fetched again, so both tabs refresh.
     */
    void cancelVehicle(GetVehicleModelItem vehicleModelItem){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", vehicleModelItem.getId());
        jsonObject.addProperty("imei",vehicleModelItem.getImei());

        APInterface service = APIClient7.getClient().create(APInterface.class);
        Call<JsonObject> call = service.deleteVehicleAllocation(jsonObject, "application/json",
                "Bearer " + GtropyLocationApplication.getAccessTokenForAllocation(ConfirmedVehicleActivity.this));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    if (response.code() == 200){
                        db.getallocationDao().apdateVehicleStatus(vehicleModelItem.getVehNumber(),"Trip Status change");
                        GetConfirmedVehicleList();
                        Toast.makeText(ConfirmedVehicleActivity.this,"Vehicle removed successfully",Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ConfirmedVehicleActivity.this,"Vehicle not allocated please try again",Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(ConfirmedVehicleActivity.this,"Something went wrong",Toast.LENGTH_LONG).show();
                Log.i("TAG",String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Adapter for the grouped tab. Each row stands for one key copied from siteList and shows the
     * site name from the local database, a vehicle count and a collapsible nested list of that
     * site's vehicles.
     */
    public class ConfirmedVehicleSiteAdapter extends RecyclerView.Adapter<ConfirmedVehicleSiteAdapter.VehicleHolder> {

        public Context context;
        /**
         * Keys are copied when the adapter is built, so later changes to siteList are not seen by
         * this adapter.
         */
        List keys = new ArrayList<>(siteList.keySet());
        List value = new ArrayList<>(siteList.values());

        public ConfirmedVehicleSiteAdapter(Context context) {
            this.context = context;
        }

        public class VehicleHolder extends RecyclerView.ViewHolder {
            public TextView vehicle_num, site;
            public TextView tv_srNo;
            CardView veh_button;
            RecyclerView recycler;

            public VehicleHolder(View itemView) {
                super(itemView);
                vehicle_num = itemView.findViewById(R.id.vehicle_num);
                tv_srNo = itemView.findViewById(R.id.tv_srNo);
                site = itemView.findViewById(R.id.site);
                veh_button = itemView.findViewById(R.id.button);
                recycler = itemView.findViewById(R.id.recycler);
            }
        }

        @Override
        public ConfirmedVehicleSiteAdapter.VehicleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v;
            if (GtropyLocationApplication.getThemenew(context) == 0) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.confirmed_vehicle_site_item_dark, parent, false);
            } else {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.confirmed_vehicle_site_item_light, parent, false);
            }
            ConfirmedVehicleSiteAdapter.VehicleHolder vh = new ConfirmedVehicleSiteAdapter.VehicleHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(ConfirmedVehicleSiteAdapter.VehicleHolder holder, int position) {
            try {
                holder.tv_srNo.setText(String.valueOf(position + 1));
            } catch (Exception e) {
                holder.tv_srNo.setText("");
            }
            // The key is the cid, boxed as an Integer in a raw List. It is turned into a string
            // and parsed back to an int for the DAO's site-name lookup.
            holder.vehicle_num.setText("" + db.getallocationDao().getSiteName(Integer.parseInt(keys.get(position).toString())));
            holder.site.setText("No. of Vehicle - " +getVehicleCount(keys.get(position).toString()));
            LinearLayoutManager mgr = new LinearLayoutManager(ConfirmedVehicleActivity.this);
            mgr.setOrientation(LinearLayoutManager.VERTICAL);
            holder.recycler.setLayoutManager(mgr);
            // The nested list gets isSite false, so its rows hide the site label. Its callback
            // filters again, and the result still contains the item because the nested adapter
            // removes it from its own list only after calling back.
            holder.recycler.setAdapter(new ConfirmedVehicleAdapter(ConfirmedVehicleActivity.this, getVehicleList(keys.get(position).toString()),false, position1 -> { cancelVehicle(getVehicleList(keys.get(position).toString()).get(position1)); }));

            holder.veh_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button toggles the nested vehicle list between visible and gone.
                    if (holder.recycler.getVisibility() == View.GONE) {
                        holder.recycler.setVisibility(View.VISIBLE);
                    } else {
                        holder.recycler.setVisibility(View.GONE);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count comes from siteList while rows index the copied keys. The two match as
            // long as siteList does not change after this adapter is built.
            return siteList.size();
        }
    }

    /**
     * Highlights the status view of the first row in the flat list. Callers must make sure that
     * row is laid out, as the response handler does, because the lookup here is used directly.
     */
    public void startNavigationTutNew() {
        new TapTargetSequence(this).targets(TapTarget.forView(recycler_vehicle.getLayoutManager().findViewByPosition(0)
                        .findViewById(R.id.status), "", "\nCancel", "Cancel a confirmed vehicle. Only available after some elapsed time")
                        .outerCircleColor(R.color.dark_gray_code)
        ).start();
    }

    /**
     * Highlights the two header labels in turn. Cancelling clears the first-open flag and unchecks
     * the settings re-run switch; finishing only unchecks the switch and leaves the flag set.
     */
    void startNewtut() {
        new TapTargetSequence(this).targets(
                TapTarget.forView(findViewById(R.id.vehicle_list_txt), "", "\nVehicle list", "For all confirmed vehicles"),
                TapTarget.forView(findViewById(R.id.plant_list_txt), "", "\nPlant Site", "For all confirmed vehicles, grouped at plant level")

        ).listener(new TapTargetSequence.Listener() {
            @Override
            public void onSequenceFinish() {
                if (SettingFragment.ReRunCheck != null)
                    SettingFragment.ReRunCheck.setChecked(false);
            }

            @Override
            public void onSequenceCanceled() {
                Utility.setFirstOpenVehicleAllocationNav(ConfirmedVehicleActivity.this, false);
                if (SettingFragment.ReRunCheck != null)
                    SettingFragment.ReRunCheck.setChecked(false);
                Toast.makeText(ConfirmedVehicleActivity.this, getResources().getString(R.string.cancel), Toast.LENGTH_SHORT).show();
            }
        }).start();
    }
}
