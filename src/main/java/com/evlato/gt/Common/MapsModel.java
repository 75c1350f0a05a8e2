package com.evlato.gt.Common;

/**
 * The screens chosen at login for the user's map provider, by simple class name under
 * .Activities: the map opened on a vehicle click, the route mapper and the event report list.
 * Kept as JSON in the "Maps" preferences under "MyObject".
 */
public class MapsModel {

    private String onClick;
    private String routeMapper;
    private String reports;

    public MapsModel(String onClick, String routeMapper, String reports) {
        this.onClick = onClick;
        this.routeMapper = routeMapper;
        this.reports = reports;
    }

    public String getOnClick() {
        return onClick;
    }

    public String getRouteMapper() {
        return routeMapper;
    }

    public String getReports() {
        return reports;
    }

    @Override
    public String toString() {
        return "MapsModel{" +
                "onClick='" + onClick + '\'' +
                ", routeMapper='" + routeMapper + '\'' +
                ", reports='" + reports + '\'' +
                '}';
    }
}
