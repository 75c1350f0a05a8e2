/*
 * Lets the user reorder dashboard cards by dragging their labels in a list, then saves each card's
 * position. The starting order comes from the static SettingFragment.textIndexmapping, which maps
 * a label to a position string; it is sorted by value into dataArrayList, which backs the
 * RecyclerView. Pressing Done rewrites that shared map with each label's 1-based list index. One
 * of two save paths, chosen by user type, then reads the positions into the str fields, validates
 * them and rejects duplicates. After a yes in a confirmation dialog it stores them through Utility
 * and relaunches the main start activity.
 */
package com.evlato.gt.Activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Adapter.Adapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Fragments.Common.SettingFragment;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LocaleHelper;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import me.rishabhkhanna.recyclerswipedrag.OnDragListener;
import me.rishabhkhanna.recyclerswipedrag.OnSwipeListener;
import me.rishabhkhanna.recyclerswipedrag.RecyclerHelper;

public class DashboardSettingsActivity extends AppCompatActivity {
    private Context context;

    /**
     * Card labels in display order. The adapter and the drag helper both receive this same list,
     * and resetValues numbers the positions from its current order.
     */
    private ArrayList<String> dataArrayList = new ArrayList<>();
    private RecyclerView rv;
    /**
     * Position strings read from the shared map by a save method and used again by the matching
     * duplicate check and its confirm callback.
     */
    private String strTripStatus = "";
    private String strTripDelay = "";
    private String strVehicleIdleTime = "";
    private String strVehicleStatus = "";
    private String strLastSevenDaysKmRun = "";
    private String strVehicleMap = "";
    private String strTopPerfrom = "";
    /**
     * May be null when the shared map has no GROUPS entry; the duplicate checks then replace it
     * with "-1".
     */
    private String strGroupFilter = "";
    /**
     * Result of the most recent duplicate check; each check resets it to false before comparing.
     */
    private boolean hasSamevalue = false;
    private TextView btnDone;
    private Toolbar toolbar;

