/*
 * Opens the shop screen under Robolectric for a given user id, as a feed avatar tap would. It
 * checks what the screen shows for a known user and for an unknown one, and for a reply that
 * arrives after the screen was destroyed. The stub backend answers the screen's requests, and
 * Backend.await turns the main looper until the expected text or toast appears.
 */
package com.norvoto.map.shopcenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmedex.network.response.map.ShopBean;
import com.jalribex.freetime.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class ShopCenterActivityTest {

    /** What a feed avatar tap passes (BlockExpandableAdapter.gotoOtherIndex). */
    private static Intent shopOf(String userId) {
        // Only the claimed user id is set on the bean; the screen has to fetch the rest by it.
        ShopBean bean = new ShopBean();
        bean.setClaimUserId(userId);
        return new Intent(RuntimeEnvironment.getApplication(), ShopCenterActivity.class).putExtra("shopBean", bean);
    }

    @Test
    public void aFeedAvatarOpensThatUsersShopWithTheirListings() {
        Backend.server();
        ShopCenterActivity shop = Robolectric.buildActivity(ShopCenterActivity.class, shopOf("2")).setup().get();
        TextView name = shop.findViewById(R.id.tv_name);
        Backend.await(() -> "阿时".equals(name.getText().toString()));
        assertEquals("上海市", ((TextView) shop.findViewById(R.id.tv_city)).getText().toString());

        LinearLayout tabs = shop.findViewById(R.id.ll_tabs);
        List<String> names = new ArrayList<>();
        // Each child of ll_tabs is taken as a TextView whose label holds the tab name and its
        // count.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            names.add(((TextView) tabs.getChildAt(i)).getText().toString());
        }
        // The expected count comes from the store rather than a fixed number: two matching rows
        // give the label 猎物(2).
        long hunts = Backend.server().store.find("skills",
                r -> "2".equals(String.valueOf(r.get("userId"))) && "5".equals(String.valueOf(r.get("skillType")))).size();
        // User 2's two seeded hunter items make the 猎物 tab.
        assertEquals(true, names.contains("猎物(" + hunts + ")"));
    }

    @Test
    public void anUnknownUserIsRefused() {
        Backend.server();
        ShopCenterActivity shop = Robolectric.buildActivity(ShopCenterActivity.class, shopOf("9999")).setup().get();
        Backend.await(() -> "用户不存在".equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        // The name field stays empty when the server refuses the user.
        assertEquals("", ((TextView) shop.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void aReplyThatComesAfterTheUserLeftIsDropped() throws InterruptedException {
        Backend.server();
        // Only create() runs, so the screen never resumes before it is finished and destroyed.
        ActivityController<ShopCenterActivity> controller = Robolectric.buildActivity(ShopCenterActivity.class, shopOf("2")).create();
        // The user steps back before the reply comes; it then waits on the main looper.
        ShopCenterActivity shop = controller.get();
        shop.finish();
        controller.destroy();
        ShadowLooper.idleMainLooper();
        long end = System.currentTimeMillis() + 10_000;
        // Waits up to ten seconds for the reply's callback to be queued on the main looper, then
        // runs it with the screen already destroyed.
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        // The late reply must leave the name empty.
        assertEquals("", ((TextView) shop.findViewById(R.id.tv_name)).getText().toString());
    }
}
