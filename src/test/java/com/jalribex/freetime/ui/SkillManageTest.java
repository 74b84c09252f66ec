/*
 * Tests the owner's side of listings: the manager list with its boost, take-down, refresh and
 * delete actions, and the skill, service, hunter-item and sale editors. Every test logs in a fresh
 * user, builds listings with ListingFixture and drives the screens through Robolectric. It then
 * checks the listing maps it created, which the assertions show change with the stored rows, or
 * queries Backend.server().store. openManager opens the manager in its after-publish mode and
 * waits for its adapter. The tests answer dialogs by the visible text of a clickable view.
 * publishRefusedOnce runs a failing publish first, so each editor test proves the form both
 * refuses a bad value and then accepts the corrected one.
 */
package com.jalribex.freetime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalribex.freetime.R;
import com.jalribex.freetime.view.ShareCenterWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import testsupport.Backend;

/** My publications, their free boost, shelf, refresh and delete, and editing one. */
@RunWith(RobolectricTestRunner.class)
public class SkillManageTest {
    /**
     * The logged-in account; its "id" becomes the userId of every listing made here.
     */
    private Map<String, Object> user;

    @Before
    public void logIn() {
        // The backend must be up before the account is created in it.
        Backend.server();
        user = AccountFixture.newUser("123456");
        AccountFixture.logIn(user);
    }

    @Test
    public void theOwnerBoostsTakesDownRefreshesAndDeletesListings() {
        Map<String, Object> older = ListingFixture.listing(user.get("id"), 1, "水彩课");
        // A type-2 listing; the manager shows it in row 0 and the type-1 listing in row 1.
        Map<String, Object> newer = ListingFixture.listing(user.get("id"), 2, "上门修电脑");
        ListView list = openManager();
        assertEquals(2, list.getAdapter().getCount());

        // The after-publish mode asks whether to boost a listing; confirming sets promotedUntil in
        // the future on the newer one.
        Backend.await(() -> shows(ShadowDialog.getLatestDialog(), "确定推荐"));
        click(ShadowDialog.getLatestDialog(), "确定推荐");
        Backend.await(() -> "推荐成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(((Number) newer.get("promotedUntil")).longValue() > System.currentTimeMillis());

        // getView with no convertView builds a fresh row for position 1, the older listing, so
        // these buttons act on it.
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.btn_down).performClick();
        // Taking a listing down sets its skillStatus to 3 in the store.
        Backend.await(() -> Integer.valueOf(3).equals(older.get("skillStatus")));
        row.findViewById(R.id.btn_refresh).performClick();
        Backend.await(() -> "已刷新".equals(ShadowToast.getTextOfLatestToast()));

        // Delete asks for confirmation; after 确定 the adapter drops to one row and the store no
        // longer has the id.
        row.findViewById(R.id.btn_del).performClick();
        click(ShadowDialog.getLatestDialog(), "确定");
        Backend.await(() -> list.getAdapter().getCount() == 1);
        assertNull(Backend.server().store.by("skills", "id", older.get("id")));

        // The boost is offered once a day: a second opening after publishing does not offer it.
        openManager();
        // Runs the second manager's posted work so that any boost dialog would already be on
        // screen before the check.
        ShadowLooper.idleMainLooper();
        assertTrue(!shows(ShadowDialog.getLatestDialog(), "确定推荐"));
    }

