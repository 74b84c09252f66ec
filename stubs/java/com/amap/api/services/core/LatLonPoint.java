/* Stand-in for the AMap search SDK (com.amap.api.services, not served): no results. */
package com.amap.api.services.core;

/**
 * Stand-in for AMap search's coordinate (com.amap.api.services.core, not served): latitude
 * first, then longitude.
 */
public class LatLonPoint {

    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
