/*
 * Part of the backend stand-in (see BackendServer): friends, fans, invisible friends and visitors.
 * Friends are the follows table of FeedActs (userId follows toId; a friend of A is one A follows, a fan of A
 * one who follows A); this part adds to a follows row its remark and "hiding" (an invisible friend), and to a
 * user row fansBalckUsers (the fans that user's hidden posts leave out). Own tables: invites {userId, phone,
 * time}, visits {userId visited, toId visitor, time}, calls {userId, skillId, time}, feed_blocks {userId, toId,
 * type} (the old chat settings: type 1 toId may not see userId's posts, type 2 userId does not see toId's).
 */
package stubs.server;

import stubs.server.BackendServer.Call;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.FeedActs.str;

public class ContactActs implements BackendServer.Acts {
    /** A phone may be invited again after this long. */
    static final long INVITE_INTERVAL = 60 * 60 * 1000;

    @Override
    public void register(BackendServer server) {
        server.on("user.do", "search_user", this::searchByPhone);
        server.on("user.do", "other_info", this::otherInfo);
        server.on("user.do", "item_invite", this::invite);
        server.on("user.do", "item_fans", this::friendsOrFans);
        server.on("user.do", "update_make", this::remark);
        server.on("user.do", "item_interest", this::interest);
        server.on("user.do", "update_hiding", this::hide);
        server.on("user.do", "item_hiding", this::hidden);
        server.on("user.do", "fans_balck", this::fansHiddenFromPosts);
        server.on("user.do", "item_come", this::visitors);
        server.on("user.do", "delete_come", this::deleteVisit);
        server.on("user.do", "item_open", this::calls);
        server.on("user.do", "user_list", this::users);
        server.on("user.do", "user_black", this::blacklist);
        server.on("user.do", "found_black", this::feedBlocks);
        server.on("found.do", "found_black", this::toggleFeedBlock);
    }

    private static Map<String, Object> follow(Call call, String userId, String toId) {
        return call.store.first("follows", r -> userId.equals(str(r.get("userId"))) && toId.equals(str(r.get("toId"))));
    }

    private static boolean hiding(Map<String, Object> follow) {
        return Boolean.TRUE.equals(follow.get("hiding"));
    }

    /** search_user: the user with that phone as userId sees them (isCheck 2: already a friend; isInvite 1: invited). */
    private Object searchByPhone(Call call) {
        String userId = call.require("userId");
        String phone = call.require("phone").trim();
        Map<String, Object> found = call.store.by("users", "username", phone);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("phone", phone);
        if (found != null) {
            reply.put("friendId", str(found.get("id")));
            reply.put("nickName", found.get("nickname"));
            reply.put("faceImage", FeedActs.url(call, found.get("faceimage")));
        }
        reply.put("isCheck", found != null && follow(call, userId, str(found.get("id"))) != null ? 2 : 1);
        reply.put("isInvite", recentInvite(call, userId, phone) != null ? 1 : 2);
        return Call.ok(reply);
    }

    private static Map<String, Object> recentInvite(Call call, String userId, String phone) {
        long now = System.currentTimeMillis();
        return call.store.first("invites", r -> userId.equals(str(r.get("userId"))) && phone.equals(r.get("phone"))
                && now - ((Number) r.get("time")).longValue() < INVITE_INTERVAL);
    }

