/*
 * Shows another user's shop. It reads the ShopBean extra, requests that user's details by GET
 * through RequestManager, and on success fills the header views. It then splits the returned
 * listings into one ViewPager page and one tab label per listing type. Replies arrive off the main
 * thread, so both callbacks post their view work with runOnUiThread. The pager adapter starts
 * empty in initWidget and gets its full page list in showShop, and the empty text shows when no
 * listings come back.
 */
package com.norvoto.map.shopcenter;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenmedex.network.request.map.GetShopDetailRequest;
import com.fenmedex.network.response.map.ShopBean;
import com.fenmedex.network.response.map.ShopDetailResponse;
import com.fenmedex.network.response.map.ShopType1Bean;
import com.fenmedex.network.response.map.ShopUserInfoBean;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.PromptUtil;
import com.jalribex.freetime.R;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.ui.shopcenter.ShopTopAdapter;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A user's shop page: the owner (avatar, name, city, fans) and their listings, one tab per kind of
 * listing. Extra "shopBean": a ShopBean naming the owner (claimUserId).
 */
public class ShopCenterActivity extends BaseActivity {

    private ShopBean shopBean;
    private ImageView ivAvatar;
    private TextView tvName;
    private TextView tvCity;
    private TextView tvFans;
    private TextView tvEmpty;
    private LinearLayout llTabs;
    private ViewPager pager;
    private ShopTopAdapter adapter;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_shop_center);
        // The extra must be present: getShopDetail dereferences shopBean without a null check.
        shopBean = (ShopBean) getIntent().getSerializableExtra("shopBean");
        ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvCity = (TextView) findViewById(R.id.tv_city);
        tvFans = (TextView) findViewById(R.id.tv_fans);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        llTabs = (LinearLayout) findViewById(R.id.ll_tabs);
        pager = (ViewPager) findViewById(R.id.vp_shop);
        findViewById(R.id.btn_back).setOnClickListener(this);
        // Starts with no pages; showShop replaces the list once the reply arrives.
        adapter = new ShopTopAdapter(new ArrayList<Fragment>(), getSupportFragmentManager());
        pager.setAdapter(adapter);
        getShopDetail();
    }

    private void getShopDetail() {
        GetShopDetailRequest request = new GetShopDetailRequest(this);
        request.setLookId(shopBean.getClaimUserId());
        // lookId is the shop owner; userId is the viewer, read from the member id kept in shared
        // preferences.
        request.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        // setResponse comes first so that the listener below is typed for ShopDetailResponse.
        RequestManager.builder().setResponse(ShopDetailResponse.class)
                .setRequestListener(new RequestInterface<ShopDetailResponse>() {
                    @Override
                    public void onReceivedData(final ShopDetailResponse response) {
                        // onReceivedData runs on the network callback thread, so everything
                        // touching views is posted to the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The reply can land after the user has left the screen; it is
                                // skipped then, so a closing activity is not updated.
                                if (isFinishing()) {
                                    return;
                                }
                                if (response != null && response.succeeded()) {
                                    showShop(response);
                                } else {
                                    // A reply that is not a success shows the server's message,
                                    // and a null reply shows a fixed failure text.
                                    PromptUtil.showToast(ShopCenterActivity.this,
                                            response == null ? "加载失败" : response.getMessage());
                                }
                            }
                        });
                    }

                    @Override
                    public void onErrorData(ErrorResponse errorResponse) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Network failures and parse failures both land here and get the
                                // same generic toast.
                                PromptUtil.showToast(ShopCenterActivity.this, R.string.Network_error);
                            }
                        });
                    }
                }).requestByGet(request);
    }

    private void showShop(ShopDetailResponse response) {
        ShopUserInfoBean user = response.getUserInfo();
        // A successful reply is expected to carry user info; it is dereferenced directly.
        setTitle(user.nickname);
        tvName.setText(user.nickname);
        tvCity.setText(user.city);
        tvFans.setText(String.format(getString(R.string.shop_fans), user.fansNum));
        // An empty avatar URL uses the bundled default image; otherwise Glide shows that default
        // while the image loads.
        if (TextUtils.isEmpty(user.faceimage)) {
            ivAvatar.setImageResource(R.drawable.default_avator);
        } else {
            Glide.with(this).load(user.faceimage).placeholder(R.drawable.default_avator).into(ivAvatar);
        }
        // One tab per kind of listing, in the order the server lists them.
        Map<String, ArrayList<ShopType1Bean>> byType = new LinkedHashMap<>();
        // A null item list yields no groups, which means no tabs and the empty text shows.
        if (response.getItems() != null) {
            for (ShopType1Bean item : response.getItems()) {
                // Groups keep first-seen order. For example, items typed A, B, A give the tabs
                // A(2) then B(1).
                if (!byType.containsKey(item.typeName)) {
                    byType.put(item.typeName, new ArrayList<ShopType1Bean>());
                }
                byType.get(item.typeName).add(item);
            }
        }
        ArrayList<Fragment> pages = new ArrayList<>();
        // Tabs are rebuilt from scratch, so a second load does not append duplicates.
        llTabs.removeAllViews();
        for (Map.Entry<String, ArrayList<ShopType1Bean>> e : byType.entrySet()) {
            pages.add(ShopItemsFragment.newInstance(e.getValue()));
            // Read before addView, so it equals this tab's position and the index of its page in
            // pages. Each click listener captures its own copy.
            final int index = llTabs.getChildCount();
            TextView tab = new TextView(this);
            tab.setText(e.getKey() + "(" + e.getValue().size() + ")");
            // setPadding takes raw pixels, not dp.
            tab.setPadding(24, 12, 24, 12);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(index);
                }
            });
            llTabs.addView(tab);
        }
        // The whole list is handed over at once, which keeps tab i and page i aligned.
        adapter.setList(pages);
        tvEmpty.setVisibility(pages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void widgetClick(View v) {
        // The back button is the only view handled here.
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }
}
