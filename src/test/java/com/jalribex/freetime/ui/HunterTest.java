/*
 * Robolectric tests for opening, joining and paying hunts and for the merchant account, run
 * against the stub backend. Users come from hunter(), which inserts a user with a wallet balance,
 * a pay password and a Shanghai address straight into the store. detail() fetches the item over
 * HTTP, the way the detail screen loads it, to pass on as the "model" extra. Each flow fills a
 * form with fillForm, follows the started intent with awaitStarted and pays through payFromWallet,
 * which types the password on the keypad dialog. Results are read from store maps and user rows
 * that the server changes in place, such as balances, stock and hunt status.
 */
package com.jalribex.freetime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalribex.freetime.R;
import com.jalribex.freetime.entity.Address;
import com.jalribex.freetime.entity.HunterEntity;
import com.jalribex.freetime.entity.ShootEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.BackendServer;
import testsupport.Backend;

/** Hunter group purchases: opening and joining a hunt, its room, the merchant account, and their rules. */
@RunWith(RobolectricTestRunner.class)
public class HunterTest {
    /**
     * Stub backend; its store already holds items 501 and 502 and receives the users and addresses
     * inserted here.
     */
    private BackendServer server;

    /**
     * No one is logged in here; each test logs in its own users through logIn.
     */
    @Before
    public void server() {
        server = Backend.server();
    }

