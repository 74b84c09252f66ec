/*
 * Shows and edits one RongIM discussion group, whose id arrives as the "targetId" intent extra.
 * initWidget shows a progress dialog, binds the views, loads the conversation and its notification
 * status, then fetches the Discussion. Once the Discussion arrives, initData orders the member
 * ids, builds GridAdapter and asks the app's user service for member profiles, which fill the
 * grid. The pin, do-not-disturb and open-invite toggles call the IM SDK and then resync their
 * checkboxes from the callback results. Renames and member additions return through
 * onActivityResult, while removals and quitting happen here; renames and quits are posted on
 * EventBus as DiscussModifyEvent.
 */
package com.jalribex.freetime.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalribex.freetime.R;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.application.SharedPreferenceConstant;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.entity.UserEntity;
import com.jalribex.freetime.events.DiscussModifyEvent;
import com.jalribex.freetime.net.JsonUTF8Request;
import com.jalribex.freetime.net.URL;
import com.jalribex.freetime.utils.CommonUtils;
import com.jalribex.freetime.utils.LogUtil;
import com.jalribex.freetime.utils.PromptUtil;
import com.jalribex.freetime.view.GlideCircleImageView;
import com.jalribex.freetime.view.MyGridView;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONObject;

/**
 * 讨论组详情
 */
public class DiscussionDetailActivity extends BaseActivity {

    /**
     * Request codes 0 and DISCUSSION_ADD_MEMBER_REQUEST_CODE (1) let onActivityResult tell a
     * rename result from an add-member result.
     */
    private static final int REQUEST_MODIFY_NAME = 0;
    /**
     * Discussion id read from the intent; every IM call on this screen is keyed on it.
     */
    private String targetId;
    private Conversation conversation;
    private TextView memberSize, tvGroupName;
    private MyGridView mGridView;
    private CheckBox discussionTop, discussionNof, discussionOpen;
    private String createId;
    /**
     * True when the discussion's creator id equals the member id saved in shared preferences. It
     * is set in initData and decides the grid's extra cells and whether the invite row stays
     * visible.
     */
    private boolean isCreated;
    MaterialDialog mMaterialDialog;
    /**
     * Member ids with the creator moved to the front. Added ids are appended, removed ids are
     * dropped, and memberSize shows its size after either change.
     */
    private List<String> ids;
    /**
     * Set from the getDiscussion callback. The adapter is only built in initData after this is
     * non-null, so GridAdapter reads it without checking.
     */
    private Discussion mDiscussion;
    /**
     * Profiles from the last successful user_list response; they are also handed to FansActivity
     * as the "members" extra.
     */
    private List<UserEntity> memberList = new ArrayList<>();
    private LinearLayout llOpenInvite;
    private View viewOpenInvite;
    public static final int DISCUSSION_ADD_MEMBER_REQUEST_CODE = 1;

