/*
 * Shows one item for sale. initWidget reads the skillID extra, getDetail fetches the record with a
 * GET request and parses it with Gson into chuzuDetail, and PerForm fills the bound views from it.
 * A reply whose status is not 200 closes the screen. Taps reach onClick, which handles going back,
 * the seller's home page (after a blacklist check), ordering, adding the seller as a friend with a
 * chat message, editing categories, collecting, listing comments, opening CallbackDialog with one
 * picked photo, publishing and sharing. When the category editor returns RESULT_OK, getDetail runs
 * again; the video player is released on every pause.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.DailiCategoryAdapter;
import com.jalribex.freetime.adapter.DetailEvaAdapter;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.application.SharedPreferenceConstant;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.db.PropertiesConfig;
import com.jalribex.freetime.entity.Category;
import com.jalribex.freetime.entity.Chuzu;
import com.jalribex.freetime.entity.Image;
import com.jalribex.freetime.events.CollectionEvent;
import com.jalribex.freetime.net.JsonUTF8Request;
import com.jalribex.freetime.net.URL;
import com.jalribex.freetime.task.CheckIsblack;
import com.jalribex.freetime.task.CollectSkillTask;
import com.jalribex.freetime.utils.CommonUtils;
import com.jalribex.freetime.utils.LogUtil;
import com.jalribex.freetime.utils.PromptUtil;
import com.jalribex.freetime.utils.WindowUtil;
import com.jalribex.freetime.view.BannerView;
import com.jalribex.freetime.view.MyListView;
import com.jalribex.freetime.view.SharePopupWindow;
import com.jalribex.freetime.view.dialog.CallbackDialog;
import com.jalribex.freetime.view.dialog.MyAlertDialog;
import com.jalribex.freetime.view.dialog.MyDialog;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/*
 **出售详情
 */
public class SaleDetailActivity extends BaseActivity {

    /**
     * Request code for the category editor. onActivityResult matches it and reloads the detail.
     */
    private static final int REQUEST_MODIFY = 11;
    @Bind(R.id.scroll)
    ScrollView scrollView;
    @Bind(R.id.btn_back)
    Button btnBack;
    //banner or video
    @Bind(R.id.banner_contaner)
    LinearLayout bannerContaner;
    /**
     * Video player. It is only configured, and its container rlVedio shown, when the media type is
     * not 1.
     */
    @Bind(R.id.buffer)
    JCVideoPlayerStandard buffer;
    @Bind(R.id.rl_vedio)
    RelativeLayout rlVedio;

