/*
 * Tests the skill list screen opened with type 1 and area type "1" against the test backend, from
 * the first list of every skill down to a single leaf category. Each test polls with Backend.await
 * until the asynchronously loaded tabs, adapter and category tiles appear. It then taps the second
 * industry tab and picks a tile by calling onItemClick directly. The helpers below read the tab
 * captions and the titles now in list.skills, and use reflection to see whether the category grid
 * exists. The failure test stops the backend before the leaf request and restarts it in finally,
 * so later tests still find a server.
 */
package com.jalribex.freetime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalribex.freetime.R;
import com.jalribex.freetime.entity.Skill;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import testsupport.Backend;

/** Browsing the skill listings by industry and by leaf category. */
@RunWith(RobolectricTestRunner.class)
public class SkillListTest {

    @Before
    public void server() {
        // Each test begins with the backend running; the failure test below stops it and calls
        // this again to bring it back.
        Backend.server();
    }

    @Test
    public void theListNarrowsFromAllSkillsToAnIndustryLeaf() {
        Object owner = AccountFixture.newUser("123456").get("id");
        // A type-1 listing outside the leaf chosen later, so the narrowed list must drop it.
        ListingFixture.listing(owner, 1, "儿童写真");
        SkillListActivity list = Robolectric.buildActivity(SkillListActivity.class,
                new Intent().putExtra("type", 1).putExtra("areaType", "1")).setup().get();
        LinearLayout tabs = list.findViewById(R.id.mRadioGroup_content);
        // Tabs and adapter load asynchronously; three tabs means the recommended tab plus two
        // industries.
        Backend.await(() -> tabs.getChildCount() == 3 && list.adapter != null);
        assertEquals(Arrays.asList("推荐", "摄影摄像", "设计"), texts(tabs));
        assertTrue(titles(list).containsAll(Arrays.asList("儿童写真", "婚礼跟拍 全天")));
        for (Skill s : list.skills) {
            assertEquals(1, s.getSkillType());
        }

        // Tapping the second tab (摄影摄像) lays out its leaf tiles, which categoriesShown detects.
        tabs.getChildAt(1).performClick();
        Backend.await(() -> categoriesShown(list));
        // Parent and view are null because the activity's handler only needs the position;
        // position 2 is expected to select leaf 2012.
        list.onItemClick(null, null, 2, 2);
        // The old list stays in place until the leaf request returns, so this waits for the
        // outside listing to disappear.
        Backend.await(() -> !titles(list).contains("儿童写真"));
        assertTrue(titles(list).contains("婚礼跟拍 全天"));
        for (Skill s : list.skills) {
            assertEquals("2012", s.IndustryId);
        }
        // Guards the loop above from passing on an empty list.
        assertFalse(list.skills.isEmpty());
    }

    @Test
    public void theSortMenuListsALeafCheapestFirst() {
        Object owner = AccountFixture.newUser("123456").get("id");
        // Two listings in one leaf with prices 20 and 900.
        ListingFixture.listing(owner, 1, "证件照 便宜").put("price", 20.0);
        Map<String, Object> dear = ListingFixture.listing(owner, 1, "证件照 贵");
        dear.put("price", 900.0);
        // The dear listing is refreshed a minute later, so an order by refresh time would put it
        // first; cheapest-first must still place 20 before 900.
        dear.put("refreshTime", System.currentTimeMillis() + 60_000);
        SkillListActivity list = Robolectric.buildActivity(SkillListActivity.class,
                new Intent().putExtra("type", 1).putExtra("areaType", "1")).setup().get();
        LinearLayout tabs = list.findViewById(R.id.mRadioGroup_content);
        Backend.await(() -> tabs.getChildCount() == 3 && list.adapter != null);

        TextView right = list.findViewById(R.id.btn_right_tv);
        right.performClick();
        // The sort menu is a PopupWindow, found through the application shadow rather than the
        // activity.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.tv_price).performClick();
        // Choosing the price sort closes the menu and relabels the right-hand button 价格最低.
        assertFalse(menu.isShowing());
        assertEquals("价格最低", right.getText().toString());

        tabs.getChildAt(1).performClick();
        Backend.await(() -> categoriesShown(list));
        list.onItemClick(null, null, 1, 1);
        // Waits until both the dear title is present and every row belongs to leaf 2011, since the
        // unfiltered list could also hold that title.
        Backend.await(() -> titles(list).contains("证件照 贵") && list.skills.stream().allMatch(s -> "2011".equals(s.IndustryId)));
        List<String> shown = titles(list);
        assertTrue(shown.indexOf("证件照 便宜") < shown.indexOf("证件照 贵"));
        // Checks each neighbouring pair, so a single out-of-order price fails.
        for (int i = 1; i < list.skills.size(); i++) {
            assertTrue(list.skills.get(i - 1).getPrice() <= list.skills.get(i).getPrice());
        }
    }

    @Test
    public void aLeafThatFailsToLoadEndsTheProgressAndSaysSo() {
        SkillListActivity list = Robolectric.buildActivity(SkillListActivity.class,
                new Intent().putExtra("type", 1).putExtra("areaType", "1")).setup().get();
        LinearLayout tabs = list.findViewById(R.id.mRadioGroup_content);
        Backend.await(() -> tabs.getChildCount() == 3 && list.adapter != null);
        tabs.getChildAt(1).performClick();
        Backend.await(() -> categoriesShown(list));
        // Stopped only after the tiles are shown, so the one failing request is the leaf list.
        Backend.stop();
        try {
            list.onItemClick(null, null, 2, 2);
            // The toast carries the activity's Network_error string; the latest dialog, the
            // progress indicator, must have closed as well.
            Backend.await(() -> list.getString(R.string.Network_error).equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            Backend.server();
        }
    }

    /** Whether the leaf categories of the chosen industry have been laid out as tiles. */
    private static boolean categoriesShown(SkillListActivity list) {
        try {
            Field f = SkillListActivity.class.getDeclaredField("categoryGridAdapters");
            f.setAccessible(true);
            return f.get(list) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Every tab child is cast to TextView, so a non-text child would throw ClassCastException.
     */
    private static List<String> texts(LinearLayout tabs) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            out.add(((TextView) tabs.getChildAt(i)).getText().toString());
        }
        return out;
    }

    /**
     * Titles in the order of list.skills, which the sort test compares by index.
     */
    private static List<String> titles(SkillListActivity list) {
        List<String> out = new ArrayList<>();
        for (Skill s : list.skills) {
            out.add(s.getTitle());
        }
        return out;
    }
}
