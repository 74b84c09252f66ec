/*
 * Loads one skill or service listing by id, renders it, and handles the actions a viewer can take
 * on it. initWidget picks the layout and title, initView looks up the views not bound by Butter
 * Knife and makes the activity their click listener, and getSkillDetail sends a Volley GET. The
 * success callback of that request parses the reply into skillDetail and calls performDate to fill
 * the views. widgetClick dispatches clicks by view id; its actions either open another activity or
 * post a request and update views in that request's callback. skillID, skillDetail and isCollected
 * are the state these callbacks share.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;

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
import com.jalribex.freetime.adapter.DetailEvaAdapter;
import com.jalribex.freetime.adapter.DetailWorkTimeAdapter;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.application.SharedPreferenceConstant;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.db.PropertiesConfig;
import com.jalribex.freetime.entity.Skill;
import com.jalribex.freetime.entity.SkillDetail;
import com.jalribex.freetime.events.CollectionEvent;
import com.jalribex.freetime.net.JsonUTF8Request;
import com.jalribex.freetime.net.URL;
import com.jalribex.freetime.task.CheckIsblack;
import com.jalribex.freetime.task.CollectSkillTask;
import com.jalribex.freetime.task.RYLoginTask;
import com.jalribex.freetime.utils.CommonUtils;
import com.jalribex.freetime.utils.LogUtil;
import com.jalribex.freetime.utils.PromptUtil;
import com.jalribex.freetime.utils.WindowUtil;
import com.jalribex.freetime.view.BannerView;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class SkillDetailActivity extends BaseActivity {

    private Intent intent;
    private ImageView iv_authentication;
    private ImageView iv_collect;
    Button btnCheckPraise;
    private LinearLayout ll_male;
    private TextView tv_name, tv_change_price, tv_age, tv_distance, tv_prise_num, tv_score, tv_view_times, tv_times, tv_price, tv_disc;
    private TextView tv_skill_detail;
    private ImageView iv_prise;
    private ImageView iv_male;
    ImageView iv_skill_publish;
    private ListView lv_eva, lv_work_time;
    /**
     * Comes from the skillID intent extra. It is sent by the detail load, collect, price update
     * and report requests, and passed to the praise list and the callback dialog. PriseDo instead
     * sends the id taken from the loaded detail.
     */
    private String skillID;
    /**
     * Parsed with Gson from the whole detail response. performDate reads it, and later callbacks
     * such as the friend request and praise requests read it again.
     */
    private SkillDetail skillDetail;
    /**
     * Set in performDate from getIsCollect() == 1 and inverted by every successful collect call.
     * Its value before inverting decides which toast and which icon appear.
     */
    private boolean isCollected;

    @Bind(R.id.iv_portrait)
    ImageView ivPortrait;
    /**
     * Looked up in initView rather than bound. performDate hides it on the viewer's own listing
     * and registers the click listener again otherwise.
     */
    private TextView tvCallback;

    @Bind(R.id.tv_update_time)
    TextView tvUpdateTime;

    @Bind(R.id.tv_pub_address)
    TextView tvPubAddr;

    @Bind(R.id.btn_reserve)
    Button btnReserve;

    @Bind(R.id.btn_focus)
    Button btFocus;

    @Bind(R.id.buffer)
    JCVideoPlayerStandard buffer;

    @Bind(R.id.tv_sale_amount)
    TextView tvSaleAmount;

    @Bind(R.id.scroll)
    ScrollView scrollView;

    @Bind(R.id.rl_button)
    RelativeLayout llButton;

    @Bind(R.id.line_button)
    View lineButton;

    @Bind(R.id.tv_small_title)
    TextView tvTitle;

    @Bind(R.id.view_line)
    View viewTitleLine;

    @Bind(R.id.tv_third_title)
    TextView tvThirdTitle;

    @Bind(R.id.tv_comment_num)
    TextView tvCommentNum;

    /**
     * Container of the video player, made visible only when the media type is not 1.
     */
    private RelativeLayout rlVedio;

    private Button btn_jubao;

    private Button btn_cancle;

    private Button btn_del;

    /**
     * Rebuilt on every btn_right click that does not find it already showing, so the popup always
     * shares the current skillDetail.
     */
    private SharePopupWindow<SkillDetail> share;
    /**
     * Price-change dialog, built on first use and then reused. et_price is filled from the loaded
     * price only at that first build, so later openings keep whatever was last typed.
     */
    private MyDialog dialog;
    private EditText et_price;
    /**
     * Holds the price text only after the server has accepted an update.
     */
    private String curPrice;
    /**
     * Read once in initWidget, with 1 as the default. Any value other than 1 gives the service
     * title, but only exactly 2 opens PublishServiceActivity, so a value of 3 shows the service
     * title and still opens PublishSkillActivity.
     */
    int serviceType;

    /**
     * Runs the screen setup in a fixed order. The layout must be set before initView can find
     * views, and initView must finish before the detail request is sent, because the request's
     * callback fills the views that initView found.
     */
    @Override
    public void initWidget() {
        setContentView(R.layout.activity_skill_detail);
        //默认为技能详情页 2=服务
        serviceType = getIntent().getIntExtra("serviceType", 1);
        if (serviceType == 1) {
            setTitle("技能详情");
        } else {
            setTitle("服务详情");


        }
        // The right title-bar button becomes the share action handled by the btn_right case.
        setRightButtonVisible();
        setRightButtonDrawable(R.drawable.icon_share_n);
        skillID = getIntent().getStringExtra("skillID");

        initView();
        getSkillDetail(skillID);
    }

    /**
     * Builds the query from the skill id, the stored member id and the stored location, plus fixed
     * version and act values, and sends it as a GET built by URL.getUrl. The progress dialog
     * opened here is closed by both listeners. A reply whose status field is not 200 shows the
     * server's message and closes the activity. A network error only shows a toast and leaves the
     * screen open with the layout's default content.
     */
    private void getSkillDetail(String skillID) {
        PromptUtil.createDialog(this).show();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("skillId", skillID);
        param.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        param.put("lng", CommonUtils.getStringFromSP(SharedPreferenceConstant.LOT));
        param.put("lat", CommonUtils.getStringFromSP(SharedPreferenceConstant.LAT));
        param.put("version", "V3");
        param.put("act", "item_detail");
        JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.SKILL, param),
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.i(response.toString());
                        PromptUtil.closeProgressDialog();
                        // The outcome is read from the status field in the JSON body, not from the
                        // HTTP status.
                        if (response.optInt("status") == 200) {
                            Gson gson = new Gson();
                            // skillDetail is set only here. The ll_home, btn_reserve, btn_focus,
                            // btn_right, iv_prise and tv_change_price handlers all read it, so
                            // they do nothing until this load has succeeded.
                            skillDetail = gson
                                    .fromJson(response.toString(), SkillDetail.class);
                            performDate();

                        } else {
                            PromptUtil.showToast(SkillDetailActivity.this, response.optString("message"));
                            finish();
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        PromptUtil.showToast(SkillDetailActivity.this, R.string.Network_error);
                        PromptUtil.closeProgressDialog();
                    }
                });
        // Volley delivers both listeners on the main thread, so they can touch views directly.
        MyApplication.getmQueue().add(getRequest);

    }

    /**
     * Big-image URLs shared with the banner. SetAdv refills this same list before handing it to
     * setData.
     */
    private ArrayList<String> images;
    /**
     * Screen width in pixels, passed to BannerView as its height so the banner is as tall as the
     * screen is wide.
     */
    private int height;
    private LinearLayout banner_contaner;
    private BannerView banner;

    /**
     * Fills the whole page from skillDetail and is only called after a successful load. Media type
     * 1 builds an image banner; any other type shows the video player with the first image as its
     * thumbnail. The rest sets the owner-dependent buttons, the comment and schedule lists,
     * counts, labels and code-chosen icons, then scrolls back to the top.
     */
    protected void performDate() {
        if (skillDetail.getSkillDetail().getMediaType() == 1) {
            images = new ArrayList<String>();
            height = (int) (double) WindowUtil.getWindowWidth(this);
            // The banner is created once and reused if performDate runs again. removeAllViews
            // first detaches it, since ViewGroup.addView throws for a child that still has a
            // parent.
            if (banner == null) {
                banner = new BannerView(this, images, true, height);

            }
            banner_contaner = (LinearLayout) findViewById(R.id.banner_contaner);
            banner_contaner.removeAllViews();
            banner_contaner.addView(banner);
            // With no images the banner stays empty and its playback never starts, because
            // bannerStartPlay is only reached through SetAdv.
            if (skillDetail.getImages().size() > 0) {
                SetAdv();
            }
            banner_contaner.setFocusable(true);
            banner_contaner.setFocusableInTouchMode(true);
            banner_contaner.requestFocus();
        } else {
            rlVedio.setVisibility(View.VISIBLE);
            buffer.setUp(skillDetail.getMediaUrl(), 0, "");
            buffer.backButton.setImageResource(R.drawable.back_icon_white);

            // The thumbnail is the first entry of the image list, with the same drawable used
            // while loading and on failure.
            Glide.with(this)
                    .load(skillDetail.getImages().get(0).getImage())
                    .error(R.drawable.img_load_640x640)
                    .placeholder(R.drawable.img_load_640x640)
                    .into(buffer.thumbImageView);
            buffer.requestFocus();

            // Width and height are both set to the window width, giving a square player.
            ViewGroup.LayoutParams lp = buffer.getLayoutParams();
            lp.height = lp.width = WindowUtil.getWindowWidth(this);
            buffer.setLayoutParams(lp);
        }

        // Only 1 counts as collected; any other value shows the uncollected icon.
        if (skillDetail.getSkillDetail().getIsCollect() == 1) {
            iv_collect.setBackgroundResource(R.drawable.icon_collected_big);
            isCollected = true;
        } else {
            iv_collect.setBackgroundResource(R.drawable.icon_incollect_big);
            isCollected = false;

        }


        // The listing belongs to the viewer when its owner id equals the member id kept in shared
        // preferences. In that case the reserve, add-friend, distance, price-change and callback
        // views are hidden. For other users the price-change link is hidden as well, and the
        // callback link gets its click listener again.
        if (skillDetail.getSkillDetail().getUserId().equals(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID))) {
            btFocus.setVisibility(View.GONE);
            btnReserve.setVisibility(View.GONE);
            tv_distance.setVisibility(View.GONE);
            tv_change_price.setVisibility(View.GONE);
            tvCallback.setVisibility(View.GONE);
            btFocus.setVisibility(View.GONE);

        } else {
            btFocus.setVisibility(View.VISIBLE);
            btnReserve.setVisibility(View.VISIBLE);
            tv_change_price.setVisibility(View.GONE);
            tv_distance.setVisibility(View.VISIBLE);
            tvCallback.setOnClickListener(this);
        }

        // Only the first three comments are listed: with 5 comments, subList(0, 3) shows 3, while
        // tvCommentNum shows the total from getCommentNum in parentheses. A null or empty list
        // leaves the list, the see-all button and the count in their layout state.
        if (skillDetail.getComment_list() != null && skillDetail.getComment_list().size() > 0) {
            if(skillDetail.getComment_list().size()>3){
                lv_eva.setAdapter(new DetailEvaAdapter(this, skillDetail.getComment_list().subList(0,3)));
            }else{
                lv_eva.setAdapter(new DetailEvaAdapter(this, skillDetail.getComment_list()));
            }

            lv_eva.setVisibility(View.VISIBLE);
            btnCheckPraise.setVisibility(View.VISIBLE);
            tvCommentNum.setText("(" + skillDetail.getCommentNum() + ")");
        }
        // Only the value 1 hides the authentication icon; every other value shows it.
        if (skillDetail.getSkillDetail().getAuthentication() == 1) {
            iv_authentication.setVisibility(View.GONE);
        } else {
            iv_authentication.setVisibility(View.VISIBLE);
        }

        Glide.with(this)
                .load(skillDetail.getSkillDetail().getSkillFaceImage())
                .error(R.drawable.default_avator)
                .placeholder(R.drawable.default_avator)
                .into(ivPortrait);

        // Appending an empty string makes setText receive a string. Passing an int would select
        // TextView.setText(int), which treats the number as a resource id.
        tv_view_times.setText(skillDetail.getSkillDetail().getLookNum() + "");
        lv_work_time.setAdapter(new DetailWorkTimeAdapter(this, skillDetail.getSkill_time()));
        tv_name.setText(skillDetail.getSkillDetail().getNickname());
        // A distance of -1 hides the label but keeps its space (INVISIBLE). Any other value, for
        // example 3, is shown as 3 followed by a unit suffix.
        if (Integer.parseInt("-1") == skillDetail.getSkillDetail().getDist()) {
            tv_distance.setVisibility(View.INVISIBLE);
        } else {
            tv_distance.setText(skillDetail.getSkillDetail().getDist() + "公里");

        }

        // Zero sales give an empty label; 12, for example, is shown as 12 followed by a suffix.
        int amount =skillDetail.getSkillDetail().getSaleAmount();
        if (amount==0){
            tvSaleAmount.setText("");
        }else {
            tvSaleAmount.setText(skillDetail.getSkillDetail().getSaleAmount() + "人已付款");
        }

        tvTitle.setText(skillDetail.getSkillDetail().getParentClassName());

        // Without a class name the separator is hidden and the third-level title keeps its
        // previous text.
        if (TextUtils.isEmpty(skillDetail.getSkillDetail().getClassName())){
            viewTitleLine.setVisibility(View.INVISIBLE);
        }else {
            viewTitleLine.setVisibility(View.VISIBLE);
            tvThirdTitle.setText(skillDetail.getSkillDetail().getClassName());
        }

        tv_price.setText(skillDetail.getSkillDetail().getPrice() + "");
        tv_times.setText(skillDetail.getSkillDetail().getMakeNum());
        tv_disc.setText(skillDetail.getSkillDetail().getTitle());
        tv_skill_detail.setText(skillDetail.getSkillDetail().getContent());
        tv_score.setText(skillDetail.getSkillDetail().getScore() + "分");

        // The score goes through its string form into a float for the rating bar, so 4.5 becomes
        // "4.5" and then 4.5f.
        rb_score.setRating(Float.parseFloat(skillDetail.getSkillDetail().getScore() + ""));
        tv_prise_num.setText(skillDetail.getPraiseNum() + "");
        tv_age.setText(CommonUtils.getAge(skillDetail.getSkillDetail().getBirthday()) + "");

        // Only 0 and 1 choose an icon and background pair; any other code keeps the layout's
        // drawables.
        switch (skillDetail.getSkillDetail().getSex()) {
            case 0:
                iv_male.setBackgroundResource(R.drawable.icon_female_n);
                ll_male.setBackgroundResource(R.drawable.male_female_bg);
                break;
            case 1:
                iv_male.setBackgroundResource(R.drawable.male);
                ll_male.setBackgroundResource(R.drawable.male_male_bg);
                break;

            default:
                break;
        }
        // The detail response codes this as 0 or 1 for icon_like and icon_like_nor. PriseDo's
        // reply picks the same two icons with codes 1 and 2.
        switch (skillDetail.getIsPraise()) {
            case 0:
                iv_prise.setBackgroundResource(R.drawable.icon_like);
                break;
            case 1:
                iv_prise.setBackgroundResource(R.drawable.icon_like_nor);
                break;
            default:
                break;
        }


        // Codes 1 and 2 set the same two button labels that the friend request callback uses;
        // other codes keep the layout's label.
        switch (skillDetail.getSkillDetail().getIsMake()) {

            case 1:
                btFocus.setText("已添加");
                break;
            case 2:
                btFocus.setText("加好友");
                break;
            default:
                break;
        }

        // Province, city and address are joined with single spaces.
        tvPubAddr.setText(skillDetail.getSkillDetail().getProvince() + " " + skillDetail.getSkillDetail().getCity() + " " + skillDetail.getSkillDetail().getAddress());
        tvUpdateTime.setText(skillDetail.getSkillDetail().getRefreshTime());

        // Posting defers the scroll until after the queued layout pass, so the page opens at its
        // top once the lists and media have set its height.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);

            }
        });

    }

    private RatingBar rb_score;

    /**
     * Looks up the views that Butter Knife does not bind and registers the activity as the click
     * listener, so clicks arrive in widgetClick, which switches on the view id. It must run before
     * performDate, which dereferences these fields.
     */
    private void initView() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_reserve).setOnClickListener(this);
        findViewById(R.id.ll_home).setOnClickListener(this);
        findViewById(R.id.btn_right).setOnClickListener(this);
        findViewById(R.id.btn_focus).setOnClickListener(this);

        btnCheckPraise = (Button) findViewById(R.id.btn_check_praise);
        btnCheckPraise.setOnClickListener(this);

        iv_skill_publish = (ImageView) findViewById(R.id.iv_skill_publish);
        iv_skill_publish.setOnClickListener(this);

        tvCallback = (TextView) findViewById(R.id.tv_callback);
        tvCallback.setOnClickListener(this);

        iv_collect = (ImageView) findViewById(R.id.iv_collect);
        ll_male = (LinearLayout) findViewById(R.id.ll_male);
        rlVedio = (RelativeLayout) findViewById(R.id.rl_vedio);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_change_price = (TextView) findViewById(R.id.tv_change_price);
        tv_change_price.setOnClickListener(this);

        iv_male = (ImageView) findViewById(R.id.iv_male);
        iv_authentication = (ImageView) findViewById(R.id.iv_authentication);

        iv_prise = (ImageView) findViewById(R.id.iv_prise);
        iv_prise.setOnClickListener(this);
        iv_collect.setOnClickListener(this);

        tv_distance = (TextView) findViewById(R.id.tv_distance);
        tv_prise_num = (TextView) findViewById(R.id.tv_prise_num);
        tv_prise_num.setOnClickListener(this);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_times = (TextView) findViewById(R.id.tv_times);
        tv_disc = (TextView) findViewById(R.id.tv_disc);
        tv_score = (TextView) findViewById(R.id.tv_score);
        tv_view_times = (TextView) findViewById(R.id.tv_view_times);
        tv_skill_detail = (TextView) findViewById(R.id.tv_skill_detail);
        lv_work_time = (ListView) findViewById(R.id.lv_work_time);
        lv_eva = (ListView) findViewById(R.id.lv_eva);
        rb_score = (RatingBar) findViewById(R.id.rb_score);

    }

    /**
     * Dispatches clicks by view id; clicks on ids not listed here are ignored. Most actions aimed
     * at the other user check login first and show the login prompt when it is missing.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back: {
                finish();
                break;
            }
            // The blacklist check is asynchronous. Only its result decides between showing the
            // blocked alert and opening OtherIndexActivity with the owner's user id.
            case R.id.ll_home: {
                if (CommonUtils.isLogin() && skillDetail != null){
                    new CheckIsblack(this, skillDetail.getSkillDetail().getUserId())
                            .Check(new CheckIsblack.CheckResult() {
                                @Override
                                public void isBlack(boolean isblack) {
                                    if (isblack) {
                                        final MyAlertDialog dialog = new MyAlertDialog(SkillDetailActivity.this);
                                        dialog.setMessage("不可进入对方主页，对方已将你拉黑", 16,
                                                R.color.black, Gravity.CENTER);
                                        dialog.setOnCancelListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });
                                        dialog.show();
                                    } else {

                                        intent = new Intent(SkillDetailActivity.this, OtherIndexActivity.class);
                                        intent.putExtra("userId", skillDetail.getSkillDetail().getUserId());
                                        startActivity(intent);
                                    }
                                }
                            });
                }else {
                    // A logged-in user who clicks before the detail has loaded falls through here,
                    // and nothing happens.
                    if (!CommonUtils.isLogin()) {
                        showLoginDialog();

                    }
                }
                break;
            }
            // Uses the same blacklist gate as ll_home, but on success passes the whole SkillDetail
            // as the skill extra to ServiceOrderPreActivity.
            case R.id.btn_reserve: {
                if (!CommonUtils.isLogin()) {
                    showLoginDialog();
                } else {
                    //检查是否被加入黑名单
                    if (skillDetail == null) {
                        break;
                    }
                    new CheckIsblack(this, skillDetail.getSkillDetail().getUserId())
                            .Check(new CheckIsblack.CheckResult() {
                                @Override
                                public void isBlack(boolean isblack) {
                                    if (isblack) {
                                        final MyAlertDialog dialog = new MyAlertDialog(SkillDetailActivity.this);
                                        dialog.setMessage("不可预约此技能，对方已将你拉黑", 16,
                                                R.color.black, Gravity.CENTER);
                                        dialog.setOnCancelListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });
                                        dialog.show();
                                    } else {
                                        intent = new Intent(SkillDetailActivity.this, ServiceOrderPreActivity.class);
                                        intent.putExtra("skill", skillDetail);
                                        startActivity(intent);
                                    }
                                }
                            });
                }

                break;
            }
            // Posts an item_make request to USER_PART for the owner. When the reply has isMake 1,
            // the button shows the added label; unless the Rong connection status value is 2, the
            // owner's name and avatar are then cached, a fixed greeting is sent as a private text
            // message, and startChat shows a notice. With status value 2 only
            // RYLoginTask.RYLogin() runs, and no message is sent from this callback. Any other
            // isMake value restores the add label.
            case R.id.btn_focus: {
                if (!CommonUtils.isLogin()) {
                    showLoginDialog();
                } else {
                    if (skillDetail == null) {
                        break;
                    }
                    PromptUtil.createDialog(this).show();
                    StringRequest focusRequest = new StringRequest(Request.Method.POST, URL.USER_PART,
                            new Response.Listener<String>() {
                                private JSONObject obj;

                                @Override
                                public void onResponse(String response) {
                                    LogUtil.i(response.toString());
                                    PromptUtil.closeProgressDialog();
                                    // An unparseable reply is logged and ignored; the progress
                                    // dialog was already closed just above.
                                    try {
                                        obj = new JSONObject(response);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                    if (obj.optInt("status") == 200) {
                                        if (obj.optInt("isMake") == 1) {
                                            btFocus.setText("已添加");
                                            if (RongIM.getInstance().getCurrentConnectionStatus().getValue() == 2) {
                                                RYLoginTask.RYLogin();
                                            } else {
                                                String nickName, id, userImage;
                                                int serviceType = skillDetail.getSkillDetail().getClassify();
                                                id = skillDetail.getSkillDetail().getUserId();
                                                userImage = skillDetail.getSkillDetail().getSkillFaceImage();
                                                nickName = skillDetail.getSkillDetail().getNickname();

                                                // These fallbacks keep the cached values non-null.
                                                // An empty nickname becomes a fixed prefix followed
                                                // by the user id, and a null avatar URL becomes an
                                                // empty string.
                                                if (TextUtils.isEmpty(nickName)) {
                                                    nickName = "用户" + skillDetail.getSkillDetail().getUserId();
                                                }
                                                if (userImage == null) {
                                                    userImage = "";
                                                }
                                                // The owner's nickname and avatar URL are stored in
                                                // the properties file, under the user id and under
                                                // the id with _image appended.
                                                PropertiesConfig.getInstance("/sdcard/client_config.xml").setProperty(id, nickName);
                                                PropertiesConfig.getInstance("/sdcard/client_config.xml").setProperty(id + "_image", userImage);
                                                RongIM.getInstance().setMessageAttachedUserInfo(true);

                                                TextMessage myTextMessage = TextMessage.obtain(getResources().getString(R.string.string_add_friends));
                                                Message myMessage = Message.obtain(id, Conversation.ConversationType.PRIVATE, myTextMessage);
                                                // All three send callbacks are empty, so the result
                                                // of the send is not checked, and startChat runs at
                                                // once without waiting for it.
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

                                                startChat(skillDetail.getSkillDetail().getUserId(), skillDetail.getSkillDetail().getNickname());
                                            }
                                        } else {
                                            btFocus.setText("加好友");
                                        }

                                    }
                                }
                            },

                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
                                    PromptUtil.closeProgressDialog();
                                }
                            }
                    ) {
                        // Volley calls getParams when it encodes the POST body, so these values
                        // are read at send time. skillDetail was checked for null before the
                        // request was built.
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                            params.put("toId", skillDetail.getSkillDetail().getUserId());
                            params.put("act", "item_make");
                            return params;
                        }
                    };
                    MyApplication.getmQueue().add(focusRequest);

                }
                break;
            }

            // Opens the price-change dialog, creating it on first use.
            case R.id.tv_change_price: {
                if (skillDetail == null) {
                    break;
                }
                if (dialog == null) {
                    dialog = new MyDialog(this);
                    View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_change_price, null);
                    et_price = (EditText) contentView.findViewById(R.id.et_price);
                    et_price.setText(skillDetail.getSkillDetail().getPrice() + "");
                    contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            dialog.dismiss();
                        }
                    });

                    // The listener for the confirm view is the activity itself, so its click lands
                    // in the tv_confirm case below.
                    contentView.findViewById(R.id.tv_confirm).setOnClickListener(this);
                    // The width of 320 dp is converted to pixels; the height wraps the content.
                    dialog.addContentView(contentView).setDialogSize(WindowUtil.dp2px(getResources(), 320), ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                dialog.show();
                break;
            }
            // Needs neither login nor a loaded detail. CollectSkillTask receives the skillID
            // extra, and only its success callback changes isCollected and the icon.
            case R.id.iv_collect: {
                new CollectSkillTask(this)
                        .UpdateOrder(skillID, new CollectSkillTask.UpdateResult()
                        {

                            @Override
                            public void onSuccess() {
                                //postingEvent  收藏状态改变
                                EventBus.getDefault().post(new CollectionEvent());
                                if (isCollected) {
                                    PromptUtil.showToast(SkillDetailActivity.this, "已取消收藏");
                                    isCollected = false;
                                    iv_collect.setBackgroundResource(R.drawable.icon_incollect_big);
                                } else {
                                    PromptUtil.showToast(SkillDetailActivity.this, "收藏成功");
                                    isCollected = true;
                                    iv_collect.setBackgroundResource(R.drawable.icon_collected_big);
                                }

                            }

                            // On failure, isCollected and the icon stay as they were.
                            @Override
                            public void onFailed() {
                                PromptUtil.showToast(SkillDetailActivity.this, "操作失败");
                            }
                        });

                break;
            }
            // Opens AllPraiseActivity with the skillID extra under the key id, without a login
            // check.
            case R.id.btn_check_praise: {
                intent = new Intent(this, AllPraiseActivity.class);
                intent.putExtra("id", skillID);
                startActivity(intent);
                break;
            }
            // Opens the callback dialog only for logged-in users; others get the login prompt.
            case R.id.tv_callback: {
                if (CommonUtils.isLogin()) {
                    initCallbackDialog();

                } else {
                    showLoginDialog();
                }
                break;
            }

            case R.id.iv_skill_publish: {
                if (serviceType==2){
                    intent = new Intent(this,PublishServiceActivity.class);
                }else {
                    intent = new Intent(this, PublishSkillActivity.class);
                }
                startActivity(intent);
                break;
            }

            // Unlike the other cases, a logged-out user goes straight to LoginActivity instead of
            // the prompt dialog. A logged-in user's click is ignored until the detail has loaded.
            case R.id.iv_prise: {
                if (CommonUtils.isLogin()) {
                    if (skillDetail != null) {
                        PriseDo();
                    }
                } else {
                    intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            }

            // Sends the typed price as an item_update for skillID. The price label is updated from
            // the edit text, and the dialog closed, only when the reply's status is 200. On any
            // other status, or an unparseable reply, the dialog stays open with the typed value.
            case R.id.tv_confirm: {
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
                                    curPrice = et_price.getText().toString();
                                    tv_price.setText(curPrice);
                                    dialog.dismiss();
                                }
                            }
                        },

                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
                                PromptUtil.closeProgressDialog();
                            }
                        }
                ) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("skillId", skillID);
                        params.put("price", et_price.getText().toString());
                        params.put("act", "item_update");
                        return params;
                    }
                };
                MyApplication.getmQueue().add(stringRequest);
                break;
            }
            // A second click while the popup is showing closes it. Otherwise a new popup is built
            // from the loaded detail, using its title, content, H5 URL and first image.
            case R.id.btn_right: {
                if (share != null && share.isShowing()) {
                    share.dismiss();
                } else if (skillDetail != null) {
                    share = new SharePopupWindow<>(this, skillDetail, skillDetail.getSkillDetail().getTitle(), skillDetail
                            .getSkillDetail().getContent(), skillDetail.getH5Url(), skillDetail.getImages().get(0).getImage());
                    share.showShareWindow();
                    share.show();
                }
                break;
            }
        }
    }

    private CallbackDialog callbackDialog;

    /**
     * Builds the callback dialog once, tied to skillID, and shows it on each call. Its add-image
     * action opens TakePhoto to pick one picture, quality-compressed to at most 720 pixels; the
     * result comes back through takeSuccess.
     */
    private void initCallbackDialog() {

        if (callbackDialog == null) {
            callbackDialog = new CallbackDialog(this);
            callbackDialog.setSkillId(skillID);
            callbackDialog.setOnImageAddClickListener(new CallbackDialog.OnImageAddClickListener() {
                @Override
                public void onImageAddClick() {
                    getTakePhoto()
                            .onEnableCompress(new CompressConfig.Builder().enableQualityCompress(true).setMaxPixel(720).create(), true)
                            .onPickMultiple(1);


                }

            });
        }
        callbackDialog.show();
    }

    MaterialDialog mMaterialDialog;

    /**
     * Creates the login prompt once and reuses it. The positive button opens LoginActivity and the
     * negative button only dismisses; both close the dialog.
     */
    private void showLoginDialog() {
        if (mMaterialDialog == null) {
            mMaterialDialog = new MaterialDialog(this)
                    .setTitle("提示")
                    .setMessage("要先注册或登录才能进行操作哦")
                    .setPositiveButton("登录/注册", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            intent = new Intent(SkillDetailActivity.this, LoginActivity.class);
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

    /**
     * Toggles the viewer's praise with a skill_praise POST. Reply code 1 sets icon_like and adds
     * one to the shown count; code 2 sets icon_like_nor and subtracts one; other codes change
     * nothing. The count is adjusted locally rather than reloaded, so 15 becomes 16 after code 1.
     */
    private void PriseDo() {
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
                            switch (obj.optInt("isPraise")) {
                                case 1:
                                    iv_prise.setBackgroundResource(R.drawable.icon_like);
                                    // A count containing W is not a plain integer and would make
                                    // Integer.parseInt throw, so that text is left unchanged.
                                    if (!tv_prise_num.getText().toString().contains("W")) {
                                        tv_prise_num.setText(Integer.parseInt(tv_prise_num.getText().toString()) + 1 + "");
                                    }
                                    break;
                                case 2:
                                    iv_prise.setBackgroundResource(R.drawable.icon_like_nor);
                                    if (!tv_prise_num.getText().toString().contains("W")) {
                                        tv_prise_num.setText(Integer.parseInt(tv_prise_num.getText().toString()) - 1 + "");
                                    }
                                    break;

                                default:
                                    break;
                            }
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
                        PromptUtil.closeProgressDialog();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                // This request takes the skill id from the loaded detail through getID rather than
                // from the skillID extra, so skillDetail must be set, which the iv_prise case
                // checks.
                params.put("skillId", skillDetail.getSkillDetail().getID());
                params.put("act", "skill_praise");
                return params;
            }
        };
        MyApplication.getmQueue().add(stringRequest);
    }


    /**
     * Copies every image's big-image URL into the shared images list, gives the list to the
     * banner, sets a click handler and starts playback. Called only when the image list is
     * non-empty.
     */
    protected void SetAdv() {
        // Clearing first keeps a repeated call from appending the URLs twice.
        this.images.clear();
        for (int i = 0; i < skillDetail.getImages().size(); i++) {
            this.images.add(skillDetail.getImages().get(i).getBigImage());
        }
        banner.setData(images);


        banner.getGallery().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent i = new Intent(SkillDetailActivity.this,
                        ViewPagerActivity.class);
                // The viewer receives a freshly built list of the big-image URLs rather than the
                // banner's list.
                ArrayList<String> imageView = new ArrayList<>();
                for (int j = 0; j < skillDetail.getImages().size(); j++) {
                    imageView.add(skillDetail.getImages().get(j).getBigImage());
                }
                i.putExtra("images_array", imageView);
                i.putExtra("type", 2);
                // The gallery position can exceed the image count, so it is reduced modulo the
                // size: with 3 images, position 7 opens index 1.
                i.putExtra("currIndex", position % images.size());
                startActivity(i);
                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
            }
        });
        banner.bannerStartPlay();
    }

    /**
     * Releasing every player on pause stops video playback when the activity goes to the
     * background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When the video library handles the back press it returns true, and the activity stays
        // open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }


    /**
     * Click handler for a report button and a cancel button. Both close the dialog held in the
     * dialog field, and the report button then sends Jubao.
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
     * Posts an inform_skill report built by getParam. A status of 200 shows a success toast; other
     * statuses and unparseable replies produce no message.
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
                            PromptUtil.showToast(SkillDetailActivity.this, "举报成功");

                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
                        PromptUtil.closeProgressDialog();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                return getParam();
            }
        };
        MyApplication.getmQueue().add(stringRequest);

    }

    /**
     * Combines the stored member id and skillID with a fixed content literal and the act value.
     */
    private Map<String, String> getParam() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        param.put("skillId", skillID);
        param.put("content", "123");
        param.put("act", "inform_skill");
        return param;
    }

    /**
     * Only the first image of the result is used. Its path goes to the callback dialog, which
     * exists by then because only that dialog starts the pick.
     */
    @Override
    public void takeSuccess(TResult result) {
        TImage image = result.getImage();
        callbackDialog.setSelectedImage(image.getPath());
    }

    /**
     * A failed pick leaves the callback dialog as it was.
     */
    @Override
    public void takeFail(TResult result, String msg) {

    }

    /**
     * Cancelling also leaves the callback dialog unchanged.
     */
    @Override
    public void takeCancel() {

    }

    /**
     * 弹窗提示已添加好友
     */
    private void startChat(String id, String nickName) {
        String str = "";
        // Classify 1 selects the first of two fixed notices; any other value selects the second. A
        // new alert is created on each call, and its cancel button dismisses it.
        if (skillDetail.getSkillDetail().getClassify() == 1) {
            str = "你已添加对方为好友，请下单后至“购买订单”里等待对方接通视频服务。如对方未成功提供服务，费用会在7日内退回至你的钱包";
        } else {
            str = "你已添加对方为好友，请至信息里查看聊天记录";
        }

        final MyAlertDialog dialog = new MyAlertDialog(SkillDetailActivity.this);
        dialog.setMessage(str, 16, R.color.black, Gravity.CENTER);
        dialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();


    }
}
