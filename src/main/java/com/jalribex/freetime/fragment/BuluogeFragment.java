/*
 * Shows the signed-in user's profile header above an expandable list of posts held in `data`,
 * loaded ten at a time from the FOUND endpoint either for followed users (getMyfocus) or for the
 * chosen city (getDate), and lets the user comment, reply, praise, delete, report and change the
 * header background. Adapter callbacks store the target post and comment in currentBlockIndex,
 * currentCommentIndex, replyType and toldId. The later requests (Replay, DelReplay, DelTopic,
 * PraiseDo) read these fields both when building their parameters and when patching `data` on
 * success, then call notifyDataSetChanged. The background change runs as a chain: album pick,
 * crop, setImgView, UploadImage, then UpdateBg. initView has to run before any request callback,
 * since those callbacks write into the views it looks up.
 */
package com.jalribex.freetime.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fenmedex.network.URL;
import com.fenmedex.network.entity.BlockEntity;
import com.fenmedex.network.entity.Comment;
import com.fenmedex.network.entity.Praise;
import com.fenmedex.network.entity.UserInfo;
import com.fenmedex.network.request.message.GroupReportRequest;
import com.fenmedex.network.response.BaseResponse;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.InputMethodUtils;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.utils.util.PermissionCheckUtil;
import com.fenmedex.utils.util.PermissionUtil;
import com.fenmedex.utils.util.PromptUtil;
import com.fenmedex.utils.util.UploadTask;
import com.fenmedex.utils.util.WindowUtil;
import com.fenmedex.widget.dialog.MyDialog;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jph.takephoto.app.TakePhotoFragment;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.uitl.TFileUtils;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.BlockExpandableAdapter;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.events.NewFindEvent;
import com.jalribex.freetime.face.ParseEmojiMsgUtil;
import com.jalribex.freetime.face.SelectFaceHelper;
import com.jalribex.freetime.getphoto.CropRectImageActivity;
import com.jalribex.freetime.interfaces.SoftKeyBoardListener;
import com.jalribex.freetime.net.JsonUTF8Request;
import com.jalribex.freetime.task.CheckIsblack;
import com.jalribex.freetime.ui.FansActivity;
import com.jalribex.freetime.ui.FocusActivity;
import com.jalribex.freetime.ui.LoginActivity;
import com.jalribex.freetime.ui.MainActivity;
import com.jalribex.freetime.ui.NoticeListActivity;
import com.jalribex.freetime.ui.PublishDongTaiActivity;
import com.jalribex.freetime.ui.ViewPagerActivity;
import com.jalribex.freetime.utils.UiOps;
import com.jalribex.freetime.utils.UserUtils;
import com.jalribex.freetime.view.dialog.CallbackDialog;
import com.jalribex.freetime.view.dialog.MyAlertDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends TakePhotoFragment so that getTakePhoto() and the takeSuccess callback are available for
 * attaching an image to a report. It also handles header and reply-bar clicks itself through
 * onClick.
 */
public class BuluogeFragment extends TakePhotoFragment implements View.OnClickListener {
    /**
     * Request code for PublishDongTaiActivity; when that activity returns RESULT_OK,
     * onActivityResult triggers an automatic pull-to-refresh of the list.
     */
    private static final int REQUEST_PUB = 20;

    private View mView;
    private TextView tv_nickname, tv_times, tv_focus, tv_fans,tv_age;
    private TextView tv_unread;
    private LinearLayout ll_male;
    private ImageView iv_head, iv_user_bg,iv_male,ivPortrait;
    private TextView textView1, textView2;
    private TextView line1, line2;

    /**
     * Header view added above the list in initView; all profile widgets (nickname, counts, avatar,
     * background, unread banner, tabs) are looked up inside it rather than in mView.
     */
    private View HeadView;
    /**
     * Last tab index passed to setTextTitleSelectedColor, 0 or 1.
     */
    private int currIndex = 0;

    /**
     * Read in initWidget; getMyfocus sends it as userId, and the focus and fans screens receive it
     * as an extra.
     */
    private String userId;

    private ExpandableListView lv_list;

    SmartRefreshLayout refreshLayout; //刷新布局
    private ImageView iv_publish;
    /**
     * Created in initView over `data`; onPause and onDestroy call its stopPlayer, so it must exist
     * before those run.
     */
    BlockExpandableAdapter adapter;


    /**
     * Filled by getUserInfo from the server response; it is null until the first successful
     * response, which the avatar click checks for.
     */
    private UserInfo user;

    int mScreenWidth = 0;

    private final static int PHOTO_CAMERA = 1;//拍照
    private final static int PHOTO_PICK = 2;//选择相册
    private final static int PHOTO_CUT = 3;//剪切
    /**
     * Reused by every launch in onClick; it holds only the last Intent that was built.
     */
    private Intent intent;
    /**
     * Starts as a file in external storage named by TFileUtils; onActivityResult replaces it with
     * the cropped image path before setImgView decodes and uploads it.
     */
    private File tempFile = new File(Environment.getExternalStorageDirectory(), TFileUtils.getPhotoFileName());
    /**
     * Static URI of the image picked from the album, set in onActivityResult and handed to the
     * crop screen as a string by startCutPhoto.
     */
    public static Uri mUri;

    /**
     * Zero-based page number; requests send page * pageSize as the "page" value, so page 2 with
     * pageSize 10 asks for offset 20.
     */
    private int page = 0;
    private static final int pageSize = 10;
    /**
     * isMyRefresh drives getMyfocus and isAllRefresh drives getDate. When true, the response
     * clears `data` and ends the refresh animation; when false, it appends and ends the load-more
     * animation.
     */
    private boolean isMyRefresh, isAllRefresh;

    private LinearLayout llUnread,llReply;
    private ImageView mFaceBtn;
    private View addFaceToolView;

    /**
     * Backing list of posts given to the adapter; a group position in the list is the index here,
     * and each change in this class is followed by notifyDataSetChanged.
     */
    private ArrayList<BlockEntity> data = new ArrayList<>();

