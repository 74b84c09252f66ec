package com.jalribex.freetime.application;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.fenmedex.network.response.user.About;
import com.fenmedex.network.response.user.GetH5UrlResponse;
import com.fenmedex.network.response.user.OssParamBean;
import com.fenmedex.network.response.user.Protocol;
import com.fenmedex.network.response.user.ShottingParamBean;
import com.fenmedex.network.response.user.SkillLabel;
import com.fenmedex.network.response.user.VIPBean;
import com.fenmedex.utils.applications.LocalDataApplication;
import com.jalribex.freetime.application.message.module.SealExtensionModule;

import java.util.ArrayList;

import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;

/**
 * The app's Application: sets up the preferences (LocalDataApplication), the one Volley queue and
 * the IM kit, and holds what the app learns at run time (the app_param reply with its H5 links and
 * protocols, the OAID, the update state).
 */
public class MyApplication extends LocalDataApplication {

    private static MyApplication instance;
    private static Context context;
    private static RequestQueue mQueue;

    private static String oaid;
    private static boolean isSupportOaid;
    /**
     * MSA's error code of the last failed OAID lookup; 0 while none failed.
     */
    private static int oaidErrorCode;
    private static boolean isUpdate;
    private static String appDetailUrl;

    private GetH5UrlResponse h5UrlResponse;
    private OssParamBean ossParamBean;
    private ShottingParamBean shootingParam;
    private About about;
    private Protocol protocol;
    private SkillLabel skillLabel;
    private ArrayList<VIPBean> items;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        mQueue = Volley.newRequestQueue(context);
        RongIM.init(this);
        RongExtensionManager.getInstance().registerExtensionModule(new SealExtensionModule());
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The app's single Volley queue, made in onCreate.
     */
    public static RequestQueue getmQueue() {
        return mQueue;
    }

    /**
     * The last app_param reply (H5 links), or null before it arrives.
     */
    public GetH5UrlResponse getH5UrlResponse() {
        return h5UrlResponse;
    }

    public void setH5UrlResponse(GetH5UrlResponse h5UrlResponse) {
        this.h5UrlResponse = h5UrlResponse;
    }

    public void setOssParamBean(OssParamBean ossParamBean) {
        this.ossParamBean = ossParamBean;
    }

    public void setShootingParam(ShottingParamBean shootingParam) {
        this.shootingParam = shootingParam;
    }

    public void setAbout(About about) {
        this.about = about;
    }

    /**
     * The agreement links, or null before app_param arrives.
     */
    public Protocol getProtocol() {
        return protocol;
    }

    public void setProtocol(Protocol protocol) {
        this.protocol = protocol;
    }

    public void setSkillLabel(SkillLabel skillLabel) {
        this.skillLabel = skillLabel;
    }

    public void setItems(ArrayList<VIPBean> items) {
        this.items = items;
    }

    /**
     * The device's OAID, or null while none is known.
     */
    public static String getOaid() {
        return oaid;
    }

    public static void setOaid(String oaid) {
        MyApplication.oaid = oaid;
    }

    public static void setIsSupportOaid(boolean isSupport) {
        isSupportOaid = isSupport;
    }

    public static void setIsSupportOaid(boolean isSupport, int errCode) {
        isSupportOaid = isSupport;
        oaidErrorCode = errCode;
    }

    /**
     * Whether the last version check found a newer version.
     */
    public static boolean isUpdate() {
        return isUpdate;
    }

    public static void setIsUpdate(boolean update) {
        isUpdate = update;
    }

    /**
     * The newer version's detail page, or null while none is known.
     */
    public static String getAppDetailUrl() {
        return appDetailUrl;
    }

    public static void setAppDetailUrl(String url) {
        appDetailUrl = url;
    }
}
