/*
 * Holds the parameters of a category's item_home page: string user, city and industry ids plus
 * integer level, category, page, page size and type, each stored by its setter unchecked.
 */
package com.jalribex.freetime.request;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;

/**
 * A page of the listings of a category in a city (the item_home list).
 */
@RequestConfig(path = "skill.do")
public class GetProjectDataRequest extends BaseRequest {
    /**
     * Same fixed act as GetItemSkillPruductDataRequest; unlike it, this one carries category and
     * has no lat, lng or sortType.
     */
    private String act = "item_home";
    private String userId;
    private String cityId;
    private String industryId;
    /**
     * Int fields left unset stay 0 and string fields stay null.
     */
    private int level;
    private int category;
    private int page;
    private int pageSize;
    private int type;
    private String version;

    public GetProjectDataRequest(Context context) {
        super(context);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
