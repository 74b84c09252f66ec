/*
 * A GetDataRequest subclass whose only addition is a constructor passing the context.
 */
package com.jalribex.freetime.request;

import android.content.Context;

public class BaseRequest extends GetDataRequest {
    public BaseRequest(Context context) {
        super(context);
    }
}
