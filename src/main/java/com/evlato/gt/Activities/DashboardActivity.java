package com.evlato.gt.Activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evlato.gt.Common.OdoReadingsModel;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The dashboard: a Fragment (hosted by Home, NewPrimaryDashboard and DashBoardHomeActivity)
 * that shows the dashboard cards in the order chosen in the settings.
 */
public class DashboardActivity extends Fragment {

    public static boolean created = false;
    public static boolean moving = false;
    public static Map<Integer, String> vehicleidMap;
    public static List<String> groups_name;
    public static String vehicle_name;
    public static List<OdoReadingsModel> model_list;
    public static ArrayList<OdoReadingsModel> odoReadingsModels;
    public static Comparator<OdoReadingsModel> byDate = new Comparator<OdoReadingsModel>() {
        @Override
        public int compare(OdoReadingsModel a, OdoReadingsModel b) {
            return String.valueOf(a.getDate()).compareTo(String.valueOf(b.getDate()));
        }
    };

    public interface DataChanged {
        void onDataChange(List<OdoReadingsModel> list, String vehName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(inflater.getContext());
    }

    public void startActivity(String key, String value, Boolean sendToHistory, String column, String columnValue) {
    }
}
