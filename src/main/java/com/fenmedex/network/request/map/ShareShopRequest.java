/*
 * Carries a share of a merchant with the sharer, the city, the reason text and the position. The
 * act value is fixed by its initializer and has no setter, so every instance names merchant_share.
 * The RequestConfig annotation binds the class to merchant.do.
 */
package com.fenmedex.network.request.map;

import android.content.Context;

import com.fenmedex.network.request.BaseRequest;
import com.net.app.interfaces.RequestConfig;

/**
 * Shares a shop (merchant) into the friend circle with a reason text.
 */
@RequestConfig(path = "merchant.do")
public class ShareShopRequest extends BaseRequest {
    private String act = "merchant_share";
    private String cityId;
    private String userId;
    private String content;
    /**
     * Latitude and longitude are strings, so they are stored exactly as the caller formatted them.
     */
    private String lat;
    private String lng;
    private int merchantId;

    public ShareShopRequest(Context context) {
        super(context);
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }
}
