/*
 * Lists the users returned by GetPrivatesRequest for the stored member id, in pages of 20, in one
 * of two modes chosen from the launch extras. When neither "targetId" nor a true "flag" is given,
 * a long press asks for confirmation, posts an AddPrivateRequest with type 1 and reloads the first
 * page. Otherwise taps toggle a selection count shown on the next button, and a select-all
 * checkbox marks every selectable row. With a "targetId", users already in the "members" extra are
 * marked -1 and skipped, and next returns the chosen ids in the "add" extra. Replies change the
 * list only inside runOnUiThread, and notifyAdapter refreshes the adapter and ends the loading
 * indicators after each page.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnCheckedChanged;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fenmedex.network.URL;
import com.fenmedex.network.entity.UserEntity;
import com.fenmedex.network.request.user.AddPrivateRequest;
import com.fenmedex.network.request.user.GetPrivatesRequest;
import com.fenmedex.network.response.BaseResponse;
import com.fenmedex.network.response.user.GetFansResponse;
import com.fenmedex.recyclerview.FenmedexRecyclerView;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.utils.util.PromptUtil;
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

/**
 * 隐身好友 点击事件以及长按事件
 */
public class PrivateFriendsActivity extends BaseActivity {

    /**
     * Backing list shared with the adapter. Page 0 replaces it and later pages append to it.
     * Selection lives in each entity's isSelected: 1 selected, 0 not selected, -1 not selectable.
     */
    private ArrayList<UserEntity> users = new ArrayList<>();
    private FenmedexRecyclerView mListView;
    boolean hasMoreItems = false;
    TextView tvNext;
    /**
     * Index of the row last long-pressed. addPrivateRequest and cancelFocus read it later, so it
     * must still point at the same user when they run.
     */
    private int currentPosition;
    private VisiterAdapter adapter;
    private UserEntity user;
    private String userId;

    private String targetId;

    /**
     * Kept in step with the count of entities whose isSelected is 1 by ItemClick and
     * onCheckedChanged, and reset to 0 when page 0 reloads.
     */
    private int selectTotal; //已选择的个数
    private boolean isSelect; //是否是选择联系人，否则为一般点击。
    @Bind(R.id.rl_select)
    RelativeLayout rlSelect;

    @Bind(R.id.tv_info)
    TextView tvInfo;

    /**
     * Read from the "members" extra and used only when targetId is non-null, in which case it must
     * not be null.
     */
    private List<UserEntity> groupMembers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvNext = (TextView) findViewById(R.id.tv_next);
        initRecycler();
        tvNext.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        userId = getIntent().getStringExtra("userId");

        targetId = getIntent().getStringExtra("targetId");
        groupMembers = (List<UserEntity>) getIntent().getSerializableExtra("members");
        isSelect = getIntent().getBooleanExtra("flag", false);
        // Plain mode needs both a missing targetId and a false flag; either one alone switches to
        // selection mode with the counter.
        if(targetId == null && !isSelect){
            tvInfo.setVisibility(View.VISIBLE);
            tvInfo.setText("长按可移除隐身列表");
            setTitle("至隐身好友");
        }else{
            selectTotal = 0;
            rlSelect.setVisibility(View.VISIBLE);
            // The count is formatted into the next-button label; the same call is repeated
            // wherever selectTotal changes.
            tvNext.setText(String.format(getResources().getString(R.string.string_group_next), selectTotal));
            setTitle("选择联系人");
        }

