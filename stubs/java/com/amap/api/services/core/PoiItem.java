/* Stand-in for the AMap search SDK (com.amap.api.services, not served): no results. */
package com.amap.api.services.core;

/**
 * Stand-in for AMap search's point of interest (com.amap.api.services.core, not served): title,
 * address snippet, province and city. The stand-in search finds none.
 */
public class PoiItem {

    private String title;
    private String snippet;
    private String provinceName;
    private String cityName;

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }
}
