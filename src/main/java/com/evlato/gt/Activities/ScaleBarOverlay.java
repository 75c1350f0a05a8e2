package com.evlato.gt.Activities;

import org.osmdroid.views.MapView;

/**
 * osmdroid's scale bar that keeps the last length text it drew in xMsg, so the OSM screens can
 * read the scale the map shows.
 */
public class ScaleBarOverlay extends org.osmdroid.views.overlay.ScaleBarOverlay {
    public String xMsg;

    public ScaleBarOverlay(MapView mapView) {
        super(mapView);
    }

    @Override
    protected String scaleBarLengthText(double meters) {
        xMsg = super.scaleBarLengthText(meters);
        return xMsg;
    }
}
