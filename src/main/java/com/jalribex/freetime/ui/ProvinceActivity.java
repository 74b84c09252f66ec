/*
 * Loads all provinces with one GET request and lists them. Tapping a row opens CityActivity with
 * that province's name, id and the caller's "cityType" (default 1), using request code 100. When
 * CityActivity returns result code 100, its area, city, district and id extras are copied onto
 * this activity's own launch intent along with the tapped province name, and this screen finishes
 * with the same code. curProvinceName is saved and restored across recreation because it is the
 * only part of the tapped row the result needs.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenmedex.network.URL;
import com.fenmedex.network.entity.ProvinceModel;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.utils.util.PromptUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.ProVinceAdapter;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.net.JsonUTF8Request;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 省区列表
 */
public class ProvinceActivity extends BaseActivity {

    /**
     * Stays -1 until a province is tapped. onActivityResult uses the name of the tapped row, so a
     * result must follow a tap.
     */
    private int curPosition = -1;
    private String curProvinceName;
    private ListView lv_list;
    private ProVinceAdapter adapter;

    /**
     * Stays null until the first successful reply; row taps index into it, and rows exist only
     * once the adapter is set.
     */
    ArrayList<ProvinceModel> provinceList = null;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_province);
        setTitle("地区");
        findViewById(R.id.btn_back).setOnClickListener(this);
        lv_list = (ListView) findViewById(R.id.lv_list);
        initProvinceDatas();
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                curPosition = position;
                // The name is kept in its own field because it is saved in instance state and
                // written into the result.
                curProvinceName = provinceList.get(position).getName();
                Intent intent = new Intent(ProvinceActivity.this, CityActivity.class);
                intent.putExtra("provinceName", provinceList.get(position).getName());
                // Forwards the caller's "cityType", defaulting to 1.
                intent.putExtra("cityType", getIntent().getIntExtra("cityType", 1));
                intent.putExtra("provinceId", provinceList.get(position).getId());
                startActivityForResult(intent, 100);

            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

        }
    }

    /*
     * 请求省份列表数据
     */
    protected void initProvinceDatas() {

        HashMap<String, String> paramsMap = new HashMap<String, String>();
        // These parameters are encoded into the request URL by URL.getUrl.
        paramsMap.put("act", "city_all");
        paramsMap.put("type", "1");

        String url = URL.getUrl(URL.SKILL, paramsMap);
        JsonUTF8Request request = new  JsonUTF8Request(JsonUTF8Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.i(response.toString());

                // Closes any open progress dialog on every reply, whether or not it succeeded.
                PromptUtil.closeProgressDialog();
                // Only status 200 is parsed. Gson turns the "items" array into the province list.
                if (response.optInt("status") == 200) {
                    Gson gson = new Gson();
                    provinceList = gson.fromJson(response.optJSONArray("items").toString(), new TypeToken<ArrayList<ProvinceModel>>() {
                    }.getType());
                    // The first reply creates the adapter with the list; a later reply only passes
                    // curPosition to the existing adapter.
                    if (adapter == null) {
                        adapter = new ProVinceAdapter(ProvinceActivity.this, provinceList, R.color.gray_normal);
                        lv_list.setAdapter(adapter);
                    } else {
                        adapter.setCurPosition(curPosition);
                    }
                } else {
                    PromptUtil.showToast(ProvinceActivity.this, R.string.Network_error);
                }
            }
        }, new Response.ErrorListener() { //Json请求错误监听。

            @Override
            public void onErrorResponse(VolleyError error) {

                PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        });
        MyApplication.getmQueue().add(request);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked; any request code with result 100 is accepted, and data
        // must then be non-null.
        if (resultCode == 100) {
            Intent intent = getIntent();
            intent.putExtra("area", data.getStringExtra("area"));
            intent.putExtra("cityId", data.getStringExtra("cityId"));
            intent.putExtra("provinceId", data.getStringExtra("provinceId"));
            intent.putExtra("district", data.getStringExtra("district"));
            intent.putExtra("city", data.getStringExtra("city"));
            // The province name comes from the stored tapped row, not from the returned data.
            intent.putExtra("province",curProvinceName);
            // Returns the caller's own launch intent with the new extras added.
            setResult(100, intent);
            finish();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("curProvinceName", curProvinceName);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restored so that a result arriving after recreation still carries the province name.
        curProvinceName = savedInstanceState.getString("curProvinceName");
    }
}
