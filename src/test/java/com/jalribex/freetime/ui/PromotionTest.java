/*
 * Tests paying to promote a listing. Before each test, a user with a balance of 100.00 and pay
 * password 246810 is logged in and given one skill listing. The helper orderNationalHomeForADay
 * picks the one-day national home option at 50 元 and confirms it. It then opens the payment screen
 * from the started intent and waits until the screen has loaded the balance. The tests pay by
 * wallet, WeChat or Alipay, or stop before paying, and then check the balance, promotedUntil,
 * pay_log and promotions.
 */
package com.jalribex.freetime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;

import com.jalribex.freetime.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Map;

import testsupport.Backend;

/** Paying for a promotion of a listing; only the wallet pays (WeChat and Alipay are not rebuilt). */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest {
    private Map<String, Object> user;
    private Map<String, Object> listing;

    @Before
    public void userWithAListing() {
        Backend.server();
        user = AccountFixture.newUser("123456");
        user.put("balance", new BigDecimal("100.00"));
        user.put("payPsd", "246810");
        AccountFixture.logIn(user);
        // Kind 1 makes a skill listing, which is what PromotionActivity receives as its bean.
        listing = ListingFixture.listing(user.get("id"), 1, "钢琴陪练");
    }

    @Test
    public void aPromotionPaidFromTheWalletLowersTheBalanceAndStarts() throws Exception {
        PromotionPayActivity pay = orderNationalHomeForADay();
        pay.findViewById(R.id.ll_wllpay).performClick();
        // The wallet choice opens a keypad dialog, and its 删除 key being shown means it is ready
        // for digits.
        Backend.await(() -> SkillManageTest.shows(ShadowDialog.getLatestDialog(), "删除"));
        // split("") yields one string per digit, each clicked in turn to enter the pay password.
        for (String digit : "246810".split("")) {
            SkillManageTest.click(ShadowDialog.getLatestDialog(), digit);
        }
        Backend.await(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // 100.00 minus the 50.00 price leaves 50.00. compareTo ignores scale, so a stored 50.0
        // would match too.
        assertEquals(0, new BigDecimal("50.00").compareTo(new BigDecimal(String.valueOf(user.get("balance")))));
        assertTrue(((Number) listing.get("promotedUntil")).longValue() > System.currentTimeMillis());
        assertNotNull(Backend.server().store.first("pay_log",
                r -> user.get("id").equals(r.get("userId")) && "技能推广".equals(r.get("title"))));
    }

    @Test
    public void weChatAndAlipayLeaveTheListingUnpromoted() throws Exception {
        PromotionPayActivity wx = orderNationalHomeForADay();
        wx.findViewById(R.id.ll_wxpay).performClick();
        // The WeChat path is judged only by the pay screen finishing, and the Alipay path by its
        // 支付未完成 toast.
        Backend.await(wx::isFinishing);
        PromotionPayActivity ali = orderNationalHomeForADay();
        ali.findViewById(R.id.ll_alipay).performClick();
        Backend.await(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        // Neither path sets promotedUntil or takes money, so the balance must still be 100.00.
        assertNull(listing.get("promotedUntil"));
        assertEquals(0, new BigDecimal("100.00").compareTo(new BigDecimal(String.valueOf(user.get("balance")))));
    }

    @Test
    public void aBalanceTooLowIsRefusedBeforeAnyPayment() throws Exception {
        // A balance of 1.00 is below the 50 price, so the wallet button is refused at once and the
        // toast is read without waiting.
        user.put("balance", new BigDecimal("1.00"));
        PromotionPayActivity pay = orderNationalHomeForADay();
        pay.findViewById(R.id.ll_wllpay).performClick();
        assertEquals("余额不足,请使用其他方式付款", ShadowToast.getTextOfLatestToast());
        // No promotions row for the listing carries a payKey, so the order never reached payment.
        assertNull(Backend.server().store.first("promotions",
                r -> listing.get("id").equals(r.get("skillId")) && r.get("payKey") != null));
    }

    @Test
    public void aNationwideChoiceIsNotPaidAfterSwitchingToTheRegionalTab() {
        PromotionActivity promotion = chooseNationalHomeForADay();
        // Switching to the regional tab drops the national choice, so confirming asks for a type
        // and starts no screen.
        promotion.findViewById(R.id.btnTab002).performClick();
        promotion.findViewById(R.id.btn_sure).performClick();
        assertEquals("请选择推广类型", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(promotion).peekNextStartedActivity());
    }

    /** The promotion screen of the listing with the national home page for a day (50 元) chosen. */
    private PromotionActivity chooseNationalHomeForADay() {
        // The listing row is turned into the Skill bean that the screen takes as its "skill"
        // extra.
        PromotionActivity promotion = Robolectric.buildActivity(PromotionActivity.class,
                new Intent().putExtra("skill", ListingFixture.bean(listing))).setup().get();
        RadioButton day = promotion.findViewById(R.id.rb_day1);
        // Waits until the one-day option's label shows 50.0元 before choosing it.
        Backend.await(() -> day.getText().toString().contains("50.0元"));
        day.performClick();
        return promotion;
    }

    /** Chooses the national home page for a day (50 元) and opens the payment with the order's sn. */
    private PromotionPayActivity orderNationalHomeForADay() throws Exception {
        PromotionActivity promotion = chooseNationalHomeForADay();
        promotion.findViewById(R.id.btn_sure).performClick();
        // peek waits without taking the intent, and getNextStartedActivity then takes it.
        Backend.await(() -> shadowOf(promotion).peekNextStartedActivity() != null);
        Intent toPay = shadowOf(promotion).getNextStartedActivity();
        // The price handed to payment must be exactly 50.0, the one-day national price.
        assertEquals(50.0, toPay.getDoubleExtra("price", 0), 0);
        PromotionPayActivity pay = Robolectric.buildActivity(PromotionPayActivity.class, toPay).setup().get();
        // moneyLeft is private and read by reflection. Once it is non-null the balance has loaded,
        // which the wallet checks rely on.
        Field moneyLeft = PromotionPayActivity.class.getDeclaredField("moneyLeft");
        moneyLeft.setAccessible(true);
        Backend.await(() -> {
            try {
                return moneyLeft.get(pay) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        return pay;
    }
}
