/*
 * Hosts the app's four-tab home screen and, around it, start-up work: push setup, WeChat
 * registration, location, device-id lookup, an update check and loading server configuration.
 * initWidget builds the layout through initView, and the radio group then drives
 * setCurrentFragment, which shows or adds the chosen fragment and hides the one recorded in
 * currentIndex. Permissions requests storage and location with request code 20; the location
 * branch of onRequestPermissionsResult starts the AMap client, whose listener saves district and
 * coordinates to shared preferences and then stops. Each onResume registers this activity as the
 * chat data listener, may post one update check, reloads configuration through getVipData and
 * refreshes the visitor dot. Chat messages arriving in onTransBuffer raise the static unread
 * badge.
 */
package com.jalribex.freetime.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.imui.response.ReceiveMsgBean;
import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.fenmedex.network.URL;
import com.fenmedex.network.request.user.GetH5UrlRequest;
import com.fenmedex.network.response.user.GetH5UrlResponse;
import com.fenmedex.network.response.user.OssParamBean;
import com.fenmedex.network.response.user.VIPBean;
import com.fenmedex.utils.applications.LocalDataApplication;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.AudioPlayerUtil;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.utils.util.PermissionUtil;
import com.fenmedex.utils.util.PromptUtil;
import com.fenmedex.widget.dialog.DialogClickListener;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.permission.PermissionManager;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jalribex.freetime.R;
import com.jalribex.freetime.application.AppManager;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.events.NewVisiterEvent;
import com.jalribex.freetime.fragment.BuluogeFragment;
import com.jalribex.freetime.fragment.HomeFragment;
import com.jalribex.freetime.fragment.MineFragment;
import com.jalribex.freetime.interfaces.DialogViewClickListener;
import com.jalribex.freetime.task.RYLoginTask;
import com.jalribex.freetime.ui.im.fragment.MessageListFragment;
import com.jalribex.freetime.ui.im.messages.MessageUtil;
import com.jalribex.freetime.ui.im.sdk.ClientCoreSDK;
import com.jalribex.freetime.ui.im.sdk.event.ChatTransDataEvent;
import com.jalribex.freetime.utils.DeviceUtils;
import com.jalribex.freetime.utils.IntentUtils;
import com.jalribex.freetime.utils.MiitHelper;
import com.jalribex.freetime.utils.UserUtils;
import com.jalribex.freetime.wxapi.WXConstant;

/**
 * Implements ChatTransDataEvent so that ClientCoreSDK can hand incoming chat messages to
 * onTransBuffer while this activity is registered as its listener.
 */
public class MainActivity extends BaseActivity implements ChatTransDataEvent {

    private static final String TAG = "MainActivity";
    public static final String ACTION = "com.jalribex.freetime.ui.MainActivity";
    public static final String BUNDLEKEY = "mainBundle";
    /**
     * Static so other classes can reach the WeChat API object that onCreate creates and registers.
     */
    public static IWXAPI api;
    /**
     * Tab index
     */
    public static int currentIndex;
    private boolean isCreated;

    public static final String INTENT_CHAT = "chat";
    public static final String INTENT_CHAT_TITLE = "title";
    public static final String INTENT_CHAT_TYPE = "type";
    public static final String INTENT_CHAT_ID = "id";

    /**
     * Static so that tab switches can be made without an instance, as onNewIntent does through
     * check(), which fires the checked-change listener set in initView.
     */
    public static RadioGroup mTabRg;
    private Fragment[] fragments;
    private FragmentManager fragmentManager;
    /**
     * Static because setUnReadMsgView is static; initView must assign it before any badge update,
     * or that method fails on a null view.
     */
    private static TextView tv_unread;
    private static TextView tv_unread_mine;
    private TextView tv_unread_find;
    /**
     * Time in milliseconds of the last first-press of Back; onKeyDown compares against it to
     * detect a second press within two seconds.
     */
    private long mExitTime;

    private ImageView iv_visiter;

    private AMapLocationClient mlocationClient;

