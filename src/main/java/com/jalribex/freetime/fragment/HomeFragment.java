/*
 * Home tab screen that shows a server-supplied web page in a JavaScript-bridged WebView, with a
 * search bar, a city label and a pop-up action menu. On start it looks up a device identifier,
 * loads search hints and user info, and requests the page configuration through getVipData. The
 * identifier comes from the telephony device id when READ_PHONE_STATE is granted, or otherwise
 * from MiitHelper's asynchronous callback appIdsUpdater. The configuration is stored on
 * MyApplication, and getHomeUrl builds the page address from it by appending an imei parameter.
 * Network callbacks reach the views through the main-looper handler or runOnUiThread, and
 * failLayout is shown when a request or page load fails.
 */
package com.jalribex.freetime.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenmedex.network.URL;
import com.fenmedex.network.request.user.GetH5UrlRequest;
import com.fenmedex.network.request.user.GetSearchKeyDataRequest;
import com.fenmedex.network.response.user.GetH5UrlResponse;
import com.fenmedex.network.response.user.GetSearchKeyResponse;
import com.fenmedex.network.response.user.GetUserInfoResponse;
import com.fenmedex.network.response.user.OssParamBean;
import com.fenmedex.network.response.user.SearchKeyBean;
import com.fenmedex.network.response.user.VIPBean;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.utils.util.PermissionCheckUtil;
import com.fenmedex.utils.util.PromptUtil;
import com.fenmedex.utils.util.UserRequestUtils;
import com.gzsll.jsbridge.WVJBWebView;
import com.gzsll.jsbridge.WVJBWebViewClient;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.jalribex.freetime.R;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.qrcode.QrCodeActivity;
import com.jalribex.freetime.ui.LoginActivity;
import com.jalribex.freetime.ui.MainActivity;
import com.jalribex.freetime.ui.ShouActivity;
import com.jalribex.freetime.ui.UserInfoActivity;
import com.jalribex.freetime.ui.WebViewActivity;
import com.jalribex.freetime.ui.home.HomeUtils;
import com.jalribex.freetime.utils.DeviceUtils;
import com.jalribex.freetime.utils.H5Utils;
import com.jalribex.freetime.utils.MiitHelper;
import com.jalribex.freetime.utils.UserUtils;

import java.util.ArrayList;

public class HomeFragment extends AbsFragment implements View.OnClickListener, InvokeListener, AdapterView.OnItemClickListener {
    /**
     * Request code passed to requestPermissions in getImei and matched in
     * onRequestPermissionsResult; the grant is handled only when both use this value.
     */
    public static final int REQUEST_PHONE_STATE = 0x2C;
    /**
     * Main-looper handler, so a search-keyword response delivered on the request thread is applied
     * to views on the UI thread. getSearchData posts what 4, which goes to setKey; any other
     * message only closes the progress dialog.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 4) {
                setKey((GetSearchKeyResponse) msg.obj);
            } else {
                PromptUtil.closeProgressDialog();
            }
        }
    };
    WVJBWebView homeWebView;
    LinearLayout failLayout;
    TextView reloadBtn;
    HomeUtils homeUtils;
    TextView homeTopSearchView;
    ImageView mAddView;
    private PopupWindow mCategoryWindow;
    /**
     * Last URL built by getHomeUrl, including its imei parameter; getHomeUrl returns it unchanged
     * when the application holds no home entry, and reloadUrl inspects it.
     */
    String homeUrl;
    /**
     * Kept only when the permission check in invoke answers WAIT, so the pending call is still
     * available after the system dialog.
     */
    InvokeParam invokeParam;
    /**
     * Identifier from the telephony device id, from DeviceUtils.getOaid, or from the ids passed to
     * appIdsUpdater; getHomeUrl uses it only when MainActivity.mIMEI is empty.
     */
    public String mIMEI;

    @Override
    protected int getViewId() {
        return R.layout.fragment_home;
    }

    /**
     * HomeUtils is created first because the click handlers use it. getImei runs before initView,
     * whose getVipData request checks mIMEI in its callback, so an id read synchronously is
     * already in place by then.
     */
    @Override
    protected void init() {
        homeUtils = new HomeUtils(getActivity());
        getImei();
        initView();
        getSearchData();
        getUserInfo();
    }

