/*
 * Shows the user's invitation records in a list with pull-to-refresh and load-more, fetching pages
 * of ten. The refresh listener sets page and isFresh before each getDate call, and the reply
 * handler reads them again when the answer arrives. A refresh clears the list before appending,
 * while a load-more only appends. A reply with fewer than ten items turns load-more off until the
 * next refresh turns it back on.
 */
package com.jalribex.freetime.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenmedex.network.URL;
import com.fenmedex.network.entity.InviteEntity;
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
import com.jalribex.freetime.adapter.InviteDetailAdapter;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.net.JsonUTF8Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONObject;

public class InviteDetailActivity extends BaseActivity {
    private List<InviteEntity> users = new ArrayList<>();
    private ListView lv_invite;
    private InviteDetailAdapter adapter;
    /**
     * Zero-based page index; the request sends page*10 as an offset.
     */
    private int page = 0;
    private MaterialDialog mMaterialDialog;
    /**
     * True when the pending request came from a pull-to-refresh; false for the first load and for
     * load-more, so those replies append.
     */
    private boolean isFresh;
    MaterialRefreshLayout materialRefreshLayout;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_invite_detail);
        setTitle("邀请明细");
        findViewById(R.id.btn_back).setOnClickListener(this);
        lv_invite = (ListView) findViewById(R.id.lv_list);
        materialRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.refresh);
        RefreshSetting.SettingRefresh(materialRefreshLayout);

        // The first load runs with isFresh false and page 0, so its items are appended to the
        // still empty list.
        getDate();
        lv_invite.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Turns load-more back on, since an earlier short page may have switched it off.
                materialRefreshLayout.setLoadMore(true);
                isFresh = true;
                page = 0;
                getDate();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                isFresh = false;
                // Advanced before the request is sent; on a transport error onErrorResponse steps
                // it back.
                page++;
                getDate();
            }
        });


    }

    private void getDate() {
        HashMap<String, String> values = new HashMap<String, String>();
        values.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        // Page carries an item offset, not a page number. Example: page 2 sends Page=20 with
        // pageSize=10.
        values.put("Page", page * 10 + "");
        values.put("pageSize", 10 + "");
        values.put("act", "user_cdk");

        JsonUTF8Request mHttpRequest = new JsonUTF8Request(Request.Method.GET,
                URL.getUrl(URL.USER_PART, values), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                LogUtil.i(jsonObject.toString());
                PromptUtil.closeProgressDialog();
                if (jsonObject.optInt("status") == 200) {
                    Gson gson = new Gson();
                    // The list is cleared only once the refresh reply succeeds, so a failed
                    // refresh leaves the old rows in place.
                    if (isFresh) {
                        materialRefreshLayout.finishRefresh();
                        users.clear();
                    }
                    // Runs on every successful reply and ends whichever indicator is active.
                    materialRefreshLayout.finishRefreshLoadMore();
                    List<InviteEntity> list = gson.fromJson(jsonObject.optJSONArray("items").toString(), new TypeToken<List<InviteEntity>>() {
                    }.getType());
                    users.addAll(list);
                    if (adapter == null) {
                        adapter = new InviteDetailAdapter(InviteDetailActivity.this, users);
                        lv_invite.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // Fewer than ten rows means the last page was reached. Example: 7 rows on page
                    // 3 stop further load-more until a refresh.
                    if (list.size() < 10) {
                        materialRefreshLayout.setLoadMore(false);
                    }
                } else {
                    // A non-200 status shows the server's message and stops both indicators
                    // without changing page.
                    PromptUtil.showToast(InviteDetailActivity.this, jsonObject.optString("message"));
                    materialRefreshLayout.finishRefresh();
                    materialRefreshLayout.finishRefreshLoadMore();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
                PromptUtil.closeProgressDialog();
                // Rolls back the increment from onRefreshLoadMore so the next load-more asks for
                // the same page; the guard keeps page from going below 0.
                if (!isFresh && page > 0) {
                    page--;
                }
                materialRefreshLayout.finishRefresh();
                materialRefreshLayout.finishRefreshLoadMore();
            }
        });
        MyApplication.getmQueue().add(mHttpRequest);
    }

    @Override
    public void widgetClick(View v) {
        // Only the back button is wired to this handler, in initWidget.
        if (R.id.btn_back == v.getId()) {
            finish();
        }
    }

}
