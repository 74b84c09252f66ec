/*
 * Part of the backend stand-in (see BackendServer): bank cards, pay password, real-name check, gold and membership.
 */
package stubs.server;

import stubs.server.BackendServer.Call;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BankActs implements BackendServer.Acts {
    /** authentication values, as the app reads them: 1 none, 2 passed, 3 refused, others under review. */
    static final int AUTH_NONE = 1;
    static final int AUTH_PASSED = 2;
    static final int AUTH_REVIEWING = 4;
    /** Gold coins per yuan. */
    static final int GOLD_PER_YUAN = 5;

    @Override
    public void register(BackendServer server) {
        server.on("user.do", "bank_list", this::bankList);
        server.on("user.do", "insert_bankCard", this::insertCard);
        server.on("skill.do", "delete_bank", this::deleteCard);
        server.on("user.do", "user_authentication", this::authenticate);
        server.on("user.do", "user_gold", this::gold);
        server.on("user.do", "gold_withdraw", this::goldWithdraw);
        server.on("user.do", "gold_recharge", this::goldRecharge);
        for (String kind : new String[]{"fans_member", "ranking_member", "coupon_member", "chat_member"}) {
            server.on("user.do", kind, call -> memberOrder(call, kind));
        }
        server.on("user.do", "merchant_data", this::memberNotices);
        server.on("user.do", "banner_h5", call -> Call.ok(Map.of("items",
                call.store.find("h5_banners", r -> String.valueOf(r.get("type")).equals(call.param("type"))))));
        // Registered after the order acts (see BackendServer): a paySn of a membership or a gold recharge is
        // paid here, any other goes on to the wallet_pay registered before.
        BackendServer.Act before = server.handler("skill.do", "wallet_pay");
        server.on("skill.do", "wallet_pay", call -> {
            Map<String, Object> order = payable(call, call.param("paySn"));
            if (order != null) {
                return walletPay(call, order);
            }
            return before != null ? before.handle(call) : Call.fail(404, "no such act: skill.do wallet_pay");
        });
    }

    /** The user flag and the date column that a paid year of each membership sets (what free_info hands out). */
    private static final Map<String, String[]> MEMBER_FLAGS = Map.of("fans_member", new String[]{"isFansMember", "fansMemberDate"},
            "ranking_member", new String[]{"isRanking", "rankingDate"}, "coupon_member", new String[]{"isCoupon", "couponDate"},
            "chat_member", new String[]{"isChatMember", "chatMemberDate"});

    /** The unpaid-or-paid membership order or gold recharge of a paySn, or null. */
    private static Map<String, Object> payable(Call call, String paySn) {
        if (paySn == null) {
            return null;
        }
        Map<String, Object> order = call.store.by("member_orders", "paySn", paySn);
        return order != null ? order : call.store.by("gold_orders", "paySn", paySn);
    }

    /**
     * Pays a membership year or a gold recharge from the payer's wallet behind the pay password: a membership
     * sets its flag and start date, a recharge adds GOLD_PER_YUAN coins a yuan.
     */
    private Object walletPay(Call call, Map<String, Object> order) {
        Map<String, Object> user = WalletActs.user(call);
        if (!String.valueOf(user.get("id")).equals(String.valueOf(order.get("userId")))) {
            return Call.fail(201, "订单不存在");
        }
        WalletActs.checkPayPassword(user, call.require("payPassword"));
        synchronized (call.store) {
            if (!"unpaid".equals(order.get("state"))) {
                return Call.fail(201, "该订单已支付");
            }
            BigDecimal amount = new BigDecimal(String.valueOf(order.get("amount")));
            BigDecimal balance = WalletActs.balance(user);
            if (amount.compareTo(balance) > 0) {
                return Call.fail(201, "余额不足");
            }
            user.put("balance", balance.subtract(amount));
            order.put("state", "paid");
            String[] flag = MEMBER_FLAGS.get(String.valueOf(order.get("kind")));
            if (flag != null) {
                user.put(flag[0], 1);
                user.put(flag[1], new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                Map<String, Object> price = call.store.by("member_prices", "name", order.get("kind"));
                WalletActs.log(call.store, user.get("id"), "开通" + price.get("zhName"), amount, 2, user.get("faceimage"));
            } else {
                Map<String, Object> row = goldRow(call, user.get("id"));
                row.put("gold", ((Number) row.get("gold")).intValue() + ((Number) order.get("gold")).intValue());
                WalletActs.log(call.store, user.get("id"), "金币充值", amount, 2, user.get("faceimage"));
            }
        }
        return Call.ok(Map.of("paySn", order.get("paySn")));
    }

    /** A gold recharge of price yuan (GOLD_PER_YUAN coins a yuan) is billing too: an unpaid order with a paySn. */
    private Object goldRecharge(Call call) {
        Map<String, Object> user = WalletActs.user(call);
        BigDecimal price = WalletActs.amount(call.require("price"));
        BigDecimal gold = price.multiply(BigDecimal.valueOf(GOLD_PER_YUAN));
        if (gold.stripTrailingZeros().scale() > 0) {
            return Call.fail(201, "充值金额不正确");
        }
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("userId", user.get("id"));
        order.put("amount", WalletActs.money(price));
        order.put("gold", gold.intValueExact());
        order.put("state", "unpaid");
        call.store.insert("gold_orders", order);
        order.put("paySn", "GD" + System.currentTimeMillis() + order.get("id"));
        return Call.ok(Map.of("paySn", order.get("paySn"), "payPrice", order.get("amount")));
    }

    /** A year of a membership is billing: an unpaid order whose paySn the pay screen takes. */
    private Object memberOrder(Call call, String kind) {
        Map<String, Object> user = WalletActs.user(call);
        Map<String, Object> price = call.store.by("member_prices", "name", kind);
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("userId", user.get("id"));
        order.put("kind", kind);
        order.put("amount", price.get("amount"));
        order.put("state", "unpaid");
        call.store.insert("member_orders", order);
        order.put("paySn", "MB" + System.currentTimeMillis() + order.get("id"));
        return Call.ok(Map.of("paySn", order.get("paySn"), "payPrice", price.get("amount")));
    }

    /** The membership page's rolling notice: who opened which membership (paid orders only). */
    private Object memberNotices(Call call) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> order : call.store.find("member_orders", r -> "paid".equals(r.get("state")))) {
            Map<String, Object> user = call.store.by("users", "id", order.get("userId"));
            Map<String, Object> price = call.store.by("member_prices", "name", order.get("kind"));
            items.add(Map.of("content", (user == null ? "" : user.get("nickname")) + " 开通了" + price.get("zhName")));
        }
        return Call.ok(Map.of("items", items));
    }

    /** A card row as the app's BankCard bean reads it. */
    static Map<String, Object> card(Map<String, Object> row) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("bankId", String.valueOf(row.get("id")));
        item.put("bankName", row.get("bankName"));
        item.put("bankNo", row.get("cardNo"));
        item.put("cardName", row.get("name"));
        item.put("cardId", row.get("idCard"));
        item.put("userPhone", row.get("mobile"));
        return item;
    }

    private Object bankList(Call call) {
        Map<String, Object> user = WalletActs.user(call);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> row : call.store.find("bank_cards",
                r -> String.valueOf(user.get("id")).equals(String.valueOf(r.get("userId"))))) {
            items.add(card(row));
        }
        return Call.ok(Map.of("items", items));
    }

    /** Binds a card in the name of the user's verified real name: a valid card number of a known bank. */
    private Object insertCard(Call call) {
        Map<String, Object> user = WalletActs.user(call);
        String no = call.require("bankNo").replace(" ", "");
        String mobile = call.require("mobile").trim();
        if (!Integer.valueOf(AUTH_PASSED).equals(user.get("authentication")) || user.get("trueName") == null) {
            return Call.fail(201, "请先完成实名认证");
        }
        if (!no.matches("\\d{16,19}") || !luhn(no)) {
            return Call.fail(201, "银行卡号不正确");
        }
        if (!mobile.matches("1\\d{10}")) {
            return Call.fail(201, "手机号不正确");
        }
        Map<String, Object> bin = call.store.by("bank_bins", "bin", no.substring(0, 6));
        if (bin == null) {
            return Call.fail(201, "暂不支持该银行");
        }
        synchronized (call.store) {
            if (call.store.first("bank_cards", r -> no.equals(r.get("cardNo"))) != null) {
                return Call.fail(201, "该银行卡已绑定");
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", user.get("id"));
            row.put("bankName", bin.get("bankName"));
            row.put("cardNo", no);
            row.put("cardType", "储蓄卡");
            row.put("name", user.get("trueName"));
            row.put("idCard", user.get("idCard"));
            row.put("mobile", mobile);
            call.store.insert("bank_cards", row);
        }
        return Call.ok();
    }

    /** Unbinds a card; its owner must have passed check_pay just before. */
    private Object deleteCard(Call call) {
        String id = call.require("bankId");
        synchronized (call.store) {
            Map<String, Object> card = call.store.first("bank_cards", r -> id.equals(String.valueOf(r.get("id"))));
            if (card == null) {
                return Call.fail(201, "银行卡不存在");
            }
            Map<String, Object> owner = call.store.by("users", "id", card.get("userId"));
            WalletActs.usePayCheck(owner);
            call.store.delete("bank_cards", r -> r == card);
        }
        return Call.ok();
    }

    /** Takes the real name, ID number and the two ID photos for review. */
    private Object authenticate(Call call) {
        Map<String, Object> user = WalletActs.user(call);
        String name = call.require("cardName").trim();
        String idCard = call.require("cardId").trim().toUpperCase();
        String front = call.require("image1");
        String back = call.require("image2");
        if (!idNumberValid(idCard)) {
            return Call.fail(201, "身份证号码不正确");
        }
        if (Integer.valueOf(AUTH_PASSED).equals(user.get("authentication"))) {
            return Call.fail(201, "已通过实名认证");
        }
        user.put("trueName", name);
        user.put("idCard", idCard);
        user.put("idImages", List.of(front, back));
        user.put("authentication", AUTH_REVIEWING);
        BackendServer.log("real-name check of user " + user.get("id") + " waits for review: " + name);
        return Call.ok();
    }

    private static Map<String, Object> goldRow(Call call, Object userId) {
        synchronized (call.store) {
            Map<String, Object> row = call.store.first("gold", r -> String.valueOf(userId).equals(String.valueOf(r.get("userId"))));
            if (row == null) {
                row = new LinkedHashMap<>();
                row.put("userId", userId);
                row.put("gold", 0);
                row.put("isBachelordom", 0);
                call.store.insert("gold", row);
            }
            return row;
        }
    }

    private Object gold(Call call) {
        Map<String, Object> user = WalletActs.user(call);
        Map<String, Object> row = goldRow(call, user.get("id"));
        return Call.ok(Map.of("gold", String.valueOf(row.get("gold")), "isBachelordom", row.get("isBachelordom")));
    }

    /** Changes gold coins back into wallet money, 5 coins a yuan, behind the pay password. */
    private Object goldWithdraw(Call call) {
        Map<String, Object> user = WalletActs.user(call);
        WalletActs.checkPayPassword(user, call.require("payPassword"));
        int n;
        try {
            n = Integer.parseInt(call.require("gold").trim());
        } catch (NumberFormatException e) {
            n = 0;
        }
        if (n <= 0 || n % GOLD_PER_YUAN != 0) {
            return Call.fail(201, "金币数量须为" + GOLD_PER_YUAN + "的倍数");
        }
        synchronized (call.store) {
            Map<String, Object> row = goldRow(call, user.get("id"));
            int have = ((Number) row.get("gold")).intValue();
            if (n > have) {
                return Call.fail(201, "金币不足");
            }
            row.put("gold", have - n);
            BigDecimal yuan = BigDecimal.valueOf(n / GOLD_PER_YUAN);
            user.put("balance", WalletActs.balance(user).add(yuan));
            WalletActs.log(call.store, user.get("id"), "金币提现", yuan, 1, user.get("faceimage"));
        }
        return Call.ok();
    }

    /** The Luhn check digit test of card numbers. */
    static boolean luhn(String no) {
        int sum = 0;
        for (int i = 0; i < no.length(); i++) {
            int d = no.charAt(no.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    /** An 18-character resident ID number with its check character (GB 11643). */
    static boolean idNumberValid(String id) {
        if (!id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        String checks = "10X98765432";
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return checks.charAt(sum % 11) == id.charAt(17);
    }
}