    /**
     * Delete-comment confirmation, built on first use and reused; it acts on whatever indices are
     * stored at the moment it is confirmed.
     */
    private MyAlertDialog alertDialog;
    private MyAlertDialog deleteTopicDialog;
    /**
     * Index into `data` of the post the last adapter action targeted; it is read again by the
     * request's getParams and by its success handler.
     */
    private int currentBlockIndex;
    /**
     * Index into that post's comment list, used by the reply and delete-comment actions.
     */
    private int currentCommentIndex;
    /**
     * 1 when commenting on a post, 2 when replying to a comment; it is sent as "type" and decides
     * whether commentId and the reply target's name are used.
     */
    private int replyType;
    private EditText et_replay;
    /**
     * User id the reply goes to (the post author or the comment author); CheckIsblack checks it
     * before anything is sent.
     */
    private String toldId;
    /**
     * Set when the reply bar is opened from the adapter; keyBoardShow only handles the bar while
     * it is true, and keyBoardHide resets it.
     */
    boolean isReply = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is kept in mView because initView looks up the list, the refresh layout and the
        // reply bar through it.
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_buluoge, null);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Setup runs here rather than in onCreateView, so mView is already inflated and returned
        // when initView searches it.
        initWidget();
    }

    public void initWidget() {
        // userId is read before getMyfocus below, which sends it.
        userId = UserUtils.getUserId();
        mScreenWidth = WindowUtil.getWindowWidth(getActivity());
        // The progress dialog opened here is closed by getMyfocus's success or error handler.
        PromptUtil.createDialog(getActivity()).show();
        // initView must come before getUserInfo, because performDate writes into the header views
        // that initView finds.
        initView();
        //获取用户信息
        if (UserUtils.isLogin()) {
            getUserInfo();
        }
        // Moving focus onto the header background keeps the reply EditText from holding focus when
        // the page opens.
        iv_user_bg.setFocusable(true);
        iv_user_bg.setFocusableInTouchMode(true);
        iv_user_bg.requestFocus();
        // The first load runs with page 0 and isMyRefresh false, so the response appends to the
        // still-empty list and ends the load-more state.
        getMyfocus();

        onKeyBoardListener();
    }

    /**
     * Registers keyboard show and hide callbacks on the activity; hiding the keyboard for any
     * reason closes the reply bar and leaves reply mode.
     */
    private void onKeyBoardListener() {
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                Log.e("软键盘", "键盘显示 高度" + height);
                if (isReply) {
                    llReply.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(llReply.getLayoutParams());
                    // The top margin places the bar just above the keyboard: with a 1920 px
                    // screen, an 800 px keyboard and a 120 px bar it is 1920 - 800 - 120 = 1000.
                    params.topMargin = UiOps.getScreenHeight(getActivity()) - height - llReply.getHeight();
                    llReply.requestLayout();
                }
            }
            @Override
            public void keyBoardHide(int height) {
                Log.e("软键盘", "键盘隐藏 高度" + height);
                llReply.setVisibility(View.GONE);
                isReply = false;
            }
        });

    }

    /**
     * Stops any playback the adapter started and cancels the Glide load into the background image.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter.stopPlayer();
        Glide.with(this).clear(iv_user_bg);
    }

    /**
     * Stopping playback here ends media when the fragment leaves the screen, not only when it is
     * destroyed.
     */
    @Override
    public void onPause() {
        super.onPause();
        adapter.stopPlayer();
    }

    /**
     * Builds the header, wires its clicks, creates the adapter and its callbacks, the refresh
     * listener and the reply bar. The updateUserInfo call near the end also requests user info
     * when logged in.
     */
    private void initView() {
        HeadView = View.inflate(getActivity(), R.layout.layout_buluoge_header, null);
        HeadView.findViewById(R.id.ll_focus).setOnClickListener(this);
        HeadView.findViewById(R.id.ll_fans).setOnClickListener(this);
        iv_user_bg = (ImageView) HeadView.findViewById(R.id.iv_user_bg);
        tv_nickname = (TextView) HeadView.findViewById(R.id.tv_nickname);
        tv_times = (TextView) HeadView.findViewById(R.id.tv_times);
        iv_head = (ImageView) HeadView.findViewById(R.id.iv_head);
        iv_head.setOnClickListener(this);
        tv_focus = (TextView) HeadView.findViewById(R.id.tv_focus);
        tv_fans = (TextView) HeadView.findViewById(R.id.tv_fans);
        tv_unread = (TextView) HeadView.findViewById(R.id.tv_unread);
        llUnread = (LinearLayout) HeadView.findViewById(R.id.ll_new_msg);
        ivPortrait = (ImageView) HeadView.findViewById(R.id.iv_portrait);

        ll_male = (LinearLayout) HeadView.findViewById(R.id.ll_male);

        iv_user_bg.setOnClickListener(this);
        llUnread.setOnClickListener(this);

        line1 = (TextView) HeadView.findViewById(R.id.line1);
        line2 = (TextView) HeadView.findViewById(R.id.line2);
        textView1 = (TextView) HeadView.findViewById(R.id.text1);
        textView2 = (TextView) HeadView.findViewById(R.id.text2);
        tv_age = (TextView) HeadView.findViewById(R.id.tv_age);
        iv_male = (ImageView) HeadView.findViewById(R.id.iv_male);

        textView1.setOnClickListener(new MyOnClickListener(0));
        textView2.setOnClickListener(new MyOnClickListener(1));

        lv_list = (ExpandableListView) mView.findViewById(R.id.lv_list);
        // The header is added before setAdapter, which ListView requires on older Android
        // versions.
        lv_list.addHeaderView(HeadView);
        // `data` is passed to the adapter here; afterwards this class changes it in place and
        // calls notifyDataSetChanged.
        lv_list.setAdapter(adapter = new BlockExpandableAdapter(getActivity(), data));
        adapter.setOnCommentClickListener(new BlockExpandableAdapter.OnCommentClickListener() {
            // Comment on a post: after the login check, it stores the post index and its author as
            // toldId and sets replyType 1. It then shows the bar with the author's nickname as
            // hint, focuses the bar and opens the keyboard.
            @Override
            public void onComment(int position) {
                if (!UserUtils.isLogin()) {
                    UserUtils.gotoLoginActivity(getActivity());
                    return;
                }
                BlockEntity entity = data.get(position);
                llReply.setVisibility(View.VISIBLE);
                replyType = 1;
                currentBlockIndex = position;
                toldId = data.get(position).getUserId();
                et_replay.setHint("评论 " + entity.getNickname());
                et_replay.requestFocus();
                // Offsets the bar by the measured height of the tab bar held in MainActivity's
                // static mTabRg.
                InputMethodUtils.resetInputHeight(getActivity(), llReply, MainActivity.mTabRg.getMeasuredHeight());
                CommonUtils.show(getActivity(), et_replay);
                isReply = true;
            }

            // Tapping a comment either deletes it or replies to it. When the comment's userId
            // equals the logged-in member id from shared preferences, a confirmation for DelReplay
            // is shown. Otherwise the bar opens with replyType 2 and the comment's author as
            // toldId.
            @Override
            public void onReply(int blockPosition, int commentPosition) {
                if (!UserUtils.isLogin()) {
                    UserUtils.gotoLoginActivity(getActivity());
                    return;
                }
                currentCommentIndex = commentPosition;
                currentBlockIndex = blockPosition;
                Comment c = data.get(blockPosition).getComment_list().get(commentPosition);
                String currentUser = CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID);
                if (currentUser.equals(c.getUserId())) {
                    // Built only once; because DelReplay reads currentBlockIndex and
                    // currentCommentIndex when it runs, reusing the dialog for another comment
                    // targets the newly stored indices.
                    if (alertDialog == null) {
                        alertDialog = new MyAlertDialog(getActivity())
                                .setMessage("确定要删除该条评论吗？", 18, R.color.black, Gravity.CENTER).setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.dismiss();
                                        DelReplay();
                                    }
                                });
                    }
                    alertDialog.show();
                } else {
                    isReply = true;
                    toldId = data.get(blockPosition).getComment_list().get(commentPosition).getUserId();
                    llReply.setVisibility(View.VISIBLE);
                    replyType = 2;
                    et_replay.setHint("回复 " + c.getNickname());
                    et_replay.requestFocus();
                    InputMethodUtils.resetInputHeight(getActivity(), llReply, MainActivity.mTabRg.getMeasuredHeight());
                    CommonUtils.show(getActivity(), et_replay);
                }
            }

            // The report goes through reportVideo, which repeats the login check.
            @Override
            public void onReport(int position) {
                if (!UserUtils.isLogin()) {
                    UserUtils.gotoLoginActivity(getActivity());
                    return;
                }
                reportVideo(position);
            }

            // Passes whether the post is already praised (ispraise == 1), so PraiseDo knows
            // whether to decrement or increment.
            @Override
            public void onPraise(int position) {
                if (!UserUtils.isLogin()) {
                    UserUtils.gotoLoginActivity(getActivity());
                    return;
                }
                currentBlockIndex = position;
                BlockEntity topic = data.get(position);
                PraiseDo(topic.getIspraise() == 1);
            }

            // Unlike the other callbacks this one has no login check. The index is stored first,
            // so the dialog's DelTopic, built once and reused, acts on the latest post.
            @Override
            public void onDelete(int position) {
                currentBlockIndex = position;
                if (deleteTopicDialog == null) {
                    deleteTopicDialog = new MyAlertDialog(getActivity())
                            .setMessage("确定要删除该条状态吗？", 18, R.color.black, Gravity.CENTER).setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    deleteTopicDialog.dismiss();
                                    DelTopic();
                                }
                            });
                }
                deleteTopicDialog.show();
            }
        });
        refreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.refreshLayout);
        iv_publish = (ImageView) mView.findViewById(R.id.iv_publish);
        iv_publish.setOnClickListener(this);
        updateUserInfo();

        // Returning true consumes group clicks, so tapping a post does not collapse it; the
        // loaders expand every group after each load.
        lv_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        // Load-more advances page and appends (isMyRefresh false); pull-to-refresh resets page to
        // 0 and sets isMyRefresh, so the response replaces the list. Both reload the
        // followed-users feed through getMyfocus, even after the city feed was shown.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                page += 1;
                isMyRefresh = false;
                getMyfocus();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                page = 0;
                isMyRefresh = true;
                getMyfocus();
            }
        });

        mView.findViewById(R.id.btn_send).setOnClickListener(this);
        mFaceBtn = (ImageView) mView.findViewById(R.id.mFaceBtn);
        mFaceBtn.setOnClickListener(this);
        addFaceToolView = mView.findViewById(R.id.add_tool);
        llReply = (LinearLayout) mView.findViewById(R.id.ll_reply);
        et_replay = (EditText) mView.findViewById(R.id.et_replay);
        // The cursor is shown only while the input is focused; in either case the selection is
        // moved to the end of the text.
        et_replay.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_replay.setCursorVisible(true);
                    et_replay.setSelection(et_replay.getText().length());
                } else {
                    et_replay.setCursorVisible(false);
                    et_replay.setSelection(et_replay.getText().length());
                }

            }
        });
        // Touching the input closes the emoji panel; returning false lets the EditText still
        // handle the touch, placing the cursor and raising the keyboard.
        et_replay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isVisbilityFace = false;
                addFaceToolView.setVisibility(View.GONE);
                mFaceBtn.setBackgroundResource(R.drawable.skin_aio_panel_emotion_nor);
                return false;
            }
        });
    }

    /**
     * 举报圈子
     *
     * @param position
     */
    private void reportVideo(int position) {
        // Opens the report dialog for the post at position. The dialog is built once with type 1,
        // and its add-image button starts TakePhoto with quality compression capped at 720 pixels
        // and a single pick; the result arrives in takeSuccess. The commit listener is replaced on
        // every call, so it carries the current position.
        if (!UserUtils.isLogin()) {
            UserUtils.gotoLoginActivity(getActivity());
            return;
        }
        if (callbackDialog == null) {
            callbackDialog = new CallbackDialog(getActivity(), 1);
            callbackDialog.setOnImageAddClickListener(new CallbackDialog.OnImageAddClickListener() {
                @Override
                public void onImageAddClick() {
                    getTakePhoto().onEnableCompress(new CompressConfig.Builder()
                            .enableQualityCompress(true).setMaxPixel(720).create(), true).onPickMultiple(1);
                }
            });
        }
        callbackDialog.setListener(new CallbackDialog.CallbackListener() {
            @Override
            public void onCommit(String phone, String msg) {
                // The dialog's first string goes out as content and the second as images in
                // reportRequest.
                reportRequest(position, phone, msg);
            }
        });
        callbackDialog.show();
    }

    private void reportRequest(int position, String phone, String msg) {
        // Sends the report for data[position] as a POST via RequestManager. Both callbacks return
        // early once the fragment is detached (getActivity() is null) and switch to the UI thread
        // before touching views.
        GroupReportRequest request = new GroupReportRequest(getActivity());
        request.userId = UserUtils.getUserId();
        request.foundId = data.get(position).getFoundId();
        request.content = phone;
        request.images = msg;

        RequestManager.builder().setResponse(BaseResponse.class).setRequestListener(new RequestInterface<BaseResponse>() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onReceivedData(BaseResponse baseResponse) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On success the dialog is dismissed and dropped, so the next report
                        // builds a new one and reportVideo registers the image listener again.
                        if (baseResponse.succeeded()) {
                            PromptUtil.showToastCenter(getActivity(), "举报成功");
                            llReply.setVisibility(View.GONE);
                            callbackDialog.dismiss();
                            callbackDialog = null;
                        } else PromptUtil.showToastCenter(getActivity(), "举报失败");
                        PromptUtil.closeProgressDialog();
                    }
                });
            }

            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PromptUtil.showToastCenter(getActivity(), "举报失败");
                        PromptUtil.closeProgressDialog();
                    }
                });
            }
        }).requestByPost(request);

    }

    /**
     * Null until the first report, and set back to null after a successful one.
     */
    private CallbackDialog callbackDialog = null;

    /**
     * The picker is only launched from the report dialog's image button, so callbackDialog is set
     * when a result arrives here; the single picked image path is passed back to it.
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        TImage image = result.getImage();
        callbackDialog.setSelectedImage(image.getPath());
    }

    /**
     * Returns early while the views are not yet found. When logged in, it fetches fresh data and
     * shows the name, avatar, age and gender badge. When logged out, it shows the default
     * background and hides those views.
     */
    public void updateUserInfo() {
        if (tv_nickname == null) {
            return;
        }
        if (UserUtils.isLogin()) {
            // 已登录时获取服务器上的数据进行更新
            getUserInfo();
            tv_nickname.setVisibility(View.VISIBLE);
            iv_head.setVisibility(View.VISIBLE);
            tv_age.setVisibility(View.VISIBLE);
            iv_male.setVisibility(View.VISIBLE);
            ll_male.setVisibility(View.VISIBLE);
        } else {
            if (iv_user_bg == null) {
                return;
            }
            iv_user_bg.setImageResource(R.drawable.blg_bg);
            tv_nickname.setVisibility(View.GONE);
            iv_head.setVisibility(View.GONE);
            tv_age.setVisibility(View.GONE);
            iv_male.setVisibility(View.GONE);
            ll_male.setVisibility(View.GONE);
        }
    }

    /**
     * 获取用户数据
     */
    private void getUserInfo() {
        // Requests the current user's details from USER_PART with act item_detail, sending the
        // member id as both userId and toId together with the stored longitude and latitude. A 200
        // status is parsed by Gson from the whole response into UserInfo and bound by performDate;
        // any other status shows the network error toast.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        map.put("lng", CommonUtils.getStringFromSP(SharedPreferenceConstant.LOT));
        map.put("lat", CommonUtils.getStringFromSP(SharedPreferenceConstant.LAT));
        map.put("toId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        map.put("act", "item_detail");
        JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.USER_PART, map), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Skips the update once the fragment is detached, since the activity and its views
                // are then gone.
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i(response.toString());
                        if (response.optInt("status") == 200) {
                            Gson gson = new Gson();
                            user = gson.fromJson(response.toString(), UserInfo.class);
                            performDate();
                        } else {
                            PromptUtil.showToast(getActivity(), R.string.Network_error);
                        }
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(getActivity(), R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        });
        MyApplication.getmQueue().add(request);
    }

    /**
     * 按城市获取动态
     */
    private void getDate(String cityId) {
        // City feed: it uses the same paging as getMyfocus, with cityId added and act item_found,
        // and isAllRefresh selects between clear-and-finish-refresh and
        // append-and-finish-load-more. The response also carries pushNum and pushImage for the
        // unread banner. A 200 status clears the "topic_area_changed" flag, so onResume does not
        // fetch again.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("lng", CommonUtils.getStringFromSP(SharedPreferenceConstant.LOT));
        map.put("lat", CommonUtils.getStringFromSP(SharedPreferenceConstant.LAT));
        map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        map.put("cityId", cityId);
        map.put("page", String.valueOf(page * pageSize));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("act", "item_found");
        JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.FOUND, map), null, new Response.Listener<JSONObject>() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.i(response.toString());
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PromptUtil.closeProgressDialog();
                        if (isAllRefresh) refreshLayout.finishRefresh();
                        else refreshLayout.finishLoadMore();
                        if (response.optInt("status") == 200) {
                            Gson gson = new Gson();
                            ArrayList<BlockEntity> list = gson.fromJson(response.optJSONArray("items").toString(), new TypeToken<ArrayList<BlockEntity>>() {
                            }.getType());
                            // Clearing happens only after the new page is parsed, so the old posts
                            // stay on screen until it arrives.
                            if (isAllRefresh) data.clear();
                            String pushImage = response.optString("pushImage");
                            int pushNum = response.optInt("pushNum");
                            // A pushNum of 0 hides the banner; any other count shows the count
                            // text with the pushImage portrait.
                            if (pushNum == 0) llUnread.setVisibility(View.GONE);
                            else {
                                llUnread.setVisibility(View.VISIBLE);
                                tv_unread.setText(pushNum + "条新消息");
                                Glide.with(getActivity()).load(pushImage).into(ivPortrait);
                            }
                            data.addAll(list);
                            adapter.notifyDataSetChanged();
                            // Every group is expanded because group clicks are consumed in
                            // initView; without this the posts' child rows would stay hidden.
                            int count = data.size();
                            for (int i = 0; i < count; i++) {
                                lv_list.expandGroup(i);
                            }
                            // 重置话题地区变更标记
                            CommonUtils.putBoolean2SP("topic_area_changed", false);
                        } else {
                            PromptUtil.showToast(getActivity(), response.optString("message"));
                        }
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isAllRefresh) refreshLayout.finishRefresh();
                else refreshLayout.finishLoadMore();
                PromptUtil.closeProgressDialog();
            }
        });
        MyApplication.getmQueue().add(request);
    }

    /**
     * 获取关注用户的动态
     */
    private void getMyfocus() {
        // Feed of followed users: it sends userId, the offset page * pageSize, pageSize, type 2
        // and act user_found as a GET. On a 200 status the "items" array is parsed by Gson into
        // BlockEntity objects, which replace or extend `data` depending on isMyRefresh, and all
        // groups are expanded. Other statuses toast the server's message.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("page", String.valueOf(page * pageSize));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("type", "2");
        map.put("act", "user_found");
        LogUtil.e("getBuLuoGe", "请求部落格的地址是：：：" + URL.FOUND);
        JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.FOUND, map), null, new Response.Listener<JSONObject>() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.i(response.toString());
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Closes the progress dialog and ends whichever refresh state the caller
                        // started.
                        PromptUtil.closeProgressDialog();
                        if (isMyRefresh) refreshLayout.finishRefresh();
                        else refreshLayout.finishLoadMore();
                        if (response.optInt("status") == 200) {
                            Gson gson = new Gson();
                            ArrayList<BlockEntity> list = gson.fromJson(response.optJSONArray("items").toString(), new TypeToken<ArrayList<BlockEntity>>() {
                            }.getType());
                            if (isMyRefresh) data.clear();
                            data.addAll(list);
                            adapter.notifyDataSetChanged();
                            int count = data.size();
                            for (int i = 0; i < count; i++) {
                                lv_list.expandGroup(i);
                            }
                        } else {
                            PromptUtil.showToast(getActivity(), response.optString("message"));
                        }
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error path also ends the refresh state; otherwise the refresh header would
                // keep spinning.
                if (isMyRefresh) refreshLayout.finishRefresh();
                else refreshLayout.finishLoadMore();
                PromptUtil.showToast(getActivity(), R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        });
        MyApplication.getmQueue().add(request);
    }

    /**
     * Binds user to the header. An empty background falls back to the default drawable. Sex 0 uses
     * the female icon and background; 1 and any other value use the male ones.
     */
    protected void performDate() {
        tv_nickname.setText(user.getNickname());
        tv_times.setText(user.getSkillNum());
        tv_focus.setText(user.getMakeNum());
        tv_fans.setText(user.getFansNum());
        Glide.with(getActivity()).load(user.getFaceimage()).into(iv_head);
        if (TextUtils.isEmpty(user.getBackground())) iv_user_bg.setImageResource(R.drawable.blg_bg);
        else Glide.with(getActivity()).load(user.getBackground()).into(iv_user_bg);
        // Appending an empty string makes the age a String, so setText does not treat a numeric
        // age as a resource id.
        tv_age.setText(CommonUtils.getAge(user.getBirthday()) + "");
        switch (user.getSex()) {
            case 0:
                iv_male.setBackgroundResource(R.drawable.icon_female_n);
                ll_male.setBackgroundResource(R.drawable.male_female_bg);
                break;
            case 1:
                iv_male.setBackgroundResource(R.drawable.male);
                ll_male.setBackgroundResource(R.drawable.male_male_bg);
                break;
            default:
                iv_male.setBackgroundResource(R.drawable.male);
                ll_male.setBackgroundResource(R.drawable.male_male_bg);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches clicks from the header and the reply bar by view id.
        switch (view.getId()) {
            case R.id.iv_user_bg:
                createAvatorDialog();
                break;
            case R.id.iv_head:
                // Before user info has loaded there is no avatar URL to show, so the tap is
                // ignored.
                if (user == null) break;
                // Opens the avatar in ViewPagerActivity as a one-item list starting at index 0,
                // with type 2 and a fade transition.
                intent = new Intent(getActivity(), ViewPagerActivity.class);
                ArrayList<String> photos = new ArrayList<>();
                photos.add(user.getFaceimage());
                intent.putExtra("images_array", photos);
                intent.putExtra("type", 2);
                intent.putExtra("currIndex", 0);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                break;
            case R.id.iv_publish: // 发布状态
                // Publishing needs a login; the result code REQUEST_PUB lets onActivityResult
                // refresh the list after a successful post.
                if (CommonUtils.isLogin()) {
                    intent = new Intent(getActivity(), PublishDongTaiActivity.class);
                    startActivityForResult(intent, REQUEST_PUB);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_focus:
                // The focus list opens only when userId equals the stored member id.
                if (userId.equals(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID))) {
                    intent = new Intent(getActivity(), FocusActivity.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("userId", userId);
                    startActivity(intent);
                }
                break;
            case R.id.ll_fans:
                intent = new Intent(getActivity(), FansActivity.class);
                intent.putExtra("userId", userId);
                startActivity(intent);
                break;
            case R.id.ll_new_msg: // 有新的圈子消息
                intent = new Intent(getActivity(), NoticeListActivity.class);
                intent.putExtra("type","1");
                startActivity(intent);
                break;
            case R.id.mFaceBtn:
                // The emoji helper is built on first use. The button then toggles the panel,
                // hiding the keyboard when the panel opens and swapping the button icon between
                // emoji and keyboard.
                if (mFaceHelper == null) {
                    mFaceHelper = new SelectFaceHelper(getActivity(), addFaceToolView);
                    mFaceHelper.setFaceOpreateListener(mOnFaceOprateListener);
                }
                if (isVisbilityFace) {
                    isVisbilityFace = false;
                    addFaceToolView.setVisibility(View.GONE);
                    mFaceBtn.setBackgroundResource(R.drawable.skin_aio_panel_emotion_nor);
                } else {
                    isVisbilityFace = true;
                    addFaceToolView.setVisibility(View.VISIBLE);
                    CommonUtils.hide(getActivity());
                    mFaceBtn.setBackgroundResource(R.drawable.rc_message_bar_keyboard);
                }
                break;
            case R.id.btn_send:
                // Converts the input, including emoji spans, to the message text; nothing is sent
                // when the text is empty.
                String img = ParseEmojiMsgUtil.convertToMsg(et_replay.getText(), getActivity());
                if (!TextUtils.isEmpty(img)) {
                    // Before sending, CheckIsblack asks whether toldId has blocked the current
                    // user. A blocked result shows an alert whose two buttons both just dismiss
                    // it; otherwise Replay posts the text.
                    CheckIsblack checker = new CheckIsblack(getActivity(), toldId);
                    checker.Check(new CheckIsblack.CheckResult() {

                        @Override
                        public void isBlack(boolean isblack) {
                            if (isblack) {
                                MyAlertDialog alert = new MyAlertDialog(getActivity());
                                alert.setMessage("不可回复该好友圈，对方已将你拉黑", 16, R.color.black, Gravity.CENTER);
                                alert.setOnConfirmListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        alert.dismiss();
                                    }
                                });
                                alert.setOnCancelListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        alert.dismiss();
                                    }
                                });
                                alert.show();
                            } else {
                                Replay(img);
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Emoji panel callbacks: a selected face is appended to the end of the input, and delete
     * removes either a whole bracketed token or the single character before the cursor.
     */
    SelectFaceHelper.OnFaceOprateListener mOnFaceOprateListener = new SelectFaceHelper.OnFaceOprateListener() {

        @Override
        public void onFaceSelected(SpannableString spannableString) {
            if (spannableString != null) et_replay.append(spannableString);
        }

        @Override
        public void onFaceDeleted() {
            int selection = et_replay.getSelectionStart();
            String text = et_replay.getText().toString();
            if (selection > 0) {
                // When the character before the cursor is "]" and a "[" comes before it, the whole
                // token from that "[" up to the cursor is deleted; otherwise one character before
                // the cursor is.
                String text2 = text.substring(selection - 1, selection);
                // Example: for "ab[x]" with the cursor at 5, the character before the cursor is
                // "]" and lastIndexOf("[", 4) is 2, so delete(2, 5) leaves "ab".
                int start = text.lastIndexOf("[", selection - 1);
                if ("]".equals(text2) && start >= 0) {
                    int end = selection;
                    et_replay.getText().delete(start, end);
                    return;
                }
                // Reached when the character before the cursor is not "]" or no "[" precedes it,
                // so only that one character goes.
                et_replay.getText().delete(selection - 1, selection);
            }
        }

    };

    /**
     * Created on the first emoji button click.
     */
    private SelectFaceHelper mFaceHelper;
    /**
     * True while the emoji panel is shown; both the button click and a touch on the input update
     * it.
     */
    private boolean isVisbilityFace;

    /**
     * 删除状态
     */
    public void DelTopic() {
        // Deletes the post at currentBlockIndex with a POST to FOUND carrying its foundId and act
        // item_delete. Volley calls getParams when it builds the body, so the index in force at
        // send time is used. A 200 status removes that entry from `data`, other statuses toast the
        // server message, and a malformed response is only logged.
        PromptUtil.createDialog(getActivity()).show();
        StringRequest request = new StringRequest(Request.Method.POST, URL.FOUND, new Response.Listener<String>() {
            private JSONObject obj;

            @Override
            public void onResponse(String response) {
                LogUtil.i(response.toString());
                PromptUtil.closeProgressDialog();
                try {
                    obj = new JSONObject(response);
                    if (obj.optInt("status") == 200) {
                        data.remove(currentBlockIndex);
                        adapter.notifyDataSetChanged();
                    } else {
                        PromptUtil.showToast(getActivity(), obj.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(getActivity(), R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        }) {
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("foundId", data.get(currentBlockIndex).getFoundId());
                map.put("act", "item_delete");
                return map;
            }

            ;
        };
        MyApplication.getmQueue().add(request);
    }

    /**
     * 删除回复
     */

    private void DelReplay() {
        // Deletes the comment at currentCommentIndex of the post at currentBlockIndex, with act
        // comment_delete. On a 200 status the post's commentnum string is parsed, lowered by one
        // ("5" becomes "4") and stored back, and the comment is removed from its list.
        PromptUtil.createDialog(getActivity()).show();
        StringRequest request = new StringRequest(Request.Method.POST, URL.FOUND, new Response.Listener<String>() {
            private JSONObject obj;

            @Override
            public void onResponse(String response) {
                LogUtil.i(response.toString());
                PromptUtil.closeProgressDialog();
                try {
                    obj = new JSONObject(response);
                    if (obj.optInt("status") == 200) {
                        BlockEntity topic = data.get(currentBlockIndex);
                        topic.setCommentnum(String.valueOf(Integer.parseInt(topic.getCommentnum()) - 1));
                        data.get(currentBlockIndex).getComment_list().remove(currentCommentIndex);
                        adapter.notifyDataSetChanged();
                    } else {
                        PromptUtil.showToast(getActivity(), obj.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(getActivity(), R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        }) {
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("commentId", data.get(currentBlockIndex).getComment_list().get(currentCommentIndex).getCommentId());
                map.put("act", "comment_delete");
                return map;
            }

            ;
        };
        MyApplication.getmQueue().add(request);
    }

    /**
     * 添加回复
     */
    protected void Replay(final String content) {
        // Posts a comment or reply with act item_comment, without a progress dialog. On a 200
        // status a local Comment is built from the response "id", the typed content, the current
        // time and the user's stored nickname, face image and id, and commentnum is raised by one.
        // The input is then cleared and the bar and keyboard hidden.
        StringRequest request = new StringRequest(Request.Method.POST, URL.FOUND, new Response.Listener<String>() {
            private JSONObject obj;

            @Override
            public void onResponse(String response) {
                LogUtil.i(response.toString());
                try {
                    obj = new JSONObject(response);
                    if (obj.optInt("status") == 200) {
                        BlockEntity topic = data.get(currentBlockIndex);
                        Comment comment = new Comment();
                        comment.setType(replyType);
                        comment.setCommentId(obj.optString("id"));
                        comment.setContent(content);
                        comment.setCreatetime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                        comment.setFaceimage(CommonUtils.getStringFromSP(SharedPreferenceConstant.FACEIMAGE));
                        comment.setFoundId(topic.getFoundId());
                        comment.setNickname(CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_NIKE_NAME));
                        comment.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                        comment.setCommentimage(new ArrayList<String>());
                        // Only a reply (type 2) records the target comment's author as toId and
                        // toNickName.
                        if (replyType == 2) {
                            comment.setToId(topic.getComment_list().get(currentCommentIndex).getUserId());
                            comment.setToNickName(topic.getComment_list().get(currentCommentIndex).getNickname());
                        }
                        // Inserted at position 0, so the new comment shows at the top of the
                        // post's comments.
                        topic.getComment_list().add(0, comment);
                        topic.setCommentnum(String.valueOf(Integer.parseInt(topic.getCommentnum()) + 1));
                        adapter.notifyDataSetChanged();
                        et_replay.setText("");
                        et_replay.setHint("");
                        llReply.setVisibility(View.GONE);
                        CommonUtils.hide(getActivity());
                    } else {
                        PromptUtil.showToast(getActivity(), obj.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(getActivity(), R.string.Network_error);

            }
        }) {
            // For type 2 the target commentId is sent and toId is that comment's author; for type
            // 1 toId is the post's author.
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                BlockEntity topic = data.get(currentBlockIndex);
                map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                map.put("foundId", topic.getFoundId());
                map.put("type", String.valueOf(replyType));
                if (replyType == 2) {
                    Comment comment = topic.getComment_list().get(currentCommentIndex);
                    map.put("commentId", comment.getCommentId());
                    map.put("toId", comment.getUserId());
                } else {
                    map.put("toId", topic.getUserId());
                }
                map.put("content", content);
                map.put("act", "item_comment");
                return map;
            }

            ;
        };
        MyApplication.getmQueue().add(request);
    }

    /**
     * 点赞
     *
     * @param isPrise 是否已点赞，已点赞为true（点赞数-1），未点赞为false（点赞数+1）
     */
    private void PraiseDo(final boolean isPrise) {
        // Toggles praise on the post at currentBlockIndex with act item_praise. On a 200 status,
        // ispraise becomes 2 when the post was praised and 1 otherwise, and praisenum is adjusted.
        // With isPrise true, "7" becomes "6" and the first praise entry with the member's id is
        // removed. With isPrise false, "7" becomes "8" and a new entry with the member's nickname
        // and id is put first.
        PromptUtil.createDialog(getActivity()).show();
        StringRequest request = new StringRequest(Request.Method.POST, URL.FOUND, new Response.Listener<String>() {
            private JSONObject obj;

            @Override
            public void onResponse(String response) {
                LogUtil.i(response.toString());
                PromptUtil.closeProgressDialog();
                try {
                    obj = new JSONObject(response);
                } catch (JSONException e) {
                    // A malformed response is logged and the post is left unchanged.
                    e.printStackTrace();
                    return;
                }
                if (obj.optInt("status") == 200) {
                    BlockEntity topic = data.get(currentBlockIndex);
                    topic.setIspraise(isPrise ? 2 : 1);
                    int numLike = Integer.parseInt(topic.getPraisenum());
                    if (isPrise) {
                        numLike--;
                        List<Praise> praises = topic.getPraise_list();
                        for (int i = 0; i < praises.size(); i++) {
                            if (CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID).equals(praises.get(i).getUserId())) {
                                praises.remove(i);
                                break;
                            }
                        }
                    } else {
                        numLike++;
                        Praise praise = new Praise();
                        praise.setNickname(CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_NIKE_NAME));
                        praise.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                        topic.getPraise_list().add(0, praise);
                    }
                    topic.setPraisenum(String.valueOf(numLike));
                    adapter.notifyDataSetChanged();
                } else {
                    PromptUtil.showToast(getActivity(), obj.optString("message"));
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(getActivity(), R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        }) {
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                map.put("foundId", data.get(currentBlockIndex).getFoundId());
                map.put("act", "item_praise");
                return map;
            }

            ;
        };
        MyApplication.getmQueue().add(request);
    }

    /**
     * Bottom sheet for changing the background, created once and reused.
     */
    private MyDialog dialog;

    private void createAvatorDialog() {
        if (dialog == null) dialog = new MyDialog(getActivity());
        // Inflates a fresh content view on each open and shows it at the bottom; -1 and -2 match
        // the MATCH_PARENT and WRAP_CONTENT values of ViewGroup.LayoutParams. Both buttons share
        // MyListener, which tells them apart by id.
        View v = getLayoutInflater().inflate(R.layout.popwindow_change_avator, null, false);
        dialog.addContentView(v).setDialogGravity(Gravity.BOTTOM).setDialogSize(-1, -2).setDialogAnimationStyle(R.style.popupAnimation).show();

        Button btnChoose = (Button) v.findViewById(R.id.btn_choose);
        Button btnCancle = (Button) v.findViewById(R.id.btn_cancle_1);

        btnChoose.setOnClickListener(new MyListener());
        btnCancle.setOnClickListener(new MyListener());
    }

    /**
     * Highlights tab i: its text and underline get the main accent color, while the other tab gets
     * gray text and a white underline. A value other than 0 or 1 only updates currIndex.
     */
    private void setTextTitleSelectedColor(int i) {
        currIndex = i;
        switch (i) {
            case 0:
                textView1.setTextColor(getResources().getColor(R.color.text_main_pre_text));
                textView2.setTextColor(getResources().getColor(R.color.gray_normal));

                line1.setBackgroundColor(getResources().getColor(R.color.text_main_pre_text));
                line2.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case 1:
                textView2.setTextColor(getResources().getColor(R.color.text_main_pre_text));
                textView1.setTextColor(getResources().getColor(R.color.gray_normal));

                line1.setBackgroundColor(getResources().getColor(R.color.white));
                line2.setBackgroundColor(getResources().getColor(R.color.text_main_pre_text));
                break;

        }

    }

    /**
     * Tab click handler for the header: it highlights the tab and resets page to 0. Only tab 1
     * reloads, through getMyfocus with isMyRefresh set so the list is replaced. Tab 0's city feed
     * is loaded from onResume when the area flag is set.
     */
    private class MyOnClickListener implements View.OnClickListener {

        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            setTextTitleSelectedColor(index);
            page = 0;
            switch (index) {
                case 1:
                    isAllRefresh = false;
                    isMyRefresh = true;
                    getMyfocus();
                    break;
            }

        }

    }

    /**
     * Handles the background sheet's buttons. Choose closes the sheet and opens the album if file
     * permissions are granted, otherwise it requests them; cancel only closes the sheet.
     */
    private class MyListener implements View.OnClickListener {

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_choose:
                    dialog.dismiss();
                    if (PermissionCheckUtil.checkPermissions(getActivity(), PermissionUtil.mFilePermissions))
                        startSelectPhoto();
                    else ActivityCompat.requestPermissions(getActivity(), PermissionUtil.mFilePermissions, 22);
                    break;
                case R.id.btn_cancle_1:
                    dialog.dismiss();
                    break;
            }

        }

    }

    /**
     * Routes results: an album pick goes to cropping, a crop result to setImgView, and a
     * successful publish to autoRefresh, which runs the refresh listener and so reloads getMyfocus
     * from page 0. A resultCode of 5 from any request removes the post at the "position" extra.
     * super is called last, so TakePhotoFragment still sees the result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case PHOTO_PICK:
                // 读取相册缩放图片
                if (intent != null) {
                    mUri = intent.getData();
                    startCutPhoto(intent);
                }
                break;

            case PHOTO_CUT:
                // 剪切照片返回
                if (intent == null || TextUtils.isEmpty(intent.getStringExtra("imgPath"))) {
                    // With no crop path the method returns here, before the resultCode 5 check and
                    // the super call.
                    return;
                }
                String imgPath = intent.getStringExtra("imgPath");
                tempFile = new File(imgPath);
                setImgView();
                break;
            case REQUEST_PUB: // 动态发布成功跳转过来的
                if (resultCode == Activity.RESULT_OK) {
                    refreshLayout.autoRefresh();
                }
                break;
        }
        if (resultCode == 5) {
            data.remove(intent.getIntExtra("position", -1));
            adapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * 启动相册选择图片
     */
    private void startSelectPhoto() {
        // Opens the system picker for images; the chosen URI comes back under PHOTO_PICK.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_PICK);
    }

    /**
     * 剪切图片方法
     *
     * @param data
     */
    private void startCutPhoto(Intent data) {
        // Hands the picked URI, as a string, to CropRectImageActivity inside a bundle extra named
        // "bundle"; the crop screen answers under PHOTO_CUT with an "imgPath" extra.
        Log.e("图片路径？？", data.getData() + "");
        Intent intent = new Intent(getActivity(), CropRectImageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("imgPath", mUri.toString());
        intent.putExtra("bundle", bundle);
        startActivityForResult(intent, PHOTO_CUT);
    }

    /**
     * 强制显示图片
     */
    private void setImgView() {
        // 延迟2秒后显示并上传图片
        PromptUtil.createDialog(getActivity()).show();
        // The progress dialog shown just before stays open until UpdateBg's response or an upload
        // failure closes it; the delayed task decodes tempFile and shows it in the header before
        // the upload starts.
        iv_user_bg.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap bm = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
                iv_user_bg.setImageBitmap(bm);
                UploadImage(tempFile.getAbsolutePath());
            }
        }, 2000);
    }

    /**
     * 上传图片至阿里云
     *
     * @param path
     */
    private void UploadImage(String path) {
        // Uploads the file with UploadTask. On success the stored object key is passed to
        // UpdateBg; progress events are ignored, and a failure shows a toast and closes the
        // dialog.
        PromptUtil.createDialog(getActivity()).show();
        new UploadTask(getActivity()).UploadOneImage(path, new UploadTask.OnUploadListener() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                UpdateBg(request.getObjectKey());
            }

            @Override
            public void onProgress(float per) {
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                PromptUtil.showToastCenter(getActivity(), "上传背景失败");
                PromptUtil.closeProgressDialog();
            }
        });
    }

    protected void UpdateBg(final String background) {
        // Saves the uploaded key as the user's background through a POST to USER_PART with the
        // fields from getParam. Only errors are reported: on a 200 status nothing changes, since
        // the header already shows the new image.
        StringRequest request = new StringRequest(Request.Method.POST, URL.USER_PART, new Response.Listener<String>() {
            private JSONObject obj;

            @Override
            public void onResponse(String response) {
                LogUtil.i(response.toString());
                PromptUtil.closeProgressDialog();
                try {
                    obj = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    PromptUtil.showToast(getActivity(), R.string.Network_error);
                    return;
                }
                if (obj.optInt("status") != 200) {
                    PromptUtil.showToast(getActivity(), obj.optString("message"));
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(getActivity(), R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        }) {
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                return getParam(background);
            }

            ;
        };
        MyApplication.getmQueue().add(request);
    }

    private Map<String, String> getParam(String background) {
        // The member id goes under "user_id" here, while the other requests in this class use
        // "userId".
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        params.put("background", background);
        params.put("act", "item_edit");
        return params;
    }

    /**
     * When the stored "topic_area_changed" flag is set, this selects tab 0 and reloads the city
     * feed from page 0 with isAllRefresh, replacing the list; getDate clears the flag on success.
     * It then shows or hides the unread banner from the stored "replay_num_b" count and the
     * PORTRAIT_BLOCK image.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (CommonUtils.getBooleanFromSP("topic_area_changed")) { // 话题地区发生了改变，需要刷新列表
            setTextTitleSelectedColor(0);
            isAllRefresh = true;
            page = 0;
            getDate(CommonUtils.getStringFromSP(SharedPreferenceConstant.CITYCODE_TOPIC));
        }

        replayNum = CommonUtils.getIntFromSP("replay_num_b");
        if (replayNum > 0) {
            tv_unread.setText(replayNum + "条新消息");
            Glide.with(getActivity()).load(CommonUtils.getStringFromSP(SharedPreferenceConstant.PORTRAIT_BLOCK)).into(ivPortrait);
            llUnread.setVisibility(View.VISIBLE);
        } else {
            llUnread.setVisibility(View.GONE);
        }
    }

    /**
     * Unread reply count, last read from shared preferences.
     */
    int replayNum;

    /**
     * On a reply event, refreshes the unread banner from the same stored count and portrait as
     * onResume; other events are ignored.
     */
    public void onEventMainThread(NewFindEvent findEvent) {
        if (findEvent.isReply()) {
            replayNum = CommonUtils.getIntFromSP("replay_num_b");
            if (replayNum > 0) {
                tv_unread.setText(replayNum + "条新消息");
                Glide.with(getActivity()).load(CommonUtils.getStringFromSP(SharedPreferenceConstant.PORTRAIT_BLOCK)).into(ivPortrait);
                llUnread.setVisibility(View.VISIBLE);
            } else {
                llUnread.setVisibility(View.GONE);
            }
        }
    }

}
