/*
 * Lists the points of interest within 1000 m of the stored coordinates so the user can pick one as
 * an address to hand back to the calling screen. onCreate sets up the list, shows a progress
 * dialog and starts an asynchronous search for a fixed set of categories in the stored city. The
 * search listener turns each result into a LocationEntity, appends it to mLocations, and then
 * calls notifyAdapter, which binds or refreshes the adapter and closes the dialog. Tapping a row,
 * or the button for hiding the location, finishes with RESULT_OK and an "address" extra. Paging
 * stays off because hasMoreItems is never set to true.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.fenmedex.network.entity.LocationEntity;
import com.fenmedex.recyclerview.FenmedexRecyclerView;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.PromptUtil;
import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.LocationAdapter;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.interfaces.AdapterItemViewClickListener;
import com.jalribex.freetime.view.DividerItemLinearLayoutDecoration;

import java.util.ArrayList;

/**
 * 所在地点界面
 */
public class LocationActivity extends BaseActivity{

    private FenmedexRecyclerView mListView;
    private LocationAdapter adapter;
    private ArrayList<LocationEntity> mLocations = new ArrayList<LocationEntity>();
    /**
     * This class never assigns it, so every onFinishLoading call here passes false and the list
     * never offers another page.
     */
    boolean hasMoreItems = false;//判断是否有更多的数据，如果有获取真实的标识来替换，没有一直为false
    /**
     * Both search objects are built in initLocation and kept as fields while the asynchronous
     * search runs.
     */
    PoiSearch.Query query;// 查询条件
    PoiSearch poiSearch;// POI搜索
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The recycler is set up before the search starts, so mListView already exists when the
        // listener reaches notifyAdapter.
        initRecycler();
        // 点击返回按钮
        findViewById(R.id.left_btn).setOnClickListener(this);
        findViewById(R.id.noShowLocation).setOnClickListener(this);
        setTitle("所在位置");
        setLeftButtonText("取消");
        // This dialog is closed in notifyAdapter, or in the search callback when no result
        // arrives.
        PromptUtil.createDialog(this).show();
        // Runs after the dialog is shown; every path of the search callback closes that dialog
        // again.
        initLocation();
    }

    private void initLocation() {
        // 初始化查询条件
        query = new PoiSearch.Query("公司企业|道路附属设施|地名地址信息|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公共设施|汽车服务|汽车销售|汽车维修|摩托车服务","",
                CommonUtils.getStringFromSP(SharedPreferenceConstant.CITY));
        // Only this first page of up to 60 items is ever requested; results beyond it are never
        // fetched.
        query.setPageSize(60);// 设置每页最多返回多少条poiitem
        query.setPageNum(1);// 设置查第一页

        poiSearch = new PoiSearch(this, query);
        // parseDouble throws if the stored latitude or longitude is missing or not numeric, and
        // onCreate fails at this point.
        Double lat = Double.parseDouble(CommonUtils.getStringFromSP(SharedPreferenceConstant.LAT));
        Double lot = Double.parseDouble(CommonUtils.getStringFromSP(SharedPreferenceConstant.LOT));

        // LatLonPoint takes latitude first, so lat goes before lot.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(lat,lot), 1000));// 设置搜索区域为以当前位置为圆心，1000米范围

        poiSearch.setOnPoiSearchListener(searchListener);// 设置搜索监听
        poiSearch.searchPOIAsyn();
    }

    /**
     * poi搜索监听
     */
    PoiSearch.OnPoiSearchListener searchListener = new PoiSearch.OnPoiSearchListener() {
        @Override
        public void onPoiSearched(PoiResult result, int rCode) {
            // A null result closes the dialog and leaves the list empty; rCode is not checked in
            // either branch.
            if (result == null) {
                PromptUtil.closeProgressDialog();
                return;
            }
            for (PoiItem item : result.getPois()) {
                LocationEntity entity = new LocationEntity();
                entity.setTitle(item.getTitle());//地址标题
                // The parts are joined with no separator: province "A", city "B" and snippet "C"
                // become "ABC".
                entity.setContent(item.getProvinceName()+item.getCityName()+item.getSnippet());
                mLocations.add(entity);
            }
            notifyAdapter();
        }

        // Left empty because only searchPOIAsyn is used, never a search for a single item.
        @Override
        public void onPoiItemSearched(PoiItem poiItem, int i) {

        }
    };
    /**
     * item 点击事件
     * @param position
     */
    private void ItemClick(int position) {
            // The chosen address goes both into a static field on PublishDongTaiActivity and into
            // the result intent. position indexes mLocations, the same list the adapter shows.
            PublishDongTaiActivity.mPublishAddress = mLocations.get(position).getContent();
            Intent intent = new Intent();
            intent.putExtra("address",mLocations.get(position).getContent());
            setResult(RESULT_OK, intent);
            finish();
    }

    private void initRecycler() {
        mListView = (FenmedexRecyclerView) findViewById(R.id.lv_location_list);
        mListView.setSwipeEnable(false);//设置手动下拉false
        mListView.setLayoutManager(new LinearLayoutManager(this));
        //水平分割线
        mListView.getRecyclerView().addItemDecoration(new DividerItemLinearLayoutDecoration(this));
        // Pull-to-refresh is disabled, so this callback only ends a refresh state.
        mListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                    mListView.setOnRefreshComplete();
            }
        });
        mListView.setPagingableListener(new FenmedexRecyclerView.PagingableListener() {
            @Override
            public void onLoadMoreItems() {
                //加载更多：直接结束加载
                mListView.onFinishLoading(hasMoreItems, false);
            }
        });
        //设置不能加载更多
        mListView.onFinishLoading(hasMoreItems, false);
        //加载更多文字
        mListView.setLoadmoreString("玩命加载中...");
    }

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_location);
    }

    /**
     * The first call creates the adapter around mLocations and later calls pass the list again.
     * The click listener is attached on every call, and listener type 1 is a row tap.
     */
    private void notifyAdapter() {
        if (adapter == null) {
            adapter = new LocationAdapter(this,mLocations);
            mListView.setAdapter(adapter);
        } else {
            adapter.setData(mLocations);
        }
        adapter.setItemClickListener(new AdapterItemViewClickListener() {
            @Override
            public void OnClickListener(int listenerType, int position) {
                if(listenerType==1){
                    ItemClick(position);
                }
            }
        });
        mListView.setOnRefreshComplete();
        mListView.onFinishLoading(hasMoreItems, false);
        PromptUtil.closeProgressDialog();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                this.finish();
                break;
            case R.id.noShowLocation:
                Intent intent = new Intent();
                // A fixed text is returned instead of a place, so the caller treats it like any
                // other address.
                intent.putExtra("address","不显示地址");
                setResult(RESULT_OK, intent);
                finish();

                break;
        }
    }
}
