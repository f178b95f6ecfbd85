// Stand-in for the app's backend, whose servers can't be had: the user center's accounts, SMS codes, tokens and profiles.
package stubserver;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;

/** userCenterApi's account methods, over users kept in memory. */
class Accounts {

    static class User {
        final String userId;
        String mobile, password, token;
        String lastDevice = "";
        long tokenExpiry;
        long lastLoginTime;
        final java.util.Set<String> devices = new java.util.HashSet<>(); // the devices seen since the last password login
        // the profile fields user_info/app returns (ContentInfo's names)
        final Map<String, Object> profile = new LinkedHashMap<>();

        User(String userId, String password) {
            this.userId = userId;
            this.password = password;
        }
    }

    static final String UC = "userCenterApi";
    static final Map<String, User> USERS = new LinkedHashMap<>();
    // mobile -> the last code "sent" to it
    static final Map<String, String> CODES = new HashMap<>();
    private static final Random RANDOM = new Random();
    private static int nextId = 10001;

    static void register() {
        StubServer.on(UC, "account/create", "2.0", r -> ok("user_id", create(r.password("password")).userId));
        StubServer.on(UC, "account/mobile/is_occupied", "2.0", r -> ok("is_occupied", byMobile(r.str("mobile")) != null));
        StubServer.on(UC, "account/user_id/get", "2.0", r -> ok("user_id", registered(r.str("mobile")).userId));
        // 注册: a code to the number the new account will bind
        StubServer.on(UC, "account/verify_code/create", "2.0", r -> {
            user(r.str("user_id"));
            free(r.str("mobile"), r.str("user_id"));
            send(r.str("mobile"));
            return ok();
        });
        // checks a code; with a user_id it binds the number to that account
        StubServer.on(UC, "account/verify_code/check", "2.0", r -> {
            checkCode(r.str("mobile"), r.str("verify_code"));
            if (r.opt("user_id") != null) {
                free(r.str("mobile"), r.str("user_id"));
                user(r.str("user_id")).mobile = r.str("mobile");
            }
            return ok("verify_code_status", "success");
        });
        StubServer.on(UC, "token/create", "2.0", r -> {
            User user = USERS.get(r.str("user_id"));
            if (user == null || !user.password.equals(r.password("password"))) {
                throw new StubServer.Fail("手机号或密码错误");
            }
            user.devices.clear(); // this login's device is the next one seen
            user.lastDevice = "";
            return ok("token", token(user), "expires", user.tokenExpiry);
        });
        StubServer.on(UC, "token/check", "2.0", r -> {
            User user = USERS.get(r.str("user_id"));
            boolean valid = user != null && r.str("token").equals(user.token) && user.tokenExpiry > System.currentTimeMillis();
            return ok("is_valid", valid, "expires", valid ? user.tokenExpiry : 0);
        });
        StubServer.on(UC, "user_info/app", "2.0", r -> ok("content", content(auth(r))));
        StubServer.on(UC, "user_info/update", "2.0", r -> {
            User user = auth(r);
            for (String key : PROFILE) {
                if (r.opt(key) != null) {
                    user.profile.put(key, r.opt(key));
                }
            }
            return ok();
        });
        // the user's latest login: the last device first seen in a call (auth) since the password login
        StubServer.on(UC, "mobile_login", "2.0", r -> {
            User user = auth(r);
            if (user.lastDevice.isEmpty()) {
                throw new StubServer.Fail("no login device seen yet");
            }
            return ok("last_login_device_id", user.lastDevice, "last_login_time", user.lastLoginTime);
        });
        StubServer.on(UC, "account/reset_password_verify_code/create", "2.0", r -> {
            send(registered(r.str("mobile")).mobile);
            return ok();
        });
        StubServer.on(UC, "account/reset_password", "2.0", r -> {
            User user = registered(r.str("mobile"));
            checkCode(r.str("mobile"), r.str("verify_code"));
            user.password = r.password("new_password");
            user.token = null; // the old login ends with the old password
            CODES.remove(user.mobile);
            return ok();
        });
        // QQ and the like: one account per third-party identifier, its password handed back as the credential;
        // the platform's access token must come along (there is no platform here to check it with)
        StubServer.on(UC, "account/third_party_login", "2.0", r -> {
            r.str("access_token");
            User user = THIRD_PARTY.get(r.str("identifier"));
            if (user == null) {
                user = create(UUID.randomUUID().toString().substring(0, 8));
                THIRD_PARTY.put(r.str("identifier"), user);
            }
            token(user);
            return ok("content", content(user), "expires", user.tokenExpiry, "data", map("identifier", r.str("identifier"),
                    "credential", StubServer.encrypt(user.password, "YOUR_CREDENTIAL_KEY")));
        });
    }

