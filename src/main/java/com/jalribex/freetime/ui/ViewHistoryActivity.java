/*
 * Lists the user's collected skills, ten per page, with pull to refresh and load more driven by
 * the shared isFresh and page fields. getDate requests a page and the response either replaces or
 * appends to callList. A row tap opens a detail screen chosen by the skill's type. A
 * CollectionEvent starts an automatic refresh so the list reloads from page 0.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.CallAdapter;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.application.SharedPreferenceConstant;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.entity.Skill;
import com.jalribex.freetime.events.CollectionEvent;
import com.jalribex.freetime.net.JsonUTF8Request;
import com.jalribex.freetime.net.URL;
import com.jalribex.freetime.utils.CommonUtils;
import com.jalribex.freetime.utils.LogUtil;
import com.jalribex.freetime.utils.PromptUtil;
import com.jalribex.freetime.utils.RefreshSetting;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 我的收藏
 *
 */
public class ViewHistoryActivity extends BaseActivity {
    private ListView lv_view_history;
    MaterialRefreshLayout materialRefreshLayout;
    private boolean isFresh;
    /**
     * Zero-based page index; the request offset is page * 10.
     */
    private int page;

    //列表相关的数据
    private ArrayList<Skill> callList = new ArrayList<Skill>();
    private CallAdapter adapter;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_view_history);
        setTitle("我的收藏");
        findViewById(R.id.btn_back).setOnClickListener(this);
        lv_view_history = (ListView)findViewById(R.id.lv_view_history);
        materialRefreshLayout = (MaterialRefreshLayout)this.findViewById(R.id.refresh);
        RefreshSetting.SettingRefresh(materialRefreshLayout);
        // This adapter is not stored in the adapter field, so the first successful response
        // creates a second CallAdapter over the same list and sets it on the ListView.
        lv_view_history.setAdapter(new CallAdapter(this, callList));
        // First load runs with page 0 and isFresh false.
        getDate();

        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                // Turns load more back on, since a short page may have switched it off.
                materialRefreshLayout.setLoadMore(true);
                isFresh = true;
                page = 0;
                getDate();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                isFresh = false;
                page += 1;
                getDate();
            }
        });


        lv_view_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = null;
                // Skill types 1 and 2 both open the skill detail screen with that value as
                // serviceType; 3, 4 and 5 open the sale, DailiDetailActivity and hunter screens.
                switch (callList.get(position).getSkillType()) {
                    case 1:
                        i = new Intent(ViewHistoryActivity.this, SkillDetailActivity.class);
                        i.putExtra("serviceType", 1);
                        break;

                    case 2:
                        i = new Intent(ViewHistoryActivity.this, SkillDetailActivity.class);
                        i.putExtra("serviceType", 2);
                        break;

                    case 3:
                        i = new Intent(ViewHistoryActivity.this, SaleDetailActivity.class);
                        break;

                    case 4:
                        i = new Intent(ViewHistoryActivity.this, DailiDetailActivity.class);
                        break;

                    case 5:
                        i = new Intent(ViewHistoryActivity.this, HunterDetailActivity.class);
                        break;
                }
                // 未知类型不跳转
                if (i == null) {
                    return;
                }
                // The skill's ID is passed as a string under "skillID" to whichever screen was
                // chosen.
                i.putExtra("skillID", String.valueOf(callList.get(position).getID()));
                startActivity(i);
            }
        });
    }

    /**
     * Queues a GET for one page of collected skills. For example, page 1 sends page "10" and
     * pageSize "10".
     */
    private void getDate() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        param.put("page", page * 10+"");
        param.put("pageSize", "10");
        param.put("act", "skill_collect");
        JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET,
                URL.getUrl(URL.SKILL, param),
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.i(response.toString());
                        PromptUtil.closeProgressDialog();
                        if (response.optInt("status") == 200) {
                            Gson gson = new Gson();
                            // A refresh clears the list before appending. finishRefreshLoadMore
                            // below runs in both cases, so whichever indicator is showing is
                            // stopped.
                            if (isFresh) {
                                materialRefreshLayout.finishRefresh();
                                callList.clear();
                            }
                            materialRefreshLayout.finishRefreshLoadMore();
                            ArrayList<Skill> skillsTemp = gson.fromJson(response.optJSONArray("items").toString(),
                                            new TypeToken<ArrayList<Skill>>(){}.getType());    //Json 转 List
                            callList.addAll(skillsTemp);
                            if (adapter == null) {
                                adapter = new CallAdapter(ViewHistoryActivity.this, callList);
                                lv_view_history.setAdapter(adapter);
                            } else  {
                                adapter.notifyDataSetChanged();
                            }
                            // Fewer than ten items means the last page, so load more is turned off
                            // until the next refresh.
                            if (skillsTemp.size() < 10) {
                                materialRefreshLayout.setLoadMore(false);
                            }
                        } else {
                            // Non-200 status: stops the indicators and shows a toast without
                            // moving page back.
                            if (isFresh) {
                                materialRefreshLayout.finishRefresh();
                            }
                            materialRefreshLayout.finishRefreshLoadMore();
                            PromptUtil.showToast(ViewHistoryActivity.this,R.string.Network_error);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only a failed load more moves page back, so the next attempt asks for
                        // the same offset again.
                        if (isFresh) {
                            materialRefreshLayout.finishRefresh();
                        } else if (page > 0) {
                            page -= 1;
                        }
                        materialRefreshLayout.finishRefreshLoadMore();
                        PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
                        PromptUtil.closeProgressDialog();
                    }
                });
        MyApplication.getmQueue().add(getRequest);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops EventBus from delivering collection events to this finished activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each CollectionEvent. autoRefresh starts the
     * pull-to-refresh path, whose onRefresh resets page to 0 and reloads.
     */
    public void onEventMainThread(CollectionEvent event) {
        isFresh = true;
        materialRefreshLayout.autoRefresh();
    }
}
