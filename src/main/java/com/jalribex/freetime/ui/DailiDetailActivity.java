/*
 * Shows one resale listing. initWidget sets the layout and requests the listing's detail using the
 * skillID extra from the intent. The response is parsed into a Daili kept in dailiDetail, and
 * PerForm spreads it across the bound views, the banner or video player, a comment preview and the
 * goods list. onClick, the report menu and the share popup read that same dailiDetail and skillID,
 * so they assume a successful response has arrived. Add-friend, report and collect each send their
 * own request through the shared Volley queue in MyApplication. Editing the goods comes back
 * through onActivityResult, which reloads the detail.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.DailiCategoryAdapter;
import com.jalribex.freetime.adapter.DetailEvaAdapter;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.application.SharedPreferenceConstant;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.db.PropertiesConfig;
import com.jalribex.freetime.entity.Daili;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class DailiDetailActivity extends BaseActivity {

    /**
     * Login prompt dialog. It is reassigned for each prompt so that its button handlers can
     * dismiss whichever instance is currently showing.
     */
    MaterialDialog mMaterialDialog;
    /**
     * Holds the last intent built by a click handler. It is shared across all handlers and only
     * used right before the matching startActivity call.
     */
    private Intent intent;

    @Bind(R.id.btn_back)
    Button btnBack;

    @Bind(R.id.scroll)
    ScrollView scrollView;

    //  BannerView最外层的容器
    @Bind(R.id.banner_contaner)
    LinearLayout bannerContaner;

    //视频播放
    @Bind(R.id.buffer)
    JCVideoPlayerStandard buffer;

    /**
     * Shown only to the listing's owner (see PerForm). Tapping it opens the goods editor for a
     * result.
     */
    @Bind(R.id.tv_change_price)
    TextView tv_change_price;

    @Bind(R.id.rl_vedio)
    RelativeLayout rlVedio;

    //头像右边名字
    @Bind(R.id.tv_name)
    TextView tvName;

    //  性别
    @Bind(R.id.iv_male)
    ImageView ivMale;

    @Bind(R.id.tv_age)
    TextView tvAge;

    //  性别和年龄的背景
    @Bind(R.id.ll_male)
    LinearLayout llMale;

    /**
     * Opens the report menu from createAvatorDialog. PerForm hides it when the viewer owns the
     * listing.
     */
    @Bind(R.id.iv_down)
    ImageView ivDown;

    @Bind(R.id.iv_authentication)
    ImageView ivAuthentication;

    //  零售价格
    @Bind(R.id.tv_sale_price)
    TextView tvSalePrice;

    @Bind(R.id.tv_take_price)
    TextView tvTakePrice;

    @Bind(R.id.tv_amount)
    TextView tv_amount;

    @Bind(R.id.tv_danwei)
    TextView tv_danwei;

    @Bind(R.id.tv_small_title)
    TextView tvSmallTitle;

    @Bind(R.id.view_line)
    View viewTitleLine;

    @Bind(R.id.tv_third_title)
    TextView tvThirdTitle;

    //  描述
    @Bind(R.id.tv_desc)
    TextView tvDesc;

    //        起送
    @Bind(R.id.tv_min)
    TextView tvMin;


    //服务内容
    @Bind(R.id.tv_content)
    TextView tvContent;

    //    发货城市
    @Bind(R.id.tv_location)
    TextView tvLocation;
    //     退货天数
    @Bind(R.id.tv_day)
    TextView tvDay;

    //  发布
    @Bind(R.id.iv_publish)
    ImageView ivPublish;

    @Bind(R.id.rb_score)
    RatingBar rbScore;

    @Bind(R.id.tv_score)
    TextView tvScore;

    //评价
    @Bind(R.id.lv_eva)
    MyListView lvEva;

    //预定
    @Bind(R.id.btn_reserve)
    Button btnReserve;

    @Bind(R.id.lv_goods)
    ListView lvGoods;

    /**
     * Share button. onClick uses it to toggle the share popup.
     */
    @Bind(R.id.btn_right)
    ImageView btn_right;

    @Bind(R.id.iv_collect)
    ImageView iv_collect;

    //浏览次数
    @Bind(R.id.tv_view_times)
    TextView tvViewTimes;

    //距离
    @Bind(R.id.tv_distance)
    TextView tvDistance;

    @Bind(R.id.rl_button)
    RelativeLayout llButton;

    @Bind(R.id.line_button)
    View lineButton;

    //已卖出数量
    @Bind(R.id.tv_sale_amount)
    TextView tvSaleAmount;

    //头像
    @Bind(R.id.iv_portrait)
    ImageView ivPortrait;


    @Bind(R.id.tv_no_reason)
    TextView tvNoReason;

    @Bind(R.id.tv_pub_address)
    TextView tvPubAddr;

    @Bind(R.id.tv_update_time)
    TextView tvUpdateTime;

    @Bind(R.id.btn_focus)
    Button btFocus;

    @Bind(R.id.btn_check_praise)
    Button btCheckPraise;

    @Bind(R.id.tv_comment_num)
    TextView tvCommentNum;

    /**
     * Listing id taken from the launching intent's skillID extra. It is sent with the detail,
     * collect, report and all-comments requests.
     */
    private String skillID;

    /**
     * Mirrors the collect icon. PerForm sets it from isCollect, and each successful toggle flips
     * it. The toast and the new icon are chosen from its value before the flip.
     */
    private boolean isCollected;

    /**
     * The whole detail response. It is replaced on each successful getDetail and read by PerForm
     * and by most click handlers.
     */
    private Daili dailiDetail;

    /**
     * Kept so that a second tap on the share button dismisses the open popup instead of stacking
     * another one.
     */
    private SharePopupWindow<Daili> share;

    /**
     * Request code for the goods editor. A RESULT_OK reply carrying this code makes
     * onActivityResult reload the detail.
     */
    private static final int REQUEST_MODIFY = 11;


    @Override
    public void initWidget() {
        // The layout is set before anything else so the bound ids exist. getDetail then runs
        // asynchronously, and Volley delivers its reply later on the main thread.
        setContentView(R.layout.activity_daili_detail);
        setTitle("代销详情");
        setRightButtonVisible();
        setRightButtonDrawable(R.drawable.icon_share_n);
        skillID = getIntent().getStringExtra("skillID");
        getDetail();
    }


    //  获取详情
    private void getDetail() {
        // The progress dialog opened here is closed in both the success and the error callback.
        PromptUtil.createDialog(this).show();
        HashMap<String, String> param = new HashMap<>();
        param.put("skillId", skillID);

        // Member id and coordinates come from shared preferences. The act value selects the detail
        // action on the SKILL endpoint, which Jubao also uses with act inform_skill.
        param.put("version", "V3");

        param.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        param.put("lng", CommonUtils.getStringFromSP(SharedPreferenceConstant.LOT));
        param.put("lat", CommonUtils.getStringFromSP(SharedPreferenceConstant.LAT));


        param.put("act", "item_detail");
        // Parameters go into the query string through URL.getUrl, since this is a GET with no
        // body.
        JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.SKILL, param), null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                LogUtil.i(response.toString());
                PromptUtil.closeProgressDialog();
                // Only status 200 counts as success. The whole response object, not a nested
                // field, is mapped onto Daili by Gson, and PerForm then fills the screen. Any
                // other status shows the server's message and closes the activity.
                if (response.optInt("status") == 200) {
                    Gson gson = new Gson();
                    dailiDetail = gson.fromJson(response.toString(), Daili.class);
                    PerForm();
                } else {
                    PromptUtil.showToast(DailiDetailActivity.this, response.optString("message"));
                    finish();
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the activity stays open with unfilled views, and dailiDetail
                // keeps its previous value, which may be null.
                PromptUtil.showToast(DailiDetailActivity.this, R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        });
        MyApplication.getmQueue().add(getRequest);
    }


    /**
     * Copies dailiDetail into the views. It runs after every successful getDetail, including the
     * reload after editing goods. The order matters in places: the distance check near the end can
     * override the visibility set by the owner check.
     */
    private void PerForm() {

        // mediaType 1 selects the image banner. Any other value shows the video player instead,
        // with the first image as its thumbnail.
        if (dailiDetail.getSkillDetail().getMediaType() == 1) {
            ArrayList<String> images = new ArrayList<String>();
            // The banner is built once, with an empty list and a height equal to the window width.
            // Later runs reuse the same instance.
            int height = WindowUtil.getWindowWidth(this);
            if (banner == null) {
                banner = new BannerView(this, images, true, height);
            }

            // The container is emptied before the banner is added. removeAllViews also detaches
            // the reused banner, which addView needs because a view can have only one parent.
            bannerContaner = (LinearLayout) findViewById(R.id.banner_contaner);
            bannerContaner.removeAllViews();
            bannerContaner.addView(banner);
            // SetAdv only does work on its first call, so images are set once even if PerForm runs
            // again.
            if (dailiDetail.getImages().size() > 0) {
                SetAdv();
            }
            // Requesting focus makes the banner container the focused view, rather than some child
            // further down the page.
            bannerContaner.setFocusable(true);
            bannerContaner.setFocusableInTouchMode(true);
            bannerContaner.requestFocus();
        } else {
            rlVedio.setVisibility(View.VISIBLE);
            // The media URL is loaded into the player, and the view is then switched straight to
            // its complete-state UI with a white back icon.
            buffer.setUp(dailiDetail.getMediaUrl(), 0, "");
            buffer.backButton.setImageResource(R.drawable.back_icon_white);
            buffer.changeUiToCompleteShow();
            Glide.with(this).load(dailiDetail.getImages().get(0).getImage()).error(R.drawable.img_load_640x640).placeholder(R.drawable.img_load_640x640).into(buffer.thumbImageView);
            buffer.requestFocus();
            ViewGroup.LayoutParams lp = buffer.getLayoutParams();
            // The player becomes a square of window width, for example 1080 by 1080 on a screen
            // 1080 pixels wide.
            lp.height = lp.width = WindowUtil.getWindowWidth(this);
            buffer.setLayoutParams(lp);
        }

        // isCollect 1 means collected. Both the icon and isCollected are set on each pass, so a
        // reload replaces any earlier local toggle.
        if (dailiDetail.getSkillDetail().getIsCollect() == 1) {
            iv_collect.setBackgroundResource(R.drawable.icon_collected_big);
            isCollected = true;
        } else {
            iv_collect.setBackgroundResource(R.drawable.icon_incollect_big);
            isCollected = false;
        }

        // isReturn 1 shows the no-reason-return label; any other value hides it.
        if (dailiDetail.getSkillDetail().getIsReturn() == 1) {
            tvNoReason.setVisibility(View.VISIBLE);
        } else {
            tvNoReason.setVisibility(View.GONE);
        }

//        小标题
        tvSmallTitle.setText(dailiDetail.getSkillDetail().getParentClassName());
//        分割线
        if (TextUtils.isEmpty(dailiDetail.getSkillDetail().getClassName())) {
            viewTitleLine.setVisibility(View.INVISIBLE);
        } else {
            viewTitleLine.setVisibility(View.VISIBLE);
            tvThirdTitle.setText(dailiDetail.getSkillDetail().getClassName());
        }

//        自己不能看到自己的距离和添加好友,预定
        if (dailiDetail.getSkillDetail().getUserId().equals(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID))) {
            tv_change_price.setVisibility(View.VISIBLE);
            tvDistance.setVisibility(View.GONE);
            btFocus.setVisibility(View.GONE);
            btnReserve.setVisibility(View.GONE);
            ivDown.setVisibility(View.GONE);
        } else {
            tv_change_price.setVisibility(View.GONE);
            btnReserve.setVisibility(View.VISIBLE);
            tvDistance.setVisibility(View.VISIBLE);
            btFocus.setVisibility(View.VISIBLE);
        }

        // At most three comments are previewed. With five comments, subList(0, 3) passes the first
        // three, while tvCommentNum shows the server's commentNum in parentheses, for example (5).
        // With none, the check-all button keeps its layout visibility.
        if (dailiDetail.getComment_list() != null && dailiDetail.getComment_list().size() > 0) {
            if (dailiDetail.getComment_list().size() > 3) {
                lvEva.setAdapter(new DetailEvaAdapter(this, dailiDetail.getComment_list().subList(0, 3)));
            } else {
                lvEva.setAdapter(new DetailEvaAdapter(this, dailiDetail.getComment_list()));
            }
            btCheckPraise.setVisibility(View.VISIBLE);
            tvCommentNum.setText("(" + dailiDetail.getCommentNum() + ")");
        }

        // isMake 1 and 2 choose the add-friend label; other values leave the button text
        // unchanged.
        switch (dailiDetail.getSkillDetail().getIsMake()) {
            case 1:
                btFocus.setText("已添加");
                break;
            case 2:
                btFocus.setText("加好友");
                break;
            default:
                break;
        }
