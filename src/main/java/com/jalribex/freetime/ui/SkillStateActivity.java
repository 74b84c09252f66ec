/*
 * Lists the orders the signed-in user has sold, with paged pull-to-refresh, and opens an order
 * detail screen when a row is tapped. It also lets the seller agree to refund, return or exchange
 * requests raised from adapter buttons. Those callbacks record currentPosition. appealBack then
 * submits the consent at once, or for status 8 or 26 first asks AddressListActivity for an
 * address. In that case, onActivityResult resumes with the stored position. ConsentAppeal posts
 * the order number with a type taken from the status and, on success, updates that row's status in
 * memory instead of reloading the list.
 */
package com.jalribex.freetime.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.MyReserveSellerAdapter;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.application.SharedPreferenceConstant;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.entity.Address;
import com.jalribex.freetime.entity.OrderSellerEntity;
import com.jalribex.freetime.net.JsonUTF8Request;
import com.jalribex.freetime.net.URL;
import com.jalribex.freetime.utils.CommonUtils;
import com.jalribex.freetime.utils.LogUtil;
import com.jalribex.freetime.utils.PromptUtil;
import com.jalribex.freetime.utils.RefreshSetting;
import com.jalribex.freetime.view.dialog.MyAlertDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卖出订单
 *
 */

public class SkillStateActivity extends BaseActivity {

