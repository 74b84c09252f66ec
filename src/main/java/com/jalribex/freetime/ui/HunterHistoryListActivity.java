/*
 * Lists the finished hunts of the item named by the "id" extra. initWidget binds
 * HunterHistoryAdapter to shoots and starts getHistory. getHistory GETs act shooting_history for
 * the skill id and member id from URL.SKILL. On status 200, Gson parses the items array into
 * ShootEntity objects, which replace shoots; the empty text shows only when none came back. A tap
 * opens HunterHistoryActivity with the tapped entity as "model".
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.HunterHistoryAdapter;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.application.SharedPreferenceConstant;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.entity.ShootEntity;
import com.jalribex.freetime.net.JsonUTF8Request;
import com.jalribex.freetime.net.URL;
import com.jalribex.freetime.utils.CommonUtils;
import com.jalribex.freetime.utils.PromptUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The finished hunts of one hunter item (extra "id", the skill id); a tap opens its replay.
 */
public class HunterHistoryListActivity extends BaseActivity {

    /**
     * The adapter holds this same list, so it is changed in place and tapped positions index into
     * it.
     */
    private final List<ShootEntity> shoots = new ArrayList<>();
    private HunterHistoryAdapter adapter;
    private TextView tvEmpty;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_hunter_history_list);
        setTitle("猎场回放");
        ListView lv = (ListView) findViewById(R.id.lv_history);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        adapter = new HunterHistoryAdapter(this, shoots);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HunterHistoryListActivity.this, HunterHistoryActivity.class);
                intent.putExtra("model", shoots.get(position));
                startActivity(intent);
            }
        });
        getHistory(getIntent().getStringExtra("id"));
    }

    private void getHistory(String skillId) {
        HashMap<String, String> param = new HashMap<>();
        param.put("act", "shooting_history");
        param.put("skillId", skillId);
        param.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        // The parameters go into the query string through URL.getUrl, and the request has no body.
        JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.SKILL, param), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response.optInt("status") == 200) {
                            // The TypeToken keeps the generic List<ShootEntity> type, so Gson
                            // builds ShootEntity objects rather than plain maps.
                            List<ShootEntity> items = new Gson().fromJson(response.optJSONArray("items").toString(),
                                    new TypeToken<List<ShootEntity>>() {
                                    }.getType());
                            // Clears and refills the list the adapter holds, then notifies it, so
                            // a reload never shows old and new items together.
                            shoots.clear();
                            shoots.addAll(items);
                            adapter.notifyDataSetChanged();
                            // The empty text follows only a successful reply; a failed one leaves
                            // both the list and the empty text as they were.
                            tvEmpty.setVisibility(shoots.isEmpty() ? View.VISIBLE : View.GONE);
                        } else {
                            PromptUtil.showToast(HunterHistoryListActivity.this, response.optString("message"));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(HunterHistoryListActivity.this, R.string.Network_error);
            }
        });
        MyApplication.getmQueue().add(request);
    }

    /**
     * No view registers this activity as its click listener, so there is nothing to handle.
     */
    @Override
    public void widgetClick(View v) {
    }
}
