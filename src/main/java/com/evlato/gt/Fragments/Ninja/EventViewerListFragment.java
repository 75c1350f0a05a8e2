/*
 * Shows a list of events next to an osmdroid map that marks one event at a time. When the view is
 * built, the code checks that Google Play services are available and finishes the host activity if
 * they are not. It then binds the shared static event list to the list view and centres the map on
 * the first event. Tapping a row highlights it, recentres the map and calls setupmap, which
 * rebuilds the compass overlay and replaces the single marker and its info window.
 */
package com.evlato.gt.Fragments.Ninja;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evlato.gt.Adapter.EventAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.EventInfo;
import com.evlato.gt.Vo.VehicleInfo;

import java.util.ArrayList;

import org.osmdroid.api.IMapController;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.compass.CompassOverlay;
import org.osmdroid.views.overlay.compass.InternalCompassOrientationProvider;
import org.osmdroid.views.overlay.infowindow.InfoWindow;

public class EventViewerListFragment extends Fragment {

    /**
     * Static, so it is shared by every instance and read when the view is built; the adapter and
     * the first-event centring use whatever it holds at that moment.
     */
    public static ArrayList<EventInfo> eventInfoList = new ArrayList<>();
    private View siteView;
    private static String ARG_PARAM1;
    private static String ARG_PARAM2;
    EventAdapter lvAdapter;
    private  VehicleInfo myvehicleInfo;
    private  Marker startMarker;
    /**
     * Row view highlighted most recently; its background is cleared on the next tap so only one
     * row stays highlighted.
     */
    private View vu;
    private MapView mapView;
    /**
     * Replaced on each setupmap call and kept so the previous compass can be disabled first, and
     * again in onDestroy.
     */
    private CompassOverlay mCompassOverlay;
    private IMapController mapCtrl;
    private double  log12;
    private  double lat12;

    private FloatingActionButton fabBck;

    /**
     * Puts both strings into the argument bundle under the ARG_PARAM1 and ARG_PARAM2 keys.
     */
    public static EventViewerListFragment newInstance(String param1,String param2) {
        EventViewerListFragment fragment = new EventViewerListFragment();
        LogUtils.debug("Get geo", "here");
        Bundle args=new Bundle();
        args.putString(ARG_PARAM1,param1);
        args.putString(ARG_PARAM2,param2);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         siteView = inflater.inflate(R.layout.fragment_event_view_listener, container, false);
        try {
            super.onCreate(savedInstanceState);
            // A result of 0 means the services are usable. Any other code shows the recovery
            // dialog if one exists, or a toast otherwise, and the activity is finished either way;
            // exceptions are only printed, so view setup carries on.
            int state = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
            if (state != 0) {
                if (GooglePlayServicesUtil.isUserRecoverableError(state)) {
                    GooglePlayServicesUtil.getErrorDialog(state, getActivity(), 0).show();
                } else {
                    Toast.makeText(getActivity(), "Please check your Google Play Services in order to run this app", Toast.LENGTH_LONG).show();
                }
                getActivity().finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.myvehicleInfo = GtropyLocationApplication.getVehicleInfo();
        ListView lv = siteView.findViewById(R.id.event_viewer_listView);

        mapView = siteView.findViewById(R.id.mapview);
        mapCtrl = mapView.getController();

        // Guards against the shared list having been set to null elsewhere, so the adapter always
        // gets a list.
        if(eventInfoList==null){
            eventInfoList = new ArrayList<>();
        }
        lvAdapter = new EventAdapter(getActivity(), R.layout.row_event_list,eventInfoList);
        lv.setAdapter(lvAdapter);
        // With an empty list, get(0) throws an index exception, and a non-numeric coordinate
        // throws a number format exception; both are only logged and the map keeps its default
        // view.
        try {
            GeoPoint gp=new GeoPoint(Double.parseDouble(eventInfoList.get(0).getLat()),
                    Double.parseDouble(eventInfoList.get(0).getLong()));
            mapCtrl.setCenter(gp);
            mapCtrl.setZoom(7);
            setupmap(eventInfoList.get(0));
        }catch (Exception ex){
            LogUtils.debug("exception", String.valueOf(ex.getMessage()));
        }
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Clears the earlier row's highlight before the tapped row takes its place.
                if(vu!=null){
                    vu.setBackgroundResource(0);
                }
                vu=view;
                EventInfo ei = (EventInfo) adapterView.getAdapter().getItem(i);
                // These parses are not caught, so an event whose coordinates are not numeric
                // throws here.
                lat12=Double.parseDouble(ei.getLat());
                log12=Double.parseDouble(ei.getLong());

                view.setBackgroundResource(R.color.Base_color);
                String stopageFor = "";
                // "-" marks an absent value; present remark and duration values get a leading
                // newline.
                if(!ei.getRemark().equals("-")){
                    stopageFor = "\n"+ei.getRemark();
                }
                String duration = "";
                if(!ei.getDuration().equals("-")){
                    duration = "\n"+ei.getDuration();
                }
                String location = "";
                // Falls back to the nearest site when no nearest location is given, the same rule
                // the info window uses.
                if(ei.getNearestLocation().equals("-")){
                    location = ei.getNearestSite();
                }else {
                    location = ei.getNearestLocation();

                }
                // Drops every overlay before recentring; setupmap clears the overlay manager again
                // before adding new ones.
                mapView.getOverlays().clear();
                GeoPoint gp=new GeoPoint(lat12,
                        log12);
                mapCtrl.setCenter(gp);
                mapCtrl.setZoom(7);
                setupmap(ei);
            }
        });

