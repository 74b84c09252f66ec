/*
 * Drives consignment listings through their screens against the in-process backend. setUp creates
 * a seller and a buyer. It copies the seeded listing 302 into a new row owned by the seller and
 * gives the buyer a default address. The tests then act as the buyer (collect and order), as the
 * owner (edit categories), or as a publisher of a new listing. Most checks read the backend store,
 * and the listing map is also the stored row, so its later values come from the server.
 */
package com.jalribex.freetime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jalribex.freetime.R;
import com.jalribex.freetime.entity.OrderPre;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.BackendServer;
import testsupport.Backend;

/** Consignment listings from their screens: the detail, collecting, changing categories and ordering. */
@RunWith(RobolectricTestRunner.class)
public class DailiTest {
    /**
     * Shared backend whose store and uploads the assertions read.
     */
    private BackendServer server;
    private Map<String, Object> seller;
    private Map<String, Object> buyer;
    /**
     * The map handed to store.insert; firstCategory and the totalNum check read server-side
     * changes through it.
     */
    private Map<String, Object> listing;

    /**
     * Idles the main looper before and after the click, so posted work runs first and the click's
     * own posted work has run when the helper returns.
     */
    private static void click(View v) {
        ShadowLooper.idleMainLooper();
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() throws Exception {
        server = Backend.server();
        // Closes any progress dialog still held by the shared utility before new screens are
        // built.
        com.fenmedex.utils.util.PromptUtil.closeProgressDialog();
        seller = AccountFixture.newUser("secret1");
        buyer = AccountFixture.newUser("secret1");
        // Balance 200.0 covers the 96.0 order, and payPsd is the buyer's payment password.
        buyer.put("balance", 200.0);
        buyer.put("payPsd", "135790");
        // A copy of the seeded consignment (10 pieces at least, 50 grey towels at 8.0) owned by the seller.
        listing = new LinkedHashMap<>(server.store.by("skills", "id", 302));
        // Without an id the insert assigns a new one; later code reads listing.get("id"), which
        // relies on insert writing it back into this map.
        listing.remove("id");
        listing.put("userId", seller.get("id"));
        // Each category map is copied, so stock taken from this listing changes the copies and not
        // the seeded row 302.
        List<Map<String, Object>> categories = new ArrayList<>();
        for (Object c : (List<?>) listing.get("categoryList")) {
            categories.add(new LinkedHashMap<>((Map<String, Object>) c));
        }
        listing.put("categoryList", categories);
        server.store.insert("skills", listing);
        Map<String, Object> address = new LinkedHashMap<>();
        address.put("userId", buyer.get("id"));
        address.put("name", "代理人");
        address.put("mobile", "13900000001");
        address.put("provinceId", "110000");
        address.put("cityId", "110100");
        address.put("address", "北京市朝阳区");
        address.put("street", "光华路2号");
        address.put("isDefault", 1);
        server.store.insert("addresses", address);
    }

    /**
     * The view to wait for depends on who is logged in: btn_reserve for a buyer, tv_change_price
     * for the owner.
     */
    private DailiDetailActivity open(int shown) {
        DailiDetailActivity detail = Robolectric.buildActivity(DailiDetailActivity.class,
                new Intent().putExtra("skillID", String.valueOf(listing.get("id")))).setup().get();
        Backend.await(() -> detail.findViewById(shown).getVisibility() == View.VISIBLE);
        return detail;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> firstCategory() {
        // Reads the first category from the inserted map, the one the server updates in place.
        return ((List<Map<String, Object>>) listing.get("categoryList")).get(0);
    }

    @Test
    public void anAgentCollectsAConsignmentOrdersAtLeastTheMinimumAndGoesToPay() {
        AccountFixture.logIn(buyer);
        DailiDetailActivity detail = open(R.id.btn_reserve);
        ShadowToast.reset();
        click(detail.findViewById(R.id.iv_collect));
        Backend.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(server.store.first("skill_collects", r -> listing.get("id").equals(r.get("skillId"))
                && buyer.get("id").equals(r.get("userId"))));

        click(detail.findViewById(R.id.btn_reserve));
        Intent toPre = shadowOf(detail).getNextStartedActivity();
        assertEquals(DailiOrderPreActivity.class.getName(), toPre.getComponent().getClassName());
        DailiOrderPreActivity pre = Robolectric.buildActivity(DailiOrderPreActivity.class, toPre).setup().get();
        Backend.await(() -> pre.findViewById(R.id.rl_address_detail).getVisibility() == View.VISIBLE);
        EditText num = (EditText) ((ViewGroup) pre.findViewById(R.id.ll_goods)).getChildAt(0).findViewById(R.id.tv_num);
        // 9 is below the listing's minimum of 10, so pay is refused with the minimum toast and no
        // activity starts.
        num.setText("9");
        click(pre.findViewById(R.id.btn_pay));
        assertEquals("本产品最少代理量为10", ShadowToast.getTextOfLatestToast());
        // 12 pieces at 8.0 each give the total of 96.0 asserted on the next lines.
        num.setText("12");
        click(pre.findViewById(R.id.btn_pay));
        Intent toPay = shadowOf(pre).getNextStartedActivity();
        assertEquals(PayWayActivity.class.getName(), toPay.getComponent().getClassName());
        assertEquals(96.0, ((OrderPre) toPay.getSerializableExtra("orderPre")).getTotal(), 0.001);

        // Only setting up the pay screen is needed for the order row to appear; the test waits for
        // it next.
        Robolectric.buildActivity(PayWayActivity.class, toPay).setup();
        Backend.await(() -> server.store.first("orders", r -> buyer.get("id").equals(r.get("userId"))) != null);
        Map<String, Object> order = server.store.first("orders", r -> buyer.get("id").equals(r.get("userId")));
        assertEquals(96.0, new BigDecimal(String.valueOf(order.get("total"))).doubleValue(), 0.001);
        // Stock falls from 50 to 38 after the 12 ordered.
        assertEquals(38L, ((Number) firstCategory().get("num")).longValue());
    }

    @Test
    public void theOwnerChangesTheCategoriesButNotBelowTheMinimum() {
        AccountFixture.logIn(seller);
        DailiDetailActivity detail = open(R.id.tv_change_price);
        // The owner gets the edit entry instead of the reserve button.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_reserve).getVisibility());
        click(detail.findViewById(R.id.tv_change_price));
        Intent toEdit = shadowOf(detail).getNextStartedActivity();
        assertEquals(AddDailiCategoryActivity.class.getName(), toEdit.getComponent().getClassName());
        AddDailiCategoryActivity edit = Robolectric.buildActivity(AddDailiCategoryActivity.class, toEdit).setup().get();
        View row = ((ViewGroup) edit.findViewById(R.id.ll_categorys)).getChildAt(0);
        ((EditText) row.findViewById(R.id.et_num)).setText("5");
        // A category total of 5 is below the minimum of 10, so save is refused and the screen
        // stays open.
        click(edit.findViewById(R.id.btn_save));
        assertEquals("分类总数量不能少于最小代理量10", ShadowToast.getTextOfLatestToast());
        ((EditText) row.findViewById(R.id.et_price)).setText("7.5");
        ((EditText) row.findViewById(R.id.et_num)).setText("40");
        click(edit.findViewById(R.id.btn_save));
        // Saving with 40 pieces at 7.5 finishes the editor once the server has replied.
        Backend.await(edit::isFinishing);
        assertEquals(40L, ((Number) firstCategory().get("num")).longValue());
        // totalNum on the listing is rewritten to 40 along with the row.
        assertEquals(40L, ((Number) listing.get("totalNum")).longValue());
        // startsWith accepts 7.5 whether it is stored as 7.5 or 7.50.
        assertTrue(String.valueOf(firstCategory().get("price")).startsWith("7.5"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aConsignmentIsPublishedWithItsCategoryButNotWithAMinimumAboveItsStock() throws Exception {
        AccountFixture.logIn(seller);
        ListingFixture.ossFromAppParam();
        com.fenmedex.utils.util.CommonUtils.putString2SP(
                com.fenmedex.utils.constract.SharedPreferenceConstant.CITYCODE_HOME, "110105");
        PublishDailiActivity form = Robolectric.buildActivity(PublishDailiActivity.class).setup().get();
        click(form.findViewById(R.id.ll_type));
        com.jalribex.freetime.entity.WorkItem work = new com.jalribex.freetime.entity.WorkItem();
        work.setId("29011");
        work.setName("家居");
        // Request code 10 hands back the chosen work item and its title, as the type picker would.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), 10,
                new Intent().putExtra("workItem", work).putExtra("title", "日用百货"));
        ((EditText) form.findViewById(R.id.et_title)).setText("亚麻抱枕 代销");
        ((EditText) form.findViewById(R.id.et_content)).setText("厂家直供");
        ((EditText) form.findViewById(R.id.et_danwei)).setText("个");
        ((EditText) form.findViewById(R.id.et_sale_price)).setText("59");
        ((EditText) form.findViewById(R.id.et_youfei)).setText("10");
        ((EditText) form.findViewById(R.id.et_min)).setText("30");
        click(form.findViewById(R.id.ll_area));
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), 100,
                new Intent().putExtra("area", "浙江省杭州市").putExtra("cityId", "330100"));
        // Four pictures: the first three for the listing, the last for the category image.
        List<String> pictures = ListingFixture.pictures(4);
        List<com.jph.takephoto.model.TImage> three = new ArrayList<>();
        for (String p : pictures.subList(0, 3)) {
            three.add(new com.jph.takephoto.model.TImage(p));
        }
        // the add cell opens the picture chooser
        android.widget.GridView grid = form.findViewById(R.id.gv_take_poto);
        // Before any picture is chosen, the grid holds only the add cell.
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // Choosing from the dialog starts the picker, and takeSuccess then delivers the three
        // images as the picker's result.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_choose).performClick();
        form.takeSuccess(com.jph.takephoto.model.TResult.of(new ArrayList<>(three)));

        click(form.findViewById(R.id.et_price));
        Intent toCategories = shadowOf(form).getNextStartedActivity();
        AddDailiCategoryActivity add = Robolectric.buildActivity(AddDailiCategoryActivity.class, toCategories).setup().get();
        View row = ((ViewGroup) add.findViewById(R.id.ll_categorys)).getChildAt(0);
        click(row.findViewById(R.id.iv_image));
        add.takeSuccess(FeedTestUsers.picked(pictures.get(3)));
        ((EditText) row.findViewById(R.id.et_category)).setText("米白");
        ((EditText) row.findViewById(R.id.et_price)).setText("20");
        ((EditText) row.findViewById(R.id.et_num)).setText("20");
        click(add.findViewById(R.id.btn_save));
        assertTrue(add.isFinishing());
        // Returns the editor's result code and intent to the form, as the system would on finish.
        shadowOf(form).receiveResult(toCategories, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());

        click(form.findViewById(R.id.btn_publish));
        // The minimum of 30 is above the stock of 20 from the one category, so publishing is
        // refused.
        assertEquals("最少代理量不可高于总数量", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_min)).setText("10");
        // With a minimum of 10 against 20 in stock, the listing is published; the test waits for
        // its row by owner and title.
        click(form.findViewById(R.id.btn_publish));
        Backend.await(() -> server.store.first("skills", r -> seller.get("id").equals(r.get("userId"))
                && "亚麻抱枕 代销".equals(r.get("title"))) != null);
        Map<String, Object> made = server.store.first("skills", r -> seller.get("id").equals(r.get("userId"))
                && "亚麻抱枕 代销".equals(r.get("title")));
        assertEquals(10L, ((Number) made.get("minNum")).longValue());
        assertEquals(20L, ((Number) made.get("totalNum")).longValue());
        assertEquals("330100", String.valueOf(made.get("shipmentsCityId")));
        Map<String, Object> c = ((List<Map<String, Object>>) made.get("categoryList")).get(0);
        assertEquals("米白", c.get("category"));
        // The category's rawImage must be an object key in the server's uploads, so the picked
        // image was uploaded.
        assertTrue(server.uploads.objects.containsKey(String.valueOf(c.get("rawImage"))));
    }
}
