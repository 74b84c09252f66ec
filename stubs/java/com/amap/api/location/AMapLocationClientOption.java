/* Stand-in for the AMap location SDK (com.amap.api.location, not served): never a fix. */
package com.amap.api.location;

/**
 * Stand-in for AMap location's client options (com.amap.api.location, not served): accuracy
 * mode and the interval between fixes in ms.
 */
public class AMapLocationClientOption {

    private AMapLocationMode locationMode;
    private long interval;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.locationMode = mode;
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public enum AMapLocationMode {
        Hight_Accuracy
    }
}
