package com.jalribex.freetime.request;

import android.content.Context;

/**
 * The older requests' name for {@link com.fenmedex.network.request.GetDataRequest} (same host and headers).
 */
public class GetDataRequest extends com.fenmedex.network.request.GetDataRequest {

    protected GetDataRequest(Context context) {
        super(context);
    }
}