    private ListView lv_reserve;
    /**
     * The adapter is created with this same list, so clearing it, appending to it or changing a
     * status in place appears once notifyDataSetChanged is called.
     */
    private ArrayList<OrderSellerEntity> ReserveList = new ArrayList<OrderSellerEntity>();
    MaterialRefreshLayout materialRefreshLayout;
    private boolean isFresh;
    private int page;
    private MyReserveSellerAdapter adapter;
    MyAlertDialog dialog;
    /**
     * Index of the row whose appeal is being handled. It is read again after the confirmation
     * dialog, after the address picker and in the consent response.
     */
    private int currentPosition;
    /**
     * Request code that lets onActivityResult recognise the result from the address picker.
     */
    private static final int REQUEST_ADDRESS = 10;
    /**
     * Address returned by the picker. It is not cleared after use and is replaced by each new
     * pick.
     */
    private Address address;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_my_yuyue);
        setTitle("卖出订单");
        findViewById(R.id.btn_back).setOnClickListener(this);
        initView();
        // Opening this screen resets the NEWSERVE_ME preference to false.
        CommonUtils.putBoolean2SP(SharedPreferenceConstant.NEWSERVE_ME, false);
        adapter = new MyReserveSellerAdapter(this, ReserveList);
        lv_reserve.setAdapter(adapter);
        adapter.setOnAppealBackListener(new MyReserveSellerAdapter.OnAppealBackListener() {
            @Override
            public void onAppealBack(final int position) {
                // 对话框只创建一次，确认时使用最近一次点击的位置
                currentPosition = position;
                // The dialog and its listener are created on the first appeal and reused
                // afterwards, which is why the listener reads currentPosition instead of the
                // captured position.
                if (dialog == null) {
                    dialog = new MyAlertDialog(SkillStateActivity.this);
                    dialog.setMessage("确定同意该退款?", 16, R.color.black, Gravity.CENTER);
                    dialog.setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            appealBack(ReserveList.get(currentPosition).getStatus(), ReserveList.get(currentPosition).getOrderNo());
                        }
                    });
                }
                dialog.show();
            }

            @Override
            public void onAcceptExchange(int position) {
                currentPosition = position;
                appealBack(ReserveList.get(position).getStatus(), ReserveList.get(position).getOrderNo());
            }
        });
        PromptUtil.createDialog(this).show();
        getList();
    }


    private void initView() {
        lv_reserve = (ListView) findViewById(R.id.lv_list);
        materialRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.refresh);
        RefreshSetting.SettingRefresh(materialRefreshLayout);
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Load-more is turned back on because a short page may have turned it off.
                materialRefreshLayout.setLoadMore(true);
                isFresh = true;
                page = 0;
                getList();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                isFresh = false;
                // The page number is raised before the request. Neither failure path lowers it
                // again.
                page++;
                getList();
            }
        });
        lv_reserve.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(SkillStateActivity.this, OrderSellerDetailActivity.class);
                i.putExtra("reserve", (Serializable) ReserveList.get(position));
                // Only rows with classify 2 and type 1 or 2 get the code data. For example, such a
                // row sends codeStr "2,<orderNo>,4" together with its status and classify.
                if (ReserveList.get(position).getClassify() == 2 && ReserveList.get(position).getType() <= 2) {
                    i.putExtra("showCode", true);
                    i.putExtra("codeStr", "2," + ReserveList.get(position)
                            .getOrderNo() + ",4");
                    i.putExtra("orderState", ReserveList.get(position).getStatus());
                    i.putExtra("classType", ReserveList.get(position).getClassify());
                }
                // Buyer details are passed for every row, whether or not it carries the code data.
                i.putExtra("userId", ReserveList.get(position).getUserId());
                i.putExtra("userName", ReserveList.get(position).getOrderUser());
                i.putExtra("userImage", ReserveList.get(position).getOrderUserImage());

                startActivity(i);

            }
        });
    }

    private void getList() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        // The page index is sent as an item offset: page 3 becomes "30" with pageSize 10.
        param.put("page", "" + page * 10);
        param.put("pageSize", "10");
        param.put("act", "seller_order");
        JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.USER_PART, param),
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.i(response.toString());
                        PromptUtil.closeProgressDialog();
                        if (response.optInt("status") == 200) {
                            Gson gson = new Gson();
                            // On refresh, the rows are cleared before the new page is parsed and
                            // added.
                            if (isFresh) {
                                ReserveList.clear();
                                materialRefreshLayout.finishRefresh();
                            }
                            materialRefreshLayout.finishRefreshLoadMore();
                            ArrayList<OrderSellerEntity> arrayList = gson.fromJson(response.optJSONArray("items").toString(), new TypeToken<ArrayList<OrderSellerEntity>>() {
                            }.getType());
                            ReserveList.addAll(arrayList);
                            adapter.notifyDataSetChanged();
                            // Fewer than ten items means there is no further page, so load-more is
                            // turned off until the next refresh.
                            if (arrayList.size() < 10) {
                                materialRefreshLayout.setLoadMore(false);
                            }
                        } else {
                            PromptUtil.showToast(SkillStateActivity.this, R.string.Network_error);
                            if (isFresh) {
                                materialRefreshLayout.finishRefresh();
                            }
                            materialRefreshLayout.finishRefreshLoadMore();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(SkillStateActivity.this.getApplicationContext(), R.string.Network_error);
                PromptUtil.closeProgressDialog();
                if (isFresh) {
                    materialRefreshLayout.finishRefresh();
                }
                materialRefreshLayout.finishRefreshLoadMore();
            }
        });
        MyApplication.getmQueue().add(getRequest);
    }

    // 判断当前按钮的状态，在做对应响应
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * 申诉
     */
    private void appealBack(int status, String orderNo) {
        // Statuses 8 and 26 need an address from the picker before consenting. Every other status
        // is submitted at once.
        if (status == 8 || status == 26) {
            Intent intent = new Intent(this, AddressListActivity.class);
            intent.putExtra("back", true);
            startActivityForResult(intent, REQUEST_ADDRESS);
        } else {
            ConsentAppeal(status, orderNo);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK continues the consent. Cancelling the picker leaves the order as it was.
        if (requestCode == REQUEST_ADDRESS) {
            if (resultCode == Activity.RESULT_OK) {
                address = (Address) data.getSerializableExtra("address");
                // The status and order number are read again from the row recorded before the
                // picker opened.
                ConsentAppeal(ReserveList.get(currentPosition).getStatus(), ReserveList.get(currentPosition).getOrderNo());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    //同意申诉
    private void ConsentAppeal(final int status, final String orderNo) {
        PromptUtil.createDialog(this).show();
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, URL.SKILL,
                new Response.Listener<String>() {
                    // A new listener is created for each request, so obj never carries over from
                    // an earlier response.
                    private JSONObject obj;

                    @Override
                    public void onResponse(String response) {
                        LogUtil.i(response.toString());
                        PromptUtil.closeProgressDialog();
                        // If the body fails to parse, obj stays null, and the failure toast below
                        // is shown.
                        try {
                            obj = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (obj != null && obj.optInt("status") == 200) {
                            // On success the row changes locally: 8 becomes 16, 9 becomes 11 and
                            // 26 becomes 27. Any other status shows no toast and only refreshes
                            // the list.
                            if (8 == status) {
                                PromptUtil.showToast(SkillStateActivity.this, "同意退货退款");
                                ReserveList.get(currentPosition).setStatus(16);
                            } else if (9 == status) {
                                PromptUtil.showToast(SkillStateActivity.this, "同意退款");
                                ReserveList.get(currentPosition).setStatus(11);
                            } else if (26 == status) {
                                PromptUtil.showToast(SkillStateActivity.this, "同意换货");
                                ReserveList.get(currentPosition).setStatus(27);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // This branch covers both a non-200 status and a body that could not
                            // be parsed.
                            PromptUtil.showToast(SkillStateActivity.this, "退款失败，请稍后再试");
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(SkillStateActivity.this, R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        }) {
            // 要提交的参数
            @Override
            protected Map<String, String> getParams() {
                // Status 8 sends type 1, status 9 sends type 2 and status 26 sends type 3. Other
                // statuses send no type. The address fields are added for 8 and 26 only when an
                // address has been picked.
                Map<String, String> params = new HashMap<>();
                params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                params.put("orderNo", orderNo);
                params.put("act", "consent_appeal");
                if (8 == status) {
                    params.put("type", "1");
                    if (address != null) {
                        params.put("address", address.getAddress());
                        params.put("street", address.getStreet());
                        params.put("name", address.getName());
                        params.put("phone", address.getMobile());
                    }
                } else if (9 == status) {
                    params.put("type", "2");
                } else if (26 == status) {
                    params.put("type", "3");
                    if (address != null) {
                        params.put("address", address.getAddress());
                        params.put("street", address.getStreet());
                        params.put("name", address.getName());
                        params.put("phone", address.getMobile());
                    }
                }
                return params;
            }

        };
        MyApplication.getmQueue().add(stringRequest);
    }

}
