/*
 * Plain subclass of GetDataRequest that request classes extend to get the shared headers and host.
 */
package com.fenmedex.network.request;

import android.content.Context;

/**
 * 默认添加公共头
 */
public class BaseRequest extends GetDataRequest {

    public BaseRequest(Context context) {
        super(context);
    }
}
