/*
 * Shows a list of group headers, each expanding to exactly one child row that holds a map and a
 * location text for the LatLong looked up by that header. getChildView inflates or reuses the row,
 * drives the MapView's lifecycle, sets the text at once and asks for the map asynchronously. When
 * the map arrives, the anonymous callback restores that row's LatLong into the shared latLong
 * field and hands over to onMapReady, which styles the map, drops a red marker and centres the
 * camera on it. The shared latLong field is what carries the coordinate from binding to map setup.
 */
package com.evlato.gt.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.LatLong;

import java.util.HashMap;
import java.util.List;

import org.osmdroid.tileprovider.cachemanager.CacheManager;

/**
 * Expandable list adapter class
 */
@SuppressWarnings("ALL")
public class ExpandableListAdapter extends BaseExpandableListAdapter implements OnMapReadyCallback {
    long availHeapSizeInMB = 0;
    private static int oldNumber = -1;
    public MapView mapView;
    private Context _context;
    private List<String> _listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<String, LatLong> _listDataChild;
    private GoogleMap currentGoogleMap;
    private GoogleMapOptions options;
    private LatLong latLong;
    private CacheManager mgr;
    private HashMap<String, String> location_string;

    public ExpandableListAdapter(Context context, List<String> listDataHeader,
                                 HashMap<String, LatLong> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // childPosition is ignored: the one child of a group is found by looking up that group's
        // header title in the map, so a header missing from the map gives null.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition));
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        try {

            // This field is read later by onMapReady. Each row's map callback sets it back to
            // that row's child first, so the marker is placed from the row whose map is ready.
            latLong = (LatLong) getChild(groupPosition, childPosition);
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this._context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.child_view_map, parent, false);
            }
            mapView = (MapView) convertView.findViewById(R.id.mapview);
            TextView locationText = (TextView) convertView.findViewById(R.id.textView);
            // A MapView shows nothing until its lifecycle methods are forwarded, so it is created
            // and resumed on every bind, including when a row view is reused.
            mapView.onCreate(null);
            mapView.onResume();
            // Copied into a final local so the callback, which may run after other rows have been
            // bound and changed the field, still has this row's coordinate.
            final LatLong rowLatLong = latLong;
            mapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    latLong = rowLatLong;
                    ExpandableListAdapter.this.onMapReady(googleMap);
                }
            });
            // setupmap runs straight after getMapAsync, before onMapReady has set
            // currentGoogleMap. It only sets the location text; the map itself is prepared in
            // onMapReady.
            setupmap(mapView, latLong, locationText);
        } catch (Exception e) {
            // Any failure while building the row is swallowed here, and the row returned is
            // whatever convertView holds at that point.
            System.gc();
        }

        return convertView;
    }

    private void setupmap(MapView mv, LatLong location, TextView loc_text) {
        try {
            // Theme 0 uses white text, matching the dark map style that onMapReady loads for the
            // same theme; other themes use black.
            if (GtropyLocationApplication.getThemenew(_context) == 0) {
                loc_text.setTextColor(Color.WHITE);

            } else {
                loc_text.setTextColor(Color.BLACK);
            }

            loc_text.setText(location.getLoc_string());


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group has exactly one child, the map row.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.charts_veh_dark, null);
        }

        TextView lblListHeader = (TextView) convertView.findViewById(R.id.vehname);

        // The header turns yellow1 only when the user type is "2" and the login type is not
        // DEALER; every other case uses white.
        if (GtropyLocationApplication.getUserType(_context).equals("2") && GtropyLocationApplication.getLoginType(_context) != utils.DEALER) {
            lblListHeader.setTextColor(_context.getResources().getColor(R.color.yellow1));
        } else {
            lblListHeader.setTextColor(_context.getResources().getColor(R.color.white));
        }


        lblListHeader.setText(headerTitle);

        return convertView;
    }


    @Override
    public boolean hasStableIds() {
        return false;
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Initialising the maps library first lets BitmapDescriptorFactory build the marker icon
        // below.
        MapsInitializer.initialize(_context);
        currentGoogleMap = googleMap;
        // Clearing first removes any earlier marker on this map before the new one is added.
        currentGoogleMap.clear();
        currentGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        if (GtropyLocationApplication.getThemenew(_context) == 0) {
            currentGoogleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(_context, R.raw.darkmodemap));
        }
        // Zoom can never go below level 15, so the map stays at street detail around the marker.
        currentGoogleMap.setMinZoomPreference(15);
        // Latitude and longitude arrive as strings; parseDouble throws NumberFormatException on
        // non-numeric text.
        LatLng coordinate = new LatLng(Double.parseDouble(latLong.getLatitude()), Double.parseDouble(latLong.getLongitude()));
        currentGoogleMap.addMarker(new MarkerOptions().position(coordinate).title("Vehicle").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
        currentGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(coordinate));
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


}