    @Test
    public void twoUsersOpenAndJoinOneHuntPaidFromTheWallet() throws Exception {
        // Item 501's stock is read before the hunts so it can be compared after two paid seats.
        Map<String, Object> item = server.store.by("skills", "id", 501);
        int stock = ((Number) item.get("totalNum")).intValue();
        Map<String, Object> first = hunter("500");
        Map<String, Object> second = hunter("500");

        // The first opens a hunt for two.
        logIn(first);
        HunterOpenActivity open = Robolectric.buildActivity(HunterOpenActivity.class,
                new Intent().putExtra("model", detail(501, first))).setup().get();
        // Choosing two seats shows 100.0 to pay, and the pay screen then receives it as 100.00.
        open.findViewById(R.id.rb_two).performClick();
        assertEquals("100.0", ((TextView) open.findViewById(R.id.tv_pay)).getText().toString());
        fillForm(open, first);
        open.findViewById(R.id.btn_pay).performClick();
        Intent pay = awaitStarted(open);
        assertEquals(PayWayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("100.00", pay.getStringExtra("total"));
        // Paying 100 from a balance of 500 leaves 400.00; the seat is found by the order number in
        // the pay intent, and one paid seat puts the hunt at status 1.
        payFromWallet(pay);

        Map<String, Object> seat = server.store.by("shooting_members", "orderNo", pay.getStringExtra("orderNo"));
        Map<String, Object> hunt = server.store.by("shootings", "id", seat.get("shootingId"));
        assertEquals(1, hunt.get("status"));
        assertEquals(new BigDecimal("400.00"), balance(first));

        // The second sees it on the item's page, offered to join, and joins it.
        logIn(second);
        // The hunt's index comes from a fresh item_detail fetched as the second user, and the
        // page's row at that same index is the one tapped.
        int index = indexOf(detail(501, second).getShootList(), String.valueOf(hunt.get("id")));
        HunterDetailActivity page = Robolectric.buildActivity(HunterDetailActivity.class,
                new Intent().putExtra("skillID", "501")).setup().get();
        ListView hunts = page.findViewById(R.id.lv_hunter);
        // Waits until the list has a row at that index; the row view is built new, and its join
        // label must be visible.
        Backend.await(() -> hunts.getAdapter() != null && hunts.getAdapter().getCount() > index);
        TextView offer = hunts.getAdapter().getView(index, null, hunts).findViewById(R.id.tv_join);
        assertEquals(View.VISIBLE, offer.getVisibility());
        assertEquals("参与打猎", offer.getText().toString());
        offer.performClick();
        Intent toJoin = awaitStarted(page);
        assertEquals(HunterJoinActivity.class.getName(), toJoin.getComponent().getClassName());
        HunterEntity model = (HunterEntity) toJoin.getSerializableExtra("model");
        // The join screen gets the whole item as model plus the hunt's index; that hunt shows
        // nowNum 1, the opener alone.
        assertEquals(1, model.getShootList().get(toJoin.getIntExtra("index", -1)).nowNum);
        HunterJoinActivity join = Robolectric.buildActivity(HunterJoinActivity.class, toJoin).setup().get();
        fillForm(join, second);
        join.findViewById(R.id.btn_pay).performClick();
        payFromWallet(awaitStarted(join));

        // hunt is the store's own row, so status 2 and stock down by 2 show the second paid seat
        // filled the hunt.
        assertEquals(2, hunt.get("status"));
        List<Map<String, Object>> members = server.store.find("shooting_members",
                m -> m.get("shootingId").equals(hunt.get("id")) && Boolean.TRUE.equals(m.get("paid")));
        assertEquals(2, members.size());
        assertEquals(stock - 2, ((Number) item.get("totalNum")).intValue());
        assertEquals(new BigDecimal("400.00"), balance(second));

        // The hunt's room shows both hunters and a full group.
        ShootEntity shoot = detail(501, second).getShootList().get(index);
        HunterActivity room = Robolectric.buildActivity(HunterActivity.class,
                new Intent().putExtra("model", shoot)).setup().get();
        TextView state = room.findViewById(R.id.tv_state);
        Backend.await(() -> state.getText().toString().contains("到齐"));
        assertEquals(2, ((GridView) room.findViewById(R.id.grid_hunter)).getAdapter().getCount());
    }

    @Test
    public void completingAPaidHuntOpensItsRoom() throws Exception {
        Map<String, Object> user = hunter("500");
        logIn(user);
        HunterOpenActivity open = Robolectric.buildActivity(HunterOpenActivity.class,
                new Intent().putExtra("model", detail(501, user))).setup().get();
        // A hunt for four, so after one paid seat the room should read one of four joined and
        // three still missing.
        open.findViewById(R.id.rb_four).performClick();
        fillForm(open, user);
        open.findViewById(R.id.btn_pay).performClick();
        Intent pay = awaitStarted(open);
        // The pay-success screen is built from the intent the pay screen started; its complete
        // button opens the room and sets the result RESULT_PAID.
        PaySuccessActivity done = Robolectric.buildActivity(PaySuccessActivity.class, payFromWallet(pay)).setup().get();
        done.findViewById(R.id.btn_complete).performClick();

        Intent toRoom = awaitStarted(done);
        assertEquals(HunterActivity.class.getName(), toRoom.getComponent().getClassName());
        Map<String, Object> seat = server.store.by("shooting_members", "orderNo", pay.getStringExtra("orderNo"));
        assertEquals(String.valueOf(seat.get("shootingId")), ((ShootEntity) toRoom.getSerializableExtra("model")).shootingId);
        assertEquals(PayWayActivity.RESULT_PAID, shadowOf(done).getResultCode());
        HunterActivity room = Robolectric.buildActivity(HunterActivity.class, toRoom).setup().get();
        TextView state = room.findViewById(R.id.tv_state);
        Backend.await(() -> "已参与1/4人，还差3人".equals(state.getText().toString()));
    }

    @Test
    public void openingIsRefusedWhenStockIsShortOrTheHunterIsAlreadyIn() throws Exception {
        Map<String, Object> user = hunter("500");
        logIn(user);
        // Item 502 has 3 left: a hunt for four cannot be filled.
        HunterOpenActivity open = Robolectric.buildActivity(HunterOpenActivity.class,
                new Intent().putExtra("model", detail(502, user))).setup().get();
        // Four seats of an item with three left brings up the alert, and no screen is started.
        open.findViewById(R.id.rb_four).performClick();
        fillForm(open, user);
        open.findViewById(R.id.btn_pay).performClick();
        assertTrue(awaitDialogText().contains("库存不足"));
        assertNull(shadowOf(open).getNextStartedActivity());

        // After paying a seat for six in item 501, opening that size again is refused.
        open = Robolectric.buildActivity(HunterOpenActivity.class,
                new Intent().putExtra("model", detail(501, user))).setup().get();
        // The first six-seat hunt is paid, so a second opening of that size in the same item hits
        // the already-joined rule.
        open.findViewById(R.id.rb_six).performClick();
        fillForm(open, user);
        open.findViewById(R.id.btn_pay).performClick();
        payFromWallet(awaitStarted(open));
        open = Robolectric.buildActivity(HunterOpenActivity.class,
                new Intent().putExtra("model", detail(501, user))).setup().get();
        open.findViewById(R.id.rb_six).performClick();
        fillForm(open, user);
        open.findViewById(R.id.btn_pay).performClick();
        assertTrue(awaitDialogText().contains("你已参与过"));
    }

    @Test
    public void merchantAccountNeedsTheTaxNumberOfACompanyAndIsPaidOnce() throws Exception {
        Map<String, Object> user = hunter("500");
        logIn(user);
        HunterProtocolActivity form = Robolectric.buildActivity(HunterProtocolActivity.class).setup().get();
        // rb_yes requires a company tax number; with et_tax_no empty, confirming shows a toast and
        // starts nothing.
        form.findViewById(R.id.rb_yes).performClick();
        ((EditText) form.findViewById(R.id.et_name)).setText("闲时科技");
        ((EditText) form.findViewById(R.id.et_address)).setText("上海市浦东新区");
        ((EditText) form.findViewById(R.id.et_receiver)).setText("小王");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13800000009");
        form.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请填写税号", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
        // Running the looper keeps the next confirm from being debounced together with the first.
        ShadowLooper.idleMainLooper();

        ((EditText) form.findViewById(R.id.et_tax_no)).setText("91310000MA1234567X");
        form.findViewById(R.id.btn_confirm).performClick();
        Intent pay = awaitStarted(form);
        // The fee 299 matches the user's guaranteeAmount; paying it sets isGuarantee to 2 and
        // leaves 500 − 299 = 201.00.
        assertEquals("299", pay.getStringExtra("total"));
        payFromWallet(pay);
        assertEquals(2, user.get("isGuarantee"));
        assertEquals(new BigDecimal("201.00"), balance(user));

        HunterProtocolActivity again = Robolectric.buildActivity(HunterProtocolActivity.class).setup().get();
        // A new form confirmed with no fields filled only shows the toast that the account is
        // already open.
        again.findViewById(R.id.btn_confirm).performClick();
        Backend.await(() -> "你已开户".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    // ---- helpers ----

    /** A new user with a wallet balance, the pay password 123456 and one address in Shanghai. */
    private Map<String, Object> hunter(String balance) {
        // The username is 139 plus eight zero-padded digits from the nanosecond clock, so a
        // remainder of 12345 gives 13900012345; payFromWallet types the pay password 123456 set
        // here.
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("username", "139" + String.format("%08d", System.nanoTime() % 100_000_000));
        user.put("password", "123456");
        user.put("nickname", "猎手" + (System.nanoTime() % 1000));
        user.put("faceimage", "");
        user.put("isGuarantee", 0);
        user.put("guaranteeAmount", 299);
        user.put("balance", new BigDecimal(balance));
        user.put("payPsd", "123456");
        server.store.insert("users", user);
        Map<String, Object> address = new LinkedHashMap<>();
        address.put("userId", user.get("id"));
        address.put("name", user.get("nickname"));
        address.put("mobile", user.get("username"));
        address.put("provinceId", "310000");
        address.put("cityId", "310100");
        address.put("address", "上海市浦东新区");
        address.put("street", "世纪大道1号");
        address.put("isDefault", 1);
        server.store.insert("addresses", address);
        // The address id is stored as a string because fillForm casts it to String for the picker
        // result.
        user.put("addressId", String.valueOf(address.get("id")));
        return user;
    }

    private static void logIn(Map<String, Object> user) {
        AccountFixture.logIn(user);
    }

    private BigDecimal balance(Map<String, Object> user) {
        // setScale(2) lets BigDecimal equals, which also compares scale, match values such as
        // 400.00; with no rounding mode given, a balance with more than two decimals would throw.
        return new BigDecimal(String.valueOf(user.get("balance"))).setScale(2);
    }

    /** The item as the detail screen loads it (item_detail) and hands it on as "model". */
    private static HunterEntity detail(int skillId, Map<String, Object> viewer) throws Exception {
        // Calls the stub backend's item_detail action for this item and viewer, then parses the
        // JSON into HunterEntity with Gson; the try block closes the stream.
        URL url = new URL("http://api.app.example:8080/xianshi/skill.do?act=item_detail&version=V4&skillId=" + skillId
                + "&userId=" + viewer.get("id"));
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        try (InputStream in = c.getInputStream()) {
            return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), HunterEntity.class);
        }
    }

    private static int indexOf(List<ShootEntity> shoots, String shootingId) {
        // Returns the position of the hunt with that id in the item's list, or throws
        // AssertionError when it isn't there.
        for (int i = 0; i < shoots.size(); i++) {
            if (shootingId.equals(shoots.get(i).shootingId)) {
                return i;
            }
        }
        throw new AssertionError("no hunt " + shootingId);
    }

    /** Picks the first spec and the user's address, as the user does on the form. */
    private static void fillForm(Activity form, Map<String, Object> user) {
        ((LinearLayout) form.findViewById(R.id.category_list)).getChildAt(0).performClick();
        // The address row starts AddressListActivity; its result is answered with the user's
        // Shanghai address, after which the postage label should read 包邮.
        form.findViewById(R.id.ll_add_address).performClick();
        Intent picker = shadowOf(form).getNextStartedActivity();
        assertEquals(AddressListActivity.class.getName(), picker.getComponent().getClassName());
        Address address = new Address();
        address.setAddressId((String) user.get("addressId"));
        address.setName((String) user.get("nickname"));
        address.setMobile((String) user.get("username"));
        address.setCityId("310100");
        address.setAddress("上海市浦东新区");
        address.setStreet("世纪大道1号");
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("address", address));
        assertEquals("包邮", ((TextView) form.findViewById(R.id.tv_kuaidi)).getText().toString());
        // The bound clicks are debounced until the main looper runs.
        ShadowLooper.idleMainLooper();
    }

