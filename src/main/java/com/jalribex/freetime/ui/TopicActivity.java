/*
 * Shows the discovery home screen: a scrolling image banner as a list header and a list of topics,
 * loaded ten at a time from the server with pull to refresh and load more. Each request goes
 * through getDate, whose Volley callbacks use the shared isFresh and page fields to decide whether
 * to replace or append to topics and images. The banner pages are rebuilt from images after each
 * successful response, and the header is attached to the list once the first images arrive. Taps
 * on the banner, list rows, the publish button and the unread notice lead to other screens, going
 * to login first when the user is not logged in for the banner, rows and publish button.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.TopicListAdapter;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.application.SharedPreferenceConstant;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.entity.Image;
import com.jalribex.freetime.entity.Topic;
import com.jalribex.freetime.net.JsonUTF8Request;
import com.jalribex.freetime.net.URL;
import com.jalribex.freetime.utils.CommonUtils;
import com.jalribex.freetime.utils.LogUtil;
import com.jalribex.freetime.utils.PromptUtil;
import com.jalribex.freetime.utils.RefreshSetting;
import com.jalribex.freetime.view.NetworkImageHolderView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 发现--主页
 *
 */
public class TopicActivity extends BaseActivity {

    /**
     * Lives inside headerView, so it only shows once that header has been added to the list in the
     * response handler.
     */
    private ConvenientBanner convenientBanner; //顶部广告栏

    private TextView tv_unread; // 未读消息

    /**
     * Created on the first response that carries images, then rebuilt from images each time, so
     * banner position n matches images.get(n) in the click handler.
     */
    private ArrayList<String> AdvImages; //Banner显示的图片
    /**
     * Backing list for the adapter; it is cleared on refresh and appended to on load more, and the
     * adapter sees the change through notifyDataSetChanged.
     */
    private ArrayList<Topic> topics = new ArrayList<Topic>();
    private ArrayList<Image> images = new ArrayList<Image>();

    private ListView lv_list;
    private TopicListAdapter adapter;
    MaterialRefreshLayout materialRefreshLayout;
    /**
     * True while the pending request came from pull to refresh. It starts false, so the first load
     * takes the load-more path and calls finishRefreshLoadMore.
     */
    private boolean isFresh;
    /**
     * Zero-based page index; the request sends page * 10 as its offset.
     */
    private int page;
    private View headerView;
    /**
     * Guards addHeaderView so the banner header is added at most once, even though every response
     * with images reaches that code.
     */
    private boolean hasAddHead;
    int msgNum;
    /**
     * Shared by widgetClick branches, each of which assigns it before starting the activity.
     */
    Intent i;

    @Override
    public void initWidget() {
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.activity_topic);
        setTitle(R.string.string_find_topic);

