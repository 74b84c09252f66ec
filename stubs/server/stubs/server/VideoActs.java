/*
 * Part of the backend stand-in (see BackendServer): short videos and shops.
 *
 * The short videos are the feed's video posts (table "found", mediaType 2); a shop page shows a
 * user and the listings of the shared "skills" table they published.
 */
package stubs.server;

import stubs.server.BackendServer.Call;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VideoActs implements BackendServer.Acts {
    /** The names of the listing kinds (skills.skillType). */
    static final String[] KINDS = {"", "技能", "服务", "代卖", "代办", "猎物"};

    @Override
    public void register(BackendServer server) {
        server.on("found.do", "found_video", this::videos);
        server.on("merchant.do", "merchant_detail", this::shop);
    }

    /**
     * A page (1-based, pageSize rows) of the video posts, newest first; when foundId names a video
     * post, that one comes first and the others follow.
     */
    private Object videos(Call call) {
        String first = call.param("foundId", "");
        List<Map<String, Object>> rows = FeedActs.newestFirst(call.store.find("found",
                r -> HunterActs.num(r.get("mediaType")).intValue() == 2));
        for (int i = 0; i < rows.size(); i++) {
            if (first.equals(HunterActs.str(rows.get(i).get("id")))) {
                rows.add(0, rows.remove(i));
                break;
            }
        }
        int size = Math.max(1, call.intParam("pageSize", 20));
        int page = Math.max(1, call.intParam("page", 1));
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> post : MineActs.page(rows, (page - 1) * size, size)) {
            Map<String, Object> author = FeedActs.user(call, post.get("userId"));
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("userId", HunterActs.str(post.get("userId")));
            v.put("nickname", author.get("nickname"));
            v.put("faceimage", FeedActs.url(call, author.get("faceimage")));
            v.put("content", post.get("content"));
            v.put("mediaUrl", FeedActs.url(call, post.get("mediaUrl")));
            v.put("homeImage", FeedActs.url(call, post.get("homeImage")));
            v.put("location", post.getOrDefault("location", ""));
            v.put("lookNumStr", HunterActs.num(post.get("lookNum")).intValue() + "次播放");
            int shares = HunterActs.num(post.get("shareNum")).intValue();
            v.put("shareNumStr", shares == 0 ? "" : String.valueOf(shares));
            v.put("shareUrl", "http://api.app.example:8080/xianshi/h5/about.html?foundId=" + post.get("id"));
            v.put("downloadUrl", "");
            v.put("isAd", 0);
            items.add(v);
        }
        return Call.ok(Map.of("items", items));
    }

    /** A user's shop: the user, their fans and their listings on sale, each with its kind. */
    private Object shop(Call call) {
        String lookId = call.require("lookId");
        Map<String, Object> user = call.store.by("users", "id", lookId);
        if (user == null) {
            return Call.fail(201, "用户不存在");
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("userId", lookId);
        info.put("nickname", user.get("nickname"));
        info.put("faceimage", FeedActs.url(call, user.get("faceimage")));
        info.put("sex", user.getOrDefault("sex", 0));
        info.put("city", user.getOrDefault("city", ""));
        info.put("fansNum", call.store.find("follows", r -> lookId.equals(HunterActs.str(r.get("toId")))).size());
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> s : call.store.find("skills", r -> lookId.equals(HunterActs.str(r.get("userId")))
                && HunterActs.num(r.getOrDefault("status", 1)).intValue() == 1)) {
            int kind = HunterActs.num(s.get("skillType")).intValue();
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("skillId", HunterActs.str(s.get("id")));
            item.put("typeName", kind > 0 && kind < KINDS.length ? KINDS[kind] : "其他");
            item.put("title", s.get("title"));
            item.put("price", HunterActs.str(s.get("price")));
            item.put("image", FeedActs.url(call, s.get("homeImage")));
            items.add(item);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        boolean merchant = call.store.first("merchants", r -> lookId.equals(HunterActs.str(r.get("userId")))) != null;
        reply.put("userType", merchant ? 2 : 1);
        reply.put("chatId", Integer.parseInt(lookId));
        reply.put("userInfo", info);
        reply.put("items", items);
        reply.put("merchantInfo", new ArrayList<>());
        return Call.ok(reply);
    }
}