//      浏览次数
        tvViewTimes.setText("" + dailiDetail.getSkillDetail().getLookNum());
        tvName.setText(dailiDetail.getSkillDetail().getNickname());
        tvDesc.setText(dailiDetail.getSkillDetail().getTitle());
        tvTakePrice.setText("部分包邮");
//        已卖商品数
        int amount = dailiDetail.getSkillDetail().getSaleAmount();
        // A sale amount of 0 leaves the line blank rather than showing a count of zero.
        if (amount == 0) {
            tvSaleAmount.setText("");
        } else {
            tvSaleAmount.setText(dailiDetail.getSkillDetail().getSaleAmount() + "人已付款");
        }

        // authentication equal to 1 hides this icon; every other value shows it.
        if (dailiDetail.getSkillDetail().getAuthentication() == 1) {
            ivAuthentication.setVisibility(View.GONE);
        } else {
            ivAuthentication.setVisibility(View.VISIBLE);
        }
//        距离

        if (TextUtils.isEmpty(dailiDetail.getSkillDetail().getDist()) || "-1".equals(dailiDetail.getSkillDetail().getDist())) {
            tvDistance.setVisibility(View.INVISIBLE);
        } else {
            tvDistance.setText(dailiDetail.getSkillDetail().getDist() + "公里");
        }