    /** other_info: toId's public profile as userId sees it. */
    private Object otherInfo(Call call) {
        String userId = call.require("userId");
        Map<String, Object> other = call.store.by("users", "id", call.require("toId"));
        if (other == null) {
            return Call.fail(201, "用户不存在");
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("userId", str(other.get("id")));
        reply.put("nickname", other.get("nickname"));
        reply.put("faceimage", FeedActs.url(call, other.get("faceimage")));
        reply.put("isMake", follow(call, userId, str(other.get("id"))) != null ? 1 : 0);
        return Call.ok(reply);
    }

    /**
     * item_invite: userId invites a phone; a registered user becomes userId's friend at once. One invite
     * of a phone an hour.
     */
    private Object invite(Call call) {
        String userId = call.require("userId");
        String phone = call.require("phone").trim();
        synchronized (call.store) {
            if (recentInvite(call, userId, phone) != null) {
                return Call.fail(201, "一小时内已邀请过该号码");
            }
            Map<String, Object> found = call.store.by("users", "username", phone);
            if (found != null && str(found.get("id")).equals(userId)) {
                return Call.fail(201, "不能邀请自己");
            }
            if (found != null && follow(call, userId, str(found.get("id"))) == null) {
                Map<String, Object> f = new LinkedHashMap<>();
                f.put("userId", userId);
                f.put("toId", str(found.get("id")));
                call.store.insert("follows", f);
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", userId);
            row.put("phone", phone);
            row.put("time", System.currentTimeMillis());
            call.store.insert("invites", row);
        }
        return Call.ok();
    }

    /** item_fans: type 2 userId's friends (not the invisible ones), type 1 userId's fans; page is an offset. */
    private Object friendsOrFans(Call call) {
        String userId = call.require("userId");
        boolean friends = call.intParam("type", 1) == 2;
        List<Map<String, Object>> items = new ArrayList<>();
        synchronized (call.store) {
            List<Map<String, Object>> rows = friends
                    ? call.store.find("follows", r -> userId.equals(str(r.get("userId"))) && !hiding(r))
                    : call.store.find("follows", r -> userId.equals(str(r.get("toId"))));
            List<String> hiddenFromPosts = hiddenFans(call, userId);
            for (Map<String, Object> f : rows) {
                String otherId = str(f.get(friends ? "toId" : "userId"));
                Map<String, Object> item = person(call, otherId, f);
                if (friends) {
                    String remark = str(f.get("remark"));
                    item.put("remarkAndname", remark.isEmpty() ? item.get("nickname") : remark);
                    item.put("isMake", 1);
                } else {
                    item.put("makeStatus", hiddenFromPosts.contains(otherId) ? 2 : 1);
                }
                items.add(item);
            }
        }
        return Call.ok(Map.of("items", MineActs.page(items, call.intParam("page", 0), call.intParam("pageSize", 20))));
    }

    /** A user as the contact lists show them; makeId is the follows row between the two. */
    private static Map<String, Object> person(Call call, String id, Map<String, Object> follow) {
        Map<String, Object> user = FeedActs.user(call, id);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("userId", id);
        item.put("nickname", user.get("nickname"));
        item.put("nickName", user.get("nickname"));
        item.put("faceimage", FeedActs.url(call, user.get("faceimage")));
        item.put("faceImage", FeedActs.url(call, user.get("faceimage")));
        item.put("sex", user.get("sex"));
        if (follow != null) {
            item.put("makeId", str(follow.get("id")));
        }
        return item;
    }

    /** The fans that userId's hidden posts leave out (user column fansBalckUsers, ids joined by commas). */
    private static List<String> hiddenFans(Call call, String userId) {
        List<String> out = new ArrayList<>();
        for (String id : str(FeedActs.user(call, userId).get("fansBalckUsers")).split(",")) {
            if (!id.isEmpty()) {
                out.add(id);
            }
        }
        return out;
    }

    /** update_make: sets the remark of a friend (the follows row makeId). */
    private Object remark(Call call) {
        Map<String, Object> f = call.store.by("follows", "id", call.require("makeId"));
        if (f == null) {
            return Call.fail(201, "好友不存在");
        }
        String remark = call.param("remark", "").trim();
        if (remark.length() > 16) {
            return Call.fail(201, "备注名最多16个字");
        }
        f.put("remark", remark);
        return Call.ok();
    }

    /** item_interest: users userId does not follow yet, newest first. */
    private Object interest(Call call) {
        String userId = call.require("userId");
        List<Map<String, Object>> items = new ArrayList<>();
        synchronized (call.store) {
            List<Map<String, Object>> users = new ArrayList<>(call.store.rows("users"));
            users.sort(Comparator.comparingInt(u -> -((Number) u.get("id")).intValue()));
            for (Map<String, Object> u : users) {
                String id = str(u.get("id"));
                if (!id.equals(userId) && follow(call, userId, id) == null) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("userId", id);
                    item.put("nickName", u.get("nickname"));
                    item.put("faceImage", FeedActs.url(call, u.get("faceimage")));
                    items.add(item);
                }
            }
        }
        return Call.ok(Map.of("items", MineActs.page(items, call.intParam("page", 0), call.intParam("pageSize", 20))));
    }

    /**
     * update_hiding: moves a friend into the invisible friends, or back out (type 1: the friend toId that
     * userId follows; type 2: the fan toId, who follows userId).
     */
    private Object hide(Call call) {
        String userId = call.require("userId");
        String toId = call.require("toId");
        Map<String, Object> f = call.intParam("type", 1) == 2 ? follow(call, toId, userId) : follow(call, userId, toId);
        if (f == null) {
            return Call.fail(201, "好友不存在");
        }
        if (str(FeedActs.user(call, userId).get("hidingPassword")).isEmpty()) {
            return Call.fail(201, "请先设置隐身好友密码");
        }
        f.put("hiding", !hiding(f));
        return Call.ok(Map.of("hiding", hiding(f) ? 1 : 0));
    }

    /** item_hiding: userId's invisible friends. */
    private Object hidden(Call call) {
        String userId = call.require("userId");
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> f : call.store.find("follows",
                r -> hiding(r) && (userId.equals(str(r.get("userId"))) || userId.equals(str(r.get("toId")))))) {
            boolean mine = userId.equals(str(f.get("userId")));
            items.add(person(call, str(f.get(mine ? "toId" : "userId")), f));
        }
        return Call.ok(Map.of("items", MineActs.page(items, call.intParam("page", 0), call.intParam("pageSize", 20))));
    }

