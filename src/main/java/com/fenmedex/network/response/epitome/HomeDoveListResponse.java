/*
 * Exposes one public DoveInfo list, read and written directly because the class has no accessors.
 */
package com.fenmedex.network.response.epitome;

import com.fenmedex.network.response.BaseResponse;

import java.util.ArrayList;

public class HomeDoveListResponse extends BaseResponse {
    public ArrayList<DoveInfo> items;
}
