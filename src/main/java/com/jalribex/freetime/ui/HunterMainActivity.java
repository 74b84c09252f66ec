/*
 * Shows skill items in a paged, pull-to-refresh grid, filtered by a two-level category choice.
 * onCreate fetches the top-level types, which initTabColumn turns into a horizontal tab strip that
 * a drop-down popup grid mirrors, and it loads the first page. Choosing a non-zero tab fetches
 * that tab's subcategories into a paged header above the grid, and choosing one of those reloads
 * the list. Two loaders fill the shared skills list: getDate queries the skill endpoint with level
 * and industryId, and getMoreDate goes through GetCategoryList. The fields page, isLoading, level,
 * industryId and requestSerial are shared by both loaders and every selection handler, so their
 * reset order matters.
 */
package com.jalribex.freetime.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.CategoryPagerAdapter;
import com.jalribex.freetime.adapter.HunterMainGridAdapter;
import com.jalribex.freetime.adapter.SkillCategoryGridAdapter;
import com.jalribex.freetime.adapter.SkillTypeAdapter;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.application.SharedPreferenceConstant;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.entity.Skill;
import com.jalribex.freetime.entity.ThirdCategory;
import com.jalribex.freetime.entity.Type;
import com.jalribex.freetime.events.PublishHunterEvent;
import com.jalribex.freetime.net.JsonUTF8Request;
import com.jalribex.freetime.net.URL;
import com.jalribex.freetime.task.GetCategoryList;
import com.jalribex.freetime.utils.CommonUtils;
import com.jalribex.freetime.utils.LogUtil;
import com.jalribex.freetime.utils.PromptUtil;
import com.jalribex.freetime.utils.RefreshSetting;
import com.jalribex.freetime.utils.WindowUtil;
import com.jalribex.freetime.view.CirclePageIndicator;
import com.jalribex.freetime.view.ColumnHorizontalScrollView;
import com.jalribex.freetime.view.HeaderGridView;
import com.jalribex.freetime.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class HunterMainActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {


    private ImageView ivHunter;

    /**
     * Index of the selected tab in typeList; 0 is the synthetic recommend entry that initTabColumn
     * inserts, and refresh dispatch tests it against 0.
     */
    private int columnSelectIndex = 0;
    /**
     * Index of the selected subcategory in thirdCategories; 0 is the synthetic recommend entry, so
     * only non-zero values route loads through getMoreDate.
     */
    private int columnThirdIndex = 0;
    ColumnHorizontalScrollView mColumnHorizontalScrollView;
    LinearLayout mRadioGroup_content;
    LinearLayout ll_more_columns;
    RelativeLayout rl_column;
    private List<ThirdCategory> thirdCategories;
    private HunterMainGridAdapter adapter;
    /**
     * The adapter wraps this same list instance, so loaders change it in place and then call
     * notifyDataSetChanged instead of rebuilding the adapter.
     */
    private ArrayList<Skill> skills = new ArrayList<Skill>();
    /**
     * Null until the type request succeeds; after initTabColumn its index 0 is the synthetic
     * recommend type, so tab view ids, popup positions and list indices all line up.
     */
    ArrayList<Type> typeList;
    MaterialRefreshLayout materialRefreshLayout;

    private GridView gv_skill_menu;
    private PopupWindow window;
    private SkillTypeAdapter skillMenuAdapter;
    private int mScreenWidth = 0;
    /**
     * A sixth of the screen width, so about six tabs fit across before the strip scrolls.
     */
    private int mItemWidth = 0;
    ImageView iv_dismiss;
    Intent i;

    int quanguo;
    public ImageView shade_left;
    private ImageView shade_right, iv_line;
    /**
     * Sent by getDate as the "type" parameter.
     */
    int fanWei = 3;



    /**
     * One adapter per header page, kept so a category click can move the highlight to one page and
     * clear it on the others.
     */
    private List<SkillCategoryGridAdapter> categoryGridAdapters;

    private HeaderGridView lv_skill_list;
    private ViewPager pagerCategory;
    private CirclePageIndicator indicator;
    private View headerView;
    /**
     * Null or empty means getDate leaves industryId out of the query; otherwise it holds a tab id
     * or a subcategory id.
     */
    private String industryId;
    /**
     * Guard for getDate and the load-more handler; refresh and category clicks clear it by hand to
     * force a new request through.
     */
    private boolean isLoading;
    /**
     * Bumped by every getDate and getMoreDate call; each callback captures its own value and
     * returns at once when a newer request has been started.
     */
    private int requestSerial;
    /**
     * 2 while the recommend tab is shown, 3 once a tab's subcategories are in use.
     */
    private int level = 2;
    /**
     * Zero-based page index; load-more increments it, and a failed load decrements it again so the
     * same page is retried.
     */
    private int page = 0;

    private int pageSize = 20;
    private ThirdCategory recommendCategory;
    /**
     * Page of the category header currently shown, used to turn a position within that page into
     * an index into thirdCategories.
     */
    private int currentCategoryPage;

    @Override
    public void initWidget() {

    }

    /**
     * Builds the views, wires the grid's item click to a detail screen chosen by skill type, then
     * starts the first list load and the type request in parallel.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hunter_main);
        mScreenWidth = WindowUtil.getWindowWidth(this);
        // For example, a 1080 px wide screen gives tabs 180 px wide.
        mItemWidth = mScreenWidth / 6;
        initView();
        lv_skill_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                if (skills.size() != 0) {
                    // The row id, not the adapter position, is cast to an int and used as the
                    // index into skills.
                    int pos = (int) arg3;
                    // Types 1 and 2 both open SkillDetailActivity and are the only ones that also
                    // pass serviceType; 3 and 4 go to their own screens; 5 and any other value
                    // open HunterDetailActivity.
                    switch (skills.get(pos).getSkillType()) {
                        case 1:
                        case 2:
                            i = new Intent(HunterMainActivity.this, SkillDetailActivity.class);
                            i.putExtra("skillID", String.valueOf(skills.get(pos).getID()));
                            i.putExtra("serviceType", skills.get(pos).getSkillType());
                            break;
                        case 3:  //代卖
                            i = new Intent(HunterMainActivity.this, SaleDetailActivity.class);
                            i.putExtra("skillID", String.valueOf(skills.get(pos).getID()));
                            break;
                        case 4:  //代办
                            i = new Intent(HunterMainActivity.this, DailiDetailActivity.class);
                            i.putExtra("skillID", String.valueOf(skills.get(pos).getID()));
                            break;
                        case 5:
                            i = new Intent(HunterMainActivity.this, HunterDetailActivity.class);
                            i.putExtra("skillID", String.valueOf(skills.get(pos).getID()));
                            break;
                        default:
                            i = new Intent(HunterMainActivity.this, HunterDetailActivity.class);
                            i.putExtra("skillID", String.valueOf(skills.get(pos).getID()));
                            break;
                    }

                    if (i != null)
                        startActivity(i);
                }
            }
        });


        getDate();
        getWorkType();

    }

    /**
     * Requests the top-level types (act=skill_class, category 5) and, on a 200 status, parses the
     * "result" array into typeList and builds the tab strip from it.
     */
    private void getWorkType() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("act", "skill_class");
        param.put("category", String.valueOf(5));
        JsonUTF8Request getRequest = new JsonUTF8Request(Method.GET,
                URL.getUrl(URL.SKILL, param), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        com.jalribex.freetime.utils.LogUtil.i(response.toString());
                        // A non-200 status or a network error shows a toast and leaves the tab
                        // strip empty.
                        if (response.optInt("status") == 200) {
                            Gson gson = new Gson();
                            typeList = gson.fromJson(response
                                            .optJSONArray("result").toString(),
                                    new TypeToken<ArrayList<Type>>() {

                                    }.getType());

                            // initTabColumn inserts the recommend entry at the front of typeList,
                            // so this must come after the list is replaced and must run once per
                            // parse.
                            initTabColumn();


                        } else {
                            PromptUtil.showToast(HunterMainActivity.this,
                                    R.string.Network_error);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(HunterMainActivity.this,
                        R.string.Network_error);
            }
        });
        MyApplication.getmQueue().add(getRequest);

    }


    /**
     * Loads one page from the skill endpoint using the shared page, level and industryId, either
     * replacing the list when page is 0 or appending to it. A call made while isLoading is still
     * true does nothing, so callers that need a reload at once clear isLoading first.
     */
    private void getDate() {

        if (!isLoading) {
            isLoading = true;
            // Captured so the callbacks can tell whether this is still the latest request.
            final int serial = ++requestSerial;
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("cityId", CommonUtils.getStringFromSP(SharedPreferenceConstant.CITYCODE));
            param.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
            // Sent as a row offset, not a page number: page 2 with pageSize 20 sends "40".
            param.put("page", String.valueOf(page * pageSize));
            param.put("pageSize", String.valueOf(pageSize));
            param.put("act", "item_home");
            param.put("type", String.valueOf(fanWei));
            param.put("category", String.valueOf(5));
            if (!TextUtils.isEmpty(industryId))
                param.put("industryId", industryId);
            param.put("level", String.valueOf(level));
            param.put("version", "V4");


            JsonUTF8Request getRequest = new JsonUTF8Request(Method.GET,
                    URL.getUrl(URL.SKILL, param), null,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            // A reply to a superseded request is dropped.
                            if (serial != requestSerial) return;
                            // isLoading is cleared only by the current request; a dropped stale
                            // reply leaves it to the newer one.
                            isLoading = false;

                            com.jalribex.freetime.utils.LogUtil.i("SkillListActivity",
                                    response.toString());
                            if (response.optInt("status") == 200) {
                                // Page 0 is a fresh query: load-more is re-enabled and old items
                                // are cleared before appending; later pages only stop the
                                // load-more spinner.
                                if (page == 0) {
                                    materialRefreshLayout.setLoadMore(true);
                                    skills.clear();
                                    materialRefreshLayout.finishRefresh();
                                } else {
                                    materialRefreshLayout.finishRefreshLoadMore();
                                }


                                Gson gson = new Gson();
                                ArrayList<Skill> skillTmp = gson.fromJson(
                                        response.optJSONArray("items")
                                                .toString(),
                                        new TypeToken<ArrayList<Skill>>() {

                                        }.getType());
                                if (skillTmp != null) {
                                    skills.addAll(skillTmp);
                                    // The adapter is created on the first successful load, after
                                    // the header view was added in initView.
                                    if (adapter == null) {
                                        if (HunterMainActivity.this != null) {
                                            adapter = new HunterMainGridAdapter(HunterMainActivity.this,
                                                    skills);
                                            adapter.setShowType(true);
                                            lv_skill_list.setAdapter(adapter);
                                        }
                                    } else {
                                        adapter.notifyDataSetChanged();

                                    }
                                    // A short page means the server has no more rows; for example
                                    // 12 items against a pageSize of 20 turns load-more off until
                                    // the next page-0 load.
                                    if (skillTmp.size() < pageSize) {
                                        materialRefreshLayout.setLoadMore(false);
                                    }

                                }


                            } else {
                                materialRefreshLayout.finishRefresh();
                                materialRefreshLayout.finishRefreshLoadMore();
                                PromptUtil.showToast(HunterMainActivity.this,
                                        R.string.Network_error);
                            }
                            // Closes the dialog opened by getThirdCategory or a category click, on
                            // success and on a non-200 status alike.
                            PromptUtil.closeProgressDialog();
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (serial != requestSerial) return;
                    isLoading = false;
                    materialRefreshLayout.finishRefresh();
                    materialRefreshLayout.finishRefreshLoadMore();
                    // Undoes the increment made by load-more so the next attempt asks for the same
                    // page; a failed page-0 load stays at 0.
                    if (page > 0) page--;

                    PromptUtil.showToast(HunterMainActivity.this,
                            R.string.Network_error);
                    PromptUtil.closeProgressDialog();
                }
            });
            MyApplication.getmQueue().add(getRequest);

        }
    }


    /**
     * Fetches the subcategories of one tab, then resets the list state to that tab and reloads
     * both the list and the header pager. The progress dialog shown here is closed by getDate's
     * callbacks on success and directly on failure.
     */
    private void getThirdCategory(String category) {
        PromptUtil.createDialog(this).show();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("category", category);
        param.put("act", "skill_category");

        JsonUTF8Request getRequest = new JsonUTF8Request(Method.GET,
                URL.getUrl(URL.SKILL, param), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        com.jalribex.freetime.utils.LogUtil.i(response.toString());
                        if (response.optInt("status") == 200) {

                            Gson gson = new Gson();

                            // 添加推荐
                            recommendCategory = new ThirdCategory();
                            // The recommend entry always sits at index 0, so header index 0 means
                            // "whole tab" and real subcategories start at 1.
                            recommendCategory.setName("推荐");
                            recommendCategory.setIcon("http://static.example/picture/main/tj.png");

                            if (thirdCategories == null) {
                                thirdCategories = new ArrayList<>();
                            } else {
                                // The existing list is cleared and refilled rather than replaced,
                                // and the header adapters are rebuilt from it by initCategoryPager
                                // below.
                                thirdCategories.clear();
                            }
                            thirdCategories.add(0, recommendCategory);

                            List<ThirdCategory> tmp = gson.fromJson(
                                    response.optString("items"),
                                    new TypeToken<List<ThirdCategory>>() {
                                    }.getType());

                            thirdCategories.addAll(tmp);

                            // Page 0 with level 3 and the tab's own id loads the whole tab;
                            // columnThirdIndex 0 keeps refresh and load-more on getDate.
                            page = 0;
                            level = 3;// 切换三级行业时设置必须为3
                            industryId = typeList.get(columnSelectIndex).getId();
                            columnThirdIndex = 0; // 切换一级行业时将二级行业还原到显示全部的位置
                            // getDate starts the list load first, and the header is rebuilt from
                            // the new thirdCategories right after.
                            getDate();
                            initCategoryPager();
                        } else {
                            PromptUtil.closeProgressDialog();
                            PromptUtil.showToast(HunterMainActivity.this,
                                    R.string.Network_error);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.closeProgressDialog();


                PromptUtil.showToast(HunterMainActivity.this,
                        R.string.Network_error);
            }
        });
        MyApplication.getmQueue().add(getRequest);
    }


    private void initView() {
        iv_line = (ImageView) findViewById(R.id.iv_line);

        lv_skill_list = (HeaderGridView) findViewById(R.id.lv_skill_list);
        // Inflated against the grid for its layout params but not attached; addHeaderView below
        // attaches it.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_skill_list_header, lv_skill_list, false);


        indicator = (CirclePageIndicator) headerView.findViewById(R.id.indicator);
        pagerCategory = (ViewPager) headerView.findViewById(R.id.pager);
        ll_more_columns = (LinearLayout) findViewById(R.id.ll_more_columns);
        ll_more_columns.setOnClickListener(this);
        shade_left = (ImageView) findViewById(R.id.shade_left);
        shade_right = (ImageView) findViewById(R.id.shade_right);


        findViewById(R.id.backBtn).setOnClickListener(this);

        mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
        rl_column = (RelativeLayout) findViewById(R.id.rl_column);
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
        materialRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.refresh);
        RefreshSetting.SettingRefresh(materialRefreshLayout);
        materialRefreshLayout.setLoadMore(true);

        // The header stays hidden until a tab with subcategories is chosen, because the recommend
        // tab has no subcategory row.
        headerView.setVisibility(View.GONE);
        lv_skill_list.addHeaderView(headerView);

        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Both loaders treat page 0 as a reset, so a refresh always replaces the list.
                page = 0;
                // A refresh replaces a load that is still running and ends its footer spinner.
                if (isLoading) {
                    isLoading = false;
                    materialRefreshLayout.finishRefreshLoadMore();
                }
                // getMoreDate is used only when a real tab and a real subcategory are both chosen;
                // any recommend choice at either level goes through getDate.
                if (columnSelectIndex != 0 && columnThirdIndex != 0) {
                    getMoreDate();
                } else {
                    getDate();
                }
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // Load-more is ignored while a request is pending, so page is never advanced twice
                // for one response.
                if (!isLoading) {
                    page++;
                    if (columnSelectIndex != 0 && columnThirdIndex != 0) {
                        getMoreDate();
                    } else {
                        getDate();

                    }
                }
            }
        });

        findViewById(R.id.ll_search).setOnClickListener(this);

        ivHunter = (ImageView) findViewById(R.id.iv_hunter);
        // Hides the hunter image 3000 ms after the views are built.
        ivHunter.postDelayed(new Runnable() {

            @Override
            public void run() {
                ivHunter.setVisibility(View.GONE);
            }
        }, 3 * 1000);

    }

    /**
     * Rebuilds the category header as a ViewPager of 5-column grids, 10 categories per page. Each
     * grid's adapter gets its page index and the full thirdCategories list, and every grid reports
     * clicks to this activity's onItemClick.
     */
    private void initCategoryPager() {
        if (thirdCategories.size() == 0) {
            return;
        }

        List<View> views = new ArrayList<View>();
        // This local 10 shadows the 20-row list pageSize field and must match the 5 * 2 used in
        // onItemClick.
        int pageSize = 10;
        // Ceiling division: 23 categories gives 2 + 1 = 3 pages, and exactly 20 gives 2.
        int total = thirdCategories.size() / pageSize
                + (thirdCategories.size() % pageSize == 0 ? 0 : 1);

        categoryGridAdapters = new ArrayList<SkillCategoryGridAdapter>();
        int padding = WindowUtil.dp2px(getResources(), 1);
        for (int i = 0; i < total; i++) {
            MyGridView gv = new MyGridView(this);
            gv.setNumColumns(5);
            gv.setVerticalSpacing(padding);
            gv.setPadding(0, 0, 0, 0);
            gv.setHorizontalSpacing(0);
            SkillCategoryGridAdapter categoryGridAdapter = new SkillCategoryGridAdapter(this,
                    i, thirdCategories);
            gv.setAdapter(categoryGridAdapter);
            categoryGridAdapters.add(categoryGridAdapter);

            gv.setOnItemClickListener(this);

            views.add(gv);
        }

        pagerCategory.setAdapter(new CategoryPagerAdapter(views));
        indicator.setViewPager(pagerCategory);

        // More than 5 categories needs a second row of the 5-column grid, so the pager gets 140
        // dp; otherwise one 70 dp row.
        if (thirdCategories.size() > 5) { // 行业分类显示两行
            pagerCategory.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, WindowUtil.dp2px(getResources(), 140)));
        } else {// 行业分类显示一行
            pagerCategory.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, WindowUtil.dp2px(getResources(), 70)));
        }
        headerView.setVisibility(View.VISIBLE);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The dot indicator is shown only when there is more than one page to swipe through.
        if (pagerCategory.getAdapter().getCount() > 1) {
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.GONE);
        }
        // The new adapter starts on its first page, so the tracked page is reset to match.
        currentCategoryPage = 0;
        // Every rebuild adds another listener to the same pager, and each of them writes the same
        // field.
        pagerCategory.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                currentCategoryPage = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }
        });
    }




    /**
     * Rebuilds the tab strip from typeList after inserting a recommend type with id "0" at the
     * front. Each tab's view id is its index, which the click handler reads back as
     * columnSelectIndex.
     */
    private void initTabColumn() {
        mRadioGroup_content.removeAllViews();
        Type type = new Type();
        type.setId("0");
        type.setName("推荐");
        type.setIcon("http://static.example/picture/main/tj.png");
        // This insert changes the same list the popup's SkillTypeAdapter is later built on, so
        // both views share index numbering.
        typeList.add(0, type);

        int count = typeList.size();

        mColumnHorizontalScrollView.setParam(this, mScreenWidth,
                mRadioGroup_content, shade_left, shade_right,
                ll_more_columns, rl_column);

        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    mItemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 5;
            params.rightMargin = 5;
            TextView columnTextView = new TextView(this);
            columnTextView.setTextAppearance(this,
                    R.style.top_category_scroll_view_item_text);
            columnTextView.setGravity(Gravity.CENTER);
            columnTextView.setPadding(5, 5, 5, 5);
            // View ids 0..count-1 let the click handler recover the tab index without a lookup.
            columnTextView.setId(i);
            columnTextView.setText(typeList.get(i).getName());
            columnTextView.setTextColor(getResources().getColorStateList(
                    R.color.top_category_scroll_text_color_day));

            if (columnSelectIndex == i) {
                columnTextView.setSelected(true);
            }
            columnTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Highlights only the clicked tab, then resets to page 0 and branches like the
                    // popup's item click.
                    columnSelectIndex = v.getId();
                    for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                        View localView = mRadioGroup_content.getChildAt(i);
                        if (localView != v) {
                            localView.setSelected(false);
                        } else {
                            localView.setSelected(true);
                        }
                    }
                    page = 0;


                    // The recommend tab hides the subcategory header and loads level 2 with no
                    // industryId; any other tab first fetches its subcategories, and that reply
                    // triggers the list load.
                    if (columnSelectIndex == 0) {
                        headerView.setVisibility(View.GONE);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        level = 2;// 切换一级行业时，level设为2，获取二级行业，industryId设为null
                        industryId = null;
                        getDate();
                    } else {
                        // 加载该栏目下的三级分类
                        getThirdCategory(typeList.get(columnSelectIndex).getId());
                    }
                }
            });
            mRadioGroup_content.addView(columnTextView, i, params);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.ll_search:
                i = new Intent(this, SearchActivity.class);
                i.putExtra("source", "norvoto");
                startActivity(i);
                break;

            case R.id.ll_more_columns:
                // Toggles the popup: opens it when it was never created or is hidden, otherwise
                // dismisses it.
                if (window == null || !window.isShowing())
                    showPopwindow();
                else
                    window.dismiss();

                break;
        }
    }


    /**
     * Shows the full type list as a drop-down grid under iv_line, highlighting the current tab. It
     * does nothing until typeList has loaded.
     */
    private void showPopwindow() {

        if (typeList == null || typeList.size() == 0) {

            return;
        }
        // The window and its views are created once and reused on later opens.
        if (window == null) {
            LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = mLayoutInflater.inflate(R.layout.pop_skill_menu, null);
            window = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            window.setFocusable(true); // 让popWindow获取焦点
            // A background drawable is set so that touching outside the window or pressing back
            // dismisses it on older platform versions.
            window.setBackgroundDrawable(new ColorDrawable());

            gv_skill_menu = (GridView) view.findViewById(R.id.gv_skill_menu);
            iv_dismiss = (ImageView) view.findViewById(R.id.iv_dimiss);

        }

        window.showAsDropDown(iv_line);
        // The adapter is created once over typeList; later opens only move its highlight to the
        // current tab.
        if (skillMenuAdapter == null) {
            skillMenuAdapter = new SkillTypeAdapter(this, typeList, R.color.white);
            skillMenuAdapter.setCurPosition(columnSelectIndex);
            gv_skill_menu.setAdapter(skillMenuAdapter);
        } else {
            skillMenuAdapter.setCurPosition(columnSelectIndex);
        }


        // The listeners are attached again on every open; each new one replaces the previous one.
        iv_dismiss.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });

        gv_skill_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                LogUtil.i(position + "");
                // Keeps the strip in step with the popup: the tab at the same index is selected
                // and scrolled to its left edge.
                for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                    TextView localView = (TextView) mRadioGroup_content
                            .getChildAt(i);
                    if (position == i) {
                        localView.setSelected(true);
                        mColumnHorizontalScrollView.scrollTo(localView.getLeft(), 0);

                    } else {
                        localView.setSelected(false);
                    }
                }

                columnSelectIndex = position;
                page = 0;



                // Same branch as a tab click: recommend reloads at level 2 with no industry, and
                // any other type fetches its subcategories first.
                if (columnSelectIndex == 0) { // 推荐，不显示三级行业菜单
                    headerView.setVisibility(View.GONE);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    level = 2;
                    industryId = null;

                    getDate();
                } else {
                    // 加载该栏目下的三级分类
                    getThirdCategory(typeList.get(columnSelectIndex).getId());
                }
                // Dismissed on every item pick, after the load has started.
                window.dismiss();

            }
        });

    }


    /**
     * Loads one page of the chosen subcategory through GetCategoryList, with the same page-0
     * replace and append logic as getDate. It has no isLoading guard: each call starts a request
     * and takes a new serial, so any earlier reply is dropped.
     */
    private void getMoreDate() {


        isLoading = true;
        final int serial = ++requestSerial;
        // Unlike getDate, page is passed as the raw page index, not multiplied into an offset.
        GetCategoryList.GetList(CommonUtils.getStringFromSP(SharedPreferenceConstant.CITYCODE), page, industryId, "4", 0, new GetCategoryList.GetListListener() {
            @Override
            public void onSuccess(JSONObject obj) {
                if (serial != requestSerial) return;
                PromptUtil.closeProgressDialog();
                // A page-0 reply clears the list and re-enables load-more; later pages are
                // appended.
                if (page == 0) {
                    skills.clear();
                    materialRefreshLayout.setLoadMore(true);
                    materialRefreshLayout.finishRefresh();
                } else {
                    materialRefreshLayout.finishRefreshLoadMore();
                }

                Gson gson = new Gson();
                ArrayList<Skill> skillTmp = gson.fromJson(
                        obj.optJSONArray("items")
                                .toString(),
                        new TypeToken<ArrayList<Skill>>() {

                        }.getType());
                isLoading = false;
                skills.addAll(skillTmp);
                if (adapter == null) {
                    adapter = new HunterMainGridAdapter(HunterMainActivity.this,
                            skills);
                    adapter.setShowType(true);
                    lv_skill_list.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();

                }
                // Load-more is turned off when fewer than 10 rows come back, a threshold separate
                // from the pageSize field.
                if (skillTmp.size() < 10) {
                    materialRefreshLayout.setLoadMore(false);
                }
            }

            @Override
            public void onFailed() {
                if (serial != requestSerial) return;
                PromptUtil.closeProgressDialog();
                isLoading = false;
                materialRefreshLayout.finishRefresh();
                materialRefreshLayout.finishRefreshLoadMore();
                // Rolls back the load-more increment so the same page is asked for next time.
                if (page > 0) page--;
            }
        });

    }

    /**
     * On a PublishHunterEvent, starts the refresh layout's automatic refresh so the list is
     * reloaded.
     */
    public void onEventMainThread(PublishHunterEvent event) {
        materialRefreshLayout.autoRefresh();
    }


    @Override
    public void widgetClick(View v) {

    }

    /**
     * Handles a click in a category header grid by turning the page and position into an index
     * into thirdCategories, moving the highlight, and reloading the list for that choice. For
     * example, page 1, position 3 gives 1 * 5 * 2 + 3 = 13.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // each category page shows 5 columns x 2 rows
        int currentCategoryIndex = currentCategoryPage * 5 * 2 + position;
        // Only the current page's adapter keeps a highlight; every other page is set to -1 so one
        // category is marked at a time.
        for (int i = 0; i < categoryGridAdapters.size(); i++) {
            SkillCategoryGridAdapter categoryGridAdapter = categoryGridAdapters.get(i);

            if (currentCategoryPage == i) {
                categoryGridAdapter.setCurrentIndex(position);
            } else {
                categoryGridAdapter.setCurrentIndex(-1);
            }
        }
        // Stored so that later refresh and load-more calls choose the same loader as this click.
        columnThirdIndex = currentCategoryIndex;
        // Index 0 is the recommend entry: it loads the whole tab at level 3 through getDate;
        // isLoading is cleared first so getDate's guard cannot skip the request.
        if (currentCategoryIndex == 0) {//推荐
            level = 3;
            page = 0;
            isLoading = false;
            industryId = typeList.get(columnSelectIndex).getId();
            PromptUtil.createDialog(this).show();
            getDate();
        } else {
            // A real subcategory's own id becomes industryId, and getMoreDate loads it from page
            // 0.
            ThirdCategory thirdCategory = thirdCategories.get(currentCategoryIndex);
            page = 0;
            isLoading = false;
            industryId = thirdCategory.getId();
            PromptUtil.createDialog(this).show();
            getMoreDate();
        }
    }
}