    /**
     * fans_balck: "makeId,state;..." over one user's fans (state 2: hidden from that user's hidden posts);
     * the owner is the one the rows follow.
     */
    private Object fansHiddenFromPosts(Call call) {
        String list = call.param("fansBalckUsers", "");
        String owner = null;
        List<String> hidden = new ArrayList<>();
        synchronized (call.store) {
            for (String entry : list.split(";")) {
                String[] parts = entry.split(",");
                if (entry.isEmpty()) {
                    continue;
                }
                Map<String, Object> f = parts.length == 2 ? call.store.by("follows", "id", parts[0]) : null;
                if (f == null || (owner != null && !owner.equals(str(f.get("toId"))))) {
                    return Call.fail(201, "粉丝不存在");
                }
                owner = str(f.get("toId"));
                if ("2".equals(parts[1])) {
                    hidden.add(str(f.get("userId")));
                }
            }
            if (owner == null) {
                return Call.fail(201, "没有粉丝");
            }
            Map<String, Object> user = call.store.by("users", "id", owner);
            user.put("fansBalckUsers", String.join(",", hidden));
        }
        return Call.ok();
    }

    /** item_come: who visited userId, latest first (one row per visitor). */
    private Object visitors(Call call) {
        String userId = call.require("userId");
        List<Map<String, Object>> rows = call.store.find("visits", r -> userId.equals(str(r.get("userId"))));
        rows.sort(Comparator.comparingLong(r -> -((Number) r.get("time")).longValue()));
        List<Map<String, Object>> items = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Map<String, Object> v : rows) {
            String visitor = str(v.get("toId"));
            if (!seen.contains(visitor)) {
                seen.add(visitor);
                items.add(person(call, visitor, follow(call, userId, visitor)));
            }
        }
        return Call.ok(Map.of("items", MineActs.page(items, call.intParam("page", 0), call.intParam("pageSize", 20))));
    }

    /** delete_come: forgets toId's visits to userId. */
    private Object deleteVisit(Call call) {
        String userId = call.require("userId");
        String toId = call.require("toId");
        int n = call.store.delete("visits", r -> userId.equals(str(r.get("userId"))) && toId.equals(str(r.get("toId"))));
        return n == 0 ? Call.fail(201, "来访记录不存在") : Call.ok();
    }

    /** item_open: the skills whose owners userId called, latest call first; page is an offset. */
    private Object calls(Call call) {
        String userId = call.require("userId");
        List<Map<String, Object>> rows = call.store.find("calls", r -> userId.equals(str(r.get("userId"))));
        rows.sort(Comparator.comparingLong(r -> -((Number) r.get("time")).longValue()));
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> c : rows) {
            Map<String, Object> skill = call.store.by("skills", "id", c.get("skillId"));
            if (skill == null) {
                continue;
            }
            Map<String, Object> owner = FeedActs.user(call, skill.get("userId"));
            Map<String, Object> item = new LinkedHashMap<>(skill);
            item.put("skillId", str(skill.get("id")));
            item.put("userId", str(skill.get("userId")));
            item.put("nickname", owner.get("nickname"));
            item.put("faceimage", FeedActs.url(call, owner.get("faceimage")));
            items.add(item);
        }
        return Call.ok(Map.of("items", MineActs.page(items, call.intParam("page", 0), call.intParam("pageSize", 10))));
    }

    /** user_list: the profiles of the given user ids (joined by ';'), as a JSON text in "item". */
    private Object users(Call call) throws Exception {
        List<Map<String, Object>> items = new ArrayList<>();
        for (String id : call.require("userIds").split(";")) {
            if (call.store.by("users", "id", id.trim()) != null) {
                items.add(person(call, id.trim(), null));
            }
        }
        return Call.ok(Map.of("item", BackendServer.JSON.writeValueAsString(items)));
    }

    /** user_black: status 1 puts toId on userId's blacklist (table blacklist), 2 takes them off. */
    private Object blacklist(Call call) {
        String userId = call.require("userId");
        String toId = call.require("toId");
        if (userId.equals(toId) || call.store.by("users", "id", toId) == null) {
            return Call.fail(201, "不能拉黑该用户");
        }
        synchronized (call.store) {
            call.store.delete("blacklist", r -> userId.equals(str(r.get("userId"))) && toId.equals(str(r.get("toId"))));
            if (call.intParam("status", 2) == 1) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("userId", userId);
                row.put("toId", toId);
                call.store.insert("blacklist", row);
                return Call.ok(Map.of("isBlack", 1));
            }
        }
        return Call.ok(Map.of("isBlack", 2));
    }

    private static Map<String, Object> feedBlock(Call call, String userId, String toId, int type) {
        return call.store.first("feed_blocks", r -> userId.equals(str(r.get("userId")))
                && toId.equals(str(r.get("toId"))) && Integer.valueOf(type).equals(r.get("type")));
    }

    /** user.do found_black: both switches between userId and toId (isBlack1 type 1, isBlack2 type 2). */
    private Object feedBlocks(Call call) {
        String userId = call.require("userId");
        String toId = call.require("toId");
        return Call.ok(Map.of("isBlack1", feedBlock(call, userId, toId, 1) != null ? 1 : 0,
                "isBlack2", feedBlock(call, userId, toId, 2) != null ? 1 : 0));
    }

    /** found.do found_black: flips one switch (type 1 or 2); isBlack is its new state. */
    private Object toggleFeedBlock(Call call) {
        String userId = call.require("userId");
        String toId = call.require("toId");
        int type = call.intParam("type", 0);
        if ((type != 1 && type != 2) || call.store.by("users", "id", toId) == null) {
            return Call.fail(201, "设置失败");
        }
        synchronized (call.store) {
            Map<String, Object> row = feedBlock(call, userId, toId, type);
            if (row != null) {
                call.store.delete("feed_blocks", r -> r == row);
                return Call.ok(Map.of("isBlack", 0));
            }
            Map<String, Object> add = new LinkedHashMap<>();
            add.put("userId", userId);
            add.put("toId", toId);
            add.put("type", type);
            call.store.insert("feed_blocks", add);
        }
        return Call.ok(Map.of("isBlack", 1));
    }
}
