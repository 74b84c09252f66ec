/*
 * Shows the signed-in user's published services in a paged, pull-to-refresh list and opens a
 * detail screen chosen by each row's skill type. getSkills loads ten items at a time, using page
 * as a multiplier for the offset. The refresh listener resets page and sets isRefresh, so the
 * response handler replaces the rows instead of appending to them. When the screen is opened
 * through toPublish after a publish succeeds, the first load also shows a share window. If the
 * server marks the service as promotable, it then offers a dialog whose confirmation posts a free
 * home-page promotion for recommendId. The list callbacks and the network callbacks share
 * isRefresh, page, skills and adapter.
 */
package com.jalribex.freetime.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.SkillSearchListAdapter;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.application.SharedPreferenceConstant;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.entity.Skill;
import com.jalribex.freetime.net.JsonUTF8Request;
import com.jalribex.freetime.net.NormalPostRequest;
import com.jalribex.freetime.net.URL;
import com.jalribex.freetime.utils.CommonUtils;
import com.jalribex.freetime.utils.LogUtil;
import com.jalribex.freetime.utils.PromptUtil;
import com.jalribex.freetime.utils.RefreshSetting;
import com.jalribex.freetime.view.ShareCenterWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONObject;

/**
 * 我的服务界面
 */
public class SkillManagerActivity extends BaseActivity {
    public static final String INTENT_PUB_SUCCESS = "intent_pub_success";
    public static final String INTENT_SHARE_TITLE = "intent_share_title";
    public static final String INTENT_SHARE_CONTENT = "intent_share_content";
    public static final String INTENT_SHARE_URL = "intent_share_url";
    public static final String INTENT_SHARE_IMAGE_URL = "intent_share_image_url";
    private ListView lv_list;
    private LinearLayout llMessage;
    MaterialRefreshLayout materialRefreshLayout;
    private boolean isRefresh;
    private ShareCenterWindow shareCenterWindow;
    private String shareUrl;
    private String shareTitle;
    private String shareContent;
    private String shareImageUrl;
    private SkillSearchListAdapter adapter;
    private ArrayList<Skill> skills = new ArrayList<Skill>();
    private int page = 0;
    private MaterialDialog mMaterialDialog;
    //推荐的skillID
    private int recommendId;
    //判断该服务是否可以推荐到首页
    private int isRecommend;

    /**
     * Starts this screen with the share data and the publish-success flag, then finishes the
     * calling activity so it is closed behind this one.
     */
    public static void toPublish(Activity activity, String title, String content, String url, String imageUrl) {
        Intent intent = new Intent(activity, SkillManagerActivity.class);
        intent.putExtra(INTENT_PUB_SUCCESS, true);
        intent.putExtra(INTENT_SHARE_TITLE, title);
        intent.putExtra(INTENT_SHARE_CONTENT, content);
        intent.putExtra(INTENT_SHARE_URL, url);
        intent.putExtra(INTENT_SHARE_IMAGE_URL, imageUrl);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_skill_manager);
        shareUrl = this.getIntent().getStringExtra(INTENT_SHARE_URL);
        shareTitle = this.getIntent().getStringExtra(INTENT_SHARE_TITLE);
        shareContent = this.getIntent().getStringExtra(INTENT_SHARE_CONTENT);
        shareImageUrl = this.getIntent().getStringExtra(INTENT_SHARE_IMAGE_URL);
        // The share window is built only when the publish-success flag is present, which toPublish
        // sets. Otherwise it stays null, and getSkills never shows it.
        if (getIntent().getBooleanExtra(INTENT_PUB_SUCCESS, false)) {
            shareCenterWindow = new ShareCenterWindow(this).initShareData(shareTitle, shareContent, shareUrl, shareImageUrl);
        }

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        llMessage = (LinearLayout) findViewById(R.id.ll_message);

