/*
 * Robolectric tests drive the hunter screens against a stub backend: the market grid and its
 * category tabs, an item's page, the replay screen, the winner's postage and appeal flows, and
 * publishing an item. Each test inserts rows into server.store through fixture helpers, builds
 * activities with Robolectric, and checks both the views and the same store maps, which the server
 * changes in place so tests can wait on them. The @Before method logs in a fresh user held in
 * user. The helpers chain: orderRow finds the seat's row in the purchase list, and commitForm and
 * appealForm tap its buttons and build the screen from the started intent. Taps go through click
 * so the debounced listeners fire.
 */
package com.jalribex.freetime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalribex.freetime.R;
import com.jalribex.freetime.entity.Reserve;
import com.jalribex.freetime.entity.ShootEntity;
import com.jalribex.freetime.entity.Skill;
import com.jalribex.freetime.entity.WorkItem;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.BackendServer;
import testsupport.Backend;

/** Browsing hunter items, an item's page, a replay, the postage, publishing. */
@RunWith(RobolectricTestRunner.class)
public class HunterScreensTest {
    /**
     * The stub backend; its store holds the rows tests insert and check, and its uploads hold the
     * objects sent for pictures.
     */
    private BackendServer server;
    /**
     * Row of the user logged in before each test; seatOf and address tie rows to its id, and one
     * test changes its balance and pay password in place.
     */
    private Map<String, Object> user;

    /**
     * Runs before each test, so every test starts with a new logged-in user; users made later with
     * newUser stay logged out unless AccountFixture.logIn switches to them.
     */
    @Before
    public void logIn() {
        server = Backend.server();
        user = AccountFixture.newUser("123456");
        AccountFixture.logIn(user);
    }

