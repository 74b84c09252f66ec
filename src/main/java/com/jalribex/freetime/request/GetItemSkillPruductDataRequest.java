/*
 * Holds the parameters of one item_home page query: string ids, position and sort order, plus
 * integer level, page, page size and type, each stored by its own setter with no checking.
 */
package com.jalribex.freetime.request;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;

/**
 * A page of the listings of a city (the item_home list), sorted by sortType (1 = by distance from
 * lat/lng).
 */
@RequestConfig(path = "skill.do")
public class GetItemSkillPruductDataRequest extends BaseRequest {
    /**
     * act has no setter, so every instance asks for item_home, the same act GetProjectDataRequest
     * uses; this one adds lat, lng and sortType and has no category.
     */
    private String act = "item_home";
    private String userId;
    private String cityId;
    /**
     * lat and lng are kept as strings, so the caller decides their format.
     */
    private String lat;
    private String lng;
    private String industryId;
    /**
     * Int fields left unset stay 0 and string fields stay null.
     */
    private int level;
    private int page;
    private int pageSize;
    private String sortType;
    private int type;
    private String version;

    public GetItemSkillPruductDataRequest(Context context) {
        super(context);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
