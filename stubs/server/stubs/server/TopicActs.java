/*
 * Part of the backend stand-in (see BackendServer): topics and replies.
 * Tables: topics (status 1 approved, 2 under review, 3 refused; a new topic waits for review), topic_praises,
 * topic_banners (the topics home's banner); comments on topics are rows of found_comments with homeId set
 * (see FeedActs). Shares into the feed are posts of the found table.
 */
package stubs.server;

import stubs.server.BackendServer.Call;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.FeedActs.str;

public class TopicActs implements BackendServer.Acts {
    /** Where a topic's share page lies. */
    static final String SHARE_PAGE = "http://api.app.example:8080/xianshi/h5/topic.html?homeId=";

    @Override
    public void register(BackendServer server) {
        server.on("found.do", "found_home", this::home);
        server.on("found.do", "topic_detail", this::detail);
        server.on("found.do", "home_comment", this::comments);
        server.on("found.do", "topic_comment", this::comment);
        server.on("found.do", "topic_praise", this::praise);
        server.on("found.do", "found_topic", this::publish);
        server.on("found.do", "my_topic", this::mine);
        server.on("found.do", "topic_delete", this::delete);
        server.on("found.do", "topic_found", this::shareTopic);
        server.on("skill.do", "skill_share", this::shareSkill);
        server.on("merchant.do", "merchant_share", this::shareShop);
    }

    /** The approved topics, newest first (page a row offset); the first page (type 1) brings the banner too. */
    private Object home(Call call) {
        List<Map<String, Object>> rows = FeedActs.newestFirst(call.store.find("topics", r -> "1".equals(str(r.get("status")))));
        List<Map<String, Object>> topics = new ArrayList<>();
        for (Map<String, Object> t : MineActs.page(rows, call.intParam("page", 0), call.intParam("pageSize", 10))) {
            topics.add(topic(call, t));
        }
        List<Map<String, Object>> banner = new ArrayList<>();
        if (call.intParam("type", 1) == 1) {
            for (Map<String, Object> b : call.store.rows("topic_banners")) {
                banner.add(Map.of("image", FeedActs.url(call, b.get("image")), "h5Url", str(b.get("h5Url"))));
            }
        }
        Map<String, Object> reply = Call.ok();
        reply.put("homeList", topics);
        reply.put("imageList", banner);
        return reply;
    }

    /** A topic as the Topic bean reads it. */
    private static Map<String, Object> topic(Call call, Map<String, Object> t) {
        Map<String, Object> u = FeedActs.user(call, t.get("userId"));
        String id = str(t.get("id"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("homeId", id);
        m.put("userId", str(t.get("userId")));
        m.put("nickName", u.get("nickname"));
        m.put("faceImage", FeedActs.url(call, u.get("faceimage")));
        m.put("icon", FeedActs.url(call, t.get("icon")));
        m.put("title", t.get("title"));
        m.put("content", t.get("content"));
        m.put("createTime", t.get("createTime"));
        m.put("lookNum", String.valueOf(t.getOrDefault("lookNum", 0)));
        m.put("praiseNum", String.valueOf(call.store.find("topic_praises", r -> id.equals(str(r.get("homeId")))).size()));
        m.put("status", t.get("status"));
        m.put("reason", t.getOrDefault("reason", ""));
        return m;
    }

    /** A topic with its first ten comments; each look counts one view. isPraise 2 when userId praised it, else 1. */
    private Object detail(Call call) {
        Map<String, Object> t = call.store.by("topics", "id", call.require("homeId"));
        if (t == null) {
            return Call.fail(201, "该话题已被删除");
        }
        synchronized (call.store) {
            t.put("lookNum", ((Number) t.getOrDefault("lookNum", 0)).intValue() + 1);
        }
        String id = str(t.get("id"));
        String viewer = call.param("userId", "");
        Map<String, Object> fields = topic(call, t);
        fields.remove("status");
        fields.remove("reason");
        Map<String, Object> reply = Call.ok(fields);
        reply.put("dist", "-1");
        reply.put("isPraise", call.store.first("topic_praises",
                r -> id.equals(str(r.get("homeId"))) && viewer.equals(str(r.get("userId")))) != null ? 2 : 1);
        reply.put("comment_list", commentPage(call, id, 0, 10));
        reply.put("h5Url", SHARE_PAGE + id);
        return reply;
    }

    /** More comments of a topic, newest first; page is a row offset. */
    private Object comments(Call call) {
        return Call.ok(Map.of("comment", commentPage(call, call.require("homeId"),
                call.intParam("page", 0), call.intParam("pageSize", 10))));
    }

    private static List<Map<String, Object>> commentPage(Call call, String homeId, int offset, int size) {
        List<Map<String, Object>> rows = FeedActs.newestFirst(call.store.find("found_comments", r -> homeId.equals(str(r.get("homeId")))));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : MineActs.page(rows, offset, size)) {
            out.add(FeedActs.comment(call, c));
        }
        return out;
    }

    /** A comment on a topic (type 1, to its author) or a reply (type 2, to toId). */
    private Object comment(Call call) {
        Map<String, Object> t = call.store.by("topics", "id", call.require("homeId"));
        if (t == null) {
            return Call.fail(201, "该话题已被删除");
        }
        int type = call.intParam("type", 1);
        String toId = type == 2 ? call.require("toId") : str(t.get("userId"));
        return FeedActs.addComment(call, call.require("userId"), toId, type, "homeId", str(t.get("id")), 2);
    }

    /** Praises the topic, or takes the praise back. */
    private Object praise(Call call) {
        String userId = call.require("userId");
        String homeId = call.require("homeId");
        if (call.store.by("topics", "id", homeId) == null) {
            return Call.fail(201, "该话题已被删除");
        }
        synchronized (call.store) {
            int removed = call.store.delete("topic_praises",
                    r -> homeId.equals(str(r.get("homeId"))) && userId.equals(str(r.get("userId"))));
            if (removed == 0) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("homeId", homeId);
                row.put("userId", userId);
                call.store.insert("topic_praises", row);
            }
            return Call.ok();
        }
    }