    @Test
    public void theMarketListsHunterItemsAndNarrowsToALeafCategory() {
        // The item belongs to another user and sits in leaf 5012, so it should show in the general
        // list and again once that leaf is chosen.
        Map<String, Object> item = item(AccountFixture.newUser("123456"), 5012);
        HunterMainActivity main = Robolectric.buildActivity(HunterMainActivity.class).setup().get();
        GridView grid = main.findViewById(R.id.lv_skill_list);
        // Waits until the first list holds the new item, then checks that every shown item is
        // stored with skillType 5.
        Backend.await(() -> shown(grid).contains(String.valueOf(item.get("id"))));
        for (String id : shown(grid)) {
            assertEquals(5, server.store.by("skills", "id", id).get("skillType"));
        }

        // The 数码 tab, then its leaf 充电宝 (after 推荐 and 耳机) in the category header.
        LinearLayout tabs = main.findViewById(R.id.mRadioGroup_content);
        // The tabs come from a backend reply, so the test waits for at least two of them before it
        // reads the first two labels.
        Backend.await(() -> tabs.getChildCount() > 1);
        assertEquals("推荐", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("数码", ((TextView) tabs.getChildAt(1)).getText().toString());
        // Tapping the second tab loads that industry; the pager getting an adapter shows that its
        // category header has been built.
        tabs.getChildAt(1).performClick();
        Backend.await(() -> {
            android.support.v4.view.ViewPager pager = main.findViewById(R.id.pager);
            return pager != null && pager.getAdapter() != null;
        });
        // The industry's own list arrives (it closes the progress) before the leaf is tapped.
        AccountFixture.awaitProgressClosed();
        // Position 2 is the third header entry; null stands in for the AdapterView and the row
        // view, which the handler is called without.
        main.onItemClick(null, null, 2, 2);
        // allIn returns true for an empty list, so the non-empty check keeps this wait from
        // passing before the leaf's list arrives.
        Backend.await(() -> !shown(grid).isEmpty() && allIn(shown(grid), 5012));
        assertTrue(shown(grid).contains(String.valueOf(item.get("id"))));
        // 推荐 tapped while a leaf's list is still loading shows the whole industry
        Map<String, Object> earphones = item(AccountFixture.newUser("123456"), 5011);
        // Taps the leaf and then 推荐 at once; the 5011 item showing proves the whole-industry reply
        // is the one displayed, not the leaf reply requested first.
        main.onItemClick(null, null, 2, 2);
        main.onItemClick(null, null, 0, 0);
        Backend.await(() -> shown(grid).contains(String.valueOf(earphones.get("id"))));
        // Back to the leaf, so the item to open is found in a list that holds only 5012 items.
        main.onItemClick(null, null, 2, 2);
        Backend.await(() -> allIn(shown(grid), 5012));

        // The grid is clicked at the item's own position, found by its id, with the adapter's item
        // id passed as the row id.
        int at = position(grid, String.valueOf(item.get("id")));
        grid.performItemClick(null, at, grid.getAdapter().getItemId(at));
        // The detail screen gets the item id as a string extra named skillID.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(HunterDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(String.valueOf(item.get("id")), detail.getStringExtra("skillID"));
    }

    @Test
    public void theItemPageCollectsFollowsAndOpensTheHuntsReplays() {
        Map<String, Object> seller = AccountFixture.newUser("123456");
        Map<String, Object> item = item(seller, 5011);
        // The logged-in user wins a finished hunt of this item against a third user, which gives
        // the history list exactly one row.
        Map<String, Object> hunt = finishedHunt(item, user, AccountFixture.newUser("123456"));
        HunterDetailActivity page = Robolectric.buildActivity(HunterDetailActivity.class,
                new Intent().putExtra("skillID", String.valueOf(item.get("id")))).setup().get();
        TextView collect = page.findViewById(R.id.btn_collect);
        // The small title reads 数码 only once the detail reply is bound, so waiting on it stops the
        // collect label check from reading the layout's default text.
        Backend.await(() -> "数码".equals(((TextView) page.findViewById(R.id.tv_small_title)).getText().toString()));
        assertEquals("收藏", collect.getText().toString());

        // Each tap is checked two ways: the button label changes, and a store row appears linking
        // this user to the item or to the seller.
        click(collect);
        Backend.await(() -> "已收藏".equals(collect.getText().toString()));
        assertNotNull(server.store.first("skill_collects", r -> String.valueOf(r.get("skillId")).equals(String.valueOf(item.get("id")))
                && String.valueOf(r.get("userId")).equals(String.valueOf(user.get("id")))));
        TextView follow = page.findViewById(R.id.btn_focus);
        click(follow);
        Backend.await(() -> "已添加".equals(follow.getText().toString()));
        assertNotNull(server.store.first("follows", r -> String.valueOf(r.get("userId")).equals(String.valueOf(user.get("id")))
                && String.valueOf(r.get("toId")).equals(String.valueOf(seller.get("id")))));

        // The reserve button opens the hunt-opening screen; the history button's intent is then
        // built into the list screen directly.
        click(page.findViewById(R.id.btn_reserve));
        assertEquals(HunterOpenActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        click(page.findViewById(R.id.btn_history));
        Intent toList = shadowOf(page).getNextStartedActivity();
        HunterHistoryListActivity list = Robolectric.buildActivity(HunterHistoryListActivity.class, toList).setup().get();
        ListView rows = list.findViewById(R.id.lv_history);
        // One row, the hunt made above; tapping it opens the replay, which carries a ShootEntity
        // whose shootingId is that hunt's id.
        Backend.await(() -> rows.getAdapter().getCount() == 1);
        rows.performItemClick(null, 0, 0);
        Intent replay = shadowOf(list).getNextStartedActivity();
        assertEquals(HunterHistoryActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals(String.valueOf(hunt.get("id")), ((ShootEntity) replay.getSerializableExtra("model")).shootingId);
    }

    @Test
    public void theReplayNamesTheWinnerAndShowsEveryHunter() {
        Map<String, Object> rival = AccountFixture.newUser("123456");
        // Here the rival wins and the logged-in user holds the other seat, so the replay has to
        // name someone else.
        Map<String, Object> hunt = finishedHunt(item(AccountFixture.newUser("123456"), 5011), rival, user);
        ShootEntity shoot = new ShootEntity();
        shoot.shootingId = String.valueOf(hunt.get("id"));
        ActivityController<HunterHistoryActivity> c = Robolectric.buildActivity(HunterHistoryActivity.class,
                new Intent().putExtra("model", shoot)).setup();
        // The winner line puts the winner's nickname in 【】; the grid shows one cell per seat, and
        // mJoinNumber counts the same two.
        TextView win = c.get().findViewById(R.id.winTV);
        Backend.await(() -> win.getText().toString().contains("【" + rival.get("nickname") + "】"));
        GridView grid = c.get().findViewById(R.id.grid_hunter);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(2, c.get().mJoinNumber);
        // The activity is held through its ActivityController so the test can destroy it at the
        // end.
        c.destroy();
    }

    @Test
    public void theWinnerGivesAnAddressAndPaysThePostageOfItsCity() {
        Map<String, Object> item = item(AccountFixture.newUser("123456"), 5011);
        // The user wins the hunt; the user's seat row holds the order number that the commit form
        // works on.
        Map<String, Object> seat = seatOf(finishedHunt(item, user, AccountFixture.newUser("123456")));
        // City 310100 is the one named in the item's exemptionId; an address there is charged the
        // item's expressFee of 12, shown as ¥12.0.
        Map<String, Object> address = address("310100");

        HunterCommitActivity form = commitForm(seat);
        TextView fee = form.findViewById(R.id.tv_kuaidi);
        Backend.await(() -> "¥12.0".equals(fee.getText().toString()));
        // The spec label comes from the seat's categoryName, set by finishedHunt.
        assertEquals("红色", ((TextView) form.findViewById(R.id.tv_hunter_category)).getText().toString());

        // Paying starts the pay screen; awaitStarted skips any other screen started before it.
        click(form.findViewById(R.id.btn_pay));
        Intent pay = awaitStarted(form, PayWayActivity.class);
        assertEquals("猎物邮费", pay.getStringExtra("title"));
        assertEquals("12.0", pay.getStringExtra("total"));
        // The seat map kept by the test now holds the new address id, because the server writes to
        // that same stored row.
        assertEquals(address.get("id"), seat.get("addressId"));
        Map<String, Object> postage = server.store.by("hunter_payments", "paySn", pay.getStringExtra("PaySn"));
        assertEquals("postage", postage.get("kind"));
        // compareTo ignores scale, so 12 matches whether the amount is stored as 12, 12.0 or
        // 12.00.
        assertEquals(0, new java.math.BigDecimal("12").compareTo(new java.math.BigDecimal(String.valueOf(postage.get("amount")))));
        Map<String, Object> order = server.store.by("orders", "orderNo", seat.get("orderNo"));
        // Status 21 is what the order holds once the address is given and before the postage is
        // paid; the street is copied from the address.
        assertEquals(21, order.get("status"));
        assertEquals("世纪大道1号", order.get("street"));

        // Paid, the address given again is charged nothing more and the order stays to be shipped.
        user.put("balance", new java.math.BigDecimal("12"));
        // Sets the logged-in user's own row so the wallet can cover 12 and the six keypad digits
        // match payPsd.
        user.put("payPsd", "123456");
        click(Robolectric.buildActivity(PayWayActivity.class, pay).setup().get().findViewById(R.id.ll_wllpay));
        for (char c : "123456".toCharArray()) {
            WalletScreensTest.clickInDialog(String.valueOf(c));
        }
        // The order map is the store's own row, so this wait sees the server set status 23 after
        // the wallet payment.
        Backend.await(() -> Integer.valueOf(23).equals(order.get("status")));
        // Reopening the form from the first form's intent checks the paid case: the fee still
        // shows, the pay button just finishes the form, and no second payment row appears.
        HunterCommitActivity again = Robolectric.buildActivity(HunterCommitActivity.class, form.getIntent()).setup().get();
        Backend.await(() -> "¥12.0".equals(((TextView) again.findViewById(R.id.tv_kuaidi)).getText().toString()));
        click(again.findViewById(R.id.btn_pay));
        Backend.await(again::isFinishing);
        assertEquals(23, order.get("status"));
        // Exactly one hunter_payments row for this order number means the second submit charged
        // nothing.
        assertEquals(1, server.store.find("hunter_payments", p -> seat.get("orderNo").equals(p.get("orderNo"))).size());
    }

    @Test
    public void theWinnerAsksForARefundBeforeShippingAndForAnExchangeAfter() {
        Map<String, Object> seller = AccountFixture.newUser("123456");
        Map<String, Object> item = item(seller, 5011);
        // Two won hunts of one item give two orders: one stays unsent and is refunded, the other
        // is shipped and exchanged.
        Map<String, Object> unsent = seatOf(finishedHunt(item, user, AccountFixture.newUser("123456")));
        Map<String, Object> sent = seatOf(finishedHunt(item, user, AccountFixture.newUser("123456")));
        // Beijing is not among the item's postage cities: the address makes each an order to ship.
        address("110100");
        // With free postage the pay button finishes the form without a pay screen, and each order
        // goes straight to status 23.
        for (Map<String, Object> seat : Arrays.asList(unsent, sent)) {
            HunterCommitActivity form = commitForm(seat);
            Backend.await(() -> "包邮".equals(((TextView) form.findViewById(R.id.tv_kuaidi)).getText().toString()));
            click(form.findViewById(R.id.btn_pay));
            Backend.await(form::isFinishing);
            assertEquals(23, server.store.by("orders", "orderNo", seat.get("orderNo")).get("status"));
        }
        // The seller ships the second order; the ExpressEntity passes only its order number and
        // status 12 to Send2BuyerActivity.
        AccountFixture.logIn(seller);
        com.jalribex.freetime.entity.ExpressEntity shipment = new com.jalribex.freetime.entity.ExpressEntity();
        shipment.setOrderNo(String.valueOf(sent.get("orderNo")));
        shipment.setStatus(12);
        Send2BuyerActivity send = Robolectric.buildActivity(Send2BuyerActivity.class,
                new Intent().putExtra("entity", shipment)).setup().get();
        ((EditText) send.findViewById(R.id.et_express_num)).setText("SF7654321");
        click(send.findViewById(R.id.btn_send));
        Backend.await(send::isFinishing);
        // Back to the buyer for the appeals.
        AccountFixture.logIn(user);

        // A picture that cannot be uploaded stops the appeal with a message and closes the progress.
        ListingFixture.ossFromAppParam();
        // Uploads are set up first; any progress dialog left from earlier steps is closed so it
        // cannot affect the dialog check below.
        com.jalribex.freetime.utils.PromptUtil.closeProgressDialog();
        ShensuHunterActivity lost = appealForm(unsent, "待发货");
        // The picture path lies in the cache dir, but nothing in this test writes a file there, so
        // its upload fails.
        lost.takeSuccess(TResult.of(images(Arrays.asList(new java.io.File(lost.getCacheDir(), "gone.png").getPath()))));
        ((EditText) lost.findViewById(R.id.et_reason)).setText("不想要了");
        click(lost.findViewById(R.id.btn_submit));
        Backend.await(() -> "图片上传失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // No PromptUtil progress dialog may still be showing after the failure, and the order must
        // keep status 23.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof com.jalribex.freetime.utils.PromptUtil && d.isShowing());
        }
        assertEquals(23, server.store.by("orders", "orderNo", unsent.get("orderNo")).get("status"));

        // Not yet shipped: the appeal screen asks for the money back only.
        ShensuHunterActivity appeal = appealForm(unsent, "待发货");
        ((EditText) appeal.findViewById(R.id.et_reason)).setText("不想要了");
        // A new appeal form with no pictures; submitting it refunds the order, giving status 31
        // both in the form's result and in the store.
        click(appeal.findViewById(R.id.btn_submit));
        Backend.await(appeal::isFinishing);
        assertEquals(31, shadowOf(appeal).getResultIntent().getIntExtra("status", 0));
        assertEquals(31, server.store.by("orders", "orderNo", unsent.get("orderNo")).get("status"));

        // Shipped: a won item can only be exchanged.
        appeal = appealForm(sent, "已发货");
        // The shipped order's row reads 已发货, and its appeal form is labelled for an exchange;
        // submitting it moves the order to 26.
        assertEquals("申诉换货", ((TextView) appeal.findViewById(R.id.tv_tui)).getText().toString());
        ((EditText) appeal.findViewById(R.id.et_reason)).setText("颜色发错了");
        click(appeal.findViewById(R.id.btn_submit));
        Backend.await(appeal::isFinishing);
        assertEquals(26, server.store.by("orders", "orderNo", sent.get("orderNo")).get("status"));

        // The seller accepts the exchange from the sold orders, giving the address to send it back to.
        AccountFixture.logIn(seller);
        // The seller's sold list holds other orders too, so the row is found by order number; its
        // view comes new from getView.
        SkillStateActivity sold = Robolectric.buildActivity(SkillStateActivity.class).setup().get();
        ListView list = sold.findViewById(R.id.lv_list);
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        int at = 0;
        while (!String.valueOf(sent.get("orderNo")).equals(
                ((com.jalribex.freetime.entity.OrderSellerEntity) list.getAdapter().getItem(at)).getOrderNo())) {
            at++;
        }
        click(list.getAdapter().getView(at, null, list).findViewById(R.id.btn_accept_exchange));
        // Accepting starts the address picker for a result; returning an Address with name,
        // mobile, address and street makes the server set status 27.
        Intent pick = shadowOf(sold).getNextStartedActivityForResult().intent;
        assertEquals(AddressListActivity.class.getName(), pick.getComponent().getClassName());
        com.jalribex.freetime.entity.Address back = new com.jalribex.freetime.entity.Address();
        back.setName("老李");
        back.setMobile(String.valueOf(seller.get("username")));
        back.setAddress("北京市朝阳区");
        back.setStreet("建国路2号");
        shadowOf(sold).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("address", back));
        Backend.await(() -> Integer.valueOf(27).equals(server.store.by("orders", "orderNo", sent.get("orderNo")).get("status")));

        // The buyer's row shows where to send it back.
        AccountFixture.logIn(user);
        // The buyer's row shows the return name, plus the address joined to the street: 北京市朝阳区
        // then 建国路2号.
        View row = orderRow(sent, new MyYuYueActivity[1]);
        assertEquals("老李", ((TextView) row.findViewById(R.id.tv_back_username)).getText().toString());
        assertEquals("北京市朝阳区建国路2号", ((TextView) row.findViewById(R.id.tv_back_address)).getText().toString());
    }

    @Test
    public void aHunterItemIsPublishedWithItsPicturesSpecAndDescription() throws Exception {
        // Picture uploads are set up before the form opens.
        ListingFixture.ossFromAppParam();
        PublishHunterActivity form = Robolectric.buildActivity(PublishHunterActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.et_title)).setText("手工坚果礼盒");
        ((EditText) form.findViewById(R.id.et_content)).setText("当季新货");
        ((EditText) form.findViewById(R.id.et_price)).setText("80");
        ((EditText) form.findViewById(R.id.et_danwei)).setText("盒");
        ((EditText) form.findViewById(R.id.et_youfei)).setText("10");
        // The type picker is started for a result with type 5; answering with result code 10 and a
        // leaf WorkItem sets the item's category.
        click(form.findViewById(R.id.ll_type));
        Intent toType = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals("5", toType.getStringExtra("type"));
        WorkItem leaf = new WorkItem();
        leaf.setId("5021");
        leaf.setName("坚果");
        shadowOf(form).receiveResult(toType, 10, new Intent().putExtra("workItem", leaf).putExtra("title", "零食"));
        // Five picture paths: three go to the item's pictures, one to the spec and one to the
        // description block.
        List<String> files = ListingFixture.pictures(5);
        form.takeSuccess(TResult.of(images(files.subList(0, 3))));
        LinearLayout spec = (LinearLayout) ((LinearLayout) form.findViewById(R.id.ll_category)).getChildAt(0);
        // Clicking the spec's first child before takeSuccess sends the next picked picture to the
        // spec, so the item keeps three main pictures, as the row check below expects.
        spec.getChildAt(0).performClick();
        form.takeSuccess(TResult.of(images(files.subList(3, 4))));
        ((EditText) spec.findViewById(R.id.et_category)).setText("原味");
        ((EditText) spec.findViewById(R.id.et_num)).setText("7");
        LinearLayout desc = (LinearLayout) ((LinearLayout) form.findViewById(R.id.ll_details)).getChildAt(0);
        // The same happens for the description block's image; the block's second and third
        // children are its text fields.
        desc.findViewById(R.id.iv_image).performClick();
        form.takeSuccess(TResult.of(images(files.subList(4, 5))));
        ((EditText) desc.getChildAt(1)).setText("产地");
        ((EditText) desc.getChildAt(2)).setText("云南");
        ((CheckBox) form.findViewById(R.id.cb_agree)).setChecked(true);
        click(form.findViewById(R.id.btn_publish));

        // Publishing ends on the skill manager screen; screens started on the way there are
        // skipped.
        awaitStarted(form, SkillManagerActivity.class);
        // The stored row is found by user id and title; totalNum 7 comes from the spec's count,
        // and each image key must name an object in server.uploads.
        Map<String, Object> row = server.store.first("skills",
                r -> String.valueOf(user.get("id")).equals(String.valueOf(r.get("userId"))) && "手工坚果礼盒".equals(r.get("title")));
        assertEquals(5, row.get("skillType"));
        assertEquals(7, row.get("totalNum"));
        assertEquals(3, ((List<?>) row.get("images")).size());
        assertEquals(1, ((List<?>) row.get("categoryList")).size());
        assertEquals(1, ((List<?>) row.get("description")).size());
        for (Object key : (List<?>) row.get("images")) {
            assertNotNull(server.uploads.objects.get(String.valueOf(key)));
        }
    }

    // ---- helpers ----

    private static List<String> shown(GridView grid) {
        // Collects the skillId of each Skill in the grid's adapter and skips other entries; a grid
        // with no adapter yet gives an empty list.
        List<String> ids = new ArrayList<>();
        ListAdapter a = grid.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (a.getItem(i) instanceof Skill) {
                ids.add(((Skill) a.getItem(i)).skillId);
            }
        }
        return ids;
    }

