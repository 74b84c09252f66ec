/*
 * Shows the districts of one city in a list and returns the tapped district to the calling screen.
 * initWidget reads the province, city and their ids from the launching intent and then calls
 * getCity, which queries the server for the city's districts. When the list arrives, a tap saves
 * the district to shared preferences, under home or topic keys chosen by cityType. It then sends
 * the full area text and the district id back as result code 100 and closes.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenmedex.network.URL;
import com.fenmedex.network.entity.DistrictModel;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.utils.util.PromptUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.DistrictsAdapter;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.net.JsonUTF8Request;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class DistrictActivity extends BaseActivity {


    private ListView lv_list;
    /**
     * Chooses which preference keys a tap writes: 1 for the home keys, 2 for the topic keys, any
     * other value writes none but still returns a result.
     */
    private int cityType;
    private String cityName;
    private String provinceName;
    private String cityId;
    private String provinceId;
    /**
     * Stays null until the first successful response, and the item click listener is attached only
     * after it is filled.
     */
    private ArrayList<DistrictModel> districts;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_province);
        // A missing extra falls back to 1, so a caller that does not say otherwise gets the
        // home-location behaviour.
        cityType = getIntent().getIntExtra("cityType", 1);
        setTitle("地区");
        findViewById(R.id.btn_back).setOnClickListener(this);

        lv_list = (ListView) findViewById(R.id.lv_list);
        provinceName = getIntent().getStringExtra("provinceName");
        cityName = getIntent().getStringExtra("cityName");
        cityId = getIntent().getStringExtra("cityId");
        provinceId = getIntent().getStringExtra("provinceId");
        // The request goes out only after the extras are read, because it sends cityId as its id
        // parameter.
        getCity();
    }

    @Override
    public void widgetClick(View v) {

        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                break;

        }

    }

    private void getCity() {

        // The query asks for act city_all with type 3 and the city id; the district list comes
        // back under items.
        HashMap<String, String> parames = new HashMap<String, String>();
        parames.put("act", "city_all");
        parames.put("id", cityId);
        parames.put("type", "3");
        JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.SKILL, parames), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.i(response.toString());
                PromptUtil.closeProgressDialog();
                // Any status other than 200 counts as a failure and only shows the network error
                // toast.
                if (response.optInt("status") == 200) {

                    Gson gson = new Gson();
                    // Gson maps each element of the items array to a DistrictModel, and the same
                    // list backs both the adapter and the click handler, so position indexes both
                    // alike.
                    districts = gson.fromJson(response.optJSONArray("items").toString(), new TypeToken<ArrayList<DistrictModel>>() {
                    }.getType());
                    lv_list.setAdapter(new DistrictsAdapter(DistrictActivity.this, districts, R.color.gray));


                    lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position,
                                                long id) {
                            switch (cityType) {
                                case 1:
                                    String districtId = districts.get(position).getId();
                                    String districtName = districts.get(position).getName();
                                    CommonUtils.putString2SP(SharedPreferenceConstant.CITYCODE_HOME, districtId);
                                    CommonUtils.putString2SP(SharedPreferenceConstant.CITY_HOME, districtName);
                                    Log.e("cityId", districtName + districtId + "");
                                    break;
                                case 2:
                                    CommonUtils.putString2SP(
                                            SharedPreferenceConstant.CITYCODE_TOPIC, districts
                                                    .get(position).getId());
                                    CommonUtils.putString2SP(
                                            SharedPreferenceConstant.CITY_TOPIC,
                                            districts.get(position).getName()
                                    );
                                    // This flag is set only on the topic path, so other screens
                                    // can tell that the topic area was changed.
                                    CommonUtils.putBoolean2SP("topic_area_changed", true);
                                    break;

                            }
                            // The launching intent is reused as the result, so the caller also
                            // gets back the extras it sent, with the new ones added or replaced.
                            Intent intent = getIntent();
                            // The area text joins the names with no separator, for example
                            // province A, city B and district C give ABC.
                            intent.putExtra("area", provinceName + cityName + districts.get(position).getName());
                            intent.putExtra("cityId", districts.get(position).getId());
                            intent.putExtra("provinceId", provinceId);
                            intent.putExtra("district", districts.get(position).getName());
                            // Result code 100 is what the caller sees; going back with btn_back
                            // sets no result.
                            setResult(100, intent);
                            finish();
                        }

                    });

                } else
                    PromptUtil.showToast(DistrictActivity.this, R.string.Network_error);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        });
        MyApplication.getmQueue().add(request);
    }
}