        setRightText("发布");
        setRightTextVisible();
        findViewById(R.id.btn_right_tv).setOnClickListener(this);
        initView();
    }

    private void initView() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        materialRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.refresh);
        // Load more stays off until the first pull to refresh turns it on.
        materialRefreshLayout.setLoadMore(false);
        RefreshSetting.SettingRefresh(materialRefreshLayout);
        lv_list = (ListView)findViewById(R.id.lv_list);
        lv_list.setDivider(null);
        lv_list.setDividerHeight(0);

        // Inflated without a parent so it can be added to the ListView later as a header.
        headerView = View.inflate(this, R.layout.topic_banner_header, null);
        tv_unread = (TextView)headerView.findViewById(R.id.tv_unread);
        tv_unread.setOnClickListener(this);
        convenientBanner = (ConvenientBanner)headerView.findViewById(R.id.convenientBanner);
        convenientBanner.setScrollDuration(2000);
        convenientBanner.setPageIndicator(new int[]{R.drawable.page_indicator_unfocused,R.drawable.page_indicator_focused});
        convenientBanner.setMinimumHeight(1000);

        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent i;
                // A logged-in user opens the banner's H5 page in the web view, and an empty URL
                // does nothing. A user who is not logged in is sent to login instead.
                if (CommonUtils.isLogin()) {
                    String url = images.get(position).getH5Url();
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    i = new Intent(TopicActivity.this, WebViewActivity.class);
                    i.putExtra("url", url);
                } else {
                    i = new Intent(TopicActivity.this, LoginActivity.class);
                }
                startActivity(i);

            }
        });

        convenientBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            //监听某个页面被选中
            @Override
            public void onPageSelected(int position) {

            }

            //监听滑动中
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            //监听状态改变
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // First load: page is 0 and isFresh is false, so this asks for the first page with type
        // "1".
        getDate();

        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks up the topic by the row id rather than the position, then passes its home
                // id and that id as "position" with request code 1.
                Topic topic = topics.get((int) id);
                if (CommonUtils.isLogin()) {
                    Intent i = new Intent(TopicActivity.this, DiscountDetailActivity.class);
                    i.putExtra("topicID", topic.getHomeId());
                    i.putExtra("position", id);
                    startActivityForResult(i, 1);
                } else {
                    Intent i = new Intent(TopicActivity.this, LoginActivity.class);
                    startActivity(i);
                }
            }
        });
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                // Turns load more back on, since a short page may have switched it off.
                materialRefreshLayout.setLoadMore(true);
                isFresh = true;
                page = 0;
                getDate();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                isFresh = false;
                // Advances the page before the request. The error listener moves it back if the
                // request fails.
                page += 1;
                getDate();
            }
        });
    }

    /**
     * Builds the GET parameters and queues a Volley request whose callbacks run on the main
     * thread. For example, page 2 sends page "20", pageSize "10" and type "2".
     */
    private void getDate() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("act", "found_home");
        param.put("page", String.valueOf(page * 10));
        param.put("pageSize", String.valueOf(10));
        // Type "1" marks the first page and "2" any later page.
        if (page == 0) {
            param.put("type", "1");
        } else {
            param.put("type", "2");
        }

        param.put("version", "V3");
        // Sends the member id stored in shared preferences.
        param.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET,
                URL.getUrl(URL.FOUND, param),
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.i(response.toString());
                        // Closes the progress dialog whether or not the status is 200.
                        PromptUtil.closeProgressDialog();
                        if (response.optInt("status") == 200) {
                            Gson gson = new Gson();
                            // A refresh empties all three lists before the new data is appended,
                            // so the refreshed page replaces the old content; load more keeps the
                            // old content and appends.
                            if (isFresh) {
                                if (topics != null) {
                                    topics.clear();
                                }

                                if (images != null) {
                                    images.clear();
                                }

                                if (AdvImages != null) {
                                    AdvImages.clear();
                                }
                                materialRefreshLayout.finishRefresh();
                            } else {
                                materialRefreshLayout.finishRefreshLoadMore();
                            }
                            ArrayList<Topic> topicsTemp = gson.fromJson(response.optJSONArray("homeList").toString(),
                                    new TypeToken<ArrayList<Topic>>() {
                                    }.getType());    //Json 转 List
                            ArrayList<Image> imagesTemp = gson.fromJson(response.optJSONArray("imageList").toString(),
                                    new TypeToken<ArrayList<Image>>() {
                                    }.getType());    //Json 转 List
                            // Images from every page are kept, so a load more that returns images
                            // adds pages to the banner.
                            images.addAll(imagesTemp);
                            topics.addAll(topicsTemp);
                            // The banner and its header are set only when at least one image has
                            // arrived.
                            if (images.size() > 0) {
                                if (AdvImages == null) {
                                    AdvImages = new ArrayList<String>();
                                }
                                // 每次都按全部图片重建，避免加载更多时重复添加
                                AdvImages.clear();

                                for (Image image : images) {
                                    AdvImages.add(image.getImage());
                                }

                                convenientBanner.setPages(
                                        new CBViewHolderCreator<NetworkImageHolderView>() {
                                            @Override
                                            public NetworkImageHolderView createHolder() {

                                                return new NetworkImageHolderView();
                                            }
                                        }, AdvImages);
                                if (!hasAddHead) {
                                    lv_list.addHeaderView(headerView);
                                    hasAddHead = true;
                                }
                            }
                            // The adapter is created once over the topics list; later responses
                            // only notify it.
                            if (adapter == null) {
                                adapter = new TopicListAdapter(TopicActivity.this, topics, false);
                                lv_list.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            // A page shorter than ten marks the end. For example, 7 topics turns
                            // load more off until the next refresh turns it on again.
                            if (topicsTemp.size() < 10) {
                                materialRefreshLayout.setLoadMore(false);
                            }
                        } else {
                            // Non-200 status: only the indicator is stopped and a toast shown;
                            // page is not moved back here.
                            if (isFresh) {
                                materialRefreshLayout.finishRefresh();
                            } else {
                                materialRefreshLayout.finishRefreshLoadMore();
                            }
                            PromptUtil.showToast(TopicActivity.this, R.string.Network_error);
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isFresh) {
                            materialRefreshLayout.finishRefresh();
                        } else {
                            materialRefreshLayout.finishRefreshLoadMore();
                            // Moves back the page the failed load more advanced. For example, if
                            // page 3 fails it becomes 2, and the next load more asks for offset 30
                            // again.
                            if (page > 0) {
                                page -= 1;
                            }
                        }
                        PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
                        PromptUtil.closeProgressDialog();
                    }
                });
        MyApplication.getmQueue().add(getRequest);
    }

    @Override
    public void widgetClick(View v) {
        // Handles clicks on the views that initWidget and initView registered with this activity
        // as their listener.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_right_tv:
                if (CommonUtils.isLogin()) {
                    i = new Intent(TopicActivity.this, PublishTopicActivity.class);
                } else {
                    i = new Intent(TopicActivity.this, LoginActivity.class);
                }
                startActivity(i);
                break;

            // Opens the notice list with type "2"; no login check is made here.
            case R.id.tv_unread:
                // 跳转消息中心
                i = new Intent(this,NoticeListActivity.class);
                i.putExtra("type","2");
                startActivity(i);
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //开始自动翻页
        convenientBanner.startTurning(2000);

        // 获取消息未读数量
        msgNum = CommonUtils.getIntFromSP("replay_num_t");
        if (msgNum > 0) {
            tv_unread.setText(msgNum + "条新消息");
            tv_unread.setVisibility(View.VISIBLE);
        } else {
            tv_unread.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止翻页
        convenientBanner.stopTurning();
    }
}
