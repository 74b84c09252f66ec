/*
 * Part of the backend stand-in (see BackendServer): hunter group purchases.
 *
 * A hunter item (猎物) is a listing of skillType 5 in the shared "skills" table. A hunt (猎场, table
 * "shootings") is opened for one item and one group size; each hunter takes a seat (table
 * "shooting_members") by paying the per-person price of that size. When the last seat is paid the
 * hunt starts. Payments of hunts, postage and the merchant deposit are rows of "hunter_payments",
 * paid from the wallet through wallet_pay. The category tree and the lists by category are SkillActs'
 * (kind 5); the acts the hunter screens share with the other listing screens (item_detail,
 * apply_skill, item_add, item_update, wallet_pay, delete_order) are answered here for hunter items and
 * seats and handed on to the earlier handler otherwise. The buyer's order list (buyer_order) shows the
 * seats among the orders; a won item becomes an order once its address is given.
 */
package stubs.server;

import stubs.server.BackendServer.Call;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

public class HunterActs implements BackendServer.Acts {
    /** The listing kind of a hunter item, and the category the hunter screens ask for. */
    static final int HUNTER = 5;
    /** The group sizes a hunt can have, and the share of the item price each hunter pays in each. */
    static final int[] GROUP_SIZES = {2, 4, 6, 8, 10};
    static final String[] GROUP_SHARES = {"1.00", "0.95", "0.90", "0.85", "0.80"};
    /**
     * Hunt states, as ShootEntity.status reads them: 1 (开机中) while hunters gather, the state the item
     * page offers to join; 2 (开机前) once the group is full and no one else can join; 0 (已完结) when over.
     */
    static final int FINISHED = 0, COLLECTING = 1, RUNNING = 2;
    /** Shelf states of a listing (SkillActs). */
    static final int ON_SHELF = 2, OFF_SHELF = 3;
    /** The bill titles of the payment kinds. */
    static final Map<String, String> TITLES = Map.of("shooting", "猎场打猎款", "postage", "猎物邮费", "guarantee", "猎物开户费用");
    /** The keys the app signs an apply_skill with (fenmedex OpenShootingRequest.toString). */
    static final List<String> APPLY_SIGNED = Arrays.asList("userId", "skillId", "version", "memo", "buyNum",
            "userNum", "addressId", "couponId", "isLogistics", "categroys", "realPrice", "totalPrice", "timestamp");

    @Override
    public void register(BackendServer server) {
        wrap(server, "skill.do", "item_detail", c -> hunterItem(c, c.param("skillId")) != null, this::detail);
        wrap(server, "skill.do", "apply_skill", c -> hunterItem(c, c.param("skillId")) != null, this::apply);
        wrap(server, "skill.do", "item_add", c -> HUNTER == c.intParam("type", 0), this::add);
        wrap(server, "skill.do", "item_update", c -> hunterItem(c, c.param("skillId")) != null, this::update);
        wrap(server, "skill.do", "wallet_pay", c -> payment(c, c.param("paySn")) != null, this::pay);
        wrap(server, "skill.do", "delete_order", c -> c.store.by("orders", "orderNo", c.param("orderNo")) == null
                && c.store.by("shooting_members", "orderNo", c.param("orderNo")) != null, this::dropSeat);
        server.on("user.do", "buyer_order", call -> SaleActs.orders(call, true, seatOrders(call)));
        server.on("skill.do", "item_skill", this::byCategory);
        server.on("skill.do", "check_shooting", this::check);
        server.on("skill.do", "join_shooting", this::joined);
        server.on("skill.do", "shooting_users", this::users);
        server.on("skill.do", "shooting_history", this::history);
        server.on("skill.do", "shooting_address", this::address);
        server.on("user.do", "guarantee_price", this::guarantee);
    }

    /** Answers the act here when mine holds, else with the handler registered before (if any). */
    private static void wrap(BackendServer server, String part, String act, Predicate<Call> mine, BackendServer.Act own) {
        BackendServer.Act before = server.handler(part, act);
        server.on(part, act, call -> {
            if (mine.test(call)) {
                return own.handle(call);
            }
            return before != null ? before.handle(call) : Call.fail(404, "no such act: " + part + " " + act);
        });
    }

    static Map<String, Object> hunterItem(Call call, String skillId) {
        Map<String, Object> row = skillId == null ? null : call.store.by("skills", "id", skillId);
        return row != null && HUNTER == num(row.get("skillType")).intValue() ? row : null;
    }

    static Map<String, Object> payment(Call call, String paySn) {
        return paySn == null ? null : call.store.by("hunter_payments", "paySn", paySn);
    }

    // ---- browsing ----

    /** The hunter items of one leaf category (industryId), newest first; page is a row offset. */
    private Object byCategory(Call call) {
        String industryId = call.require("industryId");
        return Call.ok(Map.of("items", listing(call, r -> industryId.equals(str(r.get("industryId"))))));
    }

