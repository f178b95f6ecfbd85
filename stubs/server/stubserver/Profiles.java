// Stand-in for the app's backend, whose servers can't be had: uploaded and shared files served back by url, feedback and the agreements.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;

/** file/upload and share/create keep the bytes and answer the url that serves them under /files/; feedback kept per user. */
class Profiles {

    // file name -> {content type, bytes}
    static final Map<String, Object[]> FILES = new HashMap<>();
    // user_id -> feedback texts in order
    static final Map<String, List<String>> FEEDBACK = new HashMap<>();

    static void register(HttpServer server) {
        StubServer.on("notificationApi", "file/upload", "2.0", r -> {
            Accounts.user(r.str("user_id"));
            byte[] bytes = base64(r, "file");
            return ok("url", store(r.str("category") + "-" + r.str("user_id") + "-" + FILES.size(), r.str("type"), bytes));
        });
        // a shared screenshot: kept like an upload, its url is the page handed on to WeChat
        StubServer.on(Accounts.UC, "share/create", "2.0", r -> {
            String format = r.str("format");
            byte[] bytes = base64(r, "content");
            return ok("url", store("share-" + Accounts.auth(r).userId + "-" + FILES.size() + "." + format, "image/" + format, bytes));
        });
        StubServer.on(Accounts.UC, "feedback/create", "2.0", r -> {
            FEEDBACK.computeIfAbsent(Accounts.auth(r).userId, k -> new ArrayList<>()).add(r.str("content"));
            return ok();
        });
        StubServer.on("commonApi", "agreement", "2.0", r -> ok("urls", map("service", url("service.html"), "secret", url("secret.html"))));
        store("service.html", "text/html", "<h1>服务协议</h1>".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        store("secret.html", "text/html", "<h1>隐私条款</h1>".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        server.createContext("/files/", Profiles::serve);
    }

    /** A body field that carries a file as Base64. */
    private static byte[] base64(StubServer.Req r, String key) {
        try {
            return Base64.getDecoder().decode(r.str(key));
        } catch (IllegalArgumentException e) {
            throw new StubServer.Fail(key + " is not Base64");
        }
    }

    static String store(String name, String type, byte[] bytes) {
        FILES.put(name, new Object[]{type, bytes});
        return url(name);
    }

    static String url(String name) {
        return "http://127.0.0.1:" + Integer.getInteger("stub.port", 18080) + "/files/" + name;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Object[] file = FILES.get(exchange.getRequestURI().getPath().substring("/files/".length()));
        byte[] bytes = file == null ? "no such file".getBytes("UTF-8") : (byte[]) file[1];
        exchange.getResponseHeaders().set("Content-Type", file == null ? "text/plain" : (String) file[0]);
        exchange.sendResponseHeaders(file == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Test side: GET /stub/feedback?user_id=... lists what the user sent. */
    static Object stub(Map<String, String> query) {
        return map("content", FEEDBACK.getOrDefault(query.get("user_id"), new ArrayList<>()));
    }
}
