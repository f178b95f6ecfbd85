// Stand-in for the app's backend, whose servers can't be had: taxi orders, payments and fund authorisations.
package stubserver;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;

/**
 * atomService /take/query_status, /take/confirm_create_request, /take/order_cancel/dm_call;
 * orderApi order_by_id, pay_request/create, pay/create, fund_auth_by_user_id, fund_auth_request/create,
 * fund_auth_result/create. Payment orders are Home's; a payment or authorisation counts only when the
 * third party's result says "9000".
 */
class Orders {

    static final Map<String, Map<String, Object>> TAXIS = new LinkedHashMap<>(); // order id -> taxi order
    static final Map<String, Integer> FUND_AUTH = new HashMap<>(); // user id -> fund_auth_status
    static final Map<String, String> REQUESTS = new HashMap<>(); // pay or fund-auth request id -> order or user id
    // name, plate, car, level, orders, phone
    private static final String[][] DRIVERS = {{"王师傅", "京A12345", "白色大众帕萨特", "4.8", "1203", "13800000001"},
            {"李师傅", "京B67890", "黑色丰田凯美瑞", "4.6", "578", "13800000002"}};
    private static int next = 1;

    static void register() {
        StubServer.on("atomService", "/take/query_status", "1.0.0", r -> {
            Map<String, Object> taxi = taxi(r);
            return ok("order_status", taxi.get("status"), "order_describe", taxi.get("describe"), "order_price", taxi.get("price"),
                    "driver", taxi.get("driver"), "confirmData", map("orderId", taxi.get("order_id"), "user_id", taxi.get("user_id"),
                            "start_name", taxi.get("start"), "end_name", taxi.get("end"), "estimate_price", taxi.get("price"), "brand", "出租车"));
        });
        StubServer.on("atomService", "/take/confirm_create_request", "1.0.0", r -> {
            Map<String, Object> taxi = taxi(r);
            if (!"0".equals(taxi.get("status"))) {
                return answer("410", "订单已确认");
            }
            String[] d = DRIVERS[next++ % DRIVERS.length];
            taxi.putAll(map("start", r.str("start_name"), "end", r.str("end_name"), "status", "400", "describe", "司机正在赶来",
                    "driver", map("driver_name", d[0], "driver_card", d[1], "driver_car_type", d[2], "driver_level", d[3],
                            "driver_order_count", d[4], "driver_phone", d[5], "start_name", r.str("start_name"), "end_name", r.str("end_name"))));
            return answer("200", "已为您叫车，" + d[0] + "正在赶来");
        });
        StubServer.on("atomService", "/take/order_cancel/dm_call", "1.0.0", r -> {
            for (Map<String, Object> taxi : TAXIS.values()) {
                if (r.str("user_id").equals(taxi.get("user_id")) && String.valueOf(taxi.get("status")).matches("0|400|410")) {
                    taxi.putAll(map("status", "600", "describe", "订单已取消"));
                    return answer("200", "订单已取消");
                }
            }
            return answer("404", "没有进行中的订单");
        });
        StubServer.on("orderApi", "order_by_id", "1.0.0", r -> {
            Map<String, Object> answer = ok();
            answer.putAll(order(r));
            return answer;
        });
        StubServer.on("orderApi", "pay_request/create", "2.0", r -> {
            Map<String, Object> order = order(r);
            if (!Integer.valueOf(0).equals(order.get("order_status"))) {
                throw new StubServer.Fail("订单已支付");
            }
            String id = "pay-" + next++;
            REQUESTS.put(id, (String) order.get("order_id"));
            return ok("pay_request_id", id, "pay_3rd_params", map("orderString", "pay_request_id=" + id + "&order_id="
                    + order.get("order_id") + "&total_amount=" + order.get("amount") + "&pay_3rd_way=" + r.str("pay_3rd_way")));
        });
        StubServer.on("orderApi", "pay/create", "2.0", r -> {
            Map<String, Object> order = order(r);
            if (paid(r.str("pay_3rd_result"))) {
                if (!String.valueOf(order.get("amount")).equals(r.str("amount"))) {
                    throw new StubServer.Fail("amount does not match the order");
                }
                order.put("order_status", 1);
            }
            return ok("pay_id", "paid-" + next++);
        });
        StubServer.on("orderApi", "fund_auth_by_user_id", "1.0.0", r ->
                ok("fund_auth_status", FUND_AUTH.getOrDefault(Accounts.auth(r).userId, 0)));
        StubServer.on("orderApi", "fund_auth_request/create", "1.0.0", r -> {
            String id = "auth-" + next++;
            REQUESTS.put(id, Accounts.auth(r).userId);
            return ok("fund_auth_request_id", id, "fund_auth_3rd_way", r.str("fund_auth_3rd_way"),
                    "fund_auth_3rd_params", map("orderString", "fund_auth_request_id=" + id));
        });
        StubServer.on("orderApi", "fund_auth_result/create", "1.0.0", r -> {
            String userId = Accounts.auth(r).userId;
            if (!userId.equals(REQUESTS.get(r.str("fund_auth_request_id")))) {
                throw new StubServer.Fail("no such fund auth request");
            }
            if (paid(r.str("fund_auth_3rd_result"))) {
                FUND_AUTH.put(userId, FUND_AUTH.getOrDefault(userId, 0) | ("alipay".equals(r.str("fund_auth_3rd_way")) ? 1 : 2));
            }
            return ok();
        });
    }

