/*
 * An Android screen hosts a JavaScript-bridge WebView: it loads a URL from the launching Intent
 * and lets the page call native actions by name. onCreate checks the URL, configures the WebView,
 * looks up a device identifier, loads the page and registers the bridge handlers. These handlers
 * open profile, share, payment, gold and player screens, or start the photo and video pickers.
 * Picked files go through takeSuccess into uploadImage or uploadVideo, whose success callbacks
 * post to the UI thread and pass the stored object keys back to the page through callHandler. The
 * takeType field, set when a pick starts, decides which upload path a result takes, and URLImage
 * and URLVideo carry keys between chained upload callbacks.
 */
package com.jalribex.freetime.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.fenmedex.network.URL;
import com.fenmedex.network.entity.ImageUploadResModel;
import com.fenmedex.network.request.user.GetH5Request;
import com.fenmedex.network.response.user.GetH5Response;
import com.fenmedex.network.response.user.H5Bean;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.utils.util.PromptUtil;
import com.fenmedex.utils.util.UploadTask;
import com.fenmedex.utils.util.UploadUtil;
import com.fenmedex.widget.dialog.DialogClickListener;
import com.fenmedex.widget.dialog.MyDialog;
import com.fenmedex.widget.utils.BitmapUtil;
import com.google.gson.Gson;
import com.gzsll.jsbridge.WVJBWebView;
import com.gzsll.jsbridge.WVJBWebViewClient;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.jalribex.freetime.R;
import com.jalribex.freetime.application.AppManager;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.db.PropertiesConfig;
import com.jalribex.freetime.share.SharePopupWindow;
import com.jalribex.freetime.utils.DeviceUtils;
import com.jalribex.freetime.utils.H5Utils;
import com.jalribex.freetime.utils.UserUtils;

import java.io.File;
import java.util.Date;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Extends the photo-picking base activity so getTakePhoto is available, and implements
 * InvokeListener and TakeResultListener so that picker permission checks and pick results route
 * back into this class.
 */
