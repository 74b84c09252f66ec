/*
 * Runs a membership purchase screen with five annual tiers: fans, ranking, coupon, chengxin and
 * chat. Each tier has a row, a checkbox, a price line, a validity line and a mark shown when the
 * tier is active. initWidget binds the views and starts the VIP description and banner requests.
 * Each onResume refetches the user's tier statuses and the rolling notice list. The user-info
 * callback hands off to the handler, which copies statuses, amounts and dates into fields that the
 * row clicks, the checkbox listener and the pay button later read. Pay asks the server for a pay
 * serial for the checked tier and opens PayWayActivity with it.
 */
package com.jalribex.freetime.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenmedex.network.URL;
import com.fenmedex.network.request.GetBannerH5DataRequest;
import com.fenmedex.network.request.user.FansMemberRequest;
import com.fenmedex.network.request.user.GetCouponDataRequest;
import com.fenmedex.network.request.user.GetH5UrlRequest;
import com.fenmedex.network.request.user.GetHuiYuanDataRequest;
import com.fenmedex.network.request.user.RankingMemberRequest;
import com.fenmedex.network.response.GetH5BannerResponse;
import com.fenmedex.network.response.H5Model;
import com.fenmedex.network.response.user.FansMemberResponse;
import com.fenmedex.network.response.user.GetChatVipResponse;
import com.fenmedex.network.response.user.GetH5UrlResponse;
import com.fenmedex.network.response.user.GetUserInfoResponse;
import com.fenmedex.network.response.user.MerchantHuiYuanBean;
import com.fenmedex.network.response.user.MerchantResponse;
import com.fenmedex.network.response.user.VIPBean;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.utils.util.PromptUtil;
import com.fenmedex.utils.util.TimeUtils;
import com.fenmedex.utils.util.UserRequestUtils;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.jalribex.freetime.R;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.net.NormalPostRequest;
import com.jalribex.freetime.utils.UiOps;
import com.jalribex.freetime.view.HomeBannerViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Serves as the checkbox listener for all five tiers, so one onCheckedChanged handles every box
 * and tells them apart by view tag.
 */
public class HuiYuanPayActivity extends BaseActivity  implements CompoundButton.OnCheckedChangeListener {

    /**
     * Tier rows. Clicking one selects its checkbox only while that tier's status field says it can
     * be bought.
     */
    LinearLayout mFansLayout,mOrderLayout,mCouponLayout,
            mChengxinLayout,mChatLayout;
    /**
     * Tier checkboxes, tagged 0 to 4 in initWidget. onCheckedChanged branches on these tags, so a
     * tag and its branch must change together.
     */
    CheckBox mFansCheckBox,mOrderCheckBox,mCouponCheckBox,
            mChengxinCheckBox,mChatCheckBox;

    ViewFlipper viewFlipper;

    TextView payMoneyTv;
    RelativeLayout bottomLayout;
    TextView timeTv, payMoneyTvTop;
    TextView rankingTimeTv, couponTimeTv, chengxinTimeTv, chatTimeTv;
    TextView chengxinPayMoneyTvTop, chatPayMoneyTvTop;

    GetUserInfoResponse mUserResponse;
    TextView vip1TitleView, chatTitleView;
    TextView vip1ContentView, chatContentView;
    TextView rankingPayMoneyTvTop, couponPayMoneyTvTop;

    ImageView isFansMerchantView, isOrderMerchantView, isCouponView, isChengxinView, isChatView;

    TextView bottomTypeTv;

    /**
     * Prices in whole units, shown with a per-year suffix and passed as strings to PayWayActivity.
     * The handler fills all of them except chatAmount, which comes from getVipData.
     */
    int fansMemberAmount,rankingAmount, couponAmount,
            chengXinAmount, chatAmount;
    /**
     * Tier status codes from the user-info response. Fans, ranking, coupon and chat treat 1 as
     * active and 0 as buyable. Chengxin shows as active at 2 and is buyable at 1. Until the first
     * refresh they are 0, so the chengxin row ignores clicks and the other four rows accept them.
     */
    int isFansMember, isRanking, isCoupon, isChengxin, isChat;

    /**
     * Validity start strings from the user-info response. getTimeStr reads them and needs at least
     * ten characters beginning with a four-digit year.
     */
    String fansMemberDate, rankingData, couponData,
            chengXinData,chatData;