        fabBck=(FloatingActionButton)siteView.findViewById(R.id.fabBack);
        fabBck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
        return siteView;
    }


    @Override
    public void onDestroy() {
        // Stops the compass so it no longer reads orientation once the fragment is gone.
        super.onDestroy();
        if (mCompassOverlay != null)
            mCompassOverlay.disableCompass();
    }

    /**
     * Rebuilds the map for one event: it clears the overlays, makes a fresh compass, and places a
     * marker with its info window already open. Both callers set the centre and zoom before
     * calling it.
     */
    private void setupmap(EventInfo ei) {
        Context context =getActivity();
        mapView.getOverlayManager().clear();
        if (mCompassOverlay != null)
            mCompassOverlay.disableCompass();
        // FROYO is API level 8, so the compass is added on every later release.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            mCompassOverlay = new CompassOverlay(context, new InternalCompassOrientationProvider(context), mapView);
            mCompassOverlay.enableCompass();
            mapView.getOverlays().add(mCompassOverlay);
        }
        mapView.invalidate();
        // Closes and removes the old marker so at most one marker and one info window are shown.
        if(startMarker != null) {
            startMarker.closeInfoWindow();
            startMarker.remove(mapView);
        }
        startMarker = new Marker(mapView);
        GeoPoint startPoint = (new GeoPoint(Double.parseDouble(ei.getLat()), Double.parseDouble(ei.getLong())));
        startMarker.setPosition(startPoint);
        // The two-argument getDrawable with a null theme exists only from Lollipop; older releases
        // use the one-argument form.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            startMarker.setIcon(context.getResources().getDrawable(R.drawable.circle_stopage,null));
        } else {
            startMarker.setIcon(context.getResources().getDrawable(R.drawable.circle_stopage));
        }
        // Anchors at the bottom centre, so the icon's lower edge sits on the event's point.
        startMarker.setAnchor(0.5f, 1.0f);
        MyInfoWindow iw=new MyInfoWindow(R.layout.view_custom_marker_small,mapView,ei);
        startMarker.setInfoWindow(iw);
        startMarker.showInfoWindow();
        mapView.getOverlays().add(startMarker);
    }


    /**
     * Fills its views from the event passed to the constructor, not from the item argument of
     * onOpen.
     */
    class MyInfoWindow extends InfoWindow {
        EventInfo ei;
        public MyInfoWindow(int layoutResId, MapView mapView, EventInfo ei) {
            super(layoutResId, mapView);
            this.ei=ei;
        }
        @Override
        public void onOpen(Object item) {
            TextView title = (TextView)mView.findViewById(R.id.title);
            TextView addr = (TextView)mView.findViewById(R.id.loc);

            ImageView imgs=(ImageView)mView.findViewById(R.id.imagealert);


            title.setText(ei.getVehicleName());
            // Same "-" fallback as the list tap: nearest site when nearest location is absent.
            addr.setText(ei.getNearestLocation().equals("-") ? ei.getNearestSite() : ei.getNearestLocation());
            Context context =getActivity();
            utils.setDrawable(context,imgs,R.drawable.ic_pin_img );
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
        @Override
        public void onClose() {
        }
    }

}
