/*
 * Base screen for paged skill lists. The public fields industryId, type, level, pageSize and
 * sortType shape each request sent by getListData or getItemSkillList. Each of those records the
 * page, builds a GET request from the fields and shared preferences, and on success passes the
 * items to notifyUi. notifyAdapter then binds skills to mProductListView, ends the loading
 * indicators and closes the progress dialog. Request errors go to loadFailed, and a handler
 * message with what 0 also runs notifyAdapter.
 */
package com.jalribex.freetime.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.fenmedex.recyclerview.FenmedexRecyclerView;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.HomeGridAdapter;
import com.jalribex.freetime.application.SharedPreferenceConstant;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.entity.Skill;
import com.jalribex.freetime.interfaces.AdapterItemViewClickListener;
import com.jalribex.freetime.request.GetItemSkillPruductDataRequest;
import com.jalribex.freetime.request.GetProjectDataRequest;
import com.jalribex.freetime.response.GetProjectResponse;
import com.jalribex.freetime.utils.CommonUtils;
import com.jalribex.freetime.utils.PromptUtil;

import java.util.ArrayList;

public abstract class BaseProductListActivity extends BaseActivity {

    /**
     * skills is the adapter's data and also what click positions index into, so the two must stay
     * in step.
     */
    public ArrayList<Skill> skills = new ArrayList<Skill>();

    /**
     * Must be set before any request completes, since notifyAdapter and loadFailed call it without
     * a null check.
     */
    public FenmedexRecyclerView mProductListView;
    public HomeGridAdapter adapter;
    // 级别
    public int level = 2;// 默认2

    /**
     * Sent only when non-empty; null or "" leaves it off the request.
     */
    public String industryId;// 行业id

    // 服务类型 0社交活动 1:在线 2:上门 3:抢购 4:直播 5:猎客
    public int type;

    // 区域类型 0附近 1综合 2东城区 3四川省
    public int areaType = 3;// 四川省

    // 每一页的条数(默认20)
    public int pageSize = 20;

    // 当前页数(默认0)
    public int page = 0;

    // 排序方式
    public int sortType;

    /**
     * 通知Ui进行数据显示
     */
    public abstract void notifyUi(ArrayList<Skill> items);

    @Override
    public void initWidget() {

    }

    @Override
    public void widgetClick(View v) {

    }

    /**
     * Stores startIndex in page, then requests with a fixed type 3, the field type as category and
     * version V4. For example, getListData(0) with the default pageSize asks for page 0 with size
     * 20, and because page is 0, notifyAdapter later also ends pull-to-refresh.
     */
    public void getListData(final int startIndex) {
        page = startIndex;
        GetProjectDataRequest request = new GetProjectDataRequest(this);
        request.setCityId(CommonUtils.getStringFromSP(SharedPreferenceConstant.CITYCODE));
        request.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        if (!TextUtils.isEmpty(industryId)) {
            request.setIndustryId(industryId);
        }
        request.setPage(startIndex);
        request.setPageSize(pageSize);
        request.setType(3);
        request.setCategory(type);
        request.setLevel(level);
        request.setVersion("V4");
        RequestManager.builder().setResponse(GetProjectResponse.class).setRequestListener(new RequestInterface<GetProjectResponse>() {
            @Override
            public void onReceivedData(GetProjectResponse response) {

                // notifyUi runs only for a non-null response with status 200.
                if (response != null && response.succeeded()) {
                    notifyUi(response.getItems());
                }
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                loadFailed();
            }
        }).requestByGet(request);
    }


    /**
     * Like getListData but with type 4, no category and the field sortType sent as text. With
     * sortType 1 the stored LAT and LOT values are added as lat and lng, so sortType 1 sends
     * coordinates plus "1", while sortType 0 sends only "0".
     */
    public void getItemSkillList(final int startIndex) {

        page = startIndex;
        GetItemSkillPruductDataRequest request = new GetItemSkillPruductDataRequest(this);
        request.setCityId(CommonUtils.getStringFromSP(SharedPreferenceConstant.CITYCODE));
        request.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        if (!TextUtils.isEmpty(industryId)) {
            request.setIndustryId(industryId);
        }
        request.setPage(startIndex);
        request.setPageSize(pageSize);
        request.setType(4);
        request.setLevel(level);
        request.setVersion("V4");
        if (sortType == 1) {
            request.setLat(CommonUtils.getStringFromSP(SharedPreferenceConstant.LAT));
            request.setLng(CommonUtils.getStringFromSP(SharedPreferenceConstant.LOT));
        }
        request.setSortType(String.valueOf(sortType));
        RequestManager.builder().setResponse(GetProjectResponse.class).setRequestListener(new RequestInterface<GetProjectResponse>() {
            @Override
            public void onReceivedData(GetProjectResponse response) {

                if (response != null && response.succeeded()) {
                    notifyUi(response.getItems());
                }
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                loadFailed();
            }
        }).requestByGet(request);
    }