    /*
  *用户信息
  */
    @Bind(R.id.iv_portrait)
    ImageView ivPortrait;//头像
    @Bind(R.id.tv_name)
    TextView tvName;//昵称
    @Bind(R.id.iv_male)
    ImageView ivMale;//性别
    @Bind(R.id.tv_age)
    TextView tvAge;//年龄
    @Bind(R.id.ll_male)
    LinearLayout llMale;//性别区域
    @Bind(R.id.iv_authentication)
    ImageView ivAuthentication;//认证
    @Bind(R.id.btn_focus)
    Button btFocus;//关注
    @Bind(R.id.tv_callback)
    TextView tvCallback;//留言
    @Bind(R.id.tv_view_times)
    TextView tvViewTimes;
    @Bind(R.id.tv_distance)
    TextView tvDistance;
    @Bind(R.id.tv_desc)
    TextView tvDesc;
    @Bind(R.id.tv_small_title)
    TextView tvTitle;
    @Bind(R.id.view_line)
    View viewTitleLine;
    @Bind(R.id.tv_third_title)
    TextView tvThirdTitle;
    @Bind(R.id.tv_no_reason)
    TextView tvNoReason;
    @Bind(R.id.tv_take_price)
    TextView tvTakePrice;
    @Bind(R.id.tv_change_price)
    TextView tv_change_price;
    @Bind(R.id.tv_amount)
    TextView tv_amount;
    @Bind(R.id.tv_danwei)
    TextView tv_danwei;
    @Bind(R.id.tv_skill_detail)
    TextView tvSkillDetail;
    @Bind(R.id.iv_skill_publish)
    ImageView ivSkillPublish;
    @Bind(R.id.lv_goods)
    MyListView lvGoods;
    @Bind(R.id.rb_score)
    RatingBar rbScore;
    @Bind(R.id.tv_score)
    TextView tvScore;
    @Bind(R.id.lv_eva)
    MyListView lvEva;
    @Bind(R.id.btn_reserve)
    Button btnReserve;
    @Bind(R.id.btn_right)
    ImageView btn_right;
    @Bind(R.id.iv_collect)
    ImageView iv_collect;
    @Bind(R.id.rl_button)
    RelativeLayout viewButton;
    @Bind(R.id.line_button)
    View lineButton;
    @Bind(R.id.tv_sale_amount)
    TextView tvSaleAmount;
    @Bind(R.id.tv_pub_address)
    TextView tvPubAddr;
    @Bind(R.id.tv_update_time)
    TextView tvUpdateTime;
    @Bind(R.id.btn_check_praise)
    Button btCheckPraise;
    @Bind(R.id.tv_comment_num)
    TextView tvCommentNum;
    /**
     * Created the first time showLoginDialog runs and reused on later calls.
     */
    MaterialDialog mMaterialDialog;
    /**
     * Bottom menu dialog, created once by createAvatorDialog and dismissed by MyListener.
     */
    MyDialog dialog;
    /**
     * Shared by several click paths; each path overwrites it before starting its activity.
     */
    private Intent intent;
    /**
     * Read from the "skillID" extra. It is sent as skillId by the detail fetch, the collect task,
     * the comment list, CallbackDialog and the report request.
     */
    private String skillID;
    private Button btn_del, btn_jubao, btn_cancle;
    /**
     * Null until the first response with status 200, then replaced on every reload. The click
     * paths that read it depend on that first load.
     */
    private Chuzu chuzuDetail;
    /**
     * Built on the first image load and reused, so a reload only swaps its data.
     */
    private BannerView banner;
    /**
     * Big-image URLs for the banner, cleared and refilled by SetAdv. Its size is also the modulus
     * in the banner click handler.
     */
    private ArrayList<String> images;
    /**
     * Kept so that a second share tap can dismiss the popup that is already showing.
     */
    private SharePopupWindow<Chuzu> share;
    /**
     * Local copy of the collect state. It is set from isCollect == 1 in PerForm and flipped after
     * each successful collect call.
     */
    private boolean isCollected;
    /**
     * Created once by initCallbackDialog. takeSuccess writes the picked image into it.
     */
    private CallbackDialog callbackDialog;

