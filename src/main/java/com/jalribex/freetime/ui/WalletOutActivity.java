/*
 * Shows the user's withdrawal history in pages of 10, with pull-to-refresh and load-more.
 * getHistory requests one page, sending page*10 as the offset. isFresh, set by the refresh
 * listener, decides whether the response replaces histories or is appended to it. The adapter is
 * created on the first successful response and notified after later ones. A page shorter than 10
 * turns off load-more until the next refresh.
 */
package com.jalribex.freetime.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenmedex.network.URL;
import com.fenmedex.network.entity.BankCard;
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
import com.jalribex.freetime.adapter.TiXianAdapter;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.net.JsonUTF8Request;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 我的提现
 */
public class WalletOutActivity extends BaseActivity {

    @Bind(R.id.btn_back)
    Button btnBack;
    @Bind(R.id.lv_list)
    ListView lvList;
    /**
     * Backing list shared with the adapter; it is changed in place so that notifyDataSetChanged
     * sees the new rows.
     */
    private ArrayList<BankCard> histories = new ArrayList<>();
    private TiXianAdapter tixianadapter;
    @Bind(R.id.refresh)
    MaterialRefreshLayout refresh;
    /**
     * Zero-based page index; the request sends page*10, so page 2 asks for offset 20.
     */
    int page = 0;
    /**
     * True for a pull-to-refresh load, false for the first load and for load-more.
     */
    boolean isFresh;
    @Override
    public void initWidget() {
        setContentView(R.layout.activity_wallet_out);
        setTitle("提现列表");
        // The first load runs with isFresh false and page 0, so it appends to the empty list.
        getHistory();
    }

    private void getHistory() {
        HashMap<String, String> map = new HashMap();
        map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        map.put("page", page * 10 + "");
        map.put("pageSize", 10 + "");
        map.put("act", "withdraw_list");
        JsonUTF8Request jsonArrayRequest = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.USER_PART, map), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.i(response.toString());
                PromptUtil.closeProgressDialog();
                if (response.optInt("status") == 200) {
                    Gson gson = new Gson();
                    // Only a refresh clears old rows and ends the refresh animation; load-more
                    // keeps the rows already shown.
                    if (isFresh){
                        histories.clear();
                        refresh.finishRefresh();
                    }
                    refresh.finishRefreshLoadMore();
                    ArrayList<BankCard> temp = (ArrayList<BankCard>) gson.fromJson(response.optJSONArray("items").toString(), new TypeToken<ArrayList<BankCard>>() {
                    }.getType());

                    histories.addAll(temp);
                    if (tixianadapter == null) {
                        tixianadapter = new TiXianAdapter(WalletOutActivity.this, histories);
                        lvList.setAdapter(tixianadapter);
                    } else {
                        tixianadapter.notifyDataSetChanged();
                    }
                    // Fewer than 10 rows means this is the last page, so load-more is turned off;
                    // onRefresh turns it back on.
                    if(temp.size() < 10){
                        refresh.setLoadMore(false);
                    }
                } else {
                    refresh.finishRefresh();
                    refresh.finishRefreshLoadMore();
                    // A failed load-more rolls page back, so the next attempt asks for the same
                    // offset; a refresh is already at page 0.
                    if (!isFresh && page > 0) {
                        page--;
                    }
                    PromptUtil.showToast(WalletOutActivity.this, R.string.Network_error);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                refresh.finishRefresh();
                refresh.finishRefreshLoadMore();
                if (!isFresh && page > 0) {
                    page--;
                }
                PromptUtil.showToast(WalletOutActivity.this, R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        });
        MyApplication.getmQueue().add(jsonArrayRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        RefreshSetting.SettingRefresh(refresh);
        refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                // Re-enables load-more, which a short last page may have turned off.
                materialRefreshLayout.setLoadMore(true);
                isFresh = true;
                page = 0;
                getHistory();
            }

            @Override
            public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
                isFresh = false;
                // page is raised before the request and lowered again by either failure path.
                page++;
                getHistory();
            }
        });

    }

    @OnClick(R.id.btn_back)
    public void onClick() {
        finish();
    }

    @Override
    public void widgetClick(View v) {

    }


}