    /**
     * Ends the refresh and load-more indicators and the progress dialog after a failed request, and
     * says so.
     */
    private void loadFailed() {
        // The view and toast work is posted through runOnUiThread, so loadFailed can be called
        // from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProductListView.setOnRefreshComplete();
                mProductListView.onFinishLoading(true, false);
                PromptUtil.closeProgressDialog();
                PromptUtil.showToast(BaseProductListActivity.this, R.string.Network_error);
            }
        });
    }

    /**
     * Unlike loadFailed, this updates views without runOnUiThread, so its caller must already be
     * on the UI thread.
     */
    public void notifyAdapter() {
        // The first call creates the adapter over skills and attaches it; later calls only signal
        // that skills changed.
        if (adapter == null) {
            adapter = new HomeGridAdapter(this,
                    skills);
            adapter.setShowType(true);
            mProductListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        setItemClick();

        // Only a page-0 load ends pull-to-refresh; load-more is finished for every page.
        if (page == 0) {
            mProductListView.setOnRefreshComplete();
        }
        mProductListView.onFinishLoading(true, false);
        PromptUtil.closeProgressDialog();
    }

    /**
     * 设置item点击
     */
    public void setItemClick() {

        // Click types 1 and 2 both open SkillDetailActivity and differ only in serviceType. Types
        // 3, 4 and 5 open SaleDetailActivity, DailiDetailActivity and HunterDetailActivity, and
        // any other type does nothing. Each passes the clicked skill's ID as the text extra
        // skillID.
        adapter.setItemClickListener(new AdapterItemViewClickListener() {

            @Override
            public void OnClickListener(int type, int position) {
                // The parameter type shadows the field type, so this switch sees the click type,
                // not the service type.
                switch (type) {
                    case 1:
                        Intent intent7 = new Intent(BaseProductListActivity.this, SkillDetailActivity.class);
                        // position must be a valid index into skills, or get throws
                        // IndexOutOfBoundsException.
                        intent7.putExtra("skillID", String.valueOf(skills.get(position).getID()));
                        intent7.putExtra("serviceType", 1);
                        BaseProductListActivity.this.startActivity(intent7);
                        break;
                    case 2:
                        // 我要去找他
                        Intent intent = new Intent(BaseProductListActivity.this, SkillDetailActivity.class);
                        intent.putExtra("skillID", String.valueOf(skills.get(position).getID()));
                        intent.putExtra("serviceType", 2);
                        startActivity(intent);
                        break;
                    case 3:
                        // 我要出售
                        Intent intent2 = new Intent(BaseProductListActivity.this, SaleDetailActivity.class);
                        intent2.putExtra("skillID", String.valueOf(skills.get(position).getID()));
                        BaseProductListActivity.this.startActivity(intent2);
                        break;
                    case 4:
                        // 综合代理
                        Intent intent3 = new Intent(BaseProductListActivity.this, DailiDetailActivity.class);
                        intent3.putExtra("skillID", String.valueOf(skills.get(position).getID()));
                        BaseProductListActivity.this.startActivity(intent3);
                        break;
                    case 5:
                        // 赏金猎人
                        Intent intent4 = new Intent(BaseProductListActivity.this, HunterDetailActivity.class);
                        intent4.putExtra("skillID", String.valueOf(skills.get(position).getID()));
                        BaseProductListActivity.this.startActivity(intent4);
                        break;
                }
            }
        });

    }


    /**
     * Messages with what 0 refresh the list and call setRightTextGone; any other what is ignored.
     * The handler runs on the looper of the thread that creates the activity.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                //推荐服务列表
                notifyAdapter();
                setRightTextGone();
            }
        }
    };
}
