/*
 * Part of the backend stand-in (see BackendServer): listings (table "skills": skills, services, sales,
 * consignments and hunter items, by skillType 1-5) with their pictures, video, price, working times,
 * praises, collections, comments and reports; the category tree; the publisher's management acts and
 * paid promotion.
 */
package stubs.server;

import stubs.server.BackendServer.Call;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SkillActs implements BackendServer.Acts {
    /** Where the app shows OSS objects from (its URL.ossURL). */
    static final String OSS_URL = "http://oss.example:8080/";
    /** A free boost lasts 72 hours. */
    static final long FREE_BOOST = 72 * 3600_000L;
    /** Paid promotion lengths by promotionType 1-4: an hour, a day, a month, half a year. */
    static final long[] PROMOTION_LENGTH = {3600_000L, 24 * 3600_000L, 30 * 24 * 3600_000L, 182 * 24 * 3600_000L};
    /** The form fields that fill reads itself. */
    static final List<String> FORM = Arrays.asList("title", "content", "price", "industryId", "cityId", "times",
            "mediaType", "mediaUrl", "homeImage", "preferentialType");
    /** Shelf states of a listing. */
    static final int ON_SHELF = 2;
    static final int OFF_SHELF = 3;

    @Override
    public void register(BackendServer server) {
        server.on("skill.do", "item_add", this::add);
        server.on("skill.do", "item_detail", this::detail);
        server.on("skill.do", "item_update", this::update);
        server.on("skill.do", "item_delete", this::delete);
        server.on("skill.do", "skill_praise", this::praise);
        server.on("skill.do", "skill_collect", this::collect);
        server.on("skill.do", "inform_skill", this::inform);
        server.on("skill.do", "item_comment", this::comments);
        server.on("skill.do", "skill_category", this::category);
        server.on("skill.do", "skill_class", this::classes);
        server.on("skill.do", "item_home", this::home);
        server.on("user.do", "user_skill", this::mine);
        server.on("skill.do", "update_user_skill", this::shelf);
        server.on("skill.do", "refresh_skill", this::refresh);
        server.on("skill.do", "free_promotion", this::freePromotion);
        server.on("skill.do", "promotion_price", this::promotionPrice);
        server.on("skill.do", "item_promotion", this::promote);
        server.on("skill.do", "item_sn", this::paySn);
        server.on("skill.do", "xianshi_pay", this::pay);
    }

    // ---- publishing ----

    /** Publishes a listing of the user: pictures (at least 3) or a video, in a leaf category and a region. */
    private Object add(Call call) {
        Map<String, Object> user = user(call);
        int type = call.intParam("type", 0);
        if (type < 1 || type > 5) {
            return Call.fail(201, "发布类型有误");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", user.get("id"));
        row.put("skillType", type);
        row.put("skillStatus", ON_SHELF);
        row.put("lookNum", 0);
        row.put("makeNum", 0);
        row.put("saleAmount", 0);
        row.put("score", 5.0);
        row.put("createTime", System.currentTimeMillis());
        row.put("refreshTime", System.currentTimeMillis());
        String failure = fill(call, row, true);
        if (failure != null) {
            return Call.fail(201, failure);
        }
        call.store.insert("skills", row);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("skillId", String.valueOf(row.get("id")));
        reply.put("title", row.get("title"));
        reply.put("content", row.get("content"));
        reply.put("h5Url", h5Url(row));
        reply.put("imageUrl", OSS_URL + row.get("homeImage"));
        return Call.ok(reply);
    }

    /** Changes the given fields of a listing; an owner given as userId must be the publisher. */
    private Object update(Call call) {
        Map<String, Object> row = listing(call);
        String userId = call.param("userId");
        if (userId != null && !userId.equals(String.valueOf(row.get("userId")))) {
            return Call.fail(203, "只能修改自己发布的内容");
        }
        synchronized (call.store) {
            Map<String, Object> changed = new LinkedHashMap<>(row);
            String failure = fill(call, changed, false);
            if (failure != null) {
                return Call.fail(201, failure);
            }
            row.putAll(changed);
            row.put("refreshTime", System.currentTimeMillis());
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("skillId", String.valueOf(row.get("id")));
        reply.put("title", row.get("title"));
        reply.put("content", row.get("content"));
        reply.put("h5Url", h5Url(row));
        reply.put("imageUrl", OSS_URL + row.get("homeImage"));
        return Call.ok(reply);
    }

    /**
     * Copies the form fields of the call into the row and checks them; a new listing needs them all,
     * an update takes the non-empty ones. Returns the message of the first fault, or null.
     */
    private String fill(Call call, Map<String, Object> row, boolean create) {
        for (String text : new String[]{"title", "content"}) {
            String v = call.param(text, "").trim();
            if (!v.isEmpty()) {
                row.put(text, v);
            } else if (create) {
                return "title".equals(text) ? "请输入标题" : "请输入内容";
            }
        }
        String price = call.param("price", "").trim();
        if (!price.isEmpty()) {
            try {
                BigDecimal p = new BigDecimal(price);
                if (p.signum() < 0) {
                    return "价格不正确";
                }
                row.put("price", p.doubleValue());
            } catch (NumberFormatException e) {
                return "价格不正确";
            }
        } else if (create && call.intParam("type", 0) <= 2) {
            return "请输入价格";
        }
        String industryId = call.param("industryId", "");
        if (!industryId.isEmpty()) {
            Map<String, Object> leaf = call.store.by("skill_classes", "id", industryId);
            if (leaf == null) {
                return "请选择行业";
            }
            row.put("industryId", leaf.get("id"));
        } else if (create) {
            return "请选择行业";
        }
        String cityId = call.param("cityId", "");
        if (!cityId.isEmpty()) {
            List<String> names = regionNames(call.store, cityId);
            if (names.isEmpty()) {
                return "请选择发布地区";
            }
            row.put("cityId", cityId);
            row.put("province", names.get(0));
            row.put("city", names.size() > 1 ? names.get(1) : names.get(0));
            row.put("address", names.size() > 2 ? names.get(2) : "");
        } else if (create) {
            return "请选择发布地区";
        }
        String times = call.param("times", "");
        if (!times.isEmpty()) {
            row.put("times", times(times));
        }
        // The media: mediaType 1 is pictures (homeImage first, then skillimage "k1, k2"), 2 a video.
        String mediaType = call.param("mediaType", "");
        if (!mediaType.isEmpty()) {
            List<String> images = new ArrayList<>();
            String home = call.param("homeImage", "").trim();
            if (!home.isEmpty()) {
                images.add(home);
            }
            for (String key : call.param("skillimage", "").split(",")) {
                if (!key.trim().isEmpty()) {
                    images.add(key.trim());
                }
            }
            if ("2".equals(mediaType)) {
                String video = call.param("mediaUrl", "").trim();
                if (video.isEmpty()) {
                    return "请上传视频";
                }
                row.put("mediaType", 2);
                row.put("mediaUrl", video);
            } else {
                if (images.size() < 3) {
                    return "请至少上传3张图片";
                }
                row.put("mediaType", 1);
                row.put("mediaUrl", "");
            }
            if (!images.isEmpty()) {
                row.put("images", images);
                row.put("homeImage", images.get(0));
                row.put("skillImage", OSS_URL + images.get(0));
            }
        } else if (create) {
            return "请上传图片或视频";
        }
        // The fields of the other listing kinds are kept as sent (unit, categorys, expressFee, ...); an
        // update replaces them with what the editor sends.
        for (Map.Entry<String, String> e : call.params.entrySet()) {
            if ((create ? !row.containsKey(e.getKey()) : !FORM.contains(e.getKey())) && !Arrays.asList("act", "version",
                    "userId", "skillId", "type", "skillimage", "mobile").contains(e.getKey())) {
                row.put(e.getKey(), e.getValue());
            }
        }
        String preferential = call.param("preferentialType", "");
        if (!preferential.isEmpty()) {
            row.put("preferentialType", preferential);
        }
        return null;
    }

    /** "1|09:00|18:00,2|..." as {week, startTime, endTime} rows. */
    static List<Map<String, Object>> times(String text) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String day : text.split(",")) {
            String[] p = day.split("\\|");
            if (p.length == 3) {
                Map<String, Object> t = new LinkedHashMap<>();
                t.put("week", Integer.parseInt(p[0].trim()));
                t.put("startTime", p[1]);
                t.put("endTime", p[2]);
                out.add(t);
            }
        }
        return out;
    }

    /** The names from the province down to the region of the given id (empty for an unknown id). */
    static List<String> regionNames(Store store, String id) {
        List<String> names = new ArrayList<>();
        Map<String, Object> r = store.by("regions", "id", id);
        while (r != null) {
            names.add(0, String.valueOf(r.get("name")));
            Object parent = r.get("parentId");
            r = parent == null ? null : store.by("regions", "id", parent);
        }
        return names;
    }

    // ---- viewing ----

    /** A listing as its detail screens read it; the viewer's praise, collection and friendship marks. */
    private Object detail(Call call) {
        Map<String, Object> row = listing(call);
        String viewer = call.param("userId", "");
        synchronized (call.store) {
            row.put("lookNum", num(row.get("lookNum")) + 1);
        }
        Map<String, Object> owner = call.store.by("users", "id", row.get("userId"));
        Map<String, Object> item = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : row.entrySet()) {
            if (!Arrays.asList("images", "times", "id").contains(e.getKey())) {
                item.put(e.getKey(), e.getValue());
            }
        }
        item.put("ID", String.valueOf(row.get("id")));
        item.put("userId", String.valueOf(row.get("userId")));
        item.put("classify", row.get("skillType"));
        item.put("skillType", row.get("skillType"));
        item.put("lookNum", String.valueOf(row.get("lookNum")));
        item.put("makeNum", String.valueOf(num(row.get("makeNum"))));
        item.put("refreshTime", date(row.get("refreshTime")));
        Map<String, Object> leaf = call.store.by("skill_classes", "id", row.get("industryId"));
        if (leaf != null) {
            item.put("classId", leaf.get("id"));
            item.put("className", leaf.get("name"));
            Map<String, Object> parent = call.store.by("skill_classes", "id", leaf.get("parent"));
            item.put("parentClassName", parent == null ? "" : parent.get("name"));
        }
        if (owner != null) {
            item.put("nickname", owner.get("nickname"));
            item.put("skillFaceImage", owner.get("faceimage"));
            item.put("sex", owner.get("sex"));
            item.put("birthday", owner.get("birthday"));
            item.put("authentication", owner.get("authentication"));
            item.put("userPhone", owner.get("username"));
            item.put("isGuarantee", owner.get("isGuarantee"));
        }
        item.put("dist", -1);
        item.put("isCollect", has(call, "skill_collects", row, viewer) ? 1 : 0);
        item.put("isMake", isFriend(call, viewer, row.get("userId")) ? 1 : 2);

        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("skillDetail", item);
        List<Map<String, Object>> images = new ArrayList<>();
        for (Object key : list(row.get("images"))) {
            Map<String, Object> image = new LinkedHashMap<>();
            image.put("image", OSS_URL + key);
            image.put("bigImage", OSS_URL + key);
            image.put("rawImage", key);
            images.add(image);
        }
        reply.put("images", images);
        reply.put("mediaUrl", num(row.get("mediaType")) == 2 ? OSS_URL + row.get("mediaUrl") : "");
        reply.put("skill_time", row.get("times") == null ? new ArrayList<>() : row.get("times"));
        reply.put("skillType", row.get("skillType"));
        reply.put("h5Url", h5Url(row));
        reply.put("praiseNum", String.valueOf(call.store.find("skill_praises", r -> same(r.get("skillId"), row.get("id"))).size()));
        reply.put("isPraise", has(call, "skill_praises", row, viewer) ? 1 : 0);
        List<Map<String, Object>> comments = commentList(call, row.get("id"), 0, Integer.MAX_VALUE);
        reply.put("commentNum", String.valueOf(comments.size()));
        reply.put("comment_list", comments);
        return Call.ok(reply);
    }

    /** The comments of a listing, newest first; page is a row offset. */
    private Object comments(Call call) {
        Map<String, Object> row = listing(call);
        int page = call.intParam("page", 0);
        int size = call.intParam("pageSize", 20);
        return Call.ok(Map.of("comment_list", commentList(call, row.get("id"), page, size)));
    }

    private List<Map<String, Object>> commentList(Call call, Object skillId, int from, int size) {
        List<Map<String, Object>> rows = new ArrayList<>(call.store.find("skill_comments", r -> same(r.get("skillId"), skillId)));
        rows.sort(Comparator.comparingLong((Map<String, Object> r) -> num(r.get("createtime"))).reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = from; i < rows.size() && out.size() < size; i++) {
            Map<String, Object> r = rows.get(i);
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("commentId", String.valueOf(r.get("id")));
            c.put("userId", String.valueOf(r.get("userId")));
            Map<String, Object> author = call.store.by("users", "id", r.get("userId"));
            c.put("nickname", author == null ? "" : author.get("nickname"));
            c.put("faceimage", author == null ? "" : author.get("faceimage"));
            c.put("content", r.get("content"));
            c.put("commentimage", r.get("images") == null ? new ArrayList<>() : r.get("images"));
            c.put("createtime", date(r.get("createtime")));
            out.add(c);
        }
        return out;
    }

    /** Likes a listing or takes the like back: isPraise 1 now liked, 2 no longer. */
    private Object praise(Call call) {
        Map<String, Object> user = user(call);
        Map<String, Object> row = listing(call);
        synchronized (call.store) {
            if (call.store.delete("skill_praises", r -> same(r.get("skillId"), row.get("id"))
                    && same(r.get("userId"), user.get("id"))) > 0) {
                return Call.ok(Map.of("isPraise", 2));
            }
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("skillId", row.get("id"));
            p.put("userId", user.get("id"));
            call.store.insert("skill_praises", p);
        }
        return Call.ok(Map.of("isPraise", 1));
    }

    /**
     * With a skillId: collects the listing or drops it from the collection (isCollect tells which).
     * Without: the user's collection, newest first, page being a row offset.
     */
    private Object collect(Call call) {
        Map<String, Object> user = user(call);
        if (call.param("skillId") == null) {
            List<Map<String, Object>> mine = new ArrayList<>(call.store.find("skill_collects",
                    r -> same(r.get("userId"), user.get("id"))));
            java.util.Collections.reverse(mine);
            List<Map<String, Object>> items = new ArrayList<>();
            int from = call.intParam("page", 0);
            int size = call.intParam("pageSize", 10);
            for (int i = from; i < mine.size() && items.size() < size; i++) {
                Map<String, Object> row = call.store.by("skills", "id", mine.get(i).get("skillId"));
                if (row != null) {
                    items.add(summary(call, row));
                }
            }
            return Call.ok(Map.of("items", items));
        }
        Map<String, Object> row = listing(call);
        synchronized (call.store) {
            if (call.store.delete("skill_collects", r -> same(r.get("skillId"), row.get("id"))
                    && same(r.get("userId"), user.get("id"))) > 0) {
                return Call.ok(Map.of("isCollect", 0));
            }
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("skillId", row.get("id"));
            c.put("userId", user.get("id"));
            c.put("time", System.currentTimeMillis());
            call.store.insert("skill_collects", c);
        }
        return Call.ok(Map.of("isCollect", 1));
    }

    /** A report of a listing (with the text and an optional picture), kept for review. */
    private Object inform(Call call) {
        Map<String, Object> user = user(call);
        Map<String, Object> row = listing(call);
        String content = call.param("content", "").trim();
        if (content.isEmpty()) {
            return Call.fail(201, "请输入举报内容");
        }
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("skillId", row.get("id"));
        report.put("userId", user.get("id"));
        report.put("content", content);
        report.put("images", call.param("images", ""));
        report.put("time", System.currentTimeMillis());
        call.store.insert("skill_reports", report);
        return Call.ok();
    }

    // ---- categories and lists ----

    /** The children of a category: a listing kind (1-5) gives its industries, an industry its leaves. */
    private Object category(Call call) {
        String parent = call.require("category");
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> c : call.store.find("skill_classes", r -> same(r.get("parent"), parent))) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", String.valueOf(c.get("id")));
            item.put("name", c.get("name"));
            item.put("icon", c.get("icon"));
            items.add(item);
        }
        return Call.ok(Map.of("items", items));
    }

    /** The industries of a listing kind with their icons and prices. */
    private Object classes(Call call) {
        String kind = call.require("category");
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> c : call.store.find("skill_classes", r -> same(r.get("parent"), kind))) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", String.valueOf(c.get("id")));
            item.put("name", c.get("name"));
            item.put("icon", c.get("icon"));
            item.put("price", c.get("price") == null ? 0 : c.get("price"));
            result.add(item);
        }
        return Call.ok(Map.of("result", result));
    }

    /**
     * Listings on the shelf: of kind category when given, under industryId (a leaf, or an industry with
     * all its leaves), promoted first and then newest; sortType 2 cheapest first, 3 best rated.
     */
    private Object home(Call call) {
        String kind = call.param("category", "");
        String industry = call.param("industryId", "");
        long now = System.currentTimeMillis();
        List<Map<String, Object>> found = new ArrayList<>(call.store.find("skills", r -> {
            if (num(r.get("skillStatus")) == OFF_SHELF) {
                return false;
            }
            if (!kind.isEmpty() && !"0".equals(kind) && !same(r.get("skillType"), kind)) {
                return false;
            }
            if (industry.isEmpty() || "0".equals(industry)) {
                return true;
            }
            return same(r.get("industryId"), industry) || inIndustry(call.store, r.get("industryId"), industry);
        }));
        Comparator<Map<String, Object>> order;
        switch (call.param("sortType", "0")) {
            case "2":
                order = Comparator.comparingDouble(r -> dbl(r.get("price")));
                break;
            case "3":
                order = Comparator.comparingDouble((Map<String, Object> r) -> dbl(r.get("score"))).reversed();
                break;
            default:
                order = Comparator.comparing((Map<String, Object> r) -> num(r.get("promotedUntil")) > now ? 0 : 1)
                        .thenComparing(Comparator.comparingLong((Map<String, Object> r) -> num(r.get("refreshTime"))).reversed());
        }
        found.sort(order);
        List<Map<String, Object>> items = new ArrayList<>();
        int from = call.intParam("page", 0);
        int size = call.intParam("pageSize", 20);
        for (int i = from; i < found.size() && items.size() < size; i++) {
            items.add(summary(call, found.get(i)));
        }
        return Call.ok(Map.of("items", items));
    }

    private static boolean inIndustry(Store store, Object leafId, String industry) {
        Map<String, Object> leaf = store.by("skill_classes", "id", leafId);
        return leaf != null && same(leaf.get("parent"), industry);
    }

    /** The user's own listings, newest first; the first one is offered for the free boost if not boosted today. */
    private Object mine(Call call) {
        Map<String, Object> user = user(call);
        List<Map<String, Object>> rows = new ArrayList<>(call.store.find("skills", r -> same(r.get("userId"), user.get("id"))));
        rows.sort(Comparator.comparingLong((Map<String, Object> r) -> num(r.get("createTime"))).reversed()
                .thenComparing(Comparator.comparingLong((Map<String, Object> r) -> num(r.get("id"))).reversed()));
        List<Map<String, Object>> items = new ArrayList<>();
        int from = call.intParam("page", 0);
        int size = call.intParam("pageSize", 10);
        for (int i = from; i < rows.size() && items.size() < size; i++) {
            items.add(summary(call, rows.get(i)));
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("items", items);
        if (!rows.isEmpty()) {
            reply.put("promotionSkillId", rows.get(0).get("id"));
            reply.put("isPromotion", boostedToday(call, user.get("id")) ? 0 : 1);
        }
        return Call.ok(reply);
    }

    /** A listing row as the list screens read it (the Skill bean). */
    static Map<String, Object> summary(Call call, Map<String, Object> row) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("ID", row.get("id"));
        s.put("skillId", String.valueOf(row.get("id")));
        s.put("userId", String.valueOf(row.get("userId")));
        Map<String, Object> owner = call.store.by("users", "id", row.get("userId"));
        if (owner != null) {
            s.put("nickname", owner.get("nickname"));
            s.put("faceimage", owner.get("faceimage"));
            s.put("authentication", owner.get("authentication"));
        }
        for (String k : new String[]{"title", "content", "price", "minPrice", "unit", "city", "skillType", "skillStatus",
                "mediaType", "skillImage", "score", "preferentialType"}) {
            if (row.get(k) != null) {
                s.put(k, row.get(k));
            }
        }
        s.put("mediaUrl", num(row.get("mediaType")) == 2 && row.get("mediaUrl") != null ? OSS_URL + row.get("mediaUrl") : "");
        s.put("makeNum", String.valueOf(num(row.get("makeNum"))));
        s.put("saleAmount", String.valueOf(num(row.get("saleAmount"))));
        s.put("IndustryId", row.get("industryId") == null ? null : String.valueOf(row.get("industryId")));
        return s;
    }

    // ---- the publisher's management ----

    /** Puts a listing on the shelf (2) or takes it off (3). */
    private Object shelf(Call call) {
        Map<String, Object> row = owned(call);
        int status = call.intParam("status", 0);
        if (status != ON_SHELF && status != OFF_SHELF) {
            return Call.fail(201, "状态有误");
        }
        row.put("skillStatus", status);
        return Call.ok();
    }

    private Object delete(Call call) {
        Map<String, Object> row = listing(call);
        call.store.delete("skills", r -> r == row);
        call.store.delete("skill_collects", r -> same(r.get("skillId"), row.get("id")));
        call.store.delete("skill_praises", r -> same(r.get("skillId"), row.get("id")));
        return Call.ok();
    }

    /** Moves a listing to the top of the newest. */
    private Object refresh(Call call) {
        owned(call).put("refreshTime", System.currentTimeMillis());
        return Call.ok();
    }

    /** The free boost: 72 hours on the home page, one listing a day per user. */
    private Object freePromotion(Call call) {
        Map<String, Object> row = owned(call);
        synchronized (call.store) {
            if (boostedToday(call, row.get("userId"))) {
                return Call.fail(201, "今天已推荐过，请明天再来");
            }
            Map<String, Object> boost = new LinkedHashMap<>();
            boost.put("userId", row.get("userId"));
            boost.put("skillId", row.get("id"));
            boost.put("day", today());
            call.store.insert("free_promotions", boost);
            row.put("promotedUntil", Math.max(num(row.get("promotedUntil")), System.currentTimeMillis()) + FREE_BOOST);
        }
        return Call.ok();
    }

    private static boolean boostedToday(Call call, Object userId) {
        String day = today();
        return call.store.first("free_promotions", r -> same(r.get("userId"), userId) && day.equals(r.get("day"))) != null;
    }

    // ---- paid promotion ----

    /**
     * The prices of promotion: item1 regional home, item2 regional board, item3 national home,
     * item4 national board, each an hour, a day, a month and half a year; freeNum is the user's free uses.
     */
    private Object promotionPrice(Call call) {
        Map<String, Object> user = user(call);
        listing(call);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("freeNum", num(user.get("freeNum")));
        for (int place = 1; place <= 4; place++) {
            List<Map<String, Object>> prices = new ArrayList<>();
            for (int length = 1; length <= 4; length++) {
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("id", String.valueOf(length));
                p.put("name", new String[]{"一小时", "一天", "一月", "半年"}[length - 1]);
                p.put("price", price(call.store, place, length));
                prices.add(p);
            }
            reply.put("item" + place, prices);
        }
        return Call.ok(reply);
    }

    static double price(Store store, int place, int length) {
        Map<String, Object> row = store.first("promotion_prices",
                r -> num(r.get("type")) == place && num(r.get("promotionType")) == length);
        if (row == null) {
            throw new BackendServer.Reply(Call.fail(201, "推广类型有误"));
        }
        return dbl(row.get("price"));
    }

    /**
     * Orders a promotion of the user's listing: category 2 spends one of the free uses at once;
     * category 1 opens an unpaid order whose sn is paid next. Sales and consignments (kinds 3, 4)
     * are only promoted nationwide (type 3, 4).
     */
    private Object promote(Call call) {
        Map<String, Object> row = owned(call);
        Map<String, Object> user = call.store.by("users", "id", row.get("userId"));
        int place = call.intParam("type", 0);
        int length = call.intParam("promotionType", 0);
        double price = price(call.store, place, length);
        if (num(row.get("skillType")) > 2 && place < 3) {
            return Call.fail(201, "出售、代销不可以参与区域推广");
        }
        synchronized (call.store) {
            if ("2".equals(call.param("category"))) {
                if (num(user.get("freeNum")) <= 0) {
                    return Call.fail(201, "没有免费推广次数了");
                }
                user.put("freeNum", num(user.get("freeNum")) - 1);
                Map<String, Object> order = order(call, row, place, length, 0);
                startPromotion(call.store, order);
                return Call.ok(Map.of("sn", order.get("sn")));
            }
            Map<String, Object> order = order(call, row, place, length, price);
            return Call.ok(Map.of("sn", order.get("sn")));
        }
    }

    private static Map<String, Object> order(Call call, Map<String, Object> row, int place, int length, double price) {
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("sn", "P" + System.currentTimeMillis() + (call.store.rows("promotions").size() + 1));
        order.put("skillId", row.get("id"));
        order.put("userId", row.get("userId"));
        order.put("type", place);
        order.put("promotionType", length);
        order.put("price", price);
        order.put("paid", false);
        return call.store.insert("promotions", order);
    }

    private static void startPromotion(Store store, Map<String, Object> order) {
        order.put("paid", true);
        Map<String, Object> row = store.by("skills", "id", order.get("skillId"));
        long now = System.currentTimeMillis();
        long end = Math.max(num(row.get("promotedUntil")), now) + PROMOTION_LENGTH[(int) num(order.get("promotionType")) - 1];
        order.put("until", end);
        row.put("promotedUntil", end);
        row.put("promotionType", order.get("type"));
    }

    /**
     * Prepares the payment of an unpaid order: type 1 (the wallet) hands the user a one-time key
     * for xianshi_pay; otherwise a WeChat prepay order, which WeChat (not rebuilt here) never pays.
     */
    private Object paySn(Call call) {
        Map<String, Object> order = call.store.by("promotions", "sn", call.require("sn"));
        if (order == null) {
            return Call.fail(201, "订单不存在");
        }
        if (Boolean.TRUE.equals(order.get("paid"))) {
            return Call.fail(201, "订单已支付");
        }
        if ("1".equals(call.param("type"))) {
            if (!same(order.get("userId"), call.require("userId"))) {
                return Call.fail(203, "订单不属于该用户");
            }
            String key = UUID.randomUUID().toString().replace("-", "");
            order.put("payKey", key);
            return Call.ok(Map.of("key", key));
        }
        Map<String, Object> prepay = new LinkedHashMap<>();
        prepay.put("appid", "WECHAT_APP_ID");
        prepay.put("partnerid", "WECHAT_PARTNER_ID");
        prepay.put("prepayid", "wx" + order.get("sn"));
        prepay.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        prepay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        prepay.put("package", "Sign=WXPay");
        prepay.put("sign", "");
        return Call.ok(prepay);
    }

    /**
     * Pays the order of a key from the wallet, after the user passed check_pay: the balance goes
     * down by the price, a bill entry is written and the promotion starts.
     */
    private Object pay(Call call) {
        Map<String, Object> user = WalletActs.user(call);
        Map<String, Object> order = call.store.by("promotions", "payKey", call.require("key"));
        if (order == null || Boolean.TRUE.equals(order.get("paid")) || !same(order.get("userId"), user.get("id"))) {
            return Call.fail(201, "支付信息有误");
        }
        synchronized (call.store) {
            WalletActs.usePayCheck(user);
            BigDecimal price = BigDecimal.valueOf(dbl(order.get("price")));
            BigDecimal balance = WalletActs.balance(user);
            if (price.compareTo(balance) > 0) {
                return Call.fail(201, "余额不足");
            }
            user.put("balance", balance.subtract(price));
            order.remove("payKey");
            startPromotion(call.store, order);
            WalletActs.log(call.store, user.get("id"), "技能推广", price, 2, user.get("faceimage"));
        }
        return Call.ok();
    }

    // ---- helpers ----

    static Map<String, Object> user(Call call) {
        Map<String, Object> user = call.store.by("users", "id", call.require("userId"));
        if (user == null) {
            throw new BackendServer.Reply(Call.fail(201, "用户不存在"));
        }
        return user;
    }

    static Map<String, Object> listing(Call call) {
        Map<String, Object> row = call.store.by("skills", "id", call.require("skillId"));
        if (row == null) {
            throw new BackendServer.Reply(Call.fail(201, "该内容不存在或已删除"));
        }
        return row;
    }

    /** The listing of skillId, which must be the userId's. */
    static Map<String, Object> owned(Call call) {
        Map<String, Object> row = listing(call);
        if (!same(row.get("userId"), call.require("userId"))) {
            throw new BackendServer.Reply(Call.fail(203, "只能管理自己发布的内容"));
        }
        return row;
    }

    private static boolean has(Call call, String table, Map<String, Object> row, String userId) {
        return !userId.isEmpty() && call.store.first(table,
                r -> same(r.get("skillId"), row.get("id")) && same(r.get("userId"), userId)) != null;
    }

    /** Whether the viewer has added the owner (item_make's "follows" rows). */
    private static boolean isFriend(Call call, String viewer, Object owner) {
        return !viewer.isEmpty() && call.store.first("follows",
                r -> same(r.get("userId"), viewer) && same(r.get("toId"), owner)) != null;
    }

    static String h5Url(Map<String, Object> row) {
        return "http://api.app.example:8080/xianshi/h5/skill.html?skillId=" + row.get("id");
    }

    static boolean same(Object a, Object b) {
        return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
    }

    static long num(Object v) {
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        try {
            return v == null ? 0 : (long) Double.parseDouble(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double dbl(Object v) {
        try {
            return v == null ? 0 : Double.parseDouble(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static List<?> list(Object v) {
        return v instanceof List ? (List<?>) v : new ArrayList<>();
    }

    static String date(Object millis) {
        return millis instanceof Number ? new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(((Number) millis).longValue()))
                : millis == null ? "" : String.valueOf(millis);
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
