/*
 * Dashboard helper that checks how long ago data was last refreshed, saves a vehicle id map to
 * shared preferences, and fills the odometer vehicle spinner. Its constructor subscribes to a
 * local broadcast carrying a vehicle list and a database flag. Each broadcast starts a background
 * task that waits on databaseInsertionQueue for one integer and logs according to that value and
 * the flag, so values must be put on the public queue for those tasks to finish.
 */
package com.evlato.gt.DashboardClasses;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evlato.gt.Adapter.OdoSpinnerAdapter;
import com.evlato.gt.Common.DatabaseContentHelper;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Common.OdoSpinner;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.VehicleInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

public class DashboardMainClass {

    /**
     * Flag from the latest broadcast; each background task reads it once, when the task is
     * created.
     */
    private Boolean database;
    private DatabaseContentHelper databaseContentHelper;
    private Context context;
    /**
     * Vehicle list from the latest broadcast.
     */
    private ArrayList<VehicleInfo> vehiclelistfromApi;
    private AsyncTask<Void, Void, Void> async;
    /**
     * Unbounded queue shared through this public field; each broadcast's task takes at most one
     * value from it.
     */
    public BlockingQueue<Integer> databaseInsertionQueue;
    public LocalBroadcastManager localBroadcastManager;
    private ProgressDialog dialog;

