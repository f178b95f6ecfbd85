// Stand-in for the app's backend, whose servers can't be had: each user's play queue and entertainment favourites, and the audio the queue points at.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.ok;

/** musicPlayerApi player/* over a play queue per user; collectionApi /amusement/collection/* over favourites per user. */
class Music {

    static final int PAGE = 10;

    /** A user's player: the queue (url, image_url, title, sub_title), the track at hand, the position kept (percent) and the last status report. */
    static class Player {
        final List<Map<String, Object>> queue = new ArrayList<>();
        int current, position;
        JsonElement report;
    }

    static final Map<String, Player> PLAYERS = new HashMap<>();
    // user_id -> favourites in the order stored, each with index, type, title, sub_title, img
    static final Map<String, List<Map<String, Object>>> FAVOURITES = new HashMap<>();
    private static long nextIndex = 1;

    static void register(HttpServer server) {
        String mp = "musicPlayerApi";
        StubServer.on(mp, "player/content", "2.0", r -> track(player(r), 0));
        StubServer.on(mp, "player/next", "2.0", r -> track(player(r), 1));
        StubServer.on(mp, "player/previous", "2.0", r -> track(player(r), -1));
        StubServer.on(mp, "player/pause", "2.0", r -> {
            player(r).position = Integer.parseInt(r.str("position"));
            return ok();
        });
        StubServer.on(mp, "player/report/status", "2.0", r -> {
            Player p = player(r);
            p.report = r.body.get("value");
            JsonElement position = p.report.getAsJsonObject().get("position");
            if (position != null) {
                p.position = position.getAsInt();
            }
            return ok();
        });
        StubServer.on(mp, "player/resume", "2.0", r -> {
            Player p = player(r);
            Map<String, Object> answer = track(p, 0);
            answer.put("position", p.position);
            return answer;
        });
        StubServer.on("collectionApi", "/amusement/collection/list", "2.0", r -> {
            long after = Long.parseLong(r.str("index"));
            List<Map<String, Object>> page = new ArrayList<>();
            for (Map<String, Object> row : favourites(r)) {
                if (page.size() < PAGE && row.get("type").equals(r.str("type")) && (Long) row.get("index") > after) {
                    page.add(row);
                }
            }
            return ok("collections", page);
        });
        StubServer.on("collectionApi", "/amusement/collection/del", "2.0", r -> {
            long index = Long.parseLong(r.str("index"));
            if (!favourites(r).removeIf(row -> (Long) row.get("index") == index && row.get("type").equals(r.str("type")))) {
                throw new StubServer.Fail("no such favourite " + index);
            }
            return ok("index", index);
        });
        server.createContext("/audio/", Music::audio);
    }

    private static Player player(StubServer.Req r) {
        return PLAYERS.computeIfAbsent(Accounts.auth(r).userId, k -> new Player());
    }

    private static List<Map<String, Object>> favourites(StubServer.Req r) {
        return FAVOURITES.computeIfAbsent(Accounts.auth(r).userId, k -> new ArrayList<>());
    }

    /** Moves by step through the queue and answers its track; past either end there is none, so the app closes the player. */
    private static Map<String, Object> track(Player p, int step) {
        int i = p.current + step;
        if (i < 0 || i >= p.queue.size()) {
            return ok();
        }
        if (step != 0) {
            p.current = i;
            p.position = 0;
        }
        Map<String, Object> answer = ok();
        answer.putAll(p.queue.get(i));
        return answer;
    }

    /** GET /audio/{name}.wav, the urls the queue hands out: a tone of one second (8 kHz, 8-bit mono WAV, made here). */
    private static void audio(HttpExchange exchange) throws IOException {
        int rate = 8000;
        ByteBuffer wav = ByteBuffer.allocate(44 + rate).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + rate).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(rate);
        for (int i = 0; i < rate; i++) {
            wav.put((byte) (128 + 100 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        exchange.getResponseHeaders().set("Content-Type", "audio/wav");
        exchange.sendResponseHeaders(200, wav.capacity());
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(wav.array());
        }
    }

    /**
     * Test side (in the backend these come from the chat): POST /stub/play_queue {"user_id","tracks":[{"title","sub_title"}]}
     * sets the queue, each track's url an audio file served here; GET ?user_id= reads the player.
     * POST /stub/collection {"user_id","type","items":[{"title","sub_title"}]} stores favourites; GET ?user_id= lists them.
     */
    static Object stub(String name, Map<String, String> query, String raw) {
        String userId = query.get("user_id");
        boolean queue = "play_queue".equals(name);
        if (userId != null) {
            return queue ? PLAYERS.get(userId) : FAVOURITES.get(userId);
        }
        JsonObject body = StubServer.GSON.fromJson(raw, JsonObject.class);
        userId = Accounts.user(body.get("user_id").getAsString()).userId;
        Player p = PLAYERS.computeIfAbsent(userId, k -> new Player());
        if (queue) {
            p.queue.clear();
            p.current = p.position = 0;
        }
        for (JsonElement item : body.getAsJsonArray(queue ? "tracks" : "items")) {
            Map<String, Object> row = StubServer.map("title", item.getAsJsonObject().get("title").getAsString(),
                    "sub_title", item.getAsJsonObject().get("sub_title").getAsString());
            if (queue) {
                row.put("url", "http://127.0.0.1:" + Integer.getInteger("stub.port", 18080) + "/audio/" + userId + "-" + p.queue.size() + ".wav");
                p.queue.add(row);
            } else {
                row.put("index", nextIndex++);
                row.put("type", body.get("type").getAsString());
                FAVOURITES.computeIfAbsent(userId, k -> new ArrayList<>()).add(row);
            }
        }
        return ok();
    }
}
