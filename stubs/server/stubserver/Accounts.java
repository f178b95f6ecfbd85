// Stand-in for the app's backend, whose servers can't be had: the user center's accounts, SMS codes, tokens and profiles.
package stubserver;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import static stubserver.StubServer.ok;

/** userCenterApi's account methods, over users kept in memory. */
class Accounts {

    static class User {
        final String userId;
        String mobile, password, token;
        String lastDevice = "";
        long lastLoginTime;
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
        StubServer.on(UC, "mobile_login", "2.0", r -> {
            User user = auth(r);
            Map<String, Object> last = ok("last_login_device_id", user.lastDevice, "last_login_time", user.lastLoginTime);
            user.lastDevice = r.opt("device_id") == null ? "" : r.opt("device_id");
            user.lastLoginTime = System.currentTimeMillis();
            return last;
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
        if (user == null || user.token == null || !user.token.equals(r.str("token"))) {
            throw new StubServer.Fail("token invalid");
        }
        return user;
    }

    /** "Sends" a fresh 6-digit code to the number; the test side reads it from /stub/sms_code. */
    static String send(String mobile) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        CODES.put(mobile, code);
        return code;
    }

    static boolean codeMatches(String mobile, String code) {
        return code != null && code.equals(CODES.get(mobile));
    }

    static void checkCode(String mobile, String code) {
        if (!codeMatches(mobile, code)) {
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
