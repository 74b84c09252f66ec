/*
 * Second step of a region picker. It lists the cities of the province passed in by the caller and
 * opens DistrictActivity for the tapped city. When that returns result code 100, it adds the city
 * name to the district's extras and hands them back to its own caller with 100. Province name,
 * province id and cityType are passed on unchanged to the next step.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenmedex.network.URL;
import com.fenmedex.network.entity.CityModel;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.utils.util.PromptUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.CityAdapter;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.net.JsonUTF8Request;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class CityActivity extends BaseActivity {

    private ListView lv_list;
    private CityAdapter adapter;
    private ArrayList<CityModel> cities;
    /**
     * Tapped row, pushed to the adapter when a later reply arrives with the adapter already in
     * place.
     */
    private int curPosition;
    /**
     * Read in onActivityResult and saved in the instance state, since this activity may be
     * recreated while DistrictActivity is open.
     */
    private String curCityName;
    private int cityType;
    private String provinceName;
    private String provinceId;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_province);
        // Defaults to 1 when the caller sends none; this screen only forwards it.
        cityType = getIntent().getIntExtra("cityType", 1);
        setTitle("地区");
        findViewById(R.id.btn_back).setOnClickListener(this);
        lv_list = (ListView) findViewById(R.id.lv_list);
        provinceName = getIntent().getStringExtra("provinceName");
        provinceId=  getIntent().getStringExtra("provinceId");
        // The request is queued before the click listener is set. Rows cannot be tapped until the
        // reply fills the list anyway.
        getCity();
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                curPosition = position;
                // cities stays null until a reply succeeds, but until then the list has no rows to
                // tap.
                curCityName = cities.get(position).getName();
                Intent intent = new Intent(CityActivity.this, DistrictActivity.class);
                intent.putExtra("provinceName", provinceName);
                intent.putExtra("cityName", cities.get(position).getName());
                intent.putExtra("cityType",cityType);
                intent.putExtra("cityId",cities.get(position).getId());
                intent.putExtra("provinceId",provinceId);
                // Request code 100 is not checked on return; onActivityResult looks only at the
                // result code.
                startActivityForResult(intent, 100);
            }
        });
    }

    private void getCity() {
        HashMap<String, String> params = new HashMap<>();
        params.put("act", "city_all");
        params.put("id",provinceId);
        params.put("type","2");
        JsonUTF8Request jsonObjectRequest = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.SKILL, params), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.i(response.toString());
                        PromptUtil.closeProgressDialog();
                        if (response.optInt("status") == 200) {
                            Gson gson=new Gson();
                            // Each successful reply replaces the cities reference with a new list.
                            cities = gson.fromJson(response.optJSONArray("items").toString(), new TypeToken<ArrayList<CityModel>>() {
                            }.getType());
                            if (adapter==null){
                                adapter=new CityAdapter(CityActivity.this,cities,R.color.gray);
                                lv_list.setAdapter(adapter);
                            }else{
                                // With an adapter already set, only the highlighted position is
                                // updated; the adapter keeps the list it was built with.
                                adapter.setCurPosition(curPosition);
                            }
                        } else {
                            PromptUtil.showToast(CityActivity.this, R.string.Network_error);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
                PromptUtil.closeProgressDialog();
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Tests the result code, so a cancelled DistrictActivity, which returns RESULT_CANCELED,
        // leaves this screen open and data unread.
        if (resultCode == 100) {
            // Extras are added to the launching intent, so the caller gets its own extras back
            // plus area, cityId, provinceId, district and city.
            Intent intent = getIntent();
            intent.putExtra("area", data.getStringExtra("area"));
            intent.putExtra("cityId", data.getStringExtra("cityId"));
            intent.putExtra("provinceId", data.getStringExtra("provinceId"));
            intent.putExtra("district", data.getStringExtra("district"));
            intent.putExtra("city",curCityName);
            setResult(100,intent);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the name is saved. curPosition is not, so after recreation it starts again at 0.
        outState.putString("curCityName", curCityName);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        curCityName = savedInstanceState.getString("curCityName");
    }
}
