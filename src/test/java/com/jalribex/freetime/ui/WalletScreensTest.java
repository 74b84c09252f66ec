/*
 * Drives the wallet screens against the stub BackendServer held in server: paying another user
 * from a scanned code, keypad limits, QR scans for friends and orders, the pay success page,
 * deposit refund, withdrawal to a card, pay-password checks, card unbinding, gold exchange and
 * recharge, and membership orders. setUp gives each test a fresh logged-in user with balance 50.0
 * and pay password 135790, and tests then read balances and rows straight from the store maps,
 * which change in place as the server acts. The keypad and dialog helpers idle the main looper
 * after every click, and tearDown idles it once more after each test.
 */
package com.jalribex.freetime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;
import com.jalribex.freetime.R;
import com.jalribex.freetime.qrcode.QrCodeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

import stubs.server.BackendServer;
import testsupport.Backend;

/** Wallet screens reached from others: scan and pay (41, 43, 44), deposit (45), withdrawal (46), cards (49, 51, 52), gold (54), membership (55). */
@RunWith(RobolectricTestRunner.class)
public class WalletScreensTest {
    /**
     * Indexed by digit value, since type reads DIGITS[c - '0']; the order must run from zero to
     * nine.
     */
    private static final int[] DIGITS = {R.id.pay_keyboard_zero, R.id.pay_keyboard_one, R.id.pay_keyboard_two,
            R.id.pay_keyboard_three, R.id.pay_keyboard_four, R.id.pay_keyboard_five, R.id.pay_keyboard_sex,
            R.id.pay_keyboard_seven, R.id.pay_keyboard_eight, R.id.pay_keyboard_nine};
    private BackendServer server;
    private Map<String, Object> user;

    @Before
    public void setUp() {
        server = Backend.server();
        user = AccountFixture.newUser("secret1");
        // Stored as a double; balance reads it through String.valueOf into a BigDecimal, so 50.0
        // compares equal to 50.
        user.put("balance", 50.0);
        user.put("payPsd", "135790");
        AccountFixture.logIn(user);
        // Toasts raised during setup are cleared, so the latest toast is one this test caused.
        ShadowToast.reset();
    }

    @After
    public void settle() {
        // Runs whatever is still posted on the main looper once a test is over.
        ShadowLooper.idleMainLooper();
    }

    /** Types digits on a screen's keypad, letting each click settle (the keys debounce). */
    static void type(Activity screen, String digits) {
        // Each character must be a digit 0 to 9; anything else indexes outside DIGITS and throws.
        for (char c : digits.toCharArray()) {
            screen.findViewById(DIGITS[c - '0']).performClick();
            ShadowLooper.idleMainLooper();
        }
    }

