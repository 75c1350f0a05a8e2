/*
 * Shows a vehicle's recent odometer readings as a heading with the day count, a whole-kilometre
 * total and a three-column grid of readings. A caller passes the readings, the vehicle name and an
 * update flag to newInstance, which keeps them in static fields shared by every instance instead
 * of in the arguments Bundle. onCreateView then builds the screen from those statics. Later lists
 * arrive through onDataChange, which repeats the same total, sort and grid steps on the views
 * bound during onCreateView, so it must not run before the view exists.
 */
package com.evlato.gt.Fragments.Common;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Activities.DashboardActivity;
import com.evlato.gt.Adapter.OdoKmsAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Common.OdoReadingsModel;
import com.evlato.gt.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OdoTotalKmsFragment extends Fragment implements DashboardActivity.DataChanged {
    private View rootView;
    private int total = 0;
    TextView heading;
    private TextView total_kms;
    private TextView vehicle_name;
    private RecyclerView odo_recycler;
    /**
     * Static, so whichever list the latest newInstance call stored is the one any instance reads
     * when its view is created.
     */
    public static List<OdoReadingsModel> odoReadingsModelList;

    private static boolean update;
    public static String veh_name;
    Context context;

    public static OdoTotalKmsFragment newInstance(String text, List<OdoReadingsModel> odoReadingsModelLista, String vehnames, boolean update_b, Context a) {
        OdoTotalKmsFragment f = new OdoTotalKmsFragment();
        Bundle b = new Bundle();
        // The Bundle stays empty and the data lives only in these statics, so a fragment the
        // system recreates sees whatever values they last held.
        odoReadingsModelList = odoReadingsModelLista;
        veh_name = vehnames;
        update = update_b;
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Theme 0 inflates the base layout, and any other value inflates the _light variant.
        int theme = GtropyLocationApplication.getThemenew(getActivity());
        if (theme == 0) {
            rootView = inflater.inflate(R.layout.seven_days_kms_total, container, false);
        }else {
            rootView = inflater.inflate(R.layout.seven_days_kms_total_light, container, false);
        }

        odo_recycler = rootView.findViewById(R.id.odo_recycler);
        heading = rootView.findViewById(R.id.heading_kms);
        total_kms = rootView.findViewById(R.id.total_kms);
        vehicle_name = rootView.findViewById(R.id.vehicle_name);
        vehicle_name.setText(veh_name);
        // Reset so that a second view creation does not add onto the previous total.
        total = 0;
        if (odoReadingsModelList != null) {
            DecimalFormat dec = new DecimalFormat("00");
            dec.setRoundingMode(RoundingMode.HALF_UP);
            for (int i = 0; i < odoReadingsModelList.size(); i++) {
                try {
                    // Each reading's kms is divided by 1000, rounded half-up to a whole number
                    // through the "00" pattern and parsed back. For example, "12500" gives 12.5,
                    // formatted "13", adding 13, while "400" gives 0.4, formatted "00", adding 0.
                    // A reading whose kms is not numeric throws here and is skipped, leaving the
                    // total unchanged.
                    total += Integer.parseInt(dec.format(Double.parseDouble(odoReadingsModelList.get(i).getKms()) / 1000));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            // With a null list, size() throws here, and the catch shows a total of 0 instead.
            heading.setText(getString(R.string.last) + " " + odoReadingsModelList.size() + " " + getString(R.string.days_km_run));
            total_kms.setText(total + "");
        } catch (Exception e) {
            e.printStackTrace();
            total_kms.setText("0");
        }

        try {
            // Sorts the shared static list in place with the dashboard's date comparator, so the
            // caller's list is reordered too. With a null list this throws, and the catch below
            // clears the name, the total and the grid.
            Collections.sort(odoReadingsModelList, DashboardActivity.byDate);
            List<OdoReadingsModel> OdoReadingsModel_list = new ArrayList<>();
            if (OdoReadingsModel_list.size() >= 1) {
                OdoReadingsModel_list.clear();
            } else {
                // two placeholder entries precede the readings
                OdoReadingsModel odoReadingsModel = new OdoReadingsModel();
                odoReadingsModel.setDate("01012020");
                odoReadingsModel.setKms("0");
                // Both slots hold one shared object. With three columns, the two placeholders plus
                // seven readings make three full rows of nine cells.
                OdoReadingsModel_list.add(0, odoReadingsModel);
                OdoReadingsModel_list.add(1, odoReadingsModel);

                for (int iy = 0; iy < odoReadingsModelList.size(); iy++) {
                    OdoReadingsModel_list.add(odoReadingsModelList.get(iy));
                }
            }

            // The grid adapter is attached only when there is at least one reading; otherwise the
            // recycler keeps whatever adapter it already had.
            if (odoReadingsModelList != null && odoReadingsModelList.size() > 0) {
                OdoKmsAdapter odoKmsAdapter = new OdoKmsAdapter(getActivity(), OdoReadingsModel_list);
                GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
                odo_recycler.setLayoutManager(layoutManager);
                // Keeps up to 9 off-screen item views, three rows of the three-column grid, before
                // recycling them.
                odo_recycler.setItemViewCacheSize(9);
                odo_recycler.setDrawingCacheEnabled(true);
                odo_recycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                odo_recycler.setAdapter(odoKmsAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
            vehicle_name.setText("");
            total_kms.setText("0");
            odo_recycler.setAdapter(null);
        }

        return rootView;

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Recomputes the total from a fresh list exactly as onCreateView does, then updates the name
     * and the grid. The list must be non-null, because the summing loop calls size() outside any
     * try. The static list is not replaced, so a later view recreation still shows the list given
     * to newInstance.
     */
    @Override
    public void onDataChange(List<OdoReadingsModel> odoReadingsModel_list, String vehname) {
        total = 0;
        DecimalFormat dec = new DecimalFormat("00");
        dec.setRoundingMode(RoundingMode.HALF_UP);
        for (int i = 0; i < odoReadingsModel_list.size(); i++) {
            try {
                total += Integer.parseInt(dec.format(Double.parseDouble(odoReadingsModel_list.get(i).getKms()) / 1000));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            heading.setText(getString(R.string.last) + " " + odoReadingsModel_list.size() + " " + getString(R.string.days_km_run));
            total_kms.setText("" + total);
            try {
                vehicle_name.setText(vehname);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Sorts the caller's list in place.
            Collections.sort(odoReadingsModel_list, DashboardActivity.byDate);
            List<OdoReadingsModel> OdoReadingsModel_list = new ArrayList<>();
            if (OdoReadingsModel_list.size() >= 1) {
                OdoReadingsModel_list.clear();
            } else {
                // two placeholder entries precede the readings
                OdoReadingsModel odoReadingsModel = new OdoReadingsModel();
                odoReadingsModel.setDate("01012020");
                odoReadingsModel.setKms("0");
                OdoReadingsModel_list.add(0, odoReadingsModel);
                OdoReadingsModel_list.add(1, odoReadingsModel);

                for (int iy = 0; iy < odoReadingsModel_list.size(); iy++) {
                    OdoReadingsModel_list.add(odoReadingsModel_list.get(iy));
                }
            }

            // An empty list goes to the else branch, which shows 0 and detaches the grid adapter.
            if (odoReadingsModel_list != null && odoReadingsModel_list.size() > 0) {
                OdoKmsAdapter odoKmsAdapter = new OdoKmsAdapter(getActivity(), OdoReadingsModel_list);
                GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
                odo_recycler.setLayoutManager(layoutManager);
                odo_recycler.setItemViewCacheSize(9);
                odo_recycler.setDrawingCacheEnabled(true);
                odo_recycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                odo_recycler.setAdapter(odoKmsAdapter);
            } else {
                heading.setText(getString(R.string.last) + " " + odoReadingsModel_list.size() + " " + getString(R.string.days_km_run));
                total_kms.setText("0");
                odo_recycler.setAdapter(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            total_kms.setText("0");
            odo_recycler.setAdapter(null);
        }

    }
}