public class WebViewActivity extends TakePhotoActivity implements InvokeListener,
        TakePhoto.TakeResultListener {

    /**
     * Bridge-enabled WebView assigned in onCreate; every handler and upload callback uses it, so
     * those paths rely on onCreate having passed the empty-URL check.
     */
    WVJBWebView wv;
    private TextView title;
    private RelativeLayout rl_title_color;
    private SharePopupWindow share;
    /**
     * Object key of the latest uploaded image or video thumbnail, written in an upload success
     * callback and read inside the Runnable that callback posts.
     */
    private String URLImage;
    /**
     * Object key of the uploaded video, stored by uploadVideo's success callback and later joined
     * with the thumbnail key in uploadVideoThum.
     */
    private String URLVideo;
    /**
     * Last successful H5 configuration response from getUrls; it stays null until that request
     * succeeds, and getH5 reads its items.
     */
    GetH5Response mResponse;
    /**
     * Chooses the upload path in takeSuccess: 1 uploads the pick as an image and any other value
     * uploads it as a video; JSImage sets 1 and the video option of the dialog sets 2.
     */
    private int takeType = 1;
    /**
     * Picker call held by invoke while permission is pending (WAIT), so the permission result
     * callback can resume it.
     */
    InvokeParam invokeParam;
    /**
     * Device identifier sent to the page through JSGetImei; when the telephony value is empty it
     * falls back to DeviceUtils.getOaid.
     */
    public String mIMEI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView adds content, otherwise the
        // framework throws, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.activity_web_view);
        String url = getIntent().getStringExtra("url");
        // A missing or empty "url" extra ends the screen with a toast before any view is looked
        // up, so no code below runs without a URL.
        if (TextUtils.isEmpty(url)) {
            PromptUtil.showToastCenter(MyApplication.getContext(), "没找到页面");
            finish();
            return;
        }
        Log.e("webViewActivity", url);
        wv = (WVJBWebView) findViewById(R.id.fullWebView);
        // The bridge client is set before the settings and before the first loadUrl so it already
        // handles the initial navigation.
        wv.setWebViewClient(new CustomWebViewClient(wv));
        initWebView();

        rl_title_color = (RelativeLayout) findViewById(R.id.rl_title_color);
        // The "hideTitle" extra removes the whole title bar layout, not just the text.
        if (getIntent().getBooleanExtra("hideTitle", false)){
            rl_title_color.setVisibility(View.GONE);
        }
        title = (TextView) findViewById(R.id.title);
        // getImei runs before RegistAndCall so mIMEI already holds either the telephony value or
        // the OAID fallback when JSGetImei sends it to the page.
        getImei();
        // The title bar back button mirrors the hardware back key: it steps back through WebView
        // history and finishes only when there is none.
        findViewById(R.id.tv_type).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (wv.canGoBack()) {
                    wv.goBack();
                } else
                    finish();
            }
        });

        findViewById(R.id.rightBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        // With "isAll" true the URL loads exactly as given; otherwise H5Utils.getUrl rewrites it
        // first.
        if (getIntent().getBooleanExtra("isAll", false)) {
            wv.loadUrl(url);
        } else {
            url = H5Utils.getUrl(url);
            wv.loadUrl(url);
        }
        // Progress drives the title: while loading it shows placeholder text, and at 100 it shows
        // the page's own title. For one fixed rule-page address it also shows the right button and
        // calls getUrls, which can run again on every load that reaches 100.
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    title.setText(wv.getTitle());
                    // This compares the original Intent extra, not the possibly rewritten URL, so
                    // it matches only when the screen was launched with exactly that address.
                    if (getIntent().getStringExtra("url").equals(
                            "http://api.merchant.example:8080/xianshi/webmerchant.do?act=rule")) {
                        findViewById(R.id.rightBtn).setVisibility(View.VISIBLE);
                        getUrls();
                    }
                } else {
                    if (getIntent().getStringExtra("url").equals(
                            "http://api.merchant.example:8080/xianshi/webmerchant.do?act=rule"))
                        title.setText("猎物优惠规则");
                    else
                        title.setText("加载中...");
                }
            }
        });
        RegistAndCall();
    }


    /**
     * Fetches the H5 configuration with a GET request marked version "V2". The stored member id
     * must be a decimal integer because Integer.parseInt throws NumberFormatException otherwise;
     * an empty id sends the request with no user id.
     */
    private void getUrls() {

        GetH5Request request = new GetH5Request(this);
        String id = CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID);
        request.setVersion("V2");
        if (!TextUtils.isEmpty(id)) {
            request.setUserId(Integer.parseInt(id));
        }
        RequestManager
                .builder()
                .setResponse(GetH5Response.class)
                .setRequestListener(new RequestInterface<GetH5Response>() {


                    @Override
                    public void onReceivedData(GetH5Response backEntity) {
                        // Only a non-null response that reports success replaces mResponse; a
                        // failed response or an error keeps the previous value.
                        if (backEntity != null
                                && backEntity.succeeded()) {
                            mResponse = backEntity;
                        }
                    }

                    @Override
                    public void onErrorData(ErrorResponse errorMsg) {

                    }
                }).requestByGet(request);
    }

    /**
     * Linear scan that returns the first item whose name equals mName, or null when none match; it
     * needs mResponse to be non-null before it is called.
     */
    private H5Bean getH5(String mName) {
        for (H5Bean bean : mResponse.getItems()) {
            if (bean.getName().equals(mName)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * 对WebView进行初始化设置
     */
    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        wv.getSettings().setJavaScriptEnabled(true); // 打开JavaScript脚本支持
        wv.getSettings().setDomStorageEnabled(true); // 通过localStorage存数据
        wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wv.getSettings().setDomStorageEnabled(true);
        wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // clean cache every time
        wv.getSettings().setAllowFileAccess(true);
        // File access stays on, but these two flags stop scripts in file URLs from reading other
        // files or cross-origin content.
        wv.getSettings().setAllowFileAccessFromFileURLs(false);
        wv.getSettings().setAllowUniversalAccessFromFileURLs(false);
        // Exposes this activity's @JavascriptInterface methods, such as sendMsg, to page scripts
        // under the name "android".
        wv.addJavascriptInterface(this, "android");
        // Downloads are not handled in the WebView; FileDownLoadListener passes them to another
        // app.
        wv.setDownloadListener(new FileDownLoadListener());
    }

    /**
     * Back first steps through WebView history and consumes the key. With no history it calls
     * finish and still falls through to super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (wv.canGoBack()) {
                wv.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Registers the named handlers the page can call and makes one native-to-page call, JSGetImei.
     * Handlers that read JSON parse data.toString() and catch and print any failure. No handler
     * calls its response callback, so the page gets no reply from them.
     */
    private void RegistAndCall() {
        wv.registerHandler("JSCallPhone", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                LogUtil.i("JSCallPhone:" + data.toString());
                try {
                    JSONObject json = new JSONObject(data.toString());
                    //进入个人信息页面
                    UserUtils.gotoHomePageActivity(WebViewActivity.this, json.optString("userId"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        wv.registerHandler("JSShare", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                LogUtil.i("JSShare:" + data.toString());
                try {
                    JSONObject json = new JSONObject(data.toString());
                    // JSShare toggles the popup: a call while it is showing only closes it and
                    // does not open a new one.
                    if (share != null && share.isShowing()) {
                        share.dismiss();
                    } else {
                        // getInt throws JSONException when "status" is missing or not numeric; the
                        // catch below then means no popup opens. Status 3 picks the task share
                        // text, and any other number picks the other text.
                        if (json.getInt("status") == 3) {
                            share = new SharePopupWindow(WebViewActivity.this, null, getResources().getString(R.string.app_name) + "——做任务", "开挂一样的时代，赚钱快 就来猎物做任务！", json.optString("share"), json.optString("face"));
                        } else {
                            share = new SharePopupWindow(WebViewActivity.this, null, getResources().getString(R.string.app_name) + "APP——单身墙", "我居然牵手成功啦，求祝福！", json.optString("share"), json.optString("face"));
                        }
                        share.showShareWindow();
                        share.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Same toggle as JSShare, but title, description, link and image all come from the page,
        // and missing keys become empty strings.
        wv.registerHandler("JSCallShare", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                try {

                    JSONObject json = new JSONObject(data.toString());
                    String shareUrl = json.optString("shareUrl");
                    String shareImg = json.optString("shareImg");
                    String shareDesc = json.optString("shareDesc");
                    String shareTitle = json.optString("shareTitle");
                    String shareId = json.optString("shareId");

                    if (share != null && share.isShowing()) {
                        share.dismiss();
                    } else {

                        share = new SharePopupWindow(WebViewActivity.this, null, shareTitle,
                                shareDesc, shareUrl, shareImg);
                        share.showShareWindow();
                        share.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Marks a chat session for the given user by writing empty values under two keys, for
        // example userId "42" writes "42" and "42_image".
        wv.registerHandler("sendMsg", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                LogUtil.i("sendMsg:" + data.toString());
                try {
                    JSONObject json = new JSONObject(data.toString());
                    String userId = json.optString("userId");
                    //第二个参数可以任意填，想存什么数据进去都可以，第一个参数是那条会话的key
                    //使用key是为了区分不同的聊天会话
                    PropertiesConfig.getInstance("/sdcard/client_config.xml").setProperty(userId, "");
                    PropertiesConfig.getInstance("/sdcard/client_config.xml").setProperty(userId + "_image", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Sends mIMEI to the page, or an empty string when it is empty, and only logs whatever the
        // page returns.
        wv.callHandler("JSGetImei", TextUtils.isEmpty(mIMEI) ? "" : mIMEI, new WVJBWebView.WVJBResponseCallback() {

            @Override
            public void callback(Object data) {
                LogUtil.d(data.toString());
            }
        });
        wv.registerHandler("JSClose", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                finish();
            }
        });
        // takeType is set to 1 before the single-item picker opens so takeSuccess routes the
        // result to uploadImage.
        wv.registerHandler("JSImage", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                LogUtil.i("JSImage");
                takeType = 1;
                getTakePhoto().onPickMultiple(1);

            }
        });
        // Opens the payment-method screen with title, pay serial and amount passed on as plain
        // strings from the page JSON.
        wv.registerHandler("JSApply", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                try {
                    JSONObject json = new JSONObject(data.toString());
                    String paySn = json.optString("paySn");
                    String title = json.optString("title");
                    String description = json.optString("userId ");
                    String amount = json.optString("amount");
                    PayWayActivity.toPayWayActivity(WebViewActivity.this, title, paySn, amount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // JSVideo only shows a two-option dialog; mClickListener decides what each option does.
        wv.registerHandler("JSVideo", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                MyDialog dialog = MyDialog.createTwoOptionDialog(WebViewActivity.this, "相册选择", mClickListener);
                dialog.show();
            }
        });


        wv.registerHandler("openGold", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                startActivity(new Intent(WebViewActivity.this, GoldActivity.class));
            }
        });


        // "params" holds a path, then ';', then more text. Only the text before the first ';' is
        // used: "a.mp4;b.jpg" gives "a.mp4". Without a ';', indexOf returns -1, substring throws
        // and the catch stops the player from opening.
        wv.registerHandler("JSTaskVideo", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                try {
                    JSONObject json = new JSONObject(data.toString());
                    String params = json.optString("params");
                    String path = params.substring(0, params.indexOf(";"));
                    Intent intent = new Intent(WebViewActivity.this, PlayActivity.class);
                    intent.putExtra("path", path);
                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Index 1 takes no action here; any other index opens the video picker and sets takeType to 2
     * so the picked file is uploaded as a video.
     */
    private DialogClickListener mClickListener = new DialogClickListener() {
        @Override
        public void onClick(int index) {
            if (index == 1) {

            } else {
                getTakePhoto().onPickVideo();
                takeType = 2;
            }
        }
    };

    /**
     * Each download URL goes out as an ACTION_VIEW intent so another app handles it; startActivity
     * throws ActivityNotFoundException when no app accepts it.
     */
    private class FileDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    public class CustomWebViewClient extends WVJBWebViewClient {


        public CustomWebViewClient(WVJBWebView wv) {
            super(wv);
        }

        /**
         * 加载其他URL地址
         */
        @RequiresApi(api = 19)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlStr) {
            LogUtil.d("urlStr", "current url::::::: " + urlStr);
            if (urlStr.endsWith(".apk")) {
                H5Utils.gotoSystemBrowser(WebViewActivity.this, urlStr);
                return true;
            }
            if (super.shouldOverrideUrlLoading(view, urlStr)) {
                return true;
            }
            view.loadUrl(urlStr);
            return true;
        }


        /**
         * 页面加载成功，加载进度是100%
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

        /**
         * 页面加载时，刚开始加载的执行时间
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }
    }

    /**
     * Video picks also arrive through result.getImage(), so the path comes from the same accessor
     * for both types. An empty path is ignored, and takeType picks the upload routine.
     */
    @Override
    public void takeSuccess(TResult result) {
        String path = result.getImage().getPath();
        Log.e("videoPath", path);
        if (!TextUtils.isEmpty(path)) {
            if (takeType == 1) {
                uploadImage(path);
            } else {
                uploadVideo(path);
            }

        }
    }

    /**
     * Uploads under the "bachelordom/" folder, named by the current time in milliseconds as a
     * decimal string. On success the object key is posted to the UI thread, because WebView calls
     * must run there, and handed to the page's JSImage handler.
     */
    private void uploadImage(String path) {
        UploadTask task = new UploadTask(this);
        task.UploadWebviewImage("bachelordom/", new Date().getTime() + "",
                path, new UploadTask.OnUploadCallBack() {
                    @Override
                    public void onSuccess(PutObjectRequest request,
                                          PutObjectResult result) {
                        URLImage = request.getObjectKey();
                        wv.post(new Runnable() {
                            @Override
                            public void run() {
                                wv.callHandler("JSImage", URLImage, new WVJBWebView.WVJBResponseCallback() {
                                    @Override
                                    public void callback(Object data) {
                                        LogUtil.d(data.toString());
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onFailure(PutObjectRequest request,
                                          ClientException clientException,
                                          ServiceException serviceException) {
                        notifyUploadFailed();
                    }
                });
    }

    /**
     * First step of a two-step chain: the video uploads, then uploadVideoThum uploads its
     * thumbnail. Progress is ignored, and a failure at either step ends in notifyUploadFailed.
     */
    private void uploadVideo(final String videoPath) {
        UploadTask task = new UploadTask(this);
        task.UploadVideo(videoPath, new UploadTask.OnUploadListener() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                URLVideo = request.getObjectKey();
                uploadVideoThum(videoPath);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                notifyUploadFailed();
            }

            @Override
            public void onProgress(float progress) {
            }
        });
    }

    /**
     * The thumbnail is taken from the local video file. The page gets both keys joined by ';', for
     * example "v.mp4;t.jpg", the same shape that JSTaskVideo splits. The progress dialog closes
     * only after this final call.
     */
    private void uploadVideoThum(String videoPath) {
        Bitmap bmp = BitmapUtil.getVideoThumbnail(videoPath);
        UploadTask task = new UploadTask(this);
        task.UploadBitmap(bmp, new UploadTask.OnUploadListener() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                URLImage = request.getObjectKey();
                LogUtil.d(URLImage.toString());
                wv.post(new Runnable() {
                    @Override
                    public void run() {
                        wv.callHandler("JSVideo", URLVideo + ";" + URLImage, new WVJBWebView.WVJBResponseCallback() {
                            @Override
                            public void callback(Object data) {
                                LogUtil.d(data.toString());
                            }
                        });
                        PromptUtil.closeProgressDialog();
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                notifyUploadFailed();
            }

            @Override
            public void onProgress(float progress) {
            }
        }, "bachelordom");
    }

    /**
     * Posts to the UI thread because upload callbacks may run elsewhere; it closes any progress
     * dialog and shows a failure toast.
     */
    private void notifyUploadFailed() {
        wv.post(new Runnable() {
            @Override
            public void run() {
                PromptUtil.closeProgressDialog();
                PromptUtil.showToastCenter(MyApplication.getContext(), "上传失败");
            }
        });
    }

    @JavascriptInterface
    public void sendMsg(String param) {
    }

    /**
     * The result goes first to the picker's PermissionManager, so a pick held in invokeParam can
     * resume. Only for REQUEST_PHONE_STATE with a single granted result is the device id read, and
     * the permission is checked again right before getDeviceId; an empty id falls back to the
     * OAID.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);

        if (requestCode == REQUEST_PHONE_STATE) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    mIMEI = tm.getDeviceId();
                    if (TextUtils.isEmpty(mIMEI)) {
                        mIMEI = DeviceUtils.getOaid();
                    }

                }
            }
        }
    }

    @Override
    public void takeCancel() {

    }

    @Override
    public void takeFail(TResult result, String msg) {

    }




    /**
     * Request code 1 with RESULT_OK reads the "videoPath" extra and starts the video upload chain.
     * That code never reaches super, while every other code goes to the picker base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                String videoPath = data.getStringExtra("videoPath");
                if (!TextUtils.isEmpty(videoPath)) {
                    uploadVideo(videoPath);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Checks the permission the picker method needs; on WAIT the call is stored in invokeParam so
     * onRequestPermissionsResult can resume it once the user answers.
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
     * Without permission this only starts the asynchronous request, so mIMEI falls back to the
     * OAID here. The telephony value, when granted later, is read in onRequestPermissionsResult.
     */
    private void getImei() {
        Log.d("IMEI", "首页获取到的IMEI是：：：：" + mIMEI);
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    REQUEST_PHONE_STATE);
        } else {
            mIMEI = tm.getDeviceId();
        }
        if (TextUtils.isEmpty(mIMEI)) {
            mIMEI = DeviceUtils.getOaid();
        }
    }

    /**
     * Request code that ties the phone-state permission request in getImei to its branch in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_PHONE_STATE = 44;


    /**
     * Multipart upload to URL.PIC_UPLOAD with a "bachelordom" form field and the file keyed by its
     * own path. The listener is attached on the shared UploadUtil instance after uploadFile is
     * called.
     */
    private void upLoadVideo(final String filePath) {
        TreeMap<String, String> param = new TreeMap<>();
        param.put("bachelordom", "3");
        TreeMap<String, File> fileObject = new TreeMap<>();
        File imageFile = new File(filePath);
        String name = filePath;
        fileObject.put(name, imageFile);
        UploadUtil util = UploadUtil.getInstance();
        util.setVideo(true);
        util.uploadFile(URL.PIC_UPLOAD, param, fileObject);


        util.setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {

            @Override
            public void onUpload(String fileName, int responseCode) {
                LogUtil.d("responseCode->" + responseCode);
            }

            @Override
            public void onUploadProcess(String fileName, int uploadSize) {
                LogUtil.d("progress->" + uploadSize);

            }

            @Override
            public void onUploadDone(String uploadFileUrl, int responseCode) {
                LogUtil.d("result" + uploadFileUrl);
                Gson gson = new Gson();
                final ImageUploadResModel imageUploadResModel = gson.fromJson(uploadFileUrl, ImageUploadResModel.class);
                // Status is compared as the string "1", so a null or different status sends
                // nothing. On success the first returned image address goes to the page's JSVideo
                // handler on the UI thread.
                if (imageUploadResModel != null && "1".equals(imageUploadResModel.getStatus())) {
                    wv.post(new Runnable() {
                        @Override
                        public void run() {
                            wv.callHandler("JSVideo", imageUploadResModel.getImages().get(0), new WVJBWebView.WVJBResponseCallback() {
                                @Override
                                public void callback(Object data) {
                                    LogUtil.d(data.toString());
                                }
                            });
                        }
                    });
                }
            }
        });
    }
}