    /** A new topic (title, content, picture key in images); it waits for review (status 2). */
    private Object publish(Call call) {
        String userId = call.require("userId");
        if (call.store.by("users", "id", userId) == null) {
            return Call.fail(201, "请先登录");
        }
        String title = call.param("title", "").trim();
        String content = call.param("content", "").trim();
        if (title.isEmpty() || content.isEmpty()) {
            return Call.fail(201, "请填写标题和内容");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", userId);
        row.put("title", title);
        row.put("content", content);
        row.put("icon", call.param("images", ""));
        row.put("status", 2);
        row.put("lookNum", 0);
        row.put("createTime", FeedActs.now());
        call.store.insert("topics", row);
        return Call.ok(Map.of("id", row.get("id")));
    }

    /** userId's topics in every state, newest first; page is a page number. */
    private Object mine(Call call) {
        String userId = call.require("userId");
        int size = call.intParam("pageSize", 10);
        List<Map<String, Object>> rows = FeedActs.newestFirst(call.store.find("topics", r -> userId.equals(str(r.get("userId")))));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : MineActs.page(rows, call.intParam("page", 0) * size, size)) {
            out.add(topic(call, t));
        }
        return Call.ok(Map.of("homeList", out));
    }

    /** Deletes a topic (homeId) with its comments and praises, or a post (foundId). */
    private Object delete(Call call) {
        String foundId = call.param("foundId");
        if (foundId != null && !foundId.isEmpty()) {
            return FeedActs.deletePost(call, foundId);
        }
        String homeId = call.require("homeId");
        if (call.store.delete("topics", r -> homeId.equals(str(r.get("id")))) == 0) {
            return Call.fail(201, "该话题已被删除");
        }
        call.store.delete("found_comments", r -> homeId.equals(str(r.get("homeId"))));
        call.store.delete("topic_praises", r -> homeId.equals(str(r.get("homeId"))));
        return Call.ok();
    }

    /** Shares a topic into the feed: a post of type 2 carrying the topic's title, text and picture. */
    private Object shareTopic(Call call) {
        Map<String, Object> t = call.store.by("topics", "id", call.require("homeId"));
        if (t == null) {
            return Call.fail(201, "该话题已被删除");
        }
        Map<String, Object> post = sharePost(call, 2);
        post.put("homeTitle", t.get("title"));
        post.put("homeContent", t.get("content"));
        post.put("homeImage", t.get("icon"));
        call.store.insert("found", post);
        return Call.ok(Map.of("id", post.get("id")));
    }

    /** Shares a listing into the feed: a post of type 3 carrying the skill's title, text, picture and state. */
    private Object shareSkill(Call call) {
        Map<String, Object> s = call.store.by("skills", "id", call.require("skillId"));
        if (s == null) {
            return Call.fail(201, "该技能不存在");
        }
        Map<String, Object> post = sharePost(call, 3);
        post.put("skillId", str(s.get("id")));
        post.put("skillType", s.getOrDefault("type", 0));
        post.put("skillStatus", s.getOrDefault("status", 0));
        post.put("skillTitle", s.get("title"));
        post.put("skillContent", s.get("content"));
        post.put("skillImage", s.get("image"));
        call.store.insert("found", post);
        return Call.ok(Map.of("id", post.get("id")));
    }

    /** Shares a shop into the feed: a post of type 4 carrying the merchant's name, title, picture and state. */
    private Object shareShop(Call call) {
        Map<String, Object> m = call.store.by("merchants", "id", call.require("merchantId"));
        if (m == null) {
            return Call.fail(201, "该商家不存在");
        }
        Map<String, Object> post = sharePost(call, 4);
        post.put("merchantUserId", str(m.get("userId")));
        post.put("merchantName", m.get("name"));
        post.put("merchantTitle", m.get("title"));
        post.put("merchantStatus", str(m.get("status")));
        post.put("homeImage", m.get("image"));
        call.store.insert("found", post);
        return Call.ok(Map.of("id", post.get("id")));
    }

    /** A post of the given type by userId with the share's reason, city and place. */
    private static Map<String, Object> sharePost(Call call, int type) {
        String userId = call.require("userId");
        if (call.store.by("users", "id", userId) == null) {
            throw new BackendServer.Reply(Call.fail(201, "请先登录"));
        }
        Map<String, Object> post = new LinkedHashMap<>();
        post.put("type", type);
        post.put("userId", userId);
        post.put("cityId", call.param("cityId", ""));
        post.put("content", call.param("content", "").trim());
        post.put("mediaType", 1);
        post.put("images", new ArrayList<String>());
        post.put("lat", call.param("lat", ""));
        post.put("lng", call.param("lng", ""));
        post.put("isBalck", 1);
        post.put("createtime", FeedActs.now());
        return post;
    }
}
