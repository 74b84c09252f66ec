/*
 * Shows one member's profile: a header with avatar, background, location, distance, counters and
 * gender sits above an ExpandableListView that switches between two tabs, the member's skill
 * listings and their posts with comments and praises. initWidget wires the views, shows a progress
 * dialog and starts getUserInfo and getSkills in parallel, and a tab click swaps the list adapter
 * and loads that tab's first page if its list is empty. Pull-to-refresh paging is driven by the
 * shared fields currIndex, skillPage, blockPage and isRefresh, which both list loaders read to
 * decide whether to clear the list and which finish call to make. Comment, reply, delete and
 * praise actions first store the target post and comment positions in currentBlockIndex and
 * currentCommentIndex, and their POST responses then patch FoundList in place. On the viewer's own
 * page the background can be replaced by picking a gallery photo, uploading it and posting the
 * stored name.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.BlockExpandableAdapter;
import com.jalribex.freetime.adapter.BlockExpandableAdapter.OnCommentClickListener;
import com.jalribex.freetime.adapter.SkillListAdapter;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.application.SharedPreferenceConstant;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.db.PropertiesConfig;
import com.fenmedex.network.entity.BlockEntity;
import com.fenmedex.network.entity.Comment;
import com.jalribex.freetime.entity.ImageUploadResModel;
import com.fenmedex.network.entity.Praise;
import com.jalribex.freetime.entity.Skill;
import com.jalribex.freetime.entity.UserInfo;
import com.jalribex.freetime.face.ParseEmojiMsgUtil;
import com.jalribex.freetime.face.SelectFaceHelper;
import com.jalribex.freetime.net.JsonUTF8Request;
import com.jalribex.freetime.net.URL;
import com.jalribex.freetime.task.CheckIsblack;
import com.jalribex.freetime.utils.CommonUtils;
import com.jalribex.freetime.utils.LogUtil;
import com.jalribex.freetime.utils.PromptUtil;
import com.jalribex.freetime.utils.RefreshSetting;
import com.jalribex.freetime.utils.UploadUtil;
import com.jalribex.freetime.view.dialog.MyAlertDialog;
import com.jalribex.freetime.view.dialog.MyDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherIndexActivity extends BaseActivity implements
        OnClickListener {

    /**
     * Profile of the page owner, parsed from the item_detail response; it stays null until that
     * request succeeds, which is why the avatar and message handlers check it before use.
     */
    private UserInfo user;
    private TextView line1;
    private TextView line2;
    private TextView textView1;
    private TextView textView2;
    MaterialRefreshLayout materialRefreshLayout;
    BlockExpandableAdapter adapter;
    private ImageView iv_head;
    private TextView tv_age;
    private ImageView iv_male;
    private ImageView iv_user_bg;
    private TextView tv_times;
    private ImageView iv_head_bg;
    private LinearLayout ll_male;
    private TextView tv_location;
    private TextView tv_distance;
    private ExpandableListView lv_list;
    /**
     * Shared by both tabs' loaders: set to true by a pull-to-refresh and to false by a load-more
     * before the request is queued. The first loads from initWidget and from tab clicks run with
     * whatever value was last set, which is false until the first pull.
     */
    private boolean isRefresh;
    /**
     * Id of the member whose page is shown, taken from the "userId" extra; comparing it with the
     * stored MEMBER_ID is how the code tells the viewer's own page from someone else's.
     */
    private String userId;
    /**
     * Built on the first click on one of the viewer's own comments and reused afterwards; its
     * confirm listener calls DelReplay, which reads the current indices at that moment, so reuse
     * still deletes the comment clicked last.
     */
    private MyAlertDialog alertDialog;
    /**
     * Position of the clicked comment inside its post's comment list; set only by a child click
     * and read by DelReplay and by a type 2 Replay.
     */
    private int currentCommentIndex;
    /**
     * Position in FoundList of the post being praised, commented on or whose comment was clicked;
     * every post action reads it again when its response arrives.
     */
    private int currentBlockIndex;
    private TextView btn_right_tv;
    /**
     * Reused for several navigations in widgetClick; each branch builds a fresh Intent before
     * starting it.
     */
    private Intent i;
    private Button btn_message;
    /**
     * Bottom dialog offering to choose a new background; created once and given a newly inflated
     * content view on each showing.
     */
    private MyDialog dialog;
    /**
     * Request codes for onActivityResult; only PHOTO_PICK is launched and handled in this
     * activity.
     */
    private static final int PHOTO_CAMERA = 1; // 拍摄照片
    private static final int PHOTO_PICK = 2; // 从相册选择
    private static final int PHOTO_CUT = 3; // 剪图
    /**
     * Id of the user the pending comment or reply is aimed at; the send button passes it to
     * CheckIsblack before Replay is called.
     */
    private String toldId;
    /**
     * 1 for a comment on a post, 2 for a reply to a comment; Replay sends it as "type" and it
     * decides whether commentId and the comment author's id are sent.
     */
    private int replyType;
    private EditText et_replay;
    private LinearLayout llReply;
    private ImageView mFaceBtn;// 表情按钮
    private View addFaceToolView;// 添加表情工具栏
    private SelectFaceHelper mFaceHelper;// 表情帮助类
    /**
     * Whether the emoji panel is open; toggled by the face button and cleared whenever the input
     * field is touched.
     */
    private boolean isVisbilityFace;
    /**
     * Last parsed upload response; null after a parse failure so the success check in onUploadDone
     * rejects it.
     */
    private ImageUploadResModel imageUploadResModel;
    private View HeadView;
    private TextView tv_focus;
    private TextView tv_fans;
    /**
     * Zero-based page numbers per tab; the request sends page times 10 as the "page" offset, so
     * page 2 is sent as "20" with pageSize 10.
     */
    private int skillPage = 0;
    private int blockPage = 0;
    /**
     * Active tab: 0 for skills, 1 for posts. Group clicks, refresh and load-more all branch on it.
     */
    private int currIndex = 0;
    /**
     * Created on the first successful skills response rather than here, so it can be null when the
     * skills tab is selected before any data arrived.
     */
    private SkillListAdapter skillAdapter;

    /**
     * Builds the screen: the header is inflated separately and added to the list, listeners for
     * tabs, refresh, post actions and the reply bar are attached, and the first user and skill
     * requests are queued.
     */
    @Override
    public void initWidget() {
        setContentView(R.layout.activity_userindex);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_right_tv).setOnClickListener(this);
        // Read before the own-page check below, which compares it against the stored member id.
        userId = getIntent().getStringExtra("userId");
        btn_right_tv = (TextView) findViewById(R.id.btn_right_tv);
        // The header lives in its own layout and is added as a list header, so it scrolls together
        // with whichever tab's rows are shown.
        HeadView = View.inflate(this, R.layout.layout_other_index_header, null);
        line1 = (TextView) HeadView.findViewById(R.id.line1);
        line2 = (TextView) HeadView.findViewById(R.id.line2);
        textView1 = (TextView) HeadView.findViewById(R.id.text1);
        textView2 = (TextView) HeadView.findViewById(R.id.text2);
        tv_age = (TextView) HeadView.findViewById(R.id.tv_age);
        iv_male = (ImageView) HeadView.findViewById(R.id.iv_male);
        // Tab 0 shows the skill list and tab 1 the posts; MyOnClickListener switches the adapter
        // and loads on demand.
        HeadView.findViewById(R.id.rl_skill).setOnClickListener(
                new MyOnClickListener(0));
        HeadView.findViewById(R.id.rl_block).setOnClickListener(
                new MyOnClickListener(1));
        iv_user_bg = (ImageView) HeadView.findViewById(R.id.iv_user_bg);
        tv_location = (TextView) HeadView.findViewById(R.id.tv_location);
        tv_distance = (TextView) HeadView.findViewById(R.id.tv_distance);
        iv_head = (ImageView) HeadView.findViewById(R.id.iv_head);
        iv_head_bg = (ImageView) HeadView.findViewById(R.id.iv_head_bg);
        iv_head.setOnClickListener(this);
        ll_male = (LinearLayout) HeadView.findViewById(R.id.ll_male);
        iv_user_bg.setOnClickListener(this);
        tv_age = (TextView) HeadView.findViewById(R.id.tv_age);
        iv_male = (ImageView) HeadView.findViewById(R.id.iv_male);
        tv_times = (TextView) HeadView.findViewById(R.id.tv_times);
        btn_message = (Button) HeadView.findViewById(R.id.btn_message);
        lv_list = (ExpandableListView) findViewById(R.id.lv_list);
        // The header is added before any adapter is set; on older platform versions a ListView
        // rejects addHeaderView once an adapter is set.
        lv_list.addHeaderView(HeadView);
        tv_focus = (TextView) HeadView.findViewById(R.id.tv_focus);
        tv_fans = (TextView) HeadView.findViewById(R.id.tv_fans);
        btn_message.setOnClickListener(this);
        // On the viewer's own page there is no message button or distance; on another member's
        // page the add-friend button is shown and the background image is made unclickable, so
        // only the owner can open the background picker.
        if (CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID)
                .equals(userId)) {
            btn_message.setVisibility(View.GONE);
            tv_distance.setVisibility(View.GONE);

        } else {
            btn_right_tv.setVisibility(View.VISIBLE);
            iv_user_bg.setClickable(false);
            iv_user_bg.setEnabled(false);
        }

        materialRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.refresh);
        RefreshSetting.SettingRefresh(materialRefreshLayout);
        // Pull-to-refresh reloads page 0 of the active tab and re-enables load-more; load-more
        // asks for the next page. The error handlers undo the page increment so a failed load-more
        // retries the same offset.
        materialRefreshLayout
                .setMaterialRefreshListener(new MaterialRefreshListener() {
                    @Override
                    public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                        materialRefreshLayout.setLoadMore(true);
                        if (currIndex == 0) {
                            skillPage = 0;
                            isRefresh = true;
                            getSkills();
                        } else {
                            blockPage = 0;
                            isRefresh = true;
                            getData();
                        }

                    }

                    @Override
                    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                        if (currIndex == 0) {
                            skillPage++;
                            isRefresh = false;
                            getSkills();
                        } else {
                            blockPage++;
                            isRefresh = false;
                            getData();
                        }
                    }
                });

        // Both first requests close this dialog when they answer, so it disappears with whichever
        // response comes first.
        PromptUtil.createDialog(this).show();
        getUserInfo();
        getSkills();

        // The posts adapter is made now over the shared FoundList but is put on the list only when
        // the posts tab is chosen; because it already exists, getData just notifies it. FoundList
        // is only cleared and appended, never replaced, so the adapter keeps seeing the same list.
        adapter = new BlockExpandableAdapter(this, FoundList);
        adapter.setOnCommentClickListener(new OnCommentClickListener() {

            // An ispraise of 1 marks a post the viewer has already praised, so PraiseDo(true)
            // withdraws the praise and PraiseDo(false) adds one.
            @Override
            public void onPraise(int group) {
                currentBlockIndex = group;
                BlockEntity blockEntity = FoundList.get(group);
                PraiseDo(blockEntity.getIspraise() == 1 ? true : false);
            }

            // Comments on the viewer's own posts are ignored; for other posts the reply bar opens
            // in comment mode (type 1) aimed at the post's author, with the keyboard shown.
            @Override
            public void onComment(int group) {
                BlockEntity blockEntity = FoundList.get(group);
                if (!CommonUtils.getStringFromSP(
                        SharedPreferenceConstant.MEMBER_ID).equals(
                        blockEntity.getUserId())) {
                    llReply.setVisibility(View.VISIBLE);
                    replyType = 1;
                    currentBlockIndex = group;
                    toldId = FoundList.get(group).getUserId();
                    et_replay.setHint("评论 " + blockEntity.getNickname());
                    et_replay.requestFocus();
                    CommonUtils.show(OtherIndexActivity.this, et_replay);
                }

            }

            @Override
            public void onDelete(int group) {
            }
        });

        // In the skills tab a row click opens the detail screen for the skill's type: types 1 and
        // 2 open SkillDetailActivity with serviceType 1 or 2, and 3 to 5 open the sale, booking or
        // demand screens. Returning true consumes every group click, so tapping a post in the
        // posts tab never collapses its comments.
        lv_list.setOnGroupClickListener(new OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView arg0, View arg1,
                                        int position, long arg3) {
                if (currIndex == 0) {
                    Intent intent = null;
                    Skill skill = skills.get(position);
                    switch (skill.getSkillType()) {
                        case 1://大神只读
                            intent = new Intent(OtherIndexActivity.this, SkillDetailActivity.class);
                            intent.putExtra("serviceType",1);
                            break;
                        case 2://本地大神
                            intent = new Intent(OtherIndexActivity.this, SkillDetailActivity.class);
                            intent.putExtra("serviceType",2);
                            break;
                        case 3://出售闲置
                            intent = new Intent(OtherIndexActivity.this, SaleDetailActivity.class);
                            break;
                        case 4://代订服务
                            intent = new Intent(OtherIndexActivity.this, DailiDetailActivity.class);
                            break;
                        case 5://需求
                            intent = new Intent(OtherIndexActivity.this, HunterDetailActivity.class);
                            break;
                    }
                    intent.putExtra("skillID", skill.getSkillId());
                    startActivity(intent);
                }

                return true;
            }

        });

        // Comments are the children of each post. Clicking one of the viewer's own comments asks
        // to delete it; clicking anyone else's opens the reply bar in reply mode (type 2) aimed at
        // that comment's author.
        lv_list.setOnChildClickListener(new OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView arg0, View arg1,
                                        int group, int child, long arg4) {
                // The indices are stored before anything else because the delete and reply
                // requests read them later, when they build their parameters and handle the
                // response.
                currentCommentIndex = child;
                currentBlockIndex = group;
                Comment comment = FoundList.get(group).getComment_list()
                        .get(child);
                if (CommonUtils.getStringFromSP(
                        SharedPreferenceConstant.MEMBER_ID).equals(
                        comment.getUserId())) {
                    if (alertDialog == null) {
                        alertDialog = new MyAlertDialog(OtherIndexActivity.this)
                                .setMessage("确定要删除该条评论吗？", 18, R.color.black,
                                        Gravity.CENTER)
                                .setOnConfirmListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View arg0) {
                                        alertDialog.dismiss();
                                        DelReplay();
                                    }
                                });
                    }
                    alertDialog.show();
                } else {
                    toldId = FoundList.get(group).getComment_list().get(child)
                            .getUserId();
                    llReply.setVisibility(View.VISIBLE);
                    replyType = 2;
                    et_replay.setHint("回复 " + comment.getNickname());
                    et_replay.requestFocus();
                    CommonUtils.show(OtherIndexActivity.this, et_replay);
                }

                // Returning false lets the list also run its default child-click handling.
                return false;
            }
        });

        // The reply bar views are looked up after the adapter callbacks that use them; that is
        // fine because those callbacks only run after initWidget returns.
        findViewById(R.id.btn_send).setOnClickListener(this);
        mFaceBtn = (ImageView) findViewById(R.id.mFaceBtn);
        mFaceBtn.setOnClickListener(this);
        addFaceToolView = findViewById(R.id.add_tool);

        llReply = (LinearLayout) findViewById(R.id.ll_reply);
        et_replay = (EditText) findViewById(R.id.et_replay);
        // Gaining or losing focus both move the cursor to the end of the text; the cursor is only
        // drawn while the field has focus.
        et_replay.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View arg0, boolean arg1) {
                if (arg1) {
                    et_replay.setCursorVisible(true);
                    et_replay.setSelection(et_replay.getText().length());
                } else {
                    et_replay.setCursorVisible(false);
                    et_replay.setSelection(et_replay.getText().length());
                }
            }
        });
        // Touching the input closes the emoji panel and restores its icon; returning false lets
        // the field still take the touch and bring up the keyboard.
        et_replay.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                isVisbilityFace = false;
                addFaceToolView.setVisibility(View.GONE);
                mFaceBtn.setBackgroundResource(R.drawable.skin_aio_panel_emotion_nor);
                return false;
            }
        });
    }

    /**
     * 存储所有Item 下的数据
     */
    private ArrayList<BlockEntity> FoundList = new ArrayList<BlockEntity>();

    /**
     * Loads one page of the owner's posts as seen by the viewer: userId is the viewer and toId the
     * owner, with an offset of blockPage times 10, so blockPage 1 asks for items 10 to 19.
     */
    private void getData() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("userId", CommonUtils
                .getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        param.put("toId", userId);
        param.put("page", String.valueOf(blockPage * 10));
        param.put("pageSize", "10");
        param.put("act", "user_found");
        JsonUTF8Request getRequest = new JsonUTF8Request(Method.GET,
                URL.getUrl(URL.FOUND, param), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.i(response.toString());
                        PromptUtil.closeProgressDialog();
                        // The finish call matches the gesture that started the request: refresh
                        // ends the pull animation, otherwise the load-more animation.
                        if (isRefresh) {
                            materialRefreshLayout.finishRefresh();
                        } else {
                            materialRefreshLayout.finishRefreshLoadMore();
                        }
                        if (response.optInt("status") == 200) {
                            Gson gson = new Gson();
                            ArrayList<BlockEntity> arrayList = gson
                                    .fromJson(
                                            response.optJSONArray("items")
                                                    .toString(),
                                            new TypeToken<ArrayList<BlockEntity>>() {
                                            }.getType());
                            // The old list is cleared only after a successful refresh response
                            // arrives, so a failed refresh keeps the posts already shown.
                            if (isRefresh) {
                                FoundList.clear();
                            }
                            FoundList.addAll(arrayList);
                            if (adapter == null) {
                                adapter = new BlockExpandableAdapter(OtherIndexActivity.this,
                                        FoundList);
                                lv_list.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            // Every group is expanded so each post's comments show as child rows,
                            // including groups loaded by earlier pages.
                            int count = FoundList.size();
                            for (int i = 0; i < count; i++) {
                                lv_list.expandGroup(i);
                            }
                            // A page shorter than 10 is taken as the last one and load-more is
                            // turned off; for example 7 items stops paging until the next
                            // pull-to-refresh turns it back on.
                            if (arrayList.size() < 10) {
                                materialRefreshLayout.setLoadMore(false);
                            }
                        } else {
                            PromptUtil.showToast(OtherIndexActivity.this,
                                    response.optString("message"));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isRefresh) {
                    materialRefreshLayout.finishRefresh();
                } else {
                    materialRefreshLayout.finishRefreshLoadMore();
                    // The load-more increment is undone so the next load-more asks for the same
                    // offset again; the floor at 0 keeps the page from going negative.
                    if (blockPage > 0) blockPage--;
                }
                PromptUtil.showToast(OtherIndexActivity.this,
                        R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        });
        MyApplication.getmQueue().add(getRequest);
    }

    private ArrayList<Skill> skills = new ArrayList<Skill>();

    /**
     * Loads one page of the owner's skill listings, sent with version "V4" and status "2", offset
     * skillPage times 10 and page size 10.
     */
    private void getSkills() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("userId", userId);
        param.put("page", String.valueOf(skillPage * 10));
        param.put("pageSize", "10");
        param.put("act", "user_skill");
        param.put("version", "V4");
        param.put("status", "2");
        JsonUTF8Request getRequest = new JsonUTF8Request(Method.GET,
                URL.getUrl(URL.USER_PART, param), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.i(response.toString());
                        PromptUtil.closeProgressDialog();
                        // On refresh the list is emptied and the adapter notified as soon as any
                        // response arrives, before the status is checked, so a refresh answered
                        // with a non-200 status leaves the skills tab empty.
                        if (isRefresh) {
                            skills.clear();
                            if (skillAdapter != null) {
                                skillAdapter.notifyDataSetChanged();
                            }
                            materialRefreshLayout.finishRefresh();
                        } else {
                            materialRefreshLayout.finishRefreshLoadMore();
                        }
                        if (response.optInt("status") == 200) {
                            Gson gson = new Gson();
                            ArrayList<Skill> skillList = (ArrayList<Skill>) gson
                                    .fromJson(
                                            response.optJSONArray("items")
                                                    .toString(),
                                            new TypeToken<ArrayList<Skill>>() {
                                            }.getType());
                            if (isRefresh) {
                                skills.clear();
                            }
                            if (skillList != null) {
                                skills.addAll(skillList);
                            }
                            // The skill adapter is created on the first successful response and
                            // set on the list while the skill tab is active, which is what first
                            // shows the skill tab. Its last argument says whether this is the
                            // member's own page.
                            if (skillAdapter == null) {
                                skillAdapter = new SkillListAdapter(OtherIndexActivity.this,
                                        skills, CommonUtils.getStringFromSP(
                                        SharedPreferenceConstant.MEMBER_ID)
                                        .equals(userId));
                                if (currIndex == 0) {
                                    lv_list.setAdapter(skillAdapter);
                                }
                            } else {
                                skillAdapter.notifyDataSetChanged();
                            }
                            // Same last-page rule as the posts: fewer than 10 skills turns
                            // load-more off.
                            if (skillList.size() < 10) {
                                materialRefreshLayout.setLoadMore(false);
                            }
                        } else {
                            PromptUtil.showToast(OtherIndexActivity.this,
                                    response.optString("message"));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isRefresh) {
                            materialRefreshLayout.finishRefresh();
                        } else {
                            materialRefreshLayout.finishRefreshLoadMore();
                            // Undoes the load-more increment after a network error so the same
                            // page is asked for again.
                            if (skillPage > 0) skillPage--;
                        }
                        PromptUtil.showToast(OtherIndexActivity.this,
                                R.string.Network_error);
                        PromptUtil.closeProgressDialog();
                    }
                });
        MyApplication.getmQueue().add(getRequest);

    }

    /**
     * Fetches the owner's profile for this viewer; the viewer's stored longitude and latitude go
     * along so the response can carry a distance in "dist".
     */
    private void getUserInfo() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("userId", CommonUtils
                .getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        param.put("lng", CommonUtils
                .getStringFromSP(SharedPreferenceConstant.LOT));
        param.put("lat", CommonUtils
                .getStringFromSP(SharedPreferenceConstant.LAT));
        param.put("toId", userId);
        param.put("act", "item_detail");
        JsonUTF8Request getRequest = new JsonUTF8Request(Method.GET,
                URL.getUrl(URL.USER_PART, param), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.i(response.toString());
                        PromptUtil.closeProgressDialog();
                        if (response.optInt("status") == 200) {
                            Gson gson = new Gson();
                            // The whole response object is parsed as a UserInfo, so the profile
                            // fields are read from the top level of the reply.
                            user = gson.fromJson(response.toString(),
                                    UserInfo.class);
                            performDate();
                        } else if (response.optInt("status") == 100) {
                            PromptUtil.showToast(OtherIndexActivity.this,
                                    response.optString("message"));
                            finish();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(getApplicationContext(),
                        R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        });
        MyApplication.getmQueue().add(getRequest);
    }

    /**
     * Copies the loaded profile into the header, title, add-friend label, badge, images and gender
     * chip; it runs only after getUserInfo succeeds, so user is set.
     */
    protected void performDate() {
        tv_location.setText(" " + user.getProvince() + user.getCity()
                + user.getDistrict());
        tv_times.setText(user.getSkillNum());
        tv_focus.setText(user.getMakeNum());
        tv_fans.setText(user.getFansNum());
        // A missing distance or "-1" hides the text but keeps its space; otherwise "km" is
        // appended, so "3.5" shows as "3.5km".
        if (TextUtils.isEmpty(user.getDist()) || "-1".equals(user.getDist())) {
            tv_distance.setVisibility(View.INVISIBLE);
        } else {
            tv_distance.setText(user.getDist()+"km");
        }


        // The title reads "我的主页" on the viewer's own page and the owner's nickname everywhere
        // else.
        if (userId.equals(CommonUtils
                .getStringFromSP(SharedPreferenceConstant.MEMBER_ID))) {
            setTitle("我的主页");
        } else {
            setTitle(user.getNickname());
        }
        // isMake 1 means the owner is already added, shown as "已添加"; any other value offers "加好友".
        if (user.getIsMake() == 1) {
            btn_right_tv.setText("已添加");
        } else {
            btn_right_tv.setText("加好友");
        }
        // 判断该用户是否缴纳保证金
        if (user.isGuarantee == 2) {
            iv_head_bg.setVisibility(View.VISIBLE);
        }
        // Glide shows the default avatar while loading and on failure; the background falls back
        // to the default background image the same way.
        Glide.with(this).load(user.getFaceimage())
                .placeholder(R.drawable.default_avator)
                .error(R.drawable.default_avator).into(iv_head);
        Glide.with(this).load(user.getBackground())
                .placeholder(R.drawable.blg_bg).error(R.drawable.blg_bg)
                .into(iv_user_bg);
        // Age is computed from the birthday string by CommonUtils.getAge.
        tv_age.setText("" + CommonUtils.getAge(user.getBirthday()));
        // Sex 0 gets the female icon and chip background; 1 and every other value get the male
        // ones.
        switch (user.getSex()) {
            case 0://女性
                iv_male.setBackgroundResource(R.drawable.icon_female_n);
                ll_male.setBackgroundResource(R.drawable.male_female_bg);
                break;
            case 1://男性
                iv_male.setBackgroundResource(R.drawable.male);
                ll_male.setBackgroundResource(R.drawable.male_male_bg);
                break;
            default:
                iv_male.setBackgroundResource(R.drawable.male);
                ll_male.setBackgroundResource(R.drawable.male_male_bg);
                break;
        }
    }

    /**
     * Shows the background picker as a bottom dialog with the popup animation; choose and cancel
     * both go to MyListener, which closes the dialog.
     */
    private void createAvatarDialog() {

        if (dialog == null) {
            dialog = new MyDialog(this);
        }
        View view = getLayoutInflater().inflate(R.layout.popwindow_change_avator, null, false);
        dialog.addContentView(view).setDialogGravity(Gravity.BOTTOM).setDialogSize(-1, -2)
                .setDialogAnimationStyle(R.style.popupAnimation).show();
        Button btn_choose = (Button) view.findViewById(R.id.btn_choose);
        Button btn_cancle = (Button) view.findViewById(R.id.btn_cancle_1);
        btn_choose.setOnClickListener(new MyListener());
        btn_cancle.setOnClickListener(new MyListener());

    }

    /**
     * Dispatches clicks by view id: back, emoji panel, send, avatar preview, focus and fans lists,
     * background picker, chat and add-friend.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.mFaceBtn:
                // 判断是否加载表情数据
                if (mFaceHelper == null) {
                    mFaceHelper = new SelectFaceHelper(this, addFaceToolView);
                    mFaceHelper.setFaceOpreateListener(mOnFaceOprateListener);
                }
                if (isVisbilityFace == true) {
                    isVisbilityFace = false;
                    addFaceToolView.setVisibility(View.GONE);
                    mFaceBtn.setBackgroundResource(R.drawable.skin_aio_panel_emotion_nor);
                } else {
                    isVisbilityFace = true;
                    addFaceToolView.setVisibility(View.VISIBLE);
                    CommonUtils.hide(this);
                    mFaceBtn.setBackgroundResource(R.drawable.rc_message_bar_keyboard);
                }
                break;
            case R.id.btn_send:
                // Emoji spans are turned back into text codes before sending; empty content sends
                // nothing, and the author of the target is checked against the block list before
                // Replay is called.
                String content = ParseEmojiMsgUtil.convertToMsg(et_replay.getText(), this);
                if (!TextUtils.isEmpty(content)) {
                    new CheckIsblack(this, toldId)
                            .Check(new CheckIsblack.CheckResult() {
                                @Override
                                public void isBlack(boolean isblack) {
                                    if (isblack) {
                                        final MyAlertDialog dialog = new MyAlertDialog(OtherIndexActivity.this);
                                        dialog.setMessage("不可回复该部落格，对方已将你拉黑", 16, R.color.black, Gravity.CENTER);
                                        dialog.setOnCancelListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.dismiss();
                                            }
                                        });
                                        dialog.show();
                                    } else {
                                        Replay(content);
                                    }
                                }
                            });
                }
                break;
            // Opens the full-screen image viewer with a one-item list holding the owner's avatar,
            // starting at index 0; nothing happens before the profile has loaded.
            case R.id.iv_head:
                if (user == null) {
                    break;
                }
                i = new Intent(this, ViewPagerActivity.class);
                ArrayList<String> images = new ArrayList<String>();
                images.add(user.getFaceimage());
                i.putExtra("images_array", images);
                i.putExtra("type", 2);
                i.putExtra("currIndex", 0);
                startActivity(i);
                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                break;
            // The focus list opens only on the viewer's own page; the fans list opens for any
            // page.
            case R.id.ll_focus:
                if (userId.equals(CommonUtils
                        .getStringFromSP(SharedPreferenceConstant.MEMBER_ID))) {
                    i = new Intent(OtherIndexActivity.this, FocusActivity.class);
                    i.putExtra("type", 2);
                    i.putExtra("userId", userId);
                    startActivity(i);
                }

                break;
            case R.id.ll_fans:
                i = new Intent(OtherIndexActivity.this, FansActivity.class);
                i.putExtra("type", 1);
                i.putExtra("userId", userId);
                startActivity(i);
                break;
            case R.id.iv_user_bg:
                createAvatarDialog();
                break;
            case R.id.btn_message:
                // Without a login the login screen opens instead of the chat.
                if (CommonUtils.isLogin()) {
                    if (user == null) {
                        break;
                    }
                    // The chat name falls back from getNickname to getNickName and then to "用户"
                    // plus the user id, so user id 42 with no nicknames becomes "用户42"; a null
                    // avatar is stored as an empty string.
                    String nickName = user.getNickname();
                    if (TextUtils.isEmpty(nickName)) {
                        nickName = user.getNickName();
                    }
                    if (TextUtils.isEmpty(nickName)) {
                        nickName = "用户" + user.getUserId();
                    }
                    String image = user.getFaceImage();
                    if (image == null) {
                        image = "";
                    }
                    // The name and avatar are cached in the properties file under the user id and
                    // the user id with "_image" before the private RongIM conversation starts.
                    PropertiesConfig.getInstance(
                            "/sdcard/client_config.xml").setProperty(userId,
                            nickName);
                    PropertiesConfig
                            .getInstance("/sdcard/client_config.xml")
                            .setProperty(userId + "_image", image);
                    RongIM.getInstance().startConversation(
                            this, Conversation.ConversationType.PRIVATE,
                            userId, nickName);

                } else {

                    Intent i = new Intent(this, LoginActivity.class);
                    startActivity(i);
                }

                break;
            case R.id.btn_right_tv:
                // Adding a friend needs a login; otherwise the login screen opens and nothing is
                // sent.
                if (!CommonUtils.isLogin()) {
                    i = new Intent(this, LoginActivity.class);
                    startActivity(i);
                    return;
                }
                PromptUtil.createDialog(this).show();
                StringRequest stringRequest = new StringRequest(Method.POST,
                        URL.USER_PART, new Listener<String>() {
                    private JSONObject obj;

                    @Override
                    public void onResponse(String response) {
                        LogUtil.i(response.toString());
                        PromptUtil.closeProgressDialog();
                        try {
                            obj = new JSONObject(
                                    response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        // The button label follows isMake in the response; only when it is 1 is
                        // the owner's name and avatar cached and the add-friends greeting sent as
                        // a private text message. A non-200 status changes nothing and shows no
                        // message.
                        if (obj.optInt("status") == 200) {
                            if (obj.optInt("isMake") == 1) { // 添加好友(判断返回是否添加好友操作成功)，才会发信息

                                btn_right_tv.setText("已添加");
                                PropertiesConfig.getInstance(
                                        "/sdcard/client_config.xml").setProperty(
                                        userId, user.getNickname());
                                PropertiesConfig.getInstance(
                                        "/sdcard/client_config.xml").setProperty(
                                        userId + "_image", user.getFaceimage());
                                RongIMClient.getInstance().sendMessage(
                                        Conversation.ConversationType.PRIVATE,
                                        userId,
                                        TextMessage.obtain(getResources()
                                                .getString(
                                                        R.string.string_add_friends)),
                                        null,
                                        null,
                                        new RongIMClient.SendMessageCallback() {
                                            @Override
                                            public void onError(Integer integer,
                                                                RongIMClient.ErrorCode errorCode) {
                                                LogUtil.d("发送失败");
                                            }

                                            @Override
                                            public void onSuccess(Integer integer) {
                                                LogUtil.d("发送成功");
                                            }

                                        }, null);
                            } else {
                                btn_right_tv.setText("加好友");
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        PromptUtil.showToast(getApplicationContext(),
                                R.string.Network_error);
                        PromptUtil.closeProgressDialog();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("userId", CommonUtils
                                .getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                        params.put("toId", userId);
                        params.put("act", "item_make");
                        return params;
                    }
                };
                MyApplication.getmQueue().add(stringRequest);
                break;

        }
    }

    /**
     * Deletes the comment at currentBlockIndex and currentCommentIndex. The parameters are built
     * from those indices when the request body is made, and the response reads them again, so they
     * must still point at that comment.
     */
    private void DelReplay() {
        PromptUtil.createDialog(this).show();
        StringRequest stringRequest = new StringRequest(Method.POST,
                URL.FOUND, new Listener<String>() {
            private JSONObject obj;

            @Override
            public void onResponse(String response) {
                LogUtil.i(response.toString());
                PromptUtil.closeProgressDialog();
                try {
                    obj = new JSONObject(response);
                    if (obj.optInt("status") == 200) {
                        // On success the comment is dropped from the local list and the comment
                        // count string is lowered by one, so "5" becomes "4"; no reload is done.
                        BlockEntity entity = FoundList.get(currentBlockIndex);
                        entity.getComment_list().remove(currentCommentIndex);
                        int i = Integer.parseInt(entity.getCommentnum());
                        entity.setCommentnum(String.valueOf(i - 1));
                        adapter.notifyDataSetChanged();
                    } else {
                        PromptUtil.showToast(OtherIndexActivity.this,
                                obj.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(getApplicationContext(),
                        R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("commentId",
                        FoundList.get(currentBlockIndex).getComment_list()
                                .get(currentCommentIndex).getCommentId());
                params.put("act", "comment_delete");
                return params;
            }
        };
        MyApplication.getmQueue().add(stringRequest);
    }

    /**
     * Posts a comment or reply with the given text, then on success inserts a local copy of it so
     * the list updates without a reload. No progress dialog is shown for this request.
     */
    protected void Replay(final String trim) {
        StringRequest stringRequest = new StringRequest(Method.POST,
                URL.FOUND, new Listener<String>() {

            private JSONObject obj;

            @Override
            public void onResponse(String response) {
                LogUtil.i(response.toString());
                try {
                    obj = new JSONObject(response);
                    if (obj.optInt("status") == 200) {
                        BlockEntity blockEntity = FoundList
                                .get(currentBlockIndex);
                        Comment comment = new Comment();
                        // The local comment mirrors what was sent: the id comes from the
                        // response's "id", the time is the device clock in yyyy-MM-dd HH:mm:ss,
                        // and the author fields come from the viewer's stored profile.
                        comment.setType(replyType);
                        comment.setCommentId(obj.optString("id"));
                        comment.setContent(trim);
                        SimpleDateFormat df = new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss");
                        comment.setCreatetime(df.format(new Date()));
                        comment.setFaceimage(CommonUtils.getStringFromSP(
                                SharedPreferenceConstant.FACEIMAGE));
                        comment.setFoundId(blockEntity.getFoundId());
                        comment.setNickname(CommonUtils.getStringFromSP(
                                SharedPreferenceConstant.USER_NIKE_NAME));
                        comment.setUserId(CommonUtils.getStringFromSP(
                                SharedPreferenceConstant.MEMBER_ID));
                        comment.setCommentimage(
                                new ArrayList<String>());
                        // A reply (type 2) also records the replied comment's author id and
                        // nickname; this is read before the new comment is inserted at the front,
                        // which would shift the list.
                        if (replyType == 2) {
                            comment.setToId(blockEntity.getComment_list()
                                    .get(currentCommentIndex).getUserId());
                            comment.setToNickName(blockEntity
                                    .getComment_list().get(currentCommentIndex)
                                    .getNickname());
                        }
                        // The new comment goes to the front of the list and the count string rises
                        // by one, so "3" becomes "4"; then the input is cleared and the reply bar
                        // and keyboard are hidden.
                        blockEntity.getComment_list().add(0, comment);
                        int i = Integer.parseInt(blockEntity.getCommentnum());
                        blockEntity.setCommentnum(String.valueOf(i + 1));
                        adapter.notifyDataSetChanged();
                        et_replay.setText("");
                        et_replay.setHint("");
                        llReply.setVisibility(View.GONE);
                        CommonUtils.hide(OtherIndexActivity.this);
                    } else {
                        PromptUtil.showToast(OtherIndexActivity.this,
                                obj.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(getApplicationContext(),
                        R.string.Network_error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                BlockEntity blockEntity = FoundList.get(currentBlockIndex);
                params.put("userId", CommonUtils
                        .getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                params.put("foundId", blockEntity.getFoundId());
                params.put("type", String.valueOf(replyType));
                // A reply sends the target comment's id and its author as toId; a plain comment
                // sends the post's author as toId.
                if (replyType == 2) {
                    Comment comment = blockEntity.getComment_list().get(
                            currentCommentIndex);
                    params.put("commentId", comment.getCommentId());
                    params.put("toId", comment.getUserId());
                } else {
                    params.put("toId", blockEntity.getUserId());
                }
                params.put("content", trim);
                params.put("act", "item_comment");
                return params;
            }
        };
        MyApplication.getmQueue().add(stringRequest);

    }

    /**
     * Toggles the viewer's praise on the post at currentBlockIndex. The request carries no
     * direction; isPrise alone decides whether the local state removes or adds the viewer's
     * praise.
     */
    private void PraiseDo(final boolean isPrise) {
        PromptUtil.createDialog(this).show();
        StringRequest stringRequest = new StringRequest(Method.POST,
                URL.FOUND, new Listener<String>() {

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
                // On success the flag flips (withdraw sets 2, add sets 1) and the count string
                // moves by one, so "3" becomes "2" on withdraw or "4" on add.
                if (obj.optInt("status") == 200) {
                    BlockEntity blockEntity = FoundList.get(currentBlockIndex);
                    blockEntity.setIspraise(isPrise ? 2 : 1);
                    int num = Integer.parseInt((blockEntity.getPraisenum()));
                    if (isPrise) {
                        num--;
                        // Only the first praise whose user id matches the viewer is removed; a new
                        // praise is put at the front with the viewer's stored nickname and id.
                        List<Praise> praises = blockEntity.getPraise_list();
                        for (int i = 0; i < praises.size(); i++) {
                            if (CommonUtils.getStringFromSP(
                                    SharedPreferenceConstant.MEMBER_ID).equals(
                                    praises.get(i).getUserId())) {
                                praises.remove(i);
                                break;
                            }
                        }
                    } else {
                        num++;
                        Praise p = new Praise();
                        p.setNickname(CommonUtils.getStringFromSP(
                                SharedPreferenceConstant.USER_NIKE_NAME));
                        p.setUserId(CommonUtils.getStringFromSP(
                                SharedPreferenceConstant.MEMBER_ID));
                        blockEntity.getPraise_list().add(0, p);
                    }
                    blockEntity.setPraisenum(String.valueOf(num));
                    adapter.notifyDataSetChanged();
                } else {
                    PromptUtil.showToast(OtherIndexActivity.this,
                            obj.optString("message"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(getApplicationContext(),
                        R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", CommonUtils
                        .getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                params.put("foundId", FoundList
                        .get(currentBlockIndex).getFoundId());
                params.put("act", "item_praise");
                return params;
            }
        };
        MyApplication.getmQueue().add(stringRequest);
    }

    /**
     * Receives picks and deletes from the emoji panel and edits the reply field to match.
     */
    SelectFaceHelper.OnFaceOprateListener mOnFaceOprateListener = new SelectFaceHelper.OnFaceOprateListener() {
        @Override
        public void onFaceSelected(SpannableString spanEmojiStr) {
            // A picked emoji is appended to the end of the text, not inserted at the cursor.
            if (spanEmojiStr != null) {
                et_replay.append(spanEmojiStr);
            }
        }

        /**
         * 表情删除事件处理
         */
        @Override
        public void onFaceDeleted() {
            // Nothing is deleted when the cursor is at the start.
            int selection = et_replay.getSelectionStart();
            String text = et_replay.getText().toString();
            if (selection > 0) {
                // text2 is the single character before the cursor. When it is "]" and a "[" comes
                // before it, the whole bracketed code is removed.
                String text2 = text.substring(selection - 1, selection);
                int start = text.lastIndexOf("[", selection - 1);
                if ("]".equals(text2) && start >= 0) {
                    // Removes everything from the last "[" before the cursor up to the cursor. For
                    // example "ab[x]" with the cursor at 5 becomes "ab".
                    int end = selection;
                    et_replay.getText().delete(start, end);
                    return;
                }
                // Any other character before the cursor is removed on its own, so "ab" with the
                // cursor at 2 becomes "a".
                et_replay.getText().delete(selection - 1, selection);
            }
        }
    };

    // 点击不同的菜单，设置颜色
    private void setTextTitleSelectedColor(int arg0) {
        // Selecting a tab resets its page to 0 only while its list is empty, and re-enables
        // load-more. The loaded list itself is kept.
        currIndex = arg0;
        // 重置状态
        switch (arg0) {
            // Highlights the skills title and underline and dims the posts tab; the page resets
            // only if no skills are loaded yet.
            case 0:
                textView1.setTextColor(getResources().getColor(
                        R.color.text_main_pre_text));
                textView2.setTextColor(getResources().getColor(
                        R.color.gray_normal));
                line1.setBackgroundColor(getResources().getColor(
                        R.color.text_main_pre_text));
                line2.setBackgroundColor(getResources().getColor(
                        R.color.white));
                if (skills.isEmpty()) {
                    skillPage = 0;
                }
                break;
            // Highlights the posts title and underline and dims the skills tab; the page resets
            // only if no posts are loaded yet.
            case 1:
                textView2.setTextColor(getResources().getColor(
                        R.color.text_main_pre_text));
                textView1.setTextColor(getResources().getColor(
                        R.color.gray_normal));
                line1.setBackgroundColor(getResources().getColor(R.color.white));
                line2.setBackgroundColor(getResources().getColor(R.color.text_main_pre_text));
                if (FoundList.isEmpty()) {
                    blockPage = 0;
                }
                break;
            default:
                break;
        }
        // Load-more is turned back on at every tab switch, even for a tab whose last page was
        // already reached.
        materialRefreshLayout.setLoadMore(true);
    }

    /**
     * 点击不同位置，字体变色
     */
    private class MyOnClickListener implements OnClickListener {
        /**
         * Tab this listener selects: 0 for skills, 1 for posts.
         */
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        /**
         * Swaps the list's adapter to the chosen tab and loads its first page only when its list
         * is empty; otherwise the cached rows are shown again without a request. In the skills tab
         * skillAdapter may still be null here, and getSkills then sets it because currIndex is
         * already 0.
         */
        @Override
        public void onClick(View v) {
            setTextTitleSelectedColor(index);
            switch (index) {
                case 0:
                    lv_list.setAdapter(skillAdapter);
                    if (skills == null || skills.size() <= 0) {
                        PromptUtil.createDialog(OtherIndexActivity.this).show();
                        getSkills();
                    }

                    break;
                case 1:
                    lv_list.setAdapter(adapter);
                    if (FoundList == null || FoundList.size() <= 0) {
                        PromptUtil.createDialog(OtherIndexActivity.this).show();
                        getData();
                        // Opening the posts tab for the first time also stores false under the
                        // REPLAY preference key.
                        CommonUtils
                                .putBoolean2SP(SharedPreferenceConstant.REPLAY,
                                        false);
                    }
                    break;
            }
        }
    }

    /**
     * Handles the two buttons in the background dialog: choose closes it and opens the gallery
     * picker with PHOTO_PICK, cancel only closes it.
     */
    private class MyListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_choose:
                    dialog.dismiss();
                    Intent i = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(i, PHOTO_PICK);
                    break;
                case R.id.btn_cancle_1:
                    dialog.dismiss();

                    break;
            }
        }

    }

    /**
     * For a picked gallery image, looks up its file path, shows it at once as the background and
     * uploads it. A cancelled pick, missing data, an empty cursor, a missing column or a null path
     * all end without change. The super call runs for every request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {

            case PHOTO_PICK:
                // 相册
                if (resultCode != RESULT_OK || data == null) {
                    // 未选择图片
                    break;
                }
                Uri selectedImage = data.getData();
                // The picked Uri is queried for its DATA column to get a file path, and the cursor
                // is closed in finally even if reading fails.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                // 查询选择图片
                Cursor cursor = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                String picturePath = null;
                try {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        // 获取位置
                        if (columnIndex >= 0) {
                            picturePath = cursor.getString(columnIndex);
                        }
                    }
                } finally {
                    cursor.close();
                }
                if (picturePath == null) {
                    break;
                }
                iv_user_bg.setImageBitmap(BitmapFactory.decodeFile(picturePath));
                UploadImage(picturePath);
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uploads the file through the shared UploadUtil instance, replacing its listener on each
     * call, and on success shows the uploaded image and calls UpdateBg with its stored name.
     */
    private void UploadImage(String path) {

        UploadUtil uploadUtil = UploadUtil.getInstance();
        PromptUtil.createDialog(this).show();
        uploadUtil.setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {

            @Override
            public void onUploadProcess(String arg0, int arg1) {

            }

            @Override
            public void onUploadDone(String result, int responseCode) {
                // Only response code 1 is parsed; the upload counts as successful only when status
                // is "1" and at least one image name came back. Every failure path just closes the
                // progress dialog.
                if (responseCode == 1) {
                    LogUtil.d("publish", result);
                    Gson gson = new Gson();
                    try {
                        imageUploadResModel = gson.fromJson(result, ImageUploadResModel.class);
                    } catch (JsonSyntaxException e) {
                        imageUploadResModel = null;
                    }
                    if (imageUploadResModel == null || !"1".equals(imageUploadResModel.getStatus())
                            || imageUploadResModel.getImages() == null
                            || imageUploadResModel.getImages().isEmpty()) {
                        PromptUtil.closeProgressDialog();
                        return;
                    }
                    //上传成功
                    LogUtil.i("change_head", "上传成功");
                    // The first returned name is appended to the picture host's base address to
                    // show the uploaded image.
                    Glide
                            .with(OtherIndexActivity.this)
                            .load("http://img.example/picture/" + imageUploadResModel.getImages().get(0))
                            .placeholder(R.drawable.blg_bg)
                            .error(R.drawable.blg_bg)
                            .into(iv_user_bg);
                    PromptUtil.closeProgressDialog();
                    UpdateBg(imageUploadResModel.getImages().get(0));

                } else {
                    PromptUtil.closeProgressDialog();
                }
            }

            @Override
            public void onUpload(String arg0, int arg1) {
                // Code 2 from onUpload means the file was missing and is reported with the path in
                // front of "文件不存在".
                if (arg1 == 2) {
                    PromptUtil.showToast(OtherIndexActivity.this, arg0 + "文件不存在");
                }
            }
        });
        // A TreeMap keeps the form fields in key order; the file map is keyed by the file's own
        // path.
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("fileType", "t_user");
        params.put("id", CommonUtils.getStringFromSP(
                SharedPreferenceConstant.MEMBER_ID));
        params.put("width", "480");
        params.put("height", "800");
        TreeMap<String, File> files = new TreeMap<String, File>();
        files.put(path, new File(path));

        uploadUtil.uploadFile(URL.PIC_UPLOAD, params, files);

    }

    /**
     * Posts the uploaded image name as the viewer's new background; the image is already shown, so
     * a success changes nothing more and only a network error is reported.
     */
    protected void UpdateBg(final String string) {
        StringRequest stringRequest = new StringRequest(Method.POST,
                URL.USER_PART, new Listener<String>() {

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

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(getApplicationContext(),
                        R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return getParam(string);
            }
        };
        MyApplication.getmQueue().add(stringRequest);
    }

    /**
     * Builds the item_edit parameters; unlike the other requests, the viewer's id is sent under
     * "user_id".
     */
    private Map<String, String> getParam(String bgStr) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", CommonUtils
                .getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        params.put("background", bgStr);
        params.put("act", "item_edit");
        return params;
    }

    /**
     * While the reply bar is open, back clears and hides it instead of leaving the screen.
     */
    @Override
    public void onBackPressed() {
        if (llReply.getVisibility() == View.VISIBLE) {
            et_replay.setHint("");
            et_replay.setText("");
            llReply.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
