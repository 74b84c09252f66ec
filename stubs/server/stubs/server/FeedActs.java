/*
 * Part of the backend stand-in (see BackendServer): the tribe feed, profile pages and comment notices.
 * Tables: found (posts; type 1 a post, 2 a shared topic, 3 a shared skill, 4 a shared shop), found_comments
 * (comments on posts, and with homeId set, on topics), found_praises, found_reports, found_notices (a comment or
 * reply addressed to a user, kind 1 on a post, 2 on a topic), follows (userId follows toId).
 */
package stubs.server;

import stubs.server.BackendServer.Call;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FeedActs implements BackendServer.Acts {

    @Override
    public void register(BackendServer server) {
        server.on("found.do", "item_found", this::cityFeed);
        server.on("found.do", "user_found", this::userFeed);
        server.on("found.do", "my_found", this::myFeed);
        server.on("found.do", "item_detail", this::postDetail);
        server.on("found.do", "item_add", this::add);
        server.on("found.do", "item_comment", this::comment);
        server.on("found.do", "comment_delete", this::deleteComment);
        server.on("found.do", "topic_comment_delete", this::deleteComment);
        server.on("found.do", "item_delete", this::deletePost);
        server.on("found.do", "item_praise", this::praise);
        server.on("found.do", "item_report", this::report);
        server.on("found.do", "found_push", this::notices);
        server.on("user.do", "item_detail", this::profile);
        server.on("user.do", "is_blacklist", this::isBlacklisted);
        server.on("user.do", "item_make", this::follow);
    }

    // ---- feeds ----

    /** The posts of a city (all cities when cityId is empty), newest first; page is a row offset. */
    private Object cityFeed(Call call) {
        String viewer = call.param("userId", "");
        String city = call.param("cityId", "");
        List<Map<String, Object>> rows = visible(call, viewer, r -> city.isEmpty() || city.equals(str(r.get("cityId"))));
        Map<String, Object> reply = Call.ok(Map.of("items", blocks(call, viewer,
                MineActs.page(rows, call.intParam("page", 0), call.intParam("pageSize", 10)))));
        putUnread(call, reply, viewer);
        return reply;
    }

    /** The posts of toId when given, otherwise of the users userId follows; page is a row offset. */
    private Object userFeed(Call call) {
        String viewer = call.require("userId");
        String toId = call.param("toId", "");
        List<Map<String, Object>> rows;
        if (!toId.isEmpty()) {
            rows = visible(call, viewer, r -> toId.equals(str(r.get("userId"))));
        } else {
            List<String> followed = new ArrayList<>();
            for (Map<String, Object> f : call.store.find("follows", r -> viewer.equals(str(r.get("userId"))))) {
                followed.add(str(f.get("toId")));
            }
            rows = visible(call, viewer, r -> followed.contains(str(r.get("userId"))));
        }
        return Call.ok(Map.of("items", blocks(call, viewer,
                MineActs.page(rows, call.intParam("page", 0), call.intParam("pageSize", 10)))));
    }

    /** userId's posts, newest first (page is a page number), with userId's unread notices. */
    private Object myFeed(Call call) {
        String userId = call.require("userId");
        int size = call.intParam("pageSize", 10);
        List<Map<String, Object>> rows = newestFirst(call.store.find("found", r -> userId.equals(str(r.get("userId")))));
        Map<String, Object> reply = Call.ok(Map.of("items", blocks(call, userId, MineActs.page(rows, call.intParam("page", 0) * size, size))));
        putUnread(call, reply, userId);
        return reply;
    }

    /** pushNum, the count of userId's unread notices on posts, and pushImage, the face of the latest sender. */
    private static void putUnread(Call call, Map<String, Object> reply, String userId) {
        List<Map<String, Object>> unread = unreadNotices(call, userId, 1);
        reply.put("pushNum", unread.size());
        reply.put("pushImage", unread.isEmpty() ? "" : url(call, fromUser(call, unread.get(unread.size() - 1)).get("faceimage")));
    }

    /** One post with its comments and praises, as the post detail screen reads it. */
    private Object postDetail(Call call) {
        Map<String, Object> post = call.store.by("found", "id", call.require("foundId"));
        if (post == null) {
            return Call.fail(201, "该动态已被删除");
        }
        Map<String, Object> block = block(call, call.param("userId", ""), post);
        block.put("isPraise", block.get("ispraise"));
        block.put("title", post.getOrDefault("homeTitle", ""));
        return Call.ok(block);
    }

    /** Posts of the found table that viewer may see, newest first: hidden ones leave out whom they hide from. */
    private static List<Map<String, Object>> visible(Call call, String viewer, java.util.function.Predicate<Map<String, Object>> where) {
        return newestFirst(call.store.find("found", r -> where.test(r) && !hiddenFrom(call, r, viewer)));
    }

    /**
     * A post published with isBalck 2 is hidden from the fans its author listed (user column fansBalckUsers); any
     * post is hidden by its author's type 1 switch toward viewer, or viewer's type 2 switch toward its author.
     */
    private static boolean hiddenFrom(Call call, Map<String, Object> post, String viewer) {
        String by = str(post.get("userId"));
        if (!viewer.equals(by) && call.store.first("feed_blocks", r -> "1".equals(str(r.get("type")))
                ? by.equals(str(r.get("userId"))) && viewer.equals(str(r.get("toId")))
                : viewer.equals(str(r.get("userId"))) && by.equals(str(r.get("toId")))) != null) {
            return true;
        }
        if (!"2".equals(str(post.get("isBalck"))) || viewer.equals(str(post.get("userId")))) {
            return false;
        }
        Map<String, Object> author = call.store.by("users", "id", post.get("userId"));
        return author != null && Arrays.asList(str(author.get("fansBalckUsers")).split(",")).contains(viewer);
    }

    static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<>(rows);
        Collections.reverse(out);
        return out;
    }

    private static List<Map<String, Object>> blocks(Call call, String viewer, List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            out.add(block(call, viewer, r));
        }
        return out;
    }

    /** The columns a shared skill, topic or shop carries into its post. */
    private static final String[] SHARED = {"homeTitle", "homeContent", "skillId", "skillType", "skillStatus",
            "skillTitle", "skillContent", "merchantUserId", "merchantName", "merchantTitle", "merchantStatus", "link"};

    /** A post as the feed's BlockEntity reads it; ispraise 1 when viewer praised it, else 2. */
    static Map<String, Object> block(Call call, String viewer, Map<String, Object> post) {
        Map<String, Object> b = new LinkedHashMap<>();
        String foundId = str(post.get("id"));
        Map<String, Object> author = user(call, post.get("userId"));
        b.put("foundId", foundId);
        b.put("type", post.getOrDefault("type", 1));
        b.put("isAd", 0);
        b.put("userId", str(post.get("userId")));
        b.put("nickname", author.get("nickname"));
        b.put("faceimage", url(call, author.get("faceimage")));
        b.put("voiceAuthentication", url(call, post.get("voiceAuthentication")));
        b.put("voiceAuthenticationSecond", post.getOrDefault("voiceAuthenticationSecond", 0));
        b.put("content", post.get("content"));
        b.put("createtime", post.get("createtime"));
        b.put("location", post.getOrDefault("location", ""));
        b.put("dist", distance(call, post));
        b.put("mediaType", post.getOrDefault("mediaType", 1));
        b.put("mediaUrl", url(call, post.get("mediaUrl")));
        b.put("homeImage", url(call, post.get("homeImage")));
        b.put("skillImage", url(call, post.get("skillImage")));
        for (String column : SHARED) {
            if (post.containsKey(column)) {
                b.put(column, post.get(column));
            }
        }
        List<Map<String, Object>> comments = newestFirst(call.store.find("found_comments",
                r -> foundId.equals(str(r.get("foundId"))) && r.get("homeId") == null));
        List<Map<String, Object>> praises = newestFirst(call.store.find("found_praises", r -> foundId.equals(str(r.get("foundId")))));
        List<Map<String, Object>> commentList = new ArrayList<>();
        for (Map<String, Object> c : comments) {
            commentList.add(comment(call, c));
        }
        List<Map<String, Object>> praiseList = new ArrayList<>();
        boolean praised = false;
        for (Map<String, Object> p : praises) {
            Map<String, Object> u = user(call, p.get("userId"));
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("userId", str(p.get("userId")));
            item.put("nickname", u.get("nickname"));
            item.put("faceimage", url(call, u.get("faceimage")));
            praiseList.add(item);
            praised |= viewer.equals(str(p.get("userId")));
        }
        List<Map<String, Object>> images = new ArrayList<>();
        for (Object key : list(post.get("images"))) {
            images.add(Map.of("image", url(call, key), "bigImage", url(call, key)));
        }
        b.put("commentnum", String.valueOf(commentList.size()));
        b.put("praisenum", String.valueOf(praiseList.size()));
        b.put("ispraise", praised ? 1 : 2);
        b.put("comment_list", commentList);
        b.put("praise_list", praiseList);
        b.put("image_list", images);
        return b;
    }

    /** A comment or reply as the Comment bean reads it. */
    static Map<String, Object> comment(Call call, Map<String, Object> c) {
        Map<String, Object> u = user(call, c.get("userId"));
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("commentId", str(c.get("id")));
        item.put("foundId", str(c.get(c.get("homeId") == null ? "foundId" : "homeId")));
        item.put("userId", str(c.get("userId")));
        item.put("nickname", u.get("nickname"));
        item.put("faceimage", url(call, u.get("faceimage")));
        item.put("type", c.get("type"));
        if (c.get("toId") != null && "2".equals(str(c.get("type")))) {
            item.put("toId", str(c.get("toId")));
            item.put("toNickName", user(call, c.get("toId")).get("nickname"));
        }
        item.put("content", c.get("content"));
        List<String> images = new ArrayList<>();
        for (Object key : list(c.get("images"))) {
            images.add(url(call, key));
        }
        item.put("commentimage", images);
        item.put("createtime", c.get("createtime"));
        return item;
    }

    // ---- posting ----

    /** A new post: text, uploaded pictures (foundimage, keys joined by ", "), a video or a voice clip. */
    private Object add(Call call) {
        String userId = call.require("userId");
        if (call.store.by("users", "id", userId) == null) {
            return Call.fail(201, "请先登录");
        }
        List<String> images = split(call.param("foundimage", ""));
        String content = call.param("content", "").trim();
        int mediaType = call.intParam("mediaType", 1);
        String mediaUrl = call.param("mediaUrl", "");
        String voice = call.param("voiceAuthentication", "");
        if (content.isEmpty() && images.isEmpty() && mediaUrl.isEmpty() && voice.isEmpty()) {
            return Call.fail(201, "说点什么吧~");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("type", 1);
        row.put("userId", userId);
        row.put("cityId", call.param("cityId", ""));
        row.put("content", content);
        row.put("mediaType", mediaType);
        row.put("mediaUrl", mediaUrl);
        row.put("homeImage", call.param("homeImage", ""));
        row.put("images", mediaType == 2 ? new ArrayList<String>() : images);
        row.put("location", call.param("location", ""));
        row.put("lat", call.param("lat", ""));
        row.put("lng", call.param("lng", ""));
        row.put("isBalck", call.intParam("isBalck", 1));
        row.put("voiceAuthentication", voice);
        row.put("voiceAuthenticationSecond", call.intParam("voiceAuthenticationSecond", 0));
        row.put("createtime", now());
        call.store.insert("found", row);
        return Call.ok(Map.of("id", row.get("id")));
    }

    /**
     * A comment (type 1, to the post's author) or a reply (type 2, to toId under commentId) on a post,
     * with pictures of the picture upload (images, names joined by ", "). Refused when the one addressed
     * has blacklisted the writer. The one addressed gets a notice.
     */
    private Object comment(Call call) {
        String userId = call.require("userId");
        Map<String, Object> post = call.store.by("found", "id", call.require("foundId"));
        if (post == null) {
            return Call.fail(201, "该动态已被删除");
        }
        int type = call.intParam("type", 1);
        String toId = type == 2 ? call.require("toId") : str(post.get("userId"));
        return addComment(call, userId, toId, type, "foundId", str(post.get("id")), 1);
    }

    /** Stores a comment on a post (key foundId) or topic (key homeId) and notifies the one addressed. */
    static Object addComment(Call call, String userId, String toId, int type, String key, String id, int kind) {
        String content = call.param("content", "").trim();
        List<String> images = split(call.param("images", ""));
        if (content.isEmpty() && images.isEmpty()) {
            return Call.fail(201, "评论内容不能为空");
        }
        if (blacklisted(call, toId, userId)) {
            return Call.fail(201, "对方已将你拉黑");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put(key, id);
        row.put("userId", userId);
        row.put("toId", toId);
        row.put("type", type);
        row.put("commentId", call.param("commentId"));
        row.put("content", content);
        row.put("images", images);
        row.put("createtime", now());
        call.store.insert("found_comments", row);
        if (!toId.equals(userId)) {
            Map<String, Object> notice = new LinkedHashMap<>();
            notice.put("userId", toId);
            notice.put("fromId", userId);
            notice.put("kind", kind);
            notice.put("targetId", id);
            notice.put("content", content);
            notice.put("read", false);
            notice.put("createtime", row.get("createtime"));
            call.store.insert("found_notices", notice);
        }
        return Call.ok(Map.of("id", row.get("id")));
    }

    private Object deleteComment(Call call) {
        String id = call.require("commentId");
        if (call.store.delete("found_comments", r -> id.equals(str(r.get("id")))) == 0) {
            return Call.fail(201, "评论不存在");
        }
        return Call.ok();
    }

    /** Deletes a post with its comments, praises and reports. */
    private Object deletePost(Call call) {
        String id = call.require("foundId");
        return deletePost(call, id);
    }

    static Object deletePost(Call call, String id) {
        if (call.store.delete("found", r -> id.equals(str(r.get("id")))) == 0) {
            return Call.fail(201, "该动态已被删除");
        }
        call.store.delete("found_comments", r -> id.equals(str(r.get("foundId"))) && r.get("homeId") == null);
        call.store.delete("found_praises", r -> id.equals(str(r.get("foundId"))));
        return Call.ok();
    }

    /** Praises the post, or takes the praise back when userId gave one already. */
    private Object praise(Call call) {
        String userId = call.require("userId");
        String foundId = call.require("foundId");
        if (call.store.by("found", "id", foundId) == null) {
            return Call.fail(201, "该动态已被删除");
        }
        synchronized (call.store) {
            int removed = call.store.delete("found_praises",
                    r -> foundId.equals(str(r.get("foundId"))) && userId.equals(str(r.get("userId"))));
            if (removed == 0) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("foundId", foundId);
                row.put("userId", userId);
                call.store.insert("found_praises", row);
            }
            return Call.ok(Map.of("isPraise", removed == 0 ? 1 : 2));
        }
    }

    /** A report of a post: what (content) and pictures (images). */
    private Object report(Call call) {
        String foundId = call.require("foundId");
        if (call.store.by("found", "id", foundId) == null) {
            return Call.fail(201, "该动态已被删除");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("foundId", foundId);
        row.put("userId", call.require("userId"));
        row.put("content", call.param("content", ""));
        row.put("images", split(call.param("images", "")));
        row.put("createtime", now());
        call.store.insert("found_reports", row);
        return Call.ok();
    }

    // ---- notices ----

    /** userId's notices of comments and replies (type 1 on posts, 2 on topics, 0 both), newest first; read from now on. */
    private Object notices(Call call) {
        String userId = call.require("userId");
        int type = call.intParam("type", 0);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> n : newestFirst(call.store.find("found_notices",
                r -> userId.equals(str(r.get("userId"))) && (type == 0 || type == ((Number) r.get("kind")).intValue())))) {
            Map<String, Object> from = fromUser(call, n);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("fId", str(n.get("targetId")));
            item.put("toId", str(n.get("fromId")));
            item.put("toName", from.get("nickname"));
            item.put("faceimage", url(call, from.get("faceimage")));
            item.put("content", n.get("content"));
            item.put("time", n.get("createtime"));
            items.add(item);
            n.put("read", true);
        }
        return Call.ok(Map.of("item", items));
    }

    static List<Map<String, Object>> unreadNotices(Call call, String userId, int kind) {
        return call.store.find("found_notices", r -> userId.equals(str(r.get("userId")))
                && kind == ((Number) r.get("kind")).intValue() && Boolean.FALSE.equals(r.get("read")));
    }

    private static Map<String, Object> fromUser(Call call, Map<String, Object> notice) {
        return user(call, notice.get("fromId"));
    }

    // ---- profiles, blacklist, follows ----

    /** toId's profile page header, seen by userId: counts of skills, follows and fans, and whether userId follows. */
    private Object profile(Call call) {
        String toId = call.require("toId");
        Map<String, Object> u = call.store.by("users", "id", toId);
        if (u == null) {
            return Call.fail(100, "用户不存在");
        }
        String viewer = call.param("userId", "");
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("userId", toId);
        for (String column : new String[]{"nickname", "sex", "birthday", "province", "city", "district"}) {
            p.put(column, u.get(column));
        }
        p.put("faceimage", url(call, u.get("faceimage")));
        p.put("background", url(call, u.get("background")));
        p.put("dist", "-1");
        p.put("skillNum", String.valueOf(call.store.find("skills", r -> toId.equals(str(r.get("userId")))).size()));
        p.put("makeNum", String.valueOf(call.store.find("follows", r -> toId.equals(str(r.get("userId")))).size()));
        p.put("fansNum", String.valueOf(call.store.find("follows", r -> toId.equals(str(r.get("toId")))).size()));
        p.put("isMake", follows(call, viewer, toId) ? 1 : 0);
        return Call.ok(p);
    }

    /** isBlack 1 when toId has blacklisted userId (so userId may not reply to toId). */
    private Object isBlacklisted(Call call) {
        return Call.ok(Map.of("isBlack", blacklisted(call, call.require("toId"), call.require("userId")) ? 1 : 0));
    }

    /** Whether owner has put other on the blacklist (table blacklist: userId blocks toId). */
    static boolean blacklisted(Call call, String owner, String other) {
        return call.store.first("blacklist", r -> owner.equals(str(r.get("userId"))) && other.equals(str(r.get("toId")))) != null;
    }

    /** userId follows toId, or stops following when already following; isMake is the new state. */
    private Object follow(Call call) {
        String userId = call.require("userId");
        String toId = call.require("toId");
        if (userId.equals(toId) || call.store.by("users", "id", toId) == null) {
            return Call.fail(201, "不能添加该用户");
        }
        synchronized (call.store) {
            if (follows(call, userId, toId)) {
                call.store.delete("follows", r -> userId.equals(str(r.get("userId"))) && toId.equals(str(r.get("toId"))));
                return Call.ok(Map.of("isMake", 0));
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", userId);
            row.put("toId", toId);
            call.store.insert("follows", row);
            return Call.ok(Map.of("isMake", 1));
        }
    }

    static boolean follows(Call call, String userId, String toId) {
        return call.store.first("follows", r -> userId.equals(str(r.get("userId"))) && toId.equals(str(r.get("toId")))) != null;
    }

    // ---- helpers ----

    static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    static Map<String, Object> user(Call call, Object id) {
        Map<String, Object> u = call.store.by("users", "id", id);
        return u == null ? new LinkedHashMap<>() : u;
    }

    /**
     * The address of a stored file: kept as is when it is one already, a picture of the picture upload
     * when the server holds one by that name, otherwise an OSS object key under URL.ossURL.
     */
    static String url(Call call, Object stored) {
        String s = str(stored);
        if (s.isEmpty() || s.startsWith("http://") || s.startsWith("https://")) {
            return s;
        }
        if (call.server.uploads.pictures.containsKey(s)) {
            return Uploads.PICTURE_URL + s;
        }
        return MineActs.OSS_URL + s;
    }

    /** "a, b" or "a,b" into [a, b]; empty text gives an empty list. */
    static List<String> split(String joined) {
        List<String> out = new ArrayList<>();
        for (String s : joined.split(",")) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) {
        return o instanceof List ? (List<Object>) o : new ArrayList<>();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Kilometres from the asker (lat, lng) to the post, two decimals; "-1" when either place is unknown. */
    private static String distance(Call call, Map<String, Object> post) {
        try {
            double lat1 = Double.parseDouble(call.param("lat"));
            double lng1 = Double.parseDouble(call.param("lng"));
            double lat2 = Double.parseDouble(str(post.get("lat")));
            double lng2 = Double.parseDouble(str(post.get("lng")));
            double dLat = Math.toRadians(lat2 - lat1);
            double dLng = Math.toRadians(lng2 - lng1);
            double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                    * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
            return String.format("%.2f", 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
        } catch (RuntimeException e) {
            return "-1";
        }
    }
}
