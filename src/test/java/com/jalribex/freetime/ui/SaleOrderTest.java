/*
 * Runs the buying and selling of a listing against the test server, mostly screen by screen. It
 * covers the address form and list, the pay screen that places and pays an order, and the later
 * steps of shipping, tracking, receipt, evaluation, appeal, refund and cancellation, from both
 * sides. setUp gives each test a fresh seller with balance 0 and a buyer with balance 100 and a
 * pay password. It also adds a seller-owned copy of listing 301 and a default address for the
 * buyer, then logs the buyer in. Tests switch sides with AccountFixture.logIn, and read the
 * server's changes straight from the field maps.
 */
package com.jalribex.freetime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalribex.freetime.entity.ExpressEntity;
import com.google.gson.Gson;
import com.jalribex.freetime.R;
import com.jalribex.freetime.entity.Category;
import com.jalribex.freetime.entity.OrderPre;
import com.jalribex.freetime.entity.Reserve;
import com.jalribex.freetime.task.UpdateOrderState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import stubs.server.BackendServer;
import testsupport.Backend;

/** Addresses, placing and paying an order, and the order after it: ship, track, receive, review, appeal. */
@RunWith(RobolectricTestRunner.class)
public class SaleOrderTest {
    /**
     * The server every screen talks to; its store and uploads are read and patched directly by the
     * tests.
     */
    private BackendServer server;
    /**
     * These maps are the rows the store holds. After a server call, their values show what the
     * server did, for example balances after payment or receipt.
     */
    private Map<String, Object> seller;
    private Map<String, Object> buyer;
    private Map<String, Object> listing;
    private Map<String, Object> address;