    /**
     * 生命周期方法，在此处请求数据
     */
    @Override
    public void onResume() {
        super.onResume();
        ((TextView) findViewById(R.id.tv_location)).setText(CommonUtils.getStringFromSP(SharedPreferenceConstant.CITY_HOME));
        // Runs on every resume, so a page first loaded while logged out is rebuilt once the user
        // has logged in.
        reloadUrl();
    }

    /**
     * Reloads only when the last URL has an empty userId value and the user is now logged in. For
     * example, "...?userId=&imei=abc" is rebuilt through getHomeUrl. A null or empty homeUrl, or
     * one whose userId already has a value, leaves the page as it is.
     */
    public void reloadUrl() {
        if (!TextUtils.isEmpty(homeUrl)) {
            if (homeUrl.endsWith("userId=") || homeUrl.contains("userId=&")) {
                if (UserUtils.isLogin()) {
                    homeWebView.loadUrl(getHomeUrl());
                }
            }
        }
    }

    /**
     * Runs only for a logged-in user. It caches the numeric user id as a string and the username
     * under the phone key in shared preferences, and it ignores errors.
     */
    private void getUserInfo() {
        if (CommonUtils.isLogin()) {
            UserRequestUtils.getUserInfo(getActivity(), new RequestInterface<GetUserInfoResponse>() {
                @Override
                public void onReceivedData(GetUserInfoResponse response) {
                    CommonUtils.putString2SP(SharedPreferenceConstant.MEMBER_ID, String.valueOf(response.getUser_id()));
                    CommonUtils.putString2SP(SharedPreferenceConstant.USER_PHONE, response.getUsername());
                }

                @Override
                public void onErrorData(ErrorResponse errorResponse) {

                }
            });
        }
    }

    /**
     * Fetches the search hint keywords with a GET request. A non-null successful response is
     * posted to handler as what 4 rather than applied here, so setKey touches views only on the
     * main thread. Failures leave earlier hints in place.
     */
    public void getSearchData() {
        GetSearchKeyDataRequest request = new GetSearchKeyDataRequest(getActivity());
        RequestManager.builder().setResponse(GetSearchKeyResponse.class)
                .setRequestListener(new RequestInterface<GetSearchKeyResponse>() {

                    @Override
                    public void onReceivedData(GetSearchKeyResponse response) {
                        if (null != response && response.succeeded()) {

                            Message message = new Message();
                            message.what = 4;
                            message.obj = response;
                            handler.sendMessage(message);
                        }

                    }

                    @Override
                    public void onErrorData(ErrorResponse errorResponse) {

                    }

                }).requestByGet(request);
    }