    private static Map<String, Object> answer(String code, String content) {
        return ok("message_body", map("code", code, "content", content));
    }

    /** The third party's result map, as JSON: "9000" is paid. */
    private static boolean paid(String result) {
        JsonObject map = StubServer.GSON.fromJson(result, JsonObject.class);
        return map.has("resultStatus") && "9000".equals(map.get("resultStatus").getAsString());
    }

    private static Map<String, Object> taxi(StubServer.Req r) {
        Map<String, Object> taxi = TAXIS.get(r.opt("order_id") != null ? r.opt("order_id") : r.str("orderId"));
        if (taxi == null || !taxi.get("user_id").equals(r.str("user_id"))) {
            throw new StubServer.Fail("no such taxi order");
        }
        return taxi;
    }

    private static Map<String, Object> order(StubServer.Req r) {
        for (Map<String, Object> order : Home.ORDERS.getOrDefault(Accounts.auth(r).userId, new java.util.ArrayList<>())) {
            if (order.get("order_id").equals(r.str("order_id"))) {
                return order;
            }
        }
        throw new StubServer.Fail("no such order");
    }

    /**
     * Test side: POST /stub/taxi {"mobile","start","end","price"} gives the user a taxi order waiting for
     * confirmation (status "0") and answers its order_id and user_id; GET /stub/taxi?order_id=... reads one,
     * GET /stub/pay_order?order_id=... a payment order, GET /stub/fund_auth?mobile=... the user's fund_auth_status.
     */
    static Object stub(String name, Map<String, String> query, String raw) {
        if ("fund_auth".equals(name)) {
            return map("fund_auth_status", FUND_AUTH.getOrDefault(Accounts.registered(query.get("mobile")).userId, 0));
        } else if ("pay_order".equals(name)) {
            for (java.util.List<Map<String, Object>> orders : Home.ORDERS.values()) {
                for (Map<String, Object> order : orders) {
                    if (order.get("order_id").equals(query.get("order_id"))) {
                        return order;
                    }
                }
            }
            return map();
        } else if (raw.isEmpty()) {
            return TAXIS.get(query.get("order_id"));
        }
        StubServer.Req r = new StubServer.Req(StubServer.GSON.fromJson(raw, JsonObject.class), null);
        String userId = Accounts.registered(r.str("mobile")).userId, id = "taxi-" + next++;
        TAXIS.put(id, map("order_id", id, "user_id", userId, "start", r.str("start"), "end", r.str("end"),
                "price", r.str("price"), "status", "0", "describe", "等待确认"));
        return ok("order_id", id, "user_id", userId);
    }
}
