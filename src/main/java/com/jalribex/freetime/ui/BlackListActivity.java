/*
 * Shows the users on the signed-in user's blacklist. initWidget sets the layout, wires the back
 * button and requests page 0, with page size 30, from the user endpoint with act=blacklist_list.
 * On status 200 the items are parsed with Gson and a new BlacklistAdapter is set on the list.
 */
package com.jalribex.freetime.ui;

import android.view.View;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenmedex.network.URL;
import com.fenmedex.network.entity.UserInfo;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.utils.util.PromptUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.BlacklistAdapter;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.net.JsonUTF8Request;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class BlackListActivity extends BaseActivity {


    private ListView lv_black;
    @Override
    public void widgetClick(View v) {

        // Only the back button is handled; clicks from any other id are ignored.
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_black_list);
        setTitle("黑名单");
        findViewById(R.id.btn_back).setOnClickListener(this);
        lv_black = (ListView)findViewById(R.id.lv_list);

        // The list is loaded only once, during widget setup, so unlike the bank card screen it
        // does not reload when the user returns to it.
        getList();

    }

    private void getList(){


        HashMap<String,String> params=new HashMap<String,String>();
        params.put("act","blacklist_list");
        params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        params.put("page","0");
        params.put("pageSize","30");
        JsonUTF8Request request=new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.USER_PART,params),null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        LogUtil.i(jsonObject.toString());
                        PromptUtil.closeProgressDialog();
                        // A non-200 status shows no message and changes nothing, leaving any
                        // earlier adapter in place.
                        if (jsonObject.optInt("status") ==  200) {
                            Gson gson= new Gson();
                            ArrayList<UserInfo> ulist=gson.fromJson(jsonObject.optJSONArray("items").toString(),new TypeToken<ArrayList<UserInfo>>(){}.getType());
                            // Each successful load replaces the adapter instead of updating an
                            // existing one.
                            lv_black.setAdapter(new BlacklistAdapter(BlackListActivity.this,ulist));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A transport error shows the network error toast; unlike a non-200 status, the
                // user is told.
                PromptUtil.showToast(BlackListActivity.this, R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        });
        MyApplication.getmQueue().add(request);
    }
}
