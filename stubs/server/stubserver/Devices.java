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
        final Map<Long, String> accounts = new HashMap<>(); // brand_id -> the brand account signed in from the app
        final Map<String, String> families = new LinkedHashMap<>(); // family_id -> name, of the brand account
        String family; // the family whose devices the app uploads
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
        registerAccounts();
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

    /** The dialogue's relay_command for words that name a device the app controls (one with a did): off when they say 关, else on. */
    static Map<String, Object> command(String userId, String heard) {
        for (Map<String, Object> device : HOMES.containsKey(userId) ? HOMES.get(userId).devices : new ArrayList<Map<String, Object>>()) {
            for (String alias : device.get("did") == null || device.get("device_name") == null ? new String[0] : ((String) device.get("device_name")).split(",")) {
                if (!alias.isEmpty() && heard.contains(alias)) {
                    boolean off = heard.contains("关");
                    return map("message_type", "relay_command", "message_body", map("speech", "好的", "sdk", device.get("sdk"), "slots",
                            map("device_id", device.get("did"), "command_code", device.getOrDefault(off ? "off_code" : "on_code", off ? "0" : "1"),
                                    "module_type", device.get("module_type"), "device_type", device.get("device_type"))));
                }
            }
        }
        return new HashMap<>();
    }

    /** The Broadlink account screens: the app signs in to the brand's account itself and uploads its families and devices. */
    static void registerAccounts() {
        StubServer.on(SV, "account/upload", "2.0", r -> {
            Home home = home(r);
            long brand = brand(r.str("brand_id")).get("brand_id").getAsLong();
            home.accounts.put(brand, r.str("account"));
            home.brands.put(brand, "2");
            return ok("code", 200, "message", "账号绑定成功");
        });
        StubServer.on(SV, "account/delete", "2.0", r -> {
            Home home = home(r);
            long brand = brand(r.str("brand_id")).get("brand_id").getAsLong();
            if (home.accounts.remove(brand) == null) {
                return ok("code", 404, "message", "账号未绑定");
            }
            unbind(home, brand);
            home.families.clear();
            home.family = null;
            return ok("code", 200, "message", "账号解绑成功");
        });
        StubServer.on(SV, "family/upload", "2.0", r -> {
            Home home = home(r);
            home.families.clear();
            List<Map<String, Object>> families = new ArrayList<>();
            r.body.getAsJsonArray("familys").forEach(e -> {
                String id = e.getAsJsonObject().get("family_id").getAsString();
                home.families.put(id, e.getAsJsonObject().get("family_name").getAsString());
                families.add(map("family_id", id, "family_name", home.families.get(id), "is_select", id.equals(home.family) ? 1 : 0,
                        "is_synchronous", id.equals(home.family) ? 1 : 0));
            });
            return ok("code", 200, "message", "家庭上传成功", "data", map("familys", families));
        });
        StubServer.on(SV, "family/select", "2.0", r -> {
            Home home = home(r);
            if (!home.families.containsKey(r.str("family_id"))) {
                return ok("code", 404, "message", "没有这个家庭");
            }
            home.family = r.str("family_id");
            return ok("code", 200, "message", "家庭选择成功");
        });
        StubServer.on(NS, "family/current", "2.0", r -> {
            Home home = home(r);
            return home.family == null ? ok("code", 404, "message", "没有选择家庭")
                    : ok("code", 200, "data", map("family_id", home.family, "family_name", home.families.get(home.family)));
        });
        // the app uploads the chosen family's devices: they replace the brand's devices
        StubServer.on(SV, "device/synchronous", "2.0", r -> {
            Home home = home(r);
            long brand = -1;
            for (JsonObject b : brands()) {
                brand = b.get("brand_name").getAsString().equals(r.str("brand")) ? b.get("brand_id").getAsLong() : brand;
            }
            if (!home.accounts.containsKey(brand) || !r.str("family_id").equals(home.family)) {
                return ok("code", 403, "message", "请先绑定账号并选择家庭");
            }
            final long id = brand;
            home.devices.removeIf(d -> d.get("brand_id").equals(id));
            r.body.getAsJsonArray("devices").forEach(e -> {
                JsonObject from = new JsonObject();
                for (String key : new String[]{"did", "device_full_name", "device_type", "module_type", "icon"}) {
                    if (e.getAsJsonObject().has(key)) {
                        from.add(key, e.getAsJsonObject().get(key));
                    }
                }
                add(home, id, from);
            });
            return ok("code", 200, "message", "设备同步成功", "data", map("addDeviceSum", String.valueOf(r.body.getAsJsonArray("devices").size())));
        });
        StubServer.on(NS, "device/device_name_list", "2.0", r -> {
            home(r);
            return ok("code", "200", "data", map("categorys", data.get("device_names")));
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
        Map<String, Object> device = map("device_id", nextDevice++, "brand_id", brandId, "sdk", brandId == 0 ? null : brand(String.valueOf(brandId)).get("brand_name").getAsString(), "device_name", null, "room", null, "icon", "",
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
            // Any non-empty account and password bind the brand. This page checks neither against
            // a brand account, unlike a real brand sign-in, and binding then adds the brand's
            // devices as brands.json lists them.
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
