/*
 * Part of the backend stand-in (see BackendServer): home page, H5 pages, search and regions.
 */
package stubs.server;

import stubs.server.BackendServer.Call;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HomeActs implements BackendServer.Acts {
    /** A listing taken off the shelf by its owner (see SkillActs) is not found. */
    private static final int OFF_SHELF = 3;
    /** The listing columns a search result carries (the app's Skill bean). */
    private static final String[] SEARCH_FIELDS = {"userId", "skillType", "skillStatus", "title", "content", "price",
            "minPrice", "unit", "city", "mediaType", "mediaUrl", "skillImage", "score", "saleAmount"};
    /** Levels of the regions table: province, city, district (city_all's type). */
    private static final int PROVINCE = 1;
    private static final int DISTRICT = 3;

    @Override
    public void register(BackendServer server) {
        server.on("user.do", "search_keyword", this::searchKeywords);
        server.on("user.do", "h5_list", this::h5List);
        server.on("skill.do", "skill_search", this::skillSearch);
        server.on("skill.do", "city_all", this::cityAll);
    }

    /** The hint keyword of each search box (type 1 home, 2 hunter, 3 map); the latest row of a type wins. */
    private Object searchKeywords(Call call) {
        Map<Object, Map<String, Object>> byType = new LinkedHashMap<>();
        for (Map<String, Object> row : call.store.rows("search_keywords")) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("type", row.get("type"));
            item.put("keyword", row.get("keyword"));
            byType.put(row.get("type"), item);
        }
        return Call.ok(Map.of("items", new ArrayList<>(byType.values())));
    }

    /** The named H5 links (单身墙, 做任务, 推荐应用); a signed-in user's link carries their id. */
    private Object h5List(Call call) {
        String userId = call.param("userId", "0");
        boolean known = !"0".equals(userId) && call.store.by("users", "id", userId) != null;
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> row : call.store.rows("h5_links")) {
            String url = String.valueOf(row.get("h5"));
            if (known) {
                url += (url.contains("?") ? "&" : "?") + "userId=" + userId;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("name", row.get("name"));
            item.put("h5", url);
            items.add(item);
        }
        return Call.ok(Map.of("items", items));
    }

    /**
     * Listings on the shelf whose title or text holds the words of content (nationwide: cityId does not
     * narrow it), of skillType type when that is given, newest first; page is a row offset.
     */
    private Object skillSearch(Call call) {
        String content = call.param("content", "").trim().toLowerCase(Locale.ROOT);
        if (content.isEmpty()) {
            return Call.fail(201, "请输入要搜索的内容");
        }
        String type = call.param("type");
        List<Map<String, Object>> found = call.store.find("skills", r -> {
            if (String.valueOf(OFF_SHELF).equals(String.valueOf(r.get("skillStatus")))) {
                return false;
            }
            if (type != null && !type.equals(String.valueOf(r.get("skillType")))) {
                return false;
            }
            String text = (r.get("title") + " " + r.get("content")).toLowerCase(Locale.ROOT);
            for (String word : content.split("\\s+")) {
                if (!text.contains(word)) {
                    return false;
                }
            }
            return true;
        });
        found.sort(Comparator.comparingInt((Map<String, Object> r) -> ((Number) r.get("id")).intValue()).reversed());
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> r : MineActs.page(found, call.intParam("page", 0), call.intParam("pageSize", 10))) {
            Map<String, Object> item = new LinkedHashMap<>();
            for (String column : SEARCH_FIELDS) {
                if (r.get(column) != null) {
                    item.put(column, r.get(column));
                }
            }
            item.put("ID", r.get("id"));
            item.put("skillId", String.valueOf(r.get("id")));
            // 已约 N 次: the listing's paid orders, counted as SaleActs takes their pay
            item.put("makeNum", String.valueOf(SkillActs.num(r.get("makeNum"))));
            Map<String, Object> owner = call.store.by("users", "id", r.get("userId"));
            if (owner != null) {
                item.put("nickname", owner.get("nickname"));
            }
            items.add(item);
        }
        return Call.ok(Map.of("items", items));
    }

    /** Regions: type 1 the provinces, type 2 the cities of province id, type 3 the districts of city id. */
    private Object cityAll(Call call) {
        int level = call.intParam("type", 0);
        if (level < PROVINCE || level > DISTRICT) {
            return Call.fail(201, "type 只能是 1、2、3");
        }
        String parent = level == PROVINCE ? null : call.require("id");
        if (parent != null && call.store.first("regions",
                r -> parent.equals(r.get("id")) && Integer.valueOf(level - 1).equals(r.get("level"))) == null) {
            return Call.fail(201, "地区不存在");
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> r : call.store.find("regions",
                r -> Integer.valueOf(level).equals(r.get("level")) && (parent == null || parent.equals(r.get("parentId"))))) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", r.get("id"));
            item.put("name", r.get("name"));
            items.add(item);
        }
        return Call.ok(Map.of("items", items));
    }
}
