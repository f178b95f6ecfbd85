// Stand-in for the app's backend, whose servers can't be had: the chat with the assistant; the dialogue engine itself is not rebuilt.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;

/**
 * dialogManagerApi message/from_user/create and feedback/evaluate/put, notificationApi message/to_user and
 * message_arrived/create, userCenterApi message (history). Each user's messages, queue and ratings are kept in memory.
 */
class Chat {

    static class Talk {
        final List<Map<String, Object>> history = new ArrayList<>(); // what the user and the assistant said, oldest first
        final List<Map<String, Object>> queue = new ArrayList<>();   // replies not yet acknowledged
        final Map<String, String> ratings = new HashMap<>();         // from_message_id -> like/unlike
    }

    static final Map<String, Talk> TALKS = new HashMap<>();
    private static long clock;

    static void register() {
        StubServer.on("dialogManagerApi", "message/from_user/create", "2.0", r -> {
            Accounts.User user = Accounts.auth(r);
            String heard = r.str("speech"), id = r.str("message_id");
            Talk talk = talk(user.userId);
            talk.history.add(message(id, null, null, heard, r.opt("device_id")));
            String answer = Dialogues.answerFor(user.userId, heard); // the user's own answer to that question
            // else the dialogue engine's stand-in answers with what it heard
            Map<String, Object> reply = message(UUID.randomUUID().toString(), id, "speech/standard", answer != null ? answer : heard, r.opt("device_id"));
            reply.putAll(Devices.command(user.userId, heard)); // words that command a smart device
            talk.history.add(reply);
            talk.queue.add(reply);
            return ok();
        });
        StubServer.on("notificationApi", "message/to_user", "2.0", r -> {
            List<Map<String, Object>> queue = talk(Accounts.auth(r).userId).queue;
            int max = Integer.parseInt(r.str("max_count"));
            return ok("messages", new ArrayList<>(queue.subList(0, Math.min(max, queue.size()))));
        });
        StubServer.on("notificationApi", "message_arrived/create", "2.0", r -> {
            String id = r.str("message_id");
            talk(Accounts.auth(r).userId).queue.removeIf(m -> id.equals(m.get("message_id")));
            return ok();
        });
        // the max_count messages nearest create_time: after it (A) oldest first, before it (B) newest first
        StubServer.on("userCenterApi", "message", "2.0", r -> {
            List<Map<String, Object>> history = talk(Accounts.auth(r).userId).history, page = new ArrayList<>();
            long at = Long.parseLong(r.str("create_time"));
            boolean after = "A".equals(r.str("direction"));
            for (int i = 0; i < history.size() && page.size() < Integer.parseInt(r.str("max_count")); i++) {
                Map<String, Object> m = history.get(after ? i : history.size() - 1 - i);
                long time = Long.parseLong((String) m.get("create_time"));
                if (after ? time > at : time < at) {
                    page.add(m);
                }
            }
            return ok("messages", page);
        });
        StubServer.on("dialogManagerApi", "feedback/evaluate/put", "2.0", r -> {
            Talk talk = talk(Accounts.auth(r).userId);
            String id = r.str("from_message_id"), type = r.str("feedback_type");
            if (!type.matches("like|unlike") || talk.history.stream().noneMatch(m -> id.equals(m.get("message_id")))) {
                throw new StubServer.Fail("no such message or feedback type");
            }
            talk.ratings.put(id, type);
            return ok("feedback_id", UUID.randomUUID().toString(), "actions", new ArrayList<>());
        });
    }

    static synchronized Talk talk(String userId) {
        return TALKS.computeIfAbsent(userId, k -> new Talk());
    }

    /** A message as HistoryMessage and Messages read it; a user's own words have no message_type. */
    static Map<String, Object> message(String id, String fromId, String type, String speech, String deviceId) {
        clock = Math.max(clock + 1, System.currentTimeMillis());
        return map("message_id", id, "from_message_id", fromId, "message_type", type, "create_time", String.valueOf(clock),
                "device_id", deviceId, "device_type", "app", "message_body", map("speech", speech));
    }

    /** Test side: GET /stub/chat?mobile=... gives that user's history, queue and ratings. */
    static Object stub(String name, Map<String, String> query, String raw) {
        return talk(Accounts.registered(query.get("mobile")).userId);
    }
}
