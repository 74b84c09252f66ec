/*
 * Wraps one HomeVideoBean under the name foundAd; it stays null until set.
 */
package com.fenmedex.network.response.epitome;

import com.fenmedex.network.response.BaseResponse;

public class HomeVideoListResponse extends BaseResponse {
    public HomeVideoBean foundAd;
}