    /**
     * Looks up the views, routes the three toggles to widgetClick, and starts two async reads
     * whose callbacks fill in the toggles.
     */
    private void initView() {
        memberSize = (TextView) findViewById(R.id.discu_member_size);
        mGridView = (MyGridView) findViewById(R.id.discu_gridview);
        discussionTop = (CheckBox) findViewById(R.id.cb_discu_top);
        discussionNof = (CheckBox) findViewById(R.id.cb_discu_notfaction);
        discussionOpen = (CheckBox) findViewById(R.id.cb_open_invite);
        tvGroupName = (TextView) findViewById(R.id.group_displayname_text);
        llOpenInvite = (LinearLayout) findViewById(R.id.ll_open_invite);
        viewOpenInvite = findViewById(R.id.line_open_invite);

        discussionTop.setOnClickListener(this);
        discussionNof.setOnClickListener(this);
        discussionOpen.setOnClickListener(this);

        // conversation is assigned only in this callback. The top and notification toggles in
        // widgetClick read it; without it they only flip back.
        RongIM.getInstance().getConversation(Conversation.ConversationType.DISCUSSION, targetId, new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation conver) {
                if (conver == null) return;

                conversation = conver;
                discussionTop.setChecked(conversation.isTop());
                discussionNof.setChecked(conversation.getNotificationStatus() == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });

        // This callback and the getConversation one above both set the do-not-disturb box, so
        // whichever returns last decides its state; an error leaves the box unchanged.
        RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.DISCUSSION, targetId, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                    discussionNof.setChecked(true);
                } else {
                    discussionNof.setChecked(false);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * Runs only from the getDiscussion success callback with a non-null discussion.
     */
    private void initData() {
        // The count comes from the discussion's own member list as loaded.
        memberSize.setText("讨论组成员(" + mDiscussion.getMemberIdList().size() + ")");
        createId = mDiscussion.getCreatorId();
        tvGroupName.setText(mDiscussion.getName());
        // Non-creators lose the invite row and its divider; the invite checkbox is still set from
        // isOpen below.
        if (createId.equals(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID)))
            isCreated = true;
        else {
            isCreated = false;
            llOpenInvite.setVisibility(View.GONE);
            viewOpenInvite.setVisibility(View.GONE);
        }
        discussionOpen.setChecked(mDiscussion.isOpen());
        String creatorId = mDiscussion.getCreatorId();
        List<String> tmp = mDiscussion.getMemberIdList();
        ids = new ArrayList<>();
        // 创建者排在最前
        for (int i = tmp.size() - 1; i >= 0; i--) {
            if (creatorId.equals(tmp.get(i)))
                ids.add(0, creatorId);
            else
                ids.add(tmp.get(i));
        }
        // The adapter starts with a null list, so the grid shows zero cells until the getUserinfo
        // response calls setDate.
        mGridView.setAdapter(adapter = new GridAdapter(this));
        getUserinfo(ids);
    }

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_detail_discussion);

        setTitle("群组详情");
        targetId = getIntent().getStringExtra("targetId");

        // With no targetId the method returns before any view lookup or click listener is set,
        // leaving a bare layout.
        if (TextUtils.isEmpty(targetId)) return;

        // The progress dialog is closed in both getDiscussion callbacks.
        PromptUtil.createDialog(this).show();
        // initView must run before getDiscussion's callback, because that callback calls initData,
        // which uses the views initView finds.
        initView();
        RongIM.getInstance().getDiscussion(targetId, new RongIMClient.ResultCallback<Discussion>() {
            @Override
            public void onSuccess(Discussion discussion) {
                PromptUtil.closeProgressDialog();
                mDiscussion = discussion;
                if (null == mDiscussion) return;
                initData();
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                PromptUtil.closeProgressDialog();
            }
        });

        // These four rows are wired whether or not the discussion loads.
        findViewById(R.id.discu_clean).setOnClickListener(this);
        findViewById(R.id.group_displayname).setOnClickListener(this);
        findViewById(R.id.btn_quit).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    /**
     * Dispatches clicks by view id. A checkbox has already toggled itself when its click arrives,
     * so each callback sets it back to the state the server confirmed.
     */
    @Override
    public void widgetClick(View view) {

        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.cb_discu_top:
                // Sends the inverse of the stored top flag. Only on success is the local flag
                // flipped; the checkbox is re-synced from it either way.
                if (conversation == null) {
                    discussionTop.setChecked(!discussionTop.isChecked());
                    break;
                }
                // Example: an unpinned conversation sends true, and on success the stored flag
                // becomes true and the box is checked.
                RongIM.getInstance().setConversationToTop(Conversation.ConversationType.DISCUSSION, targetId, !conversation.isTop(), new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        conversation.setTop(!conversation.isTop());
                        discussionTop.setChecked(conversation.isTop());
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                        discussionTop.setChecked(conversation.isTop());
                    }
                });
                break;

            case R.id.cb_discu_notfaction:
                // Sends NOTIFY when currently do-not-disturb, and DO_NOT_DISTURB otherwise. The
                // checkbox then follows the status the callback returns, or the stored status on error.
                if (conversation == null) {
                    discussionNof.setChecked(!discussionNof.isChecked());
                    break;
                }
                RongIM
                        .getInstance()
                        .setConversationNotificationStatus(Conversation.ConversationType.DISCUSSION, targetId, (conversation.getNotificationStatus() ==
                                        Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) ?
                                        Conversation.ConversationNotificationStatus.NOTIFY : Conversation.ConversationNotificationStatus.DO_NOT_DISTURB,
                                new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                                    @Override
                                    public void onSuccess(Conversation.ConversationNotificationStatus status) {
                                        conversation.setNotificationStatus(status);
                                        // Compares by getValue, so the box is checked only when
                                        // the returned status is do-not-disturb.
                                        discussionNof.setChecked(status.getValue() == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB.getValue());
                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode e) {
                                        discussionNof.setChecked(conversation.getNotificationStatus() == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB);
                                        PromptUtil.showToast(DiscussionDetailActivity.this, "设置失败");
                                    }
                                });
                break;
            case R.id.cb_open_invite:
                // The requested invite status is the opposite of mDiscussion.isOpen(). The local
                // flag changes only after the server accepts it; the checkbox is then synced to it.
                RongIMClient
                        .getInstance()
                        .setDiscussionInviteStatus(targetId, mDiscussion.isOpen() ? RongIMClient.DiscussionInviteStatus.CLOSED : RongIMClient.DiscussionInviteStatus.OPENED, new RongIMClient.OperationCallback() {
                            @Override
                            public void onSuccess() {
                                mDiscussion.setOpen(!mDiscussion.isOpen());
                                discussionOpen.setChecked(mDiscussion.isOpen());
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                discussionOpen.setChecked(mDiscussion.isOpen());
                            }
                        });
                break;

            // Clears the local message history of this discussion; a progress dialog covers the
            // call and a toast reports the outcome.
            case R.id.discu_clean:
                PromptUtil.createDialog(this).show();
                RongIM.getInstance().clearMessages(Conversation.ConversationType.DISCUSSION, targetId, new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        PromptUtil.closeProgressDialog();
                        PromptUtil.showToast(DiscussionDetailActivity.this, "清除成功");
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        PromptUtil.closeProgressDialog();
                        PromptUtil.showToast(DiscussionDetailActivity.this, "清除失败");
                    }
                });
                break;

            case R.id.group_displayname:
                // Sends flag 1 and the name currently shown. The edited name returns under "name"
                // and is handled in onActivityResult with REQUEST_MODIFY_NAME.
                Intent intent = new Intent(this, ChangeNameActivity.class);
                intent.putExtra("flag", 1);
                intent.putExtra("name", tvGroupName.getText().toString());
                startActivityForResult(intent, REQUEST_MODIFY_NAME);
                break;

            case R.id.btn_quit:
                // Confirmation dialog; only the positive button quits, and the negative one just
                // dismisses it.
                mMaterialDialog = new MaterialDialog(this).setTitle("提示").setMessage("确认删除并退出讨论组吗？")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                                PromptUtil.createDialog(DiscussionDetailActivity.this).show();
                                // On success the local conversation is removed and a
                                // DiscussModifyEvent with a null id and empty name is posted, then
                                // the screen closes. On failure only the progress dialog closes
                                // and the activity stays.
                                RongIM.getInstance().quitDiscussion(targetId, new RongIMClient.OperationCallback() {
                                    @Override
                                    public void onSuccess() {
                                        PromptUtil.closeProgressDialog();
                                        RongIM.getInstance().removeConversation(Conversation.ConversationType.DISCUSSION, targetId);
                                        EventBus.getDefault().post(new DiscussModifyEvent(null, ""));
                                        finish();
                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode errorCode) {
                                        PromptUtil.closeProgressDialog();
                                    }
                                });
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                            }
                        });
                mMaterialDialog.show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results go to the superclass.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_MODIFY_NAME) {
                final String name = data.getStringExtra("name");
                // An empty name is ignored and the server is not called.
                if (TextUtils.isEmpty(name)) return;
                RongIMClient.getInstance().setDiscussionName(targetId, name, new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {
                        // Local state changes only after the server accepts the name. The cached
                        // Discussion is refreshed, listeners get a DiscussModifyEvent with the id
                        // and name, and the title row updates.
                        mDiscussion.setName(name);
                        RongIM.getInstance().refreshDiscussionCache(mDiscussion);
                        EventBus.getDefault().post(new DiscussModifyEvent(targetId, name));
                        tvGroupName.setText(name);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
            } else if (DISCUSSION_ADD_MEMBER_REQUEST_CODE == requestCode) {
                // The chosen user ids come back from FansActivity as a serializable list under
                // "add".
                final List<String> list = (List<String>) data.getSerializableExtra("add");
                RongIMClient.getInstance().addMemberToDiscussion(targetId, list, new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {
                        // After the server adds them, the ids are appended and the whole profile
                        // list is fetched again, so the grid is rebuilt from the response rather
                        // than patched.
                        for (String user: list) {
                            ids.add(user);
                        }
                        memberSize.setText("讨论组成员(" + ids.size() + ")");
                        getUserinfo(ids);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Fetches profiles for every id in one GET request; a null or empty list sends nothing.
     */
    private void getUserinfo(List<String> ids) {
        if (ids != null && ids.size() != 0) {
            Map<String, String> params = new HashMap<>();
            params.put("act", "user_list");
            // Joins ids with semicolons: [u1, u2, u3] becomes "u1;u2;u3", sent as userIds together
            // with act=user_list.
            StringBuilder sb = new StringBuilder(ids.get(0));
            for (int i = 1; i < ids.size(); i++) {
                sb.append(";").append(ids.get(i));
            }
            params.put("userIds", sb.toString());
            JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET,
                    URL.getUrl(URL.USER_PART, params), null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            LogUtil.d(response.toString());
                            // Only status 200 updates the grid; other statuses and network errors
                            // leave the previous list shown.
                            if (response.optInt("status") == 200) {
                                Gson gson = new Gson();
                                // All backslashes are removed from the "item" string before Gson
                                // parses it as a list of UserEntity. That list replaces memberList
                                // and the adapter's data.
                                memberList = gson.fromJson(response.optString("item").replace("\\", ""),
                                        new TypeToken<List<UserEntity>>() {
                                        }.getType());
                                adapter.setDate(memberList);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
            // Queued on the application's shared Volley queue. Volley delivers responses on the
            // main thread, so the listener can touch the adapter directly.
            MyApplication.getmQueue().add(request);
        }
    }

    private GridAdapter adapter;

    /**
     * Grid of member avatars followed by up to two action cells: an add cell and, for the creator,
     * a delete-mode cell.
     */
    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (list == null) {
                return 0;
            } else if (isCreated) {
                return list.size() + 2;
            } else if (mDiscussion.isOpen()) {
                return list.size() + 1;
            } else {
                return list.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Member profiles shown in the grid; null until setDate, and getCount is zero while it
         * stays null.
         */
        private List<UserEntity> list;

        Context context;

        public GridAdapter(Context context) {
            this.context = context;
        }

        public GridAdapter(Context context, List<UserEntity> list) {
            this(context);
            this.list = list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.social_chatsetting_gridview_item, parent, false);
                holder = new ViewHolder();
                holder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
                holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
                holder.badge_delete = (ImageView) convertView.findViewById(R.id.badge_delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (position == getCount() - 1 && isCreated) {// 设置最后一项为加减按钮
                holder.tv_username.setText("");
                holder.badge_delete.setVisibility(View.GONE);
                // Tapping this cell turns on delete mode for the member cells.
                holder.iv_avatar.setImageResource(R.drawable.icon_btn_deleteperson);
                holder.iv_avatar.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        setDelete(true);
                    }
                });

            } else if (((!isCreated && mDiscussion.isOpen() && position == getCount() - 1) || (isCreated && position == getCount() - 2))) {
                holder.tv_username.setText("");
                holder.badge_delete.setVisibility(View.GONE);
                holder.iv_avatar.setImageResource(R.drawable.icon_btn_addperson);
                holder.iv_avatar.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Opens FansActivity with the current members, the discussion id and the
                        // own member id; its result comes back under
                        // DISCUSSION_ADD_MEMBER_REQUEST_CODE.
                        Intent intent = new Intent(DiscussionDetailActivity.this,
                                FansActivity.class);
                        intent.putExtra("members", (Serializable) memberList);
                        intent.putExtra("targetId", targetId);
                        intent.putExtra("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                        startActivityForResult(intent, DISCUSSION_ADD_MEMBER_REQUEST_CODE);
                    }
                });
            } else {// 普通item，显示联系人信息
                final UserEntity bean = list.get(position);
                if (!TextUtils.isEmpty(bean.getNickName()))
                    holder.tv_username.setText(bean.getNickName());
                else
                    holder.tv_username.setText("");

                // In delete mode every member cell except position 0 shows the delete badge.
                if (isDelete && position != 0) {
                    holder.badge_delete.setVisibility(View.VISIBLE);
                } else {
                    holder.badge_delete.setVisibility(View.GONE);
                }
                // Glide loads the face image cropped to a circle and shows the default avatar
                // while loading and on failure.
                Glide.with(DiscussionDetailActivity.this)
                        .load(bean.getFaceImage())
                        .transform(new BitmapTransformation[]{new GlideCircleImageView(DiscussionDetailActivity.this)})
                        .error(R.drawable.default_circle_avatar)
                        .placeholder(R.drawable.default_circle_avatar)
                        .into(holder.iv_avatar);
                holder.badge_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the member by user id on the server. On success the entry at
                        // this position leaves the adapter list, the id leaves ids, and the count
                        // label and grid refresh.
                        RongIMClient.getInstance().removeMemberFromDiscussion(targetId, bean.getUserId(), new RongIMClient.OperationCallback() {
                            @Override
                            public void onSuccess() {
                                list.remove(position);
                                ids.remove(bean.getUserId());
                                memberSize.setText("讨论组成员(" + ids.size() + ")");
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                            }
                        });
                    }
                });

                // Member avatars get an empty click listener, replacing any listener a recycled
                // action cell left behind.
                holder.iv_avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            return convertView;
        }

        /**
         * 初始化 UserBean列表
         *
         * @param list
         */
        public void setDate(List<UserEntity> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        /**
         * Delete-mode flag, read by getView for member cells; the delete cell sets it to true.
         */
        private boolean isDelete;

        /**
         * 设置是否可删除
         *
         * @param isDelete
         */
        public void setDelete(boolean isDelete) {
            this.isDelete = isDelete;
            notifyDataSetChanged();
        }

        class ViewHolder {
            ImageView iv_avatar;
            TextView tv_username;
            ImageView badge_delete;
        }
    }
}