    private static Intent awaitStarted(Activity activity) {
        AtomicReference<Intent> started = new AtomicReference<>();
        Backend.await(() -> {
            // Each poll pops the next started intent and keeps it only while none is held yet; an
            // intent of any class is accepted.
            started.compareAndSet(null, shadowOf(activity).getNextStartedActivity());
            return started.get() != null;
        });
        return started.get();
    }

    /** Pays on the pay screen from the wallet, typing the pay password on its keypad; returns the screen it opens. */
    private static Intent payFromWallet(Intent intent) {
        // Toasts are reset so the wait for 支付成功 cannot match a toast left from an earlier payment.
        org.robolectric.shadows.ShadowToast.reset();
        PayWayActivity pay = Robolectric.buildActivity(PayWayActivity.class, intent).setup().get();
        pay.findViewById(R.id.ll_wllpay).performClick();
        Dialog keypad = null;
        // The last showing DialogWidget is taken as the keypad, and the six digit taps on it enter
        // the password.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof com.jalribex.freetime.view.DialogWidget && d.isShowing()) {
                keypad = d;
            }
        }
        for (char digit : "123456".toCharArray()) {
            FeedTestUsers.withText(keypad.getWindow().getDecorView(), String.valueOf(digit)).performClick();
        }
        Backend.await(() -> "支付成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // A hunt seat goes on to the pay-success screen; the deposit just closes the pay screen.
        Intent next = shadowOf(pay).getNextStartedActivity();
        // The fromClassName extra decides the check: with it, the next screen must be
        // PaySuccessActivity; without it, the pay screen finishes and next may be null.
        if (intent.getStringExtra("fromClassName") != null) {
            assertEquals(PaySuccessActivity.class.getName(), next.getComponent().getClassName());
        } else {
            assertTrue(pay.isFinishing());
        }
        return next;
    }

    private static String awaitDialogText() {
        AtomicReference<String> text = new AtomicReference<>();
        Backend.await(() -> {
            // Only the latest dialog is checked, and only when it is a showing MyAlertDialog; its
            // text is read and kept.
            Dialog d = ShadowDialog.getLatestDialog();
            if (d instanceof com.jalribex.freetime.view.dialog.MyAlertDialog && d.isShowing()) {
                text.set(allText(d.getWindow().getDecorView()));
            }
            return text.get() != null;
        });
        return text.get();
    }

    private static String allText(View root) {
        // Walks the view tree depth first and appends each TextView's text plus a newline, so
        // button labels and edit fields are included too.
        StringBuilder sb = new StringBuilder();
        if (root instanceof TextView) {
            sb.append(((TextView) root).getText()).append('\n');
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                sb.append(allText(((ViewGroup) root).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