    /**
     * Each item's type chooses a preference key. Type 1 also sets the top search hint text, types
     * 2 and 3 only store their keyword, and other types are skipped. When two items share a type,
     * the later one overwrites the earlier.
     */
    private void setKey(GetSearchKeyResponse response) {
        for (SearchKeyBean bean : response.getItems()) {
            switch (bean.getType()) {
                case 1:
                    homeTopSearchView.setText(bean.getKeyword());
                    CommonUtils.putString2SP(SharedPreferenceConstant.HOMESEARCHKEY, bean.getKeyword());
                    break;
                case 2:
                    CommonUtils.putString2SP(SharedPreferenceConstant.HUNTERSEARCHKEY, bean.getKeyword());
                    break;
                case 3:
                    CommonUtils.putString2SP(SharedPreferenceConstant.MAPSEARCHKEY, bean.getKeyword());
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_location:
                homeUtils.gotoProvince();
                break;
            case R.id.ll_search:
                homeUtils.gotoSearch();
                break;

            // The menu pop-up is shown only to logged-in users; anyone else is sent to
            // LoginActivity instead.
            case R.id.scannerBtn: {
                if (CommonUtils.isLogin()) {
                    showPop();
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            }
            // Retry requests the whole page configuration again instead of just reloading the
            // WebView, and shows a dialog while there is no network.
            case R.id.reloadBtn: {
                if (!CommonUtils.isNetWorkConnected(getActivity())) {
                    showDialog("未连接到网络，请检查你的网络环境！", "知道了", null);
                } else {
                    getVipData();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * initWebView must run before getVipData, so the settings and bridge client are in place
     * before any URL is loaded.
     */
    @SuppressLint("WrongViewCast")
    protected void initView() {
        findViewById(R.id.ll_search).setOnClickListener(this);
        findViewById(R.id.tv_location).setOnClickListener(this);
        homeTopSearchView = (TextView) findViewById(R.id.homeTopSearchView);
        failLayout = (LinearLayout) findViewById(R.id.failLayout);
        reloadBtn = (TextView) findViewById(R.id.reloadBtn);
        mAddView = (ImageView) findViewById(R.id.scannerBtn);
        homeWebView = (WVJBWebView) findViewById(R.id.homeWebView);
        mAddView.setOnClickListener(this);
        reloadBtn.setOnClickListener(this);
        initWebView();
        getVipData();
    }

    private String getHomeUrl() {
        if (MyApplication.getInstance().getH5UrlResponse() == null
                || MyApplication.getInstance().getH5UrlResponse().getHomeUrl() == null) {
            return homeUrl;
        }
        String url = MyApplication.getInstance().getH5UrlResponse().getHomeUrl().getUrl();
        homeUrl = H5Utils.getUrl(url);

        if (TextUtils.isEmpty(MainActivity.mIMEI)) {
            homeUrl = homeUrl + "&imei=" + mIMEI;
        } else {
            homeUrl = homeUrl + "&imei=" + MainActivity.mIMEI;
        }

        Log.e("HomeFragment", homeUrl);
        // An empty identifier leaves the URL ending in "imei=". In that case another identifier
        // lookup is started and an empty string is returned; appIdsUpdater rebuilds and loads the
        // page when the ids arrive.
        if (homeUrl.endsWith("imei=")) {
            MiitHelper miitHelper = new MiitHelper(appIdsUpdater);
            miitHelper.getDeviceIds(getActivity());
            return "";
        }
        return homeUrl;
    }


    /**
     * Requests the page configuration with a GET request. A successful response is dropped if the
     * fragment is no longer attached; otherwise it is applied on the UI thread.
     */
    public void getVipData() {
        GetH5UrlRequest request = new GetH5UrlRequest(getActivity());
        RequestManager.builder().setResponse(GetH5UrlResponse.class)
                .setRequestListener(new RequestInterface<GetH5UrlResponse>() {
                    @Override
                    public void onReceivedData(final GetH5UrlResponse response) {
                        if (response.succeeded()) {
                            if (getActivity() == null) {
                                return;
                            }
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    OssParamBean ossParam = response.getOssParam();
                                    // The OSS endpoint and credentials are copied into the static
                                    // URL fields only when all three are non-empty, so an
                                    // incomplete set never overwrites earlier values.
                                    if (ossParam != null) {
                                        if (!TextUtils.isEmpty(ossParam.getEndPoint()) &&
                                                !TextUtils.isEmpty(ossParam.getAccessId()) &&
                                                !TextUtils.isEmpty(ossParam.getAccesskey())) {
                                            URL.endpoint = ossParam.getEndPoint();
                                            URL.accessId = ossParam.getAccessId();
                                            URL.accesskey = ossParam.getAccesskey();
                                        }
                                    }
                                    // getHomeUrl reads the H5 response from MyApplication, so it
                                    // has to be stored before loadUrl runs below.
                                    MyApplication.getInstance().setH5UrlResponse(response);
                                    MyApplication.getInstance().setOssParamBean(response.getOssParam());
                                    MyApplication.getInstance().setShootingParam(response.getShootingParam());
                                    MyApplication.getInstance().setAbout(response.getAbout());
                                    MyApplication.getInstance().setProtocol(response.getProtocol());
                                    MyApplication.getInstance().setSkillLabel(response.getSkillLabel());
                                    MyApplication.getInstance().setItems(response.getItems());
                                    ArrayList<VIPBean> vips = response.getItems();
                                    // The content of any item whose name contains
                                    // "shooting_remind" is saved for the hunter dialog; if several
                                    // match, the last one wins.
                                    for (VIPBean bean : vips) {
                                        if (bean.getName().contains("shooting_remind")) {
                                            CommonUtils.putString2SP(SharedPreferenceConstant.HUNTER_DIALOG_CONTENT, bean.getContent());
                                        }
                                    }

                                    // With no identifier at all, the page is not loaded. The fail
                                    // layout is shown and a lookup is started, and appIdsUpdater
                                    // loads the page once ids arrive.
                                    if (TextUtils.isEmpty(mIMEI) && TextUtils.isEmpty(MainActivity.mIMEI)) {
                                        failLayout.setVisibility(View.VISIBLE);
                                        MiitHelper miitHelper = new MiitHelper(appIdsUpdater);
                                        miitHelper.getDeviceIds(getActivity());
                                    } else {
                                        failLayout.setVisibility(View.GONE);
                                        // Child views, cache and history are cleared before the
                                        // reload so the new page starts fresh; the bridge call to
                                        // the page is made after loadUrl.
                                        try {
                                            homeWebView.removeAllViews();
                                            homeWebView.clearCache(true);
                                            homeWebView.clearHistory();
                                            homeWebView.loadUrl(getHomeUrl());
                                            registerCallH5();
                                        } catch (NullPointerException e) {
                                            failLayout.setVisibility(View.VISIBLE);
                                        }
                                    }

                                }
                            });

                        }

                    }

                    // On a failed request the fail layout is shown on the UI thread, but only
                    // while the fragment is still attached.
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    public void onErrorData(ErrorResponse errorResponse) {

                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                failLayout.setVisibility(View.VISIBLE);
                            }
                        });
                    }

                }).requestByGet(request);
    }