    private List<Map<String, Object>> listing(Call call, Predicate<Map<String, Object>> where) {
        List<Map<String, Object>> rows = call.store.find("skills",
                r -> HUNTER == num(r.get("skillType")).intValue() && num(r.get("skillStatus")).intValue() != OFF_SHELF
                        && where.test(r));
        java.util.Collections.reverse(rows);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> r : MineActs.page(rows, call.intParam("page", 0), call.intParam("pageSize", 20))) {
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("ID", num(r.get("id")).intValue());
            s.put("skillId", str(r.get("id")));
            s.put("skillType", HUNTER);
            s.put("userId", str(r.get("userId")));
            s.put("title", r.get("title"));
            s.put("content", r.get("content"));
            s.put("price", r.get("price"));
            s.put("unit", r.get("unit"));
            s.put("saleAmount", str(r.get("saleAmount")));
            s.put("mediaType", r.getOrDefault("mediaType", 1));
            s.put("skillImage", FeedActs.url(call, r.get("homeImage")));
            s.put("city", r.get("city"));
            List<Map<String, Object>> open = call.store.find("shootings",
                    h -> str(r.get("id")).equals(str(h.get("skillId"))) && num(h.get("status")).intValue() == COLLECTING);
            int joined = 0;
            for (Map<String, Object> h : open) {
                joined += paidMembers(call, h).size();
            }
            s.put("joinNum", open.size());
            s.put("joinUserNum", joined);
            Map<String, Object> owner = FeedActs.user(call, r.get("userId"));
            s.put("nickname", owner.get("nickname"));
            s.put("faceimage", FeedActs.url(call, owner.get("faceimage")));
            items.add(s);
        }
        return items;
    }

    /** A hunter item as HunterEntity reads it: the detail, its pictures, its open hunts for the viewer. */
    private Object detail(Call call) {
        Map<String, Object> item = hunterItem(call, call.param("skillId"));
        String viewer = call.param("userId", "");
        item.put("lookNum", num(item.get("lookNum")).intValue() + 1);
        Map<String, Object> owner = FeedActs.user(call, item.get("userId"));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("ID", str(item.get("id")));
        d.put("userId", str(item.get("userId")));
        d.put("nickname", owner.get("nickname"));
        d.put("skillFaceImage", FeedActs.url(call, owner.get("faceimage")));
        d.put("sex", owner.getOrDefault("sex", 0));
        d.put("birthday", owner.getOrDefault("birthday", ""));
        d.put("authentication", owner.getOrDefault("authentication", 0));
        d.put("isGuarantee", owner.getOrDefault("isGuarantee", 1));
        for (String column : new String[]{"province", "city", "address", "title", "content", "unit", "price",
                "expressFee", "exemption", "exemptionId", "mediaType"}) {
            d.put(column, item.get(column));
        }
        d.put("skillPrice", item.get("price"));
        Map<String, Object> leaf = call.store.by("skill_classes", "id", str(item.get("industryId")));
        Map<String, Object> parent = leaf == null ? null : call.store.by("skill_classes", "id", leaf.get("parent"));
        d.put("classId", leaf == null ? "" : str(leaf.get("id")));
        d.put("parentClassName", parent == null ? "" : parent.get("name"));
        d.put("className", leaf == null ? "" : leaf.get("name"));
        d.put("totalNum", num(item.get("totalNum")).intValue());
        d.put("saleAmount", num(item.get("saleAmount")).intValue());
        d.put("lookNum", str(item.get("lookNum")));
        d.put("skillType", HUNTER);
        d.put("score", item.getOrDefault("score", 5));
        d.put("isCollect", call.store.first("skill_collects", r -> str(r.get("skillId")).equals(str(item.get("id")))
                && str(r.get("userId")).equals(viewer)) != null ? 1 : 2);
        d.put("isMake", FeedActs.follows(call, viewer, str(item.get("userId"))) ? 1 : 2);
        d.put("categoryList", item.getOrDefault("categoryList", new ArrayList<>()));
        d.put("skillDescrption", item.getOrDefault("description", new ArrayList<>()));
        List<Map<String, Object>> persons = new ArrayList<>();
        BigDecimal min = null;
        for (int size : GROUP_SIZES) {
            BigDecimal p = personPrice(item, size);
            persons.add(Map.of("personNum", String.valueOf(size), "personPrice", p.toPlainString()));
            min = min == null || p.compareTo(min) < 0 ? p : min;
        }
        d.put("personArray", persons);
        d.put("minPrice", min.toPlainString());
        List<Map<String, Object>> images = new ArrayList<>();
        for (Object image : (List<?>) item.getOrDefault("images", new ArrayList<>())) {
            String url = FeedActs.url(call, image);
            images.add(Map.of("image", url, "bigImage", url, "rawImage", str(image)));
        }
        List<Map<String, Object>> shoots = new ArrayList<>();
        for (Map<String, Object> h : call.store.find("shootings",
                r -> str(item.get("id")).equals(str(r.get("skillId"))) && num(r.get("status")).intValue() != FINISHED)) {
            shoots.add(shoot(call, h, viewer));
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("skillDetail", d);
        reply.put("images", images);
        reply.put("mediaUrl", FeedActs.url(call, item.get("mediaUrl")));
        reply.put("h5Url", "http://api.app.example:8080/xianshi/h5/about.html?skillId=" + item.get("id"));
        reply.put("commentNum", "0");
        reply.put("comment_list", new ArrayList<>());
        reply.put("shootList", shoots);
        reply.put("industryList", new ArrayList<>());
        return Call.ok(reply);
    }

    /** What each hunter pays in a hunt of the given size: the item price times the size's share. */
    static BigDecimal personPrice(Map<String, Object> item, int size) {
        for (int i = 0; i < GROUP_SIZES.length; i++) {
            if (GROUP_SIZES[i] == size) {
                return new BigDecimal(str(item.get("price"))).multiply(new BigDecimal(GROUP_SHARES[i]))
                        .setScale(2, RoundingMode.HALF_UP);
            }
        }
        return null;
    }

    /** A hunt as ShootEntity reads it; isParticipation 2 when viewer has a paid seat in it. */
    private Map<String, Object> shoot(Call call, Map<String, Object> h, String viewer) {
        Map<String, Object> item = call.store.by("skills", "id", h.get("skillId"));
        Map<String, Object> creator = FeedActs.user(call, h.get("createUser"));
        List<Map<String, Object>> paid = paidMembers(call, h);
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("shootingId", str(h.get("id")));
        s.put("skillId", str(h.get("skillId")));
        s.put("startNum", num(h.get("startNum")).intValue());
        s.put("nowNum", paid.size());
        s.put("price", personPrice(item, num(h.get("startNum")).intValue()));
        s.put("status", h.get("status"));
        s.put("startTime", h.getOrDefault("startTime", ""));
        s.put("createUser", str(h.get("createUser")));
        s.put("createUserName", creator.get("nickname"));
        s.put("createUserImage", FeedActs.url(call, creator.get("faceimage")));
        s.put("productImage", FeedActs.url(call, item == null ? null : item.get("homeImage")));
        s.put("playback", h.getOrDefault("playback", ""));
        s.put("recording", h.getOrDefault("recording", ""));
        Map<String, Object> winner = h.get("winnerId") == null ? null : FeedActs.user(call, h.get("winnerId"));
        s.put("winImage", winner == null ? "" : FeedActs.url(call, winner.get("faceimage")));
        boolean in = false;
        for (Map<String, Object> m : paid) {
            in |= viewer.equals(str(m.get("userId")));
        }
        s.put("isParticipation", in ? 2 : 0);
        return s;
    }

    static List<Map<String, Object>> paidMembers(Call call, Map<String, Object> h) {
        String id = str(h.get("id"));
        return call.store.find("shooting_members", m -> id.equals(str(m.get("shootingId"))) && Boolean.TRUE.equals(m.get("paid")));
    }

    /** The open hunt of an item and group size, or null. */
    static Map<String, Object> openHunt(Call call, String skillId, int size) {
        return call.store.first("shootings", h -> skillId.equals(str(h.get("skillId")))
                && num(h.get("startNum")).intValue() == size && num(h.get("status")).intValue() == COLLECTING);
    }

    // ---- opening and joining ----

    /** Whether userId can open (isStart 0) or join (1) a hunt of the item for userNum, or is in it (2). */
    private Object check(Call call) {
        Map<String, Object> item = hunterItem(call, call.require("skillId"));
        if (item == null) {
            return Call.fail(201, "猎物不存在");
        }
        String userId = call.require("userId");
        int size = call.intParam("userNum", 0);
        if (personPrice(item, size) == null) {
            return Call.fail(201, "猎场人数只能是2、4、6、8、10人");
        }
        Map<String, Object> open = openHunt(call, str(item.get("id")), size);
        int isStart = 0;
        if (open != null) {
            isStart = 1;
            for (Map<String, Object> m : paidMembers(call, open)) {
                if (userId.equals(str(m.get("userId")))) {
                    isStart = 2;
                }
            }
        }
        return Call.ok(Map.of("isStart", isStart, "stockNum", num(item.get("totalNum")).intValue()));
    }

    /**
     * Takes a seat in the open hunt of the item for userNum, opening one when there is none: refused
     * for a wrong sign, a group size not offered, too little stock for the group, an unknown address
     * or spec, or a seat already held. The seat is kept once its payment is paid.
     */
    private Object apply(Call call) throws Exception {
        checkSign(call);
        Map<String, Object> item = hunterItem(call, call.require("skillId"));
        String userId = call.require("userId");
        if (FeedActs.user(call, userId).isEmpty()) {
            return Call.fail(201, "用户不存在");
        }
        if (userId.equals(str(item.get("userId")))) {
            return Call.fail(201, "不能参与自己发布的猎物");
        }
        int size = call.intParam("userNum", 0);
        BigDecimal price = personPrice(item, size);
        if (price == null) {
            return Call.fail(201, "猎场人数只能是2、4、6、8、10人");
        }
        Map<String, Object> address = call.store.by("addresses", "id", call.require("addressId"));
        if (address == null || !userId.equals(str(address.get("userId")))) {
            return Call.fail(201, "请选择收货地址");
        }
        String spec = call.param("categoryName", "");
        boolean known = false;
        for (Object c : (List<?>) item.getOrDefault("categoryList", new ArrayList<>())) {
            known |= spec.equals(str(((Map<?, ?>) c).get("category")));
        }
        if (!known) {
            return Call.fail(201, "请选择规格");
        }
        synchronized (call.store) {
            if (num(item.get("totalNum")).intValue() < size) {
                return Call.fail(201, "该商品库存不足");
            }
            Map<String, Object> hunt = openHunt(call, str(item.get("id")), size);
            if (hunt != null) {
                for (Map<String, Object> m : paidMembers(call, hunt)) {
                    if (userId.equals(str(m.get("userId")))) {
                        return Call.fail(201, "你已参与该猎场");
                    }
                }
            } else {
                hunt = new LinkedHashMap<>();
                hunt.put("skillId", item.get("id"));
                hunt.put("startNum", size);
                hunt.put("status", COLLECTING);
                hunt.put("createUser", num(userId));
                hunt.put("createTime", now());
                call.store.insert("shootings", hunt);
            }
            String huntId = str(hunt.get("id"));
            // An unpaid seat taken earlier gives way to this one.
            call.store.delete("shooting_members", m -> huntId.equals(str(m.get("shootingId")))
                    && userId.equals(str(m.get("userId"))) && !Boolean.TRUE.equals(m.get("paid")));
            Map<String, Object> member = new LinkedHashMap<>();
            member.put("shootingId", hunt.get("id"));
            member.put("userId", num(userId));
            member.put("addressId", address.get("id"));
            member.put("categoryName", spec);
            member.put("memo", call.param("memo", ""));
            member.put("price", price);
            member.put("paid", false);
            member.put("clickNum", 0);
            member.put("createTime", now());
            call.store.insert("shooting_members", member);
            member.put("orderNo", "LC" + System.currentTimeMillis() + member.get("id"));
            Map<String, Object> pay = newPayment(call, "shooting", userId, price, member.get("orderNo"));
            member.put("paySn", pay.get("paySn"));
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("paySn", pay.get("paySn"));
            reply.put("payPrice", price.toPlainString());
            reply.put("orderNo", member.get("orderNo"));
            reply.put("shootingId", huntId);
            return Call.ok(reply);
        }
    }

    static Map<String, Object> newPayment(Call call, String kind, String userId, BigDecimal amount, Object orderNo) {
        Map<String, Object> pay = new LinkedHashMap<>();
        pay.put("kind", kind);
        pay.put("userId", num(userId));
        pay.put("amount", amount);
        pay.put("orderNo", orderNo);
        pay.put("state", 0);
        call.store.insert("hunter_payments", pay);
        pay.put("paySn", "HP" + System.currentTimeMillis() + pay.get("id"));
        return pay;
    }

    /**
     * Pays a hunter payment from the payer's wallet behind the pay password. A paid hunt seat takes
     * one item off the stock; the last seat starts the hunt. Postage marks the order's postage paid;
     * the deposit makes the payer a merchant (isGuarantee 2).
     */
    private Object pay(Call call) {
        Map<String, Object> pay = payment(call, call.param("paySn"));
        Map<String, Object> user = call.store.by("users", "id", call.require("userId"));
        if (user == null || !str(user.get("id")).equals(str(pay.get("userId")))) {
            return Call.fail(201, "订单不存在");
        }
        WalletActs.checkPayPassword(user, call.require("payPassword"));
        synchronized (call.store) {
            if (num(pay.get("state")).intValue() == 1) {
                return Call.fail(201, "该订单已支付");
            }
            BigDecimal amount = new BigDecimal(str(pay.get("amount")));
            Map<String, Object> member = call.store.by("shooting_members", "paySn", pay.get("paySn"));
            Map<String, Object> hunt = null;
            if ("shooting".equals(pay.get("kind"))) {
                hunt = member == null ? null : call.store.by("shootings", "id", member.get("shootingId"));
                if (hunt == null || num(hunt.get("status")).intValue() != COLLECTING
                        || paidMembers(call, hunt).size() >= num(hunt.get("startNum")).intValue()) {
                    return Call.fail(201, "该猎场已满员");
                }
                Map<String, Object> item = call.store.by("skills", "id", hunt.get("skillId"));
                if (num(item.get("totalNum")).intValue() < 1) {
                    return Call.fail(201, "该商品库存不足");
                }
            }
            BigDecimal balance = new BigDecimal(str(user.get("balance")));
            if (amount.compareTo(balance) > 0) {
                return Call.fail(201, "余额不足");
            }
            user.put("balance", balance.subtract(amount));
            WalletActs.log(call.store, user.get("id"), TITLES.get(str(pay.get("kind"))), amount, 2, user.get("faceimage"));
            pay.put("state", 1);
            pay.put("payTime", now());
            if ("shooting".equals(pay.get("kind"))) {
                member.put("paid", true);
                Map<String, Object> item = call.store.by("skills", "id", hunt.get("skillId"));
                item.put("totalNum", num(item.get("totalNum")).intValue() - 1);
                item.put("saleAmount", num(item.get("saleAmount")).intValue() + 1);
                if (paidMembers(call, hunt).size() == num(hunt.get("startNum")).intValue()) {
                    hunt.put("status", RUNNING);
                    hunt.put("startTime", now());
                }
            } else if ("postage".equals(pay.get("kind"))) {
                call.store.by("shooting_members", "orderNo", pay.get("orderNo")).put("postagePaid", true);
                Map<String, Object> order = call.store.by("orders", "orderNo", pay.get("orderNo"));
                order.put("status", SaleActs.TO_SHIP);
                order.put("updateTime", System.currentTimeMillis());
            } else if ("guarantee".equals(pay.get("kind"))) {
                user.put("isGuarantee", 2);
            }
        }
        return Call.ok(Map.of("paySn", pay.get("paySn")));
    }

    /** The hunt (a number) of userId's paid seat of an order (orderNo), as the app asks after paying. */
    private Object joined(Call call) {
        String userId = call.require("userId");
        Map<String, Object> member = call.store.by("shooting_members", "orderNo", call.require("orderNo"));
        if (member == null || !userId.equals(str(member.get("userId"))) || !Boolean.TRUE.equals(member.get("paid"))) {
            return Call.fail(201, "订单不存在");
        }
        return Call.ok(Map.of("shootingId", num(member.get("shootingId")).intValue()));
    }

    // ---- a hunt's members, its history, the won item's postage ----

    /** The paid hunters of a hunt with their clicks, the group size, the state and the winner. */
    private Object users(Call call) {
        Map<String, Object> hunt = call.store.by("shootings", "id", call.require("shootingId"));
        if (hunt == null) {
            return Call.fail(201, "猎场不存在");
        }
        Map<String, Object> item = call.store.by("skills", "id", hunt.get("skillId"));
        List<Map<String, Object>> paid = paidMembers(call, hunt);
        int size = num(hunt.get("startNum")).intValue();
        List<Map<String, Object>> users = new ArrayList<>();
        for (Map<String, Object> m : paid) {
            Map<String, Object> u = FeedActs.user(call, m.get("userId"));
            Map<String, Object> j = new LinkedHashMap<>();
            j.put("userId", str(m.get("userId")));
            j.put("faceImage", FeedActs.url(call, u.get("faceimage")));
            j.put("clickNum", num(m.get("clickNum")).intValue());
            users.add(j);
        }
        Map<String, Object> winner = hunt.get("winnerId") == null ? null : FeedActs.user(call, hunt.get("winnerId"));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("shootingId", paid.size() >= size ? "0" : str(hunt.get("id")));
        reply.put("startNum", size);
        reply.put("shootingStatus", num(hunt.get("status")).intValue() == FINISHED ? (winner == null ? 6 : 7) : 0);
        reply.put("startTime", hunt.getOrDefault("startTime", ""));
        reply.put("nowTime", System.currentTimeMillis());
        reply.put("productImage", FeedActs.url(call, item == null ? null : item.get("homeImage")));
        reply.put("playback", hunt.getOrDefault("playback", ""));
        reply.put("recording", hunt.getOrDefault("recording", ""));
        reply.put("winName", winner == null ? "" : winner.get("nickname"));
        reply.put("item", users);
        return Call.ok(reply);
    }

    /** The finished hunts of an item, newest first. */
    private Object history(Call call) {
        String skillId = call.require("skillId");
        String viewer = call.param("userId", "");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> h : call.store.find("shootings",
                r -> skillId.equals(str(r.get("skillId"))) && num(r.get("status")).intValue() == FINISHED)) {
            out.add(0, shoot(call, h, viewer));
        }
        return Call.ok(Map.of("items", out));
    }

    /**
     * Where the winner's item of a hunt goes: the item becomes an order of the winner (SaleActs' orders),
     * to be shipped (23) to the address, or first its postage paid (21): the item's express fee when the
     * address's province (its cityId, as the app keeps it) is among the item's exemptionId provinces, else
     * none. A seat whose postage is paid is charged nothing again and keeps its state.
     */
    private Object address(Call call) {
        String userId = call.require("userId");
        Map<String, Object> member = call.store.by("shooting_members", "orderNo", call.require("orderNo"));
        if (member == null || !userId.equals(str(member.get("userId"))) || !Boolean.TRUE.equals(member.get("paid"))) {
            return Call.fail(201, "订单不存在");
        }
        Map<String, Object> address = call.store.by("addresses", "id", call.require("addressId"));
        if (address == null || !userId.equals(str(address.get("userId")))) {
            return Call.fail(201, "请选择收货地址");
        }
        Map<String, Object> hunt = call.store.by("shootings", "id", member.get("shootingId"));
        Map<String, Object> item = call.store.by("skills", "id", hunt.get("skillId"));
        if (num(hunt.get("status")).intValue() != FINISHED || !userId.equals(str(hunt.get("winnerId")))) {
            return Call.fail(201, "你未猎得该猎物");
        }
        Map<String, Object> order = call.store.by("orders", "orderNo", member.get("orderNo"));
        if (order != null && num(order.get("status")).intValue() != SaleActs.POSTAGE_DUE
                && num(order.get("status")).intValue() != SaleActs.TO_SHIP) {
            return Call.fail(201, "订单当前状态不允许此操作");
        }
        member.put("addressId", address.get("id"));
        BigDecimal fee = BigDecimal.ZERO;
        boolean postagePaid = Boolean.TRUE.equals(member.get("postagePaid"));
        if (!postagePaid && str(item.get("exemptionId")).contains(str(address.get("cityId")))) {
            fee = new BigDecimal(str(item.getOrDefault("expressFee", "0")));
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("payPrice", fee);
        if (fee.signum() > 0) {
            reply.put("paySn", newPayment(call, "postage", userId, fee, member.get("orderNo")).get("paySn"));
        } else {
            member.put("postagePaid", true);
            reply.put("paySn", "");
        }
        synchronized (call.store) {
            if (order == null) {
                order = seatOrder(call, member);
                // The winner's place: a won item is exchanged, not returned (ShensuHunterActivity).
                order.put("ranking", 1);
                order.put("logistics", new ArrayList<Map<String, Object>>());
                order.put("appealList", new ArrayList<Map<String, Object>>());
                call.store.insert("orders", order);
            }
            order.put("addressId", address.get("id"));
            order.put("name", address.get("name"));
            order.put("phone", address.get("mobile"));
            order.put("address", address.get("address"));
            order.put("street", address.get("street"));
            if (!postagePaid) {
                order.put("exemptionFee", fee);
                order.put("paySn", fee.signum() > 0 ? reply.get("paySn") : member.get("paySn"));
                order.put("status", fee.signum() > 0 ? SaleActs.POSTAGE_DUE : SaleActs.TO_SHIP);
            }
            order.put("updateTime", System.currentTimeMillis());
        }
        return Call.ok(reply);
    }

    // ---- a hunter's seats in the order list ----

    /**
     * The hunt seats of the buyer (userId) as rows of the buyer's order list, beside the orders of
     * SaleActs: 1 unpaid, 24 in a hunt not over (shootingStatus the hunt's state) or lost (shootingStatus
     * 3), 22 won with the address still to give. A won item whose address is given is an order of its own.
     */
    static List<Map<String, Object>> seatOrders(Call call) {
        String userId = call.require("userId");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> m : call.store.find("shooting_members",
                m -> userId.equals(str(m.get("userId"))) && !Boolean.TRUE.equals(m.get("buyerDeleted")))) {
            Map<String, Object> hunt = call.store.by("shootings", "id", m.get("shootingId"));
            if (call.store.by("orders", "orderNo", m.get("orderNo")) == null
                    && hunt != null && call.store.by("skills", "id", hunt.get("skillId")) != null) {
                rows.add(seatOrder(call, m));
            }
        }
        return rows;
    }

    /** A seat as an order row of SaleActs (orderItem reads it), with its hunt. */
    static Map<String, Object> seatOrder(Call call, Map<String, Object> seat) {
        Map<String, Object> hunt = call.store.by("shootings", "id", seat.get("shootingId"));
        Map<String, Object> item = call.store.by("skills", "id", hunt.get("skillId"));
        boolean over = num(hunt.get("status")).intValue() == FINISHED;
        boolean won = over && str(seat.get("userId")).equals(str(hunt.get("winnerId")));
        Map<String, Object> spec = new LinkedHashMap<>();
        spec.put("category", seat.get("categoryName"));
        spec.put("price", seat.get("price"));
        spec.put("num", 1);
        spec.put("setNum", 1);
        spec.put("image", "");
        for (Object c : (List<?>) item.getOrDefault("categoryList", new ArrayList<>())) {
            if (str(seat.get("categoryName")).equals(str(((Map<?, ?>) c).get("category")))) {
                spec.put("image", str(((Map<?, ?>) c).get("image")));
            }
        }
        long time;
        try {
            time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str(seat.get("createTime"))).getTime();
        } catch (java.text.ParseException e) {
            time = 0;
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("orderNo", seat.get("orderNo"));
        o.put("paySn", seat.get("paySn"));
        o.put("userId", seat.get("userId"));
        o.put("sellerId", item.get("userId"));
        o.put("skillId", item.get("id"));
        o.put("type", HUNTER);
        o.put("classify", 0);
        o.put("title", item.get("title"));
        o.put("content", item.get("content"));
        o.put("image", FeedActs.url(call, item.get("homeImage")));
        o.put("unit", item.get("unit"));
        o.put("skillPrice", seat.get("price"));
        o.put("buyNum", 1);
        o.put("cate", new ArrayList<>(List.of(spec)));
        o.put("total", seat.get("price"));
        o.put("expressFee", num(item.get("expressFee")).doubleValue());
        o.put("status", !Boolean.TRUE.equals(seat.get("paid")) ? SaleActs.UNPAID : won ? SaleActs.WON : SaleActs.HUNTING);
        o.put("createTime", time);
        o.put("updateTime", time);
        o.put("shootingId", str(hunt.get("id")));
        o.put("shootingStatus", over ? 3 : num(hunt.get("status")).intValue());
        o.put("shootingStartTime", hunt.getOrDefault("startTime", ""));
        o.put("playback", hunt.getOrDefault("playback", ""));
        o.put("recording", hunt.getOrDefault("recording", ""));
        o.put("isWin", won ? 1 : 0);
        o.put("exemptionId", str(item.get("exemptionId")));
        return o;
    }

    /** Cancels an unpaid seat (it is given up with its payment) or takes a lost hunt's seat off the buyer's list. */
    private Object dropSeat(Call call) {
        Map<String, Object> seat = call.store.by("shooting_members", "orderNo", call.param("orderNo"));
        Map<String, Object> hunt = call.store.by("shootings", "id", seat.get("shootingId"));
        synchronized (call.store) {
            if (!Boolean.TRUE.equals(seat.get("paid"))) {
                call.store.delete("hunter_payments", p -> str(p.get("paySn")).equals(str(seat.get("paySn"))));
                call.store.delete("shooting_members", m -> m == seat);
            } else if (num(hunt.get("status")).intValue() == FINISHED && !str(seat.get("userId")).equals(str(hunt.get("winnerId")))) {
                seat.put("buyerDeleted", true);
            } else {
                return Call.fail(201, "订单进行中，不能删除");
            }
        }
        return Call.ok();
    }

    // ---- publishing, the merchant account ----

    /** A new hunter item: at least three pictures or a video, a title, a price, a stock and a spec. */
    private Object add(Call call) {
        String userId = call.require("userId");
        if (FeedActs.user(call, userId).isEmpty()) {
            return Call.fail(201, "用户不存在");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        Object failure = fill(call, row);
        if (failure != null) {
            return failure;
        }
        Map<String, Object> owner = FeedActs.user(call, userId);
        row.put("userId", num(userId));
        row.put("skillType", HUNTER);
        row.put("skillStatus", ON_SHELF);
        row.put("saleAmount", 0);
        row.put("lookNum", 0);
        row.put("province", owner.getOrDefault("province", ""));
        row.put("city", owner.getOrDefault("city", ""));
        row.put("address", "");
        row.put("isReturn", call.intParam("isReturn", 2));
        row.put("createtime", now());
        call.store.insert("skills", row);
        return Call.ok(Map.of("skillId", str(row.get("id"))));
    }

    /** The owner changes a hunter item (HunterEditActivity): the form is read and checked as item_add reads it. */
    private Object update(Call call) {
        Map<String, Object> item = hunterItem(call, call.param("skillId"));
        if (!call.require("userId").equals(str(item.get("userId")))) {
            return Call.fail(203, "只能修改自己发布的内容");
        }
        Map<String, Object> changed = new LinkedHashMap<>();
        Object failure = fill(call, changed);
        if (failure != null) {
            return failure;
        }
        synchronized (call.store) {
            item.putAll(changed);
        }
        return Call.ok(Map.of("skillId", str(item.get("id"))));
    }

    /**
     * Reads the publish form into row: the pictures ("homeImage" and "skillimage", kept as sent and shown
     * from their host) or the video, the specs ("image,name,pieces" joined by ";"), the descriptions
     * ("image,title,content"), the leaf category, the price, the stock (putawayNum) and the postage.
     * Returns the failure reply, or null.
     */
    private static Object fill(Call call, Map<String, Object> row) {
        String title = call.param("title", "").trim();
        if (title.isEmpty()) {
            return Call.fail(201, "请填写标题");
        }
        BigDecimal price;
        try {
            price = new BigDecimal(call.require("price").trim());
        } catch (NumberFormatException e) {
            return Call.fail(201, "价格不正确");
        }
        if (price.signum() <= 0) {
            return Call.fail(201, "价格不正确");
        }
        int stock = call.intParam("putawayNum", 0);
        if (stock <= 0) {
            return Call.fail(201, "请填写上架数量");
        }
        boolean video = "2".equals(call.param("mediaType"));
        List<String> images = new ArrayList<>();
        if (!call.param("homeImage", "").isEmpty()) {
            images.add(call.param("homeImage"));
        }
        images.addAll(FeedActs.split(call.param("skillimage", "")));
        if (video ? call.param("mediaUrl", "").isEmpty() : images.size() < 3) {
            return Call.fail(201, "请上传至少3张图片或1段视频");
        }
        List<Map<String, Object>> specs = new ArrayList<>();
        for (String spec : call.param("categorys", "").split(";")) {
            String[] f = spec.split(",", -1);
            if (f.length == 3 && !f[1].trim().isEmpty()) {
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("image", FeedActs.url(call, f[0]));
                c.put("rawImage", f[0]);
                c.put("category", f[1].trim());
                c.put("price", price);
                c.put("num", Integer.parseInt(f[2].trim()));
                specs.add(c);
            }
        }
        if (specs.isEmpty()) {
            return Call.fail(201, "请添加规格");
        }
        List<Map<String, Object>> description = new ArrayList<>();
        for (String d : call.param("description", "").split(";")) {
            String[] f = d.split(",", -1);
            if (f.length >= 2 && !(f[0] + f[1]).trim().isEmpty()) {
                Map<String, Object> line = new LinkedHashMap<>();
                line.put("image", FeedActs.url(call, f[0]));
                line.put("bigImage", FeedActs.url(call, f[0]));
                line.put("rawImage", f[0]);
                line.put("title", f.length > 2 ? f[1] : "");
                line.put("content", f.length > 2 ? f[2] : f[1]);
                description.add(line);
            }
        }
        Map<String, Object> leaf = call.store.by("skill_classes", "id", call.param("industryId", ""));
        if (leaf == null) {
            return Call.fail(201, "请选择分类");
        }
        row.put("title", title);
        row.put("content", call.param("content", ""));
        row.put("unit", call.param("unit", ""));
        row.put("price", price);
        row.put("totalNum", stock);
        row.put("mediaType", video ? 2 : 1);
        row.put("mediaUrl", call.param("mediaUrl", ""));
        row.put("homeImage", call.param("homeImage", ""));
        row.put("images", images);
        row.put("categoryList", specs);
        row.put("description", description);
        row.put("industryId", leaf.get("id"));
        row.put("cityId", call.param("cityId", ""));
        row.put("expressFee", call.param("expressFee", "0").isEmpty() ? "0" : call.param("expressFee"));
        row.put("exemption", call.param("exemption", ""));
        row.put("exemptionId", call.param("exemptionId", ""));
        return null;
    }

    /**
     * Opens the merchant account: the deposit (the user's guaranteeAmount, 299 unless set) to pay, with
     * the invoice details when one is wanted (a company needs its tax number). Refused once opened.
     */
    private Object guarantee(Call call) {
        String userId = call.require("userId");
        Map<String, Object> user = call.store.by("users", "id", userId);
        if (user == null) {
            return Call.fail(201, "用户不存在");
        }
        if (num(user.get("isGuarantee")).intValue() == 2) {
            return Call.fail(201, "你已开户");
        }
        Map<String, Object> invoice = new LinkedHashMap<>();
        if ("1".equals(call.param("isInvoice"))) {
            for (String f : new String[]{"invoicesType", "title", "address", "username", "mobile"}) {
                invoice.put(f, call.require(f));
            }
            if ("2".equals(call.param("invoicesType"))) {
                invoice.put("taxNumber", call.require("taxNumber"));
            }
        }
        BigDecimal amount = new BigDecimal(str(user.getOrDefault("guaranteeAmount", 299)));
        Map<String, Object> pay = newPayment(call, "guarantee", userId, amount, null);
        pay.put("invoice", invoice);
        return Call.ok(Map.of("paySn", pay.get("paySn"), "payPrice", amount));
    }

    // ---- helpers ----

    /** The sign of a signed request: the MD5 of the signed keys (absent ones as "null") and the key. */
    static void checkSign(Call call) throws Exception {
        Map<String, String> signed = new TreeMap<>();
        for (String k : APPLY_SIGNED) {
            signed.put(k, call.params.getOrDefault(k, "null"));
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        sb.append("key=").append(WalletActs.SIGN_KEY);
        byte[] d = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : d) {
            hex.append(String.format("%02X", b & 0xff));
        }
        if (!hex.toString().equals(call.param("sign"))) {
            throw new BackendServer.Reply(Call.fail(401, "签名错误"));
        }
    }

    static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    static Number num(Object o) {
        if (o instanceof Number) {
            return (Number) o;
        }
        try {
            return new BigDecimal(str(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
