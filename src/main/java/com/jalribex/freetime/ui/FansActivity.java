/*
 * Lists the fans of the user passed as userId and, depending on intent extras, lets the viewer
 * pick some of them. onCreate chooses plain, group-add or isHideBuLuoGe mode from the extras and
 * calls getFans(0); each successful page lands in the shared users list, and notifyAdapter marks
 * preselected rows, creates or refreshes the VisiterAdapter and routes taps to ItemClick and long
 * presses to ItemLongClick. Selection lives in each user's isSelected flag (1 picked, 0 not, -1
 * already a group member) next to the selectTotal counter. widgetClick returns picks to the caller
 * or, through Save, posts them, and cancelFocus drops a fan after the server confirms.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnCheckedChanged;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fenmedex.network.URL;
import com.fenmedex.network.entity.UserEntity;
import com.fenmedex.network.request.user.AddPrivateRequest;
import com.fenmedex.network.request.user.GetFansRequest;
import com.fenmedex.network.request.user.UpdateNoShowFansRequest;
import com.fenmedex.network.response.BaseResponse;
import com.fenmedex.network.response.map.ShopBean;
import com.fenmedex.network.response.user.GetFansResponse;
import com.fenmedex.recyclerview.FenmedexRecyclerView;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.utils.util.PromptUtil;
import com.norvoto.map.shopcenter.ShopCenterActivity;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.VisiterAdapter;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.interfaces.AdapterItemViewClickListener;
import com.jalribex.freetime.view.DividerItemLinearLayoutDecoration;
import com.jalribex.freetime.view.dialog.MyAlertDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FansActivity extends BaseActivity {

    private VisiterAdapter adapter;
    /**
     * Backing list handed to the adapter, so each change here must be followed by an adapter
     * notify; getFans replaces or extends it, cancelFocus removes from it and the selection
     * methods edit its flags.
     */
    private ArrayList<UserEntity> users = new ArrayList<>();
    private List<UserEntity> groupMembers;

    private boolean isSelect;
    private boolean isHideBuLuoGe = false;   //隐身部落哥也用到这个类，这里只是加个标记，做不同处理
    private FenmedexRecyclerView mListView;
    private String userId;

    /**
     * Set true after any page that returned at least one item and false after an empty one; passed
     * to onFinishLoading to allow or stop further load-more calls.
     */
    boolean hasMoreItems = false;
    @Bind(R.id.rl_select)
    RelativeLayout rlSelect;

    TextView tvNext;

    @Bind(R.id.tv_info)
    TextView tvInfo;
    @Bind(R.id.btn_right_tv)
    TextView mRightBtn;

    private String targetId;
    private UserEntity user;
    /**
     * Index of the last long-pressed row; the dialog's confirm button and the cancelFocus response
     * both read it later, so it assumes users has not changed in between.
     */
    private int currentPosition;

    public MyAlertDialog dialog;

    /**
     * Kept in step with the number of rows flagged 1 by ItemClick and onCheckedChanged; the next
     * button text, widgetClick and getSelectedUsers all rely on it.
     */
    private int
            selectTotal;// 被选中的人数


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tv_next has no binding annotation, so it is looked up here; this needs the layout to be
        // set by the time super.onCreate returns.
        tvNext = (TextView) findViewById(R.id.tv_next);
        initRecycler();
        tvNext.setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);
        userId = getIntent().getStringExtra("userId");
        targetId = getIntent().getStringExtra("targetId");
        isSelect = getIntent().getBooleanExtra("flag", false);
        groupMembers = (List<UserEntity>) getIntent().getSerializableExtra("members");
        isHideBuLuoGe = getIntent().getBooleanExtra("isHideBuLuoGe", false);

        // Plain fans mode needs both a missing targetId and flag false; any other combination is a
        // selection screen, where isHideBuLuoGe shows a Save button instead of the select-all row.
        if (targetId == null && !isSelect) {
            tvInfo.setVisibility(View.VISIBLE);
            setTitle("粉丝");
        } else {
            selectTotal = 0;
            if (isHideBuLuoGe) {
                mRightBtn.setVisibility(View.VISIBLE);
                mRightBtn.setText("保存");
                mRightBtn.setOnClickListener(this);
            } else {
                rlSelect.setVisibility(View.VISIBLE);
            }
            // The counter text is built from the string resource with selectTotal, which was reset
            // to 0 just above.
            tvNext.setText(String.format(getResources().getString(R.string.string_group_next),
                    selectTotal));
            setTitle("选择联系人");
        }


        // This progress dialog is closed by notifyAdapter after a successful load or by the error
        // callback in getFans.
        PromptUtil.createDialog(this).show();
        // Start index 0 makes the response replace, not extend, the list.
        getFans(0);

    }

    //   初始化选中 “拉黑”状态的用户
    private void setSelectForNoShow() {
        // Called only in isHideBuLuoGe mode: users whose makeStatus is 2 start out selected, and
        // other flags are left as they are.
        for (UserEntity user : users) {
            if (user.getMakeStatus() == 2) {
                user.setIsSelected(1);
            }
        }
    }

    //    长按用户，弹出删除粉丝对话框
    private void ItemLongClick(int position) {
        // Stored in the field because the confirm listener runs later and reads the index from
        // there.
        currentPosition = position;
        dialog = new MyAlertDialog(this);
        dialog.setMessage(
                "删除粉丝",
                14, R.color.black, Gravity.CENTER);
        dialog.setCancelButtonText("取消");
        dialog.setConfirmButtonText("删除");
        dialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is not removed here; cancelFocus removes it only after the server
                // answers with status 200.
                cancelFocus(users.get(currentPosition).getUserId());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //  生成自定义弹出框的TextView
    private TextView getDialogTv(String str) {
        TextView tv = new TextView(this);
        tv.setText(str);
        tv.setTextSize(18);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setPadding(20, 25, 10, 25);
        return tv;
    }

    /**
     * Posts a type 2 relation from the stored member id to the user at currentPosition; both ids
     * go through Integer.parseInt, which throws on non-numeric text. Success reloads from the
     * first page, and any failure shows a toast on the UI thread.
     */
    private void addPrivateRequest() {
        AddPrivateRequest request = new AddPrivateRequest(FansActivity.this);
        request.setUserId(Integer.parseInt(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID)));
        request.setToId(Integer.parseInt(users.get(currentPosition).getUserId()));
        request.setType(2);
        RequestManager.builder()
                .setResponse(BaseResponse.class)
                .setRequestListener(new RequestInterface<BaseResponse>() {
                    @Override
                    public void onReceivedData(BaseResponse response) {
                        if (response != null && response.succeeded()) {
                            getFans(0);
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    PromptUtil.showToast(FansActivity.this, "转移至隐身好友失败，请重试...");
                                }
                            });

                        }
                    }

                    @Override
                    public void onErrorData(ErrorResponse error) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PromptUtil.showToast(FansActivity.this, "转移至隐身好友失败，请重试...");
                            }
                        });
                    }
                })
                .requestByPost(request);
    }

    /**
     * In selection mode, toggles the tapped row between 1 and 0 and moves selectTotal with it,
     * e.g. selectTotal 2 and tapping a picked row gives 1; rows flagged -1 match neither branch
     * and stay unchanged. Otherwise it opens ShopCenterActivity with a ShopBean whose claimUserId
     * is the tapped user's id.
     */
    private void ItemClick(int position) {
        if (isSelect) {
            for (int i = 0; i < users.size(); i++) {
                if (i == position) {
                    user = users.get(position);
                    int isSelected = user.getIsSelected();
                    if (1 == isSelected) {
                        selectTotal--;
                        users.get(i).setIsSelected(0);
                    } else if (isSelected == 0) {
                        selectTotal++;
                        users.get(i).setIsSelected(1);
                    }
                    break;
                }
            }
            tvNext.setText(String.format(getResources().getString(R.string.string_group_next),
                    selectTotal));
            adapter.notifyDataSetChanged();
        } else {
            user = users.get(position);

            final Intent intent = new Intent(this, ShopCenterActivity.class);
            ShopBean bean = new ShopBean();
            bean.setClaimUserId(user.getUserId());
            intent.putExtra("shopBean", bean);
            startActivity(intent);
        }
    }

    private void initRecycler() {
        mListView = (FenmedexRecyclerView) findViewById(R.id.lv_skill_list);
        mListView.setSwipeEnable(true);

        mListView.setLayoutManager(new LinearLayoutManager(this));
        mListView.getRecyclerView().addItemDecoration(new DividerItemLinearLayoutDecoration(this));

        mListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads from the start, clearing the list on success.
                getFans(0);
            }
        });
        mListView.setPagingableListener(new FenmedexRecyclerView.PagingableListener() {
            @Override
            public void onLoadMoreItems() {
                // The current item count is the next start index, e.g. 20 loaded users request
                // page 20, and that response is appended.
                getFans(users.size());
            }
        });
        // hasMoreItems is still false at this point, so paging starts disabled until a page with
        // items arrives.
        mListView.onFinishLoading(hasMoreItems, false);
        mListView.setLoadmoreString("玩命加载中...");
    }


    @Override
    public void initWidget() {
        setContentView(R.layout.activity_visiter);
    }


    private void getFans(final int startIndex) {
        GetFansRequest request = new GetFansRequest(FansActivity.this);
        // userId comes from the intent; a missing or non-numeric value makes Integer.parseInt
        // throw before any request is sent.
        request.setUserId(Integer.parseInt(userId));
        request.setType(1);
        request.setAct("item_fans");
        request.setPage(startIndex);
        request.setPageSize(20000);
        RequestManager.builder()
                .setResponse(GetFansResponse.class)
                .setRequestListener(new RequestInterface<GetFansResponse>() {
                    @Override
                    public void onReceivedData(final GetFansResponse response) {
                        // The list the adapter reads is changed on the UI thread only.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (response != null && response.succeeded()) {
                                    // Only the first page clears the list, so load-more pages
                                    // append to it.
                                    if (startIndex == 0) {
                                        users.clear();
                                    }
                                    ArrayList<UserEntity> items = response.getItems();
                                    // A null or empty page marks the end of paging; any non-empty
                                    // page keeps it open.
                                    if (items != null && items.size() > 0) {
                                        users.addAll(items);
                                        hasMoreItems = true;
                                    } else {
                                        hasMoreItems = false;
                                    }
                                    notifyAdapter();
                                }
                            }
                        });
                    }

                    @Override
                    public void onErrorData(ErrorResponse error) {
                        // On failure the list is kept as it is, the refresh and load-more
                        // indicators are stopped and a network error toast is shown.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mListView.setOnRefreshComplete();
                                mListView.onFinishLoading(hasMoreItems, false);
                                PromptUtil.closeProgressDialog();
                                PromptUtil.showToast(FansActivity.this, R.string.Network_error);
                            }
                        });
                    }
                })
                .requestByGet(request);
    }

    private void notifyAdapter() {
        // Runs on the UI thread; when already called from it, as from getFans, runOnUiThread
        // executes the runnable at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                /**显示默认状态下要选中的用户*/
                if (isHideBuLuoGe) {
                    setSelectForNoShow();
                }


                // In group-add mode each fetched user whose id matches an existing member gets
                // flag -1, so it cannot be toggled, counted or returned; groupMembers must then be
                // non-null, and the check costs members times users comparisons. isSelect is
                // forced true so the adapter shows the selection UI.
                if (targetId != null) {
                    for (int i = 0; i < groupMembers.size(); i++) {
                        for (int j = 0; j < users.size(); j++) {
                            if (groupMembers.get(i).getUserId().equals(users.get(j).getUserId())) {
                                users.get(j).setIsSelected(-1);
                            }
                        }
                    }
                    isSelect = true;
                } else {
                    // Plain mode shows the count in the title, e.g. 12 fans gives 粉丝 (12).
                    setTitle("粉丝" + " (" + users.size() + ")");
                }
                // The adapter is created once around the users list itself; later loads pass the
                // same list again through setData.
                if (adapter == null) {
                    adapter = new VisiterAdapter(
                            FansActivity.this, users, isSelect);
                    //RecyclerView adapter需要调用BestarRecyclerView自定义的setAdapter方法
                    mListView.setAdapter(adapter);
                } else {
                    adapter.setSelect(isSelect);
                    adapter.setData(users);

                }
                // The click listener is set again after every load.
                adapter.setItemClickListener(new AdapterItemViewClickListener() {
                    @Override
                    public void OnClickListener(int flag, int position) {
//           flag=1 单击, flag=2 长按
                        if (flag == 1) {
                            ItemClick(position);
                        } else if (flag == 2) {
                            ItemLongClick(position);
                        }
                    }
                });

                // Ends the refresh spinner, updates load-more with the latest hasMoreItems and
                // closes the progress dialog.
                mListView.setOnRefreshComplete();
                mListView.onFinishLoading(hasMoreItems, false);
                PromptUtil.closeProgressDialog();
            }
        });


    }


    @OnCheckedChanged(R.id.cb_select_all)
    public void onCheckedChanged(boolean isChecked) {
        if (users == null) {
            return;
        }
        // Recounts from zero: every row not flagged -1 is set to the checkbox state and counted,
        // then an uncheck zeroes the total, e.g. 5 rows with 2 members give 3 when checked and 0
        // when unchecked.
        selectTotal = 0;
        for (UserEntity user : users) {
            if (user.getIsSelected() != -1) {
                user.setIsSelected(isChecked ? 1 : 0);
                selectTotal++;
            }
        }
        if (!isChecked) {
            selectTotal = 0;
        }
        tvNext.setText(String.format(getResources().getString(R.string.string_group_next), selectTotal));
        adapter.notifyDataSetChanged();
    }

    /**
     * Collects rows flagged 1 in list order and stops as soon as the collected count reaches
     * selectTotal.
     */
    private List<UserEntity> getSelectedUsers() {
        List<UserEntity> selectedUsers = new ArrayList<>();
        for (UserEntity user : users) {
            if (user.getIsSelected() == 1) {
                selectedUsers.add(user);
                if (selectedUsers.size() == selectTotal) {
                    break;
                }
            }
        }
        return selectedUsers;
    }

    //===============================================隐身部落格用====================================
    private void saveNoShowBuLuoge() {
        // Sends the whole list built by getUsersString; on success it toasts, sets the static
        // PublishDongTaiActivity.isBalck to 2 and closes the screen.
        UpdateNoShowFansRequest request = new UpdateNoShowFansRequest(this);
        request.setFansBalckUsers(getUsersString());
        RequestManager.builder()
                .setResponse(BaseResponse.class)
                .setRequestListener(new RequestInterface<BaseResponse>() {
                    @Override
                    public void onReceivedData(BaseResponse response) {
                        if (response != null && response.succeeded()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(FansActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                                    PublishDongTaiActivity.isBalck = 2;
                                    finish();
                                }
                            });
                        }
                    }

                    @Override
                    public void onErrorData(ErrorResponse error) {
                    }
                })
                .requestByPost(request);
    }

    /**
     * Encodes every user as makeId, a comma, a status and a semicolon, with status 2 for selected
     * and 1 otherwise, e.g. makeIds 7 and 9 with only 9 selected give 7,1;9,2; and an empty list
     * gives an empty string.
     */
    private String getUsersString() {
        StringBuffer stringBuffer = new StringBuffer();
        for (UserEntity user : users) {
            stringBuffer.append(String.valueOf(user.getMakeId()));
            stringBuffer.append(",");
            if (user.getIsSelected() == 1) {
                stringBuffer.append("2");
            } else {
                stringBuffer.append("1");
            }
            stringBuffer.append(";");
        }
        return stringBuffer.toString();
    }


    /**
     * Handles clicks from the views registered with this activity as listener: back, Save in
     * isHideBuLuoGe mode and the next button.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_right_tv:
                saveNoShowBuLuoge();

                break;
            case R.id.tv_next:
                // Nothing picked: the prompt text depends on whether targetId was passed.
                if (selectTotal == 0) {
                    if (targetId == null) {
                        PromptUtil.showToast(this, "请选择群发对象");
                    } else {
                        PromptUtil.showToast(this, "请选择要添加的联系人");
                    }
                    return;
                }
                if (selectTotal == 1 && targetId == null) {
                    getSelectedUsers();
                    finish();
                    return;
                }
                if (targetId == null) {
                    List<String> users = new ArrayList<>();
                    users.add(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                    final List<UserEntity> selectedUsers = getSelectedUsers();
                    StringBuilder userNames = new StringBuilder();
                    if (selectedUsers != null) {
                        for (UserEntity user : selectedUsers) {
                            users.add(user.getUserId());
                            userNames.append("、");
                            userNames.append(user.getNickname());
                        }
                    }
                } else {
                    // Group-add mode returns the ids of rows flagged 1 as the add extra on the
                    // launching intent with RESULT_OK; rows flagged -1 are never included.
                    List<String> users = new ArrayList<>();
                    for (UserEntity user : this.users) {
                        if (user.getIsSelected() == 1) {
                            users.add(user.getUserId());
                        }
                    }

                    Intent intent = getIntent();
                    intent.putExtra("add", (Serializable) users);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts form parameters to URL.USER_PART with a Volley StringRequest, sending the fan's id as
     * userId and the stored member id as toId. The reply is parsed as JSON; status 200 removes the
     * row at currentPosition and refreshes the adapter, while unparsable text only prints the
     * exception after the dialog is closed.
     */
    private void cancelFocus(final String userid) {

        PromptUtil.createDialog(FansActivity.this).show();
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
                    return;
                }
                // optInt yields 0 when status is absent, so such a reply leaves the list
                // unchanged.
                int error = obj.optInt("status");
                if (error == 200) {
                    users.remove(currentPosition);
                    adapter.notifyDataSetChanged();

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
                params.put("userId", userid);
                params.put("toId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                params.put("act", "item_make");
                return params;
            }
        };
        // Queued on the application's shared request queue; Volley delivers both listeners on the
        // main thread.
        MyApplication.getmQueue().add(request);
    }
}
