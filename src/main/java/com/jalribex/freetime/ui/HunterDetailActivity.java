/*
 * Shows the detail page of one skill listing, which the code calls a hunter. initWidget sets the
 * layout and getDetail sends a GET request whose JSON reply Gson turns into a HunterEntity.
 * PerForm then fills every bound view from that entity and wires the list, banner and
 * recommendation adapters. The shared hunter field stays null until the first successful reply,
 * and the click handlers in onClick and the adapters read it, so they rely on the load having
 * finished. Saving from the price-change screen comes back through onActivityResult and reloads
 * the detail with getDetail. Pausing releases video playback, and Back lets the video player
 * handle the key first.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.fenmedex.recyclerview.FenmedexRecyclerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.DetailDescAdapter;
import com.jalribex.freetime.adapter.DetailEvaAdapter;
import com.jalribex.freetime.adapter.DetailHunterAdapter;
import com.jalribex.freetime.adapter.HomeGridAdapter;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.application.SharedPreferenceConstant;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.db.PropertiesConfig;
import com.jalribex.freetime.entity.Chuzu;
import com.jalribex.freetime.entity.DescriptionEntity;
import com.jalribex.freetime.entity.HunterEntity;
import com.jalribex.freetime.entity.Image;
import com.jalribex.freetime.entity.ShootEntity;
import com.jalribex.freetime.entity.Skill;
import com.jalribex.freetime.events.CollectionEvent;
import com.jalribex.freetime.interfaces.AdapterItemViewClickListener;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 猎人详情
 */
