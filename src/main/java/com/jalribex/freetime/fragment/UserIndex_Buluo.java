/*
 * Shows another user's entries as an expandable list, loaded in pages of 10 through a "user_found"
 * request and appended as the user scrolls to load more. The target user comes from the "userId"
 * argument, while the viewer is the member id stored in SharedPreferences. A result code of 1 from
 * a child activity removes one row locally, without reloading.
 */
package com.jalribex.freetime.fragment;

import android.content.Intent;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenmedex.network.URL;
import com.fenmedex.network.entity.BlockEntity;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.utils.util.PromptUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.BlockExpandableAdapter;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.net.JsonUTF8Request;
import com.jalribex.freetime.pulltofresh.MySimpleXExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class UserIndex_Buluo extends AbsFragment implements MySimpleXExpandableListView.IXListViewListener {

    private MySimpleXExpandableListView lv_list;
    /**
     * The same list instance is handed to the adapter, so rows are added and removed in place and
     * then notifyDataSetChanged is called.
     */
    private List<BlockEntity> FoundList = new ArrayList<>();
    private BlockExpandableAdapter adapter;
    private String userId;
    /**
     * Zero-based page index. It is bumped before each load-more and rolled back on failure.
     */
    private int page = 0;

    @Override
    protected void init() {
        // The fragment must be created with a "userId" argument; it is sent as toId.
        userId = getArguments().getString("userId");
        lv_list = (MySimpleXExpandableListView) findViewById(R.id.lv_list);
        // Only load-more is enabled, which is why onRefresh does nothing.
        lv_list.setPullRefreshEnable(false);
        lv_list.setXListViewListener(this);
        lv_list.setPullLoadEnable(true);
        adapter = new BlockExpandableAdapter(getActivity(),FoundList);
        lv_list.setAdapter(adapter);
        // The first-load dialog is closed by either the success or the error listener.
        PromptUtil.createDialog(getActivity()).show();
        getData();
    }



    private void getData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        params.put("toId",userId);
        // The page is sent as a row offset: for example, page 2 sends "20" with pageSize "10".
        params.put("page",page*10+"");
        params.put("pageSize","10");
        params.put("act","user_found");
        JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.FOUND, params), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject json) {
                        LogUtil.i(json.toString());
                        PromptUtil.closeProgressDialog();
                        if(json.optInt("status") == 200){
                            // A successful load clears REPLAY, which hides the indicator on the
                            // mine screen.
                            CommonUtils.putBoolean2SP(SharedPreferenceConstant.REPLAY,false);
                            Gson gson = new Gson();
                            String data = json.optJSONArray("items").toString();
                            ArrayList<BlockEntity> list = gson.fromJson(data,  new TypeToken<ArrayList<BlockEntity>>(){}.getType());
                            lv_list.stopLoadMore();
                            FoundList.addAll(list);
                            adapter.notifyDataSetChanged();
                        }else{
                            PromptUtil.showToast(getActivity(), R.string.Network_error);
                            lv_list.stopLoadMore();
                            // Rolling back makes the next load-more request the same page again;
                            // page 0 never goes below 0.
                            if(page>0) page--;
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(getActivity(), R.string.Network_error);
                PromptUtil.closeProgressDialog();
                lv_list.stopLoadMore();
                if(page>0) page--;
            }
        });
        MyApplication.getmQueue().add(request);
    }



    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        page++;
        getData();
    }

    @Override
    protected int getViewId() {
        return R.layout.layout_myrefresh_listview;
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The child returns the removed row's index in "position", and that index is used directly
        // into FoundList.
        if(resultCode==1){
            int position = data.getIntExtra("position",-1);
            FoundList.remove(position);
            adapter.notifyDataSetChanged();
        }
    }

}