    /**
     * Sends MainActivity.mIMEI, or "" when it is empty, to the page's "JSGetImei" bridge handler.
     * It does not send this fragment's mIMEI, and the page's reply is only logged.
     */
    private void registerCallH5() {
        homeWebView.callHandler("JSGetImei", !TextUtils.isEmpty(MainActivity.mIMEI) ? MainActivity.mIMEI : "", new WVJBWebView.WVJBResponseCallback() {
            @Override
            public void callback(Object data) {
                LogUtil.d("获取到的IMEI是：：" + data.toString());
            }
        });
    }


    //js代码注册
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebView() {
        // JavaScript and DOM storage are on and caching is off. File access is allowed, but file
        // URLs cannot reach other files or origins.
        homeWebView.getSettings().setJavaScriptEnabled(true);//启动JavaScript的支持
        homeWebView.getSettings().setDomStorageEnabled(true);
        homeWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//支持文本自动换行
        homeWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新的窗口
        homeWebView.getSettings().setDomStorageEnabled(true);
        homeWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//禁用缓存
        homeWebView.getSettings().setAllowFileAccess(true);
        homeWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        homeWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        // Exposes the hosting activity to page scripts under the name "android".
        homeWebView.addJavascriptInterface(getActivity(), "android");//持js方法
        // The custom client handles navigation from links and shows failLayout on load errors.
        homeWebView.setWebViewClient(new CustomWebViewClient(homeWebView));
    }

