/*
 * Single-method callback that hands a finished request's BaseResponse back to the caller.
 */
package com.fenmedex.network.request;

import com.fenmedex.network.response.BaseResponse;

public interface RequestCallBackListener {
    void onRequestCallBack(BaseResponse data);
}
