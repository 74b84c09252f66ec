/*
 * Shows the signed-in user's recent visitors in a paged, pull-to-refresh list and lets a visitor
 * record be deleted. getFans requests 20 items at a time for the stored member id with act
 * "item_come". It passes 0 for the first load or a refresh, and the current list size for
 * load-more. Results are merged into users on the UI thread, and notifyAdapter then creates or
 * updates the adapter and ends the refresh and loading states. A click of type 2 opens a
 * confirmation dialog. Confirming sends a Volley POST with act "delete_come", and a status of 200
 * removes the entry locally.
 */
package com.jalribex.freetime.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fenmedex.network.URL;
import com.fenmedex.network.entity.UserEntity;
import com.fenmedex.network.request.user.GetFansRequest;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class VisiterActivity extends BaseActivity {

    private FenmedexRecyclerView mListView;
    private VisiterAdapter adapter;
    private ArrayList<UserEntity> users = new ArrayList<>();
    /**
     * Derived from the last page's size: fewer than 20 items means the end of the list. It is
     * passed to onFinishLoading to allow or stop load-more.
     */
    boolean hasMoreItems = false;
    private boolean isFresh;
    private MaterialDialog mMaterialDialog;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_visiter);
        setTitle("最近来访");
        findViewById(R.id.tv_back).setOnClickListener(this);
        initRecycler();
        // The first load uses offset 0.
        getFans(0);
    }

    private void initRecycler() {
        mListView = (FenmedexRecyclerView) findViewById(R.id.lv_skill_list);
        mListView.setSwipeEnable(true);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mListView.getRecyclerView().addItemDecoration(new DividerItemLinearLayoutDecoration(this));
        mListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isFresh = true;
                // Refresh reloads from offset 0, which clears the list once the response succeeds.
                getFans(0);
            }
        });
        mListView.setPagingableListener(new FenmedexRecyclerView.PagingableListener() {
            @Override
            public void onLoadMoreItems() {
                isFresh = false;
                // The offset is the current item count, not a page number: with 40 visitors
                // loaded, setPage receives 40.
                getFans(users.size());
            }
        });
        // hasMoreItems starts false, so load-more stays off until a full page arrives.
        mListView.onFinishLoading(hasMoreItems, false);
        mListView.setLoadmoreString("玩命加载中...");
    }

    private void getFans(final int startIndex) {
        GetFansRequest request = new GetFansRequest(this);
        // Integer.parseInt throws NumberFormatException if the stored member id is missing or not
        // numeric.
        request.setUserId(Integer.parseInt(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID)));
        request.setType(1);
        request.setAct("item_come");
        request.setPage(startIndex);
        request.setPageSize(20);
        RequestManager.builder().setResponse(GetFansResponse.class).setRequestListener(new RequestInterface<GetFansResponse>() {
            @Override
            public void onReceivedData(final GetFansResponse response) {
                // The list the adapter reads is changed on the UI thread only.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null && response.succeeded()) {
                            // Offset 0 replaces the list; any other offset appends to it.
                            if (startIndex == 0) {
                                users.clear();
                            }
                            users.addAll(response.getItems());
                            // A page of exactly 20 sets hasMoreItems to true. If the next request
                            // then returns an empty page, hasMoreItems turns false.
                            if (response.getItems().size() < 20) {
                                hasMoreItems = false;
                            } else {
                                hasMoreItems = true;
                            }
                            notifyAdapter();
                        } else {
                            // A null or unsuccessful response is handled like a network error.
                            loadFailed();
                        }
                    }
                });
            }

            @Override
            public void onErrorData(ErrorResponse response) {
                loadFailed();
            }
        }).requestByGet(request);

    }

    private void loadFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Ends the spinner and loading footer with hasMoreItems unchanged, so the user can
                // retry.
                mListView.setOnRefreshComplete();
                mListView.onFinishLoading(hasMoreItems, false);
                PromptUtil.closeProgressDialog();
                PromptUtil.showToast(VisiterActivity.this, R.string.Network_error);
            }
        });
    }

    private void notifyAdapter() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The adapter is created on the first successful load. Later loads hand it the
                // same users list.
                if (adapter == null) {
                    adapter = new VisiterAdapter(VisiterActivity.this, users);
                    mListView.setAdapter(adapter);
                } else {
                    adapter.setData(users);
                }
                // The listener is attached again on every update. The position it receives is
                // carried into the delete call.
                adapter.setItemClickListener(new AdapterItemViewClickListener() {
                    @Override
                    public void OnClickListener(int clickType, final int position) {
                        // Only click type 2 opens the delete confirmation; other click types are
                        // ignored here.
                        if (clickType == 2) {
                            mMaterialDialog = new MaterialDialog(VisiterActivity.this)
                                    .setTitle("提示")
                                    .setMessage("删除该来访记录？")
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mMaterialDialog.dismiss();
                                            DeleteVisiter(position);
                                        }
                                    }).setNegativeButton("取消", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mMaterialDialog.dismiss();
                                        }
                                    });
                            mMaterialDialog.show();
                        }
                    }
                });
                mListView.setOnRefreshComplete();
                mListView.onFinishLoading(hasMoreItems, false);
                PromptUtil.closeProgressDialog();
            }
        });
    }

    @Override
    public void widgetClick(View view) {
        if (view.getId() == R.id.tv_back) {
            finish();
        }
    }


    private void DeleteVisiter(final int position) {
        // The entity is read by position when the delete is confirmed; its user id goes into the
        // POST parameters.
        final UserEntity user = users.get(position);
        PromptUtil.createDialog(this).show();
        // Volley delivers both listeners on the main thread, so the list and adapter can be
        // touched directly.
        StringRequest request = new StringRequest(Request.Method.POST, URL.USER_PART, new Response.Listener<String>() {
            private JSONObject obj;

            @Override
            public void onResponse(String response) {
                LogUtil.i(response.toString());
                PromptUtil.closeProgressDialog();
                try {
                    // If the body is not valid JSON, obj stays null and the failure toast is
                    // shown.
                    obj = new JSONObject(response);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                // optInt returns 0 when "status" is absent, so a missing status counts as a
                // failure.
                if (obj != null && obj.optInt("status") == 200) {
                    PromptUtil.showToast(VisiterActivity.this, "删除成功");
                    // Removes the visitor entry captured when the delete was confirmed.
                    users.remove(user);
                    adapter.notifyDataSetChanged();
                } else {
                    PromptUtil.showToast(VisiterActivity.this, "删除失败，请稍后再试");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only shows a toast and leaves the list unchanged.
                PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when building the POST body. It sends form fields userId,
                // toId and act.
                Map<String, String> map = new HashMap<String, String>();
                map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                map.put("toId", user.getUserId());
                map.put("act", "delete_come");
                LogUtil.i(map.toString());
                return map;
            }
        };
        // The request is queued on the application-wide Volley queue.
        MyApplication.getmQueue().add(request);
    }

}