    /**
     * True when every id's stored row has industryId equal to leaf, compared as strings since
     * stored ids may be numbers; an empty list also gives true.
     */
    private boolean allIn(List<String> ids, int leaf) {
        for (String id : ids) {
            if (!String.valueOf(leaf).equals(String.valueOf(server.store.by("skills", "id", id).get("industryId")))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the index of the Skill with that id in the adapter, or throws AssertionError when it
     * isn't shown.
     */
    private static int position(GridView grid, String skillId) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object o = grid.getAdapter().getItem(i);
            if (o instanceof Skill && skillId.equals(((Skill) o).skillId)) {
                return i;
            }
        }
        throw new AssertionError("not shown: " + skillId);
    }

    /** The user's seat in the hunt. */
    private Map<String, Object> seatOf(Map<String, Object> hunt) {
        // Uses equals on the raw values, so the hunt id and user id must be the same types as
        // those in the seat row; the first match is returned.
        return server.store.first("shooting_members",
                m -> m.get("shootingId").equals(hunt.get("id")) && m.get("userId").equals(user.get("id")));
    }

    /** A default address of the user in the city. */
    private Map<String, Object> address(String cityId) {
        // provinceId is the city's first two digits plus 0000, so 310100 gives 310000; the address
        // text is the Shanghai one for 310100 and the Beijing one for any other city, and the
        // returned row carries the id the store gave it.
        Map<String, Object> address = new LinkedHashMap<>();
        address.put("userId", user.get("id"));
        address.put("name", "小王");
        address.put("mobile", user.get("username"));
        address.put("provinceId", cityId.substring(0, 2) + "0000");
        address.put("cityId", cityId);
        address.put("address", "310100".equals(cityId) ? "上海市浦东新区" : "北京市朝阳区");
        address.put("street", "世纪大道1号");
        address.put("isDefault", 1);
        return server.store.insert("addresses", address);
    }

    /** The user's purchase orders, and the row of the seat's order in them. */
    private View orderRow(Map<String, Object> seat, MyYuYueActivity[] screen) {
        // The built screen is handed back through screen[0] so callers can read which activity its
        // row buttons start.
        screen[0] = Robolectric.buildActivity(MyYuYueActivity.class).setup().get();
        ListView list = screen[0].findViewById(R.id.lv_list);
        // The AtomicInteger carries the index out of the polling lambda; each poll rescans the
        // adapter, and if the order number appears more than once the last match wins.
        java.util.concurrent.atomic.AtomicInteger at = new java.util.concurrent.atomic.AtomicInteger(-1);
        Backend.await(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (String.valueOf(seat.get("orderNo")).equals(((Reserve) list.getAdapter().getItem(i)).getDetail().getOrderNo())) {
                    at.set(i);
                }
            }
            return at.get() >= 0;
        });
        // The row is a new view from getView with no recycled view, so its buttons act on the
        // screen just built.
        return list.getAdapter().getView(at.get(), null, list);
    }

    /** The won item's row waits for its address; its button opens the address form. */
    private HunterCommitActivity commitForm(Map<String, Object> seat) {
        // The row must read 待填写地址 before its address button is tapped; the intent it starts is
        // built into the form that is returned.
        MyYuYueActivity[] mine = new MyYuYueActivity[1];
        View row = orderRow(seat, mine);
        assertEquals("待填写地址", ((TextView) row.findViewById(R.id.tv_state)).getText().toString());
        click(row.findViewById(R.id.btn_address));
        Intent toForm = shadowOf(mine[0]).getNextStartedActivity();
        assertEquals(HunterCommitActivity.class.getName(), toForm.getComponent().getClassName());
        return Robolectric.buildActivity(HunterCommitActivity.class, toForm).setup().get();
    }

    /** The order's row in the given state; its appeal button opens the hunter appeal form. */
    private ShensuHunterActivity appealForm(Map<String, Object> seat, String state) {
        // The state label is checked against the expected text, such as 待发货 or 已发货, before the
        // appeal button opens the form.
        MyYuYueActivity[] mine = new MyYuYueActivity[1];
        View row = orderRow(seat, mine);
        assertEquals(state, ((TextView) row.findViewById(R.id.tv_state)).getText().toString());
        click(row.findViewById(R.id.btn_shensu));
        Intent toForm = shadowOf(mine[0]).getNextStartedActivity();
        assertEquals(ShensuHunterActivity.class.getName(), toForm.getComponent().getClassName());
        return Robolectric.buildActivity(ShensuHunterActivity.class, toForm).setup().get();
    }

    /** A finished hunt for two of the item, both seats paid; the winner clicked most. */
    private Map<String, Object> finishedHunt(Map<String, Object> item, Map<String, Object> winner, Map<String, Object> other) {
        // A hunt for two with status 0, the winner as both creator and winnerId; both seats share
        // category, price 100 and paid, and clicks go 40 to the winner and 30 to the other.
        Map<String, Object> hunt = new LinkedHashMap<>();
        hunt.put("skillId", item.get("id"));
        hunt.put("startNum", 2);
        hunt.put("status", 0);
        hunt.put("createUser", winner.get("id"));
        hunt.put("startTime", "2026-12-05 12:00:00");
        hunt.put("winnerId", winner.get("id"));
        server.store.insert("shootings", hunt);
        int clicks = 40;
        for (Map<String, Object> u : Arrays.asList(winner, other)) {
            Map<String, Object> seat = new LinkedHashMap<>();
            seat.put("shootingId", hunt.get("id"));
            seat.put("userId", u.get("id"));
            seat.put("categoryName", "红色");
            seat.put("price", 100.0);
            seat.put("paid", true);
            seat.put("clickNum", clicks);
            clicks -= 10;
            server.store.insert("shooting_members", seat);
            // The order number is added after the insert because it uses the seat id the insert
            // assigned; the nanosecond clock keeps numbers distinct across hunts.
            seat.put("orderNo", "LC" + System.nanoTime() + seat.get("id"));
        }
        return hunt;
    }

    /** A tap, after the time that ButterKnife's click guard waits for. */
    private static void click(View view) {
        // Idling the main looper runs posted tasks first, so two taps in a row within a test are
        // not taken as one.
        ShadowLooper.idleMainLooper();
        view.performClick();
    }

    /** The next screen of the given class that the activity starts (others it starts are skipped). */
    private static Intent awaitStarted(Activity activity, Class<?> screen) {
        // Each poll pops started intents until one names the wanted class; intents of other
        // classes are used up and lost, and a second matching intent stays queued.
        java.util.concurrent.atomic.AtomicReference<Intent> found = new java.util.concurrent.atomic.AtomicReference<>();
        Backend.await(() -> {
            for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null && found.get() == null;
                    i = shadowOf(activity).getNextStartedActivity()) {
                if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                    found.set(i);
                }
            }
            return found.get() != null;
        });
        return found.get();
    }

    private static ArrayList<TImage> images(List<String> paths) {
        // Wraps each path in a TImage for TResult.of, in the form the photo picker hands results
        // back.
        ArrayList<TImage> out = new ArrayList<>();
        for (String path : paths) {
            out.add(new TImage(path));
        }
        return out;
    }

    /** A hunter item of seller in the leaf category, five left, one spec. */
    private Map<String, Object> item(Map<String, Object> seller, int leaf) {
        // The title ends in up to four digits from the nanosecond clock, which keeps titles
        // distinct; totalNum and the single spec's num are both 5.
        Map<String, Object> row = ListingFixture.listing(seller.get("id"), 5, "猎物" + System.nanoTime() % 10000);
        row.put("industryId", leaf);
        row.put("totalNum", 5);
        row.put("saleAmount", 0);
        row.put("unit", "个");
        // Postage 12 with ";310100" in exemptionId: the tests see ¥12.0 charged for a 310100
        // address and 包邮 for 110100.
        row.put("expressFee", "12");
        row.put("exemptionId", ";310100");
        Map<String, Object> spec = new LinkedHashMap<>();
        spec.put("category", "红色");
        spec.put("price", 100.0);
        spec.put("num", 5);
        spec.put("image", "");
        // The lists are copied into new ArrayLists, so the stored row holds resizable lists rather
        // than the fixed-size one from Arrays.asList.
        row.put("categoryList", new ArrayList<>(Arrays.asList(spec)));
        row.put("description", new ArrayList<>());
        return row;
    }
}
