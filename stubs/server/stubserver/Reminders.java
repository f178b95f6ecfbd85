// Stand-in for the app's backend, whose servers can't be had: the alarm clocks, reminders and memos each user holds.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.map;

/** alarmClockApi /alarm_clock/*, atomService /remind/* and memorandumApi /memo/*, over rows kept in memory; "200" is success. */
class Reminders {

    // kind ("clock", "remind", "memo") -> its rows in the order stored, each with <kind>_id and user_id
    static final Map<String, List<JsonObject>> ROWS = new HashMap<>();
    private static int nextId = 1;

    static void register() {
        list("alarmClockApi", "clock", "/alarm_clock/");
        list("atomService", "remind", "/remind/");
        list("memorandumApi", "memo", "/memo/");
        StubServer.on("alarmClockApi", "/alarm_clock/update", "2.0", r -> map("status", "200", "clock", set(row("clock", r), r, "clock_status")));
        StubServer.on("alarmClockApi", "/alarm_clock/edit", "2.0", r -> {
            set(row("clock", r), r, "clock_cycle_date", "clock_date", "clock_interval", "clock_time", "clock_status");
            return map("status", "200");
        });
        StubServer.on("memorandumApi", "/memo/update", "2.0", r -> {
            set(row("memo", r), r, "memo_content");
            return map("status", "200");
        });
    }

    /** <path>search lists the user's rows, <path>delete drops one by its id. */
    private static void list(String service, String kind, String path) {
        StubServer.on(service, path + "search", "2.0", r -> {
            List<JsonObject> rows = of(kind, r.str("user_id"));
            return map("status", "200", "count", String.valueOf(rows.size()), "result", rows);
        });
        StubServer.on(service, path + "delete", "2.0", r -> {
            ROWS.get(kind).remove(row(kind, r));
            return map("status", "200");
        });
    }

    static List<JsonObject> of(String kind, String userId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : ROWS.getOrDefault(kind, new ArrayList<>())) {
            if (userId.equals(row.get("user_id").getAsString())) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The row the body's <kind>_id names; one of another user than the body's user_id is refused. */
    private static JsonObject row(String kind, StubServer.Req r) {
        String id = r.str(kind + "_id");
        for (JsonObject row : ROWS.getOrDefault(kind, new ArrayList<>())) {
            if (id.equals(row.get(kind + "_id").getAsString())) {
                if (r.opt("user_id") != null && !r.opt("user_id").equals(row.get("user_id").getAsString())) {
                    throw new StubServer.Fail("not your " + kind);
                }
                return row;
            }
        }
        throw new StubServer.Fail("no such " + kind + " " + id);
    }

    private static JsonObject set(JsonObject row, StubServer.Req r, String... keys) {
        for (String key : keys) {
            JsonElement value = r.body.get(key);
            if (value != null) {
                row.add(key, value);
            }
        }
        return row;
    }

    /** Stores a row of the kind for its user_id (a chat message, or a test's seed) and returns its id. */
    static String add(String kind, JsonObject row) {
        String id = String.valueOf(nextId++);
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        row.addProperty(kind + "_id", id);
        row.addProperty("create_time", now);
        if ("memo".equals(kind) && !row.has("memo_create_time")) {
            row.addProperty("memo_create_time", now);
        }
        ROWS.computeIfAbsent(kind, k -> new ArrayList<>()).add(row);
        return id;
    }

    /** Test side: POST /stub/{clock,remind,memo} {"user_id", fields...} stores a row; GET ?user_id= lists the user's rows. */
    static Object stub(String kind, Map<String, String> query, String raw) {
        if (query.get("user_id") != null) {
            return of(kind, query.get("user_id"));
        }
        JsonObject row = StubServer.GSON.fromJson(raw, JsonObject.class);
        Accounts.user(row.get("user_id").getAsString());
        return StubServer.ok(kind + "_id", add(kind, row));
    }
}
