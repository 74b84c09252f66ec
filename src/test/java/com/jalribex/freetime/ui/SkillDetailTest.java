/*
 * Tests for viewing another user's listing. setUp creates an owner, a listing with two weekly time
 * slots and two reviews at createtime 1000 and 2000, and a logged-in viewer. open() starts
 * SkillDetailActivity for the listing and waits until its title is shown. reserve() continues from
 * there into ServiceOrderPreActivity. Assertions find the viewer's own rows with mine(). The tests
 * cover likes and collects, a report with an uploaded photo, the review list, favourites, booking
 * and payment, and taps on a screen whose load failed.
 */
package com.jalribex.freetime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalribex.freetime.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import testsupport.Backend;

/** Another user views a listing, likes and collects it, reads its reviews and finds it in the favourites. */
@RunWith(RobolectricTestRunner.class)
public class SkillDetailTest {
    /**
     * listing is the owner's listing row and viewer is the logged-in user's row. Both are read for
     * ids when matching rows in the server store.
     */
    private Map<String, Object> listing;
    private Map<String, Object> viewer;

    @Before
    public void listingOfAnotherUser() {
        // Ensures the server exists before the fixtures insert users and the listing.
        Backend.server();
        Map<String, Object> owner = AccountFixture.newUser("123456");
        listing = ListingFixture.listing(owner.get("id"), 1, "尤克里里弹唱");
        // Two slots, for week 1 and week 3, so the detail's lv_work_time shows exactly two rows.
        listing.put("times", Arrays.asList(time(1), time(3)));
        // The review created at 2000 is newer than the one at 1000, so it must come first in the
        // full review list.
        review(owner.get("id"), "很耐心", 1000);
        review(owner.get("id"), "学会了两首歌", 2000);
        viewer = AccountFixture.newUser("123456");
        AccountFixture.logIn(viewer);
        // Prepares the upload settings that the report test needs when it sends a photo.
        ListingFixture.ossFromAppParam();
    }

    @Test
    public void aViewerSeesTheListingLikesAndCollectsIt() {
        SkillDetailActivity detail = open();
        // The price is shown as a double string here, "100.0", while the order screen formats it
        // with two decimals, "100.00".
        assertEquals("100.0", text(detail, R.id.tv_price));
        assertEquals("(2)", text(detail, R.id.tv_comment_num));
        assertEquals(2, ((ListView) detail.findViewById(R.id.lv_work_time)).getAdapter().getCount());
        assertEquals(2, ((ListView) detail.findViewById(R.id.lv_eva)).getAdapter().getCount());

        // The like is a toggle: the first tap gives a count of 1 and a skill_praises row, and the
        // second tap below gives 0 and removes the row.
        detail.findViewById(R.id.iv_prise).performClick();
        Backend.await(() -> "1".equals(text(detail, R.id.tv_prise_num)));
        assertNotNull(Backend.server().store.first("skill_praises", r -> mine(r)));

        detail.findViewById(R.id.iv_collect).performClick();
        Backend.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(Backend.server().store.first("skill_collects", r -> mine(r)));

        detail.findViewById(R.id.iv_prise).performClick();
        Backend.await(() -> "0".equals(text(detail, R.id.tv_prise_num)));
        assertNull(Backend.server().store.first("skill_praises", r -> mine(r)));
    }

