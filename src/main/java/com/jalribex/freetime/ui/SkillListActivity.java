/*
 * Shows a two-column skill list under a strip of first-level category tabs, with a popup grid that
 * mirrors those tabs, a paged header of third-level category tiles and a popup for choosing the
 * sort order. initWidget reads the intent extras, builds the views, then starts the first list
 * load and the getWorkType request. That request's response fills typeList, puts a 推荐 entry at
 * index 0 and builds one tab per entry. Picking any tab other than 0 calls getThirdCategory, whose
 * response builds the tile pages; tapping a tile reloads the list through getListData or
 * getItemSkillList. columnSelectIndex and columnThirdIndex are shared by all these handlers and
 * decide which loader pull-to-refresh and load-more call.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenmedex.recyclerview.FenmedexRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.CategoryPagerAdapter;
import com.jalribex.freetime.adapter.SkillCategoryGridAdapter;
import com.jalribex.freetime.adapter.SkillTypeAdapter;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.entity.Skill;
import com.jalribex.freetime.entity.ThirdCategory;
import com.jalribex.freetime.entity.Type;
import com.jalribex.freetime.net.JsonUTF8Request;
import com.jalribex.freetime.net.URL;
import com.jalribex.freetime.utils.LogUtil;
import com.jalribex.freetime.utils.PromptUtil;
import com.jalribex.freetime.utils.WindowUtil;
import com.jalribex.freetime.view.CirclePageIndicator;
import com.jalribex.freetime.view.ColumnHorizontalScrollView;
import com.jalribex.freetime.view.DividerItemDecoration;
import com.jalribex.freetime.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Extends the base product list screen, which provides the list fields and loaders used here
 * (skills, adapter, handler, getListData, getItemSkillList). It is also the item click listener
 * for every tile grid built in initCategoryPager.
 */
public class SkillListActivity extends BaseProductListActivity implements AdapterView.OnItemClickListener {

    private ViewPager pagerCategory;//类别viewpager
    private CirclePageIndicator indicator;//标题viewpager圆点
    ArrayList<Type> typeList;//所有类型列表
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;//水平滚动列
    LinearLayout mRadioGroup_content;//放置类别的容器
    LinearLayout ll_more_columns;//更多分栏布局
    private ImageView iv_line;//分割线
    public ImageView shade_left;//左侧阴影
    private ImageView shade_right;//右侧阴影
    /**
     * Index into typeList of the selected tab, where 0 is the 推荐 entry put in by initTabColumn.
     * Each tab's view id is set to its index, so a click can read this value back from the view.
     */
    private int columnSelectIndex = 0;//类型角标
    /**
     * Index of the chosen tile counted across all header pages, where 0 is the 推荐 tile. Together
     * with columnSelectIndex it picks the loader used for refresh and load-more.
     */
    private int columnThirdIndex = 0;//类型第三层角标
    private int mScreenWidth = 0;//屏幕宽度
    /**
     * Each tab is one sixth of the screen width: a 1080 px screen gives 180 px tabs, before the 5
     * px side margins.
     */
    private int mItemWidth = 0;//分栏宽度
    RelativeLayout rl_column;//上部筛选布局
    ImageView iv_hunter;
    Intent i;
    private TextView tvRight;//右边文字
    /**
     * Reused across tab switches: each good getThirdCategory response clears it and refills it
     * with the 推荐 tile at index 0, so tile indexes match positions in this list.
     */
    private List<ThirdCategory> thirdCategories;//三级类型列表
    /**
     * One adapter per header page, in page order, so onItemClick can clear the highlight on every
     * page except the current one.
     */
    private List<SkillCategoryGridAdapter> categoryGridAdapters;
    /**
     * Updated by the pager's page listener. onItemClick multiplies it by the page size of 10 to
     * turn a position within a grid into an index in thirdCategories.
     */
    private int currentCategoryPage;
    /**
     * Created on first use in showPopwindow and reused after that.
     */
    private PopupWindow window;//选择类别的窗体
    private GridView gv_skill_menu;//技能类别的gridview
    private SkillTypeAdapter skillMenuAdapter;//技能类别适配器
    private View headerView;
    /**
     * Created once in showPop and reused after that.
     */
    private PopupWindow mCategoryWindow;//选择排序方式的窗体
    ImageView iv_dimiss;
    TextView tvDistance;//距离
    TextView tvPrice;//价格
    TextView tvGoodsEvaluate;//评价
    private ThirdCategory recommendCategory;