    /**
     * Rolling notice entries. getHMerchantData replaces this list, and setView indexes into it by
     * position.
     */
    ArrayList<MerchantHuiYuanBean> titleList = new ArrayList<>();
    /**
     * Index in titleList of the notice most recently added to the flipper.
     */
    private int mCurrPos;
    /**
     * Single timer for the notice roll. initRollNotice cancels any previous timer before creating
     * a new one, and onDestroy cancels the current one.
     */
    private Timer mRollTimer;
    /**
     * Intent extra read once in initWidget, defaulting to 0. Only the value 3 is acted on: the
     * handler then preselects the coupon tier.
     */
    int flag = 0;

    /**
     * Built with the no-argument constructor on the thread that creates the activity.
     * getUserInfo's callback sends it a message so that all view updates happen here rather than
     * in the callback.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Reads mUserResponse, which getUserInfo assigns before sending the message. The
            // handler must never be messaged before that assignment.
            isFansMember = mUserResponse.getIsFansMember();
            fansMemberAmount = mUserResponse.getFansMemberAmount();

            isRanking = mUserResponse.getIsRanking();
            rankingAmount = mUserResponse.getRankingAmount();

            fansMemberDate = mUserResponse.getFansMemberDate();
            rankingData = mUserResponse.getRankingDate();

            isCoupon = mUserResponse.getIsCoupon();
            isChengxin = mUserResponse.getIsGuarantee();
            isChat = mUserResponse.getIsChatMember();
            couponAmount = mUserResponse.getCouponAmount();
            couponData = mUserResponse.getCouponDate();

            chengXinAmount = mUserResponse.getGuaranteeAmount();
            chengXinData = mUserResponse.getGuaranteeDate();
            chatData = mUserResponse.getChatMemberDate();

            // chatAmount is not part of the user-info response. This shows whatever getVipData has
            // stored when the handler runs; getVipData sets the text again when it answers.
            chatPayMoneyTvTop.setText(chatAmount+ "元/年");
            // An active tier gets its validity text and active mark. An inactive tier has both
            // hidden.
            if (isChat== 1) {
                chatTimeTv.setText(getTimeStr(chatData));
                isChatView.setVisibility(View.VISIBLE);
            }else{
                chatTimeTv.setVisibility(View.GONE);
                isChatView.setVisibility(View.GONE);
            }

            // The same pattern repeats for fans, ranking and coupon: the price always refreshes,
            // and the validity line and mark depend on the status being 1.
            payMoneyTvTop.setText(fansMemberAmount+ "元/年");
            if (isFansMember== 1) {
                timeTv.setText(getTimeStr(fansMemberDate));
                isFansMerchantView.setVisibility(View.VISIBLE);
            }else{
                timeTv.setVisibility(View.GONE);
                isFansMerchantView.setVisibility(View.GONE);
            }

            rankingPayMoneyTvTop.setText(rankingAmount + "元/年");
            if (isRanking == 1) {
                rankingTimeTv.setText(getTimeStr(rankingData));
                isOrderMerchantView.setVisibility(View.VISIBLE);
            }else{
                rankingTimeTv.setVisibility(View.GONE);
                isOrderMerchantView.setVisibility(View.GONE);
            }

            couponPayMoneyTvTop.setText(couponAmount + "元/年");
            if (isCoupon == 1) {
                couponTimeTv.setText(getTimeStr(couponData));
                isCouponView.setVisibility(View.VISIBLE);
            }else{
                couponTimeTv.setVisibility(View.GONE);
                isCouponView.setVisibility(View.GONE);
            }

            chengxinPayMoneyTvTop.setText(chengXinAmount + "元/年");
            // Chengxin uses status 2, not 1, to show the validity line and active mark. This
            // matches the row click and checkbox branches, which treat 1 as buyable.
            if (isChengxin == 2) {
                chengxinTimeTv.setText(getTimeStr(chengXinData));
                isChengxinView.setVisibility(View.VISIBLE);
            }else{
                chengxinTimeTv.setVisibility(View.GONE);
                isChengxinView.setVisibility(View.GONE);
            }

            // Runs on every user-info refresh, so each onResume re-applies the coupon preselection
            // for flag 3 while the coupon tier is not active. It comes after the statuses are loaded
            // so that the onCheckedChanged it fires sees the current isCoupon.
            if(flag == 3 && isCoupon == 0){
                mFansCheckBox.setChecked(false);
                mOrderCheckBox.setChecked(false);
                mCouponCheckBox.setChecked(true);
                mChengxinCheckBox.setChecked(false);
            }

            // Closes the progress dialog opened by getUserInfo once every field and view has been
            // updated.
            PromptUtil.closeProgressDialog();
            super.handleMessage(msg);
        }
    };

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_my_huiyuan);
        setTitle("超级会员");

        // back_btn and btn_pay route through widgetClick along with the five tier rows.
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.btn_pay).setOnClickListener(this);


        bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);
        timeTv = (TextView) findViewById(R.id.timeTv);
        payMoneyTvTop = (TextView) findViewById(R.id.payMoneyTvTop);
        rankingTimeTv = (TextView) findViewById(R.id.orderTimeTv);
        couponTimeTv = (TextView) findViewById(R.id.couponTimeTv);
        chengxinTimeTv = (TextView) findViewById(R.id.chengxinTimeTv);
        chatTimeTv = (TextView) findViewById(R.id.chatTimeTv);
        chengxinPayMoneyTvTop = (TextView) findViewById(R.id.chengxinMoneyTvTop);
        chatPayMoneyTvTop = (TextView) findViewById(R.id.chatMoneyTvTop);
        mChengxinLayout = (LinearLayout) findViewById(R.id.chengxinLayout);
        mChatLayout = (LinearLayout) findViewById(R.id.chatLayout);

        mChengxinCheckBox = (CheckBox) findViewById(R.id.chengxinCheckBox);
        mChatCheckBox = (CheckBox) findViewById(R.id.chatCheckBox);
        isChengxinView = (ImageView) findViewById(R.id.isChengxinView);
        isChatView = (ImageView) findViewById(R.id.isChatView);


        vip1TitleView = (TextView) findViewById(R.id.Vip1TitleView);
        chatTitleView = (TextView) findViewById(R.id.chatTitleView);
        vip1ContentView = (TextView) findViewById(R.id.Vip1ContentView);
        chatContentView = (TextView) findViewById(R.id.chatContentView);
        rankingPayMoneyTvTop = (TextView) findViewById(R.id.orderMoneyTvTop);
        couponPayMoneyTvTop = (TextView) findViewById(R.id.couponMoneyTvTop);

        mFansLayout = (LinearLayout) findViewById(R.id.fansLayout);
        mCouponLayout = (LinearLayout) findViewById(R.id.couponLayout);
        mOrderLayout = (LinearLayout) findViewById(R.id.orderLayout);

        mFansCheckBox = (CheckBox) findViewById(R.id.fansCheckBox);
        mCouponCheckBox = (CheckBox) findViewById(R.id.couponCheckBox);
        mOrderCheckBox = (CheckBox) findViewById(R.id.orderCheckBox);

        viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);

        isFansMerchantView = (ImageView) findViewById(R.id.isFansMerchantView);
        isOrderMerchantView = (ImageView) findViewById(R.id.isOrderMerchantView);
        isCouponView = (ImageView) findViewById(R.id.isCouponMerchantView);
        bottomTypeTv = (TextView) findViewById(R.id.bottomTypeTv);

        mFansLayout.setOnClickListener(this);
        mOrderLayout.setOnClickListener(this);
        mCouponLayout.setOnClickListener(this);
        mChengxinLayout.setOnClickListener(this);
        mChatLayout.setOnClickListener(this);
        mFansCheckBox.setOnCheckedChangeListener(this);
        // The setTag calls below give each checkbox its branch number in onCheckedChanged: fans 0,
        // ranking 1, coupon 2, chengxin 3, chat 4.
        mFansCheckBox.setTag(0);
        mOrderCheckBox.setOnCheckedChangeListener(this);
        mOrderCheckBox.setTag(1);
        mCouponCheckBox.setOnCheckedChangeListener(this);
        mCouponCheckBox.setTag(2);
        mChengxinCheckBox.setOnCheckedChangeListener(this);
        mChengxinCheckBox.setTag(3);
        mChatCheckBox.setOnCheckedChangeListener(this);
        mChatCheckBox.setTag(4);

        payMoneyTv = (TextView) findViewById(R.id.payMoneyTv);

        // Read before any user info arrives. The handler checks it on every refresh, not just the
        // first.
        flag = getIntent().getIntExtra("flag",0);
        // Fills the chengxin and chat titles and descriptions, plus chatAmount, which no other
        // request supplies.
        getVipData();
        //请求netH5
        getBannerData(5);
    }

    /**
     * h5广告
     * @param list
     */
    private void getBannerView(final List<H5Model> list) {
        // Image addresses are collected in list order, so a banner page position maps straight
        // back to the same H5Model in onItemClick.
        List<String> imageUrls = new ArrayList<>();
        for (H5Model item : list) {
            imageUrls.add(item.getContent());
        }

        // The banner is made visible only here, after at least one item has arrived.
        ConvenientBanner convenientBanner = (ConvenientBanner) findViewById(R.id.convenientBanner);
        convenientBanner.setVisibility(View.VISIBLE);
        convenientBanner.setPageIndicator(new int[]{R.drawable.page_indicator_unfocused, R.drawable.page_indicator_focused});
        convenientBanner.setScrollDuration(2000);
        convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);

