/*
 * Part of the backend stand-in (see BackendServer): the wallet, a ledger over the users' balances (issue 7).
 */
package stubs.server;

import stubs.server.BackendServer.Call;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class WalletActs implements BackendServer.Acts {
    /** The key the app signs its pay-side requests with. */
    static final String SIGN_KEY = "YOUR_SIGN_KEY";

    @Override
    public void register(BackendServer server) {
        server.on("user.do", "wallet_withdraw", this::withdraw);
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