//        性别
        switch (dailiDetail.getSkillDetail().getSex()) {
            case 0:
                ivMale.setBackgroundResource(R.drawable.icon_female_n);
                llMale.setBackgroundResource(R.drawable.male_female_bg);
                break;
            case 1:
                ivMale.setBackgroundResource(R.drawable.male);
                llMale.setBackgroundResource(R.drawable.male_male_bg);
                break;
            default:
                break;
        }

//        头像load
        Glide.with(this).
                load(dailiDetail.getSkillDetail().getSkillFaceImage()).
                error(R.drawable.default_avator).
                placeholder(R.drawable.default_avator).
                into(ivPortrait);

//        年龄
        tvAge.setText("" + CommonUtils.getAge(dailiDetail.getSkillDetail().getBirthday()));

//        价格
        tvSalePrice.setText("¥" + dailiDetail.getSkillDetail().getRetailPrice());
//        退货时间
        tvDay.setText(dailiDetail.getSkillDetail().getBackTime() + "");
//        起送数量
        tvMin.setText(dailiDetail.getSkillDetail().getMinNum() + "");
//        服务内容
        tvContent.setText(dailiDetail.getSkillDetail().getContent());
//        发货城市
        tvLocation.setText(dailiDetail.getSkillDetail().getShipmentsCity());
        //        评分

        tvScore.setText(dailiDetail.getSkillDetail().getScore() + "分");
        // The score is turned into a string and parsed back as a float for the rating bar, so 4.5
        // becomes 4.5f. tvScore shows the same value with a suffix.
        rbScore.setRating(Float.parseFloat("" + dailiDetail.getSkillDetail().getScore()));

