/*
 * Part of the backend stand-in (see Backend.java): the users. Registered users, their passwords (kept
 * as given), bound phone numbers and login tokens live in memory, seeded from "seedUsers" in
 * users.json; the "token" header names the user. send-sms stands in for an SMS gateway: it keeps a
 * code for the number and prints it to the log. The agreement texts are "agreements" in users.json.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class UsersApi {

    private static final class User {
        int id;
        String name, password, mobile, nickname;
        final List<String> feedback = new ArrayList<>();
    }

    /** The last code sent to each number and not yet used. */
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final Random RANDOM = new Random();

    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, User> sessions = new ConcurrentHashMap<>();
    private final Map<String, User> resets = new ConcurrentHashMap<>();

    private UsersApi() {
    }

    /** The code the SMS gateway last sent to this number, or null. */
    public static String lastCode(String mobile) {
        return CODES.get(mobile);
    }

    static void register(Backend b) {
        UsersApi u = new UsersApi();
        if (b.data.has("seedUsers")) {
            for (JsonElement e : b.data.getAsJsonArray("seedUsers")) {
                JsonObject o = e.getAsJsonObject();
                User user = u.add(o.get("username").getAsString(), o.get("password").getAsString());
                if (o.has("mobile")) user.mobile = o.get("mobile").getAsString();
            }
        }
        b.routes.put("user/signup", r -> {
            String name = r.params.get("username"), password = r.params.get("password");
            if (empty(name) || empty(password)) throw new Backend.Fail(400, "请输入用户名和密码");
            synchronized (u) {
                if (u.users.containsKey(name)) throw new Backend.Fail(400, "用户名已存在");
                u.add(name, password);
            }
            return null;
        });
        b.routes.put("user/login", r -> {
            User user;
            if ("2".equals(r.params.get("type"))) {
                String mobile = r.params.get("mobile");
                user = u.byMobile(mobile);
                if (user == null) throw new Backend.Fail(400, "该手机号未绑定账号");
                useCode(mobile, r.params.get("code"));
            } else {
                user = u.users.get(String.valueOf(r.params.get("username")));
                if (user == null || !user.password.equals(r.params.get("password")))
                    throw new Backend.Fail(400, "用户名或密码错误");
            }
            String token = UUID.randomUUID().toString();
            u.sessions.put(token, user);
            return accessToken(token);
        });
        b.routes.put("user/send-sms", r -> {
            String mobile = r.params.get("mobile");
            if (mobile == null || !mobile.matches("\\d{11}")) throw new Backend.Fail(400, "手机号格式错误");
            String code = String.format("%04d", RANDOM.nextInt(10000));
            CODES.put(mobile, code);
            System.out.println("SMS to " + mobile + " (type " + r.params.get("type") + "): code " + code);
            return null;
        });
        b.routes.put("user/mobile-replace", r -> {
            User user = u.user(r);
            String mobile = r.params.get("mobile");
            User owner = u.byMobile(mobile);
            if (owner != null && owner != user) throw new Backend.Fail(400, "该手机号已绑定其他账号");
            useCode(mobile, r.params.get("code"));
            user.mobile = mobile;
            return null;
        });
        b.routes.put("user/mobile-unlock", r -> {
            User user = u.user(r);
            String mobile = r.params.get("mobile");
            if (mobile == null || !mobile.equals(user.mobile)) throw new Backend.Fail(400, "手机号与绑定的手机号不一致");
            useCode(mobile, r.params.get("code"));
            user.mobile = null;
            return null;
        });
        b.routes.put("user/forgot-password", r -> {
            User user = u.users.get(String.valueOf(r.params.get("username")));
            if (user == null) throw new Backend.Fail(400, "账号不存在");
            String mobile = r.params.get("mobile");
            if (mobile == null || !mobile.equals(user.mobile)) throw new Backend.Fail(400, "手机号与账号绑定的手机号不一致");
            useCode(mobile, r.params.get("code"));
            String token = UUID.randomUUID().toString();
            u.resets.put(token, user);
            return accessToken(token);
        });
        b.routes.put("user/confirm-password", r -> {
            User user = r.token == null ? null : u.resets.get(r.token);
            if (user == null) throw new Backend.Fail(401, "验证已失效，请重新找回密码");
            setPassword(user, r.params.get("password"));
            u.resets.remove(r.token);
            return null;
        });
        b.routes.put("user/update-password", r -> {
            User user = u.user(r);
            String mobile = r.params.get("mobile");
            if (mobile == null || !mobile.equals(user.mobile)) throw new Backend.Fail(400, "手机号与绑定的手机号不一致");
            useCode(mobile, r.params.get("code"));
            setPassword(user, r.params.get("password"));
            return null;
        });
        b.routes.put("user/get-member", r -> {
            User user = u.user(r);
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("token", r.token);
            o.put("member_id", user.id);
            o.put("member_user", user.name);
            o.put("member_name", user.nickname);
            o.put("member_mobile", user.mobile);
            o.put("head_portrait_small", r.base + "/files/thumb.png");
            o.put("head_portrait_big", r.base + "/files/thumb.png");
            return o;
        });
        b.routes.put("user/nickname-update", r -> {
            User user = u.user(r);
            String name = r.params.get("name");
            if (empty(name)) throw new Backend.Fail(400, "昵称不能为空");
            user.nickname = name;
            return null;
        });
        b.routes.put("user/feedback", r -> {
            User user = u.user(r);
            String content = r.params.get("content");
            if (empty(content)) throw new Backend.Fail(400, "反馈内容不能为空");
            synchronized (user.feedback) {
                user.feedback.add(content);
            }
            return null;
        });
        b.routes.put("news-manage/agreement", r -> {
            JsonObject texts = b.data.getAsJsonObject("agreements");
            String type = r.params.get("type");
            if (type == null || !texts.has(type)) throw new Backend.Fail(400, "没有这种协议：" + type);
            return Map.of("single_content", texts.get(type).getAsString());
        });
    }

    private User add(String name, String password) {
        User user = new User();
        user.id = users.size() + 1;
        user.name = name;
        user.nickname = name;
        user.password = password;
        users.put(name, user);
        return user;
    }

    private User byMobile(String mobile) {
        for (User user : users.values()) {
            if (mobile != null && mobile.equals(user.mobile)) return user;
        }
        return null;
    }

    /** The logged-in user that the token header names. */
    private User user(Backend.Req r) {
        User user = r.token == null ? null : sessions.get(r.token);
        if (user == null) throw new Backend.Fail(401, "登录信息为空或已过期，请重新登录");
        return user;
    }

    /** Takes the code sent to the number; a code that does not match fails and is kept. */
    private static void useCode(String mobile, String code) {
        if (mobile == null || code == null || !CODES.remove(mobile, code)) throw new Backend.Fail(400, "验证码错误");
    }

    private static void setPassword(User user, String password) {
        if (empty(password)) throw new Backend.Fail(400, "请输入新密码");
        user.password = password;
    }

    private static Map<String, String> accessToken(String token) {
        return Map.of("access_token", token);
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
