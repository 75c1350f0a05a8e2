/*
 * Shows a line chart of daily odometer kilometres for one vehicle and lets the user switch
 * vehicles through a searchable dialog or a spinner. newInstance puts the readings, a message
 * string and the vehicle list into static fields. onCreateView then draws the chart from readings
 * held in the local database, or shows a no-data message. Choosing a vehicle calls getOdoReading,
 * which fetches readings with Retrofit and parses the JSON on an AsyncTask. The readings are
 * stored in the database and preferences, and a Message is posted to handler, where arg1 7 redraws
 * the chart and arg1 8 shows error text. The odoRequestId counter makes results from superseded
 * requests get dropped.
 */
package com.evlato.gt.Fragments.Common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.evlato.gt.Activities.DashboardActivity;
import com.evlato.gt.Adapter.VehicleNameAndStatusAdapter;
import com.evlato.gt.Common.DatabaseContentHelper;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Common.LineChartOdo;
import com.evlato.gt.Common.OdoReadingsModel;
import com.evlato.gt.Common.OdoSpinner;
import com.evlato.gt.CustomObserver.ViewPagerInterface;
import com.evlato.gt.DashboardClasses.DashboardMainClass;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.VehicleInfo;
import com.evlato.gt.apis.ApiList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class LineChartOdoFragment extends Fragment implements ViewPagerInterface {

    private Context context;
    private View rootView;
    private DashboardActivity dashboardActivity;
    DashboardActivity.DataChanged dataChanged;
    /**
     * Static, so the list is shared by every instance and outlives the fragment; filter,
     * setAdapter and getOdoReading all index into it.
     */
    private static List<VehicleInfo> vehiclelist;
    private List<OdoSpinner> spinner_odo_list;
    private LineChart lineChart;
    public static Spinner spinnerodo;
    private DatabaseContentHelper databaseContentHelper;
    private LineChartOdo lineChartOdo;
    private TextView no_result_odo;
    private CardView fuel_chart_card;
    private static String message;
    private TextView heading;
    private DashboardMainClass dashboardmainclass;
    private ImageView search;
    /**
     * Guards the touch handler so only one vehicle dialog opens at a time; the dialog's dismiss
     * listener resets it to 0.
     */
    int i = 0;
    /**
     * Static list of readings set by newInstance; onCreateView falls back to the database when it
     * is null or empty.
     */
    public static List<OdoReadingsModel> models;
    private static ArrayList<OdoReadingsModel> odoReadingsModelList;
    private RecyclerView recyclerView;
    private VehicleNameAndStatusAdapter vehicleNameAndStatusAdapter;
    /**
     * Static name of the vehicle whose readings were last requested; it is copied into
     * DashboardActivity.vehicle_name and passed to dataChanged.
     */
    public static String vehName = "";
    private String imei_;
    private int pos_;

    /**
     * Only msg goes into the fragment's Bundle; the other inputs are written to static fields or
     * to the instance field dataChanged. Because of that, they are not restored if the system
     * recreates the fragment from its arguments.
     */
    public static LineChartOdoFragment newInstance(String msg, List<OdoReadingsModel> odoReadingsModelList1, String factory,
                                                   ArrayList<VehicleInfo> vehList, DashboardActivity.DataChanged dataChanged1) {
        LineChartOdoFragment fragment2 = new LineChartOdoFragment();
        Bundle args = new Bundle();
        args.putString("msg", msg);
        models = odoReadingsModelList1;
        message = factory;
        vehiclelist = vehList;
        fragment2.setArguments(args);
        fragment2.dataChanged = dataChanged1;

        // The log call reads models.size(), so callers must pass a non-null readings list.
        LogUtils.debug("Line Chart Odo  ", "New Instance" + models.size());
        return fragment2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A theme value of 0 picks the first layout; any other value inflates the light variant.
        if (GtropyLocationApplication.getThemenew(getActivity()) == 0) {
            rootView = inflater.inflate(R.layout.dashboard_line_chart_odo, container, false);
        } else {
            rootView = inflater.inflate(R.layout.dashboard_line_chart_odo_light, container, false);
        }
        search = rootView.findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVehicleDialog(vehiclelist);
            }
        });

        no_result_odo = rootView.findViewById(R.id.no_result_odo);
        lineChart = (LineChart) rootView.findViewById(R.id.odo_line_chart);
        spinnerodo = (Spinner) rootView.findViewById(R.id.spinnerodo);
        fuel_chart_card = (CardView) rootView.findViewById(R.id.fuel_chart_card);
        heading = rootView.findViewById(R.id.heading);

        dashboardActivity = new DashboardActivity();
        // The context field is assigned inside this call, and getOdoReading, the handler and the
        // dialog all read it later, so they depend on onCreateView having run first.
        dialogodo = KProgressHUD.create(context = getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(false);

        dashboardmainclass = new DashboardMainClass(getActivity());
        spinner_odo_list = new ArrayList<>();
        databaseContentHelper = new DatabaseContentHelper(context);
        odoReadingsModelList = new ArrayList<>();

        // When no readings were handed in, the ones cached in the database from an earlier fetch
        // are used instead.
        if (models == null || models.size() == 0) {
            models = new ArrayList<>();
            models = databaseContentHelper.getOdoReadings();
        }

        // The spinner is filled from vehiclelist, and the returned list is indexed by spinner
        // position in onItemSelected.
        if (dashboardmainclass != null)
            spinner_odo_list = dashboardmainclass.setOdoSpinner(vehiclelist, spinnerodo);


        // The heading counts one reading per day; for example, 7 readings give the last-string,
        // then 7, then the days-km-run string.
        if (models != null) {
            heading.setText(String.valueOf(getString(R.string.last) + " " + models.size() + " " + getString(R.string.days_km_run)));
        }

        // One listener object handles both touch and selection, so a touch opens the vehicle
        // dialog instead of the spinner dropdown.
        SpinnerInteractionListener listener = new SpinnerInteractionListener();
        spinnerodo.setOnTouchListener(listener);
        spinnerodo.setOnItemSelectedListener(listener);

        DashboardActivity.vehicle_name = vehName;

        // The chart is drawn only when the database holds readings; otherwise the chart is hidden
        // and the message saved by the last failed fetch is shown.
        if (databaseContentHelper.getOdoReadings().size() > 0) {

            Collections.sort(models, DashboardActivity.byDate);
            lineChartOdo = new LineChartOdo(databaseContentHelper.getOdoReadings(), lineChart, getActivity());
            lineChartOdo.createLineChartOdo();
        } else {
            // Clearing the shared model list tells other dashboard code that no readings are
            // available for this vehicle.
            DashboardActivity.model_list = null;
            DashboardActivity.vehicle_name = vehName;
            lineChart.setVisibility(View.GONE);
            no_result_odo.setVisibility(View.VISIBLE);

            no_result_odo.setText("" + Utility.getOdoMsg(context));
        }

        String msg = getArguments().getString("msg");
        return rootView;
    }

    /**
     * Non-cancellable progress overlay, shown while a response is parsed and dismissed in
     * onPostExecute.
     */
    KProgressHUD dialogodo;
    /**
     * Incremented on each request and captured as requestId by that request's callbacks. A
     * callback acts only if its id still equals the counter. Example: picking vehicle A makes id
     * 1, then B makes id 2; when A's response arrives, 1 != 2, so it is ignored.
     */
    private volatile int odoRequestId;

    /**
     * Does nothing when there is no connection, so no message is shown in that case. pos must be a
     * valid index into vehiclelist, because the response handler reads the vehicle name at that
     * position.
     */
    public void getOdoReading(final String imei, final int pos) {
        if (Utility.isConnectedToInternet(context)) {
            final int requestId = ++odoRequestId;

            // A new Retrofit client is built on every call; the scalars converter lets the raw
            // body be read as a string and parsed by hand.
            ApiList getongpsdatafromserver = new Retrofit.Builder()
                    .baseUrl("http://203.0.113.10:3435")
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build()
                    .create(ApiList.class);

            LogUtils.debug("GetOdo Reading", "odo Api " + getongpsdatafromserver);

            if (getongpsdatafromserver != null) {

                LogUtils.debug("Odo", "imei ? " + imei + " " + GtropyLocationApplication.getWebProviderId(context));

                Call<ResponseBody> call = getongpsdatafromserver.getOdoReading(
                        imei,
                        String.valueOf(GtropyLocationApplication.getWebProviderId(context))
                );

                // On Android, Retrofit delivers these callbacks on the main thread, so the counter
                // checks and the AsyncTask start happen on the UI thread.
                call.enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        // An unsuccessful response or an empty body falls through with no message,
                        // so the previous chart or text stays on screen.
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                try {

                                    LogUtils.debug("LineOdo ", "url ?" + call.request().url() + imei + " " + GtropyLocationApplication.getWebProviderId(context));

                                    // Checked before the body is read, so a superseded response
                                    // neither clears the database nor starts parsing.
                                    if (requestId != odoRequestId) {
                                        return;
                                    }
                                    // Reading the body can throw IOException, which is handled
                                    // below. Old readings are wiped from the database before
                                    // parsing starts.
                                    String res = response.body().string();
                                    databaseContentHelper.clearodoData();
                                    Log.e("ResOdo", res.toString());
                                    // One-element arrays let the anonymous AsyncTask write its
                                    // error results back, because captured locals must be
                                    // effectively final.
                                    final String no_result[] = new String[1];
                                    final int error_code[] = new int[1];
                                    final List<OdoReadingsModel> odo_list = new ArrayList<>();

                                    Utility.setSelectedVehName(vehiclelist.get(pos).getVehicleName(), context);

                                    imei_ = imei;
                                    pos_ = pos;

                                    // Kept in a field so the selection handlers can skip a new
                                    // fetch while this task is still running.
                                    asyncodo = new AsyncTask<Void, Void, Void>() {

                                        @Override
                                        protected void onPreExecute() {
                                            super.onPreExecute();
                                            dialogodo.show();
                                        }

                                        @Override
                                        protected Void doInBackground(Void... voids) {

                                            // Every key other than "result" is treated as a date
                                            // whose value is the kilometres for that day. For
                                            // example, {"result":1,"a":120,"b":null} gives two
                                            // models, with kms "120" and "-1". A null value is
                                            // stored as "-1".
                                            odo_list.clear();

                                            try {
                                                JSONObject jsonObject = new JSONObject(res);

                                                // A result of -1 means the server returned an error;
                                                // errorCode and errorMessage are then kept for
                                                // display.
                                                if (jsonObject.getInt("result") != -1) {

                                                    Iterator iterator = jsonObject.keys();
                                                    GtropyLocationApplication.setMapType("osm");

                                                    while (iterator.hasNext()) {
                                                        String key = (String) iterator.next();

                                                        if (!key.equalsIgnoreCase("result")) {

                                                            OdoReadingsModel model = new OdoReadingsModel();
                                                            model.setDate(key);

                                                            if (!jsonObject.isNull(key)) {
                                                                model.setKms(String.valueOf(jsonObject.getLong(key)));
                                                            } else {
                                                                model.setKms("-1");
                                                            }

                                                            LogUtils.debug("Odo ", "date ?" + key + " kms " + jsonObject.getString(key));
                                                            GtropyLocationApplication.setFirstImei(context, imei, pos);
                                                            odo_list.add(model);

                                                        } else if (jsonObject.getInt("result") == -1) {
                                                            error_code[0] = jsonObject.getInt("errorCode");
                                                            no_result[0] = jsonObject.getString("errorMessage");

                                                        }
                                                    }

                                                    // Readings are written to the database only if no
                                                    // newer request has started during parsing.
                                                    if (odo_list != null && odo_list.size() > 0 && requestId == odoRequestId) {
                                                        databaseContentHelper.insertOdoReadings(odo_list);
                                                    }

                                                } else {
                                                    error_code[0] = jsonObject.getInt("errorCode");
                                                    no_result[0] = jsonObject.getString("errorMessage");
                                                }

                                            } catch (JSONException e2) {
                                                e2.printStackTrace();
                                                no_result[0] = "Unable to fetch data at this moment... Please try again later";
                                            }

                                            return null;
                                        }

                                        @Override
                                        protected void onPostExecute(Void aVoid) {
                                            super.onPostExecute(aVoid);

                                            if (dialogodo.isShowing()) {
                                                dialogodo.dismiss();
                                            }

                                            if (requestId != odoRequestId) {
                                                return;
                                            }

                                            Message msg = new Message();

                                            // Success path: listeners are notified and the list is
                                            // saved to preferences before the handler message is
                                            // posted, because the handler redraws the chart from
                                            // that saved copy.
                                            if (odo_list != null && odo_list.size() > 0) {

                                                if (dataChanged != null)
                                                    dataChanged.onDataChange(odo_list, vehName);

                                                Utility.saveOdoArrayData(context, odo_list);

                                                msg.obj = odo_list;
                                                msg.arg1 = 7;
                                                handler.sendMessage(msg);

                                            } else {
                                                // Empty or failed result: the database and the saved
                                                // preference list are both emptied, so a later
                                                // onCreateView also shows no data. The message saved
                                                // here is the one onCreateView displays next time.
                                                try {
                                                    databaseContentHelper.clearodoData();
                                                } catch (Exception e1) {
                                                    e1.printStackTrace();
                                                }
                                                databaseContentHelper.insertOdoReadings(new ArrayList<>());

                                                ArrayList<OdoReadingsModel> odoReadingsModels = new ArrayList<>();
                                                Utility.saveOdoArrayData(context, odoReadingsModels);

                                                Utility.setOdoMsg(no_result[0], context);

                                                if (dataChanged != null)
                                                    dataChanged.onDataChange(new ArrayList<>(), vehName);

                                                msg.obj = no_result[0];
                                                msg.arg1 = 8;
                                                handler.sendMessage(msg);
                                            }
                                        }
                                    };

                                    // Runs on the shared thread-pool executor, not the default
                                    // serial one, so this parse is not queued behind other
                                    // AsyncTasks.
                                    if (context != null && asyncodo.getStatus() != AsyncTask.Status.RUNNING) {
                                        asyncodo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    }

                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                    Message msg = new Message();
                                    msg.obj = "Unable to fetch data at this moment... Please try again later";
                                    msg.arg1 = 8;
                                    handler.sendMessage(msg);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        LogUtils.debug("Odo readings", "Failed");
                        if (requestId == odoRequestId) {
                            Message msg = new Message();
                            msg.obj = "Unable to fetch data at this moment... Please try again later";
                            msg.arg1 = 8;
                            handler.sendMessage(msg);
                        }
                    }
                });
            }
        }
    }

    public AsyncTask<Void, Void, Void> asyncodo;

    /**
     * Created with the no-argument Handler constructor, so messages run on the thread that built
     * the fragment. arg1 chooses the action: 7 shows a readings list, 8 shows an error string.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 7) {
                // The previous list is cleared before its reference is replaced by the list
                // carried in the message.
                odoReadingsModelList.clear();
                odoReadingsModelList = (ArrayList<OdoReadingsModel>) msg.obj;

                no_result_odo.setVisibility(View.GONE);
                lineChart.setVisibility(View.VISIBLE);

                try {
                    // The chart is rebuilt from the copy saved in preferences. Exceptions are
                    // swallowed so the heading and shared lists below still update.
                    lineChartOdo = new LineChartOdo(Utility.loadOdoArrayData(context), lineChart, context);
                    lineChartOdo.createLineChartOdo();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                if (odoReadingsModelList != null) {
                    heading.setText(String.valueOf(context.getString(R.string.last) + " " + odoReadingsModelList.size() + " " + context.getString(R.string.days_km_run)));
                }

                // Copies the readings into DashboardActivity's static lists so other dashboard
                // code sees the same data.
                if (DashboardActivity.model_list == null) {
                    DashboardActivity.model_list = new ArrayList<>();
                }

                DashboardActivity.model_list.clear();
                DashboardActivity.model_list.addAll(odoReadingsModelList);
                DashboardActivity.odoReadingsModels = new ArrayList<>();
                DashboardActivity.odoReadingsModels.clear();
                DashboardActivity.odoReadingsModels = odoReadingsModelList;
            } else if (msg.arg1 == 8) {
                String error_msg = msg.obj.toString();

                DashboardActivity.model_list = null;
                DashboardActivity.vehicle_name = vehName;
                lineChart.setVisibility(View.GONE);
                no_result_odo.setVisibility(View.VISIBLE);

                no_result_odo.setText("" + error_msg);
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResumeFragment() {
        LogUtils.debug("Line Chart ODO", "onResumeFragment()");
    }

    /**
     * Handles touch and selection for the vehicle spinner, turning a touch into the searchable
     * dialog.
     */
    public class SpinnerInteractionListener implements AdapterView.OnItemSelectedListener, View.OnTouchListener {

        /**
         * Chooses between fetching readings for the selected position and only recording its
         * vehicle name.
         */
        boolean userSelect = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            LogUtils.debug("Spinner", "Touched");
            if (i == 0) {
                i++;
                showVehicleDialog(vehiclelist);
            }
            // Returning true consumes the touch, which stops the spinner's own dropdown from
            // opening.
            return true;
        }

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {

            if (userSelect) {
                vehName = spinner_odo_list.get(pos).getVehicleName();
                DashboardActivity.vehicle_name = spinner_odo_list.get(pos).getVehicleName();

                LogUtils.debug("Dashboard ", "veh name ? " + vehName);
                lineChart.clear();
                // No new fetch starts while a parse task is running, so the chart is cleared but
                // keeps waiting for that task's result.
                if (asyncodo == null || asyncodo.getStatus() != AsyncTask.Status.RUNNING) {
                    LogUtils.debug("LineChartOdo", "getting data");
                    getOdoReading(spinner_odo_list.get(pos).getImei(), pos);
                }
                userSelect = false;
            } else {

                // A position beyond spinner_odo_list is caught and logged rather than crashing the
                // selection callback.
                try {
                    DashboardActivity.vehicle_name = spinner_odo_list.get(pos).getVehicleName();
                    LogUtils.debug("Dashboard ", "veh name ? " + spinner_odo_list.get(pos).getVehicleName() + " Imei " + spinner_odo_list.get(pos).getImei() + " position " + pos);
                } catch (IndexOutOfBoundsException e1) {
                    e1.printStackTrace();
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }

    String downSpeed = "Please Wait ...";

    /**
     * Fixed 700 by 700 pixel dialog with a transparent window background; for any non-zero theme
     * value the card, layout and list are turned white.
     */
    private void showVehicleDialog(List<VehicleInfo> vehiclelist) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(700, 700);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.vehicle_list_layout);

        recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);

        CardView dialog_card_view = dialog.findViewById(R.id.odo_dialog_card);
        LinearLayout dialog_layout = dialog.findViewById(R.id.dialog_layout);
        final EditText searchET = dialog.findViewById(R.id.search);

        if (GtropyLocationApplication.getThemenew(context) != 0) {
            dialog_card_view.setCardBackgroundColor(Color.WHITE);
            dialog_layout.setBackgroundColor(Color.WHITE);
            recyclerView.setBackgroundColor(Color.WHITE);
        }

        searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Refilters the list on every edit; clearing the text matches every name, because
                // an empty string is contained in all of them.
                filter(s.toString());
            }
        });

        dialog.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cancel button only clears the search text when there is some; through the
                // watcher, that restores the full list.
                if (searchET.getText().toString().trim().length() > 0) {
                    searchET.setText("");
                }
            }
        });

        setAdapter(vehiclelist, dialog);

        dialog.show();

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Resetting the guard lets the next spinner touch open the dialog again.
                i = 0;
            }
        });
    }

    /**
     * Case-insensitive substring match over the full static vehiclelist; for example, "bus" keeps
     * "City Bus 4". setAdapter must have run first, since the adapter receives the result.
     */
    private void filter(String text) {
        ArrayList<VehicleInfo> filterdNames = new ArrayList<>();

        //looping through existing elements
        for (int s = 0; s < vehiclelist.size(); s++) {
            //if the existing elements contains the search input
            if (vehiclelist.get(s).getVehicleName().toLowerCase().contains(text.toLowerCase())) {
                filterdNames.add(vehiclelist.get(s));
            }
        }

        vehicleNameAndStatusAdapter.filterList(filterdNames);
    }

    /**
     * -1 means no vehicle has been chosen from the dialog yet; after a choice, it holds that
     * vehicle's index in vehiclelist.
     */
    private int clickPosition = -1;

    /**
     * Wires the dialog's list to an adapter whose click handler closes the dialog and loads the
     * chosen vehicle.
     */
    private void setAdapter(final List<VehicleInfo> vehiclelist, final Dialog dialog) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        vehicleNameAndStatusAdapter = new VehicleNameAndStatusAdapter(getActivity(), vehiclelist) {
            @Override
            public void onClickVehicle(int pos, String vehName) {

                dialog.dismiss();

                // Rows may come from a filtered list, so the clicked name is mapped back to its
                // index in the full list. The match ignores case, and the first match wins when
                // names repeat.
                for (int i = 0; i < vehiclelist.size(); i++) {
                    //if the existing element matches the clicked name
                    if (vehiclelist.get(i).getVehicleName().equalsIgnoreCase(vehName)) {
                        spinnerodo.setSelection(i);
                        clickPosition = i;
                        break;
                    }
                }

                if (clickPosition != -1) {
                    setLineChart();
                }
            }
        };
        recyclerView.setAdapter(vehicleNameAndStatusAdapter);
    }

    /**
     * Loads readings for the vehicle at clickPosition, unless a parse task is still running.
     */
    private void setLineChart() {
        vehName = vehiclelist.get(clickPosition).getVehicleName();

        LogUtils.debug("Dashboard ", "veh name ? " + vehName);
        lineChart.clear();
        if (asyncodo == null || asyncodo.getStatus() != AsyncTask.Status.RUNNING) {
            getOdoReading(vehiclelist.get(clickPosition).getImei(), clickPosition);
        } else {
            LogUtils.debug("LineChartOdo", "running");
        }
    }

    /**
     * Part of ViewPagerInterface; this fragment does nothing when paged away.
     */
    @Override
    public void onPauseFragment() {
    }

}
