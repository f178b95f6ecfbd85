// Stand-in for the app's backend, whose servers can't be had: each user's smart speakers, their configs and binding state.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;

/** The user center's speaker methods; a speaker binds itself (device/bind), the app then confirms it (device/bind/success). */
class Speakers {

    /** A speaker's config fields plus "state": "waiting" (bound by the speaker), "bound" (confirmed) or "rebind" (offline for set-up). */
    static final Map<String, Map<String, Map<String, Object>>> SPEAKERS = new LinkedHashMap<>(); // user -> device_id -> speaker
    static final String[] NETWORK = {"serial_number", "mac", "ip", "wifi", "system_version"};

    static void register() {
        String uc = Accounts.UC;
        StubServer.on(uc, "device/bind", "2.0", r -> {
            Map<String, Object> s = of(r).computeIfAbsent(r.str("device_id"), id -> map("device_id", id, "device_type", "smart_speaker",
                    "device_name", "FitME 音箱", "room", null, "sleep_model", "off", "start_time", "22:00", "end_time", "07:00"));
            for (String key : NETWORK) {
                s.put(key, r.opt(key));
            }
            s.put("state", "waiting");
            return ok();
        });
        StubServer.on(uc, "device/bind/status", "2.0", r -> map("status", find(r, "waiting").isEmpty() ? "waiting" : "success"));
        StubServer.on(uc, "device/bind/success", "2.0", r -> {
            List<Map<String, Object>> found = find(r, "waiting");
            if (found.isEmpty()) {
                throw new StubServer.Fail("no speaker waiting to bind");
            }
            found.forEach(s -> s.put("state", "bound"));
            return ok();
        });
        StubServer.on(uc, "device_config/get", "2.0", r -> configs(find(r, "bound")));
        StubServer.on(uc, "device_config/device_property", "2.0", r -> set(r, "device_property", "device_name", "room"));
        StubServer.on(uc, "device_config/device_model", "2.0", r -> set(r, "device_model", "sleep_model", "start_time", "end_time"));
        StubServer.on(uc, "device/delete", "2.0", r -> {
            of(r).remove(one(r).get("device_id"));
            return ok();
        });
        StubServer.on(uc, "device/rebind", "2.0", r -> {
            one(r).put("state", "rebind");
            return ok();
        });
    }

    /** The user's speakers; the speaker's own device_id is no login, so this checks the token alone. */
    static Map<String, Map<String, Object>> of(StubServer.Req r) {
        Accounts.User user = Accounts.USERS.get(r.str("user_id"));
        if (user == null || !r.str("token").equals(user.token) || user.tokenExpiry < System.currentTimeMillis()) {
            throw new StubServer.Fail("token invalid");
        }
        return SPEAKERS.computeIfAbsent(user.userId, k -> new LinkedHashMap<>());
    }

    /** The user's speakers in the state, all or the one device_id names. */
    static List<Map<String, Object>> find(StubServer.Req r, String state) {
        String id = r.opt("device_id");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> s : of(r).values()) {
            if (state.equals(s.get("state")) && (id == null || id.isEmpty() || id.equals(s.get("device_id")))) {
                found.add(s);
            }
        }
        return found;
    }

    static Map<String, Object> one(StubServer.Req r) {
        Map<String, Object> s = of(r).get(r.str("device_id"));
        if (s == null) {
            throw new StubServer.Fail("no such speaker");
        }
        return s;
    }

    /** Copies the given fields that the body's object holds to the speaker; answers its config. */
    static Map<String, Object> set(StubServer.Req r, String part, String... keys) {
        Map<String, Object> s = one(r);
        StubServer.Req value = new StubServer.Req(r.body.getAsJsonObject(part), r.secret);
        for (String key : keys) {
            if (value.opt(key) != null) {
                s.put(key, value.opt(key));
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(s);
        return configs(list);
    }

    static Map<String, Object> configs(List<Map<String, Object>> speakers) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> s : speakers) {
            Map<String, Object> config = new LinkedHashMap<>(s);
            config.remove("state");
            list.add(config);
        }
        return ok("check_code", String.valueOf(list.hashCode()), "modify_time", String.valueOf(System.currentTimeMillis()), "device_config", list);
    }
}
