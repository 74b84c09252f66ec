/*
 * Shows a paged list of Skill records from the user endpoint, with pull-to-refresh and load-more
 * handled by MaterialRefreshLayout. initWidget wires the views and refresh callbacks, then loads
 * the first page. Every load goes through getDate, which uses the shared page and isFresh fields
 * to build the request and to decide whether the reply replaces or extends callList. The adapter
 * is created on the first successful reply and is only notified after that, because it holds
 * callList itself.
 */
package com.jalribex.freetime.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenmedex.network.URL;
import com.fenmedex.network.entity.Skill;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.utils.util.PromptUtil;
import com.fenmedex.utils.util.RefreshSetting;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.CallAdapter;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.net.JsonUTF8Request;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 通话记录
 */

public class CallActivity extends BaseActivity {

    private CallAdapter adapter;
    MaterialRefreshLayout materialRefreshLayout;
    /**
     * Zero-based page index. getDate turns it into an item offset, and a failed load-more rolls it
     * back.
     */
    private int page;
    /**
     * True while the pending load came from pull-to-refresh, so its reply replaces the list
     * instead of appending to it.
     */
    private  boolean isFresh;
    private ListView lv_call;

    /**
     * Backing list given to the adapter. It is changed in place, so notifyDataSetChanged is enough
     * to redraw.
     */
    private ArrayList<Skill> callList = new ArrayList<>();
    @Override
    public void initWidget() {
        setContentView(R.layout.activity_call);
        setTitle("通话记录");

        findViewById(R.id.btn_back).setOnClickListener(this);
        materialRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.refresh);
        RefreshSetting.SettingRefresh(materialRefreshLayout);
        lv_call = (ListView) findViewById(R.id.lv_call);

        lv_call.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Load-more may have been switched off when an earlier page came back short. A
                // refresh starts over, so it is turned back on here.
                materialRefreshLayout.setLoadMore(true);
                isFresh = true;
                page = 0;
                getDate();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                isFresh = false;
                // Advances before the request is sent. If the request fails, the error listener
                // steps it back, so the next pull asks for the same page again.
                page++;
                getDate();
            }
        });
        // Initial load: page is 0 and isFresh is false, so the reply is appended to the
        // still-empty list.
        getDate();
    }

    private void getDate() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        // Sends an item offset, not a page number: page 2 gives "20", matching the fixed page size
        // of 10.
        params.put("page", page * 10 + "");
        params.put("type","1");
        params.put("pageSize", "10");
        params.put("act", "item_open");
        JsonUTF8Request jsonObjectRequest = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.USER_PART, params), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.i(response.toString());
                        PromptUtil.closeProgressDialog();
                        if (response.optInt("status") == 200) {
                            Gson gson=new Gson();
                            materialRefreshLayout.finishRefresh();
                            materialRefreshLayout.finishRefreshLoadMore();

                            ArrayList<Skill> list = gson.fromJson(response.optJSONArray("items").toString(), new TypeToken<ArrayList<Skill>>() {
                            }.getType());
                            // a refresh reloads from the first page, so drop the old items
                            if (isFresh) {
                                callList.clear();
                            }
                            callList.addAll(list);
                            if (adapter == null) {
                                adapter = new CallAdapter(CallActivity.this,callList);
                                lv_call.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            // A page with fewer than 10 items is taken as the last one. For
                            // example, 7 items on page 3 stops further load-more until the next
                            // refresh turns it back on.
                            if (list.size() < 10) {
                                materialRefreshLayout.setLoadMore(false);
                            }
                        } else {
                            materialRefreshLayout.finishRefresh();
                            materialRefreshLayout.finishRefreshLoadMore();
                            PromptUtil.showToast(CallActivity.this, R.string.Network_error);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
                PromptUtil.closeProgressDialog();
                materialRefreshLayout.finishRefresh();
                materialRefreshLayout.finishRefreshLoadMore();
                // Only a failed load-more undoes its increment. After a failed refresh page stays
                // 0, and the guard keeps it from going negative.
                if (!isFresh && page > 0) {
                    page--;
                }
            }
        });
        MyApplication.getmQueue().add(jsonObjectRequest);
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
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
