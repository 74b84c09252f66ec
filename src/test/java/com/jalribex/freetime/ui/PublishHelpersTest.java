/*
 * Exercises four helper screens on their own and a listing's full evaluation list. Each screen is
 * built with the extras its caller would pass. The tests then read back the result code and extras
 * the screen sets before finishing. The industry picker, the non-free-shipping picker and the
 * evaluation list load their data from the test server. The work-time and discount screens work
 * only on what they are given. Backend.server() is started before each test so that the loading
 * screens have a server to call.
 */
package com.jalribex.freetime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalribex.freetime.R;
import com.jalribex.freetime.entity.WorkItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import testsupport.Backend;

/** The helper screens of the publish and edit forms, and all reviews of a listing. */
@RunWith(RobolectricTestRunner.class)
public class PublishHelpersTest {

    @Before
    public void server() {
        Backend.server();
    }

    @Test
    public void anIndustryIsChosenDownToALeafOfTheServices() {
        SkillItemActivity items = Robolectric.buildActivity(SkillItemActivity.class,
                new Intent().putExtra("type", "2")).setup().get();
        ListView seconds = items.findViewById(R.id.lv_list);
        // The second-level list fills in only after the server answers, so its adapter is null
        // until then.
        Backend.await(() -> seconds.getAdapter() != null);
        assertEquals(1, seconds.getAdapter().getCount());
        // Confirming before any leaf is chosen must leave the screen open.
        items.findViewById(R.id.btn_right_tv).performClick();
        assertFalse(items.isFinishing());

        seconds.performItemClick(null, 0, 0);
        ListView thirds = items.findViewById(R.id.lv_third);
        // The third list is both filled and made visible only after a second-level row is chosen.
        // Waiting for both conditions keeps the test from reading a half-ready list.
        Backend.await(() -> thirds.getAdapter() != null && thirds.getVisibility() == View.VISIBLE);
        assertEquals(2, thirds.getAdapter().getCount());
        // Position 1 of the third level is the leaf "搬家". It comes back under result code 10
        // together with its parent's title "家政".
        thirds.performItemClick(null, 1, 1);
        items.findViewById(R.id.btn_right_tv).performClick();
        ShadowActivity result = shadowOf(items);
        assertEquals(10, result.getResultCode());
        WorkItem leaf = (WorkItem) result.getResultIntent().getSerializableExtra("workItem");
        assertEquals("搬家", leaf.getName());
        assertEquals("家政", result.getResultIntent().getStringExtra("title"));
    }

    @Test
    public void theWorkTimesAndTheDiscountComeBackToTheForm() {
        // Builds the incoming times: keys "1" to "7", each holding a two-item list of start and
        // end, 08:00 and 17:00.
        HashMap<String, ArrayList<String>> before = new HashMap<>();
        for (int day = 1; day <= 7; day++) {
            ArrayList<String> hours = new ArrayList<>();
            hours.add("08:00");
            hours.add("17:00");
            before.put(String.valueOf(day), hours);
        }
        WorkTimeActivity times = Robolectric.buildActivity(WorkTimeActivity.class,
                new Intent().putExtra("times", before)).setup().get();
        // The screen copies the passed times into its per-day text views, so day 3's start reads
        // 08:00.
        assertEquals("08:00", ((TextView) times.findViewById(R.id.tv_3_start)).getText().toString());
        ((TextView) times.findViewById(R.id.tv_7_end)).setText("12:00");
        times.findViewById(R.id.btn_sure).performClick();
        // Result code 9 carries a map rebuilt from the text views. Day 7's end becomes the edited
        // 12:00, while day 1 keeps its 08:00.
        assertEquals(9, shadowOf(times).getResultCode());
        @SuppressWarnings("unchecked")
        HashMap<String, ArrayList<String>> after = (HashMap<String, ArrayList<String>>)
                shadowOf(times).getResultIntent().getSerializableExtra("times");
        assertEquals("12:00", after.get("7").get(1));
        assertEquals("08:00", after.get("1").get(0));

        DiscountTypeActivity discount = Robolectric.buildActivity(DiscountTypeActivity.class).setup().get();
        // Confirming with no row chosen only shows a toast and sets no result.
        discount.findViewById(R.id.btn_ok).performClick();
        assertEquals("请选择一种优惠方式", ShadowToast.getTextOfLatestToast());
        ((ListView) discount.findViewById(R.id.lv_list)).performItemClick(null, 1, 1);
        discount.findViewById(R.id.btn_ok).performClick();
        // Choosing row 1 returns result code 8 with type 2 and its name. The default 5 passed to
        // getIntExtra would only appear if the extra were missing.
        assertEquals(8, shadowOf(discount).getResultCode());
        assertEquals(2, shadowOf(discount).getResultIntent().getIntExtra("type", 5));
        assertEquals("第一次免费", shadowOf(discount).getResultIntent().getStringExtra("name"));
    }

    @Test
    public void theNonFreeShippingPickNeedsOneProvinceAndReturnsTheChoice() {
        NoBaoyouActivity pick = Robolectric.buildActivity(NoBaoyouActivity.class).setup().get();
        ListView provinces = pick.findViewById(R.id.lv_list);
        // Provinces come from the server, so the list is awaited. Confirming before any pick shows
        // the toast asking for a region.
        Backend.await(() -> provinces.getAdapter() != null);
        pick.findViewById(R.id.btn_right_tv).performClick();
        assertEquals("请选择不包邮地区", ShadowToast.getTextOfLatestToast());
        provinces.performItemClick(null, 1, 1);
        // Idling the main looper lets the work posted by the row tap run before the confirm button
        // is pressed.
        ShadowLooper.idleMainLooper();
        pick.findViewById(R.id.btn_right_tv).performClick();
        // Result code 12 carries the whole province list, picked and unpicked rows alike, so its
        // size equals the adapter's count.
        assertEquals(12, shadowOf(pick).getResultCode());
        List<?> models = (List<?>) shadowOf(pick).getResultIntent().getSerializableExtra("provinceModels");
        assertEquals(provinces.getAdapter().getCount(), models.size());
        assertTrue(pick.isFinishing());
    }

    @Test
    public void allReviewsOfAListingAreShownNewestFirst() {
        AllPraiseActivity all = Robolectric.buildActivity(AllPraiseActivity.class,
                new Intent().putExtra("id", "201")).setup().get();
        ListView list = all.findViewById(R.id.lv_list);
        // Waits until listing "201" has at least two evaluations loaded. Row 0 must then be the
        // newer text.
        Backend.await(() -> list.getAdapter().getCount() >= 2);
        TextView first = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_content);
        assertEquals("第二次约了，依然满意", first.getText().toString());
    }
}