//    数量
        tv_amount.setText(String.valueOf(dailiDetail.getSkillDetail().getTotalNum()));
        // The unit text is trimmed before display.
        tv_danwei.setText(dailiDetail.getSkillDetail().getUnit().trim());

//    发布地点
        tvPubAddr.setText(dailiDetail.getSkillDetail().getProvince() + " " + dailiDetail.getSkillDetail().getCity() + " " + dailiDetail.getSkillDetail().getAddress());

//      更新时间
        tvUpdateTime.setText(dailiDetail.getSkillDetail().getRefreshTime());

//      代销内容
        lvGoods.setAdapter(new DailiCategoryAdapter(this, dailiDetail.getSkillDetail().getCategoryList()));
//        点击查看分类图片
        lvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(DailiDetailActivity.this,
                        ViewPagerActivity.class);
                ArrayList<String> images = new ArrayList<String>();
                // Only the tapped category's image is sent, as a one-item list, so no start index
                // is needed.
                images.add(dailiDetail.getSkillDetail().getCategoryList().get(position).getImage());
                i.putExtra("images_array", images);
                i.putExtra("type", 2);
                startActivity(i);
                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
            }
        });

        // The scroll is posted so it runs after the current layout pass, once the lists filled
        // above have been measured. This leaves the page at the top.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
    }

    /**
     * banner and images persist across reloads, and bannerSet turns SetAdv into a one-time step.
     */
    BannerView banner;
    ArrayList<String> images;
    private boolean bannerSet;

    /**
     * Fills the banner with each image's big variant, sends taps to the full-screen viewer and
     * starts auto-play. bannerSet stays true afterwards, so a reload with different images leaves
     * the banner showing the first set.
     */
    protected void SetAdv() {
        if (!bannerSet) {
            if (images == null) {
                images = new ArrayList<String>();
            }
            images.clear();
            for (int i = 0; i < dailiDetail.getImages().size(); i++) {
                images.add(dailiDetail.getImages().get(i).getBigImage());
            }
            // 设置图片的url
            banner.setData(images);
            // 设置图片的点击事件
            banner.getGallery().setOnItemClickListener(
                    new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View imageView, int position, long id) {
                            Intent i = new Intent(DailiDetailActivity.this,
                                    ViewPagerActivity.class);
                            ArrayList<String> imageView1 = new ArrayList<String>();
                            // The list is rebuilt from dailiDetail at tap time and paired with the
                            // tapped position. Tapping the third image opens the viewer at
                            // currIndex 2.
                            for (int j = 0; j < dailiDetail.getImages().size(); j++) {
                                imageView1.add(dailiDetail.getImages().get(j).getBigImage());
                            }
                            i.putExtra("images_array", imageView1);
                            i.putExtra("type", 2);
                            i.putExtra("currIndex", position);
                            startActivity(i);
                            overridePendingTransition(R.anim.abc_fade_in,
                                    R.anim.abc_fade_out);
                        }
                    });
            banner.bannerStartPlay();
            bannerSet = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binding happens after super.onCreate returns. Every required id must exist in the
        // content view by then, or ButterKnife throws.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * One handler serves the ten listed ids and dispatches on the view id. The ViewBinder attaches
     * it to each view behind a debouncing listener.
     */
    @Override
    @OnClick({R.id.btn_back, R.id.ll_home, R.id.iv_publish, R.id.btn_reserve, R.id.btn_focus, R.id.tv_change_price, R.id.iv_down, R.id.iv_collect, R.id.btn_check_praise, R.id.btn_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.iv_publish:
                // Signed-in users go to the publish screen; others get the login prompt dialog.
                if (CommonUtils.isLogin()) {
                    intent = new Intent(DailiDetailActivity.this, PublishDailiActivity.class);
                    startActivity(intent);
                } else {
                    mMaterialDialog = new MaterialDialog(DailiDetailActivity.this)
                            .setPositiveButton("登录/注册", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    intent = new Intent(DailiDetailActivity.this,
                                            LoginActivity.class);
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
                    mMaterialDialog.setTitle("提示");
                    mMaterialDialog.setMessage("要先注册或登录才能进行操作哦");
                    mMaterialDialog.show();
                }
                break;
            //      进入主页
            case R.id.ll_home:
                if (CommonUtils.isLogin()) {
                    // A blacklist check on the listing's owner runs first. If the viewer is
                    // blocked, a notice is shown instead of the owner's home page.
                    new CheckIsblack(DailiDetailActivity.this, dailiDetail.getSkillDetail().getUserId()).Check(new CheckIsblack.CheckResult() {
                        @Override
                        public void isBlack(boolean isblack) {
                            if (isblack) {
                                final MyAlertDialog dialog = new MyAlertDialog(DailiDetailActivity.this);
                                dialog.setMessage("不可进入此主页，对方已将你拉黑", 16, R.color.black, Gravity.CENTER);
                                dialog.setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            } else {
                                intent = new Intent(DailiDetailActivity.this, OtherIndexActivity.class);
                                intent.putExtra("userId", dailiDetail.getSkillDetail().getUserId());
                                startActivity(intent);
                            }
                        }
                    });
                } else {
                    mMaterialDialog = new MaterialDialog(DailiDetailActivity.this)
                            .setTitle("提示")
                            .setMessage("要先注册或登录才能进行操作哦")
                            .setPositiveButton("登录/注册", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    intent = new Intent(DailiDetailActivity.this,
                                            LoginActivity.class);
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
                    mMaterialDialog.show();
                }
                break;

            //      预定
            case R.id.btn_reserve:
                if (CommonUtils.isLogin()) {
                    // A total of 0 or less stops with a sold-out toast. Otherwise the whole Daili
                    // is passed to the order screen as an extra, so it must be serializable or
                    // parcelable.
                    if (dailiDetail.getSkillDetail().getTotalNum() <= 0) {
                        PromptUtil.showToast(this, "货物已售罄");
                        return;
                    }
                    intent = new Intent(DailiDetailActivity.this, DailiOrderPreActivity.class);
                    intent.putExtra("dailiDetail", dailiDetail);
                    startActivity(intent);
                } else {
                    // Unlike the other handlers, a signed-out tap goes straight to the login
                    // screen without a prompt.
                    intent = new Intent(DailiDetailActivity.this,
                            LoginActivity.class);
                    startActivity(intent);
                }
                break;

            //      加好友
            case R.id.btn_focus:
                if (CommonUtils.isLogin()) {
                    PromptUtil.createDialog(this).show();
                    // POSTs act item_make with the viewer and the listing's owner as form fields.
                    // The isMake value in the reply decides the button label.
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, URL.USER_PART,
                            new Response.Listener<String>() {
                                private JSONObject obj;

                                @Override
                                public void onResponse(String response) {
                                    LogUtil.i(response.toString());
                                    PromptUtil.closeProgressDialog();
                                    // A reply that fails to parse is logged and ignored, after the
                                    // progress dialog has already been closed.
                                    try {
                                        obj = new JSONObject(response);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                    if (obj.optInt("status") == 200) {
                                        // isMake 1 means the friendship now exists. The owner's
                                        // nickname and avatar are stored under their id and under
                                        // id + "_image". An empty nickname falls back to a prefix
                                        // plus the id, and a null image becomes an empty string.
                                        if (obj.optInt("isMake") == 1) {
                                            btFocus.setText("已添加");
                                            String id = dailiDetail.getSkillDetail().getUserId();
                                            String userImage = dailiDetail.getSkillDetail().getSkillFaceImage();
                                            String nickName = dailiDetail.getSkillDetail().getNickname();
                                            if (TextUtils.isEmpty(nickName)) {
                                                nickName = "用户" + dailiDetail.getSkillDetail().getUserId();
                                            }
                                            if (userImage == null) {
                                                userImage = "";
                                            }
                                            PropertiesConfig.getInstance("/sdcard/client_config.xml").setProperty(id, nickName);
                                            PropertiesConfig.getInstance("/sdcard/client_config.xml").setProperty(id + "_image", userImage);
//                          发系统消息
                                            RongIM.getInstance().setMessageAttachedUserInfo(true);
                                            TextMessage myTextMessage = TextMessage.obtain(getResources().getString(R.string.string_add_friends));
                                            Message myMessage = Message.obtain(id, Conversation.ConversationType.PRIVATE, myTextMessage);
                                            RongIM.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {
                                                @Override
                                                public void onAttached(Message message) {

                                                }

                                                @Override
                                                public void onSuccess(Message message) {

                                                }

                                                @Override
                                                public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                                                }
                                            });
                                            // startChat shows a dialog telling the user where to
                                            // find the conversation.
                                            startChat(dailiDetail.getSkillDetail().getUserId(), dailiDetail.getSkillDetail().getNickname());
                                        } else {
                                            // Any other isMake value puts the label back to
                                            // add-friend. A non-200 status changes nothing beyond
                                            // closing the progress dialog.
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
                            // 用户ID
                            params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                            // 商家ID
                            params.put("toId", dailiDetail.getSkillDetail().getUserId());
                            //活动名称
                            params.put("act", "item_make");

                            return params;

                        }
                    };
                    MyApplication.getmQueue().add(stringRequest);
                } else {
                    mMaterialDialog = new MaterialDialog(DailiDetailActivity.this)
                            .setTitle("提示")
                            .setMessage("要先注册或登录才能进行操作哦")
                            .setPositiveButton("登录/注册", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    intent = new Intent(DailiDetailActivity.this,
                                            LoginActivity.class);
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
                    mMaterialDialog.show();
                }
                break;

            //      修改代销内容
            case R.id.tv_change_price:
                // Passes the current categories, listing id and minimum quantity to the editor.
                // The reply returns through onActivityResult under REQUEST_MODIFY.
                intent = new Intent(this, AddDailiCategoryActivity.class);
                intent.putExtra("categories", dailiDetail.getSkillDetail().getCategoryList());
                intent.putExtra("isChange", true);
                intent.putExtra("skillId", dailiDetail.getSkillDetail().getID());
                intent.putExtra("minNum", dailiDetail.getSkillDetail().getMinNum());
                startActivityForResult(intent, REQUEST_MODIFY);
                break;

            //      弹出举报菜单
            case R.id.iv_down:
                createAvatorDialog();
                break;

            //      收藏取消收藏
            case R.id.iv_collect:
                // CollectSkillTask toggles the collected state for skillID. On success a
                // CollectionEvent is posted for other screens, then the toast and icon flip
                // according to isCollected. On failure both stay as they were.
                new CollectSkillTask(this).UpdateOrder(skillID, new CollectSkillTask.UpdateResult() {
                    @Override
                    public void onSuccess() {
                        EventBus.getDefault().post(new CollectionEvent());
                        if (isCollected) {
                            PromptUtil.showToast(DailiDetailActivity.this, "已取消收藏");
                            isCollected = false;
                            iv_collect.setBackgroundResource(R.drawable.icon_incollect_big);
                        } else {
                            PromptUtil.showToast(DailiDetailActivity.this, "收藏成功");
                            isCollected = true;
                            iv_collect.setBackgroundResource(R.drawable.icon_collected_big);
                        }

                    }

                    @Override
                    public void onFailed() {

                    }
                });
                break;

            //      查看全部评价
            case R.id.btn_check_praise:
                intent = new Intent(this, AllPraiseActivity.class);
                intent.putExtra("id", skillID);
                startActivity(intent);
                break;

            case R.id.btn_right:
                // A second tap while the popup is showing closes it. Otherwise a new popup is
                // built from the title, content, H5 link and first image; an empty image list
                // gives an empty image URL.
                if (share != null && share.isShowing()) {
                    share.dismiss();
                } else {
                    share = new SharePopupWindow<Daili>(DailiDetailActivity.this, dailiDetail, dailiDetail.getSkillDetail().getTitle(), dailiDetail.getSkillDetail().getContent(), dailiDetail.getH5Url(), dailiDetail.getImages().isEmpty() ? "" : dailiDetail.getImages().get(0).getImage());
                    share.showShareWindow();
                    share.show();
                }
                break;
            default:
                break;
        }
    }


    MyDialog dialog;
    private Button btn_jubao;
    private Button btn_cancle;
    private Button btn_del;

    public void createAvatorDialog() {

        // The dialog is created once and reused, but a fresh menu view is inflated and added on
        // every call. The buttons are then looked up on that new view.
        if (dialog == null)
            dialog = new MyDialog(this);

        View view = getLayoutInflater().inflate(R.layout.popwindow_down_menu,
                null, false);
        dialog.addContentView(view).setDialogGravity(Gravity.BOTTOM)
                .setDialogSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).setDialogAnimationStyle(R.style.popupAnimation).show();

        btn_jubao = (Button) view.findViewById(R.id.btn_jubao);
        btn_cancle = (Button) view.findViewById(R.id.btn_cancle_1);
        btn_del = (Button) view.findViewById(R.id.btn_del);

        // The delete entry in this shared menu layout is hidden on this screen.
        btn_del.setVisibility(View.GONE);

        btn_jubao.setOnClickListener(new MyListener());
        btn_cancle.setOnClickListener(new MyListener());

    }

    /**
     * Handles both menu buttons. Each branch dismisses the dialog first, and report then sends the
     * report request.
     */
    private class MyListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.btn_jubao:
                    dialog.dismiss();
                    Jubao();
                    break;

                case R.id.btn_cancle_1:
                    dialog.dismiss();
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * POSTs the report to the SKILL endpoint with the fields from getParam. Only status 200 shows
     * a toast; other statuses just close the progress dialog.
     */
    private void Jubao() {
        PromptUtil.createDialog(this).show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL.SKILL,
                new Response.Listener<String>() {
                    private JSONObject obj;

                    @Override
                    public void onResponse(String response) {
                        LogUtil.i(response.toString());
                        PromptUtil.closeProgressDialog();
                        try {
                            obj = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        if (obj.optInt("status") == 200) {
                            PromptUtil.showToast(DailiDetailActivity.this, "举报成功");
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
                return getParam();

            }
        };
        MyApplication.getmQueue().add(stringRequest);
    }

    /**
     * Report form fields: member id, listing id, a fixed content value and act inform_skill.
     */
    private Map<String, String> getParam() {
        Map<String, String> params = new HashMap<String, String>();
        // 用户ID
        params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        params.put("skillId", skillID);
        params.put("content", "123");

        params.put("act", "inform_skill");
        return params;

    }


    /**
     * Shows a confirmation dialog that dismisses itself on confirm. The arguments are not read.
     */
    private void startChat(String dailiID, final String nickName) {

        final MyAlertDialog dialog = new MyAlertDialog(this);
        dialog.setMessage("你已添加对方为好友，请至信息里查看聊天记录", 16, R.color.black, Gravity.CENTER);
        dialog.setOnConfirmListener(new View.OnClickListener() {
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
        // Stops every video player when the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When JCVideoPlayer.backPress() returns true the player has handled the press, so the
        // activity stays open.
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with REQUEST_MODIFY reloads the detail. RESULT_OK with any other code is
        // dropped here, and non-OK results go to super.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case REQUEST_MODIFY:
                    getDetail();
                    break;
                default:
                    break;
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
