/*
 * Drives the video feed screen against the backend server. It seeds video posts and checks that
 * the first page fills. It then swipes to the second video, drags past the end to load the rest,
 * and opens the shop of the owner of the video on screen. Seeding is guarded by a static flag, so
 * the rows added to the shared store are reused while that flag stays set. The viewer is logged in
 * as member 1 before each test.
 */
package com.jalribex.dove.ui.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fenmedex.network.response.map.ShopBean;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.jalribex.freetime.R;
import com.norvoto.map.shopcenter.ShopCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.LinkedHashMap;
import java.util.Map;

import stubs.server.BackendServer;
import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class EpitomeVideoActivityTest {
    private static boolean seeded;

    @Before
    public void videos() {
        BackendServer server = Backend.server();
        // 23 more video posts beside the two seeded ones: 25 in all, a page of 20 and one of 5.
        synchronized (EpitomeVideoActivityTest.class) {
            if (!seeded) {
                for (int i = 1; i <= 23; i++) {
                    Map<String, Object> post = new LinkedHashMap<>();
                    // Even-numbered posts belong to user 1 and odd ones to user 2. Post 22 is user
                    // 1's, which the shop check at the end relies on.
                    post.put("userId", i % 2 == 0 ? 1 : 2);
                    post.put("content", "视频" + i);
                    // mediaType 2 is the value the store count near the end filters on.
                    post.put("mediaType", 2);
                    post.put("mediaUrl", "http://api.app.example:8080/xianshi/files/start.png");
                    post.put("createtime", "2026-12-13 09:00:00");
                    server.store.insert("found", post);
                }
                seeded = true;
            }
        }
        // Runs on every setup, whether or not seeding happened.
        CommonUtils.putString2SP(SharedPreferenceConstant.MEMBER_ID, "1");
    }

    @Test
    public void loadsTwoPagesSwipesToTheNextAndOpensTheOwnersShop() {
        EpitomeVideoActivity activity = Robolectric.buildActivity(EpitomeVideoActivity.class).setup().get();
        RecyclerView pager = activity.findViewById(R.id.shopVideoView);
        TextView title = activity.findViewById(R.id.titleTv);
        // The first load returns 20 of the 25 posts.
        Backend.await(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() == 20);
        // Newest first: the last post inserted leads.
        Backend.await(() -> "视频23".equals(title.getText().toString()));

        // Moving to index 1 must switch the title to the second-newest post.
        pager.smoothScrollToPosition(1);
        Backend.await(() -> {
            // Each poll advances the main looper by 100 ms, so the smooth scroll can progress
            // while the await loop waits.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return "视频22".equals(title.getText().toString());
        });

        // At the last page a drag upwards loads the next page.
        pager.scrollToPosition(19);
        // Lets the jump to the last loaded item settle before the drag starts.
        ShadowLooper.idleMainLooper();
        View refresh = activity.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // DOWN at y=400, MOVEs to 250 and 50, then UP at 50: an upward pull of 350 px over 150 ms
        // on the refresh layout.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 250, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 50, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 50, 0));
        // 20 + 5: the second page appends the remaining five posts.
        Backend.await(() -> pager.getAdapter().getItemCount() == 25);
        // The store holds 25 video rows, the two seeded plus the 23 added, matching what the
        // screen loaded.
        assertEquals(25, Backend.server().store.find("found", r -> "2".equals(String.valueOf(r.get("mediaType")))).size());

        // The owner of the video on screen (视频22, user 1) opens as a shop.
        activity.findViewById(R.id.headerView).performClick();
        // The header click starts the shop screen, and its ShopBean extra carries the owner's id
        // as a string.
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopCenterActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("1", ((ShopBean) shop.getSerializableExtra("shopBean")).getClaimUserId());
    }
}
