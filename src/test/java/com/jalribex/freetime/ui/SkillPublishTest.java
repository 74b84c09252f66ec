/*
 * Tests publishing a skill and a service through their forms and the helper screens those forms
 * open. Each helper screen (industry picker, working time, discount type) is built from the intent
 * the form started. Its result goes back through receiveResult with the code the form expects, and
 * the region picker's result is made by hand. Pictures go in through takeSuccess and the agreement
 * box is ticked before publishing. A successful publish is seen when next() finds the manager
 * intent, and mine() then reads the user's stored row. Each test logs in a fresh user and, before
 * opening a form, calls ListingFixture.ossFromAppParam; the first test checks that each stored
 * image key has an object in the backend's uploads.
 */
package com.jalribex.freetime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalribex.freetime.R;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import testsupport.Backend;

/** Publishing a skill or a service through the form and its helper screens. */
@RunWith(RobolectricTestRunner.class)
public class SkillPublishTest {
    private Map<String, Object> user;

    @Before
    public void logIn() {
        Backend.server();
        user = AccountFixture.newUser("123456");
        AccountFixture.logIn(user);
        ListingFixture.ossFromAppParam();
    }

    @Test
    public void aSkillWithThreePicturesIsPublishedAndOpensTheManagement() throws Exception {
        PublishSkillActivity form = Robolectric.buildActivity(PublishSkillActivity.class).setup().get();
        fill(form, "吉他入门一对一", "零基础也能学会", "120");
        // Second-level row 0 and third-level row 1 give industry 2012.
        chooseIndustry(form, R.id.ll_work_type, 0, 1);
        chooseTimes(form, R.id.ll_work_time);
        chooseArea(form, R.id.ll_area);
        // Three pictures, the fewest the form accepts.
        form.takeSuccess(TResult.of(images(3)));
        ((CheckBox) form.findViewById(R.id.cb_agree)).setChecked(true);
        click(form.findViewById(R.id.btn_publish));

        Backend.await(() -> next(form) != null);
        Intent manager = next(form);
        assertEquals(SkillManagerActivity.class.getName(), manager.getComponent().getClassName());
        // The manager is told the title to offer for sharing.
        assertEquals("吉他入门一对一", manager.getStringExtra(SkillManagerActivity.INTENT_SHARE_TITLE));
        Map<String, Object> row = mine();
        assertEquals(1, row.get("skillType"));
        assertEquals(120.0, row.get("price"));
        assertEquals(2012, row.get("industryId"));
        // Only the district of the handed-back area 北京市北京市朝阳区 is stored as the address.
        assertEquals("朝阳区", row.get("address"));
        assertEquals(3, ((List<?>) row.get("images")).size());
        assertEquals(7, ((List<?>) row.get("times")).size());
        // Every stored image key must match an uploaded object.
        for (Object key : (List<?>) row.get("images")) {
            assertNotNull(Backend.server().uploads.objects.get(String.valueOf(key)));
        }
    }

    @Test
    public void aServiceKeepsItsDiscountType() throws Exception {
        PublishServiceActivity form = Robolectric.buildActivity(PublishServiceActivity.class).setup().get();
        fill(form, "上门收纳整理", "衣柜厨房都能整理", "90");
        // Rows 0 and 0 of the services picker give industry 2031.
        chooseIndustry(form, R.id.ll_type, 0, 0);
        chooseTimes(form, R.id.ll_service_time);
        chooseArea(form, R.id.ll_area);
        click(form.findViewById(R.id.ll_discount_type));
        Intent toDiscount = shadowOf(form).getNextStartedActivityForResult().intent;
        DiscountTypeActivity discount = Robolectric.buildActivity(DiscountTypeActivity.class, toDiscount).setup().get();
        ((ListView) discount.findViewById(R.id.lv_list)).performItemClick(null, 3, 3);
        discount.findViewById(R.id.btn_ok).performClick();
        // The discount screen's own result code is passed back rather than a fixed number.
        shadowOf(form).receiveResult(toDiscount, shadowOf(discount).getResultCode(), shadowOf(discount).getResultIntent());
        form.takeSuccess(TResult.of(images(3)));
        ((CheckBox) form.findViewById(R.id.cb_agree)).setChecked(true);
        click(form.findViewById(R.id.btn_publish));

        Backend.await(() -> next(form) != null);
        Map<String, Object> row = mine();
        assertEquals(2, row.get("skillType"));
        assertEquals(2031, row.get("industryId"));
        assertEquals("4", row.get("preferentialType"));
    }

