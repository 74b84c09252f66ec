/*
 * Part of the backend stand-in (see BackendServer): the user.do acts of the app's start path.
 */
package stubs.server;

import stubs.server.BackendServer.Call;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UserActs implements BackendServer.Acts {

    /** The columns of a user row that free_info hands out (the pay password only as a flag). */
    private static final String[] PROFILE = {"username", "nickname", "faceimage", "birthday", "province", "city",
            "district", "sex", "inviteCode", "authentication", "isGuarantee", "isRegion", "isFansMember", "isRanking",
            "isCoupon", "isChatMember", "isVoiceAuthentication", "guaranteeAmount", "freeNum", "is_time", "userReason",
            "fansMemberDate", "rankingDate", "couponDate", "chatMemberDate", "guaranteeDate"};
    /** The yearly prices of free_info, each from its row of member_prices. */
    private static final String[][] MEMBER_AMOUNTS = {{"fansMemberAmount", "fans_member"},
            {"rankingAmount", "ranking_member"}, {"couponAmount", "coupon_member"}};

    @Override
    public void register(BackendServer server) {
        server.on("user.do", "app_param", this::appParam);
        server.on("user.do", "start_image", call -> Call.ok(Map.of("items", call.store.rows("start_images"))));
        server.on("user.do", "free_info", this::freeInfo);
        server.on("user.do", "apk_version", call -> Call.ok(call.store.by("settings", "name", "apk")));
    }

    /**
     * The H5 addresses, OSS parameters, VIP texts and protocols of the settings table; the VIP items are the
     * settings' own followed by the memberships of member_prices.
     */
    private Object appParam(Call call) {
        Map<String, Object> reply = Call.ok();
        for (Map<String, Object> row : call.store.rows("settings")) {
            if ("app_param".equals(row.get("group"))) {
                reply.put(String.valueOf(row.get("name")), row.get("value"));
            }
        }
        List<Object> items = new ArrayList<>();
        if (reply.get("items") instanceof List) {
            items.addAll((List<?>) reply.get("items"));
        }
        items.addAll(call.store.rows("member_prices"));
        reply.put("items", items);
        return reply;
    }

    /** A user's profile; the one looked up is userId. */
    private Object freeInfo(Call call) {
        Map<String, Object> user = call.store.by("users", "id", call.require("userId"));
        if (user == null) {
            return Call.fail(201, "用户不存在");
        }
        return Call.ok(profile(call, user));
    }

    static Map<String, Object> profile(Call call, Map<String, Object> user) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("user_id", user.get("id"));
        for (String column : PROFILE) {
            if (user.containsKey(column)) {
                p.put(column, user.get(column));
            }
        }
        p.putIfAbsent("isGuarantee", 1);   // 1: no deposit yet
        p.put("payPassword", user.get("payPsd") == null ? 0 : 1);
        for (String[] amount : MEMBER_AMOUNTS) {
            Map<String, Object> price = call.store.by("member_prices", "name", amount[1]);
            if (price != null) {
                p.put(amount[0], price.get("amount"));
            }
        }
        Map<String, Object> apk = call.store.by("settings", "name", "apk");
        if (apk != null) {
            p.put("apkUrl", apk.get("apkUrl"));
        }
        Map<String, Object> faq = call.store.by("settings", "name", "question");
        if (faq != null) {
            p.put("question", faq.get("url"));
        }
        return p;
    }

    static List<Object> ids(List<Map<String, Object>> rows) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            out.add(r.get("id"));
        }
        return out;
    }
}