        setTitle("发布管理");
        lv_list = (ListView) findViewById(R.id.lv_list);
        materialRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.refresh);
        RefreshSetting.SettingRefresh(materialRefreshLayout);
        // Rows in skills are in the same order as the adapter, so position indexes straight into
        // skills.
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = null;
                // Types 1 and 2 open the same detail screen and pass the type on as serviceType.
                // Types 3, 4 and 5 each have their own screen. Any other value leaves i null.
                switch (skills.get(position).getSkillType()) {
                    case 1:
                        i = new Intent(SkillManagerActivity.this, SkillDetailActivity.class);
                        i.putExtra("serviceType", 1);
                        break;
                    case 2:
                        i = new Intent(SkillManagerActivity.this, SkillDetailActivity.class);
                        i.putExtra("serviceType", 2);
                        break;
                    case 3:
                        i = new Intent(SkillManagerActivity.this, SaleDetailActivity.class);
                        break;
                    case 4:
                        i = new Intent(SkillManagerActivity.this, DailiDetailActivity.class);
                        break;
                    case 5:
                        i = new Intent(SkillManagerActivity.this, HunterDetailActivity.class);
                        break;
                }
                // 未知的服务类型没有对应的详情页
                if (i == null) {
                    return;
                }
                i.putExtra("skillID", skills.get(position).getSkillId());
                startActivity(i);
            }
        });
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A short page turns load-more off, so each pull-to-refresh turns it back on
                // before fetching page 0 again.
                materialRefreshLayout.setLoadMore(true);
                isRefresh = true;
                page = 0;
                getSkills();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                isRefresh = false;
                // The page number is raised before the request. The error handler lowers it again,
                // so a failed load-more asks for the same page next time.
                page++;
                getSkills();
            }
        });
        // This progress dialog is closed by both the success and the error callback of getSkills.
        PromptUtil.createDialog(this).show();
        getSkills();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.iv_close:
                llMessage.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 获取用户所有的服务
     */
    private void getSkills() {
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        // The server receives an item offset rather than a page index. For example, page 2 sends
        // "20" with pageSize 10.
        param.put("page", "" + page * 10);
        param.put("pageSize", "10");
        param.put("act", "user_skill");
        param.put("version", "V4");
        JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.USER_PART, param),
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.i(response.toString());
                        PromptUtil.closeProgressDialog();
                        if (response.optInt("status") == 200) {
                            Gson gson = new Gson();
                            ArrayList<Skill> arrayList = gson.fromJson(response.optJSONArray("items").toString(), new TypeToken<ArrayList<Skill>>() {
                            }.getType());
                            // On refresh, the old rows are cleared only once the new page has
                            // arrived, so they stay visible while the request is running.
                            if (isRefresh && skills != null) {
                                skills.clear();
                                materialRefreshLayout.finishRefresh();
                            }
                            skills.addAll(arrayList);
                            materialRefreshLayout.finishRefreshLoadMore();
                            // The adapter is created on the first successful response and wraps
                            // the skills list itself. Later addAll calls therefore appear after
                            // notifyDataSetChanged.
                            if (adapter == null) {
                                adapter = new SkillSearchListAdapter(SkillManagerActivity.this, skills, true);
                                lv_list.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            // Fewer than ten items marks the last page. For example, a response
                            // with 7 items turns load-more off until the next refresh.
                            if (arrayList.size() < 10) {
                                materialRefreshLayout.setLoadMore(false);
                            }
                            //可以推荐的服务的id
                            if (!response.isNull("promotionSkillId")) {
                                recommendId = response.optInt("promotionSkillId");
                            }
                            //该服务是否可以推荐到首页展示
                            if (!response.isNull("isPromotion")) {
                                isRecommend = response.optInt("isPromotion");
                            }

                            // The condition !isRefresh with page 0 holds only for the first load
                            // from initWidget. Pull-to-refresh sets isRefresh, and load-more
                            // raises page, so neither one shows the popups again.
                            if (shareCenterWindow != null && !isRefresh && page == 0) {
                                shareCenterWindow.show();
                            }
                            // The promotion dialog needs both the server's isPromotion flag equal
                            // to 1 and a launch from toPublish.
                            if (isRecommend == 1 && !isRefresh && page == 0 && getIntent().getBooleanExtra(INTENT_PUB_SUCCESS, false)) {
                                initDialog();
                            }

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(SkillManagerActivity.this, R.string.Network_error);
                PromptUtil.closeProgressDialog();
                // A failed refresh only stops its animation. A failed load-more rolls page back:
                // for example, from 3 to 2, so the next pull asks for page 3 again.
                if (isRefresh) {
                    materialRefreshLayout.finishRefresh();
                } else if (page > 0) {
                    page--;
                }
                materialRefreshLayout.finishRefreshLoadMore();
            }
        });
        MyApplication.getmQueue().add(getRequest);
    }

    /**
     * 初始化推荐到首页dialog
     */
    private void initDialog() {
        // The dialog is built once and reused. Both buttons dismiss it before doing anything else.
        if (mMaterialDialog == null) {
            mMaterialDialog = new MaterialDialog(this)
                    .setTitle("提示")
                    .setMessage("免费为您推荐至首页展示72小时\n(限每天推荐一次)")
                    .setPositiveButton("确定推荐", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();
                            // The promotion uses recommendId as last stored from a list response.
                            recommendHome();
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();
                        }
                    });
        }
        mMaterialDialog.show();
    }

    /**
     * 推荐到首页
     */
    private void recommendHome() {
        PromptUtil.createDialog(this).show();
        Map<String, String> params = new HashMap<String, String>();


        params.put("skillId", String.valueOf(recommendId));
        params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        params.put("act", "free_promotion");
        // The progress dialog is closed on every path. Success shows a fixed toast, and a non-200
        // status shows the server's message text.
        NormalPostRequest request = new NormalPostRequest(URL.SKILL,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response.optInt("status") == 200) {
                            PromptUtil.closeProgressDialog();
                            PromptUtil.showToast(SkillManagerActivity.this, "推荐成功");
                        } else {
                            PromptUtil.closeProgressDialog();
                            PromptUtil.showToast(SkillManagerActivity.this, response.optString("message"));
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        PromptUtil.closeProgressDialog();
                        PromptUtil.showToast(SkillManagerActivity.this, R.string.Network_error);
                    }
                }, params, 1);
        MyApplication.getmQueue().add(request);
    }

}
