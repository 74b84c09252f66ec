/*
 * Shows the signed-in member's pay-log entries in a list, fetched ten at a time with Volley GET
 * requests and parsed with Gson. Pull-to-refresh resets to page 0 and replaces the list, while
 * load-more increments the page and appends. The fields page and isFresh are set before each
 * getDate() call and read again in its callbacks, which decide whether to clear the list, when to
 * stop load-more and when to roll the page back. A long press records the item, and the single
 * "删除" option posts a delete request; the row is removed only after a 200 status.
 */
package com.jalribex.freetime.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenmedex.network.URL;
import com.fenmedex.network.entity.Zhangdan;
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
import com.jalribex.freetime.adapter.ZhangdanAdapter;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.net.JsonUTF8Request;
import com.jalribex.freetime.net.NormalPostRequest;
import com.jalribex.freetime.view.dialog.ListDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ZhangdanActivity extends BaseActivity implements AdapterView.OnItemLongClickListener {

    @Bind(R.id.btn_back)
    Button btnBack;
    @Bind(R.id.lv_list)
    ListView lvList;
    @Bind(R.id.refresh)
    MaterialRefreshLayout refresh;
    /**
     * Backing list handed to the adapter when it is created. It is only ever mutated, never
     * replaced, so the adapter keeps seeing the same instance.
     */
    private ArrayList<Zhangdan> zhangdans = new ArrayList<>();
    private ZhangdanAdapter zhangdanAdapter;
    /**
     * Zero-based page index. The request sends it as an item offset, page * 10.
     */
    private int page;
    /**
     * When true, the next successful response replaces the list; when false, it appends. The first
     * load in onCreate leaves it false with page 0, so the first page is appended to an empty
     * list.
     */
    private boolean isFresh;
    private ListDialog listDialog;
    /**
     * Set on long press and read by delete() and by its success callback as an index into
     * zhangdans.
     */
    private int deletePosition;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_zhangdan);
        setTitle("账单");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before refresh and lvList are used below, because binding fills those fields.
        ButterKnife.bind(this);
        RefreshSetting.SettingRefresh(refresh);
        // This progress dialog is closed by both the success and error callbacks of getDate().
        PromptUtil.createDialog(this).show();
        getDate();
        refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Re-enables load-more, because a short page disables it at the end of a
                // successful response.
                materialRefreshLayout.setLoadMore(true);
                isFresh = true;
                page = 0;
                getDate();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                isFresh = false;
                page++;
                getDate();
            }
        });
        lvList.setOnItemLongClickListener(this);
    }

    @Override
    public void widgetClick(View view) {

    }

    /**
     * 数据请求
     */

    private void getDate() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        // Sent as an item offset, not a page number: page 3 gives "30", with pageSize "10".
        map.put("page", page * 10 + "");
        map.put("pageSize", "10");
        map.put("act", "pay_log");
        JsonUTF8Request jsonRequest = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.USER_PART, map),
                null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                LogUtil.i(response.toString());
                PromptUtil.closeProgressDialog();
                if (response.optInt("status") == 200) {
                    Gson gson = new Gson();
                    // Only a refresh clears old rows and ends the refresh animation; the load-more
                    // indicator is ended in either case just below.
                    if (isFresh) {
                        zhangdans.clear();
                        refresh.finishRefresh();
                    }
                    refresh.finishRefreshLoadMore();
                    // A status-200 response must carry an "items" array, which is deserialized
                    // into a new list and then appended.
                    ArrayList<Zhangdan> zhangdans1 = gson.fromJson(response.optJSONArray("items").toString(), new TypeToken<ArrayList<Zhangdan>>() {
                    }.getType());
                    zhangdans.addAll(zhangdans1);
                    // The adapter is created on the first successful response and only notified
                    // after that.
                    if (zhangdanAdapter == null) {
                        zhangdanAdapter = new ZhangdanAdapter(ZhangdanActivity.this, zhangdans);
                        lvList.setAdapter(zhangdanAdapter);
                    } else {
                        zhangdanAdapter.notifyDataSetChanged();
                    }
                    // Fewer than ten items means the last page. For example, 7 items turn
                    // load-more off until the next pull-to-refresh turns it back on.
                    if (zhangdans1.size() < 10) {
                        refresh.setLoadMore(false);
                    }
                } else {
                    refresh.finishRefresh();
                    refresh.finishRefreshLoadMore();
                    // Rolls back the increment made in onRefreshLoadMore, so the next load-more
                    // asks for the same page again. The page > 0 guard keeps the index from going
                    // negative, and a refresh has already set it to 0.
                    if (!isFresh && page > 0) {
                        page--;
                    }
                    PromptUtil.showToast(ZhangdanActivity.this, R.string.Network_error);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                refresh.finishRefresh();
                refresh.finishRefreshLoadMore();
                // Same rollback as the non-200 branch, for transport errors.
                if (!isFresh && page > 0) {
                    page--;
                }
                PromptUtil.showToast(ZhangdanActivity.this, R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        });
        MyApplication.getmQueue().add(jsonRequest);
    }

    @OnClick(R.id.btn_back)
    public void onClick() {
        finish();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        // The row id, not the position, is stored and later used as a list index, so the adapter's
        // item id must equal the index into zhangdans.
        deletePosition = (int) id;

        // The dialog is built once and reused. Its listener calls delete(), which reads
        // deletePosition at the moment of selection, so it always acts on the most recently
        // long-pressed row.
        if (listDialog == null) {
            listDialog = new ListDialog(this);
            String options[] = {"删除"};
            listDialog.setOptions(options);
            listDialog.setOnOptionSelectedListener(new ListDialog.OnOptionSelectedListener() {
                @Override
                public void onSelected(int which) {
                    delete();
                }
            });
        }
        listDialog.show();

        // Returning false leaves the long click unconsumed.
        return false;
    }

    /**
     * 删除订单
     */

    private void delete() {


        PromptUtil.createDialog(this).show();
        // The index is read when the request starts, and the success callback reads the same field
        // again to remove the row.
        Zhangdan zhangdan = zhangdans.get(deletePosition);

        Map<String, String> map = new HashMap<>();
        map.put("id", zhangdan.getLogId());
        map.put("act", "delete_log");

        NormalPostRequest jsonRequest = new NormalPostRequest(URL.SKILL,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        PromptUtil.closeProgressDialog();

                        if (response.optInt("status") != 200) {
                            PromptUtil.showToast(ZhangdanActivity.this, R.string.Network_error);
                            return;
                        }
                        PromptUtil.showToast(ZhangdanActivity.this, "删除成功");
                        // The local list changes only after a 200 status; on any failure it stays
                        // as it was.
                        zhangdans.remove(deletePosition);
                        zhangdanAdapter.notifyDataSetChanged();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.closeProgressDialog();
                PromptUtil.showToast(ZhangdanActivity.this, R.string.Network_error);
            }
        }, map, 1);
        MyApplication.getmQueue().add(jsonRequest);


    }


}