    @Test
    public void theFormRefusesMissingFieldsAndTooFewPictures() throws Exception {
        PublishSkillActivity form = Robolectric.buildActivity(PublishSkillActivity.class).setup().get();
        ((CheckBox) form.findViewById(R.id.cb_agree)).setChecked(true);
        View publish = form.findViewById(R.id.btn_publish);
        // Each tap names the first missing item in the order title, industry, working time,
        // pictures, and each step supplies only that one.
        click(publish);
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        fill(form, "书法", "楷书行书", "50");
        click(publish);
        assertEquals("请选择行业", ShadowToast.getTextOfLatestToast());
        chooseIndustry(form, R.id.ll_work_type, 1, 0);
        // The area is given with the industry, so the next refusal is about working time.
        chooseArea(form, R.id.ll_area);
        click(publish);
        assertEquals("请选择工作时间", ShadowToast.getTextOfLatestToast());
        chooseTimes(form, R.id.ll_work_time);
        // Two pictures fail the minimum of three.
        form.takeSuccess(TResult.of(images(2)));
        click(publish);
        assertEquals("请至少上传3张图片", ShadowToast.getTextOfLatestToast());
        // No refusal may start the manager or store a row.
        assertNull(next(form));
        assertNull(mine());
    }

    /** A tap, after the time that the form's click guard (ButterKnife debouncing) waits for. */
    private static void click(View view) {
        ShadowLooper.idleMainLooper();
        view.performClick();
    }

    private static void fill(Activity form, String title, String content, String price) {
        ((EditText) form.findViewById(R.id.et_title)).setText(title);
        ((EditText) form.findViewById(R.id.et_content)).setText(content);
        ((EditText) form.findViewById(R.id.et_price)).setText(price);
    }

    /** Opens the industry list from the form, picks the second and third level rows, confirms. */
    private static void chooseIndustry(Activity form, int opener, int second, int third) {
        click(form.findViewById(opener));
        Intent toItems = shadowOf(form).getNextStartedActivityForResult().intent;
        SkillItemActivity items = Robolectric.buildActivity(SkillItemActivity.class, toItems).setup().get();
        ListView seconds = items.findViewById(R.id.lv_list);
        Backend.await(() -> seconds.getAdapter() != null);
        // Picking a second-level row fills and shows the third-level list, which is awaited before
        // the pick.
        seconds.performItemClick(null, second, second);
        ListView thirds = items.findViewById(R.id.lv_third);
        Backend.await(() -> thirds.getAdapter() != null && thirds.getVisibility() == View.VISIBLE);
        thirds.performItemClick(null, third, third);
        items.findViewById(R.id.btn_right_tv).performClick();
        // The picker ends with result code 10, which is handed to the form unchanged.
        assertEquals(10, shadowOf(items).getResultCode());
        shadowOf(form).receiveResult(toItems, 10, shadowOf(items).getResultIntent());
    }

    /** Sets every day to 09:00-18:00 on the working-time screen and confirms. */
    private static void chooseTimes(Activity form, int opener) {
        click(form.findViewById(opener));
        Intent toTimes = shadowOf(form).getNextStartedActivityForResult().intent;
        WorkTimeActivity times = Robolectric.buildActivity(WorkTimeActivity.class, toTimes).setup().get();
        int[] starts = {R.id.tv_1_start, R.id.tv_2_start, R.id.tv_3_start, R.id.tv_4_start, R.id.tv_5_start,
                R.id.tv_6_start, R.id.tv_7_start};
        int[] ends = {R.id.tv_1_end, R.id.tv_2_end, R.id.tv_3_end, R.id.tv_4_end, R.id.tv_5_end, R.id.tv_6_end,
                R.id.tv_7_end};
        for (int i = 0; i < 7; i++) {
            ((TextView) times.findViewById(starts[i])).setText("09:00");
            ((TextView) times.findViewById(ends[i])).setText("18:00");
        }
        times.findViewById(R.id.btn_sure).performClick();
        // The form receives the week with request code 9.
        shadowOf(form).receiveResult(toTimes, 9, shadowOf(times).getResultIntent());
    }

    /** The region pickers hand back 朝阳区 (their own test drives them). */
    private static void chooseArea(Activity form, int opener) {
        click(form.findViewById(opener));
        Intent toRegion = shadowOf(form).getNextStartedActivityForResult().intent;
        // Code 100 with the area text and city 110105 stands in for the region screens.
        shadowOf(form).receiveResult(toRegion, 100,
                new Intent().putExtra("area", "北京市北京市朝阳区").putExtra("cityId", "110105"));
    }

    private static ArrayList<TImage> images(int n) throws Exception {
        ArrayList<TImage> out = new ArrayList<>();
        // Paths from ListingFixture.pictures become TImage objects, as takeSuccess expects.
        for (String path : ListingFixture.pictures(n)) {
            out.add(new TImage(path));
        }
        return out;
    }

    private static Intent next(Activity form) {
        // Peeks without consuming, so Backend.await can call this repeatedly; any other started
        // screen, such as a helper, gives null.
        return shadowOf(form).peekNextStartedActivity() != null
                && SkillManagerActivity.class.getName().equals(shadowOf(form).peekNextStartedActivity().getComponent().getClassName())
                ? shadowOf(form).peekNextStartedActivity() : null;
    }

    private Map<String, Object> mine() {
        // The first skill row whose userId is this user's id, or null when none was stored.
        return Backend.server().store.first("skills", r -> user.get("id").equals(r.get("userId")));
    }
}