    /** Clicks as a user does, one tap at a time: the main looper runs before and after (ButterKnife's debounce). */
    private static void click(View v) {
        ShadowLooper.idleMainLooper();
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Before
    public void setUp() throws Exception {
        server = Backend.server();
        // The progress sheet is one static instance: drop one that an earlier test's screen left open.
        com.fenmedex.utils.util.PromptUtil.closeProgressDialog();
        seller = AccountFixture.newUser("secret1");
        // The seller starts at 0, so any payout shows as its exact amount. The buyer starts at
        // 100, so a 70 order leaves 30.
        seller.put("balance", 0.0);
        buyer = AccountFixture.newUser("secret1");
        buyer.put("balance", 100.0);
        buyer.put("payPsd", "135790");
        // Listing 301 is copied and its id dropped, so insert stores the copy as a new row owned
        // by the seller.
        listing = new LinkedHashMap<>(server.store.by("skills", "id", 301));
        listing.remove("id");
        listing.put("userId", seller.get("id"));
        // The category maps are copied one by one as well, so stock taken from this copy's
        // categories leaves row 301 unchanged.
        List<Map<String, Object>> categories = new ArrayList<>();
        for (Object c : (List<?>) listing.get("categoryList")) {
            categories.add(new LinkedHashMap<>((Map<String, Object>) c));
        }
        listing.put("categoryList", categories);
        server.store.insert("skills", listing);
        // The buyer's one address, marked default with isDefault 1. Like the rows the address form
        // writes, it keeps 110000 under cityId and 110100 under provinceId.
        address = new LinkedHashMap<>();
        address.put("userId", buyer.get("id"));
        address.put("name", "收货人");
        address.put("mobile", "13900000000");
        address.put("provinceId", "110100");
        address.put("cityId", "110000");
        address.put("address", "北京市朝阳区");
        address.put("street", "光华路2号");
        address.put("isDefault", 1);
        server.store.insert("addresses", address);
        AccountFixture.logIn(buyer);
    }

    // ---- addresses ----

    @Test
    public void addsAnAddressAndPicksItFromTheList() {
        NewAddressActivity form = Robolectric.buildActivity(NewAddressActivity.class,
                new Intent().putExtra("act", "add_address")).setup().get();
        ((EditText) form.findViewById(R.id.et_name)).setText("王五");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13911112222");
        // Tapping the region field starts ProvinceActivity. Its reply is given by hand with code
        // 100, with province 440000 and city 440100.
        click(form.findViewById(R.id.et_ssq));
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(ProvinceActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(form).receiveResult(pick, 100, new Intent().putExtra("provinceId", "440000")
                .putExtra("cityId", "440100").putExtra("area", "广东省广州市"));
        ((EditText) form.findViewById(R.id.et_detail)).setText("天河路3号");
        click(form.findViewById(R.id.btn_save));
        Backend.await(form::isFinishing);
        Map<String, Object> row = server.store.first("addresses",
                r -> "王五".equals(r.get("name")) && buyer.get("id").equals(r.get("userId")));
        assertEquals("13911112222", row.get("mobile"));
        assertEquals("天河路3号", row.get("street"));
        // The new address is saved with isDefault 0, because the buyer already has a default.
        assertEquals(0, row.get("isDefault"));

        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        ListView lv = (ListView) list.findViewById(R.id.lv_address);
        // The list shows the setUp address and the new one, with the new one in row 1.
        Backend.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        View second = lv.getAdapter().getView(1, null, lv);
        assertEquals("王五", ((TextView) second.findViewById(R.id.tv_name)).getText().toString());
        // tv_default makes that row the default, returns it with RESULT_OK and clears the flag on
        // the old default in the store.
        click(second.findViewById(R.id.tv_default));
        Backend.await(list::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals("王五", ((com.fenmedex.network.entity.Address) shadowOf(list).getResultIntent()
                .getSerializableExtra("address")).getName());
        assertEquals(1, row.get("isDefault"));
        assertEquals(0, address.get("isDefault"));

        // Edited, the address keeps its province where the app reads it (postage) and its city.
        click(second.findViewById(R.id.tv_edit));
        // The edit screen is built from the intent the list started, so it carries the row. Saving
        // it unchanged leaves 440000 under cityId and 440100 under provinceId, the reverse of the
        // keys in the province reply.
        NewAddressActivity edit = Robolectric.buildActivity(NewAddressActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        click(edit.findViewById(R.id.btn_save));
        Backend.await(edit::isFinishing);
        assertEquals("440000", row.get("cityId"));
        assertEquals("440100", row.get("provinceId"));
    }

    @Test
    public void refusesAnAddressWithABadPhone() {
        NewAddressActivity form = Robolectric.buildActivity(NewAddressActivity.class,
                new Intent().putExtra("act", "add_address")).setup().get();
        ((EditText) form.findViewById(R.id.et_name)).setText("赵六");
        ((EditText) form.findViewById(R.id.et_phone)).setText("12345");
        click(form.findViewById(R.id.et_ssq));
        // The region pick is answered by hand, the same way as above.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), 100, new Intent()
                .putExtra("provinceId", "110000").putExtra("cityId", "110100").putExtra("area", "北京市"));
        ((EditText) form.findViewById(R.id.et_detail)).setText("某路");
        click(form.findViewById(R.id.btn_save));
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        // Saving shows a progress dialog, and it closing marks the end of the save attempt. The
        // 5-digit phone must leave the form open with no row stored.
        Backend.await(() -> !progress.isShowing());
        assertFalse(form.isFinishing());
        assertNull(server.store.first("addresses", r -> "赵六".equals(r.get("name"))));
    }

    // ---- placing and paying an order ----

    /** The OrderPre and category list SaleOrderPreActivity hands to PayWayActivity for n pieces of the first category. */
    private Intent order(Map<String, Object> item, Map<String, Object> to, int n) {
        // Only the listing's first category is ordered. Its name, price, stock and images are read
        // from the row map.
        Map<String, Object> c = ((List<Map<String, Object>>) item.get("categoryList")).get(0);
        Category category = new Category(String.valueOf(c.get("category")), ((Number) c.get("price")).doubleValue(),
                ((Number) c.get("num")).intValue(), String.valueOf(c.get("image")), String.valueOf(c.get("rawImage")));
        // setSetNum(n) sets the chosen count, and toBuyString() followed by ";" is the category
        // string OrderPre carries.
        category.setSetNum(n);
        OrderPre pre = new OrderPre();
        pre.setSkillId(String.valueOf(item.get("id")));
        pre.setTitle(String.valueOf(item.get("title")));
        pre.setImageUrl(String.valueOf(c.get("image")));
        // A null address leaves addressId empty, which the refusal test uses.
        pre.setAddressId(to == null ? "" : String.valueOf(to.get("id")));
        pre.setBuyNum("");
        pre.setDate("");
        pre.setCategroys(category.toBuyString() + ";");
        pre.setMemo("尽快发货");
        // The total is price × n with no postage; for listing 301, two pieces give the ¥70.00 the
        // pay screen shows.
        pre.setTotal(category.getPrice() * n);
        ArrayList<Category> list = new ArrayList<>();
        list.add(category);
        // The list is cast to Serializable so that the Serializable overload of putExtra is
        // chosen.
        return new Intent().putExtra("orderPre", pre).putExtra("category", (Serializable) list);
    }

    private PayWayActivity payWay(Intent intent) {
        // Building the pay screen alone is enough to place the order; no tap is needed.
        return Robolectric.buildActivity(PayWayActivity.class, intent).setup().get();
    }

    /** The order placed by the pay screen, once the server has answered. */
    private Map<String, Object> placed() {
        // Waits for a buyer's order row, then looks it up again to return it. When the buyer has
        // several orders, it returns whichever the store finds first.
        Backend.await(() -> server.store.first("orders", r -> buyer.get("id").equals(r.get("userId"))) != null);
        return server.store.first("orders", r -> buyer.get("id").equals(r.get("userId")));
    }

    /** Pays from the wallet: the pay-password sheet, typed digit by digit. */
    private void payFromWallet(PayWayActivity pay, String password) {
        // ll_wllpay opens the pay-password sheet, and each digit key is found by its text among
        // the sheet's views.
        click(pay.findViewById(R.id.ll_wllpay));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (char c : password.toCharArray()) {
            click(FeedTestUsers.withText(sheet, String.valueOf(c)));
            // An extra idle after each digit lets the sheet take that digit before the next tap.
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Reads the category inside the copied listing, where stock changes made by the server show
     * up.
     */
    private Map<String, Object> firstCategory() {
        return ((List<Map<String, Object>>) listing.get("categoryList")).get(0);
    }

    private static double money(Object v) {
        // Parses through the string form, so Integer, Double and string values all compare as
        // doubles: 70 and 70.0 both give 70.0.
        return new BigDecimal(String.valueOf(v)).doubleValue();
    }

    @Test
    public void buysTwoPiecesAndPaysFromTheWallet() {
        PayWayActivity pay = payWay(order(listing, address, 2));
        // The order exists as soon as the pay screen is open, with status 1, and the category's
        // stock has already dropped from 5 to 3.
        Map<String, Object> order = placed();
        Backend.await(() -> ((TextView) pay.findViewById(R.id.tv_total)).getText().toString().equals("¥70.00"));
        assertEquals(1, order.get("status"));
        assertEquals(3L, ((Number) firstCategory().get("num")).longValue());

        // Paying moves the status from 1 to 2 and takes 70 from the buyer, 100 → 30. The seller
        // stays at 0, because the payout only comes with receipt.
        payFromWallet(pay, "135790");
        Backend.await(pay::isFinishing);
        assertEquals(PayWayActivity.RESULT_PAID, shadowOf(pay).getResultCode());
        assertEquals(2, order.get("status"));
        assertEquals(30.0, money(buyer.get("balance")), 0.001);
        assertEquals(0.0, money(seller.get("balance")), 0.001);
        // The listing's totalNum reads 5 after the sale.
        assertEquals(5L, ((Number) listing.get("totalNum")).longValue());
    }

    @Test
    public void refusesOrdersBeyondStockOrBelowTheMinimumOrWithoutAddress() {
        // Six pieces ask for more than the 5 in stock; the toast names the category 青色.
        payWay(order(listing, address, 6));
        Backend.await(() -> "青色超出上架总量".equals(ShadowToast.getTextOfLatestToast()));
        payWay(order(listing, null, 1));
        Backend.await(() -> "请选择地址".equals(ShadowToast.getTextOfLatestToast()));
        // Listing 302 is copied the same way, and 3 pieces fall below its minimum of 10.
        Map<String, Object> daili = new LinkedHashMap<>(server.store.by("skills", "id", 302));
        daili.remove("id");
        daili.put("userId", seller.get("id"));
        server.store.insert("skills", daili);
        payWay(order(daili, address, 3));
        Backend.await(() -> "本产品最少代理量为10".equals(ShadowToast.getTextOfLatestToast()));
        // None of the three attempts created an order, and the stock is still 5.
        assertNull(server.store.first("orders", r -> buyer.get("id").equals(r.get("userId"))));
        assertEquals(5L, ((Number) firstCategory().get("num")).longValue());
    }

    @Test
    public void refusesAWrongPayPasswordAndALowBalance() {
        PayWayActivity pay = payWay(order(listing, address, 2));
        Map<String, Object> order = placed();
        Backend.await(() -> ((TextView) pay.findViewById(R.id.tv_total)).getText().toString().equals("¥70.00"));
        // A wrong password changes nothing, so the same screen is used again for the second try.
        payFromWallet(pay, "111111");
        Backend.await(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // 69.99 is one cent short of the 70 total, so payment is refused, the balance stays
        // untouched, the status stays 1 and the screen stays open.
        buyer.put("balance", 69.99);
        payFromWallet(pay, "135790");
        Backend.await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, order.get("status"));
        assertEquals(69.99, money(buyer.get("balance")), 0.001);
        assertFalse(pay.isFinishing());
    }

    // ---- the order after payment ----

    /** A paid order of two pieces, as the buyer's order list hands it on (Reserve). */
    private Map<String, Object> paidOrder() {
        PayWayActivity pay = payWay(order(listing, address, 2));
        placed();
        Backend.await(() -> ((TextView) pay.findViewById(R.id.tv_total)).getText().toString().equals("¥70.00"));
        payFromWallet(pay, "135790");
        Backend.await(pay::isFinishing);
        return placed();
    }

    /**
     * Shapes the order as the app's list item: its type plus the detail BackendServer's
     * SaleActs.orderItem builds. The map is written out with Jackson and parsed with Gson into
     * Reserve, so the screens get the object the order list would pass on.
     */
    private Reserve reserve(Map<String, Object> order) throws Exception {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("type", order.get("type"));
        item.put("detail", stubs.server.SaleActs.orderItem(server.store, order));
        return new Gson().fromJson(new com.fasterxml.jackson.databind.ObjectMapper().writeValueAsString(item), Reserve.class);
    }

    @Test
    public void anOrderGoesFromPaymentThroughShippingAndReceiptToReview() throws Exception {
        Map<String, Object> order = paidOrder();
        String orderNo = String.valueOf(order.get("orderNo"));

        // The seller logs in to ship, using an ExpressEntity carrying the order number and title.
        AccountFixture.logIn(seller);
        ExpressEntity entity = new ExpressEntity();
        entity.setOrderNo(orderNo);
        entity.setTitle(String.valueOf(order.get("title")));
        entity.setStatus(12);
        Send2BuyerActivity send = Robolectric.buildActivity(Send2BuyerActivity.class,
                new Intent().putExtra("entity", entity)).setup().get();
        ((EditText) send.findViewById(R.id.et_express_num)).setText("SF1234567");
        // Sending with an express number sets status 12 and stores that number on the order.
        click(send.findViewById(R.id.btn_send));
        Backend.await(send::isFinishing);
        assertEquals(12, order.get("status"));
        assertEquals("SF1234567", order.get("expressNo"));

        AccountFixture.logIn(buyer);
        // The buyer's tracking screen is given the same entity, now with a total price of 70.0.
        entity.setTotalPrice("70.0");
        ExpressDetailActivity track = Robolectric.buildActivity(ExpressDetailActivity.class,
                new Intent().putExtra("reserve", entity)).setup().get();
        ListView steps = (ListView) track.findViewById(R.id.lv_express);
        Backend.await(() -> steps.getAdapter() != null);
        assertEquals("SF1234567", ((TextView) track.findViewById(R.id.tv_express_num)).getText().toString());
        // The tracking screen shows the stored express number and lists one step for it.
        assertEquals(1, steps.getAdapter().getCount());

        // The buyer's "confirm receipt" button of the order list.
        AtomicBoolean received = new AtomicBoolean();
        // Calls the task behind the order list's confirm-receipt button with state "13", then
        // waits for its success callback.
        new UpdateOrderState(track).UpdateOrder("", "13", orderNo, new UpdateOrderState.UpdateResult() {
            @Override
            public void onSuccess() {
                received.set(true);
            }

            @Override
            public void onFailed() {
            }
        });
        Backend.await(received::get);
        assertEquals(13, order.get("status"));
        // Receipt sets status 13 and pays the seller the full 70, 0 → 70.
        assertEquals(70.0, money(seller.get("balance")), 0.001);

        PublishEvaActivity eva = Robolectric.buildActivity(PublishEvaActivity.class, new Intent()
                .putExtra("skillId", String.valueOf(listing.get("id"))).putExtra("makeId", String.valueOf(seller.get("id")))
                .putExtra("reserve", reserve(order))).setup().get();
        EditText text = (EditText) eva.findViewById(R.id.publish_eva_content_et);
        text.setText("好");
        click(eva.findViewById(R.id.btn_submit));
        // "好" is one character, below the 5-character minimum, so the submit is refused at once
        // with a toast.
        assertEquals("评价不要少于5个字哦~", ShadowToast.getTextOfLatestToast());
        // Fills exactly 100 characters, puts the cursor at the end and appends one more. The field
        // refuses the 101st character with a toast and keeps 100.
        text.setText(new String(new char[100]).replace('\0', '好'));
        text.setSelection(100);
        text.append("好");
        assertEquals("不能多于100字", ShadowToast.getTextOfLatestToast());
        assertEquals(100, text.getText().length());
        text.setText("杯子很好看，包装仔细");
        click(eva.findViewById(R.id.btn_submit));
        Backend.await(eva::isFinishing);
        // An accepted evaluation sets status 6 and stores a skill_comments row under the order
        // number.
        assertEquals(6, order.get("status"));
        assertEquals("杯子很好看，包装仔细", server.store.first("skill_comments",
                r -> orderNo.equals(r.get("orderNo"))).get("content"));
    }

    @Test
    public void anAppealIsFiledAndTheSellerSeesAndRefusesIt() throws Exception {
        Map<String, Object> order = paidOrder();
        ShensuActivity appeal = Robolectric.buildActivity(ShensuActivity.class,
                new Intent().putExtra("reserve", reserve(order))).setup().get();
        ((EditText) appeal.findViewById(R.id.et_reason)).setText("不想要了");
        click(appeal.findViewById(R.id.btn_submit));
        Backend.await(appeal::isFinishing);
        // The appeal screen returns status 9 in its result, and the order row reads 9 as well.
        assertEquals(9, shadowOf(appeal).getResultIntent().getIntExtra("status", 0));
        assertEquals(9, order.get("status"));

        AccountFixture.logIn(seller);
        ShensuDetailActivity detail = Robolectric.buildActivity(ShensuDetailActivity.class, new Intent()
                .putExtra("orderNum", String.valueOf(order.get("orderNo"))).putExtra("showJujue", true)).setup().get();
        ListView talk = (ListView) detail.findViewById(R.id.lv_shensu);
        Backend.await(() -> talk.getAdapter() != null);
        // The seller's appeal thread holds the one entry filed above.
        assertEquals(1, talk.getAdapter().getCount());
        click(detail.findViewById(R.id.btn_jujue));
        Backend.await(() -> "已拒绝申诉".equals(ShadowToast.getTextOfLatestToast()));
        // Refusing sets appealStatus 2, and the order's status stays 9.
        assertEquals(2, order.get("appealStatus"));
        assertEquals(9, order.get("status"));
    }

    @Test
    public void aPictureThatCannotBeUploadedStopsTheFormWithAMessage() throws Exception {
        Map<String, Object> order = paidOrder();
        ListingFixture.ossFromAppParam();
        // A cache-dir path that nothing writes, so uploading it fails.
        String gone = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "gone.png").getPath();
        PublishEvaActivity eva = Robolectric.buildActivity(PublishEvaActivity.class, new Intent()
                .putExtra("makeId", String.valueOf(seller.get("id"))).putExtra("reserve", reserve(order))).setup().get();
        eva.takeSuccess(FeedTestUsers.picked(gone));
        ((EditText) eva.findViewById(R.id.publish_eva_content_et)).setText("杯子很好看，包装仔细");
        click(eva.findViewById(R.id.btn_submit));
        Backend.await(() -> "图片上传失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));

        // Both the toast history and the app's own progress dialog are reset; this PromptUtil is a
        // different class from the one closed in setUp. The appeal screen's toast and dialog are
        // then the only ones the next checks see.
        ShadowToast.reset();
        com.jalribex.freetime.utils.PromptUtil.closeProgressDialog();
        ShensuActivity appeal = Robolectric.buildActivity(ShensuActivity.class,
                new Intent().putExtra("reserve", reserve(order))).setup().get();
        appeal.takeSuccess(FeedTestUsers.picked(gone));
        ((EditText) appeal.findViewById(R.id.et_reason)).setText("不想要了");
        click(appeal.findViewById(R.id.btn_submit));
        Backend.await(() -> "图片上传失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed upload, no PromptUtil dialog may still be showing.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof com.jalribex.freetime.utils.PromptUtil && d.isShowing());
        }
        // Neither failed form touched the order, so its status stays 2.
        assertEquals(2, order.get("status"));
    }

    @Test
    public void aReviewRefusedAndSentAgainCarriesItsPictureOnce() throws Exception {
        Map<String, Object> order = paidOrder();
        ListingFixture.ossFromAppParam();
        PublishEvaActivity eva = Robolectric.buildActivity(PublishEvaActivity.class, new Intent()
                .putExtra("makeId", String.valueOf(seller.get("id"))).putExtra("reserve", reserve(order))).setup().get();
        eva.takeSuccess(FeedTestUsers.picked(ListingFixture.pictures(1).get(0)));
        ((EditText) eva.findViewById(R.id.publish_eva_content_et)).setText("杯子很好看，包装仔细");
        // Not received yet: the server refuses the review, and the screen stays.
        java.util.concurrent.atomic.AtomicInteger answered = new java.util.concurrent.atomic.AtomicInteger();
        // Counts only finished requests whose class is nested in PublishEvaActivity, so unrelated
        // traffic cannot reach the count.
        com.android.volley.RequestQueue.RequestFinishedListener<Object> reviews = r -> {
            if (r.getClass().getEnclosingClass() == PublishEvaActivity.class) {
                answered.incrementAndGet();
            }
        };
        com.jalribex.freetime.application.MyApplication.getmQueue().addRequestFinishedListener(reviews);
        click(eva.findViewById(R.id.btn_submit));
        // Waits for that one reply, then removes the listener so later requests are not counted.
        // The order has not been received, so the screen stays open.
        Backend.await(() -> answered.get() == 1);
        com.jalribex.freetime.application.MyApplication.getmQueue().removeRequestFinishedListener(reviews);
        assertFalse(eva.isFinishing());

        // Status 13 is written into the row directly, so the second submit is accepted.
        order.put("status", 13);
        click(eva.findViewById(R.id.btn_submit));
        Backend.await(eva::isFinishing);
        List<?> images = (List<?>) server.store.first("skill_comments",
                r -> order.get("orderNo").equals(r.get("orderNo"))).get("images");
        // The picture uploaded on the first attempt appears only once in the stored evaluation,
        // not once for each attempt.
        assertEquals(1, images.size());
    }

    @Test
    public void shippingAnUnpaidOrderIsRefused() {
        // One piece is ordered and left unpaid, with status 1.
        payWay(order(listing, address, 1));
        Map<String, Object> order = placed();
        AccountFixture.logIn(seller);
        ExpressEntity entity = new ExpressEntity();
        entity.setOrderNo(String.valueOf(order.get("orderNo")));
        entity.setStatus(12);
        Send2BuyerActivity send = Robolectric.buildActivity(Send2BuyerActivity.class,
                new Intent().putExtra("entity", entity)).setup().get();
        ((EditText) send.findViewById(R.id.et_express_num)).setText("SF1");
        click(send.findViewById(R.id.btn_send));
        // The seller's send is refused with the toast saying the current status does not allow it.
        // The status stays 1 and the screen stays open.
        Backend.await(() -> "订单当前状态不允许此操作".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, order.get("status"));
        assertTrue(!send.isFinishing());
    }

    // ---- a sale and its orders from their screens ----

    private SaleDetailActivity openSale() {
        SaleDetailActivity detail = Robolectric.buildActivity(SaleDetailActivity.class,
                new Intent().putExtra("skillID", String.valueOf(listing.get("id")))).setup().get();
        // btn_reserve becomes visible only after the listing has loaded.
        Backend.await(() -> detail.findViewById(R.id.btn_reserve).getVisibility() == View.VISIBLE);
        return detail;
    }

    @Test
    public void aBuyerCollectsASaleChoosesTwoPiecesAndGoesToPay() {
        SaleDetailActivity detail = openSale();
        // Earlier toasts are cleared so that only the collect reply can satisfy the wait.
        ShadowToast.reset();
        click(detail.findViewById(R.id.iv_collect));
        Backend.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // A skill_collects row now links the buyer to the listing.
        assertTrue(server.store.first("skill_collects", r -> listing.get("id").equals(r.get("skillId"))
                && buyer.get("id").equals(r.get("userId"))) != null);

        click(detail.findViewById(R.id.btn_reserve));
        Intent toPre = shadowOf(detail).getNextStartedActivity();
        assertEquals(SaleOrderPreActivity.class.getName(), toPre.getComponent().getClassName());
        SaleOrderPreActivity pre = Robolectric.buildActivity(SaleOrderPreActivity.class, toPre).setup().get();
        com.fenmedex.network.entity.Address to = new com.fenmedex.network.entity.Address();
        to.setAddressId(String.valueOf(address.get("id")));
        // The stored address and the Address handed back both get cityId 440000. The postage then
        // shown is ¥10.0.
        address.put("cityId", "440000");
        to.setCityId("440000");
        click(pre.findViewById(R.id.ll_add_address));
        Intent toList = shadowOf(pre).getNextStartedActivity();
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, toList).setup().get();
        click(list.findViewById(R.id.btn_back));   // 返回 picks nothing
        // The address list's plain return is fed in first and must leave the order screen's
        // address alone. The chosen address then comes with RESULT_OK.
        shadowOf(pre).receiveResult(toList, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        shadowOf(pre).receiveResult(toList, Activity.RESULT_OK, new Intent().putExtra("address", to));
        View row = ((ViewGroup) pre.findViewById(R.id.ll_goods)).getChildAt(0);
        // Two taps on the row's add button choose two pieces.
        click(row.findViewById(R.id.btn_num_add));
        click(row.findViewById(R.id.btn_num_add));
        click(pre.findViewById(R.id.btn_pay));
        Intent toPay = shadowOf(pre).getNextStartedActivity();
        assertEquals(PayWayActivity.class.getName(), toPay.getComponent().getClassName());
        OrderPre orderPre = (OrderPre) toPay.getSerializableExtra("orderPre");
        assertEquals(String.valueOf(address.get("id")), orderPre.getAddressId());
        assertEquals("¥10.0", ((TextView) pre.findViewById(R.id.tv_kuaidi)).getText().toString());
        // 80 is the 70 for two pieces plus the 10 postage. The order the pay screen then places
        // stores the same total.
        assertEquals(80.0, orderPre.getTotal(), 0.001);

        payWay(toPay);
        assertEquals(80.0, money(placed().get("total")), 0.001);
    }

    @Test
    public void aQuantityTooLongForANumberIsCutToTheStock() {
        SaleDetailActivity detail = openSale();
        click(detail.findViewById(R.id.btn_reserve));
        SaleOrderPreActivity pre = Robolectric.buildActivity(SaleOrderPreActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        EditText num = ((ViewGroup) pre.findViewById(R.id.ll_goods)).getChildAt(0).findViewById(R.id.tv_num);
        // Eleven digits exceed the int range (2147483647), so the field is cut to the category's
        // stock instead of failing.
        num.setText("99999999999");
        assertEquals(String.valueOf(firstCategory().get("num")), num.getText().toString());
    }

    @Test
    public void aSoldOutSaleCannotBeOrdered() {
        // With totalNum 0, the reserve button only shows a toast and opens nothing.
        listing.put("totalNum", 0);
        SaleDetailActivity detail = openSale();
        click(detail.findViewById(R.id.btn_reserve));
        assertEquals("货物已被出售完", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    /** The position in the list of the order, or -1. */
    private static int index(ListView list, Map<String, Object> order) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            String no = item instanceof Reserve ? ((Reserve) item).getDetail().getOrderNo()
                    : ((com.jalribex.freetime.entity.OrderSellerEntity) item).getOrderNo();
            if (String.valueOf(order.get("orderNo")).equals(no)) {
                return i;
            }
        }
        return -1;
    }

    /** The row of the list whose order number is the order's. */
    private static View row(ListView list, Map<String, Object> order) {
        int i = index(list, order);
        // Null when the order is missing, which callers use as a wait condition.
        return i < 0 ? null : list.getAdapter().getView(i, null, list);
    }

    @Test
    public void theBuyerCancelsAnUnpaidOrderAndConfirmsReceiptOfAShippedOne() {
        Map<String, Object> shipped = paidOrder();
        // The paid order is forced to status 12 in the store, so the buyer can confirm its
        // receipt.
        shipped.put("status", 12);
        payWay(order(listing, address, 1));
        // The unpaid order is found by status 1, because the buyer now has two orders and placed()
        // could return either one.
        Backend.await(() -> server.store.first("orders", r -> Integer.valueOf(1).equals(r.get("status"))
                && buyer.get("id").equals(r.get("userId"))) != null);
        Map<String, Object> unpaid = server.store.first("orders", r -> Integer.valueOf(1).equals(r.get("status"))
                && buyer.get("id").equals(r.get("userId")));
        // Stock is 5 minus 2 paid minus 1 unpaid, which leaves 2.
        assertEquals(2L, ((Number) firstCategory().get("num")).longValue());

        MyYuYueActivity mine = Robolectric.buildActivity(MyYuYueActivity.class).setup().get();
        ListView list = (ListView) mine.findViewById(R.id.lv_list);
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View row = row(list, unpaid);
        assertEquals("待付款", ((TextView) row.findViewById(R.id.tv_state)).getText().toString());
        click(row.findViewById(R.id.btn_cancel));
        // SkillManageTest's helper taps the dialog's "确定" button.
        SkillManageTest.click(ShadowDialog.getLatestDialog(), "确定");
        Backend.await(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        // Cancelling sets status 25, returns the piece to stock (2 → 3) and drops the row, leaving
        // 1 in the list.
        assertEquals(25, unpaid.get("status"));
        assertEquals(3L, ((Number) firstCategory().get("num")).longValue());
        assertEquals(1, list.getAdapter().getCount());

        // The shipped order's receipt button sets status 13.
        click(row(list, shipped).findViewById(R.id.btn_sure_receive));
        Backend.await(() -> Integer.valueOf(13).equals(shipped.get("status")));
        // The row turns once the server has answered, after it paid the seller.
        Backend.await(() -> "已完成".equals(((TextView) row(list, shipped).findViewById(R.id.tv_state)).getText().toString()));
        assertEquals(70.0, money(seller.get("balance")), 0.001);

        // The cancelled order has left the buyer's list; the seller sees it cancelled.
        ListView again = (ListView) Robolectric.buildActivity(MyYuYueActivity.class).setup().get().findViewById(R.id.lv_list);
        Backend.await(() -> again.getAdapter() != null && again.getAdapter().getCount() == 1);
        assertEquals(-1, index(again, unpaid));
        AccountFixture.logIn(seller);
        ListView sold = (ListView) Robolectric.buildActivity(SkillStateActivity.class).setup().get().findViewById(R.id.lv_list);
        Backend.await(() -> sold.getAdapter() != null && row(sold, unpaid) != null);
        assertEquals("已取消", ((TextView) row(sold, unpaid).findViewById(R.id.tv_state)).getText().toString());
    }

    @Test
    public void theOrderDetailShowsTheOrderAsTheServerHoldsIt() throws Exception {
        Map<String, Object> order = paidOrder();
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("reserve", reserve(order))).setup().get();
        // The memo "尽快发货" set in order() showing up means the detail has loaded from the server.
        Backend.await(() -> "尽快发货".equals(((TextView) detail.findViewById(R.id.tv_liuyan)).getText().toString()));
        assertEquals("收货人", ((TextView) detail.findViewById(R.id.tv_address_name)).getText().toString());
        assertEquals(String.valueOf(order.get("orderNo")), ((TextView) detail.findViewById(R.id.tv_order_num)).getText().toString());
        assertEquals(1, ((ListView) detail.findViewById(R.id.lv_goods)).getAdapter().getCount());
    }

    @Test
    public void theOrderDetailClosedBeforeItsReplyDropsTheRequest() throws Exception {
        Map<String, Object> order = paidOrder();
        // The normal order_detail handler is kept, so it can be wrapped now and put back later.
        BackendServer.Act detail = server.handler("skill.do", "order_detail");
        CountDownLatch closed = new CountDownLatch(1);
        // back is pressed while order_detail is on its way: the server answers only once the screen has closed
        server.on("skill.do", "order_detail", call -> {
            // The wrapper holds the server's answer until the latch opens or 10 seconds pass. The
            // reply therefore cannot arrive before the screen is destroyed.
            closed.await(10, TimeUnit.SECONDS);
            return detail.handle(call);
        });
        AtomicBoolean finished = new AtomicBoolean();
        // Volley finishes a request once its reply is delivered, or dropped as cancelled
        com.jalribex.freetime.application.MyApplication.getmQueue().addRequestFinishedListener(request -> {
            // The order_detail request is recognised by the act parameter in its URL.
            if (request.getUrl().contains("act=order_detail")) {
                finished.set(true);
            }
        });
        try {
            // The screen is set up and destroyed while its request is pending, and only then is
            // the latch opened.
            Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("reserve", reserve(order))).setup().destroy();
            closed.countDown();
            Backend.await(finished::get);
        } finally {
            // The original handler is restored even if the wait fails, so later calls get normal
            // answers.
            server.on("skill.do", "order_detail", detail);
        }
        // The loading dialog the screen opened must be closed once the screen is gone.
        assertFalse("the loading dialog is left open", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theSellerOpensTheDetailAndAgreesToRefundAnAppealedOrder() throws Exception {
        Map<String, Object> order = paidOrder();
        ShensuActivity appeal = Robolectric.buildActivity(ShensuActivity.class,
                new Intent().putExtra("reserve", reserve(order))).setup().get();
        ((EditText) appeal.findViewById(R.id.et_reason)).setText("不想要了");
        click(appeal.findViewById(R.id.btn_submit));
        Backend.await(appeal::isFinishing);

        AccountFixture.logIn(seller);
        SkillStateActivity sold = Robolectric.buildActivity(SkillStateActivity.class).setup().get();
        ListView list = (ListView) sold.findViewById(R.id.lv_list);
        Backend.await(() -> list.getAdapter() != null && row(list, order) != null);
        // Clicking the order's row opens OrderSellerDetailActivity, and the address name showing
        // up means its data has loaded.
        list.performItemClick(row(list, order), index(list, order), 0);
        Intent toDetail = shadowOf(sold).getNextStartedActivity();
        assertEquals(OrderSellerDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        OrderSellerDetailActivity detail = Robolectric.buildActivity(OrderSellerDetailActivity.class, toDetail).setup().get();
        Backend.await(() -> "收货人".equals(((TextView) detail.findViewById(R.id.tv_address_name)).getText().toString()));

        ShadowToast.reset();
        // The refund button sits on the list row, not on the detail screen, and asks for
        // confirmation first.
        click(row(list, order).findViewById(R.id.btn_tuikuan));
        SkillManageTest.click(ShadowDialog.getLatestDialog(), "确定");
        Backend.await(() -> "同意退款".equals(ShadowToast.getTextOfLatestToast()));
        // Agreeing sets status 11 and gives the buyer back the 70 paid, 30 → 100.
        assertEquals(11, order.get("status"));
        assertEquals(100.0, money(buyer.get("balance")), 0.001);
    }

    @Test
    public void aSaleNeedsThreePicturesAndIsPublishedWithItsCategory() throws Exception {
        AccountFixture.logIn(seller);
        ListingFixture.ossFromAppParam();
        // The home city code is put in shared preferences before the form is built.
        com.fenmedex.utils.util.CommonUtils.putString2SP(
                com.fenmedex.utils.constract.SharedPreferenceConstant.CITYCODE_HOME, "110105");
        PublishSaleActivity form = Robolectric.buildActivity(PublishSaleActivity.class).setup().get();
        click(form.findViewById(R.id.ll_type));
        com.jalribex.freetime.entity.WorkItem work = new com.jalribex.freetime.entity.WorkItem();
        work.setId("2041");
        work.setName("杯子");
        // The industry pick is answered with result code 10, a WorkItem and a title, the same
        // shape SkillItemActivity returns in PublishHelpersTest.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), 10,
                new Intent().putExtra("workItem", work).putExtra("title", "家居"));
        ((EditText) form.findViewById(R.id.et_title)).setText("手工陶杯");
        ((EditText) form.findViewById(R.id.et_content)).setText("柴烧，每只不同");
        ((EditText) form.findViewById(R.id.et_danwei)).setText("只");
        ((EditText) form.findViewById(R.id.et_youfei)).setText("8");
        List<String> pictures = ListingFixture.pictures(5);
        List<com.jph.takephoto.model.TImage> two = new ArrayList<>();
        for (String p : pictures.subList(0, 2)) {
            two.add(new com.jph.takephoto.model.TImage(p));
        }
        // With only two pictures, publish is refused at once with the three-picture toast.
        form.takeSuccess(com.jph.takephoto.model.TResult.of(new ArrayList<>(two)));
        click(form.findViewById(R.id.btn_publish));
        assertEquals("请至少上传3张图片", ShadowToast.getTextOfLatestToast());

        form.takeSuccess(FeedTestUsers.picked(pictures.get(2)));
        // two categories, each with its own picture, the first one's picked after the second row was added
        click(form.findViewById(R.id.tv_add));
        ViewGroup rows = (ViewGroup) form.findViewById(R.id.ll_categorys);
        String[][] categories = {{"青釉", "45", "6"}, {"白瓷", "40", "2"}};
        for (int i = 0; i < 2; i++) {
            ViewGroup line = (ViewGroup) rows.getChildAt(i);
            // Child 0 of a row is its picture button, so the next takeSuccess goes to that row.
            // Children 1–3 then take the name, price and count.
            click(line.getChildAt(0));
            form.takeSuccess(FeedTestUsers.picked(pictures.get(3 + i)));
            for (int f = 0; f < 3; f++) {
                ((EditText) line.getChildAt(1 + f)).setText(categories[i][f]);
            }
        }
        click(form.findViewById(R.id.btn_publish));
        Backend.await(() -> server.store.first("skills", r -> seller.get("id").equals(r.get("userId"))
                && "手工陶杯".equals(r.get("title"))) != null);
        Map<String, Object> row = server.store.first("skills", r -> "手工陶杯".equals(r.get("title"))
                && seller.get("id").equals(r.get("userId")));
        // totalNum is the sum of the category counts: 6 + 2 = 8.
        assertEquals(8L, ((Number) row.get("totalNum")).longValue());
        List<Map<String, Object>> list = (List<Map<String, Object>>) row.get("categoryList");
        for (int i = 0; i < 2; i++) {
            assertEquals(categories[i][0], list.get(i).get("category"));
            // Each category's rawImage key must be among the uploaded objects.
            assertTrue(server.uploads.objects.containsKey(String.valueOf(list.get(i).get("rawImage"))));
        }
    }
}