    @Test
    public void theOwnerEditsTheTitleAndPriceKeepingThePicturesAndIsOfferedAShare() {
        Map<String, Object> row = ListingFixture.listing(user.get("id"), 1, "素描课");
        row.put("preferentialType", "4");   // 第一次半价
        // Kept to prove that saving without touching the pictures sends back the same list.
        List<?> pictures = (List<?>) row.get("images");
        // The editor takes the listing id as a String extra.
        SkillEditActivity edit = Robolectric.buildActivity(SkillEditActivity.class,
                new Intent().putExtra("skillID", String.valueOf(row.get("id")))).setup().get();
        EditText title = edit.findViewById(R.id.et_title);
        // The form fills itself asynchronously, so typing before the load would be overwritten.
        Backend.await(() -> "素描课".equals(title.getText().toString()));
        title.setText("素描进阶课");
        ((EditText) edit.findViewById(R.id.et_price)).setText("150");
        // The time screen is started without a result request, so it is taken with
        // getNextStartedActivity and answered by hand with request code 9.
        edit.findViewById(R.id.ll_work_time).performClick();
        Intent toTimes = shadowOf(edit).getNextStartedActivity();
        WorkTimeActivity week = Robolectric.buildActivity(WorkTimeActivity.class, toTimes).setup().get();
        week.findViewById(R.id.btn_sure).performClick();
        shadowOf(edit).receiveResult(toTimes, 9, shadowOf(week).getResultIntent());
        // Publishing leads to the manager, and the stored row shows the new title and the price as
        // the double 150.0. It keeps the pictures and discount type and holds seven time entries.
        edit.findViewById(R.id.btn_publish).performClick();

        Backend.await(() -> shadowOf(edit).peekNextStartedActivity() != null);
        Intent toManager = shadowOf(edit).getNextStartedActivity();
        assertEquals(SkillManagerActivity.class.getName(), toManager.getComponent().getClassName());
        assertEquals("素描进阶课", row.get("title"));
        assertEquals(150.0, row.get("price"));
        assertEquals(pictures, row.get("images"));
        assertEquals("4", row.get("preferentialType"));
        assertEquals(7, ((List<?>) row.get("times")).size());

        // After publishing, the manager offers to share the listing once its list is in.
        SkillManagerActivity manager = Robolectric.buildActivity(SkillManagerActivity.class, toManager).setup().get();
        // The share dialog waits for the manager's list, so the adapter is awaited first.
        Backend.await(() -> ((ListView) manager.findViewById(R.id.lv_list)).getAdapter() != null);
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ShareCenterWindow && d.isShowing()));
    }

    @Test
    public void aServiceIsEditedAmongTheServicesIndustries() {
        // Type 2 makes this a service, which the manager's edit button opens in
        // ServiceEditActivity.
        ListingFixture.listing(user.get("id"), 2, "家电清洗");
        ListView list = openManager();
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_edit).performClick();
        Intent toEdit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ServiceEditActivity.class.getName(), toEdit.getComponent().getClassName());
        ServiceEditActivity edit = Robolectric.buildActivity(ServiceEditActivity.class, toEdit).setup().get();
        Backend.await(() -> "家电清洗".equals(((TextView) edit.findViewById(R.id.et_title)).getText().toString()));
        edit.findViewById(R.id.ll_work_type).performClick();
        // The service editor opens the industry picker with type "2", i.e. the services
        // industries.
        assertEquals("2", shadowOf(edit).getNextStartedActivityForResult().intent.getStringExtra("type"));
    }

    @Test
    public void theSeedUsersSkillAndServiceOpenInTheirEditorsAndSave() {
        // Logs in as seeded user 1, owner of seeded skill 101 and service 104.
        AccountFixture.logIn(Backend.server().store.by("users", "id", 1));
        for (int id : new int[]{101, 104}) {
            Map<String, Object> row = Backend.server().store.by("skills", "id", id);
            // ServiceEditActivity can be held as SkillEditActivity because it extends it, so one
            // loop drives both editors.
            Class<? extends SkillEditActivity> screen = id == 101 ? SkillEditActivity.class : ServiceEditActivity.class;
            SkillEditActivity edit = Robolectric.buildActivity(screen, new Intent().putExtra("skillID", String.valueOf(id)))
                    .setup().get();
            Backend.await(() -> row.get("title").equals(((TextView) edit.findViewById(R.id.et_title)).getText().toString()));
            // The industry label joins parent and leaf with a hyphen; the location joins province,
            // city and district.
            assertEquals(id == 101 ? "摄影摄像-人像摄影" : "摄影摄像-婚礼跟拍",
                    ((TextView) edit.findViewById(R.id.tv_wrok_type)).getText().toString());
            assertEquals("北京市北京市朝阳区", ((TextView) edit.findViewById(R.id.tv_location)).getText().toString());
            edit.findViewById(R.id.btn_publish).performClick();
            Backend.await(() -> shadowOf(edit).peekNextStartedActivity() != null);
            assertEquals(SkillManagerActivity.class.getName(),
                    shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
            // Saving unchanged leaves all three pictures.
            assertEquals(3, ((List<?>) row.get("images")).size());
        }
    }

    @Test
    public void aHunterItemIsEditedToANewPriceAndStockKeepingItsPictures() {
        // Type 5 is a hunter item; the fields below give it one spec and one description block
        // with both display URLs and raw keys.
        Map<String, Object> row = ListingFixture.listing(user.get("id"), 5, "手工皂");
        row.put("industryId", 5021);
        row.put("price", 30.0);
        row.put("unit", "块");
        row.put("totalNum", 5);
        row.put("expressFee", "6");
        row.put("exemption", "上海市;");
        row.put("exemptionId", ";310100");
        Map<String, Object> spec = new java.util.LinkedHashMap<>();
        spec.put("category", "薰衣草");
        spec.put("price", 30.0);
        spec.put("num", 5);
        spec.put("image", "http://oss.example:8080/t_skill/soap.png");
        // rawImage is the storage key; the save must send it, not the image URL, as checked below.
        spec.put("rawImage", "t_skill/soap.png");
        row.put("categoryList", new java.util.ArrayList<>(java.util.Collections.singletonList(spec)));
        Map<String, Object> about = new java.util.LinkedHashMap<>();
        about.put("image", "http://oss.example:8080/t_skill/soap-oil.png");
        about.put("bigImage", "http://oss.example:8080/t_skill/soap-oil.png");
        about.put("rawImage", "t_skill/soap-oil.png");
        about.put("title", "原料");
        about.put("content", "冷制橄榄油");
        row.put("description", new java.util.ArrayList<>(java.util.Collections.singletonList(about)));

        HunterEditActivity edit = Robolectric.buildActivity(HunterEditActivity.class,
                new Intent().putExtra("skillID", String.valueOf(row.get("id")))).setup().get();
        EditText price = edit.findViewById(R.id.et_price);
        // The stored double 30.0 is shown as "30.0", and seeing it means the load finished.
        Backend.await(() -> "30.0".equals(price.getText().toString()));
        // A price of 0 makes the first publish fail; the spec stock is already changed to 8.
        price.setText("0");
        View line = ((ViewGroup) edit.findViewById(R.id.ll_category)).getChildAt(0);
        ((EditText) line.findViewById(R.id.et_num)).setText("8");
        publishRefusedOnce(edit);
        price.setText("36");
        // Idles past the click guard so the second tap is not swallowed.
        ShadowLooper.idleMainLooper();
        edit.findViewById(R.id.btn_publish).performClick();

        Backend.await(() -> shadowOf(edit).peekNextStartedActivity() != null);
        assertEquals(SkillManagerActivity.class.getName(),
                shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        // Compares as BigDecimal so 36 and 36.0 both pass.
        assertEquals(0, new java.math.BigDecimal("36").compareTo(new java.math.BigDecimal(String.valueOf(row.get("price")))));
        // With one spec, the total stock equals that spec's 8.
        assertEquals(8, row.get("totalNum"));
        Map<?, ?> saved = (Map<?, ?>) ((List<?>) row.get("categoryList")).get(0);
        assertEquals(8, saved.get("num"));
        assertEquals("t_skill/soap.png", saved.get("rawImage"));
        Map<?, ?> told = (Map<?, ?>) ((List<?>) row.get("description")).get(0);
        assertEquals("t_skill/soap-oil.png", told.get("rawImage"));
        assertEquals("冷制橄榄油", told.get("content"));
        assertEquals(";310100", row.get("exemptionId"));
        assertEquals(java.util.Arrays.asList("t_skill/a.png", "t_skill/b.png", "t_skill/c.png"), row.get("images"));
    }

    @Test
    public void aSaleIsEditedToNewCategoryPricesAndStock() {
        Map<String, Object> row = ownSale();
        // A sale owned by the test user, opened once its two spec rows are on screen.
        SaleEditActivity edit = editSale(row);
        ViewGroup lines = edit.findViewById(R.id.ll_categorys);
        ((EditText) lines.getChildAt(0).findViewById(R.id.et_price)).setText("40");
        ((EditText) lines.getChildAt(0).findViewById(R.id.et_num)).setText("9");
        EditText name = lines.getChildAt(0).findViewById(R.id.et_category);
        String own = name.getText().toString();
        // Copying the second row's name into the first makes two specs share a name, which the
        // editor refuses.
        name.setText(((EditText) lines.getChildAt(1).findViewById(R.id.et_category)).getText().toString());
        publishRefusedOnce(edit);   // two specs of one name
        name.setText(own);
        ShadowLooper.idleMainLooper();
        edit.findViewById(R.id.btn_publish).performClick();

        Backend.await(() -> shadowOf(edit).peekNextStartedActivity() != null);
        assertEquals(SkillManagerActivity.class.getName(),
                shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        Map<?, ?> first = (Map<?, ?>) ((List<?>) row.get("categoryList")).get(0);
        assertEquals(40.0, first.get("price"));
        assertEquals(9, first.get("num"));
        // Total stock is the sum over specs: 9 in the first, so the other seeded spec holds 2.
        assertEquals(11L, ((Number) row.get("totalNum")).longValue());
        // The listing price stays 30.0 even though the first spec now costs 40.
        assertEquals(30.0, row.get("price"));
        // Only categoryList is stored; no "categorys" key appears.
        assertTrue(!row.containsKey("categorys"));
    }

    @Test
    public void aSaleGetsANewCategoryWithoutAPicture() {
        Map<String, Object> row = ownSale();
        SaleEditActivity edit = editSale(row);
        ViewGroup lines = edit.findViewById(R.id.ll_categorys);
        // tv_add appends a third, empty spec row at index 2, left without a picture.
        edit.findViewById(R.id.tv_add).performClick();
        ((EditText) lines.getChildAt(2).findViewById(R.id.et_category)).setText("礼盒装");
        ((EditText) lines.getChildAt(2).findViewById(R.id.et_price)).setText("50");
        ((EditText) lines.getChildAt(2).findViewById(R.id.et_num)).setText("3");
        ShadowLooper.idleMainLooper();
        edit.findViewById(R.id.btn_publish).performClick();

        Backend.await(() -> shadowOf(edit).peekNextStartedActivity() != null);
        List<?> saved = (List<?>) row.get("categoryList");
        assertEquals(3, saved.size());
        assertEquals("礼盒装", ((Map<?, ?>) saved.get(2)).get("category"));
    }

    /** A copy of seeded sale 301 owned by the test user, with the home city set. */
    private Map<String, Object> ownSale() {
        // The home city code is written to shared preferences before the editor is built.
        com.fenmedex.utils.util.CommonUtils.putString2SP(
                com.fenmedex.utils.constract.SharedPreferenceConstant.CITYCODE_HOME, "110105");
        // A copy, so the seeded sale 301 itself is left alone; removing id lets insert give the
        // copy a new id, which editSale reads from this same map.
        Map<String, Object> row = new java.util.LinkedHashMap<>(Backend.server().store.by("skills", "id", 301));
        row.remove("id");
        row.put("userId", user.get("id"));
        // The spec list is a new ArrayList, but its spec maps are still the seed's own maps.
        row.put("categoryList", new java.util.ArrayList<>((List<?>) row.get("categoryList")));
        Backend.server().store.insert("skills", row);
        return row;
    }

    /** Opens the edit screen for the sale and waits for its two category rows. */
    private static SaleEditActivity editSale(Map<String, Object> row) {
        SaleEditActivity edit = Robolectric.buildActivity(SaleEditActivity.class,
                new Intent().putExtra("skillID", String.valueOf(row.get("id")))).setup().get();
        ViewGroup lines = edit.findViewById(R.id.ll_categorys);
        // Two rows means the sale's two specs have loaded into the form.
        Backend.await(() -> lines.getChildCount() == 2);
        return edit;
    }

    /** Taps 发布 and waits for the refusal, as a user does before mending the form and tapping again. */
    private static void publishRefusedOnce(android.app.Activity edit) {
        ShadowLooper.idleMainLooper();
        edit.findViewById(R.id.btn_publish).performClick();
        // The refusal is shown as the upload label's text, not as a toast.
        Backend.await(() -> "发布失败，请重试".equals(((TextView) edit.findViewById(R.id.tv_upload)).getText().toString()));
    }

    private ListView openManager() {
        // INTENT_PUB_SUCCESS puts the manager in its after-publish mode, which is what offers the
        // boost.
        SkillManagerActivity manager = Robolectric.buildActivity(SkillManagerActivity.class,
                new Intent().putExtra(SkillManagerActivity.INTENT_PUB_SUCCESS, true)).setup().get();
        ListView list = manager.findViewById(R.id.lv_list);
        Backend.await(() -> list.getAdapter() != null);
        return list;
    }

    /** Clicks the view of the dialog that shows the text. */
    static void click(Dialog dialog, String text) {
        // Fails with "no " and the text when no clickable view carries it.
        assertNotNull(dialog);
        View button = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("no " + text, button);
        button.performClick();
    }

    /** Whether the dialog is showing a clickable view with the text. */
    static boolean shows(Dialog dialog, String text) {
        // False for a missing or dismissed dialog instead of failing.
        return dialog != null && dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null;
    }

    /**
     * Depth-first in child order, returning the first match; views with no click listener are
     * skipped, so a plain label with the same text does not count.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
