/*
 * Part of the backend stand-in (see BackendServer): log in, register, passwords, account.
 */
package stubs.server;

import stubs.server.BackendServer.Call;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class AccountActs implements BackendServer.Acts {
    /** What an SMS code is for (item_code type). */
    static final int CODE_REGISTER = 1, CODE_FIND_PSD = 2, CODE_BANK_CARD = 4, CODE_BIND_PHONE = 5, CODE_DELETE = 7;

    private static final SecureRandom RANDOM = new SecureRandom();

    /** The LoginResponse fields taken as they are from the user row. */
    private static final String[] LOGIN = {"username", "password", "nickname", "province", "city", "district",
            "faceimage", "birthday", "hidingPassword", "token", "inviteCode", "sex", "isGuarantee", "isCoupon",
            "isShake", "isRegion", "isVoiceSohu", "isNew", "is_time"};

    @Override
    public void register(BackendServer server) {
        server.on("user.do", "item_code", this::sendCode);
        server.on("user.do", "item_login", this::login);
        server.on("user.do", "item_register", this::register);
        server.on("user.do", "item_token", this::token);
        server.on("user.do", "bind_phone", this::bindPhone);
        server.on("user.do", "user_cancel", this::deleteAccount);
    }

    /** Sends (logs) a fresh random code for the phone and purpose; the bank-card screen checks it itself. */
    private Object sendCode(Call call) {
        String phone = phone(call.require("phone"));
        int type = call.intParam("type", 0);
        Map<String, Object> user = userByPhone(call, phone);
        if ((type == CODE_REGISTER || type == CODE_BIND_PHONE) && user != null) {
            return Call.fail(201, "该手机号已注册");
        }
        if ((type == CODE_FIND_PSD || type == CODE_DELETE) && user == null) {
            return Call.fail(201, "该手机号未注册");
        }
        if (type != CODE_REGISTER && type != CODE_FIND_PSD && type != CODE_BANK_CARD && type != CODE_BIND_PHONE
                && type != CODE_DELETE) {
            return Call.fail(201, "验证码类型不正确");
        }
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        synchronized (call.store) {
            call.store.delete("sms_codes", r -> phone.equals(r.get("phone")) && Integer.valueOf(type).equals(r.get("type")));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("phone", phone);
            row.put("type", type);
            row.put("code", code);
            call.store.insert("sms_codes", row);
        }
        BackendServer.log("SMS to " + phone + " (type " + type + "): 验证码 " + code);
        Map<String, Object> reply = Call.ok();
        reply.put("message", "验证码已发送");
        if (type == CODE_BANK_CARD) {
            reply.put("code", code);
        }
        return reply;
    }

    /** Refuses a missing or wrong code; a right one is used up. */
    static void checkCode(Call call, String phone, int type, String code) {
        if (code == null || code.isEmpty()) {
            throw new BackendServer.Reply(Call.fail(201, "请输入验证码"));
        }
        synchronized (call.store) {
            Map<String, Object> sent = call.store.first("sms_codes",
                    r -> phone.equals(r.get("phone")) && Integer.valueOf(type).equals(r.get("type")));
            if (sent == null || !code.trim().equals(sent.get("code"))) {
                throw new BackendServer.Reply(Call.fail(201, "验证码错误"));
            }
            call.store.delete("sms_codes", r -> r == sent);
        }
    }

    static String phone(String text) {
        String phone = text.trim();
        if (!phone.matches("1\\d{10}")) {
            throw new BackendServer.Reply(Call.fail(201, "请输入正确的手机号"));
        }
        return phone;
    }

    static Map<String, Object> userByPhone(Call call, String phone) {
        return call.store.by("users", "username", phone);
    }

    static void checkPassword(String password) {
        if (password == null || password.trim().length() < 6) {
            throw new BackendServer.Reply(Call.fail(201, "密码至少为6位"));
        }
    }

    private Object login(Call call) {
        Map<String, Object> user = userByPhone(call, call.require("phone").trim());
        if (user == null) {
            return Call.fail(201, "该手机号未注册");
        }
        if (!String.valueOf(user.get("password")).equals(call.require("password"))) {
            return Call.fail(202, "密码错误");
        }
        user.put("lat", call.param("lat"));
        user.put("lng", call.param("lng"));
        user.put("phoneModel", call.param("phoneModel"));
        user.put("isNew", 0);
        user.put("token", newToken());
        return Call.ok(loginReply(user));
    }

    static Map<String, Object> loginReply(Map<String, Object> user) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("user_id", String.valueOf(user.get("id")));
        for (String column : LOGIN) {
            if (user.get(column) != null) {
                reply.put(column, user.get(column));
            }
        }
        return reply;
    }

    /** A new account for a phone that has none, with the register code and an optional inviter's code. */
    private Object register(Call call) {
        String phone = phone(call.require("phone"));
        String password = call.param("password");
        checkPassword(password);
        String cdk = call.param("CDK", "").trim();
        synchronized (call.store) {
            if (userByPhone(call, phone) != null) {
                return Call.fail(201, "该手机号已注册");
            }
            Map<String, Object> inviter = null;
            if (!cdk.isEmpty()) {
                inviter = call.store.first("users", r -> cdk.equalsIgnoreCase(String.valueOf(r.get("inviteCode"))));
                if (inviter == null) {
                    return Call.fail(201, "邀请码不存在");
                }
            }
            checkCode(call, phone, CODE_REGISTER, call.param("code"));
            Map<String, Object> user = newUser(call, phone, password.trim());
            user.put("lat", call.param("lat"));
            user.put("lng", call.param("lng"));
            if (inviter != null) {
                user.put("invitedBy", inviter.get("id"));
            }
            Map<String, Object> reply = Call.ok();
            reply.put("userId", String.valueOf(user.get("id")));
            reply.put("nickName", user.get("nickname"));
            return reply;
        }
    }

    static Map<String, Object> newUser(Call call, String phone, String password) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("username", phone);
        user.put("password", password);
        user.put("nickname", "闲时" + phone.substring(7));
        user.put("faceimage", "");
        user.put("sex", -1);
        user.put("birthday", "");
        user.put("province", "");
        user.put("city", "");
        user.put("district", "");
        for (String flag : new String[]{"isRegion", "isFansMember", "isRanking",
                "isCoupon", "isChatMember", "isVoiceAuthentication"}) {
            user.put(flag, 0);
        }
        user.put("isGuarantee", 1);   // no deposit yet, as the app's registration stores it
        user.put("authentication", BankActs.AUTH_NONE);
        user.put("guaranteeAmount", 299);
        user.put("freeNum", 1);
        user.put("is_time", 1);
        user.put("isShake", 1);
        user.put("isNew", 1);
        user.put("balance", 0);
        user.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        call.store.insert("users", user);
        user.put("inviteCode", String.format("XS%04d", ((Number) user.get("id")).intValue()));
        return user;
    }

    /** A fresh session token for the user. */
    private Object token(Call call) {
        Map<String, Object> user = call.store.by("users", "id", call.require("userId"));
        if (user == null) {
            return Call.fail(201, "用户不存在");
        }
        String token = newToken();
        user.put("token", token);
        return Call.ok(Map.of("token", token));
    }

    static String newToken() {
        return Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
    }

    /** Gives an account signed in without a phone (WeChat) its phone and password, by bind code. */
    private Object bindPhone(Call call) {
        String phone = phone(call.require("phone"));
        Map<String, Object> user = call.store.by("users", "id", call.require("userId"));
        if (user == null) {
            return Call.fail(201, "用户不存在");
        }
        String password = call.param("password");
        checkPassword(password);
        synchronized (call.store) {
            if (userByPhone(call, phone) != null) {
                return Call.fail(201, "该手机号已注册");
            }
            checkCode(call, phone, CODE_BIND_PHONE, call.param("code"));
            user.put("username", phone);
            user.put("password", password.trim());
        }
        return Call.ok(Map.of("userId", String.valueOf(user.get("id"))));
    }

    /** Deletes the account of the phone, by the delete code sent to it. */
    private Object deleteAccount(Call call) {
        String phone = phone(call.require("phone"));
        Map<String, Object> user = call.store.by("users", "id", call.require("userId"));
        if (user == null || !phone.equals(user.get("username"))) {
            return Call.fail(201, "手机号与账户不符");
        }
        checkCode(call, phone, CODE_DELETE, call.param("code"));
        call.store.delete("users", r -> r == user);
        BackendServer.log("account " + user.get("id") + " (" + phone + ") deleted");
        return Call.ok();
    }
}
