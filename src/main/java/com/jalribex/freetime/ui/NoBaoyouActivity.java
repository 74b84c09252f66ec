/*
 * Shows a checkable list of ProvinceModel items for the region selection screen. The list comes
 * from the launching intent's "provinceModels" extra or, when that is absent, from a server
 * request parsed with Gson. A counter of chosen items is kept in step with each item's chosen
 * flag. The select-all checkbox uses it to reflect whether every item is chosen, and the finish
 * action uses it to refuse an empty selection. Finishing returns the whole list, flags included,
 * under the same extra with result code 12.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.NoBaoyouAdapter;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.entity.ProvinceModel;
import com.jalribex.freetime.net.JsonUTF8Request;
import com.jalribex.freetime.net.URL;
import com.jalribex.freetime.utils.LogUtil;
import com.jalribex.freetime.utils.PromptUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class NoBaoyouActivity extends BaseActivity {
    @Bind(R.id.btn_back)
    Button btnBack;
    @Bind(R.id.btn_right_tv)
    TextView btnRightTv;
    @Bind(R.id.lv_list)
    ListView lvList;

    /**
     * Stays null until the intent extra or the network reply supplies it; the select-all handler
     * does nothing while it is null.
     */
    private ArrayList<ProvinceModel> provinceList =null;
    private NoBaoyouAdapter adapter;
    @Bind(R.id.cb_select_all)
    CheckBox cbSelectAll;
    @Bind(R.id.rl_select_all)
    RelativeLayout rlSelectAll;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_no_baoyou);
        setTitle("不包邮地区选择");
        setRightTextVisible();
        setRightText("完成");


    }

    @Override
    public void widgetClick(View v) {

    }

    /**
     * Number of items whose chosen flag is true; setSelectAll recounts it, while item taps and the
     * select-all row adjust it directly.
     */
    private int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // With 34 items and 33 chosen, tapping the last unchosen one raises count to 34,
                // which equals the size and checks select-all; unchoosing any item then drops it
                // to 33 and unchecks the box.
                if (provinceList.get(position).isChoosed()) {
                    count--;
                    provinceList.get(position).setChoosed(false);

                } else {
                    count++;
                    provinceList.get(position).setChoosed(true);
                }
                cbSelectAll.setChecked(count == provinceList.size());
                adapter.notifyDataSetChanged();

            }
        });




       // A list passed back in from an earlier pick keeps its chosen flags, and setSelectAll
       // counts them instead of resetting them.
       provinceList = (ArrayList<ProvinceModel>) getIntent().getSerializableExtra("provinceModels");
        if(provinceList == null){
            initProvinceDatas();
        }else {
            // The select-all row becomes clickable only once a list exists; the network path does
            // the same after parsing.
            rlSelectAll.setClickable(true);
            if (adapter == null) {
                adapter = new NoBaoyouAdapter(this, provinceList, R.color.gray_normal);
                lvList.setAdapter(adapter);

            }
            setSelectAll();


        }

    }

    @OnClick({R.id.btn_back, R.id.rl_select_all,R.id.btn_right_tv})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.rl_select_all:
                if (provinceList == null) {
                    break;
                }
                // The checkbox is flipped first, and its new state then drives every item, so
                // count is set to the full size or 0 without recounting.
                cbSelectAll.setChecked(!cbSelectAll.isChecked());
                boolean isAll = cbSelectAll.isChecked();

                if (isAll) {
                    count = provinceList.size();
                } else {
                    count = 0;
                }

                for (int i = 0; i < provinceList.size(); i++) {
                    provinceList.get(i).setChoosed(isAll);
                    adapter.notifyDataSetChanged();
                }

                break;
            case R.id.btn_right_tv:
                // Finishing with nothing chosen shows a prompt and keeps the screen open.
                if(count == 0) {
                    PromptUtil.showToast(NoBaoyouActivity.this, "请选择不包邮地区");
                    return;
                }
                Intent intent = new Intent();
                // The whole list is returned, not just the chosen items, so the receiver gets
                // chosen and unchosen items alike and must check each flag.
                intent.putExtra("provinceModels", provinceList);
                setResult(12, intent);
                finish();
                break;

            default:
                break;
        }

    }

    /**
     * Fetches all provinces with act=city_all and type=1 through the shared Volley queue. On
     * status 200, the "items" array becomes the list and the same adapter setup as the intent path
     * runs. Any other status, or a network error, only shows a toast, and the progress dialog is
     * closed in both cases.
     */
    protected void initProvinceDatas() {
        HashMap<String, String> param = new HashMap<>();
        param.put("act", "city_all");
        param.put("type", "1");

        JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.SKILL, param), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.i(response.toString());
                        PromptUtil.closeProgressDialog();
                        if (response.optInt("status") == 200) {

                            Gson gson = new Gson();
                            // This replaces provinceList outright; the adapter is built only when
                            // none exists yet, so it is tied to this list object.
                            provinceList = gson.fromJson(response.optJSONArray("items").toString(), new TypeToken<ArrayList<ProvinceModel>>() {
                            }.getType());

                            rlSelectAll.setClickable(true);
                            if (adapter == null) {
                                adapter = new NoBaoyouAdapter(NoBaoyouActivity.this, provinceList, R.color.gray_normal);
                                lvList.setAdapter(adapter);
                            }
                            setSelectAll();
                        } else {
                            PromptUtil.showToast(NoBaoyouActivity.this, R.string.Network_error);

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }


        });
        MyApplication.getmQueue().add(getRequest);
    }

    private void setSelectAll() {
        // keep the selection counter in step with the loaded list
        count = 0;
        for (ProvinceModel model : provinceList) {
            if (model.isChoosed()) {
                count++;
            }
        }
        // A second pass decides the checkbox. For an empty list, isAll stays true, so the box
        // shows checked while count is 0.
        boolean isAll = true;
        for (int i = 0; i < provinceList.size(); i++) {
            if (!provinceList.get(i).isChoosed()) {
                isAll = false;
                break;
            }
        }
        cbSelectAll.setChecked(isAll);
    }
}