    @Override
    public void initWidget() {
        // The content view must be set before initView looks up its views.
        setContentView(R.layout.activity_skilllist);
        mScreenWidth = WindowUtil.getWindowWidth(this);
        mItemWidth = mScreenWidth / 6;
        // type defaults to 1. It chooses the title below and is sent as the category parameter in
        // getWorkType.
        type = getIntent().getIntExtra("type", 1);
        areaType = Integer.parseInt(getIntent().getStringExtra("areaType"));
        initView();
        // For type 5 the iv_hunter image is shown, and a runnable posted on that view hides it
        // again after 3000 ms.
        if (type == 5) {
            iv_hunter.setVisibility(View.VISIBLE);
            iv_hunter.postDelayed(new Runnable() {
                @Override
                public void run() {
                    iv_hunter.setVisibility(View.GONE);
                }
            }, 3000);
        }
        String head;
        // Only type 1 gets the 同城榜 prefix; every other value gets 全国榜. Types outside 1 to 4 set no
        // title here.
        if (type == 1) {
            head = "同城榜";
        } else {
            head = "全国榜";
        }
        switch (type) {
            case 1:
                setTitle(head + "技能板块首页");
                break;
            case 2:
                setTitle(head + "服务板块首页");
                break;
            case 3:
                setTitle(head + "出售板块首页");
                break;
            case 4:
                setTitle(head + "代销板块首页");
                break;
        }
        setRightText("筛选");
        // A progress dialog is shown before the first list load at offset 0 and the category
        // request. Both requests are asynchronous and can finish in either order.
        PromptUtil.createDialog(this).show();
        getListData(0);
        getWorkType();
    }

    /**
     * 获取类别列表
     */
    private void getWorkType() {
        HashMap<String, String> param = new HashMap<>();
        // The category parameter is the screen's type, so each board fetches its own first-level
        // categories.
        param.put("category", "" + type);
        param.put("act", "skill_class");
        JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.SKILL, param), null
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.i(response.toString());
                // Only status 200 counts as success. Any other status shows a network error toast
                // and leaves typeList as it was.
                if (response.optInt("status") == 200) {
                    Gson gson = new Gson();
                    typeList = gson.fromJson(response.optJSONArray("result").toString(), new TypeToken<ArrayList<Type>>() {
                    }.getType());
                    // initTabColumn must run after typeList is set, because it adds the 推荐 entry
                    // to that list and builds one tab per element.
                    initTabColumn();
                } else {
                    PromptUtil.showToast(SkillListActivity.this, R.string.Network_error);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        MyApplication.getmQueue().add(getRequest);
    }

