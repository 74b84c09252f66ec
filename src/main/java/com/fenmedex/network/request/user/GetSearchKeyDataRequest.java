/*
 * Fetches search keyword data. The whole action sits in the annotation path and the class adds no
 * fields of its own.
 */
package com.fenmedex.network.request.user;

import android.content.Context;

import com.fenmedex.network.request.BaseRequest;
import com.net.app.interfaces.RequestConfig;

@RequestConfig(path = "user.do?act=search_keyword")
public class GetSearchKeyDataRequest extends BaseRequest {

    public GetSearchKeyDataRequest(Context context) {
        super(context);
    }
}
