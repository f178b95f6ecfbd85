// Stand-in for the app's backend, whose servers can't be had: custom answers (question/answer sets) kept per user, and the curated sets of stubs/server/data/picks.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;

/** notificationApi's dialogue/custom/... methods and dialogueApi's curated dialogue/pick/... ones. */
public class Dialogues {

    static class Dialogue {
        long id, pickId;
        List<String> questions, answers;
    }

    // user id -> dialogue id -> dialogue
    static final Map<String, Map<Long, Dialogue>> DIALOGUES = new HashMap<>();
    static final Map<Long, Dialogue> PICKS = new LinkedHashMap<>();
    private static final Random RANDOM = new Random();
    private static long nextId = 1001;

    static void register() throws Exception {
        try (Reader in = new FileReader("stubs/server/data/picks.json")) {
            for (JsonElement e : JsonParser.parseReader(in).getAsJsonArray()) {
                Dialogue d = read(e.getAsJsonObject());
                d.id = e.getAsJsonObject().get("id").getAsLong();
                PICKS.put(d.id, d);
            }
        }
        String n = "notificationApi";
        StubServer.on(n, "dialogue/custom/list", "2.0", r -> {
            List<Object> list = new ArrayList<>();
            for (Dialogue d : of(r).values()) {
                list.add(map("id", d.id, "question", d.questions.get(0), "answer", d.answers.get(0)));
            }
            return ok("dialogues", list);
        });
        StubServer.on(n, "dialogue/custom/detail", "2.0", r -> detail(dialogue(of(r), r)));
        StubServer.on(n, "dialogue/custom/verify", "2.0", r -> status(of(r), Long.parseLong(r.str("id")), listOf(r.str("question"))));
        StubServer.on(n, "dialogue/custom/add", "2.0", r -> {
            Dialogue d = read(r.body);
            Map<String, Object> status = status(of(r), 0, d.questions);
            if ("success".equals(status.get("status"))) {
                d.id = nextId++;
                of(r).put(d.id, d);
                status.put("id", d.id);
            }
            return status;
        });
        StubServer.on(n, "dialogue/custom/edit", "2.0", r -> {
            Dialogue d = dialogue(of(r), r), edited = read(r.body);
            Map<String, Object> status = status(of(r), d.id, edited.questions);
            if ("success".equals(status.get("status"))) {
                d.questions = edited.questions;
                d.answers = edited.answers;
            }
            return status;
        });
        StubServer.on(n, "dialogue/custom/delete", "2.0", r -> {
            of(r).remove(dialogue(of(r), r).id);
            return ok();
        });
        // copies a curated set into the user's own
        StubServer.on(n, "dialogue/custom/add/pick", "2.0", r -> {
            Dialogue pick = dialogue(PICKS, r);
            if (picked(of(r), pick.id)) {
                return map("status", "already added");
            }
            Dialogue d = new Dialogue();
            d.id = nextId++;
            d.pickId = pick.id;
            d.questions = new ArrayList<>(pick.questions);
            d.answers = new ArrayList<>(pick.answers);
            of(r).put(d.id, d);
            return ok("id", d.id);
        });
        StubServer.on("dialogueApi", "dialogue/pick/list", "2.0", r -> {
            List<Object> list = new ArrayList<>();
            for (Dialogue d : PICKS.values()) {
                list.add(map("id", d.id, "question", d.questions.get(0), "answer", d.answers.get(0), "add", picked(of(r), d.id)));
            }
            return ok("dialogues", list);
        });
        StubServer.on("dialogueApi", "dialogue/pick/detail", "2.0", r -> {
            Accounts.auth(r);
            return detail(dialogue(PICKS, r));
        });
    }

    /** For the chat: one of the answers the user set for this question, or null when none is set. */
    public static String answerFor(String userId, String text) {
        for (Dialogue d : DIALOGUES.getOrDefault(userId, new HashMap<>()).values()) {
            if (d.questions.contains(text.trim())) {
                return d.answers.get(RANDOM.nextInt(d.answers.size()));
            }
        }
        return null;
    }

    static Map<Long, Dialogue> of(StubServer.Req r) {
        return DIALOGUES.computeIfAbsent(Accounts.auth(r).userId, k -> new LinkedHashMap<>());
    }

    static Dialogue dialogue(Map<Long, Dialogue> in, StubServer.Req r) {
        Dialogue d = in.get(Long.parseLong(r.str("id")));
        if (d == null) {
            throw new StubServer.Fail("no such dialogue");
        }
        return d;
    }

    static boolean picked(Map<Long, Dialogue> mine, long pickId) {
        for (Dialogue d : mine.values()) {
            if (d.pickId == pickId) {
                return true;
            }
        }
        return false;
    }

    /** Refuses questions that another of the user's sets (not id) already asks. */
    static Map<String, Object> status(Map<Long, Dialogue> mine, long id, List<String> questions) {
        for (Dialogue d : mine.values()) {
            for (String q : questions) {
                if (d.id != id && d.questions.contains(q)) {
                    return map("status", "question repetition");
                }
            }
        }
        return ok();
    }

    static Dialogue read(JsonObject body) {
        Dialogue d = new Dialogue();
        d.questions = strings(body.getAsJsonArray("questions"));
        d.answers = strings(body.getAsJsonArray("answers"));
        if (d.questions.isEmpty() || d.answers.isEmpty()) {
            throw new StubServer.Fail("a dialogue needs a question and an answer");
        }
        return d;
    }

    static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<>();
        if (array == null) {
            throw new StubServer.Fail("missing questions or answers");
        }
        for (JsonElement e : array) {
            list.add(e.getAsString());
        }
        return list;
    }

    static List<String> listOf(String s) {
        List<String> list = new ArrayList<>();
        list.add(s);
        return list;
    }

    static Map<String, Object> detail(Dialogue d) {
        return ok("id", d.id, "questions", d.questions, "answers", d.answers);
    }
}