    @Test
    public void aViewerReportsTheListingWithAPhoto() throws Exception {
        SkillDetailActivity detail = open();
        detail.findViewById(R.id.tv_callback).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        // The report dialog is searched from its decor view for its first EditText, because the
        // reason field is reached without an id.
        editText(report.getWindow().getDecorView()).setText("图片与描述不符");
        // A picked picture is handed straight to takeSuccess, which skips the picker, so the
        // report carries one image.
        detail.takeSuccess(FeedTestUsers.picked(ListingFixture.pictures(1).get(0)));
        SkillManageTest.click(report, "提交");
        Backend.await(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> row = Backend.server().store.first("skill_reports", r -> mine(r));
        assertEquals("图片与描述不符", row.get("content"));
        // The report row's images value is the key under which the upload is stored, so the upload
        // must exist under that key.
        assertNotNull(Backend.server().uploads.objects.get(String.valueOf(row.get("images"))));
    }

    /**
     * Depth-first search in child order: returns the view itself if it is an EditText, else the
     * first EditText among its descendants, else null.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void allReviewsAreListedNewestFirst() {
        SkillDetailActivity detail = open();
        // btn_check_praise starts AllPraiseActivity. The captured intent is used to build it.
        detail.findViewById(R.id.btn_check_praise).performClick();
        Intent toAll = shadowOf(detail).getNextStartedActivity();
        AllPraiseActivity all = Robolectric.buildActivity(AllPraiseActivity.class, toAll).setup().get();
        ListView list = all.findViewById(R.id.lv_list);
        Backend.await(() -> list.getAdapter().getCount() == 2);
        TextView first = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_content);
        // Position 0 holds the review created at 2000, so reviews are listed newest first.
        assertEquals("学会了两首歌", first.getText().toString());
    }

    @Test
    public void aCollectedListingIsInTheFavouritesAndOpensFromThere() {
        // The collect row is inserted directly, so the favourites screen is tested independently
        // of the collect button.
        Map<String, Object> collect = new LinkedHashMap<>();
        collect.put("skillId", listing.get("id"));
        collect.put("userId", viewer.get("id"));
        Backend.server().store.insert("skill_collects", collect);

        ViewHistoryActivity favourites = Robolectric.buildActivity(ViewHistoryActivity.class).setup().get();
        ListView list = favourites.findViewById(R.id.lv_view_history);
        Backend.await(() -> list.getAdapter().getCount() == 1);
        TextView title = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_title);
        assertEquals("尤克里里弹唱", title.getText().toString());
        // No view is passed, only position 0. The click must open the detail with the listing id
        // as a string skillID extra.
        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(favourites).getNextStartedActivity();
        assertEquals(SkillDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(String.valueOf(listing.get("id")), opened.getStringExtra("skillID"));
    }

    @Test
    public void aViewerBooksTheSkillForAnHourAndPlacesTheOrder() {
        ServiceOrderPreActivity pre = reserve();
        // One hour at the listing's price gives "100.00".
        assertEquals("100.00", text(pre, R.id.tv_total));
        pre.findViewById(R.id.btn_pay).performClick();
        Intent toPay = shadowOf(pre).getNextStartedActivity();
        assertEquals(PayWayActivity.class.getName(), toPay.getComponent().getClassName());
        // The order is passed on as a serialized OrderPre holding buyNum "1" and total 100.
        com.jalribex.freetime.entity.OrderPre order = (com.jalribex.freetime.entity.OrderPre) toPay.getSerializableExtra("orderPre");
        assertEquals("1", order.getBuyNum());
        assertEquals(100.0, order.getTotal(), 0.001);

        // Just building PayWayActivity places the order, so the test waits for an orders row
        // belonging to the viewer.
        Robolectric.buildActivity(PayWayActivity.class, toPay).setup();
        Backend.await(() -> Backend.server().store.first("orders", r -> viewer.get("id").equals(r.get("userId"))) != null);
        Map<String, Object> placed = Backend.server().store.first("orders", r -> viewer.get("id").equals(r.get("userId")));
        assertEquals(listing.get("id"), placed.get("skillId"));
        // The total is parsed from its string form, so the check holds whether the server stores
        // it as a number or as text.
        assertEquals(100.0, Double.parseDouble(String.valueOf(placed.get("total"))), 0.001);
    }

    @Test
    public void aViewerClearsTheHoursAndPaysForTheAmountStillShown() {
        ServiceOrderPreActivity pre = reserve();
        ((EditText) pre.findViewById(R.id.tv_num)).setText("");
        pre.findViewById(R.id.btn_pay).performClick();
        com.jalribex.freetime.entity.OrderPre order = (com.jalribex.freetime.entity.OrderPre)
                shadowOf(pre).getNextStartedActivity().getSerializableExtra("orderPre");
        assertEquals("1", order.getBuyNum());
        assertEquals(100.0, order.getTotal(), 0.001);
    }

    @Test
    public void aViewerWhoseLoadFailedTapsShareAndReserveWithoutACrash() {
        // The server is stopped before the screen opens, so the detail load fails. The finally
        // block reconnects for later tests.
        Backend.stop();
        try {
            Intent intent = new Intent().putExtra("skillID", String.valueOf(listing.get("id"))).putExtra("serviceType", 1);
            SkillDetailActivity detail = Robolectric.buildActivity(SkillDetailActivity.class, intent).setup().get();
            Backend.await(() -> detail.getString(R.string.Network_error).equals(ShadowToast.getTextOfLatestToast()));
            // Each control is tapped with no listing loaded. None of them may start an activity or
            // throw.
            for (int id : new int[]{R.id.btn_right, R.id.btn_reserve, R.id.btn_focus, R.id.iv_prise, R.id.tv_change_price}) {
                detail.findViewById(id).performClick();
            }
            assertNull(shadowOf(detail).getNextStartedActivity());
        } finally {
            Backend.server();
        }
    }

    private SkillDetailActivity open() {
        Intent intent = new Intent().putExtra("skillID", String.valueOf(listing.get("id"))).putExtra("serviceType", 1);
        SkillDetailActivity detail = Robolectric.buildActivity(SkillDetailActivity.class, intent).setup().get();
        // The title appearing in tv_disc signals that the detail load has finished.
        Backend.await(() -> "尤克里里弹唱".equals(text(detail, R.id.tv_disc)));
        return detail;
    }

    /** The viewer taps 预约 on the listing: the order screen it opens. */
    private ServiceOrderPreActivity reserve() {
        SkillDetailActivity detail = open();
        detail.findViewById(R.id.btn_reserve).performClick();
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below can
        // still take it.
        Backend.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(ServiceOrderPreActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    private boolean mine(Map<String, Object> r) {
        // Ids are compared with equals on the stored values, so a row matches only if its id types
        // are the same as those of the listing and viewer rows.
        return listing.get("id").equals(r.get("skillId")) && viewer.get("id").equals(r.get("userId"));
    }

    private void review(Object userId, String content, long time) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("skillId", listing.get("id"));
        c.put("userId", userId);
        c.put("content", content);
        c.put("createtime", time);
        Backend.server().store.insert("skill_comments", c);
    }

    /**
     * One weekly slot from 09:00 to 18:00 on the given week value.
     */
    private static Map<String, Object> time(int week) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("week", week);
        t.put("startTime", "09:00");
        t.put("endTime", "18:00");
        return t;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
