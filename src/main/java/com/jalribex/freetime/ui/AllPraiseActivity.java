/*
 * Shows all comments for one skill, whose id comes from the intent, as a paged list with
 * pull-to-refresh and load-more. Before each call, the refresh listener sets page and isRefresh,
 * which getPraise uses to request one page. The response either replaces the list (refresh) or
 * appends to it (load-more), and turns load-more off when a page comes back short. The comments
 * list is shared with the adapter.
 */
package com.jalribex.freetime.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenmedex.network.URL;
import com.fenmedex.network.entity.Comment;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.PromptUtil;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.DetailEvaAdapter;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.net.JsonUTF8Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

//全部评价
public class AllPraiseActivity extends BaseActivity {
    @Bind(R.id.refresh)
    MaterialRefreshLayout refreshLayout;
    @Bind(R.id.lv_list)
    ListView listView;
    DetailEvaAdapter evaAdapter;
    private List<Comment> comments = new ArrayList<>();
    private String skillId;

    /**
     * Zero-based page index; the request sends page * pageSize as the offset, so page 2 with
     * pageSize 20 asks for items from 40.
     */
    private int page;
    private int pageSize = 20;
    /**
     * True for a pull-to-refresh, which makes the response clear the list first; false for the
     * first load and for load-more.
     */
    private boolean isRefresh;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_all_praise);
        skillId = getIntent().getStringExtra("id");
        this.setTitle("全部评价");
        // The first load runs with page 0 and isRefresh false, so getPraise shows the progress
        // dialog.
        getPraise();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A refresh restarts at page 0 and flags the load so the old comments are dropped
                // when the response arrives.
                page = 0;
                isRefresh = true;
                getPraise();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                page++;
                isRefresh = false;
                getPraise();
            }
        });

        // The adapter shares the comments list, so adding to it and calling notifyDataSetChanged
        // updates the view.
        listView.setAdapter(evaAdapter = new DetailEvaAdapter(this, comments));
    }

    private void getPraise() {
        // Only the first load shows a dialog; refresh and load-more use the refresh layout's own
        // indicator.
        if (page == 0 && !isRefresh)
            PromptUtil.createDialog(this).show();
        HashMap<String, String> map = new HashMap<>();
        map.put("skillId", skillId);
        map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        map.put("page", String.valueOf(page * pageSize));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("act", "item_comment");
        JsonUTF8Request jsonRequest = new JsonUTF8Request(Request.Method.GET,
          URL.getUrl(URL.SKILL, map), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                PromptUtil.closeProgressDialog();
                // Clearing happens before the status check, so a refresh that returns a non-200
                // status leaves the list empty.
                if (isRefresh) {
                    comments.clear();
                    evaAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishRefreshLoadMore();
                }
                if (response.optInt("status") == 200) {
                    List<Comment> returns = new Gson().fromJson(response.optString
                      ("comment_list"), new TypeToken<List<Comment>>() {
                    }.getType());
                    // A missing comment_list parses to null, which ends paging.
                    if (returns == null) {
                        refreshLayout.setLoadMore(false);
                        return;
                    }
                    // A page shorter than pageSize counts as the last one: 20 items keep load-more
                    // on, 7 turn it off.
                    if (returns.size() < pageSize) {
                        refreshLayout.setLoadMore(false);
                    } else {
                        refreshLayout.setLoadMore(true);
                    }
                    comments.addAll(returns);
                    evaAdapter.notifyDataSetChanged();
                } else {
                    PromptUtil.showToast(getApplicationContext(), response.optString
                      ("message"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                // On failure a load-more steps page back so the next try asks for the same page;
                // at page 0 only the refresh indicator is stopped.
                if (page == 0)
                    refreshLayout.finishRefresh();
                else {
                    refreshLayout.finishRefreshLoadMore();
                    page--;
                }
                PromptUtil.showToast(getApplicationContext(),
                  R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        });
        MyApplication.getmQueue().add(jsonRequest);
    }

    @OnClick(R.id.btn_back)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
        }
    }

    @Override
    public void widgetClick(View v) {

    }
}
