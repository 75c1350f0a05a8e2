/*
 * Lets the user pick a date and time and finds where a vehicle was at that moment, for display on
 * a Google map. Both pickers write their result into a static field of Home when Home hosts them,
 * otherwise of MapMergedActivity, and also report it to the static dateUpdate listener, which each
 * newly built model replaces. TrackingHistory, run with a "d MMM yyyy HH:mm" string, fetches that
 * day's route from midnight up to the chosen minute and passes its final point to this model's own
 * listener, or signals no data. setUpMap draws one marker for such a point and zooms to it.
 */
package com.evlato.gt.Common;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.evlato.gt.Activities.Home;
import com.evlato.gt.Activities.MapMergedActivity;
import com.evlato.gt.Gtropy;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.VehicleInfo;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Where a vehicle stood at a chosen date and time (the history mode of Home's and MapMergedActivity's
 * map). The pickers store the choice in the host's static date/time; TrackingHistory reads the
 * vehicle's route of that day up to that time and reports its last point.
 */
public class MapHistoryModel {

    /**
     * Callbacks from the pickers (the chosen text) and from TrackingHistory (the found point, or
     * true when there is none).
     */
    public interface DateUpdate {
        void UpdateDate(String date);

        void UpdateTime(String time);

        void UpdateMap(Double lat, Double lon, String time, String loc);

        void UpdateMap(Boolean noData);
    }

    /** The pickers are static classes; they report to the model shown last. */
    private static DateUpdate dateUpdate;
    private final VehicleInfo vehicleInfo;
    private final Context context;
    /**
     * The listener TrackingHistory reports to; unlike the static copy, it stays tied to this
     * model.
     */
    private final DateUpdate listener;

    public MapHistoryModel(VehicleInfo vehicleInfo, Context context, DateUpdate listener) {
        this.vehicleInfo = vehicleInfo;
        this.context = context;
        this.listener = listener;
        // The static copy is the only one the static picker classes can reach, so building a
        // second model redirects picker callbacks to its listener while this model's tasks keep
        // using their own.
        dateUpdate = listener;
    }

    public void setUpMap(GoogleMap map, BitmapDescriptor icon, Double lat, Double lon, String time, String loc) {
        if (map == null)
            return;
        LatLng latLng = new LatLng(lat, lon);
        // Clearing first removes any earlier marker, so only the latest point is on the map.
        map.clear();
        map.addMarker(new MarkerOptions().position(latLng).icon(icon).title(vehicleInfo.getVehicleName()).snippet(loc + "\n" + time));
        // Zoom level 15 is close enough to see the streets around the marker.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
    }

    /** Date picker: stores "d MMM yyyy" (today at most) in the host's static date. */
    public static class StartDatePicker extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar c = Calendar.getInstance();
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            // Caps the calendar at now, so no future day can be chosen.
            dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            return dialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar c = Calendar.getInstance();
            c.set(year, month, day);
            // English locale keeps the month abbreviation in the same form TrackingHistory parses
            // with the same pattern.
            String date = new SimpleDateFormat("d MMM yyyy", Locale.ENGLISH).format(c.getTime());
            // The picker checks its own host to know which screen's static date to fill.
            if (getActivity() instanceof Home)
                Home.date = date;
            else
                MapMergedActivity.date = date;
            if (dateUpdate != null)
                dateUpdate.UpdateDate(date);
        }
    }

    /** Time picker: stores "HH:mm" in the host's static time. */
    public static class TimePickerFragment1 extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar c = Calendar.getInstance();
            return new TimePickerDialog(getActivity(), this, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
        }

        @Override
        public void onTimeSet(TimePicker view, int hour, int minute) {
            // Zero-padded 24-hour form, e.g. hour 9 and minute 5 become "09:05".
            String time = String.format(Locale.ENGLISH, "%02d:%02d", hour, minute);
            if (getActivity() instanceof Home)
                Home.time = time;
            else
                MapMergedActivity.time = time;
            if (dateUpdate != null)
                dateUpdate.UpdateTime(time);
        }
    }

    /**
     * execute("d MMM yyyy HH:mm"): the vehicle's route from that day's start to that time
     * (axestrack/getroutemap/); its last point goes to UpdateMap, no point to UpdateMap(true).
     */
    public class TrackingHistory extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... dateTime) {
            try {
                java.util.Date at = new SimpleDateFormat("d MMM yyyy HH:mm", Locale.ENGLISH).parse(dateTime[0]);
                Calendar c = Calendar.getInstance();
                c.setTime(at);
                // The same day goes into both fdate and tdate, so the query covers one calendar
                // day only.
                String day = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(at);
                // fmin=0:0 starts at midnight and tmin ends at the chosen minute, unpadded, e.g.
                // 09:05 becomes "9:5"; spaces in the vehicle name become "@@" before URI encoding.
                String query = "cid=" + vehicleInfo.getCompanyId() + "&vehicleid=" + vehicleInfo.getVehicleWebID()
                        + "&fdate=" + day + "&fmin=0:0&tdate=" + day + "&tmin=" + c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE)
                        + "&rtime=10&freq=2&vehicle=" + android.net.Uri.encode(vehicleInfo.getVehicleName().replaceAll(" ", "@@"))
                        + "&tzone=" + Utility.getCurrentTimezoneOffset();
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        new URL(Gtropy.Url_Path + "axestrack/getroutemap/?" + query).openStream()));
                StringBuilder body = new StringBuilder();
                String line;
                try {
                    // A cancelled task stops reading early, and the text read so far still goes to
                    // the JSON parser.
                    while ((line = reader.readLine()) != null && !isCancelled())
                        body.append(line);
                } finally {
                    reader.close();
                }
                return new JSONObject(body.toString());
            } catch (Exception e) {
                // Any failure (bad date string, network, JSON) yields null, which onPostExecute
                // turns into the no-data callback.
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONObject route) {
            try {
                // lats, lngts, dates and msg are parallel arrays; the last index is the latest
                // point of the route.
                JSONArray lats = route.getJSONArray("lats");
                // An empty route gives last = -1, so the getDouble call throws and the catch
                // reports no data; a null route fails the same way.
                int last = lats.length() - 1;
                listener.UpdateMap(lats.getDouble(last), route.getJSONArray("lngts").getDouble(last),
                        route.getJSONArray("dates").getString(last), route.getJSONArray("msg").getString(last));
            } catch (Exception e) {
                listener.UpdateMap(true);
            }
        }
    }
}
