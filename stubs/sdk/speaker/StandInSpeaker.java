// Stand-in for the smart speaker, a device that can't be had: it hears the set-up message the app plays, joins the Wi-Fi given in it and binds itself to the user through the backend.
package speaker;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rallerio.setting.util.SignUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/** The speaker within hearing of the phone; null when none is. */
public class StandInSpeaker {

    public static StandInSpeaker nearby = new StandInSpeaker("FM" + System.currentTimeMillis() % 100000000);

    public final String serial;
    /** The Wi-Fi it joined last, and the address it got there. */
    public volatile String wifi, ip;

    public StandInSpeaker(String serial) {
        this.serial = serial;
    }

    /** The sound the app plays: JSON {ssid, password, user_id, token}; the speaker nearby, if any, hears it. */
    public static void play(String message) {
        StandInSpeaker speaker = nearby;
        if (speaker != null) {
            JsonObject m = new Gson().fromJson(message, JsonObject.class);
            new Thread(() -> speaker.join(m.get("ssid").getAsString(), m.get("user_id").getAsString(), m.get("token").getAsString())).start();
        }
    }

    /** Joins the network, then tells the backend (user center, the user's token) that it is this user's. */
    void join(String ssid, String userId, String token) {
        wifi = ssid;
        ip = "192.168.1." + (2 + Math.abs(serial.hashCode() % 250));
        Map<String, Object> body = new HashMap<>();
        body.put("user_id", userId);
        body.put("token", token);
        body.put("device_id", "speaker_" + serial);
        body.put("serial_number", serial);
        body.put("mac", String.format("5C:CF:7F:%02X:%02X:%02X", serial.hashCode() >> 16 & 255, serial.hashCode() >> 8 & 255, serial.hashCode() & 255));
        body.put("ip", ip);
        body.put("wifi", ssid);
        body.put("system_version", "1.0.3");
        String json = new Gson().toJson(body), timestamp = SignUtil.getTimestamp();
        Map<String, Object> signed = new HashMap<>();
        signed.put("method", "device/bind");
        signed.put("api_key", "user-center-key");
        signed.put("timestamp", timestamp);
        signed.put("version", "2.0");
        signed.put("http_body", json);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Integer.getInteger("stub.port", 18080)
                    + "/userCenterApi/api?method=device/bind&api_key=user-center-key&version=2.0&timestamp=" + URLEncoder.encode(timestamp, "UTF-8")
                    + "&sign=" + SignUtil.sign(signed, "user-center-secret")).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes("UTF-8"));
            }
            c.getInputStream().close();
        } catch (Exception e) {
            wifi = null; // no backend: the speaker stays unbound
        }
    }
}