public class HunterDetailActivity extends BaseActivity {
    @Bind(R.id.scroll)
    ScrollView scrollView;
    @Bind(R.id.btn_back)
    Button btnBack;
    @Bind(R.id.banner_contaner)
    LinearLayout bannerContaner;
    @Bind(R.id.buffer)
    JCVideoPlayerStandard buffer;
    @Bind(R.id.rl_vedio)
    RelativeLayout rlVedio;
    @Bind(R.id.iv_portrait)
    ImageView ivPortrait;
    @Bind(R.id.iv_head_bg)
    ImageView iv_headbg;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.iv_male)
    ImageView ivMale;
    @Bind(R.id.tv_age)
    TextView tvAge;
    @Bind(R.id.ll_male)
    LinearLayout llMale;
    @Bind(R.id.iv_authentication)
    ImageView ivAuthentication;
    @Bind(R.id.btn_focus)
    Button btFocus;
    @Bind(R.id.btn_history)
    Button btHistory;
    @Bind(R.id.iv_down)
    ImageView ivDown;
    @Bind(R.id.tv_view_times)
    TextView tvViewTimes;
    @Bind(R.id.tv_desc)
    TextView tvDesc;
    @Bind(R.id.tv_small_title)
    TextView tvTitle;
    @Bind(R.id.ll_hunter_price)
    LinearLayout llHunterPrice;
    @Bind(R.id.tv_hunter_price)
    TextView tvHunterPrice;
    @Bind(R.id.tv_hunter_danwei)
    TextView tvHunterdanwei;
    @Bind(R.id.view_line)
    View viewTitleLine;
    @Bind(R.id.evaLayout)
    RelativeLayout evaLayout;// 用户评价controller
    @Bind(R.id.tv_third_title)
    TextView tvThirdTitle;
    @Bind(R.id.tv_change_price)
    TextView tv_change_price;
    @Bind(R.id.tv_skill_detail)
    TextView tvSkillDetail;
    @Bind(R.id.lv_hunter)
    MyListView lvHunter;
    @Bind(R.id.lv_desc)
    MyListView lvDesc;
    @Bind(R.id.ll_recommend)
    LinearLayout llRecommned;
    @Bind(R.id.gv_recommend)
    FenmedexRecyclerView gridRecommend;
    @Bind(R.id.tv_sale_amount)
    TextView tvSaleAmount;
    @Bind(R.id.tv_total_amount)
    TextView tvTotalAmount;
    @Bind(R.id.tv_hunter_detail)
    TextView tvHunterDetail;
    @Bind(R.id.rb_score)
    RatingBar rbScore;
    @Bind(R.id.tv_score)
    TextView tvScore;
    @Bind(R.id.lv_eva)
    MyListView lvEva;
    @Bind(R.id.tv_comment_num)
    TextView tvCommentNum;
    @Bind(R.id.tv_more)
    TextView tvMore;
    @Bind(R.id.btn_reserve)
    Button btnReserve;
    @Bind(R.id.btn_right)
    ImageView btn_right;
    @Bind(R.id.btn_collect)
    Button btnCollect;
    @Bind(R.id.line_button)
    View lineButton;

    /**
     * Reused by several click branches to build the next screen's Intent; it holds only the most
     * recently started one.
     */
    private Intent intent;
    MaterialDialog mMaterialDialog;
    /**
     * Id of the shown skill, read from the "skillID" extra. It is sent with the detail, collect,
     * report and all-reviews requests.
     */
    private String skillID;
    /**
     * Mirrors the server's isCollect flag after a load and is flipped locally after each
     * successful collect toggle, so the next success toast knows which direction it went.
     */
    private boolean isCollected;
    /**
     * Request code for the price-change screen; a RESULT_OK reply carrying it triggers a full
     * reload.
     */
    private static final int REQUEST_MODIFY = 11;
    /**
     * Created once on the first image-type load and reused on later reloads; only its data is
     * replaced.
     */
    private BannerView banner;
    /**
     * Big-image URLs currently in the banner, in the entity's image order. The banner click
     * handler uses its size to map the gallery position back to an image index.
     */
    private ArrayList<String> images;
    /**
     * Parsed detail reply. It is reassigned on every successful load, including the reload that
     * follows a price change.
     */
    private HunterEntity hunter;
    /**
     * Bottom menu dialog, created on first use and kept for later opens.
     */
    MyDialog dialog;
    private Button btn_cancle;
    private Button btn_del;
    private Button btn_jubao;
    @Bind(R.id.tv_pub_address)
    TextView tvPubAddr;
    /**
     * Kept between taps so a second tap on the share button can close the window it opened.
     */
    private SharePopupWindow<HunterEntity> share;

    /**
     * Sets the layout and title, shows the share icon as the right button, then starts loading.
     */
    @Override
    public void initWidget() {
        setContentView(R.layout.activity_hunter_detail);
        setTitle("猎物详情");
        setRightButtonVisible();
        setRightButtonDrawable(R.drawable.icon_share_n);
        // The skill id travels in as a string extra. A missing or empty value falls back to a
        // fixed built-in id so the request always has one.
        skillID = getIntent().getStringExtra("skillID");
        if (TextUtils.isEmpty(skillID)) {
            skillID = "8808";
        }
        getDetail();
    }

    /**
     * 获取详情数据
     */
    private void getDetail() {
        // Shows the shared progress dialog. Both the success and the error callback close it, so
        // every path that finishes the request hides it again.
        PromptUtil.createDialog(this).show();
        HashMap<String, String> param = new HashMap<>();
        // The query carries the skill id, a fixed version tag, the member id and the stored
        // coordinates, all taken from shared preferences. The "act" value selects the detail
        // action on the SKILL endpoint.
        param.put("skillId", skillID);
        param.put("version", "V4");
        param.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        param.put("lng", CommonUtils.getStringFromSP(SharedPreferenceConstant.LOT));
        param.put("lat", CommonUtils.getStringFromSP(SharedPreferenceConstant.LAT));
        param.put("act", "item_detail");
        JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.SKILL, param), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.i(response.toString());
                        PromptUtil.closeProgressDialog();
                        // Only status 200 is treated as success, and then the whole reply object
                        // is mapped onto HunterEntity. Any other status shows the server's message
                        // and closes the screen, so a bad id never leaves a half-filled page.
                        if (response.optInt("status") == 200) {
                            Gson gson = new Gson();
                            hunter = gson.fromJson(response.toString(), HunterEntity.class);
                            PerForm();
                        } else {
                            PromptUtil.showToast(HunterDetailActivity.this, response.optString("message"));
                            HunterDetailActivity.this.finish();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only shows a toast. The screen stays open with its views
                // unfilled and hunter left as it was.
                PromptUtil.showToast(HunterDetailActivity.this, R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        });
        MyApplication.getmQueue().add(getRequest);
    }

    /**
     * 对象转化完成，开始视图处理
     */
    private void PerForm() {
        // mediaType 1 selects the image banner; every other value is treated as a video and shows
        // the video player instead.
        if (hunter.getSkillDetail().getMediaType() == 1) {
            ArrayList<String> images = new ArrayList<String>();
            // The window width is passed as the banner height, which makes the banner a square as
            // wide as the screen.
            int height = WindowUtil.getWindowWidth(this);
            // A reload reuses the existing banner. It is removed from the container and added
            // back, so the container never holds two banners.
            if (banner == null) {
                banner = new BannerView(this, images, true, height);
            }
            bannerContaner = (LinearLayout) findViewById(R.id.banner_contaner);
            bannerContaner.removeAllViews();
            bannerContaner.addView(banner);
            // The banner is fed only when there are images; with an empty list it stays empty and
            // SetAdv is not called.
            if (hunter.getImages().size() > 0) {
                SetAdv();
            }
            // Taking focus for the banner container keeps the scroll view from jumping to some
            // other focusable child once content arrives.
            bannerContaner.setFocusable(true);
            bannerContaner.setFocusableInTouchMode(true);
            bannerContaner.requestFocus();

        } else {
            rlVedio.setVisibility(View.VISIBLE);
            final String path = hunter.getMediaUrl();
            // The player is set up with the media URL and an empty title.
            buffer.setUp(path, 0, "");

            buffer.backButton.setImageResource(R.drawable.back_icon_white);
            // With no images the thumbnail shows the placeholder. Otherwise the first image is
            // loaded with the same placeholder shown while loading and on error.
            if (hunter.getImages() == null || hunter.getImages().size() == 0) {
                buffer.thumbImageView.setImageResource(R.drawable.img_load_640x640);
            }
            if (hunter.getImages() != null && hunter.getImages().size() > 0) {
                Glide.with(this).load(hunter.getImages().get(0).getImage())
                        .error(R.drawable.img_load_640x640)
                        .placeholder(R.drawable.img_load_640x640)
                        .into(buffer.thumbImageView);
            }
            buffer.requestFocus();
            ViewGroup.LayoutParams lp = buffer.getLayoutParams();
            // Width and height are both set to the window width, so the video area is a
            // screen-wide square like the image banner.
            lp.height = lp.width = WindowUtil.getWindowWidth(this);
            buffer.setLayoutParams(lp);
        }
        // isCollect 1 means the viewer already collected this skill; the button text and the local
        // flag are set together so later toggles start from the server's state.
        if (hunter.getSkillDetail().getIsCollect() == 1) {
            btnCollect.setText("已收藏");
            isCollected = true;
        } else {
            btnCollect.setText("收藏");
            isCollected = false;
        }
        tvTitle.setText(hunter.getSkillDetail().getParentClassName());

        // With no subcategory name the divider before it is made invisible but still keeps its
        // space, and the third-level title is left as it was.
        if (TextUtils.isEmpty(hunter.getSkillDetail().getClassName())) {
            viewTitleLine.setVisibility(View.INVISIBLE);
        } else {
            viewTitleLine.setVisibility(View.VISIBLE);
            tvThirdTitle.setText(hunter.getSkillDetail().getClassName());
        }
        // When the publisher is the current member, the buttons for acting on someone else's
        // listing are hidden: the report menu, add friend, reserve, history and collect.
        if (hunter.getSkillDetail().getUserId().equals(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID))) {
            ivDown.setVisibility(View.GONE);
            btFocus.setVisibility(View.GONE);
            btnReserve.setVisibility(View.GONE);
            btHistory.setVisibility(View.GONE);
            btnCollect.setVisibility(View.GONE);
        } else {
            btFocus.setVisibility(View.VISIBLE);
            btnReserve.setVisibility(View.VISIBLE);
            btHistory.setVisibility(View.VISIBLE);
            btnCollect.setVisibility(View.VISIBLE);
            ivDown.setOnClickListener(this);
        }
        // At most the first three comments are shown inline. The count shows the server's total
        // rather than the list size, and "more" opens the full list.
        if (hunter.getComment_list() != null && hunter.getComment_list().size() > 0) {
            if (hunter.getComment_list().size() > 3) {
                lvEva.setAdapter(new DetailEvaAdapter(this, hunter.getComment_list().subList(0, 3)));
            } else {
                lvEva.setAdapter(new DetailEvaAdapter(this, hunter.getComment_list()));
            }
            tvMore.setVisibility(View.VISIBLE);
            tvCommentNum.setText("(" + hunter.getCommentNum() + ")");
            evaLayout.setVisibility(View.VISIBLE);
        } else {
            evaLayout.setVisibility(View.GONE);
            tvCommentNum.setText("(0)");
        }
        // The authentication icon is hidden when the flag equals 1 and shown for every other
        // value.
        if (hunter.getSkillDetail().getAuthentication() == 1) {
            ivAuthentication.setVisibility(View.GONE);
        } else {
            ivAuthentication.setVisibility(View.VISIBLE);
        }
        tvHunterPrice.setText("￥" + hunter.getSkillDetail().price);
        tvHunterdanwei.setText("/" + hunter.getSkillDetail().getUnit());
        tvViewTimes.setText(hunter.getSkillDetail().getLookNum() + "");
        tvName.setText(hunter.getSkillDetail().getNickname());
        // The head background is only ever made visible here, never hidden.
        if (hunter.getSkillDetail().isGuarantee == 2) {
            iv_headbg.setVisibility(View.VISIBLE);
        }
        Glide.with(this).load(hunter.getSkillDetail().getSkillFaceImage())
                .error(R.drawable.default_avator)
                .placeholder(R.drawable.default_avator)
                .into(ivPortrait);
        //  #描述
        tvDesc.setText(hunter.getSkillDetail().getTitle());
        tvSkillDetail.setText(hunter.getSkillDetail().getContent());
        tvScore.setText(hunter.getSkillDetail().getScore() + "分");
        rbScore.setRating(hunter.getSkillDetail().getScore());
        // A sale amount of 0 leaves the text empty. Any other value is put into the hunter_amount
        // format string.
        int amount = hunter.getSkillDetail().getSaleAmount();
        if (amount == 0) {
            tvSaleAmount.setText("");
        } else {
            tvSaleAmount.setText(String.format(getResources().getString(R.string.hunter_amount), Integer.valueOf(hunter.getSkillDetail().getSaleAmount())));
        }
        // Html.fromHtml colours only the remaining count green. For example, a total of 5 renders
        // the number 5 in green between the two words around it.
        tvTotalAmount.setText(Html.fromHtml("剩余<font color=\"#00bf0c\">" + hunter.getSkillDetail().getTotalNum() + "</font>件"));
        // The hunter_detail format string receives the price as text, the minimum price and an
        // empty string, in that order.
        tvHunterDetail.setText(String.format(getResources().getString(R.string.hunter_detail), hunter.getSkillDetail().price + "", hunter.getSkillDetail().minPrice, ""));
        tvAge.setText(CommonUtils.getAge(hunter.getSkillDetail().getBirthday()) + "");
        // Sex 0 selects the female icon and background, and 1 the male ones. Any other value
        // leaves both backgrounds unchanged.
        switch (hunter.getSkillDetail().getSex()) {
            case 0:
                ivMale.setBackgroundResource(R.drawable.icon_female_n);
                llMale.setBackgroundResource(R.drawable.male_female_bg);
                break;
            case 1:
                ivMale.setBackgroundResource(R.drawable.male);
                llMale.setBackgroundResource(R.drawable.male_male_bg);
                break;
        }
        // isMake 1 and 2 set the two friend-button labels; other values keep the layout's own
        // text.
        switch (hunter.getSkillDetail().getIsMake()) {
            case 1:
                btFocus.setText("已添加");
                break;
            case 2:
                btFocus.setText("加好友");
                break;
        }
        // Province, city and address are joined with single spaces, so a missing part still leaves
        // its space.
        tvPubAddr.setText(hunter.getSkillDetail().getProvince() + " " + hunter.getSkillDetail().getCity() + " " + hunter.getSkillDetail().getAddress());


        // Shoot entries feed the list, and the adapter is told whether the viewer owns the skill.
        // Both of its callbacks send a visitor who is not logged in to the login screen first.
        final List<ShootEntity> data = hunter.getShootList();
        DetailHunterAdapter adapter = new DetailHunterAdapter(this, data);
        lvHunter.setAdapter(adapter);
        adapter.setSelf(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID).equals(hunter.getSkillDetail().getUserId()));
        adapter.setOnTextClickListener(new DetailHunterAdapter.OnTextClickListener() {
            @Override
            public void onViewClick(int position) {
                Intent i = new Intent();
                if (CommonUtils.isLogin()) {
                    // The clicked entry is passed as a Serializable extra, so ShootEntity must be
                    // serializable for the intent to carry it.
                    i.putExtra("model", (Serializable) data.get(position));
                    i.setClass(HunterDetailActivity.this, HunterActivity.class);
                } else {
                    i.setClass(HunterDetailActivity.this, LoginActivity.class);
                }
                startActivity(i);
            }

            @Override
            public void onJoinClick(int position) {
                Intent intent = new Intent();
                if (CommonUtils.isLogin()) {
                    ShootEntity s = hunter.getShootList().get(position);
                    // isParticipation 2 sends the user to the history list. The exception is an
                    // entry whose shootingId matches the id stored under "exit_hunter_id": for
                    // that one a toast is shown and nothing is started. Every other value opens
                    // the join screen with the whole entity and the row index.
                    if (s.isParticipation == 2) {
                        if (hunter.getShootList().get(position).shootingId.equals
                                (CommonUtils.getStringFromSP("exit_hunter_id"))) {
                            PromptUtil.showToast(HunterDetailActivity.this, "您已放弃该猎物，不可再次进入");
                            return;
                        }
                        intent.putExtra("id", hunter.getSkillDetail().getID());
                        intent.setClass(HunterDetailActivity.this, HunterHistoryListActivity.class);
                    } else {
                        intent.setClass(HunterDetailActivity.this, HunterJoinActivity.class);
                        intent.putExtra("model", hunter);
                        intent.putExtra("index", position);
                    }
                } else {
                    intent.setClass(HunterDetailActivity.this, LoginActivity.class);
                }
                startActivity(intent);
            }
        });
        //  #猎人描述..
        lvDesc.setAdapter(new DetailDescAdapter(this, hunter.getSkillDetail().getSkillDescrption()));
        final List<String> images = new ArrayList<>();
        // Big-image URLs are collected in the same order as the description rows, so a row
        // position is also the image index passed as currIndex.
        for (DescriptionEntity s : hunter.getSkillDetail().getSkillDescrption()) {
            images.add(s.bigImage);
        }
        lvDesc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(HunterDetailActivity.this, ViewPagerActivity.class);
                i.putExtra("images_array", (Serializable) images);
                i.putExtra("type", 2);
                i.putExtra("currIndex", position);
                startActivity(i);
                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
            }
        });

        // #推荐猎人...


        final List<Skill> recommendEntities = hunter.getIndustryList();
        // A null or empty recommendation list hides the whole section, and no adapter or layout
        // manager is created.
        if (recommendEntities == null || recommendEntities.size() == 0) {
            llRecommned.setVisibility(View.GONE);
        } else {
            HomeGridAdapter hunterAdapter = new HomeGridAdapter(this, recommendEntities);
            // setShowType(false) and a two-column GridLayoutManager lay out the recommended skills
            // as a grid.
            hunterAdapter.setShowType(false);
            gridRecommend.setAdapter(hunterAdapter);
            gridRecommend.setLayoutManager(new GridLayoutManager(this, 2));
            hunterAdapter.setItemClickListener(new AdapterItemViewClickListener() {
                @Override
                public void OnClickListener(int type, int position) {
                    // A tapped recommendation opens another instance of this same activity,
                    // passing the recommended skill's type and its id converted to a string.
                    Intent i = new Intent(HunterDetailActivity.this, HunterDetailActivity.class);

                    i.putExtra("serviceType", recommendEntities.get(position).getSkillType());
                    i.putExtra("skillID", recommendEntities.get(position).getID() + "");
                    startActivity(i);

                }
            });
            // The grid is resized after a 500 ms delay so its first child has been laid out and
            // has a real height. If no child exists yet, the height is left as it was.
            gridRecommend.postDelayed(new Runnable() {
                @Override
                public void run() {
                    View firstChild = gridRecommend.getRecyclerView().getLayoutManager().getChildAt(0);
                    if (firstChild == null) {
                        return;
                    }
                    int itemHeight = firstChild.getHeight();
                    int itemCount = recommendEntities.size();
                    int itemColum;
                    // Rows are the item count divided by two, rounded up. For example, 5 items
                    // with a first child 200 px tall give 3 rows and a 600 px grid, so the grid
                    // shows every row inside the outer scroll view without scrolling itself.
                    if (itemCount % 2 == 0) {
                        itemColum = itemCount / 2;
                    } else {
                        itemColum = (itemCount / 2) + 1;
                    }
                    int viewHeight = itemHeight * itemColum;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, viewHeight);
                    gridRecommend.setLayoutParams(params);
                }
            }, 500);
        }
        // Posting the scroll to the top lets it run after the new content has been laid out, so
        // the page starts at its top.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        });
    }

    /**
     * Does nothing; clicks on this screen are handled in onClick.
     */
    @Override
    public void widgetClick(View v) {
        return;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding needs the content view that initWidget sets. The bound fields are first used in
        // PerForm, which runs from the network callback.
        ButterKnife.bind(this);
    }

    @Override
    @OnClick({R.id.btn_back, R.id.btn_reserve, R.id.btn_focus, R.id.tv_change_price,
            R.id.iv_down, R.id.rl_head, R.id.tv_home, R.id.btn_collect,
            R.id.btn_history, R.id.tv_check_instructions, R.id.tv_more,
            R.id.btn_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.btn_reserve:
                if (CommonUtils.isLogin()) {
                    // A logged-in user cannot reserve once the remaining count is 0 or less.
                    // Otherwise the whole entity goes to the reserve screen.
                    if (hunter.getSkillDetail().getTotalNum() <= 0) {
                        PromptUtil.showToast(this, "猎物已被抢空");
                        return;
                    }
                    intent = new Intent(this, HunterOpenActivity.class);
                    intent.putExtra("model", hunter);
                    startActivity(intent);
                } else {
                    intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.btn_focus:
                if (CommonUtils.isLogin()) {
                    //添加好友
                    PromptUtil.createDialog(this).show();

                    // The add-friend action posts the member id, the publisher's id and
                    // "item_make" as form parameters built in getParams. If the reply cannot be
                    // parsed, obj stays null and nothing changes apart from closing the progress
                    // dialog.
                    StringRequest stringRequest1 = new StringRequest(Request.Method.POST, URL.USER_PART, new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            LogUtil.i(response.toString());
                            PromptUtil.closeProgressDialog();
                            JSONObject obj = null;
                            try {
                                obj = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (obj != null && obj.optInt("status") == 200) {
                                // isMake 1 means the friend was added. The publisher's nickname
                                // and image are stored in a properties file keyed by their user id
                                // and by id plus "_image", a greeting text message goes to them as
                                // a private chat, and a dialog confirms it. The send callbacks do
                                // nothing with the outcome.
                                if (obj.optInt("isMake") == 1) {
                                    btFocus.setText("已添加");

                                    String id = hunter.getSkillDetail().getUserId();
                                    String nickName = hunter.getSkillDetail().getNickname();
                                    String userImage = hunter.getSkillDetail().getSkillFaceImage();
                                    PropertiesConfig.getInstance("/sdcard/client_config.xml").setProperty(id, nickName);
                                    PropertiesConfig.getInstance("/sdcard/client_config.xml").setProperty(id + "_image", userImage);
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
                                    startChat(id, nickName);

                                } else {
                                    // Any other isMake value resets the button to the add-friend
                                    // label.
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
                            params.put("toId", hunter.getSkillDetail().getUserId());
                            params.put("act", "item_make");
                            return params;

                        }
                    };
                    MyApplication.getmQueue().add(stringRequest1);
                } else {
                    // A visitor who is not logged in gets a dialog that can lead to the login
                    // screen; either button dismisses it.
                    mMaterialDialog = new MaterialDialog(this).setTitle("提示").setMessage("要先注册或登录才能进行操作哦")
                            .setPositiveButton("登录/注册", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    intent = new Intent(HunterDetailActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    mMaterialDialog.dismiss();
                                }
                            })
                            .setNegativeButton("再逛逛", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mMaterialDialog.dismiss();
                                }
                            });
                    mMaterialDialog.show();
                }
                break;
            case R.id.tv_change_price:
                intent = new Intent(this, AddDailiCategoryActivity.class);
                // The change-price screen receives the category list, the skill's id, class name
                // and type, an isChange flag and a minNum of -1. It is started for a result so a
                // successful save can trigger a reload.
                intent.putExtra("categories", (Serializable) hunter.getSkillDetail().getCategoryList());
                intent.putExtra("isChange", true);
                intent.putExtra("skillId", hunter.getSkillDetail().getID());
                intent.putExtra("category", hunter.getSkillDetail().getClassName());
                intent.putExtra("type", hunter.getSkillDetail().getSkillType());
                intent.putExtra("minNum", -1);
                startActivityForResult(intent, REQUEST_MODIFY);
                break;
            case R.id.iv_down:
                createAvatorDialog();
                break;
            case R.id.rl_head:
            case R.id.tv_home:
                if (CommonUtils.isLogin()) {
                    // Before opening the publisher's home page, CheckIsblack asks whether the
                    // publisher has blocked the viewer. A blocked viewer only sees a dismissible
                    // dialog.
                    CheckIsblack cb = new CheckIsblack(this, hunter.getSkillDetail().getUserId());
                    cb.Check(new CheckIsblack.CheckResult() {
                        @Override
                        public void isBlack(boolean isblack) {
                            if (isblack) {
                                final MyAlertDialog dialog = new MyAlertDialog(HunterDetailActivity.this);
                                dialog.setMessage("不可进入对方主页，对方已将你拉黑", 16, R.color.black, Gravity.CENTER);
                                dialog.setOnCancelListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            } else {
                                intent = new Intent(HunterDetailActivity.this, OtherIndexActivity.class);
                                intent.putExtra("userId", hunter.getSkillDetail().getUserId());
                                startActivity(intent);

                            }
                        }
                    });
                } else {
                    if (!CommonUtils.isLogin()) {
                        mMaterialDialog = new MaterialDialog(this)
                                .setPositiveButton("登录/注册", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        intent = new Intent(HunterDetailActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                        mMaterialDialog.dismiss();
                                    }
                                })
                                .setNegativeButton("再逛逛", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        mMaterialDialog.dismiss();
                                    }
                                });
                        mMaterialDialog.setTitle("提示");
                        mMaterialDialog.setMessage("要先注册或登录才能进行操作哦");
                        mMaterialDialog.show();
                    }
                }
                break;
            case R.id.btn_collect:
                // CollectSkillTask toggles the collect state for skillID. On success a
                // CollectionEvent is posted on the EventBus and the local flag and button text
                // flip together. A failure changes nothing.
                new CollectSkillTask(this).UpdateOrder(skillID, new CollectSkillTask.UpdateResult() {
                    @Override
                    public void onSuccess() {
                        EventBus.getDefault().post(new CollectionEvent());
                        if (isCollected) {
                            PromptUtil.showToast(HunterDetailActivity.this, "已取消收藏");
                            isCollected = false;
                            btnCollect.setText("收藏");
                        } else {
                            PromptUtil.showToast(HunterDetailActivity.this, "收藏成功");
                            isCollected = true;
                            btnCollect.setText("已收藏");
                        }
                    }

                    @Override
                    public void onFailed() {

                    }
                });
                break;
            case R.id.btn_history:
                intent = new Intent(this, HunterHistoryListActivity.class);
                intent.putExtra("id", hunter.getSkillDetail().getID());
                startActivity(intent);
                break;
            case R.id.tv_check_instructions:
                intent = new Intent(this, PublishRuleActivity.class);
                intent.putExtra("flag", 1);
                startActivity(intent);
                break;
            case R.id.tv_more:
                intent = new Intent(this, AllPraiseActivity.class);
                // The all-reviews screen receives the skill id from the intent, not the id inside
                // the loaded entity.
                intent.putExtra("id", skillID);
                startActivity(intent);
                break;
            case R.id.btn_right:
                // A second tap closes an open share window. Otherwise a new window is built from
                // the title, the content, the H5 URL and the first image, if any.
                if (share != null && share.isShowing()) {
                    share.dismiss();
                } else {
                    share = new SharePopupWindow<>(this, hunter, hunter.getSkillDetail().getTitle(),
                            hunter.getSkillDetail().getContent(), hunter.getH5Url(),
                            hunter.getImages().isEmpty() ? "" : hunter.getImages().get(0).getImage());
                    share.showShareWindow();
                    share.show();
                }
                break;
        }
    }

    /**
     * Refills the reused images list with each entity image's big URL, feeds the banner and starts
     * it playing. Clearing the list first keeps a reload from appending to the previous URLs.
     */
    protected void SetAdv() {

        if (images == null) {
            images = new ArrayList<>();
        }
        images.clear();
        for (int i = 0; i < hunter.getImages().size(); i++) {
            images.add(hunter.getImages().get(i).getBigImage());
        }
        // set the banner data
        banner.setData(images);
        // banner image click
        banner.getGallery().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(HunterDetailActivity.this, ViewPagerActivity.class);
                ArrayList<String> imageView = new ArrayList<>();
                for (int j = 0; j < hunter.getImages().size(); j++) {
                    imageView.add(hunter.getImages().get(j).getBigImage());
                }
                i.putExtra("images_array", imageView);
                i.putExtra("type", 2);
                // The gallery position is reduced modulo the image count, so positions past the
                // end wrap to an image index. For example, 3 images and position 7 give index 1.
                i.putExtra("currIndex", position % images.size());
                startActivity(i);
                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
            }
        });
        banner.bannerStartPlay();
    }

    /**
     * The dialog object is reused, but a fresh menu view is inflated and added on every open. Its
     * delete button is always hidden, leaving report and cancel.
     */
    public void createAvatorDialog() {
        if (dialog == null) {
            dialog = new MyDialog(this);
        }
        View view = getLayoutInflater().inflate(R.layout.popwindow_down_menu, null, false);
        dialog.addContentView(view).setDialogGravity(
                Gravity.BOTTOM).setDialogSize(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT).setDialogAnimationStyle(
                R.style.popupAnimation).show();
        btn_jubao = (Button) view.findViewById(R.id.btn_jubao);
        btn_cancle = (Button) view.findViewById(R.id.btn_cancle_1);
        btn_del = (Button) view.findViewById(R.id.btn_del);
        btn_del.setVisibility(View.GONE);
        btn_jubao.setOnClickListener(new MyListener());
        btn_cancle.setOnClickListener(new MyListener());
    }

    /**
     * Both menu buttons dismiss the dialog; report also sends the report request.
     */
    private class MyListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_jubao:// 举报
                    dialog.dismiss();
                    Jubao();
                    break;
                case R.id.btn_cancle_1:// 取消下拉加载菜单
                    dialog.dismiss();
                    break;
            }
        }

    }

    /**
     * Posts a report for this skill to the SKILL endpoint using the parameters from getParam. Only
     * a parsed reply with status 200 shows the success toast; any other reply just closes the
     * progress dialog.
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
                        }
                        if (obj != null && obj.optInt("status") == 200) {
                            PromptUtil.showToast(HunterDetailActivity.this, "举报成功");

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
     * Form body of the report request: the member id, skillID, a fixed content value and the
     * "inform_skill" action.
     */
    private Map<String, String> getParam() {
        Map<String, String> param = new HashMap<>();
        param.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        param.put("skillId", skillID);
        param.put("content", "123");
        param.put("act", "inform_skill");
        return param;
    }

    /**
     * Shows only a dismissible confirmation that the friend was added; the id and nickname passed
     * in are not used.
     */
    private void startChat(String id, String nickname) {
        final MyAlertDialog dialog = new MyAlertDialog(HunterDetailActivity.this);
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
        // Releasing all videos on pause stops playback when the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When the video player handles the Back key itself, the activity stays open. Otherwise
        // the normal Back behaviour runs.
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK reply to REQUEST_MODIFY reloads the detail so the changed price shows. An OK
        // reply with any other request code is ignored, and every non-OK reply goes to the
        // superclass.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case REQUEST_MODIFY:
                    getDetail();
                    break;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
