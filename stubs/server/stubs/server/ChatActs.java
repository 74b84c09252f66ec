/*
 * Part of the backend stand-in (see BackendServer): chat history and customer service.
 * The IM server (stubs.im.ImServer) relays the messages; history() is its message sink, which keeps
 * each message here so that userchat.do can serve the conversation lists and the history.
 * Tables: chats {id, users:[a, b]}, chat_lists {id, userId, chatId, chatUserId, unread} (one row per
 * user and chat, gone when the user deletes the conversation), chat_messages {id, chatId, userId,
 * msgType, msgDetail, expandData, fingerPrint, createTime, clearedBy:[user ids]}, shakes, reports.
 */
package stubs.server;

import stubs.im.ImServer;
import stubs.server.BackendServer.Call;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChatActs implements BackendServer.Acts {
    /** One shake per sender in this time (the chat screen's dialog says five minutes). */
    static final long SHAKE_INTERVAL = 5 * 60 * 1000;

    @Override
    public void register(BackendServer server) {
        server.on("userchat.do", "userchat_add", this::openChat);
        server.on("userchat.do", "userchat_list", this::conversations);
        server.on("userchat.do", "delete_userchatlist", this::deleteConversation);
        server.on("userchat.do", "message_list", this::messages);
        server.on("userchat.do", "clear_message_user", this::clear);
        server.on("userchat.do", "user_shake", this::shake);
        server.onService("UserReport", "report", this::report);
    }

    /** The IM server's sink: keeps each relayed message (the MsgBean JSON the app sends) as history. */
    public static ImServer.MessageSink history(BackendServer server) {
        return (from, to, content, delivered) -> {
            try {
                keep(server.store, from, to, BackendServer.JSON.readValue(content, Map.class));
            } catch (Exception e) {
                BackendServer.log("chat message from " + from + " not kept: " + e);
            }
        };
    }

    @SuppressWarnings("unchecked")
    static void keep(Store store, String from, String to, Map<String, Object> msg) {
        synchronized (store) {
            Map<String, Object> chat = store.by("chats", "id", msg.get("messageChatId"));
            if (chat == null || !member(chat, from) || !member(chat, to)) {
                chat = chat(store, from, to);
            }
            Object chatId = chat.get("id");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("chatId", chatId);
            row.put("userId", Integer.valueOf(from));
            row.put("msgType", msg.get("messageContentType") instanceof Number ? msg.get("messageContentType") : 0);
            row.put("msgDetail", msg.get("messageContent"));
            row.put("expandData", msg.get("expandData") == null ? null : String.valueOf(msg.get("expandData")));
            row.put("createTime", System.currentTimeMillis());
            row.put("clearedBy", new ArrayList<>());
            store.insert("chat_messages", row);
            entry(store, from, to, chatId);
            Map<String, Object> theirs = entry(store, to, from, chatId);
            theirs.put("unread", ((Number) theirs.get("unread")).intValue() + 1);
        }
    }

    /** The chat of two users, made on first use. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> chat(Store store, String a, String b) {
        synchronized (store) {
            Map<String, Object> chat = store.first("chats", r -> member(r, a) && member(r, b));
            if (chat == null) {
                chat = new LinkedHashMap<>();
                List<Object> users = new ArrayList<>();
                users.add(Integer.valueOf(a));
                users.add(Integer.valueOf(b));
                chat.put("users", users);
                store.insert("chats", chat);
            }
            return chat;
        }
    }

    /** The user's conversation entry for the chat, made again if they had deleted it. */
    static Map<String, Object> entry(Store store, String userId, String otherId, Object chatId) {
        Map<String, Object> e = store.first("chat_lists",
                r -> userId.equals(String.valueOf(r.get("userId"))) && chatId.equals(r.get("chatId")));
        if (e == null) {
            e = new LinkedHashMap<>();
            e.put("userId", Integer.valueOf(userId));
            e.put("chatId", chatId);
            e.put("chatUserId", Integer.valueOf(otherId));
            e.put("unread", 0);
            store.insert("chat_lists", e);
        }
        return e;
    }

    @SuppressWarnings("unchecked")
    static boolean member(Map<String, Object> chat, String userId) {
        for (Object u : (List<Object>) chat.get("users")) {
            if (String.valueOf(u).equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /** userchat_add: the chat id of userId with toId (e.g. customer service), made on first use. */
    private Object openChat(Call call) {
        String userId = call.require("userId");
        String toId = call.require("toId");
        if (call.store.by("users", "id", userId) == null || call.store.by("users", "id", toId) == null) {
            return Call.fail(201, "用户不存在");
        }
        if (userId.equals(toId)) {
            return Call.fail(201, "不能和自己聊天");
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("chatId", String.valueOf(chat(call.store, userId, toId).get("id")));
        return Call.ok(reply);
    }

    /** userchat_list: userId's conversations, latest message first, page = offset. */
    private Object conversations(Call call) {
        String userId = call.require("userId");
        int offset = Math.max(0, call.intParam("page", 0));
        int size = Math.max(1, call.intParam("pageSize", 20));
        List<Map<String, Object>> all = new ArrayList<>();
        int unread = 0;
        synchronized (call.store) {
            for (Map<String, Object> e : call.store.find("chat_lists", r -> userId.equals(String.valueOf(r.get("userId"))))) {
                Map<String, Object> last = lastMessage(call.store, userId, e.get("chatId"));
                Map<String, Object> other = call.store.by("users", "id", e.get("chatUserId"));
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("id", e.get("id"));
                c.put("userInfoId", e.get("userId"));
                c.put("chatType", 0);
                c.put("chatId", e.get("chatId"));
                c.put("chatUserInfoId", e.get("chatUserId"));
                c.put("unMsgNum", e.get("unread"));
                c.put("chatNickName", other == null ? "" : other.get("nickname"));
                c.put("chatFaceImage", other == null ? "" : other.get("faceimage"));
                if (last != null) {
                    Map<String, Object> sender = call.store.by("users", "id", last.get("userId"));
                    Map<String, Object> exp = new LinkedHashMap<>();
                    exp.put("id", last.get("id"));
                    exp.put("userInfoId", last.get("userId"));
                    exp.put("msgType", last.get("msgType"));
                    exp.put("msgDetail", last.get("msgDetail"));
                    exp.put("expandData", last.get("expandData"));
                    exp.put("createTime", last.get("createTime"));
                    exp.put("nickName", sender == null ? "" : sender.get("nickname"));
                    exp.put("faceImage", sender == null ? "" : sender.get("faceimage"));
                    c.put("lastMsgId", last.get("id"));
                    c.put("messageLogExp", exp);
                }
                unread += ((Number) e.get("unread")).intValue();
                all.add(c);
            }
        }
        all.sort(Comparator.comparingLong(c -> -time(c)));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("list", all.subList(Math.min(offset, all.size()), Math.min(offset + size, all.size())));
        reply.put("totalUnMsgNum", unread);
        return Call.ok(reply);
    }

    @SuppressWarnings("unchecked")
    private static long time(Map<String, Object> conversation) {
        Object exp = conversation.get("messageLogExp");
        return exp == null ? 0 : ((Number) ((Map<String, Object>) exp).get("createTime")).longValue();
    }

    /** The chat's messages that the user has not cleared, oldest first. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> visible(Store store, String userId, Object chatId) {
        return store.find("chat_messages", m -> String.valueOf(chatId).equals(String.valueOf(m.get("chatId")))
                && !((List<Object>) m.get("clearedBy")).contains(Integer.valueOf(userId)));
    }

    private static Map<String, Object> lastMessage(Store store, String userId, Object chatId) {
        List<Map<String, Object>> messages = visible(store, userId, chatId);
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** delete_userchatlist: removes one of userId's own conversations from their list. */
    private Object deleteConversation(Call call) {
        String userId = call.require("userId");
        String entryId = call.require("userChatListId");
        int n = call.store.delete("chat_lists", r -> entryId.equals(String.valueOf(r.get("id")))
                && userId.equals(String.valueOf(r.get("userId"))));
        return n == 0 ? Call.fail(201, "会话不存在") : Call.ok();
    }

    /**
     * message_list: a page of a chat's history for one of its users, oldest first; page is the
     * number of newer messages to skip. The user's unread count of the chat goes to 0.
     */
    private Object messages(Call call) {
        String userId = call.require("userId");
        String chatId = call.require("chatId");
        int skip = Math.max(0, call.intParam("page", 0));
        int size = Math.max(1, call.intParam("pageSize", 20));
        Map<String, Object> chat = call.store.by("chats", "id", chatId);
        if (chat == null || !member(chat, userId)) {
            return Call.fail(201, "会话不存在");
        }
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (call.store) {
            List<Map<String, Object>> messages = visible(call.store, userId, chatId);
            int end = Math.max(0, messages.size() - skip);
            for (Map<String, Object> m : messages.subList(Math.max(0, end - size), end)) {
                Map<String, Object> sender = call.store.by("users", "id", m.get("userId"));
                Map<String, Object> b = new LinkedHashMap<>();
                b.put("id", String.valueOf(m.get("id")));
                b.put("userInfoId", m.get("userId"));
                b.put("msgType", m.get("msgType"));
                b.put("readStatus", 1);
                b.put("msgDetail", m.get("msgDetail"));
                b.put("createTime", String.valueOf(m.get("createTime")));   // epoch ms, as TimeUtils.getProTimeStr reads it
                b.put("faceImage", sender == null ? "" : sender.get("faceimage"));
                b.put("nickName", sender == null ? "" : sender.get("nickname"));
                b.put("expandData", m.get("expandData"));
                out.add(b);
            }
            Map<String, Object> e = call.store.first("chat_lists",
                    r -> userId.equals(String.valueOf(r.get("userId"))) && chatId.equals(String.valueOf(r.get("chatId"))));
            if (e != null) {
                e.put("unread", 0);
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("msgList", out);
        return Call.ok(reply);
    }

    /** clear_message_user: hides a chat's history from one of its users (the other keeps it). */
    @SuppressWarnings("unchecked")
    private Object clear(Call call) {
        String userId = call.require("userInfoId");
        String chatId = call.require("chatId");
        Map<String, Object> chat = call.store.by("chats", "id", chatId);
        if (chat == null || !member(chat, userId)) {
            return Call.fail(201, "会话不存在");
        }
        synchronized (call.store) {
            for (Map<String, Object> m : visible(call.store, userId, chatId)) {
                ((List<Object>) m.get("clearedBy")).add(Integer.valueOf(userId));
            }
        }
        return Call.ok();
    }

    /** user_shake: one shake per sender in five minutes. */
    private Object shake(Call call) {
        String userId = call.require("userId");
        String toId = call.require("toId");
        if (call.store.by("users", "id", toId) == null) {
            return Call.fail(201, "用户不存在");
        }
        long now = System.currentTimeMillis();
        synchronized (call.store) {
            Map<String, Object> recent = call.store.first("shakes", r -> userId.equals(String.valueOf(r.get("userId")))
                    && now - ((Number) r.get("time")).longValue() < SHAKE_INTERVAL);
            if (recent != null) {
                return Call.fail(201, "5分钟内只能抖一个人");
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", Integer.valueOf(userId));
            row.put("toId", Integer.valueOf(toId));
            row.put("time", now);
            call.store.insert("shakes", row);
        }
        return Call.ok();
    }

    /** UserReport.report: keeps a report on a user (sourceType 1) with its text and picture. */
    private Object report(Call call) {
        String content = call.param("content", "").trim();
        Map<String, Object> reply = new LinkedHashMap<>();
        if (content.isEmpty() || "null".equals(content)) {
            reply.put("procRespCode", "201");
            reply.put("procRespDesc", "请填写举报内容");
            return reply;
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", call.require("userInfoId"));
        row.put("sourceId", call.require("sourceId"));
        row.put("sourceType", call.param("sourceType"));
        row.put("content", content);
        row.put("imageList", call.param("imageList"));
        call.store.insert("reports", row);
        reply.put("procRespCode", "200");
        reply.put("procRespDesc", "举报成功");
        return reply;
    }
}
