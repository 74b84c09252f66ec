/*
 * Shows the buyer's orders in a paged pull-to-refresh list. getList asks for 10 rows from offset
 * page*10. isFresh decides whether a reply replaces the list or is appended, and onLoadFailed
 * rolls back a failed load-more. Row taps open the order detail. The adapter's buttons open a
 * refund or address screen for a result, and onActivityResult then updates that row's status
 * locally through currentItemIndex. A "flag" extra shows a payment-success dialog after the first
 * successful load. A HunterFinishEvent starts a refresh.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.MyReserveAdapter;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.application.SharedPreferenceConstant;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.entity.Reserve;
import com.jalribex.freetime.events.HunterFinishEvent;
import com.jalribex.freetime.net.JsonUTF8Request;
import com.jalribex.freetime.net.URL;
import com.jalribex.freetime.utils.AudioRecordManager;
import com.jalribex.freetime.utils.CommonUtils;
import com.jalribex.freetime.utils.LogUtil;
import com.jalribex.freetime.utils.PromptUtil;
import com.jalribex.freetime.utils.RefreshSetting;
import com.jalribex.freetime.view.dialog.MyAlertDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MyYuYueActivity extends BaseActivity implements
        MyReserveAdapter.OnOrderButtonClickListener {

    private ListView lv_reserve;
    private ArrayList<Reserve> ReserveList = new ArrayList<>();
    private MyReserveAdapter adapter;
    /**
     * Zero-based page index; the request offset is page*10, so page 2 asks for rows starting at
     * 20.
     */
    private int page;

    /**
     * True for a pull refresh, which clears the list before adding rows; false for load-more,
     * which appends. onResume sets it to true while no adapter exists yet.
     */
    private boolean isFresh;

    MaterialRefreshLayout materialRefreshLayout;

    /**
     * 退款上一个界面返回的请求
     */
    private static final int REQUEST_RETURN = 0;

    /**
     * 提交地址请求
     */
    private static final int REQUEST_COMMIT_ADDRESS=2;

    /**
     * Row whose refund or address screen is open; onActivityResult patches that position, so it
     * assumes the list order has not changed in the meantime.
     */
    private int currentItemIndex;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_my_yuyue);
        setTitle("购买订单");
        findViewById(R.id.btn_back).setOnClickListener(this);
        initView();
        CommonUtils.putBoolean2SP(SharedPreferenceConstant.NEWSERVE,false);
        // Read before the first getList so the first successful reply can show the payment-success
        // dialog.
        isShowInfoDialog=getIntent().getBooleanExtra("flag", false);
        PromptUtil.createDialog(this).show();
        getList();
    }

    private void initView(){
        lv_reserve = (ListView) findViewById(R.id.lv_list);
        materialRefreshLayout = (MaterialRefreshLayout)findViewById(R.id.refresh);
        RefreshSetting.SettingRefresh(materialRefreshLayout);
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Turns load-more back on, since a short page turns it off.
                materialRefreshLayout.setLoadMore(true);
                isFresh = true;

                page = 0;
                getList();
                //refresh
            }
            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                isFresh = false;
                // The page is advanced before the request; onLoadFailed undoes this if the load
                // fails.
                page++;
                getList();
                //load more

            }

        });
        lv_reserve.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent i = new Intent(MyYuYueActivity.this, OrderDetailActivity.class);
                i.putExtra("reserve", (Serializable) ReserveList.get(position));
                i.putExtra("userId", ReserveList.get(position).getDetail()
                        .getSkillUserId());
                i.putExtra("userName", ReserveList.get(position).getDetail()
                        .skillNickName);
                i.putExtra("userImage", ReserveList.get(position).getDetail()
                        .getSkillUserImage());
                startActivity(i);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        new AudioRecordManager().requestPermission();
    }

    private void getList() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("userId",
                CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        // Example: page 3 sends page "30" with pageSize "10", so the parameter named page is an
        // offset, not a page number.
        param.put("page", page * 10 + "");
        param.put("pageSize", "10");
        param.put("act", "buyer_order");
        param.put("version", "V3");

        JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET,
                URL.getUrl(URL.USER_PART, param), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.i(response.toString());
                        PromptUtil.closeProgressDialog();
                        if (response.optInt("status") == 200) {
                            Gson gson = new Gson();
                            // Only a refresh clears the old rows. This runs after the reply
                            // arrives, so the old list stays on screen while the request is in
                            // flight.
                            if(isFresh){
                                ReserveList.clear();
                                materialRefreshLayout.finishRefresh();
                            }
                            materialRefreshLayout.finishRefreshLoadMore();
                            ArrayList<Reserve> arrayList = gson.fromJson(response.optJSONArray("items").toString(), new TypeToken<ArrayList<Reserve>>() {}.getType());
                            ReserveList.addAll(arrayList);
                            // The adapter is created on the first successful load around
                            // ReserveList itself; later loads change that same list and only
                            // notify the adapter.
                            if(adapter==null){
                                adapter = new MyReserveAdapter(
                                        MyYuYueActivity.this, ReserveList);
                                lv_reserve.setAdapter(adapter);
                                adapter.setOnOrderButtonClickListener(MyYuYueActivity.this);
                            }else{
                                adapter.notifyDataSetChanged();
                            }
                            // Fewer than 10 rows marks the last page, for example 7 rows.
                            // Load-more stays off until a pull refresh turns it back on.
                            if(arrayList.size()<10){
                                materialRefreshLayout.setLoadMore(false);
                            }
                            // The dialog is shown only once, after the first successful load.
                            if(isShowInfoDialog){
                                showInformDialog();
                                isShowInfoDialog=false;
                            }
                        } else {
                            // A non-200 status is handled like a network failure: the paging state
                            // is rolled back and the same error toast is shown.
                            onLoadFailed();
                            PromptUtil.showToast(MyYuYueActivity.this,
                                    R.string.Network_error);
                        }

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onLoadFailed();
                        PromptUtil.showToast(getApplicationContext(),
                                R.string.Network_error);
                        PromptUtil.closeProgressDialog();
                    }
                });
        MyApplication.getmQueue().add(getRequest);
    }

    /**
     * For a refresh this only stops the indicator. For a load-more it steps page back so the next
     * attempt asks for the same rows; for example, a failed page 2 returns to 1, and page 0 is
     * never made negative.
     */
    private void onLoadFailed() {
        if (isFresh) {
            materialRefreshLayout.finishRefresh();
        } else if (page > 0) {
            page--;
        }
        materialRefreshLayout.finishRefreshLoadMore();
    }

    private MyAlertDialog alertDialog;
    private boolean isShowInfoDialog;

    /**
     * The dialog is built on first use and reused after that.
     */
    private void showInformDialog() {
        if (alertDialog == null) {
            alertDialog = new MyAlertDialog(this);
            alertDialog.setSingleButton(true);
            alertDialog.setMessage("支付成功\n\n猎场开始时，请提前5分钟到我的\"购买订单\"，点击进入猎场，等待打猎",16,R.color.black,Gravity.CENTER);
            alertDialog.setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
        }
        alertDialog.show();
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
    protected void onResume() {
        super.onResume();
        // Until the first list arrives, resets to a first-page refresh without reloading. Once rows
        // are shown, the paging state is kept so load-more continues from the last page.
        if(adapter==null){
            isFresh=true;
            page=0;
        }
    }

    @Override
    public void onReturnClick(int position) {
        currentItemIndex=position;
        // Orders of type 5 go to ShensuHunterActivity and all others to ShensuActivity. Both use
        // REQUEST_RETURN, so their results are handled the same way.
        if(ReserveList.get(position).getType()==5){
            //is Hunter Order, jump to ShensuHunterActivity
            Intent i= new Intent(MyYuYueActivity.this, ShensuHunterActivity.class);
            i.putExtra("reserve", ReserveList.get(position));
            startActivityForResult(i, REQUEST_RETURN);
        }else{
            Intent i = new Intent(MyYuYueActivity.this, ShensuActivity.class);
            i.putExtra("reserve", ReserveList.get(position));
            startActivityForResult(i,REQUEST_RETURN);
        }
    }

    @Override
    public void onCommitAddress(int position) {
        currentItemIndex=position;
        Intent i=new Intent(this,HunterCommitActivity.class);
        i.putExtra("model",ReserveList.get(position));
        startActivityForResult(i,REQUEST_COMMIT_ADDRESS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not OK are passed to super. OK results with other request codes are
        // ignored.
        if(resultCode==RESULT_OK){
            switch (requestCode){
                case REQUEST_RETURN:
                    // The row takes the status returned by the refund screen, or 8 if that extra
                    // is missing. Only the local copy changes; the list is not reloaded from the
                    // server.
                    ReserveList.get(currentItemIndex).getDetail().setStatus(data.getIntExtra("status",8));
                    adapter.notifyDataSetChanged();
                    break;
                case REQUEST_COMMIT_ADDRESS:
                    // After an address is submitted, the row is set to the fixed status 23
                    // locally.
                    ReserveList.get(currentItemIndex).getDetail().setStatus(23);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 收到HunterFinishEvent时刷新列表
     */
    public void onEventMainThread(HunterFinishEvent event){
        // Starts a pull refresh as if the user had pulled, which resets to page 0 and reloads the
        // list.
        materialRefreshLayout.autoRefresh();
    }
}
