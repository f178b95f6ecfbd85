// Stand-in for the app's backend, whose servers can't be had: smart devices, rooms, brands and the bound brand accounts of each user.
package stubserver;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;

/** The smart-device methods of notificationService and service; brands.json is the brand data set. */
class Devices {

    /** One user's home: bound brands, families, devices, rooms, and what the app reported. */
    static class Home {
        final Map<Long, String> brands = new HashMap<>(); // brand_id -> bind status "2"
        final List<Map<String, Object>> devices = new ArrayList<>();
        final List<String> rooms = new ArrayList<>();
        final Map<String, String> families = new LinkedHashMap<>(); // family_id -> name
        String family;
        final List<Map<String, Object>> controls = new ArrayList<>(), environment = new ArrayList<>();
    }

    static final String NS = "notificationService", SV = "service";
    static final Map<String, Home> HOMES = new HashMap<>();
    static final Map<String, Object[]> SIGN_INS = new HashMap<>(); // sign-in page key -> {user, brand_id}
    static JsonObject data;
    private static long nextDevice = 1;

    static void register() {
        try {
            data = StubServer.GSON.fromJson(new String(Files.readAllBytes(new File("stubs/server/brands.json").toPath()), "UTF-8"), JsonObject.class);
        } catch (Exception e) {
            throw new IllegalStateException("stubs/server/brands.json", e);
        }
        StubServer.on(NS, "device/synchronous", "2.0", r -> ok("data", map("message", "同步成功", "devices", home(r).devices)));
        StubServer.on(NS, "device/get", "2.0", r -> ok("data", device(home(r), r.str("device_id"))));
        StubServer.on(NS, "device/edit", "2.0", r -> {
            Home home = home(r);
            Map<String, Object> device = device(home, r.str("device_id"));
            String room = r.opt("room_name");
            device.put("room", room == null || room.isEmpty() ? null : room);
            if (room != null && !room.isEmpty() && !home.rooms.contains(room)) {
                home.rooms.add(room);
            }
            if (r.opt("device_name") != null) {
                device.put("device_name", r.opt("device_name"));
            }
            return ok("data", device);
        });
        StubServer.on(SV, "room/all", "2.0", r -> {
            List<Map<String, Object>> rooms = new ArrayList<>();
            for (String room : home(r).rooms) {
                rooms.add(map("room_id", rooms.size() + 1, "room_name", room));
            }
            return ok("data", rooms);
        });
        StubServer.on(NS, "brand/list", "2.0", r -> {
            Home home = home(r);
            List<Map<String, Object>> brands = new ArrayList<>();
            for (JsonObject brand : brands()) {
                brands.add(map("brand_id", brand.get("brand_id").getAsLong(), "brand_name", brand.get("brand_name").getAsString(),
                        "brand_image_url", brand.get("brand_image_url").getAsString(), "status", status(home, brand)));
            }
            return ok("data", brands);
        });
        StubServer.on(NS, "brand/introduction_devices", "2.0", r -> {
            JsonObject brand = brand(r.str("brand_id"));
            return ok("data", map("brand_id", brand.get("brand_id").getAsLong(), "brand_icon_url", brand.get("brand_image_url").getAsString(),
                    "brand_description", brand.get("brand_description").getAsString(), "voice_form", brand.get("voice_form").getAsString(),
                    "status", status(home(r), brand)));
        });
        // the brand's own sign-in page, on this machine; signing in there binds the brand
        StubServer.on(NS, "account/enter_url", "2.0", r -> {
            Accounts.User user = Accounts.auth(r);
            String key = UUID.randomUUID().toString().replace("-", "");
            SIGN_INS.put(key, new Object[]{user, brand(r.str("brand_id")).get("brand_id").getAsLong()});
            return ok("data", "http://127.0.0.1:" + Integer.getInteger("stub.port", 18080) + "/stub/device_account?key=" + key);
        });
        StubServer.on(NS, "account/relieve", "2.0", r -> {
            unbind(home(r), brand(r.str("brand_id")).get("brand_id").getAsLong());
            return ok();
        });
        StubServer.on(NS, "control/state/upload", "2.0", r -> {
            home(r).controls.add(map("message_id", r.str("message_id"), "from_message_id", r.opt("from_message_id"), "status", r.str("status")));
            return ok("message", "上报成功");
        });
        StubServer.on(SV, "environment/state/upload", "2.0", r -> {
            Map<String, Object> state = map("device_id", r.str("device_id"), "message_id", r.opt("message_id"));
            for (String key : new String[]{"temperature", "humidity", "air_quality", "volume", "light"}) {
                state.put(key, r.opt(key));
            }
            home(Accounts.user(r.str("user_id"))).environment.add(state);
            return ok("message", "上传成功");
        });
    }