        // With two or more images, the page dots show and pages auto-turn every 2000 ms. A single
        // image shows no dots and does not turn. Manual paging is enabled either way.
        if (imageUrls.size() > 1) {
            convenientBanner.setPointViewVisible(true);
            convenientBanner.startTurning(2000);
            convenientBanner.setManualPageable(true);
        } else {
            convenientBanner.setPointViewVisible(false);
            convenientBanner.setManualPageable(true);
        }

        convenientBanner.setPages(new CBViewHolderCreator<HomeBannerViewHolder>() {
            @Override
            public HomeBannerViewHolder createHolder() {
                return new HomeBannerViewHolder();
            }
        }, imageUrls);
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // An item with an empty H5 URL ignores clicks. Otherwise its URL opens in
                // WebViewActivity.
                String url = list.get(position).getH5Url();
                if (TextUtils.isEmpty(url)) {
                    return;
                }

                Intent intent = new Intent(HuiYuanPayActivity.this, WebViewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });
        // Sets the banner height to a quarter of the screen width. For example, a 1080 px wide
        // screen gives 270 px.
        convenientBanner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UiOps.getScreenWidth(this) / 4));
    }

    /**
     * Fetches banner items of the given type. Only a successful response with at least one item
     * builds the banner. Errors and empty results leave it untouched.
     */
    private void getBannerData(int type) {
        GetBannerH5DataRequest getBannerHDataRequest = new GetBannerH5DataRequest(this);
        getBannerHDataRequest.setType(type);
        RequestManager.builder().setResponse(GetH5BannerResponse.class).setRequestListener(new RequestInterface<GetH5BannerResponse>() {
            @Override
            public void onReceivedData(final GetH5BannerResponse response) {
                if (response != null && response.succeeded()) {
                    if (response.items != null && response.items.size()>0) {
                        // getBannerView changes views, so it is posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getBannerView(response.items);
                            }
                        });
                    }
                }
            }

            @Override
            public void onErrorData(ErrorResponse error) {

            }
        }).requestByGet(getBannerHDataRequest);
    }

    /**
     * Loads VIP descriptions and matches each item by a substring of its name. A name containing
     * the chengxin text fills the chengxin views. Otherwise, a name containing the chat text fills
     * the chat views and sets chatAmount. Other items are skipped. If several items match the same
     * text, the last one wins.
     */
    private void getVipData(){
        GetH5UrlRequest getVipRequest = new GetH5UrlRequest(this);

        RequestManager.builder().setResponse(GetH5UrlResponse.class).setRequestListener(new RequestInterface<GetH5UrlResponse>() {
            @Override
            public void onReceivedData(final GetH5UrlResponse response) {
                if (response.succeeded()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            for (VIPBean bean : response.getItems()) {
                                if(bean.getZhName().contains("诚信会员")){
                                    vip1TitleView.setText(bean.getZhName());
                                    vip1ContentView.setText(bean.getContent());
                                }else if(bean.getZhName().contains("畅聊会员")){
                                    chatTitleView.setText(bean.getZhName());
                                    chatContentView.setText(bean.getContent());
                                    // chatAmount is read later by the handler, by the chat
                                    // checkbox branch and by the chat pay call. Until this runs it
                                    // stays 0.
                                    chatAmount = bean.getAmount();
                                    chatPayMoneyTvTop.setText(chatAmount+ "元/年");
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onErrorData(ErrorResponse error) {

            }
        }).requestByGet(getVipRequest);
    }

    /**
     * Builds the validity label from a date string that starts with yyyy-MM-dd. The end date takes
     * the year plus one and keeps the same month and day, so a year Y becomes Y+1. Null, empty or
     * strings shorter than ten characters give "". A first four characters that are not a number
     * make Integer.parseInt throw NumberFormatException.
     */
    private String getTimeStr(String time){
        if (TextUtils.isEmpty(time) || time.length()< 10) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        sb.append("有效期：").append(time.substring(0, 10)).append("    至    ").
                append(Integer.parseInt(time.substring(0,4))+1).append(time.substring(4, 10));

        return sb.toString();
    }

    @Override
    protected void onResume() {
        // Refetches statuses and notices on every resume, so the screen reflects any purchase
        // completed on another screen. Each call opens its own progress dialog through
        // getUserInfo.
        super.onResume();
        //请求数据
        getUserInfo();
        getHMerchantData();
    }

    @Override
    protected void onDestroy() {
        // Stops the notice timer so its task no longer posts moveNext after the activity is gone.
        if (mRollTimer != null) {
            mRollTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_pay:
                // A user who is not logged in is sent to LoginActivity, and this screen finishes.
                if (CommonUtils.isLogin()) {
                    // The checks run in a fixed order, and the first checked box decides the pay
                    // request. onCheckedChanged keeps at most one box checked, so the order only
                    // matters if that rule breaks. With no box checked, nothing happens.
                    if(mFansCheckBox.isChecked()){
                        getPaySn();
                    }else if(mOrderCheckBox.isChecked()){
                        getRankingPaySn();
                    }else if(mCouponCheckBox.isChecked()){
                        getCouponPaysn();
                    }else if(mChengxinCheckBox.isChecked()){
                        commitBond();
                    }else if(mChatCheckBox.isChecked()){
                        // The chat tier gets its pay serial through UserRequestUtils instead of a
                        // request built here. Its amount is chatAmount from getVipData.
                        UserRequestUtils.getChatPaySn(this, new RequestInterface<GetChatVipResponse>() {
                            @Override
                            public void onReceivedData(GetChatVipResponse getChatVipResponse) {
                                if (getChatVipResponse!= null && getChatVipResponse.succeeded()) {
                                    // Every pay path passes the bottom label text set by
                                    // onCheckedChanged, so the label matches the tier being paid
                                    // for.
                                    PayWayActivity.toPayWayActivity(HuiYuanPayActivity.this, bottomTypeTv.getText().toString(),
                                            getChatVipResponse.getPaySn(), String.valueOf(chatAmount));
                                }
                            }

                            @Override
                            public void onErrorData(ErrorResponse error) {

                            }
                        });
                    }
                }else{
                    Intent intent = new Intent(HuiYuanPayActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.fansLayout:
                // Selects the fans tier only while it is not active. Each setChecked below fires
                // onCheckedChanged when the box actually changes state.
                if(isFansMember == 0){
                    mFansCheckBox.setChecked(true);
                    mOrderCheckBox.setChecked(false);
                    mCouponCheckBox.setChecked(false);
                    mChengxinCheckBox.setChecked(false);
                    mChatCheckBox.setChecked(false);
                }
                break;
            case R.id.orderLayout:
                if(isRanking == 0){
                    mFansCheckBox.setChecked(false);
                    mOrderCheckBox.setChecked(true);
                    mCouponCheckBox.setChecked(false);
                    mChengxinCheckBox.setChecked(false);
                    mChatCheckBox.setChecked(false);
                }
                break;
            case R.id.couponLayout:
                if(isCoupon == 0){
                    mFansCheckBox.setChecked(false);
                    mOrderCheckBox.setChecked(false);
                    mCouponCheckBox.setChecked(true);
                    mChengxinCheckBox.setChecked(false);
                    mChatCheckBox.setChecked(false);
                }
                break;
            case R.id.chengxinLayout:
                // The chengxin row is gated on status 1, unlike the other rows, which need 0.
                if(isChengxin == 1){
                    mFansCheckBox.setChecked(false);
                    mOrderCheckBox.setChecked(false);
                    mCouponCheckBox.setChecked(false);
                    mChengxinCheckBox.setChecked(true);
                    mChatCheckBox.setChecked(false);
                }
                break;
            case R.id.chatLayout:
                if(isChat == 0){
                    mFansCheckBox.setChecked(false);
                    mOrderCheckBox.setChecked(false);
                    mCouponCheckBox.setChecked(false);
                    mChengxinCheckBox.setChecked(false);
                    mChatCheckBox.setChecked(true);
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if((int)buttonView.getTag() == 0){
            if(isChecked){
                mOrderCheckBox.setChecked(false);
                mCouponCheckBox.setChecked(false);
                mChengxinCheckBox.setChecked(false);
                mChatCheckBox.setChecked(false);
                // The bottom pay bar appears only when the checked tier can be bought. For an
                // active tier the price and label still update, but the bar stays hidden.
                if (isFansMember== 0) {
                    bottomLayout.setVisibility(View.VISIBLE);
                }else{
                    bottomLayout.setVisibility(View.GONE);
                }

                // Price and label shown here are what the pay button passes on to PayWayActivity.
                payMoneyTv.setText(fansMemberAmount+"元/年");
                bottomTypeTv.setText("粉丝通会员 年费");
                timeTv.setVisibility(View.VISIBLE);
                // Previews the term if bought now: today's date in yyyy-MM-dd is fed to
                // getTimeStr, giving today through the same day next year.
                timeTv.setText(getTimeStr(TimeUtils.getDateFormat(System.currentTimeMillis(), "yyyy-MM-dd")));
            }else{
                bottomLayout.setVisibility(View.GONE);
                timeTv.setVisibility(View.GONE);
            }
        }else if((int)buttonView.getTag() == 1){
            if(isChecked){
                mFansCheckBox.setChecked(false);
                mCouponCheckBox.setChecked(false);
                mChengxinCheckBox.setChecked(false);
                mChatCheckBox.setChecked(false);
                if (isRanking == 0) {
                    bottomLayout.setVisibility(View.VISIBLE);
                }else {
                    bottomLayout.setVisibility(View.GONE);
                }

                payMoneyTv.setText(rankingAmount + "元/年");
                bottomTypeTv.setText("排名王会员 年费");
                rankingTimeTv.setVisibility(View.VISIBLE);
                rankingTimeTv.setText(getTimeStr(TimeUtils.getDateFormat(System.currentTimeMillis(), "yyyy-MM-dd")));
            }else{
                rankingTimeTv.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
            }
        }else if((int)buttonView.getTag() == 2){
            if(isChecked){
                mFansCheckBox.setChecked(false);
                mOrderCheckBox.setChecked(false);
                mChengxinCheckBox.setChecked(false);
                mChatCheckBox.setChecked(false);
                if (isCoupon == 0) {
                    bottomLayout.setVisibility(View.VISIBLE);
                }else{
                    bottomLayout.setVisibility(View.GONE);
                }

                payMoneyTv.setText(couponAmount + "元/年");
                bottomTypeTv.setText("现金券会员 年费");
                couponTimeTv.setVisibility(View.VISIBLE);
                couponTimeTv.setText(getTimeStr(TimeUtils.getDateFormat(System.currentTimeMillis(), "yyyy-MM-dd")));
            }else{
                couponTimeTv.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
            }
        }else if((int)buttonView.getTag() == 3){
            if(isChecked){
                mFansCheckBox.setChecked(false);
                mOrderCheckBox.setChecked(false);
                mCouponCheckBox.setChecked(false);
                mChatCheckBox.setChecked(false);
                // Chengxin is buyable at status 1, matching the row click gate in widgetClick.
                if (isChengxin == 1) {
                    bottomLayout.setVisibility(View.VISIBLE);
                }else {
                    bottomLayout.setVisibility(View.GONE);
                }

                payMoneyTv.setText(chengXinAmount + "元/年");
                bottomTypeTv.setText("诚信商家会员 年费");
                chengxinTimeTv.setVisibility(View.VISIBLE);
                chengxinTimeTv.setText(getTimeStr(TimeUtils.getDateFormat(System.currentTimeMillis(), "yyyy-MM-dd")));
            }else{
                bottomLayout.setVisibility(View.GONE);
                chengxinTimeTv.setVisibility(View.GONE);
            }
        }else if((int)buttonView.getTag() == 4){
            if(isChecked){
                mFansCheckBox.setChecked(false);
                mOrderCheckBox.setChecked(false);
                mCouponCheckBox.setChecked(false);
                mChengxinCheckBox.setChecked(false);
                if (isChat == 0) {
                    bottomLayout.setVisibility(View.VISIBLE);
                }else {
                    bottomLayout.setVisibility(View.GONE);
                }

                // chatAmount shows 0 here if getVipData has not yet answered.
                payMoneyTv.setText(chatAmount + "元/年");
                bottomTypeTv.setText("畅聊会员 年费");
                chatTimeTv.setVisibility(View.VISIBLE);
                chatTimeTv.setText(getTimeStr(TimeUtils.getDateFormat(System.currentTimeMillis(), "yyyy-MM-dd")));
            }else{
                bottomLayout.setVisibility(View.GONE);
                chatTimeTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs on the UI thread from the notice timer. It reveals the flipper container, appends the
     * next notice, and slides it in with the in and out animations.
     */
    private void moveNext(){
        findViewById(R.id.topFlipperLayout).setVisibility(View.VISIBLE);

        setView(mCurrPos, mCurrPos + 1);
        viewFlipper.setInAnimation(this, R.anim.huiyuan_in);
        viewFlipper.setOutAnimation(this, R.anim.huiyuan_out);
        viewFlipper.showNext();

    }

    @SuppressLint("StringFormatInvalid")
    private void setView(int curr, int next){
        TextView textView = new TextView(this);
        textView.setTextColor(ContextCompat.getColor(this, R.color.yellow));
        textView.setTextSize(16);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding(20,0,0,0);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // wrap around at either end of the notice list
        if (curr < next && next > (titleList.size() -1)) {
            next = 0;
        }else if (curr > next && next < 0) {
            next = titleList.size() - 1;
        }
        textView.setText(titleList.get(next).getContent());
        // Keeps the flipper at no more than two children by dropping the oldest before adding. The
        // outgoing and incoming notices are then the only views it holds.
        if (viewFlipper.getChildCount()> 1) {
            viewFlipper.removeViewAt(0);
        }
        viewFlipper.addView(textView, viewFlipper.getChildCount());
        // Stores the wrapped index so the next tick continues from the notice now shown.
        mCurrPos = next;
    }

    /**
     * The task posts moveNext to the UI thread, first immediately and then every 4000 ms.
     */
    private void initRollNotice() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        moveNext();
                    }
                });
            }
        };

        // Resume can call this again through getHMerchantData, so the old timer is cancelled
        // first. Otherwise two timers would advance the notices together.
        if (mRollTimer != null) {
            mRollTimer.cancel();
        }
        mRollTimer = new Timer();
        mRollTimer.schedule(task,0,4000);
    }


    /**
     * Fetches the notice list each resume and replaces titleList with it. Rolling starts only when
     * the list is non-empty, because setView indexes into it. Errors leave the current list and
     * timer as they are.
     */
    private void getHMerchantData(){
        GetHuiYuanDataRequest getHuiYuanDataRequest = new GetHuiYuanDataRequest(this);

        getHuiYuanDataRequest.setVersion("V2");
        RequestManager.builder().setResponse(MerchantResponse.class).setRequestListener(new RequestInterface<MerchantResponse>() {
            @Override
            public void onReceivedData(final MerchantResponse response) {
                if (response!= null && response.succeeded()) {
                    titleList = response.getItems();

                    if (titleList!= null && titleList.size()>0) {
                        initRollNotice();
                    }

                }
            }

            @Override
            public void onErrorData(ErrorResponse error) {

            }
        }).requestByGet(getHuiYuanDataRequest);
    }

    /**
     * Posts the stored member id to request a coupon-tier pay serial. On success, PayWayActivity
     * opens with the bottom label, the serial and couponAmount. Failed or unsuccessful responses
     * do nothing visible.
     */
    private void getCouponPaysn(){
        GetCouponDataRequest getCouponDataRequest = new GetCouponDataRequest(this);
        getCouponDataRequest.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));

        RequestManager.builder().setResponse(FansMemberResponse.class).setRequestListener(new RequestInterface<FansMemberResponse>() {
            @Override
            public void onReceivedData(FansMemberResponse fansMemberResponse) {
                if (fansMemberResponse!= null && fansMemberResponse.succeeded()) {
                    PayWayActivity.toPayWayActivity(HuiYuanPayActivity.this, bottomTypeTv.getText().toString(),
                            fansMemberResponse.getPaySn(), String.valueOf(couponAmount));
                }
            }

            @Override
            public void onErrorData(ErrorResponse error) {

            }
        }).requestByPost(getCouponDataRequest);
    }

    /**
     * Same flow as getCouponPaysn, but for the fans tier with fansMemberAmount.
     */
    private void getPaySn(){
        FansMemberRequest fansMemberRequest = new FansMemberRequest(this);
        fansMemberRequest.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));

        RequestManager.builder().setResponse(FansMemberResponse.class).setRequestListener(new RequestInterface<FansMemberResponse>() {
            @Override
            public void onReceivedData(FansMemberResponse fansMemberResponse) {
                if (fansMemberResponse!= null && fansMemberResponse.succeeded()) {
                    PayWayActivity.toPayWayActivity(HuiYuanPayActivity.this, bottomTypeTv.getText().toString(),
                            fansMemberResponse.getPaySn(), String.valueOf(fansMemberAmount));
                }
            }

            @Override
            public void onErrorData(ErrorResponse error) {

            }
        }).requestByPost(fansMemberRequest);
    }

    /**
     * Same flow as getCouponPaysn, but for the ranking tier with rankingAmount.
     */
    private void getRankingPaySn(){
        RankingMemberRequest rankingMemberRequest = new RankingMemberRequest(this);
        rankingMemberRequest.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));

        RequestManager.builder().setResponse(FansMemberResponse.class).setRequestListener(new RequestInterface<FansMemberResponse>() {
            @Override
            public void onReceivedData(FansMemberResponse fansMemberResponse) {
                if (fansMemberResponse!= null && fansMemberResponse.succeeded()) {
                    PayWayActivity.toPayWayActivity(HuiYuanPayActivity.this, bottomTypeTv.getText().toString(),
                            fansMemberResponse.getPaySn(), String.valueOf(rankingAmount));
                }
            }

            @Override
            public void onErrorData(ErrorResponse error) {

            }
        }).requestByPost(rankingMemberRequest);
    }

    /**
     * Requests the chengxin pay serial with a direct Volley POST carrying userId and an act value,
     * added to the application's request queue. The progress dialog opened here is closed on both
     * the response and the error path.
     */
    private void commitBond(){
        PromptUtil.createDialog(this).show();
        Map<String , String> params = new HashMap<String,String>();
        params.put("userId",CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        params.put("act","guarantee_price");

        NormalPostRequest request = new NormalPostRequest(URL.USER_PART, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject data) {
                PromptUtil.closeProgressDialog();
                // Only status 200 counts as success, and the serial is then read from paySn. Any
                // other status shows the server's message as a toast.
                if (data.optInt("status") == 200 ){
                    PayWayActivity.toPayWayActivity(HuiYuanPayActivity.this, bottomTypeTv.getText().toString(),
                            data.optString("paySn"), String.valueOf(chengXinAmount));
                }else{
                    PromptUtil.showToast(HuiYuanPayActivity.this, data.optString("message"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.closeProgressDialog();
                // Transport failures show a generic network error toast and do not retry.
                PromptUtil.showToast(HuiYuanPayActivity.this, R.string.Network_error);
            }
        },params,1) ;

        MyApplication.getmQueue().add(request);
    }

    private void getUserInfo(){
        // Opens a progress dialog and loads the current user's tier data. On success the handler
        // applies it to the views. On error a toast is shown on the UI thread.
        PromptUtil.createDialog(this).show();
        UserRequestUtils.getUserInfo(this, new RequestInterface<GetUserInfoResponse>() {
            @Override
            public void onReceivedData(GetUserInfoResponse response) {
                GetUserInfoResponse mResponse = response;
                LogUtil.i(String.valueOf(mResponse));
                PromptUtil.closeProgressDialog();
                if (mResponse!= null && mResponse.succeeded()) {
                    // Assigned before the message is sent, because handleMessage reads
                    // mUserResponse straight away. A failed or null response keeps the previous
                    // data and sends no message.
                    mUserResponse = mResponse;
                    handler.sendEmptyMessage(0);
                }
                PromptUtil.closeProgressDialog();
            }

            @Override
            public void onErrorData(ErrorResponse error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PromptUtil.closeProgressDialog();
                        PromptUtil.showToast(HuiYuanPayActivity.this, R.string.Network_error);
                    }
                });
            }
        });
    }
}
