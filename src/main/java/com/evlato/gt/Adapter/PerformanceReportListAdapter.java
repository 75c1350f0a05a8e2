/*
 * Shows stoppage records in a RecyclerView, one row per stop with time, site name, location,
 * duration and a thumbnail image. The app's theme setting picks the row layout and also colours
 * the separator lines during binding. Stops lasting a full day or more get a red bottom line and a
 * duration in days and hours; shorter ones show hours and minutes. Tapping a row or its thumbnail
 * opens MapViewActivity with that stop's coordinates and location text.
 */
package com.evlato.gt.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Activities.MapViewActivity;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Vo.model.Stoppage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.osmdroid.api.IMapController;
import org.osmdroid.config.Configuration;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.CopyrightOverlay;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.ScaleBarOverlay;
import org.osmdroid.views.overlay.compass.CompassOverlay;
import org.osmdroid.views.overlay.compass.InternalCompassOrientationProvider;
import org.osmdroid.views.overlay.gestures.RotationGestureOverlay;
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider;
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay;

public class PerformanceReportListAdapter extends RecyclerView.Adapter<PerformanceReportListAdapter.PerformanceReportListViewHolder> {
    private int i;
    private View view;
    private ArrayList<Stoppage> arrayList;
    private Context context;
    private MyLocationNewOverlay mLocationOverlay;
    private CopyrightOverlay mCopyrightOverlay;
    private ScaleBarOverlay mScaleBarOverlay;
    private CompassOverlay mCompassOverlay;
    private RotationGestureOverlay mRotationGestureOverlay;
    private IMapController mapCtrl;
    /**
     * Thumbnail backgrounds. One is picked at random on every bind, so a row can show a different
     * image after it scrolls out and back in.
     */
    private int[] images = {R.drawable.geofence_101, R.drawable.geofence_102, R.drawable.geofence_103
            , R.drawable.geofence_104, R.drawable.geofence_105, R.drawable.geofence_106,
            R.drawable.geofence_108, R.drawable.geofence_110, R.drawable.geofence_111, R.drawable.geofence_114};

    /**
     * The list is held by reference, so later changes by the caller appear only once the adapter
     * is notified.
     */
    public PerformanceReportListAdapter(Context context, ArrayList<Stoppage> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        i = 0;

    }