    /** Waits for a showing dialog holding the text and clicks that text. */
    static void clickInDialog(String text) {
        // The condition reads the latest dialog afresh on each check, so a dialog replaced by a
        // newer one is followed.
        Backend.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && FeedTestUsers.withText(d.getWindow().getDecorView(), text) != null;
        });
        // The view is looked up again after the wait rather than kept from inside the condition.
        FeedTestUsers.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Enters the six digits on the pay-password sheet once it shows. */
    private static void enterPayPassword(String digits) {
        // Each digit is a separate wait and click, so the password sheet must show a button
        // labelled with every digit typed.
        for (char c : digits.toCharArray()) {
            clickInDialog(String.valueOf(c));
        }
    }

    /**
     * Inserts a bank card row for owner with the given number and the owner's nickname as holder,
     * and returns the row from the store, whose id the tests match later.
     */
    private Map<String, Object> card(Map<String, Object> owner, String no) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", owner.get("id"));
        row.put("bankName", "招商银行");
        row.put("cardNo", no);
        row.put("name", owner.get("nickname"));
        return server.store.insert("bank_cards", row);
    }

    /**
     * Going through a string into BigDecimal lets tests use compareTo, which treats 38 and 38.0 as
     * equal where equals would not.
     */
    private static BigDecimal balance(Map<String, Object> u) {
        return new BigDecimal(String.valueOf(u.get("balance")));
    }

    /** Picks the user's one bank card through the card chooser, as the user does on the withdrawal screen. */
    private static void chooseTheOnlyCard(TixianActivity screen) {
        screen.findViewById(R.id.tv_choose_card).performClick();
        // The request intent is taken from the started-for-result record, so the same intent can
        // be handed back to receiveResult.
        Intent choose = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        ChooseBankcardActivity chooser = Robolectric.buildActivity(ChooseBankcardActivity.class, choose).setup().get();
        ListView cards = chooser.findViewById(R.id.lv_card);
        Backend.await(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 1);
        // Clicking position 0 sets the chooser's result, and its code and intent are delivered to
        // the withdrawal screen as its returned result.
        cards.performItemClick(null, 0, 0);
        Shadows.shadowOf(screen).receiveResult(choose, Shadows.shadowOf(chooser).getResultCode(), Shadows.shadowOf(chooser).getResultIntent());
    }

    /**
     * Takes the next started intent off the shadow, so each call uses one up; the waits elsewhere
     * use peekNextStartedActivity to leave it in place.
     */
    private static Intent next(Activity screen) {
        return Shadows.shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void scanningAReceiveCodeInTheWalletPaysItsOwner() {
        Map<String, Object> payee = AccountFixture.newUser("secret2");
        payee.put("balance", 1.0);
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        TextView left = wallet.findViewById(R.id.tv_left);
        // The balance label must start with 50, the balance setUp gave.
        Backend.await(() -> left.getText().toString().startsWith("50"));
        // the commission detail page (佣金明细) of app_param
        TextView commission = wallet.findViewById(R.id.btn_right_tv);
        assertEquals(View.VISIBLE, commission.getVisibility());
        commission.performClick();
        Intent detail = next(wallet);
        assertEquals(WebViewActivity.class.getName(), detail.getComponent().getClassName());
        // Backend.page fetches the page at the URL, and its title must be the commission detail
        // one.
        assertTrue(Backend.page(detail.getStringExtra("url")).contains("<title>佣金明细</title>"));
        ShadowLooper.idleMainLooper();

        wallet.findViewById(R.id.ll_sao).performClick();
        // A scan result is returned to the wallet with result_type 1 and a comma-separated
        // result_string holding the payee's nickname and id.
        Intent scan = Shadows.shadowOf(wallet).getNextStartedActivityForResult().intent;
        assertEquals(QrCodeActivity.class.getName(), scan.getComponent().getClassName());
        Intent decoded = new Intent().putExtra("result_type", 1)
                .putExtra("result_string", "ScanType02,1," + payee.get("nickname") + ",face.png," + payee.get("id"));
        Shadows.shadowOf(wallet).receiveResult(scan, Activity.RESULT_OK, decoded);
        // Started intents are taken one by one until a Pay2OthersActivity intent appears; the
        // one-element array lets the lambda keep it, since a lambda cannot assign a local
        // variable.
        Intent[] toPayFound = new Intent[1];
        Backend.await(() -> {
            Intent started = next(wallet);
            if (started != null && Pay2OthersActivity.class.getName().equals(started.getComponent().getClassName())) {
                toPayFound[0] = started;
            }
            return toPayFound[0] != null;
        });
        Intent toPay = toPayFound[0];

        Pay2OthersActivity pay = Robolectric.buildActivity(Pay2OthersActivity.class, toPay).setup().get();
        assertEquals(payee.get("nickname"), ((TextView) pay.findViewById(R.id.tv_name)).getText().toString());
        // 12 is typed on the keypad; from balances of 50 and 1, a transfer leaves 38 and 13.
        type(pay, "12");
        pay.findViewById(R.id.btn_pay).performClick();
        enterPayPassword("135790");
        Backend.await(pay::isFinishing);
        assertEquals("转账成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new BigDecimal("38").compareTo(balance(user)));
        assertEquals(0, new BigDecimal("13").compareTo(balance(payee)));
    }

    @Test
    public void noAmountOrAWrongPayPasswordMovesNoMoney() {
        Map<String, Object> payee = AccountFixture.newUser("secret2");
        payee.put("balance", 1.0);
        // The token comes from a real scan of the payee's receive code, and the left extra gives
        // the shown balance of 50.
        Intent intent = new Intent().putExtra("left", "50").putExtra("name", "x").putExtra("token", token(payee));
        Pay2OthersActivity pay = Robolectric.buildActivity(Pay2OthersActivity.class, intent).setup().get();
        // Pressing pay with no amount is refused with a toast before any dialog opens.
        pay.findViewById(R.id.btn_pay).performClick();
        assertEquals("请输入转账金额", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        type(pay, "12");
        pay.findViewById(R.id.btn_pay).performClick();
        // The wrong password ends in an error dialog carrying the message text; afterwards both
        // balances must be as they were.
        enterPayPassword("000000");
        clickInDialog("支付密码错误,请重试");
        assertTrue(!pay.isFinishing());
        assertEquals(0, new BigDecimal("50").compareTo(balance(user)));
        assertEquals(0, new BigDecimal("1").compareTo(balance(payee)));
    }

    @Test
    public void aFractionAboveTheBalanceIsNotTypedIn() {
        // The token is a plain string, since this test never presses pay.
        Intent intent = new Intent().putExtra("left", "50").putExtra("name", "x").putExtra("token", "t");
        Pay2OthersActivity pay = Robolectric.buildActivity(Pay2OthersActivity.class, intent).setup().get();
        type(pay, "50");
        // pay_keyboard_space adds the decimal point after 50; the next 5 would make 50.5, above
        // the 50 left, so it is dropped with a toast and the label stays at 50.
        pay.findViewById(R.id.pay_keyboard_space).performClick();
        ShadowLooper.idleMainLooper();
        type(pay, "5");
        assertEquals("50.", ((TextView) pay.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("零钱不足", ShadowToast.getTextOfLatestToast());
    }

    /** A receive-money token for the payee, as a scan fetches it. */
    private String token(Map<String, Object> payee) {
        // Builds a QR screen, scans the payee's receive code, waits with peek until an activity is
        // started, then takes that intent and returns its token extra.
        QrCodeActivity scanner = Robolectric.buildActivity(QrCodeActivity.class).setup().get();
        scan(scanner, "ScanType02,1,n,f," + payee.get("id"));
        Backend.await(() -> Shadows.shadowOf(scanner).peekNextStartedActivity() != null);
        return next(scanner).getStringExtra("token");
    }

    private static void scan(QrCodeActivity scanner, String text) {
        // A Result with no raw bytes or points; ResultParser parses that same Result, so both
        // arguments passed to OnScannerCompletion agree.
        Result result = new Result(text, null, null, BarcodeFormat.QR_CODE);
        scanner.OnScannerCompletion(result, ResultParser.parseResult(result), null);
    }

    @Test
    public void scanningAFriendCodeAddsTheFriend() {
        Map<String, Object> other = AccountFixture.newUser("secret2");
        QrCodeActivity scanner = Robolectric.buildActivity(QrCodeActivity.class).setup().get();
        // A ScanType01 code with another user's id must open ShopCenterActivity and leave a follow
        // row; ids are compared as strings so that a number and a string id still match.
        scan(scanner, "ScanType01," + other.get("id"));
        Backend.await(() -> Shadows.shadowOf(scanner).peekNextStartedActivity() != null);
        assertEquals(com.norvoto.map.shopcenter.ShopCenterActivity.class.getName(), next(scanner).getComponent().getClassName());
        assertEquals("你已经加对方为好友", ShadowToast.getTextOfLatestToast());
        assertNotNull(server.store.first("follows", r -> String.valueOf(user.get("id")).equals(String.valueOf(r.get("userId")))
                && String.valueOf(other.get("id")).equals(String.valueOf(r.get("toId")))));
    }

    @Test
    public void scanningOnesOwnFriendCodeTellsTheFailure() {
        QrCodeActivity scanner = Robolectric.buildActivity(QrCodeActivity.class).setup().get();
        // Scanning one's own friend code must end in the network-failure toast and start no
        // activity.
        scan(scanner, "ScanType01," + user.get("id"));
        Backend.await(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Shadows.shadowOf(scanner).peekNextStartedActivity());
    }

    @Test
    public void scanningTheBuyersServiceCodeStartsThePaidOrder() {
        // An order bought by another user with the logged-in user as seller and status 2; scanning
        // its number must set the status to 4 on this same map.
        Map<String, Object> order = new LinkedHashMap<>();
        // nanoTime keeps the order number unique within the run.
        order.put("orderNo", "QR" + System.nanoTime());
        order.put("userId", AccountFixture.newUser("secret2").get("id"));
        order.put("sellerId", user.get("id"));
        order.put("type", 1);
        order.put("status", 2);
        server.store.insert("orders", order);
        QrCodeActivity scanner = Robolectric.buildActivity(QrCodeActivity.class).setup().get();
        scan(scanner, "ScanType03,1," + order.get("orderNo"));
        Backend.await(scanner::isFinishing);
        assertEquals("开始交易", ShadowToast.getTextOfLatestToast());
        assertEquals(4, order.get("status"));
    }

    @Test
    public void paySuccessPageShowsTheAmountAndReportsBack() {
        // The money extra 68 is shown with a unit suffix; completing must return result code 100
        // and finish the page.
        PaySuccessActivity page = Robolectric.buildActivity(PaySuccessActivity.class, new Intent().putExtra("money", "68")).setup().get();
        assertEquals("68元", ((TextView) page.findViewById(R.id.payTv)).getText().toString());
        page.findViewById(R.id.btn_complete).performClick();
        assertEquals(100, Shadows.shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }

    @Test
    public void depositRefundIsAppliedForAndCancelled() {
        // isGuarantee is set to 2 on both the server user and in shared preferences; applying for
        // the refund must set it to 4, and cancelling must set it back to 2.
        user.put("isGuarantee", 2);
        CommonUtils.putInt2SP(SharedPreferenceConstant.IS_GUARANTEE, 2);
        WalletLeftActivity screen = Robolectric.buildActivity(WalletLeftActivity.class, new Intent().putExtra("left", "50")).setup().get();
        TextView button = screen.findViewById(R.id.refundAgainBtn);
        button.performClick();
        clickInDialog("退押金");
        Backend.await(() -> "撤销申请".equals(button.getText().toString()));
        assertEquals(4, user.get("isGuarantee"));

        ShadowLooper.idleMainLooper();
        button.performClick();
        Backend.await(() -> "退押金申请".equals(button.getText().toString()));
        assertEquals(2, user.get("isGuarantee"));
    }

    @Test
    public void withdrawalGoesToTheChosenCard() {
        Map<String, Object> card = card(user, "6214830000001234");
        TixianActivity screen = Robolectric.buildActivity(TixianActivity.class, new Intent().putExtra("left", "50")).setup().get();
        // 20 typed with no card chosen is refused with a toast; once a card is chosen the same
        // amount goes through and leaves 30 of the 50.
        type(screen, "20");
        screen.findViewById(R.id.btn_out).performClick();
        assertEquals("请选择银行卡", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();

        chooseTheOnlyCard(screen);
        // The chosen card shows its bank name and its last four digits, 1234 from
        // 6214830000001234.
        assertEquals("招商银行(1234)", ((TextView) screen.findViewById(R.id.tv_choose_card)).getText().toString());

        screen.findViewById(R.id.btn_out).performClick();
        enterPayPassword("135790");
        Backend.await(screen::isFinishing);
        assertEquals(0, new BigDecimal("30").compareTo(balance(user)));
        // The withdrawal row is tied to the card through bankId.
        assertNotNull(server.store.first("withdrawals", r -> card.get("id").equals(r.get("bankId"))));
    }

    @Test
    public void aRefusedWithdrawalClosesTheLoadingDialog() {
        Map<String, Object> card = card(user, "6214830000001234");
        TixianActivity screen = Robolectric.buildActivity(TixianActivity.class, new Intent().putExtra("left", "50")).setup().get();
        chooseTheOnlyCard(screen);
        type(screen, "20");
        user.put("balance", 10.0);   // spent elsewhere since the screen opened

        // The screen was opened with 50 left, so it is the server that refuses the 20; once its
        // toast shows, the loading dialog must be closed and no withdrawal row made.
        screen.findViewById(R.id.btn_out).performClick();
        enterPayPassword("135790");
        Backend.await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertNull(server.store.first("withdrawals", r -> card.get("id").equals(r.get("bankId"))));
    }

    @Test
    public void aDigitDeletedAfterAnEqualOneLeavesTheRightPayPassword() {
        // CheckFor 1 is the value the settings screen sends for a password change, as the later
        // test shows; a right password leads on to SetPaypsdActivity1.
        Intent toCheck = new Intent().putExtra("CheckFor", 1);
        CheckPaypsdActivity check = Robolectric.buildActivity(CheckPaypsdActivity.class, toCheck).setup().get();
        // Typing 131, deleting, then typing 5790 leaves 135790: the deleted 1 equals the 1 typed
        // before it, and only the last digit may be dropped.
        type(check, "131");
        check.findViewById(R.id.pay_keyboard_del).performClick();
        ShadowLooper.idleMainLooper();
        type(check, "5790");
        Backend.await(() -> Shadows.shadowOf(check).peekNextStartedActivity() != null);
        assertEquals(SetPaypsdActivity1.class.getName(), next(check).getComponent().getClassName());
    }

    @Test
    public void unbindingACardFromTheCardListTakesTheRightPayPassword() {
        Map<String, Object> card = card(user, "6214830000005678");
        BankCardActivity list = Robolectric.buildActivity(BankCardActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.lv_list);
        Backend.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        // The long-click listener is called directly with a null view for row 0, which opens the
        // menu holding 解绑.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        clickInDialog("解绑");
        Intent toCheck = next(list);
        // Unbinding asks for the pay password with CheckFor 3.
        assertEquals(3, toCheck.getIntExtra("CheckFor", 0));

        CheckPaypsdActivity check = Robolectric.buildActivity(CheckPaypsdActivity.class, toCheck).setup().get();
        type(check, "000000");
        clickInDialog("支付密码错误,请重试");
        assertNotNull(server.store.by("bank_cards", "id", card.get("id")));

        // A second check screen is built from the same intent for the retry; the right password
        // must delete the card row.
        CheckPaypsdActivity again = Robolectric.buildActivity(CheckPaypsdActivity.class, toCheck).setup().get();
        type(again, "135790");
        Backend.await(again::isFinishing);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertNull(server.store.by("bank_cards", "id", card.get("id")));
    }

    @Test
    public void changingThePayPasswordStartsWithTheOldOne() {
        WalletSettingActivity settings = Robolectric.buildActivity(WalletSettingActivity.class).setup().get();
        // The wait is for ll_set_psd to be gone, as it is for this user, who has a pay password
        // from setUp.
        Backend.await(() -> settings.findViewById(R.id.ll_set_psd).getVisibility() == View.GONE);
        settings.findViewById(R.id.ll_change_psd).performClick();
        Intent toCheck = next(settings);
        assertEquals(1, toCheck.getIntExtra("CheckFor", 0));

        CheckPaypsdActivity check = Robolectric.buildActivity(CheckPaypsdActivity.class, toCheck).setup().get();
        type(check, "135790");
        Backend.await(() -> Shadows.shadowOf(check).peekNextStartedActivity() != null);
        Intent toNew = next(check);
        assertEquals(SetPaypsdActivity1.class.getName(), toNew.getComponent().getClassName());
        // btnBack must finish the settings screen.
        settings.findViewById(R.id.btnBack).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void goldIsBoughtFromTheWalletAndChangedBackIntoWalletMoney() {
        Map<String, Object> gold = new LinkedHashMap<>();
        gold.put("userId", user.get("id"));
        // The user starts with 25 gold.
        gold.put("gold", 25);
        gold.put("isBachelordom", 0);
        server.store.insert("gold", gold);
        GoldActivity screen = Robolectric.buildActivity(GoldActivity.class).setup().get();
        Backend.await(() -> "25".equals(((TextView) screen.findViewById(R.id.tv_left)).getText().toString()));
        screen.findViewById(R.id.btn_tixian).performClick();

        GoldTixianActivity out = Robolectric.buildActivity(GoldTixianActivity.class, next(screen)).setup().get();
        ((EditText) out.findViewById(R.id.et_num)).setText("30");
        out.findViewById(R.id.btn_out).performClick();
        assertEquals("金币余额不足", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        ((EditText) out.findViewById(R.id.et_num)).setText("10");
        out.findViewById(R.id.btn_out).performClick();
        enterPayPassword("135790");
        Backend.await(() -> "提现成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(15, gold.get("gold"));
        assertEquals(0, new BigDecimal("52").compareTo(balance(user)));

        // recharge: 10 yuan buys 50 gold; WeChat Pay leaves it unpaid, the wallet pays it
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.btn_out).performClick();
        ChooseGoldActivity tiers = Robolectric.buildActivity(ChooseGoldActivity.class, next(screen)).setup().get();
        // ll_10 picks the 10 tier, and PayWayActivity must show a total of ¥10.00.
        tiers.findViewById(R.id.ll_10).performClick();
        Intent toPay = Shadows.shadowOf(tiers).getNextStartedActivityForResult().intent;
        PayWayActivity pay = Robolectric.buildActivity(PayWayActivity.class, toPay).setup().get();
        TextView total = pay.findViewById(R.id.tv_total);
        Backend.await(() -> "¥10.00".equals(total.getText().toString()));
        pay.findViewById(R.id.ll_wxpay).performClick();
        assertEquals(15, gold.get("gold"));
        pay.findViewById(R.id.ll_wllpay).performClick();
        enterPayPassword("135790");
        Backend.await(pay::isFinishing);
        // Wallet payment of the tier: gold 15 + 50 = 65 and balance 52 - 10 = 42.
        assertEquals(65, gold.get("gold"));
        assertEquals(0, new BigDecimal("42").compareTo(balance(user)));
        // The pay screen's result code is delivered to the tiers screen, which must then finish.
        Shadows.shadowOf(tiers).receiveResult(toPay, Shadows.shadowOf(pay).getResultCode(), null);
        assertTrue(tiers.isFinishing());
    }

    @Test
    public void aChatMembershipPaidFromTheWalletMakesAMember() {
        // Balance raised to 100 so the 68 order can be paid: 100 - 68 leaves 32.
        user.put("balance", 100.0);
        HuiYuanPayActivity screen = Robolectric.buildActivity(HuiYuanPayActivity.class).setup().get();
        TextView fansPrice = screen.findViewById(R.id.payMoneyTvTop);
        Backend.await(() -> "30元/年".equals(fansPrice.getText().toString()));
        // Waits for the progress dialog to close before reading prices and clicking.
        AccountFixture.awaitProgressClosed();
        assertEquals("50元/年", ((TextView) screen.findViewById(R.id.orderMoneyTvTop)).getText().toString());
        assertEquals("20元/年", ((TextView) screen.findViewById(R.id.couponMoneyTvTop)).getText().toString());
        // chatLayout selects the chat tier, whose total must read 68元/年.
        screen.findViewById(R.id.chatLayout).performClick();
        assertEquals("68元/年", ((TextView) screen.findViewById(R.id.payMoneyTv)).getText().toString());
        screen.findViewById(R.id.btn_pay).performClick();
        // Pressing pay must first make an unpaid chat_member order in member_orders, while the
        // user is not yet a member.
        Backend.await(() -> server.store.first("member_orders", r -> user.get("id").equals(r.get("userId"))) != null);
        Map<String, Object> order = server.store.first("member_orders", r -> user.get("id").equals(r.get("userId")));
        assertEquals("chat_member", order.get("kind"));
        assertEquals("unpaid", order.get("state"));
        assertNull(user.get("isChatMember"));
        Backend.await(() -> Shadows.shadowOf(screen).peekNextStartedActivity() != null);
        Intent payIntent = next(screen);
        assertEquals(PayWayActivity.class.getName(), payIntent.getComponent().getClassName());
        assertEquals(order.get("paySn"), payIntent.getStringExtra("PaySn"));
        assertEquals("畅聊会员 年费", payIntent.getStringExtra("title"));
        // The pay intent's total, with the unit suffix added, must equal the price shown on the
        // screen.
        assertEquals(((TextView) screen.findViewById(R.id.payMoneyTv)).getText().toString(), payIntent.getStringExtra("total") + "元/年");

        // the order's paySn paid on the pay screen from the wallet
        PayWayActivity pay = Robolectric.buildActivity(PayWayActivity.class, payIntent).setup().get();
        // Paying from the wallet must mark the same order map paid and take 68 from the 100.
        pay.findViewById(R.id.ll_wllpay).performClick();
        enterPayPassword("135790");
        Backend.await(pay::isFinishing);
        assertEquals("paid", order.get("state"));
        assertEquals(0, new BigDecimal("32").compareTo(balance(user)));
        // A new membership screen must show isChatView once the user is a member.
        HuiYuanPayActivity again = Robolectric.buildActivity(HuiYuanPayActivity.class).setup().get();
        Backend.await(() -> again.findViewById(R.id.isChatView).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theDepositTierGoesToThePayScreenWithItsPaySn() {
        user.put("guaranteeAmount", 299);   // no isGuarantee: a user who never paid the deposit
        HuiYuanPayActivity screen = Robolectric.buildActivity(HuiYuanPayActivity.class).setup().get();
        TextView price = screen.findViewById(R.id.chengxinMoneyTvTop);
        // The deposit tier price must come from the user's guaranteeAmount of 299.
        Backend.await(() -> "299元/年".equals(price.getText().toString()));
        AccountFixture.awaitProgressClosed();
        screen.findViewById(R.id.chengxinLayout).performClick();
        screen.findViewById(R.id.btn_pay).performClick();
        Backend.await(() -> Shadows.shadowOf(screen).peekNextStartedActivity() != null);
        Intent pay = next(screen);
        // The payment row is found by user id compared as strings; its paySn and a total of 299
        // must be on the pay intent.
        Map<String, Object> payment = server.store.first("hunter_payments",
                r -> String.valueOf(user.get("id")).equals(String.valueOf(r.get("userId"))));
        assertEquals(PayWayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(payment.get("paySn"), pay.getStringExtra("PaySn"));
        assertEquals("299", pay.getStringExtra("total"));
    }
}
