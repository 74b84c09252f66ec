/*
 * Searches skills by keyword and shows the results in a list that pages through a pull-to-refresh
 * layout. A search is started by the search button (loadMode 0, with a progress dialog), a
 * pull-down refresh (1) or a load-more pull (2). Each path sets page and loadMode and then calls
 * Search, which sends a GET to the skill URL. The results replace the list in modes 0 and 1 and
 * are appended in mode 2. keyWords changes only through the search and clear buttons, so refresh
 * and load-more repeat the last keyword submitted. The "source" extra chooses the hint and is sent
 * with every request.
 */
package com.jalribex.freetime.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenmedex.network.URL;
import com.jalribex.freetime.entity.Skill;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.InputMethodUtils;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.utils.util.PromptUtil;
import com.fenmedex.utils.util.RefreshSetting;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.SkillSearchListAdapter;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.net.JsonUTF8Request;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class SearchActivity extends BaseActivity {

    private EditText et_query;
    private ImageView search_clear;
    private ListView lv_search_history;
    private MaterialRefreshLayout refresh;

    /**
     * 0 means the search button, 1 a pull-down refresh and 2 load more. It decides which indicator
     * is stopped and whether results replace or extend the list.
     */
    private int loadMode;
    /**
     * A zero-based page index that is sent as an item offset, page times pageSize.
     */
    private int page;
    private int pageSize=10;
    /**
     * The same list the adapter shows; it is cleared or appended to in place, then the adapter is
     * notified.
     */
    ArrayList<Skill> arrayList = new ArrayList<Skill>();
    private SkillSearchListAdapter adapter;
    Intent intent;
    String source ="";
    private String keyWords;

    @Override
    public void initWidget() {

        // source is read before the layout and is used for both the hint and the request
        // parameters.
        source = getIntent().getStringExtra("source");
        setContentView(R.layout.activity_search);


        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.searchBtn).setOnClickListener(this);
        et_query =(EditText) findViewById(R.id.et_query);
        lv_search_history =(ListView) findViewById(R.id.lv_search_history);
        refresh = (MaterialRefreshLayout) findViewById(R.id.refresh);
        search_clear = (ImageView) findViewById(R.id.search_clear);
        search_clear.setOnClickListener(this);
        adapter = new SkillSearchListAdapter(this, arrayList, false);
        lv_search_history.setAdapter(adapter);
        lv_search_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                arrayList.get(position).getSkillType();
            }
        });
        //刷新组件设置
        refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {

                loadMode = 1;
                //每次刷新从第一页开始
                page = 0;

                Search();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // page is raised before the request and lowered again when the keyword is empty,
                // the status is not 200 or the request fails. That way it keeps pointing at the
                // last page that loaded.
                loadMode = 2;
                //每次从下一页开始
                page++;

                Search();
            }
        });
        //刷新样式设置
        RefreshSetting.SettingRefresh(refresh);
        if(source.equals("norvoto")){
            et_query.setHint("请输入要搜索的猎物");
        }else{
            et_query.setHint("全国范围搜索你想要的");
        }
        // A searchKey extra replaces the source-based hint and also serves as the keyword when the
        // field is left empty.
        String searchKey = getIntent().getStringExtra("searchKey");
        if(!TextUtils.isEmpty(searchKey)){
            et_query.setHint(searchKey);
        }
    }
    @SuppressLint("HandlerLeak")
    private Handler  mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            InputMethodUtils.hide(SearchActivity.this);
            Search();
            super.handleMessage(msg);
        }
    };
    private void Search(){

        // With no keyword, a toast is shown, any indicator is stopped and no request is made.
        if(TextUtils.isEmpty(keyWords)){
            PromptUtil.showToast(this,"请输入要搜索的内容");
            if(loadMode == 1){
                refresh.finishRefresh();
            }else if(loadMode == 2){
                page--;
                refresh.finishRefreshLoadMore();
            }
        }else{
            if(loadMode == 0){
                //启动progressDialog
                PromptUtil.createDialog(this).show();
            }


            HashMap<String, String> map = new HashMap<>();
            map.put("cityId", CommonUtils.getStringFromSP(SharedPreferenceConstant.CITYCODE));
            // Offset example: on page 2 with pageSize 10, "20" is sent.
            map.put("page",String.valueOf(page*pageSize));
            map.put("pageSize",String.valueOf(pageSize));
            map.put("content",keyWords);
            map.put("act", "skill_search");
            map.put("version","V4");
            map.put("source",source);
            // "norvoto" searches also send type 5.
            if(source.equals("norvoto")){
                map.put("type","5");
            }
            String url = URL.getUrl(com.fenmedex.network.URL.SKILL, map);

            JsonUTF8Request jsonObjectRequest = new JsonUTF8Request(Request.Method.GET,
                    url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(final JSONObject object) {
                    LogUtil.i(object.toString());
                    // Modes 0 and 1 clear the old results before the new ones are added; mode 2
                    // keeps them and appends.
                    if(loadMode == 0){
                        //停止progressDialog
                        if(arrayList!=null && arrayList.size()>0){
                            arrayList.clear();
                        }
                        PromptUtil.closeProgressDialog();
                    }else if(loadMode == 1){
                        if(arrayList!=null && arrayList.size()>0){
                            arrayList.clear();
                        }
                        refresh.finishRefresh();
                    }else if(loadMode == 2){
                        refresh.finishRefreshLoadMore();
                    }

                    if(object.optInt("status") == 200){
                        com.google.gson.reflect.TypeToken<ArrayList<Skill>> typeToken =new com.google.gson.reflect.
                                TypeToken<ArrayList<Skill>>(){};
                        Gson gson = new Gson();
                        ArrayList<Skill> tempList = gson.fromJson(object.optJSONArray("items").toString(), typeToken.getType());
                        // An empty page only shows a toast and leaves the load-more setting as it
                        // was. A short page, for example 7 items, turns load-more off; a full page
                        // of 10 turns it on.
                        if(tempList.size() == 0){
                            if( arrayList.size() == 0){
                                PromptUtil.showToast(SearchActivity.this, "未搜索到相关内容");
                            }else{
                                PromptUtil.showToast(SearchActivity.this, "已经到底啦");
                            }

                        }else if(tempList.size() < pageSize ){
                            refresh.setLoadMore(false);
                        }else{
                            refresh.setLoadMore(true);
                        }
                        arrayList.addAll(tempList);
                        // The keyboard is hidden half a second after the results arrive.
                        et_query.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                InputMethodUtils.hide(SearchActivity.this);
                            }
                        },500);
                    }else{
                        if(loadMode == 2){
                            page--;
                        }
                        PromptUtil.showToast(SearchActivity.this, object.optString("message"));
                    }
                    // This runs after both the success branch and the error-status branch, so a
                    // list cleared above is redrawn as empty even when the server reports an
                    // error.
                    adapter.notifyDataSetChanged();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    PromptUtil.showToast(getApplicationContext(),R.string.Network_error);
                    // On a network failure the same indicator that the mode started is stopped,
                    // and a failed load-more gives back its page.
                    if(loadMode == 0){
                        PromptUtil.closeProgressDialog();
                    }else if(loadMode == 1){
                        refresh.finishRefresh();
                    }else if(loadMode == 2){
                        page--;
                        refresh.finishRefreshLoadMore();
                    }

                }
            });
            MyApplication.getmQueue().add(jsonObjectRequest);
        }
    }
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {

            case R.id.tv_cancel:
                //取消按钮
                finish(false);
                break;
            case R.id.searchBtn:
                // A button search always starts again from the first page with the progress
                // dialog.
                page=0;
                loadMode=0;
                //取出输入框的内容
                keyWords = et_query.getText().toString();

                if(TextUtils.isEmpty(keyWords)){
                    //如果输入框内容为空，则使用传入的搜索关键字
                    String searchKey = getIntent().getStringExtra("searchKey");
                    if(!TextUtils.isEmpty(searchKey)){
                        keyWords = searchKey;
                        et_query.setText(keyWords);
                    }
                }

                //网络请求延迟处理
                mHandler.sendEmptyMessageDelayed(1,0);
                break;
            case R.id.search_clear:
                // Clearing resets the field, the stored keyword and the shown results together.
                et_query.setText("");
                keyWords="";
                arrayList.clear();
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