    @Override
    public void widgetClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findRequiredView throws for missing views, so the content view must already be set when
        // super.onCreate returns.
        ButterKnife.bind(this);
    }

    @Override
    public void initWidget() {
        // The layout is set before skillID is read and getDetail starts, because the request uses
        // skillID and the reply fills views from this layout.
        setContentView(R.layout.activity_sale_detail);
        setTitle("出售详情");
        setRightButtonVisible();
        setRightButtonDrawable(R.drawable.icon_share_n);
        skillID = getIntent().getStringExtra("skillID");
        getDetail();
    }

    private void getDetail() {
        // The progress dialog is closed in both the success and the error callback.
        PromptUtil.createDialog(this).show();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("skillId", skillID);
        param.put("version", "V3");
        param.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        param.put("lng", CommonUtils.getStringFromSP(SharedPreferenceConstant.LOT));
        param.put("lat", CommonUtils.getStringFromSP(SharedPreferenceConstant.LAT));
        param.put("act", "item_detail");
        // A GET request with the parameters encoded into the URL by URL.getUrl and no body. Volley
        // delivers the reply on the main thread, so the callbacks can touch views directly.
        JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET,
                URL.getUrl(URL.SKILL, param), null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                LogUtil.i(response.toString());
                PromptUtil.closeProgressDialog();
                // Only status 200 is treated as success; the whole JSON object is then mapped onto
                // Chuzu. Any other status shows the server message and closes the screen.
                if (response.optInt("status") == 200) {
                    Gson gson = new Gson();
                    chuzuDetail = gson.fromJson(response.toString(), Chuzu.class);
                    PerForm();
                } else {
                    PromptUtil.showToast(SaleDetailActivity.this, response.optString("message"));
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure the screen stays open and chuzuDetail keeps its previous
                // value, which is null on the first load.
                PromptUtil.showToast(SaleDetailActivity.this, R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        });
        MyApplication.getmQueue().add(getRequest);
    }

    /**
     * 将详情数据显示到界面
     */
    private void PerForm() {
        // A media type of 1 selects the image banner; every other value takes the video branch.
        if (chuzuDetail.getSkillDetail().getMediaType() == 1) {
            // The banner starts from this empty list; SetAdv later supplies the real URLs through
            // setData.
            ArrayList<String> images = new ArrayList<String>();
            // The window width is passed as BannerView's height argument.
            int height = (int) (double) WindowUtil.getWindowWidth(SaleDetailActivity.this);
            if (null == banner) {
                banner = new BannerView(this, images, true, height);
            }
            bannerContaner = (LinearLayout) findViewById(R.id.banner_contaner);
            // Clearing the container first detaches the reused banner. Android throws if addView
            // gets a view that still has a parent.
            bannerContaner.removeAllViews();
            bannerContaner.addView(banner);
            // SetAdv runs only when there is at least one image, which keeps the modulus in its
            // click handler non-zero.
            if (chuzuDetail.getImages().size() > 0) {
                SetAdv();
            }
            bannerContaner.setFocusable(true);
            bannerContaner.setFocusableInTouchMode(true);
            bannerContaner.requestFocus();
        } else {
            rlVedio.setVisibility(View.VISIBLE);
            buffer.setUp(chuzuDetail.getMediaUrl(), 0, "");
            buffer.backButton.setImageResource(R.drawable.back_icon_white);
            // With no images the thumbnail uses the default picture. Otherwise Glide loads the
            // first image, with the same picture as placeholder and error image.
            if (chuzuDetail.getImages() == null || chuzuDetail.getImages().size() == 0) {
                buffer.thumbImageView.setImageResource(R.drawable.img_load_640x640);
            }
            if (chuzuDetail.getImages() != null && chuzuDetail.getImages().size() > 0) {
                Glide.with(this).load(chuzuDetail.getImages().get(0).getImage()).error(R.drawable
                        .img_load_640x640).placeholder(R.drawable.img_load_640x640).into(buffer.thumbImageView);
            }
            buffer.requestFocus();
            ViewGroup.LayoutParams lp = buffer.getLayoutParams();
            // Width and height are both set to the window width, giving a square player.
            lp.height = lp.width = WindowUtil.getWindowWidth(this);
            buffer.setLayoutParams(lp);
        }
        if (chuzuDetail.getSkillDetail().getIsCollect() == 1) {
            iv_collect.setBackgroundResource(R.drawable.icon_collected_big);
            isCollected = true;
        } else {
            iv_collect.setBackgroundResource(R.drawable.icon_incollect_big);
            isCollected = false;
        }
        // The no-reason label is shown only for isReturn == 1.
        if (chuzuDetail.getSkillDetail().getIsReturn() == 1) {
            tvNoReason.setVisibility(View.VISIBLE);
        } else {
            tvNoReason.setVisibility(View.GONE);
        }
        tvTitle.setText(chuzuDetail.getSkillDetail().getParentClassName());
        // An empty class name hides the separator with INVISIBLE, which keeps its space, and
        // leaves tvThirdTitle with the text from the layout.
        if (TextUtils.isEmpty(chuzuDetail.getSkillDetail().getClassName())) {
            viewTitleLine.setVisibility(View.INVISIBLE);
        } else {
            viewTitleLine.setVisibility(View.VISIBLE);
            tvThirdTitle.setText(chuzuDetail.getSkillDetail().getClassName());
        }

        //如果是自己的体验，则不显示距离、预约、留言和关注
        if (chuzuDetail.getSkillDetail().getUserId().equals(CommonUtils.getStringFromSP(SharedPreferenceConstant
                .MEMBER_ID))) {
            tvDistance.setVisibility(View.GONE);
            tv_change_price.setVisibility(View.GONE);
            tvCallback.setVisibility(View.GONE);
            btFocus.setVisibility(View.GONE);
            btnReserve.setVisibility(View.GONE);
            tvSaleAmount.setVisibility(View.GONE);
        } else {//不是自己的体验
            btFocus.setVisibility(View.VISIBLE);
            btnReserve.setVisibility(View.VISIBLE);
            tv_change_price.setVisibility(View.GONE);
            tvDistance.setVisibility(View.VISIBLE);
            // This replaces the binder's debounced listener with the activity itself, so taps on
            // tvCallback reach onClick without debouncing.
            tvCallback.setOnClickListener(this);
            tvSaleAmount.setVisibility(View.VISIBLE);
        }

        // At most the three newest comments are listed; the count label uses getCommentNum, not
        // the list size. For example, with 5 comments subList(0, 3) passes indices 0 to 2 and the
        // label shows "(" + commentNum + ")".
        if (chuzuDetail.getComment_list() != null && chuzuDetail.getComment_list().size() > 0) {
            // 评论的最新三条
            if (chuzuDetail.getComment_list().size() > 3) {
                lvEva.setAdapter(new DetailEvaAdapter(SaleDetailActivity.this, chuzuDetail.getComment_list()
                        .subList(0, 3)));
            } else {
                lvEva.setAdapter(new DetailEvaAdapter(SaleDetailActivity.this, chuzuDetail.getComment_list()));
            }
            btCheckPraise.setVisibility(View.VISIBLE);
            tvCommentNum.setText("(" + chuzuDetail.getCommentNum() + ")");
        }

        // The authentication icon is hidden for value 1 and shown for every other value.
        if (chuzuDetail.getSkillDetail().getAuthentication() == 1) {
            ivAuthentication.setVisibility(View.GONE);
        } else {
            ivAuthentication.setVisibility(View.VISIBLE);
        }
        tvViewTimes.setText(chuzuDetail.getSkillDetail().getLookNum() + "");
        tvName.setText(chuzuDetail.getSkillDetail().getNickname());
        // This check runs after the owner branch, so for one's own item a blank or "-1" distance
        // turns GONE into INVISIBLE. Otherwise a value such as "2.5" is shown as "2.5公里".
        if (TextUtils.isEmpty(chuzuDetail.getSkillDetail().getDist()) || "-1".equals(chuzuDetail.getSkillDetail()
                .getDist())) {
            tvDistance.setVisibility(View.INVISIBLE);
        } else {
            tvDistance.setText(chuzuDetail.getSkillDetail().getDist() + "公里");
        }
        Glide.with(this).load(chuzuDetail.getSkillDetail().getSkillFaceImage()).error(R.drawable
                .default_avator).placeholder(R.drawable.default_avator).into(ivPortrait);
        tvDesc.setText(chuzuDetail.getSkillDetail().getTitle());
        tvSkillDetail.setText(chuzuDetail.getSkillDetail().getContent());
        tvScore.setText(chuzuDetail.getSkillDetail().getScore() + "分");
        rbScore.setRating(chuzuDetail.getSkillDetail().getScore());
        tvTakePrice.setText("部分包邮");
        int amount = chuzuDetail.getSkillDetail().getSaleAmount();
        // A sale amount of 0 clears the label; for example, 12 shows "12人已付款".
        if (amount == 0) {
            tvSaleAmount.setText("");
        } else {
            tvSaleAmount.setText(chuzuDetail.getSkillDetail().getSaleAmount() + "人已付款");
        }
        // String.valueOf stops setText from reading the number as a string resource id.
        tv_amount.setText(String.valueOf(chuzuDetail.getSkillDetail().getTotalNum()));
        tv_danwei.setText(chuzuDetail.getSkillDetail().getUnit());
        tvAge.setText(CommonUtils.getAge(chuzuDetail.getSkillDetail().getBirthday()) + "");
        // Sex 0 and 1 pick the female and male icons; any other value keeps the backgrounds from
        // the layout.
        switch (chuzuDetail.getSkillDetail().getSex()) {
            case 0:
                ivMale.setBackgroundResource(R.drawable.icon_female_n);
                llMale.setBackgroundResource(R.drawable.male_female_bg);
                break;
            case 1:
                ivMale.setBackgroundResource(R.drawable.male);
                llMale.setBackgroundResource(R.drawable.male_male_bg);
                break;
        }
        // Only isMake values 1 and 2 change the button label; other values leave the text from the
        // layout.
        switch (chuzuDetail.getSkillDetail().getIsMake()) {
            case 1:
                btFocus.setText("已添加");
                break;
            case 2:
                btFocus.setText("加好友");
                break;
        }
        // The parts are joined with spaces; a null part appears as the text "null".
        tvPubAddr.setText(chuzuDetail.getSkillDetail().getProvince() + " " + chuzuDetail.getSkillDetail().getCity()
                + " " + chuzuDetail.getSkillDetail().getAddress());
        tvUpdateTime.setText(chuzuDetail.getSkillDetail().getRefreshTime());
        setCategoryView();
        //让scrollView自动滚到最顶端
        scrollView.post(new Runnable() {
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        });
    }

    private void setCategoryView() {
        List<Category> data = chuzuDetail.getSkillDetail().getCategoryList();
        lvGoods.setAdapter(new DailiCategoryAdapter(this, data));
        // position indexes the same category list the adapter was built from, so the tapped row's
        // image is the one shown. The viewer gets a one-element list and type 2.
        lvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(SaleDetailActivity.this, ViewPagerActivity.class);
                ArrayList<String> images = new ArrayList<String>();
                images.add(chuzuDetail.getSkillDetail().getCategoryList().get(position).getImage());
                i.putExtra("images_array", images);
                i.putExtra("type", 2);
                startActivity(i);
                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
            }
        });
    }

    /**
     * The ten ids match the listeners the binder installs. tvCallback can also arrive through the
     * listener set in PerForm.
     */
    @OnClick({R.id.btn_back, R.id.btn_reserve, R.id.btn_focus, R.id.tv_change_price, R.id.iv_collect, R.id
            .btn_check_praise, R.id.tv_callback, R.id.iv_skill_publish, R.id.btn_right, R.id.ll_home})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.ll_home:
                if (CommonUtils.isLogin()) {
                    // Only logged-in users reach CheckIsblack for the seller. A blacklisted viewer
                    // gets an explanatory dialog; otherwise OtherIndexActivity opens with the
                    // seller's userId.
                    new CheckIsblack(this, chuzuDetail.getSkillDetail().getUserId()).Check(new CheckIsblack
                            .CheckResult() {
                        @Override
                        public void isBlack(boolean isblack) {
                            if (isblack) {
                                final MyAlertDialog dialog = new MyAlertDialog(SaleDetailActivity.this);
                                dialog.setMessage("不可进入对方主页，对方已将你拉黑", 16, R.color.black, Gravity.CENTER);
                                dialog.setOnCancelListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            } else {
                                intent = new Intent(SaleDetailActivity.this, OtherIndexActivity.class);
                                intent.putExtra("userId", chuzuDetail.getSkillDetail().getUserId());
                                startActivity(intent);
                            }
                        }
                    });
                } else {
                    if (!CommonUtils.isLogin()) {
                        showLoginDialog();
                    }

                }
                break;
            case R.id.btn_reserve:
                if (CommonUtils.isLogin()) {
                    // A total of zero or less means nothing is left to buy, so only a toast is
                    // shown. Otherwise the whole chuzuDetail object is passed to the order screen.
                    if (chuzuDetail.getSkillDetail().getTotalNum() <= 0) {
                        PromptUtil.showToast(SaleDetailActivity.this, "货物已被出售完");
                    } else {
                        intent = new Intent(SaleDetailActivity.this, SaleOrderPreActivity.class);
                        intent.putExtra("chuzuDetail", chuzuDetail);
                        startActivity(intent);
                    }
                } else {
                    // Unlike the other actions, a guest here goes straight to LoginActivity
                    // instead of seeing the login dialog.
                    intent = new Intent(SaleDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.btn_focus:
                if (CommonUtils.isLogin()) {
                    // Sends a POST with act item_make to USER_PART. Only status 200 with isMake 1
                    // continues to the friend message; status 200 with any other isMake resets the
                    // label.
                    PromptUtil.createDialog(SaleDetailActivity.this).show();
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, URL.USER_PART, new Response
                            .Listener<String>() {
                        private JSONObject obj;

                        @Override
                        public void onResponse(final String response) {
                            LogUtil.i(response.toString());
                            PromptUtil.closeProgressDialog();
                            try {
                                obj = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A reply that is not JSON is logged and ignored after the
                                // progress dialog has closed.
                                return;
                            }


                            if (obj.optInt("status") == 200) {

                                if (obj.optInt("isMake") == 1) {
                                    btFocus.setText("已添加");
                                    // 发送私信
                                    String id = chuzuDetail.getSkillDetail().getUserId();
                                    String userImage = chuzuDetail.getSkillDetail().getSkillFaceImage();
                                    String nickName = chuzuDetail.getSkillDetail().getNickname();
                                    // A blank nickname becomes "用户" followed by the userId, and a
                                    // null image becomes an empty string, before both are stored.
                                    if (TextUtils.isEmpty(nickName))
                                        nickName = "用户" + chuzuDetail.getSkillDetail().getUserId();
                                    if (userImage == null) {
                                        userImage = "";
                                    }
                                    // The seller's nickname is stored under the seller id and the
                                    // image under id + "_image" in the same properties file.
                                    PropertiesConfig.getInstance("/sdcard/client_config.xml").setProperty(id, nickName);
                                    PropertiesConfig.getInstance("/sdcard/client_config.xml").setProperty(id + "_image",
                                            userImage);
                                    RongIM.getInstance().setMessageAttachedUserInfo(true);
                                    TextMessage myTextMessage = TextMessage.obtain(getResources().getString(R.string
                                            .string_add_friends));
                                    Message myMessage = Message.obtain(id, Conversation.ConversationType.PRIVATE,
                                            myTextMessage);
                                    // All three send callbacks are empty, so whether the send
                                    // worked is never checked; startChat's dialog appears either
                                    // way.
                                    RongIM.getInstance().sendMessage(myMessage, null, null, new IRongCallback
                                            .ISendMessageCallback() {
                                        @Override
                                        public void onAttached(io.rong.imlib.model.Message message) {
                                            //消息已存入数据库回调
                                        }

                                        @Override
                                        public void onSuccess(io.rong.imlib.model.Message message) {
                                            //消息发送成功回调
                                        }

                                        @Override
                                        public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode
                                                errorCode) {
                                            //消息发送失败回调
                                        }
                                    });
                                    startChat(id, nickName);
                                } else {
                                    btFocus.setText("加好友");
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
                            PromptUtil.closeProgressDialog();
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                            params.put("toId", chuzuDetail.getSkillDetail().getUserId());
                            params.put("act", "item_make");
                            return params;
                        }
                    };
                    MyApplication.getmQueue().add(stringRequest);
                } else {
                    showLoginDialog();
                }

                break;
            case R.id.tv_change_price:
                // 修改套餐
                intent = new Intent(this, AddDailiCategoryActivity.class);
                // The category list is cast to Serializable for the extra. minNum is -1 and
                // isChange is true, and onActivityResult reloads the detail when the editor
                // returns RESULT_OK.
                intent.putExtra("categories", (Serializable) chuzuDetail.getSkillDetail().getCategoryList());
                intent.putExtra("isChange", true);
                intent.putExtra("skillId", chuzuDetail.getSkillDetail().getID());
                intent.putExtra("minNum", -1);
                startActivityForResult(intent, REQUEST_MODIFY);
                break;
            case R.id.iv_collect:
                // After a successful call, a CollectionEvent is posted and the local flag and icon
                // flip. A failure leaves both unchanged.
                new CollectSkillTask(this).UpdateOrder(skillID, new CollectSkillTask.UpdateResult() {
                    @Override
                    public void onSuccess() {
                        EventBus.getDefault().post(new CollectionEvent());
                        if (isCollected) {
                            PromptUtil.showToast(SaleDetailActivity.this, "已取消收藏");
                            isCollected = false;
                            iv_collect.setBackgroundResource(R.drawable.icon_incollect_big);
                        } else {
                            PromptUtil.showToast(SaleDetailActivity.this, "收藏成功");
                            isCollected = true;
                            iv_collect.setBackgroundResource(R.drawable.icon_collected_big);
                        }
                    }

                    @Override
                    public void onFailed() {

                    }
                });
                break;
            case R.id.btn_check_praise:
                // 查看全部用户点赞
                intent = new Intent(SaleDetailActivity.this, AllPraiseActivity.class);
                // The comment list screen is keyed by skillID, so it works even before chuzuDetail
                // has loaded.
                intent.putExtra("id", skillID);
                startActivity(intent);
                break;
            case R.id.tv_callback:// 留言
                if (CommonUtils.isLogin()) {
                    initCallbackDialog();
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.iv_skill_publish://发布出售
                intent = new Intent(this, PublishSaleActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_right:
                // A second tap dismisses the open share popup. Otherwise a new popup is built each
                // time. The first image, when present, is the share thumbnail.
                if (null != share && share.isShowing()) {
                    share.dismiss();
                } else {
                    share = new SharePopupWindow<Chuzu>(this, chuzuDetail, chuzuDetail.getSkillDetail().getTitle(),
                            chuzuDetail.getSkillDetail().getContent(), chuzuDetail.getH5Url(),
                            chuzuDetail.getImages() == null || chuzuDetail.getImages().isEmpty() ? "" : chuzuDetail.getImages().get(0).getImage());
                    share.showShareWindow();
                    share.show();
                }
                break;
        }
    }

    private void initCallbackDialog() {
        // The dialog and its listener are created once; later taps only show it again.
        if (callbackDialog == null) {
            callbackDialog = new CallbackDialog(this);
            callbackDialog.setSkillId(skillID);
            callbackDialog.setOnImageAddClickListener(new CallbackDialog.OnImageAddClickListener() {
                @Override
                public void onImageAddClick() {
                    // Picks a single image, quality-compressed to at most 720 pixels; the result
                    // arrives in takeSuccess.
                    getTakePhoto().onEnableCompress(new CompressConfig.Builder().enableQualityCompress(true)
                            .setMaxPixel(720).create(), true).onPickMultiple(1);
                }
            });
        }
        callbackDialog.show();
    }

    private void showLoginDialog() {
        // Built once with a login button that opens LoginActivity and a dismiss button; later
        // calls only show it.
        if (mMaterialDialog == null) {
            mMaterialDialog = new MaterialDialog(SaleDetailActivity.this)
                    .setTitle("提示")
                    .setMessage("要先注册或登录才能进行操作哦")
                    .setPositiveButton("登录/注册", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            intent = new Intent(SaleDetailActivity.this, LoginActivity.class);
                            startActivity(intent);
                            mMaterialDialog.dismiss();
                        }
                    })
                    .setNegativeButton("再逛逛", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();
                        }
                    });
        }
        mMaterialDialog.show();
    }

    protected void SetAdv() {
        if (images == null) {
            images = new ArrayList<String>();
        }
        // Clearing before refilling keeps a reload from appending duplicates to the list that
        // setData receives.
        images.clear();
        for (int i = 0; i < chuzuDetail.getImages().size(); i++) {
            images.add(chuzuDetail.getImages().get(i).getBigImage());
        }
        banner.setData(images);
        banner.getGallery().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(SaleDetailActivity.this, ViewPagerActivity.class);
                // Builds a new URL list at tap time, so the viewer gets its own list rather than
                // the banner's.
                final ArrayList<String> imageView = new ArrayList<String>();
                for (int j = 0; j < chuzuDetail.getImages().size(); j++) {
                    imageView.add(chuzuDetail.getImages().get(j).getBigImage());
                }
                i.putExtra("images_array", imageView);
                i.putExtra("type", 2);
                // The modulus maps any gallery position onto a real image, for example position 7
                // with 3 images gives index 1.
                i.putExtra("currIndex", position % images.size());
                startActivity(i);
                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
            }
        });
        // Playback starts only after the data and click handler are set.
        banner.bannerStartPlay();
    }

    /**
     * 举报 删除操作.
     */
    public void createAvatorDialog() {
        if (null == dialog) {
            dialog = new MyDialog(this);
        }
        // The menu is inflated again on every call into the reused dialog. The delete button is
        // always hidden, leaving report and cancel.
        View view = getLayoutInflater().inflate(R.layout.popwindow_down_menu, null, false);
        dialog.addContentView(view)
                .setDialogGravity(Gravity.BOTTOM)
                .setDialogSize(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                .setDialogAnimationStyle(R.style.popupAnimation)
                .show();
        btn_jubao = (Button) view.findViewById(R.id.btn_jubao);
        btn_cancle = (Button) view.findViewById(R.id.btn_cancle_1);
        btn_del = (Button) view.findViewById(R.id.btn_del);
        btn_del.setVisibility(View.GONE);
        btn_jubao.setOnClickListener(new MyListener());
        btn_cancle.setOnClickListener(new MyListener());
    }

    private class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancle_1:
                    dialog.dismiss();
                    break;
                case R.id.btn_jubao:
                    // The menu is closed before the report request starts.
                    dialog.dismiss();
                    Jubao();
                    break;
            }
        }
    }

    private void Jubao() {
        PromptUtil.createDialog(SaleDetailActivity.this).show();
        // Sends a POST to SKILL with the fields from getParam. Only status 200 shows the success
        // toast; other statuses and non-JSON replies show nothing.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL.SKILL, new Response
                .Listener<String>() {
            private JSONObject obj;

            @Override
            public void onResponse(final String response) {
                LogUtil.i(response.toString());
                PromptUtil.closeProgressDialog();
                try {
                    obj = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }


                if (obj.optInt("status") == 200) {
                    PromptUtil.showToast(SaleDetailActivity.this, "举报成功");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Called by Volley when it builds the body, so the fields reflect skillID at send
                // time.
                return getParam();

            }
        };
        MyApplication.getmQueue().add(stringRequest);
    }

    private Map<String, String> getParam() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        param.put("skillId", skillID);
        param.put("content", "123");
        param.put("act", "inform_skill");
        return param;
    }


    private void startChat(String id, String nickName) {
        // Only shows a dialog telling the user the seller was added and to check messages; its
        // arguments are not read.
        final MyAlertDialog dialog = new MyAlertDialog(SaleDetailActivity.this);
        dialog.setMessage("你已添加对方为好友，请至信息里查看聊天记录", 16, R.color.black, Gravity.CENTER);
        dialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing all players stops any video when the screen loses the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When backPress returns true the player has used the press, for example to leave full
        // screen, and the activity stays open.
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK for REQUEST_MODIFY reloads the detail; every other result goes to the
        // parent class.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_MODIFY:
                    getDetail();
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        TImage image = result.getImage();
        // callbackDialog is non-null here because photo picking is only started from its image-add
        // listener. With one pick allowed, getImage returns that picked image.
        callbackDialog.setSelectedImage(image.getPath());
    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }
}