    public DashboardMainClass(final Context context) {
        this.context = context;
        if(databaseInsertionQueue==null)
        databaseInsertionQueue = new LinkedBlockingQueue<Integer>();

        // Registered with the context's LocalBroadcastManager on the action
        // BROADCAST_RANDOM_NUMBER, so only in-process broadcasts reach this receiver.
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        localBroadcastManager.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context contextii, Intent intent) {
                LogUtils.debug("Receiver", "Listening broadcast");
                // The broadcast is expected to carry a serializable VehicleList extra; a missing
                // Database extra reads as false.
                vehiclelistfromApi = (ArrayList<VehicleInfo>) intent.getSerializableExtra("VehicleList");
                database = intent.getBooleanExtra("Database", false);
                insertDatabaseValues();
            }
        }, new IntentFilter("BROADCAST_RANDOM_NUMBER"));
        databaseContentHelper = new DatabaseContentHelper(context);
    }

    /**
     * Returns true when the last fuel update is at least 4 hours (14,400,000 ms) old, or when
     * either time fails to parse, which leaves a Date null and the NullPointerException caught.
     * Example: last update 10:00 and now 13:59 gives 239 minutes, so false.
     */
    public boolean getTimeShiftFuel() {

        String averagefuelinterval = Utility.getlastupdatetimeFuel(context);

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ENGLISH);

        Date datesplit = null;
        Date lasttimeStamp = null;
        boolean timeshift = true;
        try {
            lasttimeStamp = dateFormat.parse(averagefuelinterval);
            // Formatting and reparsing now drops the seconds, so both times compare at minute
            // precision.
            datesplit = dateFormat.parse(dateFormat.format(new Date()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            long difference = datesplit.getTime() - lasttimeStamp.getTime();
            if (difference < 4 * 60 * 60 * 1000) {
                timeshift = false;
            } else {
                timeshift = true;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return timeshift;
    }

    /**
     * Same check as getTimeShiftFuel with a 3-hour limit, read from the fuel update time; e.g.
     * 10:00 to 13:00 is exactly 3 hours, not below the limit, so true.
     */
    public boolean getTimeShiftOdo() {

        String averagefuelinterval = Utility.getlastupdatetimeFuel(context);

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");

        Date datesplit = null;
        Date lasttimeStamp = null;
        boolean timeshift = true;
        try {
            lasttimeStamp = dateFormat.parse(averagefuelinterval);
            datesplit = dateFormat.parse(dateFormat.format(new Date()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            long difference = datesplit.getTime() - lasttimeStamp.getTime();
            if (difference < 3 * 60 * 60 * 1000) {
                timeshift = false;
            } else {
                timeshift = true;
            }
        } catch (NullPointerException ignored) {
        }
        return timeshift;
    }

    /**
     * Returns false while fewer than 10 whole minutes have passed since the general last update
     * time, and true otherwise, including when either time cannot be parsed. Example: 10:00 to
     * 10:09:45 becomes 10:09 after truncation, 9 minutes, so false.
     */
    public boolean getTimeShift() {

        String averageinterval = Utility.getlastupdatetime(context);

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");

        Date datesplit = null;
        Date lasttimeStamp = null;
        boolean timeshift = true;
        try {
            lasttimeStamp = dateFormat.parse(averageinterval);
            datesplit = dateFormat.parse(dateFormat.format(new Date()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            long difference = datesplit.getTime() - lasttimeStamp.getTime();
            long minute = difference / (60 * 1000);
            if (minute < 10) {
                timeshift = false;
            } else {
                timeshift = true;
            }
        } catch (NullPointerException ignored) {
        }
        return timeshift;
    }

    /**
     * Stores the map as a JSON object string under key My_map in the private MyVariables
     * preferences; keys are converted to strings first, since JSON object keys are strings.
     */
    public void saveHashMap(HashMap<Integer, String> vehicleidMap) {

        Map<String, String> map = getConvertedMap(vehicleidMap);

        LogUtils.debug("Dashboard main class", "Saving id map " + map.size());
        try {
            SharedPreferences sharedpreferences = context.getSharedPreferences("MyVariables", Context.MODE_PRIVATE);

            if (sharedpreferences != null) {
                JSONObject jsonObject = new JSONObject(map);
                String jsonString = jsonObject.toString();

                SharedPreferences.Editor editor = sharedpreferences.edit();
                // The removal is applied asynchronously with apply, then the same editor writes
                // the new string and commit saves it synchronously.
                editor.remove("My_map").apply();
                editor.putString("My_map", jsonString);
                editor.commit();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the map, turning each Integer key into its decimal string, e.g. 42 becomes "42";
     * ConcurrentHashMap rejects null values, so a null name throws NullPointerException.
     */
    public Map<String, String> getConvertedMap(HashMap<Integer, String> vehicleidMap) {

        Map<String, String> yourHashMap = new ConcurrentHashMap<>();
        for (Integer key : vehicleidMap.keySet()) {
            yourHashMap.put(String.valueOf(key), vehicleidMap.get(key));
        }
        return yourHashMap;
    }

    /**
     * Builds one spinner entry per vehicle and attaches the adapter; a null list yields an empty
     * spinner. Theme 0 picks the default dropdown layout, any other value the light one, and the
     * selection is restored from the stored first IMEI position.
     */
    public List<OdoSpinner> setOdoSpinner(List<VehicleInfo> vehicleInfos, Spinner spinnerodo) {

        List<OdoSpinner> name_list = new ArrayList<>();
        if (vehicleInfos != null) {
            for (int i = 0; i < vehicleInfos.size(); i++) {
                OdoSpinner oDoItem = new OdoSpinner();
                oDoItem.setVehicleName(vehicleInfos.get(i).getVehicleName());
                oDoItem.setImei(vehicleInfos.get(i).getImei());
                // Moving vehicles are green; otherwise noDate == 1 gives red, and anything else
                // yellow.
                oDoItem.setColor(vehicleInfos.get(i).getMoving() == 1 ? "green" : vehicleInfos.get(i).getNoDate() == 1 ? "red" : "yellow");
                name_list.add(oDoItem);
            }
        }
        LogUtils.debug("DashboardHandler", "name_list Mainclass288 " + name_list.size());
        OdoSpinnerAdapter adapter = null;

        if (GtropyLocationApplication.getThemenew(context) == 0) {
            adapter = new OdoSpinnerAdapter(context, R.layout.spinner_odo_dropdown_item, name_list);
            adapter.setDropDownViewResource(R.layout.spinner_odo_dropdown_item);
        } else {
            adapter = new OdoSpinnerAdapter(context, R.layout.spinner_odo_dropdown_item_light, name_list);
            adapter.setDropDownViewResource(R.layout.spinner_odo_dropdown_item_light);
        }
        spinnerodo.setAdapter(adapter);
        spinnerodo.setSelection(GtropyLocationApplication.getfirstImeiPosition(context));
        return name_list;
    }

    /**
     * Maps vehicle name to IMEI in list order; a repeated name keeps its first position but the
     * last IMEI. The list must not be null.
     */
    public HashMap<String, String> setOdoSpinnerStatus(List<VehicleInfo> vehicleInfos) {

        List<String> name_list = new ArrayList<>();
        HashMap<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < vehicleInfos.size(); i++) {
            name_list.add(vehicleInfos.get(i).getVehicleName());
            map.put(vehicleInfos.get(i).getVehicleName(), vehicleInfos.get(i).getImei());
        }
        LogUtils.debug("DashboardHandler", "name_list " + name_list.size());
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.spinneritemfuel, name_list);
        return map;
    }


    /**
     * Starts one task on the shared thread pool per received broadcast, so several can wait on the
     * queue at once, and each queued value goes to one waiting task.
     */
    private void insertDatabaseValues() {

        final ArrayList<Integer> broadcastQueue = new ArrayList<>();
        // Copied now so that a later broadcast changing the field does not alter this task's
        // checks.
        final boolean isDatabase = database;
        async = new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected Void doInBackground(Void... param) {

                int a = 0;
                // Blocks until the next queued value is available
                try {
                    a = DashboardMainClass.this.databaseInsertionQueue.take();

                    LogUtils.debug("Value ", "Broadcast " + a);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }


                // Value 1 is logged only when the broadcast was not database-backed, and values 2
                // to 4 only when it was; any other value, including 0 after an interrupt, logs
                // nothing.
                if (a == 1 && !isDatabase) {
                    LogUtils.debug("Vehicle", "Value ? " + a);
                }

                if (a == 2 && isDatabase) {
                    LogUtils.debug("Fuel", "Value ? " + a);
                }
                if (a == 3 && isDatabase) {
                    LogUtils.debug("Fuel", "Value ? " + a);
                }
                if (a == 4 && isDatabase) {
                    LogUtils.debug("ODO", "Value ? " + a);
                }

                return null;
            }

            @Override
            protected void onPostExecute(final Void result) {
                super.onPostExecute(result);

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


}
