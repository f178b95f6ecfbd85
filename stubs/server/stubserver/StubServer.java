// Stand-in for the app's backend, whose servers can't be had: checks each call's api_key, sign and version, keeps its data in memory.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * POST /{service}/api?api_key&timestamp&sign&version&method with the JSON body, answered with the
 * bean's JSON; a refused call gets {"status":"fail","message":...}. Test side: /stub/... (see Accounts).
 */
public class StubServer {

    /** One backend method: reads the request, returns the response bean's fields. */
    interface Handler {
        Map<String, Object> handle(Req req);
    }

    /** A refused call; its text goes to the "message" field. */
    static class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    /** The same key pairs as res/values/api.xml. */
    static final Map<String, String> SECRETS = new HashMap<>();
    static {
        for (String name : new String[]{"user-center", "notification", "atom-service", "dialog-manager", "pay"}) {
            SECRETS.put(name + "-key", name + "-secret");
        }
    }

    static final Gson GSON = new Gson();
    // "service method" -> handler, and the version each expects
    private static final Map<String, Handler> HANDLERS = new HashMap<>();
    private static final Map<String, String> VERSIONS = new HashMap<>();
    private static HttpServer server;

    static void on(String service, String method, String version, Handler handler) {
        HANDLERS.put(service + " " + method, handler);
        VERSIONS.put(service + " " + method, version);
    }

    /** Starts listening once per JVM; returns at once if already listening. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        int port = Integer.getInteger("stub.port", 18080);
        final HttpServer created;
        try {
            created = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException e) {
            return; // another JVM's stub server already listens there
        }
        Accounts.register();
        Scenes.register();
        Dialogues.register();
        Devices.register();
        Chat.register();
        Reminders.register();
        Music.register(created);
        Profiles.register(created);
        Home.register();
        Orders.register();
        Speakers.register();
        created.createContext("/", StubServer::serve);
        // started from a daemon thread, the dispatcher is a daemon too and never holds the JVM open
        Thread starter = new Thread(created::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
        server = created;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stub server on 127.0.0.1:" + Integer.getInteger("stub.port", 18080));
        Thread.currentThread().join();
    }

    /** One call's parameters and body. */
    static class Req {
        final JsonObject body;
        final String secret;

        Req(JsonObject body, String secret) {
            this.body = body;
            this.secret = secret;
        }

        /** A body field the call can't do without. */
        String str(String key) {
            String value = opt(key);
            if (value == null || value.isEmpty()) {
                throw new Fail("missing " + key);
            }
            return value;
        }

        String opt(String key) {
            JsonElement value = body.get(key);
            return value == null || value.isJsonNull() ? null
                    : value.isJsonPrimitive() ? value.getAsString() : value.toString();
        }

        /** A password field, sent AES-encrypted with the service secret (SignUtil.encrypt). */
        String password(String key) {
            try {
                return new String(cipher(Cipher.DECRYPT_MODE, secret).doFinal(Base64.getDecoder().decode(str(key))), "UTF-8");
            } catch (Fail e) {
                throw e;
            } catch (Exception e) {
                throw new Fail(key + " is not encrypted with the service secret");
            }
        }
    }

    /** {k1:v1, ...} in order */
    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** {"status":"success", k1:v1, ...} */
    static Map<String, Object> ok(Object... pairs) {
        Map<String, Object> map = map("status", "success");
        map.putAll(map(pairs));
        return map;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        int code = 200;
        Object answer;
        try {
            String raw = read(exchange.getRequestBody());
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String[] path = exchange.getRequestURI().getPath().split("/");
            if (path.length == 3 && "stub".equals(path[1])) {
                answer = "chat".equals(path[2]) ? Chat.stub(path[2], query, raw)
                        : path[2].matches("play_queue|collection") ? Music.stub(path[2], query, raw)
                        : path[2].matches("clock|remind|memo") ? Reminders.stub(path[2], query, raw)
                        : path[2].startsWith("device") ? Devices.stub(path[2], query, raw)
                        : path[2].matches("taxi|pay_order|fund_auth") ? Orders.stub(path[2], query, raw)
                        : "scenes".equals(path[2]) ? Scenes.stub(query)
                        : "feedback".equals(path[2]) ? Profiles.stub(query)
                        : path[2].matches("order|other_login|error_log") ? Home.stub(path[2], query, raw)
                        : Accounts.stub(path[2], query, raw);
            } else if (path.length == 3 && "api".equals(path[2]) && "POST".equals(exchange.getRequestMethod())) {
                answer = call(path[1], query, raw);
            } else {
                code = 404;
                answer = "no such path";
            }
        } catch (Fail e) {
            answer = fail(e.getMessage());
        } catch (RuntimeException e) {
            code = 500;
            answer = fail(String.valueOf(e));
        }
        byte[] bytes = (answer instanceof String ? (String) answer : GSON.toJson(answer)).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type",
                answer instanceof String ? "text/plain; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, Object> fail(String message) {
        return map("status", "fail", "message", message);
    }

    /** Checks key, sign and version, then runs the method's handler. */
    private static Map<String, Object> call(String service, Map<String, String> query, String raw) {
        String secret = SECRETS.get(query.get("api_key"));
        if (secret == null) {
            throw new Fail("unknown api_key");
        }
        Map<String, Object> signed = new HashMap<>();
        for (String key : new String[]{"method", "api_key", "timestamp", "version"}) {
            signed.put(key, query.get(key));
        }
        JsonElement body = raw.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(raw);
        signed.put("http_body", raw);
        if (!sign(signed, secret).equals(query.get("sign"))) {
            // the app signs new Gson().toJson(body), HTML-escaped ("=" as \u003d); Retrofit sends it unescaped
            signed.put("http_body", GSON.toJson(body));
            if (!sign(signed, secret).equals(query.get("sign"))) {
                throw new Fail("sign mismatch");
            }
        }
        String name = service + " " + query.get("method");
        Handler handler = HANDLERS.get(name);
        if (handler == null) {
            throw new Fail("unknown method " + query.get("method") + " on " + service);
        }
        if (!VERSIONS.get(name).equals(query.get("version"))) {
            throw new Fail("version " + query.get("version") + " not supported, use " + VERSIONS.get(name));
        }
        if (!body.isJsonObject()) {
            throw new Fail("body is not a JSON object");
        }
        return handler.handle(new Req(body.getAsJsonObject(), secret)); // one dispatcher thread: calls run one at a time
    }

    /** As SignUtil.sign: upper-case MD5 of secret + each key and value in key order + secret. */
    static String sign(Map<String, Object> params, String secret) {
        StringBuilder builder = new StringBuilder(secret);
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            builder.append(entry.getKey()).append(entry.getValue());
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : md5(builder.append(secret).toString())) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString().toUpperCase(Locale.US);
    }

    /** As SignUtil's cipher: AES/ECB/PKCS5Padding keyed by the MD5 of the secret. */
    static Cipher cipher(int mode, String secret) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(md5(secret), "AES"));
        return cipher;
    }

    /** As SignUtil.encrypt, for values the app decodes with SignUtil.decode. */
    static String encrypt(String text, String secret) {
        try {
            return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, secret).doFinal(text.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] md5(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    static String read(InputStream in) {
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }
}