        PromptUtil.createDialog(this).show();
        // Start index 0 loads the first page and replaces any existing rows.
        getFans(0);

    }


    /**
     * Only records the position and opens the confirm dialog; nothing is sent unless the user
     * confirms.
     */
    private void ItemLongClick(final int clickPos){

        currentPosition = clickPos;

        final MyAlertDialog dialog = new MyAlertDialog(PrivateFriendsActivity.this);
        dialog.setMessage("确定移出吗？", 16, R.color.black, Gravity.CENTER);
        dialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                addPrivateRequest();
            }
        });

        dialog.show();
    }

    private void addPrivateRequest() {

        AddPrivateRequest request = new AddPrivateRequest(PrivateFriendsActivity.this);
        request.setUserId(Integer.parseInt(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID)));
        // The target id is taken from users at the stored position at the moment of sending, not
        // at the moment of the long press.
        request.setToId(Integer.parseInt(users.get(currentPosition).getUserId()));
        request.setType(1);

        RequestManager.builder().setResponse(BaseResponse.class).
                setRequestListener(new RequestInterface<BaseResponse>() {
                    @Override
                    public void onReceivedData(BaseResponse response) {
                        if(response != null && response.succeeded()){
                            // On success the first page is reloaded instead of removing the row
                            // locally.
                            getFans(0);
                        }else{
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    PromptUtil.showToast(PrivateFriendsActivity.this, "移除隐身好友失败，请重试...");
                                }
                            });
                        }
                    }

                    @Override
                    public void onErrorData(ErrorResponse response) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PromptUtil.showToast(PrivateFriendsActivity.this, "移除隐身好友失败，请重试...");
                            }
                        });
                    }
                }).requestByPost(request);

    }

    //item客户端 点击事件
    private void ItemClick(int clickPos){

        // In selection mode the loop finds clickPos and toggles its flag between 1 and 0,
        // adjusting the count. For example, with a count of 2, tapping a 0 row makes it 1 and the
        // count 3, and tapping it again gives 2. Rows marked -1 match neither branch and leave the
        // count unchanged.
        if(isSelect){
            for(int i = 0; i < users.size(); i++){
                if(i == clickPos){
                    user = users.get(clickPos);
                    //是否选中
                    int isSelected = user.getIsSelected();
                    if (1 == isSelected) {
                        selectTotal--;
                        users.get(i).setIsSelected(0);
                    } else if (isSelected == 0) {
                        selectTotal ++;
                        users.get(i).setIsSelected(1);
                    }
                    break;
                }
            }

            //设置新值
            tvNext.setText(String.format(getResources().getString(R.string.string_group_next), selectTotal));
            adapter.notifyDataSetChanged();
        }else {
            // In plain mode a tap only records the user.
            user = users.get(clickPos);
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
                // Pull-to-refresh reloads from page 0, which also resets the selection count.
                getFans(0);
            }
        });
        mListView.setPagingableListener(new FenmedexRecyclerView.PagingableListener() {
            @Override
            public void onLoadMoreItems() {
                // The current row count is sent as the page value, so it carries an item offset:
                // after 20 rows the next request sends 20, after 40 it sends 40.
                getFans(users.size());
            }
        });
        mListView.onFinishLoading(hasMoreItems, false);
        mListView.setLoadmoreString("玩命加载中...");
    }

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_visiter);
    }


    private void getFans(final int startIndex) {

        GetPrivatesRequest request = new GetPrivatesRequest(PrivateFriendsActivity.this);
        request.setUserId(Integer.parseInt(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID)));
        request.setPage(startIndex);
        request.setPageSize(20);
        RequestManager.builder().setResponse(GetFansResponse.class)
                .setRequestListener(new RequestInterface<GetFansResponse>() {
                    @Override
                    public void onReceivedData(final GetFansResponse response) {
                        // The list the adapter reads is changed on the UI thread only.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(response != null && response.succeeded()){
                                    // Page 0 clears old rows and the count together, so selections
                                    // on earlier rows are dropped.
                                    if (startIndex == 0) {
                                        users.clear();
                                        selectTotal = 0;
                                    }
                                    users.addAll(response.getItems());
                                    notifyAdapter();
                                }
                            }
                        });
                    }

                    // On failure the list is left as it is; the progress dialog, refresh
                    // spinner and load-more are ended and a toast is shown.
                    @Override
                    public void onErrorData(ErrorResponse response) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mListView.setOnRefreshComplete();
                                mListView.onFinishLoading(true, false);
                                PromptUtil.closeProgressDialog();
                                PromptUtil.showToast(PrivateFriendsActivity.this, R.string.Network_error);
                            }
                        });
                    }
                }).requestByGet(request);
    }

    /**
     * Called from inside getFans' UI-thread runnable; Activity.runOnUiThread runs at once when
     * already on the UI thread.
     */
    private void notifyAdapter() {

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each loaded user whose id equals any group member's id is marked -1, comparing
                // every member against every row. This branch also forces isSelect to true, so a
                // targetId alone is enough for selection mode.
                if(targetId != null){
                    for(int i = 0; i < groupMembers.size(); i ++){
                        for(int j = 0;  j < users.size(); j ++){
                            //已在群内的成员标记为不可选
                            if(groupMembers.get(i).getUserId().equals(users.get(j).getUserId())
                            ){
                                users.get(j).setIsSelected(-1);
                            }
                        }
                    }
                    isSelect = true;
                }else{
                    // The title count is the number of rows loaded so far, not a total from the
                    // server.
                    setTitle("隐身好友 (" + users.size() + ")");
                }
                // The first reply creates the adapter; later replies hand it the same list and the
                // current mode.
                if (adapter == null) {
                    adapter = new VisiterAdapter(PrivateFriendsActivity.this, users , isSelect);
                    mListView.setAdapter(adapter);
                } else {
                    adapter.setSelect(isSelect);
                    adapter.setData(users);
                }
                adapter.setItemClickListener(new AdapterItemViewClickListener() {
                    @Override
                    public void OnClickListener(int clickType, int position) {

                        // Click type 1 is a tap and 2 is a long press; other values are ignored.
                        switch (clickType){
                            //点击
                            case 1:
                                ItemClick(position);
                                break;
                            //长按
                            case 2:
                                ItemLongClick(position);
                                break;
                        }

                    }
                });
                // Refreshed here because a page-0 reload resets selectTotal to 0.
                tvNext.setText(String.format(getResources().getString(R.string.string_group_next), selectTotal));
                mListView.setOnRefreshComplete();
                mListView.onFinishLoading(true, false);
                PromptUtil.closeProgressDialog();
            }
        });
    }


    /**
     * 全选按钮
     */
    @OnCheckedChanged(R.id.cb_select_all)
    public void onCheckedChanged(boolean isChecked){

        if (users == null) {
            return;
        }
        // The count is rebuilt from scratch: every row not marked -1 gets 1 or 0 and is counted,
        // and unchecking then sets the count to 0. For example, with 5 rows of which 2 are -1,
        // checking gives 3 and unchecking gives 0.
        selectTotal = 0;
        for(UserEntity userEntity : users){
            if(userEntity.getIsSelected() == -1){
                continue;
            }
            userEntity.setIsSelected(isChecked ? 1 : 0);
            selectTotal++;
        }

        if(!isChecked){
            selectTotal = 0;
        }

        tvNext.setText(String.format(getResources().getString(R.string.string_group_next), selectTotal));
        adapter.notifyDataSetChanged();
    }

    /**
     * Collects rows flagged 1 in list order and stops once it holds selectTotal of them, so the
     * count and the flags must agree.
     */
    private List<UserEntity> getSelectedUsers(){

        List<UserEntity> selectedUsers = new ArrayList<>();

        for(UserEntity userEntity : users){
            if(userEntity.getIsSelected() != 1){
                continue;
            }
            selectedUsers.add(userEntity);
            if (selectedUsers.size() == selectTotal) {
                break;
            }
        }
        return selectedUsers;
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;

            case R.id.tv_next:
                // With nothing selected, the toast wording depends on whether a targetId was
                // given.
                if(selectTotal == 0){
                    if(targetId == null){
                        PromptUtil.showToast(this, "请选择群发对象");
                    }else{
                        PromptUtil.showToast(this, "请选择要添加的联系人");
                    }
                    return;
                }else if(selectTotal == 1 && targetId == null){
                    getSelectedUsers();
                    return;
                }
                //添加对象
                if(targetId == null){
                    // The id list starts with the member's own id, followed by each selected
                    // user's id; each name is prefixed with the 、 separator.
                    List<String> selectedUsersId = new ArrayList<>();
                    selectedUsersId.add(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                    List<UserEntity> selectedUsers = getSelectedUsers();
                    final StringBuilder selectedUserNames = new StringBuilder();
                    if(selectedUsers != null) {
                        for (UserEntity userEntity : selectedUsers) {
                            selectedUsersId.add(userEntity.getUserId());
                            selectedUserNames.append("、" + userEntity.getNickname());
                        }
                    }
                }else{
                    // With a targetId, the whole list is scanned for flag 1 instead of calling
                    // getSelectedUsers. The ids are returned on the launching intent with
                    // RESULT_OK.
                    List<String> selectedUsersId = new ArrayList<>();
                    for(UserEntity userEntity : users){
                        if(userEntity.getIsSelected() == 1){
                            selectedUsersId.add(userEntity.getUserId());
                        }
                    }

                    Intent intent = getIntent();
                    // The cast works because ArrayList implements Serializable.
                    intent.putExtra("add", (Serializable) selectedUsersId);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }


    /**
     * Posts form parameters through the shared Volley queue. On a reply whose status is 200, it
     * removes the row at currentPosition locally instead of reloading.
     */
    private void cancelFocus(final String userid) {


        PromptUtil.createDialog(this).show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL.USER_PART,
                new Response.Listener<String>() {

                    private JSONObject obj;

                    @Override
                    public void onResponse(String response) {

                        LogUtil.i(response.toString());
                        PromptUtil.closeProgressDialog();
                        try {
                            // A parse failure leaves obj null, so the row is kept.
                            obj = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (obj != null && obj.optInt("status") == 200) {
                            // Removal is by index, so currentPosition must still refer to the same
                            // row.
                            users.remove(currentPosition);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, new Response.ErrorListener() { //请求错误监听。

            @Override
            public void onErrorResponse(VolleyError error) {

                PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams()
            {
                // Here userId carries the given id and toId the stored member id.
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", userid);
                params.put("toId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                params.put("act", "item_make");
                return params;
            }
        };

        MyApplication.getmQueue().add(stringRequest);
    }
}
