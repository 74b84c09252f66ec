/* Stand-in for the AMap location SDK (com.amap.api.location, not served): never a fix. */
package com.amap.api.location;

/**
 * Stand-in for AMap location's listener (com.amap.api.location, not served): receives each
 * location result, a fix or an error.
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