    /**
     * 获取三级类型列表
     */
    private void getThirdCategory(final String category) {
        // This dialog is closed in initCategoryPager after a good response, or in either of the
        // two failure branches below.
        PromptUtil.createDialog(this).show();
        HashMap<String, String> param = new HashMap<>();
        param.put("category", category);
        param.put("act", "skill_category");
        JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.SKILL, param), null
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.i(response.toString());
                if (response.optInt("status") == 200) {
                    Gson gson = new Gson();
                    // A new 推荐 tile is built for each response and put at index 0, so the server
                    // items start at index 1. onItemClick depends on index 0 being this tile.
                    recommendCategory = new ThirdCategory();
                    recommendCategory.setName("推荐");
                    recommendCategory.setIcon("http://images.example/picture/main/tj.png");
                    if (thirdCategories == null)
                        thirdCategories = new ArrayList<>();
                    else
                        thirdCategories.clear();
                    thirdCategories.add(0, recommendCategory);

                    // The tiles are read from the items field and parsed by Gson into
                    // ThirdCategory objects.
                    List<ThirdCategory> tmp = gson.fromJson(response.optString("items"), new TypeToken<List<ThirdCategory>>() {
                    }.getType());
                    thirdCategories.addAll(tmp);
                    level = 3;//查看第三层的数据
                    // industryId takes the id of the tab at columnSelectIndex. columnThirdIndex
                    // goes back to 0, so refresh and load-more use getListData until another tile
                    // is tapped.
                    industryId = typeList.get(columnSelectIndex).getId();//一级类目
                    columnThirdIndex = 0;//第三层为推荐
                    initCategoryPager();
                } else {
                    PromptUtil.closeProgressDialog();
                    PromptUtil.showToast(SkillListActivity.this, R.string.Network_error);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.closeProgressDialog();
                PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
            }
        });
        MyApplication.getmQueue().add(getRequest);
    }

    /**
     * 初始化recyclerview
     */
    private void initRecycler() {
        mProductListView = (FenmedexRecyclerView) findViewById(R.id.lv_skill_list);
        mProductListView.setSwipeEnable(true);
        // Two-column grid with dividers between items.
        mProductListView.setLayoutManager(new GridLayoutManager(this, 2));
        mProductListView.getRecyclerView().addItemDecoration(new DividerItemDecoration(this));
        mProductListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Column 0 and the "推荐" tile list through getListData, and every other tile
                // through getItemSkillList. Refresh always restarts at offset 0.
                if (columnSelectIndex == 0 || columnThirdIndex == 0)
                    getListData(0);
                else
                    getItemSkillList(0);
            }
        });
        mProductListView.setPagingableListener(new FenmedexRecyclerView.PagingableListener() {
            @Override
            public void onLoadMoreItems() {
                // Load-more uses the same branch as refresh and passes the number of skills
                // already held as the offset: with 20 items loaded, the next request starts at 20.
                if (columnSelectIndex == 0 || columnThirdIndex == 0)
                    getListData(skills.size());
                else
                    getItemSkillList(skills.size());
            }
        });

        mProductListView.onFinishLoading(true, false);
        mProductListView.setLoadmoreString("玩命加载中...");
    }

    private void initView() {
        initRecycler();
        findViewById(R.id.btn_back).setOnClickListener(this);
        // The header is inflated with the recycler as its parent but not attached, then added as a
        // header view. It stays hidden until initCategoryPager has tiles to show.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_skill_list_header, mProductListView, false);
        mProductListView.addHeaderView(headerView);
        tvRight = (TextView) findViewById(R.id.btn_right_tv);
        tvRight.setOnClickListener(this);

        indicator = (CirclePageIndicator) headerView.findViewById(R.id.indicator);
        pagerCategory = (ViewPager) headerView.findViewById(R.id.pager);
        ll_more_columns = (LinearLayout) findViewById(R.id.ll_more_columns);
        iv_hunter = (ImageView) findViewById(R.id.iv_hunter);
        ll_more_columns.setOnClickListener(this);
        shade_left = (ImageView) findViewById(R.id.shade_left);
        shade_right = (ImageView) findViewById(R.id.shade_right);
        iv_line = (ImageView) findViewById(R.id.iv_line);
        mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
        rl_column = (RelativeLayout) findViewById(R.id.rl_column);
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
        headerView.setVisibility(View.GONE);

    }

    /**
     * 设置三级类目标签
     */
    private void initCategoryPager() {
        // The dialog is closed before the size check, so it also closes when the tile list is
        // empty.
        PromptUtil.closeProgressDialog();
        if (thirdCategories.size() != 0) {
            List<View> views = new ArrayList<>();
            int pageSize = 10;
            // Ceiling division by 10 tiles per page (5 columns by 2 rows): 23 tiles give 2 + 1 = 3
            // pages, and 20 tiles give exactly 2.
            int size = (thirdCategories.size() / pageSize) + (thirdCategories.size() % pageSize == 0 ? 0 : 1);
            categoryGridAdapters = new ArrayList<>();
            int padding = WindowUtil.dp2px(getResources(), 1);
            for (int i = 0; i < size; i++) {
                MyGridView gv = new MyGridView(this);
                gv.setNumColumns(5);
                gv.setVerticalSpacing(padding);
                gv.setPadding(0, 0, 0, 0);
                gv.setHorizontalSpacing(0);
                // All page adapters share one list and differ only by page index.
                SkillCategoryGridAdapter categoryGridAdapter = new SkillCategoryGridAdapter(this, i, thirdCategories);
                gv.setAdapter(categoryGridAdapter);
                categoryGridAdapters.add(categoryGridAdapter);
                // The activity handles clicks from every page grid, so the positions it receives
                // are counted within one page.
                gv.setOnItemClickListener(this);

                views.add(gv);
            }
            pagerCategory.setAdapter(new CategoryPagerAdapter(views));
            indicator.setViewPager(pagerCategory);
            // More than 5 tiles need a second row of the 5-column grid, so the pager height
            // doubles from 70 dp to 140 dp.
            if (thirdCategories.size() > 5) {
                pagerCategory.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, WindowUtil.dp2px(getResources(), 140)));
            } else {
                pagerCategory.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, WindowUtil.dp2px(getResources(), 70)));
            }
            headerView.setVisibility(View.VISIBLE);
            // The list adapter is notified after the header changes so the list redraws with the
            // header shown.
            if (adapter != null)
                adapter.notifyDataSetChanged();

            // The dot indicator is shown only when there is more than one page.
            if (pagerCategory.getAdapter().getCount() > 1) {
                indicator.setVisibility(View.VISIBLE);
            } else {
                indicator.setVisibility(View.GONE);
            }
            // The page counter goes back to 0 to match the new pager, which starts on its first
            // page.
            currentCategoryPage = 0;
            pagerCategory.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    currentCategoryPage = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * 初始化分栏并添加推荐页签
     */
    private void initTabColumn() {
        // Old tabs are removed first so that a second call does not add them twice.
        mRadioGroup_content.removeAllViews();
        Type type = new Type();
        type.setId("0");
        type.setName("推荐");
        type.setIcon("http://images.example/picture/main/tj.png");
        // The 推荐 entry is inserted into typeList itself, which moves every server type up by one.
        // Tab ids, popup grid positions and columnSelectIndex all treat this entry as index 0.
        typeList.add(0, type);
        int count = typeList.size();
        mColumnHorizontalScrollView.setParam(this, mScreenWidth, mRadioGroup_content, shade_left, shade_right, ll_more_columns, rl_column);
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 5;
            params.rightMargin = 5;
            TextView columnTextView = new TextView(this);
            columnTextView.setTextAppearance(this, R.style.top_category_scroll_view_item_text);
            columnTextView.setGravity(Gravity.CENTER);
            columnTextView.setPadding(5, 5, 5, 5);
            columnTextView.setId(i);
            columnTextView.setText(typeList.get(i).getName());
            columnTextView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
            // Only the tab that matches the current selection starts out selected.
            if (columnSelectIndex == i) {
                columnTextView.setSelected(true);
            }
            columnTextView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    columnSelectIndex = v.getId();
                    for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                        View localView = mRadioGroup_content.getChildAt(i);
                        if (localView != v)
                            localView.setSelected(false);
                        else {
                            localView.setSelected(true);
                        }
                    }
                    // Tab 0 hides the tile header and lists with level 2 and no industryId. Any
                    // other tab fetches its third-level tiles, and that response sets level to 3.
                    if (columnSelectIndex == 0) {
                        headerView.setVisibility(View.GONE);
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                        level = 2;//查看第二层的数据
                        industryId = null;//一级类目
                        getListData(0);
                        setTitle("推荐");
                    } else {
                        setTitle(typeList.get(columnSelectIndex).getName());
                        getThirdCategory(typeList.get(columnSelectIndex).getId());
                    }
                }
            });
            mRadioGroup_content.addView(columnTextView, i, params);
        }
    }

    @Override
    public void widgetClick(View v) {
        // Handles clicks for the views that initView registered with this activity: back, the
        // more-columns area and the right-hand text.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.ll_more_columns:
                // The more-columns area toggles the category popup open and shut.
                if (window != null && window.isShowing()) {
                    window.dismiss();
                } else {
                    showPopwindow();
                }
                break;
            case R.id.btn_right_tv:
                showPop();
                break;
        }
    }

    /**
     * Runs the list update on the UI thread so that the list the adapter reads is only changed
     * there.
     */
    @Override
    public void notifyUi(final ArrayList<Skill> list) {
        // The list the adapter reads is changed on the UI thread only.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A page of 0 means a fresh load, so the old items are dropped before the new ones
                // are added; later pages are appended. A null or empty list adds nothing, but the
                // handler message is still sent.
                if (page == 0) {
                    skills.clear();// 清除原先的数据
                }
                if (list != null && list.size() > 0) {
                    skills.addAll(list);
                }
                handler.sendEmptyMessage(0);
            }
        });
    }

    public void showPop() {
        // The sort popup is built on first use only; later calls just show it if it is not already
        // showing.
        if (mCategoryWindow == null) {
            View view = View.inflate(this, R.layout.pop_skill_list_menu, null);
            // Tapping the root_menu view dismisses the popup without changing the sort.
            view.findViewById(R.id.root_menu).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCategoryWindow.dismiss();
                }
            });
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCategoryWindow.dismiss();
                    // Each option sets sortType to 1, 2 or 3 and highlights its entry. The list
                    // then reloads from offset 0 whichever option was chosen.
                    switch (v.getId()) {
                        case R.id.tv_distance:
                            sortType = 1;
                            setMenuTextSelect(0);
                            break;
                        case R.id.tv_price:
                            sortType = 2;
                            setMenuTextSelect(1);
                            break;
                        case R.id.tv_good_evaluate:
                            sortType = 3;
                            setMenuTextSelect(2);
                            break;
                    }
                    getListData(0);
                }
            };
            tvDistance = (TextView) view.findViewById(R.id.tv_distance);
            tvDistance.setOnClickListener(listener);
            tvPrice = (TextView) view.findViewById(R.id.tv_price);
            tvPrice.setOnClickListener(listener);
            tvGoodsEvaluate = (TextView) view.findViewById(R.id.tv_good_evaluate);
            tvGoodsEvaluate.setOnClickListener(listener);
            // Full-screen and focusable, anchored below the right-hand text when shown.
            mCategoryWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            mCategoryWindow.setOutsideTouchable(true);
        }

        if (!mCategoryWindow.isShowing())
            mCategoryWindow.showAsDropDown(tvRight);
    }

    /**
     * Values 0, 1 and 2 stand for distance, price and evaluation. The chosen entry's text becomes
     * the right-hand button text and gets the highlight colour, while the other two turn white. It
     * needs the popup views that showPop creates.
     */
    private void setMenuTextSelect(int type) {
        switch (type) {
            case 0:
                setRightText(tvDistance.getText().toString().trim());
                tvDistance.setTextColor(getResources().getColor(R.color.text_main_pre_text));
                tvPrice.setTextColor(getResources().getColor(R.color.white));
                tvGoodsEvaluate.setTextColor(getResources().getColor(R.color.white));
                break;
            case 1:
                setRightText(tvPrice.getText().toString().trim());
                tvDistance.setTextColor(getResources().getColor(R.color.white));
                tvPrice.setTextColor(getResources().getColor(R.color.text_main_pre_text));
                tvGoodsEvaluate.setTextColor(getResources().getColor(R.color.white));
                break;
            case 2:
                setRightText(tvGoodsEvaluate.getText().toString().trim());
                tvDistance.setTextColor(getResources().getColor(R.color.white));
                tvPrice.setTextColor(getResources().getColor(R.color.white));
                tvGoodsEvaluate.setTextColor(getResources().getColor(R.color.text_main_pre_text));
                break;
        }
    }

    /**
     * 展示类别选择框，供用户选择具体类别
     */
    private void showPopwindow() {
        // Shows nothing until getWorkType has filled typeList.
        if (typeList == null || typeList.size() == 0) {
            return;
        }
        // The popup and its views are created once and reused when it is opened again.
        if (window == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.pop_skill_menu, null);
            window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            window.setFocusable(true);
            window.setBackgroundDrawable(new ColorDrawable());
            gv_skill_menu = (GridView) view.findViewById(R.id.gv_skill_menu);
            iv_dimiss = (ImageView) view.findViewById(R.id.iv_dimiss);
        }
        window.showAsDropDown(iv_line);
        // The menu adapter is built once over typeList, which already holds 推荐 at index 0, so grid
        // positions equal tab indexes. Later openings only move the highlight to the current tab.
        if (skillMenuAdapter == null) {
            skillMenuAdapter = new SkillTypeAdapter(this, typeList, R.color.white);
            skillMenuAdapter.setCurPosition(columnSelectIndex);
            gv_skill_menu.setAdapter(skillMenuAdapter);
        } else {
            skillMenuAdapter.setCurPosition(columnSelectIndex);
        }

        iv_dimiss.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        gv_skill_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                LogUtil.i(position + "");
                // Selects the tab at the same position and scrolls the strip so that it starts at
                // that tab's left edge.
                for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                    TextView localView = (TextView) mRadioGroup_content.getChildAt(i);
                    if (position == i) {
                        localView.setSelected(true);
                        mColumnHorizontalScrollView.scrollTo(localView.getLeft(), 0);
                    } else {
                        localView.setSelected(false);
                    }
                }
                columnSelectIndex = position;
                // Loads data the same way as the tab click handler, then closes the popup.
                if (columnSelectIndex == 0) {
                    headerView.setVisibility(View.GONE);

                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                    level = 2;//查看第二层的数据
                    industryId = null;//一级类目
                    getListData(0);
                    setTitle("推荐");
                } else {
                    setTitle(typeList.get(columnSelectIndex).getName());
                    getThirdCategory(typeList.get(columnSelectIndex).getId());
                }
                window.dismiss();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Turns a position within a page into an index in thirdCategories at 10 tiles per page:
        // position 3 on page 1 gives 1 * 10 + 3 = 13.
        int index = currentCategoryPage * 5 * 2 + position;
        // Only the current page's adapter keeps a highlight; every other page gets -1.
        for (int i = 0; i < categoryGridAdapters.size(); i++) {
            SkillCategoryGridAdapter categoryGridAdapter = categoryGridAdapters.get(i);
            if (currentCategoryPage == i) {
                categoryGridAdapter.setCurrentIndex(position);
            } else {
                categoryGridAdapter.setCurrentIndex(-1);
            }
        }
        columnThirdIndex = index;
        level = 3;//查看第三层的数据
        type = 4;
        // Index 0 is the 推荐 tile, which lists the whole selected first-level category through
        // getListData. Any other tile uses its own id as industryId and lists through
        // getItemSkillList.
        if (index == 0) {
            industryId = typeList.get(columnSelectIndex).getId();//一级类目
            PromptUtil.createDialog(this).show();
            getListData(0);
        } else {
            ThirdCategory thirdCategory = thirdCategories.get(index);
            industryId = thirdCategory.getId();
            PromptUtil.createDialog(this).show();
            getItemSkillList(0);
        }
    }
}
