/*
 * Tests for the Mine screen, run under Robolectric with a bare FragmentActivity as host. show()
 * adds MineFragment to that host, and click() reads the intent each tap started from the host's
 * shadow, so show() must run before any click(). The tests cover four cases: a logged-in user's
 * header filled from the free_info reply and each entry's target; web entries tapped before
 * app_param has loaded; a guest sent to log in; and a free_info reply that arrives after the
 * screen is destroyed, which must not throw on any thread.
 */
package com.jalribex.freetime.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.jalribex.freetime.R;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.ui.AccountFixture;
import com.jalribex.freetime.ui.BuluogeActivity;
import com.jalribex.freetime.ui.LoginActivity;
import com.jalribex.freetime.ui.SettingActivity;
import com.jalribex.freetime.ui.WebViewActivity;
import com.jalribex.freetime.utils.H5Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.BackendServer;
import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    private FragmentActivity host;
    private MineFragment mine;

    /**
     * Replaces host and mine on each call. commitNow makes the fragment's view exist as soon as
     * this returns, so callers can look views up at once.
     */
    private void show() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        mine = new MineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
    }

    /**
     * Returns the next started intent and removes it from the shadow's queue, so each click sees
     * only what its own tap started; null means the tap started nothing.
     */
    private Intent click(int id) {
        mine.getView().findViewById(id).performClick();
        return Shadows.shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void showsTheHeaderFromFreeInfoAndOpensEachEntry() {
        Map<String, Object> user = AccountFixture.newUser("secret1");
        AccountFixture.logIn(user);
        // an honest-merchant deposit on the server shows as the header's badge once free_info arrives
        user.put("isGuarantee", 2);
        // Puts the H5 links into the application; without them the web entries only toast a
        // network error, as the second test shows.
        AccountFixture.loadAppParam();
        // The served version is raised to 9.9.9 so the app sees a newer build. The finally block
        // puts back the served value so later tests see the usual one.
        Map<String, Object> apk = Backend.server().store.by("settings", "name", "apk");
        Object served = apk.get("apkVersion");
        apk.put("apkVersion", "9.9.9");
        // Cleared first, so the wait below proves this screen set the flag and not an earlier
        // test.
        MyApplication.setIsUpdate(false);
        try {
            show();
            View badge = mine.getView().findViewById(R.id.iv_head_bg);
            // Both the badge and the update flag come from replies handled off the main thread, so
            // the test polls for them instead of checking once.
            Backend.await(() -> badge.getVisibility() == View.VISIBLE && MyApplication.isUpdate());
            assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.rl_login).getVisibility());
            assertEquals(user.get("nickname"), ((TextView) mine.getView().findViewById(R.id.tv_name)).getText().toString());
            // The label is the prefix followed by the id, e.g. an id of 42 gives "闲时号:42".
            assertEquals("闲时号:" + user.get("id"), ((TextView) mine.getView().findViewById(R.id.tv_member_id)).getText().toString());
            assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.tv_update).getVisibility());
        } finally {
            apk.put("apkVersion", served);
        }

        // the task and grab-order H5 pages of app_param
        Intent tasks = click(R.id.ll_publish_skill);
        assertEquals(WebViewActivity.class.getName(), tasks.getComponent().getClassName());
        assertEquals(MyApplication.getInstance().getH5UrlResponse().getTaskUrl().getUrl(), tasks.getStringExtra("url"));
        // Fetching the page and checking its title shows the link reaches the right page, not just
        // that the URL matches.
        assertTrue(Backend.page(tasks.getStringExtra("url")).contains("<title>我发布的技能</title>"));
        Intent grabbed = click(R.id.ll_skill_manager);
        assertEquals(MyApplication.getInstance().getH5UrlResponse().getTakeTaskUrl().getUrl(), grabbed.getStringExtra("url"));
        assertTrue(Backend.page(grabbed.getStringExtra("url")).contains("<title>抢单管理</title>"));
        // 会员中心's page (its script can't run here) orders each membership of app_param's items
        // through its act and hands the paySn to JSApply; its 金币 link calls openGold
        Intent account = click(R.id.ll_my_huiyuan);
        assertEquals(MyApplication.getInstance().getH5UrlResponse().getAccountUrl().getUrl(), account.getStringExtra("url"));
        // The page is fetched through H5Utils.getUrl, while the line above compares the intent's
        // raw url with app_param.
        String page = Backend.page(H5Utils.getUrl(account.getStringExtra("url")));
        // Every membership row must appear quoted in the page's script; the assertion message is
        // the tier name, so a failure says which one is missing.
        for (Map<String, Object> tier : Backend.server().store.rows("member_prices")) {
            assertTrue(tier.get("name").toString(), page.contains("'" + tier.get("name") + "'"));
        }
        assertTrue(page.contains("get('app_param'") && page.contains("'JSApply'") && page.contains("'openGold'"));
        assertEquals(SettingActivity.class.getName(), click(R.id.ib_setting).getComponent().getClassName());
        Intent tribe = click(R.id.ll_buluoge);
        assertEquals(BuluogeActivity.class.getName(), tribe.getComponent().getClassName());
        // The extra is a String, so the stored id is turned into one before comparing.
        assertEquals(String.valueOf(user.get("id")), tribe.getStringExtra("userId"));

        // the FAQ address comes with free_info
        mine.getView().findViewById(R.id.ll_faq).performClick();
        // This start follows a reply, so it is awaited with peek, which does not remove the
        // intent; the next line then takes it.
        Backend.await(() -> Shadows.shadowOf(host).peekNextStartedActivity() != null);
        String faq = Shadows.shadowOf(host).getNextStartedActivity().getStringExtra("url");
        // The expected address is the settings row's url, then "&source=", then the app_param
        // string resource.
        assertEquals(Backend.server().store.by("settings", "name", "question").get("url") + "&source="
                + host.getString(R.string.app_param), faq);
    }

    @Test
    public void aWebEntryTappedBeforeTheAppParamHasLoadedSaysSo() {
        AccountFixture.logIn(AccountFixture.newUser("secret1"));
        show();
        // The toast is reset for each entry so the assertion reads that entry's own toast, and a
        // null intent shows no page was opened.
        for (int id : new int[]{R.id.ll_my_huiyuan, R.id.ll_publish_skill, R.id.ll_skill_manager}) {
            ShadowToast.reset();
            assertNull(click(id));
            assertEquals(host.getString(R.string.Network_error), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void sendsAGuestToLogIn() {
        show();
        // With no stored log-in, the logged-out header shows, and both the wallet and the publish
        // entry lead to the login screen.
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.rl_logout).getVisibility());
        assertEquals(LoginActivity.class.getName(), click(R.id.ll_wallet).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), click(R.id.ll_publish_skill).getComponent().getClassName());
    }

    /** True once no OkHttp thread runs: each call is back in its pool, or its thread has died of what it threw. */
    private static boolean okHttpIdle() {
        return Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().startsWith("OkHttp") && t.getState() == Thread.State.RUNNABLE);
    }

    @Test
    public void profileRepliesThatMeetAClosedScreenAreDropped() throws Exception {
        AccountFixture.logIn(AccountFixture.newUser("secret1"));
        BackendServer server = Backend.server();
        // The original handler is kept so the wrapper can delegate to it and the finally block can
        // restore it.
        BackendServer.Act freeInfo = server.handler("user.do", "free_info");
        AtomicInteger calls = new AtomicInteger();
        AtomicInteger answered = new AtomicInteger();
        CountDownLatch closed = new CountDownLatch(1);
        AtomicReference<Throwable> thrown = new AtomicReference<>();
        // Saved here and restored in the finally block, since the default handler is process-wide.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // free_info is asked twice: the reply to the first is handled while the screen is open, the second only
        // answers once the screen has closed
        server.on("user.do", "free_info", call -> {
            // Only the second ask blocks, for up to ten seconds; the await result is ignored, so
            // after a timeout it still answers.
            if (calls.incrementAndGet() == 2) {
                closed.await(10, TimeUnit.SECONDS);
            }
            Object reply = freeInfo.handle(call);
            answered.incrementAndGet();
            return reply;
        });
        // Any uncaught throw on a thread without its own handler is recorded instead of ending the
        // run; the last assertion requires none.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.set(e));
        try {
            ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
            MineFragment fragment = new MineFragment();
            screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            // the first reply is handled on its OkHttp thread; the main looper is not run, so what it posted there
            // is still queued when the screen closes
            long end = System.currentTimeMillis() + 10_000;
            while (answered.get() < 1 || !okHttpIdle()) {
                assertTrue(System.currentTimeMillis() < end);
                Thread.sleep(10);
            }
            // Tapping the FAQ entry makes the second free_info ask, which blocks on the latch.
            fragment.getView().findViewById(R.id.ll_faq).performClick();
            // The screen is destroyed before the latch opens, so the second reply always meets a
            // closed screen.
            screen.destroy();
            closed.countDown();
            Backend.await(() -> answered.get() == 2 && okHttpIdle());
        } finally {
            // Puts the usual free_info handler back so later tests get normal replies.
            server.on("user.do", "free_info", freeInfo);
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertNull(thrown.get());
    }
}
