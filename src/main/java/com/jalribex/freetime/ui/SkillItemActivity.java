/*
 * Lets the user pick a skill category in two steps and returns it to the caller. initWidget loads
 * the second-level list for the type extra. Tapping a second-level item hides the third list and
 * loads that item's children, and tapping a child records it. Confirm returns the chosen child as
 * workItem and its parent's name as title with result code 10, and does nothing until a child has
 * been picked.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.SkillTypeItemAdapter;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.entity.WorkItem;
import com.jalribex.freetime.net.JsonUTF8Request;
import com.jalribex.freetime.net.URL;
import com.jalribex.freetime.utils.LogUtil;
import com.jalribex.freetime.utils.PromptUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 技能分类选择页面
 */

public class SkillItemActivity extends BaseActivity {
    //二三级分类
    private ListView lvSecond;
    private ListView lvThird;

    private SkillTypeItemAdapter secondAdapter;
    private SkillTypeItemAdapter thirdAdapter;

    //第二级  第三级 条目对应列表
    private List<WorkItem> seconds;
    private List<WorkItem> thirds;

    /**
     * Position in seconds of the item whose children were last requested; confirm reads it to
     * build the title.
     */
    private int secondIndex;
    /**
     * -1 means no third-level item is chosen. It is reset on every second-level tap, so confirm
     * stays inert until a new child is picked.
     */
    private int thirdIndex = -1;

    // Sequence number of the latest third-level request; older responses are ignored.
    private int thirdRequest;

    /**
     * Category id from the launching intent, used as the parent for the second-level request.
     */
    String type;


    @Override
    public void initWidget() {

        setContentView(R.layout.activity_skill_type_item);

        setRightText("确定");
        setTitle("所属行业");

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_right_tv).setOnClickListener(this);

        lvSecond = (ListView) findViewById(R.id.lv_list);
        lvThird = (ListView) findViewById(R.id.lv_third);

        lvSecond.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Hiding the old list and clearing thirdIndex stop a child of the previous parent
                // from being confirmed while the new list loads.
                lvThird.setVisibility(View.INVISIBLE);
                secondIndex = i;
                thirdIndex = -1;
                secondAdapter.setCurPosition(i);
                getSkillList(3, seconds.get(i).getId());
            }
        });

        lvThird.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                thirdIndex = i;
                thirdAdapter.setCurPosition(i);
                setRightTextVisible();
            }
        });

        type = getIntent().getStringExtra("type");

        // Only this first load shows the progress dialog, but every response closes it.
        PromptUtil.createDialog(this).show();
        getSkillList(2, type);         //获取第二级数据

    }


    private void getSkillList(final int level, String id) {
        HashMap<String, String> param = new HashMap<>();
        param.put("category", String.valueOf(id));
        param.put("act", "skill_category");
        // Level-2 loads take 0 and skip the check below. Each level-3 load takes the next number:
        // taps on A then B send 1 and 2, and if A's reply arrives last, it fails request ==
        // thirdRequest and is dropped.
        final int request = level == 2 ? 0 : ++thirdRequest;

        JsonUTF8Request getRequest = new JsonUTF8Request(
                Request.Method.GET,
                URL.getUrl(URL.SKILL, param),
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.i(response.toString());
                        PromptUtil.closeProgressDialog();
                        if (response.optInt("status") == 200) {
                            Gson gson = new Gson();
                            if (level == 2) {
                                // A 200 reply is read as an items array, and the list is replaced
                                // wholesale with a new adapter.
                                seconds = gson.fromJson(response.optJSONArray("items").toString(), new TypeToken<ArrayList<WorkItem>>() {
                                }.getType());
                                lvSecond.setAdapter(secondAdapter = new SkillTypeItemAdapter(SkillItemActivity.this, seconds));
                            } else if (request == thirdRequest) {
                                lvThird.setVisibility(View.VISIBLE);
                                thirds = gson.fromJson(response.optJSONArray("items").toString(), new TypeToken<ArrayList<WorkItem>>() {
                                }.getType());
                                lvThird.setAdapter(thirdAdapter = new SkillTypeItemAdapter(SkillItemActivity.this, thirds));
                            }
                        } else {
                            PromptUtil.showToast(SkillItemActivity.this, com.jalribex.freetime.R.string.Network_error);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        PromptUtil.closeProgressDialog();
                        PromptUtil.showToast(SkillItemActivity.this, com.jalribex.freetime.R.string.Network_error);
                    }
                }
        );
        MyApplication.getmQueue().add(getRequest);
    }


    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_right_tv:     //点击确定按钮，将返回上一个页面
                // Both indexes point into the lists the adapters currently show, so the returned
                // item matches the highlighted rows.
                if (thirdIndex != -1) {
                    Intent intent = getIntent();
                    intent.putExtra("workItem", thirds.get(thirdIndex));
                    intent.putExtra("title",seconds.get(secondIndex).getName());

                    // The caller receives these extras with result code 10, not RESULT_OK.
                    setResult(10, intent);
                    finish();
                }
                break;
        }
    }


}
