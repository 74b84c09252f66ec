/*
 * Robolectric tests that drive the wallet screens against the stub backend. Each test seeds rows
 * in the server store, then starts activities or posts requests through the app's request queue.
 * It polls with Backend.await until the asynchronous replies land, then checks both the views and
 * the stored rows. The user maps are the server's own rows, so reading balance, payPsd or
 * authentication straight from them shows what the backend wrote. setUp logs in a fresh user
 * holding 50 with a set pay password, and tests that need another account log that one in over it.
 */
package com.jalribex.freetime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmedex.network.URL;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.jalribex.freetime.R;
import com.jalribex.freetime.application.MyApplication;
import com.fenmedex.network.request.user.TiXianRequest;
import com.fenmedex.network.response.BaseResponse;
import com.jalribex.freetime.net.NormalPostRequest;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.BackendServer;
import testsupport.Backend;

/** Wallet and bank-card jobs: bill (48), withdrawal history (47), pay password (51), adding a card (50), and the ledger rules. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    /**
     * Fresh per test from Backend.server(); its store and uploads are what the assertions read
     * back.
     */
    private BackendServer server;
    /**
     * The logged-in account's live store row, so a change the server makes to it shows up here
     * without a reload.
     */
    private Map<String, Object> user;

    @Before
    public void setUp() {
        // Taken before any row is seeded, so every later insert and lookup goes to this backend.
        server = Backend.server();
        user = AccountFixture.newUser("secret1");
        // Stored as a double; balance() reads it back through its string form, so 50.0 becomes the
        // exact decimal 50.0.
        user.put("balance", 50.0);
        user.put("payPsd", "135790");
        // Logging in comes last, after balance and payPsd are set, so the session starts with both
        // values in place.
        AccountFixture.logIn(user);
    }

    /** Lets the last click's re-enable run: the bound keys share one debounce flag across tests. */
    @After
    public void settle() {
        ShadowLooper.idleMainLooper();
    }

    /**
     * Inserts a bank card owned by the given user and returns the stored row, whose generated id
     * the unbind and withdrawal tests send as bankId. The card number ends in 9876, the tail the
     * withdrawal history shows.
     */
    private Map<String, Object> card(Map<String, Object> owner) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", owner.get("id"));
        row.put("bankName", "招商银行");
        row.put("cardNo", "6214830000009876");
        row.put("name", owner.get("nickname"));
        return server.store.insert("bank_cards", row);
    }

    /**
     * Goes through String.valueOf so a stored double such as 38.0 becomes BigDecimal 38.0 and not
     * its binary expansion; callers use compareTo because it ignores scale, so 38 and 38.0 compare
     * equal.
     */
    private static BigDecimal balance(Map<String, Object> u) {
        return new BigDecimal(String.valueOf(u.get("balance")));
    }

    @Test
    public void billListsTheEntriesAndDeletesOne() {
        // Two entries inserted in this order; the list is expected to show the second one first.
        for (String title : new String[]{"余额充值", "转账给阿时"}) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", user.get("id"));
            row.put("title", title);
            row.put("price", 5.0);
            row.put("type", 1);
            server.store.insert("pay_log", row);
        }
        ZhangdanActivity screen = Robolectric.buildActivity(ZhangdanActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_list);
        // Polls because the bill loads over the network after setup, so the adapter can be null or
        // still empty at first.
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("转账给阿时", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_title)).getText().toString());

        // Long-pressing row 0 opens the delete dialog; the view argument is null because the
        // listener is called directly, not through a real touch.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        FeedTestUsers.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除").performClick();
        Backend.await(() -> list.getAdapter().getCount() == 1);
        // Checks the store as well as the list, so removing the row only on screen would not pass.
        assertEquals(1, server.store.find("pay_log", r -> user.get("id").equals(r.get("userId"))).size());
    }

    /** Posts an act to user.do or skill.do as the app's StringRequests do, and waits for the reply. */
    private static JSONObject post(String url, String... keyValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        AtomicReference<JSONObject> reply = new AtomicReference<>();
        // Replies and errors both write the same reference, and the first non-null value ends the
        // wait below.
        MyApplication.getmQueue().add(new NormalPostRequest(url, reply::set, error -> reply.set(new JSONObject()), params, 1));
        Backend.await(() -> reply.get() != null);
        return reply.get();
    }

    @Test
    public void transferNeedsAPassedPayCheckAndEnoughMoney() {
        Map<String, Object> payee = AccountFixture.newUser("secret2");
        payee.put("balance", 1.0);
        String id = String.valueOf(user.get("id"));
        // pay_code is asked for on the payee's id, so the token names who receives the money.
        String token = post(URL.USER_PART, "act", "pay_code", "userId", String.valueOf(payee.get("id"))).optString("token");

        // no check_pay yet, then a wrong pay password: nothing moves
        assertEquals(203, post(URL.USER_PART, "act", "user_payment", "userId", id, "price", "12", "token", token).optInt("status"));
        // isCheck 0 means the wrong password did not pass, so the payment after it must still be
        // refused with 203.
        assertEquals(0, post(URL.USER_PART, "act", "check_pay", "userId", id, "payPassword", "000000").optInt("isCheck"));
        assertEquals(203, post(URL.USER_PART, "act", "user_payment", "userId", id, "price", "12", "token", token).optInt("status"));

        assertEquals(1, post(URL.USER_PART, "act", "check_pay", "userId", id, "payPassword", "135790").optInt("isCheck"));
        // 80 is more than the 50 balance, so the payment is refused and the balance check below
        // still reads 50.
        assertEquals("余额不足", post(URL.USER_PART, "act", "user_payment", "userId", id, "price", "80", "token", token).optString("message"));
        assertEquals(0, new BigDecimal("50").compareTo(balance(user)));

        // A new passing check comes before each further payment attempt, including the one that
        // should succeed.
        post(URL.USER_PART, "act", "check_pay", "userId", id, "payPassword", "135790");
        assertEquals(200, post(URL.USER_PART, "act", "user_payment", "userId", id, "price", "12", "token", token).optInt("status"));
        // 50 - 12 = 38 for the payer, and 1 + 12 = 13 for the payee, so the money moved exactly
        // once.
        assertEquals(0, new BigDecimal("38").compareTo(balance(user)));
        assertEquals(0, new BigDecimal("13").compareTo(balance(payee)));
        // the token is used up with the payment
        post(URL.USER_PART, "act", "check_pay", "userId", id, "payPassword", "135790");
        assertEquals("收款码已失效", post(URL.USER_PART, "act", "user_payment", "userId", id, "price", "1", "token", token).optString("message"));
    }

    @Test
    public void unbindingACardNeedsThePayCheckOfItsOwner() {
        Map<String, Object> card = card(user);
        String bankId = String.valueOf(card.get("id"));
        // No pay check has passed for the owner yet, so the unbind is refused with 203 and the row
        // is still stored.
        assertEquals(203, post(URL.SKILL, "act", "delete_bank", "bankId", bankId).optInt("status"));
        assertNotNull(server.store.by("bank_cards", "id", card.get("id")));

        // The check is made as the card's owner; after it the same delete_bank call succeeds and
        // the row is gone.
        post(URL.USER_PART, "act", "check_pay", "userId", String.valueOf(user.get("id")), "payPassword", "135790");
        assertEquals(200, post(URL.SKILL, "act", "delete_bank", "bankId", bankId).optInt("status"));
        assertNull(server.store.by("bank_cards", "id", card.get("id")));
    }

    @Test
    public void withdrawalLeavesTheBalanceAndShowsInHistoryAndBill() {
        Map<String, Object> card = card(user);
        TiXianRequest request = new TiXianRequest(RuntimeEnvironment.getApplication());
        request.setUserId(String.valueOf(user.get("id")));
        request.setBankId(String.valueOf(card.get("id")));
        request.setPayPassword("135790");
        request.setPrice("20");
        AtomicReference<BaseResponse> reply = new AtomicReference<>();
        // The request goes through RequestManager rather than post(), so this test covers the
        // typed BaseResponse path used for withdrawals.
        RequestManager.builder().setResponse(BaseResponse.class).setRequestListener(new RequestInterface<BaseResponse>() {
            @Override
            public void onReceivedData(BaseResponse data) {
                reply.set(data);
            }

            @Override
            public void onErrorData(ErrorResponse error) {
                // Any transport error fails the test with the server's message instead of leaving
                // the wait to time out.
                throw new AssertionError(error.msg);
            }
        }).requestByPost(request);
        Backend.await(() -> reply.get() != null);
        // The server's message is the failure text, so a refusal shows why.
        assertTrue(reply.get().getMessage(), reply.get().succeeded());
        // 50 - 20 = 30: the withdrawal takes the amount off the balance at once, while its history
        // row still shows it as pending.
        assertEquals(0, new BigDecimal("30").compareTo(balance(user)));

        WalletOutActivity history = Robolectric.buildActivity(WalletOutActivity.class).setup().get();
        ListView rows = history.findViewById(R.id.lv_list);
        Backend.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        View row = rows.getAdapter().getView(0, null, rows);
        // Only the card's last four digits, 9876, are shown.
        assertEquals("尾号9876", ((TextView) row.findViewById(R.id.tv_bank_no)).getText().toString());
        // The price string 20 is shown with two decimals and the currency sign.
        assertEquals("¥20.00", ((TextView) row.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("处理中", ((TextView) row.findViewById(R.id.tv_state)).getText().toString());
        // Today's date in the JVM's default time zone, matched as a prefix because the row's time
        // also carries the hour.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertTrue(((TextView) row.findViewById(R.id.tv_time)).getText().toString().startsWith(today));

        ZhangdanActivity bill = Robolectric.buildActivity(ZhangdanActivity.class).setup().get();
        ListView entries = bill.findViewById(R.id.lv_list);
        Backend.await(() -> entries.getAdapter() != null && entries.getAdapter().getCount() == 1);
        // The same withdrawal appears in the bill as an outgoing amount with a minus sign.
        assertEquals("-20.00", ((TextView) entries.getAdapter().getView(0, null, entries).findViewById(R.id.tv_price)).getText().toString());
    }

    @Test
    public void setPayPasswordTwiceAndOnlyMatchingDigitsAreStored() {
        // Starts with no pay password, so the stored value can only come from this flow.
        user.remove("payPsd");
        SetPaypsdActivity1 first = Robolectric.buildActivity(SetPaypsdActivity1.class).setup().get();
        WalletScreensTest.type(first, "246801");
        first.findViewById(R.id.btn_psd_ok).performClick();
        // The first screen checks nothing itself; it hands the digits on to the second screen as
        // the psd extra.
        Intent next = Shadows.shadowOf(first).getNextStartedActivity();
        assertEquals("246801", next.getStringExtra("psd"));

        SetPaypsdActivity2 second = Robolectric.buildActivity(SetPaypsdActivity2.class, next).setup().get();
        // Differs from the first entry in its last digit, so the screens must refuse it and store
        // nothing.
        WalletScreensTest.type(second, "246800");
        second.findViewById(R.id.btn_psd_ok).performClick();
        assertEquals("密码不一致,请重新输入", ShadowToast.getTextOfLatestToast());
        assertNull(user.get("payPsd"));
        // Lets the button's debounce re-enable run before the next click; without it the second
        // click would be ignored.
        ShadowLooper.idleMainLooper();

        WalletScreensTest.type(second, "246801");
        second.findViewById(R.id.btn_psd_ok).performClick();
        // The screen finishes only after the server has accepted the password, so the stored value
        // is checked after that.
        Backend.await(second::isFinishing);
        assertEquals("246801", user.get("payPsd"));
    }

    @Test
    public void aVerifiedUserAddsACardWithNumberPhoneAndSmsCode() {
        // seed user 1 has passed the real-name check
        Map<String, Object> verified = server.store.by("users", "id", 1);
        // The add-card flow needs a user who has passed the real-name check, so the seed user
        // replaces the setUp one here.
        AccountFixture.logIn(verified);
        BankCardActivity cards = Robolectric.buildActivity(BankCardActivity.class).setup().get();
        cards.findViewById(R.id.ll_add_card).performClick();
        // The next screen is started only after an asynchronous step, so the test polls for it
        // rather than reading it at once.
        Backend.await(() -> Shadows.shadowOf(cards).peekNextStartedActivity() != null);
        Intent toFirst = Shadows.shadowOf(cards).getNextStartedActivity();
        assertEquals(AddCardActivity.class.getName(), toFirst.getComponent().getClassName());

        AddCardActivity first = Robolectric.buildActivity(AddCardActivity.class, toFirst).setup().get();
        ((EditText) first.findViewById(R.id.et_name)).setText("林小闲");
        ((EditText) first.findViewById(R.id.et_num)).setText("6222020000000000000");
        first.findViewById(R.id.btn_next).performClick();
        Intent toSecond = Shadows.shadowOf(first).getNextStartedActivity();

        AddCardActivity2 second = Robolectric.buildActivity(AddCardActivity2.class, toSecond).setup().get();
        // the bank of the card number's first six digits, from the app's bank_bin.txt
        assertEquals("中国工商银行", ((TextView) second.findViewById(R.id.tv_card_type)).getText().toString());
        ((EditText) second.findViewById(R.id.et_phone)).setText("13912345678");
        ((CheckBox) second.findViewById(R.id.cb_agree)).setChecked(true);
        // The agreement box is ticked first, because the next step needs it.
        second.findViewById(R.id.btn_next).performClick();
        Intent toThird = Shadows.shadowOf(second).getNextStartedActivity();

        AddCardActivity3 third = Robolectric.buildActivity(AddCardActivity3.class, toThird).setup().get();
        // The code screen sends the SMS as it opens, so the code can only be read once this toast
        // appears.
        Backend.await(() -> "验证码已发送至你的手机".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) third.findViewById(R.id.et_code)).setText(AccountFixture.smsCode("13912345678", 4));
        third.findViewById(R.id.btn_next).performClick();
        Backend.await(third::isFinishing);

        // The new card is found by its number, then checked for the bank found from its first
        // digits, its owner and the holder name typed on the first screen.
        Map<String, Object> added = server.store.by("bank_cards", "cardNo", "6222020000000000000");
        assertEquals("中国工商银行", added.get("bankName"));
        assertEquals(verified.get("id"), added.get("userId"));
        assertEquals("林小闲", added.get("name"));
    }

    @Test
    public void aCardNumberFailingItsCheckDigitIsRefused() {
        // Sets the user as verified and gives a real name so the screen can go on to the card
        // check; the intent supplies the phone and card number directly, skipping the earlier
        // screens.
        user.put("authentication", 2);
        user.put("trueName", "王测试");
        // By the Luhn sum the card number accepted in the add-card test totals 20, a multiple of
        // ten; this one differs only in its last digit, 7, so it totals 27 and fails.
        Intent intent = new Intent().putExtra("phone", "13912345670").putExtra("bankNum", "6222020000000000007");
        AddCardActivity3 screen = Robolectric.buildActivity(AddCardActivity3.class, intent).setup().get();
        Backend.await(() -> "验证码已发送至你的手机".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) screen.findViewById(R.id.et_code)).setText(AccountFixture.smsCode("13912345670", 4));
        screen.findViewById(R.id.btn_next).performClick();
        Backend.await(() -> "银行卡号不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.store.by("bank_cards", "cardNo", "6222020000000000007"));
        // The screen stays open after the refusal, so the user can correct the number.
        assertTrue(!screen.isFinishing());
    }

    /** Picks a photo for one ID slot and waits until the app has put it to OSS. */
    private void pickIdPhoto(RenzhengActivity screen, int slot, java.io.File photo) {
        // Counting objects before the pick lets the wait tell this photo's upload apart from
        // earlier ones.
        int before = server.uploads.objects.size();
        screen.findViewById(slot).performClick();
        Intent pick = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        // Answers the gallery request with a file URI, as a real picker would.
        Shadows.shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        Backend.await(() -> server.uploads.objects.size() > before);
        // the SDK reports the upload a moment after the server stored it; the screen keeps the key then
        long until = System.currentTimeMillis() + 500;
        Backend.await(() -> System.currentTimeMillis() > until);
    }

    @Test
    public void aNewUserIsSentToTheRealNameCheckWhichTakesTheIdPhotosAndAValidIdNumber() throws Exception {
        String phone = AccountFixture.freshPhone();
        // Registers a brand-new phone number, so the user starts without a real-name check and the
        // add-card dialog offers to start one.
        post(URL.USER_PART, "act", "item_code", "phone", phone, "type", "1");
        post(URL.USER_PART, "act", "item_register", "phone", phone, "password", "secret1", "code", AccountFixture.smsCode(phone, 1));
        Map<String, Object> user = server.store.by("users", "username", phone);
        AccountFixture.logIn(user);
        BankCardActivity cards = Robolectric.buildActivity(BankCardActivity.class).setup().get();
        cards.findViewById(R.id.ll_add_card).performClick();
        WalletScreensTest.clickInDialog("立即认证");
        Intent toCheck = Shadows.shadowOf(cards).getNextStartedActivity();
        assertEquals(RenzhengActivity.class.getName(), toCheck.getComponent().getClassName());

        FeedTestUsers.ossFromAppParam();
        RenzhengActivity screen = Robolectric.buildActivity(RenzhengActivity.class, toCheck).setup().get();
        pickIdPhoto(screen, R.id.iv_card_1, FeedTestUsers.picture("Camera", "id_front.png"));
        pickIdPhoto(screen, R.id.iv_card_2, FeedTestUsers.picture("Camera", "id_back.png"));
        ((EditText) screen.findViewById(R.id.et_name)).setText("王测试");
        ((EditText) screen.findViewById(R.id.et_card)).setText("110105199001011234");
        screen.findViewById(R.id.btn_renzheng).performClick();
        Backend.await(() -> screen.findViewById(R.id.btn_renzheng).isEnabled());
        // This ID number's last character does not match the standard weighted check sum, which
        // gives 2 and not 4, so the status must still read 1 rather than the passed value 4.
        assertEquals(1, user.get("authentication"));

        ((EditText) screen.findViewById(R.id.et_card)).setText("11010519491231002X");
        screen.findViewById(R.id.btn_renzheng).performClick();
        Backend.await(() -> Integer.valueOf(4).equals(user.get("authentication")));
        assertEquals("王测试", user.get("trueName"));
        for (Object key : (java.util.List<?>) user.get("idImages")) {
            // An uploaded object may be stored under a longer path, so a key counts if it equals
            // the object key or is its last path segment.
            assertTrue(server.uploads.objects.keySet().stream().anyMatch(k -> k.equals(key) || k.endsWith("/" + key)));
        }
    }

    @Test
    public void eachIdPhotoKeepsItsSlotAndOnlyAnUploadedOneCounts() throws Exception {
        Map<String, Object> user = AccountFixture.newUser("123456");
        AccountFixture.logIn(user);
        FeedTestUsers.ossFromAppParam();
        RenzhengActivity screen = Robolectric.buildActivity(RenzhengActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_name)).setText("王测试");
        ((EditText) screen.findViewById(R.id.et_card)).setText("11010519491231002X");
        screen.findViewById(R.id.iv_card_1).performClick();
        // The file in the cache dir is never written, so its upload fails and the front slot must
        // stay empty.
        screen.takeSuccess(FeedTestUsers.picked(new java.io.File(screen.getCacheDir(), "gone.png").getPath()));
        Backend.await(() -> "图片上传失败，请重新选择".equals(ShadowToast.getTextOfLatestToast()));
        screen.findViewById(R.id.btn_renzheng).performClick();
        // A failed upload does not fill the slot, so submitting asks for the front photo again.
        assertEquals("请上传身份证正面照", ShadowToast.getTextOfLatestToast());

        // the back is picked before the front's upload has reported
        int before = server.uploads.objects.size();
        screen.findViewById(R.id.iv_card_1).performClick();
        screen.takeSuccess(FeedTestUsers.picked(FeedTestUsers.picture("Camera", "id_front.png").getPath()));
        // Keeps the two picks apart in time, so the back is chosen while the front may still be
        // uploading.
        Thread.sleep(5);
        screen.findViewById(R.id.iv_card_2).performClick();
        screen.takeSuccess(FeedTestUsers.picked(FeedTestUsers.picture("Camera", "id_back.png").getPath()));
        Backend.await(() -> server.uploads.objects.size() == before + 2);
        long until = System.currentTimeMillis() + 500;
        Backend.await(() -> System.currentTimeMillis() > until);
        screen.findViewById(R.id.btn_renzheng).performClick();
        Backend.await(() -> Integer.valueOf(4).equals(user.get("authentication")));
        java.util.List<?> keys = (java.util.List<?>) user.get("idImages");
        // The stored keys must keep their slots: the front key has to sort before the back key, so
        // a swap of slots fails here.
        assertTrue(String.valueOf(keys.get(0)).compareTo(String.valueOf(keys.get(1))) < 0);
    }

    @Test
    public void receiveMoneyCodeNamesMeAndPaysMe() throws Exception {
        // seed user 101 logs in; the code is drawn around the avatar the log-in brought
        Map<String, Object> user = server.store.by("users", "id", 101);
        // Logs in through the screen rather than the fixture, so the avatar that the log-in reply
        // brings is what the code is drawn around.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_num)).setText(String.valueOf(user.get("username")));
        ((EditText) login.findViewById(R.id.et_psd)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        Backend.await(login::isFinishing);
        ShouActivity screen = Robolectric.buildActivity(ShouActivity.class).setup().get();
        android.widget.ImageView code = screen.findViewById(R.id.iv_qrocde);
        Backend.await(() -> code.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        android.graphics.Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) code.getDrawable()).getBitmap();
        // getPixels fills the whole bitmap row by row, with the stride set to its width, which is
        // the layout RGBLuminanceSource reads.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(
                new com.google.zxing.common.HybridBinarizer(new com.google.zxing.RGBLuminanceSource(
                        bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // The decoded text is comma-separated: field 0 is the scan type, field 2 the nickname and
        // field 4 the receiving user's id.
        String[] fields = text.split(",");
        assertEquals("ScanType02", fields[0]);
        assertEquals(user.get("nickname"), fields[2]);
        // field 4 is whom a scan pays: pay_code hands out a token for that user
        assertEquals(String.valueOf(user.get("id")), fields[4]);
    }

    @Test
    public void forgottenPayPasswordIsResetAfterTheCardDetailsAndSmsCode() throws Exception {
        // seed user 1 and the card bound in the real name, ID number and phone of the seed
        AccountFixture.logIn(server.store.by("users", "id", 1));
        ForgetPaypsdActivity forget = Robolectric.buildActivity(ForgetPaypsdActivity.class).setup().get();
        ListView cards = forget.findViewById(R.id.lv_list);
        Backend.await(() -> cards.getAdapter() != null && cards.getAdapter().getCount() > 0);
        int seeded = 0;
        // Walks the adapter until it finds the seeded card, since its position in the list is not
        // fixed.
        while (!"6214830000001234".equals(((com.fenmedex.network.entity.BankCard) cards.getAdapter().getItem(seeded)).getBankNo())) {
            seeded++;
        }
        cards.performItemClick(null, seeded, seeded);
        Intent intent = Shadows.shadowOf(forget).getNextStartedActivity();
        AddBankcardActivityFirst details = Robolectric.buildActivity(AddBankcardActivityFirst.class, intent).setup().get();
        ((EditText) details.findViewById(R.id.et_card_num)).setText("6214830000001234");
        ((EditText) details.findViewById(R.id.et_name)).setText("林小闲");
        ((EditText) details.findViewById(R.id.et_user_num)).setText("110105199506010016");
        ((EditText) details.findViewById(R.id.et_phone)).setText("13800000001");
        details.findViewById(R.id.btn_next).performClick();
        // Both ID numbers end in the check character the standard weighted sum gives, so the test
        // expects this one to be refused for something other than that digit, while the next one
        // is accepted.
        assertEquals("身份证号有误", ShadowToast.getTextOfLatestToast());
        // Lets the debounce on the next button clear before it is pressed again.
        ShadowLooper.idleMainLooper();
        ((EditText) details.findViewById(R.id.et_user_num)).setText("110105199506010032");
        details.findViewById(R.id.btn_next).performClick();
        Intent toCode = Shadows.shadowOf(details).getNextStartedActivity();

        AddCardActivity3 code = Robolectric.buildActivity(AddCardActivity3.class, toCode).setup().get();
        Backend.await(() -> "验证码已发送至你的手机".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) code.findViewById(R.id.et_code)).setText(AccountFixture.smsCode("13800000001", 4));
        code.findViewById(R.id.btn_next).performClick();
        // A correct SMS code leads straight to setting a new pay password, the same first screen
        // used to set one from scratch.
        assertEquals(SetPaypsdActivity1.class.getName(), Shadows.shadowOf(code).getNextStartedActivity().getComponent().getClassName());
    }
}
