/*
 * Part of the backend stand-in (see BackendServer): profile, settings and blacklist.
 */
package stubs.server;

import stubs.server.BackendServer.Call;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MineActs implements BackendServer.Acts {
    /** Where an uploaded object key is served from (the app's URL.ossURL). */
    static final String OSS_URL = "http://oss.example:8080/";
    /** The home modules a user can hide, in the order of the display-settings screen. */
    static final int[] SHOWS = {1, 2, 3, 5, 10000, 10001, 10002, 10003};

    /** item_edit parameter → user column, for the fields a user may change on their own account. */
    private static final String[][] EDITABLE = {{"nickname", "nickname"}, {"faceimage", "faceimage"},
            {"sex", "sex"}, {"birthday", "birthday"}, {"province", "province"}, {"city", "city"},
            {"district", "district"}, {"password", "password"}, {"isTime", "is_time"}, {"isShake", "isShake"},
            {"background", "background"}, {"hidingPassword", "hidingPassword"},
            {"voiceAuthentication", "voiceAuthentication"}};

    @Override
    public void register(BackendServer server) {
        server.on("user.do", "item_edit", this::edit);
        server.on("user.do", "user_cdk", this::invited);
        server.on("user.do", "blacklist_list", this::blacklist);
        server.on("user.do", "shows_list", this::shows);
        server.on("user.do", "update_shows", this::updateShows);
        server.on("user.do", "item_feedback", this::feedback);
    }

    /** Changes the given fields of user_id's profile; type 2 resets a forgotten password by SMS code. */
    private Object edit(Call call) {
        if (call.intParam("type", 0) == 2) {
            return resetPassword(call);
        }
        Map<String, Object> user = call.store.by("users", "id", call.require("user_id"));
        if (user == null) {
            return Call.fail(201, "用户不存在");
        }
        Map<String, Object> changes = new LinkedHashMap<>();
        for (String[] field : EDITABLE) {
            String value = call.param(field[0]);
            if (value != null) {
                changes.put(field[1], value);
            }
        }
        if (changes.isEmpty()) {
            return Call.fail(201, "没有要修改的内容");
        }
        for (Map.Entry<String, Object> e : new ArrayList<>(changes.entrySet())) {
            String value = String.valueOf(e.getValue()).trim();
            switch (e.getKey()) {
                case "nickname":
                    if (value.isEmpty() || value.length() > 16) {
                        return Call.fail(201, "昵称为1到16个字");
                    }
                    break;
                case "password":
                    AccountActs.checkPassword(value);
                    break;
                case "sex":
                case "is_time":
                case "isShake":
                    if (!value.equals("0") && !value.equals("1")) {
                        return Call.fail(201, "参数不正确: " + e.getKey());
                    }
                    e.setValue(Integer.parseInt(value));
                    continue;
                case "faceimage":
                case "background":
                    if (!value.isEmpty() && !value.startsWith("http")) {
                        value = OSS_URL + value;
                    }
                    break;
                default:
                    break;
            }
            e.setValue(value);
        }
        user.putAll(changes);
        changes.remove("password");
        return Call.ok(changes);
    }

    /** Sets a new password for the phone (username) by the find-password code sent to it. */
    private Object resetPassword(Call call) {
        String phone = AccountActs.phone(call.require("username"));
        Map<String, Object> user = AccountActs.userByPhone(call, phone);
        if (user == null) {
            return Call.fail(201, "该手机号未注册");
        }
        String password = call.param("password");
        AccountActs.checkPassword(password);
        AccountActs.checkCode(call, phone, AccountActs.CODE_FIND_PSD, call.param("code"));
        user.put("password", password.trim());
        return Call.ok();
    }

    /** The users who registered with userId's invite code, a page at a time ("Page" is a row offset). */
    private Object invited(Call call) {
        String userId = call.require("userId");
        List<Map<String, Object>> rows = call.store.find("users", r -> userId.equals(String.valueOf(r.get("invitedBy"))));
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> r : page(rows, call.intParam("Page", 0), call.intParam("pageSize", 10))) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("userId", String.valueOf(r.get("id")));
            item.put("nickname", r.get("nickname"));
            item.put("faceimage", r.get("faceimage"));
            item.put("time", r.get("createTime"));
            items.add(item);
        }
        return Call.ok(Map.of("items", items));
    }

    /** The users userId has blacklisted (table blacklist: userId blocks toId), page being a page number. */
    private Object blacklist(Call call) {
        String userId = call.require("userId");
        int size = call.intParam("pageSize", 30);
        List<Map<String, Object>> items = new ArrayList<>();
        List<Map<String, Object>> rows = call.store.find("blacklist", r -> userId.equals(String.valueOf(r.get("userId"))));
        for (Map<String, Object> r : page(rows, call.intParam("page", 0) * size, size)) {
            Map<String, Object> other = call.store.by("users", "id", r.get("toId"));
            if (other != null) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("userId", String.valueOf(other.get("id")));
                item.put("nickname", other.get("nickname"));
                item.put("faceimage", other.get("faceimage"));
                item.put("sex", other.get("sex"));
                items.add(item);
            }
        }
        return Call.ok(Map.of("items", items));
    }

    static List<Map<String, Object>> page(List<Map<String, Object>> rows, int offset, int size) {
        int from = Math.max(0, Math.min(offset, rows.size()));
        return rows.subList(from, Math.min(rows.size(), from + Math.max(size, 0)));
    }

    /** Which home modules userId shows (status 1) or hides (0), in screen order. */
    private Object shows(Call call) {
        String userId = call.require("userId");
        if (call.store.by("users", "id", userId) == null) {
            return Call.fail(201, "用户不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (int type : SHOWS) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("type", type);
            item.put("status", hidden(call, userId, type) == null ? 1 : 0);
            list.add(item);
        }
        return Call.ok(Map.of("userClass", list));
    }

    private static Map<String, Object> hidden(Call call, String userId, int type) {
        return call.store.first("hidden_shows",
                r -> userId.equals(String.valueOf(r.get("userId"))) && Integer.valueOf(type).equals(r.get("type")));
    }

    /** Switches one home module (shows = its type) between shown and hidden for userId. */
    private Object updateShows(Call call) {
        String userId = call.require("userId");
        if (call.store.by("users", "id", userId) == null) {
            return Call.fail(201, "用户不存在");
        }
        int type = call.intParam("shows", -1);
        boolean known = false;
        for (int t : SHOWS) {
            known |= t == type;
        }
        if (!known) {
            return Call.fail(201, "没有这个模块");
        }
        synchronized (call.store) {
            Map<String, Object> row = hidden(call, userId, type);
            if (row != null) {
                call.store.delete("hidden_shows", r -> r == row);
            } else {
                Map<String, Object> add = new LinkedHashMap<>();
                add.put("userId", Integer.parseInt(userId));
                add.put("type", type);
                call.store.insert("hidden_shows", add);
            }
        }
        return Call.ok();
    }

    /** Keeps a user's feedback text (1 to 500 characters). */
    private Object feedback(Call call) {
        String userId = call.require("userId");
        if (call.store.by("users", "id", userId) == null) {
            return Call.fail(201, "用户不存在");
        }
        String content = call.param("content", "").trim();
        if (content.isEmpty() || content.length() > 500) {
            return Call.fail(201, "请输入1到500字的反馈内容");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", Integer.parseInt(userId));
        row.put("content", content);
        row.put("time", System.currentTimeMillis());
        call.store.insert("feedback", row);
        return Call.ok();
    }
}
