package com.jalribex.freetime.request;

import android.content.Context;

/**
 * Opens or joins a hunt: the signed {@link com.fenmedex.network.request.OpenShootingRequest} plus the chosen
 * category's name.
 */
public class OpenShootingRequest extends com.fenmedex.network.request.OpenShootingRequest {

    /** Name of the chosen category (spec). */
    public String categoryName;

    public OpenShootingRequest(Context context) {
        super(context);
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