    /**
     * Main-thread handler: message 0 runs the Baidu auto-update UI check and message 1 re-runs the
     * permission check; onResume posts message 0 with a delay.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    //更新
                    BDAutoUpdateSDK.uiUpdateAction(MainActivity.this, new UICheckUpdateCallback() {
                        @Override
                        public void onCheckComplete() {
                        }
                    });
                    break;
                case 1:
                    Permissions();
                    break;
            }
            // The switch has no default, so any other message code only reaches the base handler.
            super.handleMessage(msg);
        }
    };

    /**
     * Listens for ACTION_CLOSE_SYSTEM_DIALOGS so that leaving through the Home key clears
     * isChecked, which lets the next onResume schedule the update check again.
     */
    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";//home key
        String SYSTEM_HOME_KEY_LONG = "recentapps";//long home key


        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The receiver is registered only for this action in initWidget, so the check mainly
            // guards against other deliveries.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    // Only the plain Home reason resets the flag; the recent-apps reason is
                    // recognised but changes nothing.
                    isChecked = false;
                    //表示按了home键,程序直接进到后台

                } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
                    //表示长按home键,显示最近使用的程序列表

                }
            }
        }
    };


    /**
     * Order matters: onRequestPermissionsResult reads grantResults[1] and grantResults[2] as
     * coarse and fine location, matching positions 1 and 2 here.
     */
    private String[] PERMISSIONS_CONTACT = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adjust-pan keeps the window size fixed when the soft keyboard appears and pans the
        // content instead.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        LocalDataApplication.getInstance(getApplicationContext());
        // A missing connection only shows a dialog; start-up continues either way.
        if (!CommonUtils.isNetWorkConnected(this)) {
            showDialog("未连接到网络，请检查你的网络环境！");
        }

        api = WXAPIFactory.createWXAPI(this, WXConstant.APP_ID, true);
        api.registerApp("YOUR_WECHAT_APP_ID");

        // Push is initialised before setAlias so that the alias call has an initialised push
        // client.
        JPushInterface.init(this);


        JPushInterface.setDebugMode(true);

        UserUtils.setAlias(getApplicationContext());


        // Runs the storage and location check at start-up; location starts here only if both
        // location permissions are already held.
        Permissions();

    }

    public static String mIMEI;
    /**
     * Request code for the READ_PHONE_STATE request made in getImei and matched in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_PHONE_STATE = 0x2C;

    /**
     * Called both from Permissions and from the permission result, so any existing client is
     * destroyed first to keep one client running at a time.
     */
    private void initLocation() {
        //初始化client
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        mlocationClient = new AMapLocationClient(this);
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(new GDLocationListener());
        //设置为高精度定位模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位参数
        locationOption.setInterval(-1);
        mlocationClient.setLocationOption(locationOption);
        mlocationClient.startLocation();

    }


    /**
     * Handles AMap results: error code 0 means success, anything else is only logged and the
     * client keeps locating.
     */
    public class GDLocationListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation.getErrorCode() == 0) {
                //城市信息
                if (aMapLocation.getCity()==null){
                    return;
                }
                Log.d("Location ", "定位成功" + aMapLocation.getDistrict());
                // The city is checked above but the district is what gets stored, under both the
                // CITY and CITY_HOME keys.
                CommonUtils.putString2SP(SharedPreferenceConstant.CITY, aMapLocation.getDistrict());
                CommonUtils.putString2SP(SharedPreferenceConstant.CITY_HOME, aMapLocation.getDistrict());
                // Coordinates are saved as decimal strings, for example a longitude of 116.4 is
                // stored as "116.4".
                CommonUtils.putString2SP(SharedPreferenceConstant.LOT, Double.toString(aMapLocation.getLongitude()));
                CommonUtils.putString2SP(SharedPreferenceConstant.LAT, Double.toString(aMapLocation.getLatitude()));
                // Stopping here ends the lookup once values are saved; onDestroy releases the
                // client itself.
                mlocationClient.stopLocation();
            } else {
                //定位失败
                LogUtil.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }


    @Override
    public void onTransBuffer(String ryMsgId, String fromUser, String msg, int type) {
        Log.d("receiveMsg", "【MainActivity】[typeu=" + type + "]收到来自用户" + fromUser + "的消息:" + msg);
        ReceiveMsgBean msgBean = MessageUtil.getMsgBean(msg);
        if (msgBean != null) {
            new AudioPlayerUtil().start(this, R.raw.mp3_msg);
            // Adds one to the badge rather than replacing it, for example a badge showing 3
            // becomes 4.
            setUnReadMsgView(1, true);

            // Forwards the parsed message to the message list through its companion, so it reaches
            // the list whether or not that tab is showing.
            MessageListFragment.Companion.receiveNewMsg(msgBean);

        }
    }

    @Override
    public void onErrorResponse(int requestCode, String message) {

    }


    @Override
    public void setRequestedOrientation(int requestedOrientation) {

    }


    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initWidget() {
        // requestWindowFeature has to run before setContentView, which is why it comes first;
        // Android rejects feature requests once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Marks that the app has reached the main screen, so the first-run flag stays false from
        // now on.
        CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_FIRST, false);
        // Adds this activity to the app-wide activity stack held by AppManager.
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.activity_main);
        // Views and tab fragments must exist before anything else touches tv_unread, mTabRg or
        // fragments.
        initView();
        RYLoginTask.RYLogin();

        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }


    /**
     * 处理推送的消息
     *
     * @param intent
     */
    private void gotoMessage(Intent intent) {
        String type = intent.getStringExtra(INTENT_CHAT_TYPE);
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("33")) {
                int type_int = Integer.parseInt(type);
                String user_id = getIntent().getStringExtra(INTENT_CHAT_ID);
                String user_name = getIntent().getStringExtra("name");
                if (type_int == 33) {
                    if (!TextUtils.isEmpty(user_id)) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                            }
                        }, 3000);
                    }
                }
            }
        }
    }

    @Override
    protected void onStart() {
        // 用于聊天的activity
        if (!isCreated && getIntent().getBooleanExtra(INTENT_CHAT, false)) {
            isCreated = true;
        }
        super.onStart();
    }

    /**
     * On API 23 and above, checks the three runtime permissions; if any is missing all three are
     * requested with code 20, and location starts now only if both location permissions are
     * already granted, so a missing storage permission alone does not block it.
     */
    private void Permissions() {
        // 判断是否开启存储权限
        int writePermission = 0, position = 0, position1 = 0;
        if (Build.VERSION.SDK_INT >= 23) {
            writePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            position = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            position1 = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            if (writePermission != PackageManager.PERMISSION_GRANTED || position != PackageManager.PERMISSION_GRANTED
                    || position1 != PackageManager.PERMISSION_GRANTED) {
                requestPermissions();
            }

            if (position == PackageManager.PERMISSION_GRANTED
                    && position1 == PackageManager.PERMISSION_GRANTED) {
                //给予定位权限
                initLocation();
            }
        } else {
            // Below API 23 permissions are granted at install, so location starts directly.
            initLocation();
        }
    }

    /**
     * 请求存储权限
     */
    private void requestPermissions() {
        // Should we show an explanation?
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            // The user denied the request previously, but didn't check the "Don't ask again" checkbox.
            ActivityCompat.requestPermissions(this, PERMISSIONS_CONTACT, 20);
        } else {
            // Permissions have not been granted yet. Request them directly.
            ActivityCompat.requestPermissions(this, PERMISSIONS_CONTACT, 20);
        }
    }


    /**
     * Request code for a storage request; only the result branch for it is handled here.
     */
    public static final int EXTERNAL_STORAGE_REQ_CODE = 10;
    /**
     * Saved by invoke when the TakePhoto permission check returns WAIT, so the permission result
     * can resume that pending call.
     */
    InvokeParam invokeParam;
    /**
     * Sum of two stored reply counts, refreshed in setFlagStatus.
     */
    int counntMsg;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 处理权限问题
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);

        // Accepts the phone-state result only when exactly one permission came back and it was
        // granted; otherwise the other codes are tried.
        if (requestCode == REQUEST_PHONE_STATE && grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

                try {
                    // Starts the device-id lookup; the ids arrive through appIdsUpdater and are
                    // stored in MyApplication.
                    new MiitHelper(appIdsUpdater).getDeviceIds(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // When the device id comes back empty, the OAID from DeviceUtils is used in its
                // place.
                mIMEI = tm.getDeviceId();

                Log.d("mIMEI", "首页获取到的mIMEI是：：：：" + mIMEI);

                if (TextUtils.isEmpty(mIMEI)) {
                    mIMEI = DeviceUtils.getOaid();
                    Log.d("Oaid", "首页获取到的Oaid是：：：：" + mIMEI);
                }
            }
        } else if (requestCode == EXTERNAL_STORAGE_REQ_CODE) {
            // Request for storage permission.
            if (PermissionUtil.verifyPermissions(grantResults)) {
                LogUtil.i("成功了~~~~~~~~~~~~~~");
            } else {
                LogUtil.i("申请读写文件失败了~~~~~~~~~~~~~~");
            }
        } else if (requestCode == 20) {
            // An empty result array means the request was interrupted, so nothing is read from it.
            if (grantResults.length == 0) return;
            // Both location permissions granted
            if (grantResults[1] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                LogUtil.i("申请位置成功了~~~~~~~~~~~~~~");
                initLocation();
            }
        } else if (requestCode == 21) {
            if (grantResults.length == 0) return;
            // Both location permissions granted
            if (grantResults[1] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                LogUtil.i("申请位置成功了~~~~~~~~~~~~~~");
                initLocation();
            } else {
                // Choosing option 1 opens the app's permission page and then ends the process, so
                // the app restarts fresh after the user returns.
                showDialog("需要获取当前位置，请打开位置权限", "去打开权限", "再逛逛", new DialogViewClickListener() {
                    @Override
                    public void OnClickListener(int type) {
                        if (type == 1) {
                            new PermissionUtil(MainActivity.this).jumpPermissionPage();
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(0);
                        }
                    }
                });
            }
        }
    }

    /**
     * With isSame true the count is added to the number already shown, otherwise it replaces it;
     * any count of zero or less resets the badge to 0 and hides it. For example, a badge of 2 with
     * (3, true) shows 5, and with (3, false) shows 3.
     */
    public static void setUnReadMsgView(int count, boolean isSame) {
        int num = 0;
        // An empty badge text counts as 0; the text is always written as a number below, so
        // parseInt sees only digits.
        if (!TextUtils.isEmpty(tv_unread.getText().toString())) {
            num = Integer.parseInt(tv_unread.getText().toString());
        }

        int change_num = isSame ? num + count : count;

        if (count > 0) {
            tv_unread.setVisibility(View.VISIBLE);
            tv_unread.setText(String.valueOf(change_num));
        } else {
            tv_unread.setText(String.valueOf(0));
            tv_unread.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Push intents are handled first, before the tab switch below.
        gotoMessage(intent);

        // Tab index from the intent: 2 selects tab_rb_3 and 3 selects tab_rb_4; a missing extra
        // defaults to 0 and returns early, and any other value changes nothing.
        int index = intent.getIntExtra("index", 0);
        if (index == 0) {
            return;
        }
        switch (index) {
            case 2:
                // check() fires the checked-change listener set in initView, which calls
                // setCurrentFragment for the matching fragment.
                mTabRg.check(R.id.tab_rb_3);
                break;
            case 3:
                mTabRg.check(R.id.tab_rb_4);
                break;
            default:
                break;
        }

    }

    protected void initView() {
        tv_unread = (TextView) findViewById(R.id.tv_unread);
        tv_unread_find = (TextView) findViewById(R.id.tv_unread_find);

        iv_visiter = (ImageView) findViewById(R.id.iv_visiter);
        mTabRg = (RadioGroup) findViewById(R.id.tab_rg_menu);

        // Array positions 0 to 3 match tab buttons tab_rb_1 to tab_rb_4 in the listener below, and
        // getVipData relies on position 0 being the HomeFragment.
        fragments = new Fragment[4];
        fragments[0] = new HomeFragment();
        fragments[1] = new BuluogeFragment();
        fragments[2] = new MessageListFragment();
        fragments[3] = new MineFragment();

        fragmentManager = getSupportFragmentManager();
        mTabRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group,
                                         int checkedId) {
                switch (checkedId) {
                    case R.id.tab_rb_1:

                        setCurrentFragment(0);
                        break;
                    case R.id.tab_rb_2:
                        setCurrentFragment(1);
                        break;
                    case R.id.tab_rb_3:
                        setCurrentFragment(2);
                        break;
                    case R.id.tab_rb_4:
                        setCurrentFragment(3);
                        break;


                }
            }
        });

        // 设置默认fragment
        setCurrentFragment(0);
    }


    /**
     * 设置显示的fragment
     *
     * @param index
     */
    private void setCurrentFragment(int index) {
        // The chosen fragment is shown, or added on first use; each other position hides the
        // fragment at the old currentIndex if it is still added and visible, and currentIndex is
        // updated only after the loop. For example, moving from 0 to 2 hides fragment 0 and then
        // shows or adds fragment 2.
        for (int position = 0; position < fragments.length; position++) {
            if (index == position) {
                // if the fragemnt is added
                if (fragments[index].isAdded()) {
                    fragmentManager.beginTransaction().show(fragments[index])
                            .commit();
                } else {
                    fragmentManager.beginTransaction()
                            .add(R.id.tab_content, fragments[index]).commit();
                }
                // Switching to these tabs also refreshes their data, user info for one and the
                // conversation list for the other.
                if (fragments[index] instanceof BuluogeFragment) {
                    ((BuluogeFragment) fragments[index]).updateUserInfo();
                }
                if (fragments[index] instanceof MessageListFragment) {
                    ((MessageListFragment) fragments[index]).getConversationList(0, -1);
                }
                // Skips the hide step so the fragment just shown is never hidden in the same pass.
                continue;
            }
            if (fragments[currentIndex].isAdded()
                    && fragments[currentIndex].isVisible()) {
                fragmentManager.beginTransaction().hide(fragments[currentIndex])
                        .commit();
            }
        }
        currentIndex = index;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A first Back press, or one more than 2000 ms after the last, shows a toast and
            // records the time; a second press within that window moves the task to the background
            // instead of finishing. For example, presses at 10,000 ms and 11,500 ms differ by
            // 1,500, so the second one backgrounds the app.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this,"再按一次退出" + getResources().getString(R.string.app_short_name), Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
                return true;
            } else {
                // Clearing the flag lets the next onResume schedule the update check again.
                isChecked = false;
                moveTaskToBack(false);
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            isChecked = false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Gate for the update check: set when message 0 is posted in onResume and cleared on Home or
     * Back-exit, so the check runs once per return to the foreground.
     */
    boolean isChecked = false;

    @Override
    public void onResume() {
        super.onResume();

        // The update check is scheduled only when READ_PHONE_STATE is granted, 1.5 seconds after
        // resuming.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            if (!isChecked) {
                mHandler.sendEmptyMessageDelayed(0, 1500);
                isChecked = true;
            }
        }
        // The static device id is fetched only while it is still empty, so later resumes skip the
        // lookup.
        if (TextUtils.isEmpty(mIMEI)) {
            getImei();
        }

        // Registers this activity for chat data on every resume; onDestroy clears it only if it
        // still points here.
        ClientCoreSDK.getInstance().setChatTransDataEvent(this);

        // Configuration is requested again on every resume, so the OSS values and stored app data
        // follow the latest server response.
        getVipData();
        setFlagStatus();
        UserUtils.setAlias(getApplicationContext());
    }

    /**
     * 设置右上角标志状态
     */
    private void setFlagStatus() {
        if (CommonUtils.isLogin()) {
            // The visitor dot is shown when any one of the three "new" flags is set.
            if (CommonUtils.getBooleanFromSP(SharedPreferenceConstant.NEWVISITER) || CommonUtils.getBooleanFromSP(SharedPreferenceConstant.NEWSERVE) || CommonUtils.getBooleanFromSP(SharedPreferenceConstant.NEWSERVE_ME)) {
                iv_visiter.setVisibility(View.VISIBLE);
            } else {
                iv_visiter.setVisibility(View.GONE);
            }

            counntMsg = CommonUtils.getIntFromSP("replay_num_b") + CommonUtils.getIntFromSP("replay_num_t");
        } else {
            // Logged-out users never see the visitor dot or the find badge.
            iv_visiter.setVisibility(View.GONE);
            tv_unread_find.setVisibility(View.GONE);
        }

    }

    /**
     * Shows or hides the visitor dot according to the event's flag.
     */
    public void onEventMainThread(NewVisiterEvent event) {
        if (event.HasVisiter())
            iv_visiter.setVisibility(View.VISIBLE);
        else
            iv_visiter.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mHomeKeyEventReceiver);
        // Clears the listener only if it is still this activity, so a listener registered by a
        // newer instance is left in place.
        if (ClientCoreSDK.getInstance().getChatTransDataEvent() == this) {
            ClientCoreSDK.getInstance().setChatTransDataEvent(null);
        }
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
    }


    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType tPermissionType = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(tPermissionType)) {
            this.invokeParam = invokeParam;
        }
        return tPermissionType;
    }


    /**
     * Receives ids from MiitHelper and stores them as the app's OAID.
     */
    private MiitHelper.AppIdsUpdater appIdsUpdater = new MiitHelper.AppIdsUpdater() {
        @Override
        public void OnIdsAvalid(@NonNull String ids) {
            Log.e("++++++ids: ",ids);
            MyApplication.setOaid(ids);
        }
    };
    /**
     * Without READ_PHONE_STATE this only starts a request, handled under REQUEST_PHONE_STATE in
     * onRequestPermissionsResult; since that answer comes later, mIMEI is still empty here and the
     * OAID fallback below runs straight away.
     */
    private void getImei() {
        Log.d("IMEI", "首页获取到的IMEI是：：：：" + mIMEI);
        // read phone state用于获取 用户手机的IMEI,用来唯一的标识用户。
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE_STATE);
        } else {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            mIMEI = tm.getDeviceId();
        }
        // Falls back to the OAID whenever no device id was obtained; any exception is only
        // printed.
        if (TextUtils.isEmpty(mIMEI)) {
            try {
                new MiitHelper(appIdsUpdater).getDeviceIds(this);
                mIMEI = DeviceUtils.getOaid();
                Log.d("IMEI", "首页获取到的IMEI是：：：：" + mIMEI);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void getVipData() {
        GetH5UrlRequest request = new GetH5UrlRequest(this);
        // GET request for server configuration; an error response is ignored, so earlier stored
        // values stay in place.
        RequestManager.builder()
                .setResponse(GetH5UrlResponse.class)
                .setRequestListener(new RequestInterface<GetH5UrlResponse>() {
                    @Override
                    public void onReceivedData(GetH5UrlResponse response) {
                        if (response.succeeded()) {

                            // The listener may be called off the main thread, so all updates,
                            // including the HomeFragment reload and the dialog, run on the UI
                            // thread.
                            MainActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    OssParamBean ossParamBean = response.getOssParam();
                                    // The OSS endpoint and keys in URL are replaced only when all
                                    // three are non-empty, so a partial set never overwrites
                                    // working values.
                                    if (ossParamBean != null && !TextUtils.isEmpty(ossParamBean.getEndPoint()) &&
                                            !TextUtils.isEmpty(ossParamBean.getAccessId()) &&
                                            !TextUtils.isEmpty(ossParamBean.getAccesskey())) {
                                        URL.endpoint = ossParamBean.getEndPoint();
                                        URL.accessId = ossParamBean.getAccessId();
                                        URL.accesskey = ossParamBean.getAccesskey();
                                    }
                                    MyApplication.getInstance().setH5UrlResponse(response);
                                    // The OSS bean is stored in MyApplication even when it was
                                    // rejected above for URL.
                                    MyApplication.getInstance().setOssParamBean(response.getOssParam());
                                    MyApplication.getInstance().setShootingParam(response.getShootingParam());
                                    MyApplication.getInstance().setAbout(response.getAbout());
                                    MyApplication.getInstance().setProtocol(response.getProtocol());
                                    MyApplication.getInstance().setSkillLabel(response.getSkillLabel());
                                    MyApplication.getInstance().setItems(response.getItems());
                                    for (VIPBean vipBean : response.getItems()) {
                                        // Any item whose name contains "shooting_remind" supplies
                                        // the dialog text; if several match, the last one wins.
                                        if (vipBean.getName().contains("shooting_remind")) {
                                            CommonUtils.putString2SP(SharedPreferenceConstant.HUNTER_DIALOG_CONTENT, vipBean.getContent());
                                        }
                                    }
                                    ((HomeFragment) fragments[0]).reloadUrl();
                                    showProtocol();
                                }
                            });

                        }
                    }

                    @Override
                    public void onErrorData(ErrorResponse errorResponse) {

                    }
                })
                .requestByGet(request);
    }


    /**
     * Shows the privacy dialog only if the user has not yet agreed and the configuration supplied
     * a protocol; option 1 records agreement, while options 3 and 4 open the user and privacy
     * agreement pages without recording anything.
     */
    private void showProtocol() {
        if (CommonUtils.getBooleanFromSP(SharedPreferenceConstant.IS_AGREE_PROTOCOL)) {
            return;
        }
        if (MyApplication.getInstance().getProtocol() == null) {
            return;
        }
        Log.e("aaaaaaaaaaaa","开始弹框。。。。。。。。");
        PromptUtil.showPrivateDialog(this, new DialogClickListener() {
            @Override
            public void onClick(int type) {
                if (type == 1) {//同意
                    CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_AGREE_PROTOCOL, true);
                } else if (type == 3) {//用户协议
                    IntentUtils.gotoWebActivity(MainActivity.this, MyApplication.getInstance().getProtocol().getUserProtocol(), true);
                } else if (type == 4) {//隐私协议
                    IntentUtils.gotoWebActivity(MainActivity.this, MyApplication.getInstance().getProtocol().getPrivacyProtocol(), true);
                }
            }
        });
    }


}