    private void setLayout() {
        // A theme value of 0 selects the default layout, and any other value selects the light
        // variant.
        if (GtropyLocationApplication.getThemenew(this) == 0) {
            setContentView(R.layout.activity_dashboard_settings);
        } else {
            setContentView(R.layout.activity_dashboard_settings_light);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with LocaleHelper.onAttach before the activity uses it, so
        // resources resolve through the returned context.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The info dialog is shown on every creation, before the content view exists; it only
        // needs the context field, which is why that field is assigned first.
        createConfirmDialog();
        setLayout();
        // getIds must run before setUpToolBar and handleListeners, because both use the views it
        // looks up.
        getIds();
        setUpToolBar();
        handleListeners();
        initializations();
    }

    /**
     * Builds and immediately shows an info dialog whose image follows the theme (0 for the dark
     * image, otherwise the light one); its gotit image is the only control, and tapping it
     * dismisses the dialog.
     */
    private void createConfirmDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_dashboard_confirmation, null);
        builder.setView(dialogView);
        ImageView gotIt = dialogView.findViewById(R.id.gotit);
        ImageView mainImage = dialogView.findViewById(R.id.mainImage);
        if (GtropyLocationApplication.getThemenew(this) == 0) {
            mainImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.confdark));
        } else {
            mainImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.conflight));
        }
        final AlertDialog dialog = builder.create();
        gotIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();
            }
        });
        if (dialog != null)
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    private void getIds() {
        rv = findViewById(R.id.rv);
        toolbar = findViewById(R.id.toolbar);
        // The Done button is looked up inside the toolbar, so the toolbar layout must contain
        // btnDone.
        btnDone = toolbar.findViewById(R.id.btnDone);
    }

    private void setUpToolBar() {
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only because setSupportActionBar ran on the line
        // before.
        getSupportActionBar().setTitle(getString(R.string.dashboard));
        if (GtropyLocationApplication.getThemenew(context) == 0) {
            toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
            btnDone.setBackgroundColor(getResources().getColor(R.color.card_sky_color));
        } else {
            toolbar.setBackgroundColor(Color.parseColor("#0a4466"));
            toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        }
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.backtoolbar));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back leaves without saving, so the shared map keeps the values it had when the
                // screen opened.
                finish();
            }
        });

    }

    private void handleListeners() {
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetValues();
            }
        });

    }

    /**
     * Replaces the whole shared map with the list's current order, with 1-based positions as
     * strings. For example, [VEHICLE MAP, KM RUN, GROUPS] becomes VEHICLE MAP→"1", KM RUN→"2",
     * GROUPS→"3". Only labels present in the list survive the clear.
     */
    private void resetValues() {
        SettingFragment.textIndexmapping.clear();
        for (int l = 0; l < dataArrayList.size(); l++) {
            String textt = dataArrayList.get(l);
            LogUtils.debug(textt, "value " + l + "1");
            SettingFragment.textIndexmapping.put(textt, String.valueOf(l + 1));
        }
        // User type "2" validates and saves eight cards, including the two trip cards; any other
        // type handles six.
        if (GtropyLocationApplication.getUserType(context).equalsIgnoreCase("2")) {
            saveDashBoardWithTripDetail();
        } else {
            saveDashboardWithOutTripDetail();
        }
    }

    /**
     * Fills dataArrayList with the shared map's keys in ascending order of their position values,
     * then attaches the adapter. The list must be filled before setAdapter, because the adapter
     * and the helper take it directly.
     */
    private void initializations() {
        HashMap<String, String> map1 = new HashMap<>();
        map1 = SettingFragment.textIndexmapping;
        LinkedHashMap map = sortHashMapByValues(map1);
        Iterator iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            String sdata = (String) map.get(key);
            LogUtils.debug("After Sorting ", "Value " + sdata + " " + key);
            dataArrayList.add(key);
        }
        setAdapter();
    }

    /**
     * Returns the entries ordered by value. Values are compared as strings, so "10" sorts before
     * "2". For each sorted value, it takes the first alphabetical key still unused that maps to
     * that value. Example: {KM RUN:"2", GROUPS:"1", VEHICLE MAP:"2"} gives values ["1","2","2"]
     * and keys [GROUPS, KM RUN, VEHICLE MAP]. "1" takes GROUPS, the first "2" takes KM RUN and the
     * second "2" takes VEHICLE MAP.
     */
    public static LinkedHashMap<String, String> sortHashMapByValues(
            HashMap<String, String> passedMap) {
        List mapKeys = new ArrayList<>(passedMap.keySet());
        List mapValues = new ArrayList<>(passedMap.values());
        Collections.sort(mapValues);
        Collections.sort(mapKeys);

        LinkedHashMap someMap = new LinkedHashMap();
        Iterator valueIt = mapValues.iterator();
        while (valueIt.hasNext()) {
            Object val = valueIt.next();
            Iterator keyIt = mapKeys.iterator();

            while (keyIt.hasNext()) {
                Object key = keyIt.next();
                String comp1 = passedMap.get(key);
                String comp2 = (String) val;

                if (comp1.equals(comp2)) {
                    // Removing the matched key keeps it from being reused, so equal values are
                    // spread over distinct keys and no key is lost.
                    keyIt.remove();
                    someMap.put((String) key, (String) val);
                    break;
                }

            }

        }
        return someMap;
    }

    private void setAdapter() {
        Adapter adapter = new Adapter(this, dataArrayList);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        // The helper gets the same list instance the adapter shows. Drag is enabled and swipe is
        // disabled, so the only user edit is reordering; both listeners only log.
        RecyclerHelper mDemoRecyclerHelper = new RecyclerHelper<>(dataArrayList, adapter);
        mDemoRecyclerHelper.setRecyclerItemDragEnabled(true).setOnDragItemListener(new OnDragListener() {
            @Override
            public void onDragItemListener(int fromPosition, int toPosition) {

                LogUtils.debug("Drag from ? " + fromPosition, "To position " + toPosition);
                LogUtils.debug("Drag from ? ", "" + dataArrayList);

            }
        });
        mDemoRecyclerHelper.setRecyclerItemSwipeEnabled(false).setOnSwipeItemListener(new OnSwipeListener() {
            @Override
            public void onSwipeItemListener() {
                LogUtils.debug("swip", "onSwipeItemListener: callback after swiping recycler view item");
            }
        });
        // The helper does nothing until it is wrapped in an ItemTouchHelper and attached to the
        // RecyclerView.
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(mDemoRecyclerHelper);
        mItemTouchHelper.attachToRecyclerView(rv);

    }

    /**
     * Reads the eight card positions from the freshly rewritten shared map. Only GROUPS is allowed
     * to be missing: every other label must be present, because its value is dereferenced without
     * a null check.
     */
    public void saveDashBoardWithTripDetail() {
        strTripStatus = SettingFragment.textIndexmapping.get("TRIP STATUS");
        strTripDelay = SettingFragment.textIndexmapping.get("TRIP DELAY");
        strVehicleIdleTime = SettingFragment.textIndexmapping.get("VEHICLE IDLE");
        strVehicleStatus = SettingFragment.textIndexmapping.get("VEHICLE STATUS");
        strLastSevenDaysKmRun = SettingFragment.textIndexmapping.get("KM RUN");
        strVehicleMap = SettingFragment.textIndexmapping.get("VEHICLE MAP");
        strTopPerfrom = SettingFragment.textIndexmapping.get("TOP PERFORM");
        strGroupFilter = SettingFragment.textIndexmapping.get("GROUPS");

        LogUtils.debug("index", "seven day fuel" + strTripStatus);

        // The checks run in a fixed order, and the first empty or "0" position shows its toast and
        // stops. The duplicate check runs only if all eight pass.
        if (strTripStatus.equals("") || strTripStatus.equals("0")) {
            Toast.makeText(context, R.string.text_please_enter_trip_status_position, Toast.LENGTH_SHORT).show();

        } else if (strTripDelay.equals("") || strTripDelay.equals("0")) {
            Toast.makeText(context, R.string.text_please_enter_trip_delay_position, Toast.LENGTH_SHORT).show();
        } else if (strVehicleIdleTime.equals("") || strVehicleIdleTime.equals("0")) {
            Toast.makeText(context, R.string.text_please_enter_vehicle_idle_time_position, Toast.LENGTH_SHORT).show();
        } else if (strVehicleStatus.equals("") || strVehicleStatus.equals("0")) {
            Toast.makeText(context, R.string.text_please_enter_vehicle_status_position, Toast.LENGTH_SHORT).show();
        } else if (strLastSevenDaysKmRun.equals("") || strLastSevenDaysKmRun.equals("0")) {
            Toast.makeText(context, R.string.text_please_enter_last_seven_days_km_run_position, Toast.LENGTH_SHORT).show();
        } else if (strVehicleMap.equals("") || strVehicleMap.equals("0")) {
            Toast.makeText(context, R.string.text_please_enter_vehicle_map_position, Toast.LENGTH_SHORT).show();

        } else if (strTopPerfrom.equals("") || strTopPerfrom.equals("0")) {
            Toast.makeText(context, R.string.text_please_enter_top_perform_position, Toast.LENGTH_SHORT).show();
        } else if (strGroupFilter != null && (strGroupFilter.equals("") || strGroupFilter.equals("0"))) {
            Toast.makeText(context, R.string.text_please_enter_group_filter_position, Toast.LENGTH_SHORT).show();

        } else {
            checkForDuplicateentriesinWithTripDetail();
        }

    }

    private void checkForDuplicateentriesinWithTripDetail() {
        // "-1" can never equal a position assigned by resetValues, which starts at 1, so a missing
        // GROUPS entry never counts as a duplicate.
        if (strGroupFilter == null || strGroupFilter.equals("")) {
            strGroupFilter = "-1";
        }
        // Every value must be an integer string at this point; Integer.valueOf throws
        // NumberFormatException otherwise.
        int clusterposition[] = {
                Integer.valueOf(strTripStatus),
                Integer.valueOf(strTripDelay),
                Integer.valueOf(strVehicleIdleTime),
                Integer.valueOf(strVehicleStatus),
                Integer.valueOf(strLastSevenDaysKmRun),
                Integer.valueOf(strVehicleMap),
                Integer.valueOf(strTopPerfrom),
                Integer.valueOf(strGroupFilter),

        };

        hasSamevalue = false;
        int i, k;
        // The bound 8 equals the array length; every pair (i, k) with k > i is compared once. For
        // example, positions {1,2,3,4,5,6,7,3} match at indices 2 and 7, which blocks saving.
        for (i = 0; i < 8; i++) {
            LogUtils.debug("Values", clusterposition[i] + "");
            for (k = i + 1; k < 8; k++) {
                if (clusterposition[i] == clusterposition[k]) {
                    hasSamevalue = true;
                    //then the array elements are the same
                }
            }
        }
        if (!hasSamevalue) {
            new android.app.AlertDialog.Builder(context)
                    .setTitle("Positions")
                    .setMessage(getResources().getString(R.string.set) + " positions")
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // All eight positions are persisted only after the user confirms;
                            // Cancel closes the dialog and leaves stored values untouched.
                            Utility.setTripStatus(strTripStatus, context);
                            Utility.setTripDelay(strTripDelay, context);
                            Utility.setVehicleIdleTime(strVehicleIdleTime, context);
                            Utility.setVehicleStatus(strVehicleStatus, context);
                            Utility.setlastSevenDayKmRun(strLastSevenDaysKmRun, context);
                            Utility.setvehicleMap(strVehicleMap, context);
                            Utility.setTopPerform(strTopPerfrom, context);
                            Utility.setGroupsDashboard(strGroupFilter, context);
                            Toast.makeText(context, "positions saved", Toast.LENGTH_SHORT).show();
                            finish();
                            // Clears DashboardActivity's static created flag, then starts the
                            // class that MainActivity.getStartclass returns, with CLEAR_TOP so
                            // activities above an existing instance are removed.
                            DashboardActivity.created = false;
                            Intent intent = new Intent(context, MainActivity.getStartclass(context));
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                        }
                    })
                    .setNegativeButton(R.string.can, null).show();
        } else {
            Toast.makeText(context, "can't enter same position", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same as the trip variant but without trip status and trip delay: six positions, with the
     * same fixed check order and the same tolerance for a missing GROUPS entry.
     */
    public void saveDashboardWithOutTripDetail() {
        strVehicleIdleTime = SettingFragment.textIndexmapping.get("VEHICLE IDLE");
        strVehicleStatus = SettingFragment.textIndexmapping.get("VEHICLE STATUS");
        strLastSevenDaysKmRun = SettingFragment.textIndexmapping.get("KM RUN");
        strVehicleMap = SettingFragment.textIndexmapping.get("VEHICLE MAP");
        strTopPerfrom = SettingFragment.textIndexmapping.get("TOP PERFORM");
        strGroupFilter = SettingFragment.textIndexmapping.get("GROUPS");

        if (strVehicleIdleTime.equals("") || strVehicleIdleTime.equals("0")) {
            Toast.makeText(context, R.string.text_please_enter_vehicle_idle_time_position, Toast.LENGTH_SHORT).show();
        } else if (strVehicleStatus.equals("") || strVehicleStatus.equals("0")) {
            Toast.makeText(context, R.string.text_please_enter_vehicle_status_position, Toast.LENGTH_SHORT).show();
        } else if (strLastSevenDaysKmRun.equals("") || strLastSevenDaysKmRun.equals("0")) {
            Toast.makeText(context, R.string.text_please_enter_last_seven_days_km_run_position, Toast.LENGTH_SHORT).show();
        } else if (strVehicleMap.equals("") || strVehicleMap.equals("0")) {
            Toast.makeText(context, R.string.text_please_enter_vehicle_map_position, Toast.LENGTH_SHORT).show();
        } else if (strTopPerfrom.equals("") || strTopPerfrom.equals("0")) {
            Toast.makeText(context, R.string.text_please_enter_top_perform_position, Toast.LENGTH_SHORT).show();
        } else if (strGroupFilter != null && (strGroupFilter.equals("") || strGroupFilter.equals("0"))) {
            Toast.makeText(context, R.string.text_please_enter_group_filter_price_position, Toast.LENGTH_SHORT).show();
        } else {
            checkForDuplicateentriesinWithoutTripDetail();
        }
    }

    private void checkForDuplicateentriesinWithoutTripDetail() {
        if (strGroupFilter == null || strGroupFilter.equals("")) {
            strGroupFilter = "-1";
        }
        // Every value must be an integer string here too; "-1" stands in for a missing GROUPS
        // entry.
        int clusterposition[] = {
                Integer.valueOf(strVehicleIdleTime),
                Integer.valueOf(strVehicleStatus),
                Integer.valueOf(strLastSevenDaysKmRun),
                Integer.valueOf(strVehicleMap),
                Integer.valueOf(strTopPerfrom),
                Integer.valueOf(strGroupFilter),

        };

        hasSamevalue = false;
        int i, k;
        // The bound 6 equals this array's length; each pair is compared once.
        for (i = 0; i < 6; i++) {
            for (k = i + 1; k < 6; k++) {
                if (clusterposition[i] == clusterposition[k]) {
                    hasSamevalue = true;
                    //then the array elements are the same
                }
            }
        }
        if (!hasSamevalue) {
            new android.app.AlertDialog.Builder(context)
                    .setTitle("Positions")
                    .setMessage(getResources().getString(R.string.set) + " positions")
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Persists the six positions, then closes this screen and relaunches
                            // the start activity exactly as the trip variant does.
                            Utility.setVehicleIdleTime(strVehicleIdleTime, context);
                            Utility.setVehicleStatus(strVehicleStatus, context);
                            Utility.setlastSevenDayKmRun(strLastSevenDaysKmRun, context);
                            Utility.setvehicleMap(strVehicleMap, context);
                            Utility.setTopPerform(strTopPerfrom, context);
                            Utility.setGroupsDashboard(strGroupFilter, context);
                            Toast.makeText(context, "positions saved", Toast.LENGTH_SHORT).show();
                            Log.e("DashSetting", "positions saved");
                            finish();
                            DashboardActivity.created = false;
                            Intent intent = new Intent(context, MainActivity.getStartclass(context));
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                        }
                    })
                    .setNegativeButton(R.string.can, null).show();
        } else {
            Toast.makeText(context, "can't enter sane position", Toast.LENGTH_SHORT).show();
        }
    }
}