    /**
     * Delegates the check to PermissionManager. WAIT means a system request is pending, so the
     * parameters are kept for when it is answered.
     */
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    /**
     * Passes every result on to PermissionManager first, then handles the phone-state request
     * itself.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Acts only when the request used REQUEST_PHONE_STATE, contained a single permission, and
        // that permission was granted.
        if (requestCode == REQUEST_PHONE_STATE && grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            //已获取读取电话状态权限
            TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                // permission granted
                mIMEI = tm.getDeviceId();
                // When the device id is empty, it starts a MiitHelper lookup and reads
                // DeviceUtils.getOaid straight away; the lookup's own result arrives separately
                // through appIdsUpdater. This path does not reload the page.
                if (TextUtils.isEmpty(mIMEI)) {
                    try {
                        MiitHelper miitHelper = new MiitHelper(appIdsUpdater);
                        miitHelper.getDeviceIds(getActivity());
                        //获取oaid
                        mIMEI = DeviceUtils.getOaid();
                        Log.d("IMEI", "首页获取到的IMEI是：：：：" + mIMEI);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Shared callback for every MiitHelper lookup in this fragment. It stores the ids app-wide and
     * in mIMEI even when the fragment is detached. While the fragment is attached, it reloads the
     * home page on the UI thread unless the current URL already contains these ids.
     */
    private MiitHelper.AppIdsUpdater appIdsUpdater = new MiitHelper.AppIdsUpdater() {
        @Override

        public void OnIdsAvalid(@NonNull String ids) {
            Log.e("++++++ids: ", ids);

            MyApplication.setOaid(ids);
            mIMEI = ids;
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(homeWebView.getUrl()) || !homeWebView.getUrl().contains(ids))
                        homeWebView.loadUrl(getHomeUrl());
                }
            });
        }
    };

    /**
     * requestPermissions is asynchronous, so on that branch mIMEI is still empty when the check
     * below runs, and a MiitHelper lookup starts alongside the permission dialog.
     */
    private void getImei() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new
                    String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE_STATE);
        } else {
            //已获取读取电话状态权限
            TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            mIMEI = tm.getDeviceId();
            Log.d("IMEI", "首页获取到的IMEI是：：：：" + mIMEI);
        }

        if (TextUtils.isEmpty(mIMEI)) {
            MiitHelper miitHelper = new MiitHelper(appIdsUpdater);
            miitHelper.getDeviceIds(getActivity());
        }
    }

    /**
     * Inner client, so it can use the fragment's activity and failLayout.
     */
    public class CustomWebViewClient extends WVJBWebViewClient {
        public CustomWebViewClient(WVJBWebView webView) {
            super(webView);
        }

        /**
         * ".apk" links are handed to the system browser. A null hit-test result loads the URL in
         * this view. A known hit type on an http(s) link opens WebViewActivity when the user is
         * logged in. All other cases, including logged-out taps, fall through to the bridge
         * client's default handling.
         */
        @Override
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.endsWith(".apk")) {
                H5Utils.gotoSystemBrowser(getActivity(), url);
                return true;
            }
            WebView.HitTestResult result = view.getHitTestResult();
            int type;
            if (null != result) {
                type = result.getType();
                if (type != WebView.HitTestResult.UNKNOWN_TYPE) {
                    if (url.startsWith("http")) {
                        if (UserUtils.isLogin()) {
                            Intent i = new Intent(getActivity(), WebViewActivity.class);
                            i.putExtra("url", url);
                            i.putExtra("hideTitle", false);
                            i.putExtra("isAll", true);
                            startActivity(i);
                            return true;
                        }
                    }
                }
            } else {
                view.loadUrl(url);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.e("HomeFragment", "onPageStarted" + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.e("HomeFragment", "onPageFinished" + url);
        }

        /**
         * Shows failLayout for any error reported through this request-based callback.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
                                    WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.e("HomeFragment", "onReceivedError" + error);
            failLayout.setVisibility(View.VISIBLE);
        }

        /**
         * Older error callback with a numeric code; it also shows failLayout, so both callback
         * forms behave the same.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.e("HomeFragment", "onReceivedError" + errorCode + "   description :" + description);
            failLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    //初始化popwindow
    public void showPop() {
        // The pop-up is built once, on the first call, and reused by later calls.
        if (null == mCategoryWindow) {
            View view = View.inflate(getContext(), R.layout.pop_home_menu, null);
            // Tapping the pop-up's root view closes it.
            view.findViewById(R.id.root_menu).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCategoryWindow.dismiss();
                }
            });

            // One listener serves all three menu entries. It dismisses the pop-up first, then
            // picks the target screen from the view id.
            View.OnClickListener listener = new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onClick(View v) {
                    mCategoryWindow.dismiss();
                    final Intent intent;
                    switch (v.getId()) {
                        case R.id.tv_scan:
                            //拿到需要权限的数组
                            String[] mPermissions = new String[]{Manifest.permission.CAMERA};
                            // Without camera permission it only asks the activity for it, using
                            // code 0X16, and the scanner is not opened on this tap.
                            if (!PermissionCheckUtil.checkPermissions(getActivity(), mPermissions)) {
                                //当权限没有开启的时候,去开启权限
                                ActivityCompat.requestPermissions(getActivity(), mPermissions, 0X16);
                            } else {
                                intent = new Intent(getActivity(), QrCodeActivity.class);
                                startActivity(intent);
                            }
                            break;
                        case R.id.tv_getmoney:
                            intent = new Intent(getActivity(), ShouActivity.class);

                            intent.putExtra("title", "收款");
                            startActivity(intent);
                            break;
                        case R.id.tv_friend:
                            intent = new Intent(getActivity(), UserInfoActivity.class);
                            intent.putExtra("scrollToTop", true);
                            startActivity(intent);
                            break;
                        default:
                            break;
                    }

                }
            };
            view.findViewById(R.id.tv_scan).setOnClickListener(listener);
            view.findViewById(R.id.tv_getmoney).setOnClickListener(listener);
            view.findViewById(R.id.tv_friend).setOnClickListener(listener);
            // A focusable pop-up that can be touched outside its bounds.
            mCategoryWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mCategoryWindow.setOutsideTouchable(true);
        }
        // Prevents showing the same pop-up twice when it is already open.
        if (mCategoryWindow.isShowing()) {
            return;
        }
        mCategoryWindow.showAsDropDown(mAddView);
    }
}