    @Override
    public PerformanceReportListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Theme value 0 selects the dark row layout; any other value selects the regular one.
        if(GtropyLocationApplication.getThemenew(context)==0)
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.performance_report_stopages_item_layout_dark, parent, false);
        else
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.performance_report_stopage_item_layout, parent, false);
        LogUtils.debug("Adapter", "Oncreate");

        return new PerformanceReportListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PerformanceReportListViewHolder holder, int position) {
        Stoppage model = arrayList.get(position);
        // A time that does not match the expected input pattern is shown exactly as received (see
        // dateFormater).
        holder.time.setText(dateFormater(model.getDttime()));
        holder.siteName.setText(model.getSitename());
        holder.location.setText(model.getLocation());
        Random rand = new Random();
        int n = rand.nextInt(images.length);

        holder.imgMap.setBackgroundResource(images[n]);

        // The duration is in seconds and is split into whole days, leftover hours and leftover
        // minutes. For example, 90000 s gives 1 day and 25 − 24 = 1 hr, while 3725 s gives 0 days,
        // 1 hr and 62 − 60 = 2 min.
        long totalSeconds = model.getDuration();
        int days = (int) TimeUnit.SECONDS.toDays(totalSeconds);
        long hours = TimeUnit.SECONDS.toHours(totalSeconds) - (days * 24);
        long minutes = TimeUnit.SECONDS.toMinutes(totalSeconds) - TimeUnit.SECONDS.toHours(totalSeconds) * 60;
        long second = TimeUnit.SECONDS.toSeconds(totalSeconds);

        // set the osmdroid user agent
        org.osmdroid.config.Configuration.getInstance().setUserAgentValue("com.evlato.gt");


        // A stop of one day or more colours the bottom line red. Otherwise both lines get the
        // theme colour: semi-transparent black for theme 1, white for any other theme.
        if (days >= 1) {
            holder.bottomline.setBackgroundColor(Color.parseColor("#ff0000"));
        }
        else {

            if (GtropyLocationApplication.getThemenew(context) == 1) {
                holder.topline.setBackgroundColor(Color.parseColor("#90000000"));
                holder.bottomline.setBackgroundColor(Color.parseColor("#90000000"));
            } else {
                holder.topline.setBackgroundColor(Color.parseColor("#FFFFFF"));
                holder.bottomline.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
        }

        // Days appear only once a full day has passed, and then minutes are dropped; 90000 s reads
        // "1 Day 1 hr ".
        if (days > 0)
            holder.duration.setText(days + " Day " + hours + " hr ");
        else holder.duration.setText(hours + " hr " + minutes + " min ");
        LogUtils.debug("Adapter perform", "here" + position + "  " + arrayList.size() + "   ? " + n);
    }

    /**
     * Parses a timestamp of the form year-month-day hour:minute:second.fraction and returns it as
     * year-month-day, two spaces, then hour:minute, dropping the seconds. If parsing fails, the
     * stack trace is printed and the input string is returned unchanged.
     */
    private String dateFormater(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SS");
        Date date1 = null;
        try {
            date1 = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date1 == null)
            return date;
        format = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
        String answer = format.format(date1).toString();
        return answer;
    }

    private void setupmap(Stoppage model, MapView mapView) {
        this.mLocationOverlay = new MyLocationNewOverlay(new GpsMyLocationProvider(context), mapView);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        this.mCopyrightOverlay = new CopyrightOverlay(context);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            this.mCopyrightOverlay.setOffset(0, (int) (55 * dm.density));
        }

        mScaleBarOverlay = new ScaleBarOverlay(mapView);
        mScaleBarOverlay.setCentred(true);
        mScaleBarOverlay.setScaleBarOffset(dm.widthPixels /2, 10);

        this.mRotationGestureOverlay = new RotationGestureOverlay(mapView);
        mRotationGestureOverlay.setEnabled(false);

        mapView.setMultiTouchControls(false);
        mapView.setTilesScaledToDpi(false);
        mapView.getOverlays().add(this.mLocationOverlay);
        mapView.getOverlays().add(this.mCopyrightOverlay);
        mapView.getOverlays().add(mScaleBarOverlay);
        mapView.getOverlays().add(this.mRotationGestureOverlay);

        this.mLocationOverlay.enableMyLocation();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            mCompassOverlay = new CompassOverlay(this.context, new InternalCompassOrientationProvider(this.context), mapView);
            mCompassOverlay.enableCompass();
            mapView.getOverlays().add(this.mCompassOverlay);
        }

        mapView.invalidate();
        Marker marker = new Marker(mapView);
        marker.setInfoWindow(null);
        marker.setPosition(new GeoPoint(model.getFltLatitude(), model.getFltLongitude()));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            marker.setIcon(this.context.getResources().getDrawable(R.drawable.vehicle_red, null));
        } else {
            marker.setIcon(this.context.getResources().getDrawable(R.drawable.vehicle_red));
        }


        marker.setAnchor(0, 1);
        mapView.getOverlays().add(marker);
    }

    @Override
    public int getItemCount() {
        int size = arrayList.size();

        return size;
    }

    /**
     * Holds the row's views and wires both the whole row and the thumbnail to open the map for
     * that row's stop.
     */
    public class PerformanceReportListViewHolder extends RecyclerView.ViewHolder {
        private TextView time, siteName, location, duration, imgMap;
        private ImageView topline;
        private TextView bottomline;

        private MapView mapView;

        public PerformanceReportListViewHolder(final View itemView) {
            super(itemView);

            time = itemView.findViewById(R.id.tv_time);
            siteName = itemView.findViewById(R.id.tv_site_name);
            location = itemView.findViewById(R.id.tv_location);
            duration = itemView.findViewById(R.id.tv_duration);
            mapView = itemView.findViewById(R.id.mapview);
            imgMap = itemView.findViewById(R.id.iv_map);
            topline = itemView.findViewById(R.id.topline);
            bottomline = itemView.findViewById(R.id.bottomline);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startMapActivity();
                }
            });

            imgMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startMapActivity();

                }
            });


        }

        /**
         * The stop is looked up by the holder's adapter position at click time rather than at bind
         * time. Its latitude, longitude and location go to the activity under those extra keys.
         */
        private void startMapActivity() {
            Intent intent = new Intent(context, MapViewActivity.class);
            intent.putExtra("latitude", arrayList.get(getAdapterPosition()).getFltLatitude());
            intent.putExtra("longitude", arrayList.get(getAdapterPosition()).getFltLongitude());
            intent.putExtra("location", arrayList.get(getAdapterPosition()).getLocation());
            context.startActivity(intent);
        }
    }
}
