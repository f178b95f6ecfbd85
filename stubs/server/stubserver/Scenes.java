// Stand-in for the app's backend, whose servers can't be had: smart scenes (trigger phrases and action steps) kept per user.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;

/** notificationApi's scene and action methods, and userCenterApi's wake-word table (the user's scene phrases). */
class Scenes {

    static class Scene {
        long id;
        int runs;
        String name;
        List<String> words = new ArrayList<>();
        List<Map<String, Object>> motions = new ArrayList<>();
    }

    static final String N = "notificationApi";
    // user id -> scene id -> scene
    static final Map<String, Map<Long, Scene>> SCENES = new HashMap<>();
    // the actions a step can run: id, name, input title, placeholder, templates; action 0 holds the trigger phrase templates
    static final Object[][] ACTIONS = {
            {0L, "对爱芽说", "对爱芽说", "输入要对爱芽说的话", Arrays.asList("我回家了", "我出门了", "晚安", "起床了")},
            {1L, "说话", "让爱芽说话", "输入爱芽要说的话", Arrays.asList("欢迎回家", "早上好", "祝你好梦")},
            {2L, "播放音乐", "播放音乐", "输入歌名或歌手", Arrays.asList("播放轻音乐", "播放周杰伦的歌")},
            {3L, "设置提醒", "设置提醒", "输入提醒内容", Arrays.asList("十分钟后提醒我关火", "明天八点提醒我开会")}};
    private static long nextId = 1;

    static void register() {
        StubServer.on(N, "action/all", "2.0", r -> {
            Accounts.auth(r);
            List<Object> actions = new ArrayList<>();
            for (int i = 1; i < ACTIONS.length; i++) {
                actions.add(map("action_id", ACTIONS[i][0], "action_name", ACTIONS[i][1], "action_icon", ""));
            }
            return ok("actions", actions);
        });
        StubServer.on(N, "action/template", "2.0", r -> {
            Accounts.auth(r);
            for (Object[] a : ACTIONS) {
                if (a[0].equals(Long.parseLong(r.str("action_id")))) {
                    return ok("title", a[2], "placeholder", a[3], "templates", a[4]);
                }
            }
            throw new StubServer.Fail("no such action");
        });
        StubServer.on(N, "scene/query", "2.0", r -> {
            List<Object> list = new ArrayList<>();
            for (Scene s : of(r).values()) {
                list.add(map("scene_id", s.id, "scene_name", s.name, "scene_word", s.words.get(0), "observe_status", true));
            }
            return ok("scenes", list);
        });
        StubServer.on(N, "scene/detail", "2.0", r -> detail(scene(r)));
        StubServer.on(N, "scene/add", "2.0", r -> {
            Scene s = new Scene();
            String status = save(r, s);
            if (status != null) {
                return map("status", status);
            }
            s.id = nextId++;
            of(r).put(s.id, s);
            Home.tell(Accounts.auth(r).userId, "配置有变更"); // the phrase table changed: the app fetches it again
            return detail(s);
        });
        StubServer.on(N, "scene/edit", "2.0", r -> {
            String status = save(r, scene(r));
            if (status != null) {
                return map("status", status);
            }
            Home.tell(Accounts.auth(r).userId, "配置有变更");
            return ok();
        });
        StubServer.on(N, "scene/delete", "2.0", r -> {
            of(r).remove(scene(r).id);
            Home.tell(Accounts.auth(r).userId, "配置有变更");
            return ok();
        });
        // one phrase (action_id 0) or one step's words (its action's id), checked against the user's other scenes
        StubServer.on(N, "scene/verify", "2.0", r -> {
            String speech = r.str("speech");
            long sceneId = Long.parseLong(r.str("scene_id"));
            for (Scene s : of(r).values()) {
                if ("0".equals(r.str("action_id")) && s.id != sceneId && s.words.contains(speech)) {
                    return map("status", "speech repetition");
                }
                if (!"0".equals(r.str("action_id")) && s.words.contains(speech)) {
                    return map("status", "motion repetition to speech");
                }
            }
            return ok();
        });
        // a phrase said to the assistant runs the scene it triggers
        StubServer.on(N, "scene/activate", "2.0", r -> {
            for (Scene s : of(r).values()) {
                if (s.words.contains(r.str("words"))) {
                    s.runs++;
                    return ok();
                }
            }
            throw new StubServer.Fail("no scene for " + r.str("words"));
        });
        StubServer.on(Accounts.UC, "device_config/user_config/get", "2.0", r -> {
            if (!"user_config/speech".equals(r.str("path"))) {
                throw new StubServer.Fail("no user config " + r.str("path"));
            }
            List<Object> speechs = new ArrayList<>();
            for (Scene s : of(r).values()) {
                for (String w : s.words) {
                    speechs.add(map("speech", w, "as", "scene_" + s.id));
                }
            }
            return ok("user_config", map("speechs", speechs));
        });
    }

    /** The calling user's scenes. */
    static Map<Long, Scene> of(StubServer.Req r) {
        return SCENES.computeIfAbsent(Accounts.auth(r).userId, k -> new LinkedHashMap<>());
    }

    static Scene scene(StubServer.Req r) {
        Scene s = of(r).get(Long.parseLong(r.str("scene_id")));
        if (s == null) {
            throw new StubServer.Fail("no such scene");
        }
        return s;
    }

    /** Sets name, phrases and steps from the body; returns the refusal status, or null once stored. */
    static String save(StubServer.Req r, Scene scene) {
        List<String> words = new ArrayList<>();
        for (JsonElement w : r.body.getAsJsonArray("scene_words")) {
            if (words.contains(w.getAsString())) {
                return "speech repetition";
            }
            words.add(w.getAsString());
        }
        for (Scene s : of(r).values()) {
            for (String w : words) {
                if (s != scene && s.words.contains(w)) {
                    return "speech repetition";
                }
            }
        }
        List<Map<String, Object>> motions = new ArrayList<>();
        for (JsonElement e : r.body.getAsJsonArray("scene_motions")) {
            JsonObject m = e.getAsJsonObject();
            if (words.contains(m.get("words").getAsString())) {
                return "speech repetition to motion";
            }
            motions.add(map("motion_id", nextId++, "action_id", m.get("action_id").getAsLong(), "words", m.get("words").getAsString(),
                    "order", motions.size(), "delay_minute", m.get("delay_minute").getAsInt(), "delay_second", m.get("delay_second").getAsInt()));
        }
        if (words.isEmpty() || motions.isEmpty()) {
            throw new StubServer.Fail("a scene needs a phrase and a step");
        }
        scene.name = r.str("scene_name");
        scene.words = words;
        scene.motions = motions;
        return null;
    }

    static Map<String, Object> detail(Scene s) {
        return ok("scene_id", s.id, "scene_name", s.name, "scene_words", s.words, "scene_motions", s.motions);
    }

    /** Test side: GET /stub/scenes?mobile=... -> the user's scenes with their run counts. */
    static Object stub(Map<String, String> query) {
        Map<String, Object> all = new LinkedHashMap<>();
        for (Scene s : SCENES.getOrDefault(Accounts.registered(query.get("mobile")).userId, new HashMap<>()).values()) {
            all.put(s.name, map("words", s.words, "motions", s.motions, "runs", s.runs));
        }
        return all;
    }
}
