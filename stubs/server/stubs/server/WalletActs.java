/*
 * Part of the backend stand-in (see BackendServer): the wallet, a ledger over the users' balances.
 */
package stubs.server;

import stubs.server.BackendServer.Call;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class WalletActs implements BackendServer.Acts {
    /** The key the app signs its pay-side requests with. */
    static final String SIGN_KEY = "YOUR_SIGN_KEY";
    /** How long a passed check_pay allows one payment or card unbinding, in milliseconds. */
    static final long PAY_CHECK_TTL = 5 * 60_000;
    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public void register(BackendServer server) {
        server.on("user.do", "wallet_withdraw", this::withdraw);
        server.on("user.do", "wallet_detail", this::detail);
        server.on("user.do", "pay_code", this::payCode);
        server.on("user.do", "user_payment", this::payment);
        server.on("user.do", "check_pay", this::checkPay);
        server.on("user.do", "update_pay", this::updatePay);
        server.on("user.do", "withdraw_list", this::withdrawList);
        server.on("user.do", "pay_log", this::payLog);
        server.on("skill.do", "delete_log", this::deleteLog);
        server.on("user.do", "guarantee_refund", call -> guaranteeState(call, 2, 4));
        server.on("user.do", "guarantee_refund_cancel", call -> guaranteeState(call, 4, 2));
        server.on("user.do", "qrcode_friend", this::friendByQrcode);
    }

    /** A scanned friend code: userId follows toId (a friend is one the user follows); once is enough. */
    private Object friendByQrcode(Call call) {
        Map<String, Object> user = user(call);
        String userId = String.valueOf(user.get("id"));
        String toId = call.require("toId");
        if (userId.equals(toId) || call.store.by("users", "id", toId) == null) {
            return Call.fail(201, "不能添加该用户");
        }
        synchronized (call.store) {
            if (call.store.first("follows", r -> userId.equals(String.valueOf(r.get("userId")))
                    && toId.equals(String.valueOf(r.get("toId")))) == null) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("userId", userId);
                row.put("toId", toId);
                call.store.insert("follows", row);
            }
        }
        return Call.ok();
    }

    static Map<String, Object> user(Call call) {
        Map<String, Object> user = call.store.by("users", "id", call.require("userId"));
        if (user == null) {
            throw new BackendServer.Reply(Call.fail(201, "用户不存在"));
        }
        return user;
    }

    static BigDecimal balance(Map<String, Object> user) {
        Object b = user.get("balance");
        return b == null ? BigDecimal.ZERO : new BigDecimal(String.valueOf(b));
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Writes one bill entry: type 1 money in, 2 money out. */
    static void log(Store store, Object userId, String title, BigDecimal price, int type, Object faceImage) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", userId);
        row.put("title", title);
        row.put("price", price.doubleValue());
        row.put("type", type);
        row.put("status", 1);
        row.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        row.put("faceImage", faceImage == null ? "" : faceImage);
        store.insert("pay_log", row);
    }

    /** The balance, the merchant-deposit state and the money in transit to the user. */
    private Object detail(Call call) {
        Map<String, Object> user = user(call);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("wallet", money(balance(user)));
        reply.put("isGuarantee", user.getOrDefault("isGuarantee", 1));
        reply.put("guaranteeReason", user.getOrDefault("guaranteeReason", ""));
        // Transfers land at once, so nothing is ever in transit (payStatus 2 would show it).
        reply.put("payStatus", 1);
        reply.put("price", "0");
        Map<String, Object> commission = call.store.by("settings", "name", "commissionUrl");
        reply.put("commissionUrl", commission == null ? "" : commission.get("value"));
        return Call.ok(reply);
    }

    /** A one-time token naming the payee of a scanned receive-money code. */
    private Object payCode(Call call) {
        Map<String, Object> payee = user(call);
        String token = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("token", token);
        row.put("payeeId", payee.get("id"));
        call.store.insert("pay_tokens", row);
        return Call.ok(Map.of("token", token));
    }

    /** Moves money from the payer to the payee named by the token, after a passed check_pay. */
    private Object payment(Call call) {
        Map<String, Object> payer = user(call);
        String token = call.require("token");
        BigDecimal price = amount(call.require("price"));
        synchronized (call.store) {
            Map<String, Object> code = call.store.by("pay_tokens", "token", token);
            if (code == null) {
                return Call.fail(201, "收款码已失效");
            }
            Map<String, Object> payee = call.store.by("users", "id", code.get("payeeId"));
            if (payee == null || payee == payer) {
                return Call.fail(201, "不能向自己付款");
            }
            usePayCheck(payer);
            BigDecimal balance = balance(payer);
            if (price.compareTo(balance) > 0) {
                return Call.fail(201, "余额不足");
            }
            payer.put("balance", balance.subtract(price));
            payee.put("balance", balance(payee).add(price));
            call.store.delete("pay_tokens", r -> r == code);
            log(call.store, payer.get("id"), "转账给" + payee.get("nickname"), price, 2, payee.get("faceimage"));
            log(call.store, payee.get("id"), "收到" + payer.get("nickname") + "的转账", price, 1, payer.get("faceimage"));
        }
        return Call.ok();
    }

    /** Answers whether the pay password is right (isCheck 1/0); a right one allows one payment for a while. */
    private Object checkPay(Call call) {
        Map<String, Object> user = user(call);
        Object set = user.get("payPsd");
        if (set == null) {
            return Call.fail(202, "请先设置支付密码");
        }
        boolean right = set.toString().equals(call.param("payPassword"));
        if (right) {
            user.put("payCheckedAt", System.currentTimeMillis());
        }
        return Call.ok(Map.of("isCheck", right ? 1 : 0));
    }

    /** Refuses unless check_pay passed lately; uses the pass up. */
    static void usePayCheck(Map<String, Object> user) {
        Object at = user.remove("payCheckedAt");
        if (!(at instanceof Long) || System.currentTimeMillis() - (Long) at > PAY_CHECK_TTL) {
            throw new BackendServer.Reply(Call.fail(203, "请先验证支付密码"));
        }
    }

    /** Sets the pay password: six digits. */
    private Object updatePay(Call call) {
        Map<String, Object> user = user(call);
        String psd = call.require("payPassword");
        if (!psd.matches("\\d{6}")) {
            return Call.fail(201, "支付密码须为6位数字");
        }
        user.put("payPsd", psd);
        return Call.ok();
    }

    /** A page of rows of a table for the user, newest first; page is the offset. */
    static List<Map<String, Object>> page(Call call, String table, Object userId) {
        List<Map<String, Object>> mine = new ArrayList<>(call.store.find(table,
                r -> String.valueOf(userId).equals(String.valueOf(r.get("userId")))));
        java.util.Collections.reverse(mine);
        int from = Math.max(0, call.intParam("page", 0));
        int size = Math.max(1, call.intParam("pageSize", 10));
        return from >= mine.size() ? new ArrayList<>() : mine.subList(from, Math.min(mine.size(), from + size));
    }

    /**
     * The user's withdrawals, each with the card it went to, the amount, when it was applied for and its
     * state (1 applied for and in progress, 2 paid out, 3 refused; this stand-in pays out to no bank, so its
     * withdrawals stay at 1).
     */
    private Object withdrawList(Call call) {
        Map<String, Object> user = user(call);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> w : page(call, "withdrawals", user.get("id"))) {
            Map<String, Object> card = call.store.by("bank_cards", "id", w.get("bankId"));
            Map<String, Object> item = card == null ? new LinkedHashMap<>() : BankActs.card(card);
            item.put("price", money(new BigDecimal(String.valueOf(w.get("price")))));
            item.put("state", w.get("state"));
            item.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(((Number) w.get("time")).longValue())));
            items.add(item);
        }
        return Call.ok(Map.of("items", items));
    }

    /** The user's bill. */
    private Object payLog(Call call) {
        Map<String, Object> user = user(call);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> row : page(call, "pay_log", user.get("id"))) {
            Map<String, Object> item = new LinkedHashMap<>(row);
            item.put("logId", String.valueOf(row.get("id")));
            items.add(item);
        }
        return Call.ok(Map.of("items", items));
    }

    private Object deleteLog(Call call) {
        String id = call.require("id");
        int n = call.store.delete("pay_log", r -> id.equals(String.valueOf(r.get("id"))));
        return n == 0 ? Call.fail(201, "记录不存在") : Call.ok();
    }

    /** Moves the merchant deposit from one state to the next (2 held, 4 refund applied for). */
    private Object guaranteeState(Call call, int from, int to) {
        Map<String, Object> user = user(call);
        synchronized (call.store) {
            if (((Number) user.getOrDefault("isGuarantee", 0)).intValue() != from) {
                return Call.fail(201, from == 2 ? "没有可退的押金" : "没有待处理的退押金申请");
            }
            user.put("isGuarantee", to);
        }
        return Call.ok();
    }

    /** Takes the amount off the balance to the user's own bank card, behind sign and pay password. */
    private Object withdraw(Call call) throws Exception {
        checkSign(call);
        Map<String, Object> user = call.store.by("users", "id", call.require("userId"));
        if (user == null) {
            return Call.fail(201, "用户不存在");
        }
        checkPayPassword(user, call.require("payPassword"));
        Map<String, Object> card = call.store.by("bank_cards", "id", call.require("bankId"));
        if (card == null || !String.valueOf(user.get("id")).equals(String.valueOf(card.get("userId")))) {
            return Call.fail(201, "银行卡不存在");
        }
        BigDecimal price = amount(call.require("price"));
        synchronized (call.store) {
            BigDecimal balance = new BigDecimal(String.valueOf(user.get("balance")));
            if (price.compareTo(balance) > 0) {
                return Call.fail(201, "余额不足");
            }
            user.put("balance", balance.subtract(price));
            log(call.store, user.get("id"), "提现到" + card.get("bankName"), price, 2, user.get("faceimage"));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", user.get("id"));
            row.put("bankId", card.get("id"));
            row.put("price", price);
            row.put("state", 1);
            row.put("time", System.currentTimeMillis());
            call.store.insert("withdrawals", row);
        }
        return Call.ok();
    }

    static BigDecimal amount(String text) {
        try {
            BigDecimal v = new BigDecimal(text.trim());
            if (v.signum() > 0) {
                return v;
            }
        } catch (NumberFormatException ignored) {
        }
        throw new BackendServer.Reply(Call.fail(201, "金额不正确"));
    }

    static void checkPayPassword(Map<String, Object> user, String password) {
        Object set = user.get("payPsd");
        if (set == null) {
            throw new BackendServer.Reply(Call.fail(202, "请先设置支付密码"));
        }
        if (!set.toString().equals(password)) {
            throw new BackendServer.Reply(Call.fail(203, "支付密码错误"));
        }
    }

    /**
     * The sign is the upper-case MD5 of the sorted "k=v&" pairs of every parameter but sign, act and the
     * app's splitStr, followed by "key=" and the key.
     */
    static void checkSign(Call call) throws Exception {
        Map<String, String> signed = new TreeMap<>(call.params);
        signed.keySet().removeAll(java.util.List.of("sign", "act", "splitStr"));
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        sb.append("key=").append(SIGN_KEY);
        byte[] d = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : d) {
            hex.append(String.format("%02X", b & 0xff));
        }
        if (!hex.toString().equals(call.param("sign"))) {
            throw new BackendServer.Reply(Call.fail(401, "签名错误"));
        }
    }
}