    static List<JsonObject> brands() {
        List<JsonObject> brands = new ArrayList<>();
        data.getAsJsonArray("brands").forEach(e -> brands.add(e.getAsJsonObject()));
        return brands;
    }

    static JsonObject brand(String id) {
        for (JsonObject brand : brands()) {
            if (brand.get("brand_id").getAsString().equals(id)) {
                return brand;
            }
        }
        throw new StubServer.Fail("no such brand " + id);
    }

    /** "0" not open yet, "1" open to bind, "2" bound. */
    static String status(Home home, JsonObject brand) {
        return !brand.get("open").getAsBoolean() ? "0" : home.brands.getOrDefault(brand.get("brand_id").getAsLong(), "1");
    }

    static Home home(StubServer.Req r) {
        return home(Accounts.auth(r));
    }

    static Home home(Accounts.User user) {
        return HOMES.computeIfAbsent(user.userId, id -> {
            Home home = new Home();
            data.getAsJsonArray("rooms").forEach(e -> home.rooms.add(e.getAsString()));
            return home;
        });
    }

    static Map<String, Object> device(Home home, String id) {
        for (Map<String, Object> device : home.devices) {
            if (String.valueOf(device.get("device_id")).equals(id)) {
                return device;
            }
        }
        throw new StubServer.Fail("no such device " + id);
    }

    /** A device of the brand joins the home: the fields of device/synchronous and device/get. */
    static Map<String, Object> add(Home home, long brandId, JsonObject from) {
        Map<String, Object> device = map("device_id", nextDevice++, "brand_id", brandId, "device_name", null, "room", null, "icon", "",
                "show_info", "", "observe_status", "1", "offline", "online", "device_type", "", "device_full_name", "", "voice_title", "", "voice_examples", "");
        from.entrySet().forEach(e -> device.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString()));
        home.devices.add(device);
        return device;
    }

    static void bind(Home home, long brandId) {
        unbind(home, brandId);
        home.brands.put(brandId, "2");
        brand(String.valueOf(brandId)).getAsJsonArray("devices").forEach(e -> add(home, brandId, e.getAsJsonObject()));
    }

    static void unbind(Home home, long brandId) {
        home.brands.remove(brandId);
        home.devices.removeIf(d -> d.get("brand_id").equals(brandId));
    }

    /** /stub/device_account?key=: the brand's sign-in page; /stub/devices?mobile=: GET reads a home, POST adds the devices listed. */
    static Object stub(String name, Map<String, String> query, String raw) throws java.io.IOException {
        if ("device_account".equals(name)) {
            Object[] signIn = SIGN_INS.get(query.get("key"));
            if (signIn == null) {
                throw new StubServer.Fail("sign-in page expired");
            }
            Map<String, String> form = StubServer.parseQuery(raw);
            if (form.get("account") == null || form.get("account").isEmpty() || form.get("password") == null || form.get("password").isEmpty()) {
                return "<html><body><form method=\"post\"><input name=\"account\"/><input name=\"password\" type=\"password\"/>"
                        + "<button>登录并授权</button></form></body></html>";
            }
            SIGN_INS.remove(query.get("key"));
            bind(home((Accounts.User) signIn[0]), (Long) signIn[1]);
            return "<html><body>授权成功，请返回</body></html>";
        }
        Home home = home(Accounts.registered(query.get("mobile")));
        if (!raw.trim().isEmpty()) {
            StubServer.GSON.fromJson(raw, com.google.gson.JsonArray.class).forEach(e -> add(home, 0, e.getAsJsonObject()));
        }
        return home;
    }
}
