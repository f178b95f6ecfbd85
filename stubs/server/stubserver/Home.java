// Stand-in for the app's backend, whose servers can't be had: what the home screens ask at start and to keep the session.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;

/**
 * commonApi side (the skill page's address, a page in Profiles' file store), userCenterApi error_log/create and
 * other_id/bind/create, orderApi order_by_status. Each user's logs, other ids and orders are kept in memory.
 */
class Home {

    static final Map<String, List<Map<String, Object>>> ERRORS = new HashMap<>(), ORDERS = new HashMap<>();
    static final Map<String, Map<String, String>> OTHER_IDS = new HashMap<>();
    private static int nextOrder = 1;

    static void register() {
        // the skill page calls the app's JS bridge nativeMethod.toActivity
        String skill = Profiles.store("skill.html", "text/html", ("<h1>技能</h1>"
                + "<button onclick=\"nativeMethod.toActivity('home_page')\">和爱芽聊天</button>"
                + "<button onclick=\"nativeMethod.toActivity('talking')\">自定义问答</button>").getBytes(StandardCharsets.UTF_8));
        String help = Profiles.store("help.html", "text/html", "<h1>帮助</h1>".getBytes(StandardCharsets.UTF_8));
        StubServer.on("commonApi", "side", "2.0", r -> {
            Accounts.auth(r);
            return ok("url", map("skill", skill, "help", help));
        });
        StubServer.on("userCenterApi", "error_log/create", "2.0", r -> {
            ERRORS.computeIfAbsent(Accounts.auth(r).userId, k -> new ArrayList<>()).add(map("title", r.str("title"),
                    "description", r.opt("description"), "device_id", r.opt("device_id"), "device_model", r.opt("device_model")));
            return ok();
        });
        StubServer.on("userCenterApi", "other_id/bind/create", "2.0", r -> {
            OTHER_IDS.computeIfAbsent(Accounts.auth(r).userId, k -> new HashMap<>()).put(r.str("other_id_type"), r.str("other_id"));
            return ok();
        });
        StubServer.on("orderApi", "order_by_status", "1.0.0", r -> {
            List<Map<String, Object>> orders = new ArrayList<>();
            for (Map<String, Object> order : ORDERS.getOrDefault(Accounts.auth(r).userId, new ArrayList<>())) {
                if (r.str("order_status").equals(String.valueOf(order.get("order_status")))) {
                    orders.add(order);
                }
            }
            return ok("orders", orders);
        });
    }

    /** Tells the user's devices, through their message queue, of a change: another device logged in, the scenes changed. */
    @SuppressWarnings("unchecked")
    static void tell(String userId, String intent) {
        String id = java.util.UUID.randomUUID().toString();
        Map<String, Object> message = Chat.message(id, id, "api_call_action", "", null);
        ((Map<String, Object>) message.get("message_body")).put("intent", intent);
        Chat.talk(userId).queue.add(message);
    }

    /**
     * Test side: POST /stub/order {"mobile","title","amount","detail":[{"keyword","value"}]} gives the user an unpaid order (status 0);
     * POST /stub/other_login {"mobile","device_id"} logs the user in on another device;
     * GET /stub/error_log?mobile=... reads the errors the app sent.
     */
    static Object stub(String name, Map<String, String> query, String raw) {
        if (raw.isEmpty()) {
            String userId = Accounts.registered(query.get("mobile")).userId;
            return map("content", ERRORS.get(userId));
        }
        StubServer.Req r = new StubServer.Req(StubServer.GSON.fromJson(raw, com.google.gson.JsonObject.class), null);
        Accounts.User user = Accounts.registered(r.str("mobile"));
        if ("other_login".equals(name)) {
            Accounts.login(user, r.str("device_id"));
            return ok();
        }
        Map<String, Object> order = map("user_id", user.userId, "order_id", "order-" + nextOrder++, "title", r.str("title"),
                "amount", Integer.parseInt(r.str("amount")), "order_status", 0, "detail", r.body.get("detail"));
        ORDERS.computeIfAbsent(user.userId, k -> new ArrayList<>()).add(order);
        return ok("order_id", order.get("order_id"));
    }
}
