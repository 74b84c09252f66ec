/*
 * Hosts HomeFragment in a bare FragmentActivity against the backend server. It checks the H5 page
 * URL, the search keyword, picking a region and the plus menu. The first test logs in, grants
 * READ_PHONE_STATE and sets a device id, and then the web view loads. The second leaves all of
 * these out and expects the fail layout and a login redirect. @Before clears the static
 * MainActivity.mIMEI, so a device id from one test does not carry into the next.
 */
package com.jalribex.freetime.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenmedex.network.URL;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.gzsll.jsbridge.WVJBWebView;
import com.jalribex.freetime.R;
import com.jalribex.freetime.ui.AccountFixture;
import com.jalribex.freetime.ui.LoginActivity;
import com.jalribex.freetime.ui.MainActivity;
import com.jalribex.freetime.ui.ProvinceActivity;
import com.jalribex.freetime.ui.SearchActivity;
import com.jalribex.freetime.ui.ShouActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testsupport.Backend;

/** The H5 home page with the device id, the search keyword and the "+" menu. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Before
    public void server() {
        Backend.server();
        MainActivity.mIMEI = null;
    }

    @Test
    public void theHomePageLoadsWithTheDeviceIdAndTheMenuOpensReceiveMoney() {
        Object id = AccountFixture.newUser("123456").get("id");
        AccountFixture.logIn(Backend.server().store.by("users", "id", id));
        Application app = RuntimeEnvironment.getApplication();
        // The permission and the device id together let the page load; the second test leaves both
        // out.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234567890123");
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = screen.get();
        View home = show(host);

        TextView keyword = home.findViewById(R.id.homeTopSearchView);
        Backend.await(() -> "摄影".equals(keyword.getText().toString()));
        // The keyword shown in the view and the one stored under HUNTERSEARCHKEY are two different
        // values.
        assertEquals("耳机", CommonUtils.getStringFromSP(SharedPreferenceConstant.HUNTERSEARCHKEY));
        WVJBWebView web = home.findViewById(R.id.homeWebView);
        Backend.await(() -> shadowOf(web).getLastLoadedUrl() != null);
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL begins with the home page and the device model, and ends with the user id then
        // the device id.
        assertTrue(url, url.startsWith("http://api.app.example:8080/xianshi/h5/home.html?mobileModel="));
        assertTrue(url, url.endsWith("&userId=" + id + "&imei=861234567890123"));
        assertEquals(View.GONE, home.findViewById(R.id.failLayout).getVisibility());
        // Loading home has also set the static URL.endpoint.
        assertEquals("http://oss.example:8080", URL.endpoint);
        // The page-finished callback is invoked by hand, and the fragment then evaluates script
        // that names JSGetImei.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("JSGetImei"));

        home.findViewById(R.id.ll_search).performClick();
        Intent search = shadowOf(host).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The search screen opens with the keyword shown on home.
        assertEquals("摄影", search.getStringExtra("searchKey"));

        home.findViewById(R.id.tv_location).performClick();
        Intent region = shadowOf(host).getNextStartedActivity();
        assertEquals(ProvinceActivity.class.getName(), region.getComponent().getClassName());
        assertEquals(1, region.getIntExtra("cityType", 0));
        CommonUtils.putString2SP(SharedPreferenceConstant.CITY_HOME, "海淀区"); // as DistrictActivity stores the pick
        // Pausing and resuming makes the fragment read CITY_HOME again and show the new district.
        screen.pause().resume();
        assertEquals("海淀区", ((TextView) home.findViewById(R.id.tv_location)).getText().toString());

        home.findViewById(R.id.scannerBtn).performClick();
        // The plus button shows a popup, and its receive-money row starts ShouActivity with a
        // title extra.
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.tv_getmoney).performClick();
        Intent receive = shadowOf(host).getNextStartedActivity();
        assertEquals(ShouActivity.class.getName(), receive.getComponent().getClassName());
        assertEquals("收款", receive.getStringExtra("title"));
    }

    @Test
    public void withoutADeviceIdHomeStaysOnTheFailLayoutAndTheMenuAsksToLogIn() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View home = show(host);
        // Without a device id, the fail layout shows and no URL is loaded.
        Backend.await(() -> home.findViewById(R.id.failLayout).getVisibility() == View.VISIBLE);
        assertNull(shadowOf((WVJBWebView) home.findViewById(R.id.homeWebView)).getLastLoadedUrl());

        home.findViewById(R.id.scannerBtn).performClick();
        // When logged out, the plus button goes to login instead of opening the menu.
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * commitNow attaches the fragment synchronously, so getView is non-null when it returns.
     */
    private static View show(FragmentActivity host) {
        HomeFragment fragment = new HomeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }
}
