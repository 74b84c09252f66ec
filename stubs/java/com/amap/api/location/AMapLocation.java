/* Stand-in for the AMap location SDK (com.amap.api.location, not served): never a fix. */
package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for AMap location's result (com.amap.api.location, not served): a Location plus an
 * error code (0 means a fix), error text, city and district. The stand-in client only makes
 * error results, which carry no city, district or coordinates.
 */
public class AMapLocation extends Location {

    private final int errorCode;
    private final String errorInfo;

    AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    /** Null: an error result names no place. */
    public String getCity() {
        return null;
    }

    /** Null: an error result names no place. */
    public String getDistrict() {
        return null;
    }
}
