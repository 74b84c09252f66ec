/*
 * Common base that fixes the host and adds form, version, source and device headers on top of the
 * parent's headers.
 */
package com.fenmedex.network.request;

import android.content.Context;

import com.fenmedex.network.utils.UpdateUtils;
import com.net.app.request.NetRequest;

import okhttp3.Headers;

/**
 * 获取数据共用方法
 */
public class GetDataRequest extends NetRequest {

     /**
      * Kept for getHeaders, which reads the app version name from it on every call.
      */
     Context mContext;

    protected GetDataRequest(Context context){
        mContext=context;
    }

    @Override
    public Headers getHeaders() {

        Headers.Builder builder=new Headers.Builder();
        Headers headers = super.getHeaders();
        // OkHttp's names() lists each name once and get() returns its last value, so a name the
        // parent sends twice is copied only once.
        for (String name : headers.names()) {
            builder.add(name,headers.get(name));
        }
        builder.add("Content-Type", "application/x-www-form-urlencoded")
                .add("app-version",UpdateUtils.getAppVersionName(mContext))
                .add("app-source", "xianshi")
                .add("app-device", "android");
        return builder.build();
    }

    @Override
    public String getHost() {
        return  "http://api.app.example:8080/xianshi";
    }
}