    static final long TOKEN_MILLIS = 30L * 24 * 3600 * 1000; // a token lasts 30 days; expires fields give its end in epoch milliseconds, as the app reads them
    static final String[] PROFILE = {"be_called", "gender", "born_year", "born_month", "born_day", "home_address", "company_address", "headimgurl"};
    static final Map<String, User> THIRD_PARTY = new HashMap<>();

    /** ContentInfo's fields. */
    static Map<String, Object> content(User user) {
        Map<String, Object> content = map("user_id", user.userId, "token", user.token, "mobile", user.mobile);
        content.putAll(user.profile);
        return content;
    }

    /** The user's token, a fresh one when it has none or it ran out. */
    static String token(User user) {
        if (user.token == null || user.tokenExpiry < System.currentTimeMillis()) {
            user.token = UUID.randomUUID().toString().replace("-", "");
            user.tokenExpiry = System.currentTimeMillis() + TOKEN_MILLIS;
        }
        return user.token;
    }

    static User user(String userId) {
        User user = USERS.get(userId);
        if (user == null) {
            throw new StubServer.Fail("no such user " + userId);
        }
        return user;
    }

    /** Refuses a number another account holds. */
    static void free(String mobile, String userId) {
        User holder = byMobile(mobile);
        if (holder != null && !holder.userId.equals(userId)) {
            throw new StubServer.Fail("手机号已被占用");
        }
    }

    static User create(String password) {
        User user = new User(String.valueOf(nextId++), password);
        USERS.put(user.userId, user);
        return user;
    }

    static User byMobile(String mobile) {
        for (User user : USERS.values()) {
            if (mobile.equals(user.mobile)) {
                return user;
            }
        }
        return null;
    }

    static User registered(String mobile) {
        User user = byMobile(mobile);
        if (user == null) {
            throw new StubServer.Fail("手机号未注册");
        }
        return user;
    }

    /** The user whose user_id and token the body carries. */
    static User auth(StubServer.Req r) {
        User user = USERS.get(r.str("user_id"));
        if (user == null || !r.str("token").equals(user.token) || user.tokenExpiry < System.currentTimeMillis()) {
            throw new StubServer.Fail("token invalid");
        }
        String device = r.opt("device_id");
        if (device != null && !device.isEmpty() && !user.devices.contains(device)) {
            login(user, device);
        }
        return user;
    }

    /** A login from the device: it becomes the user's latest. */
    static void login(User user, String device) {
        if (!user.lastDevice.isEmpty()) {
            Home.tell(user.userId, "有新手机登录操作");
        }
        user.devices.add(device);
        user.lastDevice = device;
        user.lastLoginTime = System.currentTimeMillis();
    }

    /** "Sends" a fresh 6-digit code to the number; the test side reads it from /stub/sms_code. */
    static String send(String mobile) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        CODES.put(mobile, code);
        return code;
    }

    static void checkCode(String mobile, String code) {
        if (!code.equals(CODES.get(mobile))) {
            throw new StubServer.Fail("验证码错误");
        }
    }

    /** Test side: GET /stub/sms_code?mobile=..., POST /stub/user {"mobile","password"}. */
    static Object stub(String name, Map<String, String> query, String raw) {
        if ("sms_code".equals(name)) {
            String code = CODES.get(query.get("mobile"));
            if (code == null) {
                throw new StubServer.Fail("no code sent to " + query.get("mobile"));
            }
            return code;
        }
        if ("user".equals(name)) {
            StubServer.Req r = new StubServer.Req(StubServer.GSON.fromJson(raw, com.google.gson.JsonObject.class), null);
            if (byMobile(r.str("mobile")) != null) {
                throw new StubServer.Fail("手机号已被占用");
            }
            User user = create(r.str("password"));
            user.mobile = r.str("mobile");
            return ok("user_id", user.userId);
        }
        throw new StubServer.Fail("no such stub endpoint " + name);
    }
}
