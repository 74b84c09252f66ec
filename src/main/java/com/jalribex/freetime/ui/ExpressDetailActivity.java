/*
 * Shows one order's item and its shipment tracking history. onCreate reads the order from the
 * intent, fills the header views and calls getExpressDetail. That call fetches the tracking
 * number, carrier name and history entries from the server. The entries are appended to arrayList,
 * which backs the list adapter. ModifyNum posts a new tracking number and carrier, then empties
 * the list and fetches again so the history is rebuilt from scratch.
 */
package com.jalribex.freetime.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fenmedex.network.URL;
import com.fenmedex.network.entity.ExpressDetailBean;
import com.fenmedex.network.entity.ExpressEntity;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.utils.util.PromptUtil;
import com.fenmedex.widget.dialog.MyDialog;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.ExpressAdapter;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.net.JsonUTF8Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpressDetailActivity extends BaseActivity {
    @Bind(R.id.iv_image)
    ImageView ivImage;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.tv_total)
    TextView tvTotal;
    @Bind(R.id.tv_express_com)
    TextView tv_express_com;
    @Bind(R.id.lv_express)
    ListView lvExpress;
    @Bind(R.id.tv_express_num)
    TextView tvExpressNum;

    @Bind(R.id.btn_modify)
    Button btnModify;
    /**
     * Neither this field nor tv_msg is bound or assigned in the code here.
     */
    EditText et_price;
    TextView tv_msg;
    @Bind(R.id.btn_back)
    Button btnBack;
    /**
     * ModifyNum dismisses this dialog on success, so it must be set before that call succeeds.
     */
    MyDialog dialog;

    ExpressAdapter adapter;
    ExpressEntity reserve;
    /**
     * This list builds up across responses. Anything that refetches must clear it first, or the
     * entries would appear twice.
     */
    ArrayList<ExpressDetailBean.Express> arrayList;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_express_detail);
        setTitle("物流详情");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bound fields are used straight after this, so binding must happen before any view is
        // touched.
        ButterKnife.bind(this);
        reserve = (ExpressEntity) getIntent().getSerializableExtra("reserve");
        tvName.setText(reserve.getTitle());
        tvContent.setText(reserve.getContent());
        // Adding the empty string turns the total price into text, for example 12.5 becomes
        // "12.5".
        tvTotal.setText(reserve.getTotalPrice() + "");
        Glide.with(this).load(reserve.getImage()).into(ivImage);

        getExpressDetail();
        // The modify button is shown only when the caller passes showModifyExpress as true, and is
        // hidden otherwise.
        if (getIntent().getBooleanExtra("showModifyExpress", false)) {
            btnModify.setVisibility(View.VISIBLE);
        } else {
            btnModify.setVisibility(View.GONE);
        }
    }

    private void getExpressDetail() {
        // This progress dialog is closed in both the success and the error callbacks.
        PromptUtil.createDialog(this).show();

        HashMap<String, String> params = new HashMap<>();
        // The query sends the order's status and order number with act logistics_detail, and the
        // reply carries expressNo, logisticsName and result.
        params.put("status", reserve.getStatus() + "");
        params.put("orderNo", reserve.getOrderNo());
        params.put("act", "logistics_detail");
        JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.SKILL,
                params), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.i(response.toString());
                PromptUtil.closeProgressDialog();
                if (response.optInt("status") == 200) {
                    tvExpressNum.setText(response.optString("expressNo"));
                    tv_express_com.setText(response.optString("logisticsName"));
                    Gson gson = new Gson();
                    // The tracking number and carrier are already shown at this point, so a reply
                    // with no result still fills the header and only skips the list.
                    if (response.isNull("result")) {
                        PromptUtil.showToast(ExpressDetailActivity.this, "暂无物流信息");
                        return;
                    }
                    // The result value is read as a string and parsed by Gson into Express
                    // entries.
                    ArrayList<ExpressDetailBean.Express> arrayList2 = gson.fromJson(response
                            .optString("result").toString(), new TypeToken<ArrayList<ExpressDetailBean.Express>>() {
                    }.getType());
                    if (arrayList == null) {
                        arrayList = new ArrayList<>();
                    }
                    arrayList.addAll(arrayList2);
                    if (arrayList.size() != 0) {
                        // The adapter is created on the first non-empty reply; later replies reuse
                        // it and only tell it the data changed.
                        if (adapter == null) {
                            adapter = new ExpressAdapter(ExpressDetailActivity.this, arrayList);
                            lvExpress.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        PromptUtil.showToast(ExpressDetailActivity.this, "暂无物流信息");
                    }
                    // Moving focus to the tracking number view after the list is filled gives it
                    // focus instead of the list.
                    tvExpressNum.setFocusable(true);
                    tvExpressNum.setFocusableInTouchMode(true);
                    tvExpressNum.requestFocus();
                } else
                    PromptUtil.showToast(ExpressDetailActivity.this, R.string.Network_error);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(ExpressDetailActivity.this, R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        });
        MyApplication.getmQueue().add(request);

    }

    @Override
    @OnClick({R.id.btn_back, R.id.btn_modify})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.btn_modify:
                // This builds a copy of the order with status 12 that goes no further than this
                // method.
                ExpressEntity reserve = new ExpressEntity();
                reserve.setContent(this.reserve.getContent());
                reserve.setTitle(this.reserve.getTitle());
                reserve.setImage(this.reserve.getImage());
                reserve.setOrderNo(this.reserve.getOrderNo());
                reserve.setStatus(12);
                break;

        }

    }

    @Override
    public void widgetClick(View v) {


    }

    /**
     * ModifyNum sends trim as the new tracking number and logistics as the carrier.
     */
    private void ModifyNum(final String trim, final String logistics) {
        PromptUtil.createDialog(this).show();
        // Method 1 is Volley's POST, so the values from getParams go out as form fields.
        StringRequest stringRequest = new StringRequest(1, URL.SKILL, new Response.Listener<String>() {
            private JSONObject obj;

            @Override
            public void onResponse(String response) {
                LogUtil.i(response.toString());
                PromptUtil.closeProgressDialog();

                try {
                    // If the reply is not valid JSON, obj stays null and the error toast below is
                    // shown.
                    obj = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (obj != null && obj.optInt("status") == 200) {
                    PromptUtil.showToast(ExpressDetailActivity.this, "修改成功");
                    dialog.dismiss();
                    tvExpressNum.setText(trim);
                    // Clearing first matters because getExpressDetail appends to arrayList, so the
                    // history would otherwise be listed twice.
                    if (arrayList != null) {
                        arrayList.clear();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    getExpressDetail();
                } else
                    PromptUtil.showToast(ExpressDetailActivity.this, R.string.Network_error);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(ExpressDetailActivity.this, R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parames = new HashMap<String, String>();

                // The status and order number come from the order passed in the intent, not from
                // the copy made in onClick.
                parames.put("status", reserve.getStatus() + "");
                parames.put("orderNo", reserve.getOrderNo());
                parames.put("expressNo", trim);
                parames.put("logistics", logistics);
                parames.put("act", "update_logistics");
                LogUtil.i(parames.toString());
                return parames;
            }


        };
        MyApplication.getmQueue().add(stringRequest);
    }

}
